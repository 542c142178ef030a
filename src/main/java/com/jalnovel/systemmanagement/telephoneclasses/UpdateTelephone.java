/*
 * Writes an edited telephone back to the database: the telephone row, its admin fields, features
 * and keys, and the linked CPND, VMB and MARP bookkeeping done through TelephoneManager. For a
 * main office system with branch office activated, it also writes a mirrored branch office
 * telephone. An update call chooses between a narrow write of telephone-row columns and the full
 * updateTelephone pass. That pass runs every write on one connection with auto-commit off and
 * commits or rolls back once. Helpers share the instance fields isFirstField, isACD and
 * queryParameters, so each SET or INSERT text and its bound values must be built and run in one
 * unbroken sequence.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

import com.jalnovel.systemmanagement.branchoffice.BranchOfficeActivation;
import com.jalnovel.systemmanagement.localization.ResourceBundleManager;
import com.jalnovel.systemmanagement.systemproperties.Customer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The constructor is package-private, so instances are made inside this package. The fields
 * isFirstField, isACD and queryParameters are rewritten by nested helper calls, including those of
 * the branch office pass, so each value must be read right after the helper that sets it. Two
 * updates running at once on one instance would mix their SET clauses and bound values.
 */
public class UpdateTelephone
{

    //Reference to the TelephoneManager class  
    private final TelephoneManager telephoneManager;

    //Reference to Connection object
    private final Connection dbConnection;

    //Name of the telephone resource bundle
    private static final String TELEPHONE_BUNDLE = "com.jalnovel.systemmanagement.telephoneclasses.TelephoneBundle";

    /**
     * Static, so every instance shares it. Only the locale-taking update assigns it; setInstrument
     * and setOriginalBoValuesToTelephone read it later to build branch office error messages. A
     * two-argument update therefore sees whatever bundle the last locale-taking call loaded.
     */
    private static ResourceBundle resourceBundle;

    //Boolean object identifies the first fields list
    private boolean isFirstField = true;

    //Identifies whether the prime key is an ACD key
    private boolean isACD = false;

    //Constant String value for ACD
    private static final String ACD = "ACD";

    //Constant String object for the NonPbxField-BOBUID
    private static final String BOBUID = "BOBUID";

    //Constant String object for the NonPbxField-BOTN
    private static final String BOTN = "BOTN";

    private static final String CUR_INSTRUMENT = "CURINSTRUMENT";

    private static final String CUSTOMER = "CUSTOMER";

    private static final String INSTRUMENT = "INSTRUMENT";

    private static final String KEY0 = "KEY0";

    /**
     * Filled in by setLinkedSystemIdToTelephone for main office systems. The branch office methods
     * parse it as an int, so they throw if it is absent or not numeric.
     */
    private static final String LINKEDSYSTEMID = "LINKEDSYSTEMID";

    /**
     * Sync status compared and assigned for CPND records, for the telephone's SYNCSTATUS, and for
     * the branch office status that setInstrument checks.
     */
    private static final String NEW = "NEW";

    /**
     * ORIGINALBOTN and ORIGINALBOBUID hold the branch office link as last stored. Comparing them
     * with BOTN and BOBUID decides whether the branch office telephone is updated, added or
     * deleted.
     */
    private static final String ORIGINALBOBUID = "ORIGINALBOBUID";

    private static final String ORIGINALBOTN = "ORIGINALBOTN";

    /**
     * A telephone sync status of RPL makes setCpndProperties recalculate a marp key's CPND. RPL is
     * also the CPND status chosen when the marp DN appears on another telephone in TRN.
     */
    private static final String RPL = "RPL";

    /**
     * Key of the sync status field. update recomputes its value through
     * TelephoneManager.calculateSyncStatus before a full pass, and the branch office copy is given
     * its own value.
     */
    private static final String SYNCSTATUS = "SYNCSTATUS";

    private static final String SYSTEMID = "SYSTEMID";

    //Constant String object for the NonPbxField- TELEPHONEID
    private static final String TELEPHONE_ID = "TELEPHONEID";

    /**
     * Written to telephonekey.mnemonic instead of FDN, EFD or EHT when the FNA, MWA and CFTA
     * values match the rules in getUpdateKeyQuery and getQueryToUpdateKey. It is also the key
     * mnemonic that makes updateMarpForKeysToUpdate hand a marp on.
     */
    private static final String NUL = "NUL";

    /**
     * Value of the CFTA feature that makes EFD and EHT keys be stored as NUL.
     */
    private static final String CFTD = "CFTD";

    //Values bound to the placeholders of the query being built
    private final List<Object> queryParameters = new ArrayList<Object>();

    /**
     * All writes go through dbConnection, whose auto-commit updateTelephone switches off until it
     * commits or rolls back. This class never closes the connection.
     */
    UpdateTelephone(Connection dbConnection, TelephoneManager telephoneManager)
    {
        this.dbConnection = dbConnection;
        this.telephoneManager = telephoneManager;
    }

