/*
 * Keeps only the site id of a Site row; the constructor accepts the name, address and contact
 * arguments but stores none of them.
 */
package com.jalnovel.systemmanagement.systemproperties;

/**
 * One row of the Site table.
 */
public class SiteConfiguration {

    private final int siteID;

    public SiteConfiguration(int siteID, String name, String shortName, String address, String city, String state,
            String country, String zip, String contactName, String contactPhone, String jobTitle, String comments) {
        this.siteID = siteID;
    }

    public int getSiteID() {
        return siteID;
    }
}
