package com.jalnovel.systemmanagement;

import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;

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
}
