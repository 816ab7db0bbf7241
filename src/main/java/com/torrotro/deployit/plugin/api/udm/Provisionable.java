/*
 * Deployable with a textual cardinality that defaults to "1"; the test sets it to a placeholder
 * such as {{COUNT}}.
 */
package com.torrotro.deployit.plugin.api.udm;

public abstract class Provisionable extends Deployable {

    private String cardinality = "1";

    public String getCardinality() {
        return cardinality;
    }

    public void setCardinality(String cardinality) {
        this.cardinality = cardinality;
    }
}
