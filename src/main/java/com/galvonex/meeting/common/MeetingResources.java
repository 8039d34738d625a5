/*
 * Re-exports the meeting screens' resource ids under the nested classes Id, Layout and Strings.
 * Callers reach them through this one class instead of this package's R.
 */
package com.galvonex.meeting.common;

/**
 * The meeting module's resource ids, as the binding classes and meeting screens name them.
 */
public final class MeetingResources {
    /**
     * No instances are made; only the nested constants are used.
     */
    private MeetingResources() {
    }

    /**
     * Each constant takes the value of the same-named field of this package's R when the class
     * loads. Renaming or removing a resource means changing its line here too.
     */
    public static final class Id {
        public static final int meeting_fra_phone_avatar = R.id.meeting_fra_phone_avatar;
        public static final int meeting_fra_phone_background = R.id.meeting_fra_phone_background;
        public static final int meeting_fra_phone_name = R.id.meeting_fra_phone_name;
        public static final int meeting_fra_phone_part = R.id.meeting_fra_phone_part;
        public static final int meeting_fra_phone_sus = R.id.meeting_fra_phone_sus;
        public static final int meeting_fra_phone_time = R.id.meeting_fra_phone_time;
        public static final int meeting_fra_phone_vs = R.id.meeting_fra_phone_vs;
        public static final int meeting_ly_phone_icon = R.id.meeting_ly_phone_icon;
        public static final int meeting_ly_phone_text = R.id.meeting_ly_phone_text;
        public static final int meeting_vs_calling_accept = R.id.meeting_vs_calling_accept;
        public static final int meeting_vs_calling_refuse = R.id.meeting_vs_calling_refuse;
    }

    /**
     * Holds the layout of the calling screen.
     */
    public static final class Layout {
        public static final int meeting_act_calling = R.layout.meeting_act_calling;
    }

    /**
     * Holds the text of the meeting_create_no_id string resource.
     */
    public static final class Strings {
        public static final int meeting_create_no_id = R.string.meeting_create_no_id;
    }
}
