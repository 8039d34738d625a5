/*
 * Keeps the app-wide "current activity" pointers in step with the activity on screen, and ties
 * automatic screenshot upload to visible MelveNixFragmentActivity instances. On resume, the
 * activity is published to AppEnv, MelvenixApplication, ResUtils and the foreground tracker. A
 * MelveNixFragmentActivity also gets a fresh ScreenshotUploader registered with ScreenShotModel.
 * On pause, the pointers are cleared only if they still name that activity, and the uploader is
 * unregistered. The single screenshotListener field is the state shared between resume and pause,
 * and it holds at most one uploader at a time.
 */
package com.melvenix.android.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.ui.model.MessageModel;
import com.melvenix.android.ui.model.ScreenShotModel;
import com.melvenix.android.util.ResUtils;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.galvonex.env.AppEnv;
import com.galvonex.utils.AppForegroundTracker;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppEnv.setCurrentActivity(activity);
        MelvenixApplication.getInstance().setCurrentActivity(activity);
        ResUtils.updateTopActivity(activity);
        AppForegroundTracker.getInstance().onActivityResumed(activity);
        if (activity instanceof MelveNixFragmentActivity) {
            // A resume replaces whatever uploader the field held, and the pause that follows
            // unregisters this one.
            screenshotListener = new ScreenshotUploader(activity);
            ScreenShotModel.getInstance().register(screenshotListener);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppForegroundTracker.getInstance().onActivityPaused(activity);
        // The check keeps a pause from wiping a pointer that already names a different activity.
        if (activity == MelvenixApplication.getInstance().getCurrentActivity()) {
            MelvenixApplication.getInstance().setCurrentActivity(null);
            AppEnv.setCurrentActivity(null);
        }
        if (MelveNixFragmentActivity.class.isInstance(activity)) {
            EContactApplication.activityPaused();
            // The uploader is unregistered before its reference is dropped. Its activity is also
            // nulled so it no longer holds the paused activity.
            if (screenshotListener != null) {
                ScreenShotModel.getInstance().unregister(screenshotListener);
                screenshotListener.setActivity(null);
                screenshotListener = null;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (MelveNixFragmentActivity.class.isInstance(activity)) {
            // Destroying any MelveNixFragmentActivity removes this tracker from the registry, not
            // just the last one.
            MelvenixApplication.getInstance().getCallbackRegistry().remove(this);
        }
    }

    private ScreenshotUploader screenshotListener;

    /**
     * Sends each screenshot path that ScreenShotModel reports as a file message, but only while
     * the auto-upload preference is on. It keeps the activity it was made for, but the callback
     * never uses it.
     */
    static class ScreenshotUploader implements ScreenShotModel.OnScreenshotListener {
        private Activity mActivity;

        public ScreenshotUploader(Activity activity) {
            mActivity = activity;
        }

        public void setActivity(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onScreenshotTaken(String path) { // 截屏通知返回
            if (UserPrefs.isEnableAutoUploadScreenshot()) {
                List<Object> files = new ArrayList<>();
                files.add(path);
                // The path is wrapped in a one-element list because sendFiles takes a list of
                // files.
                MessageModel.getInstance().sendFiles(files, false, true, null);
            }
        }
    }
}
