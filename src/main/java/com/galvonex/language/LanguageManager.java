package com.galvonex.language;

import android.content.Context;

import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.client.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * The app's language, as a language tag such as "en-US": the one chosen in the settings
 * (ChangeLanguageActivity), else the device's.
 */
public final class LanguageManager {

    private static final String KEY = "app_language";
    private static final String SYSTEM = "system";

    private LanguageManager() {
    }

    public static String getLanguage() {
        String chosen = CommonPrefs.getInstance().getString(KEY, SYSTEM);
        return SYSTEM.equals(chosen) ? Locale.getDefault().toLanguageTag() : chosen;
    }

    /** A tag of R.array.language_tags; "system" follows the device. */
    public static void setLanguage(String tag) {
        CommonPrefs.getInstance().putString(KEY, tag);
    }

    /** The position of the chosen language in R.array.language_tags (and language_names). */
    public static int getChoice(Context context) {
        String chosen = CommonPrefs.getInstance().getString(KEY, SYSTEM);
        return Math.max(0, Arrays.asList(context.getResources().getStringArray(R.array.language_tags)).indexOf(chosen));
    }

    public static String getLanguageName(Context context) {
        return context.getResources().getStringArray(R.array.language_names)[getChoice(context)];
    }
}
