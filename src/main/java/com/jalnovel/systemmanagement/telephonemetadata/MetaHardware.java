/*
 * Holds one card type as values fixed by the constructor, plus a list of set types that is
 * extended one call at a time. The getters return the stored values and the live list unchanged.
 */
package com.jalnovel.systemmanagement.telephonemetadata;

import java.util.ArrayList;

/**
 * One card type of Hardware.xml: its ports and units, and the set types it takes.
 */
public class MetaHardware
{
    private String mnemonic;

    private String description;

    private int numberOfPorts;

    private int lastVoiceUnit;

    private int firstDataUnit;

    private boolean isFLXASupported;

    private ArrayList applicablePhoneTypes = new ArrayList();

    /**
     * cardDensity is accepted but not stored, so no getter returns it.
     */
    public MetaHardware(String mnemonic, String description, int cardDensity, int numberOfPorts, int lastVoiceUnit,
            int firstDataUnit, boolean isFLXASupported)
    {
        this.mnemonic = mnemonic;
        this.description = description;
        this.numberOfPorts = numberOfPorts;
        this.lastVoiceUnit = lastVoiceUnit;
        this.firstDataUnit = firstDataUnit;
        this.isFLXASupported = isFLXASupported;
    }

    public String getMnemonic()
    {
        return this.mnemonic;
    }

    public String getDescription()
    {
        return this.description;
    }

    public int getNumberOfPorts()
    {
        return this.numberOfPorts;
    }

    public int getLastVoiceUnit()
    {
        return this.lastVoiceUnit;
    }

    public int getFirstDataUnit()
    {
        return this.firstDataUnit;
    }

    public boolean getIsFLXASupported()
    {
        return this.isFLXASupported;
    }

    /**
     * The list starts empty and is returned as it is, so any change a caller makes shows in this
     * card type.
     */
    public ArrayList getApplicablePhoneTypes()
    {
        return this.applicablePhoneTypes;
    }

    /**
     * Appends one set type per call.
     */
    public void setApplicablePhoneTypes(String phoneType)
    {
        // Each call adds an entry, so a repeated set type is kept twice.
        this.applicablePhoneTypes.add(phoneType);
    }
}
