/*
 * Checks one telephone against rules that depend on its instrument type, recording each failure in
 * the shared ValidationResource error list instead of throwing. Each entry method first reads the
 * TN feature and the INSTRUMENT field into instance fields, and the private rules then read those
 * fields, so the read must come before any rule and one instance should not check two telephones
 * at once. validate runs every rule in a fixed order, and fullValidate simply delegates to it.
 * basicValidate and importValidate check only the sync status. The rules cover PCA packages and
 * keys, single-line TIMP/BIMP, the UXID format, the first two keys of UEXT phones and the UEXT
 * packages.
 */
package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.telephoneclasses.Feature;
import com.jalnovel.systemmanagement.telephoneclasses.Key;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;

import java.util.ResourceBundle;

/**
 * The PhoneSpecificValidator class is used to validate rules that depend on
 * the instrument type of the phone.
 */
final class PhoneSpecificValidator implements TelephoneValidator {

    private final ValidateUtility validateUtility;
    private final ResourceBundle errorBundle;
    private final ValidationResource validationResources;
    /**
     * Set by setTelephoneFieldsForValidation and read by the rule methods; terminalNumber is
     * passed with every error entry, and instrument picks which rules apply.
     */
    private String terminalNumber;
    private String instrument;
    private static final String ERROR = "ERROR";
    /**
     * A UXID value longer than this many characters, counted before trimming, is rejected with
     * SCH2238 whatever the UEXT subtype.
     */
    private static final int MAX_UXID_LENGTH = 16;
    private static final int MAX_HOTP_LENGTH = 31; // Max length for HOT_P field
    private static final String SCH2248 = "SCH2248";
    private static final String SCH1467 = "SCH1467";
    private static final String SCH0030 = "SCH0030";
    private static final String SCH0105 = "SCH0105";
    private static final String HOT_P = "HOT_P"; // Mnemonic of the HOT_P key
    

    /**
     * Constructor which accepts an object of ValidationResource and ValidateUtility
     */
    protected PhoneSpecificValidator(
            ValidationResource validationResources,
            ValidateUtility validateUtility) {
        this.validateUtility = validateUtility;
        // Keeps the bundle returned when the validator is built, so the caller must set the error
        // bundle on validationResources before constructing this object.
        this.errorBundle = validationResources.getResourceBundle();
        this.validationResources = validationResources;
    }

 
    /**
     * Perform a full validation on the given telephone.
     * @param telephone Telephone object. 
     * @throws TelephoneValidatorException
     */
    public void fullValidate(Telephone telephone) throws TelephoneValidatorException {
        // Full validation adds no rules of its own here; it is the same as validate.
        this.validate(telephone);
    }

    /**
     * Perform a standard validation on the given telephone.
     * @param telephone Telephone object.
     * @throws TelephoneValidatorException
     */
    public void validate(Telephone telephone) throws TelephoneValidatorException {
        // Must run first: every later rule reads terminalNumber or instrument, and
        // validateUEXTPackage receives no telephone at all.
        setTelephoneFieldsForValidation(telephone);
        validateTelephoneSpecificRules(telephone);
        validateChangeTelephoneType(telephone);
        validateUXID(telephone);        
        validateUEXTKeyZero(telephone);
        validateUEXTKeyOne(telephone);
        // Takes no telephone; it relies on the instrument read on the first line of this method.
        validateUEXTPackage();
        validatePCAPhone(telephone);
    }

    /**
     * Perform a basic validation on the given telephone.
     * @param telephone Telephone object.
     * @throws TelephoneValidatorException
     */
    public void basicValidate(Telephone telephone) throws TelephoneValidatorException {
        setTelephoneFieldsForValidation(telephone);
        validateChangeTelephoneType(telephone);
    }

    /**
     * Validate the given telephone as part of Import operation.
     * @param telephone Telephone object.
     * @throws TelephoneValidatorException
     */
    public void importValidate(Telephone telephone) throws TelephoneValidatorException {
        setTelephoneFieldsForValidation(telephone);
        // basicValidate reads the fields again itself, so the call above only repeats that read.
        basicValidate(telephone);
    }
    
