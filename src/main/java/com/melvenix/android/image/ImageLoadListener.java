package com.melvenix.android.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told when an image has loaded into its view.
 */
public interface ImageLoadListener {

    void onLoaded(String imageUri, View view, Bitmap bitmap);
}
