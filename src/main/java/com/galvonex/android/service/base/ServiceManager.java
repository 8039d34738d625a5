package com.galvonex.android.service.base;

/**
 * The same service registry as ServiceLocator, under the name some modules use.
 */
public final class ServiceManager {
    private ServiceManager() {
    }

    public static ServiceLocator getInstance() {
        return ServiceLocator.getInstance();
    }
}
