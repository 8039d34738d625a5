/*
 * Opens the media picker in preview-only mode on one image whose path is groupId. It first calls
 * onRelease on MediaDataManager's shared instance. The camera and video are hidden, the original
 * can be shown, and the result returns to activity under requestCode.
 */
package com.galvonex.mediapicker;

import android.app.Activity;

import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.mediapicker.bean.PictureFile;
import com.galvonex.mediapicker.manage.data.MediaDataManager;
import com.galvonex.mediapicker.picker.builder.MediaPickerBuilder;

import java.util.ArrayList;

public class MediaPickerLauncher {

    public static void launchPicker(Activity activity, String groupId, int requestCode) {
        MediaDataManager.getInstance().onRelease();
        PictureFile pictureFile = new PictureFile();
        pictureFile.setPath(groupId);
        ArrayList<BMediaFile> imageList = new ArrayList<>();
        imageList.add(pictureFile);
        MediaPickerBuilder.with(activity)
                .setMediaType(0)
                .setMaxCount(1)
                .setSpanCount(3)
                .setSelectedFiles(imageList)
                .setPreviewOnly(true)
                .setStartPosition(0)
                .setShowOriginal(true)
                .setShowCamera(false)
                .setShowVideo(false)
                .start(requestCode);
    }

}
