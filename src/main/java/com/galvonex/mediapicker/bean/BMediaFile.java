package com.galvonex.mediapicker.bean;

import java.io.Serializable;

/**
 * A picture or video the media picker shows.
 */
public class BMediaFile implements Serializable {
    private String path;
    private String mime;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMime() {
        return mime;
    }
}
