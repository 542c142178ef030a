/*
 * Checks each key of a Telephone against rules that depend on the key number, its mnemonic, its
 * parameters, the instrument and the system configuration, and reports breaches by adding entries
 * through ValidationResource.addToErrorList rather than throwing. validate and fullValidate first
 * cache the terminal number, instrument and customer in fields, then validateSpecificKeys walks
 * the property list. For each Key it calls validateKeys, which runs the number-specific checks of
 * validateSpecificKeyFeatures, the RGA checks and the metadata-driven parameter checks. It then
 * calls validateKeyFeatureParameters, which syntax-checks the HOT_* parameter strings.
 * basicValidate and importValidate only cache the fields, and any exception raised while a key is
 * checked is printed before the walk moves on to the next key.
 */
package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.systemproperties.Customer;
import com.jalnovel.systemmanagement.telephoneclasses.Feature;
import com.jalnovel.systemmanagement.telephoneclasses.IProperty;
import com.jalnovel.systemmanagement.telephoneclasses.Key;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataException;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataManagerImpl;
import com.jalnovel.systemmanagement.telephonemetadata.MetaKeyFeature;
import com.jalnovel.systemmanagement.telephonemetadata.MetaParameter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.ResourceBundle;

final class SpecificKeyValidator implements TelephoneValidator {
    /**
     * Read only in validateKeyZero, where a true result from checkVirtualDN adds SCH1945 for
     * phantom sets. The field is public and not final, so it can be replaced after construction.
     */
    public ValidateUtility validateUtility;

    /**
     * Inclusive upper bound of the key range (0 to 3) that validateRGA checks for 3903 phones.
     */
    private static final int KEYTHREE = 3;

    private static final int KEYFOUR = 4;

    /**
     * Used as the exclusive bound of the SCH1359 range (keys 4 and 5), as the inclusive bound of
     * the 3905 RGA range, and as the switch case for key 6.
     */
    private static final int KEYSIX = 6;

    /**
     * Exclusive bound shared by the 3904 and IP-phone RGA ranges and the SCH1356 range (keys 8 to
     * 11); it is also the first key of the 12 to 15 SPV range.
     */
    private static final int KEYTWELVE = 12;

    /**
     * Exclusive end of the 12 to 15 SPV range and the switch case for key 16.
     */
    private static final int KEYSIXTEEN = 16;

    /**
     * Limits both the parameter one length for HOT_L_2WAY (four or more characters fail) and the
     * token count of HOT_D_2WAY parameter two.
     */
    private static final int FOUR = 4;

    /**
     * Exclusive lower bound of the 8 to 11 and 8 to 69 key ranges, and the longest allowed second
     * HOT_D_2WAY token and first HOT_L_2WAY token.
     */
    private static final int SEVEN = 7;

    /**
     * Fetched once in the constructor; each message and severity text is looked up from it by key,
     * and getString throws MissingResourceException for an absent key, which the per-key catch
     * blocks then print.
     */
    private final ResourceBundle errorBundle;

    private final ValidationResource validateResource;

    /**
     * Limit of 31 used in validateKeyFeatureParameters both for a numeric parameter one and for
     * the length of the first parameter two token of HOT_I, HOT_D and HOT_D_2WAY.
     */
    private static final int MAX_DN_LENGTH = 31;

    /**
     * Largest CLID token accepted by the HOT_D_2WAY and HOT_L_2WAY checks: 3999 passes, 4000 adds
     * SCH0205.
     */
    private static final int MAX_CLID_VALUE = 3999;

    /**
     * Bundle key of the severity text sent with almost every entry; validateKeySix is the only
     * check that sends the WARNING key instead.
     */
    private static final String ERROR = "ERROR";

    /**
     * Each of these strings serves both as a bundle key for the message and, in most calls, as the
     * code argument.
     */
    private static final String SCH1363 = "SCH1363";
    private static final String SCH0405 = "SCH0405";
    private static final String SCH2067 = "SCH2067";
    private static final String SCH1370 = "SCH1370";
    private static final String SCH0360 = "SCH0360";
    private static final String SCH0030 = "SCH0030";
    private static final String SCH0205 = "SCH0205";
    /**
     * Name of the ConstantsLoader entry listing the instruments whose keys 16 to 26 are limited to
     * fixed mnemonics.
     */
    private static final String TAURUSSOFTKEYS = "TaurusSoftKeys";
    private static final String INSTRUMENT = "INSTRUMENT";
    /**
     * Message key reported by several metadata checks and by the HOT_I check in
     * metaKeyFeatureValidation.
     */
    private static final String BLANK_DIRECTORY_NUMBER =
            "BLANK_DIRECTORY_NUMBER";
    /**
     * Its text is joined to the mnemonic with a colon to form the first argument of the SCH0205
     * entries.
     */
    private static final String CLID_FAILED = "CLID_FAILED_VALIDATION";

    /**
     * These three fields belong to whichever telephone setTelephoneFieldsForValidation prepared
     * last; every check reads them, so they must be set for the same telephone before any key is
     * checked.
     */
    private String terminalNumber;
    private String instrument;
    private Customer customer;
    /**
     * Read by validatePCAPhoneRelated for key 1 and by the key 12 to 15 SPV check in
     * validateSpecificKeys.
     */
    private boolean isACDSetForKey0;
    /**
     * The utility object is used to check the virtual DN of phantom sets.
     * 
     * @param validateResource
     * @param validateUtility
     */
    protected SpecificKeyValidator(final ValidationResource validateResource,
            ValidateUtility validateUtility) {
        this.validateUtility = validateUtility;
        errorBundle = validateResource.getResourceBundle();
        this.validateResource = validateResource;
    }

    /**
     * The field setup still runs, so a non-numeric or empty CUSTOMER value makes Integer.parseInt
     * throw NumberFormatException out of this method.
     */
    public void basicValidate(final Telephone telephone)
            throws TelephoneValidatorException {
        // No validation on basic validation.
        setTelephoneFieldsForValidation(telephone);
    }

    public void fullValidate(final Telephone telephone)
            throws TelephoneValidatorException {
        // Full validation should call the validative method.
        validate(telephone);
    }

