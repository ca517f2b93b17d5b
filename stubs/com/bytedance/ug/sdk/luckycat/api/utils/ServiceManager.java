// Stand-in for the LuckyCat SDK (outside code): its ServiceManager, a registry of services by type, which
// holds the SDK's own service (the LuckyCat service and its browser) from the start.
package com.bytedance.ug.sdk.luckycat.api.utils;

import com.bytedance.ug.sdk.luckycat.api.IBrowserService;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.impl.LuckyCatServiceStandIn;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    static {
        LuckyCatServiceStandIn service = new LuckyCatServiceStandIn();
        INSTANCE.registerService(ILuckyCatService.class, service);
        INSTANCE.registerService(IBrowserService.class, service);
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /** Registers the implementation of a service type, replacing an earlier one. */
    public <T> void registerService(Class<T> type, T impl) {
        services.put(type, impl);
    }

    /** The registered implementation, or null when none is registered. */
    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
