/*
 * Receives a single location request's outcome: a place, or an error code and message. Each comes
 * with the request's sdkType and config.
 */
package com.galvonex.location.listener;

import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;

/**
 * Told the outcome of one location request.
 */
public interface OnceLocationListener {

    void onReceivedOnceLocation(int sdkType, LocationConfig locationConfig, YZJLocation location);

    void onError(int sdkType, LocationConfig locationConfig, int errCode, String errMsg);
}
