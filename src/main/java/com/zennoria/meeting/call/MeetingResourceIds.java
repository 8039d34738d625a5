/*
 * Mirrors the meeting screens' resource ids as named int constants, with one nested class for each
 * kind of resource: colour, dimension, drawable, view id, layout, style, string and styleable.
 * Each field takes the value of the field of the same name in this package's R, so code that reads
 * a constant here and code that reads R get the same id. The classes hold no state and have no
 * methods. Renaming or removing a resource breaks the build at the matching line here until this
 * reference is changed too.
 */
package com.zennoria.meeting.call;

/**
 * The meeting screens' resource ids under the names the screens and binding classes use.
 */
public final class MeetingResourceIds {
    /**
     * The private constructor keeps the holder from being instantiated; only its static nested
     * classes are read.
     */
    private MeetingResourceIds() {
    }

    /**
     * Colour resource ids. The int is an id, not a colour: getResources().getColor(id) turns it
     * into one, as SpanLinkUtils.setClickableText does with its colorRes argument.
     */
    public static final class ColorRes {
        /**
         * Every constant here is a plain int, so the compiler cannot tell one kind of id from
         * another. Passing a colour id to getString compiles, and it fails or reads the wrong
         * resource only at run time.
         */
        public static final int dividing_line = R.color.dividing_line;
        public static final int fc30 = R.color.fc30;
        public static final int fcu3_70 = R.color.fcu3_70;
        public static final int fcu5 = R.color.fcu5;
        public static final int fcu6 = R.color.fcu6;
        public static final int meeting_dialog_content_bg = R.color.meeting_dialog_content_bg;
        public static final int meeting_theme = R.color.meeting_theme;
        public static final int white_80 = R.color.white_80;
    }

    /**
     * Dimension resource ids. getResources().getDimensionPixelSize(id) or getDimension(id) turns
     * one into pixels for the current screen density, so the same id gives different pixel counts
     * on different devices.
     */
    public static final class DimenRes {
        public static final int meeting_dp_100 = R.dimen.meeting_dp_100;
        public static final int meeting_dp_4 = R.dimen.meeting_dp_4;
        public static final int meeting_live_relate_group_item_divider = R.dimen.meeting_live_relate_group_item_divider;
        public static final int meeting_live_relate_group_item_height = R.dimen.meeting_live_relate_group_item_height;
        public static final int v10_spacing_dz4 = R.dimen.v10_spacing_dz4;
    }

    /**
     * Drawable resource ids, for calls such as setImageResource(id) or
     * ContextCompat.getDrawable(context, id).
     */
    public static final class DrawableRes {
        /**
         * meeting_con_mike_off and meeting_con_mike_on are not next to each other here. Their
         * order in the class has no effect on their values.
         */
        public static final int meeting_con_mike_off = R.drawable.meeting_con_mike_off;
        public static final int meeting_rect_avatar = R.drawable.meeting_rect_avatar;
        public static final int meeting_con_mike_on = R.drawable.meeting_con_mike_on;
        public static final int meeting_nav_headset = R.drawable.meeting_nav_headset;
        public static final int meeting_nav_speaker = R.drawable.meeting_nav_speaker;
        public static final int set_linear = R.drawable.set_linear;
        public static final int share1_linear = R.drawable.share1_linear;
        public static final int team_linear = R.drawable.team_linear;
    }

