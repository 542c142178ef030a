/*
 * Stand-in for the JDBC-ODBC bridge, which Java has not shipped since version 8. It is not the
 * bridge: it takes a URL jdbc:odbc:<DSN>, in any letter case, and hands the connection on to the
 * JDBC URL that the settings give for that DSN under the key odbc.<dsn in lower case>.
 */
package sun.jdbc.odbc;

import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

    private static final String PREFIX = "jdbc:odbc:";

    static {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String dsn = url.substring(PREFIX.length()).toLowerCase(Locale.ENGLISH);
        String target = ServerConfiguration.getSetting("odbc." + dsn);
        if (target.length() == 0) {
            throw new SQLException("No data source " + dsn + " in the settings (odbc." + dsn + ")");
        }
        return DriverManager.getConnection(target, info);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.toLowerCase(Locale.ENGLISH).startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
