package com.melvenix.android.image;

import android.app.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from a file:// path or an http(s) URL off the main thread and shows them in a view.
 * The placeholder (a drawable id, 0 for none) shows until the image is there and stays if it
 * can't be loaded.
 */
public final class ImageLoader {

    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<ImageView, String> pendingUrls = new WeakHashMap<>();

    private ImageLoader() {
    }

    /**
     * fadeInMillis is how long the image fades in.
     */
    public static void loadImage(Context context, String url, ImageView view, int placeholder, int fadeInMillis,
                                 ImageLoadListener listener) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        pendingUrls.put(view, url);
        if (url == null || url.isEmpty()) {
            return;
        }
        executor.execute(() -> {
            Bitmap bitmap = decode(url);
            if (bitmap == null) {
                return;
            }
            mainHandler.post(() -> {
                if (!url.equals(pendingUrls.get(view))) {
                    return;
                }
                view.setImageBitmap(bitmap);
                if (fadeInMillis > 0) {
                    view.setAlpha(0f);
                    view.animate().alpha(1f).setDuration(fadeInMillis).start();
                }
                if (listener != null) {
                    listener.onLoaded(url, view, bitmap);
                }
            });
        });
    }

    /**
     * fade tells whether the image fades in.
     */
    public static void displayImage(Context context, String url, ImageView view) {
        displayImage(context, url, view, 0, false);
    }

    public static void displayImage(Context context, String url, ImageView view, int placeholder, boolean fade) {
        loadImage(context, url, view, placeholder, fade ? 300 : 0, null);
    }

    /**
     * Shows the bitmap in the view, the placeholder when it is null; fade tells whether it fades in.
     */
    public static void loadBitmap(Context context, Bitmap bitmap, ImageView view, int placeholder, boolean fade) {
        if (bitmap == null) {
            view.setImageResource(placeholder);
            return;
        }
        view.setImageBitmap(bitmap);
        if (fade) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(300).start();
        }
    }

    private static Bitmap decode(String url) {
        try {
            if (url.startsWith("file://")) {
                return BitmapFactory.decodeFile(url.substring("file://".length()));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The address of a photo scaled by the server to size x size pixels.
     */
    public static String getSizedUrl(String url, int size) {
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "w=" + size + "&h=" + size;
    }

    public static void loadImage(Activity activity, String url, ImageView view, int placeholder, boolean fade) {
        displayImage(activity, url, view, placeholder, fade);
    }

    public static void load(Context context, String url, ImageView view, int placeholder) {
        displayImage(context, url, view, placeholder, false);
    }

    public static void loadImage(Context context, String url, ImageView view, int placeholder, boolean fade,
                                 String tag, int a, int b, int c) {
        displayImage(context, url, view, placeholder, fade);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        displayImage(context, url, view);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView view) {
        displayImage(context, url, view, placeholder, false);
    }

    /** Shows the placeholder until the image is loaded, and keeps it when it can't be. */
    public static void loadImageWithDefault(Context context, String url, ImageView view, int placeholder) {
        displayImage(context, url, view, placeholder, false);
    }
}
