package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.request.HybridResponse;

/**
 * Answers of a hybrid request: success, failure with a code, or a message sent on the way.
 */
public interface HybridCallback {

    void onFail(int code, String message, HybridResponse response);

    void onSuccess(HybridResponse response);

    void onMessage(String message, HybridMessage response);
}
