/*
 * Checks the programmable keys of one telephone for settings that conflict across keys, adding
 * each finding to the shared ValidationResource error list tagged with the telephone's TN value.
 * validate and fullValidate record the terminal number and then run
 * checkForMultipleKeyConfiguration. That method resets the per-mnemonic counters, walks each Key
 * property once to run per-key checks and tally mnemonics, and then reports duplicate DIG first
 * tokens, over-counted mnemonics and the WUK rules from the totals. The per-key checks cover DIG
 * syntax, call forwarding, XMWK and RMWK duplicates, and SAVE and ROD keys against IP call
 * recording. basicValidate and importValidate only record the terminal number. The counters and
 * terminal number are instance state, so calls on one instance must not overlap.
 */
package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.telephoneclasses.Feature;
import com.jalnovel.systemmanagement.telephoneclasses.IProperty;
import com.jalnovel.systemmanagement.telephoneclasses.Key;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;

import java.util.ResourceBundle;

/**
 * This class is used to validate more than one key of a telephone
 */

final class MultipleKeyValidator implements TelephoneValidator {
    /**
     * Must not serialize these fields.
     */
    private final transient ValidationResource validationResource;

    /**
     * Taken from the ValidationResource once in the constructor; each message and each severity
     * label (ERROR, WARNING) is looked up in it by key.
     */
    private final transient ResourceBundle errorBundle;

    private static final String ERROR = "ERROR";

    /* to check for the duplicates of the keys */
    private int ponw;

    /**
     * The counters from ponw down to saveConversion each hold how many keys of one mnemonic the
     * current telephone has; countKeyFeature raises them, resetKeyFeaturesCounter zeroes them
     * before each key walk, and checkForValidation and the WUK check read the totals.
     */
    private int fdis;

    private int msb;

    private int nrd;

    private int obv;

    private int mwk;

    private int ust;

    private int acnt;

    private int ghd;

    private int rck;

    private int lspk;

    private int wuk;

    private int csd;

    private int hndo;
    
    private int recordOnDemand;
    
    private int saveConversion;

    /**
     * TN value of the telephone being checked, set by setTelephoneFieldsForValidation at the start
     * of each public entry point and passed as the last argument of every error entry this class
     * adds.
     */
    private String terminalNumber;

    private static final String SCH0030 = "SCH0030";

    private static final String SCH0360 = "SCH0360";

    /**
     * Constructor
     * 
     * @param validationResource The ValidationResource provided by the
     *            TelephoneValidatorFactory.
     */
    protected MultipleKeyValidator(ValidationResource validationResource) {
        errorBundle = validationResource.getResourceBundle();
        this.validationResource = validationResource;
    }

    /**
     * @see com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidator#validate(com.jalnovel.systemmanagement.telephoneclasses.Telephone)
     * @throws TelephoneValidatorException thrown when there are some problem
     */
    public void validate(Telephone telephoneSet)
            throws TelephoneValidatorException {

        // The terminal number must be set before the key walk, since each error entry added there
        // carries it.
        setTelephoneFieldsForValidation(telephoneSet);
        checkForMultipleKeyConfiguration(telephoneSet);

    }

    /**
     * @see com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidator#fullValidate(com.jalnovel.systemmanagement.telephoneclasses.Telephone)
     * @throws TelephoneValidatorException thrown when there are some problem
     */
    public void fullValidate(Telephone telephoneSet)
            throws TelephoneValidatorException {
        validate(telephoneSet);
    }

    /**
     * @see com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidator#basicValidate(com.jalnovel.systemmanagement.telephoneclasses.Telephone)
     * @throws TelephoneValidatorException thrown when there are some problem
     */
    public void basicValidate(Telephone telephoneSet)
            throws TelephoneValidatorException {

        // Runs no key checks; it only refreshes the terminal number.
        setTelephoneFieldsForValidation(telephoneSet);

    }

    /**
     * @see com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidator#importValidate(com.jalnovel.systemmanagement.telephoneclasses.Telephone)
     * @throws TelephoneValidatorException thrown when there are some problem
     */
    public void importValidate(Telephone telephoneSet)
            throws TelephoneValidatorException {

        setTelephoneFieldsForValidation(telephoneSet);
        // basicValidate sets the terminal number again, so import validation adds no key errors.
        basicValidate(telephoneSet);

    }

