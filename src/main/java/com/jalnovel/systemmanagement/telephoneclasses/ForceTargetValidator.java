/*
 * Holds no state or behaviour; its constructor is package-private.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

public class ForceTargetValidator {

	ForceTargetValidator() {
	}
	
}
