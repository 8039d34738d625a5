package com.galvonex.contact.status;

import com.melvenix.android.data.prefs.UserPrefs;

/**
 * Contacts' statuses: a sync brings the local status time up to the server's.
 */
public class ContactStatusManager {

    private static final ContactStatusManager instance = new ContactStatusManager();

    public static ContactStatusManager getInstance() {
        return instance;
    }

    public void syncStatus(long serverTime, long localTime, String from) {
        if (serverTime > localTime) {
            UserPrefs.setStatusLastUpdateTime(serverTime);
        }
    }
}