    /**
     * Updates a telephone in the given system with the given properties. 
     * 
     * @param telephone Telephone to be updated.
     * @param status  Defines the operation type.
     */
    public void update(Telephone telephone, int status) throws TelephoneException
    {
        //Gets the SYSTEMID from the telephone.
        int systemID = Integer.parseInt(((NonPbxField) telephone
                .getProperty("SYSTEMID")).getValue());

        // A TN whose state has bit 32 set is first checked against the system, and a null TN skips
        // the check. This throw sits outside the try below, so it reaches the caller with its own
        // message instead of being wrapped again.
        Feature tnObj = (Feature) telephone.getProperty("TN");
        //checking TN is updated or not
        if (tnObj != null && (tnObj.getState() & 32) == 32)
        {
            String tn = tnObj.getValue();

            if (telephoneManager.isUsedTN(tn, systemID))
            {

                throw new TelephoneException(
                        "TN already in use.Please specify another TN.");
            } // end if
        } // end if

        // There are three outcomes. A branch-office-linked telephone gets only its telephone-row
        // columns written, and only when SYNCSTATUS or TASKID carries bit 32; otherwise nothing is
        // written. A main office telephone whose SYNCSTATUS changed but whose CURINSTRUMENT did
        // not gets the same narrow write. Every other telephone gets a freshly computed sync
        // status and the full updateTelephone pass. Any exception, including a TelephoneException
        // from below, is replaced by a new one that keeps only the message.
        try
        {
            IProperty[] props = (IProperty[]) telephone.getPropertyList();
            boolean isBO = telephoneManager.isBranchOfficeLinked(telephone);

            // SYNCSTATUS must be present on every telephone, TASKID on branch-office-linked ones
            // and CURINSTRUMENT on the others. A missing one raises NullPointerException, which
            // the catch turns into a TelephoneException whose message may be null.
            NonPbxField syncObj = (NonPbxField) telephone
                    .getProperty(SYNCSTATUS);
            if (isBO)
            {

                NonPbxField taskObj = (NonPbxField) telephone
                        .getProperty("TASKID");
                if ((syncObj.getState() & 32) == 32 || (taskObj.getState() & 32) == 32)
                {
                    // Calls updateNonPbxFields directly, so auto-commit stays as the connection
                    // has it. Features, keys, admin fields and the branch office copy are not
                    // written on this path.
                    updateNonPbxFields(telephone);
                }
            }
            else
            {
                NonPbxField instrument = (NonPbxField) telephone
                        .getProperty(CUR_INSTRUMENT);
                if (telephoneManager.isMainOfficeSystem(systemID)
                        && (syncObj.getState() & 32) == 32
                        && (instrument.getState() & 32) != 32)
                {
                    updateNonPbxFields(telephone);
                }
                else
                {
                    String oldSync = syncObj.getValue();
                    // The new status is derived from all properties and the stored status. It is
                    // put back on the telephone before updateTelephone runs, so both the main
                    // office write and the branch office copy read it.
                    String newSync = telephoneManager.calculateSyncStatus(
                            props, oldSync);
                    syncObj.setValue(newSync);
                    telephone.setProperty(SYNCSTATUS, syncObj);
                    updateTelephone(telephone, status);
                }
            }
        }
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        }
    }

    /**
     * Updates a telephone in the given system with the given properties and the locale as the input. 
     * 
     * @param telephone Telephone to be updated.
     * @param status  Defines the operation type.
     * @param locale  Locale object 
     */
    public void update(Telephone telephone, int status, Locale locale)
            throws TelephoneException
    {
        // The bundle is loaded into the static field before any check. The TN message here and the
        // branch office messages thrown deeper in this call therefore use the requested locale.
        // Apart from where messages come from, this overload follows the same path as the
        // two-argument update.
        resourceBundle = ResourceBundleManager.getBundle(TELEPHONE_BUNDLE,locale);

        //Gets the SYSTEMID from the telephone.
        int systemID = Integer.parseInt(((NonPbxField) telephone
                .getProperty(SYSTEMID)).getValue());

        Feature tnObj = (Feature) telephone.getProperty("TN");
        //checking TN is updated or not
        if (tnObj != null && (tnObj.getState() & 32) == 32)
        {
            String tn = tnObj.getValue();

            if (telephoneManager.isUsedTN(tn, systemID))
            {

                throw new TelephoneException(resourceBundle
                        .getString("TN_ALREADY_INUSE"));
            } // end if
        } // end if

        try
        {
            IProperty[] props = (IProperty[]) telephone.getPropertyList();
            boolean isBO = telephoneManager.isBranchOfficeLinked(telephone);

            NonPbxField syncObj = (NonPbxField) telephone
                    .getProperty(SYNCSTATUS);
            if (isBO)
            {

                NonPbxField taskObj = (NonPbxField) telephone
                        .getProperty("TASKID");
                if ((syncObj.getState() & 32) == 32 || (taskObj.getState() & 32) == 32)
                {
                    updateNonPbxFields(telephone);
                }
            }
            else
            {
                NonPbxField instrument = (NonPbxField) telephone
                        .getProperty(CUR_INSTRUMENT);
                if (telephoneManager.isMainOfficeSystem(systemID)
                        && (syncObj.getState() & 32) == 32
                        && (instrument.getState() & 32) != 32)
                {
                    updateNonPbxFields(telephone);
                }
                else
                {
                    String oldSync = syncObj.getValue();
                    String newSync = telephoneManager.calculateSyncStatus(
                            props, oldSync);
                    syncObj.setValue(newSync);
                    telephone.setProperty(SYNCSTATUS, syncObj);
                    updateTelephone(telephone, status);
                }
            }
        }
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        }
    }

    /** 
     * Updates the given telephone and, for a main office system with
     * branch office activated, its branch office telephone.
     * 
     * @param telephone Telephone to be updated.
     * @param status Indicates the kind of update.
     */
    public void updateTelephone(Telephone telephone, int status)
            throws TelephoneException
    {
        // Runs the full write in one transaction, in this order: non-PBX fields, features, admin
        // fields, unused-key deletion, keys, the extension number, and finally the branch office
        // copy. Every helper uses dbConnection, so a failure anywhere, including in the branch
        // office pass, rolls all of them back together.
        Statement statement = null;

        int systemID = Integer.parseInt(((NonPbxField) telephone
                .getProperty(SYSTEMID)).getValue());

        try
        {
            String query = "";

            long telephoneID = 0;

            String primeDn = "";

            statement = (Statement) dbConnection.createStatement();
            //Disabling auto commit
            dbConnection.setAutoCommit(false);

            //Function called for updation of NonPbx Fields
            updateNonPbxFields(telephone);

            //Function called for updating/deleting/inserting a Feature which 
            //is 'Updated'or 'To be Deleted' or 'To be Added'
            updateFeatures(telephone);

            // Admin rows are rebuilt after the telephone row and the features. updateAdminFields
            // also derives LISTEDDN from the CUSTOMER feature before its rows are rewritten.
            updateAdminFields(telephone);

            //Function called for deleting unused keys
            telephoneManager.deleteUnusedKeys(telephone);

            //Function called for updating/deleting/inserting keys
            updateKeys(telephone, status);

            // getQueryWithNonPbxFieldsAsKey set isACD during updateNonPbxFields above, so it
            // describes this telephone's KEY-1 or KEY0. It must be read here, before
            // updateBranchOfficeTelephone, because that call's nested updateNonPbxFields on the
            // branch office copy resets it.
            telephoneID = Long.parseLong(((NonPbxField) telephone
                    .getProperty(TELEPHONE_ID)).getValue());

            // With an ACD key, the extension number comes from TelephoneManager.getKeyDn for this
            // telephone. Otherwise it comes from calculatePrimeDn with argument 2, the same call
            // getQueryWithNonPbxFieldsAsKey uses for primedn.
            if (isACD)
            {
                primeDn = telephoneManager.getKeyDn(systemID, telephoneID);
            }
            else
            {
                primeDn = telephoneManager
                        .calculatePrimeDn(telephone, 2);
            }

            // systemID and telephoneID are parsed numbers, so they are concatenated into the text;
            // only the prime DN is bound. A null prime DN passes through bindValues and is stored
            // as the text null.
            query = "Update telephone set extensionnumber = ?"
                    + " where systemid = '" + systemID + "'"
                    + " and telephoneid = '" + telephoneID + "'";

            executeUpdate(query, primeDn);

            // The branch office copy is written only when this system is a main office, branch
            // office activation is on, and TelephoneManager is not in an import operation.
            boolean isMOffice = telephoneManager
                    .isMainOfficeSystem(systemID);
            BranchOfficeActivation activation = new BranchOfficeActivation();
            boolean isBOActivated = activation.isBOActivated();

            if (isMOffice && isBOActivated && !telephoneManager.getIsImportOperation())
            {
                updateBranchOfficeTelephone(telephone, status);
            }

            // The commit also covers the branch office writes. Auto-commit is turned back on only
            // after the commit, or after the rollback in the catch below.
            dbConnection.commit();
            dbConnection.setAutoCommit(true);
        } //end try
        catch (Exception e)
        {
            try
            {
                // A failed rollback is only printed; the original exception's message is still
                // thrown.
                dbConnection.rollback();
                dbConnection.setAutoCommit(true);
            } //end try
            catch (SQLException e2)
            {
                System.out.println("Exception in rolling back");
            } //end catch	
            //Throws TelephoneException
            throw new TelephoneException(e.getMessage());
        } //end catch
        finally
        {
            try
            {
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                } //end if 
            } //end try
            catch (Exception e)
            {
                System.out.println("Problem in statement.close().");
            } // end catch
        } // end finally
    } // end updateTelephone()

    /**
     * Updates the updated NonPbx Fields, the TN, CUSTOMER and DES features
     * and the prime DN in the telephone table.
     * 
     * @param telephone telephone containing the corresponding nonPbxFields
     */
    private void updateNonPbxFields(Telephone telephone)
            throws TelephoneException
    {
        String nonPbxFieldQuery = " ";

        String query = " ";

        // Resetting isFirstField and queryParameters lets the three builders below start a fresh
        // SET clause. Any values left from an earlier key query are dropped.
        isFirstField = true;

        queryParameters.clear();

        Statement statement = null;
        try
        {

            // TELEPHONEID is parsed before anything else, so a missing or non-numeric id fails
            // before LINKEDSYSTEMID is touched.
            long telephoneID = Long.parseLong(((NonPbxField) telephone
                    .getProperty(TELEPHONE_ID)).getValue());

            //Function to set the LINKEDSYSTEMID.
            setLinkedSystemIdToTelephone(telephone);

            // The builders run in a fixed order, and each appends both the column text and its
            // value, so placeholders and queryParameters stay aligned. Example: an updated field
            // A, an updated TN and a KEY0 give the clause ' A = ?,tn = ?,primedn = ?' with three
            // values in that order.
            query = getQueryWithNonPbxFields(telephone, nonPbxFieldQuery);

            query = getQueryWithNonPbxFieldsAsFeature(telephone, query);

            query = getQueryWithNonPbxFieldsAsKey(telephone, query);

            // Query to update the NonPbxField's current values
            statement = (Statement) dbConnection.createStatement();

            // isFirstField is still true only when no builder appended a column, and then no
            // UPDATE is sent. The row is matched by telephoneid alone.
            if (!isFirstField)
            {
                executeUpdate("UPDATE telephone SET " + query
                        + " WHERE telephoneid = '" + telephoneID + "'",
                        queryParameters.toArray());
            }

        } //End try
        catch (Exception e)
        {
            //Throws TelephoneException  
            throw new TelephoneException(e.getMessage());
        } //End catch
        finally
        {
            try
            {
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                } //end if 
            } //end try
            catch (Exception e)
            {
                System.out.println("Problem in closing statement.");
            } // end catch
        } // end finally
    }

    /**
     * Appends 'column = ?' for each NonPbxField whose state has bit 32 set and whose mnemonic
     * appears in TelephoneManager.TELEPHONE_TABLE_FIELDS_ARRAY; the mnemonic is used as the column
     * name. Fields keep the order of the property list. During the same walk, the method asks
     * TelephoneManager to unprime the employee reference when this telephone is being made prime.
     */
    private String getQueryWithNonPbxFields(Telephone telephone, String query)
            throws TelephoneException
    {
        String primeForEmployee = "0";

        String mnemonic;

        String employeeRef = null;

        String nonPbxFieldQuery = query;

        /// Lists the NonPbxStatus for corresponding Telephone
        IProperty[] nonPbxList = telephone.getPropertyList();
        try
        {

            for (int j = 0; j < nonPbxList.length; j++)
            {

                if (nonPbxList[j].getType().equals("NonPbxField"))
                {
                    NonPbxField nonPbx = (NonPbxField) nonPbxList[j];
                    mnemonic = nonPbx.getMnemonic();

                    if (mnemonic.equals("EMPLOYEEREFERENCE"))
                    {
                        employeeRef = nonPbx.getValue();
                        // Single quotes are doubled before the value reaches
                        // TelephoneManager.unPrime; for example O'Neil becomes O''Neil.
                        employeeRef = employeeRef.replaceAll("'", "''");
                    } //end if

                    if ((nonPbx.getState() & 32) == 32)
                    {
                        for (int k = 0; k < TelephoneManager.TELEPHONE_TABLE_FIELDS_ARRAY.length; k++)
                        {
                            if (nonPbx.getMnemonic().equals(
                                    TelephoneManager.TELEPHONE_TABLE_FIELDS_ARRAY[k]))
                            {
                                if (nonPbx.getMnemonic()
                                        .equals("PRIMEFOREMPLOYEE"))
                                {
                                    // primeForEmployee starts at "0" and keeps the last value
                                    // seen. It becomes "1" only through an updated
                                    // PRIMEFOREMPLOYEE field that is in the table field list.
                                    primeForEmployee = nonPbx.getValue();
                                }

                                //Unprimes the employee reference when this telephone becomes prime
                                if (employeeRef != null
                                        && primeForEmployee.equals("1"))
                                {
                                    // employeeRef and primeForEmployee both carry over between
                                    // iterations. This call therefore runs only once
                                    // EMPLOYEEREFERENCE has been met earlier in the list, or is
                                    // the current field. After PRIMEFOREMPLOYEE becomes "1", it
                                    // runs again for each later matched field.
                                    telephoneManager.unPrime(employeeRef);
                                }
                                // The inner loop does not stop at the first match, so a mnemonic
                                // listed twice in TELEPHONE_TABLE_FIELDS_ARRAY is appended twice,
                                // with two values.
                                nonPbxFieldQuery = formatNonPbxFieldUpdtaeQuery(
                                        nonPbxFieldQuery, nonPbx.getMnemonic(),
                                        nonPbx.getValue());
                                isFirstField = false;
                            }
                        }
                    }
                }
            }

        }
        //End try
        catch (Exception e)
        {
            //Throws TelephoneException  
            throw new TelephoneException(e.getMessage());
        } //End catch

        return nonPbxFieldQuery;
    }

    /**
     * Adds the TN, CUSTOMER and DES features to the SET clause as the columns tn, customer and
     * des. Each is added only when present and its state has bit 32 set; absent features are
     * skipped without error.
     */
    private String getQueryWithNonPbxFieldsAsFeature(Telephone telephone,
            String nonPbxFieldQuery)
    {
        String value = "";

        Feature feature;

        //To Update TN Field
        feature = (Feature) telephone.getProperty("TN");
        if (feature != null && (feature.getState() & 32) == 32)
        {
            value = feature.getValue();
            nonPbxFieldQuery = formatNonPbxFieldUpdtaeQuery(nonPbxFieldQuery, "tn",
                    value);
            isFirstField = false;
        }

        feature = (Feature) telephone.getProperty(CUSTOMER);
        if (feature != null && (feature.getState() & 32) == 32)
        {
            value = feature.getValue();
            nonPbxFieldQuery = formatNonPbxFieldUpdtaeQuery(nonPbxFieldQuery, "customer",
                    value);
            isFirstField = false;
        }
        //To Update DES Field
        feature = (Feature) telephone.getProperty("DES");
        if (feature != null && (feature.getState() & 32) == 32)
        {
            value = feature.getValue();
            nonPbxFieldQuery = formatNonPbxFieldUpdtaeQuery(nonPbxFieldQuery, "des",
                    value);
            isFirstField = false;
        }
        return nonPbxFieldQuery;
    }

    /**
     * Adds primedn to the SET clause whenever the telephone has a KEY-1, or failing that a KEY0,
     * and records in isACD whether that key's mnemonic is ACD. The column gets the computed prime
     * DN only for a prime-DN key; any other key writes an empty string. Example: with no KEY-1 and
     * a KEY0 that has mnemonic ACD but is not a prime-DN key, the result is primedn = '' and isACD
     * true. With neither key, nothing is appended and isACD stays false.
     */
    private String getQueryWithNonPbxFieldsAsKey(Telephone telephone,
            String nonPbxFieldQuery)
    {
        String primeDn = "";
        String query = "";
        // Reset on every call, so a value from an earlier telephone or from the branch office copy
        // does not linger.
        isACD = false;
        Key key = null;

        query = nonPbxFieldQuery;
        key = (Key) telephone.getProperty("KEY-1");

        if (key == null)
        {
            key = (Key) telephone.getProperty(KEY0);
        }

        if (key != null)
        {
            if (key.isPrimeDnKey())
            {
                primeDn = telephoneManager.calculatePrimeDn(
                        telephone, 2);
            } //end if

            if (key.getMnemonic().equals(ACD))
            {
                isACD = true;
            } //end if

            //To Update PRIMEDN Field
            query = formatNonPbxFieldUpdtaeQuery(query, "primedn", primeDn);
            isFirstField = false;
        }
        return query;
    }

    /**
     * For a main office system with a non-blank BOSYSTEM field, looks up the linked system id
     * through TelephoneManager and stores it as LINKEDSYSTEMID. The field is created when the
     * telephone lacks it. Other systems, or a blank BOSYSTEM, leave the telephone unchanged.
     * SYSTEMID is parsed before the try, so a bad value escapes as NumberFormatException rather
     * than TelephoneException.
     */
    private void setLinkedSystemIdToTelephone(Telephone telephone)
            throws TelephoneException
    {

        NonPbxField nonPbxLinkedField = null;

        NonPbxField nonPbxBOSystem = (NonPbxField)telephone.getProperty("BOSYSTEM");

        int systemId = Integer.parseInt(((NonPbxField) telephone
                .getProperty("SYSTEMID")).getValue());

        String linkedSystemid = null;
        try
        {
            if (telephoneManager.isMainOfficeSystem(systemId))
            {
                if (nonPbxBOSystem != null
                        && !(nonPbxBOSystem.getValue().trim().equals("")))
                {

                    linkedSystemid = telephoneManager
                            .getLinkedSystemIdFromBOSystem(nonPbxBOSystem
                                    .getValue());

                    nonPbxLinkedField = (NonPbxField) telephone
                            .getProperty(LINKEDSYSTEMID);

                    if (nonPbxLinkedField == null)
                    {

                        // A newly created field takes the looked-up id directly, whatever its
                        // value.
                        nonPbxLinkedField = new NonPbxField(
                                LINKEDSYSTEMID, linkedSystemid);

                    } //end if
                    else
                    {
                        //A non-zero LINKEDSYSTEMID is replaced by the one
                        //of the BO system; zero is kept.
                        int linkedSystemID = Integer.parseInt(nonPbxLinkedField
                                .getValue());

                        if (linkedSystemID != 0)
                        {
                            nonPbxLinkedField.setValue(linkedSystemid);
                        } //end if
                        else
                        {
                            nonPbxLinkedField.setValue(nonPbxLinkedField
                                    .getValue());

                        } //end else
                    } //end else
                    //setting the NonPbxField "LINKEDSYSTEMID".
                    telephone.setProperty(LINKEDSYSTEMID, nonPbxLinkedField);

                } //end if
            } //end if
        } //end try
        catch (Exception e)
        {
            //Throws TelephoneException.
            throw new TelephoneException(e.getMessage());
        } //end catch

    } //end

    /**
     * Forms the query to update the NonPbxFields
     * @param query query to update the nonPbxField
     * @param mnemonic mnemonic for a nonPbxField
     * @param value value of the nonPbxField
     * @return String query to update the nonPbxField 
     */
    private String formatNonPbxFieldUpdtaeQuery(String query,
            String mnemonic,String value)
    {
        // Appends ' = ?' after the mnemonic, with a leading comma unless isFirstField is still
        // true, and pushes the value onto queryParameters. This method does not clear
        // isFirstField; callers do that after each call. Example: starting from ' ' with
        // isFirstField true, calls for tn '200' and then des 'Desk' give ' tn = ?,des = ?' with
        // the values '200' and 'Desk'.
        String nonPbxFieldQuery = "";

        if (isFirstField)
        {
            nonPbxFieldQuery = query + mnemonic + " = ?";
        }
        else
        {
            nonPbxFieldQuery = query + "," + mnemonic + " = ?";

        }
        queryParameters.add(value);
        return nonPbxFieldQuery;
    }

    /**
     * Prepares the statement on dbConnection, binds the values in order and returns the count of
     * affected rows. The prepared statement is closed even when binding or execution throws. The
     * number of ? marks in the query must match the number of values.
     */
    private int executeUpdate(String query, Object... values)
            throws SQLException
    {
        PreparedStatement preparedStatement = dbConnection.prepareStatement(query);
        try
        {
            bindValues(preparedStatement, values);
            return preparedStatement.executeUpdate();
        }
        finally
        {
            preparedStatement.close();
        }
    }

    /**
     * Binds every value as a string at the 1-based index i + 1. Numbers pass through
     * String.valueOf, so a marp of 1 is sent as '1'. A null value is sent as the four-letter text
     * null, not as SQL NULL.
     */
    private void bindValues(PreparedStatement preparedStatement,
            Object... values) throws SQLException
    {
        for (int i = 0; i < values.length; i++)
        {
            preparedStatement.setString(i + 1, String.valueOf(values[i]));
        }
    }

    /** 
     * @param telephone contains all the properties associated with a telephone.
     * @throws TelephoneException 
     */

    private void updateAdminFields(Telephone telephone)
            throws TelephoneException
    {

        // Rebuilds this telephone's telephoneadmin rows. All rows for the telephone and system are
        // deleted, then one row is inserted for each NonPbxField whose mnemonic appears in
        // TelephoneManager.ADMIN_FIELDS_ARRAY, whatever its state bits. LISTEDDN is refreshed
        // first, so the property list read below already holds the new LISTEDDN field.
        Statement st = null;

        // Reference object of NonPbxField declared
        NonPbxField nonPbxField;

        String listeddnValue = null;

        //Long object for TELEPHONE_ID
        long telephoneID;

        int systemID;

        // Get the TELEPHONEID and the SYSTEMID of the specified PbxField
        // from the telephone object
        telephoneID = Long.parseLong(((NonPbxField) telephone
                .getProperty(TELEPHONE_ID)).getValue());

        systemID = Integer.parseInt(((NonPbxField) telephone
                .getProperty(SYSTEMID)).getValue());

        //Set the LISTEDDN to Telephone object before updating the listeddn
        //value to database.
        setListedDnToTelephone(telephone);

        // Lists the properties for corresponding Telephone
        IProperty[] props = telephone.getPropertyList();

        // The id parsing and setListedDnToTelephone run before this try, so their exceptions reach
        // updateTelephone unwrapped. updateTelephone catches them and rolls back.
        try
        {
            st = (Statement) dbConnection.createStatement();

            st.executeUpdate("DELETE from telephoneadmin " + "WHERE"
                    + " telephoneid = " + "'" + telephoneID + "'"
                    + "AND systemid = " + "'" + systemID + "'");

            for (int j = 0; j < props.length; j++)
            {

                if (props[j].getType().equals("NonPbxField"))
                {

                    nonPbxField = (NonPbxField) props[j];

                    for (int k = 0; k < TelephoneManager.ADMIN_FIELDS_ARRAY.length; k++)
                    {
                        if (nonPbxField.getMnemonic().equals(
                                TelephoneManager.ADMIN_FIELDS_ARRAY[k]))
                        {

                            // listeddnValue holds the value of whichever admin field matched, not
                            // only LISTEDDN.
                            listeddnValue = nonPbxField.getValue();

                            // The mnemonic and value are bound, while the telephone and system ids
                            // are inlined. A mnemonic listed twice in ADMIN_FIELDS_ARRAY is
                            // inserted twice.
                            executeUpdate(" INSERT INTO "
                                    + "telephoneadmin("
                                    + " telephoneid, mnemonic,"
                                    + " value, systemid)" + " VALUES("
                                    + "'" + telephoneID + "'" + ","
                                    + "?, ?,"
                                    + "'" + (systemID) + "'" + ")",
                                    nonPbxField.getMnemonic(), listeddnValue);

                        }
                    }
                }
            }

        } // end try
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        } // end catch
        finally
        {
            try
            {
                if (st != null)
                {
                    st.close();
                    st = null;

                } //end if 
            } //end try
            catch (Exception e)
            {
                System.out
                        .println("Error in closing the statement.");
            } // end catch
        } // end finally

    } //end updateAdminFields()
    
    /**
     * Acts only when LDNINDEX exists and has state bit 32 set. It then finds the customer with
     * this telephone's CUSTOMER number and system, and replaces LISTEDDN with the DN the trimmed
     * index picks: "1" gives getDn0, "2" getDn1 and "3" getDn2. Example: LDNINDEX ' 2 ' selects
     * getDn1. Any other index leaves listedDN null, so the trim call throws NullPointerException.
     * CUSTOMER and SYSTEMID are parsed up front, so both must be numeric even when nothing
     * changes.
     */
    private void setListedDnToTelephone(Telephone telephone)
    {
        int systemID = Integer.parseInt(((NonPbxField) telephone
                .getProperty(SYSTEMID)).getValue());

        int customerNumber = Integer.parseInt(((Feature) telephone
                .getProperty(CUSTOMER)).getValue());

        NonPbxField ldnIndex = (NonPbxField) telephone
                .getProperty("LDNINDEX");

        NonPbxField nf;

        ArrayList customerslist = telephoneManager.getCustomerList();

        Customer customer;

        boolean isAnyLdnIndexExist = false;

        if (ldnIndex != null)
        {
            if ((ldnIndex.getState() & 32) == 32)
            {
                isAnyLdnIndexExist = true;
            } //end if
        } //end if

        if (isAnyLdnIndexExist)
        {

            for (int i = 0; i < customerslist.size(); i++)
            {

                customer = (Customer) customerslist.get(i);

                int customerSystemID = customer.getSystemID();

                // Every matching customer in the list overwrites LISTEDDN, so the last match wins
                // when the list holds duplicates.
                if ((customer.getCustomerNumber() == customerNumber)
                        && (systemID == customerSystemID))
                {

                    nf = null;

                    String listedDN = null;
                    
                    String ldnIndexValue = ldnIndex.getValue();

                    if (ldnIndexValue.trim().equals("1"))
                    {
                        listedDN = customer.getDn0();
                    } //end if
                    else if (ldnIndexValue.trim().equals("2"))
                    {
                        listedDN = customer.getDn1();
                    } //end else if
                    else if (ldnIndexValue.trim().equals("3"))
                    {
                        listedDN = customer.getDn2();
                    } //end elseif

                    nf = (NonPbxField) 
                               TelephoneManager.createNewNonPbxField("LISTEDDN");
                    nf.setValue(listedDN.trim());

                    telephone.setProperty("LISTEDDN", nf);

                } // end if				

            } // end for

        } // end if

    } //end setListedDnToTelephone()

    /** 
     * @param telephone contains all the properties associated with a telephone
     */

    private void updateFeatures(Telephone telephone)
            throws TelephoneException
    {
        // Rebuilds telephonefeature. Every row for the telephone and system is deleted, then one
        // row is inserted per Feature property, unchanged ones included, so features dropped from
        // the telephone disappear from the table. Each row stores the low five state bits as
        // flags; for example, a state of 34 is stored as '2'. Mnemonic, value, current value and
        // the last-updated pair are bound as strings.
        Statement statement = null;

        // String query declared
        String query = "";

        //Long object for TELEPHONE_ID
        long telephoneID;

        int systemID;

        // Get the TELEPHONEID and the SYSTEMID of the specified PbxField
        // from the telephone object
        try
        {
            telephoneID = Long.parseLong(((NonPbxField) telephone
                    .getProperty(TELEPHONE_ID)).getValue());

            systemID = Integer.parseInt(((NonPbxField) telephone
                    .getProperty(SYSTEMID)).getValue());

            statement = (Statement) dbConnection.createStatement();

            // Lists the properties for corresponding Telephone
            IProperty[] props = telephone.getPropertyList();

            // When reached from updateTelephone, the delete and the inserts share its transaction,
            // so a failed insert also brings back the deleted rows on rollback.
            statement.executeUpdate("DELETE from telephonefeature "
                    + "WHERE" + " telephoneid = " + "'" + telephoneID + "'"
                    + "AND systemid = " + "'" + systemID + "'");

            for (int j = 0; j < props.length; j++)
            {
                if (props[j].getType().equals("Feature"))
                {
                    Feature feature = (Feature) props[j];

                    executeUpdate(" INSERT INTO "
                            + "telephonefeature( telephoneid,"
                            + " mnemonic, value, curvalue, lastupdatedby,"
                            + "lastupdatedon, systemid, flags )"
                            + " VALUES( " + "'" + telephoneID + "'" + ","
                            + "?, ?, ?, ?, ?,"
                            + "'" + systemID + "'" + "," + "'"
                            + (feature.getState() & 0x1F) + "'"
                            + ")",
                            feature.getMnemonic(), feature.getValue(),
                            feature.getCurrentValue(),
                            feature.getLastUpdatedBy(),
                            feature.getLastUpdatedOn());
                }

            }

        } // end try
        catch (Exception e1)
        {
            throw new TelephoneException(e1.getMessage());
        } //end catch
        finally
        {
            try
            {
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                }
            } // end try
            catch (Exception e)
            {
                System.out.println("Problem in statement closure");
            } // end catch
        } // end finally

    } // end updateFeatures()

    /**
     * This method updates/deletes/Inserts the (updated )UI key.
     * The method invokes appropriate update method based on the state of TI or UI.
     *
     * @param telephone telephone containing the corresponding keys.
     */
    private void updateKeys(Telephone telephone, int status)
            throws TelephoneException
    {
        // For each Key property, first refreshes its CPND and VMB records, then writes the key
        // according to its state bits, tested in this order: bits 1 and 4 both set (mask 5)
        // deletes it, bit 64 inserts it, and bit 128 updates it, each only when bit 32 is also
        // set. Keys without bit 32 are rewritten with an UPDATE of their current values. Example:
        // state 101 (32+64+4+1) is deleted, not inserted, because the mask-5 test comes first. A
        // key with bit 32 but none of the other bits is not written.
        Statement statement = null;

        // Reference object of key declared
        Key key = null;

        //Reference object of cpnd declared
        CPND cpnd = null;

        IProperty properties[] = null;

        try
        {
            statement = (Statement) dbConnection.createStatement();

            properties = telephone.getPropertyList();

            for (int i = 0; i < properties.length; i++)
            {
                if (properties[i].getType().equals("Key"))
                {
                    key = (Key) properties[i];

                    cpnd = key.getCpnd();

                    // setCpndProperties may recompute and store the CPND before the key row is
                    // written. The insert and update paths pass on the object it returns.
                    cpnd = setCpndProperties(cpnd, key, telephone, status);

                    //Function to update VMB
                    updateVmbOfKey(telephone, key);

                    if ((key.getState() & 32) == 32)
                    {

                        if ((key.getState() & 5) == 5)
                        {                           
                            updateKeyToBeDeleted(telephone, key);
                        } //end if
                        else if ((key.getState() & 64) == 64)
                        {
                            updateKeysToBeInserted(telephone, key, cpnd);
                        } //end else if
                        else if ((key.getState() & 128) == 128)
                        {
                            // MARP bookkeeping runs before getUpdateKeyQuery, which may change the
                            // key's mnemonic to the text null, so it still sees the key's own
                            // mnemonic.
                            if (status == 2)
                            {
                                updateMarpForKeysToUpdate(telephone, key, cpnd);
                            } //end if
                            // Java evaluates arguments left to right, so getUpdateKeyQuery fills
                            // queryParameters before toArray copies them. If these calls are split
                            // into separate statements, that order must be kept.
                            executeUpdate(getUpdateKeyQuery(key, telephone),
                                    queryParameters.toArray());
                            // After the key row changes, the prime DN of an ACD KEY0 is
                            // recomputed.
                            updatePrimeDnForAcdKey(telephone);
                        } //end else if

                    } //end if
                    else if ((key.getState() & (32)) == 0)
                    {

                        executeUpdate(getUpdateKeyQuery(key, telephone),
                                queryParameters.toArray());

                    } // end else if
                }//end if
            } //end for
        } //end try
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());

        } // end catch
        finally
        {
            try
            {
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                } //end if 
            } //end try
            catch (Exception e)
            {
                System.out.println("Exception in statement.close().");
            } // end catch
        } // end finally

    } //end updateKeys()

    /**
     * Passes the key's VMB to TelephoneManager.updateVmb with the telephone's customer and system.
     * It does so only when the key has a VMB and the telephone is not branch-office-linked.
     * CUSTOMER and SYSTEMID are parsed first, so every key walk requires both to be numeric.
     */
    private void updateVmbOfKey(Telephone telephone, Key key)
            throws TelephoneException
    {
        int systemID = Integer.parseInt(((NonPbxField) telephone
                .getProperty(SYSTEMID)).getValue());

        //Gets the customer number
        int customerNumber = Integer.parseInt(((Feature) telephone
                .getProperty(CUSTOMER)).getValue());

        VMB vmb = null;
        try
        {
            vmb = key.getVmb();
            if (vmb != null)
            {
                if (!telephoneManager.isBranchOfficeLinked(telephone))
                {
                    telephoneManager.updateVmb(customerNumber,
                            systemID, vmb);
                } //end if
            } //end if
        } //end try
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        } //end catch
    } //end updateVmbOfKey()

    /**
     * Acts only when KEY0 exists with mnemonic ACD: it recomputes the prime DN with argument 2 and
     * stores it in the telephone row. A null result leaves the column untouched.
     */
    private void updatePrimeDnForAcdKey(Telephone telephone)
            throws TelephoneException
    {
        long telephoneID = Long.parseLong(((NonPbxField) telephone
                .getProperty(TELEPHONE_ID)).getValue());

        int systemID = Integer.parseInt(((NonPbxField) telephone
                .getProperty(SYSTEMID)).getValue());

        Key key0 = (Key) telephone.getProperty(KEY0);

        String query = "";

        String primeDn = null;

        Statement statement = null;

        try
        {
            if (key0 != null && key0.getMnemonic().equals("ACD"))
            {
                primeDn = telephoneManager.calculatePrimeDn(
                        telephone, 2);
                if (primeDn != null)
                {
                    query = "UPDATE telephone SET primedn = ?"
                            + " WHERE telephoneid = " + "'" + telephoneID
                            + "' " + "AND systemid = " + "'" + systemID + "' ";

                    executeUpdate(query, primeDn);
                } //end if
            } //end if
        } //end try
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        } // end catch
        finally
        {
            try
            {
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                } //end if 
            } //end try
            catch (Exception e)
            {
                System.out.println("Exception in statement.close().");
            } // end catch
        } // end finally    
    } //end updatePrimeDnForAcdKey()
    
    /**
     * Builds the UPDATE for one telephonekey row and refills queryParameters with its values in
     * placeholder order. parameter1 and parameter2 are set only when non-null. All current-value,
     * marp, ANI and cadence columns are always bound, and flags is inlined as the low five state
     * bits. With both parameters present there are 15 bound values. The telephone must carry FNA,
     * MWA and CFTA features, or this throws NullPointerException.
     */
    private String getUpdateKeyQuery(Key key, Telephone telephone)
    {
        String query = "";

        Feature fna;

        Feature mwa;

        Feature cfta;

        long telephoneID = Long.parseLong(((NonPbxField) telephone
                .getProperty(TELEPHONE_ID)).getValue());

        fna = (Feature) telephone.getProperty("FNA");
        String curFna = fna.getValue();
        
        mwa = (Feature) telephone.getProperty("MWA");
        String curMwa = mwa.getValue();
        
        cfta = (Feature) telephone.getProperty("CFTA");
        String curCfta = cfta.getValue(); 
        
        String mnem = key.getMnemonic();
        String currentMnem = key.getCurrentMnemonic();

            if (key != null && !key.getMnemonic().equals("NUL"))
            {                                
                  // A key FDN while FNA is FND and MWA is MWD, or a key EFD or EHT while CFTA is
                  // CFTD, is stored with mnemonic NUL and with its own mnemonic as curmnemonic.
                  // Any other combination, such as FDN with an MWA other than MWD, keeps both
                  // values as they came from the key.
                  if ((key.getMnemonic().equals("FDN") 
                               && curFna.equals("FND") && curMwa.equals("MWD")) 
                               || (key.getMnemonic().equals("EFD")  
                               && curCfta.equals(CFTD)) || (key.getMnemonic().equals("EHT") 
                               && curCfta.equals(CFTD)))
                  {
                      mnem = NUL;
                      currentMnem = key.getMnemonic();
                      // This changes the Key object itself to the text null, so code that later
                      // reads this key's mnemonic sees that text instead of FDN, EFD or EHT.
                      key.setMnemonic("null");
                  } //end if
            }//end if

        // The list must be cleared here because updateNonPbxFields may have left its SET values in
        // it.
        queryParameters.clear();
        query = " UPDATE telephonekey SET "
                + "mnemonic = ?";
        queryParameters.add(mnem);


        if (key.getParameterOne() != null)
        {
            query = query + ", parameter1 = ?";
            queryParameters.add(key.getParameterOne());
        } //end if

        if (key.getParameterTwo() != null)
        {
            query = query + ", parameter2 = ?";
            queryParameters.add(key.getParameterTwo());
        } //end if

        // The WHERE clause matches on telephone id and key number only.
        query = query + ", curmnemonic = ?"
                + ", curparameter1 = ?" + " , curparameter2 = ?"
                + " , marp = ?" + " , curmarptelephoneid = ?"
                + " , curmarpkeynumber = ?" + " , anientry = ?"
                + " , curanientry = ?" + " , incadence = ?"
                + " , curincadence = ?" + " , outcadence = ?"
                + " , curoutcadence = ?" + " , flags = " + "'"
                + (key.getState() & 0x1F) + "'"
                + " WHERE telephoneid = " + "'" + telephoneID + "'"
                + " AND keynumber = " + "'" + key.getNumber() + "'";
        // The order of this array must match the twelve placeholders from curmnemonic to
        // curoutcadence. getDNRI feeds incadence and getDNRO feeds outcadence.
        queryParameters.addAll(Arrays.asList(new Object[] {currentMnem,
                key.getCurrentParameterOne(), key.getCurrentParameterTwo(),
                key.getMarp(), key.getCurMarpTelephoneId(),
                key.getCurMarpKeyNumber(), key.getAniEntry(),
                key.getCurAniEntry(), key.getDNRI(), key.getCurDNRI(),
                key.getDNRO(), key.getCurDNRO()}));

            return query;
    }//end getUpdateKeyQuery() 
    
    /**
     * Runs only for keys being updated under status 2. A key whose CPND is OUT loses marp, and the
     * CPND is moved to NEW. marp then stays on only for a key with no previous DN, marp 1, no
     * current marp telephone and a marp-DN mnemonic; for such a key, fixMarpInfo records the new
     * DN. Every other key loses marp here. A key whose DN moved hands its previous marp on through
     * reAssignMarp and, if it is still a marp-DN key, has fixMarpInfo called for the new DN.
     */
    private void updateMarpForKeysToUpdate(Telephone telephone, 
                                                 Key key, CPND cpnd)
            throws TelephoneException
    {
        String dn = null;

        long telephoneID = Long.parseLong(((NonPbxField) telephone
                .getProperty(TELEPHONE_ID)).getValue());

        int systemID = Integer.parseInt(((NonPbxField) telephone
                .getProperty(SYSTEMID)).getValue());

        int customerNumber = Integer.parseInt(((Feature) telephone
                .getProperty(CUSTOMER)).getValue());
        
        try
        {
            if (cpnd != null)
            {
                if (cpnd.getSyncStatus().equals("OUT"))
                {
                    key.setMarp(false);
                } //end if
            } //end if

            // May receive a null CPND; updateCpndWithNewStatus ignores null.
            updateCpndWithNewStatus(cpnd, customerNumber, systemID);

            //If the key is made marp , inorder to obtain the 
            // fixedMarpInfo ,set marp information.
            if ((key.getPreviousDN() == null) && (key.getMarp() == 1)
                   && (key.getCurMarpTelephoneId() == 0)
                   && (key.isMarpDnKey()))
            {
                dn = telephoneManager.getDnValue(key.getMnemonic(), key
                        .getParameterOne(), key.getParameterTwo());
                key.fixMarpInfo(dbConnection, telephoneID, systemID, 
                                            customerNumber, dn);
            } //end if
            else
            {
                // This branch also runs for every key that has a previous DN, so such keys reach
                // the blocks below with marp off.
                key.setMarp(false);
            } //end else

            //when the DN appearance key is set to NUL,the marp DN appearing 
            //on this key no more appear.
            if (key.getMarp() == 1 && key.getMnemonic().equals(NUL))
            {
                // A key switched to NUL gives up its marp. If the DN is still marped at the
                // recorded telephone and key, the marp is moved by position; otherwise it is moved
                // by DN. Afterwards, the key's marp and current marp references are zeroed.
                long curMarpTelephoneId = key.getCurMarpTelephoneId();
                int curMarpKeyNumber = key.getCurMarpKeyNumber();
                dn = telephoneManager.getDnValue(key.getCurrentMnemonic(), 
                                     key.getCurrentParameterOne(), 
                                     key.getCurrentParameterTwo());
                if (telephoneManager.isDnMarped(curMarpTelephoneId, 
                                                curMarpKeyNumber, dn))
                {
                    telephoneManager.reAssignMarp(curMarpTelephoneId, 
                                                  curMarpKeyNumber,
                                                  telephoneID, key.getNumber());
                }
                else
                {
                    telephoneManager.reAssignMarp(dn, telephoneID, 
                                                  key.getNumber(), customerNumber,
                                                  systemID);
                }
                key.setMarp(false);
                key.setCurMarpKeyNumber(0);
                key.setCurMarpTelephoneId(0); 
            }   //end if
            
            // previousMarp decides whether the old DN's marp is reassigned. isDnMarped picks
            // between reassigning by marp position and by the previous DN value.
            if (key.getPreviousDN() != null)
            {
                if (key.getPreviousMarp() == 1) 
                {
                    long curMarpTelephoneId = key.getCurMarpTelephoneId();
                    int curMarpKeyNumber = key.getCurMarpKeyNumber();
                    if (telephoneManager.isDnMarped(curMarpTelephoneId, 
                                                curMarpKeyNumber, key.getPreviousDN()))
                    {
                        telephoneManager.reAssignMarp(curMarpTelephoneId, 
                                                      curMarpKeyNumber,
                                                      telephoneID, key.getNumber());
                    }
                    else
                    {
                        telephoneManager.reAssignMarp(key.getPreviousDN(), telephoneID, 
                                                      key.getNumber(), customerNumber,
                                                      systemID); 
                    }
                } //end if 
                if (key.isMarpDnKey())
                {
                    dn = telephoneManager.getDnValue(key.getMnemonic(), 
                                         key.getParameterOne(), key.getParameterTwo());
                    key.fixMarpInfo(dbConnection,telephoneID, systemID,
                            customerNumber, dn);
                } //end if
            } //end if
        }    // end try
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        } //end catch    
    }   //end updateMarpForKeysToUpdate()

    /**
     * Marks a non-null CPND as NEW with flag UPDATE and stores it through
     * TelephoneManager.updateCpnd; a CPND already NEW or OUT is left untouched. Example: a CPND in
     * RPL becomes NEW, while one in OUT is not written.
     */
    private void updateCpndWithNewStatus(CPND cpnd, int customerNumber, int systemID)
            throws TelephoneException
    {
        try
        {
            if (cpnd != null)
            {
                if (!cpnd.getSyncStatus().equals(NEW)
                       && !cpnd.getSyncStatus().equals("OUT"))
                {
                    cpnd.setSyncStatus(NEW);
                    cpnd.setFlag("UPDATE");

                    telephoneManager.updateCpnd(customerNumber, systemID,
                            cpnd, true);
                } //end if
            } //end if
        }    //end try
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        } //end catch
    }   //end updateCpndWithNewStatus()
  
    /**
     * Inserts the key in the database. Depending upon the type of key, 
     * additional values may or may not be required.
     * 
     * @param key Key to be added.
     * @param telephone Telephone to be updated into database.
     * @throws TelephoneException 
     * 
     */

    private void updateKeysToBeInserted(Telephone telephone, Key key, CPND cpnd)
            throws TelephoneException
    {        
        // Inserts one key. Its CPND is moved to NEW, a marp-DN key has fixMarpInfo called with its
        // DN, and the INSERT is built by getQueryToUpdateKey and run. Finally, the telephone's
        // prime DN is refreshed when KEY0 is an ACD key. Id, system and customer parsing sits
        // inside the try, so any failure surfaces as TelephoneException.
        String dn = null;
        
        Statement statement = null;

        int customerNumber;

        int systemID;

        long telephoneID;
                       
        try
        {
            telephoneID = Long.parseLong(((NonPbxField) telephone
                    .getProperty(TELEPHONE_ID)).getValue());

            systemID = Integer.parseInt(((NonPbxField) telephone
                    .getProperty(SYSTEMID)).getValue());

            customerNumber = Integer.parseInt(((Feature) telephone
                    .getProperty(CUSTOMER)).getValue());

            updateCpndWithNewStatus(cpnd, customerNumber, systemID);
           
            //If the key is made marp , inorder to obtain the 
            // fixedMarpInfo ,set marp information.
            if (key.isMarpDnKey())
            {
                dn = telephoneManager.getDnValue(key.getMnemonic(), 
                                     key.getParameterOne(), key.getParameterTwo());
                key.fixMarpInfo(dbConnection,telephoneID, systemID,
                        customerNumber, dn);
            } //end if
            
            // getQueryToUpdateKey refills queryParameters, so it must run before executeUpdate
            // reads them.
            String query = getQueryToUpdateKey(key, telephone,systemID);
            
            //Updates the key in the database
            executeUpdate(query, queryParameters.toArray());
                
            Key key0 = (Key)telephone.getProperty(KEY0);
            // The same ACD refresh as updatePrimeDnForAcdKey; a null prime DN skips the write.
            if (key0 != null && key0.getMnemonic().equals("ACD"))
            {
                String primeDn = telephoneManager.calculatePrimeDn(
                        telephone, 2);
                if (primeDn != null)
                {
                    query = "UPDATE telephone SET primedn = ?"
                            + " WHERE telephoneid= " + "'" + telephoneID
                            + "' " + "AND systemid= " + "'" + systemID + "' ";
                    executeUpdate(query, primeDn);
                } //end if
            } //end if 

        }   //end try

        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        }   //end catch
        finally
        {
            try
            {
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                } //end if 
            } //end try
            catch (Exception e)
            {
                System.out.println("Exception in statement.close().");
            } // end catch
        } // end finally
    }   //end updateKeysToBeInserted()
    
    /**
     * Builds the INSERT for a new telephonekey row and refills queryParameters. The parameter1 and
     * parameter2 columns appear only when the value is non-null and not empty, and their
     * placeholders are added under the same tests, so columns and values stay paired. Example with
     * only parameter1 set: fifteen columns and fifteen values, eleven of them bound. Unlike
     * getUpdateKeyQuery, the NUL substitution here leaves the Key object unchanged and writes no
     * current mnemonic.
     */
    private String getQueryToUpdateKey(Key key, Telephone telephone, int systemID)
    {
        String query = "";

        long telephoneID;
        
        Feature fna;

        Feature mwa;

        Feature cfta; 
        
        telephoneID = Long.parseLong(((NonPbxField) telephone
                .getProperty(TELEPHONE_ID)).getValue());
        
        fna = (Feature) telephone.getProperty("FNA");
        String curFna = fna.getValue();
        
        mwa = (Feature) telephone.getProperty("MWA");
        String curMwa = mwa.getValue();
        
        cfta = (Feature) telephone.getProperty("CFTA");
        String curCfta = cfta.getValue(); 
        
        String mnem = key.getMnemonic();
   
        //updating key during addition or update for properties other than mnemonic
            if (key != null && !key.getMnemonic().equals("NUL"))
            {                
                  // Applies the same FDN, EFD and EHT to NUL rule as getUpdateKeyQuery, so FNA,
                  // MWA and CFTA must be present here too.
                  if ((key.getMnemonic().equals("FDN") 
                               && curFna.equals("FND") && curMwa.equals("MWD")) 
                               || (key.getMnemonic().equals("EFD")  
                               && curCfta.equals(CFTD)) || (key.getMnemonic().equals("EHT") 
                               && curCfta.equals(CFTD)))
                  {
                      mnem = NUL;                     
                  } //end if
            }//end if    
        
        query = query + " INSERT INTO " + "telephonekey("
                + "telephoneid," + "keynumber," + "mnemonic,";
         if (key.getParameterOne() != null
                && !key.getParameterOne().equals(""))
        {
                query = query + " " + "parameter1" + ",";
        } //end if
        
        if (key.getParameterTwo() != null
                && !key.getParameterTwo().equals(""))
        {
            query = query + " " + "parameter2" + ",";
        } //end if
        
        query = query
                + "marp," + " curmarptelephoneid,"
                + " curmarpkeynumber,anientry," + " curanientry,"
                + "incadence," + "curincadence," + "outcadence,"
                + " curoutcadence, systemid, flags)" + " VALUES(";

        // Cleared only after the column list is built and right before the first placeholder, so
        // the list holds exactly this statement's values.
        queryParameters.clear();
        query = query + "'" + telephoneID + "'" + "," + "'"
                + key.getNumber() + "'" + "," + "?" + ",";
        queryParameters.add(mnem);

        if (!(key.getParameterOne() == null)
                && !key.getParameterOne().equals(""))
        {
            query = query + "?" + ",";
            queryParameters.add(key.getParameterOne());
        } //end if

        if (!(key.getParameterTwo() == null)
                && !key.getParameterTwo().equals(""))
        {
            query = query + "?" + ",";
            queryParameters.add(key.getParameterTwo());
        } //end if

        query = query + "?,?,?,?,?,?,?,?,?,"
                + "'" + systemID + "'"
                + "," + "'"
                + (key.getState() & 0x1F) + "'"
                + ")";
        // These nine values fill the nine placeholders before systemid, and their order must
        // follow the columns from marp through curoutcadence.
        queryParameters.addAll(Arrays.asList(new Object[] {key.getMarp(),
                key.getCurMarpTelephoneId(), key.getCurMarpKeyNumber(),
                key.getAniEntry(), key.getCurAniEntry(), key.getDNRI(),
                key.getCurDNRI(), key.getDNRO(), key.getCurDNRO()}));

        return query;
    } //end getQueryToUpdateKey()

    /**
     * Deletes the telephone key specified
     * 
     * @param key Key to be deleted.
     * @param telephone Telephone to be updated into database.
     */
    private void updateKeyToBeDeleted(Telephone telephone, Key key)
            throws TelephoneException
    {
        // Deletes one key row. A marp key first releases its marp through updateMarpOnKey. When no
        // current parameter one comes back and KEY0 is a non-ACD key, the telephone's primedn is
        // blanked if it equals this key's parameter one. After the delete, an ACD KEY0 has primedn
        // recomputed with argument 3.
        String currentparameterOne = null;

        long telephoneID;

        int systemID;

        int customerNumber;

        Key key0 = null;

        Statement statement = null;

        String primeDn;

        telephoneID = Long.parseLong(((NonPbxField) telephone
                .getProperty(TELEPHONE_ID)).getValue());

        systemID = Integer.parseInt(((NonPbxField) telephone
                .getProperty(SYSTEMID)).getValue());

        customerNumber = Integer.parseInt(((Feature) telephone
                .getProperty(CUSTOMER)).getValue());

        key0 = (Key) telephone.getProperty(KEY0);

        try
        {
            statement = (Statement) dbConnection.createStatement();
            if (key.getMarp() == 1)
            {
                currentparameterOne = updateMarpOnKey(key, systemID, customerNumber);
            } //end if

            // currentparameterOne stays null for non-marp keys, and also for marp keys whose
            // current parameter one is null; only in those cases is primedn checked. Example: a
            // non-marp key with parameter one 2000, while calculatePrimeDn returns 2000, blanks
            // primedn.
            if (currentparameterOne == null && key0 != null
                   && !key0.getMnemonic().equals("ACD"))
            {
                primeDn = telephoneManager.calculatePrimeDn(
                        telephone, 2);
                String primedn = key.getParameterOne();
                if (primedn != null && primeDn != null)
                {
                    if (primedn.equals(primeDn))
                    {
                        statement.executeUpdate("UPDATE telephone SET "

                                + "primedn = " + "'" + "" + "'"
                                + " WHERE telephoneid= " + "'" + telephoneID 
                                + "' " + "AND systemid= " + "'" + systemID 
                                + "' ");
                    } //end if
                } //end if
            } //end if

            // Rows are matched by key number and telephone id only.
            statement.executeUpdate(" DELETE FROM telephonekey WHERE " 
                    + " keynumber = " + "'"
                    + key.getNumber() + "'" + " AND telephoneid = " + "'" + telephoneID 
                    + "'");
          
            if (key0 != null && key0.getMnemonic().equals(ACD))
            {
                // Unlike the insert and update paths, this write is made even when
                // calculatePrimeDn returns null.
                primeDn = telephoneManager.calculatePrimeDn(telephone, 3);
                executeUpdate("UPDATE telephone SET primedn = ?"
                        + " WHERE telephoneid= " + "'" + telephoneID + "' "
                        + "AND systemid= " + "'" + systemID + "' ", primeDn);
            } //end if
        }    //end try
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        } //end catch
        finally
        {
            try
            {
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                } //end if 
            } //end try
            catch (Exception e)
            {
                System.out.println("Exception in statement.close().");
            } // end catch

        } // end finally          
    }   //end updateKeyToBeDeleted()

    /**
     * Releases the marp of the key to be deleted.
     * 
     * @return the current parameter one of the key
     */
    private String updateMarpOnKey(Key key, int systemID, int customerNumber) throws TelephoneException
    {
        // Frees the marp held by a key being deleted, using the DN built from its current mnemonic
        // and parameters. If that DN is marped at the key's recorded marp telephone and key
        // number, reAssignMarp is called by position; otherwise it is called by DN. Both forms
        // name telephone 0, key 0 as the new holder. The key's current parameter one is returned,
        // possibly null.
        long curMarpTelephoneId = key.getCurMarpTelephoneId();
        int curMarpKeyNumber = key.getCurMarpKeyNumber();
        String dn = telephoneManager.getDnValue(key.getCurrentMnemonic(), 
                  key.getCurrentParameterOne(), key.getCurrentParameterTwo());
        String currentparameterOne = key.getCurrentParameterOne();
        if (telephoneManager.isDnMarped(curMarpTelephoneId, curMarpKeyNumber, dn))
        {
            telephoneManager.reAssignMarp(curMarpTelephoneId, curMarpKeyNumber,
                                          0L, 0);
        }
        else
        {
            telephoneManager.reAssignMarp(dn, 0L, 0,
                                          customerNumber, systemID);
        }
        return currentparameterOne;
    }   //end updateMarpOnKey()

    /**
     * Refreshes a key's CPND before the key is written, and returns the same object, or null when
     * the key has none. Under status 2, TelephoneManager first recalculates the CPND sync status.
     * For a marp key, the CPND status is then reset when the telephone is in RPL and the CPND is
     * not, or when SYNCSTATUS carries bit 32 and reads NEW. The CPND is stored unless the
     * telephone is branch-office-linked.
     */
    private CPND setCpndProperties(CPND cpnd, Key key,
            Telephone telephone, int status) throws TelephoneException
    {
        String syncStatus = null;

        int systemID;

        long telephoneID;

        int customerNumber;

        int marp;

        boolean isMarpActivityCausedByAddOrUpdate = false;

        telephoneID = Long.parseLong(((NonPbxField) telephone
                .getProperty(TELEPHONE_ID)).getValue());

        systemID = Integer.parseInt(((NonPbxField) telephone
                .getProperty(SYSTEMID)).getValue());

        customerNumber = Integer.parseInt(((Feature) telephone
                .getProperty(CUSTOMER)).getValue());
        try
        {
            if (cpnd != null)
            {
                if (status == 2)
                {
                    telephoneManager.calculateCpndSyncstatus(cpnd);
                } //end if

                syncStatus = "";
                NonPbxField nonpbxObject = (NonPbxField) telephone
                        .getProperty(SYNCSTATUS);
                String telephoneSync = nonpbxObject.getValue();

                marp = key.getMarp();
                // Examples: marp 1 with telephone SYNCSTATUS RPL and CPND CHG qualifies; marp 1
                // with telephone RPL and CPND RPL does not; marp 0 never does.
                if ((marp == 1)
                        && (((RPL.equals(telephoneSync)) && !(cpnd
                                .getSyncStatus().equals(RPL))) || ((nonpbxObject
                                .getState() & 32) == 32 && NEW
                                .equals(telephoneSync))))
                {
                    //For a marp key of a telephone in RPL state, or whose
                    //sync status was set to NEW, the cpnd sync status is
                    //recalculated.
                    String val = null;
                    String mnem = null;
                    String param1 = null;
                    String param2 = null;

                    // The CPND's old status is kept as its out status before it is overwritten
                    // below.
                    cpnd.setOutSyncStatus(cpnd.getSyncStatus());
                    //If the marp dn also appears on another telephone 
                    //in TRN state, the cpnd gets RPL, otherwise NEW
                    mnem = key.getMnemonic();
                    param1 = key.getParameterOne();
                    param2 = key.getParameterTwo();
                    val = telephoneManager.getDnValue(mnem, param1, param2);
                    // A null DN value counts as no other appearance, so the CPND gets NEW.
                    if (isMultipleAppearanceDNInTRNState(systemID, val, telephoneID))
                    {
                        cpnd.setSyncStatus(RPL);
                    } //end if 
                    else
                    {
                        cpnd.setSyncStatus(NEW);
                    } //end else
                    cpnd.setFlag("UPDATE");
                    isMarpActivityCausedByAddOrUpdate = true;
                } //end if

                if (!telephoneManager.isBranchOfficeLinked(telephone))
                {

                    // isMarpActivityCausedByAddOrUpdate is true only when the reset above ran.
                    telephoneManager.updateCpnd(customerNumber, systemID,
                            cpnd, isMarpActivityCausedByAddOrUpdate);
                } //end if 

            } //end if
        } //end try
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        } //end catch
        return cpnd;
    } //end setCpndProperties()

    /**
     * Mirrors the main office telephone onto its branch office counterpart, named by
     * LINKEDSYSTEMID and BOTN. It updates, adds or deletes that telephone by comparing BOTN,
     * BOBUID and LINKEDSYSTEMID with their ORIGINAL values. LINKEDSYSTEMID and
     * ORIGINALLINKEDSYSTEMID must parse as integers, and BOBUID and ORIGINALBOBUID must be
     * present, or a TelephoneException results.
     */
    private void updateBranchOfficeTelephone(Telephone telephone, int status)
            throws TelephoneException
    {
        int botnStatus = status;

        int linkedSystemId = 0;

        int originalLinkedSystemId = 0;

        boolean isUpdateBo = false;

        NonPbxField nonpbxLinkedSystem;

        NonPbxField nonpbxOriginalLinkedSystem;

        NonPbxField nonpbxOriginalBotn;

        NonPbxField nonpbxOriginalBobuid;

        NonPbxField nonpbxBotn = null;

        NonPbxField nonPbxBobuid = null;

        try
        {
            nonpbxLinkedSystem = (NonPbxField) telephone
                    .getProperty(LINKEDSYSTEMID);
            linkedSystemId = Integer.parseInt(((NonPbxField) telephone
                            .getProperty(LINKEDSYSTEMID)).getValue());

            nonpbxBotn = (NonPbxField) telephone.getProperty(BOTN);

            nonPbxBobuid = (NonPbxField) telephone.getProperty(BOBUID);

            nonpbxOriginalLinkedSystem = (NonPbxField) telephone
                    .getProperty("ORIGINALLINKEDSYSTEMID");
            originalLinkedSystemId = Integer
                    .parseInt(((NonPbxField) nonpbxOriginalLinkedSystem)
                            .getValue());

            nonpbxOriginalBotn = (NonPbxField) telephone
                    .getProperty(ORIGINALBOTN);

            nonpbxOriginalBobuid = (NonPbxField) telephone
                    .getProperty(ORIGINALBOBUID);

            //If BOTN, BOBUID or LINKEDSYSTEMID got changed and the BOTN is
            //already used in the linked system, the original BO values are
            //taken from the existing BO telephone.
            if ((nonpbxBotn != null && (nonpbxBotn.getState() & 32) == 32)
                    || ((nonPbxBobuid.getState() & 32) == 32
                            && !(nonPbxBobuid.getValue().trim().equals("")) && nonpbxOriginalBobuid
                            .getValue().trim().equals(""))
                    || (nonpbxLinkedSystem.getState() & 32) == 32
                    && linkedSystemId != originalLinkedSystemId)
            {

                // This block is reached when BOTN changed, when BOBUID changed from a blank
                // original to a non-blank value, or when LINKEDSYSTEMID changed to differ from the
                // original; && binds tighter than ||, so the system comparison applies only to
                // that last case. If the BOTN is already used in the linked system, the original
                // values are taken from that telephone, the status becomes 3, and
                // originalLinkedSystemId now equals linkedSystemId.
                isUpdateBo = telephoneManager.isUsedTN(nonpbxBotn.getValue(),
                        linkedSystemId);
                if (isUpdateBo)
                {
                    originalLinkedSystemId = setOriginalBoValuesToTelephone(telephone);
                    botnStatus = 3;
                } //end if
            } //end if

            // With a linked system and non-blank BOTN and BOBUID, complete original values lead to
            // updateBoPhone; otherwise a new branch office telephone is added.
            if (linkedSystemId != 0 && !(nonpbxBotn.getValue().trim().equals(""))
                    && !(nonPbxBobuid.getValue().trim().equals("")))
            {
                if (originalLinkedSystemId != 0
                        && !(nonpbxOriginalBotn.getValue().trim().equals(""))
                        && !(nonpbxOriginalBobuid.getValue().trim().equals("")))
                {
                    // Examples: linked 5 with original 5 updates. Linked 7 with original 5 and the
                    // same BOTN and BOBUID calls nothing. Linked 7 with original 5 and a new,
                    // unused BOTN updates the telephone found under the original system and BOTN.
                    if ((linkedSystemId == originalLinkedSystemId)
                            || !(nonpbxBotn.getValue().trim().equals(
                                    nonpbxOriginalBotn.getValue().trim()))
                            || !(nonPbxBobuid.getValue().trim().equals(
                                    nonpbxOriginalBobuid.getValue().trim())))
                    {

                        updateBoPhone(telephone, originalLinkedSystemId,
                                botnStatus);
                    } //end if
                } //end if
                else
                {
                    telephoneManager.addBranchOfficeTelephone(telephone,
                    		botnStatus);
                } //end else

            } //end if
            else if (linkedSystemId == 0 || nonPbxBobuid == null
                    || (nonPbxBobuid != null && nonPbxBobuid
                    .getValue().trim().equals(""))
                    || nonpbxBotn == null
                    || (nonpbxBotn != null && nonpbxBotn
                            .getValue().trim().equals("")))
            {
                // When the link is incomplete, the branch office telephone found under the
                // original system and original BOTN is deleted, if one exists.
                deleteBoTelephone(nonpbxOriginalBotn, originalLinkedSystemId);
            } //end else if
        }    //end try
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        } //end catch
    } //end updateBranchOfficeTelephone()

    /**
     * Looks up the branch office telephone in the original linked system by the original BOTN.
     * With no such row, BOTN and BOBUID on the main office telephone are blanked and
     * updateNonPbxFields runs for it again. With a row, updateBoTelephone writes the branch office
     * copy from that row.
     */
    private void updateBoPhone(Telephone telephone, int originalLinkedSystemId,
            int originalStatus) throws TelephoneException
    {

        NonPbxField nonpbxOriginalBotn;

        NonPbxField nonpbxNewBotn;

        NonPbxField newBobuid;

        Statement statement = null;

        ResultSet resultset = null;

        String originalBoTnQuery = null;

        nonpbxOriginalBotn = (NonPbxField) telephone
                .getProperty(ORIGINALBOTN);

        nonpbxNewBotn = (NonPbxField) telephone.getProperty(BOTN);

        newBobuid = (NonPbxField) telephone.getProperty(BOBUID);

        try
        {
            //checking, whether any BO phone exists with TN
            //=original BOTN of existing telephone.
            originalBoTnQuery = "SELECT telephoneid,systemid,syncstatus "
                    + " FROM telephone" + " WHERE " + " SYSTEMID = " + "'"
                    + originalLinkedSystemId + "'" + " AND TN = ?";

            PreparedStatement preparedStatement = dbConnection
                    .prepareStatement(originalBoTnQuery);
            statement = preparedStatement;
            // The original BOTN is bound, while the system id is an inlined integer.
            bindValues(preparedStatement, nonpbxOriginalBotn.getValue());

            resultset = preparedStatement.executeQuery();

            if (!resultset.next())
            {

                nonpbxNewBotn.setValue("");
                telephone.setProperty(BOTN, nonpbxNewBotn);
                newBobuid.setValue("");
                telephone.setProperty(BOBUID, newBobuid);
                
                //No BO telephone has the original BOTN, so the cleared
                //BO link fields are stored.
                updateNonPbxFields(telephone);
            } //end if
            else
            {
                // The result set stays open until the finally block, because updateBoTelephone
                // reads telephoneid, systemid and syncstatus from its current row.
                updateBoTelephone(telephone, resultset, originalStatus);

            } //end else
        }    //end try
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        } // end catch
        finally
        {
            try
            {
                if (resultset != null)
                {
                    resultset.close();

                } //end if

                if (statement != null)
                {
                    statement.close();
                } //end if 

            } //end try
            catch (Exception e)
            {
                System.out.println("Exception in closing statements.");
            } // end catch                        
        } // end finally  

    } //end updateBoPhone()

    /**
     * Finds the first telephone in the original linked system whose TN equals the original BOTN,
     * and deletes it through TelephoneManager.deleteTelephone with false. With no matching row,
     * nothing is deleted; with several, only the first is handled.
     */
    private void deleteBoTelephone(NonPbxField nonpbxOriginalBotn,
            int originalLinkedSystemId) throws TelephoneException
    {
        long originalBoTelephoneId = 0;

        Statement statement = null;

        ResultSet resultset = null;

        String originalBoTnQuery;

        try
        {

            originalBoTnQuery = "SELECT telephoneid "
                    + " FROM telephone" + " WHERE " + " SYSTEMID = " + "'"
                    + originalLinkedSystemId + "'" + " AND TN = ?";

            PreparedStatement preparedStatement = dbConnection
                    .prepareStatement(originalBoTnQuery);
            statement = preparedStatement;
            bindValues(preparedStatement, nonpbxOriginalBotn.getValue());

            resultset = preparedStatement.executeQuery();

            if (resultset.next())
            {
                originalBoTelephoneId = resultset.getLong("telephoneid");
                telephoneManager.deleteTelephone(originalBoTelephoneId,
                        false);
            } //end if
        }    //end try
        catch (Exception e1)
        {
            throw new TelephoneException(e1.getMessage());
        } //end catch
        finally
        {
            try
            {
                if (resultset != null)
                {
                    resultset.close();
                    resultset = null;
                } //end if

                if (statement != null)
                {
                    statement.close();
                    statement = null;
                } //end if 
            } //end try
            catch (Exception e)
            {
                System.out.println("Exception in statement.close().");
            } // end catch

        } // end finally 
    } //end deleteBoTelephone()

    private void setBoSystemid(Telephone telephone, ResultSet resultset)
            throws TelephoneException
    {
        try
        {

            NonPbxField nf;

            nf = (NonPbxField) TelephoneManager
                    .createNewNonPbxField(SYSTEMID);
            nf.setValue(String.valueOf(resultset.getLong(SYSTEMID.toLowerCase(
                    Locale.ENGLISH))));
            telephone.setProperty(SYSTEMID, nf);
        }    //end try
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        } //end catch
    } //end setBoSystemid()

    /**
     * The same pattern for TELEPHONEID: the copy takes the branch office row's telephoneid, so
     * later writes on the copy target that row.
     */
    private void setBoTelephoneid(Telephone telephone, ResultSet resultset)
            throws TelephoneException
    {

        try
        {
            NonPbxField nf = (NonPbxField) TelephoneManager
                                   .createNewNonPbxField(TELEPHONE_ID);
            nf
                    .setValue(String.valueOf(resultset
                            .getLong(TELEPHONE_ID.toLowerCase(Locale.ENGLISH))));
            telephone.setProperty(TELEPHONE_ID, nf);
        }    //end try
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        } //end catch  
    } //end setBoTelephoneid()

    /**
     * The copy's SYNCSTATUS becomes the branch office row's syncstatus. A new field is put in, so
     * the main office field object is not edited.
     */
    private void setBoSyncStatus(Telephone telephone, String boSyncStatus)
            throws TelephoneException
    {
        try
        {
            NonPbxField nf;

            nf = (NonPbxField) TelephoneManager.createNewNonPbxField(SYNCSTATUS);
            nf.setValue(boSyncStatus);
            telephone.setProperty(SYNCSTATUS, nf);
        } //end try
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        } //end catch

    } //end setBoSyncStatus()

    /**
     * Sets how the copy's TN relates to the original BOTN. When the new and original BOTN match
     * after trimming, the current value is emptied and flag 0 is set. Otherwise, the current value
     * becomes the original BOTN and flag 32 is set, the bit update tests for a changed TN.
     * Example: new ' 300' and original '300' count as unchanged. The copy must carry a TN feature.
     */
    private void setBoTn(Telephone telephone, NonPbxField nonpbxNewBotn,
            NonPbxField nonpbxOriginalBotn)
    {
        Feature feature;
        feature = (Feature) telephone.getProperty("TN");
        if ((nonpbxNewBotn.getValue().trim()).equals(nonpbxOriginalBotn
                .getValue().trim()))
        {
            feature.setCurValue("");
            feature.setFlag(0);
        } //end if
        else
        {

            if ((nonpbxNewBotn.getValue() != null)
                    || !(nonpbxNewBotn.getValue().equals("")))
            {
                feature.setCurValue(nonpbxOriginalBotn.getValue());
            }
            feature.setFlag(32);
        } //end else
        telephone.setProperty("TN", feature);

    } //end setBoTn()

    /**
     * When the copy's MOTN feature has no current value, whether empty or null, resets it to an
     * empty current value with flag 0; otherwise the copy's MOTN is left as built. MOTN must be
     * present.
     */
    private void setBoMotn(Telephone telephone)
    {
        Feature feature;
        feature = (Feature) telephone.getProperty("MOTN");
        if ((feature.getCurrentValue() == null)
                || (feature.getCurrentValue().equals("")))
        {
            feature.setCurValue("");
            feature.setFlag(0);
            telephone.setProperty("MOTN", feature);
        } //end if   

    } //end setBoMotn()

    /**
     * When BOBUID and ORIGINALBOBUID match after trimming, clears the current value and flag of
     * the copy's BUID feature. The feature is returned either way, and setBoStatus reads its state
     * bit 2.
     */
    private Feature setBoBuid(Telephone telephone,
            NonPbxField nonpbxNewBobuid, NonPbxField nonpbxOriginalBobuid)
    {
        Feature feature;
        feature = (Feature) telephone.getProperty("BUID");
        if ((nonpbxNewBobuid.getValue().trim()).equals(nonpbxOriginalBobuid
                .getValue().trim()))
        {
            feature.setCurValue("");
            feature.setFlag(0);
            telephone.setProperty("BUID", feature);
        } //end if

        return feature;
    } //end setBoBuid() 

    /**
     * Acts only when the main office sync status is CHT and its INSTRUMENT differs from
     * CURINSTRUMENT. It refuses when the branch office status is NEW. Otherwise it writes the main
     * office INSTRUMENT and CURINSTRUMENT onto the copy as new fields and sets the copy's
     * SYNCSTATUS to CHT. The error text comes from the static resourceBundle.
     */
    private void setInstrument(Telephone telephone,
                               NonPbxField syncStatusObject,
                               NonPbxField instrumentObject, 
                               NonPbxField curInstrumentObject,
                               String syncBoStatus)
            throws TelephoneException
    {
        NonPbxField nonpbxInstrument;

        NonPbxField nonpbxCurrentInstrument;
        
        String moSyncStatus = syncStatusObject.getValue();

        String moInstrument = instrumentObject.getValue();

        String boInstrument = curInstrumentObject.getValue();

        if (moSyncStatus.equals("CHT"))
        {
            if (!moInstrument.equals(boInstrument))
            {
                if (NEW.equals(syncBoStatus))
                {
                    //the instrument cannot be changed while the branch office telephone is NEW
                    String bundleBoSyncStatus = resourceBundle.getString(
                              NEW);
                    String msg = resourceBundle.getString("SYNC_STATUS_BRANCH")
                                 + "is" + bundleBoSyncStatus;
                    throw new TelephoneException(msg);
                } //end if
                
                nonpbxCurrentInstrument = (NonPbxField) TelephoneManager
                .createNewNonPbxField(CUR_INSTRUMENT);
                nonpbxCurrentInstrument.setValue(boInstrument);

                nonpbxInstrument = (NonPbxField) TelephoneManager
                .createNewNonPbxField(INSTRUMENT);
                nonpbxInstrument.setValue(moInstrument);

                telephone.setProperty(CUR_INSTRUMENT,
                        nonpbxCurrentInstrument);
                telephone.setProperty(INSTRUMENT, nonpbxInstrument);

                
                // syncStatusObject is rebound here to the copy's SYNCSTATUS, so the main office
                // field passed in is not modified.
                syncStatusObject = (NonPbxField) telephone
                .getProperty(SYNCSTATUS);
             syncStatusObject.setValue(moSyncStatus);
                telephone.setProperty(SYNCSTATUS,syncStatusObject);
            } //end if
        } //end if 
    } //end setInstrument()
    
    /**
     * Adjusts the copy's SYNCSTATUS to fit its branch office state, and returns the status to
     * write with. Under status 3, a branch status of CHG, RPL, OUT or SWP becomes CHG with status
     * 2 when BUID has state bit 2. Otherwise it takes the main office sync status, written as TRN
     * when that equals TRN ignoring case. A branch status of CHT resets the copy's instrument
     * fields and sets TRN. Under status 2, the status is recomputed from the copy's properties.
     * Example: status 3, branch OUT and BUID state 2 give CHG and return 2.
     */
    private int setBoStatus(int status,
                            Telephone telephone,
                            String syncBoStatus,
                            Feature buidObject, 
                            NonPbxField syncStatusObject,
                            NonPbxField instrumentObject) throws TelephoneException
    {
        NonPbxField nf;
        
        String nfValue = null;

        int botnStatus = status;
        
        nf = (NonPbxField) telephone.getProperty(SYNCSTATUS);         
        
        if (botnStatus == 3 && (!(syncBoStatus.equals(""))
                || !(syncBoStatus == null)))
        {           
            if ("CHG".equals(syncBoStatus) || "RPL".equals(syncBoStatus)
                    || "OUT".equals(syncBoStatus)
                    || "SWP".equals(syncBoStatus))
            {
                if ((buidObject.getState() & 2) == 2)
                {
                    nf.setValue("CHG");
                    botnStatus = 2;
                } //end if
                else
                {
                    if (!((syncStatusObject.getValue())
                            .equalsIgnoreCase("TRN")))
                    {
                        nf.setValue(syncStatusObject.getValue());
                    } //end if
                    else
                    {
                        nf.setValue("TRN");
                    } //end else
                } //end else
                telephone.setProperty(SYNCSTATUS, nf);
            } //end if
            else if ("CHT".equals(syncBoStatus))
            {
                nf = (NonPbxField) TelephoneManager
                .createNewNonPbxField(INSTRUMENT);
                nf.setValue(instrumentObject.getValue());
                telephone.setProperty(INSTRUMENT, nf);

                nf = (NonPbxField) TelephoneManager
                .createNewNonPbxField(CUR_INSTRUMENT);
                nf.setValue(""); 
                telephone.setProperty(CUR_INSTRUMENT, nf);           

                nf = (NonPbxField) telephone
                .getProperty(SYNCSTATUS);
                nf.setValue("TRN");
                telephone.setProperty(SYNCSTATUS, nf);
                
            } //end else if
        } //end if
        else if (botnStatus == 2)
        {
            try
            {
                // Recomputes from the copy's properties, which already carry the branch office
                // syncstatus set by setBoSyncStatus.
                nfValue = updateBranchOfficeSyncStatus(telephone);
                if (!("".equals(nfValue)) || nfValue != null)
                {
                    nf.setValue(nfValue);
                    telephone.setProperty(SYNCSTATUS, nf);
                } //end if
            }    //end try
            catch (Exception e)
            {
                throw new TelephoneException(e.getMessage());
            } //end catch
        } //end else if
        return botnStatus;
    } //end setBoStatus() 

    /**
     * Updates the branch office telephone found in the given result set
     * with the values of the main office telephone.
     * 
     * @param telephone main office telephone
     * @param resultset result set positioned on the branch office telephone
     * @param moTnStatus kind of update
     */
    private void updateBoTelephone(Telephone telephone, ResultSet resultset,
            int moTnStatus) throws TelephoneException
    {

        // Builds a copy of the main office telephone for the linked system and points it at the
        // branch office row. It then adjusts TN, MOTN, BUID, instrument and sync status, and
        // writes the copy with the same helpers the main office pass uses. Those helpers reset the
        // shared isFirstField, isACD and queryParameters, which updateTelephone has already read
        // by this point.
        String boSyncStatus = null;

        Feature buid;

        int status = moTnStatus;

        int linkedSystemId = Integer.parseInt(((NonPbxField) telephone
                .getProperty(LINKEDSYSTEMID)).getValue());

        NonPbxField nonpbxBotn = (NonPbxField) telephone.getProperty(BOTN);

        NonPbxField nonPbxBobuid = (NonPbxField) telephone.getProperty(BOBUID);

        int originalLinkedSystemId = Integer
                .parseInt(((NonPbxField) telephone
                        .getProperty("ORIGINALLINKEDSYSTEMID")).getValue());

        NonPbxField nonpbxOriginalBotn = (NonPbxField) telephone
                .getProperty(ORIGINALBOTN);

        NonPbxField nonpbxOriginalBobuid = (NonPbxField) telephone
                .getProperty(ORIGINALBOBUID);
        
        NonPbxField syncStatusObject = null;       
        
        NonPbxField instrumentObject = null;
        
        NonPbxField curInstrumentObject = null;

        try
        {
            //creating the Telephone copy that has to be updated
            Telephone copy = telephoneManager.createLinkedSystemTelephone(
                    telephone, status);
            
            // The copy's ids must be replaced before any write, so the helpers below target the
            // branch office row and not the main office one.
            setBoTelephoneid(copy, resultset);
            setBoSystemid(copy, resultset);

            boSyncStatus = resultset.getString("syncstatus");
            setBoSyncStatus(copy, boSyncStatus);

            setBoTn(copy, nonpbxBotn, nonpbxOriginalBotn);

            setBoMotn(copy);

            buid = setBoBuid(copy, nonPbxBobuid, nonpbxOriginalBobuid);

            instrumentObject = (NonPbxField) telephone
            .getProperty(INSTRUMENT);
            
            curInstrumentObject = (NonPbxField) telephone
            .getProperty(CUR_INSTRUMENT);
            
            syncStatusObject = (NonPbxField) telephone
            .getProperty(SYNCSTATUS);
            
            setInstrument(copy,syncStatusObject, instrumentObject,curInstrumentObject, boSyncStatus);
            // setBoStatus may turn status 3 into 2.
            status = setBoStatus(status,copy, boSyncStatus,buid, syncStatusObject,
                    			instrumentObject);            
  
            // Writes happen under status 2, or under status 3 only when the linked system, BOTN
            // and BOBUID all equal their originals, compared exactly without trimming. Example:
            // status 3 with BOTN '300' and original '300 ' skips the writes.
            if (status == 2  || (status == 3
                    && linkedSystemId == originalLinkedSystemId
                    && (nonpbxBotn.getValue()).equals(nonpbxOriginalBotn
                            .getValue())
                    && nonPbxBobuid.getValue().equals(
                            nonpbxOriginalBobuid.getValue())))
            {
                updateNonPbxFields(copy);

                updateFeatures(copy);

                updateAdminFields(copy);

                // Unlike updateTelephone, this pass neither deletes unused keys nor rewrites the
                // extension number.
                updateKeys(copy, status);
        		
            } //end if                                  
        } //end try
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        } //end catch
        
        } // end function updateBoTelephone

    /**
     * Called when the new BOTN is already used in the linked system. It finds the BUID feature of
     * a telephone there with that TN and sync status OUT. It then checks through TelephoneManager
     * that this telephone's TN matches that telephone's MOTN, and adopts BOTN and that BUID as
     * ORIGINALBOTN and ORIGINALBOBUID. No OUT telephone, or a TN mismatch, throws
     * BOTN_ALREADY_INUSE from the static bundle. It returns the linked system id, which the caller
     * then treats as the original system.
     */
    private int setOriginalBoValuesToTelephone(Telephone telephone)
            throws TelephoneException
    {
        Statement statement = null;

        ResultSet resultset = null;

        String boMoTnQuery;

        long boTelephoneId;

        String syncStatus;

        boolean isTrnStatus = false;

        int linkedSystemId = Integer.parseInt(((NonPbxField) telephone
                .getProperty(LINKEDSYSTEMID)).getValue());

        NonPbxField nonpbxBotn = (NonPbxField) telephone.getProperty(BOTN);

        //Validates the ORIGINALLINKEDSYSTEMID
        Integer.parseInt(((NonPbxField) telephone
                        .getProperty("ORIGINALLINKEDSYSTEMID")).getValue());

        NonPbxField nonpbxOriginalBotn = (NonPbxField) telephone
                .getProperty(ORIGINALBOTN);

        NonPbxField nonpbxOriginalBobuid = (NonPbxField) telephone
                .getProperty(ORIGINALBOBUID);

        try
        {
            // The linked system id is inlined without quotes, and only BOTN is bound. Only the
            // first matching row is used.
            boMoTnQuery = " SELECT telephoneid,value from telephonefeature where "
                    + "telephoneid IN (SELECT telephoneid from telephone where "
                    + "SYSTEMID =" + linkedSystemId + " " + "AND" + " TN = ?"
                    + " AND "
                    + "SYNCSTATUS = " + "'OUT'" + ")" //end boMoTnQuery        
                    + " and mnemonic = " + "'BUID'";

            PreparedStatement preparedStatement = dbConnection
                    .prepareStatement(boMoTnQuery);
            statement = preparedStatement;
            bindValues(preparedStatement, nonpbxBotn.getValue());

            resultset = preparedStatement.executeQuery();

            if (resultset.next())
            {
                boTelephoneId = resultset.getLong(TELEPHONE_ID
                        .toLowerCase(Locale.ENGLISH));
                // The variable holds the BUID feature value; it is trimmed before it becomes
                // ORIGINALBOBUID.
                syncStatus = resultset.getString("value");

                //checking if any Telehone exists with the same botn value
                //before going to update the botn.
                Feature motnFeature =  (Feature)telephone.getProperty("TN");               

                // A null TN feature or value skips the MOTN check, and the values are adopted
                // directly.
                if (motnFeature != null && motnFeature.getValue() != null)
                {
                    isTrnStatus = telephoneManager.checkTNMatchesWithMOTN(motnFeature.getValue(),boTelephoneId);
                    if (!isTrnStatus)
                    {
                        throw new TelephoneException(nonpbxBotn.getValue() + "     "+ 
                                     resourceBundle.getString("BOTN_ALREADY_INUSE"));
                    } //end if
                } //end if 
                nonpbxOriginalBotn.setValue(nonpbxBotn.getValue());
                telephone.setProperty(ORIGINALBOTN, nonpbxOriginalBotn);

                nonpbxOriginalBobuid.setValue(syncStatus.trim());
                telephone.setProperty(ORIGINALBOBUID, nonpbxOriginalBobuid);

            } //end if
            else
            {

                throw new TelephoneException(nonpbxBotn.getValue() + "     "+
                                                  resourceBundle.getString("BOTN_ALREADY_INUSE"));
            }
        }
        //end try
        catch (Exception e)
        {
            //Throws TelephoneException
            throw new TelephoneException(e.getMessage());
        } //end catch
        finally
        {

            try
            {
                if (resultset != null)
                {
                    resultset.close();
                } //end if

                if (statement != null)
                {
                    statement.close();
                } //end if 

            } //end try
            catch (Exception e)
            {
                System.out.println("Exception in closing statements.");
            } // end catch                        

        } //end finally

        return linkedSystemId;
    } //end setOriginalBoValuesToTelephone()

    /**
     * Returns TelephoneManager.calculateSyncStatus for the telephone's properties and current
     * SYNCSTATUS value, the same computation update uses for the main office telephone.
     */
    private String updateBranchOfficeSyncStatus(Telephone telephone)
            throws TelephoneException
    {
        String syncstatus = null;

        try
        {
            String state = ((NonPbxField) telephone
                    .getProperty(SYNCSTATUS)).getValue();
           
            IProperty[] props =  (IProperty[]) telephone.getPropertyList();
            syncstatus = telephoneManager.calculateSyncStatus(props, state);
            
        } //end try     
        catch (Exception e)
        {
            //Throws TelephoneException
            throw new TelephoneException(e.getMessage());
        } //end catch
        return syncstatus;
    } //end updateBranchOfficeSyncStatus()

    //Checks whether another telephone in TRN state has a DN appearance
    //key with the given DN.
    private boolean isMultipleAppearanceDNInTRNState(int systemId, 
    							 String primaryDn, long telephoneID)
            throws TelephoneException
    {
       
        // Asks whether any other telephone in TRN status has a key in this system whose parameter1
        // equals the DN and whose mnemonic is one of SCR, SCN, MCR, MCN, PVR, PVN and DN. A null
        // DN returns false without querying. The flag becomes true as soon as one such telephone
        // exists.
        boolean isOnlyOneTelephoneInRplState = false;
       
        Statement statement = null;
            
        ResultSet resultset = null;
        
        String multipleQuery= null;
        
        if (primaryDn != null)
        {
            // The DN is inlined with single quotes doubled, so 12'3 is sent as '12''3'. The system
            // and telephone ids are inlined numbers.
            multipleQuery = "SELECT telephoneid, syncstatus from telephone where telephoneid IN("
                    + " SELECT DISTINCT telephoneid FROM telephonekey WHERE systemid = '"+ systemId 
                    +"' AND (" + " parameter1 = " + "'" + primaryDn.replace("'", "''")
                    + "') AND mnemonic IN (" +
                    		" 'SCR','SCN','MCR','MCN','PVR','PVN','DN')) "
                    + " and telephoneid <>" + telephoneID 
                    + " AND syncstatus = 'TRN'";
                          
              try
              {
                  statement = (Statement) dbConnection.createStatement();
                    resultset = statement.executeQuery(multipleQuery);                                   
                    if (resultset.next())
                    {                                   
                      isOnlyOneTelephoneInRplState = true;
                    } //end if
              }    //end try
              catch (Exception e)
              {
                  throw new TelephoneException(e.getMessage());
              } // end catch            
              finally
              {
                  try
                  {
                      if (resultset != null)
                      {
                          resultset.close();
                          resultset = null;
                      } //end if
                      
                      if (statement != null)
                      {
	                         statement.close();
	                         statement = null;
	                    } //end if 
                  } //end try
                  catch (Exception e)
                  {
                      System.out.println("Exception in closing statement.");
                  } // end catch
              } // end finally  
        }   //end if
        return isOnlyOneTelephoneInRplState;         
    }   //end isMultipleAppearanceDNInTRNState()
      
} //end class UpdateTelephone
