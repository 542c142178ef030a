package com.jalnovel.systemmanagement.templateclasses;

/**
 * A template property that is not sent to the switch, such as the phone type.
 */
public class NonPbxField {

    private final String value;

    public NonPbxField(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