    /**
     * View ids, looked up with findViewById or through binding classes. An id is found only under
     * the view it is searched from, so searching the wrong root returns null rather than throwing.
     */
    public static final class IdRes {
        public static final int meeting_dialog_link_group_known = R.id.meeting_dialog_link_group_known;
        public static final int meeting_dialog_link_group_rv = R.id.meeting_dialog_link_group_rv;
        public static final int meeting_dialog_link_group_tip = R.id.meeting_dialog_link_group_tip;
        public static final int meeting_dialog_link_group_title = R.id.meeting_dialog_link_group_title;
        public static final int meeting_dialog_member_tab = R.id.meeting_dialog_member_tab;
        public static final int meeting_dialog_member_vp = R.id.meeting_dialog_member_vp;
        public static final int meeting_fra_live_portrait_bottom_ly = R.id.meeting_fra_live_portrait_bottom_ly;
        public static final int meeting_fra_live_portrait_top_ly = R.id.meeting_fra_live_portrait_top_ly;
        public static final int meeting_item_link_group_avatar = R.id.meeting_item_link_group_avatar;
        public static final int meeting_item_link_group_name = R.id.meeting_item_link_group_name;
        public static final int meeting_item_live_con_avatar = R.id.meeting_item_live_con_avatar;
        public static final int meeting_item_live_con_debug = R.id.meeting_item_live_con_debug;
        public static final int meeting_item_live_con_mvv = R.id.meeting_item_live_con_mvv;
        public static final int meeting_item_live_con_name = R.id.meeting_item_live_con_name;
        public static final int meeting_item_live_con_vvc = R.id.meeting_item_live_con_vvc;
        public static final int meeting_ly_comment_hint = R.id.meeting_ly_comment_hint;
        public static final int meeting_ly_comment_like = R.id.meeting_ly_comment_like;
        public static final int meeting_ly_comment_muted = R.id.meeting_ly_comment_muted;
        public static final int meeting_ly_full_video_avatar = R.id.meeting_ly_full_video_avatar;
        public static final int meeting_ly_full_video_call = R.id.meeting_ly_full_video_call;
        public static final int meeting_ly_full_video_call_icon = R.id.meeting_ly_full_video_call_icon;
        public static final int meeting_ly_full_video_call_text = R.id.meeting_ly_full_video_call_text;
        public static final int meeting_ly_full_video_drag = R.id.meeting_ly_full_video_drag;
        public static final int meeting_ly_full_video_drag_icon = R.id.meeting_ly_full_video_drag_icon;
        public static final int meeting_ly_full_video_drag_text = R.id.meeting_ly_full_video_drag_text;
        public static final int meeting_ly_full_video_g_control = R.id.meeting_ly_full_video_g_control;
        public static final int meeting_ly_full_video_name = R.id.meeting_ly_full_video_name;
        public static final int meeting_ly_full_video_small_avatar = R.id.meeting_ly_full_video_small_avatar;
        public static final int meeting_ly_full_video_smvv = R.id.meeting_ly_full_video_smvv;
        public static final int meeting_ly_full_video_switch = R.id.meeting_ly_full_video_switch;
        public static final int meeting_ly_full_video_vvc = R.id.meeting_ly_full_video_vvc;
        public static final int meeting_ly_item_arrow = R.id.meeting_ly_item_arrow;
        public static final int meeting_ly_item_selected = R.id.meeting_ly_item_selected;
        public static final int meeting_ly_item_switch = R.id.meeting_ly_item_switch;
        public static final int meeting_ly_item_tip = R.id.meeting_ly_item_tip;
        public static final int meeting_ly_item_title = R.id.meeting_ly_item_title;
        public static final int meeting_ly_live_share_item_icon = R.id.meeting_ly_live_share_item_icon;
        public static final int meeting_ly_live_share_item_tip = R.id.meeting_ly_live_share_item_tip;
        public static final int meeting_ly_live_share_item_title = R.id.meeting_ly_live_share_item_title;
        public static final int meeting_ly_small_volume_icon = R.id.meeting_ly_small_volume_icon;
        public static final int meeting_ly_small_volume_rpv = R.id.meeting_ly_small_volume_rpv;
        public static final int meeting_ly_top_control_barrier_end = R.id.meeting_ly_top_control_barrier_end;
        public static final int meeting_ly_top_control_barrier_start = R.id.meeting_ly_top_control_barrier_start;
        public static final int meeting_ly_top_control_exit = R.id.meeting_ly_top_control_exit;
        public static final int meeting_ly_top_control_land = R.id.meeting_ly_top_control_land;
        public static final int meeting_ly_top_control_sus = R.id.meeting_ly_top_control_sus;
        public static final int meeting_ly_top_control_switch = R.id.meeting_ly_top_control_switch;
        public static final int meeting_ly_top_control_title = R.id.meeting_ly_top_control_title;
        public static final int meeting_main_top_host = R.id.meeting_main_top_host;
        public static final int meeting_main_top_space = R.id.meeting_main_top_space;
        public static final int meeting_main_top_time = R.id.meeting_main_top_time;
        public static final int meeting_top_audio_recording = R.id.meeting_top_audio_recording;
        public static final int meeting_vs_video_full_fvv = R.id.meeting_vs_video_full_fvv;
    }