    /**
     * The field setup runs twice here, once directly and once through basicValidate, and no key
     * checks run, so an import adds no entries.
     */
    public void importValidate(final Telephone telephone)
            throws TelephoneValidatorException {
        // Translation validation doesn't need to do anything new
        // So we just pass it on to basic validation.
        setTelephoneFieldsForValidation(telephone);
        basicValidate(telephone);
    }

    public void validate(final Telephone telephone)
            throws TelephoneValidatorException {
        // The order is required: validateSpecificKeys and everything it calls read terminalNumber,
        // instrument and customer.
        setTelephoneFieldsForValidation(telephone);

        validateSpecificKeys(telephone);
    }

    /**
     * This will set some of the common fields of a telephone that are used
     * throughout this validator.
     * 
     * @param telephone
     */
    private void setTelephoneFieldsForValidation(final Telephone telephone) {
        // Need to set terminal number and instrument because they are heavily
        // used throughout the processing

        terminalNumber = ((Feature) telephone.getProperty("TN")).getValue();
        instrument = ((NonPbxField) telephone.getProperty(INSTRUMENT))
                .getValue();
        // Integer.parseInt throws NumberFormatException for a non-numeric or empty CUSTOMER value;
        // nothing here catches it.
        final int customerNumber = Integer.parseInt(((Feature) telephone
                .getProperty("CUSTOMER")).getValue());

        // customer is used only by the key 21 checks, which test its CPA value.
        customer = validateResource.getCustomer(customerNumber);
    }

    /**
     * This method is used to validate the RGA feature and the RGA phone
     * instruments..
     * @param key 
     */
    private void validateRGA(final Key key) {
        // Each flag pairs a key-number range with an instrument list from ConstantsLoader: 3903
        // phones keys 0 to 3, 3904 phones 0 to 11, 3905 keys 0 to 6, and RGA-capable IP phones any
        // number below 12, as that flag has no lower bound.
        final boolean is3903Phones =
                (key.getNumber() >= 0
                        && key.getNumber() <= KEYTHREE && ValidateHelper
                        .isStringMatches(instrument, ConstantsLoader
                                .getValue("3903Phones")));
        final boolean is3904Phones =
                (key.getNumber() >= 0 && key.getNumber() < KEYTWELVE && ValidateHelper
                        .isStringMatches(instrument, ConstantsLoader
                                .getValue("3904Phones")));

        final boolean is3905 =
                (key.getNumber() >= 0
                        && key.getNumber() <= KEYSIX && ValidateHelper
                        .isStringMatches(instrument, ConstantsLoader
                                .getValue("3905")));

        final boolean isRgaIpPhone =
                (key.getNumber() < KEYTWELVE && ValidateHelper
                        .isStringMatches(instrument, ConstantsLoader
                                .getValue("RGASupportedIPPhones")));
        // A new MetaDataManagerImpl is built on each call just to read the ARDL patch state. A
        // MetaDataException skips only the SCH1370 test; the hardware checks below still run.
        try {
            final boolean isARDLActivated =
                    new MetaDataManagerImpl().isARDLPatchActivated();

            // RGA on IP Phones needs packages 304 and 396 and the ARDL patch.
            if ((!validateResource.getSystemConfiguration().isPackageEnabled(304)
                    || !validateResource.getSystemConfiguration().isPackageEnabled(396)
                    || !isARDLActivated) && isRgaIpPhone
                    && (key.getMnemonic()).equalsIgnoreCase("RGA")) {
                validateResource.addToErrorList(key.getMnemonic(),
                        errorBundle.getString(SCH1370), errorBundle
                                .getString(ERROR), SCH1370, " ", terminalNumber);
            }

        } catch (MetaDataException ex) {
            ex.printStackTrace();
        }

        // The release test and the package test are independent, so one RGA key can collect both
        // entries. Example: a 3903 phone with key 2 set to RGA, release 18 and package 396 off
        // gets RGA_NOT_APPLICABLE and SCH1363.
        if ((is3903Phones || is3904Phones || is3905)
                && (key.getMnemonic()).equalsIgnoreCase("RGA")) {
            // If the hardware (phone) is compatible with RGA, but the
            // software
            // is not compatible with RGA, flag this.
            if (validateResource.getSystemConfiguration().getRelease() < 19) {
                // This entry passes an empty code, unlike the package entry below.
                validateResource.addToErrorList(key.getMnemonic(),
                        errorBundle.getString("RGA_NOT_APPLICABLE"), errorBundle
                                .getString(ERROR), "", "", terminalNumber);
            }

            if (!validateResource.getSystemConfiguration().isPackageEnabled(
                    304)
                    || !(validateResource.getSystemConfiguration()
                            .isPackageEnabled(396))) {
                validateResource.addToErrorList(key.getMnemonic(),
                        errorBundle.getString(SCH1363), errorBundle
                                .getString(ERROR), SCH1363, "", terminalNumber);
            }
        }
    }

