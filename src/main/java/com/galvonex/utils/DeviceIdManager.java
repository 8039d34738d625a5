package com.galvonex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melvenix.android.config.MelvenixApplication;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The id this install is known by to the server, kept as "deviceID" in the "system" preferences.
 * init() makes one when none is kept and tells the listeners.
 */
public class DeviceIdManager {

    private static final DeviceIdManager instance = new DeviceIdManager();

    private final List<DeviceIdListener> listeners = new CopyOnWriteArrayList<>();

    public static DeviceIdManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return MelvenixApplication.getContext().getSharedPreferences("system", Context.MODE_PRIVATE);
    }

    public String getDeviceId() {
        return prefs().getString("deviceID", "");
    }

    /**
     * refresh makes a new id even when one is kept; notifyNow tells the listeners at once, before
     * any is added.
     */
    public void init(boolean refresh, boolean notifyNow) {
        String id = getDeviceId();
        if (refresh || TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("deviceID", id).apply();
        }
        if (notifyNow) {
            notifyListeners(id);
        }
    }

    /**
     * The listener hears the current id at once when there is one.
     */
    public void addDeviceIdListener(DeviceIdListener listener) {
        listeners.add(listener);
        String id = getDeviceId();
        if (!TextUtils.isEmpty(id)) {
            listener.onDeviceId(id);
        }
    }

    private void notifyListeners(String id) {
        for (DeviceIdListener listener : listeners) {
            listener.onDeviceId(id);
        }
    }

    public interface DeviceIdListener {
        void onDeviceId(String deviceId);
    }
}
