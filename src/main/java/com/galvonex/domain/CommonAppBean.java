package com.galvonex.domain;

import com.galvonex.request.IProguardKeeper;

/**
 * An app of the workbench's common-app list.
 */
public class CommonAppBean implements IProguardKeeper {
    public String appId;
    public String appName;
    public String appLogo;
    public String appUrl;
}
