package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

/**
 * Sent to the page when the user comes back from a light app.
 */
public class AppBackData {
    public String appId;
}
