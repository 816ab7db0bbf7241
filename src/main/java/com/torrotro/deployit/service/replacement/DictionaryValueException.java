/*
 * Unchecked error raised when a placeholder key has no dictionary value.
 */
package com.torrotro.deployit.service.replacement;

public class DictionaryValueException extends RuntimeException {

    public DictionaryValueException(String message) {
        super(message);
    }
}
