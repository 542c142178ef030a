package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;
import com.jalnovel.systemmanagement.telephoneclasses.Feature;
import com.jalnovel.systemmanagement.telephoneclasses.IProperty;
import com.jalnovel.systemmanagement.telephoneclasses.Key;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;
import com.jalnovel.systemmanagement.telephoneclasses.TelephoneManager;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataException;
import com.jalnovel.systemmanagement.telephonemetadata.MetaFeature;
import com.jalnovel.systemmanagement.telephonemetadata.MetaKeyFeature;
import com.jalnovel.systemmanagement.telephonemetadata.MetaParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
* This class is validating the type and range for the given TN and also set the 
* error list available in the validationResource. This class specifically validates the features 
* and key features along with its 
* parameter if available for the instrument. The validation conditions are defined in 
* the metadata manager.
*/
final class TypeAndRangeValidator implements TelephoneValidator{

    private transient final ResourceBundle errorBundle;
    private transient final ValidateUtility validateUtility;
    private transient final ValidationResource validationResource;
    
    private static final String INSTRUMENT = "INSTRUMENT";
    private static final String ERROR = "ERROR";

    /**
     * Attached to every error entry so it can be traced to its telephone.
     */
    private String terminalNumber;
    private String instrument;
    
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FIVE = 5;

    private static final String SCH0030 = "SCH0030";
    private static final String SCH0120 = "SCH0120";
    private static final String SCH8785 = "SCH8785";
    /**
     * Stays set between calls, until the next ADL numeric parameter overwrites it.
     */
    private String noofautodialdigits = "";
     
    /**
     * Constructor of this class taking a ValidationResource object containing validation 
     * data for all features and a ValidateUtility object for helping us validation.
     * @param validationResource    resource holding the validation data
     * @param validateUtility    ValidateUtility object for helping validation
     */
    protected TypeAndRangeValidator(ValidationResource validationResource,
            ValidateUtility validateUtility) {
        
         this.validateUtility = validateUtility; //$JL-PTRS$ lowseverity 
         this.errorBundle = validationResource.getResourceBundle(); //$JL-PTRS$ lowseverity
         this.validationResource = validationResource;
     }
     
    /**
     * Sets the terminal number and instrument of the telephone used for validation.
     * @param telephone The telephone for which the validation is performed.
     */
     public void basicValidate(Telephone telephone) throws TelephoneValidatorException {
        setTelephoneFieldsForValidation(telephone);
     }

     public void fullValidate(Telephone telephone) throws TelephoneValidatorException {
         // Refreshes the TN and instrument fields, then checks features before keys.
         validate(telephone); 		 
     }

     public void importValidate(Telephone telephone) throws TelephoneValidatorException {
         setTelephoneFieldsForValidation(telephone);
         // Import does no type or range checks; basicValidate only assigns the same fields again.
         basicValidate(telephone);
     }

     
     private void setTelephoneFieldsForValidation(Telephone telephone) {
         // The casts require TN to be a Feature and INSTRUMENT a NonPbxField; otherwise a
         // ClassCastException is thrown.
         this.terminalNumber = ((Feature)telephone.getProperty("TN")).getValue();
         this.instrument = ((NonPbxField)telephone.getProperty(INSTRUMENT)).getValue();
     } 

    /**
     * validates the data of the telephone against the type of each feature and key feature
     * with its parameters (if available).
     * This method also validates the XML file against the max speed call numbers.
     * @param telephone The telephone for which the validation is performed.
     */
     public void validate(Telephone telephone) throws TelephoneValidatorException {
        setTelephoneFieldsForValidation(telephone);
        validateAgainstMetaDataFeature(telephone);
        validateAgainstMetaDataKeyFeature(telephone);
 
     }
         
