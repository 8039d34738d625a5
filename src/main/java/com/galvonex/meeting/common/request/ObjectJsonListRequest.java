package com.galvonex.meeting.common.request;

import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A meeting request whose data is a list of the type token's element type.
 */
public class ObjectJsonListRequest<T> extends ObjectJsonRequest<List<T>> {

    public ObjectJsonListRequest(String url, Response.Listener<List<T>> listener, Object info, TypeToken<List<T>> type) {
        super(url, listener, type.getType(), info);
    }

    /** Runs it on the calling thread and returns the outcome (the listener hears it too). */
    public Response<List<T>> post() {
        return RequestManager.getInstance().execute(this);
    }
}
