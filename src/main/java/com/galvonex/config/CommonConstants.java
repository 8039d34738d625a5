package com.galvonex.config;

public final class CommonConstants {
    /** The suffix that marks an external contact's person id. */
    public static final String PERSON_ID_MARK = "_ext";

    private CommonConstants() {
    }
}
