package com.galvonex.location;

import com.galvonex.location.data.config.LocationConfig;
import com.galvonex.location.listener.OnceLocationListener;

/**
 * Stands in for the location manager over the map vendors' location SDKs (1 and 2), which are not
 * served: no SDK is present (type 0), and a request is answered with an error.
 */
public class YzjLocationManager {

    private static final YzjLocationManager instance = new YzjLocationManager();

    public static YzjLocationManager getInstance() {
        return instance;
    }

    public static int getSdkType() {
        return 0;
    }

    public void requestOnceLocation(OnceLocationListener listener) {
        listener.onError(getSdkType(), new LocationConfig(), -1, "no location SDK");
    }
}
