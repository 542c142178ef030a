/*
 * Reads a telephone's features, keys and admin fields from database tables into its property map.
 * Each populate method first parses TELEPHONEID and SYSTEMID from the telephone's properties, so
 * those must already be set; populateKeys also needs CUSTOMER and INSTRUMENT. For each key row it
 * works out a directory number, looks up the matching CPND name and voice mailbox through the
 * private helpers, and builds the Key with the shared NewObjectCreator. Any exception in a
 * populate or lookup method is rethrown as TelephoneException with only its message, and result
 * sets and statements are closed in finally blocks.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

import com.jalnovel.systemmanagement.telephonemetadata.MetaDataManager;
import com.jalnovel.systemmanagement.telephonemetadata.MetaSetType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * The PopulateTelephone class is responsible for populating keys, features and admin fields of a telephone from the
 * telephone database.
 * 
 * The constructor is package protected.
 */

public class PopulateTelephone {

    /**
     * Supplied by the caller and never opened or closed in this class, so the caller owns its
     * lifetime.
     */
    private final Connection dbConnection;

    /**
     * Instance factory used for every object built from a row; its key method marks keys as loaded
     * from the database.
     */
    private final NewObjectCreator objectCreator = new NewObjectCreator();

    /**
     * The constructor.
     */

    PopulateTelephone(final Connection connection) {
        dbConnection = connection;
    }

    /**
     * Populates all the features in the telephone properties.
     */

