/*
 * Checks that PreferencesManager reads default preferences when none are stored, saves added and
 * changed preferences for system 10, and renumbers extensions when DnSelectionMode changes.
 * Telephone 101 has SCR keys 2001 on key 0 and 2005 on key 3, with extension 2001. After switching
 * from lowestdn to highestdn its extension is expected to be 2005. The preference and telephone
 * tables are emptied before the test and again at its end.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalnovel.systemmanagement.TestDatabases;
import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PreferencesManagerTest {

    @Test
    void savesTheChangesAndADnSelectionModeChangeRenumbersTheExtensions() throws Exception {
        try (Connection smp = TestDatabases.load("smp.db.url", "smp.sql");
                Connection db = new ServerConfiguration().getConnectionToTelephoneDatabase()) {
            TestDatabases.execute(db, "delete from userpreference", "delete from telephone",
                    "insert into telephone (telephoneid, systemid, tn, customer, extensionnumber) "
                            + "values (101, 10, '004 0 01 01', 0, '2001')",
                    "insert into telephonekey (telephoneid, systemid, keynumber, mnemonic, parameter1) values "
                            + "(101, 10, 0, 'SCR', '2001'), (101, 10, 3, 'SCR', '2005')");
            PreferencesManager manager = new PreferencesManager();
            manager.openConnection();
            try {
                // With no stored rows these defaults are returned: installation, lowestdn and 1.
                UserPreferences none = manager.getUserPreferences(10);
                assertEquals("installation lowestdn 1", none.getUserDefinedPreferenceValue("OperationalMode") + " "
                        + none.getUserDefinedPreferenceValue("DnSelectionMode") + " "
                        + none.getUserDefinedPreferenceValue("IgnoreDialPlan"));

                Map<String, String> added = new HashMap<String, String>();
                added.put("IgnoreDialPlan", "0");
                added.put("Field0", "Room");
                added.put("DnSelectionMode", "lowestdn");
                // save is given the preferences as read and the new set, here adding Field0 and
                // storing an explicit lowestdn.
                manager.save(none, new UserPreferences(10, added));
                UserPreferences saved = manager.getUserPreferences(10);
                assertEquals(added, saved.getUserDefinedPreferences());

                Map<String, String> changed = new HashMap<String, String>(added);
                changed.put("DnSelectionMode", "highestdn");
                // After Field0 is dropped from the new set, the read-back map has no Field0
                // either, so save removes keys missing from the new set.
                changed.remove("Field0");
                manager.save(saved, new UserPreferences(10, changed));
                assertEquals(changed, manager.getUserPreferences(10).getUserDefinedPreferences());
            } finally {
                manager.closeConnection();
            }
            // Read after the manager's connection is closed, through the test's own connection.
            ResultSet extension = db.createStatement().executeQuery(
                    "select extensionnumber from telephone where telephoneid = 101");
            extension.next();
            assertEquals("2005", extension.getString(1));
            TestDatabases.execute(db, "delete from userpreference", "delete from telephone");
        }
    }
}
