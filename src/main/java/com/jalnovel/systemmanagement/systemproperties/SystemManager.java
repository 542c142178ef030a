/*
 * Loads configuration records (customers, number plans, sites and systems) over JDBC and filters
 * most of them through a per-user access check before returning them. A caller must call
 * openConnection first, then setUserGroup and setAppShortName to fix the template and market
 * application, then any getter, and finally closeConnection. Every query shares the single
 * connection in con, and the access check reads the templateID and applicationID fields that the
 * two setters fill. Query failures are caught and their stack traces printed, so getters return an
 * empty or partly filled list, or null for single-record lookups, instead of throwing.
 */
package com.jalnovel.systemmanagement.systemproperties;

import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * <code>SystemManager</code> Class is responsible for getting the configuration
 * data (ie customer,site,system,numberplan data etc) from the database,
 * depending upon the user access rights. This class is where the authorization
 * check is present, which will load and filter the configuration data that a
 * user can see, based upon the access rights for that user.
 * 
 * This class has helper methods like:- - openConnection()
 * closeConnection() setUserGroup() - sets the user template setAppShortName()
 * sets the market application for the user isSystmCanAccess() which is used for
 * checking whether a system is accessible for the user all construct**Object()
 * convenience methods for the corresponding *Configuration classes.
 */

public class SystemManager {

    /**
     * Shared by every query in this class; it is null until openConnection succeeds and again
     * after closeConnection.
     */
    protected Connection con = null;

    /**
     * Template whose Access Rights rows are checked; it stays 1 unless setUserGroup finds a
     * matching Template row.
     */
    private int templateID = 1;
    /**
     * Market application that rules are matched against; -1 makes isSystemAccessible grant
     * everything without querying, and it stays -1 unless setAppShortName finds a matching row.
     */
    private int applicationID = -1;
    /**
     * Written by getPBXSystemConfigurationList() with the site of the last accepted system; it is
     * otherwise unset at -1.
     */
    private int siteIdOfSystem = -1;

    /**
     * Column aliases here are the labels constructSystemObject reads, so renaming an alias
     * requires the same change there. The text ends with "where ", so each caller appends its
     * filter plus the System.SiteID = Site.SiteID join; without the join every System row would
     * pair with every Site row.
     */
    private String systemQueryString = "SELECT System.SiteID as siteID, System.SystemID as systemID, "
            + "System.Type as systemType, System.Name as systemName, System.[Short Name] as "
            + "systemShortName, Site.Name as siteName, System.Address as systemAddress, "
            + "System.City as systemCity, System.State as systemState, System.Country as systemCountry, "
            + "System.Zip as systemZip, System.[Contact Name] as systemContactName, "
            + "System.[Contact Phone] as systemContactPhone, System.[Job Title] as systemJobTitle, "
            + "System.Comments as systemComments, System.[Same As Site] as systemSameAsSite, "
            + "System.[Same As Site Contact] as systemSameAsSiteContact, "
            + "System.[DS Enabled] as systemDSEnabled, System.SyncEnable as systemSyncEnable, "
            + "System.MainID as systemMainID, System.IPAddress as systemIPAddress, System.CabNumber as systemCabNumber, "
            + "System.CutoverDate as systemCutoverDate, System.Machine as systemMachine, "
            + "System.Generic as systemGeneric, System.Release as systemRelease, "
            + "System.Issue as systemIssue, System.Option as systemOption, "
            + "System.MaxSpeed as systemMaxSpeed, System.MaxACD as systemMaxACD, "
            + "System.MLDN as systemMLDN, System.MARP as systemMARP, System.PDTPassword as "
            + "systemPDTPassword, System.isSignalingServerPresent as systemIsSignalingServerPresent, "
            + "System.MSEC as systemMSEC " + "from System,Site where "; // note
                                                                        // the
                                                                        // where
                                                                        // clause
                                                                        // is
                                                                        // added
                                                                        // at
                                                                        // the
                                                                        // time
                                                                        // of
                                                                        // method
                                                                        // call