    /**
     * Layout resource ids, passed to LayoutInflater.inflate or setContentView to build a view
     * tree.
     */
    public static final class LayoutRes {
        public static final int meeting_dialog_link_group = R.layout.meeting_dialog_link_group;
        public static final int meeting_dialog_vs_setting = R.layout.meeting_dialog_vs_setting;
        public static final int meeting_dialog_vs_title = R.layout.meeting_dialog_vs_title;
        public static final int meeting_fra_live_portrait_container = R.layout.meeting_fra_live_portrait_container;
        public static final int meeting_fra_share_file = R.layout.meeting_fra_share_file;
        public static final int meeting_fra_share_screen = R.layout.meeting_fra_share_screen;
        public static final int meeting_item_link_group = R.layout.meeting_item_link_group;
        public static final int meeting_item_live_con = R.layout.meeting_item_live_con;
        public static final int meeting_ly_comment = R.layout.meeting_ly_comment;
        public static final int meeting_ly_full_video = R.layout.meeting_ly_full_video;
        public static final int meeting_ly_item = R.layout.meeting_ly_item;
        public static final int meeting_ly_live_share = R.layout.meeting_ly_live_share;
        public static final int meeting_ly_small_volume = R.layout.meeting_ly_small_volume;
        public static final int meeting_ly_top_control = R.layout.meeting_ly_top_control;
    }

    /**
     * Style resource ids. This one sits in a class named MeetingResources, not after R.style, so
     * look for it under that name. A style id of this kind can be passed as a Dialog's theme
     * argument or to DialogFragment.setStyle.
     */
    public static final class MeetingResources {
        public static final int MeetingFcu1NavigationDialogStyle = R.style.MeetingFcu1NavigationDialogStyle;
    }

    /**
     * String resource ids. context.getString(id) turns one into text, and ToastHelper.showTextRes
     * takes one directly.
     */
    public static final class StringRes {
        public static final int meeting_action_invite_add = R.string.meeting_action_invite_add;
        public static final int meeting_action_invite_re = R.string.meeting_action_invite_re;
        public static final int meeting_action_invite_share = R.string.meeting_action_invite_share;
        public static final int meeting_be_muted = R.string.meeting_be_muted;
        public static final int meeting_be_muted_all = R.string.meeting_be_muted_all;
        public static final int meeting_format_host = R.string.meeting_format_host;
        public static final int meeting_format_time = R.string.meeting_format_time;
        public static final int meeting_function_attendee = R.string.meeting_function_attendee;
        public static final int meeting_function_set = R.string.meeting_function_set;
        public static final int meeting_function_share = R.string.meeting_function_share;
        public static final int meeting_link_error_tip = R.string.meeting_link_error_tip;
        public static final int meeting_link_error_title = R.string.meeting_link_error_title;
        public static final int meeting_link_success_same_tip = R.string.meeting_link_success_same_tip;
        public static final int meeting_link_success_same_title = R.string.meeting_link_success_same_title;
        public static final int meeting_mute_all = R.string.meeting_mute_all;
        public static final int meeting_save = R.string.meeting_save;
        public static final int meeting_toast_empty_title = R.string.meeting_toast_empty_title;
        public static final int meeting_update_title = R.string.meeting_update_title;
    }

    /**
     * Styleable entries. Each int[] lists the attribute ids of one declare-styleable, and each
     * Name_attr int is an index into that array, not an attribute id. A custom view reads them as
     * a = context.obtainStyledAttributes(attrs, LiveShareItem), then
     * a.getString(LiveShareItem_lsi_title), then a.recycle().
     */
    public static final class StyleableRes {
        /**
         * This field points to the same array object as R.styleable.LiveShareItem, not a copy, so
         * writing into it would change the array for every reader of either name.
         */
        public static final int[] LiveShareItem = R.styleable.LiveShareItem;
        /**
         * The three LiveShareItem_ indexes are positions only in the LiveShareItem array. Using
         * one with the TypedArray from MeetingItemLayout reads a different attribute, or one out
         * of range.
         */
        public static final int LiveShareItem_lsi_icon = R.styleable.LiveShareItem_lsi_icon;
        public static final int LiveShareItem_lsi_tip = R.styleable.LiveShareItem_lsi_tip;
        public static final int LiveShareItem_lsi_title = R.styleable.LiveShareItem_lsi_title;
        /**
         * MeetingItemLayout_mil_title and MeetingItemLayout_mil_type index into this array and
         * into no other, in the same way as the LiveShareItem indexes above.
         */
        public static final int[] MeetingItemLayout = R.styleable.MeetingItemLayout;
        public static final int MeetingItemLayout_mil_title = R.styleable.MeetingItemLayout_mil_title;
        public static final int MeetingItemLayout_mil_type = R.styleable.MeetingItemLayout_mil_type;
    }
}
