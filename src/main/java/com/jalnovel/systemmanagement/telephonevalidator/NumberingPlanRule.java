package com.jalnovel.systemmanagement.telephonevalidator;

/**
 *The NumberingPlanRule class will act as a bean for the rule classes.
 */
public class NumberingPlanRule {

    private final transient String testField;

    private final transient String condition;

    private final transient int dnType;

    private final transient String description;

    private final transient String parameter;

    private final transient String adminSeverity;

    public transient String errorCode;

    /**
     * The Constructor 
     * 
     * @param testField The field that should be tested if present in numbering plan.
     * @param condition The condition which should met by the field.
     * @param dnType The DN Type of the field.
     * @param description Description of the rule.
     * @param parameter The special parameter that needs to be passed to the error message. 
     * @param adminSeverity The severity of the error.
     * @param errorCode The ErrorCode of the error.
     */
    public NumberingPlanRule(String testField, String condition, int dnType,
            String description, String parameter, String adminSeverity,
            String errorCode) {
        this.testField = testField;
        this.condition = condition;
        this.dnType = dnType;
        this.description = description;
        this.parameter = parameter;
        this.adminSeverity = adminSeverity;
        this.errorCode = errorCode;
    }

 

    /**
     * To get the testfield for justification
     * @return Returns testfield
     */
    public String getTestField() {
        return testField;
    }

    /** 
     *To get the condition for justification
     *@return Returns the condition
     */

    public String getCondition() {
        // NumberingPlanValidator only acts on rules whose condition is "must", compared
        // case-insensitively.
        return condition;
    }

    /**
     * To get the Dn Type for justification
     * @return Returns the DN Type
     */
    public int getDnType() {
        // Passed unchanged to ValidateUtility.isDNinNP as the DN type to look up.
        return dnType;
    }

    /**
     * To get the description for justification
     * @return Returns description
     */
    public String getDescription() {
        return description;
    }

    /**
     * To get the parameter for justification
     * @return Returns the parameter
     */
    public String getParameter() {
        // Passed as the parameter argument of the error entry.
        return parameter;
    }

    /**
     * To get the AdminSeverity for justification
     * @return Returns AdminSeverity
     */
    public String getAdminSeverity() {
        // Used directly as the severity text rather than looked up in the error bundle.
        return adminSeverity;
    }

    /**
     * To get the errorCode for justification
     * @return Returns errorCode
     */
    public String getErrorCode() {
        // Also used as the error bundle key, so it must exist in the bundle or the lookup throws
        // MissingResourceException.
        return errorCode;
    }

}
//End of Class
