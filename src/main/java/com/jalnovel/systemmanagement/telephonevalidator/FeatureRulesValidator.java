package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.hardwareclasses.Hardware;
import com.jalnovel.systemmanagement.systemproperties.Customer;
import com.jalnovel.systemmanagement.telephoneclasses.Feature;
import com.jalnovel.systemmanagement.telephoneclasses.Key;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataException;
import com.jalnovel.systemmanagement.telephonemetadata.MetaHardware;

import java.util.ResourceBundle;

/**
 * This class validates the Basic Feature Fields of a Telephone According to the
 * feature rules of elements.
 */
final class FeatureRulesValidator implements TelephoneValidator {
    private final transient ValidateUtility validateUtility;
    private final transient ResourceBundle errorBundle;
    private final transient ValidationResource validationResources;

    /** a string constant for "XFA" */
    private static final String XFA = "XFA";

    /** a string constant for "HTA" */
    private static final String HTA = "HTA";

    /** a string constant for "LNA" */
    private static final String LNA = "LNA";

    /** a string constant for "FLXA" */
    private static final String FLXA = "FLXA";

    /** a string constant for "CFTA" */
    private static final String CFTA = "CFTA";

    /** a string constant for "ERROR" */
    private static final String ERROR = "ERROR";

    /** error code for a DMC shelf out of range */
    private static final String SCH0123 = "SCH0123";

    /** error code for a non numeric Data Module Channel number */
    private static final String SCH0030 = "SCH0030";

    /** error code reported against the TN for MWUN mismatches. */
    private static final String SCH0810 = "SCH0810";

    /** error code for WRLS checks on single line sets. */
    private static final String SCH0334 = "SCH0334";

    /** error code for DTA checks on NT8D02 and NTRD24 cards. */
    private static final String SCH6664 = "SCH6664";

    /** error code for a field value that is more than 13 characters. */
    private static final String SCH0357 = "SCH0357";

    /** error code for a blank hunt field when HTA is set */
    private static final String SCH0349 = "SCH0349";

    /** error code for an invalid DTMK. */
    private static final String MAT0013 = "MAT0013";

    /** String used for instrument. */
    private static final String INSTRUMENT = "INSTRUMENT";

    /** String used for customer. */
    private static final String CUSTOMER = "CUSTOMER";

    /** String used for systemId. */
    private static final String SYSTEMID = "SYSTEMID";

    /** constant to be used in splitting terminal number */
    private static final int MAX_TN_TOKENS = 4;

    /** constant to be used in splitting terminal number */
    private static final int TN_LENGTH_ONE = 1;

    /** constant to be used in splitting terminal number */
    private static final int TN_LENGTH_THREE = 3;

    /** constant to be used in splitting terminal number */
    private static final int LOOP_LENGTH = 3;

    /** constant to be used in splitting terminal number */
    private static final int SHELF_LENGTH = 1;

    /** constant to be used in splitting terminal number */
    private static final int CARD_LENGTH = 2;

    /** constant to be used in splitting terminal number */
    private static final int UNIT_LENGTH = 2;

    /** constant to be used in splitting terminal number */
    private static final int UNIT_INDEX = 3;

    /** Terminal Number of the Telephone to be validated. */
    private String terminalNumber;

    /** Instrument Type of the Telephone to be validated. */
    private String instrument;

    /** Customer Number of the Telephone to be validated. */
    private int customerNumber;

    /** System Id of the Telephone to be validated. */
    private int systemId;

    /** Customer of the Telephone to be validated. */
    private Customer customer;

    /** Hardware of the Telephone to be validated. */
    private Hardware hardware;

    /**
     * Constructor to set the fields.
     * 
     * @param validationResource
     *            the validationResource
     * @param helper
     *            the validate utility.
     */
    protected FeatureRulesValidator(ValidationResource validationResource,
            ValidateUtility helper) {
        this.validateUtility = helper;
        this.errorBundle = validationResource.getResourceBundle();
        this.validationResources = validationResource;
    }

    /**
     * This method validates the Basic Feature Fields of a Telephone According
     * to the feature rules of Telephony Elements.
     * 
     * @param telephone
     *            the telephone to be validated.
     * @exception TelephoneValidatorException
     *                if any error occours while validation.
     */
    public void basicValidate(Telephone telephone)
            throws TelephoneValidatorException {
        // The fields must be loaded first. Every check reads the cached terminal number,
        // instrument, customer and hardware. Without the reload they would still describe the
        // previously validated telephone, so one instance must not validate two telephones at
        // once.
        setTelephoneFieldsForValidation(telephone);
        validateLNA(telephone);
        validateTN(telephone);
    }

    /**
     * This method validates the Feature Fields of a Telephone According
     * to the feature rules of Telephony Elements.
     * 
     * @param telephone
     *            the telephone to be validated.
     * @exception TelephoneValidatorException
     *                if any error occours while validation.
     */
    public void fullValidate(Telephone telephone)
            throws TelephoneValidatorException {
        this.validate(telephone);
    }

    /**
     * This method validates the Feature Fields of a Telephone According
     * to the feature rules of Telephony Elements.
     * 
     * @param telephone
     *            the telephone to be validated.
     * @exception TelephoneValidatorException
     *                if any error occours while validation.
     */
    public void validate(Telephone telephone) throws TelephoneValidatorException {
        // Errors are collected in validationResources rather than thrown, so every check runs and
        // can add its own entries. validateLNA can rewrite LNRS on the telephone, so any check
        // placed after it sees the new value.
        setTelephoneFieldsForValidation(telephone);
        validateAEFD(telephone);
        validateAST(telephone);
        validateCSDN(telephone);
        validateCPTA(telephone);
        validateDDS(telephone);
        validateDIG(telephone);
        validateDIP(telephone);
        validateDMC(telephone);
        validateDTA(telephone);
        validateDTMK(telephone);
        validateEHT(telephone);
        validateHFA(telephone);
        validateHUNT(telephone);
        validateLNA(telephone);
        validateMBXA(telephone);
        validateSCPW(telephone);
        validateTN(telephone);
        validateWRLS(telephone);
    }

    /**
     * This method validates the Basic Feature Fields of a Telephone According
     * to the feature rules of Telephony Elements.
     * 
     * @param telephone
     *            the telephone to be validated.
     * @exception TelephoneValidatorException
     *                if any error occours while validation.
     */
    public void importValidate(Telephone telephone)
            throws TelephoneValidatorException {
        // basicValidate loads the fields again itself, so the telephone is read twice on this
        // path.
        setTelephoneFieldsForValidation(telephone);
        basicValidate(telephone);
    }

    /**
     * This private method takes a telephone object and sets the fields for
     * validation.
     * 
     * @param telephone
     *            the telephone to be validated.
     */
    private void setTelephoneFieldsForValidation(Telephone telephone) {
        // TN, INSTRUMENT, CUSTOMER and SYSTEMID must all be present, and CUSTOMER and SYSTEMID
        // must be decimal integers. Otherwise a ClassCastException, NullPointerException or
        // NumberFormatException escapes from every entry point.
        this.terminalNumber = ((Feature) telephone.getProperty("TN"))
                .getValue();
        this.instrument = ((NonPbxField) telephone.getProperty(INSTRUMENT))
                .getValue();
        this.customerNumber = Integer.parseInt(((Feature) telephone
                .getProperty(CUSTOMER)).getValue());
        this.systemId = Integer.parseInt(((NonPbxField) telephone
                .getProperty(SYSTEMID)).getValue());
        // validateDIG, validateSCPW and validateLNA dereference customer without a null check, so
        // those checks need a customer for this number.
        this.customer = validationResources.getCustomer(this.customerNumber);
        // Every check that uses hardware tests it for null first, and those checks are skipped
        // when no hardware is found for the TN.
        this.hardware = validateUtility.getHardware(this.systemId,
                this.terminalNumber,
                this.validationResources.getListOfHardware());
    }

