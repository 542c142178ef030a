/*
 * Validates a telephone station's directory numbers, key names and terminal-number fields, and
 * adds any problems to the error list of a ValidationResource. DN checks run in a fixed order:
 * length first, then the numbering plan, and the plan check is skipped when the length check
 * fails. A separate chain builds a comma-separated range string for a station. It starts from a
 * machine-based default, and then four refiners for different instrument kinds each pass their
 * result to the next; getMessageIfNumericNotInRange reads such strings as triples. Every error
 * text comes from the bundle captured at construction, and the FeatureRulesValidator built here
 * gets this instance back so it can call these helpers.
 */
package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.hardwareclasses.Hardware;
import com.jalnovel.systemmanagement.systemproperties.NumberPlan;
import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;
import com.jalnovel.systemmanagement.telephoneclasses.CPND;
import com.jalnovel.systemmanagement.telephoneclasses.Feature;
import com.jalnovel.systemmanagement.telephoneclasses.IProperty;
import com.jalnovel.systemmanagement.telephoneclasses.Key;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;
import com.jalnovel.systemmanagement.telephoneclasses.TelephoneException;
import com.jalnovel.systemmanagement.telephoneclasses.TelephoneManager;
import com.jalnovel.systemmanagement.telephoneclasses.UserPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <p>
 * This class is used to give the utilities for rule engine.
 * </p>
 * 
 */

final class ValidateUtility {

    /**
     * validation resource object.
     */
    private final transient ValidationResource      validationResources;

    /**
     * feature rules validator object.
     */
    private final transient FeatureRulesValidator   featureRulesValidator;

    /**
     * Object for error bundle.
     */
    private final ResourceBundle errorBundle;

    /**
     * CUSTOMER .
     * 
     */
    private static final transient String           CUSTOMER         = "CUSTOMER";
    /**
     * SYSTEMID constant.
     * 
     */
    private static final transient String           SYSTEMID         = "SYSTEMID";

    /**
     * ERROR constant.
     * 
     */
    private static final transient String           ERROR            = "ERROR";

    /**
     * KEY constant.
     * 
     */
    private static final transient String           KEY              = "Key";

    /**
     * INSTRUMENT constant.
     * 
     */
    private static final transient String           INSTRUMENT       = "INSTRUMENT";
    /**
     * TN_VAL constant.
     * 
     */
    private static final transient String           TN_VAL           = "0,159,3,0,3,1,0,15,2,0,31,2";           // TN Validation String
    /**
     * TN_MAX_RANGE constant.
     * 
     */
    private static final transient String           TN_MAX_RANGE     = "0,255,3,0,3,1,0,15,2,0,31,2";

    /**
     * TEMP_COUNT constant.
     * 
     */
    private static final int                        TEMP_COUNT       = 7;                                        // for 7 digit DN's

    /**
     * FOUR constant.
     * 
     */
    private static final int                        FOUR             = 4;                                       // for 4 digit DN's

    /**
     * EMPTY constant.
     * 
     */
    private static final String                     EMPTY            = " ";

    /**
     * POINT constant.
     * 
     */
    private static final String                     POINT            = ".";

    /**
     * THIRTEEN Constant.
     * 
     */
    private static final int                        THIRTEEN         = 13;

    /**
     * ValidateUtility contructor.
     * 
     * @param   validationResources
     */
    public ValidateUtility(final ValidationResource validationResources) {
        // The bundle is captured once, so every message text comes from the constructor's
        // resources even when a method is handed a different ValidationResource whose error list
        // receives the entry. The FeatureRulesValidator is built last and given this instance, and
        // getMessageIfNumericNotInRange later calls its validateTNBoundaryCheck.
        this.errorBundle = validationResources.getResourceBundle();
        this.validationResources = validationResources;
        this.featureRulesValidator = new FeatureRulesValidator(validationResources, this);

    }

    /**
     * This method used to check the length of the DN.
     * 
     * @param   telephone
     * @param   dn
     * @param   fileldName
     * @param   resources
     * @return boolean
     */
    private boolean validateDNLength(final Telephone telephone, final String dn, final String fileldName,
            final ValidationResource resources) {
        // The limit comes from getDNAllowedLength using the station's SYSTEMID parsed as an int,
        // and the TN is read only so it can label the error. dn must be non-null because its
        // length is read directly.
        boolean validDnLenth = true;

        // get the DN allowed length for this system and field.

        int len = getDNAllowedLength(Integer.parseInt(((NonPbxField) telephone.getProperty("SYSTEMID")).getValue()),
                resources, fileldName);

        // Lets get the TN of the station which effects the error here.

        String tn = ((Feature) telephone.getProperty("TN")).getValue();

        // Only a DN strictly longer than the limit fails. For example, with neither package
        // enabled the limit is 4, so "1234" passes, while "12345" produces the DN_LENGTH_RULE text
        // followed by "4." and the method returns false.
        if (dn.length() > len) {
            String length = errorBundle.getString("DN_LENGTH_RULE") + len + ".";
            resources.addToErrorList(new ValidationError(fileldName, length, errorBundle.getString("ERROR"), "",
                    dn, tn));
            validDnLenth = false;

        }
        return validDnLenth;
    }

    /**
     * This method is used to check the DN expansion or not.
     * 
     * @param   systemId
     * @param   validationResources
     * @return boolean
     * 
     */
    public boolean isDNExpansionPackageEnabled(final int systemId, final ValidationResource validationResources) {
        // The answer depends only on whether package 150 is enabled in the system configuration
        // held by the given resources.
        boolean result = false;

        if (validationResources.getSystemConfiguration().isPackageEnabled(150)) {
            result = true;
        }
        return result;
    }

    /**
     * This method is used to check the NMS package is enabled or not.
     * 
     * @param   systemId
     * @param   validationResources
     * @return boolean
     * 
     */
    public boolean isNMSPackageEnabled(final int systemId, final ValidationResource validationResources) {
        // The answer depends only on whether package 175 is enabled in the system configuration
        // held by the given resources.
        boolean result = false;

        if (validationResources.getSystemConfiguration().isPackageEnabled(175)) {
            result = true;

        }

        return result;
    }

    /**
     * This method is used to get the DN Allowed length.
     * 
     * @return int
     * @param   systemId
     * @param   validationResources
     * @param   fieldName
     */
    public int getDNAllowedLength(final int systemId, final ValidationResource validationResources,
            final String fieldName) {
        // The length starts at 4 and rises to 7 when package 150 is enabled.
        int result = FOUR;

        if (isDNExpansionPackageEnabled(systemId, validationResources)) {
            result = TEMP_COUNT;
        }

        // Package 175 overrides the previous step, but only for the field named exactly "MWK"
        // (case-sensitive). For example, with both packages enabled, "DN" gets 7 and "MWK" gets
        // 13; with only 175, "MWK" gets 13 and every other field gets 4.
        if (isNMSPackageEnabled(systemId, validationResources) && ("MWK".equals(fieldName))) {
            result = THIRTEEN;
        }

        return result;
    }

