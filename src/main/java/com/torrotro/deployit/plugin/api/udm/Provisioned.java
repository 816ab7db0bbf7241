/*
 * Deployed of a Provisionable with an int ordinal. Being abstract, its own descriptor has no
 * deployable or container type.
 */
package com.torrotro.deployit.plugin.api.udm;

public abstract class Provisioned<D extends Provisionable, C extends Container> extends Deployed<D, C> {

    private int ordinal;

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }
}
