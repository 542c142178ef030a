/*
 * Declares an empty class with a package-private no-argument constructor.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

public class ListManagerEx {
	ListManagerEx() {
	}	
}
