package com.galvonex.android.service.base;

import android.content.Context;

/**
 * Provides the service of its name; providers are registered for ServiceRouter in
 * META-INF/services/com.galvonex.android.service.base.IYzjProvider.
 */
public interface IYzjProvider<T extends IYzjService> extends IProguard {
    T newService(Context context);

    String getServiceName();

    void applyOptions(Context context);
}
