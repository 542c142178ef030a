/*
 * Tests TelephoneManager against a system database, loaded once and seeded with site 10, system
 * 10, customer 0 and a number plan of 2000–2099, and against the telephone database reached
 * through ServerConfiguration. Every test starts from emptied telephone tables and a manager
 * opened on system 10, and that manager is closed after the test. The two connections are shared
 * by all tests and closed once at the end. Helpers build unsaved 2616 sets, then read them back
 * through the manager or check them with raw SQL on the telephone database. synchronize sets the
 * stored statuses to TRN, which an update or delete needs before it takes the synced path.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnovel.systemmanagement.TestDatabases;
import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TelephoneManagerTest {

    /**
     * Connection to the system database; it stays open for the whole class and is closed last in
     * close().
     */
    private static Connection smp;

    /**
     * Connection to the telephone database, used for setup and raw SQL checks; empty() and
     * synchronize() also depend on it.
     */
    private static Connection db;

    /**
     * A new manager for each test: open() opens it on system 10 and closeManager() closes it.
     */
    private TelephoneManager manager;

    @BeforeAll
    static void loadSystems() throws Exception {
        smp = TestDatabases.load("smp.db.url", "smp.sql");
        // Seeds system 10 (machine 21, release 21) and customer 0, whose number plan row 2000–2099
        // is the range that the free DN lookups later walk.
        TestDatabases.execute(smp, "insert into Site (SiteID, Name) values (10, 'Ottawa')",
                "insert into System (SiteID, SystemID, Type, Name, Machine, Release, Option) values "
                        + "(10, 10, 0, 'PBX1', 21, 21, '')",
                "insert into Customer (SystemID, CustomerNumber, MXLN) values (10, 0, 16)",
                "insert into NumberPlan (SystemID, CustomerNumber, Low, High, DNType, RangeType) values "
                        + "(10, 0, '2000', '2099', 1, 0)");
        db = new ServerConfiguration().getConnectionToTelephoneDatabase();
    }

    @AfterAll
    static void close() throws Exception {
        // Emptied before closing so that no telephones from this class stay in the telephone
        // database for the next class that uses it.
        empty();
        db.close();
        smp.close();
    }

    @AfterEach
    void closeManager() throws Exception {
        manager.closeDatabase();
    }

    @BeforeEach
    void open() throws Exception {
        // Emptying first makes every test start with no telephones, names, mailboxes, preferences,
        // hardware or reserved units, whatever order the tests run in.
        empty();
        manager = new TelephoneManager();
        manager.openDatabase(10);
    }

    @Test
    void addsAndGetsATelephoneWithKeysFeaturesCpndAndVmb() throws Exception {
        // The helper never sets PRIMEDN or SYNCSTATUS, so the expected "2001 NEW" shows the
        // manager fills them in: the prime DN from key 0, and NEW for a telephone just added.
        long id = manager.add(phone("004 0 01 05", "ALICE", "2001", "Alice"));
        Telephone stored = get(id);
        assertEquals("004 0 01 05 ALICE 2001 NEW", value(stored, "TN") + " " + value(stored, "DES") + " "
                + field(stored, "PRIMEDN") + " " + field(stored, "SYNCSTATUS"));
        Key prime = (Key) stored.getProperty("KEY0");
        // The prime key comes back with MARP 1, as the only key on DN 2001, and with the name and
        // the class 2 mailbox still attached to it.
        assertEquals("SCR 2001 1 Alice Smith 2001/2", prime.getMnemonic() + " " + prime.getParameterOne() + " "
                + prime.getMarp() + " " + prime.getCpnd().getFirstName() + " " + prime.getCpnd().getLastName() + " "
                + prime.getVmb().getFirstDn() + "/" + prime.getVmb().getClassOfService());
        Key speedCall = (Key) stored.getProperty("KEY1");
        assertEquals("SCU 3", speedCall.getMnemonic() + " " + speedCall.getParameterOne());
        assertEquals("Room 1", field(stored, "LOCATION"));
    }

    @Test
    void updatesASyncedTelephoneAndRestoresIt() throws Exception {
        long id = manager.add(phone("004 0 01 05", "ALICE", "2001", "Alice"));
        synchronize();
        Telephone phone = get(id);
        ((Feature) phone.getProperty("DES")).setValue("BOB");
        // Changing a synced (TRN) telephone moves it to CHG, and restore then takes it back to TRN
        // with the designator ALICE.
        manager.update(phone, 2, Locale.ENGLISH);
        assertEquals("CHG BOB", row("select syncstatus || ' ' || des from telephone"));

        manager.restore(get(id), Locale.ENGLISH);
        assertEquals("TRN ALICE", row("select syncstatus || ' ' || des from telephone"));
        assertEquals("ALICE", value(get(id), "DES"));

        // A feature stored as new has no earlier value, however often it changes before a restore.
        TestDatabases.execute(db, "update telephonefeature set flags = 1, curvalue = null where mnemonic = 'DES'");
        Feature added = (Feature) get(id).getProperty("DES");
        added.setValue("CAROL");
        added.setValue("DAN");
        // After two changes, restore goes back to null, not to the intermediate value CAROL.
        added.restore();
        assertNull(added.getValue());
    }

    @Test
    void idsAreOddAndSyncStatusFollowsTheChangeAndAUsedTnIsRefused() throws Exception {
        long id = manager.add(phone("004 0 01 05", "ALICE", "2001", "Alice"));
        long other = manager.add(phone("004 0 01 06", "BOB", "2002", "Bob"));
        // The expected "1 2" means every id is odd and the next add takes the id two above, for
        // example 5 and then 7.
        assertEquals("1 2", id % 2 + " " + (other - id));

        Telephone fresh = get(id);
        ((Feature) fresh.getProperty("DES")).setValue("CAROL");
        // A telephone still NEW stays NEW when it changes; only once it is synced does a TN change
        // give RPL.
        manager.update(fresh, 2, Locale.ENGLISH);
        assertEquals("NEW CAROL", row("select syncstatus || ' ' || des from telephone where telephoneid = " + id));
        synchronize();
        Telephone moved = get(id);
        ((Feature) moved.getProperty("TN")).setValue("004 0 01 07");
        manager.update(moved, 2, Locale.ENGLISH);
        assertEquals("RPL 004 0 01 07", row("select syncstatus || ' ' || tn from telephone where telephoneid = " + id));

        // A clash on add gives a message that starts with the TN and ends with a comma, while a
        // clash on update gives the bare message.
        TelephoneException added = assertThrows(TelephoneException.class,
                () -> manager.add(phone("004 0 01 06", "DAN", "2003", "Dan")));
        assertEquals("004 0 01 06 - The terminal number is already in use,", added.getMessage());
        // BOB's set is moved onto 004 0 01 07, which ALICE's set took over in the earlier move.
        Telephone clash = get(other);
        ((Feature) clash.getProperty("TN")).setValue("004 0 01 07");
        TelephoneException updated = assertThrows(TelephoneException.class,
                () -> manager.update(clash, 2, Locale.ENGLISH));
        assertEquals("The terminal number is already in use", updated.getMessage());
    }

    @Test
    void deleteRemovesANewTelephoneAndMarksASyncedOneOut() throws Exception {
        long added = manager.add(phone("004 0 01 05", "ALICE", "2001", "Alice"));
        long synced = manager.add(phone("004 0 01 06", "BOB", "2002", "Bob"));
        // Only BOB's set is marked as synced, so the two deletes take different paths.
        TestDatabases.execute(db, "update telephone set syncstatus = 'TRN' where telephoneid = " + synced);

        // Deleting the NEW set returns false and removes it. Deleting the synced set returns true
        // and keeps the row, with status OUT, the old status TRN in outsyncstatus, and deletevmb 1
        // after passing true.
        assertFalse(manager.delete(added, false));
        assertTrue(manager.delete(synced, true));
        assertEquals("OUT TRN 1", row("select syncstatus || ' ' || outsyncstatus || ' ' || deletevmb from telephone"));
        // The removed set leaves no key or feature rows, and only BOB's name 2002 stays in
        // cpndname.
        assertEquals("0 0 2002", row("select (select count(*) from telephonekey where telephoneid = " + added
                + ") || ' ' || (select count(*) from telephonefeature where telephoneid = " + added
                + ") || ' ' || (select string_agg(dn, ',') from cpndname)"));
    }

    @Test
    void deleteTakesATelephoneThatStillNamesALinkedSystemOnASystemWithoutBranchOffices() throws Exception {
        long linked = manager.add(phone("004 0 01 05", "ALICE", "2001", "Alice"));
        // Sets a linked system on every telephone; the delete must still remove the NEW row,
        // leaving a count of 0.
        TestDatabases.execute(db, "update telephone set linkedsystemid = 20");

        assertFalse(manager.delete(linked, false));
        assertEquals("0", row("select count(*) from telephone"));
    }

    @Test
    void marpPassesToTheNextKeyOfTheDnWhenItsHolderIsDeleted() throws Exception {
        long first = manager.add(phone("004 0 01 05", "ALICE", "2001", "Alice"));
        Telephone second = phone("004 0 01 06", "BOB", "2002", "Bob");
        // Key 2 of BOB's set shares DN 2001 with ALICE's prime key.
        Key shared = TelephoneManager.createNewKey(2);
        shared.setMnemonic("SCR");
        shared.setParameterOne("2001");
        second.setProperty("KEY2", shared);
        long secondId = manager.add(second);
        // Ordered by telephone id: ALICE's key, added first, holds MARP 1 and BOB's shared key
        // holds 0.
        assertEquals("1 0", row("select string_agg(marp::text, ' ' order by telephoneid) from telephonekey "
                + "where parameter1 = '2001'"));

        // ALICE's set is NEW, so the delete removes it, and MARP passes to BOB's key 2.
        manager.delete(first, false);
        assertEquals("1", row("select marp from telephonekey where telephoneid = " + secondId + " and keynumber = 2"));
    }

    @Test
    void findsTheFreeDnsOfTheNumberPlanAndTheFreeTnsOfTheCards() throws Exception {
        manager.add(phone("004 0 01 05", "ALICE", "2001", "Alice"));
        // By the expected results, the first hardware row covers TNs 004 0 01 xx and the reserved
        // unit row holds unit 00 of it.
        TestDatabases.execute(db, "insert into hardware values (1, 10, 4, 0, 1, 'NT8D02', 'VCE'), "
                + "(2, 10, 5, 0, 1, 'NT8D09', 'VCE')", "insert into reservedunit values (1, 10, 0, 'RSV')");

        // ALICE holds 2001, so the first three free DNs of the 2000–2099 plan are 2000, 2002 and
        // 2003.
        assertEquals("[2000, 2002, 2003]", manager.getAvailableDns(0, 1, 3, "2616", null, null).toString());
        // Unit 00 is reserved and 05 is used, so the first three free TNs are 01, 02 and 03.
        assertEquals("[004 0 01 01, 004 0 01 02, 004 0 01 03]",
                manager.getAvailableTns("2616", "", "VCE", 3).toString());
        assertTrue(manager.isUsedTN("004 0 01 05", 10) && !manager.isUsedTN("004 0 01 06", 10));
        StringBuilder dns = new StringBuilder();
        // In the expected order the used DN 2001 comes first, marked "Yes" for MARP, and the
        // unused DNs follow with an empty isMarped.
        for (Object each : manager.getDnList(0, 2000, 2002, "SCR", "1", Locale.ENGLISH)) {
            DN dn = (DN) each;
            dns.append(dn.getAttributeValue("directoryNumber")).append(' ').append(dn.getAttributeValue("status"))
                    .append(' ').append(dn.getAttributeValue("isMarped")).append(';');
        }
        assertEquals("2001 Used Yes;2000 Unused ;2002 Unused ;", dns.toString());
        StringBuilder tns = new StringBuilder();
        for (Object each : manager.getTerminalNumbers("2616", "", "VCE", "004 0 01 00", "004 0 01 06", Locale.ENGLISH)) {
            TN tn = (TN) each;
            tns.append(tn.getAttributeValue("terminalNumber")).append(' ').append(tn.getAttributeValue("status"))
                    .append(';');
        }
        // Removing unused 02 to 04 leaves the assertion to pin the reserved start 00, unused 01,
        // used 05 and the end of the range, 06, which is included.
        assertEquals("004 0 01 00 Reserved;004 0 01 01 Unused;004 0 01 05 Used;004 0 01 06 Unused;",
                tns.toString().replaceAll("004 0 01 0[234] Unused;", ""));
    }

    @Test
    void reportRowsCarryOnlyTheirOwnTelephonesData() throws Exception {
        Telephone hunting = phone("004 0 01 05", "ALICE", "2001", "Alice");
        // Only ALICE's set gets a HUNT feature, so a HUNT value on the LOBBY row could only have
        // come from the row before it.
        feature(hunting, "HUNT", "2099");
        manager.add(hunting);
        Telephone plain = TelephoneManager.createNewTelephone("2500");
        feature(plain, "TN", "005 0 01 01");
        feature(plain, "CUSTOMER", "0");
        feature(plain, "DES", "LOBBY");
        manager.add(plain);

        ResultSet rows = manager.getTelephones("systemid = 10 order by telephoneid");
        List<String> report = new ArrayList<String>();
        while (rows.next()) {
            // The selected fields are set again before each fillTelephone, on every pass of the
            // loop.
            manager.setSelectedFields(Arrays.asList("DES", "HUNT"));
            Telephone row = manager.fillTelephone(rows);
            // For LOBBY, getProperty with true returns null rather than a Feature, so its entry
            // reads "LOBBY/null".
            Object hunt = row.getProperty("HUNT", true);
            report.add(value(row, "DES") + "/" + (hunt instanceof Feature ? ((Feature) hunt).getValue() : hunt));
        }
        assertEquals("[ALICE/2099, LOBBY/null]", report.toString());
        // The expected values show the inventory list takes a set type followed by its count: four
        // entries, with 1 after "2616" and 1 after "2500".
        List inventory = manager.getTelephoneInventoryData(Arrays.asList("10"));
        assertEquals("4 1 1", inventory.size() + " " + inventory.get(inventory.indexOf("2616") + 1) + " "
                + inventory.get(inventory.indexOf("2500") + 1));
    }

    /**
     * Builds an unsaved 2616 set: TN, customer 0, designator, a LOCATION field, a prime SCR key on
     * the given DN carrying a name and a new class 2 mailbox, and key 1 SCU 3.
     */
    private Telephone phone(String tn, String des, String dn, String firstName) {
        Telephone phone = TelephoneManager.createNewTelephone("2616");
        feature(phone, "TN", tn);
        feature(phone, "CUSTOMER", "0");
        feature(phone, "DES", des);
        NonPbxField location = TelephoneManager.createNewNonPbxField("LOCATION");
        location.setValue("Room 1");
        phone.setProperty("LOCATION", location);
        Key prime = TelephoneManager.createNewKey(0);
        prime.setMnemonic("SCR");
        prime.setParameterOne(dn);
        CPND name = TelephoneManager.createNewCpnd(0, dn);
        name.setFirstName(firstName);
        name.setLastName("Smith");
        prime.setCpnd(name);
        VMB mailbox = TelephoneManager.createNewVmb(0, dn);
        mailbox.setFlags(VMB.NEW);
        mailbox.setClassOfService(2);
        prime.setVmb(mailbox);
        phone.setProperty("KEY0", prime);
        Key speedCall = TelephoneManager.createNewKey(1);
        speedCall.setMnemonic("SCU");
        speedCall.setParameterOne("3");
        phone.setProperty("KEY1", speedCall);
        return phone;
    }

    /**
     * Deletes from the telephone database only, through db, so it also runs from the static setup
     * and teardown.
     */
    private static void empty() throws Exception {
        TestDatabases.execute(db, "delete from telephone", "delete from cpndname", "delete from voicemailbox",
                "delete from userpreference", "delete from hardware", "delete from reservedunit");
    }

    /** Marks every telephone and name as sent to the switch, as a sync task leaves them. */
    private static void synchronize() throws Exception {
        // Key and feature flags go to 0 so that no stored key or feature still counts as newly
        // added.
        TestDatabases.execute(db, "update telephone set syncstatus = 'TRN'", "update cpndname set syncstatus = 'TRN'",
                "update voicemailbox set syncstatus = 'TRN'", "update telephonekey set flags = 0",
                "update telephonefeature set flags = 0");
    }

    private Telephone get(long id) throws Exception {
        // Quotes the id inside the where clause and takes the first telephone the manager returns
        // for it.
        return (Telephone) manager.get("telephoneid = '" + id + "'").get(0);
    }

    private static String row(String sql) throws Exception {
        ResultSet rs = db.createStatement().executeQuery(sql);
        // Returns the first column of the first row as a string, or null when the query returns no
        // rows.
        return rs.next() ? rs.getString(1) : null;
    }

    private static String field(Telephone phone, String mnemonic) {
        // Casts to NonPbxField, so it fits fields such as LOCATION or PRIMEDN, not switch
        // features.
        return ((NonPbxField) phone.getProperty(mnemonic)).getValue();
    }

    private static void feature(Telephone phone, String mnemonic, String value) {
        Feature feature = TelephoneManager.createNewFeature(mnemonic);
        feature.setValue(value);
        phone.setProperty(mnemonic, feature);
    }

    private static String value(Telephone phone, String mnemonic) {
        // Casts to Feature, so it fits switch features such as TN and DES.
        return ((Feature) phone.getProperty(mnemonic)).getValue();
    }
}
