/*
 * Restores telephones and swaps TN values between them. It keeps the in-memory Telephone
 * properties, direct SQL on the shared connection and TelephoneManager updates in step. restore
 * reverts every property when the sync status is one of five codes, after repairing CPND and MARP
 * data on each Key, then marks the phone TRN and saves it. restoreSwap follows a chain of
 * telephonefeature rows, where each row's curvalue is the next row's value, clears the TN column
 * for the whole chain and then restores each member. swapPhones marks both phones SWP, sets their
 * CPND statuses aside, exchanges their TN values and saves both.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

import com.jalnovel.systemmanagement.hardwareclasses.Hardware;
import com.jalnovel.systemmanagement.hardwareclasses.HardwareManager;
import com.jalnovel.systemmanagement.localization.ResourceBundleManager;
import com.jalnovel.systemmanagement.telephonemetadata.MetaSetType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Its only constructor is package-private, so instances come from this package, holding the
 * connection and manager they are given; no method here closes that connection.
 */
public class RestoreAndSwapTelephone
{
    private static final String TELEPHONE_BUNDLE = "com.jalnovel.systemmanagement.telephoneclasses.TelephoneBundle";
    private static final String SYNCSTATUS = "SYNCSTATUS";
    private static final String SWP = "SWP";
    private static final String NEW = "NEW";
    private static final String CURINSTRUMENT = "CURINSTRUMENT";
    private static final String CUSTOMER = "CUSTOMER";
    private static final String SYSTEM_ID = "SYSTEMID";
    private static final String TELEPHONE_ID = "TELEPHONEID";

    private final transient TelephoneManager telephoneManager;
    /**
     * Static, so it is shared by every instance and holds the bundle for the locale of the most
     * recent restore call.
     */
    private static ResourceBundle resourceBundle;
    private final transient Connection dbConnection;

    RestoreAndSwapTelephone(Connection connection, TelephoneManager tnMgr)
    {
        dbConnection = connection;
        telephoneManager = tnMgr;
    }

    /**
     * This method is used for restoring telephone.
     * 
     * @param telephone the telephone to restore.
     * @param locale the locale for messages.
     * @throws TelephoneException
     */
    public void restore(Telephone telephone, Locale locale) throws TelephoneException
    {
        // The bundle is loaded first because the used-TN check just below needs it for its
        // exception message.
        resourceBundle = ResourceBundleManager.getBundle(TELEPHONE_BUNDLE, locale);
        Key keypanel = null;
        Feature tnFeature = (Feature) telephone.getProperty("TN");
        String tnValue = tnFeature.getCurrentValue();
        // The parse sits outside any try, so a non-numeric SYSTEMID escapes as an unwrapped
        // NumberFormatException.
        int systemid = Integer.parseInt(((NonPbxField) telephone.getProperty("SYSTEMID")).getValue());

        // If the TN's current value is already in use in this system, the restore is refused
        // before any property is touched.
        if (telephoneManager.isUsedTN(tnValue, systemid))
        {
            // Is used tn For System;
            throw new TelephoneException(tnValue + ":" + resourceBundle.getString("CANNOT_RESTORE"));
        }

        IProperty[] propertyList = telephone.getPropertyList();
        NonPbxField syncStatus = ((NonPbxField) telephone.getProperty(SYNCSTATUS));
        String status = syncStatus.getValue();

        // Only these five statuses do any work; for any other status the telephone is left
        // unchanged and nothing is saved.
        if ("CHG".equals(status) || "RPL".equals(status) || "OUT".equals(status) || SWP.equals(status)
                || "CHT".equals(status))
        {
            NonPbxField curInstrument = ((NonPbxField) telephone.getProperty(CURINSTRUMENT));

            // For CHT with a non-empty CURINSTRUMENT, the instrument value is moved back before
            // the properties are restored.
            if (("CHT".equals(status)) && (null != curInstrument.getValue()) && (!curInstrument.getValue().equals("")))
            {
                setInstrumentValue(telephone);
            }

            for (int inc = 0; inc < propertyList.length; inc++)
            {
                if (propertyList[inc].getType().equals("Key"))
                {
                    keypanel = (Key) propertyList[inc];
                    // updateCpndValue must run before reAssignMarpForKeys. The latter calls
                    // setMarp(false), and updateCpndValue acts only while getMarp() is 1.
                    updateCpndValue(keypanel, telephone);
                    reAssignMarpForKeys(keypanel, telephone);
                }
                propertyList[inc].restore();
            }

            // The status becomes TRN only after every property has been restored, and it is stored
            // back on the telephone.
            syncStatus.setValue("TRN");
            telephone.setProperty(SYNCSTATUS, syncStatus);
            try
            {
                // A branch-office-linked telephone is not saved here, so its restored values stay
                // only on the in-memory object. Any failure is rewrapped and keeps only its
                // message.
                if (!telephoneManager.isBranchOfficeLinked(telephone))
                {
                    telephoneManager.updateTelephone(telephone, 3);
                }
            }
            catch (Exception ex)
            {
                throw new TelephoneException(ex.getMessage());
            }
        }
    }
    
