/*
 * Stand-in for the UG service bus (com.ss.android.ug.bus.UgBus): a map from service interface to
 * the instance registered for it; null when nothing is registered.
 */
package com.ss.android.ug.bus;

import java.util.concurrent.ConcurrentHashMap;

public class UgBus {
    private static final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(services.get(clazz));
    }

    /** Registers the service for the interface; null removes it. */
    public static <T> void register(Class<T> clazz, T service) {
        if (service == null) {
            services.remove(clazz);
        } else {
            services.put(clazz, service);
        }
    }
}
