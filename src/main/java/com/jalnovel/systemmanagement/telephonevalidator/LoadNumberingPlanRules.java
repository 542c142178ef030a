package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.platformabstracter.DirectoryPaths;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This is a Class to load the Numbering Plan Rules from the XML to ArrayList
 * 
 * 
 */
public class LoadNumberingPlanRules extends DefaultHandler {

	/**
	 * Same initialisation order as ConstantsLoader: the list is assigned inside the loader before
	 * parsing, so startElement can append to it.
	 */
	private static ArrayList numberingPlanrules = loadNPRulesXML();

	public LoadNumberingPlanRules() {
		super();
	}

	/**
	 * This method loads the XML which contains the numbering plan rules
	 * 
	 */
	private static ArrayList loadNPRulesXML() {
		try {
			if (numberingPlanrules == null) {
				numberingPlanrules = new ArrayList();
				// Use the default (non-validating) parser
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// Stops the parser from resolving external entities named in the file.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser saxParser = factory.newSAXParser();
				DirectoryPaths directoryPaths = new DirectoryPaths();
				saxParser.parse(new File(directoryPaths
						.getWebStationMetaDataPath()
						+ File.separator + "NPRules.xml"),
						new LoadNumberingPlanRules());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("Unable to load numbering plan rules", e);
		}
		return numberingPlanrules;
	}

	/**
	 * This method Gets called when it encountered Start Element tag in the XML
	 * Part
	 * 
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		String fieldName = "";
		String condition = "";
		int DNType = 0;
		String description = "";
		String parameter = "";
		String adminSev = "";
		String errorCode = "";

		if ("Rule".equals(qName)) {
			fieldName = attributes.getValue("FieldName");
			condition = attributes.getValue("Condition");
			// A missing or non-numeric DNType throws and ends the parse, and the rules fail to
			// load.
			DNType = Integer.parseInt(attributes.getValue("DNType"));
			description = attributes.getValue("Description");
			parameter = attributes.getValue("Parameter");
			adminSev = attributes.getValue("AdminSeverity");
			errorCode = attributes.getValue("ErrorCode");
			numberingPlanrules.add(new NumberingPlanRule(fieldName, condition,
					DNType, description, parameter, adminSev, errorCode));
		}
	}

	/**
	 * Returns the shared list itself, so any change a caller makes is seen by all callers.
	 */
	public static ArrayList getNumberingPlanRules() {
		return numberingPlanrules;
	}
}
