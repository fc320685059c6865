package com.bytedance.service.registry;

class ServiceFactory {
    // No factory is available here; callers fall back to the generated proxy.
    static <T> T create(Class<T> clazz) {
            // Always null, so ServiceRegistry.get() always moves on to createProxy.
            return null;
    }
}
