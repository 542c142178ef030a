/*
 * Checks a telephone's key directory numbers against the numbering-plan rules held by
 * ValidationResource. validate and fullValidate record the terminal number, then run
 * validateDialPlan; basicValidate and importValidate only record it. For each rule, the Key
 * property named by the rule's test field has its parameter one passed to ValidateUtility.isDNinNP
 * with the telephone's customer, system id and the rule's DN type. A failure adds an error
 * carrying the rule's severity, code and parameter. Only 'must' rules are checked, and only when
 * the IgnoreDialPlan user preference is '3'.
 */
package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.telephoneclasses.Feature;
import com.jalnovel.systemmanagement.telephoneclasses.IProperty;
import com.jalnovel.systemmanagement.telephoneclasses.Key;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;

import java.util.ResourceBundle;

/**
 * Brief Description of the Class:
 * 
 * This class validates the Numbering Plan. Each numbering plan rule holds
 * 1. FIELD 2. PARAMETER 3. CONDITION 4. DN TYPE 5. DESCRIPTION 6. ADMIN
 * SEVERITY 7. ERROR CODE.
 */
final class NumberingPlanValidator implements TelephoneValidator {

    private final ResourceBundle errorBundle;

    private final ValidationResource validationResources;

    /**
     * Supplies isDNinNP, which decides whether a number belongs to the numbering plan.
     */
    private final ValidateUtility validateUtility;

    private String terminalNumber;

    /**
     * Constructor
     * 
     * @param validationResources
     */
    protected NumberingPlanValidator(
            ValidationResource validationResources,
            ValidateUtility validateUtility) {
        errorBundle = validationResources.getResourceBundle();
        this.validationResources = validationResources;
        this.validateUtility = validateUtility;
    }

    /**
     * @see com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidator#basicValidate(com.jalnovel.systemmanagement.telephoneclasses.Telephone)
     */
    public void basicValidate(Telephone telephoneSet)
            throws TelephoneValidatorException {
        setTelephoneFieldsForValidation(telephoneSet);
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
    public void importValidate(Telephone telephoneSet)
            throws TelephoneValidatorException {
        setTelephoneFieldsForValidation(telephoneSet);
        basicValidate(telephoneSet);
    }

    /**
     * @see com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidator#validate(com.jalnovel.systemmanagement.telephoneclasses.Telephone)
     * @throws TelephoneValidatorException thrown when there is some problem
     */
    public void validate(Telephone telephoneSet)
            throws TelephoneValidatorException {

        setTelephoneFieldsForValidation(telephoneSet);
        validateDialPlan(telephoneSet);

    }

    /**
     * @param telephoneSet The telephone object
     */
    private void setTelephoneFieldsForValidation(Telephone telephoneSet) {
        terminalNumber = ((Feature) telephoneSet.getProperty("TN"))
                .getValue();
    }

    /**
     * This Method Is doing the important checks against the dial plan.
     * 
     * @param telephoneSet
     */

    private void validateDialPlan(Telephone telephoneSet) {
        IProperty property = null;
        String parameterOne = null;
        String isIgnoreDialPlan = "";
        String errorCode = null;
        NumberingPlanRule rule = null;

        // CUSTOMER and SYSTEMID are parsed as integers for the plan lookup; a non-numeric value
        // throws NumberFormatException out of validate, since nothing here catches it.
        int customer = Integer.parseInt(((Feature) telephoneSet
                .getProperty("CUSTOMER")).getValue());
        int systemid = Integer.parseInt(((NonPbxField) telephoneSet
                .getProperty("SYSTEMID")).getValue());

        // Without user preferences the setting stays empty, which matches neither '1' nor '3', so
        // no rule is checked.
        if (validationResources.getUserPref() != null) {
            isIgnoreDialPlan = (String) validationResources.getUserPref()
                    .getUserDefinedPreferenceValue("IgnoreDialPlan");
        }
        for (int counter = 0; counter < validationResources
                .getNumPlanRulesList().size(); counter++) {
            rule = (NumberingPlanRule) validationResources
                    .getNumPlanRulesList().get(counter);
            // Each rule names the property to test; a property that is not a Key, including an
            // absent one, skips the rule.
            property = (IProperty) telephoneSet.getProperty(rule.getTestField());

            if ((property instanceof Key) == true) {

                // Preference '1' skips 'must' rules. Only a 'must' rule, compared ignoring case,
                // paired with preference '3' reaches the plan lookup; any other condition or
                // preference value adds nothing.
                if ((rule.getCondition()).equalsIgnoreCase("must") == true
                        && ("1").equals(isIgnoreDialPlan) == true) {
                    // dial plan checks are ignored for this preference
                } else if (((property instanceof Key) == true)
                        && ((rule.getCondition()).equalsIgnoreCase("must") == true)
                        && (("3").equals(isIgnoreDialPlan) == true)) {
                    parameterOne = ((((Key) property).getParameterOne()));
                    if (!validateUtility.isDNinNP(parameterOne, customer,
                            systemid, rule.getDnType(), validationResources)) {
                        // The error code, severity and message parameter all come from the rule;
                        // the message text is the bundle entry for that code.
                        errorCode = rule.getErrorCode();
                        validationResources.addToErrorList(rule.getTestField(),
                                errorBundle.getString(errorCode), rule
                                        .getAdminSeverity(), errorCode, rule
                                        .getParameter(), terminalNumber);
                    }

                }

            }
        }
    }

}
