// Stand-in for the LuckyCat SDK (outside code): its ServiceManager, a registry of services by type, which
// holds the SDK's own services (the LuckyCat service, its browser and wallet, the withdraw popup) from the start.
package com.bytedance.ug.sdk.luckycat.api.utils;

import com.bytedance.ug.sdk.luckycat.api.IBrowserService;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.alralin.nounsdk.proguard.withdraw.PopupService;
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService;
import com.bytedance.ug.sdk.luckycat.impl.LuckyCatServiceStandIn;
import com.bytedance.ug.sdk.luckycat.impl.wallet.WithdrawPopupStandIn;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    static {
        LuckyCatServiceStandIn service = new LuckyCatServiceStandIn();
        INSTANCE.registerService(ILuckyCatService.class, service);
        INSTANCE.registerService(IBrowserService.class, service);
        INSTANCE.registerService(IWalletService.class, service);
        INSTANCE.registerService(PopupService.class, new WithdrawPopupStandIn());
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
