/*
 * Holds no fields or methods, and only code in this package can construct it.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

public class TelephoneResourceBundle {

    TelephoneResourceBundle() {

    }
}
