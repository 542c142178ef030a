package com.jalnovel.systemmanagement.telephonemetadata;

/**
 * One kind of reserved unit of ReservedUnit.xml.
 */
public class MetaReservedUnit
{
    private String mnemonic;

    public MetaReservedUnit(String mnemonic, String description, int storedValue)
    {
        this.mnemonic = mnemonic;
    }

    public String getMnemonic()
    {
        return this.mnemonic;
    }
}