    /**
     * Validates the features of specified telephone for data type and range.
     * Invokes different validation routing depending upon the meta data of the feature.
     * @param telephone The telephone for which the features are to be validated.
     */
     private void validateAgainstMetaDataFeature(Telephone telephone) {
        MetaFeature metaFeature = null;
        Feature feature = null;
        
        String cteName = "";
             // Errors are collected in validationResource rather than thrown, so one telephone can
             // gather several errors.
             IProperty[] args = telephone.getPropertyList();
             for (int i=0;i<args.length;i++) { 
                if ("feature".equalsIgnoreCase(args[i].getType())) {                    
                    feature = (Feature)args[i];
                    try {
                    metaFeature = validationResource.getMetaDataManager().getMetaFeature(
                                feature.getMnemonic(), this.instrument, validationResource.getSystemConfiguration());
                    } catch (MetaDataException exception) {
                        // A metadata failure is only printed; this feature adds no errors and the
                        // remaining features are still checked.
                        exception.printStackTrace();
                        continue;
                    }
                    if (isAllConditionMet(metaFeature, telephone, validationResource.getSystemConfiguration())) {
                        // Each delegate acts only when the metadata validation type matches its
                        // own, so at most one type check fires per feature. The length check
                        // always runs.
                        delegateFeatureValidateAsNumeric(metaFeature, feature, telephone);
                        delegateFeatureValidateAsAlpha(metaFeature, feature);
                        delegateFeatureValidateAsStoredNumber(metaFeature, feature);
                        delegateFeatureValidateAsYesOrNo(metaFeature, feature);
                        delegateFeatureValidateAsAssignedDN(telephone, metaFeature, feature);
                        delegateFeatureValidateAsReferenceDN(telephone, metaFeature, feature);
                        delegateFeatureValidateAsTerminalNumber(metaFeature, feature);
                        
                        delegateFeatureValidateFieldLength(metaFeature, feature);
                    }
                }
            }
    }

    /**
     * Validates the assign dn for single line set featues of specified telephone.
     * @param telephone The telephone for which the features are to be validated.
     * @param key Key feature object of the telephone.
     */    
    private void validateDNforSingleLineSet(Telephone telephone, Key key) {
        // Only DN keys on instruments matched by the SingleLineSets constant get this assigned-DN
        // check. processMetaKeyValidation may run assignDNValidation again for the same key if its
        // metadata type is AssignedDN.
        if (ValidateHelper.isStringMatches(this.instrument,
            ConstantsLoader.getValue("SingleLineSets")) && key.getMnemonic().equalsIgnoreCase("DN")) {
            validateUtility.assignDNValidation(telephone, key.getMnemonic(), 
                key.getParameterOne(), this.validationResource);
        }
    }
    
