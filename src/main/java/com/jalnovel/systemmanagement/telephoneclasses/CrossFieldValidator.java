/*
 * Empty class; its package-private constructor takes no arguments and does nothing.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

public class CrossFieldValidator
{
	CrossFieldValidator()
	{

	}

}
