/*
 * Tests the custom view rules on a views file kept in a temporary folder. Before each test a new
 * manager is pointed at a file that does not yet exist there. The tests then check three things:
 * the name and description limits of the validator, the cap of 25 views, and the refusal of a name
 * already in use. That refusal is checked through add, copy and modify, and the test also confirms
 * that a failed call removes no view and keeps the order of the list.
 */
package com.jalnovel.ems.mgmt.tm.customview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.lang.StringUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the custom view pages rest on: name and description validation, the view limit and
 * unique names.
 */
class CustomViewXmlManagerTest {

    /**
     * JUnit makes a new folder for each test, so each test starts with no views file.
     */
    @TempDir
    File dir;

    private CustomViewXmlManager manager;

    @BeforeEach
    void newFile() {
        manager = new CustomViewXmlManager();
        // A missing file is created empty and reported, and the manager can be used at once.
        assertThrows(CustomViewReadException.class,
                () -> manager.populateViews(new File(dir, "customViews.xml").getPath()));
    }

    @Test
    void namesAndDescriptionsAreValidated() {
        // Names of 1 to 24 characters pass and 25 fail. The first case shows that commas, spaces
        // and digits are allowed, while an empty name or a "<" is refused.
        assertTrue(CustomViewValidator.validateViewName("Sales floor, 2nd"));
        assertTrue(CustomViewValidator.validateViewName(StringUtils.repeat("x", 24)));
        assertFalse(CustomViewValidator.validateViewName(StringUtils.repeat("x", 25)));
        assertFalse(CustomViewValidator.validateViewName(""));
        assertFalse(CustomViewValidator.validateViewName("a<b"));
        // Descriptions may be empty and may run to 32 characters but not 33, and "&" is refused.
        assertTrue(CustomViewValidator.validateDescription(""));
        assertTrue(CustomViewValidator.validateDescription(StringUtils.repeat("d", 32)));
        assertFalse(CustomViewValidator.validateDescription(StringUtils.repeat("d", 33)));
        assertFalse(CustomViewValidator.validateDescription("Tom & Jerry"));
    }

    @Test
    void theTwentySixthViewIsRefused() throws Exception {
        // Adds views "View 0" to "View 24", exactly at the limit, so only the next add has to
        // fail.
        for (int i = 0; i < 25; i++) {
            manager.add(view("View " + i));
        }
        assertThrows(TooManyViewsException.class, () -> manager.add(view("View 25")));
        // The refused add leaves the count at 25.
        assertEquals(25, manager.getAvailableViews().size());
    }

    @Test
    void aNameInUseIsRefusedAndNoViewIsLost() throws Exception {
        manager.add(view("Sales"));
        manager.add(view("Admin"));

        assertThrows(DuplicateViewNameException.class, () -> manager.add(view("Sales")));
        // Copying Admin to a taken name and renaming Admin to Sales both fail on the target name.
        assertThrows(DuplicateViewNameException.class, () -> manager.copy("Admin", "Sales"));
        assertThrows(DuplicateViewNameException.class, () -> manager.modify("Admin", view("Sales")));
        CustomView broken = view("Admin");
        // A list holding one null entry makes modify throw IllegalArgumentException.
        broken.setSingleLineFeatures(Arrays.asList((String) null));
        assertThrows(IllegalArgumentException.class, () -> manager.modify("Admin", broken));
        // Modifying a view under its own name is allowed, because a name only clashes with a
        // different view.
        manager.modify("Admin", view("Admin"));

        // Both views survive the four failed calls, still in the order they were added.
        assertEquals("[Sales, Admin]", manager.getAvailableViews().toString());
    }

    /**
     * Builds a view that passes validation: every list is set, and it has features FDN and HFA and
     * keys 0 and 3.
     */
    static CustomView view(String name) {
        CustomView view = new CustomView();
        view.setName(name);
        view.setDescription("");
        view.setGeneralProperties(Arrays.asList("TN"));
        view.setDirectoryOptions(Collections.<String>emptyList());
        view.setFeatures(Arrays.asList("FDN", "HFA"));
        view.setSingleLineFeatures(Collections.<String>emptyList());
        view.setKeys(Arrays.asList(0, 3));
        view.setAdminFields(Collections.<String>emptyList());
        return view;
    }
}