    /**
     * This method is used to get the DN Type.
     * 
     * @return int
     * @param   fieldName
     * @param   validationResources
     */
    private int getDNType(final String fieldName, final ValidationResource validationResources) {
        // Returns the DN type of the first numbering-plan rule whose test field equals the field
        // name, ignoring case, or 0 when no rule matches. If several rules share a field name,
        // only the earliest one in the list counts.
        int result = 0;
        NumberingPlanRule rule;

        List listType = validationResources.getNumPlanRulesList();

        for (int i = 0; i < listType.size(); i++) {
            rule = (NumberingPlanRule) listType.get(i);
            if ((rule.getTestField()).equalsIgnoreCase(fieldName)) {
                result = rule.getDnType();
                break;
            }
        }

        return result;
    }

    /**
     * This method is used to publish the error message of empty Dn for station.
     * 
     * @return void
     * @param   tn
     * @param   fieldName
     * @param   dn
     * @param   validationResources
     */
    public void emptyDN(final String tn, final String fieldName, final String dn,
            final ValidationResource validationResources) {
        // The DN value is passed through unchanged, so when called from assignDNValidation the
        // error entry carries a null DN.
        String emptyDn = errorBundle.getString("IDE_STATION_BLANK_DN");
        validationResources.addToErrorList(new ValidationError(fieldName, emptyDn, errorBundle
                .getString("ERROR"), "", dn, tn));
    }

    /**
     * This method is used for Assign DN validation.
     * 
     * @return void
     * @param   telephone
     * @param   fileldName
     * @param   dn
     * @param   validationResources
     */
    public void assignDNValidation(final Telephone telephone, final String fileldName, final String dn,
            final ValidationResource validationResources) {
        
        // Only null is treated as blank. An empty string goes on to the length check, passes it
        // because its length is 0, and then passes the plan check because isDNinNP returns true
        // for empty input, so no error is recorded for it.
        if (dn != null)
         {
            // The plan check runs only after the length check succeeds, so an over-long DN
            // produces one length error rather than a length error plus a plan error.
            if (validateDNLength(telephone, dn, fileldName, validationResources)) {
                    validateDNwithDialPlan(telephone, dn, fileldName, validationResources);
            }

        } else {
            String tn = ((Feature) telephone.getProperty("TN")).getValue();
            emptyDN(tn, fileldName, dn, validationResources);
        }

    }

    /**
     * This method is used for reference validation.
     * 
     * @return void
     * @param   telephone
     * @param   fileldName
     * @param   dn
     * @param   validationResources
     */
    public void referenceDNValidation(final Telephone telephone, final String fileldName, final String dn,
            final ValidationResource validationResources) {        
            // Unlike assignDNValidation, there is no null branch here, so callers must supply a
            // non-null DN before the length check reads it.
            if (validateDNLength(telephone, dn, fileldName, validationResources)) {
                validateDNwithDialPlan(telephone, dn, fileldName, validationResources);
            }
    }

    /**
     * This method used to check the DN with the dial plan.
     * 
     * @return void
     * @param   telephone
     * @param   fileldName
     * @param   dn
     * @param   validationResources
     */
    
    private void validateDNwithDialPlan(final Telephone telephone, final String dn, final String fileldName,
            final ValidationResource validationResources) {

        // The DN type starts from the numbering-plan rule for this field and may be replaced by 4
        // in the key scan below.
        String ackMessage = "";
        Key key = null;
        String value = "";
        int dnTypeI = getDNType(fileldName, validationResources);

        // The scan looks for ACD keys with a non-null second parameter. The first such key always
        // ends the scan. If its trimmed second parameter is non-empty and equal to the DN, the DN
        // is checked against type-4 plan entries instead of the field's own type.
        IProperty property[] = telephone.getPropertyList();
        for (int i = 0; i < property.length; i++) {
            if (property[i] != null) {
                String type = property[i].getType();
                if (KEY.equalsIgnoreCase(type)) {
                    key = (Key) property[i];
                    if (key != null && key.getMnemonic().equals("ACD") && key.getParameterTwo() != null) {
                        String keyDn = key.getParameterTwo().trim();
                        if (!(keyDn.equals("")) && keyDn.equals(dn)) {
                            dnTypeI = 4;
                        }
                        break;
                    }

                }
            }

        }

        // CUSTOMER and SYSTEMID must be numeric text, because Integer.parseInt throws
        // NumberFormatException otherwise. The TN is read only to label any error.
        int customerNo = Integer.parseInt(((Feature) telephone.getProperty(CUSTOMER)).getValue());
        int systemId = Integer.parseInt(((NonPbxField) telephone.getProperty(SYSTEMID)).getValue());
        String tn = ((Feature) telephone.getProperty("TN")).getValue();

        // The IgnoreDialPlan preference decides whether the plan checks run at all.
        if (validationResources.getUserPref() != null) {
            value = validationResources.getUserPref().getUserDefinedPreferenceValue("IgnoreDialPlan");
        }

        // The checks run when there are no user preferences, or when IgnoreDialPlan is "1". Any
        // other value, such as "0", skips every plan check and records nothing.
        if (validationResources.getUserPref() == null || value.equals("1")) {
            // SFDN uses the untyped overload, so a match against any numbering-plan entry of the
            // same customer satisfies it, whatever the entry's DN type.
            if ("SFDN".equals(fileldName) && !isDNinNP(dn, customerNo, systemId, validationResources)) {
                // SFDN is not in the number plan for any DN type.
                ackMessage = "DN " + dn + " " + errorBundle.getString("NOT_IN_NUMBER_PLAN");
                validationResources.addToErrorList(new ValidationError(fileldName, ackMessage,
                        errorBundle.getString(ERROR), "", dn, tn));

            } else {
                // Other fields must fall inside an entry of the computed DN type. MWK is forced to
                // pass when package 175 is enabled, which matches the 13-digit length allowed for
                // it in getDNAllowedLength.
                boolean b = isDNinNP(dn, customerNo, systemId, dnTypeI, validationResources);
                if ("MWK".equals(fileldName) && isNMSPackageEnabled(systemId, validationResources)) {
                    b = true;
                }
                // A typed miss is split into two cases. If the DN lies in some other entry for the
                // customer, SCH0375 is recorded with no DN value; otherwise NOT_IN_NUMBER_PLAN is
                // recorded. For example, DN 2000 inside a customer entry of type 1, checked for a
                // field of type 2, yields SCH0375.
                if (b == false) {

                    boolean AmpFlag = (isDNinNP(dn, customerNo, systemId, validationResources));
                    if (AmpFlag) {
                        validationResources.addToErrorList(fileldName, errorBundle.getString("SCH0375"), errorBundle
                                .getString(ERROR), "SCH0375", "", tn);
                    }
                    else {
                        ackMessage = "DN " + dn + " " + errorBundle.getString("NOT_IN_NUMBER_PLAN");

                        validationResources.addToErrorList(new ValidationError(fileldName, ackMessage, errorBundle
                                .getString(ERROR), "", dn, tn));
                    }
                }
            }
        }
    }

