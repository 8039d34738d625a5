package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A picture a screen hands back: the path of its thumbnail.
 */
public class ImageUrl implements Serializable {
    private String thumbUrl;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
