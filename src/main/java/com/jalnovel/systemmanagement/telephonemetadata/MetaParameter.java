/*
 * Holds one key feature parameter as four values set by the constructor; there are no setters, so
 * they stay as built.
 */
package com.jalnovel.systemmanagement.telephonemetadata;

/**
 * One parameter of a key feature: its number, how it is validated and its prompt.
 */
public class MetaParameter
{
    private int number;

    private String validationType;

    private String validationString;

    private String prompt;

    /**
     * MetaKeyFeature builds these from its setMetaParameters arguments, dropping the picture
     * string and the three flags.
     */
    public MetaParameter(int number, String validationType, String validationString, String prompt)
    {
        this.number = number;
        this.validationType = validationType;
        this.validationString = validationString;
        this.prompt = prompt;
    }

    public int getNumber()
    {
        return this.number;
    }

    public String getValidationType()
    {
        return this.validationType;
    }

    public String getValidationString()
    {
        return this.validationString;
    }

    public String getPrompt()
    {
        return this.prompt;
    }
}
