/*
 * Writes a 120 by 80 PNG into the activity's files folder, points a media file at it and shows an
 * MPTouchImageView for it. It then checks that the large image view is visible and reports the
 * image's source size, and that the progress row is hidden.
 */
package com.galvonex.mediapicker.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.ui.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MPTouchImageViewTest {

    @Test
    public void showsPictureFileInLargeImageView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BMediaFile media = new BMediaFile();
        media.setPath(file.getAbsolutePath());

        MPTouchImageView view = new MPTouchImageView(activity, media, null, 0);
        activity.setContentView(view);
        view.reload();
        // Each round moves the main looper's clock on by 50 ms and also sleeps 10 ms of real time,
        // so work finishing on another thread can post back. It gives up after 200 rounds, once
        // the large view reports a nonzero source width.
        for (int i = 0; i < 200 && view.largeImageView.getSWidth() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        assertEquals(View.VISIBLE, view.largeImageView.getVisibility());
        // The source width and height must equal the bitmap's own 120 and 80 pixels, whatever size
        // the view is laid out at.
        assertEquals(120, view.largeImageView.getSWidth());
        assertEquals(80, view.largeImageView.getSHeight());
        assertEquals(View.GONE, view.findViewById(R.id.ll_progress).getVisibility());
    }
}
