/*
 * Immutable holder of the four values that ServerConfiguration.connect needs: the driver class it
 * loads with Class.forName, and the URL, user and password it hands to
 * DriverManager.getConnection.
 */
package com.jalnovel.systemmanagement.platformabstracter;

/**
 * The JDBC driver, URL and credentials of one database, as the settings give them.
 */
public class DatabaseServerInfo {

    private final String driverClassName;

    private final String connectionUrl;

    private final String userId;

    private final String userPassword;

    /**
     * ServerConfiguration passes only a non-empty URL. The other three values are "" when their
     * settings are missing.
     */
    public DatabaseServerInfo(String driverClassName, String connectionUrl, String userId, String userPassword) {
        this.driverClassName = driverClassName;
        this.connectionUrl = connectionUrl;
        this.userId = userId;
        this.userPassword = userPassword;
    }

    public String getDriverClassName() {
        return driverClassName;
    }

    public String getConnectionUrl() {
        return connectionUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPassword() {
        return userPassword;
    }
}
