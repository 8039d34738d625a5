/*
 * Wraps another Glide target and forwards every Target call to it unchanged, adding hooks so a
 * subclass can follow a load. onConnecting fires before the wrapped target sees the load start,
 * and onDownloaded and onDelivered bracket the hand-over of a ready resource. The model is only
 * stored through setModel for subclasses to use, and onProgress and getGranularityPercentage are
 * declared for them to implement.
 */
package com.melvenix.android.integration;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target that hands everything on to the target it wraps and tells its subclass how the
 * load of its model goes: connecting when the load starts, downloaded when the resource is ready,
 * delivered once the wrapped target has it.
 */
public abstract class GifLoadRequest<T, Z> implements Target<Z> {
    private final Target<Z> target;
    /**
     * Stays null until setModel is called; this class only keeps it.
     */
    private T model;

    public GifLoadRequest(Target<Z> target) {
        this.target = target;
    }

    public void setModel(T model) {
        this.model = model;
    }

    protected abstract void onProgress(long bytesRead, long expectedLength);

    protected abstract void onConnecting();

    protected abstract void onDownloaded();

    protected abstract void onDelivered();

    public abstract float getGranularityPercentage();

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        // The hook runs before the wrapped target is given the placeholder.
        onConnecting();
        target.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // A failure goes straight to the wrapped target; no subclass hook is told.
        target.onLoadFailed(errorDrawable);
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        // The order is fixed: onDownloaded runs before the wrapped target receives the resource,
        // and onDelivered runs only after its onResourceReady has returned.
        onDownloaded();
        target.onResourceReady(resource, transition);
        onDelivered();
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        target.getSize(cb);
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {
        target.removeCallback(cb);
    }

    @Override
    public void setRequest(@Nullable Request request) {
        // The request is kept by the wrapped target, so getRequest returns whatever that target
        // stored.
        target.setRequest(request);
    }

    @Nullable
    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }
}
