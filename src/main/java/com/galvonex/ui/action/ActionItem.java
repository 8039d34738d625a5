package com.galvonex.ui.action;

/**
 * One row of an action menu: its text, the colour resource of the text, an optional icon
 * resource, the id the click handler tells rows apart by, and an optional tag.
 */
public class ActionItem {

    private final String text;
    private final int textColorRes;
    private final Integer iconRes;
    private final int id;
    private final Object tag;

    public ActionItem(String text, int textColorRes, Integer iconRes, int id, Object tag) {
        this.text = text;
        this.textColorRes = textColorRes;
        this.iconRes = iconRes;
        this.id = id;
        this.tag = tag;
    }

    public ActionItem(String text, int textColorRes, int id, Object tag) {
        this(text, textColorRes, null, id, tag);
    }

    public String getText() {
        return text;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public int getId() {
        return id;
    }
}
