package com.galvonex.mediapicker.manage.data;

import com.galvonex.mediapicker.bean.BMediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The media files of the picker session in progress.
 */
public class MediaDataManager {
    private static final MediaDataManager INSTANCE = new MediaDataManager();

    private final List<BMediaFile> mediaFiles = new ArrayList<>();

    public static MediaDataManager getInstance() {
        return INSTANCE;
    }

    /** Ends the session: its files are let go. */
    public void onRelease() {
        mediaFiles.clear();
    }
}
