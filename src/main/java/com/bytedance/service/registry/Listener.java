package com.bytedance.service.registry;

/**
 * Listener is a interface for event register.
 */
public interface Listener<T> {
    /**
     * call for service init
     * @param service service instance
     */
    public void accept(T service);
}
