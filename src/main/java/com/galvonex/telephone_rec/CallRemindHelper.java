package com.galvonex.telephone_rec;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melvenix.android.data.prefs.UserPrefs;

/**
 * The incoming-call reminder: it needs the phone-state permission. requestEnable reports success
 * at once when it is granted, else asks for it and reports once the screen hands the answer
 * (its permission or activity result) to onActivityResult.
 */
public class CallRemindHelper {

    public interface CallRemindCallback {
        void onSuccess();

        void onFail();
    }

    static final int REQUEST_CODE = 0x31;

    private final Activity activity;
    private CallRemindCallback pending;

    public CallRemindHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isEnable() {
        return UserPrefs.isEnablePhoneReceiver() && granted(activity);
    }

    public void requestEnable(CallRemindCallback callback) {
        if (granted(activity)) {
            callback.onSuccess();
            return;
        }
        pending = callback;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE);
    }

    public void onActivityResult(int requestCode) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        CallRemindCallback callback = pending;
        pending = null;
        if (granted(activity)) {
            callback.onSuccess();
        } else {
            callback.onFail();
        }
    }

    /** The reminder reads the saved switch when a call comes in, so nothing more starts here. */
    public static void onRemindEnabled(Context context) {
    }

    private static boolean granted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
