/*
 * Checks a telephone's voice data terminal number against other telephones on the same system.
 * validate first copies the TN and instrument into fields, then checks the system release and
 * issue and the instrument. If both qualify, it derives a partner TN by shifting the unit by 16
 * and asks the telephone manager for telephones at that TN with the same system id. It adds error
 * SCH3938 for each one whose non-empty instrument is outside this telephone's instrument group.
 * importValidate loads the fields but runs only basicValidate, which is empty.
 */
package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.telephoneclasses.Feature;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;

import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * This class does the validation for Feature : Voice Data.
 */
final class VoiceDataValidator implements TelephoneValidator {
    private final ResourceBundle errorBundle;
    private final ValidationResource validationResources;
    /**
     * Filled by setTelephoneFieldsForValidation and read later by the voice data check, so that
     * method must run first; the values stay on the instance between calls.
     */
    private String terminalNumber;
    private String instrument;
    
    protected VoiceDataValidator(ValidationResource validationResources) {
        errorBundle = validationResources.getResourceBundle();
        this.validationResources = validationResources;
    }
    
    
    
    public void validate(Telephone telephone) throws TelephoneValidatorException {
        setTelephoneFieldsForValidation(telephone);
        validateTNForVoiceData(telephone);
    }
    
  
    public void basicValidate(Telephone telephone) throws TelephoneValidatorException {
        // place holder
    }
    
  
    public void fullValidate(Telephone telephone) throws TelephoneValidatorException {
        // Full validation does the same work as validate.
        validate(telephone);        
    }
    
  
    public void importValidate(Telephone telephone)
            throws TelephoneValidatorException {
        setTelephoneFieldsForValidation(telephone);
        basicValidate(telephone);        
    }
    
    private void setTelephoneFieldsForValidation(Telephone telephone){
        // The casts assume TN is a Feature and INSTRUMENT a NonPbxField. A mismatch throws
        // ClassCastException out of validate, because this runs outside the try block.
        terminalNumber = ((Feature)telephone.getProperty("TN")).getValue();
        instrument = ((NonPbxField)telephone.getProperty("INSTRUMENT")).getValue();        
    }
    
    /**
     * This method checks for the conditions (Release and Issue) whether Voicedata can be set for
     * given telephone or not.
     * 
     * @param VoiceData
     * @return true if condition for Voicedata is met
     * @return false if condition for Voicedata is not met
     */
    private boolean isConditionMet(Feature VoiceData) {
        boolean checkCondition = false;
        // A null TN feature yields false without checking version or instrument.
        if (VoiceData != null) {
            boolean isSswVersion = false;
            boolean isPhoneValid = false;
            // The && binds tighter than the ||, so the version qualifies at release 16 with issue
            // 40 or later, or at any release above 16. For example, 16/39 fails while 17/0 passes.
            if (((validationResources.getSystemConfiguration().getRelease() == 16))
                    && (validationResources.getSystemConfiguration().getIssue() >= 40)
                    || (validationResources.getSystemConfiguration().getRelease() > 16)) {
                isSswVersion = true;
            }
            // The instrument read in setTelephoneFieldsForValidation must match the configured
            // "VoiceDataSupportedPhones" list.
            isPhoneValid = ValidateHelper.isStringMatches(instrument, ConstantsLoader
                    .getValue("VoiceDataSupportedPhones"));
            if (isSswVersion && isPhoneValid) {
                checkCondition = true;
            }
        }
        return checkCondition;
    }
    
    /**
     * This method will take an set of instruemnt and will decide the value of instruemnt that has
     * to be searched
     * 
     * @param instruments
     */
    private String getInstrumentList(String instruments) {
        String instruemtToSearch = instruments;
        // A paired model maps to a list holding both variants, so a partner set of either variant
        // is accepted. Any other instrument is searched as itself.
        if (ValidateHelper.isStringMatches(instruments, "M2216-1,M2216-2")) {
            instruemtToSearch = "M2216-1,M2216-2";
        }
        if (ValidateHelper.isStringMatches(instruments, "M3903,M3903H")) {
            instruemtToSearch = "M3903,M3903H";
        }
        if (ValidateHelper.isStringMatches(instruments, "M3904,M3904H")) {
            instruemtToSearch = "M3904,M3904H";
        }
        return instruemtToSearch;
    }
    
