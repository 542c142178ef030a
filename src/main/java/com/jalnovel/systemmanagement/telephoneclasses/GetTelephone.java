/*
 * Loads telephone rows through a JDBC connection into Telephone objects, and decides whether a
 * directory number is shared by keys of more than one phone in a system. get and getcpnd run a
 * query and pass each row to createTelephone. createTelephone copies every column named in
 * TelephoneManager.TELEPHONE_TABLE_FIELDS_ARRAY into NonPbxField properties, adds main-office,
 * branch-office and, when LDAP is connected, employee fields, then lets the TelephoneManager
 * populate features, keys and admin fields. isMultipleAppearenceDn counts matching key rows per
 * owning TN and hands that result set to isDNUsed. Every query here closes its own statement and
 * result set.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

import com.jalnovel.systemmanagement.directoryclasses.Employee;
import com.jalnovel.systemmanagement.directoryclasses.EmployeeManager;
import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;
import com.jalnovel.systemmanagement.systemproperties.SystemException;
import com.jalnovel.systemmanagement.systemproperties.SystemManager;
import com.jalnovel.systemmanagement.telephonevalidator.ValidateHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * This class is given Access to Telephone
 */
public class GetTelephone {

    /**
     * Supplies the field-name list, NonPbxField construction, cached lookup maps and the feature,
     * key and admin population that every row goes through.
     */
    private final TelephoneManager telephoneManager;
    /**
     * Shared by every query in this class and never closed here, so its lifetime belongs to
     * whoever passed it in.
     */
    private final Connection dbConnection;

    /**
     * Package-private, so instances are created only from this package; both arguments are stored
     * as given.
     */
    GetTelephone(Connection dbConnection, TelephoneManager telephoneManager) {
        this.dbConnection = dbConnection;
        this.telephoneManager = telephoneManager;
    }

