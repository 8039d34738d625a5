/*
 * Carries a dialog's title, message, subtitle and two flags. The title, and optionally the
 * message, come from a constructor, while the other fields are set through chained setters that
 * return this. Strings left unset stay null and both flags default to false.
 */
package com.zennoria.meeting.call.ui.model;

public final class DialogConfig {
    private String title;
    private String msg;
    private String subtitle;
    private boolean highlighted;
    private boolean dismissable;

    public DialogConfig(String title) {
        this.title = title;
    }

    public DialogConfig(String title, String msg) {
        this.title = title;
        this.msg = msg;
    }

    public DialogConfig setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * Mutates this instance in place rather than returning a copy, like the other setters.
     */
    public DialogConfig setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
        return this;
    }

    public DialogConfig setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
