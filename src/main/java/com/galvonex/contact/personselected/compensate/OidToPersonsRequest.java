/*
 * Builds a JSON body of trimmed open ids for the oidToPersons gateway call. It parses the answer's
 * data array into PersonDetail objects that carry only an id and a wbUserId. setParams has to be
 * called before the request builds its body.
 */
package com.galvonex.contact.personselected.compensate;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.networksdk.exception.ParseException;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns open ids (comma-separated) into the people they belong to.
 */
public class OidToPersonsRequest extends PureJSONRequest<List<PersonDetail>> {
    private String openIds;

    public OidToPersonsRequest(Response.Listener<List<PersonDetail>> listener) {
        super(UrlUtils.buildUrl("/gateway/openaccess/person/oidToPersons"), listener);
    }

    public void setParams(String openIds) {
        this.openIds = openIds;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONArray ids = new JSONArray();
        // Splitting "a, b," gives ["a","b"]: each id is trimmed and String.split drops trailing
        // empty pieces, but an empty piece between two commas stays as "".
        for (String id : openIds.split(",")) {
            ids.put(id.trim());
        }
        return new JSONObject().put("openIds", ids).toString();
    }

    @Override
    protected List<PersonDetail> parse(String result) throws ParseException {
        try {
            // A missing or non-array data, or an item that is not an object, raises JSONException,
            // which is turned into the SDK's ParseException.
            JSONArray data = new JSONObject(result).getJSONArray("data");
            List<PersonDetail> persons = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                PersonDetail person = new PersonDetail();
                // optString gives "" for a key that is absent.
                person.id = item.optString("id");
                person.wbUserId = item.optString("wbUserId");
                persons.add(person);
            }
            return persons;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
