/*
 * Renumbers report IDs in a database reached through an ODBC data source: ReportId 5 becomes 1 and
 * 6 becomes 2 in three tables. main builds an instance and calls UpdateReportId, which opens the
 * connection, runs the updates in order and closes everything.
 */
package com.jalnovel.systemmanagement.CorpDir;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This class provides to update ReportId
 */

public class CorpDir {
	
	/**
	 * Kept as a field so the finally block can close it; it stays null if createStatement is never
	 * reached.
	 */
	public Statement stmt;
	public Connection con;
	
	
    /**
     * updates ReportId with new Id
     *
     */
	
	public void UpdateReportId() throws Exception{
        
        // Loads the JDBC-ODBC bridge driver; if the class is missing, the method fails here before
        // any connection opens.
        Class.forName ("sun.jdbc.odbc.JdbcOdbcDriver");
        String url = "jdbc:odbc:corpReport";
        try {
            con = DriverManager.getConnection (url,"","");
            System.out.println ("Successfully connected to corpReport database");
            Statement statement = stmt = con.createStatement();
            // Under JDBC's default auto-commit, each update commits on its own, so a failure
            // partway leaves earlier tables already changed.
            statement.executeUpdate("UPDATE ReportData  SET ReportId = 1 WHERE ReportId =5");
            statement.executeUpdate("UPDATE ReportData  SET ReportId = 2 WHERE ReportId =6");
            statement.executeUpdate("UPDATE SiteSystemCust  SET ReportId = 1 WHERE ReportId =5");
            statement.executeUpdate("UPDATE SiteSystemCust  SET ReportId = 2 WHERE ReportId =6");            
            statement.executeUpdate("UPDATE ReportMain  SET ReportId = 1 WHERE ReportId =5");
            statement.executeUpdate("UPDATE ReportMain  SET ReportId = 2 WHERE ReportId =6");
                        
        } catch(SQLException e) {
            // SQL errors are printed here and then passed on to the caller.
            System.out.println(e);
            throw e;
        } finally {
            // Runs on success and on failure; the null checks cover a failed getConnection or
            // createStatement.
            if (stmt != null) { stmt.close(); }
            if (con  != null) { con.close(); }
        }            
	}

    /**
     * updates ReportId with new Id
     *
     */
    
	public static void main(String args[]) {
	   try{
	     CorpDir obj1 = new CorpDir();
	     // Any failure from UpdateReportId, including a rethrown SQLException, ends here as a
	     // printed stack trace.
	     obj1.UpdateReportId();
	    } 	
	   catch(Exception e)
	   	{
	   	    e.printStackTrace();
	   	}
	}	
	

}
