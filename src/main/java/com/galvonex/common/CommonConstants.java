package com.galvonex.common;

import com.melvenix.android.config.HostConfig;

public class CommonConstants {
    /** The suffix of an outside contact's account. */
    public static final String OUTER_ENDING = HostConfig.OUTER_ENDING;
}