    /**
     * Validates the paramater entered against the meta parameter retrieved from MetaParameter
     * object. Validation done by comparing the validation string/type against value.
     * @param telephone The telephone for which the features are to be validated.
     * @param metaParameter MetaParameter object containing meta data about paramaters.
     * @param metaKeyFeature Metadata of key feature.
     * @param value value of the paramter or the value if no paramater for key.
     */
    private void validateWithMetaParmeter(Telephone telephone, MetaParameter metaParameter, 
            MetaKeyFeature metaKeyFeature, String value) {

        String validationString = metaParameter.getValidationString();

        // All four type delegates run; each adds errors only for its own validation type.
        delegateKeyFeatureValidateAsNumeric(metaKeyFeature.getMnemonic(), 
            metaParameter.getValidationType(), validationString, value);
        delegateKeyFeatureValidateAsAlpha(metaParameter, metaKeyFeature, value);
        delegateKeyFeatureValidateAsStoredNumber(metaParameter, metaKeyFeature, value);
        delegateKeyFeatureValidateAsYesOrNo(metaParameter, metaKeyFeature, value);

        // The validation type is compared case-insensitively, as in the delegates.
        if ("AssignedDN".equalsIgnoreCase(metaParameter.getValidationType())) {
            this.validateUtility.assignDNValidation(telephone, metaKeyFeature.getMnemonic(), 
                value, this.validationResource);
        } else if (metaParameter.getValidationType().equalsIgnoreCase("ReferenceDN")) {
            this.validateUtility.referenceDNValidation(telephone, metaKeyFeature.getMnemonic(), 
                value, this.validationResource);
        } else if (metaParameter.getValidationType().equalsIgnoreCase("TerminalNumber")) {
            // BFS keys are checked in this order: empty gives SCH0120, non-integral gives SCH0030,
            // wrong part count or machine gives SCH0120, out of range gives TN_FAILED, and a TN
            // not already in use on the system gives SCH8785. Only the first failing check is
            // reported.
            if("BFS".equals(metaKeyFeature.getMnemonic())){
                String errorMessage = "";
                String terminalNumber = "";
                if (value != null && !"".equals(value)) {
                    if (ValidateHelper.isIntegralNumberIgnoreWhiteSpace(value)) {
                        SystemConfiguration systemConfiguration = this.validationResource.getSystemConfiguration();
                        TelephoneManager telephoneManager = this.validationResource.getTelephoneManager();
                        if (validateBFSTNWithMachineType(value, this.validationResource)) {
                            terminalNumber = validateUtility.loadTNValidationString(systemConfiguration, 
                                telephone, telephoneManager, this.validationResource);
                            errorMessage = validateUtility.getMessageIfNumericNotInRange(
                                terminalNumber, value, "TN");
                            if (errorMessage != null && !"".equals(errorMessage)) {
                                this.validationResource.addToErrorList(metaKeyFeature.getMnemonic(), 
                                    errorMessage, this.errorBundle.getString("ERROR"), 
                                    this.errorBundle.getString("TN_FAILED"), value, this.terminalNumber);
                            } else {
                                TerminalNumberSpliter terminalNumberSpliter = 
                                        new TerminalNumberSpliter(value);
                                // The TN is normalised before the in-use lookup, so "5 3" is
                                // looked up as "005 0 00 03".
                                terminalNumber = terminalNumberSpliter.getTNStandardFormat();
                                try {
                                    if (!this.validationResource.getTelephoneManager().
                                        isUsedTN(terminalNumber, systemConfiguration.getSystemID())) {
                                        this.validationResource.addToErrorList(metaKeyFeature.getMnemonic(), 
                                            this.errorBundle.getString(SCH8785), this.errorBundle.
                                            getString("ERROR"), SCH8785, value, this.terminalNumber);
                                    }
                                } catch (Exception e) {
                                    System.out.println(e.getMessage());
                                }
                            }
                        } else {
                            this.validationResource.addToErrorList(metaKeyFeature.getMnemonic(), 
                                this.errorBundle.getString(SCH0120), this.errorBundle.getString(ERROR), 
                                SCH0120, value, this.terminalNumber);
                        }
                    } else {
                        this.validationResource.addToErrorList(metaKeyFeature.getMnemonic(), 
                            this.errorBundle.getString(SCH0030), this.errorBundle.getString(ERROR), 
                            SCH0030, value, this.terminalNumber);
                    }
                } else {
                    this.validationResource.addToErrorList(metaKeyFeature.getMnemonic(), 
                        this.errorBundle.getString(SCH0120), this.errorBundle.getString(ERROR), 
                        SCH0120, value, this.terminalNumber);
                }
            } else if (!"BFS".equals(metaKeyFeature.getMnemonic()) && 
                this.validateUtility.getMessageIfNumericNotInRange
                    (metaParameter.getValidationString(), value, "TN")!=null){
                String errorMessage = this.validateUtility.getMessageIfNumericNotInRange
                        (metaParameter.getValidationString(), value, "TN");
                if (errorMessage != null && !"".equals(errorMessage)) {
                   this.validationResource.addToErrorList(metaKeyFeature.getMnemonic(),
                                                          errorMessage, 
                                                          this . errorBundle . getString ("ERROR"),
                                                          "",
                                                          value,
                                                          this.terminalNumber);
                }
            }
        }
    
    }
    
   /**
    * Accepts only TNs of two or four space-separated parts. A two-part TN is also refused on the
    * listed machine values. This uses the passed resource, not the field.
    */
   public boolean validateBFSTNWithMachineType(String terminalNumber, ValidationResource validationResource){
        boolean isBFSValidForMAchine = true;
        String[] tn = null;
        SystemConfiguration sysconfig = validationResource.getSystemConfiguration();
        tn = terminalNumber.split(" ");
        
        // An empty string splits into one part and is refused. Doubled spaces add empty parts, so
        // "1  2" counts as three parts and is refused.
        if(tn.length == 1 || tn.length == 3 || tn.length >= 5){
            isBFSValidForMAchine = false;
        }
        // A two-part TN is not valid on these machine types
        if(isBFSValidForMAchine && tn.length == 2 && (sysconfig.getMachine()==19 || sysconfig.getMachine()==23
           || sysconfig.getMachine()==20 || sysconfig.getMachine()==24
           || sysconfig.getMachine()==30 || sysconfig.getMachine()==29
           || sysconfig.getMachine()==21 || sysconfig.getMachine()==25
           || sysconfig.getMachine()==31 || sysconfig.getMachine()==27
           || sysconfig.getMachine()==15 || sysconfig.getMachine()==32))
        {
            isBFSValidForMAchine=false;
        }

        return isBFSValidForMAchine;
    }
   
