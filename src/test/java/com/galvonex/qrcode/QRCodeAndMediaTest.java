/*
 * Exercises QR decoding at three levels: the ML Kit processor on a still bitmap, the camera
 * scanner reached by launching an app entity, and the media picker's preview of a stored image.
 * Both QR tests build their input with ZXing's `QRCodeWriter` through `qr`, and the camera test
 * turns that bitmap into an NV21 preview frame with `frame`. The camera and picker tests drive
 * real activities under Robolectric and poll the main looper until asynchronous work finishes.
 */
package com.galvonex.qrcode;

import static com.galvonex.newappcenter.AppCenterTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;

import com.galvonex.mediapicker.MediaPickerLauncher;
import com.galvonex.newappcenter.util.AppLauncher;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.scan.CameraFetureBizActivity;
import com.galvonex.mediapicker.widget.MPTouchImageView;
import com.galvonex.qrcode.mlkit.MlKitQRCodeProcessor;
import com.galvonex.selector.SelectorActivity;
import com.melvenix.client.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QRCodeAndMediaTest {

    /**
     * Encodes the text as a 200x200 ZXing bit matrix and paints each module as an opaque black or
     * white pixel, one `setPixel` call per position.
     */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        return b;
    }

    @Test
    public void decodesQrImageForQrAndDefaultButNotBarcodeMode() throws Exception {
        Bitmap image = qr("https://melvenix.example/join?code=42");
        MlKitQRCodeProcessor processor = new MlKitQRCodeProcessor();
        // Explicit QR mode reads both the text and the reported format name.
        QRCodeResult result = processor.decode(ProcessType.QR_CODE, image);
        assertEquals("https://melvenix.example/join?code=42", result.getText());
        assertEquals("QR_CODE", result.getFormat());
        // A null process type decodes the same as QR mode.
        assertEquals("https://melvenix.example/join?code=42", processor.decode(null, image).getText());
        // Barcode mode returns null for a QR image instead of decoding it.
        assertNull(processor.decode(ProcessType.BAR_CODE, image));
        Bitmap blank = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        // An all-white image with no code yields null, not an exception.
        assertNull(processor.decode(ProcessType.QR_CODE, blank));
    }

    /** The picture as a camera preview frame (NV21: its light, then neutral colour). */
    private static byte[] frame(Bitmap picture) {
        // NV21 stores w*h luma bytes followed by w*h/2 interleaved chroma bytes, so 200x200 gives
        // 40000 + 20000 = 60000 bytes; every byte starts at 128, which leaves the chroma neutral.
        int w = picture.getWidth(), h = picture.getHeight();
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        // Index i maps to x = i % w and y = i / w; the low byte of each pixel, its blue channel,
        // is 0x00 or 0xFF for the black and white pixels drawn by `qr`.
        for (int i = 0; i < w * h; i++) frame[i] = (byte) (picture.getPixel(i % w, i / w) & 0xFF);
        return frame;
    }

    @Test
    public void thePlusAppScansACodeFromTheCameraAndOpensWhatItReads() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The test expects that opening this entity starts an activity for a result, and it reuses
        // that intent to build the scanner.
        AppEntity plus = new AppEntity();
        plus.setAppId("800001");
        plus.setAppType(1);
        AppLauncher.openApp(home, plus);
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        // The camera permission is granted before the scanner's `setup`, so the scanner sees it
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraFetureBizActivity scanner = Robolectric.buildActivity(CameraFetureBizActivity.class, scan).setup().get();
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size must match the 200x200 frames passed in, or the frame bytes would be
        // read with the wrong width.
        parameters.setPreviewSize(200, 200);
        camera.setParameters(parameters);

        // A frame with no code opens nothing; a code, once read, is opened as a link.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        scanner.onPreviewFrame(frame(blank), camera);
        byte[] code = frame(qr("melvenix.example/join?code=7"));
        // The code frame is fed repeatedly until the scanner finishes, because decoding may
        // complete after `onPreviewFrame` returns.
        await(() -> {
            scanner.onPreviewFrame(code, camera);
            return scanner.isFinishing();
        });
        assertEquals("http://melvenix.example/join?code=7", shadowOf(scanner).getNextStartedActivity().getDataString());
    }

    @Test
    public void mediaPickerLauncherPreviewShowsThePicture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getFilesDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 120x80 PNG is written into the files directory, so the preview's source size can
            // be checked exactly.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaPickerLauncher.launchPicker(activity, file.getAbsolutePath(), 7);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);

        Activity picker = Robolectric.buildActivity(SelectorActivity.class, started.intent).setup().get();
        // The preview is taken as the second child of the list's parent view.
        ViewGroup screen = (ViewGroup) picker.findViewById(R.id.selector_list).getParent();
        MPTouchImageView preview = (MPTouchImageView) screen.getChildAt(1);
        // The image loads asynchronously, so the loop idles the looper by 50 ms at a time, up to
        // 200 rounds, until a source width appears; if it never does, the assertions below report
        // the failure.
        for (int i = 0; i < 200 && preview.largeImageView.getSWidth() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(120, preview.largeImageView.getSWidth());
        assertEquals(80, preview.largeImageView.getSHeight());
    }
}
