package com.bytedance.sdk.router;

import java.util.List;

/**
 *
 * Router.register(new RouterCallback() {
 *  public void onReady(ComponentRegistry registry){
 *      registry.register(IComponent.class, "Component1", "com.bytedance.Component1");
 *  }
 * });
 *
 * IComponent component = Router.get(IComponent.class);
 */
public class Router {
    /**
     * register class names
     *
     * @param callback receives the registry
     */
    public static void register(RouterCallback callback) {
        // Each call receives a new ComponentRegistry, but all of them write to the static
        // ComponentStore, so registrations from separate calls accumulate.
        callback.onReady(ComponentRegistry.getInstance());
    }

    /**
     * create instance by calling no-arg constructor
     * instances implementing ServiceMarker are cached and returned again
     *
     * @param clazz interface class
     * @param <T>   interface class type
     * @return instance, or null if it can't be created
     */
    public static <T> T get(Class<T> clazz) {
        // Looks up the entry keyed by the interface's simple name, as stored by registerDefault or
        // by register with an empty name.
        return ComponentManager.get(clazz);
    }

    /**
     * create all implementation instances registered in class 'clazz'
     *
     * @param clazz interface class
     * @param <T>   interface class type
     * @return should not null, should not call it frequently, it will create all instance once.
     */
    public static <T> List<T> getAll(Class<T> clazz) {
        return ComponentManager.getAll(clazz);
    }


}