    /**
     * @param telephoneSet The telephone object
     */
    private void setTelephoneFieldsForValidation(Telephone telephoneSet) {

        this.terminalNumber = ((Feature) telephoneSet.getProperty("TN"))
                .getValue();

    }

    /**
     * Reports SCH1207 for each later key, KEY(counter+1) up to KEY69, whose mnemonic is XMWK
     * ignoring case and whose parameter one equals this key's. Because each key only looks
     * forward, a pair on KEY2 and KEY5 gives one error, raised while KEY2 is processed, while
     * three equal XMWK keys give three, one per pair.
     */
    private void validateXMWK(Telephone telephoneSet, Key key, int counter) {
        Key tempKey = null;
        if (ValidateHelper.isStringMatches(key.getMnemonic(), "XMWK")) {
            for (int iCounter = counter + 1; iCounter < 70; iCounter++) {
                tempKey = (Key) telephoneSet.getProperty("KEY" + iCounter);
                if (tempKey != null && tempKey.getMnemonic().equalsIgnoreCase("XMWK")) {
                    if (key.getParameterOne().equals(tempKey.getParameterOne())) {
                        validationResource.addToErrorList(key.getMnemonic(),
                                errorBundle.getString("SCH1207"), errorBundle
                                        .getString(ERROR), "SCH1207", "",
                                terminalNumber); // XMWK is duplicated
                    }
                }
            }
        }
    }