    /**
     * Retrieves fields from Telephone object and set the retrieved values as properties.
     * 
     * @param telephone Telephone object.
     */
    private void setTelephoneFieldsForValidation(Telephone telephone) {
        // The casts assume TN is held as a Feature and INSTRUMENT as a NonPbxField on the
        // telephone.
        Feature terminalNumberFeature = (Feature)telephone.getProperty("TN");
        terminalNumber = terminalNumberFeature.getValue();
        NonPbxField nonPbxInstrument = (NonPbxField)telephone.getProperty("INSTRUMENT");
        instrument = nonPbxInstrument.getValue();
    }

    /**
     * Validate phone specific rules. If the instrument is "PCA" and package 398 is not
     * enabled, a warning is added. If the instrument is a single line phone and the
     * TIMP/BIMP check fails, an error is added.
     * 
     * @param telephone Telephone object.
     * @throws TelephoneValidatorException
     */
    private void validateTelephoneSpecificRules(Telephone telephone) throws TelephoneValidatorException {
        // Reads the instrument straight from the telephone rather than from the field, and
        // compares it ignoring case, so "pca" also gets the package check.
        NonPbxField nonPbxInstrument = (NonPbxField)telephone.getProperty("INSTRUMENT");
        String instrumentValue = nonPbxInstrument.getValue();
        try {
            if (instrumentValue.equalsIgnoreCase("PCA")) {
            	// When package 398 is off, a PCA phone gets the WARNING_ON_PCA message, but it is
            	// still logged with the ERROR label and an empty code.
            	if (!this.validationResources.getSystemConfiguration().isPackageEnabled(398)) {
            		this.validationResources.addToErrorList("PCA", 
                        this.errorBundle.getString("WARNING_ON_PCA"), this.errorBundle.getString(ERROR), "", "validateTelephoneSpecificRules", this.terminalNumber);
                    
                }
            } else if (ValidateHelper.isStringMatches(instrumentValue, ConstantsLoader.getValue("SingleLine"))) {
                if (!this.validateUtility.checkTimpBimp(telephone)){
                    validationResources.addToErrorList("TIMP", 
                            this.errorBundle.getString("SCH6340"), this.errorBundle.getString(ERROR), "SCH6340", "validateTelephoneSpecificRules", this.terminalNumber);
                }
            }
        } catch (NumberFormatException e) {
            // A NumberFormatException here is only printed; it does not stop the rules that
            // validate runs afterwards.
            e.printStackTrace();
        }
    }
    
  /**
    *  Don't allow Changing Type to 'CHT', 'RET'
    */
    private void validateChangeTelephoneType(Telephone telephone) {
        NonPbxField nonPbxField = (NonPbxField)telephone.getProperty("SYNCSTATUS");
        String syncStatus = nonPbxField.getValue();
        
        // Only the exact upper-case values match, and a null sync status adds no error.
        if(null != syncStatus && (syncStatus.equals("CHT") || syncStatus.equals("RET"))){
            this.validationResources.addToErrorList("CHGTYP_ERROR",
                    this.errorBundle.getString("CHGTYP_VALID_ERROR"),
                    this.errorBundle.getString(ERROR), "", "", this.terminalNumber);
        }        
    }
    
    /**
     *  Check Key0 field for UEXT value, if it is UEXT, apply rules(2248)
     * 
     *  telephone  telephone collections    
     *  
     */
    private void validateUEXTKeyZero(Telephone telephone) {
        if (ValidateHelper.isUEXTTelephone(this.instrument)) {
            Key key = (Key)telephone.getProperty("KEY0");

            // A missing KEY0, or one whose mnemonic is NUL in any case, adds SCH2248; any other
            // key passes.
            if(null == key ||(null != key && "NUL".equalsIgnoreCase(key.getMnemonic())) ){
                this.validationResources.addToErrorList("KEY0", this.errorBundle.getString(SCH2248), this.errorBundle.getString(ERROR), SCH2248, "KEY0", this.terminalNumber);
            }
        }
    }
    
