package com.dornemex.xuntong.lightapp.runtime.sa.model;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens (with its height) or closes over a view, by comparing the
 * view's visible frame with its height on each layout.
 */
public final class SoftKeyboardHelper {
    private static final SoftKeyboardHelper INSTANCE = new SoftKeyboardHelper();

    private final List<Registration> registrations = new ArrayList<>();

    public interface OnSoftKeyboardListener {
        void onSoftKeyboardChanged();

        void onSoftKeyboardOpened(int height);

        void onSoftKeyboardClosed();
    }

    public static SoftKeyboardHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Watches root for the keyboard. With replace, the listeners registered before are dropped
     * first, so only this one hears.
     */
    public void register(View root, OnSoftKeyboardListener listener, boolean replace) {
        if (replace) {
            for (Registration r : registrations) {
                r.root.getViewTreeObserver().removeOnGlobalLayoutListener(r);
                r.root.removeOnAttachStateChangeListener(r);
            }
            registrations.clear();
        }
        Registration registration = new Registration(root, listener);
        registrations.add(registration);
        root.getViewTreeObserver().addOnGlobalLayoutListener(registration);
        root.addOnAttachStateChangeListener(registration);
    }

    private static final class Registration implements ViewTreeObserver.OnGlobalLayoutListener,
            View.OnAttachStateChangeListener {
        final View root;
        final OnSoftKeyboardListener listener;
        int lastHeight;

        Registration(View root, OnSoftKeyboardListener listener) {
            this.root = root;
            this.listener = listener;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            if (INSTANCE.registrations.contains(this)) return;
            INSTANCE.registrations.add(this);
            root.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            INSTANCE.registrations.remove(this);
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        @Override
        public void onGlobalLayout() {
            Rect frame = new Rect();
            root.getWindowVisibleDisplayFrame(frame);
            int screenHeight = root.getRootView().getHeight();
            int height = screenHeight - frame.bottom;
            // Below a quarter of the screen it is a navigation bar, not a keyboard.
            if (height < screenHeight / 4) height = 0;
            if (height == lastHeight) return;
            boolean wasOpen = lastHeight > 0;
            lastHeight = height;
            if (height > 0) {
                if (wasOpen) listener.onSoftKeyboardChanged();
                listener.onSoftKeyboardOpened(height);
            } else {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
