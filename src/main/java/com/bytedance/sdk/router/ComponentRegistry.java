package com.bytedance.sdk.router;

import android.text.TextUtils;

public class ComponentRegistry {

    static ComponentRegistry getInstance(){
        // Not a singleton: every call returns a new object, and all state lives in ComponentStore.
        return new ComponentRegistry();
    }

    private ComponentRegistry(){}

    /**
     * Register interface and it's implementation to ComponentStore
     *
     * @param type Interface Class
     * @param name Implementation instance name
     * @param className Implementation Class name
     */
    public void register(Class type, String name, String className) {
        // A null type or an empty class name is ignored without any error.
        if (type == null || TextUtils.isEmpty(className)) {
            return;
        }
        ComponentStore.putName(type, name, className);
    }

    /**
     * Register with default instance name(the interface's simple name)
     *
     * @param type interface Class
     * @param className Interface implementation Class name
     */
    public void registerDefault(Class type, String className) {
        if (type == null || TextUtils.isEmpty(className)) {
            return;
        }
        // Same as register with a null name, so the key is the interface's simple name.
        ComponentStore.registerName(type, className);
    }
}