    /**
     *  Check key1 field of UEXT, if it is UEXT then apply rules(1467, 3059, 3058, 1465).
     * 
     * @param telephone Telephone object.
     * 
     */
    private void validateUEXTKeyOne(Telephone telephone) {
        if (ValidateHelper.isUEXTTelephone(this.instrument)) {
            Key key = (Key)telephone.getProperty("KEY1");
            
            // Empty defaults keep the checks below from failing when KEY1 is absent.
            String mnemonic = "";
            String parameterOne = "";
            String parameterTwo = "";
            
            if(null != key){
                mnemonic = key.getMnemonic();
                parameterOne = key.getParameterOne(); 
                parameterTwo = key.getParameterTwo();
            }
            
            // SCH1467 is added when KEY1 is missing or holds another key. A key whose mnemonic is
            // null gets no error at all, since it fails this test and the HOT_P test below.
            if (null == key || (null != key && null != mnemonic && !HOT_P.equals(mnemonic))) {
                this.validationResources.addToErrorList(HOT_P, this.errorBundle.getString(SCH1467), this.errorBundle.getString(ERROR), SCH1467, HOT_P, this.terminalNumber);
            }

            if (HOT_P.equals(mnemonic)) {

                // The 31-character limit is applied by ValidateHelper to the whole key; what is
                // measured is decided there.
                if (!ValidateHelper.isValidHOTPLength(key, MAX_HOTP_LENGTH)) {
                    this.validationResources.addToErrorList(mnemonic, this.errorBundle.getString("SCH3059"),
                        this.errorBundle.getString(ERROR), "SCH3059", mnemonic, this.terminalNumber);
                }

                // Both parameters must be set or neither. For example, parameterOne "5" with
                // parameterTwo "" gives SCH3058, and "5" with "7" gives no error.
                if ((parameterOne != null && !"".equals(parameterOne))
                    || (parameterTwo != null && !"".equals(parameterTwo))) {
                    if (parameterOne == null || "".equals(parameterOne) || parameterTwo == null || "".equals(parameterTwo)) {
                        this.validationResources.addToErrorList(mnemonic, this.errorBundle.getString("SCH3058"),
                            this.errorBundle.getString(ERROR), "SCH3058", mnemonic, this.terminalNumber);
                 }
                } else {
                    // Reached only when both parameters are null or empty; a HOT_P key with no
                    // target gets SCH1465.
                    this.validationResources.addToErrorList(mnemonic, this.errorBundle.getString("SCH1465"),   this.errorBundle.getString(ERROR), "SCH1465", mnemonic, this.terminalNumber);
                }
            }
        }
    }

    
    /**
     * The method which is used to check the UEXT and package
     *
     */
    private void validateUEXTPackage() {
        // Each UEXT subtype needs its own package (412 to 416). Only one branch can match, because
        // the instrument is compared for exact equality and holds a single value.
        if (!this.validationResources.getSystemConfiguration().isPackageEnabled(
                412)
                && "UEXTMOBX".equals(this.instrument)) {
            this.validationResources.addToErrorList("UEXT-MOBX", this.errorBundle
                    .getString("SCH2243"), this.errorBundle
                    .getString(ERROR), "SCH2243", "", this.terminalNumber);
        }

        if (!this.validationResources.getSystemConfiguration().isPackageEnabled(
                413)
                && "UEXTTLSV".equals(this.instrument)) {
            this.validationResources.addToErrorList("UEXT-TLSV", this.errorBundle
                    .getString("SCH2253"), this.errorBundle
                    .getString(ERROR), "SCH2253", "validateTelephoneSpecificRules", this.terminalNumber);
        }

        if (!this.validationResources.getSystemConfiguration().isPackageEnabled(
                414)
                && "UEXTFMCL".equals(this.instrument)) {
            this.validationResources.addToErrorList("UEXT-FMCL", this.errorBundle
                    .getString("SCH2254"), this.errorBundle
                    .getString(ERROR), "SCH2254", "validateTelephoneSpecificRules", this.terminalNumber);
        }

        if (!this.validationResources.getSystemConfiguration().isPackageEnabled(
                415)
                && "UEXTSIPN".equals(this.instrument)) {
            this.validationResources.addToErrorList("UEXT-SIPN", this.errorBundle
                    .getString("SCH2255"), this.errorBundle
                    .getString(ERROR), "SCH2255", "validateTelephoneSpecificRules", this.terminalNumber);
        }

        if (!this.validationResources.getSystemConfiguration().isPackageEnabled(
                416)
                && "UEXTSIP3".equals(this.instrument)) {
            this.validationResources.addToErrorList("UEXT-SIP3", this.errorBundle
                    .getString("SCH2256"), this.errorBundle
                    .getString(ERROR), "SCH2256", "validateTelephoneSpecificRules", this.terminalNumber);
        }
    }