    /**
     * This validate the key feature against the metadata for that feature or
     * instrument.
     * 
     * @param telephone
     * @param key containing key features. 
     * @throws MetaDataException if meta key exception occurs
     */
    private void validateKeys(final Telephone telephone, final Key key)
            throws MetaDataException {
        // A MetaDataException from this lookup is thrown before the try below. It leaves
        // validateKeys and is caught in validateSpecificKeys, which ends the checks of this key
        // only.
        final MetaKeyFeature metaKeyFeature =
                validateResource.getMetaDataManager().getMetaKeyFeature(
                        key.getMnemonic());

        try {
            // validateSpecificKeyFeatures runs first, and the range, RGA and metadata checks that
            // follow add their entries independently of its result.
            if (key != null) {
                // validate Key and its parameters here !!!
                validateSpecificKeyFeatures(telephone, key);
                // On a 3903 phone, keys 4 and 5 must be blank: any non-empty mnemonic adds
                // SCH1359.
                if (key.getNumber() > 3
                        && key.getNumber() < KEYSIX
                        && (ValidateHelper.isStringMatches(instrument,
                                ConstantsLoader.getValue("3903Phones")))
                        && !key.getMnemonic().equalsIgnoreCase("")) {
                    validateResource.addToErrorList(key.getMnemonic(),
                            errorBundle.getString("SCH1359"), errorBundle
                                    .getString(ERROR), "SCH1359", "",
                            terminalNumber);

                }

                // Keys 8 to 11 on a 3905 accept only the listed mnemonics. Here the instrument is
                // compared, ignoring case, with the single 3905 value rather than matched against
                // a list. Example: key 9 set to ACD, which is not in the list, adds SCH1356.
                if (key.getNumber() > SEVEN
                        && key.getNumber() < KEYTWELVE
                        && instrument.equalsIgnoreCase(ConstantsLoader
                                .getValue("3905"))
                        && (!ValidateHelper.isStringMatches(key.getMnemonic(),
                                "MSB,NRD,EMR,ASP,AAG,AMG,DWC,"
                                        + "ACNT,OBV,RAG,\",NUL"))) {
                    validateResource.addToErrorList(key.getMnemonic(),
                            errorBundle.getString("SCH1356"), errorBundle
                                    .getString(ERROR), "SCH1356", "",
                            terminalNumber);

                }
                /*
                 * Keys 8 to 69 are flagged with MAT0020 on M3110 and M3310
                 * phones.
                 */
                if (key.getNumber() > SEVEN && key.getNumber() <= 69
                    && ValidateHelper.isStringMatches(instrument,
                            "M3110,M3310")
                        && ValidateHelper.isStringMatches(instrument,
                                "M3110,M3310")) {
                    validateResource.addToErrorList(key.getMnemonic(),
                            errorBundle.getString("MAT0020"), errorBundle
                                    .getString(ERROR), "MAT0020", "",
                            terminalNumber);

                }

                // validateRGA runs for every key, but each of its entries needs an RGA mnemonic.
                validateRGA(key);

                // Parameter metadata is checked only when parameter one is null or empty and the
                // mnemonic is not CFW, ADL, RNP or RMWK; those four get their AssignedDN test in
                // the single-parameter branch of metaKeyFeatureValidation.
                if (!ValidateHelper.isStringMatches(key.getMnemonic(),
                        "CFW,ADL,RNP,RMWK")
                        && (key.getParameterOne() == null || (key
                                .getParameterOne() != null && key
                                .getParameterOne().equalsIgnoreCase("")))
                        && metaKeyFeature != null) {
                    final ArrayList metaParameters =
                            metaKeyFeature.getMetaParameters();
                    // Meta Parameters can be null when no parameters are
                    // available for the key. This is valid.

                    validateMetaParameters(metaParameters, key);

                }

                // This call does not depend on parameter one, so a key can collect
                // BLANK_DIRECTORY_NUMBER both from validateMetaParameters and from here.
                if (metaKeyFeature != null) {

                    metaKeyFeatureValidation(metaKeyFeature, key);
                }

            }
        } catch (Exception expObj) {
            // Any exception from the checks above is printed and ends the remaining checks of this
            // key inside validateKeys; validateKeyFeatureParameters still runs for the key
            // afterwards.
            expObj.printStackTrace();
        }
    }

    /**
     * This will validate the parameters for a key.
     * 
     * @param metaParameters
     * @param key
     */
    private void validateMetaParameters(final ArrayList metaParameters,
            final Key key) {
        // The null test is part of the loop condition, so a null list ends the loop at once and
        // adds nothing.
        for (int i = 0; metaParameters != null && i < metaParameters.size(); i++) {
            final MetaParameter metaParameter =
                    (MetaParameter) metaParameters.get(i);
            // Only parameters numbered 1 are examined, because this method runs only when
            // parameter one of the key is blank; several entries numbered 1 would each add an
            // entry.
            if (metaParameter.getNumber() == 1) {

                // An AssignedDN type reports BLANK_DIRECTORY_NUMBER whatever the mnemonic, with an
                // empty code.
                if (metaParameter.getValidationType().equalsIgnoreCase(
                        "AssignedDN")) {

                    validateResource.addToErrorList(key.getMnemonic(),
                            errorBundle.getString(BLANK_DIRECTORY_NUMBER), errorBundle
                                    .getString(ERROR), "", "", terminalNumber);

                }
                else if (metaParameter.getValidationType() != null
                        && !metaParameter.getValidationType().equals("")) {
                    // Any other non-empty validation type adds an entry only for RCK keys; other
                    // mnemonics add nothing here.
                    if (key.getMnemonic().equalsIgnoreCase("RCK")) {
                    validateResource.addToErrorList(key.getMnemonic(), errorBundle
                            .getString("PARAM1_MUST_CONTAIN_VALUE"), errorBundle
                            .getString(ERROR), "", "", terminalNumber);
                    }
                }
            }
        }

    }

