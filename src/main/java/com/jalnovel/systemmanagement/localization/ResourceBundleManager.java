package com.jalnovel.systemmanagement.localization;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads the resource bundles of the telephone classes for a user's locale.
 */
public final class ResourceBundleManager {

    private ResourceBundleManager() {
    }

    public static ResourceBundle getBundle(String baseName, Locale locale) {
        return ResourceBundle.getBundle(baseName, locale);
    }
}
