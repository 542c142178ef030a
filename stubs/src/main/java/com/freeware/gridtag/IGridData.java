/*
 * Stand-in for the interface of the grid tag library that shows rows in the larger program's
 * pages. It holds the one member that the grid rows TN, DN and MatchingDN implement.
 */
package com.freeware.gridtag;

public interface IGridData {

    /**
     * @return the value of the named column of this row
     */
    String getAttributeValue(String attributeName);
}