    /**
     * This will validate a telephone's feature against the metadata for those
     * features.
     * 
     * @param telephone
     */
    public void validateSpecificKeys(final Telephone telephone) {
        // It reads the cached fields, so setTelephoneFieldsForValidation must run for the same
        // telephone first, as validate does. key and spvfeature are reused across iterations, and
        // each Key property overwrites key before use.
        Key key =null;
        Feature spvfeature =null;
        isACDSetForKey0 = false;
        final IProperty[] features = telephone.getPropertyList();

        // Properties are visited in list order, and the key 1 look-ahead works only when the next
        // Key sits directly after key 1 in that list.
        for (int i = 0; i < features.length; i++) {
            try {
                if ("Key".equals(features[i].getType())
                        && (Key) features[i] != null) {
                    key = (Key) features[i];
                    
                    if (key != null) {
                        // The property following key 1 decides whether ACD
                        // is set for key 0.
                        if (1 == key.getNumber()
                                && i + 1 < features.length
                                && "Key".equals(features[i + 1].getType())
                                && (Key) features[i + 1] != null) {
                            // This flag is a field, set only while handling key 1 and only when
                            // the next property is also a Key. It must be set before validateKeys
                            // runs for key 1, because the PCA check reached from key 1 reads it.
                            // It is cleared for each telephone, so it stays false when no key 1 is found.
                            isACDSetForKey0 =
                                    isACDConfigured((Key) features[i + 1]);

                        }
                        // validate key features
                        validateKeys(telephone, key);
                        // validate key feature prarmeters
                        validateKeyFeatureParameters(key);
                        // Key(12-15) and SPV and ACD feature cannot coexist.

                        if (key.getNumber() >= KEYTWELVE
                                && key.getNumber() < KEYSIXTEEN
                                && isACDSetForKey0) {
                            // SCH0745 needs all of these: key 12 to 15, ACD on the Key following
                            // key 1, instrument exactly 1150, a mnemonic of AAG (matched exactly)
                            // or AMG, OBV or RAG (case ignored), and SPV equal to AGN ignoring
                            // case. Example: on a 1150 set whose Key after key 1 is ACD, key 13
                            // set to OBV with SPV AGN adds SCH0745.
                            spvfeature =
                                    (Feature) telephone.getProperty("SPV");
                            if ("1150".equals(instrument)
                                    && ("AAG".equals(key.getMnemonic()) || "AMG".equalsIgnoreCase(key.getMnemonic()) || "OBV".equalsIgnoreCase(key.getMnemonic()) || "RAG".equalsIgnoreCase(key.getMnemonic()))
                                    && "AGN".equalsIgnoreCase(spvfeature.getValue()))
                            {
                                validateResource
                                        .addToErrorList(key.getMnemonic(),
                                                errorBundle
                                                        .getString("SCH0745"),
                                                errorBundle.getString("ERROR"),
                                                "SCH0745", "", terminalNumber);
                            }

                        }

                    }
                }

            } catch (Exception expObj) {
                // Exceptions that reach this point, such as one from validateKeyFeatureParameters,
                // end the checks of that key only. The keys after it are still validated.
                expObj.printStackTrace();
            }
        }
    }

