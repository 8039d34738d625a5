/*
 * Decodes the organisation persons answer: after the base fields, each entry of
 * data.unallotPersons becomes an OrgInfo with its person fields set.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.support.net.ServerResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of OrgPersonsRequest: data.unallotPersons, one entry a person.
 */
public class OrgPeronsResponse extends ServerResponse {

    /**
     * Stays null when the answer has no data or no such array; an empty array gives an empty list.
     */
    public List<OrgInfo> unallotPersons;

    @Override
    public void decode(JSONObject json) throws Exception {
        // Reads success and error first, so isOk reflects the answer even when no persons follow.
        super.decode(json);
        JSONObject data = json.optJSONObject("data");
        JSONArray persons = data == null ? null : data.optJSONArray("unallotPersons");
        if (persons == null) {
            return;
        }
        unallotPersons = new ArrayList<>();
        for (int i = 0; i < persons.length(); i++) {
            // A non-object entry throws here and fails the whole decode.
            JSONObject p = persons.getJSONObject(i);
            OrgInfo info = new OrgInfo();
            info.personId = p.optString("personId");
            info.name = p.optString("name");
            info.photoUrl = p.optString("photoUrl");
            info.status = p.optInt("status");
            info.isAdmin = p.optInt("isAdmin");
            unallotPersons.add(info);
        }
    }
}
