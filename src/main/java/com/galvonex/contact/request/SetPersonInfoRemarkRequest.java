/*
 * Posts a person id and a remark as JSON to the setRemark gateway call and hands the listener the
 * answer's success flag.
 */
package com.galvonex.contact.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the remark the user keeps on a person; the answer tells whether it was saved.
 */
public class SetPersonInfoRemarkRequest extends PureJSONRequest<Boolean> {
    private final String personId;
    private final String remark;

    public SetPersonInfoRemarkRequest(String personId, String remark, Response.Listener<Boolean> listener) {
        super(UrlUtils.buildUrl("/gateway/openaccess/person/setRemark"), listener);
        this.personId = personId;
        this.remark = remark;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // org.json's put drops a key whose value is null, so a null remark leaves remark out of
        // the body.
        return new JSONObject().put("personId", personId).put("remark", remark).toString();
    }

    @Override
    protected Boolean parse(String result) throws ParseException {
        try {
            // getBoolean also accepts the strings "true" and "false"; a missing success key
            // becomes a ParseException.
            return new JSONObject(result).getBoolean("success");
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
