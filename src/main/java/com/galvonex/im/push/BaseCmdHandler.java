package com.galvonex.im.push;

import org.json.JSONObject;

/**
 * A handler that treats each pushed command on its own.
 */
public abstract class BaseCmdHandler implements CmdHandler {

    @Override
    public void handle(JSONObject data) {
        realHandSingleMessage(data);
    }

    protected abstract void realHandSingleMessage(JSONObject data);

    @Override
    public void cancel() {
    }
}
