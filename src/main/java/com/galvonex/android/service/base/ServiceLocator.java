package com.galvonex.android.service.base;

import com.galvonex.app.AppContext;
import com.galvonex.router.ServiceRouter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds a service by name: the provider ServiceRouter loads for that name makes it on first use;
 * null when no provider has the name.
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final Map<String, IYzjService> services = new ConcurrentHashMap<>();

    protected ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public IYzjService getService(String name) {
        IYzjService service = services.get(name);
        if (service != null) {
            return service;
        }
        for (IYzjProvider provider : ServiceRouter.getInstance().loadServices(IYzjProvider.class)) {
            if (name.equals(provider.getServiceName())) {
                service = provider.newService(AppContext.getContext());
                services.put(name, service);
                return service;
            }
        }
        return null;
    }
}
