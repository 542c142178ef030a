/*
 * Declares an empty class whose sole constructor is package-private.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

public class NumberingPlanValidator {

    NumberingPlanValidator() {
    }

}
