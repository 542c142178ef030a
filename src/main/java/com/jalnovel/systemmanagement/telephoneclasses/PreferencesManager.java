package com.jalnovel.systemmanagement.telephoneclasses;

import com.jalnovel.systemmanagement.platformabstracter.DatabaseServerInfo;
import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * The Class PreferencesManager. Loads, Saves, Updates the user preferences. Attend to opening and closing the database
 * connection.
 */
public class PreferencesManager {

    /** The database connection to the data. */
    private transient Connection dbConnection = null;

    /** Operational mode values for preferences. */
    public static final String INSTALLATION = "installation";

    /** The Constant MAINTENANCE. */
    public static final String MAINTENANCE = "maintenance";

    /** The Constant OPERATIONAL_M0DE. */

    public static final String OPERATIONAL_M0DE = "OperationalMode";

    /** The Constant IGNORE_DIAL_PLAN. */
    public static final String IGNORE_DIAL_PLAN = "IgnoreDialPlan";

    /** The Constant IGNORE_HARDWARE. */
    public static final String IGNORE_HARDWARE = "IgnoreHardware";

    /** The Constant AUTO_REMOVE_CALLLIST_FROM_BO. */
    public static final String AUTO_REMOVE_CALLLIST_FROM_BO = "AutoRemoveCallListFromBO";

    /** The Constant WARN_ON_MO_OPERATION_DELETE_BO_PHONE. */
    public static final String WARN_ON_MO_OPERATION_DELETE_BO_PHONE = "WarnOnMoOperationDeleteBOPhone";

    /** The Constant FIELD0. */
    public static final String FIELD0 = "Field0";

    /** The Constant FIELD1. */
    public static final String FIELD1 = "Field1";

    /** The Constant FIELD2. */
    public static final String FIELD2 = "Field2";

    /** The Constant FIELD3. */
    public static final String FIELD3 = "Field3";

    /** The Constant FIELD4. */
    public static final String FIELD4 = "Field4";

    /** The Constant FIELD5. */
    public static final String FIELD5 = "Field5";

    /** The Constant FIELD6. */
    public static final String FIELD6 = "Field6";

    /** The Constant FIELD7. */
    public static final String FIELD7 = "Field7";

    /** The Constant FIELD8. */
    public static final String FIELD8 = "Field8";

    /** The Constant FIELD9. */
    public static final String FIELD9 = "Field9";

    /**
     * Constants LOWESTDN, HIGHESTDN, SPECFICDN & DN_SELECTION_M0DE are used to store the user preference for DN
     * Allocation Mode.
     */
    public static final String LOWESTDN = "lowestdn";

    /** The Constant HIGHESTDN. */
    public static final String HIGHESTDN = "highestdn";

    /** The Constant SPECIFICDN. */
    public static final String SPECIFICDN = "specificdn";

    /** The Constant DN_SELECTION_M0DE. */
    public static final String DN_SELECTION_M0DE = "DnSelectionMode";

    /** The Constant SPECIFICDNVALUE. */
    public static final String SPECIFICDNVALUE = "specificdnValue";

    /** The Constant NUMBER_OF_CONFIGURABLE_PREFERENCES. */
    public static final int NUMBER_OF_CONFIGURABLE_PREFERENCES = 20;

    /**
     * Open connection with default database.
     */
    public void openConnection() throws SQLException {
        try {
            ServerConfiguration serverInfo = new ServerConfiguration();
            DatabaseServerInfo databaseInfo = serverInfo.getDatabaseServerInfo();

            Class.forName(databaseInfo.getDriverClassName());
            dbConnection = DriverManager.getConnection(databaseInfo.getConnectionUrl(), databaseInfo.getUserId(), databaseInfo.getUserPassword());
        } catch (Exception e1) {
            throw new SQLException("Failed open connection for telephone database " + e1.getMessage());
        }
    }

    /**
     * Closes the database connection if already open.
     */
    public void closeConnection() throws SQLException {
        try {

            if (dbConnection != null) {
                dbConnection.close();
                dbConnection = null;
            }

        } catch (SQLException e1) {
            throw new SQLException(" Failed closing connection for telephone database " + e1.getMessage());
        }
    }

