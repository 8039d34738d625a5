package com.galvonex.mediapicker.bean;

/**
 * A video, with the id of its thumbnail in the media store.
 */
public class VideoFile extends BMediaFile {
    private long videoThumbId;

    public long getVideoThumbId() {
        return videoThumbId;
    }
}
