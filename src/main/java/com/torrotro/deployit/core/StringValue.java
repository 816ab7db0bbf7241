/*
 * Wraps one resolved string; toPublicFacingValue hands back the wrapped text unchanged.
 */
package com.torrotro.deployit.core;

public class StringValue {

    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    public String toPublicFacingValue() {
        return value;
    }
}
