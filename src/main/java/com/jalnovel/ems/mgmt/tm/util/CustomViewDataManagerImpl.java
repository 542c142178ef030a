/*
 * Reads the feature and key-feature XML metadata files and turns them, along with some fixed
 * lists, into sorted sets of names for the UI. Each constructor sets the two file paths and then
 * calls initialize, which parses both files before running the populate methods that query them.
 * The getters only return the sets built at that point. The paths are static, so each construction
 * replaces the paths of the one before, and any read or parse failure ends construction with a
 * MetaDataReadException.
 */
package com.jalnovel.ems.mgmt.tm.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public final class CustomViewDataManagerImpl implements CustomViewDataManager {

	private static final Logger LOG = Logger
			.getLogger(CustomViewDataManagerImpl.class);

	private static final String MNEMONIC_ATTR = "Mnemonic";

	private static CustomViewDataManager mgrInstance = null;

	private static String featuresFile;

	private static String singleLineFeaturesFileName;

	private Document singleFeatureDoc;

	private Document doc;

	private Set<String> generalProperties;

	private Set<String> directoryOptions;

	private Set<String> features;

	private Set<Integer> keys;

	private Set<String> singleLineFeatures;

	private Set<String> adminFields;

	private Set<String> classesOfService;

	/**
	 * Takes the metadata directory from the registry-backed lookup and appends the fixed file
	 * names to it.
	 */
	private CustomViewDataManagerImpl() {
		DirectoryPathLookup lookup = new DirectoryPathRegLookup();
		featuresFile = lookup.getMetaDataPath() + File.separator
				+ "Features.xml";
		singleLineFeaturesFileName = lookup.getMetaDataPath() + File.separator
				+ "KeyFeatures.xml";

		initialize();
	}

	/**
	 * Takes both file paths from the caller instead of the lookup, and is visible only within the
	 * package.
	 */
	CustomViewDataManagerImpl(String featuresFileLocation,
			String singleLineFeaturesLocation) {
		featuresFile = featuresFileLocation;
		singleLineFeaturesFileName = singleLineFeaturesLocation;

		initialize();
	}

	public static CustomViewDataManager getInstance() {
		// A new instance is created on every call, so the metadata files are re-read
		mgrInstance = new CustomViewDataManagerImpl();
		return mgrInstance;
	}

	public Set<String> getGeneralProperties() {
		return generalProperties;
	}

	public Set<String> getDirectoryOptions() {
		return directoryOptions;
	}

	public Set<String> getFeatures() {
		return features;
	}

	public Set<String> getSingleLineFeatures() {
		return singleLineFeatures;
	}

	public Set<String> getClassesOfService() {
		return classesOfService;
	}

	public Set<String> getAdminFields() {
		return adminFields;
	}

	public Set<Integer> getKeys() {
		return keys;
	}

	private void initialize() {
		try {
			File file = new File(featuresFile);
			// Creates an empty file when none exists, so a missing file reaches the parser instead
			// of failing as absent; an empty file is not well-formed XML, so reading it still
			// fails.
			file.createNewFile();

			SAXReader saxReader = new SAXReader();
			// Turns off external general and parameter entities; the same reader is reused for the
			// second file, so these settings cover both reads.
			saxReader.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			saxReader.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			doc = saxReader.read(file);

			File singleLineFeaturesFile = new File(singleLineFeaturesFileName);
			singleLineFeaturesFile.createNewFile();
			singleFeatureDoc = saxReader.read(singleLineFeaturesFile);

			// Both documents must be loaded before these calls, since the populate methods query
			// doc and singleFeatureDoc.
			populateGeneralProperties();
			populateDirectoryOptions();
			populateFeatures();
			populateSingleLineFeatures();
			populateClassOfService();
			populateKeys();
			populateAdminFields();
		} catch (IOException e) {
			LOG.error("Caught IOException trying to read features.xml", e);
			// Each failure is logged and wrapped in an unchecked MetaDataReadException, so the
			// constructor throws and no half-built instance is returned.
			throw new MetaDataReadException(e);
		} catch (DocumentException e) {
			LOG.error("Caught Document trying to read features.xml", e);
			throw new MetaDataReadException(e);
		} catch (SAXException e) {
			LOG.error("Caught SAXException configuring the XML reader", e);
			throw new MetaDataReadException(e);
		}
	}

	private void populateGeneralProperties() {
		List<String> properties = new ArrayList<String>();
		List generalNodes = doc
				.selectNodes("/*/field[@SectionType='general']");
		for (Object g : generalNodes) {
			Element elem = (Element) g;
			properties.add((elem.attributeValue(MNEMONIC_ATTR)));
		}
		String anieEntry = "ANIE_ENTRY";
		// Added before sorting so it lands in its alphabetical place; if the file already lists
		// it, the set keeps one copy.
		properties.add(anieEntry);
		Collections.sort(properties);

		// Sorting and then copying into a LinkedHashSet keeps that order and drops duplicates, so
		// [b, a, b] becomes [a, b].
		generalProperties = new LinkedHashSet<String>(properties);
	}

	private void populateDirectoryOptions() {
		List<String> dirOptions = new ArrayList<String>();
		dirOptions.add("commonName");
		dirOptions.add("firstName");
		dirOptions.add("lastName");
		dirOptions.add("department");
		dirOptions.add("PrimeTelephone");
		dirOptions.add("corporateDir");
		// Natural String order is case-sensitive, so PrimeTelephone, which starts uppercase, sorts
		// ahead of commonName.
		Collections.sort(dirOptions);

		directoryOptions = new LinkedHashSet<String>(dirOptions);
	}

	private void populateFeatures() {
		List<String> featureList = new ArrayList<String>();
		List featureNodes = doc
				.selectNodes("/*/field[@FieldType='feature'][@SectionType='feature']");
		for (Object n : featureNodes) {
			Element elem = (Element) n;
			featureList.add(elem.attributeValue(MNEMONIC_ATTR));
		}
		Collections.sort(featureList);
		features = new LinkedHashSet<String>(featureList);
	}

	private void populateSingleLineFeatures() {
		List<String> featureList = new ArrayList<String>();
		// Picks keyfeature elements under the root whose Type attribute is 10.
		List slf = singleFeatureDoc.selectNodes("/*/keyfeature[@Type='10']");
		for (Object s : slf) {
			Element elem = (Element) s;
			featureList.add(elem.attributeValue(MNEMONIC_ATTR));
		}

		Collections.sort(featureList);
		singleLineFeatures = new LinkedHashSet<String>(featureList);
	}

	private void populateKeys() {
		int minKey = 0;
		int maxKey = 79;
		keys = new LinkedHashSet<Integer>();
		// Inclusive bounds give 80 keys, 0 to 79, added in ascending order.
		for (int i = minKey; i <= maxKey; i++) {
			keys.add(i);
		}
	}

	private void populateAdminFields() {
		List<String> fields = new ArrayList<String>();
		fields.add("userField0");
		fields.add("userField1");
		fields.add("userField2");
		fields.add("userField3");
		fields.add("userField4");

		fields.add("userField5");
		fields.add("userField6");
		fields.add("userField7");
		fields.add("userField8");
		fields.add("userField9");

		fields.add("equipmentCost");
		fields.add("division");
		fields.add("costID");
		fields.add("billingAuthCode");
		fields.add("ListedDN");

		fields.add("comments");

		// With case-sensitive sorting, ListedDN comes first, and userField0 to userField9 keep
		// numeric order since each has a single digit.
		Collections.sort(fields);
		adminFields = new LinkedHashSet<String>(fields);
	}

	private void populateClassOfService() {
		List<String> cls = new ArrayList<String>();
		List clsNodes = doc
				.selectNodes("/*/field[@FieldType='feature'][@SectionType='feature'][@IsClassOfService='true']");
		for (Object c : clsNodes) {
			Element elem = (Element) c;
			cls.add(elem.attributeValue(MNEMONIC_ATTR));
		}

		Collections.sort(cls);
		classesOfService = new LinkedHashSet<String>(cls);
	}
}
