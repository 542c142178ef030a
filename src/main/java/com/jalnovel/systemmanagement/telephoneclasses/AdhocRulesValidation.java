/*
 * Declares an empty class that only package code can instantiate.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

public class AdhocRulesValidation {

	AdhocRulesValidation(){	
	}
	
}
