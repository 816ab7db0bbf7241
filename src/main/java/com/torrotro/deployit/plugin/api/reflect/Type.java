package com.torrotro.deployit.plugin.api.reflect;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The type of a configuration item: one instance per class. Every type asked for is remembered,
 * which is how plugin types become known.
 */
public final class Type {

    private static final Map<Class<?>, Type> types = new ConcurrentHashMap<>();

    private final Class<?> typeClass;
    private Descriptor descriptor;

    private Type(Class<?> typeClass) {
        this.typeClass = typeClass;
    }

    public static Type valueOf(Class<?> typeClass) {
        return types.computeIfAbsent(typeClass, Type::new);
    }

    public static Collection<Type> getKnownTypes() {
        return types.values();
    }

    public synchronized Descriptor getDescriptor() {
        if (descriptor == null) {
            descriptor = new Descriptor(typeClass);
        }
        return descriptor;
    }

    public boolean instanceOf(Type superType) {
        return superType.typeClass.isAssignableFrom(typeClass);
    }
}
