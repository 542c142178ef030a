package com.jalnovel.systemmanagement.telephonemetadata;

/**
 * Thrown when the metadata files cannot be read.
 */
public class MetaDataException extends Exception
{
    private static final long serialVersionUID = 1L;

    public MetaDataException(String message)
    {
        super(message);
    }
}
