package com.galvonex.im.focusAttention;

/**
 * The server's do-not-disturb setting: enable (1 on), the quiet hours from/to ("HH:mm") in the
 * time zone of timezone ("GMT+08:00"), whether it answers a change the user committed, and the
 * error when it failed.
 */
public class NoDisturbDetailEvent {

    private final boolean success;
    private final int enable;
    private final String from;
    private final String to;
    private final String timezone;
    private final boolean commitUpdate;
    private final String errorMsg;

    public NoDisturbDetailEvent(boolean success, int enable, String from, String to, String timezone,
                                boolean commitUpdate, String errorMsg) {
        this.success = success;
        this.enable = enable;
        this.from = from;
        this.to = to;
        this.timezone = timezone;
        this.commitUpdate = commitUpdate;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getEnable() {
        return enable;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getTimezone() {
        return timezone;
    }

    public boolean isCommitUpdate() {
        return commitUpdate;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
