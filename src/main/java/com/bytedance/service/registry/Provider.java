package com.bytedance.service.registry;

/**
 * Provider is interface for injection.
 */
public interface Provider<T> {
    /**
     * get a instance
     *
     * @return instance
     */
    T get();
}
