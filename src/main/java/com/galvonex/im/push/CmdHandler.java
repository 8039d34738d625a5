package com.galvonex.im.push;

import org.json.JSONObject;

/**
 * Handles one kind of command pushed over the IM connection, the kind named by getCmdName.
 */
public interface CmdHandler {

    String getCmdName();

    void handle(JSONObject data);

    void cancel();
}
