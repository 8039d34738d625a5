package com.galvonex.contact.sync;

import android.os.Handler;
import android.os.Looper;

import com.galvonex.im.group.event.SyncPersonEvent;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.android.util.BusHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches people from the server in the background, stores them, then posts SyncPersonEvent on the
 * main thread.
 */
public class PersonSyncHelper {

    private static final PersonSyncHelper instance = new PersonSyncHelper();

    public static PersonSyncHelper getInstance() {
        return instance;
    }

    public void syncPersons(List<String> personIds) {
        final List<String> ids = new ArrayList<>(personIds);
        new Thread(() -> {
            ActivityNavigator.syncPersons(ids);
            new Handler(Looper.getMainLooper()).post(() -> BusHelper.post(new SyncPersonEvent()));
        }).start();
    }
}
