package com.jalnovel.systemmanagement.hardwareclasses;

/**
 * Thrown when the hardware inventory cannot be read.
 */
public class HardwareException extends Exception {

    private static final long serialVersionUID = 1L;

    public HardwareException(String message) {
        super(message);
    }
}