    /**
     * This method returns the Telephone object
     *
     * @param sWhere, a single clause
     * @return ArrayList of Telephone objects
     * @throws TelephoneException
     */
    public ArrayList get(String sWhere,
        EmployeeManager employeeManager) throws TelephoneException {

        Connection dbConn = null;
        Statement stmt = null;
        ResultSet rst = null;
        ResultSet rstGroup = null;

        ArrayList arrayList = new ArrayList();

        try {
            // sWhere is appended after WHERE verbatim, so it must be a complete condition such as
            // "SYSTEMID = 3"; an empty string makes the query fail, and that SQLException surfaces
            // as a TelephoneException.
            String query = " SELECT * FROM telephone WHERE " + sWhere;

            stmt = dbConnection.createStatement();
            rst = stmt.executeQuery(query);
            // Each row becomes one Telephone in result order; a query with no rows returns an
            // empty list, not null.
            while (rst.next()) {
                Telephone telephone = createTelephone(rst, employeeManager);
                arrayList.add(telephone);
            }

        } catch (Exception ex) {
            // A failure anywhere, including inside createTelephone partway through the loop,
            // discards the rows built so far and keeps only the message text.
            throw new TelephoneException(ex.getMessage());
        } finally {
            // The result set is closed before its statement; errors while closing are printed and
            // swallowed so they neither replace the return value nor hide the exception from the
            // try block.
            try {
            	if (rst != null) {
                    rst.close();
                    rst = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ex) {
                System.out.println("Error closing statement.");
            }
        }
        return arrayList;
    }

    /**
     * Same flow as get, but reads cpndname and appends sWhere directly after the table name, so
     * the caller must include the WHERE keyword or pass an empty string to read every row. Rows
     * still go through createTelephone, so cpndname must expose every column in
     * TELEPHONE_TABLE_FIELDS_ARRAY.
     */
    public ArrayList getcpnd(String sWhere,
            EmployeeManager employeeManager) throws TelephoneException {

            Connection dbConn = null;
            Statement stmt = null;
            ResultSet rst = null;

            ArrayList arrayList = new ArrayList();

            try {
                String query = " SELECT * FROM cpndname " + sWhere;

                stmt = dbConnection.createStatement();
                rst = stmt.executeQuery(query);
                while (rst.next()) {
                    Telephone telephone = createTelephone(rst, employeeManager);
                    arrayList.add(telephone);
                }

            } catch (Exception ex) {
            	// As in get, rows already built are dropped and only the message of the failure is
            	// kept.
            	throw new TelephoneException(ex.getMessage());
            } finally {
                try {
                	if (rst != null) {
                        rst.close();
                        rst = null;
                    }
                    if (stmt != null) {
                        stmt.close();
                        stmt = null;
                    }
                } catch (Exception ex) {
                    System.out.println("Problem closing statement.");
                }
            }
            return arrayList;
        }

    /**
     * create telephone from resultset.
     *
     * @param rst
     * @return Telephone object
     * @throws TelephoneException
     */
    private Telephone createTelephone(ResultSet rst,
        EmployeeManager employeeManager) throws TelephoneException {

        Connection dbConn = null;
        Statement stmtSyncStatus = null;
        ResultSet rstSyncstatus = null;
        String syncStatus = "";
        try {
            Telephone telephone = new Telephone();
            // Each listed column is read by name, so a column missing from the result set fails
            // the whole row; a null column value is handed to createNonPbxFieldObject unchanged.
            for (int i = 0; i < TelephoneManager.TELEPHONE_TABLE_FIELDS_ARRAY.length; i++) {
                String value =
                    rst.getString(TelephoneManager.TELEPHONE_TABLE_FIELDS_ARRAY[i]);
                NonPbxField nonPbxField =
                    telephoneManager.createNonPbxFieldObject(TelephoneManager.TELEPHONE_TABLE_FIELDS_ARRAY[i],
                        value);
                telephone.setProperty(TelephoneManager.TELEPHONE_TABLE_FIELDS_ARRAY[i],
                    nonPbxField);
            }

            // SYSTEMID must have been loaded by the loop above and hold digits; a non-numeric
            // value makes parseInt throw, which is rethrown below as a TelephoneException.
            int systemId =
                Integer.parseInt(((NonPbxField)telephone.getProperty("SYSTEMID")).getValue());

            // Main-office phones get the ORIGINAL* copies and branch-office lookups before
            // BOSYSTEM is derived from LINKEDSYSTEMID.
            if (telephoneManager.isMainOfficeSystem(systemId))
                addNewFieldsToMainOffice(telephone);

            // BOSYSTEM and the employee fields are set before populateFeatures, populateKeys and
            // populateAdminFields run, so they are already on the telephone by then.
            setBoPropertyToTelephone(telephone);

            // Without an LDAP connection the three employee fields are not set at all, not even to
            // their blank defaults.
            if (telephoneManager.getIsLdapConnected())
                setEmployeePropertyToTelephone(telephone, employeeManager);

            telephoneManager.populateFeatures(telephone);
            telephoneManager.populateKeys(telephone);
            telephoneManager.populateAdminFields(telephone);

            return telephone;
        } catch (Exception ex) {
            throw new TelephoneException(ex.getMessage());
        }
    }

    /**
     * This private method given access to set non pbx field objects.
     *
     * @param Telephone object
     */
    private void setBoPropertyToTelephone(Telephone telephone) {
        // The single-space default remains whenever there is no LINKEDSYSTEMID, it is zero or
        // negative, or the map has no entry for it.
        NonPbxField boField = new NonPbxField("BOSYSTEM", " ");
        NonPbxField linkedSystemId =
            (NonPbxField)telephone.getProperty("LINKEDSYSTEMID");
        if (linkedSystemId != null) {
            String linkedsystemId = linkedSystemId.getValue();
            // A non-numeric LINKEDSYSTEMID makes parseInt throw an unchecked exception, which
            // createTelephone turns into a TelephoneException; values such as "0" or "-1" keep the
            // default.
            if (linkedsystemId != null &&
                Integer.parseInt(linkedsystemId) > 0) {
                // Keyed by the linked system id as a string, for example "12"; the manager's
                // cached map is used and populateSystemIdBOMap builds one only when the manager
                // has none yet.
                TreeMap systemIdBOMap =
                    telephoneManager.getSystemIdBranchOfficeMap();
                if (systemIdBOMap == null)
                    systemIdBOMap = telephoneManager.populateSystemIdBOMap();
                if (systemIdBOMap.get(linkedsystemId) != null) {
                    String boValue = (String)systemIdBOMap.get(linkedsystemId);
                    boField = new NonPbxField("BOSYSTEM", boValue);
                }
            }
        }
        // BOSYSTEM is set on every telephone, either to the branch-office value or to a single
        // space.
        telephone.setProperty("BOSYSTEM", boField);
    }

    /**
     * This private method given access to set non pbx employee
     * field objects.
     *
     * @param Telephone object
     * @throws TelephoneException
     */
    private void setEmployeePropertyToTelephone(Telephone telephone,
        EmployeeManager employeeManager) throws TelephoneException {
        ArrayList employeeArray = null;
        Employee employee;
        // Single spaces are the values kept when the lookup is skipped, finds nobody or returns
        // null attributes.
        NonPbxField firstName = new NonPbxField("EMPLOYEEFIRSTNAME", " ");
        NonPbxField lastName = new NonPbxField("EMPLOYEELASTNAME", " ");
        NonPbxField department = new NonPbxField("DEPARTMENT", " ");
        NonPbxField employeeField =
            (NonPbxField)telephone.getProperty("EMPLOYEEREFERENCE");
        // The lookup uses EMPLOYEEREFERENCE as the cn value; a missing or null reference skips the
        // directory call entirely.
        if (employeeField != null && employeeField.getValue() != null) {
            String employeeCN = employeeField.getValue();
            try {
                employeeArray =
                        employeeManager.get("cn", employeeCN, 1);
                if (employeeArray != null && employeeArray.size() > 0) {
                    // Only the first employee in the returned list is used.
                    employee = (Employee)employeeArray.get(0);
                    // employee objects contains all attributes of the search keys.
                    String fName = employee.getFirstName();
                    // Null attributes are replaced by a single space so each employee field always
                    // holds a non-null value.
                    if (fName == null)
                        fName = " ";
                    String lName = employee.getLastName();
                    if (lName == null)
                        lName = " ";
                    String dept = employee.getDepartment();
                    if (dept == null)
                        dept = " ";
                    firstName = new NonPbxField("EMPLOYEEFIRSTNAME", fName);
                    lastName = new NonPbxField("EMPLOYEELASTNAME", lName);
                    department = new NonPbxField("DEPARTMENT", dept);
                }
            } catch (Exception ex) {
                // A directory failure aborts building this telephone rather than falling back to
                // the blank defaults.
                throw new TelephoneException(ex.getMessage());
            }
        }
        // All three fields are written on every call, so the defaults overwrite any earlier values
        // when no employee is found.
        telephone.setProperty("EMPLOYEEFIRSTNAME", firstName);
        telephone.setProperty("EMPLOYEELASTNAME", lastName);
        telephone.setProperty("DEPARTMENT", department);
    }

    /**
     * This private method given access to add new fields to telephone
     * object if it belongs to main office system. Added fields are,
     * Original Linked System Id, Original Bo DN, Original Bo Bui DId,
     * SiteSystemName of Branch Office and Sync Status of Branch office.
     */
    private void addNewFieldsToMainOffice(Telephone telephone) throws TelephoneException {
        NonPbxField originalLinkedSystemId;
        NonPbxField originalBoDn;
        NonPbxField OriginalBouiDId;
        NonPbxField sitesystemNameOfBO;
        NonPbxField syncStatusOfBO;
        String linkedSystemId = "";
        String sitesystemName = "";
        int syncStatus = 0;
        String syncStatusStr = null;
        try {
            // LINKEDSYSTEMID is read with no null check; a missing or non-numeric value throws and
            // the catch below turns it into a TelephoneException for the whole row.
            linkedSystemId =
                    ((NonPbxField)telephone.getProperty("LINKEDSYSTEMID")).getValue();
            int systemid = Integer.parseInt(linkedSystemId);
            // Stored after a round trip through int, so a value of "007" is saved as "7".
            originalLinkedSystemId =
                    new NonPbxField("ORIGINALLINKEDSYSTEMID", String.valueOf(systemid));
            telephone.setProperty("ORIGINALLINKEDSYSTEMID",originalLinkedSystemId);

            // BOTN and BOBUID are copied unchanged into ORIGINALBOTN and ORIGINALBOBUID, leaving
            // the originals in place alongside them.
            String boDn = ((NonPbxField)telephone.getProperty("BOTN")).getValue();
            originalBoDn = new NonPbxField("ORIGINALBOTN", boDn);
            telephone.setProperty("ORIGINALBOTN",originalBoDn);

            String boBuiDId = ((NonPbxField)telephone.getProperty("BOBUID")).getValue();
            OriginalBouiDId = new NonPbxField("ORIGINALBOBUID", boBuiDId);
            telephone.setProperty("ORIGINALBOBUID",OriginalBouiDId);

            // A linked id of 0 skips both the site-name and the sync-status lookups, leaving
            // SITESYSTEMNAMEBO and SYNCSTATUSOFBO unset.
            if(systemid != 0){
                sitesystemName = getBranchOfficeSiteSystem(systemid);
                // An empty name means no configuration was found for the linked system, and the
                // property is then left unset.
                if(!"".equals(sitesystemName)){
                    sitesystemNameOfBO=new NonPbxField("SITESYSTEMNAMEBO",sitesystemName);
                    telephone.setProperty("SITESYSTEMNAMEBO", sitesystemNameOfBO);
                }
                // Only an empty BOTN skips the sync lookup; any other value, null included, is
                // passed on.
                if(!"".equals(boDn)){
                    setSyncStatusForBoSets(telephone,systemid,boDn);
                }
            }

        } catch (Exception ex) {
            throw new TelephoneException(ex.getMessage());
        }
    }

    /**
     * this method is used to set the sync status in the phones.
     * @param telephoneObj
     * @param linkedSystemId
     * @param boDn
     */
    private void setSyncStatusForBoSets(Telephone telephoneObj, int linkedSystemId, String boDn)
            throws TelephoneException {
        ResultSet rstBoDnSyncStatus = null;
        PreparedStatement stmtBoDnSyncStatus = null;
        String syncStatusOfBo = null;
        NonPbxField syncStatusOfBO;
        try{
            // The system id is embedded from an int, while the branch-office TN is bound as a
            // parameter.
            StringBuilder queryBuffer=new StringBuilder(" SELECT SYNCSTATUS FROM telephone ");
            queryBuffer.append("WHERE SYSTEMID = '");
            queryBuffer.append(linkedSystemId);
            queryBuffer.append("'");
            queryBuffer.append(" AND TN = ?");

            stmtBoDnSyncStatus = dbConnection.prepareStatement(queryBuffer.toString());
            stmtBoDnSyncStatus.setString(1, boDn);
            rstBoDnSyncStatus = stmtBoDnSyncStatus.executeQuery();

            // If several rows match, each overwrites the previous one, so the last row's
            // SYNCSTATUS wins; no matching row leaves SYNCSTATUSOFBO unset.
            while (rstBoDnSyncStatus.next()) {
                syncStatusOfBo = rstBoDnSyncStatus.getString("SYNCSTATUS");
                // set the sync status for the field SYNCSTATUSOFBO
                syncStatusOfBO=telephoneManager.createNonPbxFieldObject("SYNCSTATUSOFBO", syncStatusOfBo);
                telephoneObj.setProperty("SYNCSTATUSOFBO", syncStatusOfBO);
            }
        }catch(Exception exp){
            throw new TelephoneException(exp.getMessage());
        }finally{
            try{

                // Closing follows the same order as elsewhere: result set first, then statement,
                // with close errors only printed.
                if (rstBoDnSyncStatus != null) {
                    rstBoDnSyncStatus.close();
                    rstBoDnSyncStatus = null;
                }

                if (stmtBoDnSyncStatus != null) {
                    stmtBoDnSyncStatus.close();
                    stmtBoDnSyncStatus = null;
                }
            }catch(Exception e){
                System.out.println("Exception in statement close.");
            }
        }
    }

    /**
     * This method given access to return String which contains SiteName and SystemName.
     * @int linkedSystemId,linked SystemId of the telephone object.
     * @return String, contains site system name.
     */
    private String getBranchOfficeSiteSystem(int linkedSystemId) throws SystemException{
        // Uses its own SystemManager connection, opened and closed per call, not dbConnection. For
        // a configuration with site "North" and system "PBX1" it returns "North-PBX1"; with no
        // configuration it returns "". Since systemid starts at 0, a linkedSystemId of 0 returns
        // "" without connecting.
        SystemConfiguration sysConfig;
        String sitesystemName = "";
        int systemid = 0;
        SystemManager sysManager = null;
        if (linkedSystemId != systemid) {
            try{
                systemid = linkedSystemId;
                sysManager = new SystemManager();
                sysManager.openConnection();
                sysConfig = sysManager.getSystemConfiguration(systemid);
                if (sysConfig != null) {
                    StringBuffer sitesystemNameBuff = new StringBuffer(sysConfig.getSiteName());
                    sitesystemNameBuff.append("-");
                    sitesystemNameBuff.append(sysConfig.getSystemName());
                    sitesystemName = sitesystemNameBuff.toString();
                } else if (!"".equals(sitesystemName))
                    sitesystemName = "";

            }finally{
                // Runs whether getSystemConfiguration succeeds or throws, so each call's
                // connection is closed before returning.
                sysManager.closeConnection();
            }
        }
        return sitesystemName;
    }

    /**
     * This method returns boolean value to flag whether the directory number
     * is being used by more than one keys and the phones are in the same system
     * @param Telephone objects, key which is to be validated and systemid.
     * @return boolean value, to flag whether the DN used in multiple keys and in the same system.
     * @throws TelephoneException
     */
    public boolean isMultipleAppearenceDn(Telephone telephoneObj, Key key, String tn, int systemId)
            throws TelephoneException {
        // Returns true when the key's first parameter, a directory number, already appears on
        // DN-type keys in the given system in a way that counts as a multiple appearance for this
        // telephone; the decision itself is made by isDNUsed.
        PreparedStatement stmt = null;
        ResultSet rst = null;
        String query;
        int dnCount =0;

        // Groups by owning TN, so each row holds how many matching keys one telephone has. For
        // example, DN 4000 on two keys of TN A and one key of TN B in the system gives the rows
        // (2, A) and (1, B).
        query = "SELECT count(telephoneKeyObject.telephoneid) as dnCount, telephoneObject.tn FROM telephonekey telephoneKeyObject " +
                "INNER JOIN telephone telephoneObject on telephoneObject.telephoneid = telephoneKeyObject.telephoneid " +
                "WHERE telephoneKeyObject.systemid = " + systemId + " AND telephoneKeyObject.parameter1 = ?" +
                " AND telephoneKeyObject.mnemonic IN ('ACD','SCR','SCN','MCR','MCN','PVR','PVN','DN')" + " group by telephoneObject.tn";

        try {
            stmt = dbConnection.prepareStatement(query);
            stmt.setString(1, key.getParameterOne());
            rst = stmt.executeQuery();

            // isDNUsed consumes the whole result set before the finally block closes it.
            return isDNUsed(rst, telephoneObj, key, tn);

        } catch (Exception ex) {
            throw new TelephoneException(ex.getMessage());
        } finally {
            try {
                if (rst != null) {
                    rst.close();
                    rst = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ex) {
                System.out.println("Exception in closing statement.");
            }
        }
    }

    /**
     * This private method is given access to get for finding whether the DN is used or not
     * @param key, key which is to be validated,
     * @param telephone object,
     * @param TN which is to validated.
     * @return boolean value to flag whether the DN used in multiple keys and in the same system.
     * @throws SQLException
     */
    private boolean isDNUsed(ResultSet rst, Telephone telephoneObj, Key key,String tn)throws SQLException{
        // Sums the per-TN counts into one total and notes whether any row belongs to tn. Worked
        // cases: (1, tn) gives false; (1, other) defers to the keys on telephoneObj; (2, other)
        // gives true; (1, tn) plus (1, other) totals 2 with own DN, so false; any total above 2
        // gives true; no rows leaves false.
        int dnCount=0;
        boolean isDNUsed = false;
        String dnTN=null;
        boolean isOwnDN=false;
        while(rst.next()){
            dnCount=dnCount + rst.getInt("dnCount");
            dnTN=rst.getString("tn");
            // isOwnDN becomes true as soon as any row's TN equals the tn being validated.
            if(dnTN.equals(tn))
                isOwnDN=true;
            else if(rst.getInt("dnCount") == 2 && dnTN.equals(tn))
                isOwnDN = true;
        }
        // With exactly one stored key that belongs to another phone, the DN still counts as used
        // if this telephone's own unsaved keys also carry it.
        if(dnCount==1){
            if(isOwnDN){
                isDNUsed = false;
            }else{
                isDNUsed = isDNUsedConfiguredOnAnyotherDn(telephoneObj, key);
            }
        }else if(dnCount==2){
            if(isOwnDN){
                isDNUsed =false;
            }else{
                isDNUsed = true;
            }
        }else if(dnCount>2){
            isDNUsed = true;
        }

        return isDNUsed;
    }

    /**
     * This private method checks if the dn is used or not in the telephone key objects
     * @param key, telephone object.
     * @return boolean value, to flag whether the DN used in multiple keys and in the same system.
     */
    private boolean isDNUsedConfiguredOnAnyotherDn(Telephone telephoneObj, Key key){
        // Scans telephoneObj's property list for Key entries carrying the same first parameter. A
        // null key skips the loop and returns false, as does an empty property list. For example,
        // an SCR key with parameter 4000 on the telephone and a key with parameter 4000 gives
        // true.
        boolean isDNUsed=false;
        IProperty[] arrKeys;
        Key keyObj=null;
        int i=0;

        arrKeys = telephoneObj.getPropertyList();

        for(i=0; (key != null && i<arrKeys.length); i++){
            if(arrKeys[i] != null && "Key".equals(arrKeys[i].getType())){
                keyObj = (Key)arrKeys[i];
                // Mnemonics are checked against SCR, SCN, MCR, MCN, PVR, PVN and ACD; unlike the
                // SQL list, DN is not included, and the loop keeps going after a match.
                if(keyObj != null && ValidateHelper.isStringMatches(keyObj.getMnemonic(),"SCR,SCN,MCR,MCN,PVR,PVN,ACD")&& keyObj.getParameterOne().equals(key.getParameterOne()))
                    isDNUsed=true;
            }
        }
        return isDNUsed;
    }

}
