package com.galvonex.config;

import com.melvenix.android.config.HostConfig;

public final class CommonConstants {
    /** The suffix that marks an external contact's person id: HostConfig's. */
    public static final String PERSON_ID_MARK = HostConfig.OUTER_ENDING;

    private CommonConstants() {
    }
}
