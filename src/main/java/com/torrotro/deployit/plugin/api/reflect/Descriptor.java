/*
 * Turns a configuration item class into field-backed property accessors looked up by field name
 * and, for deployed classes, the deployable and container types read from its generic arguments.
 * Type builds one lazily per class and keeps it. DeployedPropertySetter and
 * DeployedArtifactPlaceholdersResolver find properties here by name, TypeCalculator reads the two
 * types, and BasicDeployedGenerator creates items through newInstance.
 */
package com.torrotro.deployit.plugin.api.reflect;

import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;
import com.torrotro.deployit.plugin.api.udm.Deployed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.core.ResolvableType;

/**
 * Describes a type: its properties are the non-static fields of its class and of its superclasses
 * below ConfigurationItem. Only a concrete Deployed class has a deployable and a container type.
 */
public class Descriptor {

    private final Class<?> typeClass;
    private final Map<String, PropertyDescriptor> properties = new LinkedHashMap<>();
    private Type deployableType;
    private Type containerType;

    Descriptor(Class<?> typeClass) {
        this.typeClass = typeClass;
        // Fields are collected from the class itself first and then from each superclass, so with
        // putIfAbsent a subclass field hides a superclass field of the same name, and the
        // LinkedHashMap keeps that subclass-first order for getPropertyDescriptors.
        for (Class<?> c = typeClass; c != null && c != ConfigurationItem.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    properties.putIfAbsent(field.getName(), new PropertyDescriptor(field));
                }
            }
        }
        // Abstract deployed classes such as Provisioned keep both types null, and
        // TypeCalculator.canDeploy answers false for a null deployable type.
        if (Deployed.class.isAssignableFrom(typeClass) && !Modifier.isAbstract(typeClass.getModifiers())) {
            // Viewing the class as its Deployed supertype resolves the arguments even through an
            // intermediate class: for the test's DbProvisioned, argument 0 is Db and argument 1 is
            // Server. Type.valueOf also registers both as known types.
            ResolvableType deployed = ResolvableType.forClass(typeClass).as(Deployed.class);
            deployableType = Type.valueOf(deployed.resolveGeneric(0));
            containerType = Type.valueOf(deployed.resolveGeneric(1));
        }
    }

    public Collection<PropertyDescriptor> getPropertyDescriptors() {
        return properties.values();
    }

    public PropertyDescriptor getPropertyDescriptor(String name) {
        return properties.get(name);
    }

    public Type getDeployableType() {
        return deployableType;
    }

    public Type getContainerType() {
        return containerType;
    }

    @SuppressWarnings("unchecked")
    public <T extends ConfigurationItem> T newInstance(String id) {
        try {
            // getDeclaredConstructor with setAccessible also accepts a non-public no-argument
            // constructor. A class without one fails with IllegalStateException.
            Constructor<?> constructor = typeClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T item = (T) constructor.newInstance();
            // The id is set before the item is returned; BasicDeployedGenerator passes the
            // container id plus a slash plus the deployable name.
            item.setId(id);
            return item;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create an instance of " + typeClass.getName(), e);
        }
    }
}
