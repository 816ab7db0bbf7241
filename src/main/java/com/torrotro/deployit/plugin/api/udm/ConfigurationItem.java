/*
 * Base of every item: an id path whose last segment is its name, and a Type taken from the runtime
 * class.
 */
package com.torrotro.deployit.plugin.api.udm;

import com.torrotro.deployit.plugin.api.reflect.Type;

public abstract class ConfigurationItem {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The text after the last slash: "Applications/shop/1.0/app" gives "app", and an id with no
     * slash comes back whole.
     */
    public String getName() {
        return id.substring(id.lastIndexOf('/') + 1);
    }

    public Type getType() {
        return Type.valueOf(getClass());
    }
}
