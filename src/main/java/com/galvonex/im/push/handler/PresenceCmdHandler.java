/*
 * Claims the "presence" command name, but its handle and cancel bodies are empty, so payloads for
 * it have no effect.
 */
package com.galvonex.im.push.handler;

import com.galvonex.im.push.CmdHandler;

import org.json.JSONObject;

public class PresenceCmdHandler implements CmdHandler {
    @Override
    public String getCmdName() {
        return "presence";
    }

    @Override
    public void handle(JSONObject data) {

    }

    @Override
    public void cancel() {

    }
}
