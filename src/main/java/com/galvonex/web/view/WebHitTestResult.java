package com.galvonex.web.view;

/**
 * What was under a touch in a web view: its type (the engine's hit test type, 0 when unknown) and
 * its extra (a link's or image's url).
 */
public class WebHitTestResult {
    private final int type;
    private final String extra;

    private WebHitTestResult(int type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    public static WebHitTestResult create(int type, String extra) {
        return new WebHitTestResult(type, extra);
    }

    public static WebHitTestResult empty() {
        return new WebHitTestResult(0, null);
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }
}
