/*
 * Resolves a directory number for one system and telephone by reading a per-system selection mode
 * from stored user preferences and then querying the telephonekey table. getKeyDn reads the
 * "DnSelectionMode" preference through getACDPreference and passes control to the lowest, highest
 * or specific lookup. Each lookup opens a connection to the telephone database, runs one query,
 * returns the parameter1 column of the first row and closes what it opened. The connection,
 * statement and result set live in instance fields that each lookup overwrites. Exceptions are
 * printed rather than thrown, and the result then falls back to an empty string.
 */
package com.jalnovel.systemmanagement.cndsync;

import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;
import com.jalnovel.systemmanagement.telephoneclasses.PreferencesManager;
import com.jalnovel.systemmanagement.telephoneclasses.UserPreferences;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class CndSyncHelper {

   
    /**
     * Each lookup assigns this field anew and closes it in its finally block, so the field is
     * shared by all three lookups rather than owned by one call.
     */
    private transient Connection dbConnection ;
    
    private transient ResultSet resultSet;
    
    private transient Statement statement;
   
    /**
     * Opened and closed around each preference read in getACDPreference and
     * getSpecificDirectoryNumber.
     */
    private final transient PreferencesManager 
                            preferenceManager = new PreferencesManager();
    
    private final transient ServerConfiguration 
                            serverConfig = new ServerConfiguration();
   
    
    /**
     * getKeyDN is a method for getting
     * the Directory Number w.r.to its 
     * PreferredACD Prefernce
     * @param sysID of the Manager
     * @param telID of the Manager
     * @return the String of KeyDn
     */
    public String getKeyDn(int sysID, long telID) {
        
        String preferredACDPreference = "";
        String keyDn = "";
        
       
        // The mode is compared without regard to case, so "HighestDN" selects
        // getHighestDirectoryNumber; null, the empty string returned when the read fails, or any
        // other value leaves keyDn empty.
        preferredACDPreference = getACDPreference(sysID);
        
        if (preferredACDPreference != null 
                && preferredACDPreference.equalsIgnoreCase("lowestdn")) {
            keyDn = getLowestDirectoryNumber(sysID, telID);
        }   else if (preferredACDPreference != null 
                && preferredACDPreference.equalsIgnoreCase("highestdn")) {
            keyDn  = getHighestDirectoryNumber(sysID, telID);
        }   else if (preferredACDPreference != null 
                && preferredACDPreference.equalsIgnoreCase("specificdn")) {
            keyDn =  getSpecificDirectoryNumber(sysID, telID);
        }   
                
        return keyDn;
    } 
    
    /**
     * Method for getting the ACD Preference 
     * belonging to a System.
     * @param sysID of the Manager
     * @return the ACD Preference
     */
    public String getACDPreference(int sysID) {
        // Stays empty when no preferences are found for the system or when the read throws;
        // getKeyDn also guards against a null value taken from the preference.
        String acdpreference = "";
        
        try {
            
            preferenceManager.openConnection();
            UserPreferences predefinedPreferences;
            predefinedPreferences = 
                preferenceManager.getUserPreferences(sysID);
            if (predefinedPreferences != null) {
                acdpreference = predefinedPreferences.
                getUserDefinedPreferenceValue("DnSelectionMode");
            }
            
        } catch (Exception e) {
            System.out.println(e);
        } finally {
            // The connection is closed even when the read failed, and a failure to close is only
            // printed, so the method still returns a value.
            try {
                if (preferenceManager != null) {
                    preferenceManager.closeConnection();
                }
            } catch (Exception e) {
                System.out.println(e);
            }
            
        }
        return acdpreference;
    }   
    
    /**
     * Method for getting the Lowest Directory Number
     * belonging to a System.
     * @param sysID of the Manager
     * @param telID of the Manager
     * @return the lowest Directory Number
     */
    public String getLowestDirectoryNumber(int sysID, long telID) {
        String lDirectoryNumber = "";
        
        try {
           
            dbConnection = serverConfig
                    .getConnectionToTelephoneDatabase();
            
            // The inner select finds the smallest keynumber among keys with one of the six listed
            // mnemonics for this telephone and system. The outer select returns parameter1 of the
            // key with that number for the same telephone and system. For example, with keys 2
            // (SCR) and 5 (MCN), key 2's parameter1 is returned.
            String sqlQuery = "select parameter1 from telephonekey where "
                + " keynumber = (select MIN(keynumber) from "
                + " telephonekey where mnemonic IN "
                + "( 'SCR', 'SCN', 'MCR', 'MCN', 'PVR', 'PVN') AND "
                + "telephonekey.telephoneid = " + telID + " AND "
                + "telephonekey.systemid = " + sysID
                + " ) AND telephonekey.telephoneid = " 
                + telID + " AND telephonekey.systemid = "
                + sysID;
           
            statement = dbConnection.createStatement();
            resultSet = statement.executeQuery(sqlQuery);
            // Only the first row is read. When no key matches, MIN yields null, the outer query
            // finds no row and the empty default is returned.
            if (resultSet.next()) {
                lDirectoryNumber = resultSet.getString("parameter1");
            }
            
        } catch (Exception e) {
            System.out.println(e);
        } finally {
            // The resources are closed in the reverse order of opening, and close failures are
            // printed rather than thrown.
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
                if (statement != null) {
                    statement.close();
                }
                if (dbConnection != null) {
                    dbConnection.close();
                }
            } catch (Exception e) {
                System.out.println(e);
            }
            
        }
        return lDirectoryNumber;
        
    }
    
    /**
     * Method for getting the Highest Directory Number
     * belonging to a System.
     * @param sysID of the Managers
     * @param telID of the Managers
     * @return highestdirectorynumber
     */
    public String getHighestDirectoryNumber(int sysID, long telID) {
        String hDirectoryNumber = "";
        
        try {
           
            dbConnection = new ServerConfiguration()
                    .getConnectionToTelephoneDatabase();
            
            // This is the same query as the lowest lookup but uses MAX, so with keys 2 and 5 it
            // returns key 5's parameter1.
            String sqlQuery = "select parameter1 from telephonekey where "
                + " keynumber = (select MAX(keynumber) from "
                + " telephonekey where mnemonic IN "
                + "( 'SCR', 'SCN', 'MCR','MCN', 'PVR', 'PVN') AND "
                + "telephonekey.telephoneid = " + telID + " AND "
                + "telephonekey.systemid = " + sysID
                + " ) AND telephonekey.telephoneid = " 
                + telID + " AND telephonekey.systemid = "
                + sysID;
           
            statement = dbConnection.createStatement();
            resultSet = statement.executeQuery(sqlQuery);
            if (resultSet.next()) {
                hDirectoryNumber = resultSet.getString("parameter1");
            }
            
        } catch (Exception e) {
            System.out.println(e);
        } finally {
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
                if (statement != null) {
                    statement.close();
                }
                if (dbConnection != null) {
                    dbConnection.close();
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        return hDirectoryNumber;
        
    }
    
    /**
     * Method for getting the Specified Directory Number
     * belonging to a System.
     * @param sysID of the Managers
     * @param telID of the Managers
     * @return specifieddirectorynumber
     */ 
    public String getSpecificDirectoryNumber(int sysID, long telID) {
        String sDirectoryNumber = "";
        int nKeyNumber = 0;
        
        try {
           
            dbConnection = new ServerConfiguration()
                    .getConnectionToTelephoneDatabase();
            
            // Two connections are open at once from this point: the telephone database connection
            // and the preference connection. The finally block closes both.
            preferenceManager.openConnection();
            UserPreferences predefinedPreferences;
            
            predefinedPreferences = 
                preferenceManager.getUserPreferences(sysID);
            
            if (predefinedPreferences != null) {
                // A missing or non-numeric stored value makes parseInt throw
                // NumberFormatException, which the catch prints, and an empty string is returned.
                // When no preferences exist, nKeyNumber stays 0 and the query looks up key number
                // 0.
                nKeyNumber = Integer.parseInt(predefinedPreferences.
                        getUserDefinedPreferenceValue("specificdnValue"));
            }
            // The key number comes from the stored preference, and the mnemonic filter applies to
            // that key itself. A key whose mnemonic is not one of the six listed therefore yields
            // no row and an empty result.
            String sqlQuery = "select parameter1 from telephonekey where"
                + " keynumber = " + nKeyNumber 
                + " AND mnemonic IN( 'SCR', 'SCN', 'MCR','MCN', 'PVR', 'PVN') AND "
                + "telephonekey.telephoneid = " + telID + " AND "
                + "telephonekey.systemid = " + sysID;
         
            statement = dbConnection.createStatement();
            resultSet = statement.executeQuery(sqlQuery);
            if (resultSet.next()) {
                sDirectoryNumber = resultSet.getString("parameter1");
            } 
           
        } catch (Exception e) {
            System.out.println(e);
        } finally {
            // The preference connection is closed first, then the result set, statement and
            // database connection.
            try {
                if (preferenceManager != null) {
                    preferenceManager.closeConnection();
                }
                if (resultSet != null) {
                    resultSet.close();
                }
                if (statement != null) {
                    statement.close();
                }
                if (dbConnection != null) {
                    dbConnection.close();
                }
            } catch (Exception e) {
                System.out.println(e);
            }
            
        }
        return sDirectoryNumber;
        
    }
    
}
