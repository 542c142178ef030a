package com.jalnovel.systemmanagement.telephoneclasses;

/**
 * NonPbxField class defines the physical and virtual non Pbx fields of a telephone. Physical fields don't belong to
 * PBX like INSTRUMENT etc. Virtual fields are indicators added to communicate more info about a telecom telephone. The
 * constructors are protected.
 */
public class NonPbxField implements IProperty {
    private final String type;
    private final String mnemonic;
    private String value;
    private int status;

    protected NonPbxField(final String mnemonic, final String value) {
        type = "NonPbxField";
        this.mnemonic = mnemonic;
        this.value = value;
    }

    protected NonPbxField(final NonPbxField nonPbxField) {
        type = "NonPbxField";
        this.mnemonic = nonPbxField.mnemonic;
        this.value = nonPbxField.value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public final String getMnemonic() {
        return mnemonic;
    }

    /**
     * Sets the value and marks the field as changed (32) when it differs from the current one.
     */
    public void setValue(final String value) {
        if (this.value != null) {
            if (!this.value.trim().equals(value.trim())) {
                this.value = value;
                status = 32;
            }
        } else {
            this.value = value;
            status = 32;
        }
    }

    public int getState() {
        return status;
    }

    public void restore() {
    }

}
