package com.zennoria.meeting.call.helper;

import android.text.TextUtils;

import com.melvenix.android.data.prefs.ConfigPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Meeting settings the server hands down with the company's configuration.
 */
public final class MeetingConfigHelper {
    /** Config key: comma-separated open_eids whose users may tune the camera's frame and beauty. */
    public static final String KEY_PARAMS_WHITE_LIST = "meetingParamsWhiteList";

    private MeetingConfigHelper() {
    }

    public static List<String> getParamsWhiteList() {
        String value = ConfigPrefs.getInstance().getString(KEY_PARAMS_WHITE_LIST);
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        return Arrays.asList(value.split(","));
    }
}
