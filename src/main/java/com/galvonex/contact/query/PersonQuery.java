package com.galvonex.contact.query;

import android.os.Handler;
import android.os.Looper;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.imsdk.thread.ImExecutor;
import com.melvenix.android.dao.PersonDao;

/**
 * Looks a person up in the store off the main thread and answers on the main thread (null when
 * the store has no such person).
 */
public class PersonQuery {

    public interface Callback {
        void onResult(PersonDetail detail);
    }

    public void query(String personId, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        ImExecutor.getInstance().execute(() -> {
            PersonDetail detail = PersonDao.getInstance().getPerson(personId);
            main.post(() -> callback.onResult(detail));
        });
    }
}
