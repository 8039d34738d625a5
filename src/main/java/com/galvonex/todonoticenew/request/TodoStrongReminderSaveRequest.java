/*
 * Sends the fixed setting name strongRemindSwitch with the given status to the save endpoint, then
 * hands the listener the data's saved flag as the text true or false.
 */
package com.galvonex.todonoticenew.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.request.JsonAnswer;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the urgent to-do strong reminder switch ("on" or "off"); the answer is "true" once saved.
 */
public class TodoStrongReminderSaveRequest extends PureJSONRequest<String> {

    private final String status;

    public TodoStrongReminderSaveRequest(String status, Response.Listener<String> listener) {
        super(UrlUtils.buildUrl("gateway/todo/strongRemind/save"), listener);
        this.status = status;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("name", "strongRemindSwitch").put("status", status).toString();
    }

    @Override
    protected String parse(String result) throws ParseException {
        // A missing saved key reads as false, so the listener gets "false" unless the server says
        // the setting was saved.
        return String.valueOf(JsonAnswer.data(result).optBoolean("saved"));
    }
}
