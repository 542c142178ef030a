package com.jalnovel.systemmanagement.telephonemetadata;

/**
 * One value a feature field can take, with its label.
 */
public class MetaFieldValue
{
    private String fieldValue;

    private String label;

    public MetaFieldValue()
    {
    }

    public MetaFieldValue(String fieldValue, String label)
    {
        this.fieldValue = fieldValue;
        this.label = label;
    }

    public String getFieldValue()
    {
        return this.fieldValue;
    }

    public String getLabel()
    {
        return this.label;
    }
}
