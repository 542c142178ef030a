/*
 * Holds one read-only row of eight string columns and hands them to grid code through
 * getAttributeValue, which maps an exact column name to its field.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

import com.freeware.gridtag.IGridData;

/**
 * MatchingDN - the POJO bean for a row of the matching dns table.
 */

public class MatchingDN implements IGridData {

    private final String telephoneType;
    private final String primeDN;
    private final String terminalNumber;
    private final String cls;
    private final String fdn;
    private final String hunt;
    private final String ncos;
    private final String tgar;

    /**
     * Every column starts as an empty string, so a default row gives "" for every name.
     */
    public MatchingDN() {
        telephoneType = "";
        primeDN = "";
        terminalNumber = "";
        cls = "";
        fdn = "";
        hunt = "";
        ncos = "";
        tgar = "";
    }

    /**
     * Arguments are stored as given; a null passed here is what getAttributeValue later returns
     * for that column.
     */
    public MatchingDN(final String telephoneType, final String primeDN, final String terminalNumber, final String cls, final String fdn, final String hunt, final String ncos, final String tgar) {
        this.telephoneType = telephoneType;
        this.primeDN = primeDN;
        this.terminalNumber = terminalNumber;
        this.cls = cls;
        this.fdn = fdn;
        this.hunt = hunt;
        this.ncos = ncos;
        this.tgar = tgar;
    }

    /**
     * Matching is exact and case-sensitive, and an unknown or null name falls through to "".
     * Example: "primeDN" returns primeDN, while "PrimeDN" returns "".
     */
    public String getAttributeValue(final String attributeName) {
        String strResult = "";

        if ("telephoneType".equals(attributeName)) {
            strResult = telephoneType;
        } else if ("primeDN".equals(attributeName)) {
            strResult = primeDN;
        } else if ("terminalNumber".equals(attributeName)) {
            strResult = terminalNumber;
        } else if ("cls".equals(attributeName)) {
            strResult = cls;
        } else if ("fdn".equals(attributeName)) {
            strResult = fdn;
        } else if ("hunt".equals(attributeName)) {
            strResult = hunt;
        } else if ("ncos".equals(attributeName)) {
            strResult = ncos;
        } else if ("tgar".equals(attributeName)) {
            strResult = tgar;
        }

        return strResult;
    }

}
