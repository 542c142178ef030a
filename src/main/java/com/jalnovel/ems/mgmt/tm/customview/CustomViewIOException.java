/*
 * Unchecked wrapper for failures reading, parsing or writing the custom view XML file, including
 * an unparseable modified timestamp, so manager callers need not declare it.
 */
package com.jalnovel.ems.mgmt.tm.customview;

public class CustomViewIOException extends RuntimeException {

    private static final long serialVersionUID = -1602651486042168611L;

    public CustomViewIOException() {

    }

    public CustomViewIOException(String message) {
        super(message);
    }

    public CustomViewIOException(Throwable cause) {
        super(cause);
    }

    public CustomViewIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
