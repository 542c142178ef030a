/*
 * Runs the CND sync against an in-memory LDAP server on port 10390, loaded from db/directory.ldif,
 * with SMP and telephone tables seeded for site Ottawa and two systems. It checks the attributes
 * written to two directory entries, the employee references stored on the telephones, and the log
 * and CSV files under SyncLogs/CndSync. A second test checks which key DN CndSyncHelper picks for
 * each DN selection mode. Both tests empty the telephone tables when they end.
 */
package com.jalnovel.systemmanagement.cndsync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnovel.systemmanagement.TestDatabases;
import com.jalnovel.systemmanagement.platformabstracter.DirectoryPaths;
import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Entry;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class CndSyncTest {

    @Test
    void mainLinksTelephonesToMatchingOrAddedEmployeesAndReportsTheOthers() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        // The bind name and password give the sync an account to log in with.
        config.addAdditionalBindCredentials("cn=Directory Manager", "secret");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 10390));
        // A null schema turns off schema checking, so attributes such as esnNumber and cpndName
        // are accepted.
        config.setSchema(null);
        InMemoryDirectoryServer directory = new InMemoryDirectoryServer(config);
        directory.importFromLDIF(true, "db/directory.ldif");
        directory.startListening();
        File logs = new File(new DirectoryPaths().getCommonDataPath(), "SyncLogs/CndSync");
        // Clears earlier logs so the test finds exactly one log; a missing folder is skipped.
        deleteAll(logs);
        // Two parents up from the log folder is the common data folder itself.
        logs.getParentFile().getParentFile().mkdirs();
        try (Connection smp = TestDatabases.load("smp.db.url", "smp.sql");
                Connection db = new ServerConfiguration().getConnectionToTelephoneDatabase()) {
            // System 10 has location code 343 and numbers 2000 to 2999; system 20 has no location
            // code and numbers 3000 to 3999.
            TestDatabases.execute(smp, "insert into Site (SiteID, Name) values (10, 'Ottawa')",
                    "insert into System (SiteID, SystemID, Name) values (10, 10, 'PBX1'), (10, 20, 'PBX2')",
                    "insert into Customer (SystemID, CustomerNumber, HLOC) values (10, 0, '343'), (20, 0, NULL)",
                    "insert into NumberPlan (SystemID, CustomerNumber, Low, High) values "
                            + "(10, 0, '2000', '2999'), (20, 0, '3000', '3999')");
            // JANE and JOHN have CPND names on their prime DNs; LOBBY has none. Only telephone 1
            // has an admin LOCATION.
            TestDatabases.execute(db, "delete from telephone", "delete from cpndname", "delete from userpreference",
                    "insert into telephone (telephoneid, systemid, customer, tn, primedn, instrument, des) values "
                            + "(1, 10, 0, '004 0 00 01', '2001', '2616', 'JANE'), "
                            + "(2, 10, 0, '004 0 00 02', '2002', '2616', 'LOBBY'), "
                            + "(3, 20, 0, '008 0 00 01', '3001', '2500', 'JOHN')",
                    "insert into telephoneadmin values (1, 10, 'LOCATION', 'Room 12')",
                    "insert into cpndname (systemid, customer, dn, firstname, lastname) values "
                            + "(10, 0, '2001', 'Jane', 'Smith'), (20, 0, '3001', 'John', 'Doe')");

            CndSync.main(new String[0]);

            Entry jane = directory.getEntry("cn=JaneSmith,ou=People,dc=example,dc=com");
            Entry john = directory.getEntry("cn=JohnDoe,ou=People,dc=example,dc=com");
            // Jane's esnNumber is the location code 343 followed by her DN 2001, which makes
            // 3432001. Her "l" value comes from the admin LOCATION.
            assertEquals("2001 Room 12 3432001", jane.getAttributeValue("telephoneNumber") + " "
                    + jane.getAttributeValue("l") + " " + jane.getAttributeValue("esnNumber"));
            assertEquals("John Doe 3001", john.getAttributeValue("cpndName") + " " + john.getAttributeValue("telephoneNumber"));
            // John's system has no location code and his telephone has no LOCATION, so neither
            // attribute is written.
            assertFalse(john.hasAttribute("l"));
            assertFalse(john.hasAttribute("esnNumber"));
            // Each linked telephone stores its employee's entryUUID with a prime flag of 1. LOBBY
            // keeps an empty reference with flag 0.
            assertEquals(jane.getAttributeValue("entryUUID") + " 1| 0|" + john.getAttributeValue("entryUUID") + " 1|",
                    references(db));

            File[] logFiles = logs.listFiles((dir, name) -> name.endsWith(".log"));
            assertEquals(1, logFiles.length);
            String log = new String(Files.readAllBytes(logFiles[0].toPath()), "UTF-8");
            // The log lines end in CRLF; one employee is updated, one added and one telephone left
            // unlinked.
            assertTrue(log.contains("Number of employees updated: 1\r\nNumber of employees added: 1\r\n"
                    + "Number of telephones not linked: 1\r\nNumber of invalid employee references: 0\r\n"
                    + "Number of errors: 0\r\n"), log);
            String prefix = logFiles[0].getName().replace(".log", "");
            // The unlinked telephone goes to a CSV named after the log plus site and system. Its
            // header ends in a space, and every value is quoted.
            assertEquals("TN,INSTRUMENT,DES,CUSTOMER,PRIMEDN,EMPLOYEEREFERENCE \n\"004 0 00 02\",\"2616\",\"LOBBY\",\"0\",\"2002\",\"\"\n",
                    new String(Files.readAllBytes(new File(logs, prefix + "_Ottawa-PBX1.csv").toPath()), "UTF-8"));
            // PBX2 has no unlinked telephone, so it gets no CSV.
            assertFalse(new File(logs, prefix + "_Ottawa-PBX2.csv").exists());
            TestDatabases.execute(db, "delete from telephone", "delete from cpndname");
        } finally {
            directory.shutDown(true);
        }
    }

    @Test
    void keyDnOfAnAcdTelephoneIsTheLowestHighestOrSpecificDnKey() throws Exception {
        try (Connection db = new ServerConfiguration().getConnectionToTelephoneDatabase()) {
            // Telephone 6 has DN keys on keys 0, 1, 3, 5 and 6: ACD 2600, SCR 2601, MCR 2603, PVN
            // 2605 and NUL 2606.
            TestDatabases.execute(db, "delete from userpreference", "delete from telephone",
                    "insert into telephone (telephoneid, systemid, tn, customer) values (6, 10, '004 0 00 06', 0)",
                    "insert into telephonekey (telephoneid, systemid, keynumber, mnemonic, parameter1) values "
                            + "(6, 10, 0, 'ACD', '2600'), (6, 10, 1, 'SCR', '2601'), (6, 10, 3, 'MCR', '2603'), "
                            + "(6, 10, 5, 'PVN', '2605'), (6, 10, 6, 'NUL', '2606')",
                    "insert into userpreference values (10, 'DnSelectionMode', 'lowestdn'), (10, 'specificdnValue', '3')");
            CndSyncHelper helper = new CndSyncHelper();
            // The same helper is asked three times, once after each preference change, so it reads
            // the mode on every call.
            String keyDns = helper.getKeyDn(10, 6);
            TestDatabases.execute(db, "update userpreference set preferencevalue = 'highestdn' where preferencename = 'DnSelectionMode'");
            keyDns += " " + helper.getKeyDn(10, 6);
            TestDatabases.execute(db, "update userpreference set preferencevalue = 'specificdn' where preferencename = 'DnSelectionMode'");
            keyDns += " " + helper.getKeyDn(10, 6);

            // Lowest gives 2601, highest gives 2605, and specific key 3 gives 2603; neither ACD
            // 2600 nor NUL 2606 is ever chosen.
            assertEquals("2601 2605 2603", keyDns);
            TestDatabases.execute(db, "delete from userpreference", "delete from telephone");
        }
    }

    /**
     * Lists each telephone's reference and prime flag in telephone id order, as "reference flag|".
     */
    private static String references(Connection db) throws Exception {
        StringBuilder references = new StringBuilder();
        try (ResultSet rs = db.createStatement().executeQuery(
                "select employeereference, primeforemployee from telephone order by telephoneid")) {
            while (rs.next()) {
                references.append(rs.getString(1)).append(' ').append(rs.getInt(2)).append('|');
            }
        }
        return references.toString();
    }

    private static void deleteAll(File folder) {
        File[] files = folder.listFiles();
        // listFiles returns null for a missing folder, so the null check ends the loop at once.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }
}