    /**
     * Checks the MBXA mailbox field.
     * 
     * @param telephone
     *            the telephone to be validated.
     */
    private void validateMBXA(Telephone telephone) {
        Feature featureMBXA = (Feature) telephone.getProperty("MBXA");

        if (featureMBXA != null) {
            Feature featureXFA = (Feature) telephone.getProperty(XFA);
            Feature featureTSA = (Feature) telephone.getProperty("TSA");
            boolean isAutomaticSet = false;
            // isAutomaticSet is true only when XFA and TSA are both present and neither is set to
            // its own name. A missing XFA or TSA leaves it false.
            if (featureXFA != null && !featureXFA.getValue().equalsIgnoreCase(XFA)) {
                if (featureTSA != null && !featureTSA.getValue().equalsIgnoreCase("TSA")) {
                    isAutomaticSet = true;
                }
            }
            // MAT0017 is MBXA=MBXA on such a set. MAT0019 is MBXD when isMBXDValid holds. Any
            // other MBXA value reports nothing.
            if (isAutomaticSet && featureMBXA.getValue().equalsIgnoreCase("MBXA")) {
                validationResources.addToErrorList(
                        featureMBXA.getMnemonic(),
                        this.errorBundle.getString("MAT0017"),
                        this.errorBundle.getString(ERROR),
                        "MAT0017", featureMBXA.getValue(),
                        this.terminalNumber);
            } else if (featureMBXA.getValue().equalsIgnoreCase("MBXD") && isMBXDValid(telephone)) {
                validationResources.addToErrorList(
                        featureMBXA.getMnemonic(),
                        this.errorBundle.getString("MAT0019"),
                        this.errorBundle.getString(ERROR),
                        "MAT0019", featureMBXA.getValue(),
                        this.terminalNumber);
            }
        }
    }