    /**
     * This method is used to check the DN is in NP.
     * 
     * @return boolean
     * @param   dn
     * @param   customerNo
     * @param   systemId
     * @param   validationResources
     */
    public boolean isDNinNP(final String dn, final int customerNo, final int systemId,
            final ValidationResource validationResources) {
        // Null or empty input counts as being in the plan and returns true. Input containing
        // non-digits, or a null resources object, returns false without scanning. A null plan list
        // gives false, and null entries are skipped.
        boolean result = false;
        NumberPlan numPlan = null;
        boolean proceed = true;

        if ((dn == null) || (dn != null && dn.equalsIgnoreCase(""))) {
            proceed = false;
            result = true;
        }

        if (proceed && ValidateHelper.validateStringAsDigit(dn) && validationResources != null) {
            List listNumPlan = validationResources.getListOfNP();

            if (listNumPlan != null) {
                for (int i = 0; i < listNumPlan.size(); i++) {
                    numPlan = (NumberPlan) listNumPlan.get(i);

                    if (numPlan != null) {
                        // The range test is inclusive and numeric, and only the customer must
                        // match, not the DN type. For example, "0150" parses to 150, so it matches
                        // an entry with low "100" and high "200". A digit string beyond the int
                        // range makes Integer.parseInt throw NumberFormatException, which is not
                        // caught here.
                        if ((numPlan.getCustomerNumber() == customerNo)
                                && ((Integer.parseInt(dn) >= Integer.parseInt(numPlan.getLow())) && (Integer
                                        .parseInt(dn) <= Integer.parseInt(numPlan.getHigh())))) {
                            return true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * This method is used to check the DN is in NP.
     * 
     * @return boolean
     * @param   dn
     * @param   customerNo
     * @param   systemId
     * @param   dnType
     * @param   validationResources
     */
    public boolean isDNinNP(final String dn, final int customerNo, final int systemId, final int dnType,
            final ValidationResource validationResources) {
        // Null or empty input returns true and input with non-digits returns false, as in the
        // four-argument overload. Here the plan list and its entries are used without null checks.
        boolean result = false;
        boolean proceed = true;

        if ((dn == null) || (dn != null && dn.equalsIgnoreCase(""))) {
            proceed = false;
            result = true;
        }

        if (proceed && ValidateHelper.validateStringAsDigit(dn)) {
            List listNumPlan = validationResources.getListOfNP();
            NumberPlan numPlan;

            for (int i = 0; i < listNumPlan.size(); i++) {
                numPlan = (NumberPlan) listNumPlan.get(i);
                // Because of the grouping, a dnType of -1 skips both the customer test and the
                // type test; only the inclusive range must hold. For example, with dnType -1 and
                // customer 3, DN "1500" matches an entry for customer 5 with range 1000 to 1999.
                // Any other type needs both the customer and the type to match.
                if ((numPlan.getCustomerNumber() == customerNo && (numPlan.getDnType() == dnType) || (-1 == dnType))
                        && (Integer.parseInt(dn) >= Integer.parseInt(numPlan.getLow()))
                        && (Integer.parseInt(dn) <= Integer.parseInt(numPlan.getHigh()))) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * This method is used to check the already assigned to any other station.
     * 
     * @return boolean
     * @param   dn
     * @param   validationResources
     */
    public boolean assignDN(final String dn, final ValidationResource validationResources) {
        // Returns true when the telephone manager returns at least one telephone for the given
        // string. A TelephoneException is printed and leaves the result false.
        boolean result = false;

        try 

        {
            // The DN string is passed directly as the lookup argument, and the size of the
            // returned list is read without a null check.
            ArrayList tnList = validationResources.getTelephoneManager().get(dn);

            if (tnList.size() > 0) {
                result = true;
            }

        } catch (TelephoneException e) {
            e.printStackTrace();

        }

        return result;
    }

    /**
     * This method is used to get the max length of the CPND name length.
     * 
     * @return int
     * @param   telephone
     * @param   validationResources
     * @throws TelephoneValidatorException
     */
    public int getMaxLength(final Telephone telephone, final ValidationResource validationResources)
            throws TelephoneValidatorException {
        // The limit is the Mxln value of the station's customer, found by parsing CUSTOMER as an
        // int. Any TelephoneValidatorException thrown by getCustomer goes to the caller.
        int maxLength = 0;
        int customerNumber = Integer
                .parseInt(((Feature) telephone.getProperty(CUSTOMER)).getValue());

        maxLength = validationResources.getCustomer(customerNumber).getMxln();

        return maxLength;
    }

    /**
     * This method returns "32" if a station with the same TN prefix has MWUN configured with 32, otherwise "16".
     * 
     * @param   telephone telephone object.
     * @param   tn telephone number.
     * @param   validationResources
     * @return String
     */
    public String getWRLSValue(final Telephone telephone, final String tn, final ValidationResource validationResources) {
        // Returns "32" as soon as any telephone found by the query has an MWUN value of "32",
        // ignoring case. In every other case, including a TelephoneException, it returns "16".
        Feature mwunFeature = null;
        String defaultString = "16";
        List tempList = null;
        // The query selects telephones in the same system whose TN value begins with the first
        // eight characters of tn, and single quotes in that prefix are doubled so it stays inside
        // the quoted literal. The query is built before the try, so a tn shorter than eight
        // characters throws StringIndexOutOfBoundsException to the caller.
        String query = "systemid= "
                + ((NonPbxField) telephone.getProperty(SYSTEMID)).getValue() + " AND " + "mnemonic = 'TN'"
                + " AND value LIKE " + "'" + tn.substring(0, 8).replace("'", "''") + "%" + "'";
        try {

            // The returned list is iterated without a null check.
            tempList = validationResources.getTelephoneManager().get(query);
            for (int i = 0; i < tempList.size(); i++) {
                Telephone tempTelephone = (Telephone) tempList.get(i);

                mwunFeature = (Feature) tempTelephone.getProperty("MWUN");

                if (mwunFeature != null
                        && mwunFeature.getValue().equalsIgnoreCase("32")) {
                    return mwunFeature.getValue();

                }
            }

        } catch (TelephoneException e) {
            e.printStackTrace();

        }

        return defaultString;
    }

    /**
     * This method is used to validate the CPND names and their length.
     * 
     * @param   key object
     * @param   telephone
     * @param   validationResources
     * @return void
     */
    private void validateCPND(final Key key, final Telephone telephone,
            final ValidationResource validationResources) {
        // The message prefix is the bundle's KEY text plus the key number, and every error for
        // this key uses it as its field name.
        String message = "";

        int max_name = 0;
        Feature tnFeature;
        try {
            // Only the listed mnemonics are checked. The first-name, last-name and length tests
            // are independent, so one key can add up to three errors.
            message = errorBundle.getString("KEY") + " " + key.getNumber();
            tnFeature = (Feature) telephone.getProperty("TN");

            if (key != null
                    && (ValidateHelper.isStringMatches(key.getMnemonic(), "SCR,SCN,MCR,MCN,PVR,PVN,ACD,DN"))) {

                CPND cpnd = key.getCpnd();

                String firstName = cpnd.getFirstName();
                String lastName = cpnd.getLastName();

                if (!(ValidateHelper.isValidName(firstName))) {
                    validationResources.addToErrorList(message, errorBundle
                            .getString("INVALID_CPND_FIRSTNAME"), "", "", "",
                            tnFeature.getValue());
                }

                if (!(ValidateHelper.isValidName(lastName)))
                 {

                    validationResources.addToErrorList(message, errorBundle
                            .getString("INVALID_CPND_LASTNAME"), "", "", "",
                            tnFeature.getValue());

                }

                // The allowed combined length is one less than the customer's Mxln. For example,
                // with Mxln 20 the limit is 19, so "Alexandra" (9) plus "Whitmore-Jones" (14)
                // gives 23, which is over the limit and records SCH2118.
                max_name = getMaxLength(telephone, validationResources);
                max_name--;

                // The CPND's first and last names must be non-null at this point, because their
                // lengths are added directly. A TelephoneValidatorException from getMaxLength is
                // printed, and any name errors already added remain in the list.
                if (((firstName.length() + lastName.length()) > max_name)) {
                    validationResources.addToErrorList(message, errorBundle
                            .getString("SCH2118"), "", "", "", tnFeature.getValue());

                }
            }
        } catch (TelephoneValidatorException e) {

            e.printStackTrace();
        }
    }

    /**
     * Validate cpnd names.
     * 
     * @param   telephone the keyset object.
     * @param   validationResources the validationResources object.
     * @throws TelephoneValidatorException
     */
    public void validateCpndNames(final Telephone telephone,
            final ValidationResource validationResources) throws TelephoneValidatorException {
        // Every entry in the property list must be non-null here, because its type is read without
        // a null check. The type must equal "Key" exactly, including case.
        Key key = null;

        IProperty[] property = telephone.getPropertyList();
        for (int i = 0; i < property.length; i++) {
            if (property[i].getType().equals("Key")) {
                key = (Key) property[i];

                // Only keys whose state has bit 0x20 set are passed to validateCPND. For example,
                // state 0x21 is validated and state 0x01 is skipped.
                int state = key.getState();
                // only keys with the CPND state bit set
                if ((state & 0x20) == 0x20) {
                    validateCPND(key, telephone, validationResources);

                }
            }

        }

    }

    /**
     * This method is used to get the TN value for MWUN.
     * 
     * @return String
     * @param   tnFeature
     * @param   mwunFeature
     * @param   configuration
     * @param   telephone
     * @param   resources
     */
    private String getTNValStringForMWUN(final SystemConfiguration configuration, final Telephone telephone,
            final Feature tnFeature, final Feature mwunFeature, final ValidationResource resources) {
        // Returns an empty string unless MWUN is "16" and a station with the same eight-character
        // TN prefix has MWUN 32. In that case it picks one of two strings, depending on whether
        // package 365 is enabled and the machine is 21, 25, 15 or 27.
        String result = "";

        // mwunFeature must be non-null, because its value is read directly. The caller
        // getTNValidationStringForSingleLine checks this before calling.
        if (mwunFeature.getValue().equalsIgnoreCase("16")) {
            // if mwun is 16

            if (isMWUNConfiguredWith32(telephone, tnFeature.getValue(), resources)) {
                // if a station with the same TN prefix has MWUN 32

                if (configuration.isPackageEnabled(365)
                        && ((configuration.getMachine() == 21)
                                || (configuration.getMachine() == 25)
                                || (configuration.getMachine() == 15)
                                || (configuration.getMachine() == 27))) {
                    result = "0,255,3,0,3,1,0,15,2,0,15,2";
                } else {
                    result = "0,159,3,0,3,1,0,15,2,0,15,2";
                }
            }

        }
        return result;
    }

    /**
     * This method is used to get the TN Validation String for SingleLine set.
     * 
     * @return String
     * @param   configuration
     * @param   telephone
     * @param   tnString
     * @param   resources
     */
    public String getTNValidationStringForSingleLine(final SystemConfiguration configuration, final Telephone telephone,
            final String tnString, final ValidationResource resources) {
        // For instruments that are not single-line sets, tnString is returned unchanged. For
        // single-line sets, later steps overwrite earlier ones, so the last matching condition
        // decides the result.
        String result1 = tnString;

        try {
            String strInstrument = ((NonPbxField) telephone.getProperty(INSTRUMENT))
                    .getValue();
            if (ValidateHelper
                    .isSingleLineSet(strInstrument)) {

                Feature wrls = (Feature) telephone.getProperty("WRLS");

                Feature mwunFeature = (Feature) telephone.getProperty("MWUN");

                Feature tnFeature = (Feature) telephone.getProperty("TN");

                // MWUN 32 selects TN_VAL, and TN_MAX_RANGE replaces it only when package 365 is
                // enabled on machine 21, 25, 15 or 27.
                if (mwunFeature != null && mwunFeature.getValue().equalsIgnoreCase("32")) {

                    result1 = TN_VAL;

                    if (configuration.isPackageEnabled(365)
                            && (configuration.getMachine() == 21
                                    || configuration.getMachine() == 25
                                    || configuration.getMachine() == 15 || configuration
                                    .getMachine() == 27)) {

                        result1 = TN_MAX_RANGE;
                    }

                } else if (mwunFeature != null && mwunFeature.getValue().equalsIgnoreCase("16")) {
                    // With MWUN 16 the prefix lookup runs here, and getTNValStringForMWUN then
                    // repeats it before choosing the string.
                    if (isMWUNConfiguredWith32(telephone, tnFeature.getValue(), resources)) {

                        result1 = getTNValStringForMWUN(configuration, telephone, tnFeature, mwunFeature, resources);
                    }
                }

                // On any of the listed machines with release 19, 20, 21, 14 or 16, this fixed
                // string replaces whatever the MWUN steps chose. The WRLS steps below can still
                // override it.
                if ((configuration.getMachine() == 15
                        || configuration.getMachine() == 27 || configuration.getMachine() == 29
                        || configuration.getMachine() == 30 || configuration.getMachine() == 31
                        || configuration.getMachine() == 32 || configuration.getMachine() == 21
                        || configuration.getMachine() == 25 || configuration.getMachine() == 20
                        || configuration.getMachine() == 24)
                        && ((configuration.getRelease() == 19)
                                || (configuration.getRelease() == 20)
                                || (configuration.getRelease() == 21)
                                || (configuration.getRelease() == 14) || (configuration
                                .getRelease() == 16))) {
                    result1 = "0,255,3,0,3,1,0,15,2,0,15,2";
                }
                // WRLS set to YES overrides every earlier choice. Except on machines 21, 25, 15 and
                // 27, which take a loop range of 0 to 255 below, it selects a loop range of 0 to
                // 159 and a unit range of 0 to 15 for MWUN 16, or 0 to 31 otherwise, including
                // when MWUN is absent.
                if (wrls != null
                        && wrls.getValue().equalsIgnoreCase("YES")
                        && !((configuration.getMachine() == 21)
                                || (configuration.getMachine() == 25)
                                || (configuration.getMachine() == 15) || (configuration.getMachine() == 27))) {

                    if (mwunFeature != null
                            && mwunFeature.getValue().equalsIgnoreCase("16")) {

                        result1 = "0,159,3,0,3,1,0,15,2,0,15,2";
                    } // mwun =32
                    else {

                        result1 = "0,159,3,0,3,1,0,15,2,0,31,2";
                    }

                }// wrls !=null
                else if (configuration.getMachine() != 28 && configuration.getMachine() != 16
                        && configuration.getMachine() != 26 && configuration.getMachine() != 22) {

                    // This branch covers machines other than 28, 16, 26 and 22. Only machines 21,
                    // 25, 15 and 27 with WRLS YES change the result here, choosing between two
                    // strings by MWUN 16. For any other machine in this branch, the earlier result
                    // is kept.
                    if (((configuration.getMachine() == 21)
                            || (configuration.getMachine() == 25)
                            || (configuration.getMachine() == 15) || (configuration.getMachine() == 27))
                            && (wrls != null) && (wrls.getValue().equalsIgnoreCase("YES"))) {

                        if ((mwunFeature != null) && (mwunFeature.getValue().equalsIgnoreCase("16"))) {

                            result1 = "0,255,3,0,3,1,0,15,2,0,15,2";
                        }

                        else {

                            result1 = "0,255,3,0,3,1,0,15,2,0,31,2";
                        }
                    }

                } else if ((configuration.getRelease() == 19)
                        || (configuration.getRelease() == 20)
                        || (configuration.getRelease() == 21)
                        || (configuration.getRelease() == 18)
                        || (configuration.getRelease() == 14)
                        || (configuration.getRelease() == 16)) {

                    // This is reached only for machines 28, 16, 26 and 22 whose WRLS is absent or
                    // not YES, and only for the listed releases. Phantom sets get a different
                    // string from other single-line sets.
                    if (ValidateHelper.isPhantomSet(strInstrument)) {

                        result1 = "61,99,2,0,0,1,0,0,1,0,31,2";
                    }

                    else {

                        result1 = "1,50,2,0,0,1,0,0,1,0,15,2";
                    }
                }

            }

        } catch (Exception e) {
            // Because result1 is updated step by step, an exception returns whatever string had
            // been chosen before it, or tnString if it came first.
            e.printStackTrace();

        }

        return result1;

    }

    /**
     * This method is used to get the TNValidation string for DCS.
     * 
     * @return String
     * @param   configuration
     * @param   telephone
     * @param   tnString
     */
    public String getTNValidationStringForDCS(final SystemConfiguration configuration, final Telephone telephone,
            final String tnString) {
        // For DCS sets, every branch assigns a new string, so the incoming value survives only for
        // other instrument kinds or when an exception is printed.
        String result = tnString;
        try {
            String strInstrument = ((NonPbxField) telephone.getProperty(INSTRUMENT))
                    .getValue();

            if (ValidateHelper.isDCSSet(strInstrument)) {
                // Machines 16 and 26 choose by release, and machine 28 has its own string.
                if ((configuration.getMachine() == 16) || (configuration.getMachine() == 26)) {

                    if (((configuration.getRelease() == 19)
                            || (configuration.getRelease() == 20) || (configuration
                            .getRelease() == 21))) {
                        result = "61,99,2,0,3,1,0,15,2,0,31,2";
                    }

                    else {
                        result = "0,80,2,0,3,1,0,15,2,0,31,2";
                    }
                } else if (configuration.getMachine() == 28) {
                    result = "61,99,2,0,3,1,0,15,2,0,31,2";
                }

                else if (((configuration.getMachine() == 21) || (configuration.getMachine() == 25)
                        || (configuration.getMachine() == 15) || (configuration.getMachine() == 27)
                        || (configuration.getMachine() == 29) || (configuration.getMachine() == 30)
                        || (configuration.getMachine() == 20) || (configuration.getMachine() == 24)
                        || (configuration.getMachine() == 31))) {

                    // For the listed machines, package 365 chooses between the two shared
                    // constants. Any machine not named in this method gets TN_VAL.
                    if (configuration.isPackageEnabled(365)) {
                        result = TN_MAX_RANGE;
                    } else {
                        result = TN_VAL;
                    }
                } else {
                    result = TN_VAL;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;

    }

    /**
     * This method is used to get the TNValidation String for Ethernet set.
     * 
     * @return String
     * @param   configuration
     * @param   telephone
     * @param   tnString
     */
    public String getTNValidationStringForEtherSet(final SystemConfiguration configuration, final Telephone telephone,
            final String tnString) {
        // For Ethernet sets, every machine branch assigns a string, so tnString is returned only
        // for other instrument kinds or after a printed exception.
        String result = tnString;
        try {
            String strInstrument = ((NonPbxField) telephone.getProperty(INSTRUMENT))
                    .getValue();
            if (ValidateHelper
                    .isEtherSet(strInstrument)) {

                // Machines 16 and 26 choose by release, and machine 28 gets its own string.
                if ((configuration.getMachine() == 16) || (configuration.getMachine() == 26)) {

                    if (((configuration.getRelease() == 19)
                            || (configuration.getRelease() == 20) || (configuration
                            .getRelease() == 21))) {
                        result = "61,99,2,0,3,1,0,15,2,0,31,2";
                    } else {
                        result = "61,80,2,0,3,1,0,15,2,0,31,2";
                    }
                } else if (configuration.getMachine() == 28) {

                    // The listed machines share one string, and every other machine gets the final
                    // else string.
                    result = "61,99,3,0,0,1,0,0,1,0,31,2";
                } else if (((configuration.getMachine() == 21)
                        || (configuration.getMachine() == 25)
                        || (configuration.getMachine() == 15) || (configuration.getMachine() == 31)
                        || (configuration.getMachine() == 27)
                        || (configuration.getMachine() == 32)
                        || (configuration.getMachine() == 29)
                        || (configuration.getMachine() == 30)
                        || (configuration.getMachine() == 20) || (configuration
                        .getMachine() == 24))) {

                    result = "0,252,3,0,4,1,0,15,2,0,31,2";
                } else {
                    result = "0,156,3,0,4,1,0,15,2,0,31,2";
                }

            } // eset end
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }

    /**
     * This method is used to get the TNValidation String for Digital set.
     * 
     * @return String
     * @param   configuration
     * @param   telephone
     * @param   tnString
     */
    public String getTNValidationStringForDigitalSet(final SystemConfiguration configuration, final Telephone telephone,
            final String tnString) {
        // Unlike the DCS and Ethernet refiners, this one changes the result only for the listed
        // machine groups combined with releases 19, 20, 21, 18, 14 or 16. Any other combination
        // keeps the incoming string.
        String result = tnString;
        try {
            String strInstrument = ((NonPbxField) telephone.getProperty(INSTRUMENT))
                    .getValue();

            if (ValidateHelper.isDigitalSet(strInstrument)) {

                // For machines 28, 16, 26 and 22, phantom sets get a different string from other
                // digital sets.
                if ((configuration.getMachine() == 28) || (configuration.getMachine() == 16)
                        || (configuration.getMachine() == 26) || (configuration.getMachine() == 22)) {

                    if (((configuration.getRelease() == 19)
                            || (configuration.getRelease() == 20)
                            || (configuration.getRelease() == 21)
                            || (configuration.getRelease() == 18)
                            || (configuration.getRelease() == 14) || (configuration
                            .getRelease() == 16))) {

                        if (ValidateHelper.isPhantomSet(strInstrument)) {
                            result = "61,99,2,0,0,1,0,0,1,0,31,2";
                        } else {
                            result = "1,50,2,0,0,1,0,0,1,0,31,2";
                        }
                    }

                } else if ((configuration.getMachine() == 15)
                        || (configuration.getMachine() == 21)
                        || (configuration.getMachine() == 25) || (configuration.getMachine() == 27)
                        || (configuration.getMachine() == 29) || (configuration.getMachine() == 30)
                        || (configuration.getMachine() == 20)
                        || (configuration.getMachine() == 24)
                        || (configuration.getMachine() == 31) || (configuration
                        .getMachine() == 32)) {
                    // The second machine group receives TN_MAX_RANGE under the same release list.
                    if (((configuration.getRelease() == 19)
                            || (configuration.getRelease() == 20)
                            || (configuration.getRelease() == 21)
                            || (configuration.getRelease() == 18)
                            || (configuration.getRelease() == 14) || (configuration
                            .getRelease() == 16))) {

                        result = TN_MAX_RANGE;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return result;
    }

    /**
     * This method is used to load the TN validation validation.
     * 
     * @return String
     * @param   configuration
     * @param   telephone
     * @param   telephoneManager
     * @param   resources
     */
    public String loadTNValidationString(final SystemConfiguration configuration, final Telephone telephone,
            final TelephoneManager telephoneManager, final ValidationResource resources) {
        // The starting value has the same text as TN_MAX_RANGE, and it is returned unchanged when
        // configuration is null. The telephoneManager argument plays no part in the result.
        String result = "0,255,3,0,3,1,0,15,2,0,31,2";
        try {
            String strInstrument = ((NonPbxField) telephone.getProperty(INSTRUMENT))
                    .getValue();
            // Machines 19 and 23 get a base string first. Then the single-line, DCS, Ethernet and
            // digital refiners run in that order, each passing its result to the next. Each
            // returns its input unchanged when its instrument test fails, so the order matters
            // only for an instrument that more than one test accepts, and in that case the
            // digital-set result wins.
            if (configuration != null) {

                if ((configuration.getMachine() == 19) || (configuration.getMachine() == 23)) {
                    if (ValidateHelper.isSingleLineSet(strInstrument)) {

                        result = "0,156,2,0,3,1,0,15,2,0,15,2";
                    } else {
                        result = "0,156,2,0,3,1,0,15,2,0,31,2";
                    }
                }

                // For SingleLine Set
                result = getTNValidationStringForSingleLine(configuration, telephone, result, resources);

                // For DCS
                result = getTNValidationStringForDCS(configuration, telephone, result);

                // For Ether Set
                result = getTNValidationStringForEtherSet(configuration, telephone, result);

                // For Digital Sets
                result = getTNValidationStringForDigitalSet(configuration, telephone, result);

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }

    /**
     * This method is used to find out whether any station whose TN starts with the same prefix has MWUN configured
     * with 32.
     * 
     * @param   telephone
     * @param   primeDN the TN whose first eight characters are matched
     * @param   validationResources
     * @return boolean value.
     */
    public boolean isMWUNConfiguredWith32(final Telephone telephone, final String primeDN,
            final ValidationResource validationResources) {
        // Returns true as soon as a telephone with the same eight-character TN prefix has MWUN
        // "32", ignoring case. Telephones without MWUN are skipped. The station's own TN is read
        // before the try, so it can label an error entry.
        boolean result = false;
        ArrayList listTelephones = null;
        Telephone telephoneTemp = null;

        String mwun32 = "32";

        String tn = ((Feature) telephone.getProperty("TN")).getValue();

        try {
            // The query is built inside the try, so a primeDN shorter than eight characters
            // becomes a recorded error rather than a thrown exception. Single quotes in the prefix
            // are doubled so it stays inside the quoted literal.
            String query = "systemid= "
                + (((NonPbxField) telephone.getProperty(SYSTEMID)).getValue() + " AND " + "TN LIKE "
                        + "'" + primeDN.substring(0, 8).replace("'", "''") + "%" + "'");
            // get the List of telephones with the query given above.
            // so that we get list of reference telephones. else it is NULL.

            listTelephones = validationResources.getTelephoneManager().get(query);

            // Loop each reference telephone and get the MUWN property only.

            if (listTelephones != null) {
                // A null list leaves the result false. The query's matches can include the station
                // being validated.
                for (int i = 0; i < listTelephones.size(); i++) {
                    telephoneTemp = (Telephone) listTelephones.get(i);
                    Feature temp = (Feature) telephoneTemp.getProperty("MWUN");

                    if (temp == null) {
                        // if MUWN Not configured continue with next telephone
                        // object.
                        continue;
                    } else if (temp.getValue().equalsIgnoreCase(mwun32)) {
                        result = true;
                        return result;
                    }
                }

            }

        } catch (Exception e) {
            // Any exception is turned into a validation error whose field name is the method name
            // and whose text is the exception message, and the method then returns false.
            validationResources.addToErrorList(new ValidationError("isMWUNConfiguredWith32", e.getMessage(),
                    errorBundle.getString("ERROR"), "", primeDN, tn));

        }

        return result;

    }

    /**
     * This method is used to check the portable instrument feature values.
     * 
     * @return boolean
     * @param   telephone
     */
    public boolean isAllPortableFeaturesAreBlank(final Telephone telephone) {
        // Returns true when none of ESN, MIN, DSPT and DSPL is present.
        boolean portableBlank = false;
        Feature esnFeature = (Feature) telephone.getProperty("ESN");
        Feature minFeature = (Feature) telephone.getProperty("MIN");
        Feature dsptFeature = (Feature) telephone.getProperty("DSPT");
        Feature dsplFeature = (Feature) telephone.getProperty("DSPL");

        // Otherwise all four must be present with empty values to give true. For example, ESN
        // "123" with the other three empty gives false.
        if (esnFeature == null && minFeature == null && dsptFeature == null && dsplFeature == null) {
            portableBlank = true;
        }

        else if (esnFeature.getValue().equalsIgnoreCase("") && minFeature.getValue().equalsIgnoreCase("")
                && dsptFeature.getValue().equalsIgnoreCase("") && dsplFeature.getValue().equalsIgnoreCase("")) {
            portableBlank = true;
        }
        return portableBlank;
    }

    /**
     * This method is used to validate the Timp and bimp.
     * 
     * @return boolean
     * @param   telephone
     */
    public boolean checkTimpBimp(final Telephone telephone) {
        // A missing TIMP or BIMP gives false.
        boolean result = false;
        Feature feaTimp, feaBimp;
        feaTimp = (Feature) telephone.getProperty("TIMP");
        feaBimp = (Feature) telephone.getProperty("BIMP");
        // BIMP 600 needs TIMP 600, and BIMP 900 needs TIMP 900. BIMP 3COM or 3CM2 accepts TIMP 600
        // or 900. Any other BIMP value gives false.
        if ((feaTimp != null) && (feaBimp != null)) {

            if (feaBimp.getValue().equalsIgnoreCase("600")) {
                if (feaTimp.getValue().equalsIgnoreCase("600")) {
                    result = true;
                }
            } else if (feaBimp.getValue().equalsIgnoreCase("900")) {
                if (feaTimp.getValue().equalsIgnoreCase("900")) {
                    result = true;
                }
            } else if (ValidateHelper.isStringMatches(feaBimp.getValue(), "3COM,3CM2")) {
                if ((feaTimp.getValue().equalsIgnoreCase("600")) || (feaTimp.getValue().equalsIgnoreCase("900"))) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * This method is used to check whether the station has a BFS key referring to its own TN.
     * 
     * @return boolean
     * @param   telephone
     */
    public boolean isBFSTN(final Telephone telephone) {
        // Returns true on the first BFS key, matched without regard to case, whose second
        // parameter equals the station's TN value exactly. A missing TN gives false.
        Feature tnFeature = null;
        Key keyFeat = null;
        boolean condition = false;
        IProperty[] property = telephone.getPropertyList();
        tnFeature = (Feature) telephone.getProperty("TN");

        // Every entry in the property list must be non-null, because its type is read without a
        // check.
        for (int i = 0; i < property.length; i++) {
            if (property[i].getType().equals(KEY)) {
                keyFeat = (Key) property[i];
                if (keyFeat != null && keyFeat.getMnemonic() != null
                        && keyFeat.getMnemonic().equalsIgnoreCase("BFS")) {
                    if (keyFeat.getParameterTwo() != null && tnFeature != null
                            && keyFeat.getParameterTwo().equals(tnFeature.getValue())) {
                        condition = true;
                        return condition;
                    }
                }
            }
        }
        return condition;

    }

    /**
     * This method validates the value of the field against the given ranges.
     * 
     * @param   ranges
     * @param   fieldValue
     * @param   field
     * @return String validation.
     */
    public String getMessageIfNumericNotInRange(final String ranges, final String fieldValue, final String field) { 
        // Returns an empty string when the value fits, when ranges is null or empty, or when
        // fieldValue is null or empty. Otherwise it returns a single message for the first problem
        // found, checked in this order: the boundary check, then the range check.
        boolean proceed = true;
        String message = "";
        StringBuffer errorMessage = new StringBuffer(250);
        String[] strTN = { "Loop", "Shelf", "Card", "Unit" };

        if ((ranges == null) || (ranges != null && ranges.equalsIgnoreCase(""))) {
            proceed = false;
        }

        // Whitespace-tolerant numeric input goes to the range checks, and anything else yields the
        // ENTRY_MUST_BE_NUMERIC text.
        if (proceed && (fieldValue != null) && (!fieldValue.equals(""))) {
            if (ValidateHelper
                    .isIntegralNumberIgnoreWhiteSpace(fieldValue)) {

                // The value is split on single spaces, and ranges is read as consecutive triples
                // of start, end and a third value that this method skips. A token that is not an
                // integer, such as the empty piece left by a double space, is skipped without
                // using up a triple.
                String user[] = fieldValue.split(EMPTY);
                String range[] = ranges.split(",");
                String start;
                String end;
                boolean temp = false;
                int i = 0;
                // index into the range entries
                int m = 0;
                // The loop stops when the tokens run out or the triples are used up, so extra
                // tokens are never checked.
                for (i = 0; i < user.length && m < range.length; i++) {
                    if (!ValidateHelper
                            .isIntegralNumber(user[i])) {
                        continue;
                    }

                    // The boundary check gets the whole token array and the current index. A
                    // non-null reply replaces the message and stops checking.
                    String boundCheck = featureRulesValidator.validateTNBoundaryCheck(user, field, i);
                    if (boundCheck != null)
                    {
                        errorMessage.setLength(0);
                        errorMessage.append(boundCheck);
                    break;
                    }

                    // A two-part TN or BOTN is read as Loop and Unit. The first token uses
                    // range[0] and range[1]; m then becomes 2 and jumps by 7 to 9, so the second
                    // token uses range[9] and range[10]. With TN_VAL, "12 40" passes 0 to 159 and
                    // then fails 0 to 31, labelled "Unit".
                    if (user.length == 2 && (field.equalsIgnoreCase("TN") || field.equalsIgnoreCase("BOTN"))) {

                        strTN[1] = "Unit";

                        start = range[m++];
                        end = range[m++];
                        // after the loop range, jump to the unit range
                        if (temp == false) {
                            m += 7;
                        }
                        temp = true;

                    } else {

                        // In the general case, each token uses the next triple in turn. With
                        // TN_VAL, "3 0 2 20" is checked against 0 to 159, 0 to 3, 0 to 15 and 0 to
                        // 31.
                        start = range[m++];
                        end = range[m++];
                        m++;
                    }

                    // A failure adds the Loop, Shelf, Card or Unit label only for TN and BOTN
                    // fields. The label is chosen by the token's position.
                    if (!ValidateHelper
                            .validateRange(start, end, user[i])) {
                        errorMessage.setLength(0);
                        if (field.equalsIgnoreCase("TN") || field.equalsIgnoreCase("BOTN")) {
                            errorMessage.append(strTN[i] + " ");
                        }
                        // A range whose start equals its end gets the literal text "Entry must be"
                        // and the value, with no final point. For example, the triple 0,0,1 gives
                        // "Shelf Entry must be 0" for a TN.
                        if (start.equals(end)) {
                            errorMessage.append("Entry must be");
                            errorMessage.append(" ");
                            errorMessage.append(start);
                            break;
                        }
                        errorMessage.append(errorBundle.getString("ENTRY_MUST_BETWEEN"));
                        errorMessage.append(" ");
                        errorMessage.append(start);
                        errorMessage.append(" ");
                        errorMessage.append(errorBundle.getString("AND"));
                        errorMessage.append(" ");
                        errorMessage.append(end);
                        errorMessage.append(POINT);
                        break;
                    }
                }
            } else {

                errorMessage.setLength(0);
                errorMessage.append(errorBundle.getString("ENTRY_MUST_BE_NUMERIC"));
            }
        }

        message = errorMessage.toString();
        return message;
    }

    /**
     * This method is used to get the reserved terminal slot.
     * 
     * @return boolean
     * @param   systemId
     * @param   tn
     * @param   list
     * @param   resources
     */
    public boolean isReservedUnit(int systemId, final String tn, final List list, final ValidationResource resources) {
        // The list argument only decides whether the scan runs; the entries scanned come from the
        // resources' own hardware list. The TN is split into loop, shelf, card and unit by
        // TerminalNumberSpliter.
        boolean result = false;
        TerminalNumberSpliter obj = new TerminalNumberSpliter(tn);
        Hardware hardware = null;
        int slot = 0;

        if (list != null) {
            // Every card whose loop, shelf, card and system all match is checked, and the result
            // is true if any of them has a non-empty reserved-unit value for the TN's unit.
            for (int i = 0; i < resources.getListOfHardware().size(); i++) {
                hardware = (Hardware) resources.getListOfHardware().get(i);
                if (hardware.getLoop() == obj.getLoop() && hardware.getShelf() == obj.getShelf()
                        && hardware.getCard() == obj.getCard() && hardware.getSystemId() == systemId) {
                    try {

                        // An ArrayIndexOutOfBoundsException from getReservedUnit is printed, that
                        // card is skipped, and the scan continues.
                        slot = (hardware.getReservedUnit(obj.getUnit())).length();

                        if (slot > 0) {
                            result = true;
                        }

                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();

                    }

                }

            }
        }

        return result;
    }

    /**
     * Check if the LTPS Card is configured.
     * 
     * @param   systemId
     * @param   tn
     * @param   list
     * @param   resources
     * @return boolean
     */
    public boolean isHardWareCardConfiguredForTN(final int systemId, final String tn, final List list,
            final ValidationResource resources) {
        // The result is true without any scan when user preferences exist and IgnoreHardware is
        // "0".
        boolean result = false;

        TerminalNumberSpliter obj = new TerminalNumberSpliter(tn);
        Hardware hardware = null;
        String temp = "";
        UserPreferences userDefinedHW = resources.getUserPref();

        if (userDefinedHW != null) {
            temp = userDefinedHW.getUserDefinedPreferenceValue("IgnoreHardware");
        }

        // Otherwise the first entry in the list whose loop, shelf, card and system match the split
        // TN gives true. A null list gives false.
        if ((userDefinedHW != null) && (temp.equals("0"))) {
            result = true;
        }
        if (result == false && list != null) {

            // The unit part of the TN is not compared, so any unit on a configured card satisfies
            // this check.
            for (int i = 0; i < list.size(); i++) {
                hardware = (Hardware) list.get(i);
                if (hardware.getLoop() == obj.getLoop() && hardware.getShelf() == obj.getShelf()
                        && hardware.getCard() == obj.getCard() && hardware.getSystemId() == systemId) {
                    result = true;

                    return result;

                }

            }
        }

        return result;
    }

    /**
     * This method is used to get the hardware object..
     * 
     * @return Hardware
     * @param   systemId
     * @param   tn
     * @param   list
     */
    public Hardware getHardware(final int systemId, final String tn, final List list) {
        // Returns the first entry whose loop, shelf, card and system match the split TN, or null
        // when nothing matches or the list is null.
        Hardware hardware = null;
        TerminalNumberSpliter obj = new TerminalNumberSpliter(tn);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                hardware = (Hardware) list.get(i);
                if (hardware.getLoop() == obj.getLoop() && hardware.getShelf() == obj.getShelf()
                        && hardware.getCard() == obj.getCard() && hardware.getSystemId() == systemId) {

                    return hardware;

                }

            }
        }

        return null;
    }

    /**
     * This method checks whether the DN of the key is the prime DN of another station.
     * @param   telephone
     * @param   key
     * @param   validationResources
     * @return boolean
     * @see com.jalnovel.systemmanagement.telephoneclasses.Key
     */
    public boolean checkVirtualDN(final Telephone telephone, Key key, final ValidationResource validationResources) {
        // Returns true when some telephone found for the key's first parameter has a PRIMEDN equal
        // to that DN, ignoring case, and its KEY0 first parameter also equals it. Any exception is
        // printed, and the value found so far is returned.
        boolean isVirtualDN = false;
        NonPbxField nonPbxField = null;
        try {

            // Only keys with a non-null first parameter and a MARP value of 1 are examined; all
            // other keys give false.
            if (key != null && key.getParameterOne() != null && key.getMarp() == 1) {
                ArrayList dnsList = validationResources.getTelephoneManager().get(key.getParameterOne());

                for (int i = 0; i < dnsList.size(); i++) {

                    Telephone reference = (Telephone) dnsList.get(i);
                    nonPbxField = (NonPbxField) reference.getProperty("PRIMEDN");
                    // The PRIMEDN field's own mnemonic must also be "PRIMEDN".
                    if (nonPbxField != null && nonPbxField.getMnemonic().equals("PRIMEDN") && (key.getParameterOne()).equalsIgnoreCase(nonPbxField.getValue())) {
                        Key tempKey = (Key) reference.getProperty("KEY0");

                        if (tempKey != null && (tempKey.getParameterOne()).equalsIgnoreCase(key.getParameterOne())) {
                            isVirtualDN = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVirtualDN;
    }

    /**
     * This method is used to Check for conflict b/w the key type.
     * 
     * @param   mnemonic1
     * @param   mnemonic2
     * @return boolean
     * @see com.jalnovel.systemmanagement.telephoneclasses.Key
     */
    public boolean checkConflict(final String mnemonic1, final String mnemonic2) {
        // Four tests compare the SCR/SCN, MCR/MCN, PVR/PVN and ACD groups, each against the other
        // three groups. Any test that matches sets true, and none resets it. For example, ACD
        // against SCR and SCR against ACD both give true, while MCR against MCN matches no test.
        boolean result = false;
        if (ValidateHelper.isStringMatches(mnemonic1, "SCR,SCN") && ValidateHelper.isStringMatches(mnemonic2, "ACD,MCR,MCN,PVR,PVN")) {
            result = true;
        }
        if (ValidateHelper.isStringMatches(mnemonic1, "MCR,MCN") && ValidateHelper.isStringMatches(mnemonic2, "ACD,PVR,PVN,SCR,SCN")) {
            result = true;
        }
        if (ValidateHelper.isStringMatches(mnemonic1, "PVR,PVN") && ValidateHelper.isStringMatches(mnemonic2, "ACD,MCR,MCN,SCR,SCN")) {
            result = true;
        }
        if (ValidateHelper.isStringMatches(mnemonic1, "ACD") && ValidateHelper.isStringMatches(mnemonic2, "MCR,MCN,PVR,PVN,SCR,SCN")) {
            result = true;
        }
        return result;
    }

    /**
     * This method is used to check the conflict of DN .
     * 
     * @param   telephone
     * @param   ppm
     * @param   validationResources
     * @return boolean
     */
    public boolean isConflicting(final Telephone telephone, final Key ppm, final ValidationResource validationResources) {

        // The DN usage count is gathered from the manager and then incremented for matching keys,
        // but it does not affect the returned value.
        int instancesConfiguredDN = 0;
        boolean conflict = false;
        int customerNummber;
        try {
            customerNummber = Integer.parseInt(((Feature) telephone.getProperty(CUSTOMER)).getValue());
            String tnStation = ((Feature) telephone.getProperty("TN")).getValue();
            String dnKey = ppm.getParameterOne();
            instancesConfiguredDN = validationResources.getTelephoneManager().getDnUsageCount(customerNummber, tnStation,
                    dnKey);
            Key keyField = null;
            IProperty[] ppma = telephone.getPropertyList();
            // The result starts from the telephone manager's conflict check for this customer, DN
            // and mnemonic. The scan below can only turn it to true, never back to false.
            conflict = validationResources.getTelephoneManager().isConflictingDN(customerNummber, ppm.getParameterOne(),
                    ppm.getMnemonic());
            // The scan covers the station's keys with the listed mnemonics whose first parameter
            // equals the checked key's DN. A key is flagged when checkConflict pairs its mnemonic
            // with the checked key's mnemonic. Any exception, such as a non-numeric CUSTOMER, is
            // printed, and the value reached so far is returned.
            for (int i = 0; i < ppma.length; i++) {
                String typeName = ppma[i].getType();
                if (typeName.equals(KEY)) {
                    keyField = (Key) ppma[i];
                    if (typeName != null && typeName.equals(KEY) && keyField != null) {
                        if (ValidateHelper.isStringMatches(keyField.getMnemonic(), "DN,ACD,SCR,SCN,MCR,MCN,PVR,PVN")) {
                            String parmOne = keyField.getParameterOne();
                            if (parmOne != null && parmOne.equals(dnKey)) {
                                instancesConfiguredDN++;
                                if (this.checkConflict(ppm.getMnemonic(), keyField.getMnemonic())) {
                                    conflict = true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conflict;
    }
}
