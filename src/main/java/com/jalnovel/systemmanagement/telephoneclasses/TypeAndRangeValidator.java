/*
 * Empty class whose package-private constructor limits instantiation to its package.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

public class TypeAndRangeValidator
{

    TypeAndRangeValidator()
    {
    }
}