   /**
    * Validates the paramaters entered for key feature against the metadata information.
    * @param telephone The telephone for which the features are to be validated.
    * @param key Key feature object of the specified telephone.
    * @param instrument Intrument of the telephone.
    * @throws MetaDataException if there is a meta data exception while getting data from the meta manager.
    */
   private void processMetaKeyValidation(Telephone telephone, Key key, 
           String instrument)throws MetaDataException {
    MetaKeyFeature metaKeyFeature = null;
    ArrayList metaParameters = null;
    MetaParameter metaParameter = null;
    String value = "";
    metaKeyFeature = validationResource.getMetaDataManager().getMetaKeyFeature(key.getMnemonic(), 
            instrument, validationResource.getSystemConfiguration());
    if (metaKeyFeature != null) {
        // The cast assumes the metadata returns its parameters as an ArrayList.
        metaParameters = (ArrayList) metaKeyFeature.getMetaParameters();
        for (Iterator itr = metaParameters.iterator(); itr.hasNext();) {
            metaParameter = (MetaParameter)itr.next();
            value = "";
            // Parameter 1 reads the key's first parameter and parameter 2 its second, both trimmed
            // before validation.
            if ((metaParameter.getNumber() == 1) && (key.getParameterOne() != null)) {
                value = key.getParameterOne().trim();
            } else if ((metaParameter.getNumber() == 2) && (key.getParameterTwo() != null)) {
                value = key.getParameterTwo().trim();
            }
            if (metaParameter != null)  {
                validateWithMetaParmeter(telephone, metaParameter, metaKeyFeature, value);
            }
        }
    }
}

    /**
        * Validates the key features of specified telephone for data type and range.
        * Invokes different validation routing depending upon the meta data of the key and its parameter.
        * 
        * @param telephone The telephone for which the key features are to be validated.
        */
    private void validateAgainstMetaDataKeyFeature(Telephone telephone) 
            throws TelephoneValidatorException {
        Key key = null;
        IProperty[] args = telephone.getPropertyList();
        for (int i=0;i<args.length;i++) {
            if ("key".equalsIgnoreCase(args[i].getType())) {
                key = (Key)args[i];
                validateDNforSingleLineSet(telephone, key);
                try {
                    processMetaKeyValidation(telephone, key, this.instrument);
                } catch (MetaDataException exception) {
                    // As with features, a metadata failure is only printed; the remaining keys
                    // are still checked.
                    exception.printStackTrace();
                }
            }
        }
    }
    
    private boolean ignoreAlphaValidation(Feature feature) {
        boolean validateFeatureOrNot = false;
        
        // Any value entered in MLNG is accepted without alpha validation
        if (feature != null && feature.getMnemonic().equals("MLNG")) {
            validateFeatureOrNot = true;
        }
        
        return validateFeatureOrNot;
    }
    
    /**
     * Validates field types of alpha type for features.
     * Also, checks if the value entered is available in the validation string from meta data 
     * and gives reasons wherever applicable.
     * @param metaFeature The meta data of the feature.
     * @param feature The feature object for  which type and range validation to be done.
     */
    private void delegateFeatureValidateAsAlpha(MetaFeature metaFeature, Feature feature) {
        if (metaFeature.getValidationType().equalsIgnoreCase("Alpha") && (feature != null)  && 
                !ignoreAlphaValidation(feature)) {
            String errorMessagePart0 = this.errorBundle.getString("ONLY") + " ";
            String errorMessagePart2 = " " + this.errorBundle.getString("MAY_BE_ENTERED_IN_THIS_FIELD");
            if (!ValidateHelper.validateAlphaNumericCheck(feature.getValue())) {
                this.validationResource.addToErrorList(metaFeature.getMnemonic(), 
                    this.errorBundle.getString("ONLY_ALPHA_NUMERIC"), 
                    this.errorBundle.getString("ERROR"), "", feature.getValue(), this.terminalNumber);
            }
            // An empty validation string accepts any value. Both the alphanumeric error and the
            // list error can be added for the same value.
            if (!ValidateHelper.isValueMatchesWithValidationString(metaFeature.getValidationString(), 
                    feature.getValue())  && !metaFeature.getValidationString().equalsIgnoreCase("")) {
                this.validationResource.addToErrorList(metaFeature.getMnemonic(), 
                    errorMessagePart0 + metaFeature.getValidationString() + 
                    errorMessagePart2, this.errorBundle.getString("ERROR"),
                    "", feature.getValue(), this.terminalNumber);
            }
        }
    }
    
