package com.dornemex.eas.eclite.message.publicaccount;

import com.dornemex.eas.eclite.support.net.ServerResponse;

/**
 * The answer to PublicSubscribeRequest.
 */
public class PublicSubscribeResponse extends ServerResponse {
}
