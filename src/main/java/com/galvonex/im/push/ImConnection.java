package com.galvonex.im.push;

import com.galvonex.im.client.ImClient;
import com.galvonex.router.ServiceRouter;
import com.melvenix.android.data.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM long connection's push dispatch. Each received command JSON, {"cmd": name, "data": {...}},
 * goes to the CmdHandler whose getCmdName is that name; the handlers are those registered in
 * META-INF/services/com.galvonex.im.push.CmdHandler. Commands are taken only while connected.
 */
public class ImConnection {

    private static final ImConnection instance = new ImConnection();

    private final Map<String, CmdHandler> handlers = new LinkedHashMap<>();

    private ImConnection() {
        for (CmdHandler handler : ServiceRouter.getInstance().loadServices(CmdHandler.class)) {
            handlers.put(handler.getCmdName(), handler);
        }
    }

    public static ImConnection getInstance() {
        return instance;
    }

    public CmdHandler getHandler(String cmdName) {
        return handlers.get(cmdName);
    }

    public void connect() {
        ImClient.getInstance().connect();
    }

    public void disconnect() {
        ImClient.getInstance().disconnect();
    }

    public void reconnect() {
        ImClient.getInstance().disconnect();
        ImClient.getInstance().connect();
    }

    public boolean isConnected() {
        return ImClient.getInstance().isConnected();
    }

    /**
     * One command as received: false when disconnected, unreadable or no handler takes its name.
     */
    public boolean onReceive(String command) {
        try {
            return dispatch(new JSONObject(command));
        } catch (JSONException e) {
            return false;
        }
    }

    public boolean dispatch(JSONObject command) {
        if (!isConnected()) {
            return false;
        }
        CmdHandler handler = handlers.get(command.optString("cmd"));
        if (handler == null) {
            return false;
        }
        JSONObject data = command.optJSONObject("data");
        handler.handle(data == null ? new JSONObject() : data);
        return true;
    }

    public void cancelAll() {
        for (CmdHandler handler : handlers.values()) {
            handler.cancel();
        }
    }

    /**
     * Stores the external groups' members a sync brought, by person id.
     */
    public void saveExtGroupUsers(List<JSONObject> users) {
        for (JSONObject user : users) {
            UserPrefs.getInstance().putString("extGroupUser_" + user.optString("personId"), user.toString());
        }
    }
}
