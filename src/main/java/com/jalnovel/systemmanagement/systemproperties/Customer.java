/*
 * Holds one customer's settings as read-only values: the constructor copies a subset of its
 * arguments into final fields and the getters return them unchanged. getCDM is the one derived
 * value, a whole-word test on the configuration string.
 */
package com.jalnovel.systemmanagement.systemproperties;

/**
 * One customer of a system, a row of the Customer table.
 */
public class Customer {

    private final int systemID;

    private final int customerNumber;

    private final int digs;

    private final int scpl;

    private final int mca;

    private final int cpa;

    private final int lra;

    private final int dba;

    private final String dn0;

    private final String dn1;

    private final String dn2;

    private final String hloc;

    /**
     * This field is read only by getCDM; no getter returns it as text.
     */
    private final String cnfg;

    private final int mxln;

    /**
     * Only systemID, customerNumber, digs, scpl, mca, cpa, lra, dba, dn0 to dn2, hloc, cnfg and
     * mxln are kept. Every other argument is accepted and dropped, so nothing in this class can
     * return it.
     */
    public Customer(int systemID, int customerNumber, String customerName, int digs, int scpl, int cnt,
            String userId, String password, int dldn, int mca, int cpa, int lra, int sba, int dba, int fcaf, int ims,
            int dndl, int awu, int ust, int vasid, int preo, int main, String dn0, String dn1, String dn2, int samm,
            String secureDataPassword, int isdn, int fnp, String hloc, int dfltLang, int pcaEnabled, String tpDN,
            int defaultScpw, String cnfg, int mxln, boolean stal, int dfln, boolean des, boolean resn, String cfwd,
            String cfna, String hunt, String pkup, String xfer, String aaa, String nitc, int isCPNDPresent,
            int enableBFS) {
        this.systemID = systemID;
        this.customerNumber = customerNumber;
        this.digs = digs;
        this.scpl = scpl;
        this.mca = mca;
        this.cpa = cpa;
        this.lra = lra;
        this.dba = dba;
        this.dn0 = dn0;
        this.dn1 = dn1;
        this.dn2 = dn2;
        this.hloc = hloc;
        this.cnfg = cnfg;
        this.mxln = mxln;
    }

    public int getSystemID() {
        return systemID;
    }

    public int getCustomerNumber() {
        return customerNumber;
    }

    public int getDigs() {
        return digs;
    }

    public int getScpl() {
        return scpl;
    }

    public int getMca() {
        return mca;
    }

    public int getCpa() {
        return cpa;
    }

    public int getLra() {
        return lra;
    }

    public int getDba() {
        return dba;
    }

    public String getDn0() {
        return dn0;
    }

    public String getDn1() {
        return dn1;
    }

    public String getDn2() {
        return dn2;
    }

    public String getHloc() {
        return hloc;
    }

    public int getMxln() {
        return mxln;
    }

    /**
     * @return true when the customer's configuration options (CNFG, a comma or space separated
     *         list) name CDM
     */
    public boolean getCDM() {
        // Commas become spaces and the string is padded with a space at each end, so CDM matches
        // as a whole word anywhere. For example, "ABC,CDM" becomes " ABC CDM " and gives true,
        // while "CDMX" becomes " CDMX " and gives false. The test is case-sensitive, and a null
        // string gives false.
        return cnfg != null && (" " + cnfg.replace(',', ' ') + " ").indexOf(" CDM ") >= 0;
    }
}
