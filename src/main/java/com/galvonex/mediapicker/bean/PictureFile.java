package com.galvonex.mediapicker.bean;

/**
 * A picture, with the addresses of its thumbnail and larger size and the headers to load them.
 */
public class PictureFile extends BMediaFile {
    private String imgThumbUrl;
    private String imgBigMidUrl;
    private String headers;

    public String getImgThumbUrl() {
        return imgThumbUrl;
    }

    public String getImgBigMidUrl() {
        return imgBigMidUrl;
    }

    public String getHeaders() {
        return headers;
    }
}