    /**
     * Validates field types of StoredNumber type for features.
     * Also, checks if the value entered is available in the validation string from meta data 
     * and gives reasons wherever applicable.
     * @param metaFeature The meta data of the feature.
     * @param feature The feature object for  which type and range validation to be done.
     */
    private void delegateFeatureValidateAsStoredNumber(MetaFeature metaFeature, Feature feature) {
        if (metaFeature.getValidationType().equalsIgnoreCase("StoredNumber") && (feature != null)) {
            if (!ValidateHelper.validateStoredNumber(feature.getValue())) {
                validationResource.addToErrorList(metaFeature.getMnemonic(), 
                        this.errorBundle.getString("ONLY_DIGITS"),
                    this.errorBundle.getString("ERROR"), "", feature.getValue(), this.terminalNumber);
            }
        }
    }
    
    /**
     * Validates field types of YesorNo type for features.
     * Also, checks if the value entered is available in the validation string from meta data 
     * and gives reasons wherever applicable.
     * @param metaFeature The meta data of the feature.
     * @param feature The feature object for  which type and range validation to be done.
     */
    private void delegateFeatureValidateAsYesOrNo(MetaFeature metaFeature, Feature feature) {
        if (metaFeature.getValidationType().equalsIgnoreCase("Y/N")) {
            String errorMessagePart0 = this.errorBundle.getString("ONLY") + " ";
            String errorMessagePart2 = " " + this.errorBundle.getString("MAY_BE_ENTERED_IN_THIS_FIELD");
            if (metaFeature.getValidationType().equalsIgnoreCase("Y/N")) {
                if (!ValidateHelper.validateAlphaNumericCheck(feature.getValue())) {
                    this.validationResource.addToErrorList(metaFeature.getMnemonic(), 
                            this.errorBundle.getString("ACCEPT_YES_OR_NO"), 
                            this.errorBundle.getString("ERROR"), "", 
                            feature.getValue(), this.terminalNumber);
                }
                // An empty validation string accepts any alphanumeric value.
                if (!ValidateHelper.isValueMatchesWithValidationString(metaFeature.getValidationString(),
                        feature.getValue()) && !metaFeature.getValidationString().equalsIgnoreCase("")) {
                    this.validationResource.addToErrorList(metaFeature.getMnemonic(), 
                        errorMessagePart0 + metaFeature.getValidationString() + 
                        errorMessagePart2, 
                        this.errorBundle.getString("ERROR"), "", feature.getValue(), 
                        this.terminalNumber);
                }
            }
        }
    }
    
    /**
     * Validates field types of AssignedDN type for features.
     * Also, checks if the value entered is available in the validation string from meta data 
     * and gives reasons wherever applicable.
     * @param telephone The telephone for which the features are to be validated.
     * @param metaFeature The meta data of the feature.
     * @param feature The feature object for  which type and range validation to be done.
     */
    private void delegateFeatureValidateAsAssignedDN(Telephone telephone,
            MetaFeature metaFeature, Feature feature) {
        if (metaFeature.getValidationType().equalsIgnoreCase("AssignedDN") && (feature != null)) {
            this.validateUtility.assignDNValidation(telephone, metaFeature.getMnemonic(), 
                feature.getValue(), this.validationResource);
        }
    }
    
    /**
     * Validates field types of ReferenceDN type for features.
     * Also, checks if the value entered is available in the validation string from meta data 
     * and gives reasons wherever applicable.
     * @param telephone The telephone for which the features are to be validated.
     * @param metaFeature The meta data of the feature.
     * @param feature The feature object for  which type and range validation to be done.
     */
    private void delegateFeatureValidateAsReferenceDN(Telephone telephone, 
            MetaFeature metaFeature, Feature feature) {
        if (metaFeature.getValidationType().equalsIgnoreCase("ReferenceDN") && (feature != null)) {
            // The reference-DN check is skipped only when both the validation string and the value
            // are empty.
            if (!(metaFeature.getValidationString().equals("") && feature.getValue().equals(""))) {
            this.validateUtility.referenceDNValidation(telephone, metaFeature.getMnemonic(), 
                feature.getValue(), this.validationResource);
        }
    }
    }
    /**
     * Validates field types of TerminalNumber type for features.
     * Also, checks if the value entered is available in the validation string from meta data 
     * and gives reasons wherever applicable.
     * @param metaFeature The meta data of the feature.
     * @param feature The feature object for  which type and range validation to be done.
     */

