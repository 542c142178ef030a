package com.jalnovel.systemmanagement.telephoneclasses;

/**
 * One property of a Telephone: a Key, a Feature or a NonPbxField.
 */
public interface IProperty
{
    /**
     * @return "Key", "Feature" or "NonPbxField"
     */
    String getType();

    /**
     * @return the status bits of the property
     */
    int getState();

    /**
     * Puts back the values the property had when it was loaded.
     */
    void restore();
}