    /**
     * Method to set value to instrument in case that sync status is CHT 
     * @param telephone
     */
    private void setInstrumentValue(Telephone telephone)
    {
            // Moves CURINSTRUMENT into INSTRUMENT and blanks CURINSTRUMENT. For example,
            // INSTRUMENT "Y" and CURINSTRUMENT "X" become INSTRUMENT "X" and CURINSTRUMENT "".
            NonPbxField CURINSTRUMENTfield = ((NonPbxField) telephone.getProperty(CURINSTRUMENT));
            NonPbxField INSTRUMENTfield = ((NonPbxField) telephone.getProperty("INSTRUMENT"));
            INSTRUMENTfield.setValue(CURINSTRUMENTfield.getValue());
            CURINSTRUMENTfield.setValue("");
            telephone.setProperty("INSTRUMENT", INSTRUMENTfield);
            telephone.setProperty(CURINSTRUMENT, CURINSTRUMENTfield);
    }

    /**
     * Repairs the MARP link of one key during restore, using this telephone's customer, system and
     * id parsed from its properties.
     */
    private void reAssignMarpForKeys(Key keypanel, Telephone telephone) throws TelephoneException
    {
        int customerNumber = Integer.parseInt(((Feature) telephone.getProperty(CUSTOMER)).getValue());
        int systemid = Integer.parseInt(((NonPbxField) telephone.getProperty(SYSTEM_ID)).getValue());
        long telephoneId = Long.parseLong(((NonPbxField) telephone.getProperty(TELEPHONE_ID)).getValue());

        // This block needs state bit 0x2, a MARP flag of 1 and a recorded current MARP telephone.
        // It moves the MARP back from that telephone's key to this key.
        if (((keypanel.getState() & 0x2) != 0) && (keypanel.getMarp() == 1) && (keypanel.getCurMarpTelephoneId() != 0))
        {
            long curmarptelephoneid = keypanel.getCurMarpTelephoneId();
            int curmarpkeyno = keypanel.getCurMarpKeyNumber();
            // This DN is built from the key's mnemonic and parameters, while the second block uses
            // the current ones.
            String dnValue = telephoneManager.getDnValue(keypanel.getMnemonic(), keypanel.getParameterOne(), keypanel
                    .getParameterTwo());
            // If the other telephone's key still MARPs this DN, the MARP moves key to key.
            // Otherwise the overload keyed on DN, customer and system is used.
            if (telephoneManager.isDnMarped(curmarptelephoneid, curmarpkeyno, dnValue))
            {
                telephoneManager.reAssignMarp(curmarptelephoneid, curmarpkeyno, telephoneId, keypanel.getNumber());
            }
            else
            {
                // Delete the CUR DN and ADD the DN in MARP List
                telephoneManager.reAssignMarp(dnValue, telephoneId, keypanel.getNumber(), customerNumber, systemid);
            }
            // Clearing the flag and both current-MARP fields means a later restore skips this
            // block for the key.
            keypanel.setMarp(false);
            keypanel.setCurMarpKeyNumber(0);
            keypanel.setCurMarpTelephoneId(0);
        }

        // A key with bit 0x2 passes both blocks. For example, state 0x6 can enter the first block
        // and always enters this one.
        if (((keypanel.getState() & 0x4) != 0) || ((keypanel.getState() & 0x2) != 0))
        {
            // No MARP, then set the state, flag to 0
            // Fix the MARP info in cur DN's and set the state and flag on specified Key.
            keypanel.setMarp(false);
            String dnValue = telephoneManager.getDnValue(keypanel.getCurrentMnemonic(),
                    keypanel.getCurrentParameterOne(), keypanel.getCurrentParameterTwo());
            keypanel.fixMarpInfo(dbConnection, telephoneId, systemid, customerNumber, dnValue);
        }
    }

