package com.jalnovel.systemmanagement.telephoneclasses;

/**
 * 
 * The Class StringUtil. 
 */
public class StringUtil {
    
    /**
     * Instantiates a new string util.
     */
    StringUtil()
    {
        // do nothing
    }

}
