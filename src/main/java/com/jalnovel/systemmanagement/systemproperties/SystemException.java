package com.jalnovel.systemmanagement.systemproperties;

/**
 * Thrown when the system configuration cannot be read.
 */
public class SystemException extends Exception {

    private static final long serialVersionUID = 1L;

    public SystemException(String message) {
        super(message);
    }
}
