package com.zennoria.meeting.call.ui.action;

/**
 * One entry of an action sheet: its text, its icon and the action it stands for.
 */
public class ActionItemModel {
    private final int textRes;
    private final int iconRes;
    private final int actionType;

    private ActionItemModel(int textRes, int iconRes, int actionType) {
        this.textRes = textRes;
        this.iconRes = iconRes;
        this.actionType = actionType;
    }

    /** An entry shown with an icon before its text. */
    public static ActionItemModel newIconModel(int textRes, int iconRes, int actionType) {
        return new ActionItemModel(textRes, iconRes, actionType);
    }

    public int getTextRes() {
        return textRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getActionType() {
        return actionType;
    }

    private int colorRes;

    /** An entry shown as coloured text alone; its id is the action it stands for. */
    public static ActionItemModel create(int textRes, int colorRes, int actionId) {
        ActionItemModel model = new ActionItemModel(textRes, 0, actionId);
        model.colorRes = colorRes;
        return model;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getActionId() {
        return actionType;
    }
}
