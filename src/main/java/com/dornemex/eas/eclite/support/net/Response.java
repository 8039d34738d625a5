package com.dornemex.eas.eclite.support.net;

/**
 * The answer NetClient hands back: a server response that reads as a success when its
 * "success" flag was set.
 */
public class Response extends ServerResponse {

    public boolean isSuccess() {
        return isOk();
    }
}
