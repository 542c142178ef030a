package com.jalnovel.ems.mgmt.tm.customview;

/**
 * Checked exception thrown by delete, copy and modify when no view has the given name.
 */
public class ViewNotFoundException extends Exception {

    private static final long serialVersionUID = 4471946062528329146L;

    public ViewNotFoundException() {
    }

    public ViewNotFoundException(String message) {
        super(message);
    }

    public ViewNotFoundException(Throwable cause) {
        super(cause);
    }

    public ViewNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