    public void populateFeatures(final Telephone telephone) throws TelephoneException {
        Statement stmt = null;
        ResultSet rs = null;
        String query = null;

        try {
            // Properties are cast to NonPbxField and parsed, so a non-numeric value or a property
            // of another type throws, and the catch below turns that into TelephoneException.
            long telephoneId = Long.parseLong(((NonPbxField) telephone.getProperty("TELEPHONEID")).getValue());
            int systemId = Integer.parseInt(((NonPbxField) telephone.getProperty("SYSTEMID")).getValue());
            // The ids are already parsed numbers, so only numeric literals are concatenated into
            // the query text.
            query = " SELECT mnemonic, value, curvalue, lastupdatedby, lastupdatedon, flags " + " FROM telephonefeature WHERE telephoneid = " + telephoneId
                    + " AND systemid = " + systemId;

            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery(query);

            // Each row becomes one Feature property keyed by its mnemonic, carrying the flags
            // exactly as stored.
            while (rs.next()) {
                String mnemonic = rs.getString("mnemonic");
                String value = rs.getString("value");
                String curValue = rs.getString("curvalue");
                String lastUpdatedBy = rs.getString("lastupdatedby");
                String lastUpdatedOn = rs.getString("lastupdatedon");
                int flags = rs.getInt("flags");

                IProperty feature = objectCreator.createFeatureObject(mnemonic, value, curValue, lastUpdatedBy, lastUpdatedOn, flags);
                telephone.setProperty(mnemonic, feature);
            }

        } catch (Exception e) {

            // Only the message is kept; the original cause and its stack trace are dropped.
            throw new TelephoneException(e.getMessage());

        } finally {
            // Result set is closed before its statement; a failure here is only printed, so it
            // never replaces an exception already thrown from the try.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {
                System.out.println("Exception in closing statement. ");
            }
        }
    }

    /**
     * Populates all the keys in the telephone properties.
     */

    public void populateKeys(final Telephone telephone, final MetaDataManager metaDataManager) throws TelephoneException {

        Statement stmt = null;
        ResultSet rs = null;
        String query = null;
        CPND cpnd = null;
        VMB vmb = null;

        try {
            long telephoneId = Long.parseLong(((NonPbxField) telephone.getProperty("TELEPHONEID")).getValue());
            int systemId = Integer.parseInt(((NonPbxField) telephone.getProperty("SYSTEMID")).getValue());

            // CUSTOMER is cast to Feature, not NonPbxField, so it must already be present as a
            // Feature property, such as one loaded by populateFeatures.
            int customer = Integer.parseInt(((Feature) telephone.getProperty("CUSTOMER")).getValue());
            // The instrument's meta set type decides below whether keys are also stored as FTR_
            // properties; a null result only skips that step.
            MetaSetType metaSetType = metaDataManager.getMetaSetType(((NonPbxField) telephone.getProperty("INSTRUMENT")).getValue());

            // Columns of SELECT * are read by name, so their order in the table does not matter.
            query = " SELECT * FROM telephonekey WHERE telephoneid = " + telephoneId + " AND systemid = " + systemId;

            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery(query);

            while (rs.next()) {
                int keyNumber = rs.getInt("keynumber");
                String mnemonic = rs.getString("mnemonic");
                String curMnemonic = rs.getString("curmnemonic");
                String parameter1 = rs.getString("parameter1");
                String curParameter1 = rs.getString("curparameter1");
                String parameter2 = rs.getString("parameter2");
                String curParameter2 = rs.getString("curparameter2");
                int flags = rs.getInt("flags");
                byte marp = rs.getByte("marp");
                long curMarpTelephoneId = rs.getLong("curmarptelephoneid");
                int curMarpKeyNumber = rs.getInt("curmarpkeynumber");
                int anientry = rs.getInt("anientry");
                int curAnientry = rs.getInt("curanientry");
                int incadence = rs.getInt("incadence");
                int curIncadence = rs.getInt("curincadence");
                int outcadence = rs.getInt("outcadence");
                int curOutcadence = rs.getInt("curoutcadence");

                // By default the DN used for the CPND and mailbox lookups is parameter1.
                String directoryNumber = parameter1;

                // hot keys carry their DN in parameter2
                if ("HOT_L_2WAY".equals(mnemonic) || "HOT_I".equals(mnemonic) || "HOT_D_2WAY".equals(mnemonic)) {
                    // Example: HOT_D_2WAY with parameter2 "5 4001" yields "4001"; HOT_I with "4001
                    // 7" yields "4001".
                    directoryNumber = getDnForHotKeys(parameter2, mnemonic);
                }

                // These are two more queries per key row; each helper returns null when no row
                // matches, and the Key is then built with a null CPND or VMB.
                cpnd = populateCpnd(systemId, customer, directoryNumber);
                vmb = populateVMB(systemId, customer, directoryNumber);

                // createKeyObject ORs 0x80 into flags as well, so setting the bit here too leaves
                // the same value.
                IProperty key = objectCreator.createKeyObject(keyNumber, mnemonic, curMnemonic, parameter1, curParameter1, parameter2, curParameter2, marp, cpnd, vmb,
                        curMarpTelephoneId, curMarpKeyNumber, anientry, curAnientry, incadence, curIncadence, outcadence, curOutcadence, flags | 0x80);

                // Only AnalogSet instruments, compared case-insensitively, also get the key under
                // "FTR_" plus the mnemonic, for example FTR_HOT_I; the same Key object is shared
                // by every property set for this row.
                if ((metaSetType != null) && (metaSetType.getSetType() != null) && metaSetType.getSetType().equalsIgnoreCase("AnalogSet")) {
                    telephone.setProperty("FTR_" + mnemonic, key);
                }

                // Example: keynumber 3 is stored under the name KEY3.
                telephone.setProperty("KEY" + String.valueOf(keyNumber), key);

                // The cast holds because createKeyObject returns a Key.
                telephone.setKeyMnemonicProperty(mnemonic, (Key) key);
            }

        } catch (Exception e1) {
            throw new TelephoneException(e1.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {
                System.out.println("Exception in closing statement object. ");
            }
        }
    }

    /**
     * Extracts the DN from the parameter2 of a hot key: the second token for HOT_D_2WAY, the first one otherwise.
     */
    private String getDnForHotKeys(final String parameter2, final String mnemonic) {
        // "" rather than null is returned when parameter2 is null, empty, or lacks the needed
        // token.
        String directoryNumber = "";

        if ((parameter2 != null) && !parameter2.equals("")) {

            if ("HOT_D_2WAY".equals(mnemonic)) {
                // Splitting is on runs of whitespace, and HOT_D_2WAY needs at least two tokens.
                // Example: "12 4001" gives "4001", while "4001" alone gives "".
                String[] temp = parameter2.split("\\s+");
                if (temp.length > 1) {
                    directoryNumber = temp[1];
                }
            } else {
                // Other hot keys take the first token; a leading space makes the first token
                // empty, so " 4001" yields "", and a whitespace-only value yields no tokens at
                // all.
                String[] temp = parameter2.split("\\s+");
                if (temp.length > 0) {
                    directoryNumber = temp[0];
                }
            }
        }

        return directoryNumber;
    }

    /**
     * Populates all the Admin fields in the telephone properties.
     */

    public void populateAdminFields(final Telephone telephone) throws TelephoneException {
        Statement stmt = null;
        ResultSet rs = null;
        String query = null;

        try {
            long telephoneId = Long.parseLong(((NonPbxField) telephone.getProperty("TELEPHONEID")).getValue());
            int systemId = Integer.parseInt(((NonPbxField) telephone.getProperty("SYSTEMID")).getValue());

            query = " SELECT mnemonic,value FROM telephoneadmin " + "WHERE telephoneid = " + telephoneId + " AND systemid = " + systemId;
            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery(query);

            while (rs.next()) {
                String mnemonic = rs.getString("mnemonic");
                String mvalue = rs.getString("value");
                // Each admin row becomes a NonPbxField under its mnemonic, with its value as read,
                // null included.
                IProperty nonPbxField = objectCreator.createNonPbxFieldObject(mnemonic, mvalue);
                telephone.setProperty(mnemonic, nonPbxField);
            }
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {
                System.out.println("Exception closing statement. ");
            }
        }
    }

    /**
     * Creates a Cpnd object.
     */
    private CPND populateCpnd(final int systemId, final int customer, final String directoryNumber) throws TelephoneException {
        String query = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        CPND cpnd = null;

        try {

            // systemId and customer are written into the text, customer as a quoted literal, while
            // the DN is bound as the single parameter.
            query = "SELECT * FROM cpndname WHERE systemid = " + systemId + " AND dn = ? AND customer = '" + customer + "'";

            stmt = dbConnection.prepareStatement(query);
            stmt.setString(1, directoryNumber);
            rs = stmt.executeQuery();

            // When several rows match, each overwrites cpnd and the last one read is returned;
            // with no match the method returns null.
            while (rs.next()) {

                String lastName = rs.getString("lastname");
                String curLastName = rs.getString("curlastname");
                String firstName = rs.getString("firstname");
                String curFirstName = rs.getString("curFirstname");
                String displayLanguage = rs.getString("displaylanguage");
                String curDisplayLanguage = rs.getString("curdisplaylanguage");
                String displayFormat = rs.getString("displayformat");
                String curDisplayFormat = rs.getString("curdisplayformat");
                String syncStatus = rs.getString("syncstatus");
                String outSyncStatus = rs.getString("outsyncstatus");

                cpnd = objectCreator.createCpndObject(customer, directoryNumber, lastName, curLastName, firstName, curFirstName, displayLanguage, curDisplayLanguage,
                        displayFormat, curDisplayFormat, syncStatus, outSyncStatus);

            }

        } catch (Exception e) {

            throw new TelephoneException(e.getMessage());

        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {
                System.out.println("Problem in closing statement. ");
            }
        }

        return cpnd;
    }

    /**
     * Creates a VMB object.
     */
    private VMB populateVMB(final int systemId, final int customer, final String directoryNumber) throws TelephoneException {
        String query = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        VMB vmb = null;

        try {

            // The mailbox is found by matching its firstdn column against the key's DN.
            query = " SELECT * FROM voicemailbox WHERE systemid = " + systemId + " AND firstdn = ? AND customer = '" + customer + "'";

            stmt = dbConnection.prepareStatement(query);
            stmt.setString(1, directoryNumber);
            rs = stmt.executeQuery();

            // As with the CPND lookup, the last matching row wins and no match returns null.
            while (rs.next()) {

                // getInt returns 0 for a NULL column, whereas createNewVmb uses -1 for the class
                // of service of a new mailbox.
                int classOfService = rs.getInt("classofservice");
                int curClassOfService = rs.getInt("curclassofservice");
                String secondDn = rs.getString("seconddn");
                String curSecondDn = rs.getString("curseconddn");
                String thirdDn = rs.getString("thirddn");
                String curThirdDn = rs.getString("curthirddn");
                String keepMessage = rs.getString("keepmessage");
                String curKeepMessage = rs.getString("curkeepmessage");
                String syncStatus = rs.getString("syncstatus");
                String outSyncStatus = rs.getString("outsyncstatus");

                vmb = objectCreator.createVmbObject(customer, directoryNumber, classOfService, curClassOfService, secondDn, curSecondDn, thirdDn, curThirdDn, keepMessage,
                        curKeepMessage, syncStatus, outSyncStatus);
            }

        } catch (Exception e1) {

            // Only the message of the original exception is carried on to the caller.
            throw new TelephoneException(e1.getMessage());

        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {
                System.out.println("Error in closing statement. ");
            }
        }

        // The returned object is passed straight into the Key by populateKeys.
        return vmb;
    }

}
