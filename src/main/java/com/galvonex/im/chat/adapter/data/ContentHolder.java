package com.galvonex.im.chat.adapter.data;

import android.view.View;

/**
 * The content part of a chat message row, with the bubble's size limits.
 */
public abstract class ContentHolder {

    /** Bubble limits in pixels: at most 70% of the screen wide, no minimum by default. */
    public static class BubbleConfig {
        public int maxBubbleWidth;
        public int minBubbleWidth;

        public int getMinBubbleWidth() {
            return minBubbleWidth;
        }
    }

    public final View itemView;
    private final BubbleConfig bubbleConfig = new BubbleConfig();

    public ContentHolder(View itemView) {
        this.itemView = itemView;
        bubbleConfig.maxBubbleWidth = itemView.getResources().getDisplayMetrics().widthPixels * 7 / 10;
    }

    public BubbleConfig getBubbleConfig() {
        return bubbleConfig;
    }
}
