package com.jalnovel.ems.mgmt.tm.customview;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.Validate;

/**
 * Contains validation methods for the various custom view fields.
 *
 */
public final class CustomViewValidator {

    /**
     * Lengths count Java chars; a 25-character name fails and a 24-character one passes if it has
     * no forbidden character.
     */
    public static final int MAX_NAME_LENGTH = 24;
    public static final int MAX_DESCRIPTION_LENGTH = 32;

    private CustomViewValidator() {

    }

    /**
     * Validate the supplied view description.
     * @param description the description to check
     * @return true if valid
     */
    public static boolean validateDescription(String description) {
        // Only null throws; an empty description matches because the pattern allows zero
        // characters.
        Validate.notNull(description, "description must be non-empty.");
        boolean isValid = false;
        // Any characters except < > ' & " up to the maximum length
        String matchPattern = "^[^<>'&\"]{0," + MAX_DESCRIPTION_LENGTH + "}$";
        Pattern pattern = Pattern.compile(matchPattern);
        Matcher matcher = pattern.matcher(description);
        if (matcher.find()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Validate a supplied view name.
     * @param viewName name to validate.
     * @return true if name is valid
     */
    public static boolean validateViewName(String viewName) {
        // Only a null name throws IllegalArgumentException; an empty one fails the pattern.
        Validate.notNull(viewName, "ViewName must be non-empty.");
        boolean isValid = false;
        // Any characters except < > ' & " up to the maximum length
        String matchPattern = "^[^<>'&\"]{1," + MAX_NAME_LENGTH + "}$";
        Pattern pattern = Pattern.compile(matchPattern);
        Matcher matcher = pattern.matcher(viewName);
        if (matcher.find()) {
            isValid = true;
        }
        return isValid;
    }
}
