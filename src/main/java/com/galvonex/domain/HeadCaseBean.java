package com.galvonex.domain;

/**
 * The workbench header: its text, background image and the page its text opens.
 */
public class HeadCaseBean {
    public Content content;
    public String highlightKey;
    public String soulUrl;
    public String bgUrl;
    public String targetBgImg;
    public boolean crossDay;
    public boolean customImg;

    public boolean isCrossDay() {
        return crossDay;
    }

    public String getTargetBgImg() {
        return targetBgImg;
    }

    public boolean isCustomImg() {
        return customImg;
    }

    public static class Content {
        public String content;
    }
}
