package com.dornemex.eas.eclite.message.publicaccount;

import com.dornemex.eas.eclite.support.net.EcliteRequest;

/**
 * Subscribes the user to the company's default public accounts.
 */
public class PublicSubscribeRequest extends EcliteRequest {

    @Override
    public String getPath() {
        return "xuntong/ecLite/convers/pubacct/subscribeDefault.action";
    }
}
