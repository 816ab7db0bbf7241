/*
 * Reads and writes one field of an item by reflection and reports whether the field is exactly a
 * String.
 */
package com.torrotro.deployit.plugin.api.reflect;

import java.lang.reflect.Field;

public class PropertyDescriptor {

    private final Field field;

    PropertyDescriptor(Field field) {
        this.field = field;
        // Made accessible once here, so get and set also reach private and package-private fields.
        field.setAccessible(true);
    }

    public String getName() {
        return field.getName();
    }

    /**
     * Only an exact String field counts; DeployedPropertySetter skips every other property.
     */
    public boolean isString() {
        return field.getType() == String.class;
    }

    public Object get(Object item) {
        try {
            return field.get(item);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void set(Object item, Object value) {
        try {
            field.set(item, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
