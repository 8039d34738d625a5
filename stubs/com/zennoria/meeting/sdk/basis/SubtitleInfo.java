package com.zennoria.meeting.sdk.basis;

/**
 * Stands in for the meeting media engine's subtitle of one speaker (the engine can't be had here):
 * the recognised text of what the user said.
 */
public class SubtitleInfo {
    private final String userId;
    private final String text;

    public SubtitleInfo(String userId, String text) {
        this.userId = userId;
        this.text = text;
    }

    public String getUserId() {
        return userId;
    }

    public String getText() {
        return text;
    }
}
