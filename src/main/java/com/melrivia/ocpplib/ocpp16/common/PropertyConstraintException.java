package com.melrivia.ocpplib.ocpp16.common;

/**
 * 属性值不符合OCPP约束时由setter抛出。Unchecked, so setters can throw it without a throws clause.
 */
public class PropertyConstraintException extends IllegalArgumentException {

    public PropertyConstraintException(Object value, String message) {
        super("Validation failed: [" + message + "]. Current Value: [" + value + "]");
    }
}
