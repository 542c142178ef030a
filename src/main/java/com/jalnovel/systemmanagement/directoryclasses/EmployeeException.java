package com.jalnovel.systemmanagement.directoryclasses;

/**
 * Thrown when the directory server cannot be reached or refuses a search or change.
 */
public class EmployeeException extends Exception {

    private static final long serialVersionUID = 1L;

    public EmployeeException(String message) {
        super(message);
    }
}
