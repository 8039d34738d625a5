/*
 * Gives each screen started for a result its own code, 1001 to 1008, so a returned result can be
 * matched to the screen that produced it.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

/**
 * Request codes of the screens the JS operations start for a result.
 */
public final class RequestCodes {
    public static final int REQUEST_CODE_CHOOSE_SOURCE = 1001;
    public static final int REQUEST_CODE_CAPTURE = 1002;
    public static final int REQUEST_CODE_CAPTURE_EDIT = 1003;
    public static final int REQUEST_CODE_ALBUM_SINGLE = 1004;
    public static final int REQUEST_CODE_ALBUM_EDIT = 1005;
    public static final int REQUEST_CODE_FILTER = 1006;
    public static final int REQUEST_CODE_CROP = 1007;
    public static final int REQUEST_CODE_MULTI_PICK = 1008;

    /**
     * Private, so the class only holds constants.
     */
    private RequestCodes() {
    }
}
