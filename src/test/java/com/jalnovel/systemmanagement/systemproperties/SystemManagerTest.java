/*
 * Checks SystemManager's read queries over a site and system database loaded once for the class.
 * It covers system and site lists, one system's configuration, customers, number plans, branch
 * offices, PBX-only lists, and filtering by a user template's access rights. Each test opens a new
 * manager connection and closes it afterwards, while the loaded rows stay for every test. The
 * helpers at the end join results into space-separated strings, so each whole list, order
 * included, is compared in one assertion.
 */
package com.jalnovel.systemmanagement.systemproperties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnovel.systemmanagement.TestDatabases;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SystemManagerTest {

    private static Connection smp;

    private SystemManager manager;

    @BeforeAll
    static void loadSystems() throws Exception {
        smp = TestDatabases.load("smp.db.url", "smp.sql");
        // Site 3 has no systems and system 40 gets MainID 10, making it the branch office that
        // system 10's branch list expects; the Template and Access Rights rows serve the last
        // test.
        TestDatabases.execute(smp,
                "insert into Site (SiteID, Name) values (1, 'Ottawa'), (2, 'Boston'), (3, 'Empty')",
                "insert into System (SiteID, SystemID, Type, Name, Machine, Release, Option) values "
                        + "(1, 10, 0, 'PBX-A', 28, 21, '304, 396'), (2, 20, 13, 'PBX-B', 21, 19, ''), "
                        + "(2, 30, 2, 'Generic', 0, 0, ''), (1, 40, 14, 'Branch', 28, 21, '')",
                "update System set MainID = 10 where SystemID = 40",
                "insert into Customer (SystemID, CustomerNumber, HLOC, DN0, MXLN, CNFG) values "
                        + "(10, 1, '343', '4000', 8, 'CDM'), (10, 0, '', '', 4, ''), (20, 0, '', '', 4, '')",
                "insert into NumberPlan (SystemID, CustomerNumber, Low, High, DNType, RangeType) values "
                        + "(10, 0, '5000', '5999', 1, 0), (10, 0, '2000', '2999', 1, 2), (20, 0, '3000', '3999', 1, 0)",
                "insert into Applications values (7, 'TM')",
                "insert into Template values (1, 'Default'), (2, 'Boston only')",
                "insert into [Access Rights] values (2, 2, -1, 7, 2), (2, 1, 10, 7, 1)");
    }

    @AfterAll
    static void close() throws Exception {
        smp.close();
    }

    @BeforeEach
    void open() throws Exception {
        manager = new SystemManager();
        manager.openConnection();
    }

    @AfterEach
    void closeConnection() {
        manager.closeConnection();
    }

    @Test
    void listsSystemsSitesCustomersAndNumberPlans() {
        // Expected in system name order: Branch, Generic, PBX-A, PBX-B.
        assertEquals("Branch@Ottawa Generic@Boston PBX-A@Ottawa PBX-B@Boston", names(manager.getSystemConfigurationList()));
        // Site 3 has no systems and is absent, and Boston comes before Ottawa even though Ottawa
        // has the lower id.
        assertEquals("Boston Ottawa", siteIds(manager.getSiteConfigurationList()));

        SystemConfiguration pbx = manager.getSystemConfiguration(10);
        assertEquals(1, pbx.getSiteID());
        assertEquals("28/21", pbx.getMachineMnemonic() + "/" + pbx.getReleaseMnemonic());
        // Option '304, 396' enables 396 while 39 is reported disabled, so a package must match a
        // whole listed number, not part of one.
        assertTrue(pbx.isPackageEnabled(396) && !pbx.isPackageEnabled(39) && pbx.isSmallSystem(pbx.getMachine()));
        // An unknown system id yields null rather than an exception.
        assertNull(manager.getSystemConfiguration(99));

        ArrayList customers = manager.getCustomerList(10);
        assertEquals(2, customers.size());
        Customer first = (Customer) customers.get(0);
        Customer second = (Customer) customers.get(1);
        // System 10's customers come back with number 0 first; CNFG 'CDM' reads as getCDM true and
        // an empty CNFG as false.
        assertEquals("0 false 1 343 4000 8 true", first.getCustomerNumber() + " " + first.getCDM() + " "
                + second.getCustomerNumber() + " " + second.getHloc() + " " + second.getDn0() + " "
                + second.getMxln() + " " + second.getCDM());
        assertEquals(10, manager.getCustomer(1, 10).getSystemID());
        // Without an argument, every customer of every system is returned: two for system 10 and
        // one for system 20.
        assertEquals(3, manager.getCustomerList().size());

        ArrayList plans = manager.getNumberPlanList(10, 0);
        // Ordered by range, 2000 before 5000, though 5000 was inserted first; each entry ends with
        // its RangeType.
        assertEquals("2000-2999/2 5000-5999/0", plans(plans));
        // All three number plan rows, across both systems.
        assertEquals(3, manager.getNumberPlanList().size());
        assertEquals("Branch@Ottawa", names(manager.getBranchOfficeList(10)));
    }

    @Test
    void pbxListsKeepOnlyPbxTypesAndCndSyncTakesThem() {
        // Generic, type 2, is left out, while types 0, 13 and 14 count as PBX systems, both here
        // and for CND sync.
        assertEquals("Branch@Ottawa PBX-A@Ottawa PBX-B@Boston", names(manager.getPBXSystemConfigurationList()));
        assertEquals("Branch@Ottawa PBX-A@Ottawa PBX-B@Boston", names(manager.getSystemConfigurationListForCNDSync()));
        // Only PBX systems of site 2, which is Boston.
        assertEquals("PBX-B@Boston", names(manager.getPBXSystemConfigurationList(2)));
        // Looked up by site name and system name together.
        assertEquals("PBX-A@Ottawa", names(manager.getPBXSystemConfigurationList("Ottawa", "PBX-A")));
    }

    @Test
    void accessRightsOfTheUsersTemplateFilterTheSystems() {
        // The user group names template 2, "Boston only", and TM is application 7; the Access
        // Rights rows for that pair decide which systems this manager then sees.
        manager.setUserGroup("Boston only");
        manager.setAppShortName("TM");

        assertEquals("Generic@Boston PBX-B@Boston", names(manager.getSystemConfigurationList()));
        assertNull(manager.getSystemConfiguration(10));
        // Arguments are site id then system id: Boston's system 20 is allowed and Ottawa's system
        // 10 is refused.
        assertTrue(manager.isSystmCanAccess(2, 20) && !manager.isSystmCanAccess(1, 10));
        assertEquals("Boston", siteIds(manager.getSiteConfigurationList()));
    }

    private static String names(List systems) {
        StringBuilder names = new StringBuilder();
        for (Object each : systems) {
            SystemConfiguration system = (SystemConfiguration) each;
            names.append(names.length() > 0 ? " " : "").append(system.getSystemName()).append('@')
                    .append(system.getSiteName());
        }
        return names.toString();
    }

    private static String siteIds(List sites) {
        StringBuilder names = new StringBuilder();
        for (Object each : sites) {
            int id = ((SiteConfiguration) each).getSiteID();
            // Sites 1 and 2 are shown by name for readable expectations; any other id is shown as
            // its number.
            names.append(names.length() > 0 ? " " : "").append(id == 1 ? "Ottawa" : id == 2 ? "Boston" : "" + id);
        }
        return names.toString();
    }

    private static String plans(List numberPlans) {
        StringBuilder plans = new StringBuilder();
        for (Object each : numberPlans) {
            NumberPlan plan = (NumberPlan) each;
            plans.append(plans.length() > 0 ? " " : "").append(plan.getLow()).append('-').append(plan.getHigh())
                    .append('/').append(plan.getRangeType());
        }
        return plans.toString();
    }
}