    /**
     * This method checks the mailbox deposit on the basis of package 141, XFA
     * and DIP.
     * 
     * @param telephone
     *            the telephone to be validated.
     * @return true if XFA is set, package 141 is enabled and DIP is not DTN,
     *         false otherwise.
     */
    private boolean isMBXDValid(Telephone telephone) {
        boolean isValid = false;
        Feature featureXFA = (Feature) telephone.getProperty(XFA);
        if (featureXFA != null && featureXFA.getValue().equalsIgnoreCase(XFA)) {
            // DIP is dereferenced without a null check once XFA=XFA and package 141 is enabled, so
            // such a telephone must carry DIP.
            if (validationResources.getSystemConfiguration()
                    .isPackageEnabled(141)
                    && !((Feature) telephone.getProperty("DIP")).getValue()
                            .equalsIgnoreCase("DTN")) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Helper method for checking a DMC based on the LSC machine type.
     * 
     * @param telephoneFeature
     *            a Feature object
     * @param dmcSplit
     *            the DMC subfields
     * @param maxLoops
     *            the highest loop number
     */
    private void validateDMCBasedOnLSC(Feature telephoneFeature,
            String[] dmcSplit, int maxLoops) {

        int loop;
        int shelf;
        int card;

        boolean isDMCCorrect = true;

        // A subfield that Integer.parseInt rejects ends the checks here and is reported as
        // SCH0030. Errors added before that point stay in the error list.
        try {

            // The cases fall through on purpose. Three subfields check the card, then the shelf,
            // then the loop. Two subfields check the shelf and the loop, and one checks only the
            // loop. Every case ends in default. Four or more subfields skip the range checks and
            // reach default directly. For "12 1 07" the card is 7, the shelf 1 and the loop 12.
            switch (dmcSplit.length) {

                case 3:

                    card = Integer.parseInt(dmcSplit[2]);

                    if (card < 0 || card > 15) {
                        validationResources
                                .addToErrorList(
                                        telephoneFeature.getMnemonic(),
                                        this.errorBundle
                                                .getString("CARD_VALIDATION"),
                                        this.errorBundle.getString(ERROR), "",
                                        telephoneFeature.getValue(),
                                        this.terminalNumber);
                    }

                case 2:

                    shelf = Integer.parseInt(dmcSplit[1]);

                    if (shelf < 0 || shelf > 3) {

                        validationResources
                                .addToErrorList(telephoneFeature.getMnemonic(),
                                        this.errorBundle.getString(SCH0123),
                                        this.errorBundle.getString(ERROR),
                                        SCH0123, telephoneFeature.getValue(),
                                        this.terminalNumber);

                    }

                case 1:

                    loop = Integer.parseInt(dmcSplit[0]);

                    if (loop < 0 || loop > maxLoops) {

                        // maxLoops is only ever 50 or 255 here, so comparing with 50 is enough to
                        // pick the message text.
                        if (maxLoops == 50) {
                            validationResources.addToErrorList(
                                    telephoneFeature.getMnemonic(),
                                    "Loop out of range (1-50).",
                                    this.errorBundle.getString(ERROR),
                                    "SCH0122", telephoneFeature.getValue(),
                                    this.terminalNumber);

                        } else {
                            validationResources.addToErrorList(
                                    telephoneFeature.getMnemonic(),
                                    "Loop out of range (0-255).",
                                    this.errorBundle.getString(ERROR),
                                    "SCH0122", telephoneFeature.getValue(),
                                    this.terminalNumber);

                        }

                    }

                default:

                    if (dmcSplit.length >= 4) {
                        validationResources.addToErrorList(telephoneFeature
                                .getMnemonic(), this.errorBundle
                                .getString("TOO_MANY_SUBFIELDS"),
                                this.errorBundle.getString(ERROR), "",
                                telephoneFeature.getValue(),
                                this.terminalNumber);
                    }

                    // For three subfields the loop may have at most 3 characters, the shelf
                    // exactly 1 and the card at most 2. "123 1 15" passes. "1234 1 15" and "12 01
                    // 15" are reported as SCH0120, even though "01" parses as shelf 1.
                    if (dmcSplit.length == 3) {
                        // check for length of dmc
                        for (int i = 0; i < dmcSplit.length; i++) {
                            if (i == 0 || i == 2) {
                                if ((i == 0 && dmcSplit[i].length() > 3)
                                        || (i == 2 && dmcSplit[i].length() > 2)) {
                                    isDMCCorrect = false;
                                    break;
                                }
                            } else {
                                if ((i == 1 && dmcSplit[i].length() != 1)) {
                                    isDMCCorrect = false;
                                    break;
                                }
                            }
                        }
                    }
                    if (!isDMCCorrect) {
                        validationResources.addToErrorList(telephoneFeature
                                .getMnemonic(), this.errorBundle
                                .getString("SCH0120"), this.errorBundle
                                .getString(ERROR), "", telephoneFeature
                                .getValue(), this.terminalNumber);
                    }

            }

        } catch (NumberFormatException exception) {

            exception.printStackTrace();
            validationResources.addToErrorList(telephoneFeature.getMnemonic(),
                    this.errorBundle.getString(SCH0030),
                    this.errorBundle.getString(ERROR), SCH0030,
                    telephoneFeature.getValue(), this.terminalNumber);

        }
    }

    /**
     * Checks the length and the subfields of a DMC value.
     */
    private void validateDMCTNIfValid(Feature telephoneFeature, String dmc) {

        boolean isDMCNumeric = ValidateHelper
                .isIntegralNumberIgnoreWhiteSpace(dmc);

        // The length error does not stop the checks. "123 1 15" is exactly 8 characters and passes
        // this test.
        if (dmc.length() > 8) {
            validationResources.addToErrorList(telephoneFeature.getMnemonic(),
                    this.errorBundle.getString("DMC_VALIDATION"),
                    this.errorBundle.getString(ERROR), "", telephoneFeature
                            .getValue(), this.terminalNumber);
        }

        if (!isDMCNumeric) {
            validationResources.addToErrorList(telephoneFeature.getMnemonic(),
                    this.errorBundle.getString(SCH0030), this.errorBundle
                            .getString(ERROR), SCH0030, telephoneFeature
                            .getValue(), this.terminalNumber);
        }

        if (isDMCNumeric) {
            // The value is split on single spaces, so two spaces in a row give an empty subfield.
            // For "12  1" the array is "12", "" and "1". The empty shelf then makes
            // Integer.parseInt throw inside validateDMCBasedOnLSC.
            String[] dmcSplit = dmc.split(" ");

            if (dmcSplit == null || dmcSplit.length < 1) {
                return;
            }

            int machineType = validationResources.getSystemConfiguration()
                    .getMachine();

            // Small systems cap the loop at 50 and all others at 255. The cap also chooses which
            // range message is reported.
            if (validationResources.getSystemConfiguration().isSmallSystem(
                    machineType)) {
                validateDMCBasedOnLSC(telephoneFeature, dmcSplit, 50);

            } else {
                validateDMCBasedOnLSC(telephoneFeature, dmcSplit, 255);

            }

        }

    }

    /**
     * Checks the DMC and INDX fields of a DCS set.
     * 
     * @param telephone
     *            The telephone to be validated.
     */
    private void validateDMC(Telephone telephone) {
        /*
         * DMC, // Data Module Channel
         */
        Feature featureDMC = (Feature) telephone.getProperty("DMC");
        // A NumberFormatException from the INDX parse ends the method and is reported as SCH0030
        // against INDX. Errors already added stay in the list.
        try {
            if (featureDMC != null) {
                if (ValidateHelper.isDCSSet(instrument)) {
                    // The value is trimmed before any test, so surrounding spaces do not count
                    // towards the 8-character limit. getValue() must not be null here.
                    String dmc = featureDMC.getValue().trim();

                    // A blank DMC is reported here and is still passed on to the length and
                    // subfield checks below.
                    if (dmc == null || dmc.equalsIgnoreCase("0 00")
                            || dmc.equalsIgnoreCase("")) {
                        validationResources.addToErrorList(featureDMC
                                .getMnemonic(), this.errorBundle
                                .getString("SCH0120"), this.errorBundle
                                .getString(ERROR), "SCH0120", featureDMC
                                .getValue(), this.terminalNumber);
                    }

                    if (dmc != null) {
                        validateDMCTNIfValid(featureDMC, dmc);
                    }
                }
            }

            Feature featuredINDX = (Feature) telephone.getProperty("INDX");

            if (featuredINDX != null && ValidateHelper.isDCSSet(instrument)) {

                String indx = featuredINDX.getValue().trim();

                // A blank INDX on a DCS set is reported as SCH0274. A non-blank one is checked for
                // digits and then for range.
                if (indx != null && !indx.equalsIgnoreCase("")) {
                    boolean isIndxNumeric = ValidateHelper
                            .isIntegralNumberIgnoreWhiteSpace(indx);

                    if (!isIndxNumeric) {
                        validationResources.addToErrorList(featuredINDX
                                .getMnemonic(), this.errorBundle
                                .getString("SCH0030"), this.errorBundle
                                .getString(ERROR), "SCH0030", featuredINDX
                                .getValue(), this.terminalNumber);

                    }

                    // the index is only range checked when it is numeric
                    int indxInt = isIndxNumeric ? Integer.parseInt(indx) : 0;

                    validateIndx(featuredINDX, isIndxNumeric, indxInt);
                } else {
                    validationResources.addToErrorList(featuredINDX
                            .getMnemonic(), this.errorBundle
                            .getString("SCH0274"), this.errorBundle
                            .getString(ERROR), "SCH0274", featuredINDX
                            .getValue(), this.terminalNumber);
                }
            }
        } catch (NumberFormatException nfe) {

            nfe.printStackTrace();
            Feature featureINDX = (Feature) telephone.getProperty("INDX");
            validationResources.addToErrorList(featureINDX.getMnemonic(),
                    this.errorBundle.getString(SCH0030),
                    this.errorBundle.getString(ERROR), SCH0030,
                    featureINDX.getValue(), this.terminalNumber);

        }

    }

    /**
     * Only numeric INDX values are range checked, and 0 to 509 inclusive is accepted. For a
     * non-numeric value the caller passes 0, and nothing more is reported here.
     */
    private void validateIndx(Feature featuredINDX, boolean isIndxNumeric,
            int indxInt) {
        if (isIndxNumeric) {
            if (indxInt < 0 || indxInt > 509) {
                // INDEX_VALIDATION 509 max value
                validationResources.addToErrorList(featuredINDX.getMnemonic(),
                        this.errorBundle.getString("INDEX_VALIDATION"),
                        this.errorBundle.getString(ERROR), "", featuredINDX
                                .getValue(), this.terminalNumber);
            }
        }
    }

    /**
     * Checks if the Calling Station Directory Number is valid.
     * 
     * @param telephone
     *            The telephone to be validated.
     * @param featureCSDN
     *            the CSDN feature of the telephone.
     */
    private void validateCSDNMatches(Telephone telephone, Feature featureCSDN) {
        String preferenceValueForDialPlan = "";
        // The pattern needs one or more ASCII digits, so an empty value would fail. The caller
        // only passes non-blank values, though.
        boolean isCSDNNumeric = ((Feature) telephone
                .getProperty("CSDN"))
                .getValue().matches("[0-9]+");
        if (isCSDNNumeric == false) {
            validationResources.addToErrorList(featureCSDN.getMnemonic(),
                    this.errorBundle
                            .getString("IDS_CSDN_INVALID_CHARACTER_FOR_CDMO_CDMV"),
                    this.errorBundle.getString(ERROR), "", featureCSDN
                            .getValue(), this.terminalNumber);
        }
        if (isCSDNNumeric) {

            if (validationResources.getUserPref() != null) {
                preferenceValueForDialPlan = validationResources
                        .getUserPref()
                        .getUserDefinedPreferenceValue("IgnoreDialPlan");

            }
            // The dial plan check runs when there are no user preferences, or when IgnoreDialPlan
            // is "1".
            if ((validationResources.getUserPref() == null)
                    || (preferenceValueForDialPlan.equals("1"))) {

                if (!validateUtility.isDNinNP(featureCSDN.getValue(),
                        this.customerNumber, this.systemId, 25,
                        this.validationResources)) {

                    validationResources.addToErrorList(featureCSDN
                            .getMnemonic(), this.errorBundle
                            .getString("MAT0055"),
                            this.errorBundle.getString(ERROR), "MAT0055",
                            featureCSDN.getValue(),
                            this.terminalNumber);
                }
            }
        }
    }

    /**
     * Checks if the Calling Station Directory Number is valid.
     * 
     * @param telephone
     *            The telephone to be validated.
     */
    private void validateCSDN(Telephone telephone) {
        /*
         * CSDN, // Calling Station Directory Number
         */
        Feature featureCSDN = (Feature) telephone.getProperty("CSDN");

        if (featureCSDN != null) {
            // The CDM property is dereferenced without a null check, so a telephone with CSDN must
            // also carry CDM. A blank CSDN is an error only with CDMO or CDMV.
            if (featureCSDN.getValue().equals("")) {
                Feature featureCDM = (Feature) telephone.getProperty("CDM");
                if (featureCDM.getValue().equalsIgnoreCase("CDMO")
                        || featureCDM.getValue().equalsIgnoreCase("CDMV")) {
                    validationResources.addToErrorList(featureCSDN
                            .getMnemonic(), this.errorBundle
                            .getString("IDS_CSDN_NON_BLANK_FOR_CDMO_CDMV"),
                            this.errorBundle.getString(ERROR), "", featureCSDN
                                    .getValue(), this.terminalNumber);
                }
            }

            // A non-blank CSDN is an error with CDMR. With any other CDM value it goes on to the
            // digit and dial plan checks.
            if (!featureCSDN.getValue().equals("")) {
                Feature featureCDM = (Feature) telephone.getProperty("CDM");
                if (featureCDM.getValue().equalsIgnoreCase("CDMR")) {
                    // CSDN field is not applicable if the CDM field is set to CDMR
                    validationResources.addToErrorList(featureCSDN
                            .getMnemonic(), this.errorBundle
                            .getString("IDS_CSDN_NOT_APPLICABLE_FOR_CDMR"),
                            this.errorBundle.getString(ERROR), "", featureCSDN
                                    .getValue(), this.terminalNumber);
                } else {

                    validateCSDNMatches(telephone, featureCSDN);

                }

            }
        }
    }

    /**
     * Checks the Terminal number of a single line set.
     * 
     * @param telephone
     *            The telephone to be validated.
     * @param featureTN
     *            the TN feature of the telephone.
     */
    private void validateTNbasedONSingleLineSet(Telephone telephone,
            Feature featureTN) {
        // The hardware checks below run only when the IgnoreHardware preference is "1". With no
        // user preferences at all, they never run.
        String preferenceValueForHardware = "";
        if (validationResources.getUserPref() != null) {

            preferenceValueForHardware = validationResources.getUserPref()
                    .getUserDefinedPreferenceValue("IgnoreHardware");
        }

        Feature wrlsFeature = (Feature) telephone.getProperty("WRLS");
        Feature featureMWUN = (Feature) telephone.getProperty("MWUN");
        boolean isMWUNCongured32;
        isMWUNCongured32 = validateUtility.isMWUNConfiguredWith32(telephone,
                terminalNumber, validationResources);

        // The MWUN value must agree with how MWUN is configured on this TN. "16" is rejected when
        // the TN is configured with 32, and "32" is rejected when it is not.
        if ((featureMWUN != null) && (featureMWUN.getValue().equalsIgnoreCase("16"))
                && (isMWUNCongured32)) {
            validationResources.addToErrorList(featureTN.getMnemonic(),
                    this.errorBundle.getString(SCH0810),
                    this.errorBundle.getString(ERROR), SCH0810, featureTN
                            .getValue(), this.terminalNumber);
        }

        if ((featureMWUN != null) && (featureMWUN.getValue().equals("32"))
                && !isMWUNCongured32) {
            validationResources.addToErrorList(featureTN.getMnemonic(),
                    this.errorBundle.getString(SCH0810),
                    this.errorBundle.getString(ERROR), SCH0810, featureTN
                            .getValue(), this.terminalNumber);
        }

        // MWUN is read as a port count and compared with the ports of the card. For example, MWUN
        // "16" on a card with 32 ports is reported as SCH0810 unless the card is in
        // SingleLineHardwares. If parsing fails, the metadata is never looked up and the
        // comparison is skipped. If only the metadata lookup fails, the comparison is skipped as
        // well.
        if ((featureMWUN != null) && preferenceValueForHardware.equals("1")
                && hardware != null) {
            MetaHardware metaHardware = null;
            int i = 0;
            try {
                i = Integer.parseInt(featureMWUN.getValue());

                metaHardware = validationResources.getMetaDataManager()
                        .getMetaHardware(hardware.getCardType());
            } catch (MetaDataException metaException) {
                metaException.printStackTrace();

            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();

            }
            if (metaHardware != null && i != metaHardware.getNumberOfPorts()) {
                if (!ValidateHelper.isStringMatches(hardware.getCardType(),
                        ConstantsLoader.getValue("SingleLineHardwares"))) {
                    validationResources.addToErrorList(featureTN.getMnemonic(),
                            this.errorBundle.getString(SCH0810),
                            this.errorBundle.getString(ERROR), SCH0810,
                            featureTN.getValue(), this.terminalNumber);

                }
            }

        }

        if (wrlsFeature != null) {
            if (wrlsFeature.getValue().equalsIgnoreCase("YES")
                    && preferenceValueForHardware.equals("1")
                    && hardware != null) {
                if (!ValidateHelper.isStringMatches(hardware.getCardType(),
                        ConstantsLoader.getValue("SingleLineHardwares"))) {
                    validationResources.addToErrorList(featureTN.getMnemonic(),
                            this.errorBundle.getString(SCH0334),
                            this.errorBundle.getString(ERROR), SCH0334,
                            featureTN.getValue(),
                            this.terminalNumber);

                }

                // In this branch the WRLS value is YES in some case. This therefore reports
                // SCH0334 only when getWRLSValue returns YES, ignoring case.
                String dnForSingleLine = validateUtility.getWRLSValue(telephone, this.terminalNumber, this.validationResources);

                if (wrlsFeature.getValue().equalsIgnoreCase(dnForSingleLine)) {
                    validationResources.addToErrorList(featureTN.getMnemonic(),
                            this.errorBundle.getString(SCH0334),
                            this.errorBundle.getString(ERROR), SCH0334,
                            featureTN.getValue(),
                            this.terminalNumber);

                }
            }
        }
    }

    /**
     * Checks the Terminal number of sets that are neither DCS nor portable.
     * 
     * @param telephone
     *            The telephone to be validated.
     */
    private void validateTN(Telephone telephone) {
        if (terminalNumber != null) {
            Feature featureTN = (Feature) telephone.getProperty("TN");
            // DCS and portable sets skip all TN checks in this method.
            if (!(ValidateHelper.isDCSSet(instrument) || ValidateHelper
                    .isPortableSet(instrument))) {
                /* Begin validating Element TN field */

                /* Unique Terminal Number */

                if (("".equals(terminalNumber))
                        && !(ValidateHelper.isSetTypeMatches(telephone, "DCS,MPORTAL"))) {
                    /*
                     * Empty TN is valid if the set type is DCS or MPORTAL.
                     */
                    validationResources.addToErrorList(featureTN.getMnemonic(),
                            this.errorBundle
                                    .getString("UNIQUE_TERMINAL_NUMBER"),
                            this.errorBundle.getString(ERROR),
                            "", this.terminalNumber, this.terminalNumber);

                }
                Feature featureFLXA = (Feature) telephone.getProperty(FLXA);

                // The single line checks run only for FLXA=FLXA with hardware found. Sets without
                // FLXA, or with another FLXA value, get no card type or MWUN/WRLS checks here.
                if (featureFLXA != null) {

                    if (hardware != null
                            && featureFLXA.getValue().equalsIgnoreCase(FLXA)) {
                        /*
                         * FLXA=FLXA needs a card type from the FLXA digital
                         * hardware list.
                         */
                        if (!ValidateHelper.isStringMatches(hardware.getCardType(), ConstantsLoader
                                .getValue("FlxaDigitalHardwareList"))) {
                            validationResources.addToErrorList(featureTN
                                    .getMnemonic(), this.errorBundle
                                    .getString("SCH6690"), this.errorBundle
                                    .getString(ERROR), "SCH6690",
                                    this.terminalNumber,
                                    this.terminalNumber);

                        }
                        if (ValidateHelper.isSingleLineSet(instrument)) {
                            validateTNbasedONSingleLineSet(telephone, featureTN);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks if the Feature DTMK is valid.
     * 
     * @param telephone
     *            The telephone to be validated.
     * @param featureDTMK
     *            the DTMK feature of the telephone.
     */
    private void validateDTMKBasedOnKey(Telephone telephone, Feature featureDTMK) {
        // The DTMK value names a key. DTMK "5" looks up the property "KEY5". The key must be SCR
        // or SCN and have a non-blank first parameter, otherwise MAT0013 is reported.
        Key key = (Key) telephone
                .getProperty("KEY" + featureDTMK.getValue());
        if (key != null && !key.getParameterOne().equals("")
                && ValidateHelper.isStringMatches(key.getMnemonic(), "SCR,SCN")) {
            try {

                // If the key's DN is not in use for this customer, MAT0013 is reported. An
                // exception from the lookup is only printed, and the FLXA check below still runs.
                boolean flag = validationResources
                        .getTelephoneManager().isUsedDN(
                                this.customerNumber,
                                key
                                        .getParameterOne(),
                                key.getMnemonic(), "1");

                if (!flag) {
                    validationResources.addToErrorList(featureDTMK
                            .getMnemonic(), this.errorBundle
                            .getString(MAT0013), this.errorBundle
                            .getString(ERROR), MAT0013,
                            featureDTMK.getValue(),
                            this.terminalNumber);
                }

            } catch (Exception exception) {

                exception.printStackTrace();

            }

            Feature flxaFeature = (Feature) telephone.getProperty(FLXA);
            // MAT0015 is reported whenever FLXA is absent or set to FLXD, even when the DN check
            // above passed.
            if ((flxaFeature == null)
                    || ((flxaFeature != null) && flxaFeature.getValue()
                            .equalsIgnoreCase("FLXD"))) {
                validationResources.addToErrorList(featureDTMK
                        .getMnemonic(), this.errorBundle
                        .getString("MAT0015"),
                        this.errorBundle
                                .getString(ERROR),
                        "MAT0015", featureDTMK
                                .getValue(), this.terminalNumber);
            }
        } else {
            validationResources.addToErrorList(
                    featureDTMK.getMnemonic(),
                    this.errorBundle.getString(MAT0013), this.errorBundle
                    .getString(ERROR),
                    MAT0013, featureDTMK.getValue(),
                    this.terminalNumber);
        }
    }

    /**
     * Checks if the Feature DTMK is valid.
     * 
     * @param telephone
     *            The telephone to be validated.
     */
    private void validateDTMK(Telephone telephone) {

        Feature featureDTMK = (Feature) telephone.getProperty("DTMK");

        if (featureDTMK != null) {
            String error = null;

            if (!ValidateHelper.isStringMatches(featureDTMK.getValue(), "\",")) {
                if (!featureDTMK.getValue().equalsIgnoreCase("")) {

                    Feature scanFeature = (Feature) telephone.getProperty("FLXA");

                    Feature mma = (Feature) telephone.getProperty("MMA");

                    // MAT0041 is reported when FLXA and MMA are both set to their own names. This
                    // check runs before the range check, so it can add to the range errors.
                    if (scanFeature != null && mma != null
                            && scanFeature.getValue().equalsIgnoreCase(FLXA)
                            && mma.getValue().equalsIgnoreCase("MMA")) {
                        validationResources.addToErrorList(featureDTMK
                                .getMnemonic(), this.errorBundle
                                .getString("MAT0041"), this.errorBundle
                                .getString(ERROR), "MAT0041", featureDTMK
                                .getValue(), this.terminalNumber);
                    }

                    error = validateUtility
                                .getMessageIfNumericNotInRange("1,86,2", featureDTMK
                                    .getValue(), "");

                    // A value outside the range gets both the range message and MAT0013. The key
                    // checks then run only for values inside the range.
                    if (error != null) {

                        validationResources.addToErrorList(featureDTMK
                                    .getMnemonic(), error, this.errorBundle
                                    .getString(ERROR), "", featureDTMK
                                    .getValue(), this.terminalNumber);

                        validationResources.addToErrorList(featureDTMK
                                    .getMnemonic(),
                                    this.errorBundle.getString(MAT0013),
                                    this.errorBundle.getString(ERROR), MAT0013,
                                    featureDTMK.getValue(), this.terminalNumber);

                    }

                    if (error == null) {
                        validateDTMKBasedOnKey(telephone, featureDTMK);

                    }

                }
            }
        }
    }

    /**
     * Checks the DIG field of an analog set.
     * 
     * @param telephone
     *            The telephone to be validated.
     */
    private void validateDIG(Telephone telephone) {

        if (ValidateHelper.isAnalogSet(instrument)) {

            Feature featureDIG = (Feature) telephone.getProperty("DIG");

            if (featureDIG != null) {

                if (featureDIG.getValue() != null) {
                    if (featureDIG.getValue().equals("")) {
                        // A blank DIG is only an error when KEY-1 is a DN key with a blank first
                        // parameter. A missing KEY-1 passes.
                        Key id1Key = (Key) telephone.getProperty("KEY-1");

                        if (id1Key != null && id1Key.getMnemonic().equals("DN")
                                && id1Key.getParameterOne() != null) {
                            if (id1Key.getParameterOne().equals("")) {
                                validationResources.addToErrorList(id1Key
                                        .getMnemonic(), this.errorBundle
                                        .getString("IDE_STATION_BLANK_DN"),
                                        this.errorBundle.getString(ERROR),
                                        "", featureDIG
                                                .getValue(),
                                        this.terminalNumber);
                            }
                        }
                    }

                    if (!featureDIG.getValue().equals("")) {
                        // A non-blank DIG is an error when the customer has no digs configured,
                        // that is, zero or less.
                        if (this.customer.getDigs() <= 0) {
                            validationResources.addToErrorList(featureDIG
                                    .getMnemonic(), this.errorBundle
                                    .getString("MAT0009"), this.errorBundle
                                    .getString(ERROR), "MAT0009", featureDIG
                                    .getValue(), this.terminalNumber);
                        } else {
                            // The upper bound comes from the customer's digs. With getDigs() = 3
                            // the range string is "0,2,4,0,9999,99".
                            String digity = "0," + (this.customer.getDigs() - 1) + ",4,0,9999,99";

                            String error = validateUtility
                                        .getMessageIfNumericNotInRange(digity, featureDIG
                                            .getValue(), "");

                            if (error != null && !error.equals("")) {
                                validationResources.addToErrorList(featureDIG
                                        .getMnemonic(), error, this.errorBundle
                                        .getString(ERROR), "", featureDIG
                                        .getValue(), this.terminalNumber);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks that a DECT wireless set is on supported hardware.
     * 
     * @param telephone
     *            The telephone to be validated.
     */
    private void validateWRLS(Telephone telephone) {

        Feature featureWireless = (Feature) telephone.getProperty("WRLS");

        if ((featureWireless != null) && (hardware != null)) {
            String virtualDN = "";
            if (featureWireless.getValue().equalsIgnoreCase("YES")) {

                Feature featureWtype = (Feature) telephone.getProperty("WTYP");

                if ((featureWtype != null)
                        && (featureWtype.getValue().equalsIgnoreCase("DECT")))
                {

                    if (ValidateHelper.isDCSSet(instrument)) {
                        String dmcFeature = ((Feature) telephone
                                .getProperty("DMC")).getValue();

                        virtualDN =  dmcFeature + " 00";
                    } else {
                        virtualDN = this.terminalNumber;
                    }

                    // Check for hardware card type
                    if (!ValidateHelper.isStringMatches(hardware.getCardType(),
                            ConstantsLoader.getValue("WRLSHardwareList"))) {
                        validationResources.addToErrorList(featureWireless
                                .getMnemonic(), this.errorBundle
                                .getString("MAT0030"), this.errorBundle
                                .getString(ERROR), "MAT0030", featureWireless
                                .getValue(), this.terminalNumber);
                    }
                }
            }
        }
    }

    /**
     * Checks that the handsfree key is free when HFA is set on 2616 and M2008
     * sets.
     * 
     * @param telephone
     *            The telephone to be validated.
     */

    private void validateHFA(Telephone telephone) {
        /*
         * HFA, // Hands Free (speaker) answer back
         */

        Feature featureHFA = (Feature) telephone.getProperty("HFA");

        // HFA is compared case sensitively. The handsfree key, KEY15 on the 2616 and KEY6 on the
        // M2008, must be NUL. A missing key passes.
        if ((featureHFA != null) && featureHFA.getValue().equals("HFA")) {
            if (ConstantsLoader.getValue("2616").equals(instrument)) {
                Key featureKey = (Key) telephone.getProperty("KEY15");

                if ((featureKey != null)
                        && !(featureKey.getMnemonic().equals("NUL"))) { // key must be NUL for 2616
                    validationResources.addToErrorList(featureHFA.getMnemonic(), this.errorBundle
                            .getString("SCH3683_M2616"),
                            this.errorBundle.getString(ERROR),
                            "SCH3683", featureHFA.getValue(), this.terminalNumber);
                }
            }

            if ("M2008".equals(instrument)) {
                Key featureKey = (Key) telephone.getProperty("KEY6");
                if ((featureKey != null)
                        && !(featureKey.getMnemonic().equals("NUL"))) { // key must be NUL for M2008
                    validationResources.addToErrorList(featureHFA.getMnemonic(), this.errorBundle
                            .getString("SCH3683_M2008"),
                            this.errorBundle.getString(ERROR),
                            "SCH3683", featureHFA.getValue(), this.terminalNumber);
                }
            }
        }
    }

    /**
     * Checks the AEFD and AEHT fields of multi-line sets against HTA, CFTA,
     * RTDA, RBDA and RBHA.
     * 
     * @param telephone
     *            The telephone to be validated.
     */
    private void validateAEFD(Telephone telephone) {

        // Single line sets skip both the AEFD and the AEHT checks.
        if ((!(ValidateHelper.isSingleLineSet(instrument)))) {
            Feature featureAEFD = (Feature) telephone.getProperty("AEFD");

            Feature featureRegular = (Feature) telephone.getProperty(HTA);

            Feature featureRTDA = (Feature) telephone.getProperty("RTDA");

            Feature featureRBDA = (Feature) telephone.getProperty("RBDA");

            Feature featureRBHA = (Feature) telephone.getProperty("RBHA");

            Feature telephoneCFTA = (Feature) telephone.getProperty(CFTA);

            boolean htaFeature = (featureRegular != null)
                    && (featureRegular.getValue().equalsIgnoreCase(HTA));

            boolean rtdaFeature = (featureRTDA != null)
                    && (featureRTDA.getValue().equalsIgnoreCase("RTDA"));

            boolean rbdaFeature = (featureRBDA != null)
                    && (featureRBDA.getValue().equalsIgnoreCase("RBDA"));

            boolean rbhaFeature = (featureRBHA != null)
                    && (featureRBHA.getValue().equalsIgnoreCase("RBHA"));

            boolean cftaFeature = (telephoneCFTA != null)
                    && telephoneCFTA.getValue().equalsIgnoreCase(CFTA);

            // Predictive dialing means HTA together with at least one of RTDA, RBDA or RBHA. Only
            // then is a blank AEFD reported as SCH6488.
            boolean doPredictiveDialing = (htaFeature && (rtdaFeature || rbdaFeature || rbhaFeature));

            if (featureAEFD != null) {
                if ((featureAEFD.getValue().equalsIgnoreCase(""))
                        && doPredictiveDialing) {
                    validationResources.addToErrorList(featureAEFD.getMnemonic(), this.errorBundle
                            .getString("SCH6488"),
                            this.errorBundle.getString(ERROR),
                            "SCH6488", featureAEFD.getValue(), this.terminalNumber);

                }
            }

            Feature featureAeht = (Feature) telephone.getProperty("AEHT");

            // AEHT is reported whatever its value, blank included, once HTA, CFTA and one of RTDA,
            // RBDA or RBHA are all set.
            if ((featureAeht != null) && htaFeature && cftaFeature
                    && (rtdaFeature || rbdaFeature || rbhaFeature)) {
                validationResources.addToErrorList(featureAeht.getMnemonic(), this.errorBundle
                        .getString("SCH6489"),
                        this.errorBundle.getString(ERROR),
                        "SCH6489", featureAeht.getValue(), this.terminalNumber);
            }
        }
    }

    /**
     * Checks the external hunt field of multi-line sets.
     * 
     * @param telephone
     *            The telephone to be validated.
     */
    private void validateEHT(Telephone telephone) {
        /*
         * EHT, // External Hunt
         */

        if ((!(ValidateHelper.isSingleLineSet(instrument)))) {
            Feature featureEHT = (Feature) telephone.getProperty("EHT"); // object
            // can
            // be
            // null

            if (featureEHT != null) {

                Feature telephoneCFTA = (Feature) telephone.getProperty(CFTA);

                Feature featureRegular = (Feature) telephone.getProperty(HTA);

                boolean htaFeature = (featureRegular != null && featureRegular.getValue().equalsIgnoreCase(HTA));
                boolean cftaFeatureValid = (telephoneCFTA != null && telephoneCFTA.getValue().equalsIgnoreCase(CFTA));

                // "****" is rejected on its own. Any other value is only length checked, with 13
                // characters allowed and 14 reported as SCH0357.
                if (featureEHT.getValue().equalsIgnoreCase("****")) {
                    validationResources.addToErrorList(featureEHT.getMnemonic(), this.errorBundle
                            .getString("IDE_INVALID_EHT"),
                            this.errorBundle.getString(ERROR),
                            "", featureEHT.getValue(), this.terminalNumber);

                } else {
                    if (featureEHT.getValue().length() > 13) {
                        // SCH0357 - EHT can have max of 13 characters
                        validationResources.addToErrorList(featureEHT.getMnemonic(), this.errorBundle
                                .getString("SCH0357"),
                                this.errorBundle.getString(ERROR),
                                "SCH0357", featureEHT.getValue(), this.terminalNumber);

                    }
                }

                // This rule and the one below run even after the **** error. "****" without CFTA
                // is therefore reported twice, as IDE_INVALID_EHT and SCH3301.
                if (!(featureEHT.getValue().equals("")) && !cftaFeatureValid) {
                    // SCH3301 EHT must be blank unless CFTA is set
                    validationResources.addToErrorList(featureEHT.getMnemonic(), this.errorBundle
                            .getString("SCH3301"),
                            this.errorBundle.getString(ERROR),
                            "SCH3301", featureEHT.getValue(), this.terminalNumber);
                }

                if (featureEHT.getValue().equals("") && htaFeature
                        && cftaFeatureValid) {
                    // SCH0349, EHT cannot be blank with HTA and CFTA
                    validationResources.addToErrorList(featureEHT.getMnemonic(), this.errorBundle
                            .getString("SCH0349"),
                            this.errorBundle.getString(ERROR),
                            "SCH0349", featureEHT.getValue(), this.terminalNumber);
                }
            }
        }
    }

    /**
     * Checks that the AST keys are ACD, SCR, SCN, MCR or MCN keys.
     * 
     * @param telephone
     *            The telephone to be validated.
     */
    private void validateAST(Telephone telephone) {
        /*
         * Automatic Set Identification.
         */

        Feature featureAST = (Feature) telephone.getProperty("AST"); // object
        // may
        // be
        // null
        if (featureAST != null) {
            String valueOfFeatureAST = featureAST.getValue();

            if (!valueOfFeatureAST.equals("")) {
                /*
                 * AST does not apply to single line sets.
                 */

                if (!ValidateHelper.isStringMatches(instrument, ConstantsLoader.getValue("SingleLineSets"))) {

                    // AST holds up to two key numbers separated by single spaces. More than two
                    // subfields are reported as TOO_MANY_SUBFIELDS under code MAT0030.
                    String[] ast = valueOfFeatureAST.split(" ");

                    if ((ast != null) && (ast.length > 2)) {

                        validationResources.addToErrorList(featureAST.getMnemonic(), this.errorBundle
                                .getString("TOO_MANY_SUBFIELDS"),
                                this.errorBundle.getString(ERROR),
                                "MAT0030", featureAST.getValue(), this.terminalNumber);

                    } else {

                        Key aKeyOfTheDN = null;

                        /*
                         * ast[i] is a key number whose key should be ACD or
                         * SCR or SCN or MCR or MCN.
                         */
                        for (int i = 0; i < ast.length; i++) {

                            // Each subfield names a key. "3 4" looks up KEY3 and KEY4. A missing
                            // key fails the same way as a key with the wrong mnemonic.
                            aKeyOfTheDN = (Key) telephone.getProperty("KEY"
                                    + ast[i]);

                            if (aKeyOfTheDN == null
                                    || !ValidateHelper.isStringMatches(aKeyOfTheDN.getMnemonic(),
                                            "ACD,SCR,SCN,MCR,MCN")) {

                                validationResources.addToErrorList(
                                        featureAST.getMnemonic(),
                                        this.errorBundle.getString("SCH3127"),
                                        this.errorBundle
                                                .getString("WARNING"),
                                        "SCH3127", featureAST.getValue(),
                                        this.terminalNumber);
                                /* Generate message only once for this feature */
                                return;

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the DTA field against the set type and the hardware card type.
     * 
     * @param telephone
     *            The telephone to be validated.
     */
    private void validateDTA(Telephone telephone) {
        Feature featureDTA = (Feature) telephone.getProperty("DTA");

        if (featureDTA != null) {

            TerminalNumberSpliter tnSplitter = new TerminalNumberSpliter(
                    this.terminalNumber);

            // Portable sets accept only VCE, compared case sensitively. Any other value gives
            // MAT0023.
            if (!(featureDTA.getValue()).equals("VCE")
                    && ValidateHelper.isPortableSet(instrument)) { // only VCE applies to portable sets
                validationResources.addToErrorList(featureDTA.getMnemonic(), this.errorBundle
                        .getString("MAT0023"),
                        this.errorBundle.getString(ERROR),
                        "MAT0023", featureDTA.getValue(), this.terminalNumber);
            }

            if (featureDTA.getValue().equalsIgnoreCase("DTA")
                    && ValidateHelper.isTaurusSet(instrument)
                    && (ValidateHelper.isPhantomSet(instrument) || ValidateHelper.isHostSet(instrument))) {
                /*
                 * DTA shall not be set on a Taurus TN whose mode is phantom or
                 * host.
                 */
                validationResources.addToErrorList(featureDTA.getMnemonic(), this.errorBundle
                        .getString("SCH1964"),
                        this.errorBundle.getString(ERROR),
                        "SCH1964", featureDTA.getValue(), this.terminalNumber);
            }

            // A true value means the card checks below are skipped, as the comment inside
            // explains.
            boolean validationNeeded = false;

            if ((!ValidateHelper.isSingleLineSet(instrument))) {
                Feature featureFLX = (Feature) telephone.getProperty(FLXA);

                if ((featureFLX != null)
                        && (hardware != null)
                        && featureFLX.getValue().equalsIgnoreCase(FLXA)
                        && ValidateHelper
                                .isStringMatches(hardware.getCardType(), ConstantsLoader
                                        .getValue("DTAHardwares"))) {
                    /*
                     * FLXA is set and the card type is a DTA hardware; the card
                     * checks below are skipped.
                     */
                    validationNeeded = true;
                }

            }

            // The card checks below report only on NT8D02 and NTRD24 cards. They use the unit
            // taken from the TN by TerminalNumberSpliter.
            if (!validationNeeded && (hardware != null)) {

                if (!(featureDTA.getValue()).equalsIgnoreCase("DTA") && ValidateHelper
                        .isDTACardType(hardware.getCardType(), tnSplitter.getUnit())) {

                    if (ValidateHelper.isStringMatches(hardware.getCardType(), "NT8D02,NTRD24")) {
                        validationResources.addToErrorList(featureDTA
                                .getMnemonic(), this.errorBundle
                                .getString("SCH6664"), this.errorBundle
                                .getString(ERROR), "SCH6664", featureDTA
                                .getValue(), this.terminalNumber);
                    }
                } else if (!(featureDTA.getValue()).equalsIgnoreCase("VCE")
                            && ValidateHelper.isStringMatches(hardware.getCardType(), "NT8D02,NTRD24")) {
                    validationResources.addToErrorList(featureDTA
                            .getMnemonic(), this.errorBundle
                            .getString("SCH6664"), this.errorBundle
                            .getString(ERROR), "SCH6664", featureDTA
                            .getValue(), this.terminalNumber);
                }

            }

        }
    }

    /**
     * Checks that the Station Control Pass Word is numeric and has the
     * customer's password length.
     * 
     * @param telephone
     *            The telephone to be validated.
     */
    private void validateSCPW(Telephone telephone) {
        String scpwFieldValue = null;

        Feature featureSCPW = (Feature) telephone.getProperty("SCPW");

        if (featureSCPW != null) {
            scpwFieldValue = featureSCPW.getValue();
        }

        if (scpwFieldValue != null) {
            if (scpwFieldValue.length() != 0) {
                // Check for numeric
                for (int charSeq = 0; charSeq < scpwFieldValue.length(); charSeq++) {
                    // A password with non-digit characters is reported once, at the first
                    // non-digit. The length check still runs.
                    if (!Character.isDigit(scpwFieldValue.charAt(charSeq))) {
                        validationResources.addToErrorList(featureSCPW
                                .getMnemonic(), this.errorBundle
                                .getString("IDE_INVALID_SCPW"),
                                this.errorBundle.getString(ERROR), "", featureSCPW
                                        .getValue(), this.terminalNumber);
                        break;

                    }
                }

                if ((scpwFieldValue != null) && (!scpwFieldValue.equals(""))) {
                    // The length must equal the customer's SCPL exactly. With SCPL 4, "12345" and
                    // "123" are both reported as SCH8889.
                    if (this.customer.getScpl() != scpwFieldValue.length()) {
                        /*
                         * SCH8889 - password length does not match the
                         * customer's SCPL
                         */
                        validationResources.addToErrorList(featureSCPW
                                .getMnemonic(), this.errorBundle
                                .getString("SCH8889"), this.errorBundle
                                .getString(ERROR), "SCH8889", scpwFieldValue,
                                this.terminalNumber);
                    }
                }
            }
        }
    }

    /**
     * Checks the HUNT field.
     * 
     * @param telephone
     *            The telephone to be validated.
     */
    private void validateHUNT(Telephone telephone) {
        Feature featureHUNT = (Feature) telephone.getProperty("HUNT"); // object
        // can
        // be
        // null

        if (featureHUNT != null) {

            if (featureHUNT.getValue().equalsIgnoreCase("****")) {
                validationResources.addToErrorList(featureHUNT.getMnemonic(),
                        this.errorBundle.getString("IDE_INVALID_HUNT"),
                        this.errorBundle.getString(ERROR),
                        "", featureHUNT.getValue(), this.terminalNumber);

            } else {
                if (featureHUNT.getValue().length() > 13) {
                    // SCH0357 - HUNT can have max of 13 characters
                    validationResources.addToErrorList(featureHUNT.getMnemonic(),
                            this.errorBundle.getString("SCH0357"),
                            this.errorBundle.getString(ERROR),
                            "SCH0357", featureHUNT.getValue(), this.terminalNumber);

                } else {
                    // The blank HUNT rule is reached only for values that are not **** and are at
                    // most 13 characters, which always holds for a blank value.
                    if (featureHUNT.getValue().equals("")) {
                        Feature hunt = (Feature) telephone.getProperty(HTA);

                        if (hunt != null && (hunt.getValue().equalsIgnoreCase(HTA))) {
                            // SCH0349 - Field HUNT cannot be blank for HTA.
                            validationResources.addToErrorList(featureHUNT.getMnemonic(),
                                    this.errorBundle.getString("SCH0349"),
                                    this.errorBundle.getString(ERROR),
                                    "SCH0349", featureHUNT.getValue(), this.terminalNumber);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the LNA field against the customer and sets LNRS to match it.
     * 
     * @param telephone
     *            The telephone to be validated.
     */
    private void validateLNA(Telephone telephone) {

        Feature featureLNA = (Feature) telephone.getProperty("LNA"); // object
        // can
        // be
        // null

        if (featureLNA != null) {

            // The comparison with "LNA" is case sensitive here but not below. "lna" therefore
            // skips SCH4535 but still gets a default LNRS. Every value that does not trigger
            // SCH4535 is checked against the customer MCA instead, and that error is reported
            // under the mnemonic MWA.
            if (featureLNA.getValue().equals("LNA")
                    && (this.customer.getLra() != 1)) {
                validationResources.addToErrorList(featureLNA.getMnemonic(), this.errorBundle
                        .getString("SCH4535"),
                        this.errorBundle.getString(ERROR),
                        "SCH4535", featureLNA.getValue(), this.terminalNumber);

            } else {
                if (this.customer.getMca() != 1) {
                    validationResources.addToErrorList("MWA", this.errorBundle
                            .getString("SCH0657"),
                            this.errorBundle.getString(ERROR),
                            "SCH0657", featureLNA.getValue(), this.terminalNumber);

                }
            }

            // Validation also changes the telephone. With LNA in any case, a blank LNRS is filled
            // with 16. With LND, LNRS is cleared. Any other value leaves LNRS untouched.
            Feature lnrsFeature = (Feature) telephone.getProperty("LNRS"); // object
            // can
            // be
            // null

            if (featureLNA.getValue().equalsIgnoreCase("LNA")) {

                if ((lnrsFeature != null)
                        && lnrsFeature.getValue().equalsIgnoreCase("")) {
                    lnrsFeature.setValue("16"); // 16 is the default LNRS value
                    telephone.setProperty(lnrsFeature.getMnemonic(),
                            lnrsFeature);
                }
            } else {
                if (featureLNA.getValue().equalsIgnoreCase("LND")
                        && lnrsFeature != null) {
                    lnrsFeature.setValue("");

                    telephone.setProperty(lnrsFeature.getMnemonic(),
                            lnrsFeature);
                }
            }
        }
    }

    /**
     * Checks the DDS field against the set type and CDCA.
     * 
     * @param telephone
     *            the telephone to be checked.
     */
    private void validateDDS(Telephone telephone) {
        Feature featureDDS = (Feature) telephone.getProperty("DDS");

        if (featureDDS != null) {
            // On M2006 sets any DDS value other than NDD must be ADD, DDS or TDD.
            if ((ValidateHelper.isSetTypeMatches(telephone, "M2006"))
                    && !(featureDDS.getValue().equalsIgnoreCase("NDD"))) {
                if (!ValidateHelper.isStringMatches(featureDDS.getValue(), "ADD,DDS,TDD")) {
                    validationResources.addToErrorList(featureDDS.getMnemonic(), this.errorBundle
                            .getString("SCH3684"),
                            this.errorBundle.getString(ERROR),
                            "SCH3684", featureDDS.getValue(), this.terminalNumber);
                }
            }

            if (featureDDS.getValue().equalsIgnoreCase("NDD")
                    && ValidateHelper
                            .isSetTypeMatches(telephone, ConstantsLoader
                                    .getValue("DDSSupported"))) {

                // CDCA is dereferenced without a null check, so a DDSSupported set with NDD must
                // carry CDCA.
                String cdcaFeatureValue = ((Feature) telephone
                            .getProperty("CDCA"))
                            .getValue();

                if ((cdcaFeatureValue.equalsIgnoreCase("CDCA"))) {

                    /*
                     * SCH0253 - NDD is not allowed with CDCA.
                     */
                    validationResources.addToErrorList(featureDDS.getMnemonic(), this.errorBundle
                            .getString("SCH0253"),
                            this.errorBundle.getString(ERROR),
                            "SCH0253", featureDDS.getValue(), this.terminalNumber);

                }
            }
        }
    }

    /**
     * Checks the features that are allowed with DIP=MNL.
     * 
     * @param telephone
     *            the telephone to be validated.
     */

    private void validateDIP(Telephone telephone) {
        Feature featureDIP = (Feature) telephone.getProperty("DIP");

        if ((featureDIP != null)
                && featureDIP.getValue().equalsIgnoreCase("MNL")) {
            Feature xfaFeature = (Feature) telephone.getProperty(XFA);
            Feature mbxadFeature = (Feature) telephone.getProperty("MBXA");

            // With DIP=MNL, XFA must be absent or XFD, and MBXA must be absent or MBXD. One
            // MAT0018 is reported even when both break the rule.
            boolean automaticFeature = (xfaFeature != null && !xfaFeature.getValue().equalsIgnoreCase("XFD"));
            boolean automaticFeature_MBX = (mbxadFeature != null && !mbxadFeature.getValue().equalsIgnoreCase("MBXD"));

            if (automaticFeature || automaticFeature_MBX) {

                /*
                 * DIP=MNL only allows XFD and MBXD.
                 */
                validationResources.addToErrorList(featureDIP.getMnemonic(), this.errorBundle
                        .getString("MAT0018"),
                        this.errorBundle.getString(ERROR),
                        "MAT0018", featureDIP.getValue(), this.terminalNumber);

            }

            if (ValidateHelper.isSingleLineSet(instrument)) {
                Feature xraFeature = (Feature) telephone.getProperty("XRA");
                // On single line sets MNL is stricter. XFA and XRA must both be present and set to
                // XFD and XRD, so a missing XRA is reported as SCH2063.
                if (xfaFeature == null
                        || !xfaFeature.getValue().equalsIgnoreCase("XFD")
                        || xraFeature == null
                        || !xraFeature.getValue().equalsIgnoreCase("XRD")) {
                    // SCH2063 MNL on single line sets needs XFD and XRD
                    validationResources.addToErrorList(featureDIP.getMnemonic(), this.errorBundle
                            .getString("SCH2063"),
                            this.errorBundle.getString(ERROR),
                            "SCH2063", featureDIP.getValue(), this.terminalNumber);

                }
            }
        }
    }

    /**
     * Checks that CPTA is not combined with WTD on ether sets.
     * 
     * @param telephone
     *            the telephone to be validated.
     */
    private void validateCPTA(Telephone telephone) {

        // The check runs only on ether sets with package 186 enabled. Combining CPTA=CPTA with
        // WTA=WTD is reported as SCH5053.
        if (validationResources.getSystemConfiguration().isPackageEnabled(186) && ValidateHelper.isEtherSet(instrument)) {
            Feature featureHRCB = (Feature) telephone.getProperty("CPTA");

            if ((featureHRCB != null)
                    && featureHRCB.getValue().equalsIgnoreCase("CPTA")) {
                Feature logicWTA = (Feature) telephone.getProperty("WTA");

                if ((logicWTA != null)
                        && logicWTA.getValue().equalsIgnoreCase("WTD")) {
                    validationResources.addToErrorList(featureHRCB.getMnemonic(), this.errorBundle
                            .getString("SCH5053"),
                            this.errorBundle.getString(ERROR),
                            "SCH5053", featureHRCB.getValue(), this.terminalNumber);

                }
            }
        }
    }

    /**
     * This method checks the number and the lengths of the subfields of a
     * Terminal number.
     * 
     * @param value
     *            the subfields of the terminal number.
     * @param element
     *            the element to be checked.
     * @param noOfItem
     *            the index of the subfield to be checked.
     * @return the error message.
     */
    public String validateTNBoundaryCheck(String[] value, String element,
            int noOfItem) {
        // The result is null when the subfield passes or when the element is not TN. Otherwise it
        // is the message text from the error bundle.
        String message = null;
        if ("TN".equals(element)) {

            // One or three subfields are always a format error. Two subfields allow a loop of up
            // to 3 characters and a second field of up to 2. Four subfields allow loop 3, shelf 1,
            // card 2 and unit 2 characters.
            if (value.length > MAX_TN_TOKENS) {
                message = this.errorBundle.getString("TOO_MANY_SUBFIELDS");
            } else if ((value.length == TN_LENGTH_ONE)
                    || (value.length == TN_LENGTH_THREE)) {
                message = this.errorBundle.getString("IDE_NHTN_FORMAT");
            } else if (value.length == 2) {
                // Only the subfield at noOfItem is measured. For {"12","1","07","3"} with noOfItem
                // 2, the card "07" has 2 characters and passes.
                if (((noOfItem == 0) && (value[0].length() > LOOP_LENGTH))
                        || ((noOfItem == 1) && (value[1].length() > 2))) {
                    message = this.errorBundle.getString("IDE_NHTN_FORMAT");
                }
            } else if (((noOfItem == 0) && (value[0].length() > LOOP_LENGTH))
                        || ((noOfItem == 1) && (value[1].length() > SHELF_LENGTH))
                        || ((noOfItem == 2) && (value[2].length() > CARD_LENGTH))
                        || ((noOfItem == UNIT_INDEX) && (value[3]
                            .length() > UNIT_LENGTH))) {
                message = this.errorBundle.getString("IDE_NHTN_FORMAT");
            }
        }
        return message;
    }

}
