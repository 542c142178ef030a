/*
 * Checks MetaDataManagerImpl and the static MetaDataManager lookups against the metadata files
 * alone, with no database. Every lookup that takes a SystemConfiguration is given one from
 * system(machine, release, packages), so each test varies only those three values. From them it
 * checks which features, key features, set types and hardware are kept, dropped or changed.
 * mnemonics turns the mixed lists of metadata objects into plain mnemonics so that a whole list
 * can be compared at once.
 */
package com.jalnovel.systemmanagement.telephonemetadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The metadata lookups of the telephone, import and validator classes on the metadata/ set, for
 * the analog set 2500, the digital set 2616 and the IP set 2050PC.
 */
class MetaDataManagerTest {

    /** The demo system: machine 21, release 21, ACD (40) and system speed call (34) enabled. */
    private final SystemConfiguration system = system(21, 21, "34 40");

    /**
     * JUnit makes a new test instance for each method, so each test gets its own manager.
     */
    private final MetaDataManagerImpl manager = new MetaDataManagerImpl();

    /**
     * Only the machine, the release and the space-separated package numbers vary; every other
     * argument is fixed to system 10 on site 10.
     */
    private static SystemConfiguration system(int machine, int release, String packages) {
        return new SystemConfiguration(10, 10, 0, "PBX1", "PBX1", "Ottawa", "", "", "", "", "", "", "", "", "",
                false, false, false, 0, 0, "", 0, "", machine, 0, release, 0, packages, 100, 0, 0, 0, "", (byte) 0,
                0);
    }

    /**
     * Each entry must be a MetaFeature or a MetaKeyFeature; anything else fails the cast.
     */
    private static List<String> mnemonics(List list) {
        List<String> result = new ArrayList<String>();
        for (Object each : list) {
            result.add(each instanceof MetaFeature ? ((MetaFeature) each).getMnemonic()
                    : ((MetaKeyFeature) each).getMnemonic());
        }
        return result;
    }

    @Test
    void looksUpTheMetadataOfAnAnalogAndADigitalSet() throws Exception {
        // getFeatures returns mnemonic strings, which is why containsAll can compare it with plain
        // strings.
        List analog = manager.getFeatures(system, "2500");
        assertTrue(analog.containsAll(Arrays.asList("TN", "DES", "CUSTOMER", "ZONE", "XFA", "DIP")));
        List digital = manager.getFeatures(system, "2616");
        assertTrue(digital.containsAll(Arrays.asList("TN", "DES", "CUSTOMER", "HFA", "MLNG", "KBA")));
        assertEquals("Numeric", manager.getMetaFeature("CUSTOMER", "2616", system).getValidationType());

        // The list is compared whole, so both the order and the set of key features for key 0 are
        // fixed.
        assertEquals(Arrays.asList("NUL", "SCR", "SCN", "MCR", "MCN", "PVR", "PVN", "ACD"),
                mnemonics(MetaDataManager.getMetaKeyFeatures(system, "2616", 0)));
        assertEquals(Arrays.asList("NUL", "CFW"), mnemonics(MetaDataManager.getMetaKeyFeatures(system, "2500", 0)));
        // Key numbers come back as strings in the map's order, starting with -1.
        assertEquals(Arrays.asList("-1", "0", "1", "2", "3", "8"),
                new ArrayList(manager.getKeyNumbersToKeyFeatures("2500").keySet()));
        MetaKeyFeature scr = manager.getMetaKeyFeature("SCR", "2616", system);
        assertEquals("AssignedDN", ((MetaParameter) scr.getMetaParameters().get(0)).getValidationType());
        assertTrue(manager.getMetaKeyFeature("NUL").getMetaParameters().isEmpty());

        MetaSetType digitalSet = manager.getMetaSetType("2616", system);
        assertEquals(16, digitalSet.getKeysSupported());
        assertEquals("2616 Digital Set", digitalSet.getLabel(Locale.FRENCH));
        assertEquals("AnalogSet", manager.getMetaSetType("2500").getSetType());
        assertEquals(Arrays.asList("2616"), manager.getMetaHardware("NT8D02").getApplicablePhoneTypes());
        assertEquals(3, MetaDataManager.getReservedUnitList().size());
    }

