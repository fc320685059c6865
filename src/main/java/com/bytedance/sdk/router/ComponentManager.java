/*
 * Resolves components by interface class and optional name, returning a cached instance or
 * creating one from the registered class name and handing it to ComponentStore to cache. getAll
 * gathers every registered implementation of one interface.
 */
package com.bytedance.sdk.router;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

class ComponentManager {

    static <T> T get(Class<T> clazz) {
        return getOrCreate(clazz, null);
    }

    /**
     * Synchronized so two threads cannot both create an instance for the same key; instances
     * ComponentStore declines to cache are created anew on each call.
     */
    static synchronized <T> T getOrCreate(Class<T> clazz, String name) {
        //instance from cache map
        T ins = ComponentStore.getInstance(clazz, name);
        if (ins != null) {
            return ins;
        }

        //create instance by class name
        ins = InstanceFactory.create(ComponentStore.getName(clazz, name));
        if (ins == null) {
            return null;
        }

        //put instance to instance map
        ComponentStore.putInstance(clazz, name, ins);
        return ins;
    }


    static <T> List<T> getAll(Class<T> clazz) {
        List<T> ins = new ArrayList<>();
        Map<String, String> names = ComponentStore.getNames(clazz);
        if (names == null || names.isEmpty()) {
            return ins;
        }

        //all registered instances are already cached
        Map<String, Object> instances = ComponentStore.getInstances(clazz);
        // Equal sizes mean every registered name already has a cached instance; otherwise each
        // name goes through getOrCreate, and names that fail to create are skipped.
        if (instances != null && instances.size() == names.size()){
            ins.addAll((Collection<? extends T>) instances.values());
        } else {
            for (String name : names.keySet()) {
                T t = getOrCreate(clazz, name);
                if (t != null) {
                    ins.add(t);
                }
            }
        }

        return ins;
    }

}