    /**
     * Returns the preferences of the given system loaded from the userpreference table.
     *
     * @return the user preferences
     */
    public UserPreferences getUserPreferences(final int systemId) {
        Statement stmt = null;
        ResultSet rs = null;
        Map<String, String> preferences = new HashMap<String, String>(NUMBER_OF_CONFIGURABLE_PREFERENCES);
        UserPreferences up = null;
        try {
            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery("select preferencename, preferencevalue from userpreference where systemid = " + systemId + " ;");
            while (rs.next()) {
                String nextPreferenceName = rs.getString("preferencename");
                String nextValue = rs.getString("preferencevalue");
                if (nextValue == null) {
                    nextValue = "";
                }
                preferences.put(nextPreferenceName, nextValue);
            }
            up = new UserPreferences(systemId, preferences);
            if (rs != null) {
                rs.close();
                rs = null;
            }
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            closeQuietly(rs);
            closeQuietly(stmt);
        }
        return up;
    }

    /**
     * Saves current preference changes back to the database Compare the existing preferences map with the new
     * preferences map - if any preference is removed delete this value from the SQL table - if a preference is added
     * insert new value into the SQL table - if a value changed update it.
     *
     * @param existingPreferences
     *            object
     * @param updatedPreferences
     *            object
     * @throws Exception
     *             the exception
     */
    public void save(final UserPreferences existingPreferences, final UserPreferences updatedPreferences) throws Exception {
        PreparedStatement insertStmt = null;
        PreparedStatement updateStmt = null;
        PreparedStatement deleteStmt = null;
        Map<String, String> map1 = null;
        Map<String, String> map2 = null;

        try {
            if (existingPreferences != null) {
                map1 = existingPreferences.getUserDefinedPreferences();
            }
            if (updatedPreferences != null) {
                map2 = updatedPreferences.getUserDefinedPreferences();
            }
            dbConnection.setAutoCommit(false);

            insertStmt = dbConnection.prepareStatement(" INSERT INTO userpreference " + "(systemid , preferencename,  preferencevalue )" + " VALUES ('"
                    + updatedPreferences.getSystemID() + "', ?, ? )");
            updateStmt = dbConnection.prepareStatement(" UPDATE userpreference set preferencevalue = ?" + " WHERE preferencename = ? AND " + "systemid = '"
                    + existingPreferences.getSystemID() + "'");
            deleteStmt = dbConnection.prepareStatement(" DELETE FROM userpreference WHERE systemid = '" + existingPreferences.getSystemID()
                    + "' AND preferencename = ?");

            for (Object key : map1.keySet()) {
                if (map2.containsKey(key)) {
                    if ((map2.get(key) != null) && (map1.get(key) != null)) {
                        String str = map2.get(key);

                        if (!str.equals(map1.get(key))) {

                            String yStr = (String) key;
                            if (yStr.equals(PreferencesManager.DN_SELECTION_M0DE) || yStr.equals(PreferencesManager.SPECIFICDNVALUE)) {
                                TelephoneManager telephoneManager = new TelephoneManager();
                                telephoneManager.openDatabase();
                                try {
                                    telephoneManager.savePreference((String) key, str, existingPreferences.getSystemID());
                                } finally {
                                    telephoneManager.closeDatabase();
                                }
                            }

                            updateStmt.setString(1, str);
                            updateStmt.setString(2, (String) key);
                            updateStmt.addBatch();
                        }
                    }

                } else {
                    deleteStmt.setString(1, (String) key);
                    deleteStmt.addBatch();
                }
            }
            for (Object key : map2.keySet()) {
                if (!map1.containsKey(key)) {
                    insertStmt.setString(1, (String) key);
                    insertStmt.setString(2, String.valueOf(map2.get((String) key)));
                    insertStmt.addBatch();
                }
            }
            insertStmt.executeBatch();
            updateStmt.executeBatch();
            deleteStmt.executeBatch();

            insertStmt.close();
            updateStmt.close();
            deleteStmt.close();
            dbConnection.commit();

        } catch (Exception e) {
            dbConnection.rollback();
            e.printStackTrace();
            throw e;
        } finally {
            closeQuietly(insertStmt);
            closeQuietly(updateStmt);
            closeQuietly(deleteStmt);
        }
    }

    private static void closeQuietly(final AutoCloseable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
