/*
 * Sends the setting name as {"name": name} to the strong-reminder query endpoint, then wraps the
 * status from the answer's data in a StrongReminderResult for the listener.
 */
package com.galvonex.todonoticenew.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.request.JsonAnswer;
import com.galvonex.todonoticenew.data.StrongReminderResult;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a to-do reminder setting by its name ("strongRemindSwitch": the urgent strong reminder).
 */
public class TodoStrongReminderQueryRequest extends PureJSONRequest<StrongReminderResult> {

    private final String name;

    public TodoStrongReminderQueryRequest(String name, Response.Listener<StrongReminderResult> listener) {
        super(UrlUtils.buildUrl("gateway/todo/strongRemind/query"), listener);
        this.name = name;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("name", name).toString();
    }

    @Override
    protected StrongReminderResult parse(String result) throws ParseException {
        // The null fallback keeps a missing status apart from on and off.
        return new StrongReminderResult(JsonAnswer.data(result).optString("status", null));
    }
}