    /**
     * The key 0 checks are independent, so one key can collect several entries. Example: RMWK on
     * key 0 of an M3902 adds SCH1209 and, because RMWK is not in the allowed list below, also
     * SCH1212.
     */
    private void validateKeyZero(final Telephone telephone, final Key key) {
        if (key.getMnemonic().equalsIgnoreCase("XMWK")) {

            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1208"), errorBundle.getString(ERROR),
                    "SCH1208", "", terminalNumber);

        } else if (key.getMnemonic().equalsIgnoreCase("RMWK")) {
            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1209"), errorBundle.getString(ERROR),
                    "SCH1209", "", terminalNumber);

        }
        // The SCH1945 entry carries parameter one of the key as its detail.
        if (ValidateHelper.isPhantomSet(instrument)) {
            // Force the Virtual DN on Key() for Phantom Sets
            if (validateUtility.checkVirtualDN(telephone, key, validateResource)) {
                validateResource.addToErrorList(key.getMnemonic(),
                        errorBundle.getString("SCH1945"), errorBundle
                                .getString(ERROR), "SCH1945", key
                                .getParameterOne(), terminalNumber);
            }
        }
        if (ValidateHelper.isStringMatches(instrument, "M3901,M3902")
                && !ValidateHelper.isStringMatches(key.getMnemonic(),
                        "SCR,SCN,PVN,PVR,MCN,MCR,"
                                + "ACD,HOT_D,HOT_I,HOT_L,HOT_D_2WAY,HOT_L_2WAY,"
                                + "\",NUL")) {

            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1212"), errorBundle.getString(ERROR),
                    "SCH1212", key.getParameterOne(), terminalNumber);

        }
    }

    /**
     * Only PCA instruments (case ignored) are checked. Reached only through validateKeyOne, so it
     * applies to key 1: a key 1 that is not HOT_P adds SCH1467 unless the Key after key 1 holds
     * ACD.
     */
    private void validatePCAPhoneRelated(final Key key) {
        if (instrument.equalsIgnoreCase("PCA")) {

            if ((key.getMnemonic() != null)
                    && !key.getMnemonic().equalsIgnoreCase("HOT_P")) {

                if (!isACDSetForKey0) {
                    validateResource.addToErrorList(key.getMnemonic(),
                            errorBundle.getString("SCH1467"), errorBundle
                                    .getString(ERROR), "SCH1467", "",
                            terminalNumber);
                }
            }

            // A HOT_P key skips the SCH1467 test and instead has parameter two checked against
            // digits, # and *; a failure adds SCH0405 with an empty code and parameter two as
            // detail.
            if (key.getMnemonic().equalsIgnoreCase("HOT_P")) {
                if ((key.getMnemonic() != null)
                        && !ValidateHelper.isValidCharacter("0123456789#*", key
                                .getParameterTwo())) {

                    validateResource.addToErrorList(key.getMnemonic(),
                            errorBundle.getString(SCH0405), errorBundle
                                    .getString(ERROR), "", key
                                    .getParameterTwo(), terminalNumber);
                }
            }
        }

    }

    private void validateKeyOne(final Telephone telephone, final Key key) {
        // AO6 on key 1 conflicts with a DTA feature whose value is DTA, ignoring case, and adds
        // SCH3942. The PCA checks run after it for every key 1.
        if (key.getMnemonic().equalsIgnoreCase("AO6")
                && ((Feature) telephone.getProperty("DTA")).getValue()
                        .equalsIgnoreCase("DTA")) {

            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH3942"), errorBundle.getString(ERROR),
                    "SCH3942", key.getParameterOne(), terminalNumber);

        }

        validatePCAPhoneRelated(key);
    }

    /**
     * On an M3902, key 4 accepts only AO3, AO6, TRN or NUL; anything else adds SCH1357 with
     * parameter one as detail.
     */
    private void validateKeyFour(final Key key) {
        if (instrument.equalsIgnoreCase("M3902")
                && !ValidateHelper.isStringMatches(key.getMnemonic(),
                        "AO3,AO6,TRN,NUL")) {

            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1357"), errorBundle.getString(ERROR),
                    "SCH1357", key.getParameterOne(), terminalNumber);

        }
    }

    /**
     * On an M3902, key 5 accepts only MWK or NUL; anything else adds SCH1358.
     */
    private void validateKeyFive(final Key key) {
        if (instrument.equalsIgnoreCase("M3902")
                && !ValidateHelper
                        .isStringMatches(key.getMnemonic(), "MWK,NUL")) {

            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1358"), errorBundle.getString(ERROR),
                    "SCH1358", key.getParameterOne(), terminalNumber);

        }
    }

    /**
     * Any key 6 on a 3905 other than NUL is reported, and this is the only entry in the validator
     * sent with the WARNING severity key.
     */
    private void validateKeySix(final Key key) {
        if (instrument.equalsIgnoreCase(ConstantsLoader.getValue("3905"))
                && !key.getMnemonic().equalsIgnoreCase("NUL")) {

            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1447"), errorBundle.getString("WARNING"),
                    "SCH1447", key.getParameterOne(), terminalNumber);

        }
    }

    /**
     * Keys 16 to 26 on instruments in the TaurusSoftKeys list each have a fixed set of mnemonics,
     * and the methods through validateKeyTwentySix differ only in that set and the code. Key 16
     * allows MWK or NUL, else SCH1371.
     */
    private void validateKeySixteen(final Key key) {
        if (ValidateHelper.isStringMatches(instrument, ConstantsLoader
                .getValue(TAURUSSOFTKEYS))
                && !ValidateHelper.isStringMatches(key.getMnemonic(),
                        "MWK,NUL")) {

            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1371"), errorBundle.getString(ERROR),
                    "SCH1371", key.getParameterOne(), terminalNumber);

        }
    }

    /**
     * Key 17 allows TRN or NUL, else SCH1360.
     */
    private void validateKeySeventeen(final Key key) {
        if (ValidateHelper.isStringMatches(instrument, ConstantsLoader
                .getValue(TAURUSSOFTKEYS))
                && !ValidateHelper.isStringMatches(key.getMnemonic(),
                        "TRN,NUL")) {

            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1360"), errorBundle.getString(ERROR),
                    "SCH1360", key.getParameterOne(), terminalNumber);

        }
    }

    /**
     * Key 18 allows AO3 or AO6 besides the other list entries, else SCH1361; the number test
     * matches the switch case that calls this method.
     */
    private void validateKeyEighteen(final Key key) {
        if (key.getNumber() == 18
                && ValidateHelper.isStringMatches(instrument, ConstantsLoader
                        .getValue(TAURUSSOFTKEYS))
                && !ValidateHelper.isStringMatches(key.getMnemonic(),
                        "AO3,AO6,\",NUL")) {

            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1361"), errorBundle.getString(ERROR),
                    "SCH1361", key.getParameterOne(), terminalNumber);

        }
    }

    /**
     * Key 19 allows CFW besides the other list entries, else SCH1362.
     */
    private void validateKeyNineteen(final Key key) {
        if (ValidateHelper.isStringMatches(instrument, ConstantsLoader
                .getValue(TAURUSSOFTKEYS))
                && !ValidateHelper.isStringMatches(key.getMnemonic(),
                        "CFW,\",NUL")) {

            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1362"), errorBundle.getString(ERROR),
                    "SCH1362", key.getParameterOne(), terminalNumber);

        }
    }

    /**
     * Key 20 allows RGA besides the other list entries, else SCH1363, the same code that
     * validateRGA uses for its package test.
     */
    private void validateKeyTwenty(final Key key) {
        if (ValidateHelper.isStringMatches(instrument, ConstantsLoader
                .getValue(TAURUSSOFTKEYS))

                && !ValidateHelper.isStringMatches(key.getMnemonic(),
                        "RGA,\",NUL")) {

            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1363"), errorBundle.getString(ERROR),
                    "SCH1363", key.getParameterOne(), terminalNumber);

        }
    }

    /**
     * The three checks are independent, and the customer argument is the cached field passed in
     * from the switch. With a CPA value other than 1, an empty mnemonic adds SCH2067, and on an
     * ether set any non-NUL mnemonic adds it as well. Example: an ether set, CPA 0 and an empty
     * key 21 give two SCH2067 entries.
     */
    private void validateKeyTwentyOne(final Key key, final Customer customer) {
        if (ValidateHelper.isStringMatches(instrument, ConstantsLoader
                .getValue(TAURUSSOFTKEYS))
                && !ValidateHelper.isStringMatches(key.getMnemonic(),
                        "PRK,\",NUL")) {

            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1364"), errorBundle.getString(ERROR),
                    "SCH1364", key.getParameterOne(), terminalNumber);

        }
        if (customer.getCpa() != 1 && key.getMnemonic().equalsIgnoreCase("")) {

            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString(SCH2067), errorBundle.getString(ERROR),
                    SCH2067, key.getParameterOne(), terminalNumber);

        }
        if (ValidateHelper.isEtherSet(instrument) && customer.getCpa() != 1
                && !key.getMnemonic().equalsIgnoreCase("NUL")) {
            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString(SCH2067), errorBundle.getString(ERROR),
                    SCH2067, "", terminalNumber);

        }
    }

    /**
     * Key 22 allows RNP on TaurusSoftKeys instruments (else SCH1365), but an RNP key on an
     * instrument in the TaurusVirtual list adds SCH1947.
     */
    private void validateKeyTwentyTwo(final Key key) {
        if (ValidateHelper.isStringMatches(instrument, ConstantsLoader
                .getValue(TAURUSSOFTKEYS))
                && !ValidateHelper.isStringMatches(key.getMnemonic(),
                        "RNP,\",NUL")) {

            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1365"), errorBundle.getString(ERROR),
                    "SCH1365", key.getParameterOne(), terminalNumber);

        }
        if (ValidateHelper.isStringMatches(instrument, ConstantsLoader
                .getValue("TaurusVirtual"))
                && (key.getMnemonic()).equalsIgnoreCase("RNP")) {
            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1947"), errorBundle.getString(ERROR),
                    "SCH1947", key.getParameterOne(), terminalNumber);

        }
    }

    /**
     * Key 23 allows SCU, SCC, SSU or SSC besides the other list entries, else SCH1366.
     */
    private void validateKeyTwentyThree(final Key key) {
        if (ValidateHelper.isStringMatches(instrument, ConstantsLoader
                .getValue(TAURUSSOFTKEYS))
                && !ValidateHelper.isStringMatches(key.getMnemonic(),
                        "SCU,SCC,SSU,SSC,\",NUL")) {
            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1366"), errorBundle.getString(ERROR),
                    "SCH1366", key.getParameterOne(), terminalNumber);
        }
    }

    /**
     * Key 24 allows PRS besides the other list entries, else SCH1367.
     */
    private void validateKeyTwentyFour(final Key key) {
        if (ValidateHelper.isStringMatches(instrument, ConstantsLoader
                .getValue(TAURUSSOFTKEYS))
                && !ValidateHelper.isStringMatches(key.getMnemonic(),
                        "PRS,\",NUL")) {
            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1367"), errorBundle.getString(ERROR),
                    "SCH1367", key.getParameterOne(), terminalNumber);
        }
    }

    /**
     * Key 25 allows CHG besides the other list entries, else SCH1368.
     */
    private void validateKeyTwentyFive(final Key key) {
        if (ValidateHelper.isStringMatches(instrument, ConstantsLoader
                .getValue(TAURUSSOFTKEYS))
                && !ValidateHelper.isStringMatches(key.getMnemonic(),
                        "CHG,\",NUL")) {
            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1368"), errorBundle.getString(ERROR),
                    "SCH1368", key.getParameterOne(), terminalNumber);
        }
    }

    /**
     * Key 26 allows CPN besides the other list entries, else SCH1369.
     */
    private void validateKeyTwentySix(final Key key) {
        if (ValidateHelper.isStringMatches(instrument, ConstantsLoader
                .getValue(TAURUSSOFTKEYS))
                && !ValidateHelper.isStringMatches(key.getMnemonic(),
                        "CPN,\",NUL")) {
            validateResource.addToErrorList(key.getMnemonic(), errorBundle
                    .getString("SCH1369"), errorBundle.getString(ERROR),
                    "SCH1369", key.getParameterOne(), terminalNumber);
        }
    }

    private void validateSpecificKeyFeatures(final Telephone telephone,
            final Key key) {
        // The switch uses the key number alone. Keys 2, 3, 7 to 15, negative numbers and numbers
        // above 26 get no check here, though validateKeys applies range checks of its own.
        switch (key.getNumber()) {
            case 0:
                validateKeyZero(telephone, key);
                break;
            case 1:
                validateKeyOne(telephone, key);
                break;
            case KEYFOUR:
                validateKeyFour(key);
                break;
            case 5:
                validateKeyFive(key);
                break;
            case KEYSIX:

                validateKeySix(key);
                break;
            case KEYSIXTEEN:
                validateKeySixteen(key);
                break;
            case 17:
                validateKeySeventeen(key);
                break;
            case 18:
                validateKeyEighteen(key);
                break;
            case 19:
                validateKeyNineteen(key);
                break;
            case 20:
                validateKeyTwenty(key);
                break;
            case 21:
                validateKeyTwentyOne(key, customer);
                break;
            case 22:
                validateKeyTwentyTwo(key);
                break;
            case 23:
                validateKeyTwentyThree(key);
                break;
            case 24:
                validateKeyTwentyFour(key);
                break;
            case 25:
                validateKeyTwentyFive(key);
                break;
            case 26:
                validateKeyTwentySix(key);
                break;
            default:
                break;
        }

    }

    /**
     * This method validates for keys. HOT_I is a example of where if you have
     * parameter1 you should have parameter2.
     * 
     * @param metaKeyFeature
     * @param key
     */
    private void metaKeyFeatureValidation(final MetaKeyFeature metaKeyFeature,
            final Key key) {
        // The branch depends on how many meta parameters the feature defines. With exactly one, an
        // AssignedDN type on CFW, ADL, RNP or RMWK is reported when parameter one is not empty.
        // With two or more, only the type of the second parameter is examined.
        final ArrayList metaParameters = metaKeyFeature.getMetaParameters();
        if (metaParameters != null && metaParameters.size() == 1) {
            if ((((MetaParameter) metaParameters.get(0)).getValidationType())
                    .equalsIgnoreCase("AssignedDN")
                    && (ValidateHelper.isStringMatches(key.getMnemonic(),
                            "CFW,ADL,RNP,RMWK"))
                    && !(key.getParameterOne()).equalsIgnoreCase("")) {
                // The entries from the metadata branches pass an empty code and adhocrules as
                // detail.
                validateResource.addToErrorList(key.getMnemonic(), errorBundle
                        .getString(BLANK_DIRECTORY_NUMBER), errorBundle
                        .getString(ERROR), "", "adhocrules", terminalNumber);
            }
        } else if (metaParameters != null && metaParameters.size() > 1) {
            // When the second meta parameter is AssignedDN, DCFW is reported as EMPTY_ENTRY
            // whatever its parameters hold. Other mnemonics are reported only when parameter two
            // is present but empty, so a null parameter two passes.
            if ((((MetaParameter) metaParameters.get(1)).getValidationType())
                    .equalsIgnoreCase("AssignedDN")) {
                if (key.getMnemonic().equalsIgnoreCase("DCFW")) {
                    validateResource.addToErrorList(key.getMnemonic(),
                            errorBundle.getString("EMPTY_ENTRY"), errorBundle
                                    .getString(ERROR), "", "adhocrules",
                            terminalNumber);
                } else if (key.getParameterTwo() != null) {
                    if ((key.getParameterTwo()).equalsIgnoreCase("")) {
                        validateResource.addToErrorList(key.getMnemonic(),
                                errorBundle.getString(BLANK_DIRECTORY_NUMBER),
                                errorBundle.getString(ERROR), "", "adhocrules",
                                terminalNumber);
                    }
                }
            }
        }

        // This runs whatever the metadata says: a HOT_I key with parameter one set (even empty)
        // and parameter two null or empty adds BLANK_DIRECTORY_NUMBER.
        // validateKeyFeatureParameters does nothing for such a key, so this is its only parameter
        // check.
        if ((key.getMnemonic()).equalsIgnoreCase("HOT_I")) {
            if ((key.getParameterOne() != null)
                    && (key.getParameterTwo() == null || key.getParameterTwo()
                            .equals(""))) {
                validateResource.addToErrorList(key.getMnemonic(), errorBundle
                        .getString(BLANK_DIRECTORY_NUMBER), errorBundle
                        .getString(ERROR), "", "", terminalNumber);
            }
        }
    }

    /**
     * Validate the key feature parameters
     * 
     * @param key
     */
    private void validateKeyFeatureParameters(final Key key) {
        // status holds the trimmed parameter one and stays null when parameter one is null.
        // isNumeric becomes true only for a non-empty parameter one that passes the digit check
        // outside DIG and RNP, and it gates the numeric limits below.
        String status = null;
        boolean isNumeric = false;

        // check if key is not null and parameter2 is not empty.
        if ((key != null) && (key.getParameterTwo() != null)
                && ("".equals(key.getParameterTwo()) == false)) {
            // This code is reached only when parameter two is non-empty, so HOT_* keys without
            // parameter two get no syntax checks here.
            final String mnemonic = key.getMnemonic();
            // first lets check for the parameter1.
            // parameter 1 can be number, eg. directory number or an alphabet
            // if feature is HOT_D then parameter1 should be number
            if (key.getParameterOne() != null) {
                status = key.getParameterOne().trim();
                // For DIG, a non-empty parameter one adds SCH0030 when
                // ValidateHelper.isStringWithWhiteSpace returns false for it.
                if ("DIG".equals(mnemonic)) {
                    if ((status.length() > 0)
                            && (ValidateHelper.isStringWithWhiteSpace(status) == false)) {
                        validateResource.addToErrorList(mnemonic, errorBundle
                                .getString(SCH0030), errorBundle
                                .getString(ERROR), SCH0030, "", terminalNumber);
                    }
                } else if ("RNP".equals(mnemonic)) {
                    // we do not validate the status so then we go to the next
                    // statement
                } else if (status.length() > 0) {
                    // Any mnemonic other than DIG and RNP with a non-empty parameter one must pass
                    // the digit check, else SCH0030; an empty one leaves isNumeric false.
                    if (ValidateHelper.isValidCharacter("0123456789", status)) {
                        isNumeric = true;
                    } else {
                        validateResource.addToErrorList(mnemonic, errorBundle
                                .getString(SCH0030), errorBundle
                                .getString(ERROR), SCH0030, "", terminalNumber);
                    }
                }
            }

            // lets now check parameter2. in our case the delimeter is a space
            final String[] parameterTwo =
                    (key.getParameterTwo().trim()).split(" ");
            // parameterTwo comes from splitting the trimmed text on single spaces, and only its
            // first token is used here.
            if ("HOT_I".equals(mnemonic) || "HOT_D_2WAY".equals(mnemonic)
                    || "HOT_D".equals(mnemonic)) {
                // The BigInteger comparison comes first, so a long digit string never reaches
                // Integer.parseInt: the || stops once the value exceeds 31, and parseInt runs only
                // on values up to 31. Example: parameter one 4 with parameter two 12345 fails on
                // the token length of 5; parameter one 40 fails on the value alone; a non-numeric
                // parameter one leaves only the 31-character token limit.
                if (((isNumeric) && ((new BigInteger(status).compareTo(BigInteger.valueOf(MAX_DN_LENGTH)) > 0)
                        || ((parameterTwo[0]).length() > Integer
                                .parseInt(status))))
                        || (parameterTwo[0].length() > MAX_DN_LENGTH)) {
                    validateResource.addToErrorList(mnemonic, errorBundle
                            .getString("SCH3059"), errorBundle
                            .getString(ERROR), "SCH3059", "", terminalNumber);

                }
            } else if ("HOT_L_2WAY".equals(mnemonic)) {
                // The text length is tested, not the value: 123 passes, while 1234 and 0012 both
                // add SCH3081.
                if (isNumeric && (status.length() >= FOUR)) {
                    validateResource.addToErrorList(mnemonic, errorBundle
                            .getString("SCH3081"), errorBundle
                            .getString(ERROR), "SCH3081", "", terminalNumber);

                }

            }
            // These syntax checks run after, and independently of, the limits above. Example:
            // HOT_I with parameter one 4 and parameter two 12345X can add both SCH3059 and
            // SCH0405.
            if ("HOT_I".equals(mnemonic)) {
                validateHOTIParameters(key);
            } else if ("HOT_D_2WAY".equals(mnemonic)) {
                validateHOTD2WAYParameters(key);
            } else if ("HOT_L_2WAY".equals(mnemonic)) {
                validateHOTL2WAYParameters(key);
            } else if ("HOT_D".equals(mnemonic)) {
                validateHOTDParameters(key);
            }
        }
    }

    /**
     * Validate HOT I
     * 
     * @param key
     */
    private void validateHOTIParameters(final Key key) {
        if ((key != null) && (key.getParameterTwo() != null)
                && ("".equals(key.getParameterTwo()) == false)) {
            // The leading-space test uses the raw parameter two, and the count test below uses the
            // trimmed text. Example: " 1 2 3" adds SCH0360 twice, once for the leading space and
            // once for having three tokens.
            if (key.getParameterTwo().startsWith(" ")) {
                validateResource.addToErrorList(key.getMnemonic(), errorBundle
                        .getString(SCH0360), errorBundle.getString(ERROR),
                        SCH0360, "", terminalNumber);
            }
            final String[] status = (key.getParameterTwo().trim()).split(" ");
            // HOT_I accepts at most two tokens: digits, * or # first, then optionally V, N or R.
            // split works on single spaces, so "5551234  V" gives three tokens and adds SCH0360.
            // "5551234 V" passes, and "5551234 X" adds SCH0405.
            if (status.length > 2) {
                validateResource.addToErrorList(key.getMnemonic(), errorBundle
                        .getString(SCH0360), errorBundle.getString(ERROR),
                        SCH0360, "", terminalNumber);

            } else if (!ValidateHelper.isValidCharacter("01234*#56789",
                    status[0])
                    || ((status.length > 1) && !(ValidateHelper
                            .isStringMatches(status[1], "V,N,R")))) {
                validateResource.addToErrorList(key.getMnemonic(), errorBundle
                        .getString(SCH0405), errorBundle.getString(ERROR),
                        SCH0405, "", terminalNumber);

            }
        }
    }

    /**
     * Validate HOT D 2WAY
     * 
     * @param key
     */
    private void validateHOTD2WAYParameters(final Key key) {
        if ((key != null) && (key.getParameterTwo() != null)
                && ("".equals(key.getParameterTwo()) == false)) {
            // HOT_D_2WAY has the same leading-space test as HOT_I but allows up to four tokens.
            if (key.getParameterTwo().startsWith(" ")) {
                validateResource.addToErrorList(key.getMnemonic(), errorBundle
                        .getString(SCH0360), errorBundle.getString(ERROR),
                        SCH0360, "", terminalNumber);
            }
            final String[] status = (key.getParameterTwo().trim()).split(" ");
            if (status.length > FOUR) {
                validateResource.addToErrorList(key.getMnemonic(), errorBundle
                        .getString(SCH0360), errorBundle.getString(ERROR),
                        SCH0360, "", terminalNumber);

            } else if (!ValidateHelper.isValidCharacter("01234*#56789",
                    status[0])
                    || ((status.length > 1) && !(ValidateHelper
                            .isValidCharacter("0123456789", status[1]) && status[1]
                            .length() <= SEVEN))
                    || ((status.length > 2) && !(ValidateHelper
                            .isStringMatches(status[2], "R,V,N,H")))
                    || ((status.length > 3) && !(ValidateHelper
                            .isValidCharacter("0123456789D", status[3])))) {
                validateResource.addToErrorList(key.getMnemonic(), errorBundle
                        .getString(SCH0405), errorBundle.getString(ERROR),
                        SCH0405, "", terminalNumber);

            }
            else {
                // The CLID limit applies only after the syntax passed and when isIntegralNumber
                // accepts the fourth token. Example: "5551234 12 R 3999" adds nothing, while
                // "5551234 12 R 4000" adds SCH0205.
                if (status.length > 3 && ValidateHelper.isIntegralNumber(status[3])) {
                    String clidValue = status[3];
                    if (Integer.parseInt(clidValue) > MAX_CLID_VALUE) {
                        // Unlike the other entries, the first argument here is the mnemonic, a
                        // colon and the CLID_FAILED text, not the bare mnemonic.
                        validateResource.addToErrorList(key.getMnemonic() + 
                                ":"  + errorBundle.getString(CLID_FAILED), 
                                errorBundle.getString(SCH0205), 
                                errorBundle.getString(ERROR),
                                SCH0205, "", terminalNumber);
                    }
                }
            }

        }
    }

    /**
     * Validate HOT L
     * 
     * @param key
     */
    private void validateHOTL2WAYParameters(final Key key) {
        if ((key != null) && (key.getParameterTwo() != null)
                && ("".equals(key.getParameterTwo()) == false)) {
            if (key.getParameterTwo().startsWith(" ")) {
                validateResource.addToErrorList(key.getMnemonic(), errorBundle
                        .getString(SCH0360), errorBundle.getString(ERROR),
                        SCH0360, "", terminalNumber);
            }
            final String[] status = (key.getParameterTwo().trim()).split(" ");
            // HOT_L_2WAY accepts at most two tokens: a digit string of at most seven characters,
            // then an optional token of digits or D. Example: "12345678" adds SCH0405 on length,
            // and "1234567 4000" passes the syntax but adds SCH0205 below.
            if (status.length > 2) {
                validateResource.addToErrorList(key.getMnemonic(), errorBundle
                        .getString(SCH0360), errorBundle.getString(ERROR),
                        SCH0360, "", terminalNumber);

            } else if ((status[0]).length() > 7
                    || !(ValidateHelper
                            .isValidCharacter("0123456789", status[0]))
                    || ((status.length > 1) && !(ValidateHelper
                            .isValidCharacter("0123456789D", status[1])))) {
                validateResource.addToErrorList(key.getMnemonic(), errorBundle
                        .getString(SCH0405), errorBundle.getString(ERROR),
                        SCH0405, "", terminalNumber);

            }
            else {
                // The CLID limit of 3999 applies to the second token when isIntegralNumber accepts
                // it, as in the HOT_D_2WAY check.
                if (status.length > 1 && ValidateHelper.isIntegralNumber(status[1])) {
                    String clidValue = status[1];
                    if (Integer.parseInt(clidValue) > MAX_CLID_VALUE) {
                        validateResource.addToErrorList(key.getMnemonic() + 
                                ":"  + errorBundle.getString(CLID_FAILED), 
                                errorBundle.getString(SCH0205), 
                                errorBundle.getString(ERROR),
                                SCH0205, "", terminalNumber);
                    }
                }
            }

        }
    }

    /**
     * Validate HOT D
     * 
     * @param key
     */
    private void validateHOTDParameters(final Key key) {
        if ((key != null) && (key.getParameterTwo() != null)
                && ("".equals(key.getParameterTwo()) == false)) {
            // HOT_D allows a single token of digits, * and #. It has no leading-space test, so "
            // 555" passes here after trimming, while the same text on HOT_I adds SCH0360.
            final String[] status = (key.getParameterTwo().trim()).split(" ");
            if (status.length > 1) {
                validateResource.addToErrorList(key.getMnemonic(), errorBundle
                        .getString(SCH0360), errorBundle.getString(ERROR),
                        SCH0360, "", terminalNumber);

            } else if (!ValidateHelper.isValidCharacter("01234*#56789",
                    status[0])) {
                validateResource.addToErrorList(key.getMnemonic(), errorBundle
                        .getString(SCH0405), errorBundle.getString(ERROR),
                        SCH0405, "", terminalNumber);

            }
        }
    }

    /**
     * Checks whether the key holds ACD on a 1150 or PCA phone.
     * 
     * @param key
     * @return true if ACD is configured on the key
     */

    private boolean isACDConfigured(final Key key) {
        // The mnemonic test ignores case, but the instrument must equal 1150 or PCA exactly, case
        // included. A null key returns false; validateSpecificKeys excludes null before calling
        // this method.
        boolean isACDConfigured = false;
        if (key == null) {
            return false;
        }
        if ("ACD".equalsIgnoreCase(key.getMnemonic())
                && ("1150".equals(instrument) || "PCA".equals(instrument))) {
            isACDConfigured = true;
        }
        return isACDConfigured;
    }

}
