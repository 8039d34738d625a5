package com.galvonex.navigatorlib.permissionguide;

/**
 * A phone maker the permission guide has pages for.
 */
public class PermissionPhoneBean {

    /** The maker as Build.MANUFACTURER names it, in lower case. */
    public String manufacturer;
    /** The name shown to the user. */
    public String phoneName;

    public PermissionPhoneBean(String manufacturer, String phoneName) {
        this.manufacturer = manufacturer;
        this.phoneName = phoneName;
    }
}
