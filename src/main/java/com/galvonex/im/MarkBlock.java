package com.galvonex.im;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A marked range of a message's text: an "at", a "link" or an "image" (data: the person, address
 * or file id; w and h: the image's size).
 */
public class MarkBlock implements Serializable {
    private final String type;
    private final String data;
    private final int start;
    private final int length;
    private final int w;
    private final int h;

    public MarkBlock(JSONObject json) {
        type = json.optString("type");
        data = json.optString("data");
        start = json.optInt("start");
        length = json.optInt("length");
        w = json.optInt("w");
        h = json.optInt("h");
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }
}
