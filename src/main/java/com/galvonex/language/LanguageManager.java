package com.galvonex.language;

import java.util.Locale;

/**
 * The app's language: the device's, as a language tag such as "en-US".
 */
public final class LanguageManager {

    private LanguageManager() {
    }

    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