    /**
     * This method is used for updating CPND records.
     */
    private void updateCpndValue(Key keypanel, Telephone telephone) throws TelephoneException
    {
        // Reverses the CPND status change made during a swap for a MARP key; the parses sit
        // outside the try, so bad numbers escape unwrapped.
        int customerNumber = Integer.parseInt(((Feature) telephone.getProperty(CUSTOMER)).getValue());
        int systemid = Integer.parseInt(((NonPbxField) telephone.getProperty(SYSTEM_ID)).getValue());

        String status = ((NonPbxField) telephone.getProperty(SYNCSTATUS)).getValue();
        CPND cpnd = null;
        try
        {
            cpnd = keypanel.getCpnd();
            // The condition holds only with a CPND and a MARP flag of 1, plus either a telephone
            // in RPL whose CPND is RPL or NEW, or a telephone in SWP whose CPND is NEW.
            if ( ((cpnd != null) && (keypanel.getMarp() == 1))
                    &&  (("RPL".equals(status) && ((cpnd.getSyncStatus().equals("RPL")) || ((cpnd.getSyncStatus())
                            .equals("NEW")))) || (status.equals(SWP) && ((cpnd.getSyncStatus()).equals("NEW")))))
            {
                String outsyncStatus = cpnd.getOutSyncStatus();
                // A null or empty saved status leaves the sync status as it is. A non-empty one,
                // such as the value stashed by the CPND overload during swapPhones, is put back.
                if ((outsyncStatus != null) && (!outsyncStatus.equals("")))
                {
                    cpnd.setSyncStatus(outsyncStatus);
                }
                cpnd.setOutSyncStatus(null);
                cpnd.setFlag("UPDATE");
                telephoneManager.updateCpnd(customerNumber, systemid, cpnd, true);
            }
        }
        catch (Exception ex)
        {
            throw new TelephoneException(ex.getMessage());
        }
    }

    /**
     * This method is used for restoring swaped tns;
     */
    
    public int restoreSwap(Telephone telephone, Locale locale)
         throws TelephoneException
    {
         // Returns the number of telephones the chain walk found, not counting this telephone.
         // Each of them, and this one, is restored in reverse order of discovery.
         Statement statement = null;
         ResultSet resultSet = null;
         String tnValue = null;
         String curValueToBeChecked = null;
         ArrayList curTNs = new ArrayList();
         ArrayList telephoneIdOfCurTn = null;

         int systemId = Integer.parseInt(((NonPbxField) telephone.getProperty("SYSTEMID")).getValue());
         int telephoneId = Integer.parseInt(((NonPbxField) telephone.getProperty("TELEPHONEID")).getValue());

         StringBuilder telephoneQueryBuffer = new StringBuilder("SELECT value,curvalue from telephonefeature WHERE ");
         telephoneQueryBuffer.append("telephoneid = '").append(telephoneId);
         telephoneQueryBuffer.append("' AND ");
         telephoneQueryBuffer.append("systemid = ").append("'").append(systemId);
         telephoneQueryBuffer.append("' AND ");
         telephoneQueryBuffer.append("mnemonic = 'TN'");
         String telephoneQuery = telephoneQueryBuffer.toString();

         try {
              statement = dbConnection.createStatement();
              resultSet = statement.executeQuery(telephoneQuery);
              // This telephone's own id goes first, so the reverse loops below handle it last.
              curTNs.add(Integer.valueOf(telephoneId));

              // If several rows match, the last one's value and curvalue win. If none match, the
              // chain walk fails with its no-TN exception.
              while (resultSet.next())
              {
                   tnValue = resultSet.getString("value");
                   curValueToBeChecked = resultSet.getString("curvalue");
              }

              telephoneIdOfCurTn = getTelephoneIdOfCurTn(tnValue,
                        curValueToBeChecked, systemId, curTNs);

              // The TN column is cleared for the whole chain before the first restore runs, since
              // each restore begins with an isUsedTN check.
              for (int i = (telephoneIdOfCurTn.size() - 1); i >= 0; i--)
              {
                   statement.executeUpdate("UPDATE telephone SET TN=null WHERE " +
                             "telephoneid = '" + telephoneIdOfCurTn.get(i) + "'");
              }
              
              for (int i = (telephoneIdOfCurTn.size() - 1); i >= 0; i--)
              {
                   StringBuilder sb = new StringBuilder("TELEPHONEID ='");
                   sb.append(telephoneIdOfCurTn.get(i));
                   sb.append("'");
                   // Each member is reloaded by a TELEPHONEID criteria string, and the first
                   // result is restored.
                   restore((Telephone) telephoneManager.get(sb.toString()).get(0),locale);
              }

         } catch (Exception e) {
              // Any failure, including a refused restore, is rewrapped with only its message.
              // Updates already executed are not rolled back by this method.
              throw new TelephoneException(e.getMessage());
         } 
         finally {
             
              try
              {
                   if (resultSet != null)
                   {
                        resultSet.close();
                        resultSet = null;
                   }
                   if (statement != null)
                   {
                        statement.close();
                        statement = null;
                   }
              }
              catch (Exception ex)
              {
                  System.out.println("Problem in closing statement");
              }
         }
         // For example, A (value T1, curvalue T2) and B (value T2, curvalue T1) give the list [A,
         // B] and a result of 1.
         return (telephoneIdOfCurTn.size() - 1);
    }
    
