package com.galvonex.launch.helper;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Launch work tied to one activity; release drops it when the activity goes away.
 */
public class LaunchHelper {

    private static final Map<Activity, LaunchHelper> helpers = new WeakHashMap<>();

    public static synchronized LaunchHelper get(Activity activity) {
        LaunchHelper helper = helpers.get(activity);
        if (helper == null) {
            helper = new LaunchHelper();
            helpers.put(activity, helper);
        }
        return helper;
    }

    public void release() {
        synchronized (LaunchHelper.class) {
            helpers.values().remove(this);
        }
    }
}