    @Test
    void splitsAnalogAndDigitalSetsByDataFileType() throws Exception {
        // HFA exists for 2616 but not for 2500, and it is still found for 2616 when the system is
        // null.
        assertNull(manager.getMetaFeature("HFA", "2500", system));
        assertEquals("HFD", manager.getMetaFeature("HFA", "2616", null).getOtmDefault());
        assertEquals("10", manager.getMetaKeyFeature("CFW", "2500", system).getDataFileType());
        assertEquals("11", manager.getMetaKeyFeature("CFW", "2616", system).getDataFileType());
        assertNull(manager.getMetaKeyFeature("DN", "2616", system));
    }

    @Test
    void keepsOnlyWhatTheMachineReleaseAndPackagesAllow() throws Exception {
        // Machine 11 yields no 2616 features at all, release 19 no 2616 set type, and CNDA appears
        // at release 21 but not at 20.
        assertTrue(manager.getFeatures(system(11, 21, ""), "2616").isEmpty());
        assertNull(manager.getMetaSetType("2616", system(21, 19, "")));
        assertFalse(manager.getFeatures(system(21, 20, ""), "2616").contains("CNDA"));
        assertTrue(manager.getFeatures(system, "2616").contains("CNDA"));

        // CFW is listed twice: one entry for package 139 enabled, one for it disabled.
        MetaKeyFeature withoutPackage = manager.getMetaKeyFeature("CFW", "2616", system);
        // The same CFW lookup returns a different first validation string once package 139 is on.
        MetaKeyFeature withPackage = manager.getMetaKeyFeature("CFW", "2616", system(21, 21, "139"));
        assertEquals("4,23,2", ((MetaParameter) withoutPackage.getMetaParameters().get(0)).getValidationString());
        assertEquals("4,31,2", ((MetaParameter) withPackage.getMetaParameters().get(0)).getValidationString());
        // Turning the packages off drops SSU, ACD and MLNG, while the demo packages, or package
        // 386 for MLNG, keep them.
        assertNull(manager.getMetaKeyFeature("SSU", "2616", system(21, 21, "")));
        assertFalse(mnemonics(MetaDataManager.getMetaKeyFeatures(system(21, 21, ""), "2616", 0)).contains("ACD"));
        assertFalse(mnemonics(MetaDataManager.getMetaFeaturesByFieldType(system, "2616", "feature")).contains("MLNG"));
        assertTrue(mnemonics(MetaDataManager.getMetaFeaturesByFieldType(system(21, 21, "386"), "2616", "feature"))
                .contains("MLNG"));
    }

    @Test
    void appliesThePerSetFiles() throws Exception {
        // XFA has a different default for each set type, and the lookup without a set type gives
        // the 2616 value.
        assertEquals("XFA", manager.getMetaFeature("XFA", "2500", system).getOtmDefault());
        assertEquals("XFD", manager.getMetaFeature("XFA", "2616", system).getOtmDefault());
        assertEquals("XFD", manager.getMetaFeature("XFA").getOtmDefault());
        assertFalse(manager.getFeatures(system, "2500").contains("MOTN"));
        // Which key features are offered depends on the key number: key 9 has no ACD and key 16
        // offers only NUL.
        assertFalse(mnemonics(MetaDataManager.getMetaKeyFeatures(system, "2616", 9)).contains("ACD"));
        assertEquals(Arrays.asList("NUL"), mnemonics(MetaDataManager.getMetaKeyFeatures(system, "2616", 16)));
        // An unknown set type throws instead of returning an empty list.
        assertThrows(MetaDataException.class, () -> manager.getFeatures(system, "2222"));
    }

    @Test
    void dropsTheKemClassBelowRelease21() throws Exception {
        MetaSetType ipSet = manager.getMetaSetType("2050PC");
        SystemConfiguration release20 = system(21, 20, "");
        assertFalse(mnemonics(MetaDataManager.getMetaFeaturesByFieldType(release20, "2050PC", "feature"))
                .contains("KEMCLS"));
        // The KEMCLS key count depends on the release: 12 at release 20 and 32 at release 21.
        assertEquals(12, ipSet.getKeysSupported(release20, "KEMCLS"));
        assertEquals(32, ipSet.getKeysSupported(system, "KEMCLS"));
    }

    @Test
    void readsThePatchFiles() throws Exception {
        // Reads the two patch settings: branch offices are off and the ARDL patch is on.
        assertFalse(MetaDataManager.isBranchOfficeFeatureActivated());
        assertTrue(manager.isARDLPatchActivated());
    }
}
