package com.galvonex.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.galvonex.mediapicker.MediaPickerLauncher;
import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.qrcode.mlkit.MlKitQRCodeProcessor;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QRCodeAndMediaTest {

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
        QRCodeResult result = processor.decode(ProcessType.QR_CODE, image);
        assertEquals("https://melvenix.example/join?code=42", result.getText());
        assertEquals("QR_CODE", result.getFormat());
        assertEquals("https://melvenix.example/join?code=42", processor.decode(null, image).getText());
        assertNull(processor.decode(ProcessType.BAR_CODE, image));
        Bitmap blank = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        assertNull(processor.decode(ProcessType.QR_CODE, blank));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mediaPickerLauncherStartsPreviewOfOnePicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaPickerLauncher.launchPicker(activity, "/sdcard/pic.jpg", 7);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Intent intent = started.intent;
        assertEquals(true, intent.getBooleanExtra("preview_only", false));
        assertEquals(1, intent.getIntExtra("max_count", 0));
        List<BMediaFile> files = (List<BMediaFile>) intent.getSerializableExtra("selected_files");
        assertEquals("/sdcard/pic.jpg", files.get(0).getPath());
    }
}
