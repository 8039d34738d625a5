package com.galvonex.permission;

import java.util.List;

/**
 * The outcome of a permission request.
 */
public interface PermissionCallback {

    void onGranted(int requestCode, List<String> perms);

    void onDenied(int requestCode, List<String> perms);
}
