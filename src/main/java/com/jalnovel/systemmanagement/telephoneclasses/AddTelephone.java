/*
 * Inserts new telephones with their fields, features and keys into the database in one
 * transaction, and for main office systems it can also add a linked branch office copy.
 * add(Telephone) wraps one phone in a list for add(ArrayList). add(ArrayList) gives each phone the
 * manager's system id, rejects a TN already in use, assigns the next free telephone id and runs
 * addPhone. addPhone writes the telephone row first, then the admin, feature and key rows, then
 * updates the extension number. Building the telephone row sets isACD, which addPhone reads
 * afterwards, so that order must stay.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

import com.jalnovel.systemmanagement.localization.ResourceBundleManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

public class AddTelephone {
    private final TelephoneManager telephoneManager;
    /**
     * All statements here run on this connection; add(ArrayList) takes it out of auto-commit for
     * the batch and turns auto-commit back on after both commit and rollback.
     */
    private final Connection dbConnection;
    private static final String TELEPHONE_BUNDLE = "com.jalnovel.systemmanagement.telephoneclasses.TelephoneBundle";
    private static final String TELEPHONE_ID = "TELEPHONEID";
    private static final String SYSTEM_ID = "SYSTEMID";
    private static final String LINKED_SYSTEM_ID = "LINKEDSYSTEMID";
    private static final String EMPLOYEE_REFERENCE = "EMPLOYEEREFERENCE";
    /**
     * Reset to false for each phone by getQueryForAddNonPbxField while the telephone row is built,
     * then read by addPhone to choose how the extension number is found; it is set true only when
     * the phone has no PRIMEDN field and its KEY-1 or KEY0 key has the ACD mnemonic.
     */
    private boolean isACD = false;

    /**
     * Static, so the bundle that add(ArrayList) loads for the default locale is shared by every
     * instance; the TN-in-use messages in the branch office and constraint error paths read from
     * it.
     */
    private static ResourceBundle resourceBundle;

    AddTelephone(Connection dbConnection, TelephoneManager telephoneManager) {
        this.dbConnection = dbConnection;
        this.telephoneManager = telephoneManager;
    }

    /**
     * ArrayList.add always returns true, so the list call always runs; the result is the id
     * assigned to this one phone, and any collected error comes back as a TelephoneException.
     */
    public long add(Telephone telephone) throws TelephoneException {
        // Wrap with ArrayList and call add(ArrayList list)
        ArrayList list = new ArrayList();
        // Holds one slot so that index 0 exists; the array is replaced by the one add(list)
        // returns.
        long[] returnValues = new long[1];
        if (list.add(telephone))
            try {
                returnValues = add(list);
            } catch (TelephoneException ex) {
                throw ex;
            }

        return returnValues[0];
    }

    /**
     * Returns the assigned telephone ids in list order, so three phones give a three-element
     * array; the system id is read from the manager once and used for the whole batch.
     */
    public long[] add(ArrayList list) throws TelephoneException {
        Telephone telephone;
        long telephoneId = 0L;
        long[] telephoneIds = new long[list.size()];
        String tn;
        String errorMessages = "";
        int systemId = telephoneManager.getSystemId();
        resourceBundle = ResourceBundleManager.getBundle(TELEPHONE_BUNDLE,
                                                          Locale.getDefault());
        try {
            // With auto-commit off, every statement run on this connection for the batch,
            // including branch office copies, is committed or rolled back together.
            dbConnection.setAutoCommit(false);

            int each = list.size();
            for (int i = 0; i < each; i++) {
                // Get the Telephone object from the list.
                telephone = (Telephone)list.get(i);
                // This call is outside the inner try, so a system id of zero or less aborts the
                // batch and rolls it back at once instead of being collected.
                setSystemIdToTelephone(telephone, systemId);

                // If the phone already exists, then throw an exception with
                // appropriate message.
                Feature feature = (Feature)telephone.getProperty("TN");
                // This lookup is also outside the inner try, so a phone without a TN feature stops
                // the whole batch rather than adding to the collected messages.
                tn = feature.getValue();
                // The inner catch lets the loop go on past a failing phone so that every message
                // is reported; each TN message ends with a comma, so two used TNs give "1001 -
                // <text>,1002 - <text>,".
                try {
                    if (telephoneManager.isUsedTN(tn, systemId)) {
                        throw createNewTelephoneException(tn + " - " +
                                                          resourceBundle.getString("TN_ALREADY_INUSE") +
                                                          ",");
                    }
                    // The id is taken only after the TN check passes and is stored on the phone as
                    // a TELEPHONEID field, which addPhone and every insert helper parse back as a
                    // number.
                    telephoneId = TelephoneManager.getNextAvailableId(dbConnection);

                    // Set the unique telephone ID
                    NonPbxField field = TelephoneManager.createNewNonPbxField(TELEPHONE_ID);
                    field.setValue(String.valueOf(telephoneId));
                    telephone.setProperty(TELEPHONE_ID, field);
                    telephoneIds[i] = telephoneId;
                    addPhone(telephone);

                    // This runs after addPhone because addNonPbxFields may just have set
                    // LINKEDSYSTEMID from BOSYSTEM, and addBranchOfficePhone reads that field.
                    if (telephoneManager.isMainOfficeSystem(systemId)) {
                        addBranchOfficePhone(telephone);
                    }
                } catch (Exception e) {
                    // Collect the errors of all telephones and report them together.
                    errorMessages = errorMessages + e.getMessage();
                }
            }
            // Any collected error is thrown here and the outer catch rolls back, so the statements
            // for phones that succeeded are undone too.
            if (errorMessages != null && !errorMessages.equals(""))
                throw new TelephoneException(errorMessages);
            dbConnection.commit();
            dbConnection.setAutoCommit(true);
            return telephoneIds;
        } catch (Exception e) {
            try {
                // Rollback and the return to auto-commit run on every failure; if either fails it
                // is only printed, and the original message is still thrown.
                dbConnection.rollback();
                dbConnection.setAutoCommit(true);
            } catch (SQLException sqlException) {
                System.out.println("Problem in rolling back Add operation");
            }
            throw new TelephoneException(e.getMessage());
        }
    }

    /**
     * Rejects a system id of zero or less before anything is written; the SYSTEMID field stored
     * here is parsed back by every insert helper.
     */
    private void setSystemIdToTelephone(Telephone telephone,int systemId) throws TelephoneException {
        // Set the given system id to the telephone.
        if (systemId <= 0)
            throw new TelephoneException("System id is required for adding a " +
                                         "telephone..,");
        NonPbxField field = TelephoneManager.createNewNonPbxField(SYSTEM_ID);
        field.setValue(String.valueOf(systemId));
        telephone.setProperty(SYSTEM_ID, field);
    }

    /**
     * Writes one phone from the TELEPHONEID and SYSTEMID fields already on it; both must parse as
     * numbers or the call fails with a TelephoneException.
     */
    private void addPhone(Telephone telephone) throws
                                                   TelephoneException {
        Statement st = null;
        try {
            int systemid = Integer.parseInt(((NonPbxField)telephone.getProperty(SYSTEM_ID)).getValue());
            long telephoneid = Long.parseLong(((NonPbxField)telephone.getProperty(TELEPHONE_ID)).getValue());
            String instCode = "";
            String extNo = "";
            // addNonPbxFields must run first, because it inserts the telephone row that the later
            // rows and the update below refer to, and it sets isACD.
            addNonPbxFields(telephone);
            addAdminFields(telephone);
            addFeatures(telephone);
            addKeys(telephone);
            String primeDnValue;
            // An ACD phone takes its extension from the manager's key DN lookup for this system
            // and telephone id; any other phone uses calculatePrimeDn with argument 2.
            if (isACD)
                primeDnValue = telephoneManager.getKeyDn(systemid, telephoneid);
            else
                primeDnValue = telephoneManager.calculatePrimeDn(telephone, 2);
            // The row inserted above gets its extension number from the chosen prime DN, matched
            // on both system id and telephone id.
            String query = "Update telephone set extensionnumber = '"+escapeLiteral(primeDnValue)+"'where systemid = '"+systemid+"' and telephoneid = '"+telephoneid+"'";
            st = dbConnection.createStatement();
            st.executeUpdate(query);
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        } finally {
            // The statement is closed on success and on failure; a close error is only printed, so
            // it cannot replace the exception already being thrown.
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
                System.out.println("Problem in statement.close().");
            }
        }
    }

    /**
     * Adds the branch office copy only when LINKEDSYSTEMID is present and not zero and both BOTN
     * and BOBUID are non-blank; otherwise it does nothing. A linked id that is not a number, or a
     * missing BOTN or BOBUID field, ends in a TelephoneException.
     */
    private void addBranchOfficePhone(Telephone telephone) throws TelephoneException {
        Telephone telephoneBO = null;
        NonPbxField linkedSystemIdPb = (NonPbxField)telephone.getProperty(LINKED_SYSTEM_ID);

        try {
            if (linkedSystemIdPb != null ) {
                String linkedSystemId = linkedSystemIdPb.getValue();
                int lsI = 0;
                lsI = Integer.parseInt(linkedSystemId);
                String botn = ((NonPbxField)telephone.getProperty("BOTN")).getValue();
                String bobuid = ((NonPbxField)telephone.getProperty("BOBUID")).getValue();

                if (lsI != 0 && !botn.trim().equals("") &&
                    !bobuid.trim().equals("")) {
                    // The branch TN is checked against the linked system, not the main office
                    // system, and its message is marked Branch Office.
                    if (telephoneManager.isUsedTN(botn, lsI))
                        throw new TelephoneException(botn + " - Branch Office " +
                                                     resourceBundle.getString("TN_ALREADY_INUSE") +
                                                     ",");
                    // During an import operation the checks still run, but no copy is added;
                    // passing 1 leaves the copy's SYNCSTATUS as the manager created it.
                    if (!telephoneManager.getIsImportOperation()) {
                        addBranchOfficeTelephone(telephone, 1);
                    }
                }
            }
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        }
    }
    /**
     * Builds the linked-system copy through the manager and inserts it with addPhone, so it gets
     * the same telephone, admin, feature and key rows but no further branch office copy.
     */
    public void addBranchOfficeTelephone(Telephone telephone,int systemInfo) throws TelephoneException {

        try {

            Telephone telephoneBO = telephoneManager.createLinkedSystemTelephone(telephone,
                                                                          systemInfo);
            // Any systemInfo other than 1 marks the copy's SYNCSTATUS as NEW; the copy must carry
            // SYNCSTATUS, EMPLOYEEREFERENCE and PRIMEFOREMPLOYEE fields, or the call fails.
            if(systemInfo != 1){
                NonPbxField npf = (NonPbxField)telephoneBO.getProperty("SYNCSTATUS");
                npf.setValue("NEW");
                telephoneBO.setProperty("SYNCSTATUS",npf);
            }
            NonPbxField empref = (NonPbxField)telephoneBO.getProperty(EMPLOYEE_REFERENCE);
            // The copy loses its employee link and is not prime for an employee, so building its
            // row never calls unPrime, since that needs PRIMEFOREMPLOYEE to be 1.
            empref.setValue("");
            telephoneBO.setProperty(EMPLOYEE_REFERENCE, empref);
            
            NonPbxField primeEmployee = (NonPbxField)telephoneBO.getProperty("PRIMEFOREMPLOYEE");
            primeEmployee.setValue("0");
            telephoneBO.setProperty("PRIMEFOREMPLOYEE", primeEmployee);
            
            addPhone(telephoneBO);
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());            
        }

    }

    /**
     * Inserts the telephone row that getNonPbxFieldsQuery builds; building that query also resets
     * and may set isACD.
     */
    private void addNonPbxFields(Telephone telephone) throws
                                                      TelephoneException {
        String query = "";
        Statement st = null;
        try {
            // Set the linked system id for a main office phone that names a branch office system.
            int systemId = Integer.parseInt(((NonPbxField)telephone.getProperty(SYSTEM_ID)).getValue());
            NonPbxField boSystem = (NonPbxField)telephone.getProperty("BOSYSTEM");
            // The linked system id is set before the query is built, so that the value resolved
            // from BOSYSTEM is already on the phone when its fields are turned into columns.
            if (telephoneManager.isMainOfficeSystem(systemId) && boSystem != null && !boSystem.getValue().trim().equals("")) {
                setLinkedSystemIdToTelephone(boSystem, telephone);
            }
            String queryOne = getNonPbxFieldsQuery(telephone);
            st = dbConnection.createStatement();
            st.executeUpdate(queryOne);
        } catch (Exception e) {
            // If the TN uniqueness constraint fails, report it in the
            // display message format.
            if (e.getMessage() != null && e.getMessage().contains("no_same_tns_for_same_system")) {
                String internalError = "";
                internalError += "* Field: Terminal Number failed" +
                                 " validation#Description:";
                internalError += resourceBundle.getString("TN_ALREADY_INUSE");
                internalError += "#Severity: Error#Error Code: ";
                throw new TelephoneException(internalError);
            } else
                throw new TelephoneException(e.getMessage());
        } finally {
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception qex) {
                System.out.println("Exception in closing the statement");
            }
        }
    }

    /**
     * Stores the linked system id that the manager resolves from the BOSYSTEM value, creating the
     * LINKEDSYSTEMID field when the phone has none.
     */
    private void setLinkedSystemIdToTelephone(NonPbxField boSystem,
                                              Telephone telephone) {
        // Get the linked system id for the given bosystem
        String boSystemId = telephoneManager.getLinkedSystemIdFromBOSystem(boSystem.getValue());
        NonPbxField lsField = (NonPbxField)telephone.getProperty(LINKED_SYSTEM_ID);
        if (lsField == null) {
            lsField = new NonPbxField(LINKED_SYSTEM_ID, boSystemId);
        } else {
            lsField.setValue(boSystemId);
        }
        telephone.setProperty(LINKED_SYSTEM_ID, lsField);
    }

    /**
     * Writes one telephoneadmin row for each NonPbxField whose mnemonic is listed in
     * ADMIN_FIELDS_ARRAY; all the INSERTs are joined with semicolons and sent in a single
     * executeUpdate.
     */
    private void addAdminFields(Telephone telephone) throws TelephoneException {
        Statement st = null;
        String value = "";
        String sqlQuery = "";
        NonPbxField nonPbxField = null;
        String paramValue = null;
        IProperty[] properties = telephone.getPropertyList();
        try {
            long telephoneId = Long.parseLong(((NonPbxField)telephone.getProperty(TELEPHONE_ID)).getValue());
            int systemId = Integer.parseInt(((NonPbxField)telephone.getProperty(SYSTEM_ID)).getValue());
            st = dbConnection.createStatement();
            NonPbxField field = null;
            for (int i = 0; i < properties.length; i++) {
                if ("NonPbxField".equals(properties[i].getType())) {
                    field = (NonPbxField)properties[i];
                    for (int j = 0;
                         j < TelephoneManager.ADMIN_FIELDS_ARRAY.length;
                         j++) {

                        if (field != null &&
                            field.getMnemonic().equals(TelephoneManager.ADMIN_FIELDS_ARRAY[j])) {
                            // Single quotes are doubled so that a value such as O'Neil is stored
                            // as O''Neil inside the SQL literal.
                            value = field.getValue().replaceAll("'", "''");

                            {
                                sqlQuery += " INSERT INTO" +
                                            " telephoneadmin(telephoneid, mnemonic," +
                                            " value, systemid)" + " VALUES(" +
                                            "'" + telephoneId + "'" + "," +
                                            "'" + field.getMnemonic() + "'" +
                                            "," + "'" + value + "'" + "," +
                                            "'" + systemId + "'" + ");";
                            }
                        }
                    }
                }
            }
            st.executeUpdate(sqlQuery);
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        } finally {
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
                System.out.println("Error in closing the statement");
            }
        }
    }

    /**
     * Writes one telephonefeature row for each Feature property, joined into one statement in the
     * same way as addAdminFields.
     */
    private void addFeatures(Telephone telephone) throws TelephoneException {

        Statement st = null;
        int lockOutRestrictioncode = 31;
        String sqlQuery = "";
        IProperty[] properties = telephone.getPropertyList();
        try {
            long telephoneId = Long.parseLong(((NonPbxField)telephone.getProperty(TELEPHONE_ID)).getValue());
            int systemId = Integer.parseInt(((NonPbxField)telephone.getProperty(SYSTEM_ID)).getValue());

            Feature feature = null;
            st = dbConnection.createStatement();
            for (int i = 0; i < properties.length; i++) {
                if ("Feature".equals(properties[i].getType())) {
                    feature = (Feature)properties[i];
                    // flags keeps only the low five bits of the feature state, so a state of 37 is
                    // stored as 37 & 31 = 5.
                    sqlQuery = sqlQuery + " INSERT INTO telephonefeature(" +
                               " telephoneid," + " mnemonic, value, systemid," +
                               " flags )" + " VALUES( " + "'" + telephoneId +
                               "'" + "," + "'" + escapeLiteral(feature.getMnemonic()) + "'" +
                               "," + "'" + escapeLiteral(feature.getValue()) + "'" + "," +
                               "'" + systemId + "'" + "," + "'" +
                               (feature.getState() & lockOutRestrictioncode) +
                               "'" + ");";
                }
            }
            st.executeUpdate(sqlQuery);
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        } finally {
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
                System.out.println("Caught during close of the statement");
            }
        }
    }

    /**
     * Writes each Key property as its own telephonekey row. The CUSTOMER, FNA, MWA and CFTA
     * features must all be present, because their values are read before any key is looked at.
     */
    private void addKeys(Telephone telephone) throws TelephoneException {

        Statement st = null;
        String query = "";
        IProperty[] properties = telephone.getPropertyList();
        try {

            long telephoneId = Long.parseLong(((NonPbxField)telephone.getProperty(TELEPHONE_ID)).getValue());
            int systemId = Integer.parseInt(((NonPbxField)telephone.getProperty(SYSTEM_ID)).getValue());
            // The customer group must parse as an integer; it is passed to the MARP, CPND and VMB
            // updates below.
            int custGroup =
                    Integer.parseInt(((Feature)telephone.getProperty("CUSTOMER")).getValue());

            Feature fnaTheft =
                (Feature)telephone.getProperty("FNA");
            String fnaTheftValue = fnaTheft.getValue(); 
           
            Feature mwa = 
                (Feature)telephone.getProperty("MWA");
            String mwaValue = mwa.getValue();
            
            Feature cftA =
                (Feature)telephone.getProperty("CFTA");
            String cftAValue = cftA.getValue();
          

            Key key;
            st = dbConnection.createStatement();

            for (int i = 0; i < properties.length; i++) {
                if ("Key".equals(properties[i].getType())) {
                    key = (Key)properties[i];

                    /* If the key is null or if it is an empty key or the
                    * key is FDN and the FNATheft feature is FND and the MWA
                    * feature is MWD, or the key is EFD or EHT and the CFTA
                    * feature is CFTD, do not add that key.
                    */
                    if (key == null || key.getMnemonic().equals("NUL") 
                        || (key.getMnemonic().equals("FDN") && 
                            fnaTheftValue.equals("FND") &&
                            mwaValue.equals("MWD"))
                            || (key.getMnemonic().equals("EFD") && cftAValue.equals("CFTD"))
                            || (key.getMnemonic().equals("EHT") && cftAValue.equals("CFTD"))
                        )
                        continue;

                    if (key != null && !key.getMnemonic().equals("NUL")) {
                        // For a MARP DN key the manager resolves the DN from the mnemonic and both
                        // parameters, and fixMarpInfo is given this connection, so its statements
                        // on it belong to the batch transaction.
                        if (key.isMarpDnKey()) {
                            String marpDn =
                                telephoneManager.getDnValue(key.getMnemonic(),
                                                            key.getParameterOne(),
                                                            key.getParameterTwo());
                            key.fixMarpInfo(dbConnection, telephoneId,
                                            systemId, custGroup, marpDn);

                        }
                        // The CPND and VMB updates run before the key row is inserted; each one
                        // does nothing when the key has no such data.
                        updateCpndValue(key, telephone, systemId, custGroup);
                        updateVmbValue(key, telephone, systemId, custGroup);
                       

                        query = getQueryToExecuteForAddKeys(key, telephoneId,
                                                            systemId);
                        // Each key is sent on its own, after its own updates, unlike the joined
                        // admin and feature inserts.
                        st.executeUpdate(query);
                    }
                }
            }
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        } finally {
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
                System.out.println("Problem in closing the statement");
            }
        }
    }
    
    /**
     * Writes the key's VMB data through the manager only for a phone that is not linked to a
     * branch office; any failure is rethrown as a TelephoneException.
     */
    private void updateVmbValue(Key key, Telephone telephone, int systemId,
                                int custumerGroup) throws TelephoneException {
        VMB vmb = null;

        try {
            vmb = key.getVmb();
            if (vmb != null) {
                if (!telephoneManager.isBranchOfficeLinked(telephone)) {
                    telephoneManager.updateVmb(custumerGroup, systemId,vmb);
                } 
            }
        }catch(Exception te) {
            throw new TelephoneException(te.getMessage());
        }
    }
    /**
     * For a key with CPND data the sync status is always recalculated, but the CPND is written
     * only when the phone is not linked to a branch office.
     */
    private void updateCpndValue(Key key, Telephone telephone, int systemId,
                                 int custumerGroup) throws TelephoneException {
        CPND cpnd = null;

        try {
            cpnd = key.getCpnd();
            if (cpnd != null) {
                telephoneManager.calculateCpndSyncstatus(cpnd);
                if (!telephoneManager.isBranchOfficeLinked(telephone)) {
                    telephoneManager.updateCpnd(custumerGroup, systemId, cpnd,
                                                false);
                } 
            }
        } catch (Exception te) {
            throw new TelephoneException(te.getMessage());
        }
    }

    /**
     * parameter1 and parameter2 are added to both the column list and the value list only when
     * they are non-empty, in the same order, so the two lists stay aligned. For example,
     * parameterOne 5 with an empty parameterTwo gives columns "...mnemonic, parameter1,marp,..."
     * and values "...,'5','<marp>',...".
     */
    private String getQueryToExecuteForAddKeys(Key key, long telephoneId,
                                         int systemId) {
        String query = null;
        query = " INSERT INTO telephonekey(telephoneid,keynumber,mnemonic,";
        if (key.getParameterOne() != null &&
            !"".equals(key.getParameterOne())) {
            query = query + " parameter1,";

        }
        if (key.getParameterTwo() != null &&
            !"".equals(key.getParameterTwo()))
            query = query + " parameter2,";
        query = query + "marp," +
                " curmarptelephoneid, curmarpkeynumber,anientry," +
                " curanientry,incadence,curincadence,outcadence," +
                " curoutcadence, systemid, flags)" + " VALUES(";
        query = query + "'" + telephoneId + "'" + ",'" + escapeLiteral(key.getNumber()) + "'";
        query = query + "," + "'" + escapeLiteral(key.getMnemonic()) + "'" + ",";

        if (key.getParameterOne() != null &&
            !"".equals(key.getParameterOne()))
            query = query + "'" + escapeLiteral(key.getParameterOne()) + "'" + ",";
        if (key.getParameterTwo() != null &&
            !"".equals(key.getParameterTwo()))
            query = query + "'" + escapeLiteral(key.getParameterTwo()) + "'" + ",";
        // The DNRI and DNRO values and their current values fill the incadence and outcadence
        // columns, and flags again keeps state & 31.
        query = query + "'" + escapeLiteral(key.getMarp()) + "'" + "," +
                "'" + escapeLiteral(key.getCurMarpTelephoneId()) + "'" + "," +
                "'" + escapeLiteral(key.getCurMarpKeyNumber()) + "'" + "," + "'" +
                escapeLiteral(key.getAniEntry()) + "'" + "," + "'" + escapeLiteral(key.getCurAniEntry()) + "'" + "," +
                "'" + escapeLiteral(key.getDNRI()) + "'" + "," + "'" + escapeLiteral(key.getCurDNRI()) + "'" + "," +
                "'" + escapeLiteral(key.getDNRO()) + "'" + "," + "'" + escapeLiteral(key.getCurDNRO()) + "'" + "," +
                "'" + systemId + "'" + "," +
                "'" + (key.getState() & 31) + "'" + ")";
        return query;
    }

    /**
     * Builds parallel column and value lists from each NonPbxField whose mnemonic is in
     * TELEPHONE_TABLE_FIELDS_ARRAY, using the lowercased mnemonic as the column name. It then
     * passes them to getQueryForAddNonPbxField for the prime DN, TN, customer and description
     * columns.
     */
    private String getNonPbxFieldsQuery(Telephone telephone) throws
                                                             TelephoneException {
        String query = "";
        String telephoneFields = "";
        String telephoneValues = "";
        String primeForEmployee = "0";
        String employeeReference = null;
        String value = "";
        boolean firstFieldToBeAdded = true;
        IProperty[] properties = telephone.getPropertyList();
        NonPbxField nonPbxField = null;
        Locale locale = Locale.getDefault();
        try {
            for (int i = 0; i < properties.length; i++) {
                if ("NonPbxField".equals(properties[i].getType())) {
                    nonPbxField = (NonPbxField)properties[i];
                    for (int j = 0;
                         j < TelephoneManager.TELEPHONE_TABLE_FIELDS_ARRAY.length;
                         j++) {
                        String mnemonic = nonPbxField.getMnemonic();
                        if (mnemonic != null &&
                            mnemonic.equals(TelephoneManager.TELEPHONE_TABLE_FIELDS_ARRAY[j])) {
                            // Both values carry over from field to field, so once PRIMEFOREMPLOYEE
                            // is 1 and an EMPLOYEEREFERENCE has been seen, in either order, the
                            // manager unprimes that reference; the check repeats on every later
                            // matched field.
                            primeForEmployee = getPrimeForEmployee(nonPbxField, primeForEmployee);
                            employeeReference = getEmployeeReference(nonPbxField, employeeReference);

                            if (employeeReference != null && primeForEmployee.equals("1")) {
                                telephoneManager.unPrime(employeeReference);
                            }
                            // Only the first column has no leading comma; a null value is written
                            // as the text null in quotes, 'null', both here and through
                            // escapeLiteral below.
                            if (firstFieldToBeAdded) {
                                telephoneFields +=  mnemonic.toLowerCase(locale);
                                telephoneValues += "'";
                                if (nonPbxField.getValue() != null) {
                                    String value1 = 
                                        nonPbxField.getValue().replaceAll("'",
                                                                          "''");
                                    telephoneValues += value1 + "'";
                                } else
                                    telephoneValues +=
                                            nonPbxField.getValue() + "'";

                                firstFieldToBeAdded = false;
                            } else {
                                telephoneFields +=  "," + mnemonic.toLowerCase(locale);
                                // After the first value, telephoneValues always holds a quote, so
                                // a later EMPLOYEEREFERENCE takes this branch, which also doubles
                                // quotes.
                                if (mnemonic.equals(EMPLOYEE_REFERENCE) && telephoneValues.contains("'")){
                                    telephoneValues += "," + "'" +nonPbxField.getValue().replace("'", "''") + "'";
                                }
                                else {
                                    telephoneValues +=
                                            "," + "'" + escapeLiteral(nonPbxField.getValue()) +
                                            "'";
                                }
                            }
                        }
                    }
                }
            }

            // Any failure, including one from unPrime, comes out as a TelephoneException carrying
            // the same message.
            query =
                    getQueryForAddNonPbxField(telephone, telephoneFields, telephoneValues);
            return query;
        }  catch (Exception e){
           throw new TelephoneException(e.getMessage());
        }
    }

    /**
     * Returns this field's value when it is PRIMEFOREMPLOYEE, otherwise the value passed in, so
     * the latest seen value carries through the loop.
     */
    private String getPrimeForEmployee(NonPbxField nonPbxField, String str) {
          if ("PRIMEFOREMPLOYEE".equals(nonPbxField.getMnemonic())) {
              str = nonPbxField.getValue();
          }
          return str;
    }

    /**
     * Returns the quote-doubled value when this field is EMPLOYEEREFERENCE, otherwise the
     * reference passed in.
     */
    private String getEmployeeReference(NonPbxField nonPbxField, String employeeRef) {
          if(nonPbxField.getMnemonic().equals(EMPLOYEE_REFERENCE)) {
              employeeRef = nonPbxField.getValue().replaceAll("'", "''");
          }
          return employeeRef;
    }

    /**
     * Appends the prime DN, TN, customer and description columns to the given lists, wraps them in
     * the telephone INSERT and decides isACD. CUSTOMER, when present, must be an integer, and an
     * INSTRUMENT field is required.
     */
    private String getQueryForAddNonPbxField(Telephone telephone, String tFields,
                                             String tvalues) {
        String query = "";
        String tn = "";
        int customerGroup = 0;
        String des = "";
        String primeDn = "";
        String instrument = "";
        String telephoneFields = tFields;
        String telephoneValues = tvalues;
        // Reset for every phone so that an earlier ACD phone does not carry over to the next one.
        isACD = false;
        
        Feature tnFeature = (Feature)telephone.getProperty("TN");
        if (tnFeature != null) {
            tn = tnFeature.getValue();
        }
        Feature customer =
            (Feature)telephone.getProperty("CUSTOMER");
        if (customer != null) {
            customerGroup = Integer.parseInt(customer.getValue());
        }
        
        Feature desFeature =
            (Feature)telephone.getProperty("DES");
        if (desFeature != null) {
            des = desFeature.getValue();
        }
        NonPbxField primeDnPb =(NonPbxField)telephone.getProperty("PRIMEDN");
        
        // A primedn column is added only when no PRIMEDN field exists, using KEY-1 or else KEY0;
        // its value stays empty unless that key is a prime DN key, while an ACD mnemonic sets
        // isACD either way.
        if(primeDnPb ==null){
            Key key = (Key)telephone.getProperty("KEY-1");
            if (key == null)
                key = (Key)telephone.getProperty("KEY0");

            if (key != null){
                if (key.isPrimeDnKey())
                    primeDn = telephoneManager.calculatePrimeDn(telephone, 2);
             if(key.getMnemonic().equals("ACD"))
                isACD = true;
            }
           telephoneFields +=  "," + "primedn";
           telephoneValues +=  "," + "'" + escapeLiteral(primeDn) + "'";
            
        }
        

        // For instrument PORT with an empty TN, customer 3 and description D, the values end
        // ",null,'3','D'"; otherwise the TN is quoted, as in ",'1001','3','D'".
        telephoneFields +=   "," + " tn" + ",";
        telephoneFields += " customer" + "," + " des";

        // DCS and PORT instruments without a TN get a null tn column.
        if (("DCS".equals(((NonPbxField)telephone.getProperty("INSTRUMENT")).getValue()) ||
             "PORT".equals(((NonPbxField)telephone.getProperty("INSTRUMENT")).getValue())) &&
            "".equals(tn))
            telephoneValues += ",null," + "'" + customerGroup + "'" + "," +"'" + escapeLiteral(des) + "'";        
        else 
            telephoneValues += "," + "'" + escapeLiteral(tn) + "'" + "," + "'" + customerGroup + "'" + "," +"'" + escapeLiteral(des) + "'";
        query = " INSERT INTO telephone(" + telephoneFields + ")" +
                " VALUES ( " + telephoneValues + ")";
        return query;
    }


    /**
     * add(ArrayList) throws this inside its inner try, so the message is collected with the other
     * phones' errors.
     */
    private TelephoneException createNewTelephoneException(String message) {
        return new TelephoneException(message);
    }

    /**
     * Turns any value into text with its single quotes doubled; null becomes the text null.
     */
    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
    
}
