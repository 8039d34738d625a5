/*
 * Counts started activities to tell listeners when the app moves to the foreground (the count goes
 * from zero to one) and to the background (it drops back to zero). getInstance() creates the
 * single hub and registers it with the application once. Activities started before that first call
 * are not counted.
 */
package com.galvonex.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.galvonex.app.ActivityTracker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app comes to the foreground (its first activity starts) and goes to
 * the background (its last one stops).
 */
public final class ActivityLifecycleHub implements Application.ActivityLifecycleCallbacks {
    public interface ActivityStateListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    private static ActivityLifecycleHub instance;

    /**
     * A copy-on-write list lets a listener remove itself while it is being notified without
     * breaking the loop.
     */
    private final List<ActivityStateListener> listeners = new CopyOnWriteArrayList<>();
    private int started;

    private ActivityLifecycleHub() {
    }

    public static synchronized ActivityLifecycleHub getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleHub();
            ActivityTracker.getApplication().registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(ActivityStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ActivityStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Android starts the next activity before it stops the previous one, so moving between
        // screens goes 1 to 2 to 1 and fires nothing. Only a start from 0 fires.
        if (started++ == 0) {
            for (ActivityStateListener listener : listeners) {
                listener.onForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The started > 0 check keeps the count from going negative when an activity that started
        // before registration stops.
        if (started > 0 && --started == 0) {
            for (ActivityStateListener listener : listeners) {
                listener.onBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
