package com.jalnovel.systemmanagement.platformabstracter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Gives the database connections and server settings of this installation. The settings are read
 * once from the properties file named by the system property <code>telephone.settings</code>, or
 * else from the <code>settings.properties</code> shipped beside this class.
 */
public class ServerConfiguration {

    /** The system property that names the settings file. */
    public static final String SETTINGS_PROPERTY = "telephone.settings";

    private static Properties settings;

    /**
     * Returns the named setting, trimmed, or "" when the settings do not hold it.
     */
    public static synchronized String getSetting(String name) {
        if (settings == null) {
            Properties loaded = new Properties();
            String file = System.getProperty(SETTINGS_PROPERTY);
            try {
                InputStream in = file != null ? new FileInputStream(file)
                        : ServerConfiguration.class.getResourceAsStream("settings.properties");
                try {
                    loaded.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the settings " + file, e);
            }
            settings = loaded;
        }
        return settings.getProperty(name, "").trim();
    }

    /**
     * Returns the telephone database settings (keys telephone.db.*).
     */
    public DatabaseServerInfo getDatabaseServerInfo() throws PlatformAbstracterException {
        return getDatabaseServerInfo("telephone.db.");
    }

    public Connection getConnectionToTelephoneDatabase() throws PlatformAbstracterException, SQLException,
            ClassNotFoundException {
        return connect(getDatabaseServerInfo());
    }

    /**
     * Returns a connection to the SMP configuration database (keys smp.db.*).
     */
    public Connection getConnectionToSmpDatabase() throws PlatformAbstracterException, SQLException,
            ClassNotFoundException {
        return connect(getDatabaseServerInfo("smp.db."));
    }

    /**
     * Returns the directory server settings (keys ldap.*).
     */
    public LdapServerInfo getLdapServerInfo() throws PlatformAbstracterException {
        String url = getSetting("ldap.url");
        if (url.length() == 0) {
            throw new PlatformAbstracterException("The setting ldap.url is missing");
        }
        String preference = getSetting("ldap.cndsyncpreference");
        return new LdapServerInfo(url, getSetting("ldap.basedn"), getSetting("ldap.binddn"),
                getSetting("ldap.password"), preference.length() == 0 ? 0 : Integer.parseInt(preference));
    }

    private DatabaseServerInfo getDatabaseServerInfo(String prefix) throws PlatformAbstracterException {
        String url = getSetting(prefix + "url");
        if (url.length() == 0) {
            throw new PlatformAbstracterException("The setting " + prefix + "url is missing");
        }
        return new DatabaseServerInfo(getSetting(prefix + "driver"), url, getSetting(prefix + "user"),
                getSetting(prefix + "password"));
    }

    private Connection connect(DatabaseServerInfo info) throws SQLException, ClassNotFoundException {
        Class.forName(info.getDriverClassName());
        return DriverManager.getConnection(info.getConnectionUrl(), info.getUserId(), info.getUserPassword());
    }
}
