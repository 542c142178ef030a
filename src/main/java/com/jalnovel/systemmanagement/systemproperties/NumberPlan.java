/*
 * Holds one number range of a customer as read-only values that the constructor sets once; the
 * getters return them unchanged.
 */
package com.jalnovel.systemmanagement.systemproperties;

/**
 * One range of directory numbers of a customer, a row of the NumberPlan table.
 */
public class NumberPlan {

    private final int systemID;

    private final int customerNumber;

    /**
     * The bounds are kept as text exactly as given, so any leading zeros are not lost.
     */
    private final String low;

    private final String high;

    private final int dnType;

    /** 2 is an exchange range. */
    private final int rangeType;

    private final String exchange;

    private final String siteCode;

    /**
     * The usage argument is accepted but not stored.
     */
    public NumberPlan(int systemID, int customerNumber, String low, String high, String usage, int dnType,
            int rangeType, String exchange, String siteCode) {
        this.systemID = systemID;
        this.customerNumber = customerNumber;
        this.low = low;
        this.high = high;
        this.dnType = dnType;
        this.rangeType = rangeType;
        this.exchange = exchange;
        this.siteCode = siteCode;
    }

    public int getSystemID() {
        return systemID;
    }

    public int getCustomerNumber() {
        return customerNumber;
    }

    public String getLow() {
        return low;
    }

    public String getHigh() {
        return high;
    }

    public int getDnType() {
        return dnType;
    }

    public int getRangeType() {
        return rangeType;
    }

    public String getExchange() {
        return exchange;
    }

    /**
     * The getter is spelt getSitecode while the field is siteCode, and callers must use this
     * spelling.
     */
    public String getSitecode() {
        return siteCode;
    }
}
