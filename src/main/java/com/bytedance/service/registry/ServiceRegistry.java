/*
 * Lookup of services keyed by class, held in static maps that every caller in the process shares.
 * get returns a cached instance when there is one. Otherwise it creates one under a lock on the
 * class by trying, in this order, a one-shot provider, ServiceFactory and a generated proxy class.
 * Each created instance is cached and passed once to any listener stored for its class.
 */
package com.bytedance.service.registry;

import java.util.concurrent.ConcurrentHashMap;

/**
 * ServiceRegistry holds all services for this Application.
 */
public class ServiceRegistry {
    private static final ConcurrentHashMap<Class, Object> instances =
            new ConcurrentHashMap<Class, Object>();
    private static final ConcurrentHashMap<Class, OneShotProvider<?>> providers =
            new ConcurrentHashMap<Class, OneShotProvider<?>>();
    private static final ConcurrentHashMap<Class, Listener> listeners =
            new ConcurrentHashMap<Class, Listener>();

    /**
     * The instance is stored before the listener runs, so a listener that calls get for the same
     * class receives it; the listener is then removed, so it fires at most once.
     */
    private static <T> void put(Class<T> clazz, T instance) {
        instances.put(clazz, instance);
        Listener listener = listeners.get(clazz);
        if (listener != null) {
            listener.accept(instance);
            listeners.remove(clazz);
        }
    }

    /**
     * 获取指定类的实例
     *
     * @param clazz 指定类
     * @param <T>   数据类型
     * @return 真实的实例对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clazz) {
        T ins = (T) instances.get(clazz);
        if (ins == null) {
            // Creation runs under the class lock, and instances is checked again inside it, so a
            // thread that waited for the lock takes the instance the first one made.
            synchronized (ServiceRegistry.class) {
                ins = (T) instances.get(clazz);
                if (ins != null) {
                    return ins;
                }
                // 首先使用providers中的对象
                final OneShotProvider<?> oneShotProvider = providers.get(clazz);
                if (oneShotProvider != null) {
                    ins = (T) oneShotProvider.get();
                    // The provider is removed even when it returns null, so it is tried only once
                    // and later calls go straight to the factory and the proxy.
                    providers.remove(clazz);
                    if (ins != null) {
                        put(clazz, ins);
                        return ins;
                    }
                }

                // 其次通过调用Service的factory创建
                ins = ServiceFactory.create(clazz);
                if (ins != null) {
                    put(clazz, ins);
                    return ins;
                }

                // 利用生成的代理类创建对象
                ins = createProxy(clazz);
                if (ins != null) {
                    put(clazz, ins);
                }
            }
        }

        // Null when the provider, the factory and the proxy all fail; nothing is cached in that
        // case, so the next call tries to create the instance again.
        return ins;
    }

    @SuppressWarnings("unchecked")
    private static <T> T createProxy(Class<T> clazz) {
        // For example, com.x.Foo is looked up as com.x.Foo__ServiceProxy. An instance of that
        // class must be a Provider, or null is returned.
        String proxyName = String.format("%s__ServiceProxy", clazz.getName());
        try {
            Class<Provider<?>> newClazz = (Class<Provider<?>>) Class.forName(proxyName);
            Object newProvider = newClazz.newInstance();
            if (newProvider instanceof Provider) {
                return (T) ((Provider) newProvider).get();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return null;
    }
}
