package com.jalnovel.ems.mgmt.tm.util;

/**
 * Exception thrown when the platform could not read meta data
 * 
 */
public class MetaDataReadException extends RuntimeException {
	/**
	 * Fixed so serialized forms stay compatible.
	 */
	private static final long serialVersionUID = -1602651486042168611L;

	public MetaDataReadException() {
		super();
	}

	public MetaDataReadException(final String message) {
		super(message);
	}

	/**
	 * Unchecked, so callers need not declare it. The cause keeps the original parse or I/O
	 * failure.
	 */
	public MetaDataReadException(final Throwable cause) {
		super(cause);
	}

	public MetaDataReadException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