    private void delegateFeatureValidateAsTerminalNumber(MetaFeature metaFeature, Feature feature) {
        if (metaFeature.getValidationType().equalsIgnoreCase("TerminalNumber") && (feature != null)) {
            String errorMessage = this.validateUtility.getMessageIfNumericNotInRange
                (metaFeature.getValidationString(), feature.getValue(), "TN");
            if (errorMessage != null && !"".equals(errorMessage)) {
                this.validationResource.addToErrorList(metaFeature.getMnemonic(), 
                    errorMessage, this.errorBundle.getString("ERROR"), "", 
                    feature.getValue(), this.terminalNumber);
            }
        }
    }

    /**
     * Validates field types of Numeric type for features.
     * Also, checks if the value entered is available in the validation string from meta data 
     * and gives reasons wherever applicable.
     * @param metaFeature The meta data of the feature.
     * @param feature The feature object for  which type and range validation to be done.
     * @param telephone The telephone for which the features are to be validated.
     */
    private void delegateFeatureValidateAsNumeric(MetaFeature metaFeature, Feature feature, 
            Telephone telephone) {
        if (metaFeature.getValidationType().equalsIgnoreCase("numeric") && (feature != null)) {
            String message = this.validateUtility.getMessageIfNumericNotInRange 
                (metaFeature.getValidationString(), feature.getValue(), "");
            String schMessageCode = "";
            // An empty value is never reported as out of range. ECL and ERL replace the range
            // message with their own code; other features keep the range text with an empty code.
            if (message != null && !"".equals(message) && !feature.getValue().equals("")) {
                if (metaFeature.getMnemonic().equalsIgnoreCase("ECL")) {
                    message = this.errorBundle.getString("SCH1654");
                    schMessageCode = "SCH1654";
                } else if (metaFeature.getMnemonic().equalsIgnoreCase("ERL")) {
                    message = this.errorBundle.getString("SCH1655");
                    schMessageCode = "SCH1655";
                }
                 SystemConfiguration systemConfiguration = this.validationResource.getSystemConfiguration();
                 String instrumentValue = ((NonPbxField)telephone.getProperty(INSTRUMENT)).getValue();
                 //validate value entered to zone.
                 boolean isZoneValidRefByRNP = true;
                 // Numeric range errors for ZONE are reported only when isZoneSupportedSetType
                 // holds for this instrument.
                 if(!"ZONE".equals(feature.getMnemonic())
                         || ValidateHelper.isZoneSupportedSetType(systemConfiguration, instrumentValue)) {
                    // ZONE range errors are only reported for ethernet sets
                    if("ZONE".equals(feature.getMnemonic()) && !ValidateHelper.isEtherSet(this.instrument)){
                        isZoneValidRefByRNP = false;
                    }
                    if(isZoneValidRefByRNP){
                    	this.validationResource.addToErrorList(metaFeature.getMnemonic(), message, 
                        this.errorBundle.getString("ERROR"), schMessageCode, feature.getValue(), this.terminalNumber);
                    }
                 }
            }
        }
    }
    
    /**
     * Validates field types of length type for features.
     * Also, checks if the value entered is available in the validation string from meta data 
     * and gives reasons wherever applicable.
     * @param metaFeature The meta data of the feature.
     * @param feature The feature object for  which type and range validation to be done.
     */
    private void delegateFeatureValidateFieldLength(MetaFeature metaFeature, Feature feature) {
        // Length is measured on the trimmed value, and a value exactly at the field length passes.
        // The literal text "null" is exempt.
        if ((feature != null) && (feature.getValue() != null) && 
             (feature.getValue().trim().length() > metaFeature.getFieldLength()) && 
             !feature.getValue().equalsIgnoreCase("null")) {
            this.validationResource.addToErrorList(metaFeature.getMnemonic(), 
                this.errorBundle.getString("EXCEEDS_LENGTH"), this.errorBundle.getString("ERROR"), "",
                feature.getValue(), this.terminalNumber);
        }
    }
    
    /**
     * Checks if this telephone needs to be validated for this feature depending upon the
     * type of telephone and feature like single line set or electronic set.
     * @param metaFeature The metaFeature object containing details about the feature.
     * @return a boolean indicating whether this telephone needs to validated against the feature or not.
     */
    private boolean isTelephoneNeedToBeValidated(MetaFeature metaFeature) {
        boolean isFeatureLoadRequired = false;
        // Data file type "10" applies only to single-line sets, "11" only to other sets, and an
        // empty type to all sets. Any other type is never validated.
        if (metaFeature.getDataFileType().equalsIgnoreCase("10")) {
            if (ValidateHelper.isSingleLineSet(this.instrument)) {
                isFeatureLoadRequired = true;
            }
        } else if (metaFeature.getDataFileType().equalsIgnoreCase("11")) {
            if (!ValidateHelper.isSingleLineSet(this.instrument)) {
                isFeatureLoadRequired = true;
            }
        } else if (metaFeature.getDataFileType().equalsIgnoreCase("")) {
            isFeatureLoadRequired = true;
        }
        return isFeatureLoadRequired;
    }
    
