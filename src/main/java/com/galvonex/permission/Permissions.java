package com.galvonex.permission;

import android.Manifest;

/**
 * Permission groups the app asks for together.
 */
public final class Permissions {

    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private Permissions() {
    }
}
