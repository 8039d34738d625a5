package com.melvenix.android.ui;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.galvonex.permission.PermissionCallback;
import com.galvonex.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The base of screens that ask for permissions: requestPermission answers through its callback,
 * at once when everything is granted already.
 */
public class KDBaseFragmentActivity extends MelveNixFragmentActivity {

    private final SparseArray<PermissionCallback> permissionCallbacks = new SparseArray<>();

    public void requestPermission(int requestCode, PermissionCallback callback, String... perms) {
        if (PermissionUtils.hasPermissions(this, perms)) {
            callback.onGranted(requestCode, Arrays.asList(perms));
            return;
        }
        permissionCallbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(this, perms, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = permissionCallbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        permissionCallbacks.remove(requestCode);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (denied.isEmpty() && !granted.isEmpty()) {
            callback.onGranted(requestCode, granted);
        } else {
            callback.onDenied(requestCode, denied);
        }
    }
}