    /**
     * All the conditions required to validate a satisfy system configuration
     * like Feature, Key Feature, single line set,multiple line. 
     * @param metaFeature   MetaFeature object of the telephone
     * @param telephone   Telephone object
     * @param systemConfiguration    System Configuration
     * @return true if all conditions required for validation met.
     */
    private boolean isAllConditionMet(MetaFeature metaFeature, Telephone telephone, 
        SystemConfiguration systemConfiguration) {
        boolean isValidationRequired = false;
        // A package number of 0 needs no package; otherwise the system must have that package
        // enabled.
        if ((metaFeature != null) && metaFeature.getFieldType().equalsIgnoreCase("feature") && 
                ((metaFeature.getPackageNumber() == 0) || 
                (systemConfiguration).isPackageEnabled(metaFeature.getPackageNumber()))) {
            isValidationRequired = isTelephoneNeedToBeValidated(metaFeature);
            Feature feature = ((Feature)telephone.getProperty(metaFeature.getMnemonic()));
            if (isValidationRequired && (metaFeature != null) && (feature != null)) {
                isValidationRequired = true;
            }
        }
        return isValidationRequired;
    }
    
    /**
     * Validates field types of alpha type for key features.
     * Also, checks if the value entered is available in the validation string from meta data 
     * and gives reasons wherever applicable.
     * @param metaParameter MetaParameter object containing meta details about the parameter.
     * @param metaKeyFeature The meta data of the key feature key feature for  which type and range validation to be done.
     * @param value The parameter value of the key feature for  which type and range validation to be done.
     */
    private void delegateKeyFeatureValidateAsAlpha(MetaParameter metaParameter, 
            MetaKeyFeature metaKeyFeature, String value) {
        // Parameters with the CLID prompt skip the alphanumeric check, since that prompt admits
        // numeric or D entries.
        if (metaParameter.getValidationType().equalsIgnoreCase("Alpha") && 
                !metaParameter.getPrompt().equalsIgnoreCase("CLID Entry (Numeric or D)") && 
                (value != null) && !ValidateHelper.validateAlphaNumericCheck(value)) {
            this.validationResource.addToErrorList(metaKeyFeature.getMnemonic(), 
                this.errorBundle.getString("ONLY_ALPHA_NUMERIC"), this.errorBundle.getString("ERROR"),
                "", value, this.terminalNumber);
        }
    }
    
    /**
     * Validates field types of StoredNumber type for key features.
     * Also, checks if the value entered is available in the validation string from meta data 
     * and gives reasons wherever applicable.
     * @param metaParameter MetaParameter object containing meta details about the parameter.
     * @param metaKeyFeature The meta data of the key feature key feature for  which type and range validation to be done.
     * @param value The parameter value of the key feature for  which type and range validation to be done.
     */
    private void delegateKeyFeatureValidateAsStoredNumber(MetaParameter metaParameter, 
            MetaKeyFeature metaKeyFeature, String value) {
        // An ADL key's numeric parameter records its digit count here, and its stored-number
        // parameter is then checked against that count. This works only if the metadata lists the
        // numeric parameter first. The field is instance state, so a count left by an earlier ADL
        // key or telephone carries over to later ones.
        if (metaParameter.getValidationType().equalsIgnoreCase("numeric") && 
                metaKeyFeature.getMnemonic().equalsIgnoreCase("ADL")) {
            noofautodialdigits = value;
        }       
        if (metaParameter.getValidationType().equalsIgnoreCase("StoredNumber") && 
                metaKeyFeature.getMnemonic().equalsIgnoreCase("ADL")) {
            validateKeyADL(value, metaKeyFeature);
        }

        // The digits-only check applies to every stored-number parameter, ADL included, so an ADL
        // value can gain both a length error and a digits error.
        if (metaParameter.getValidationType().equalsIgnoreCase("StoredNumber")) {
          if(!ValidateHelper.validateStoredNumber(value)){
            this.validationResource.addToErrorList(metaKeyFeature.getMnemonic(), 
                this.errorBundle.getString("ONLY_DIGITS"), this.errorBundle.getString("ERROR"),
                "", value, this.terminalNumber);
            }
        }
    }
                                     

    
    /**
     * Validates field types of YesorNo type for key features.
     * Also, checks if the value entered is available in the validation string from meta data 
     * and gives reasons wherever applicable.
     * @param metaParameter MetaParameter object containing meta details about the parameter.
     * @param metaKeyFeature The meta data of the key feature key feature for  which type and range validation to be done.
     * @param value The parameter value of the key feature for  which type and range validation to be done.
     */
    private void delegateKeyFeatureValidateAsYesOrNo(MetaParameter metaParameter, 
            MetaKeyFeature metaKeyFeature, String value) {
        // Unlike the feature version, this Y/N check has no alphanumeric step; any value not
        // matching the validation string is refused.
        if (metaParameter.getValidationType().equalsIgnoreCase("Y/N") && 
                !ValidateHelper.isValueMatchesWithValidationString(metaParameter.getValidationString(), 
                value)) {
            validationResource.addToErrorList(metaKeyFeature.getMnemonic(), 
                this.errorBundle.getString("ACCEPT_YES_OR_NO"),
                this.errorBundle.getString("ERROR"), "", value, 
                this.terminalNumber);
        }
    }
    
