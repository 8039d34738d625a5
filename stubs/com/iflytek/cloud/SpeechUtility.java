package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the speech recognition SDK (not served by the reachable registries; a service that
 * can't be had): creating it keeps the parameters and nothing is recognised.
 */
public class SpeechUtility {

    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
