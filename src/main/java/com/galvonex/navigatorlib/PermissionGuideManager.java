package com.galvonex.navigatorlib;

import android.os.Build;

import com.galvonex.navigatorlib.permissionguide.PermissionPhoneBean;

import java.util.Arrays;
import java.util.List;

/**
 * The phones the permission guide (how to let the app run and notify in the background) covers.
 */
public final class PermissionGuideManager {

    private static final PermissionGuideManager instance = new PermissionGuideManager();

    private final List<PermissionPhoneBean> phones = Arrays.asList(
            new PermissionPhoneBean("huawei", "Huawei"),
            new PermissionPhoneBean("honor", "Honor"),
            new PermissionPhoneBean("xiaomi", "Xiaomi"),
            new PermissionPhoneBean("oppo", "OPPO"),
            new PermissionPhoneBean("vivo", "vivo"),
            new PermissionPhoneBean("meizu", "Meizu"));

    private PermissionGuideManager() {
    }

    public static PermissionGuideManager getInstance() {
        return instance;
    }

    /** This phone's maker, or null when the guide does not cover it. */
    public PermissionPhoneBean getCurrentPhoneBean() {
        for (PermissionPhoneBean phone : phones) {
            if (phone.manufacturer.equalsIgnoreCase(Build.MANUFACTURER)) {
                return phone;
            }
        }
        return null;
    }
}
