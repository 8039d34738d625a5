package com.galvonex.contact.sync;

import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.request.JsonAnswer;
import com.melvenix.android.dao.PersonDao;
import com.melvenix.android.util.ResUtils;
import com.melvenix.android.util.UrlUtils;
import com.melvenix.client.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the address book in step with the server; a sync is asked for on entering the app and by
 * the contacts tab. A sync fetches the organisation's departments and colleagues and stores the
 * colleagues in PersonDao, where the screens read them.
 */
public class ContactSyncManager {

    private static final ContactSyncManager instance = new ContactSyncManager();

    private volatile long lastSyncRequest;
    private volatile List<OrgInfo> departments = new ArrayList<>();
    private volatile List<PersonDetail> colleagues = new ArrayList<>();

    public static ContactSyncManager getInstance() {
        return instance;
    }

    /**
     * Asks for a sync; onDone, if any, runs on the main thread once it ends, whether it worked or
     * not.
     */
    public void sync(Runnable onDone) {
        lastSyncRequest = System.currentTimeMillis();
        RequestManager.getInstance().enqueue(new PureJSONRequest<JSONObject>(
                UrlUtils.buildUrl("gateway/openaccess/org/colleagues"), new Response.Listener<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject data) {
                store(data);
                if (onDone != null) {
                    onDone.run();
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                if (onDone != null) {
                    onDone.run();
                }
            }
        }) {
            @Override
            public String getPureJSON() {
                return new JSONObject().toString();
            }

            @Override
            protected JSONObject parse(String result) throws ParseException {
                return JsonAnswer.data(result);
            }
        });
    }

    /**
     * Keeps the departments and stores each colleague with their department's name; the members
     * of no department ("unallotPersons") are in the one the org member list knows by its name.
     */
    private void store(JSONObject data) {
        List<OrgInfo> orgs = new ArrayList<>();
        JSONArray departmentList = data.optJSONArray("departments");
        for (int i = 0; departmentList != null && i < departmentList.length(); i++) {
            OrgInfo org = new OrgInfo();
            org.id = departmentList.optJSONObject(i).optString("orgId");
            org.name = nameOf(org.id, departmentList.optJSONObject(i).optString("name"));
            orgs.add(org);
        }
        List<PersonDetail> persons = new ArrayList<>();
        JSONArray personList = data.optJSONArray("persons");
        for (int i = 0; personList != null && i < personList.length(); i++) {
            JSONObject json = personList.optJSONObject(i);
            PersonDetail person = new PersonDetail();
            person.id = json.optString("personId");
            person.name = json.optString("name");
            person.photoUrl = json.optString("photoUrl", null);
            person.manager = json.optInt("isAdmin");
            person.department = nameOf(json.optString("orgId"), json.optString("department"));
            person.defaultPhone = json.optString("phone", null);
            person.email = json.optString("email", null);
            // The colleague list carries no work status: the stored one stays.
            PersonDetail stored = PersonDao.getInstance().getPerson(person.id);
            person.workStatusJson = stored == null ? null : stored.workStatusJson;
            PersonDao.getInstance().savePerson(person);
            persons.add(person);
        }
        departments = orgs;
        colleagues = persons;
    }

    private static String nameOf(String orgId, String name) {
        return "unallotPersons".equals(orgId) ? ResUtils.getString(R.string.org_unallot_department) : name;
    }

    /** The departments of the last sync. */
    public List<OrgInfo> getDepartments() {
        return departments;
    }

    /** The colleagues of the last sync. */
    public List<PersonDetail> getColleagues() {
        return colleagues;
    }
}
