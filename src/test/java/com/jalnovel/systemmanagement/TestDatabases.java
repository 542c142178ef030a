package com.jalnovel.systemmanagement;

import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;
import com.jalnovel.systemmanagement.telephoneclasses.Feature;
import com.jalnovel.systemmanagement.telephoneclasses.Key;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;
import com.jalnovel.systemmanagement.telephoneclasses.TelephoneManager;

import java.io.FileReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.h2.tools.RunScript;

/**
 * Opens the databases that the test settings name and loads their schemas from db/.
 */
public final class TestDatabases {

    private TestDatabases() {
    }

    /** Opens the database that the setting holds the JDBC URL of, and loads the schema into it. */
    public static Connection load(String urlSetting, String schema) throws Exception {
        Connection connection = DriverManager.getConnection(ServerConfiguration.getSetting(urlSetting), "", "");
        try (Reader reader = new FileReader("db/" + schema)) {
            RunScript.execute(connection, reader);
        }
        return connection;
    }

    /** Runs each statement on the connection. */
    public static void execute(Connection connection, String... sql) throws Exception {
        try (Statement statement = connection.createStatement()) {
            for (String each : sql) {
                statement.execute(each);
            }
        }
    }

    /**
     * Loads the SMP schema with site 10 and its systems 10 "PBX1" and 20 "PBX2" (machine 21,
     * release 21), customer 0 on each, the call lists of system 10, and empties the telephone
     * database.
     */
    public static Connection loadTwoSystems() throws Exception {
        Connection smp = load("smp.db.url", "smp.sql");
        execute(smp, "insert into Site (SiteID, Name) values (10, 'Ottawa')",
                "insert into System (SiteID, SystemID, Type, Name, Machine, Release, Option) values "
                        + "(10, 10, 0, 'PBX1', 21, 21, '34 40'), (10, 20, 0, 'PBX2', 21, 21, '34 40')",
                "insert into Customer (SystemID, CustomerNumber, MXLN, MCA, LRA) values (10, 0, 16, 1, 1), "
                        + "(20, 0, 16, 1, 1)");
        load("odbc.listmgr0010_listmgr0010", "listmanager.sql").close();
        emptyTelephones();
        return smp;
    }

    public static void emptyTelephones() throws Exception {
        try (Connection telephones = new ServerConfiguration().getConnectionToTelephoneDatabase()) {
            execute(telephones, "delete from telephone", "delete from cpndname");
        }
    }

    /** Adds a telephone of the set type with its prime DN on an SCR key 0, through TelephoneManager. */
    public static long addTelephone(int systemId, String setType, String tn, String des, String dn)
            throws Exception {
        TelephoneManager manager = new TelephoneManager();
        manager.openDatabase(systemId);
        try {
            Telephone phone = TelephoneManager.createNewTelephone(setType);
            String[][] features = {{"TN", tn}, {"CUSTOMER", "0"}, {"DES", des}};
            for (String[] each : features) {
                Feature feature = TelephoneManager.createNewFeature(each[0]);
                feature.setValue(each[1]);
                phone.setProperty(each[0], feature);
            }
            Key prime = TelephoneManager.createNewKey(0);
            prime.setMnemonic("SCR");
            prime.setParameterOne(dn);
            phone.setProperty("KEY0", prime);
            return manager.add(phone);
        } finally {
            manager.closeDatabase();
        }
    }
}
