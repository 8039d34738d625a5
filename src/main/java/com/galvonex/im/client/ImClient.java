package com.galvonex.im.client;

import android.os.Handler;
import android.os.Looper;

import com.galvonex.im.push.ImConnection;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM connection's client: connected while the account is online, released when done with.
 * While connected it takes the commands the IM server holds for this client (each a command JSON,
 * fetched from "xuntong/ecLite/push/pull.action") and hands each to the push dispatch on the main
 * thread, where the handlers' bus posts belong.
 */
public class ImClient {

    private static final long PULL_INTERVAL_MILLIS = 300;

    private static final ImClient instance = new ImClient();

    private volatile boolean connected;
    private volatile boolean released;
    private Thread receiver;

    public static ImClient getInstance() {
        return instance;
    }

    public synchronized void connect() {
        connected = true;
        released = false;
        if (receiver == null || !receiver.isAlive()) {
            receiver = new Thread(this::receive, "im-connection");
            receiver.setDaemon(true);
            receiver.start();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public void release() {
        connected = false;
        released = true;
    }

    private void receive() {
        while (connected) {
            Response<JSONArray> pulled = RequestManager.getInstance().execute(new PullRequest());
            if (pulled.isSuccess()) {
                for (int i = 0; i < pulled.getResult().length(); i++) {
                    String command = pulled.getResult().optString(i);
                    new Handler(Looper.getMainLooper()).post(() -> ImConnection.getInstance().onReceive(command));
                }
            }
            try {
                Thread.sleep(PULL_INTERVAL_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The commands the server has for this client since the last pull: {"commands": [...]}. */
    private static class PullRequest extends Request<JSONArray> {
        PullRequest() {
            super(0, UrlUtils.buildUrl("xuntong/ecLite/push/pull.action"), null);
        }

        @Override
        protected JSONArray parse(String result) throws ParseException {
            try {
                return new JSONObject(result).getJSONArray("commands");
            } catch (JSONException e) {
                throw new ParseException(e);
            }
        }
    }
}
