package com.jalnovel.systemmanagement.platformabstracter;

/**
 * Thrown when a server setting of this installation is missing or cannot be read.
 */
public class PlatformAbstracterException extends Exception {

    private static final long serialVersionUID = 1L;

    public PlatformAbstracterException(String message) {
        super(message);
    }
}
