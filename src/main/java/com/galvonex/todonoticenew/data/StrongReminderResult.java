package com.galvonex.todonoticenew.data;

/**
 * The urgent to-do strong reminder switch: "on" or "off".
 */
public class StrongReminderResult {

    private final String status;

    public StrongReminderResult(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
