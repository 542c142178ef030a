/*
 * Holds one directory number's fields as immutable strings, which IGridData callers read back by
 * attribute name through getAttributeValue. The no-argument constructor sets every field to the
 * empty string, and the full constructor normalises the key before storing it.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

import com.freeware.gridtag.IGridData;

public class DN implements IGridData
{

    private final String status;
    private final String directoryNumber;
    private final String key;
    private final String isMarped;
    private final String terminalNumber;

    public DN()
    {
        directoryNumber = "";
        isMarped = "";
        key = "";
        terminalNumber = "";
        status = "";
    }

    public DN(String directoryNumber, String isMarped, String key, String terminalNumber, String dnStatus)
    {
    	this.directoryNumber = directoryNumber;
        this.isMarped = isMarped;
        String keyNumber = key;
        // A key of "-1" is stored as "0"; any other value, null included, is kept as given.
        if("-1".equals(key))
            keyNumber = "0";
        this.key = keyNumber;
        this.terminalNumber = terminalNumber;
        status = dnStatus;
    }

    public String getAttributeValue(String name)
    {
    	// Names are matched case-sensitively; a null or unknown name falls through every branch
    	// and yields the empty string.
    	String value = "";
    	if("directoryNumber".equals(name))
        {
            value = directoryNumber;
        } else
        if("isMarped".equals(name))
        {
            value = isMarped;
        } else
        if("key".equals(name))
        {
            value = key;
        } else
        if("terminalNumber".equals(name))
        {
            value = terminalNumber;
        } else
        if("status".equals(name))
        {
            value = status;
        }
        return value;
    }
}
