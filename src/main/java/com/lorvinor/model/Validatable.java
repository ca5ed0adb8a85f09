package com.lorvinor.model;

/**
 * A response model that can tell whether its content is usable.
 */
public interface Validatable {

    boolean isValid();
}
