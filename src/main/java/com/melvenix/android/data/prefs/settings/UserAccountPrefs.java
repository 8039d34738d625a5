/*
 * Keeps the account's login settings in two places: the password goes to the MMKV store that
 * SensitiveInfoStore opens, while the group-folding flags and the desktop login time go to this
 * class's own SharedPrefs file. Each getter reads its key with a default, so nothing has to be
 * written first.
 */
package com.melvenix.android.data.prefs.settings;

import com.melvenix.android.data.prefs.sensitive.SensitiveInfoStore;
import com.melvenix.android.util.SharedPrefs;

/**
 * The account's login settings. The password is kept in the sensitive store.
 */
public class UserAccountPrefs {

    private static final SharedPrefs mPrefs = new SharedPrefs("melvenix_user_account");

    public static void setPassword(String password) {
        SensitiveInfoStore.getMmkv().encode("password", password);
    }

    /**
     * Both fold flags read false until their setter has written them.
     */
    public static boolean isFoldDoNotDisturbGroupsEnabled() {
        return mPrefs.getBoolean("fold_do_not_disturb_groups", false);
    }

    public static void setFoldDoNotDisturbGroupsEnabled(boolean enabled) {
        mPrefs.putBoolean("fold_do_not_disturb_groups", enabled);
    }

    public static boolean isFoldExternalGroupsEnabled() {
        return mPrefs.getBoolean("fold_external_groups", false);
    }

    public static void setFoldExternalGroupsEnabled(boolean enabled) {
        mPrefs.putBoolean("fold_external_groups", enabled);
    }

    /** When the desktop login state last changed, 0 before the first. */
    public static long getDesktopLoginStateUpdateTime() {
        return mPrefs.getLong("desktop_login_state_update_time", 0);
    }

    public static String getPassword() {
        // Reads the same "password" key that setPassword encodes; before any password is stored it
        // returns the empty string, not null.
        return SensitiveInfoStore.getMmkv().decodeString("password", "");
    }
}
