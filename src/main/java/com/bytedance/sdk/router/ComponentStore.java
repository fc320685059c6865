package com.bytedance.sdk.router;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class ComponentStore {

    /**
     * Maps an interface to its instance names and implementation class names. This is a plain
     * HashMap filled by register calls.
     */
    private static final Map<Class, Map<String, String>> classNames = new HashMap<>();

    /**
     * cache map
     */
    private static final Map<Class, Map<String, Object>> instances = new ConcurrentHashMap<>();

    private static final Set<Object> instanceSet = new HashSet<>();

    /**
     * Register implementation class with null name;
     * Null name means direct call {@link Router#get(Class)}
     *
     * @param clazz registered Class
     * @param name  interface implementation Class name
     */
    static void registerName(Class clazz, String name) {
        putName(clazz, null, name);
    }

    /**
     * register interface and it's implementation name
     *
     * @param type interface Class
     * @param name implementation name, use interface name if it's empty
     * @param className interface implementation Class Name
     */
    static void putName(Class type, String name, String className) {
        Map<String, String> names = classNames.get(type);
        if (names == null) {
            names = new HashMap<>();
            classNames.put(type, names);
        }
        // An empty name becomes the simple name, e.g. IComponent gives "IComponent". So
        // register(type, "", x) and registerDefault(type, x) claim the same key.
        if (TextUtils.isEmpty(name)) {
            name = type.getSimpleName();
        }
        // A duplicate name for the same interface throws instead of overwriting, and the first
        // registration stays.
        if (names.containsKey(name)) {
            throw new RuntimeException(String.format("Component name conflict. Please rename your component to resolve. Interface = %s, Component name = %s",
                    type.getSimpleName(), name));
        }
        names.put(name, className);
    }

    /**
     * get interface implementation name by name
     *
     * @param type to find Class
     * @param name instance name, use interface name if it's empty
     * @return interface implementation class name or null
     */
    static String getName(Class type, String name) {
        Map<String, String> names = classNames.get(type);
        if (names == null) {
            return null;
        }
        return names.get(TextUtils.isEmpty(name) ? type.getSimpleName() : name);
    }

    /**
     * get interface implementation name map
     *
     * @param type tp find interface Class
     * @return implementation name map(instance to class)
     */
    static Map<String, String> getNames(Class type) {
        // Null when nothing was registered for the type.
        return classNames.get(type);
    }

    /**
     * put instance of interface implementation to instance map
     *
     * @param type interface Class
     * @param name implementation name
     * @param ins implementation instance
     */
    static void putInstance(Class type, String name, Object ins) {
        // Only ServiceMarker instances are cached; any other component is created again on every
        // lookup.
        if (!(ins instanceof ServiceMarker)) {
            return;
        }
        Map<String, Object> instanceNames = instances.get(type);
        if (instanceNames == null) {
            instanceNames = new ConcurrentHashMap<>();
            instances.put(type, instanceNames);
        }

        // The key is normalized the same way as in getName, so cache and registration keys match.
        instanceNames.put(TextUtils.isEmpty(name) ? type.getSimpleName() : name, ins);
    }

    /**
     * get interface instance from instance map
     *
     * @param type interface Class
     * @param name instance name
     * @param <T>
     * @return service instance
     */
    static <T> T getInstance(Class type, String name) {
        Map<String, Object> instanceNames = instances.get(type);
        if (instanceNames == null) {
            return null;
        }
        // Null here makes getOrCreate build a new instance.
        Object ins = instanceNames.get(TextUtils.isEmpty(name) ? type.getSimpleName() : name);
        if (ins != null) {
            return (T) ins;
        }
        return null;
    }

    static Map<String, Object> getInstances(Class type){
        return instances.get(type);
    }

}
