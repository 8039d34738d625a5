package com.galvonex.meeting.common.request;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.UUID;

/**
 * A meeting request: the info object goes out as the JSON body, and the answer
 * {"success":..,"data":..,"errorCode":..,"error":..} comes back as data turned into the result
 * type (for String results, the data's JSON text, "" without data). success false fails with
 * errorCode and error; a missing data fails too unless null models are enabled.
 */
public class ObjectJsonRequest<T> extends PureJSONRequest<T> {
    static final Gson GSON = new Gson();

    private final Type resultType;
    private final Object info;
    private boolean enableNullModel;
    private NetworkException serverError;

    protected ObjectJsonRequest(String url, Response.Listener<T> listener, Type resultType, Object info) {
        super(url, listener);
        this.resultType = resultType;
        this.info = info;
    }

    public static <T> ObjectJsonRequest<T> newRequest(String url, Response.Listener<T> listener, Class<T> resultType, Object info) {
        return new ObjectJsonRequest<>(url, listener, resultType, info);
    }

    /** A request whose answer carries no model: success gives the data's text, or "". */
    public static ObjectJsonRequest<String> newEmptyRequest(String url, Response.Listener<String> listener, Object info) {
        return new ObjectJsonRequest<>(url, listener, String.class, info).setEnableNullModel(true);
    }

    public ObjectJsonRequest<T> setEnableNullModel(boolean enable) {
        enableNullModel = enable;
        return this;
    }

    /** Sends it; the answer reaches the listener on the main thread. Returns the id to abort it by. */
    public String send() {
        String id = UUID.randomUUID().toString();
        setTag(id);
        RequestManager.getInstance().send(this);
        return id;
    }

    /** The meeting server knows the caller by its user id, as the other gateway requests send it. */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        if (Me.get().userId != null) {
            headers.put("X-Requested-userId", Me.get().userId);
        }
        return headers;
    }

    @Override
    public String getPureJSON() {
        return info == null ? "{}" : GSON.toJson(info);
    }

    @Override
    protected T parse(String result) throws ParseException {
        try {
            JSONObject answer = new JSONObject(result);
            if (!answer.optBoolean("success")) {
                serverError = new NetworkException(answer.optInt("errorCode"), answer.optString("error"));
                return null;
            }
            Object data = answer.opt("data");
            if (data == null || data == JSONObject.NULL) {
                if (!enableNullModel) {
                    throw new IllegalStateException("no data in " + getUrl());
                }
                // A String result is never null: an answer without data is the empty text.
                @SuppressWarnings("unchecked")
                T empty = resultType == String.class ? (T) "" : null;
                return empty;
            }
            if (resultType == String.class) {
                @SuppressWarnings("unchecked")
                T text = (T) data.toString();
                return text;
            }
            return GSON.fromJson(data.toString(), resultType);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> parsed = super.parseNetworkResponse(response);
        return serverError != null ? Response.error(serverError) : parsed;
    }
}
