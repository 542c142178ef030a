package com.jalnovel.ems.mgmt.tm.web.customview.editor;

import java.math.BigInteger;
import java.util.Comparator;

import javax.faces.model.SelectItem;

/**
 * Sorts remaining items by String value, case-sensitive, and key numbers as numbers. A null or
 * non-String value throws.
 */
public class SelectItemComparator implements Comparator {


    @Override
    public int compare(final Object f1, final Object f2) {
        final SelectItem item1 = (SelectItem) f1;
        final SelectItem item2 = (SelectItem) f2;
        final String val1 = (String) item1.getValue();
        final String val2 = (String) item2.getValue();
        final boolean num1 = val1.matches("\\d+");
        final boolean num2 = val2.matches("\\d+");
        if (num1 && num2) {
            return new BigInteger(val1).compareTo(new BigInteger(val2));
        }
        if (num1 != num2) {
            return num1 ? -1 : 1;
        }
        return val1.compareTo(val2);

    }

}
