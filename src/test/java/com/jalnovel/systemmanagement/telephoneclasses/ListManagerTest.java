/*
 * Checks that ListManager reads speed call and group call list numbers from a data source chosen
 * by site and system. Each id is padded to four digits in the name, so site 10 and system 10 use
 * listmgr0010_listmgr0010, and site 1 and system 5 use listmgr0001_listmgr0005. Each test loads
 * that data source with try-with-resources, and closes the manager in a finally block so a failed
 * assertion still releases it.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnovel.systemmanagement.TestDatabases;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class ListManagerTest {

    @Test
    void readsTheCallListsOfTheSitesAndSystemsDataSource() throws Exception {
        try (Connection lists = TestDatabases.load("odbc.listmgr0010_listmgr0010", "listmanager.sql")) {
            TestDatabases.execute(lists, "insert into [Speed Call Lists] values (3), (7)",
                    "insert into [Group Call Lists] values (1)");

            ListManager manager = new ListManager(10, 10);
            manager.openConnection();
            try {
                // Both lists come back as int arrays holding the list numbers in the order shown.
                assertArrayEquals(new int[] {3, 7}, manager.getSpeedCallList());
                assertArrayEquals(new int[] {1}, manager.getGroupCallList());
                assertTrue(manager.isSpeedCallListPresent(7) && !manager.isSpeedCallListPresent(4));
                assertTrue(manager.isGroupCallListPresent(1));
                // List 3 exists only as a speed call list, so the group check looks only at group
                // call lists.
                assertFalse(manager.isGroupCallListPresent(3));
            } finally {
                manager.closeConnection();
            }
        }
    }

    @Test
    void aOneDigitSiteAndSystemReadTheirListsThroughTheirDsnPaddedToFourDigits() throws Exception {
        try (Connection lists = TestDatabases.load("odbc.listmgr0001_listmgr0005", "listmanager.sql")) {
            TestDatabases.execute(lists, "insert into [Speed Call Lists] values (2)");

            ListManager manager = new ListManager(1, 5);
            manager.openConnection();
            try {
                assertArrayEquals(new int[] {2}, manager.getSpeedCallList());
            } finally {
                manager.closeConnection();
            }
        }
        // A site and system without a data source are refused, not read as having no lists.
        assertThrows(SQLException.class, () -> new ListManager(99, 99).openConnection());
    }
}
