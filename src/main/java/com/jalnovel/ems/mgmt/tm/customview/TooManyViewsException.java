/*
 * Checked error raised by add once 25 views are stored, which copy passes on; modify turns it into
 * IllegalStateException instead.
 */
package com.jalnovel.ems.mgmt.tm.customview;

public class TooManyViewsException extends Exception {

    private static final long serialVersionUID = 164454096100138058L;

    public TooManyViewsException() {
    }

    public TooManyViewsException(String message) {
        super(message);
    }

    public TooManyViewsException(Throwable cause) {
        super(cause);
    }

    public TooManyViewsException(String message, Throwable cause) {
        super(message, cause);
    }

}
