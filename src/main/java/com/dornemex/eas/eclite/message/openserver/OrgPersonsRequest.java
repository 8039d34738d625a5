package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.EcliteRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The persons of an organisation unit ("unallotPersons": those in no department).
 */
public class OrgPersonsRequest extends EcliteRequest {

    public String orgId;

    @Override
    public String getPath() {
        return "xuntong/ecLite/convers/getOrgPersons.action";
    }

    @Override
    public JSONObject getJSON() throws JSONException {
        return new JSONObject().put("orgId", orgId);
    }
}
