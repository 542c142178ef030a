/*
 * Checks that TaskHelper.computeCommandLine writes a run-time container for a task and returns its
 * id, which names a ".rtc" file under the directory given by RUNTIME_CONTAINER_DIR. For a station
 * task it also writes the task id onto the telephones it covers. The first test builds three sets,
 * swaps two and moves one before running a station task; the second runs a report schedule task
 * and compares the whole file.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalnovel.systemmanagement.TestDatabases;
import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Locale;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * TaskHelper fills the run-time container (the stand-in's file under RUNTIME_CONTAINER_DIR) as the
 * task manager asks for it.
 */
class TaskHelperTest {

    private static Connection smp;

    private static Connection db;

    @BeforeAll
    static void loadSystems() throws Exception {
        smp = TestDatabases.loadTwoSystems();
        db = new ServerConfiguration().getConnectionToTelephoneDatabase();
        // Needs RUNTIME_CONTAINER_DIR set; with it unset, Paths.get gets null and throws a
        // NullPointerException.
        Files.createDirectories(Paths.get(System.getenv("RUNTIME_CONTAINER_DIR")));
    }

    @AfterAll
    static void close() throws Exception {
        // Removes the sets that the first test added.
        TestDatabases.execute(db, "delete from telephone");
        db.close();
        smp.close();
    }

    /** A swapped set whose TN was then changed again, and a set already sent to the switch. */
    @Test
    void selectedTelephonesAndTheirSwapPartnerCarryTheTaskId() throws Exception {
        TelephoneManager manager = new TelephoneManager();
        manager.openDatabase(10);
        long alice = manager.add(phone("004 0 01 05", "ALICE"));
        long bob = manager.add(phone("004 0 01 06", "BOB"));
        long carol = manager.add(phone("004 0 01 07", "CAROL"));
        // Marks every set TRN and clears feature flags before the swap, the state the swap and the
        // later TN change start from.
        TestDatabases.execute(db, "update telephone set syncstatus = 'TRN'", "update telephonefeature set flags = 0");
        // ALICE and BOB trade places, then ALICE's TN is changed again to 004 0 01 08 and saved.
        manager.swapPhones(get(manager, alice), get(manager, bob));
        Telephone moved = get(manager, alice);
        ((Feature) moved.getProperty("TN")).setValue("004 0 01 08");
        manager.update(moved, 2, Locale.ENGLISH);
        manager.closeDatabase();

        SyncTaskParameters task = task(0, "T1");
        SelectedPhoneDetails selected = new SelectedPhoneDetails();
        // Ids are comma-joined; ALICE and CAROL are selected, yet BOB gets T1 as ALICE's swap
        // partner while CAROL, untouched since TRN, gets none.
        selected.setTelephoneId(alice + "," + carol);
        // Appears in the container as StnCourtesy 1.
        selected.setCourtesyFlag(true);
        task.scopeObject = selected;
        Properties items = container(new TaskHelper().computeCommandLine(task));
        // Scope 0 and ids 10 pass through; the dependency is "Station Queue" with site and system
        // names, and OTMTaskId joins the task id with the site and system ids as T1-10-10.
        assertEquals("MCOMM WEBSTN 10 10 0 T1 1 100 256 Station Queue (Ottawa - PBX1) T1-10-10", items.getProperty(
                "ApplicationName") + " " + items.getProperty("COMApplication") + " " + items.getProperty("SiteID")
                + " " + items.getProperty("SystemID") + " " + items.getProperty("COMScope") + " "
                + items.getProperty("COMTaskID") + " " + items.getProperty("StnCourtesy") + " "
                + items.getProperty("COMFileID") + " " + items.getProperty("COMGroupFileID") + " "
                + items.getProperty("OTMDependencies") + " " + items.getProperty("OTMTaskId"));
        // Joins each description with its task id in description order, showing '-' where the task
        // id is null.
        ResultSet rows = db.createStatement().executeQuery("select string_agg(des || '=' || coalesce(taskid, '-'), "
                + "' ' order by des) from telephone");
        rows.next();
        assertEquals("ALICE=T1 BOB=T1 CAROL=-", rows.getString(1));
    }

    @Test
    void reportScheduleContainerHoldsTheReport() throws Exception {
        SyncTaskParameters task = task(7, "T2");
        task.setScheduledDateTime("2025-01-06 08:00");
        task.setSystemIds("10|20");
        task.setSystemIdCount("2");
        task.setReportName("Sets");
        task.setReportFileName("Sets.csv");
        // Scope 7 is the report schedule case, which writes 7 as both COMFileID and COMScope.
        String id = new TaskHelper().computeCommandLine(task);
        // Compared as exact text, so this test fixes the key order and the absence of any header
        // line.
        assertEquals("ApplicationName=REPORTSCHEDULE\nCOMDescription=Weekly\nCOMTaskID=T2\nOTMTaskName=Task T2\n"
                + "COMFileID=7\nCOMScope=7\nOwner=WebScheduler\nScheduledDateTime=2025-01-06 08:00\nSystemIDs=10|20\n"
                + "SystemIdCount=2\nReportName=Sets\nReportFileName=Sets.csv\nSiteID=10\nSystemID=10\nUserId=admin\n",
                new String(Files.readAllBytes(file(id)), "UTF-8"));
    }

    private static SyncTaskParameters task(int scope, String taskId) {
        SyncTaskParameters task = new SyncTaskParameters();
        task.setScope(scope);
        task.setSiteId(10);
        task.setSystemId(10);
        task.setSiteName("Ottawa");
        task.setSystemName("PBX1");
        task.setTaskId(taskId);
        task.setTaskName("Task " + taskId);
        task.setTaskDescription("Weekly");
        task.setUserId("admin");
        return task;
    }

    private static Path file(String containerId) {
        return Paths.get(System.getenv("RUNTIME_CONTAINER_DIR"), containerId + ".rtc");
    }

    private static Properties container(String containerId) throws Exception {
        Properties items = new Properties();
        try (Reader reader = Files.newBufferedReader(file(containerId))) {
            items.load(reader);
        }
        return items;
    }

    private static Telephone get(TelephoneManager manager, long id) throws Exception {
        // Passes an SQL condition to get and takes the first matching telephone.
        return (Telephone) manager.get("telephoneid = '" + id + "'").get(0);
    }

    private static Telephone phone(String tn, String des) {
        // Builds an instrument 2616 set with TN, CUSTOMER 0 and DES features, each set under its
        // own mnemonic.
        Telephone phone = TelephoneManager.createNewTelephone("2616");
        for (String[] each : new String[][] {{"TN", tn}, {"CUSTOMER", "0"}, {"DES", des}}) {
            Feature feature = TelephoneManager.createNewFeature(each[0]);
            feature.setValue(each[1]);
            phone.setProperty(each[0], feature);
        }
        return phone;
    }
}
