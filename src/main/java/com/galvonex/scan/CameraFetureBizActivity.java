package com.galvonex.scan;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvonex.qrcode.QRCodeProcessor;
import com.galvonex.qrcode.QRCodeResult;
import com.galvonex.qrcode.mlkit.MlKitQRCodeProcessor;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.UrlHandler;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The scanner (route cloudhub://scan): the back camera's preview, whose frames are decoded one at a
 * time through ML Kit (MlKitQRCodeProcessor, any kind of code); the first code read is opened as a
 * link tapped in a chat is (UrlHandler) and the screen closes. The camera opens once it is allowed.
 */
public class CameraFetureBizActivity extends MelveNixFragmentActivity implements Camera.PreviewCallback,
        SurfaceHolder.Callback {

    private final QRCodeProcessor processor = new MlKitQRCodeProcessor();
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private Camera camera;
    private SurfaceHolder surface;
    /** True while a frame is decoded or once a code is read: the frames that arrive meanwhile are dropped. */
    private volatile boolean busy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (!isFinishing()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        camera.setPreviewCallback(this);
        showPreview();
        camera.startPreview();
    }

    private void showPreview() {
        try {
            if (camera != null && surface != null) {
                camera.setPreviewDisplay(surface);
            }
        } catch (IOException e) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        decoder.shutdownNow();
    }

    /** A frame in the camera's preview format (NV21) and size. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (busy) {
            return;
        }
        busy = true;
        Camera.Size size = camera.getParameters().getPreviewSize();
        decoder.execute(() -> {
            QRCodeResult result = processor.decode(null, data, size.width, size.height, null);
            if (result == null) {
                busy = false;
            } else {
                runOnUiThread(() -> open(result.getText()));
            }
        });
    }

    private void open(String text) {
        UrlHandler.resolveUrl(this, text, (url, openType, appId) -> UrlHandler.handleUrl(this, url, null));
        finish();
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surface = holder;
        showPreview();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surface = null;
    }
}
