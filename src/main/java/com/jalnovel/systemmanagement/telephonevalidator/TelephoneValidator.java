package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.telephoneclasses.Telephone;

/**
 * Defines validation methods, which are used to validate the Telephone object. 
 */

public interface TelephoneValidator {
    
    /**
     * Validates the telephone. 
     * @param telephone Telephone object of a single phone.
     * @throws TelephoneValidatorException 
     */
     public void validate(Telephone telephone) throws TelephoneValidatorException;

     /**
      * Performs a basic validation on the phone entered.
      * @param telephone Telephone object of a single phone.
      * @throws TelephoneValidatorException 
      */
     public void basicValidate(Telephone telephone) throws TelephoneValidatorException;

     /**
      * Validates telephone which are imported.
      * @param telephone Telephone object of a single phone.
      * @throws TelephoneValidatorException 
      */
     public void importValidate(Telephone telephone) throws TelephoneValidatorException;

     /**
      * Validate the telephone.
      * @param telephone Telephone object of a single phone.
      * @throws TelephoneValidatorException 
      */
     public void fullValidate(Telephone telephone) throws TelephoneValidatorException;
}