    /**
     * Reports SCH1215 when an RMWK key other than key number 0 has the same non-null parameter one
     * as KEY0. The mnemonic test here is case-sensitive, and RMWK keys are only compared with
     * KEY0, not with each other.
     */
    private void validateRMWK(Key key, Key firstKey) {
        if (key != null) {
            if (key.getNumber() != 0) {
                if (firstKey != null) {
                    if (key.getMnemonic().equals("RMWK")) {
                        if (key.getParameterOne() != null
                                && firstKey.getParameterOne() != null) {
                            if (key.getParameterOne().equals(
                                    firstKey.getParameterOne())) {

                                validationResource.addToErrorList(key
                                        .getMnemonic(), errorBundle
                                        .getString("SCH1215"), errorBundle
                                        .getString(ERROR), "SCH1215", "",
                                        terminalNumber);

                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * @param telephoneSet The telephone object
     * @param key The key object
     */
    private void validateCFWorICF(Telephone telephoneSet, Key key) {

        // Only CFW and ICF keys are checked, and none of them while SYNCSTATUS is TRN.
        boolean analogPhone = ValidateHelper.isSetTypeMatches(telephoneSet,
                ConstantsLoader.getValue("AnalogPhone"));
        String syncStatus = (String) ((NonPbxField) telephoneSet
                .getProperty("SYNCSTATUS")).getValue();

        com.jalnovel.systemmanagement.telephoneclasses.Feature objFeature = null;
        if (ValidateHelper.isStringMatches(key.getMnemonic(), "CFW,ICF")) {
            if (!"TRN".equals(syncStatus)) {
                // Analog sets, and keys without a second parameter, only get the first-parameter
                // check: a value with an inner space, such as '12 34', gives SCH0030, while a
                // leading or trailing space alone is trimmed away first.
                if (analogPhone
                        || key.getParameterTwo() == null
                        || key.getParameterTwo().equals("")) {
                    if (key.getParameterOne() != null
                            && key.getParameterOne().trim().contains(" ")) {
                        validationResource.addToErrorList(key.getMnemonic(),
                                errorBundle.getString(SCH0030), errorBundle
                                        .getString(ERROR), SCH0030, "",
                                terminalNumber);
                    }
                } else {
                    // Otherwise the CFXA feature decides: value CFXD gives warning SCH5199 for
                    // either mnemonic, and value CFXA lets a CFW key through to the length check
                    // below.
                    objFeature = (Feature) telephoneSet.getProperty("CFXA");

                    /* assigned to CFXA / Severity : Warning */
                    if (objFeature != null) {
                        if (objFeature.getValue().equalsIgnoreCase("CFXD")) {
                            validationResource.addToErrorList(key.getMnemonic(),
                                    errorBundle.getString("SCH5199"),
                                    errorBundle.getString("WARNING"),
                                    "SCH5199", "", terminalNumber);
                        }

                    }
                    if (key.getMnemonic().equals("CFW")) {
                        if (objFeature != null) {
                            if (objFeature.getValue()
                                    .equalsIgnoreCase("CFXA")) {

                                // Parameter one is read as a maximum length for parameter two:
                                // with '4' and '12345', length 5 exceeds 4 and warning SCH0359 is
                                // added. A non-numeric parameter one throws NumberFormatException,
                                // which ends the key walk and is reported by the catch in
                                // checkForMultipleKeyConfiguration.
                                if (key.getParameterTwo().length() > Integer
                                        .parseInt(key.getParameterOne())) {

                                    validationResource.addToErrorList(key
                                            .getMnemonic(), errorBundle
                                            .getString("SCH0359"),
                                            errorBundle.getString("WARNING"),
                                            "SCH0359", "", terminalNumber);

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Validates SAVE key parameters
     * 
     * @param telephoneSet
     * @param key
     */
    private void validateSaveConversion(Telephone telephoneSet, Key key) {
        String instrument = (String) ((NonPbxField) telephoneSet
                .getProperty("INSTRUMENT")).getValue();
        
        // SAVE keys, matched ignoring case, are only checked on instruments the helper accepts for
        // save conversion.
        if (ValidateHelper.isSaveConversionSupportedIPPhones(instrument)) {
            if ("SAVE".equalsIgnoreCase(
                    key.getMnemonic())) {
                isIPCallRecordingEnabled(telephoneSet, key);
            }
        }
    }

    /**
     * Validates RecordOnDemand
     * 
     * @param telephoneSet
     * @param key
     */
    private void validateRecordOnDemand(Telephone telephoneSet, Key key) {
        String instrument = (String) ((NonPbxField) telephoneSet
                .getProperty("INSTRUMENT")).getValue();
        
        // Same gate as validateSaveConversion, applied to ROD keys and the record-on-demand
        // instrument check.
        if (ValidateHelper.isRecordOnDemandSupportedIPPhones(instrument)) {
            if ("ROD".equalsIgnoreCase(
                    key.getMnemonic())) {
                isIPCallRecordingEnabled(telephoneSet, key);
            }
        }
    }

    /**
     * Validates whether IP Call recording is enabled or not
     * 
     * @param telephoneSet
     * @param key
     */
    private void isIPCallRecordingEnabled(Telephone telephoneSet, Key key) {
        Feature feature;
        // The ICR feature decides the outcome for both SAVE and ROD keys: ICRD gives error
        // SCH2286, ICRA gives warning SCH2288, and an absent feature or any other value adds
        // nothing.
        feature = (Feature) telephoneSet.getProperty("ICR");
        if ((feature != null) && ("ICRD".equalsIgnoreCase(feature.getValue()))) {
            validationResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH2286"), errorBundle.getString(ERROR),
                    "SCH2286", "", terminalNumber);
       } else if ((feature != null)
                && ("ICRA".equalsIgnoreCase(feature.getValue()))) {
            validationResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH2288"), errorBundle.getString("WARNING"),
                    "SCH2288", "", terminalNumber);
        }
    }

    /**
     * @param telephoneSet The telephoneSet object
     */
    private void checkForMultipleKeyConfiguration(Telephone telephoneSet) {
        try {
            Feature feature = null;
            String defaultValue = "";
            String strSwVersion = "";
            String[] strTemp;
            // Collects the first token of each qualifying DIG key's parameter one for the
            // duplicate check after the walk; iNumberofX11Keys counts the filled slots.
            String[] strX11Survivability = new String[70];
            int iNumberofX11Keys = 0;
            // KEY0 is fetched once up front and may be null; RMWK keys are compared with it and
            // the WUK rule inspects its mnemonic.
            Key firstKey = (Key) telephoneSet.getProperty("KEY0");
            Key key = null;

            IProperty properties[] = telephoneSet.getPropertyList();
            // The counters are instance fields, so they must be zeroed before each walk, or a
            // second telephone checked by this instance would inherit the first one's counts.
            resetKeyFeaturesCounter();

            for (int iKeyCount = 0; iKeyCount < properties.length; iKeyCount++) {
                // Only properties whose type is Key are examined; other property types in the same
                // list are skipped.
                if ("Key".equals(properties[iKeyCount].getType())) {
                    if ((Key) properties[iKeyCount] != null) {
                        // gets the feature and increments the corresponding
                        // counter
                        key = (Key) properties[iKeyCount];

                        // Counting happens during the walk so the totals are complete for the
                        // checks after it; the DIG syntax check runs for every key and itself
                        // ignores non-DIG mnemonics.
                        countKeyFeature(key);
                        validateDIG(key);
                        // For a DIG key with a non-empty parameter one, the first space-separated
                        // token is kept when the helper accepts it against the digit characters;
                        // for '12 34' the stored token is '12'.
                        if (key.getMnemonic().equalsIgnoreCase("DIG")
                                && !key.getParameterOne()
                                        .equalsIgnoreCase(defaultValue)
                                && key.getParameterOne() != null) {

                            strTemp = (key.getParameterOne()).trim().split(" ");
                            if (ValidateHelper.isValidCharacter("0123456789", strTemp[0])) {
                                strX11Survivability[iNumberofX11Keys] = strTemp[0];
                                iNumberofX11Keys++;
                            }
                        } else if (key.getMnemonic().equalsIgnoreCase("ENI")) {

                            strSwVersion = key.getParameterOne();
                        } else if (key.getMnemonic().equalsIgnoreCase("DWC")) {

                            strSwVersion = key.getParameterOne();
                        }

                        // Validate CFXA and CFW
                        validateCFWorICF(telephoneSet, key);
                        // Passing this key's own number makes the XMWK scan start at the next key,
                        // so each pair is compared only once.
                        validateXMWK(telephoneSet, key, key.getNumber());
                        validateRMWK(key, firstKey);
                        validateSaveConversion(telephoneSet, key);
                        validateRecordOnDemand(telephoneSet, key);

                       
                    }
                }
            }
            // Every pair of collected DIG tokens is compared: three keys all starting with '12'
            // give pairs (0,1), (0,2) and (1,2), so SCH5334 is added three times.
            for (int iCount1 = 0; iCount1 < iNumberofX11Keys; iCount1++) {
                for (int iCount2 = iCount1 + 1; iCount2 < iNumberofX11Keys; iCount2++) {
                    if (strX11Survivability[iCount1]
                            .equals(strX11Survivability[iCount2])) {
                        validationResource.addToErrorList("DIG", errorBundle
                                .getString("SCH5334"), errorBundle
                                .getString(ERROR), "SCH5334", "", terminalNumber);
                    }
                }
            }
            // Runs only after the walk, when every counter holds its final total.
            checkForValidation();
            // WUK is handled here rather than in checkForValidation: two or more WUK keys give
            // SCH5501, and any WUK key at all gives SCH5079 when KEY0 is absent or the helper
            // matches its mnemonic against SCR,SCN,MCR,MCN,PVR,PVN.
            if (wuk > 0) {
                if (wuk > 1) {
                    validationResource.addToErrorList("WUK", errorBundle
                            .getString("SCH5501"), errorBundle.getString(ERROR),
                            "SCH5501", "", terminalNumber);
                }
                if (firstKey == null
                        || ValidateHelper.isStringMatches(firstKey
                                .getMnemonic(), "SCR,SCN,MCR,MCN,PVR,PVN")) {
                    validationResource.addToErrorList("WUK", errorBundle
                            .getString("SCH5079"), errorBundle.getString(ERROR),
                            "SCH5079", "", terminalNumber);
                }

            }
            
        } catch (Exception e) {
            // Any exception from the walk or the later checks stops all remaining checks and adds
            // one entry with fixed English text and no error code; entries added before the
            // failure stay in the list.
            validationResource.addToErrorList("Key validation failed",
                    "Exception occured during key validation", errorBundle
                            .getString(ERROR), "", "", terminalNumber);
        }
    }

    /*
     * Resets the counters used to keep track of duplicate keys.
     */

    private void resetKeyFeaturesCounter() {
        ponw = 0;
        fdis = 0;
        msb = 0;
        nrd = 0;
        obv = 0;
        mwk = 0;
        ust = 0;
        acnt = 0;
        ghd = 0;
        rck = 0;
        lspk = 0;
        wuk = 0;
        csd = 0;
        hndo = 0;
        recordOnDemand = 0;
        saveConversion = 0;

    }

    /**
     * Adds one error per mnemonic whose count is above 1, whatever the excess: two or five PONW
     * keys both give a single SCH2064. The code used varies by mnemonic (SCH2064, SCH3049 or
     * SCH3617).
     */
    private void checkForValidation() {
        if ((ponw) > 1) {
            validationResource.addToErrorList("PONW", errorBundle
                    .getString("SCH2064"), errorBundle.getString(ERROR),
                    "SCH2064", "", terminalNumber);
        }

        if ((fdis) > 1) {
            validationResource.addToErrorList("FDIS", errorBundle
                    .getString("SCH2064"), errorBundle.getString(ERROR),
                    "SCH2064", "", terminalNumber);
        }

        if ((msb) > 1) {
            validationResource.addToErrorList("MSB", errorBundle
                    .getString("SCH2064"), errorBundle.getString(ERROR),
                    "SCH2064", "", terminalNumber);
        }
        if ((nrd) > 1) {
            validationResource.addToErrorList("NRD", errorBundle
                    .getString("SCH2064"), errorBundle.getString(ERROR),
                    "SCH2064", "", terminalNumber);
        }
        if ((obv) > 1) {
            validationResource.addToErrorList("OBV", errorBundle
                    .getString("SCH2064"), errorBundle.getString(ERROR),
                    "SCH2064", "", terminalNumber);
        }

        if ((mwk) > 1) {
            validationResource.addToErrorList("MWK", errorBundle
                    .getString("SCH3049"), errorBundle.getString(ERROR),
                    "SCH3049", "", terminalNumber);
        }

        if ((ust) > 1) {
            validationResource.addToErrorList("UST", errorBundle
                    .getString("SCH3049"), errorBundle.getString(ERROR),
                    "SCH3049", "", terminalNumber);
        }
        if ((acnt) > 1) {
            validationResource.addToErrorList("ACNT", errorBundle
                    .getString("SCH3617"), errorBundle.getString(ERROR),
                    "SCH3617", "", terminalNumber);
        }

        if ((ghd) > 1) {
            validationResource.addToErrorList("GHD", errorBundle
                    .getString("SCH2064"), errorBundle.getString(ERROR),
                    "SCH2064", "", terminalNumber);
        }
        if ((rck) > 1) {
            validationResource.addToErrorList("RCK", errorBundle
                    .getString("SCH3049"), errorBundle.getString(ERROR),
                    "SCH3049", "", terminalNumber);
        }

        if ((lspk) > 1) {
            validationResource.addToErrorList("LSPK", errorBundle
                    .getString("SCH2064"), errorBundle.getString(ERROR),
                    "SCH2064", "", terminalNumber);
        }

        if ((csd) > 1) {
            validationResource.addToErrorList("CSD", errorBundle
                    .getString("SCH3049"), errorBundle.getString(ERROR),
                    "SCH3049", "", terminalNumber);
        }

        if ((hndo) > 1) {
            validationResource.addToErrorList("HNDO", errorBundle
                    .getString("SCH2064"), errorBundle.getString(ERROR),
                    "SCH2064", "", terminalNumber);
        }
        
        if ((recordOnDemand) > 1) {
            validationResource.addToErrorList("ROD", errorBundle
                    .getString("SCH3049"), errorBundle.getString(ERROR),
                    "SCH3049", "", terminalNumber);
        }
        
        if ((saveConversion) > 1) {
            validationResource.addToErrorList("SAVE", errorBundle
                    .getString("SCH3049"), errorBundle.getString(ERROR),
                    "SCH3049", "", terminalNumber);
        }
    }

    /**
     * Counts the keys that must not be defined more than one time
     * 
     * @param key
     */
    private void countKeyFeature(Key key) {

        // Mnemonics are compared ignoring case, and each key raises at most one counter; a
        // mnemonic not listed leaves every counter unchanged.
        if (key.getMnemonic().equalsIgnoreCase("PONW")) {
            ponw++;
        } else if (key.getMnemonic().equalsIgnoreCase("FDIS")) {
            fdis++;
        } else if (key.getMnemonic().equalsIgnoreCase("MSB")) {
            msb++;
        } else if (key.getMnemonic().equalsIgnoreCase("NRD")) {
            nrd++;
        } else if (key.getMnemonic().equalsIgnoreCase("OBV")) {
            obv++;
        } else if (key.getMnemonic().equalsIgnoreCase("MWK")) {
            mwk++;
        } else if (key.getMnemonic().equalsIgnoreCase("UST")) {
            ust++;
        } else if (key.getMnemonic().equalsIgnoreCase("ACNT")) {
            acnt++;
        } else if (key.getMnemonic().equalsIgnoreCase("GHD")) {
            ghd++;
        } else if (key.getMnemonic().equalsIgnoreCase("LSPK")) {
            lspk++;
        } else if (key.getMnemonic().equalsIgnoreCase("RCK")) {
            rck++;
        } else if (key.getMnemonic().equalsIgnoreCase("WUK")) {
            wuk++;
        } else if (key.getMnemonic().equalsIgnoreCase("CSD")) {
            csd++;
        } else if (key.getMnemonic().equalsIgnoreCase("HNDO")) {
            hndo++;
        }else if (key.getMnemonic().equalsIgnoreCase("ROD") ) {
            recordOnDemand++;
        }
        else if (key.getMnemonic().equalsIgnoreCase("SAVE") ) {
            saveConversion++;
        }
    }

    /**
     * @param key
     */
    private void validateDIG(Key key) {
        String strDIG[] = new String[70];
        
         // Only DIG keys are checked; parameter one is split on single spaces into strR, so '5 6'
         // gives two tokens.
         if (key.getMnemonic().equalsIgnoreCase("DIG")) {

            String strR[] = key.getParameterOne().split(" ");

            if (key != null) {
                // The outer branch is taken when parameter one is non-empty with two or more
                // tokens, or when parameter two is empty. A single-token parameter one with a
                // non-empty parameter two, such as '5' with 'V', falls to SCH0030 below.
                if ((!key.getParameterOne().equalsIgnoreCase("")
                        && strR.length != 1)
                        || key.getParameterTwo().equalsIgnoreCase("")) {

                    // With a multi-token parameter one, a parameter two that is blank after
                    // trimming gives SCH0910, one the helper does not match against V,R,v,r gives
                    // SCH0911, and more than two tokens gives SCH0360. '5 6' with 'V' passes; '5 6
                    // 7' with 'R' gives SCH0360.
                    if (!key.getParameterOne().equalsIgnoreCase("")) {
                        if (key.getParameterTwo().trim().equalsIgnoreCase("")) {
                            validationResource.addToErrorList(key.getMnemonic(),
                                    errorBundle.getString("SCH0910"),
                                    errorBundle.getString(ERROR), "SCH0910", key
                                            .getParameterOne(), terminalNumber);
                        } else if (!ValidateHelper.isStringMatches(key
                                .getParameterTwo().trim(), "V,R,v,r")) {
                            validationResource.addToErrorList(key.getMnemonic(),
                                    errorBundle.getString("SCH0911"),
                                    errorBundle.getString(ERROR), "SCH0911", key
                                            .getParameterOne(), terminalNumber);
                        } else if(strR.length>2){
                            validationResource.addToErrorList(key.getMnemonic(),
                                    errorBundle.getString(SCH0360),
                                    errorBundle.getString(ERROR), SCH0360, key
                                            .getParameterOne(), terminalNumber);

                        }

                    }

                    else {
                        // Reached only when both parameters are empty.
                        validationResource.addToErrorList(key.getMnemonic(),
                                errorBundle.getString(SCH0360),
                                errorBundle.getString(ERROR), SCH0360, key
                                        .getParameterOne(), terminalNumber);
                    }
                } else {
                    validationResource.addToErrorList(key.getMnemonic(),
                            errorBundle.getString(SCH0030),
                            errorBundle.getString(ERROR), SCH0030, key
                                    .getParameterOne(), terminalNumber);
                }

            }

            
            if (!key.getParameterOne().equalsIgnoreCase("")
                    && key.getParameterOne() != null) {

                // Checks each token except the last; any token the helper accepts as an integer
                // must lie in 0 to 99, or SCH0909 is added. For '5 120 7', '5' passes, '120'
                // fails, and '7' is not checked.
                for (int iCount3 = 0; iCount3 < strR.length - 1; iCount3++) {

                    if (ValidateHelper.isIntegralNumber(strR[iCount3])) {
                        if (!ValidateHelper.validateRange(0, 99, Integer
                                .parseInt(strR[iCount3])))
                            validationResource.addToErrorList(key.getMnemonic(),
                                    errorBundle.getString("SCH0909"),
                                    errorBundle.getString(ERROR), "SCH0909", key
                                            .getParameterOne(), terminalNumber);
                    }
                }

            }
        }
    }

}
