/*
 * Checked error from populating the view store on an IOException, or when the file was missing; in
 * that case an empty file is created first and the store is still marked usable.
 */
package com.jalnovel.ems.mgmt.tm.customview;

public class CustomViewReadException extends Exception {

    private static final long serialVersionUID = 8994159572867073963L;

    public CustomViewReadException() {
        super();
    }

    public CustomViewReadException(String message) {
        super(message);
    }

    public CustomViewReadException(Throwable cause) {
        super(cause);
    }

    public CustomViewReadException(String message, Throwable cause) {
        super(message, cause);
    }

}
