package com.bytedance.service.registry;

/**
 * OneShotProvider is interface for injection.
 *
 */
public interface OneShotProvider<T> {
    /**
     * get a instance
     *
     * @return instance
     */
    T get();
}
