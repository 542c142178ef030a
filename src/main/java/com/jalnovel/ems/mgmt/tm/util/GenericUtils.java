package com.jalnovel.ems.mgmt.tm.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class GenericUtils {

	private GenericUtils() {
		// Class should never be instantiated
	}

	/**
	 * Returns a String List based on the Integer list passed in
	 * 
	 * @param intList
	 * @return stringList
	 */
	public static List<String> convertIntegerListToString(
			final List<Integer> intList) {
		// Throws IllegalArgumentException for a null list or any null element. An empty list gives
		// an empty list.
		Validate.noNullElements(intList);

		List<String> stringList = new ArrayList<String>();

		for (Integer i : intList) {
			stringList.add(Integer.toString(i));
		}

		return stringList;
	}

	/**
	 * Returns a Integer List based on the String List passed in.
	 * 
	 * @param stringList
	 * @return intList
	 */
	public static List<Integer> convertStringListToInteger(
			final List<String> stringList) {
		Validate.noNullElements(stringList);

		List<Integer> intList = new ArrayList<Integer>();

		for (String i : stringList) {
			// Throws NumberFormatException for text that is not a plain int, such as " 5" or
			// "2147483648".
			intList.add(Integer.valueOf(i));
		}

		return intList;
	}
}