    /**
     * Validates field types of Numeric type for key features.
     * Also, checks if the value entered is available in the validation string from meta data 
     * and gives reasons wherever applicable.
     * @param keyFeatureMnemonic The mnemomic of the key feature.
     * @param validationType The validation type of the key feature for  which type and range validation to be done.
     * @param validationString The validation string of the key feature.
     * @param value value of the key feature for  which type and range validation to be done.
     */
    private void delegateKeyFeatureValidateAsNumeric(String keyFeatureMnemonic, 
            String validationType, String validationString, String value) {
        if ("numeric".equalsIgnoreCase(validationType)) {
            boolean isRNPFeatureExist = false;
            String validationStr = validationString;
            // RNP keys are never range-checked here.
            if (ValidateHelper.isStringMatches(keyFeatureMnemonic, "RNP")) {
                isRNPFeatureExist = true;
            }
            if (!isRNPFeatureExist) {
                if("SSU".equals(keyFeatureMnemonic) ||"SSC".equals(keyFeatureMnemonic) || "SCU".equals(keyFeatureMnemonic) ||
                    "SCC".equals(keyFeatureMnemonic)){
                    // Speed-call keys ignore the metadata validation string and use one built from
                    // the current maximum; for example, a maximum of 1000 gives "0,1000,4".
                    validationStr = "0" + "," + this.validationResource.getMaxSpeedCallList() + "," + 4;
                    
                }
                String errorMessage = this.validateUtility.getMessageIfNumericNotInRange
                    (validationStr, value, "");
                if (errorMessage != null && !"".equals(errorMessage)) {
                    this.validationResource.addToErrorList(keyFeatureMnemonic, errorMessage, 
                        this.errorBundle.getString("ERROR"), "", value, 
                        this.terminalNumber);
                }
            }
        }
    }
    
    
    
    /**
     * Validates the value for ADL (Auto dial) key feature. It compares the paramater
     * value for key against the value added in number of auto dial digits
     * @param value The value of paramter for key feature ADL.
     * @param metaKeyFeature Meta data of ADL which is linked to the error collection if any.
     */
    private void validateKeyADL(String value, MetaKeyFeature metaKeyFeature) {
        // With no digit count recorded, SCH3058 is added for any non-null stored number, because
        // the inner condition is true whenever value is non-null.
        if(noofautodialdigits.equalsIgnoreCase("") || noofautodialdigits == null){
            if(value.equalsIgnoreCase("") && (value == null) || 
                    (!value.equalsIgnoreCase("") || value != null)){
                this.validationResource.addToErrorList(metaKeyFeature.getMnemonic(), 
                    this.errorBundle.getString("SCH3058"),this.errorBundle.getString("ERROR"), 
                    "SCH3058", value, this.terminalNumber);
            }
        }else if(ValidateHelper.isIntegralNumberIgnoreWhiteSpace(noofautodialdigits) && 
                (value.length() > Integer.parseInt(noofautodialdigits))){
            this.validationResource.addToErrorList(metaKeyFeature.getMnemonic(), 
                this.errorBundle.getString("SCH3057"),this.errorBundle.getString("ERROR"), 
                "SCH3057", value, this.terminalNumber);
        }
    }    
}
