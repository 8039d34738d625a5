package com.galvonex.language;

/**
 * The language the app shows.
 */
public final class LanguageHelper {

    private LanguageHelper() {
    }

    public static boolean isChinese() {
        return LanguageManager.getLanguage().startsWith("zh");
    }
}
