package com.galvonex.utils;

import android.os.Handler;
import android.os.Looper;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.dao.PersonDao;
import com.melvenix.android.util.ActivityNavigator;

import java.util.Collections;

/**
 * Loads a person: from PersonDao, else synced from the server first; the listener hears the
 * result (null when nobody was found) on the main thread.
 */
public class PersonLoader {
    public interface Listener {
        void onLoaded(String id, PersonDetail personDetail);
    }

    public static void load(String id, Listener listener) {
        new Thread(() -> {
            PersonDetail person = PersonDao.getInstance().getPerson(id);
            if (person == null) {
                ActivityNavigator.syncPersons(Collections.singletonList(id));
                person = PersonDao.getInstance().getPerson(id);
            }
            PersonDetail found = person;
            new Handler(Looper.getMainLooper()).post(() -> listener.onLoaded(id, found));
        }).start();
    }
}
