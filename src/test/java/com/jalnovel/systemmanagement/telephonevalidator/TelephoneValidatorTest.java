/*
 * Runs TelephoneValidatorImpl over telephones built in memory, using a TelephoneManager opened on
 * system 10 for its database lookups. Setup seeds the system database with customer 0 and the plan
 * 2000–2999. It seeds a list manager database with speed call lists 1 and 2 and group call list 1.
 * It adds two hardware rows and an IgnoreDialPlan preference to the telephone database. CLEAN
 * removes just those rows before and after the class. Each test makes a new validator, runs
 * importValidate, basicValidate or validate, and reads the error list by field name, error code or
 * description.
 */
package com.jalnovel.systemmanagement.telephonevalidator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnovel.systemmanagement.TestDatabases;
import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;
import com.jalnovel.systemmanagement.telephoneclasses.Feature;
import com.jalnovel.systemmanagement.telephoneclasses.Key;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;
import com.jalnovel.systemmanagement.telephoneclasses.TelephoneManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * TelephoneValidatorImpl joined to TelephoneManager as Import joins them, on system 10 with
 * an analog (2500) and a digital (2616) set.
 */
class TelephoneValidatorTest {

    /**
     * Reserved units are deleted before the hardware ids they name, and the deletes reach only the
     * ids this class inserts and the system 10 preferences.
     */
    private static final String[] CLEAN = {
        "delete from reservedunit where hardwareid in (9101, 9102)",
        "delete from hardware where hardwareid in (9101, 9102)",
        "delete from userpreference where systemid = 10" };

    private static Connection smp;

    /**
     * Loaded under the same key that the ODBC driver looks up for the data source
     * listmgr0010_listmgr0010.
     */
    private static Connection listManager;

    private static Connection telephoneDatabase;

    /**
     * A single manager shared by every test, opened once on system 10 and closed in close().
     */
    private static TelephoneManager manager;

    @BeforeAll
    static void loadSystem() throws Exception {
        smp = TestDatabases.load("smp.db.url", "smp.sql");
        TestDatabases.execute(smp,
                "insert into Site (SiteID, Name) values (10, 'Ottawa')",
                "insert into System (SiteID, SystemID, Type, Name, Machine, Release, Issue, MaxSpeed) "
                        + "values (10, 10, 0, 'PBX1', 21, 21, 0, 10)",
                "insert into Customer (SystemID, CustomerNumber, MCA) values (10, 0, 1)",
                "insert into NumberPlan (SystemID, CustomerNumber, Low, High, DNType) values (10, 0, '2000', '2999', 1)");
        // Speed call lists 1 and 2 and group call list 1 are the only lists that a call list key
        // may name.
        listManager = TestDatabases.load("odbc.listmgr0010_listmgr0010", "listmanager.sql");
        TestDatabases.execute(listManager, "insert into [Speed Call Lists] values (1), (2)",
                "insert into [Group Call Lists] values (1)");
        telephoneDatabase = new ServerConfiguration().getConnectionToTelephoneDatabase();
        // Cleaning before inserting keeps rows left from an earlier run from clashing with
        // hardware ids 9101 and 9102.
        TestDatabases.execute(telephoneDatabase, CLEAN);
        // The NT8D09 row sits where the analog sets' TNs 004 0 02 xx fall, and the NT8D02 row, a
        // card the metadata allows for 2616, where the digital sets' 004 0 03 xx fall.
        TestDatabases.execute(telephoneDatabase,
                "insert into hardware values (9101, 10, 4, 0, 2, 'NT8D09', ''), (9102, 10, 4, 0, 3, 'NT8D02', '')",
                "insert into userpreference values (10, 'IgnoreDialPlan', '3')");
        manager = new TelephoneManager();
        manager.openDatabase(10);
    }

    @AfterAll
    static void close() throws Exception {
        // The manager is closed before the rows it could read are cleaned and the connections are
        // closed.
        manager.closeDatabase();
        TestDatabases.execute(telephoneDatabase, CLEAN);
        telephoneDatabase.close();
        listManager.close();
        smp.close();
    }

    @Test
    void importValidatePassesGoodSetsAndThrowsOnABadField() throws Exception {
        TelephoneValidatorImpl validator = validator();
        validator.importValidate(analogSet("004 0 02 05", "2105"));
        // A clean analog set passes importValidate with no errors.
        assertEquals(0, validator.getTheErrorList().size());
        validator.importValidate(digitalSet("004 0 03 01", "0 SCR 2201", "2 SCU 1", "3 GRC 1"));
        // A clean digital set passes too, with its speed call and group call keys naming lists 1,
        // which exist.
        assertEquals(0, validator.getTheErrorList().size());

        Telephone badLocation = analogSet("004 0 02 06", "2106");
        // The '#' in the location makes importValidate throw, and the single error names the
        // LOCATION field.
        field(badLocation, "LOCATION", "Room #4");
        assertThrows(TelephoneValidatorException.class, () -> validator.importValidate(badLocation));
        assertEquals(Arrays.asList("LOCATION"), fields(validator));
    }

    @Test
    void theModesDifferInWhatTheyCheck() throws Exception {
        // A designator of seven characters, and a DN outside the numbering plan of customer 0.
        Telephone telephone = analogSet("004 0 02 07", "3107");
        feature(telephone, "DES", "DESK107");
        TelephoneValidatorImpl validator = validator();

        // Import checks neither; basic checks the designator; validate also the numbering plan rules.
        validator.importValidate(telephone);
        validator.basicValidate(telephone);
        assertTrue(codes(validator).contains("SCH0615"));
        assertFalse(codes(validator).contains("NPR0001"));
        validator.validate(telephone);
        assertTrue(codes(validator).contains("SCH0615"));
        assertTrue(codes(validator).contains("NPR0001"));
    }

