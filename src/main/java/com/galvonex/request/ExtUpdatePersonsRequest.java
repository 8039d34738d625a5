/*
 * Builds one page of a sync of external groups' members. The body sends the time given to the
 * constructor, and parse turns the answer into a Resp. That Resp holds the changed members as raw
 * JSON objects, the answer's updateTime and whether more pages follow.
 */
package com.galvonex.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of external groups' members changed since a time.
 */
public class ExtUpdatePersonsRequest extends PureJSONRequest<ExtUpdatePersonsRequest.Resp> {

    /**
     * Each member stays the server's JSON object. updateTime and more read 0 and false when the
     * answer lacks them, as optLong and optBoolean default.
     */
    public static class Resp {
        public List<JSONObject> list = new ArrayList<>();
        public long updateTime;
        public boolean more;
    }

    private final long lastUpdateTime;

    public ExtUpdatePersonsRequest(long lastUpdateTime, Response.Listener<Resp> listener) {
        super(UrlUtils.buildUrl("xuntong/ecLite/convers/extGroupUpdatePersons.action"), listener);
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("lastUpdateTime", lastUpdateTime).toString();
    }

    @Override
    protected Resp parse(String rawResult) throws ParseException {
        try {
            JSONObject json = new JSONObject(rawResult);
            Resp resp = new Resp();
            resp.updateTime = json.optLong("updateTime");
            resp.more = json.optBoolean("more");
            JSONArray list = json.optJSONArray("list");
            // A missing list leaves resp.list empty instead of failing. An entry that is not an
            // object makes getJSONObject throw, and that ends as a ParseException.
            for (int i = 0; list != null && i < list.length(); i++) {
                resp.list.add(list.getJSONObject(i));
            }
            return resp;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