    /**
     * Check the UXID field of a UEXT phone for length, numeric value and single entry.
     * 
     * @param telephone Telephone object.
     */
    private void validateUXID(Telephone telephone) {
        if (ValidateHelper.isUEXTTelephone(this.instrument)) {
            Feature uxid = (Feature)telephone.getProperty("UXID");
            String uextSubType = ValidateHelper.getUextSubType(this.instrument);

            // For MOBX, a null, empty or blank UXID fails. For any subtype, more than 16
            // characters fails. For example, a blank value on another subtype passes this test.
            if ((uxid.getValue() == null && "MOBX".equals(uextSubType))
                || (uxid.getValue() != null && (("".equals(uxid.getValue().trim()) && "MOBX".equals(uextSubType))
                || uxid.getValue().length() > MAX_UXID_LENGTH
                || (uxid.getValue().length() == 0 && "MOBX".equals(uextSubType))))) {
                this.validationResources.addToErrorList(uxid.getMnemonic(), this.errorBundle
                        .getString("SCH2238"), this.errorBundle.getString(ERROR), "SCH2238", uxid
                        .getValue(), this.terminalNumber);
            }

            // Whitespace is ignored for the numeric test, so "123 456" passes here and is caught
            // as two entries below.
            if (!ValidateHelper.isIntegralNumberIgnoreWhiteSpace(uxid.getValue())) {
                this.validationResources.addToErrorList(uxid.getMnemonic(), this.errorBundle
                        .getString(SCH0030), this.errorBundle.getString(ERROR), SCH0030, uxid
                        .getValue(), this.terminalNumber);
            } else {
                String uxidValue = uxid.getValue();
                uxidValue = uxidValue.trim();
                // After trimming, "123 456" splits into two parts and gives SCH0105. Extra spaces
                // between digits make more parts and still fail.
                String[] uxidArray = uxidValue.split(" ");
                if (uxidArray.length > 1) {
                    this.validationResources.addToErrorList(uxid.getMnemonic(), this.errorBundle
                            .getString(SCH0105), this.errorBundle.getString(ERROR), SCH0105, uxid
                            .getValue(), this.terminalNumber);
                }
            }
        }
    }
    
    /**
     * Validate a PCA phone. If Key1 is missing and Key0 is missing or is not ACD, error 1467
     * is added. If Key0 is ACD and Key1 is HOT_P, error 0369 is added.
     * 
     * @param telephone Telephone object.
     */
    private void validatePCAPhone(Telephone telephone) {
        // Matched with exact case, unlike the PCA test in validateTelephoneSpecificRules.
        if ("PCA".equals(this.instrument)) {
            Key key0 = (Key)telephone.getProperty("KEY0");
            Key key1 = (Key)telephone.getProperty("KEY1");

            // With both keys missing this adds SCH1467. The next test needs a present KEY0, so at
            // most one SCH1467 comes from these two checks.
            if (null == key1 && null == key0) {
                this.validationResources.addToErrorList(HOT_P, this.errorBundle.getString(SCH1467),
                        this.errorBundle.getString(ERROR), SCH1467, HOT_P, this.terminalNumber);
            }

            // Without KEY1, only an ACD key in KEY0 is accepted; for example, KEY0 holding HOT_P
            // and no KEY1 gives SCH1467.
            if (key1 == null && key0 != null && !"ACD".equalsIgnoreCase(key0.getMnemonic())) {
                this.validationResources.addToErrorList(HOT_P, this.errorBundle.getString(SCH1467),
                        this.errorBundle.getString(ERROR), SCH1467, HOT_P, this.terminalNumber);
            }

            // KEY0 ACD together with KEY1 HOT_P, in any case, adds SCH0369. ACD with no KEY1 adds
            // no error.
            if (key0 != null && "ACD".equalsIgnoreCase(key0.getMnemonic()) && key1 != null && HOT_P.equalsIgnoreCase(key1.getMnemonic())) {
                this.validationResources.addToErrorList(key1.getMnemonic(), this.errorBundle.getString("SCH0369"), this.errorBundle.getString(ERROR), "SCH0369", "", this.terminalNumber);
                
            }
        }
    }            
}
