package com.galvonex.im.focusAttention;

/**
 * The server's answer about "only important messages notify me": whether it is on, whether the
 * answer is to a change the user made (commit) or to a query, and the error when it failed.
 */
public class FocusEvent {

    private final boolean success;
    private final boolean focus;
    private final boolean commitUpdate;
    private final String errorMsg;

    public FocusEvent(boolean success, boolean focus, boolean commitUpdate, String errorMsg) {
        this.success = success;
        this.focus = focus;
        this.commitUpdate = commitUpdate;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFocus() {
        return focus;
    }

    public boolean isCommitUpdate() {
        return commitUpdate;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
