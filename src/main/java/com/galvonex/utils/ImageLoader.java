/*
 * Each call of with makes a new loader that collects the options, and into turns them into one
 * Glide request for the view. A resource id of 0 or a size of 0 means that option is unset. The
 * mask colour is set on the view itself, not on the request, so it takes effect at once, before
 * the picture arrives.
 */
package com.galvonex.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an image URL into an ImageView through Glide: optionally cropped to a circle, blurred
 * (decoded at a small size and stretched) and covered by a mask colour.
 */
public final class ImageLoader {
    private final Context context;
    private boolean circle;
    private boolean blur;
    private int maskColorRes;
    /**
     * Holds either a String address or an Integer drawable id, and both go to Glide's load as they
     * are.
     */
    private Object url;
    private int cornerRadiusRes;
    private int placeholderRes;
    private boolean fade;
    private int size;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /**
     * requireContext throws when the fragment is not attached, so this works only while it is.
     */
    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(fragment.requireContext());
    }

    public ImageLoader circle() {
        circle = true;
        return this;
    }

    public ImageLoader blur() {
        blur = true;
        return this;
    }

    public ImageLoader maskColor(int colorRes) {
        maskColorRes = colorRes;
        return this;
    }

    /** Rounds the picture's corners by a dimension resource. */
    public ImageLoader cornerRadius(int dimenRes) {
        cornerRadiusRes = dimenRes;
        return this;
    }

    public ImageLoader placeholder(int drawableRes) {
        placeholderRes = drawableRes;
        return this;
    }

    /** With fade the loaded picture cross-fades in over the placeholder. */
    public ImageLoader placeholder(int drawableRes, boolean fade) {
        placeholderRes = drawableRes;
        this.fade = fade;
        return this;
    }

    /** Loads the picture at size x size pixels. */
    public ImageLoader resize(int size) {
        this.size = size;
        return this;
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader load(int drawableRes) {
        this.url = drawableRes;
        return this;
    }

    public void into(ImageView view) {
        RequestOptions options = new RequestOptions();
        if (circle) {
            options = options.circleCrop();
        }
        if (blur) {
            options = options.override(16, 16);
        }
        // The dimension resource is turned into pixels for the current screen here, when the load
        // starts.
        if (cornerRadiusRes != 0) {
            options = options.transform(new RoundedCorners(context.getResources().getDimensionPixelSize(cornerRadiusRes)));
        }
        if (placeholderRes != 0) {
            options = options.placeholder(placeholderRes);
        }
        // This override replaces the blur's 16 x 16, so blur() with resize(200) loads at 200 x 200
        // and does not blur.
        if (size > 0) {
            options = options.override(size, size);
        }
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(context).load(url).apply(options);
        // Without fade, the picture replaces the placeholder at once.
        if (fade) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request.into(view);
        // The colour is drawn over the picture with SRC_OVER, so an opaque colour hides the
        // picture completely and only a translucent one lets it show through.
        if (maskColorRes != 0) {
            view.setColorFilter(ContextCompat.getColor(context, maskColorRes), PorterDuff.Mode.SRC_OVER);
        }
    }
}