    /**
     * Walks the swap chain. Each pass looks for rows whose value equals the last curvalue and
     * stops when a curvalue equals tnValue. Ids are appended to the caller's list, and that same
     * list is returned.
     */
    private ArrayList getTelephoneIdOfCurTn(String tnValue, String curValueToBeChecked,
         				               int systemID, ArrayList<Integer> curTNs)
		   throws TelephoneException {
         PreparedStatement statement = null;
         ResultSet resultSet = null;
         String curValue = null;
         String check = curValueToBeChecked;
         try{
              StringBuilder telephoneQueryBuffer = new StringBuilder(
                        "SELECT telephoneid,curvalue from telephonefeature WHERE ");
              telephoneQueryBuffer.append("value = ?");
              telephoneQueryBuffer.append(" AND ");
              telephoneQueryBuffer.append("systemid = ").append("'").append(systemID);
              telephoneQueryBuffer.append("' AND ");
              telephoneQueryBuffer.append("mnemonic = 'TN'");
              String telephoneQuery = telephoneQueryBuffer.toString();
              statement = dbConnection.prepareStatement(telephoneQuery);
              do{
              curValue = null;
              // The one prepared statement is reused, and only the bound value changes on each
              // pass.
              statement.setString(1, check);
              resultSet = statement.executeQuery();
              while (resultSet.next())
              {
                   int telephoneId = resultSet.getInt("telephoneid");
                   curValue = resultSet.getString("curvalue");
                   curTNs.add(Integer.valueOf(telephoneId));
              }
              
              // A pass with no matching row ends the walk with an exception; otherwise the loop
              // ends only when some curvalue equals tnValue.
              if (curValue == null)
              {
                   throw new TelephoneException("No TN found to continue the swap chain from value " + check);
              }
              if(!tnValue.equals(curValue)){
                   check = curValue;
              }
              }while (!tnValue.equals(curValue));
         } catch(Exception e) {
              throw new TelephoneException(e.getMessage());
         } 
         finally {
              try
              {
                   if (resultSet != null)
                   {
                        resultSet.close();
                        resultSet = null;
                   }
                   if (statement != null)
                   {
                        statement.close();
                        statement = null;
                   }
              }
              catch (Exception ex)
              {
                   System.out.println("Problem in closing statement");
              }
         }
         return curTNs;
    }
    
    /**
     * This method is used for swapping phones.
     */

