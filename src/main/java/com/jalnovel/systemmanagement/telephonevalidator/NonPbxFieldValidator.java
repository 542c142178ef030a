package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.telephoneclasses.Feature;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;

import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;

/**
 * This class Validates the NonPbxFields. Whenever a new nonPbx field has to be
 * validated put the logic in the validateTelephoneNonPbxField.
 */

final class NonPbxFieldValidator implements TelephoneValidator {
    private final ResourceBundle errorBundle;

    private final ValidationResource validationResources;

    /**
     * Taken from the TN feature at every entry point and attached to each error entry.
     */
    private String terminalNumber;

    /**
     * Constructor
     * 
     * @param validationResources
     */
    protected NonPbxFieldValidator(ValidationResource validationResources) {
        this.errorBundle = validationResources.getResourceBundle();
        this.validationResources = validationResources;
    }

    /**
     * @see com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidator#validate(com.jalnovel.systemmanagement.telephoneclasses.Telephone)
     */
    public void validate(Telephone telephoneSet)
            throws TelephoneValidatorException {

        setTelephoneFieldsForValidation(telephoneSet);
        validateTelephoneNonPbxField(telephoneSet);

    }

    /**
     * @see com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidator#basicValidate(com.jalnovel.systemmanagement.telephoneclasses.Telephone)
     */
    public void basicValidate(Telephone telephone)
            throws TelephoneValidatorException {

        setTelephoneFieldsForValidation(telephone);
        // Location is the only check, so basic, import and full validation all apply the same
        // rule.
        validateLocation(telephone);

    }

    /**
     * @see com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidator#fullValidate(com.jalnovel.systemmanagement.telephoneclasses.Telephone)
     */
    public void fullValidate(Telephone telephoneSet)
            throws TelephoneValidatorException {

        validate(telephoneSet);

    }

    /**
     * @see com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidator#importValidate(com.jalnovel.systemmanagement.telephoneclasses.Telephone)
     */
    public void importValidate(Telephone telephone)
            throws TelephoneValidatorException {

        setTelephoneFieldsForValidation(telephone);
        basicValidate(telephone);

    }

    /**
     * @param telephoneSet
     */
    private void setTelephoneFieldsForValidation(Telephone telephoneSet) {
        this.terminalNumber = ((Feature) telephoneSet.getProperty("TN"))
                .getValue();
    }

    /**
     * A missing or empty LOCATION is accepted. A value that contains any of the characters
     * # + ' % \ " & gets IDE_INVALID_LOCATION with the value appended, and the character list
     * itself is passed in the error-code argument.
     */
    private void validateLocation(Telephone telephoneSet) {

        NonPbxField nonPbxField = (NonPbxField) telephoneSet
                .getProperty("LOCATION");
        if (nonPbxField != null) {
            if (!"".equals(nonPbxField.getValue())) {
                if (StringUtils.containsAny(nonPbxField.getValue(),
                                "#+'%\\\"&")) {
                    validationResources
                            .addToErrorList(
                                    nonPbxField.getMnemonic(),
                                    errorBundle.getString("IDE_INVALID_LOCATION")
                                            + nonPbxField.getValue(),
                                    errorBundle.getString("ERROR"),
                                    "#+'%\\\"&",
                                    nonPbxField.getValue(), terminalNumber);
                }
            }
        }
    }

    /**
     * @param telephoneSet The telephone which will be validated
     */
    private void validateTelephoneNonPbxField(Telephone telephoneSet) {

        // Only validate and fullValidate reach this method; basic and import mode call
        // validateLocation directly.
        validateLocation(telephoneSet);
    }
}
//End of Class
