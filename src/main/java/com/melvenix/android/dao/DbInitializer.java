package com.melvenix.android.dao;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.room.base.RoomManager;
import com.melvenix.android.config.MelvenixApplication;

/**
 * Points the databases at the logged-in person; nothing to open before login.
 */
public final class DbInitializer {

    private DbInitializer() {
    }

    public static void init() {
        String personId = Me.get().id;
        if (!TextUtils.isEmpty(personId)) {
            RoomManager.init(MelvenixApplication.getInstance(), personId);
        }
    }
}
