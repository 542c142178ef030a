package com.jalnovel.systemmanagement.telephonevalidator;

import java.util.List;

/**
 * This is a custom exception which when thrown notifies the caller that the 
 * validation could not be completed and returns the list of validation errors.
 */
public class TelephoneValidatorException extends Exception {
    
    /**
     * This stays null when the message constructor is used.
     */
    private List validationErrorList;

    /**
     * Constructor which accepts an exception message to be displayed. 
     * @param message Exception message.
     */
    protected TelephoneValidatorException(String message) {
        super(message);
    }
    
    /**
     * Constructor which accepts a List of validation errors to be returned just 
     * upon exceptioning.
     * @param validationErrorList List of validation errors.
     */
    protected TelephoneValidatorException(List validationErrorList) {
        // No message is passed, so getMessage() returns null for this form.
        this.validationErrorList = validationErrorList;
    }
    
    /**
     * Return the List of validation errors. 
     * @return List - List of telephone validation errors.
     */
    public List getValidationErrorList() {
         return this.validationErrorList;
    }
}
