/*
 * Orders SelectItems by their String values in natural, case-sensitive order; a non-String value
 * throws ClassCastException, and a null value throws NullPointerException.
 */
package com.jalnovel.ems.mgmt.tm.web.customview.editor;

import java.util.Comparator;

import javax.faces.model.SelectItem;

public class ListItemComparator implements Comparator {

    @Override
    public int compare(final Object f1, final Object f2) {
        final SelectItem f1Item = (SelectItem) f1;
        final SelectItem f2Item = (SelectItem) f2;
        return ((String) f1Item.getValue()).compareTo((String) f2Item.getValue());

    }

}
