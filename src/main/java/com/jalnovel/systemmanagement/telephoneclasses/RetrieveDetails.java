package com.jalnovel.systemmanagement.telephoneclasses;

/**
 * This class has getter and setter methods to set the various retrieval criteria
 */

public class RetrieveDetails 
{
    /**
     * transient matters only if instances are serialized. In that case customerNumber,
     * cardDensity, designator, dateSpecify, tenaFeature and terminalNumber are dropped, while
     * dateSince, telephoneType and uextSubType are kept.
     */
    private transient int customerNumber;
    
    /**
     * Dates are kept as text and stored exactly as given, without parsing. Every String field is
     * null until set, and customerNumber is 0.
     */
    private String dateSince;

    private transient String cardDensity;

    private String telephoneType;

    private String uextSubType;

    private transient String designator;

    /**
     * Exposed as getSpecifiedDate/setSpecifiedDate. dateSince is exposed as getSinceDate, and
     * designator as getDesignatorValue.
     */
    private transient String dateSpecify;

    /**
     * Exposed as getTenaValue/setTenaValue, not under the field name.
     */
    private transient String tenaFeature;

    private transient String terminalNumber;

    /**
     * Returns the CustomerNumber
     * 
     * @return Returns the CustomerNumber
     */
    public int getCustomerNumber()
    {
        return customerNumber;
    }

    /**
     * Sets the CustomerNumber
     * 
     * @param customerNumber
     *            The CustomerNumber to set.
     */
    public void setCustomerNumber(int customerNumber)
    {

        this.customerNumber = customerNumber;
    }

    /**
     * Returns the TerminalNumber
     * 
     * @return Returns the TerminalNumber
     */
    public String getTerminalNumber()
    {
        return terminalNumber;
    }

    /**
     * Sets the TerminalNumber
     * 
     * @param terminalNumber
     *            The terminalNumber to set.
     */
    public void setTerminalNumber(String terminalNumber)
    {
        this.terminalNumber = terminalNumber;
    }

    /**
     * Returns the CardDensity
     * 
     * @return Returns the CardDensity
     */
    public String getCardDensity()
    {
        return cardDensity;
    }

    /**
     * Sets the CardDensity
     * 
     * @param cardDensity
     *            The cardDensity to set.
     */
    public void setCardDensity(String cardDensity)
    {
        this.cardDensity = cardDensity;
    }

    /**
     * Returns the TENAValue
     * 
     * @return Returns the TENAValue
     */
    public String getTenaValue()
    {
        return tenaFeature;
    }

    /**
     * Sets the TENAValue
     * 
     * @param tenaFeature
     *            The TENAValue to set.
     */
    public void setTenaValue(String tenaFeature)
    {
        this.tenaFeature = tenaFeature;
    }

    /**
     * Returns the Specified Date
     * 
     * @return Returns the Specified Date.
     */
    public String getSpecifiedDate()
    {
        return dateSpecify;
    }

    /**
     * Sets the Specified Date
     * 
     * @param dateSpecify
     *            The Date to set.
     */
    public void setSpecifiedDate(String dateSpecify)
    {
        this.dateSpecify = dateSpecify;
    }

    /**
     * Returns the DesignatorValue
     * 
     * @return Returns the DesignatorValue.
     */
    public String getDesignatorValue()
    {
        return designator;
    }

    /**
     * Sets the DesignatorValue
     * 
     * @param designator
     *            The DesignatorValue to set.
     */
    public void setDesignatorValue(String designator)
    {
        this.designator = designator;
    }

    /**
     * Returns the TelephoneType
     * 
     * @return Returns the TelephoneType
     */
    public String getTelephoneType()
    {
        return telephoneType;
    }

    /**
     * Sets the TelephoneType
     * 
     * @param telephoneType
     *            The telephoneType to set.
     */
    public void setTelephoneType(String telephoneType)
    {
        this.telephoneType = telephoneType;
    }

    /**
     * Returns the UextSubType
     * 
     * @return Returns the UextSubType
     */
    public String getUextSubType()
    {
        return uextSubType;
    }

    /**
     * Sets the UextSubType
     * 
     * @param uextSubType
     *            The uextSubType to set.
     */
    public void setUextSubType(String uextSubType)
    {
        this.uextSubType = uextSubType;
    }

    /**
     * Returns the SINCE Date
     * 
     * @return Returns the SINCE Date.
     */
    public String getSinceDate()
    {
        return dateSince;
    }

    /**
     * Sets the SINCE Date
     * 
     * @param dateSince
     *            The Date to set.
     */
    public void setSinceDate(String dateSince)
    {
        this.dateSince = dateSince;
    }

}
