package com.jalnovel.systemmanagement.telephonemetadata;

/**
 * One option package condition of a metadata entry: the package number and the state
 * ("Enabled" or "Disabled") the system must have it in.
 */
public class MetaPackage
{
    private int pkgNumber;

    private String state;

    public MetaPackage(int pkgNumber, String state)
    {
        this.pkgNumber = pkgNumber;
        this.state = state;
    }

    public int getPkgNumber()
    {
        return this.pkgNumber;
    }

    public String getState()
    {
        return this.state;
    }
}