    // values for systemType
    public static final int MERIDIAN1 = 0;
    /**
     * Only MERIDIAN1, CSE1000, BRANCH_OFFICE and MEDIA_GATEWAYS make up the Type list in the PBX
     * queries; BRANCH_OFFICE alone selects rows in getBranchOfficeList.
     */
    public static final int GENERIC = 2;
    public static final int CSE1000 = 13;
    public static final int BRANCH_OFFICE = 14;
    public static final int MEDIA_GATEWAYS = 15;
    public static final int PRIMARY_SIGNALLING_SERVER = 16;
    public static final int ALTERNATE_SIGNALLING_SERVER = 17;
    public static final int MEDIA_CARD_SYSTEM = 18;

    /**
     * Gets the database connection from ServerConfiguration. Any exception is printed and not
     * rethrown, so the method returns normally even when con is still null; later queries then
     * fail inside their own catch blocks and return empty results.
     */
    public void openConnection() throws SystemException {
        try {
            ServerConfiguration serverConfigObj = new ServerConfiguration();
            con = serverConfigObj.getConnectionToSmpDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting con to null after closing means a second call does nothing; openConnection must run
     * again before further queries.
     */
    public void closeConnection() {
        try {
            if (con != null && !con.equals("")) {
                con.close();
                con = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the template by name with a bound parameter and stores its id in templateID for
     * later access checks.
     */
    public void setUserGroup(String userGroup) {
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            st = con.prepareStatement("select TemplateID from Template where Name = ?");
            st.setString(1, userGroup);
            rs = st.executeQuery();
            // If several Template rows share the name, the last one read wins; if none match,
            // templateID keeps its previous value.
            while (rs.next()) {
                templateID = rs.getInt("TemplateID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Looks up the market application id by short name and stores it in applicationID; if no row
     * matches, applicationID stays -1 and every access check passes.
     */
    public void setAppShortName(String appShortName) {
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            st = con.prepareStatement("select [Market Application ID] from Applications where [Application Short Name] = ?");
            st.setString(1, appShortName);
            rs = st.executeQuery();
            // As in setUserGroup, the last matching row wins.
            while (rs.next()) {
                applicationID = rs.getInt("Market Application ID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Public entry point that passes straight to isSystemAccessible, so the same wildcard rules
     * and the applicationID bypass apply.
     */
    public boolean isSystmCanAccess(int siteid, int systemid) {
        boolean isSitePresent = false;
        isSitePresent = isSystemAccessible(siteid, systemid);
        return isSitePresent;
    }

    /**
     * Decides access by scanning the Access Rights rows of the current template. A row applies
     * when each of its SiteID, SystemID and MarketApplicationID is -1 or equals the requested
     * value, and it grants access only when its "Access Right" column is 2. The database is read
     * on every call, so each list getter issues one extra query per candidate row.
     */
    private boolean isSystemAccessible(int siteid, int systemid) {
        boolean isAccessible = false;
        // No market application set means no filtering at all; no Access Rights query runs in this
        // case.
        if (applicationID == -1) {
            isAccessible = true;
            // Market App is ALL
        } else {
            Statement st = null;
            ResultSet rs = null;
            try {
                st = con.createStatement();
                // templateID is an int field, so the query text contains only a number.
                rs = st.executeQuery("select * from [Access Rights] where TemplateID = " + templateID);
                while (rs.next()) {
                    int rsSiteID = rs.getInt("SiteID");
                    // Example: a row with SiteID -1, SystemID 7 and MarketApplicationID -1 matches
                    // any site for system 7. Callers that pass -1 as siteid, as the customer and
                    // number plan getters do, can only match rows whose SiteID is -1.
                    if (rsSiteID == -1 || rsSiteID == siteid) {
                        int rsSystemID = rs.getInt("SystemID");
                        if (rsSystemID == -1 || rsSystemID == systemid) {
                            int rsAppID = rs.getInt("MarketApplicationID");
                            if (rsAppID == -1 || rsAppID == applicationID) {
                                int access = rs.getInt("Access Right");
                                // A matching row with any other value leaves isAccessible false,
                                // and the scan moves on to later rows.
                                if (access == 2)
                                    isAccessible = true;
                            }
                        }
                    }
                    // The first granting row ends the scan; later rows cannot revoke access.
                    if (isAccessible)
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                        rs = null;
                    }
                    if (st != null) {
                        st.close();
                        st = null;
                    }
                } catch (Exception e) {
                }
            }
        }
        return isAccessible;
    }

    /**
     * Reads the current row without advancing it; every column named here must be present, because
     * callers select * from Customer.
     */
    private Customer constructCustomerObject(ResultSet rs) throws SQLException {
        Customer customer = new Customer(rs.getInt("SystemID"), rs.getInt("CustomerNumber"), rs
                .getString("CustomerName"), rs.getInt("DIGS"), rs.getInt("SCPL"), rs.getInt("CNT"), rs
                .getString("UserId"), rs.getString("Password"), rs.getInt("DLDN"), rs.getInt("MCA"), rs
                .getInt("CPA"), rs.getInt("LRA"), rs.getInt("SBA"), rs.getInt("DBA"), rs.getInt("FCAF"), rs
                .getInt("IMS"), rs.getInt("DNDL"), rs.getInt("AWU"), rs.getInt("UST"), rs.getInt("VASID"), rs
                .getInt("PREO"), rs.getInt("MAIN"), rs.getString("DN0"), rs.getString("DN1"), rs
                .getString("DN2"), rs.getInt("SAMM"), rs.getString("SecureDataPassword"), rs.getInt("ISDN"), rs
                .getInt("FNP"), rs.getString("HLOC"), rs.getInt("DFLT_LANG"), rs.getInt("PcaEnabled"), rs
                .getString("TpDN"), rs.getInt("DefaultScpw"), rs.getString("CNFG"), rs.getInt("MXLN"), rs
                .getBoolean("STAL"), rs.getInt("DFLN"), rs.getBoolean("DES"), rs.getBoolean("RESN"), rs
                .getString("CFWD"), rs.getString("CFNA"), rs.getString("HUNT"), rs.getString("PKUP"), rs
                .getString("XFER"), rs.getString("AAA"), rs.getString("NITC"), rs.getInt("IsCPNDPresent"), rs.getInt("enableBFS"));
        return customer;
    }

    /**
     * Returns all Customer rows ordered by number, with no access check applied.
     */
    public ArrayList getCustomerList() {
        ArrayList customerList = null;
        Statement st = null;
        ResultSet rs = null;
        try {
            customerList = new ArrayList();
            st = con.createStatement();
            rs = st.executeQuery("SELECT * from Customer " + "ORDER BY CustomerNumber");
            while (rs.next()) {
                customerList.add(constructCustomerObject(rs));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
        }
        return customerList;
    }

    /**
     * Returns the first row for this customer number and system that passes the access check, or
     * null when no row exists, none is accessible, or the query fails.
     */
    public Customer getCustomer(int customerNumber, int systemID) {
        Customer customer = null;
        Statement st = null;
        ResultSet rs = null;
        try {
            st = con.createStatement();
            rs = st.executeQuery("select * from Customer where CustomerNumber = " + customerNumber
                    + " and SystemID = " + systemID);
            while (rs.next()) {
                customer = constructCustomerObject(rs);
                // The siteid is passed as -1, so only Access Rights rows with SiteID -1 can grant
                // access here.
                if (isSystemAccessible(-1, customer.getSystemID()))
                    break;
                else
                    customer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
        }
        return customer;
    }

    /**
     * Returns the customers of one system in number order, keeping only rows whose system passes
     * the access check with site -1.
     */
    public ArrayList getCustomerList(int systemID) {
        ArrayList customerList = null;
        Statement st = null;
        ResultSet rs = null;
        try {
            customerList = new ArrayList();
            st = con.createStatement();
            rs = st.executeQuery("SELECT * from Customer where SystemID = " + systemID + " ORDER BY CustomerNumber");
            while (rs.next()) {
                Customer customer = constructCustomerObject(rs);
                if (isSystemAccessible(-1, customer.getSystemID()))
                    customerList.add(customer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
        }
        return customerList;
    }

    /**
     * Builds a NumberPlan from the current row; callers select * from NumberPlan, so these columns
     * must exist there.
     */
    private NumberPlan constructNumberPlanObject(ResultSet rs) throws SQLException {
        NumberPlan numberPlan = new NumberPlan(rs.getInt("SystemID"), rs.getInt("CustomerNumber"), rs
                .getString("Low"), rs.getString("High"), rs.getString("Usage"), rs.getInt("DNType"), rs
                .getInt("RangeType"), rs.getString("Exchange"), rs.getString("SiteCode"));
        return numberPlan;
    }

    /**
     * Returns every number plan whose system passes the access check with site -1, in whatever
     * order the database returns them.
     */
    public ArrayList getNumberPlanList() {
        ArrayList numberPlanList = null;
        Statement st = null;
        ResultSet rs = null;
        
        try {
            numberPlanList = new ArrayList();
            st = con.createStatement();
            rs = st.executeQuery("SELECT * from NumberPlan");
            while (rs.next()) {
                NumberPlan numberPlan = constructNumberPlanObject(rs);
                if (isSystemAccessible(-1, numberPlan.getSystemID()))
                    numberPlanList.add(numberPlan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
        }
        return numberPlanList;
    }

    /**
     * @param systemID
     * @param customerNumber
     * @return The accessible NumberPlans associated with the specified systemID
     *         and customerNumber, ordered by Low.
     */
    public ArrayList getNumberPlanList(int systemID, int customerNumber) {
        ArrayList numberPlanList = null;
        Statement st = null;
        ResultSet rs = null;
        
        try {
            numberPlanList = new ArrayList();
            st = con.createStatement();
            // customerNumber and systemID are ints, so the text built into the query can only be
            // numbers.
            rs = st.executeQuery("SELECT * from NumberPlan where " + "CustomerNumber = " + customerNumber
                    + " and SystemID =" + systemID + " order by Low");
            while (rs.next()) {
                NumberPlan numberPlan = constructNumberPlanObject(rs);
                if (isSystemAccessible(-1, numberPlan.getSystemID()))
                    numberPlanList.add(numberPlan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
        }
        return numberPlanList;
    }

    /**
     * Builds a SiteConfiguration from a Site row; the bracketed multi-word column names are read
     * here by their plain labels.
     */
    private SiteConfiguration constructSiteConfigurationObject(ResultSet rs) throws SQLException {
        SiteConfiguration siteConfig = new SiteConfiguration(rs.getInt("SiteID"), rs.getString("Name"), rs
                .getString("Short Name"), rs.getString("Address"), rs.getString("City"),
                rs.getString("State"), rs.getString("Country"), rs.getString("Zip"), rs
                        .getString("Contact Name"), rs.getString("Contact Phone"), rs.getString("Job Title"),
                rs.getString("Comments"));
        return siteConfig;
    }

    /**
     * @param siteID
     * @return The site configured with the specified siteID or null if none can
     *         be found.
     */
    public SiteConfiguration getSiteConfiguration(int siteID) {
        SiteConfiguration site = null;
        Statement st = null;
        ResultSet rs = null;
        try {
            st = con.createStatement();
            rs = st.executeQuery("select * from Site where SiteID = " + siteID);
            // The return exits on the first row; the finally block still closes rs and st before
            // the value reaches the caller. No access check is applied.
            while (rs.next()) {
                site = constructSiteConfigurationObject(rs);
                return site;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * @param name
     * @return The site configured with the specified name or null if none can
     *         be found.
     */
    public SiteConfiguration getSiteConfiguration(String name) {
        SiteConfiguration site = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try {
            // The name is bound as a parameter, so quotes in it need no escaping; as with the id
            // lookup, only the first match is returned.
            st = con.prepareStatement("select * from Site where Name = ?");
            st.setString(1, name);
            rs = st.executeQuery();
            while (rs.next()) {
                site = constructSiteConfigurationObject(rs);
                return site;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Returns sites in name order, keeping a site only when at least one of its systems passes the
     * access check. A site with no System rows is therefore left out.
     */
    public ArrayList getSiteConfigurationList() {
        ArrayList siteConfigList = null;
        SiteConfiguration siteConfig = null;
        Statement st = null, st1 = null;
        ResultSet rs = null, rs1 = null;
        
        try {
            siteConfigList = new ArrayList();
            st = con.createStatement();
            // A second statement is needed because executing another query on st would close rs
            // while the outer loop is still reading it.
            st1 = con.createStatement();
            rs = st.executeQuery("select * from Site order by Name");
            int siteID;
            while (rs.next()) {
                siteConfig = constructSiteConfigurationObject(rs);
                siteID = siteConfig.getSiteID();
                // Each executeQuery on st1 closes the previous rs1, so only the last one is left
                // for the finally block.
                rs1 = st1.executeQuery("select * from System where SiteID = " + siteID);
                while (rs1.next()) {
                    // The break adds each site at most once, even when several of its systems are
                    // accessible.
                    if (isSystemAccessible(siteID, rs1.getInt("SystemID"))) {
                        siteConfigList.add(siteConfig);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (rs1 != null) {
                    rs1.close();
                }
                if (st1 != null) {
                    st1.close();
                    st1 = null;
                }
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
        }

        return siteConfigList;
    }

    /**
     * Reads the aliased columns produced by systemQueryString, so it only works on result sets
     * from queries built from that string.
     */
    private SystemConfiguration constructSystemObject(ResultSet rs) throws SQLException {
        SystemConfiguration systemConfig = null;
        String siteName = "";
        siteName = rs.getString("siteName");
        systemConfig = new SystemConfiguration(rs.getInt("siteID"), rs.getInt("systemID"),
                rs.getInt("systemType"), rs.getString("systemName"), rs.getString("systemShortName"),
                siteName, rs.getString("systemAddress"), rs.getString("systemCity"),
                rs.getString("systemState"), rs.getString("systemCountry"), rs.getString("systemZip"),
                rs.getString("systemContactName"), rs.getString("systemContactPhone"),
                rs.getString("systemJobTitle"), rs.getString("systemComments"), rs
                        .getBoolean("systemSameAsSite"), rs.getBoolean("systemSameAsSiteContact"), rs
                        .getBoolean("systemDSEnabled"), rs.getInt("systemSyncEnable"), rs
                        .getInt("systemMainID"), rs.getString("systemIPAddress"), rs
                        .getInt("systemCabNumber"), rs.getString("systemCutoverDate"), rs
                        .getInt("systemMachine"), rs.getInt("systemGeneric"), rs.getInt("systemRelease"), rs
                        .getInt("systemIssue"), rs.getString("systemOption"), rs.getInt("systemMaxSpeed"), rs
                        .getInt("systemMaxACD"), rs.getInt("systemMLDN"), rs.getInt("systemMARP"), rs
                        .getString("systemPDTPassword"), rs.getByte("systemIsSignalingServerPresent"), rs
                        .getInt("systemMSEC"));
        return systemConfig;
    }

    /**
     * Returns all systems joined to their sites, in system name order, filtered by the access
     * check with each row's real site and system ids.
     */
    public ArrayList getSystemConfigurationList() {
        ArrayList systemConfigList = null;
        SystemConfiguration systemConfig = null;
        Statement st1 = null;
        ResultSet rs1 = null;
        try {
            systemConfigList = new ArrayList();
            st1 = con.createStatement();
            // The appended text completes the where clause that systemQueryString leaves open.
            rs1 = st1.executeQuery(systemQueryString + "System.SiteID = Site.SiteID order by System.Name");
            while (rs1.next()) {
                systemConfig = constructSystemObject(rs1);
                if (isSystemAccessible(systemConfig.getSiteID(), systemConfig.getSystemID()))
                    systemConfigList.add(systemConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs1 != null) {
                    rs1.close();
                    rs1 = null;
                }
                if (st1 != null) {
                    st1.close();
                    st1 = null;
                }
            } catch (Exception e) {
            }
        }
        return systemConfigList;
    }

    /**
     * Returns the site id of the given system, or 0 when no System row matches or the query fails;
     * no access check is applied.
     */
    public int getSiteIdFromSystemId(int systemId) {
        int siteId = 0;
        ResultSet rsSiteId = null;
        Statement st = null;
        boolean systemFound = false;
        try {
            st = con.createStatement();
            rsSiteId = st.executeQuery("SELECT System.SiteID from System where " + "systemId = " + systemId);
            // The body closes and nulls rsSiteId and st after the first row, so the rsSiteId !=
            // null test ends the loop after one pass; the finally block then finds nothing left to
            // close.
            while (rsSiteId != null && rsSiteId.next() && !systemFound) {
                siteId = rsSiteId.getInt("siteID");
                systemFound = true;
                rsSiteId.close();
                rsSiteId = null;
                st.close();
                st = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rsSiteId != null) {
                    rsSiteId.close();
                }
                if (st != null) {
                    st.close();
                }
            } catch (Exception e) {
            }
        }
        return siteId;
    }

    /**
     * Returns the system with this id if it passes the access check, otherwise null; the join to
     * Site supplies siteName.
     */
    public SystemConfiguration getSystemConfiguration(int systemID) {
        SystemConfiguration systemConfig = null;
        Statement st1 = null;
        ResultSet rs1 = null;
        try {
            st1 = con.createStatement();
            rs1 = st1.executeQuery(systemQueryString + "SystemID = " + systemID
                    + " and System.SiteID = Site.SiteID");
            while (rs1.next()) {
                systemConfig = constructSystemObject(rs1);
                if (isSystemAccessible(systemConfig.getSiteID(), systemConfig.getSystemID()))
                    break;
                else
                    systemConfig = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs1 != null) {
                    rs1.close();
                    rs1 = null;
                }
                if (st1 != null) {
                    st1.close();
                    st1 = null;
                }
            } catch (Exception e) {
            }
        }
        return systemConfig;
    }

    /**
     * Returns accessible systems matching both a system name and a site name. Note that the
     * parameters are bound in the reverse of their order in the signature: sysName first, then
     * siteName.
     */
    public ArrayList getSystemConfigurationList(String siteName, String sysName) {
        ArrayList systemConfigList = null;
        SystemConfiguration systemConfig = null;
        PreparedStatement st1 = null;
        ResultSet rs1 = null;
        try {
            systemConfigList = new ArrayList();
            st1 = con.prepareStatement(systemQueryString + "System.Name = ? and Site.Name = ?"
                    + " and System.SiteID = Site.SiteID" + " order by System.Name");
            st1.setString(1, sysName);
            st1.setString(2, siteName);
            rs1 = st1.executeQuery();
            while (rs1.next()) {
                systemConfig = constructSystemObject(rs1);
                if (isSystemAccessible(systemConfig.getSiteID(), systemConfig.getSystemID()))
                    systemConfigList.add(systemConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs1 != null) {
                    rs1.close();
                    rs1 = null;
                }
                if (st1 != null) {
                    st1.close();
                    st1 = null;
                }
            } catch (Exception e) {
            }
        }
        return systemConfigList;
    }

    /**
     * Returns accessible systems on one site in system name order.
     */
    public ArrayList getSystemConfigurationList(int siteID) {
        ArrayList systemConfigList = null;
        SystemConfiguration systemConfig = null;
        Statement st1 = null;
        ResultSet rs1 = null;
        try {
            systemConfigList = new ArrayList();
            st1 = con.createStatement();
            rs1 = st1.executeQuery(systemQueryString + "System.SiteID = " + siteID
                    + " and System.SiteID = Site.SiteID order by System.Name");
            while (rs1.next()) {
                systemConfig = constructSystemObject(rs1);
                if (isSystemAccessible(systemConfig.getSiteID(), systemConfig.getSystemID()))
                    systemConfigList.add(systemConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs1 != null) {
                    rs1.close();
                    rs1 = null;
                }
                if (st1 != null) {
                    st1.close();
                    st1 = null;
                }
            } catch (Exception e) {
            }
        }
        return systemConfigList;
    }

    public ArrayList getSystemConfigurationList(String siteName) {
        ArrayList systemConfigList = null;
        SystemConfiguration systemConfig = null;
        PreparedStatement st1 = null;
        ResultSet rs1 = null;
        try {
            systemConfigList = new ArrayList();
            // The leading space only doubles the space after "where"; the SQL is unaffected.
            st1 = con.prepareStatement(systemQueryString + " Site.Name = ?"
                    + " and System.SiteID = Site.SiteID order by System.Name");
            st1.setString(1, siteName);
            rs1 = st1.executeQuery();
            while (rs1.next()) {
                systemConfig = constructSystemObject(rs1);
                if (isSystemAccessible(systemConfig.getSiteID(), systemConfig.getSystemID()))
                    systemConfigList.add(systemConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs1 != null) {
                    rs1.close();
                    rs1 = null;
                }
                if (st1 != null) {
                    st1.close();
                    st1 = null;
                }
            } catch (Exception e) {
            }
        }
        return systemConfigList;
    }

    /**
     * Returns accessible systems whose MainID is mainID and whose Type is BRANCH_OFFICE, in name
     * order.
     */
    public ArrayList getBranchOfficeList(int mainID) {
        ArrayList branchOfficeList = null;
        SystemConfiguration systemConfig = null;
        Statement st1 = null;
        ResultSet rs1 = null;
        try {
            branchOfficeList = new ArrayList();
            st1 = con.createStatement();
            // Bare MainID and Type resolve to the System table here.
            rs1 = st1.executeQuery(systemQueryString + "MainID = " + mainID + " and Type = "
                    + BRANCH_OFFICE + " and System.SiteID = Site.SiteID" + " order by System.Name");
            while (rs1.next()) {
                systemConfig = constructSystemObject(rs1);
                if (isSystemAccessible(systemConfig.getSiteID(), systemConfig.getSystemID()))
                    branchOfficeList.add(systemConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs1 != null) {
                    rs1.close();
                    rs1 = null;
                }
                if (st1 != null) {
                    st1.close();
                    st1 = null;
                }
            } catch (Exception e) {
            }
        }
        return branchOfficeList;
    }

    /**
     * Returns accessible systems whose Type is MERIDIAN1, CSE1000, BRANCH_OFFICE or
     * MEDIA_GATEWAYS, in system name order.
     */
    public ArrayList getPBXSystemConfigurationList() {
        ArrayList systemConfigList = null;
        SystemConfiguration systemConfig = null;
        Statement st1 = null;
        ResultSet rs1 = null;
        try {
            systemConfigList = new ArrayList();
            st1 = con.createStatement();
            rs1 = st1.executeQuery(systemQueryString + "System.SiteID = Site.SiteID " + " and Type in ("
                    + MERIDIAN1 + " ," + CSE1000 + " ," + BRANCH_OFFICE + " ," + MEDIA_GATEWAYS
                    + ") order by System.Name");
            while (rs1.next()) {
                systemConfig = constructSystemObject(rs1);
                if (isSystemAccessible(systemConfig.getSiteID(), systemConfig.getSystemID())) {
                    systemConfigList.add(systemConfig);
                    // Only accepted rows update siteIdOfSystem, so after the loop it holds the
                    // site of the last accessible PBX in name order, or its earlier value if none
                    // passed.
                    siteIdOfSystem = systemConfig.getSiteID();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs1 != null) {
                    rs1.close();
                    rs1 = null;
                }
                if (st1 != null) {
                    st1.close();
                    st1 = null;
                }
            } catch (Exception e) {
            }
        }
        return systemConfigList;
    }

    /**
     * The systems whose telephones CndSync links to the directory: the same accessible PBX systems
     * as getPBXSystemConfigurationList().
     */
    public ArrayList getSystemConfigurationListForCNDSync() {
        return getPBXSystemConfigurationList();
    }

    /**
     * Same PBX type filter as the no-argument version, narrowed by system name and site name bound
     * as parameters; sysName is bound first.
     */
    public ArrayList getPBXSystemConfigurationList(String siteName, String sysName) {
        ArrayList systemConfigList = null;
        SystemConfiguration systemConfig = null;
        PreparedStatement st1 = null;
        ResultSet rs1 = null;
        try {
            systemConfigList = new ArrayList();
            st1 = con.prepareStatement(systemQueryString + "System.Name = ? and Site.Name = ?"
                    + " and System.SiteID = Site.SiteID" + " and Type in (" + MERIDIAN1
                    + " ," + CSE1000 + " ," + BRANCH_OFFICE + " ," + MEDIA_GATEWAYS + ")"
                    + " order by System.Name");
            st1.setString(1, sysName);
            st1.setString(2, siteName);
            rs1 = st1.executeQuery();
            while (rs1.next()) {
                systemConfig = constructSystemObject(rs1);
                if (isSystemAccessible(systemConfig.getSiteID(), systemConfig.getSystemID()))
                    systemConfigList.add(systemConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs1 != null) {
                    rs1.close();
                    rs1 = null;
                }
                if (st1 != null) {
                    st1.close();
                    st1 = null;
                }
            } catch (Exception e) {
            }
        }
        return systemConfigList;
    }

    /**
     * PBX-type systems on one site that pass the access check, in system name order.
     */
    public ArrayList getPBXSystemConfigurationList(int siteID) {
        ArrayList systemConfigList = null;
        SystemConfiguration systemConfig = null;
        Statement st1 = null;
        ResultSet rs1 = null;
        try {
            systemConfigList = new ArrayList();
            st1 = con.createStatement();
            rs1 = st1.executeQuery(systemQueryString + "System.SiteID = " + siteID
                    + " and System.SiteID = Site.SiteID" + " and Type in (" + MERIDIAN1 + " ," + CSE1000
                    + " ," + BRANCH_OFFICE + " ," + MEDIA_GATEWAYS + ") order by System.Name");
            while (rs1.next()) {
                systemConfig = constructSystemObject(rs1);
                if (isSystemAccessible(systemConfig.getSiteID(), systemConfig.getSystemID()))
                    systemConfigList.add(systemConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs1 != null) {
                    rs1.close();
                    rs1 = null;
                }
                if (st1 != null) {
                    st1.close();
                    st1 = null;
                }
            } catch (Exception e) {
            }
        }
        return systemConfigList;
    }

    /**
     * Although Exception is declared, every failure is caught and printed inside, so callers
     * receive a list, possibly empty, rather than an exception.
     */
    public ArrayList getPBXSystemConfigurationList(String siteName) throws Exception {
        ArrayList systemConfigList = null;
        SystemConfiguration systemConfig = null;
        PreparedStatement st1 = null;
        ResultSet rs1 = null;
        try {
            systemConfigList = new ArrayList();
            st1 = con.prepareStatement(systemQueryString + " Site.Name = ?"
                    + " and System.SiteID = Site.SiteID" + " and Type in (" + MERIDIAN1 + " ," + CSE1000
                    + " ," + BRANCH_OFFICE + " ," + MEDIA_GATEWAYS + ")" + " order by System.Name");
            st1.setString(1, siteName);
            rs1 = st1.executeQuery();
            while (rs1.next()) {
                systemConfig = constructSystemObject(rs1);
                if (isSystemAccessible(systemConfig.getSiteID(), systemConfig.getSystemID()))
                    systemConfigList.add(systemConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs1 != null) {
                    rs1.close();
                    rs1 = null;
                }
                if (st1 != null) {
                    st1.close();
                    st1 = null;
                }
            } catch (Exception e) {
            }
        }
        return systemConfigList;
    }

}
