/*
 * Reads ValidationConstants.xml from the web station metadata directory with SAX during class
 * initialization, and stores each Rule element's FieldName and Value in a static map that getValue
 * serves.
 */
package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.platformabstracter.DirectoryPaths;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class ConstantsLoader extends DefaultHandler {

	/**
	 * Filled once, when the class initializes, so edits to the file are not seen until the class
	 * loads again.
	 */
	private static Map<String, String> validationConstantsMap = loadValidationConstantsMap();

	public ConstantsLoader() {
		super();
	}

	private static Map loadValidationConstantsMap() {
		try {
			// The field is still null while its own initializer runs. This check is what lets the
			// load happen on that first call.
			if (validationConstantsMap == null) {
				validationConstantsMap = new HashMap<String, String>();
				// Use the default (non-validating) parser
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser saxParser = factory.newSAXParser();
				DirectoryPaths directoryPaths = new DirectoryPaths();
				saxParser.parse(new File(directoryPaths
						.getWebStationMetaDataPath()
						+ File.separator + "ValidationConstants.xml"),
						new ConstantsLoader());
			}
		} catch (Exception e) {
			// A failed parse is only printed, so the map may be empty or only partly filled.
			e.printStackTrace();
		}
		return validationConstantsMap;
	}

	/**
	 * This method Gets called when it encountered Start Element tag in the XML
	 * Part
	 * 
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		String fieldName = "";
		String value = "";

		// Elements other than Rule are ignored. A repeated FieldName overwrites the earlier value.
		if ("Rule".equals(qName)) {
			fieldName = attributes.getValue("FieldName");
			value = attributes.getValue("Value");
			validationConstantsMap.put(fieldName, value);
		}
	}

	public static Map getValidationConstantsMap() {
		return validationConstantsMap;
	}

	/**
	 * Returns null for a key missing from the file, and "" only when the map itself is null.
	 */
	public static String getValue(String key) {
		String value = "";
		if (validationConstantsMap != null) {
			value = (String) validationConstantsMap.get(key);
		}
		return value;
	}

}
