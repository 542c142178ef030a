/*
 * Runs the scheduled CSV report entry point against two loaded systems, then checks the CSV it
 * writes, that run's own log, the shared scheduler log and the schedules file. Setup adds three
 * telephones and saves a report definition named Digital that keeps only instrument 2616, sorted
 * by TN. It also writes two schedules: 7, daily over systems 10 and 20, and 8, once over system
 * 20. Both tests use this static setup and the same files on disk, so the second test expects
 * schedule 7 to stay when schedule 8 is removed.
 */
package com.jalnovel.systemmanagement.reportscheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnovel.systemmanagement.TestDatabases;
import com.jalnovel.systemmanagement.platformabstracter.DirectoryPaths;
import com.jalnovel.systemmanagement.reportingclasses.CriteriaBean;
import com.jalnovel.systemmanagement.reportingclasses.FormatOptions;
import com.jalnovel.systemmanagement.reportingclasses.ReportDefinitionManager;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A scheduled CSV report run as the scheduler service starts it, with a schedule id.
 */
class ScheduledCSVReportTest {

    /**
     * Kept from setup so that AfterAll can close it once all tests have run.
     */
    private static Connection smp;

    private static final File COMMON_DATA = new File(new DirectoryPaths().getCommonDataPath());

    private static final File REPORTS_DATA = new File(new DirectoryPaths().getWebStationReportsDataPath());

    @BeforeAll
    static void telephonesAndDefinition() throws Exception {
        smp = TestDatabases.loadTwoSystems();
        TestDatabases.addTelephone(10, "2616", "004 0 01 05", "ALICE", "2001");
        TestDatabases.addTelephone(20, "2616", "008 0 02 01", "CAROL", "3001");
        // DAVE has instrument 2500, so the criterion drops him and each expected CSV has no DAVE
        // row.
        TestDatabases.addTelephone(10, "2500", "004 0 01 07", "DAVE", "2003");
        // Created before the definition is saved; mkdirs does nothing when the folder already
        // exists.
        new File(REPORTS_DATA, "Definition").mkdirs();
        ReportDefinitionManager definition = new ReportDefinitionManager(Locale.ENGLISH);
        // Field order sets the CSV header, which the first test expects as exactly "TN,DES".
        definition.setReportFields(new ArrayList(Arrays.asList("TN", "DES")));
        CriteriaBean digital = new CriteriaBean();
        digital.setField("INSTRUMENT");
        // Operator 1 is the one the run log prints as "INSTRUMENT = 2616", as the first test
        // checks.
        digital.setOperator(1);
        digital.setValue("2616");
        digital.setFieldType("nonpbx");
        digital.setDisplayValue("2616");
        definition.setCriteriaFields(new ArrayList(Arrays.asList(digital)));
        // Ascending TN puts 004 0 01 05 before 008 0 02 01 in the expected output.
        definition.setReportSortFields(new ArrayList(Arrays.asList("TN (Ascending)")));
        definition.setReportFormat("CSV");
        definition.setFormatOptions(new FormatOptions("CSV"));
        definition.saveReportDefinition("Digital");
        COMMON_DATA.mkdirs();
        // Keys carry the schedule id as prefix, and system ids are separated by '|'; schedule 8's
        // Once interval is what the second test expects to remove it after one run.
        Files.write(new File(COMMON_DATA, "ReportSchedules.properties").toPath(), ("7.ReportName=Digital\n"
                + "7.ReportFileName=digital.csv\n7.SystemIds=10|20\n7.Interval=Daily\n8.ReportName=Digital\n"
                + "8.ReportFileName=once.csv\n8.SystemIds=20\n8.Interval=Once\n").getBytes());
        // Removed so that the scheduler log assertions see only lines from these runs.
        new File(COMMON_DATA, "ScheduledReports.log").delete();
    }

    @AfterAll
    static void close() throws Exception {
        smp.close();
    }

    @Test
    void aScheduleWritesItsCsvItsRunLogAndALineInTheSchedulerLog() throws Exception {
        // Passed with a "task:" prefix here and as a bare number in the other test; the assertions
        // expect both forms to find the schedule.
        ScheduledCSVReport.main(new String[] {"task:7"});

        // Header unquoted and values quoted; ALICE comes from system 10 and CAROL from system 20,
        // one record each, matching the per-system counts checked below.
        assertEquals("TN,DES\n\"004 0 01 05\",\"ALICE\"\n\"008 0 02 01\",\"CAROL\"\n", read(REPORTS_DATA, "digital.csv"));
        String runLog = read(REPORTS_DATA, "digital.log");
        assertTrue(runLog.contains("INSTRUMENT = 2616") && runLog.contains("Total records: 2"), runLog);
        assertTrue(runLog.contains("Site_System: Ottawa_PBX1\n\t Records: 1")
                && runLog.contains("Site_System: Ottawa_PBX2\n\t Records: 1"), runLog);
        String schedulerLog = read(COMMON_DATA, "ScheduledReports.log");
        assertTrue(schedulerLog.contains("digital.csv-") && schedulerLog.contains("completed successfully"),
                schedulerLog);
    }

    @Test
    void aOnceScheduleIsRemovedAfterItsRunAndAnUnknownOneLogsItsFailure() throws Exception {
        // The first run writes once.csv and removes schedule 8; the second then finds no schedule
        // 8 and writes the failure line into the scheduler log.
        ScheduledCSVReport.main(new String[] {"8"});
        ScheduledCSVReport.main(new String[] {"8"});

        assertEquals("TN,DES\n\"008 0 02 01\",\"CAROL\"\n", read(REPORTS_DATA, "once.csv"));
        String schedules = read(COMMON_DATA, "ReportSchedules.properties");
        // No "8." left means every key of schedule 8 was removed, while schedule 7's keys remain.
        assertTrue(schedules.contains("7.ReportName") && !schedules.contains("8."), schedules);
        assertTrue(read(COMMON_DATA, "ScheduledReports.log").contains("Unable to read the report schedule. 8"));
    }

    private static String read(File folder, String name) throws Exception {
        // Reads the whole file with the platform default charset.
        return new String(Files.readAllBytes(new File(folder, name).toPath()));
    }
}