    /**
     * This method will validate the TN for Voice Data checks
     * 
     * @param telephone
     */
    private void validateTNForVoiceData(Telephone telephone) {
 
        Feature VoiceData = (Feature)telephone.getProperty("TN");
        try {
            if (isConditionMet(VoiceData)) {
                Telephone tel;
                String tnToBeSearch = "";
                String instValue = getInstrumentList(instrument);                
                tnToBeSearch = getSearchTN(VoiceData);
                // A non-numeric SYSTEMID throws NumberFormatException here, which the catch below
                // absorbs.
                int sysId = Integer.parseInt((((NonPbxField)telephone
                        .getProperty("SYSTEMID")).getValue()));
                String query = "systemid = '"
                        + sysId
                        + "' AND tn like '" + tnToBeSearch + "'";
                ArrayList<Telephone> telephones = validationResources.getTelephoneManager().get(query);
                for (int i = 0; i < telephones.size(); i++) {
                    tel = telephones.get(i);                    
                    String inst = ((NonPbxField)tel
                                    .getProperty("INSTRUMENT")).getValue();
                    // Telephones with a null or empty instrument are skipped. Each mismatching
                    // telephone adds its own error, so several matches give several entries.
                    if ((inst != null && !"".equals(inst))
                                && !ValidateHelper.isStringMatches(inst,
                                        instValue)) {
                            validationResources.addToErrorList(VoiceData.getMnemonic(),
                                                         errorBundle
                                                         .getString("SCH3938"),
                                                         errorBundle.getString("ERROR"),
                                                         "SCH3938", VoiceData
                                                         .getValue(),
                                                         terminalNumber);
                    }
                }
            }
        }                       
        catch (Exception exp) {
            // Any failure, such as a short TN or a bad system id, is printed and swallowed;
            // validation then returns normally with no error recorded for it.
            exp.printStackTrace();
        }
              
    }

    /**
     * This method will calculate new Unit value
     * @param unitValue
     * @param valueToCompare
     */
    private int getUnitValue(int unitValue, int valueToCompare) {
        int newUnitValue = 0;
        // A unit below 16 gains 16, otherwise 16 is subtracted. For example, unit 5 becomes 21,
        // unit 20 becomes 4, and unit 16 becomes 0.
        if(unitValue<valueToCompare){
            newUnitValue = unitValue + valueToCompare;
        }
        else{
            newUnitValue = unitValue - valueToCompare;
        }
        return newUnitValue;
    }

    /**
     * This method will pad the loop value with leading zeros to three digits
     * @param loop
     */
    private String getFormattedLoop(int loop) {
        // Pads to three digits: 7 becomes "007" and 42 becomes "042". Values of three or more
        // digits are unchanged.
        String formattedLoop = (loop + "").trim();
        if (formattedLoop.length() == 2) {
            formattedLoop = "0" + formattedLoop; 
       } else if (formattedLoop.length() == 1) {
            formattedLoop = "00" + formattedLoop;
       }
        return formattedLoop;
    }

    /**
     * This method will get the TN value that has to be searched
     * 
     * @param VoiceData
     */
    private String getSearchTN(Feature VoiceData) {
        String tnToBeSearch = "";        
        int shelf=0,card=0,unit=0;
        int loop=0;
        String TN = VoiceData.getValue();
        // Reads fixed positions: loop from characters 0-2, shelf from 4, card from 6-7 and unit
        // from 9-10. A shorter value throws StringIndexOutOfBoundsException, and a non-digit
        // throws NumberFormatException.
        loop = Integer.parseInt(TN.substring(0, 3));  
        shelf = Integer.parseInt(TN.substring(4, 5));
        card = Integer.parseInt(TN.substring(6, 8));
        unit = Integer.parseInt(TN.substring(9, 11));
        unit = getUnitValue(unit,16);          
        String formattedCard = (card + "").trim();
        if (formattedCard.length() == 1) {
            formattedCard = "0" + formattedCard;
        }
        String formattedUnit = (unit + "").trim();
        if(formattedUnit.length() == 1){
            formattedUnit = "0"+formattedUnit;            
        }
        // For example, TN "004 0 03 05" gives loop 4, shelf 0, card 3 and unit 5 shifted to 21, so
        // the search value is "004 0 03 21".
        tnToBeSearch = getFormattedLoop(loop) + " " + shelf + " " + formattedCard + " "
                + formattedUnit;
        return tnToBeSearch;
    }
    

  
}
