/*
 * Fetches the info of several persons in one call. setParams supplies the open token and the ids
 * as a JSON array string, and getPureJSON sends them as {openToken, ids}. parse maps each entry of
 * the answer's persons array onto a new PersonInfo, in order. setParams has to run before the body
 * is built, since getPureJSON reads only those two fields.
 */
package com.galvonex.request;

import com.dornemex.eas.eclite.model.PersonInfo;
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
 * The info of persons by id (a JSON array of ids), asked with the user's open token.
 */
public class GetPersonInfoRequest extends PureJSONRequest<List<PersonInfo>> {

    private String openToken;
    private String ids;

    public GetPersonInfoRequest(Response.Listener<List<PersonInfo>> listener) {
        super(UrlUtils.buildUrl("gateway/openaccess/person/getPersonInfos"), listener);
    }

    public void setParams(String openToken, String ids) {
        this.openToken = openToken;
        this.ids = ids;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // The ids string is parsed here. A string that is not a JSON array, such as "a,b", throws
        // JSONException when the body is built, not when setParams is called.
        return new JSONObject().put("openToken", openToken).put("ids", new JSONArray(ids)).toString();
    }

    @Override
    protected List<PersonInfo> parse(String result) throws ParseException {
        JSONArray persons = JsonAnswer.data(result).optJSONArray("persons");
        List<PersonInfo> list = new ArrayList<>();
        for (int i = 0; persons != null && i < persons.length(); i++) {
            JSONObject json = persons.optJSONObject(i);
            PersonInfo person = new PersonInfo();
            // A missing id or name becomes an empty string, while every other missing field stays
            // null. The answer's phone goes to defaultPhone and its workStatus to workStatusJson,
            // kept as text.
            person.id = json.optString("id");
            person.name = json.optString("name");
            person.userName = json.optString("userName", null);
            person.photoUrl = json.optString("photoUrl", null);
            person.eName = json.optString("eName", null);
            person.workStatusJson = json.optString("workStatus", null);
            person.department = json.optString("department", null);
            person.defaultPhone = json.optString("phone", null);
            person.email = json.optString("email", null);
            list.add(person);
        }
        return list;
    }
}