    @Test
    void callListKeysMustNameListsOfTheSystem() throws Exception {
        TelephoneValidatorImpl validator = validator();
        // Speed call list 5 and group call list 3 are not in the list manager database, so both
        // are reported.
        Telephone telephone = digitalSet("004 0 03 02", "0 SCR 2202", "2 SCU 5", "3 GRC 3");
        assertThrows(TelephoneValidatorException.class, () -> validator.importValidate(telephone));
        List<String> codes = codes(validator);
        // Sorted because the test does not rely on the order in which the two errors are reported.
        Collections.sort(codes);
        assertEquals(Arrays.asList("GROUP_CALL_LIST_NOT_DEFINED", "SPEED_CALL_LIST_NOT_DEFINED"), codes);
    }

    @Test
    void aKeyThatCannotBeCheckedLeavesTheOtherKeysChecked() throws Exception {
        // Key 5's CLID is too long to read as a number; key 2's hot line target is malformed.
        Telephone telephone = digitalSet("004 0 03 03", "0 SCR 2203", "2 HOT_D_2WAY 5", "5 HOT_D_2WAY 5");
        ((Key) telephone.getProperty("KEY2")).setParameterTwo("12 34 X");
        ((Key) telephone.getProperty("KEY5")).setParameterTwo("123 45 R 99999999999");
        TelephoneValidatorImpl validator = validator();
        validator.validate(telephone);
        // The codes are passed as the failure message so that a failed assertion shows which
        // errors were found.
        assertTrue(codes(validator).contains("SCH0405"), codes(validator).toString());
    }

    @Test
    void aTerminalNumberOutOfRangeOrFormatIsReported() throws Exception {
        TelephoneValidatorImpl validator = validator();
        // Loop 300 is above the upper limit of 255 that the expected message gives.
        validator.basicValidate(analogSet("300 0 02 05", "2108"));
        assertTrue(descriptions(validator).contains("Loop Entry must be between 0 and 255."),
                descriptions(validator).toString());
        // No card is configured at loop 300, so no card type can be held against the set.
        assertFalse(codes(validator).contains("SCH1966"));
        // A three-part TN fits neither of the two allowed forms.
        validator.basicValidate(analogSet("4 0 02", "2109"));
        assertTrue(descriptions(validator).contains(
                "The TN must be given as loop and unit, or as loop, shelf, card and unit."),
                descriptions(validator).toString());
    }

    private static TelephoneValidatorImpl validator() throws TelephoneValidatorException {
        // Each validator gets the shared manager and the English locale, and
        // initializeValidationResources must run before it validates anything.
        TelephoneValidatorImpl validator = new TelephoneValidatorImpl(manager, Locale.ENGLISH);
        validator.initializeValidationResources();
        return validator;
    }

    /** A 2500 set whose DN key holds the given DN. */
    private static Telephone analogSet(String tn, String dn) {
        // The DN of an analog set is held on key -1, the first key number that the 2500 metadata
        // lists.
        Telephone telephone = set("2500", tn);
        key(telephone, -1, "DN", dn);
        return telephone;
    }

    /** A 2616 set with keys given as "number mnemonic parameter". */
    private static Telephone digitalSet(String tn, String... keys) {
        Telephone telephone = set("2616", tn);
        for (String each : keys) {
            // The parts are split on single spaces, so a parameter cannot contain one; parameters
            // with spaces are set afterwards with setParameterTwo.
            String[] parts = each.split(" ");
            key(telephone, Integer.parseInt(parts[0]), parts[1], parts[2]);
        }
        return telephone;
    }

    private static Telephone set(String instrument, String tn) {
        Telephone telephone = TelephoneManager.createNewTelephone(instrument);
        // SYSTEMID is given as a non-PBX field, so each set names system 10 on its own.
        field(telephone, "SYSTEMID", "10");
        field(telephone, "LOCATION", "Room 4");
        feature(telephone, "TN", tn);
        feature(telephone, "CUSTOMER", "0");
        feature(telephone, "DES", "DESK1");
        return telephone;
    }

    private static void field(Telephone telephone, String name, String value) {
        NonPbxField field = TelephoneManager.createNewNonPbxField(name);
        field.setValue(value);
        telephone.setProperty(name, field);
    }

    private static void feature(Telephone telephone, String mnemonic, String value) {
        Feature feature = TelephoneManager.createNewFeature(mnemonic);
        feature.setValue(value);
        telephone.setProperty(mnemonic, feature);
    }

    private static void key(Telephone telephone, int number, String mnemonic, String parameterOne) {
        Key key = TelephoneManager.createNewKey(number);
        key.setMnemonic(mnemonic);
        key.setParameterOne(parameterOne);
        // Key -1 is stored under the property "KEY-1".
        telephone.setProperty("KEY" + number, key);
        // A stored telephone is also found by its key mnemonics (PopulateTelephone).
        telephone.setKeyMnemonicProperty(mnemonic, key);
    }

    private static List<String> fields(TelephoneValidatorImpl validator) {
        return column(validator, ValidationError::getFieldName);
    }

    private static List<String> codes(TelephoneValidatorImpl validator) {
        return column(validator, ValidationError::getErrorCode);
    }

    private static List<String> descriptions(TelephoneValidatorImpl validator) {
        return column(validator, ValidationError::getDescription);
    }

    /**
     * Casts each entry of the error list to ValidationError and keeps the one part that the given
     * function picks.
     */
    private static List<String> column(TelephoneValidatorImpl validator, Function<ValidationError, String> part) {
        List<String> column = new ArrayList<String>();
        for (Object each : validator.getTheErrorList()) {
            column.add(part.apply((ValidationError) each));
        }
        return column;
    }
}
