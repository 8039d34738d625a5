package com.galvonex.web.debug2;

import java.io.InputStream;
import java.util.Map;

/**
 * Builds an engine's resource response, so the client presenter can answer a request without
 * knowing the engine's types.
 */
public interface WebResponseFactory<R> {
    R createResponse(String contentType, String charset, InputStream inputStream);

    void setResponseHeaders(R response, Map<String, String> header);
}
