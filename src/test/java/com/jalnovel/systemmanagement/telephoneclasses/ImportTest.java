/*
 * Writes small CSV files into a test folder, runs Import.readCSV on them for system 10, and checks
 * the Import.log written beside the file and the resulting telephone rows. Each test starts with
 * no telephones and no old log, so the counts in a log belong to that run alone. Rows are read
 * back through a separate telephone database connection, opened and closed per query.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnovel.systemmanagement.TestDatabases;
import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The telephone import as ImportProcessor.jsp runs it on the file UploadFile saved.
 */
class ImportTest {

    private static Connection smp;

    /**
     * Relative to the working directory the tests run in.
     */
    private final File folder = new File("target/test-data/import/");

    @BeforeAll
    static void systems() throws Exception {
        smp = TestDatabases.loadTwoSystems();
    }

    @AfterAll
    static void close() throws Exception {
        smp.close();
    }

    @BeforeEach
    void emptyFolder() throws Exception {
        TestDatabases.emptyTelephones();
        folder.mkdirs();
        // Removed so a run that writes no log fails on reading it instead of passing on an old
        // one.
        new File(folder, "Import.log").delete();
    }

    @Test
    void addsNewTelephonesAndUpdatesAnExistingOne() throws Exception {
        TestDatabases.addTelephone(10, "2616", "004 0 01 05", "ALICE", "2001");
        // TN "4 0 1 5" matches the stored "004 0 01 05", so ALICE's row updates and the other two
        // are added: read 3, added 2, updated 1.
        String log = importFile("TN,DES,CUSTOMER,INSTRUMENT,KEY0\n4 0 1 7,DAVE,0,2616,SCR 2003\n"
                + "4 0 1 8,ERIN,0,2500,DN 2004\n4 0 1 5,ALICE2,0,2616,SCR 2001\n");

        assertTrue(log.matches("(?s).*read\t+3\n.*added\t+2\n.*updated\t+1\n.*Errors\t+0\n.*"), log);
        // TNs are stored padded to the "004 0 01 05" form, and the prime DN comes from the value
        // after each KEY0 mnemonic.
        assertEquals("004 0 01 05 ALICE2 2001|004 0 01 07 DAVE 2003|004 0 01 08 ERIN 2004",
                rows("select tn || ' ' || des || ' ' || primedn from telephone order by tn"));
    }

    @Test
    void aRowWithABadTnIsLoggedAndTheRestImported() throws Exception {
        // "4 0 1" has only three parts and is rejected as one error, while GINA's row after it is
        // still added.
        String log = importFile("TN,DES,CUSTOMER,INSTRUMENT,KEY0\n4 0 1,FRED,0,2616,SCR 2005\n"
                + "4 0 1 10,GINA,0,2616,SCR 2006\n");

        assertTrue(log.contains("TN 4 0 1\tThe terminal number is not in the format"), log);
        assertTrue(log.matches("(?s).*added\t+1\n.*Errors\t+1\n.*"), log);
        assertEquals("004 0 01 10", rows("select tn from telephone where des = 'GINA'"));

        // An update that fails validation (no speed call list 5 on system 10) is not written.
        TestDatabases.addTelephone(10, "2616", "004 0 01 05", "ALICE", "2001");
        // KEY2 refers to speed call list 5, which system 10 lacks, so ALICE keeps her old
        // description.
        importFile("TN,DES,KEY2\n4 0 1 5,ALICE2,SCU 5\n");
        assertEquals("ALICE", rows("select des from telephone where tn = '004 0 01 05'"));
    }

    @Test
    void aFileWithoutTnOrPrimeDnFirstImportsNothing() throws Exception {
        // TN is the second column here, so HANK's otherwise valid row is not imported.
        String log = importFile("DES,TN,CUSTOMER,INSTRUMENT\nHANK,4 0 1 11,0,2616\n");

        assertTrue(log.contains("The first column of the file must be TN or PRIMEDN"), log);
        assertEquals("", rows("select tn from telephone where des = 'HANK'"));
    }

    private String importFile(String csv) throws Exception {
        Files.write(new File(folder, "phones.csv").toPath(), csv.getBytes());
        // The folder path ends in a separator, and the file name is passed separately.
        String path = folder.getPath() + File.separator;
        new Import().readCSV(path, "phones.csv", "", "", 10, "phones.csv", Locale.ENGLISH);
        return new String(Files.readAllBytes(new File(folder, "Import.log").toPath()));
    }

    private static String rows(String sql) throws Exception {
        StringBuilder rows = new StringBuilder();
        try (Connection db = new ServerConfiguration().getConnectionToTelephoneDatabase();
                ResultSet rs = db.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                // Joined with '|'; no rows gives an empty string, as the last test expects.
                rows.append(rows.length() > 0 ? "|" : "").append(rs.getString(1));
            }
        }
        return rows.toString();
    }
}
