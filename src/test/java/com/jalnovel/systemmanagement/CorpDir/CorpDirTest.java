/*
 * Loads the corpreport schema into the database named by the odbc.corpreport setting and seeds
 * report ids in three tables. It then runs CorpDir.main and checks the ids left in each table.
 */
package com.jalnovel.systemmanagement.CorpDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalnovel.systemmanagement.TestDatabases;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class CorpDirTest {

    @Test
    void mainRenumbersReportIdsInTheCorpReportSource() throws Exception {
        try (Connection corpReport = TestDatabases.load("odbc.corpreport", "corpreport.sql")) {
            // ReportData holds ids 5, 6 and 7, while the other two tables each hold one of them.
            TestDatabases.execute(corpReport, "insert into ReportData values (5), (6), (7)",
                    "insert into SiteSystemCust values (5)", "insert into ReportMain values (6)");

            CorpDir.main(new String[0]);

            // Id 5 becomes 1 and id 6 becomes 2 in every table, while 7, held only by ReportData,
            // stays 7, giving "1,2,7|1|2".
            assertEquals("1,2,7|1|2", ids(corpReport, "ReportData") + "|" + ids(corpReport, "SiteSystemCust") + "|"
                    + ids(corpReport, "ReportMain"));
        }
    }

    /**
     * Joins the table's ids in ascending order with commas.
     */
    private static String ids(Connection connection, String table) throws Exception {
        StringBuilder ids = new StringBuilder();
        try (ResultSet rs = connection.createStatement().executeQuery(
                "select ReportId from " + table + " order by ReportId")) {
            while (rs.next()) {
                ids.append(ids.length() > 0 ? "," : "").append(rs.getInt(1));
            }
        }
        return ids.toString();
    }
}
