/*
 * Checked error raised when add, copy or a renaming modify targets a name already stored; modify
 * checks this before deleting, so the original view survives.
 */
package com.jalnovel.ems.mgmt.tm.customview;

public class DuplicateViewNameException extends Exception {

    private static final long serialVersionUID = -1847986745697864863L;

    public DuplicateViewNameException() {
    }

    public DuplicateViewNameException(String message) {
        super(message);
    }

    public DuplicateViewNameException(Throwable cause) {
        super(cause);
    }

    public DuplicateViewNameException(String message, Throwable cause) {
        super(message, cause);
    }
}
