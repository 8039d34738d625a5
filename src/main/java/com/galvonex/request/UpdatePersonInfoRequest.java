package com.galvonex.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes fields of a person's record (name, userName, workStatus...), asked with the user's open
 * token; the answer is the record as it is now, which the person info request reads back.
 */
public class UpdatePersonInfoRequest extends PureJSONRequest<JSONObject> {

    private String openToken;
    private String personId;
    private JSONObject fields;

    public UpdatePersonInfoRequest(Response.Listener<JSONObject> listener) {
        super(UrlUtils.buildUrl("gateway/openaccess/person/updatePersonInfo"), listener);
    }

    public void setParams(String openToken, String personId, JSONObject fields) {
        this.openToken = openToken;
        this.personId = personId;
        this.fields = fields;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject(fields.toString()).put("openToken", openToken).put("id", personId).toString();
    }

    @Override
    protected JSONObject parse(String result) throws ParseException {
        return JsonAnswer.data(result);
    }
}