    public void swapPhones(Telephone telephone1, Telephone telephone2)
            throws TelephoneException
    {
        // Both phones are marked and their CPNDs stashed before the TN values are exchanged. Both
        // TN columns are cleared before either telephone is saved.
        Statement statement = null;
        try
        {
            updatePhoneProperties(telephone1);
            updatePhoneProperties(telephone2);
            swapTN(telephone1, telephone2);
            statement = dbConnection.createStatement();
            long telephoneId = Long.parseLong(((NonPbxField) telephone1.getProperty("TELEPHONEID")).getValue());
            statement.executeUpdate("UPDATE telephone SET TN=null WHERE telephoneid = '" + telephoneId + "'");
            long telephonetwoId = Long.parseLong(((NonPbxField) telephone2.getProperty("TELEPHONEID")).getValue());
            statement.executeUpdate("UPDATE telephone SET TN=null WHERE telephoneid = '" + telephonetwoId + "'");
            telephoneManager.updateTelephone(telephone1, 2);
            telephoneManager.updateTelephone(telephone2, 2);
        }
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        }
        finally
        {
            try
            {
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                }
            }
            catch (Exception ex)
            {
                System.out.println("Problem in closing statement");
            }
        }
    }

    /**
     * Exchanges the TN values, using getValue rather than the current value. For example, phone1
     * T1 and phone2 T2 become T2 and T1.
     */
    private void swapTN(Telephone phone1, Telephone phone2)
    {
        Feature tnFeature = null;
        Feature tn2Feature = null;
        String tnValue = null;
        tnFeature = (Feature) phone1.getProperty("TN");
        tnValue = tnFeature.getValue();
        tn2Feature = (Feature) phone2.getProperty("TN");
        tnFeature.setValue(tn2Feature.getValue());
        phone1.setProperty("TN", tnFeature);
        tn2Feature.setValue(tnValue);
        phone2.setProperty("TN", tn2Feature);
    }

    /**
     * Saves the current sync status in outSyncStatus and sets NEW for the restore path to reverse.
     * A null CPND is ignored.
     */
    private void updateCpndValue(CPND cpnd, int customerNumber, int systemid) throws TelephoneException
    {
        try
        {
            if (cpnd != null)
            {
                cpnd.setOutSyncStatus(cpnd.getSyncStatus());
                cpnd.setSyncStatus(NEW);
                cpnd.setFlag("UPDATE");
                telephoneManager.updateCpnd(customerNumber, systemid, cpnd, true);
            }
        }
        catch (Exception ex)
        {
            throw new TelephoneException(ex.getMessage());
        }
    }

    private void updatePhoneProperties(Telephone telephone) throws TelephoneException
    {
        try
        {
            NonPbxField syncStatus = ((NonPbxField) telephone.getProperty(SYNCSTATUS));
            int systemid = Integer.parseInt(((NonPbxField) telephone.getProperty(SYSTEM_ID)).getValue());

            // A NEW telephone keeps NEW; every other status becomes SWP.
            if (!syncStatus.getValue().equals(NEW))
            {
                syncStatus.setValue(SWP);
            }
            telephone.setProperty(SYNCSTATUS, syncStatus);

            int customerNumber = Integer.parseInt(((Feature) telephone.getProperty(CUSTOMER)).getValue());
            String instrument = ((NonPbxField) telephone.getProperty("INSTRUMENT")).getValue();


            MetaSetType metaSetType = telephoneManager.getMetaSetType(systemid, instrument);
            int noOfKeys = metaSetType.getKeysSupported();
            String metatdatasetType = metaSetType.getSetType();
            Key keypanel = null;
            // An AnalogSet swaps the CPND of its PRIMEDN. Other sets visit KEY0 through KEYn
            // inclusive, so 3 supported keys means 4 lookups, and missing keys are skipped.
            if ("AnalogSet".equals(metatdatasetType))
            {
                String primeDn = ((NonPbxField) telephone.getProperty("PRIMEDN")).getValue();
                CPND cpnd = telephoneManager.getCpndOfDirectoryNumber(systemid, customerNumber, primeDn);
                updateCpndValue(cpnd, customerNumber, systemid);
            }
            else
            {
                for (int i = 0; i < noOfKeys + 1; i++)
                {
                    keypanel = (Key) telephone.getProperty("KEY" + i);
                    if (keypanel!=null)
                    	updateCpndValue(keypanel.getCpnd(), customerNumber, systemid);
                }
            }
        }
        catch (Exception ex)
        {
            throw new TelephoneException(ex.getMessage());
        }
    }

    /**
     * This method checks whether both card packs are valid for at least one hardware card of the system.
     */
    public boolean isSwapCompatible(String sourceCard, String targetCard) throws TelephoneException
    {
        // Uses the manager's system id and opens its own HardwareManager connection, which is
        // closed in finally. The result is true at the first card type that accepts both packs; an
        // empty hardware list gives false.
        boolean isCompatible = false;
        int systemID = telephoneManager.getSystemId();
        HardwareManager hardwareManager = null;
        try
        {
            hardwareManager = new HardwareManager();
            hardwareManager.openConnection();
            ArrayList listOfHardwares = hardwareManager.getAll(systemID);
            for (int i = 0; i < listOfHardwares.size(); i++)
            {
                Hardware hardware = (Hardware) listOfHardwares.get(i);
                if (telephoneManager.isValidCardPack(hardware.getCardType(), sourceCard)
                        && telephoneManager.isValidCardPack(hardware.getCardType(), targetCard))
                {
                    isCompatible = true;
                    break;
                }
            }
            return isCompatible;
        }
        catch (Exception se)
        {
            throw new TelephoneException(se.getMessage());
        }
        finally
        {
            if (hardwareManager != null)
            {
                try
                {
                    hardwareManager.closeConnection();
                }
                catch (Exception ex)
                {
                    System.out.println("Problem in closing connection");
                }
            }
        }
    }
}
