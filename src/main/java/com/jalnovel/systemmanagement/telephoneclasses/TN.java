package com.jalnovel.systemmanagement.telephoneclasses;

import com.freeware.gridtag.IGridData;

/**
 * The Class TN The class which handles terminal number of the telephone.
 */
public class TN implements IGridData
{
    /** The terminal number. */
    private final String terminalNumber;
    
    /** The type. */
    private final String type;
    
    /** The status. */
    private final String status;
    
    /** The usage. */
    private final String usage;

    /**
     * Instantiates a new tN.
     */
    public TN()
    {
        // With this constructor every known attribute name returns an empty string rather than
        // null.
        terminalNumber = "";
        type = "";
        status = "";
        usage = "";
    }

    /**
     * Instantiates a new tN.
     * 
     * @param terminalNumber the terminal number
     * @param type the type
     * @param status the status
     * @param usage the usage
     */
    public TN(String terminalNumber, String type, String status, String usage)
    {
        // Values are stored as given; null arguments stay null. All fields are final, so an
        // instance never changes.
        this.terminalNumber = terminalNumber;
        this.type = type;
        this.status = status;
        this.usage = usage;
    }

    /* (non-Javadoc)
     * @see com.freeware.gridtag.IGridData#getAttributeValue(java.lang.String)
     */
    public String getAttributeValue(String attributeName)
    {
        // Names are matched case-sensitively. Any other name, or null, returns null.
        String attributeValue = null;
        if ("terminalNumber".equals(attributeName))
        {
            attributeValue = terminalNumber;
        }
        else if ("type".equals(attributeName))
        {
            attributeValue = type;
        }
        else if ("status".equals(attributeName))
        {
            attributeValue = status;
        }
        else if ("usage".equals(attributeName))
        {
            attributeValue = usage;
        }

        return attributeValue;
    }
}
