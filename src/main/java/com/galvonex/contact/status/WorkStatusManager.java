/*
 * Fetches one person's info with GetPersonInfoRequest, using the session's open token. When the
 * returned work status differs from the stored one, it saves the new status on the stored record
 * and posts WorkStatusChangedEvent on the bus. Failures are ignored.
 */
package com.galvonex.contact.status;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.emp.shell.config.ShellSession;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetPersonInfoRequest;
import com.melvenix.android.dao.PersonDao;
import com.melvenix.android.event.WorkStatusChangedEvent;
import com.melvenix.android.util.BusHelper;

import org.json.JSONArray;

import java.util.List;

/**
 * Work statuses: a sync fetches a person's status, stores it with the person and tells the bus
 * when it changed.
 */
public class WorkStatusManager {

    private static final WorkStatusManager instance = new WorkStatusManager();

    public static WorkStatusManager getInstance() {
        return instance;
    }

    public void syncStatus(String personId) {
        GetPersonInfoRequest request = new GetPersonInfoRequest(new Response.Listener<List<PersonInfo>>() {
            @Override
            protected void onSuccess(List<PersonInfo> persons) {
                // Only the first returned person is read.
                if (persons == null || persons.isEmpty()) {
                    return;
                }
                PersonDetail stored = PersonDao.getInstance().getPerson(personId);
                String status = persons.get(0).workStatusJson;
                // No record is created for an unknown person, and a null status from the server
                // never erases the stored one.
                if (stored != null && status != null && !status.equals(stored.workStatusJson)) {
                    stored.workStatusJson = status;
                    PersonDao.getInstance().savePerson(stored);
                    // The event is posted after the save, so listeners that read PersonDao see the
                    // new status.
                    BusHelper.post(new WorkStatusChangedEvent(personId));
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
            }
        });
        // The ids go as JSON array text holding the single id, for example ["p1"].
        request.setParams(ShellSession.getInstance().getOpenToken(), new JSONArray().put(personId).toString());
        RequestManager.getInstance().send(request);
    }
}
