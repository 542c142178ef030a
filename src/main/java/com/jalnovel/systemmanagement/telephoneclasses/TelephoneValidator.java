/*
 * Holds no validation logic, and only code in this package can construct it.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

public class TelephoneValidator {
    
    TelephoneValidator() {
        
    }
}
