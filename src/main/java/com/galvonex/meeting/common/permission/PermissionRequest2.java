package com.galvonex.meeting.common.permission;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.galvonex.permission.PermissionUtils;

/**
 * Asks an activity for a set of permissions. The answer is read when the activity resumes after
 * the system's permission dialog (onResume), so the activity need not forward its result. Asked
 * before the activity first resumed (from onCreate), its launch resume comes before the answer.
 */
public class PermissionRequest2 {
    private final Activity activity;
    private PermissionCallback callback;
    private String tip;
    private String[] pending;
    private boolean launchResume;

    public PermissionRequest2(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /** Already granted: the callback hears at once; else the tip is shown and the system asked. */
    public void request(String... permissions) {
        if (PermissionUtils.hasPermissions(activity, permissions)) {
            pending = null;
            if (callback != null) callback.onPermissionGranted();
            return;
        }
        pending = permissions;
        launchResume = activity instanceof LifecycleOwner
                && !((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    /** Gives the answer of a pending request once the permission dialog has closed. */
    public void onResume() {
        if (pending == null) return;
        if (launchResume) {
            launchResume = false;
            return;
        }
        String[] asked = pending;
        pending = null;
        if (callback == null) return;
        if (PermissionUtils.hasPermissions(activity, asked)) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied();
        }
    }
}
