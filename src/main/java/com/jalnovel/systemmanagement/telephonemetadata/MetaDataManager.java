/*
 * Loads telephone metadata from XML files in the metadata directory and filters it for a set type
 * and a system configuration: fields, key features, hardware cards, reserved units and set types.
 * Each populate method fills a static list on first use and keeps it for the life of the class,
 * and the per-set-type applicability documents are cached in two hashtables. Public queries run a
 * chain of filters: the analog or digital data file type, then machine and release, then option
 * package, then the per-set-type applicability file. Instance methods wrap these static queries
 * into mnemonic lists or single lookups, and some of them turn DocumentException into
 * MetaDataException. All cached state is static, so every instance and caller sees and shares the
 * same lists.
 */
package com.jalnovel.systemmanagement.telephonemetadata;

import com.jalnovel.systemmanagement.platformabstracter.DirectoryPaths;
import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;
import com.jalnovel.systemmanagement.templateclasses.Template;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class MetaDataManager {

	/**
	 * Every MetaFeature parsed from Features.xml, in file order, which can include several entries
	 * with the same mnemonic. An empty list counts as not loaded, so populateFeatureList reads the
	 * file again on the next call if the last read failed.
	 */
	private static ArrayList metaFeatureArrayList;
    /**
     * Every MetaKeyFeature parsed from KeyFeatures.xml, in file order. An empty list makes
     * populateKeyFeatureList read the file again.
     */
    private static ArrayList metaKeyFeatureArrayList;
    /**
     * MetaHardware entries from Hardware.xml, filled by populateHardwareList. An empty list means
     * they are not loaded yet.
     */
    private static ArrayList metaHardwareArrayList;
    /**
     * MetaReservedUnit entries from ReservedUnit.xml, filled only by populateReservedUnitList.
     */
    private static ArrayList metaReservedUnitArrayList;
    /**
     * MetaSetType entries from SetTypes.xml, in file order. Adjacent entries may share a type
     * name.
     */
    private static ArrayList metaSetTypeArrayList;

    /**
     * Maps a set type string, exactly as given and case-sensitive, to its parsed <setType>Ftr.xml
     * Document. Only successful reads are stored, so a missing file is looked up again on every
     * call.
     */
    private static Hashtable setTypeToMetaFeaturesMap;
    /**
     * Maps a set type string to its parsed <setType>KeyFtr.xml Document. Like the features map, it
     * stores only successful reads.
     */
    private static Hashtable setTypeToMetaKeyFeaturesMap;

    static {
        // The fields are set to null first, so initializeData below creates every collection when
        // the class loads, before any static method runs.
        metaFeatureArrayList = null;
        metaKeyFeatureArrayList = null;
        metaHardwareArrayList = null;
        metaReservedUnitArrayList = null;
        metaSetTypeArrayList = null;

        setTypeToMetaFeaturesMap = null;
        setTypeToMetaKeyFeaturesMap = null;

        initializeData();
    }

    /**
     * Creates a new instance of MetaDataManager
     */
    public MetaDataManager() {
        // This only recreates collections that are null, so making an instance never clears the
        // shared caches.
        initializeData();
    }

    /**
     * Creates each cache that is still null and leaves existing ones and their contents alone.
     * Every populate method and document getter calls it first, so they never work on a null
     * collection.
     */
    public static void initializeData() {
        if (metaFeatureArrayList == null) {
            metaFeatureArrayList = new ArrayList();
        }
        if (metaKeyFeatureArrayList == null) {
            metaKeyFeatureArrayList = new ArrayList();
        }
        if (metaHardwareArrayList == null) {
            metaHardwareArrayList = new ArrayList();
        }
        if (metaReservedUnitArrayList == null) {
            metaReservedUnitArrayList = new ArrayList();
        }
        if (metaSetTypeArrayList == null) {
            metaSetTypeArrayList = new ArrayList();
        }

        if (setTypeToMetaFeaturesMap == null) {
            setTypeToMetaFeaturesMap = new Hashtable();
        }
        if (setTypeToMetaKeyFeaturesMap == null) {
            setTypeToMetaKeyFeaturesMap = new Hashtable();
        }
    }

    /**
     * Gets All the features for different Set Type configuration
     */
    public static ArrayList getMetaFeatures() throws DocumentException {
        ArrayList metaFeaturesTmp = null;
        ArrayList metaFinalFeatures = new ArrayList();

        populateFeatureList();
        // ArrayList.clone is a shallow copy, so the dedupe below leaves the cache intact. The
        // returned MetaFeature objects are still the cached ones.
        metaFeaturesTmp = (ArrayList) metaFeatureArrayList.clone();

        // keep only the last occurrence of each mnemonic
        for (int i = 0, j = metaFeaturesTmp.size(); i < j; i++) {
            String mnemonic = ((MetaFeature) metaFeaturesTmp.get(i)).getMnemonic();
            boolean duplicateExists = false;
            // For mnemonics A, B, A at indices 0, 1 and 2, index 0 is dropped because A appears
            // again at index 2, giving B, A. The output order follows each mnemonic's last
            // occurrence.
            for (int k = i + 1; k < j; k++) {
                if (mnemonic.equals(((MetaFeature) metaFeaturesTmp.get(k)).getMnemonic())) {
                    duplicateExists = true;
                    break;
                }
            }
            if (!duplicateExists) {
                metaFinalFeatures.add(metaFeaturesTmp.get(i));
            }
        }
        return metaFinalFeatures;
    }

    /**
     * Gets all the features for a particular phone type and set type configuration.
     */
    public static ArrayList getMetaFeatures(SystemConfiguration systemConfig, String setType) throws DocumentException {
        ArrayList metaFeatures = null;

        populateFeatureList();
        metaFeatures = filterFeatureListForAnalogAndDigitalSet(setType, metaFeatureArrayList);
        metaFeatures = filterFeatureListBasedOnSupportedMachinesAndReleases(systemConfig, metaFeatures);
        metaFeatures = filterFeaturesBasedOnSetType(metaFeatures, setType);

        return metaFeatures;

    }

    /**
     * Like getMetaFeatures(systemConfig, setType), but starts only from fields whose FieldType
     * matches fieldType ignoring case. With a configuration it also applies the package filter,
     * and for releases below 21 the KEMCLS removal. A null configuration applies only the set type
     * filters.
     */
    public static ArrayList getMetaFeaturesByFieldType(SystemConfiguration systemConfig, String setType, String fieldType)
            throws DocumentException {
        ArrayList metaFeatures = null;
        ArrayList tmpFeatures = null;

        populateFeatureList();
        tmpFeatures = new ArrayList();

        for (int i = 0; i < metaFeatureArrayList.size(); i++) {
            MetaFeature mf = (MetaFeature) metaFeatureArrayList.get(i);
            if (mf.getFieldType().equalsIgnoreCase(fieldType)) {
                tmpFeatures.add(mf);
            }
        }

        metaFeatures = filterFeatureListForAnalogAndDigitalSet(setType, tmpFeatures);
        if (systemConfig != null) {
            metaFeatures = filterFeatureListBasedOnSupportedMachinesAndReleases(systemConfig, metaFeatures);
            // Packages are filtered before the set-type file, so set-type copies are made only for
            // features that survive.
            metaFeatures = filterFeaturesBasedOnSetType(filterFeatureListBasedOnPackages(metaFeatures, systemConfig), setType);
            if (systemConfig.getRelease() < 21) {
                // filterFeaturesBasedOnSetTypeAndRelease edits its argument in place. Here that
                // argument is the new list built by filterFeaturesBasedOnSetType, so the cache is
                // not touched.
                metaFeatures = filterFeaturesBasedOnSetTypeAndRelease(metaFeatures, setType);
            }
        } else {
            metaFeatures = filterFeaturesBasedOnSetType(metaFeatures, setType);
        }

        return metaFeatures;
    }

    /**
     * Gets All the key features for different Set Type configuration
     */
    public static ArrayList getMetaKeyFeatures() throws DocumentException {
        ArrayList metaKeyFeatures = null;

        populateKeyFeatureList();
        // Shallow copy of the cache with no dedupe, so mnemonics that repeat in KeyFeatures.xml
        // all appear here, unlike in getMetaFeatures().
        metaKeyFeatures = (ArrayList) metaKeyFeatureArrayList.clone();
        return metaKeyFeatures;
    }

    /**
     * Gets all the key features for a particular Set Type and System configuration.
     */
    public static ArrayList getMetaKeyFeatures(SystemConfiguration systemConfig, String setType, int keyNumber)
            throws DocumentException {
        ArrayList metaKeyFeatures = null;

        // Any exception is printed rather than thrown, including the one caused by a missing
        // per-set-type key file. The method then returns an empty list.
        try {
            populateKeyFeatureList();
            // The key feature analog test also counts the "-Ph" set types as analog, unlike the
            // feature version.
            ArrayList tmpKeyFeatures = filterKeyFeatureListForAnalogAndDigitalSet(setType, metaKeyFeatureArrayList);
            if (systemConfig != null) {
                // Machine and release come first, then packages, and only then the key-number
                // lookup in the set type's key file.
                tmpKeyFeatures = filterKeyFeatureListBasedOnSupportedMachinesAndReleases(systemConfig, tmpKeyFeatures);
                tmpKeyFeatures = filterKeyFeatureListBasedOnPackages(tmpKeyFeatures, systemConfig);
                metaKeyFeatures = filterKeyFeaturesBasedOnSetType(tmpKeyFeatures, setType, keyNumber);
            } else {

                // Without a configuration, only the data file type and key-number filters apply.
                metaKeyFeatures = filterKeyFeaturesBasedOnSetType(tmpKeyFeatures, setType, keyNumber);
            }
            return metaKeyFeatures;
        } catch (Exception e) {
            e.printStackTrace();
            metaKeyFeatures = new ArrayList();
        }
        return metaKeyFeatures;
    }

    /**
     * Returns the first key feature whose mnemonic matches ignoring case, among those the set type
     * may put on keyNumber under systemConfig. It returns null when none match.
     */
    public static MetaKeyFeature getMetaKeyFeatureObject(String mnemonic, SystemConfiguration systemConfig, String setType,
            int keyNumber) {
        ArrayList metaKeyFeatures = null;
        MetaKeyFeature metaKeyFeature = null;
        MetaKeyFeature metaKeyFeatureTmp = null;
        populateKeyFeatureList();

        try {
            metaKeyFeatures = getMetaKeyFeatures(systemConfig, setType, keyNumber);
            boolean found = false;
            // The found flag stops the scan at the first match, so a later entry with the same
            // mnemonic is ignored.
            for (int i = 0; i < metaKeyFeatures.size() && !found; i++) {
                metaKeyFeatureTmp = (MetaKeyFeature) metaKeyFeatures.get(i);
                if (metaKeyFeatureTmp.getMnemonic().equalsIgnoreCase(mnemonic)) {
                    metaKeyFeature = metaKeyFeatureTmp;
                    found = true;
                }
            }
        } catch (DocumentException de) {
            de.printStackTrace();
        }
        return metaKeyFeature;
    }

    /**
     * Builds a new list; the input list is not changed. The test keeps a feature when (analog set
     * and type not "11") or (other set and type not "10"). So "2500-Ph" keeps type "10" and drops
     * "11", a set type outside the list keeps "11" and drops "10", and an empty type passes for
     * both.
     */
    private static ArrayList filterKeyFeatureListForAnalogAndDigitalSet(String setType, ArrayList metaKeyFeatures) {
        ArrayList tmpMetaKeyFeatures = new ArrayList();
        int totalMetaKeyFeatures = metaKeyFeatures.size();
        for (int i = 0; i < totalMetaKeyFeatures; i++) {
            MetaKeyFeature mkf = (MetaKeyFeature) metaKeyFeatures.get(i);

            // Analog sets skip key feature data of type 11, all other sets
            // skip key feature data of type 10.
            if ((setType.equals("500") || setType.equals("2500") || setType.equals("DCS") || setType.equals("500-Ph") || setType
                    .equals("2500-Ph"))
                    && !mkf.getDataFileType().equals("11")
                    || !(setType.equals("500") || setType.equals("2500") || setType.equals("DCS") || setType.equals("500-Ph") || setType
                            .equals("2500-Ph"))
                    && !mkf.getDataFileType().equals("10")) {
                tmpMetaKeyFeatures.add(mkf);
            }
        }

        return tmpMetaKeyFeatures;

    }

    /**
     * Same test as the key feature version, but only "500", "2500" and "DCS" count as analog here,
     * so "500-Ph" and "2500-Ph" are treated as other sets for fields.
     */
    private static ArrayList filterFeatureListForAnalogAndDigitalSet(String setType, ArrayList metaFeatures) {
        ArrayList metaFeaturesWithSetType = new ArrayList();
        int totalMetaFeatures = metaFeatures.size();
        for (int i = 0; i < totalMetaFeatures; i++) {
            MetaFeature mf = (MetaFeature) metaFeatures.get(i);

            // Analog sets skip feature data of type 11, all other sets
            // skip feature data of type 10.
            if ((setType.equals("500") || setType.equals("2500") || setType.equals("DCS"))
                    && !mf.getDataFileType().equals("11") || !(setType.equals("500") || setType.equals("2500") || setType
                    .equals("DCS"))
                    && !mf.getDataFileType().equals("10")) {
                metaFeaturesWithSetType.add(mf);
            }
        }
        return metaFeaturesWithSetType;
    }

    /**
     * Keeps a feature only if its applicable machines contain the configuration's machine mnemonic
     * and its applicable releases contain its release mnemonic. List.contains uses String.equals,
     * so both matches are exact and case-sensitive. A feature with no machines or no releases
     * listed is always dropped.
     */
    private static ArrayList filterFeatureListBasedOnSupportedMachinesAndReleases(SystemConfiguration systemConfig, ArrayList metaFeatures) {
        String machineMnemonic = systemConfig.getMachineMnemonic();
        String releaseMnemonic = systemConfig.getReleaseMnemonic();
        ArrayList metaFeaturesWithSupportedMachinesAndReleases = new ArrayList();
        MetaFeature mf = null;
        int i = 0, j = metaFeatures.size();

        for (i = 0; i < j; i++) {
            mf = (MetaFeature) metaFeatures.get(i);
            if (mf.getApplicableMachines().contains(machineMnemonic) && mf.getApplicableReleases().contains(releaseMnemonic)) {
                metaFeaturesWithSupportedMachinesAndReleases.add(metaFeatures.get(i));
            }
        }
        return metaFeaturesWithSupportedMachinesAndReleases;
    }

    /**
     * Same machine and release test as for fields, applied to key features. It returns a new list.
     */
    private static ArrayList filterKeyFeatureListBasedOnSupportedMachinesAndReleases(SystemConfiguration systemConfig,
            ArrayList metaKeyFeatures) {
        String machineMnemonic = systemConfig.getMachineMnemonic();
        String releaseMnemonic = systemConfig.getReleaseMnemonic();
        ArrayList metaKeyFeaturesWithSupportedMachinesAndReleases = new ArrayList();
        MetaKeyFeature mkf = null;
        int i = 0, j = metaKeyFeatures.size();
        for (i = 0; i < j; i++) {
            mkf = (MetaKeyFeature) metaKeyFeatures.get(i);
            if (mkf.getApplicableMachines().contains(machineMnemonic) && mkf.getApplicableReleases().contains(releaseMnemonic)) {
                metaKeyFeaturesWithSupportedMachinesAndReleases.add(metaKeyFeatures.get(i));
            }
        }
        return metaKeyFeaturesWithSupportedMachinesAndReleases;
    }

    /**
     * Same machine and release test applied to set types. It returns a new list.
     */
    private static ArrayList filterSetTypeListBasedOnSupportedMachinesAndReleases(SystemConfiguration systemConfig,
            ArrayList metaSetTypes) {
        ArrayList metaSetTypesWithSupportedMachinesAndReleases = new ArrayList();
        String machineMnemonic = systemConfig.getMachineMnemonic();
        String releaseMnemonic = systemConfig.getReleaseMnemonic();

        MetaSetType ms = null;
        int i = 0, j = metaSetTypes.size();
        for (i = 0; i < j; i++) {
            ms = (MetaSetType) metaSetTypes.get(i);
            if (ms.getApplicableMachines().contains(machineMnemonic) && ms.getApplicableReleases().contains(releaseMnemonic)) {
                metaSetTypesWithSupportedMachinesAndReleases.add(metaSetTypes.get(i));
            }
        }
        return metaSetTypesWithSupportedMachinesAndReleases;
    }

    /**
     * Returns true when at least one package entry passes. An empty package list gives false, so
     * the calling filters drop any item with no packages element.
     */
    private static boolean IsPackageConditionSatisfied(SystemConfiguration systemConfig, ArrayList provisionedPackage) {
        boolean result = false;

        for (int i = 0; i < provisionedPackage.size(); i++) {
            MetaPackage mp = (MetaPackage) provisionedPackage.get(i);
            int pkgNo = mp.getPkgNumber();
            String pkgState = mp.getState();

            // An entry passes if its number is 0, or its state is "Enabled" and that package is
            // enabled, or its state is "Disabled" and that package is not enabled. For example,
            // [(5,"Disabled")] with package 5 enabled fails, while adding (0,"Enabled") makes the
            // item pass. A nonzero number with any other state never passes.
            if ((pkgNo == 0)
                    || (pkgNo != 0) && pkgState.equals("Enabled") && systemConfig.isPackageEnabled(pkgNo)
                    || pkgState.equals("Disabled") && (!systemConfig.isPackageEnabled(pkgNo))) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Keeps the fields whose package list satisfies IsPackageConditionSatisfied, in their original
     * order.
     */
    private static ArrayList filterFeatureListBasedOnPackages(ArrayList metaFeatures, SystemConfiguration systemConfig) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < metaFeatures.size(); i++) {
            if (IsPackageConditionSatisfied(systemConfig, ((MetaFeature) metaFeatures.get(i)).getMetaPackageList())) {
                result.add(metaFeatures.get(i));
            }
        }

        return result;
    }

    private static ArrayList filterKeyFeatureListBasedOnPackages(ArrayList metaKeyFeatures, SystemConfiguration systemConfig) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < metaKeyFeatures.size(); i++) {
            if (IsPackageConditionSatisfied(systemConfig, ((MetaKeyFeature) metaKeyFeatures.get(i)).getMetaPackageList())) {
                result.add(metaKeyFeatures.get(i));
            }
        }

        return result;
    }

    private static ArrayList filterSetTypeListBasedOnPackages(ArrayList metaSetTypes, SystemConfiguration systemConfig) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < metaSetTypes.size(); i++) {
            if (IsPackageConditionSatisfied(systemConfig, ((MetaSetType) metaSetTypes.get(i)).getMetaPackageList())) {
                result.add(metaSetTypes.get(i));
            }
        }

        return result;
    }

    /**
     * Returns the cached key applicability document for the set type, or reads and caches it. On a
     * read failure it prints the stack trace and returns null without caching, so the next call
     * tries the file again.
     */
    private static Document getKeyFeaturesDocument(String setType) {

        initializeData();
        Document keyFeaturesDoc = (Document) setTypeToMetaKeyFeaturesMap.get(setType);

        if (keyFeaturesDoc == null) {
            SAXReader reader = null;
            String xmlFileLocation = null;

            try {

                reader = new SAXReader();

                DirectoryPaths path = new DirectoryPaths();
                // The file name is built from the set type; for example, "DCS" reads DCSKeyFtr.xml
                // from the meta data directory.
                xmlFileLocation = path.getWebStationMetaDataPath() + File.separator + setType + "KeyFtr.xml";

                if (reader != null && xmlFileLocation != null) {
                    keyFeaturesDoc = reader.read(xmlFileLocation);
                    setTypeToMetaKeyFeaturesMap.put(setType, keyFeaturesDoc);
                }
            } catch (DocumentException de) {
                de.printStackTrace();
            }
        }
        return keyFeaturesDoc;
    }

    private static ArrayList filterKeyFeaturesBasedOnSetType(ArrayList metaKeyFeatures, String setType, int keyNumber) {
        Document keyFeaturesDoc = getKeyFeaturesDocument(setType);
        ArrayList metaKeyFeaturesWithSetType = new ArrayList();
        List keyAppNodeList = keyFeaturesDoc.selectNodes("/keyFeatureApplicability/applicableKeyFeatures[@keyNumber='" + keyNumber
                + "']");
        int keyAppNodeListSize = keyAppNodeList.size();
        int i = 0, j = metaKeyFeatures.size();
        for (i = 0; i < j; i++) {
            String mnem = ((MetaKeyFeature) metaKeyFeatures.get(i)).getMnemonic();
            if (metaKeyFeaturesWithSetType.isEmpty()) {
                if (mnem.equals("NUL")) {
                    metaKeyFeaturesWithSetType.add(metaKeyFeatures.get(i));
                }
            }
            if (!mnem.equals("NUL")) {
                for (int k = 0; k < keyAppNodeListSize; k++) {
                    if (mnem.equals(((Element) keyAppNodeList.get(k)).attribute("feature").getStringValue())) {
                        metaKeyFeaturesWithSetType.add(metaKeyFeatures.get(i));
                        break;
                    }
                }
            }
        }
        return metaKeyFeaturesWithSetType;
    }

    /**
     * Same caching and retry rules as getKeyFeaturesDocument, but for <setType>Ftr.xml. For
     * example, "DCS" reads DCSFtr.xml.
     */
    private static Document getFeaturesDocument(String setType) {
        initializeData();
        Document featuresDoc = (Document) setTypeToMetaFeaturesMap.get(setType);

        if (featuresDoc == null) {
            SAXReader reader = null;
            String xmlFileLocation = null;

            try {
                reader = new SAXReader();
                DirectoryPaths path = new DirectoryPaths();
                xmlFileLocation = path.getWebStationMetaDataPath() + File.separator + setType + "Ftr.xml";

                if (reader != null && xmlFileLocation != null) {
                    featuresDoc = reader.read(xmlFileLocation);
                    setTypeToMetaFeaturesMap.put(setType, featuresDoc);
                }
            } catch (DocumentException de) {
                de.printStackTrace();
            }
        }

        return featuresDoc;
    }

    /*
     * Removes KEMCLS from the given feature list (in place) for 2050PC, 2033 and 2001P2 sets.
     */
    private static ArrayList filterFeaturesBasedOnSetTypeAndRelease(ArrayList metaFeatures, String setType) {
        ArrayList metaFeaturesWithSetType = metaFeatures;
        int i = 0, j = metaFeatures.size();
        // The set type test ignores case, so "2050pc" also matches. Only the first KEMCLS entry is
        // removed because of the break, and remove(Object) removes the first element equal to it.
        if (setType.equalsIgnoreCase("2050PC") || setType.equalsIgnoreCase("2033") || setType.equalsIgnoreCase("2001P2")) {
            for (i = 0; i < j; i++) {
                if (((MetaFeature) metaFeatures.get(i)).getMnemonic().equalsIgnoreCase("KEMCLS")) {
                    metaFeaturesWithSetType.remove(metaFeatures.get(i));
                    break;
                }
            }
        }
        return metaFeaturesWithSetType;
    }

    /**
     * Keeps each field that an applicableFeatures node names exactly, taking the first such node,
     * and drops the rest. It returns a new list with the same mnemonic deduped to its last
     * occurrence.
     */
    private static ArrayList filterFeaturesBasedOnSetType(ArrayList metaFeatures, String setType) {
        Document featuresDoc = getFeaturesDocument(setType);
        ArrayList metaFeaturesWithSetType = new ArrayList();
        if (featuresDoc == null) {
            // A missing Ftr.xml gives an empty list, not an exception. getFeatures checks the
            // document itself so that it can report an unknown set type.
            return metaFeaturesWithSetType;
        }
        MetaFeature mf = null;
        Element field = null;
        // Fetched once and scanned again for every field, so the cost grows with fields × nodes.
        List applicableFeatureNodeList = featuresDoc.selectNodes("/featureApplicability/applicableFeatures");
        List fieldValueNodeList = null;
        int metaFeaturesSize = metaFeatures.size();
        for (int i = 0; i < metaFeaturesSize; i++) {
            String ftr = ((MetaFeature) metaFeatures.get(i)).getMnemonic();
            boolean found = false;
            for (int j = 0; j < applicableFeatureNodeList.size() && !found; j++) {
                mf = (MetaFeature) metaFeatures.get(i);
                field = (Element) applicableFeatureNodeList.get(j);
                if (ftr.equals(field.attribute("feature").getStringValue())) {
                    found = true;
                    if (field.attributeValue("OtmDefault") != null) {
                        String otmDef = null;
                        otmDef = field.attribute("OtmDefault").getStringValue();
                        // The cached MetaFeature is copied before the set-type OtmDefault is
                        // written, so the override does not leak into the shared cache or into
                        // other set types. Fields with no override are added as the cached object
                        // itself.
                        mf = createMetaFeatureObject(mf);
                        mf.setOtmDefault(otmDef);
                    }

                    fieldValueNodeList = field.selectNodes("fieldValues/fieldValue");
                    if (fieldValueNodeList != null && fieldValueNodeList.size() > 0) {
                        String fieldValue = null;
                        String label = null;
                        // Copying again keeps the OtmDefault just set, because
                        // createMetaFeatureObject carries it across.
                        mf = createMetaFeatureObject(mf);
                        // The set-type file replaces all field values the copy inherited from
                        // Features.xml with its own, in node order.
                        mf.clearMetaFieldValueList();

                        for (int k = 0; k < fieldValueNodeList.size(); k++) {
                            Node fldVal = (Node) fieldValueNodeList.get(k);
                            fieldValue = ((Element) fldVal).attributeValue("FieldValue");
                            label = ((Element) fldVal).attributeValue("Label");
                            mf.setMetaFieldValueList(new MetaFieldValue(fieldValue, label));
                        }
                    }// close of if - fieldvalue node list
                    metaFeaturesWithSetType.add(mf);
                }// end of if
            }// end of for loop
        }// end of for loop
        // keep only the last occurrence of each mnemonic
        int i = 0, j = metaFeaturesWithSetType.size();
        ArrayList metaFeaturesWithSetTypeTemp = new ArrayList();
        for (i = 0; i < j; i++) {
            String mnemonic = ((MetaFeature) metaFeaturesWithSetType.get(i)).getMnemonic();
            boolean duplicateExists = false;
            // Several cached fields can share a mnemonic and each may match a node. Only the last
            // of them survives here, as in getMetaFeatures().
            for (int k = i + 1; k < j; k++) {
                if (mnemonic.equals(((MetaFeature) metaFeaturesWithSetType.get(k)).getMnemonic())) {
                    duplicateExists = true;
                    break;
                }
            }
            if (!duplicateExists) {
                metaFeaturesWithSetTypeTemp.add(metaFeaturesWithSetType.get(i));
            }
        }

        return metaFeaturesWithSetTypeTemp;
    }

    /**
     * Gets All the set types supported by the system.
     */
    public static ArrayList getMetaSetTypes(SystemConfiguration systemConfig) throws DocumentException {
        ArrayList metaSetTypes = null;

        populateSetTypeList();

        metaSetTypes = null;
        if (systemConfig != null) {
            metaSetTypes = filterSetTypeListBasedOnSupportedMachinesAndReleases(systemConfig, metaSetTypeArrayList);
            metaSetTypes = filterSetTypeListBasedOnPackages(metaSetTypes, systemConfig);
        } else {
            metaSetTypes = filterSetTypeListBasedOnTypeName(metaSetTypeArrayList);

        }
        return metaSetTypes;
    }

    /**
     * Drops an entry only when its name equals the entry just before it, so names A, A, B, A give
     * A, B, A. The first entry is never dropped here, because the previous name starts as null.
     */
    private static ArrayList filterSetTypeListBasedOnTypeName(ArrayList metaSetTypes) {
        ArrayList metaSetTypesFiltered = new ArrayList();
        String tmpTypeName = null;

        for (int i = 0; i < metaSetTypes.size(); i++) {

            MetaSetType ms = (MetaSetType) metaSetTypes.get(i);

            if (!(ms.getTypeName().equals(tmpTypeName))) {
                metaSetTypesFiltered.add(metaSetTypes.get(i));
            }

            tmpTypeName = ms.getTypeName();
        }
        return metaSetTypesFiltered;
    }

    /**
     * Returns the TransmitAs value of the first set type whose name matches ignoring case. It
     * returns null when nothing matches or SetTypes.xml could not be read.
     */
    public static String getTransmitAsValueForGivenSet(String setType) {

        populateSetTypeList();
        String transmitAs = null;

        boolean isMatchingFound = false;

        for (int i = 0; i < metaSetTypeArrayList.size() && !isMatchingFound; i++) {
            MetaSetType ms = (MetaSetType) metaSetTypeArrayList.get(i);
            if (ms.getTypeName().equalsIgnoreCase(setType)) {
                isMatchingFound = true;
                transmitAs = ms.getTransmitAs();
            }
        }
        return transmitAs;
    }

    /**
     * Returns the first case-insensitive name match's value from the setType attribute of
     * SetTypes.xml, or null when there is no match.
     */
    public static String getSetCategoryForGivenSet(String setType) {
        populateSetTypeList();
        String setTypeX = null;
        boolean isMatchingFound = false;

        for (int i = 0; i < metaSetTypeArrayList.size() && !isMatchingFound; i++) {
            MetaSetType ms = (MetaSetType) metaSetTypeArrayList.get(i);
            if (ms.getTypeName().equalsIgnoreCase(setType)) {
                isMatchingFound = true;
                setTypeX = ms.getSetType();
            }
        }
        return setTypeX;
    }

    /**
     * Gets all the cards configured in the system.
     */

    public static ArrayList getHardwareList() throws DocumentException {

        populateHardwareList();
        // This is a shallow copy, so callers may change the list itself, but its MetaHardware
        // objects are the cached ones.
        return (ArrayList) metaHardwareArrayList.clone();

    }

    /**
     * Loads Hardware.xml only while the cache is empty. If the file can't be read, the list stays
     * empty and the next call tries again. Integer.parseInt throws NumberFormatException for a
     * missing or non-numeric numeric attribute, and that exception propagates to the caller.
     */
    private static void populateHardwareList() {
        initializeData();
        if (!metaHardwareArrayList.isEmpty()) {
            return;
        } else {
            Document hardwareDoc = null;
            metaHardwareArrayList.clear();

            // load Hardware.xml file
            try {
                DirectoryPaths path = new DirectoryPaths();
                String xmlFileLocation = path.getWebStationMetaDataPath() + File.separator + "Hardware.xml";

                SAXReader reader = new SAXReader();

                if (reader != null && xmlFileLocation != null) {
                    hardwareDoc = reader.read(xmlFileLocation);
                }
            } catch (DocumentException de) {
                de.printStackTrace();
            }

            if (hardwareDoc == null) {
                return;
            }
            List hardwareNodeList = hardwareDoc.selectNodes("/hardwares/hardware");
            for (int i = 0; i < hardwareNodeList.size(); i++) {
                Node hardwareNode = (Node) hardwareNodeList.get(i);
                // new Boolean(String) is true only for "true" in any case, so a missing
                // IsFLXASupported attribute reads as false.
                MetaHardware mh = new MetaHardware(((Element) hardwareNode).attributeValue("Mnemonic"), ((Element) hardwareNode)
                        .attributeValue("Description"), Integer.parseInt(((Element) hardwareNode).attributeValue("CardDensity")),
                        Integer.parseInt(((Element) hardwareNode).attributeValue("NumberOfPorts")), Integer
                                .parseInt(((Element) hardwareNode).attributeValue("LastVoiceUnit")), Integer
                                .parseInt(((Element) hardwareNode).attributeValue("FirstDataUnit")), (new Boolean(
                                ((Element) hardwareNode).attributeValue("IsFLXASupported"))).booleanValue());

                List phoneTypesNodeList = hardwareNode.selectNodes("setTypes/setType");
                for (int j = 0; j < phoneTypesNodeList.size(); j++) {
                    Node phoneTypeNode = (Node) phoneTypesNodeList.get(j);
                    // Each setTypes/setType text is appended to the card's applicable phone types
                    // in document order.
                    mh.setApplicablePhoneTypes(phoneTypeNode.getText());
                }
                // The list starts empty and i rises by one, so add(i, …) always appends.
                metaHardwareArrayList.add(i, mh);
            }
        }
    }

    /**
     * Loads the hardware list if needed, then returns the first card whose mnemonic matches
     * ignoring case, or null.
     */
    public static MetaHardware getMetaHardwareObject(String mnemonic) {
        MetaHardware metaHardware = null;
        MetaHardware metaHardwareTmp = null;
        boolean found = false;
        populateHardwareList();

        for (int i = 0; i < metaHardwareArrayList.size() && !found; i++) {
            metaHardwareTmp = (MetaHardware) metaHardwareArrayList.get(i);
            if (metaHardwareTmp.getMnemonic().equalsIgnoreCase(mnemonic)) {
                found = true;
                metaHardware = metaHardwareTmp;
            }
        }
        return metaHardware;
    }

    /**
     * Loads ReservedUnit.xml if needed and returns a shallow copy.
     */
    public static ArrayList getReservedUnitList() throws DocumentException {

        populateReservedUnitList();
        return (ArrayList) metaReservedUnitArrayList.clone();

    }

    /**
     * Uses the same load-once and retry-while-empty rule as populateHardwareList. StoredValue must
     * be an integer string.
     */
    private static void populateReservedUnitList() {
        initializeData();
        if (!metaReservedUnitArrayList.isEmpty()) {
            return;
        } else {
            Document reservedUnitDoc = null;
            SAXReader reader = null;
            String xmlFileLocation = null;

            try {
                reader = new SAXReader();
                DirectoryPaths path = new DirectoryPaths();
                xmlFileLocation = path.getWebStationMetaDataPath() + File.separator + "ReservedUnit.xml";
                if (reader != null && xmlFileLocation != null) {
                    reservedUnitDoc = reader.read(xmlFileLocation);
                }
            } catch (DocumentException de) {
                de.printStackTrace();
            }
            if (reservedUnitDoc == null) {
                return;
            }
            List reservedUnitNodeList = reservedUnitDoc.selectNodes("/reservedUnits/reservedUnit");
            for (int i = 0; i < reservedUnitNodeList.size(); i++) {
                Node reservedUnitNode = (Node) reservedUnitNodeList.get(i);
                MetaReservedUnit mru = new MetaReservedUnit(((Element) reservedUnitNode).attributeValue("Mnemonic"),
                        ((Element) reservedUnitNode).attributeValue("Description"), Integer.parseInt(((Element) reservedUnitNode)
                                .attributeValue("StoredValue")));
                metaReservedUnitArrayList.add(i, mru);
            }
        }
    }

    /**
     * Searches only what is already cached and never loads. It returns null for every mnemonic
     * until a call such as getReservedUnitList has filled the list.
     */
    public static MetaReservedUnit getMetaReservedUnitObject(String mnemonic) {
        MetaReservedUnit metaReservedUnit = null;
        MetaReservedUnit tmpMetaReservedUnit = null;
        boolean found = false;

        for (int i = 0; i < metaReservedUnitArrayList.size() && !found; i++) {
            tmpMetaReservedUnit = (MetaReservedUnit) metaReservedUnitArrayList.get(i);
            if (tmpMetaReservedUnit.getMnemonic().equalsIgnoreCase(mnemonic)) {
                found = true;
                metaReservedUnit = tmpMetaReservedUnit;
            }
        }
        return metaReservedUnit;
    }

    /**
     * Builds one MetaFeature for each /fields/field element. The Type attribute fills the slot
     * later read back as getDataFileType, and OptionPackage fills the one read as
     * getPackageNumber. A failed read leaves the list empty, so later calls try again.
     */
    private static void populateFeatureList() {
        initializeData();
        Document featuresDoc = null;
        if (!metaFeatureArrayList.isEmpty()) {
            return;
        } else {
            SAXReader reader = null;
            String xmlFileLocation = null;

            try {
                reader = new SAXReader();

                DirectoryPaths path = new DirectoryPaths();
                xmlFileLocation = path.getWebStationMetaDataPath() + File.separator + "Features.xml";
                if (reader != null && xmlFileLocation != null) {
                    featuresDoc = reader.read(xmlFileLocation);
                }
            } catch (DocumentException de) {
                de.printStackTrace();
            }
            if (featuresDoc == null) {
                return;
            }
            List fieldNodeList = featuresDoc.selectNodes("/fields/field");
            for (int i = 0; i < fieldNodeList.size(); i++) {
                Node fieldNode = (Node) fieldNodeList.get(i);
                MetaFeature mf = new MetaFeature(((Element) fieldNode).attributeValue("SectionType"), ((Element) fieldNode)
                        .attributeValue("FieldType"), ((Element) fieldNode).attributeValue("Mnemonic"), ((Element) fieldNode)
                        .attributeValue("Label"), (new Boolean(((Element) fieldNode).attributeValue("IsClassOfService")))
                        .booleanValue(), (new Boolean(((Element) fieldNode).attributeValue("IsGChange"))).booleanValue(), (new Boolean(
                        ((Element) fieldNode).attributeValue("IsReport"))).booleanValue(), Integer
                        .parseInt(((Element) fieldNode).attributeValue("OptionPackage")), ((Element) fieldNode)
                        .attributeValue("OtmDefault"), ((Element) fieldNode).attributeValue("PbxDefault"), Integer
                        .parseInt(((Element) fieldNode).attributeValue("FieldLength")), ((Element) fieldNode)
                        .attributeValue("Type"), ((Element) fieldNode).attributeValue("ValidationType"), ((Element) fieldNode)
                        .attributeValue("ValidationString"), ((Element) fieldNode).attributeValue("PictureString"));

                // Machine, release, package and field value children are appended in document
                // order, and the set-type filters later read them.
                List machinesNodeList = fieldNode.selectNodes("machines/machine");
                for (int j = 0; j < machinesNodeList.size(); j++) {
                    Node machine = (Node) machinesNodeList.get(j);
                    mf.setApplicableMachines(machine.getText());
                }
                List releasesNodeList = fieldNode.selectNodes("releases/release");
                for (int j = 0; j < releasesNodeList.size(); j++) {
                    Node release = (Node) releasesNodeList.get(j);
                    mf.setApplicableReleases(release.getText());
                }
                List packagesNodeList = fieldNode.selectNodes("packages/package");
                for (int j = 0; j < packagesNodeList.size(); j++) {
                    Node mpackage = (Node) packagesNodeList.get(j);
                    // Each package needs an integer number attribute. Its state string is compared
                    // with "Enabled" and "Disabled" in IsPackageConditionSatisfied.
                    mf.setMetaPackageList(Integer.parseInt(((Element) mpackage).attributeValue("number")), ((Element) mpackage)
                            .attributeValue("state"));
                }

                List fieldvalueNodeList = fieldNode.selectNodes("fieldValues/fieldValue");
                for (int j = 0; j < fieldvalueNodeList.size(); j++) {
                    Node fieldValue = (Node) fieldvalueNodeList.get(j);
                    mf.setMetaFieldValueList(((Element) fieldValue).attributeValue("FieldValue"), ((Element) fieldValue)
                            .attributeValue("Label"));

                }

                metaFeatureArrayList.add(i, mf);
            }
        }
    }

    /**
     * Builds one MetaKeyFeature for each /keyfeatures/keyfeature element, with parameters,
     * machines, releases and packages. It uses the same load-once rule as the other populate
     * methods.
     */
    private static void populateKeyFeatureList() {

        initializeData();
        if (!metaKeyFeatureArrayList.isEmpty()) {
            return;
        } else {
            Document keyFeaturesDoc = null;
            SAXReader reader = null;
            String xmlFileLocation = null;

            try {
                reader = new SAXReader();
                DirectoryPaths path = new DirectoryPaths();
                xmlFileLocation = path.getWebStationMetaDataPath() + File.separator + "KeyFeatures.xml";

                keyFeaturesDoc = reader.read(xmlFileLocation);

                if (reader != null && xmlFileLocation != null) {
                    keyFeaturesDoc = reader.read(xmlFileLocation);
                }
            } catch (DocumentException de) {
                de.printStackTrace();
            }
            if (keyFeaturesDoc == null) {
                return;
            }
            List keyFeatureNodeList = keyFeaturesDoc.selectNodes("/keyfeatures/keyfeature");

            for (int i = 0; i < keyFeatureNodeList.size(); i++) {
                Node keyFeatureNode = (Node) keyFeatureNodeList.get(i);
                MetaKeyFeature mkf = new MetaKeyFeature(((Element) keyFeatureNode).attributeValue("Mnemonic"), ((Element) keyFeatureNode).attributeValue("Label"), ((Element) keyFeatureNode).attributeValue("KeyCap"),
                        ((Element) keyFeatureNode).attributeValue("TransmitAs"), (new Boolean(((Element) keyFeatureNode).attributeValue("HasAnie"))).booleanValue(), (new Boolean(((Element) keyFeatureNode).attributeValue("HasDrdn"))).booleanValue(), (new Boolean(((Element) keyFeatureNode).attributeValue("IsGChange"))).booleanValue(),
                        Integer.parseInt(((Element) keyFeatureNode).attributeValue("OptionPackage")), ((Element) keyFeatureNode).attributeValue("Type"));

                List parametersNodeList = keyFeatureNode.selectNodes("parameters/parameter ");
                for (int j = 0; j < parametersNodeList.size(); j++) {
                    Node parameter = (Node) parametersNodeList.get(j);
                    // Parameter flags are passed as Boolean objects built from the attribute
                    // strings. A missing attribute gives Boolean.FALSE, and Number must be an
                    // integer.
                    mkf.setMetaParameters(Integer.parseInt(((Element) parameter).attributeValue("Number")),
                            ((Element) parameter).attributeValue("ValType"),
                            ((Element) parameter).attributeValue("ValString"), ((Element) parameter).attributeValue("PicString"), ((Element) parameter).attributeValue("Prompt"), new Boolean(((Element) parameter).attributeValue("HasCpnd")), new Boolean(((Element) parameter).attributeValue("HasVmb")),
                            new Boolean(((Element) parameter).attributeValue("HasMarp")));
                }

                List machinesNodeList = keyFeatureNode.selectNodes("machines/machine");
                for (int j = 0; j < machinesNodeList.size(); j++) {
                    Node machine = (Node) machinesNodeList.get(j);
                    mkf.setApplicableMachines(machine.getText());
                }

                List releasesNodeList = keyFeatureNode.selectNodes("releases/release");
                for (int j = 0; j < releasesNodeList.size(); j++) {
                    Node release = (Node) releasesNodeList.get(j);
                    mkf.setApplicableReleases(release.getText());
                }

                List packagesNodeList = keyFeatureNode.selectNodes("packages/package");
                for (int j = 0; j < packagesNodeList.size(); j++) {
                    Node mpackage = (Node) packagesNodeList.get(j);
                    mkf.setMetaPackageList(Integer.parseInt(((Element) mpackage).attributeValue("number")), ((Element) mpackage)
                            .attributeValue("state"));
                }
                metaKeyFeatureArrayList.add(i, mkf);
            }
        }
    }

    /**
     * Builds one MetaSetType for each /TypeValues/TypeValue element, keeping file order. That
     * order matters to filterSetTypeListBasedOnTypeName and to the first-match lookups.
     */
    private static void populateSetTypeList() {

        initializeData();
        if (!metaSetTypeArrayList.isEmpty()) {
            return;
        } else {
            // The empty cache is replaced by a new list before loading. If the read fails, this
            // new empty list stays, so the next call tries again.
            metaSetTypeArrayList = new ArrayList();

            Document setTypesDoc = null;
            SAXReader reader = null;
            String xmlFileLocation = null;

            try {
                DirectoryPaths path = new DirectoryPaths();
                reader = new SAXReader();
                xmlFileLocation = path.getWebStationMetaDataPath() + File.separator + "SetTypes.xml";
                if (reader != null && xmlFileLocation != null) {
                    setTypesDoc = reader.read(xmlFileLocation);
                }
            } catch (DocumentException de) {
                de.printStackTrace();
            }

            if (setTypesDoc == null) {
                return;
            }
            List setTypeValueNodeList = setTypesDoc.selectNodes("/TypeValues/TypeValue");
            for (int i = 0; i < setTypeValueNodeList.size(); i++) {
                Node typeValue = (Node) setTypeValueNodeList.get(i);
                // KeysSupported, SequenceNumber and OptionPackage must be integer strings. The
                // has* flags are true only for "true" in any case.
                MetaSetType ms = new MetaSetType(((Element) typeValue).attributeValue("TypeName"), ((Element) typeValue).attributeValue("TransmitAs"), ((Element) typeValue).attributeValue("Type"), Integer.parseInt(((Element) typeValue).attributeValue("KeysSupported")), ((Element) typeValue).attributeValue("Label"), Integer.parseInt(((Element) typeValue).attributeValue("SequenceNumber")),
                        Integer.parseInt(((Element) typeValue).attributeValue("OptionPackage")), (new Boolean(((Element) typeValue).attributeValue("hasDes"))).booleanValue(), (new Boolean(((Element) typeValue).attributeValue("hasAom"))).booleanValue(), (new Boolean(((Element) typeValue).attributeValue("hasKem"))).booleanValue(), (new Boolean(((Element) typeValue).attributeValue("hasKbaDba"))).booleanValue(), (new Boolean(((Element) typeValue).attributeValue("hasZone"))).booleanValue(),
                        (new Boolean(((Element) typeValue).attributeValue("hasDN"))).booleanValue(), 0, ((Element) typeValue).attributeValue("setType"));

                List machinesNodeList = typeValue.selectNodes("machines/machine");
                for (int j = 0; j < machinesNodeList.size(); j++) {
                    Node machine = (Node) machinesNodeList.get(j);
                    ms.setApplicableMachines(machine.getText());
                }

                List releasesNodeList = typeValue.selectNodes("releases/release");
                for (int j = 0; j < releasesNodeList.size(); j++) {
                    Node release = (Node) releasesNodeList.get(j);
                    ms.setApplicableReleases(release.getText());
                }

                List packagesNodeList = typeValue.selectNodes("packages/package");
                for (int j = 0; j < packagesNodeList.size(); j++) {
                    Node mpackage = (Node) packagesNodeList.get(j);
                    ms.setMetaPackageList(Integer.parseInt(((Element) mpackage).attributeValue("number")), ((Element) mpackage)
                            .attributeValue("state"));
                }

                // i follows the list size, so add(i, …) always appends.
                metaSetTypeArrayList.add(i, ms);
            }
        }
    }

    /**
     * Returns the position of the mnemonic in one of two fixed tables, using case-sensitive
     * List.indexOf, or -1 when it is absent. "RDL" is 8 in both tables, while "ACD" is 9 normally
     * and -1 when alternate, "HOT_D" is 10 normally and 9 when alternate, and "DCFW" is -1
     * normally and 13 when alternate.
     */
    public static int getKeyNumberForGivenFeatureForAnalogSet(String mnemonic, boolean isAlternate) {
        int keyNumber = 0;
        final String[] FEATURES = { "CFW", "SCU", "SCC", "SSU", "PHD", "FDN", "EFD", "EHT", "RDL",
                "ACD", "HOT_D", "HOT_L", "FAXS", "ICF", "ADL", "OSP", "ISP", "AFD", "AHNT", "AEFD",
                "AEHT" };
        final String[] ALT_FEATURES = { "CFW", "SCU", "SCC", "SSU", "PHD", "FDN", "EFD", "EHT",
                "RDL", "HOT_D", "HOT_L", "ICF", "ADL", "DCFW", "OSP", "ISP", "AFD", "AHNT", "AEFD",
                "AEHT" };
        if (isAlternate) {
            keyNumber = Arrays.asList(ALT_FEATURES).indexOf(mnemonic);
        } else {
            keyNumber = Arrays.asList(FEATURES).indexOf(mnemonic);
        }
        return keyNumber;
    }

    public void setSystemContext() {
    }

    public void setPhoneTypeContext() {
    }

    public void setKeyNumberContext() {
    }

    /**
     * Reads the phone type from the INSTRUMENT property and checks the key features that type may
     * put on keyNumber, with no configuration filter. The mnemonic comparison is exact.
     * getMetaKeyFeatures itself catches failures and returns an empty list, which gives false.
     */
    public boolean isValid(Telephone phone, int keyNumber, String featureMnemonic) {
        MetaDataManager dataManager = new MetaDataManager();
        boolean isValid = false;

        NonPbxField instrument = (NonPbxField) phone.getProperty("INSTRUMENT");
        String phoneType = instrument.getValue();
        ArrayList tmpKeyFeatures = null;

        try {
            tmpKeyFeatures = dataManager.getMetaKeyFeatures(null, phoneType, keyNumber);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        for (int i = 0; i < tmpKeyFeatures.size(); i++) {
            if ((((MetaKeyFeature) tmpKeyFeatures.get(i)).getMnemonic()).equals(featureMnemonic)) {
                isValid = true;
            }

        }
        return isValid;
    }

    /**
     * Same check as isValid, but reads the phone type from the template's PHONETYPE property,
     * which has the templateclasses NonPbxField type.
     */
    public boolean isValidTemplate(Template template, int keyNumber, String featureMnemonic) {
        MetaDataManager dataManager = new MetaDataManager();
        boolean isValid = false;

        com.jalnovel.systemmanagement.templateclasses.NonPbxField instrument = (com.jalnovel.systemmanagement.templateclasses.NonPbxField) template
                .getProperty("PHONETYPE");
        String phoneType = instrument.getValue();
        ArrayList tmpKeyFeatures = null;

        try {
            tmpKeyFeatures = dataManager.getMetaKeyFeatures(null, phoneType, keyNumber);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        for (int i = 0; i < tmpKeyFeatures.size(); i++) {
            if ((((MetaKeyFeature) tmpKeyFeatures.get(i)).getMnemonic()).equals(featureMnemonic)) {
                isValid = true;
            }

        }
        return isValid;
    }

    /**
     * Builds a new MetaFeature from the source's getters, then re-adds every machine, release,
     * package and field value by passing each element's values to the loader's setters rather than
     * sharing the source lists. filterFeaturesBasedOnSetType relies on this copy so that
     * OtmDefault and field value overrides stay off the cached object.
     */
    public static MetaFeature createMetaFeatureObject(MetaFeature metaFeature) {
        MetaFeature mf = new MetaFeature(metaFeature.getSectionType(), metaFeature.getFieldType(),
                metaFeature.getMnemonic(), metaFeature.getLabel(), metaFeature.getIsClassOfService(),
                metaFeature.getIsGChange(), metaFeature.getIsReport(),
                metaFeature.getPackageNumber(), metaFeature.getOtmDefault(),
                metaFeature.getPbxDefault(), metaFeature.getFieldLength(),
                metaFeature.getDataFileType(), metaFeature.getValidationType(),
                metaFeature.getValidationString(), metaFeature.getPictureString());
        ArrayList tmpArrayList = metaFeature.getApplicableMachines();

        for (int i = 0; i < tmpArrayList.size(); i++) {
            mf.setApplicableMachines((String) tmpArrayList.get(i));
        }

        tmpArrayList = metaFeature.getApplicableReleases();

        for (int i = 0; i < tmpArrayList.size(); i++) {
            mf.setApplicableReleases((String) tmpArrayList.get(i));
        }

        tmpArrayList = metaFeature.getMetaPackageList();
        for (int i = 0; i < tmpArrayList.size(); i++) {
            mf.setMetaPackageList(((MetaPackage) tmpArrayList.get(i)).getPkgNumber(),
                    ((MetaPackage) tmpArrayList.get(i)).getState());
        }

        tmpArrayList = metaFeature.getMetaFieldValueList();
        for (int i = 0; i < tmpArrayList.size(); i++) {
            mf.setMetaFieldValueList(((MetaFieldValue) tmpArrayList.get(i)).getFieldValue(),
                    ((MetaFieldValue) tmpArrayList.get(i)).getLabel());
        }
        return mf;
    }

    /**
     * Scans only the list it is given and loads nothing. It returns the first exact,
     * case-sensitive mnemonic match, or null.
     */
    public static MetaFeature getMetaFeatureObject(String mnemonic, ArrayList metaFeatures) {
        MetaFeature mf = null;
        boolean found = false;
        for (int i = 0; !found && i < metaFeatures.size(); i++) {
            if (((MetaFeature) metaFeatures.get(i)).getMnemonic().equals(mnemonic)) {
                found = true;
                mf = (MetaFeature) metaFeatures.get(i);
            }
        }
        return mf;
    }

    /**
     * Returns the live cache itself, not a copy, and it may still be empty. Any change a caller
     * makes affects every later query.
     */
    public static ArrayList getMetaFeatureArrayList() {
        return metaFeatureArrayList;
    }

    // Checks whether any branch office patch is enabled in BranchOfficePatch.xml.
    public static boolean isBranchOfficeFeatureActivated() {
        return isPatchActivated("BranchOfficePatch.xml", "BranchOffice/Patch");
    }

    // Checks whether any patch at patchPath of the given metadata file is enabled.
    private static boolean isPatchActivated(String fileName, String patchPath) {

        // Reads the file on every call with no caching. If it can't be read, the message is
        // printed and the result is false.
        boolean isActivated = false;
        DirectoryPaths path = null;
        SAXReader reader = null;
        String xmlFileLocation = null;
        Document branchOffPatchDoc = null;

        try {
            path = new DirectoryPaths();
            reader = new SAXReader();
            xmlFileLocation = path.getWebStationMetaDataPath() + File.separator + fileName;
            if (reader != null && xmlFileLocation != null) {
                branchOffPatchDoc = reader.read(xmlFileLocation);
            }
        } catch (DocumentException de) {
            System.out.println(de.getMessage());
        }

        if (branchOffPatchDoc != null) {
            List branchOffNodeList = branchOffPatchDoc.selectNodes(patchPath);
            for (int i = 0; i < branchOffNodeList.size(); i++) {
                Node branchOffNode = (Node) branchOffNodeList.get(i);
                // The enabled value is trimmed and compared ignoring case, so " YES " counts. One
                // enabled Patch is enough.
                if (((Element) branchOffNode).attributeValue("enabled").trim().equalsIgnoreCase(
                        "yes")) {
                    isActivated = true;
                }
            }
        }

        return isActivated;
    }

    /**
     * Searches for a MetaKeyFeature with the given mnemonic whose data file type is empty or equal to the given one. Returns null for null or
     * empty arguments; if no match is found, the last examined MetaKeyFeature is returned.
     */
    public static MetaKeyFeature getMetaKeyFeatureObject(String mof, String dataFileType) {
        MetaKeyFeature mkf = null;
        boolean found = false;

        populateKeyFeatureList();

        // The guard comes after loading, so the cache is filled even when the arguments are empty.
        if (mof == null || mof.equals("") || dataFileType == null || dataFileType.equals("")) {
            return mkf;
        }
        for (Iterator iter = metaKeyFeatureArrayList.iterator(); !found && iter.hasNext();) {
            mkf = (MetaKeyFeature) iter.next();
            if (mkf != null && mkf.getMnemonic().equalsIgnoreCase(mof)) {
                // An entry with an empty data file type matches any requested type. For entries
                // (ABC,"10") and (ABC,"") searched with ABC and "11", the first is passed over and
                // the second is returned.
                if (mkf.getDataFileType().equals("")) {
                    found = true;
                } else if (mkf.getDataFileType().equals(dataFileType)) {
                    found = true;
                }
            }
        }
        return mkf;
    }

    /**
     * Searches for a MetaFeature with the given mnemonic whose data file type is empty or equal to the given one. Returns null for null or
     * empty arguments; if no match is found, the last examined MetaFeature is returned.
     */
    public static MetaFeature getMetaFeatureObject(String mof, String dataFileType) {
        MetaFeature mf = null;
        boolean found = false;

        populateFeatureList();

        // Uses the same argument guard and matching rule as the key feature version: the mnemonic
        // ignores case, and an empty data file type matches any requested type.
        if (mof == null || mof.equals("") || dataFileType == null || dataFileType.equals("")) {
            return mf;
        }
        for (Iterator iter = metaFeatureArrayList.iterator(); !found && iter.hasNext();) {
            mf = (MetaFeature) iter.next();
            if (mf != null && mf.getMnemonic().equalsIgnoreCase(mof)) {
                if (mf.getDataFileType().equals("")) {
                    found = true;
                } else if (mf.getDataFileType().equals(dataFileType)) {
                    found = true;
                }
            }
        }
        return mf;
    }

    // Return a set of UEXT phone types that should be made available to the user
    // based on the UEXT related option packages.
    public static ArrayList getUextSetTypes(SystemConfiguration config) {
        ArrayList result = new ArrayList();

        if (config != null) {
            // "UEXT" is added when any of the five packages is enabled, and the subtype names
            // follow package by package. With only 415 enabled the result is [UEXT, UEXTSIP,
            // UEXTSIPN]. A null configuration gives an empty list.
            if (config.isPackageEnabled(412) || config.isPackageEnabled(413)
                    || config.isPackageEnabled(414) || config.isPackageEnabled(415)
                    || config.isPackageEnabled(416)) {
                result.add("UEXT");
            }
            // UEXTMOBX
            if (config.isPackageEnabled(412)) {
                result.add("UEXTMOBX");
            }
            // UEXTTLSV
            if (config.isPackageEnabled(413)) {
                result.add("UEXTTLSV");
            }
            // UEXTFMCL
            if (config.isPackageEnabled(414)) {
                result.add("UEXTFMCL");
            }
            // UEXTSIP
            if (config.isPackageEnabled(415) || config.isPackageEnabled(416)) {
                result.add("UEXTSIP");
            }
            // UEXTSIPN
            if (config.isPackageEnabled(415)) {
                result.add("UEXTSIPN");
            }
            // UEXTSIP3
            if (config.isPackageEnabled(416)) {
                result.add("UEXTSIP3");
            }
        }
        return result;
    }

    /**
     * Returns the mnemonics of all fields, as getMetaFeatures() gives them.
     */
    public List getAllFeatures() {
        // A null field type selects every field.
        return getAllFeaturesOfType(null);
    }

    /**
     * Returns the mnemonics of the fields of the given field type (case-insensitive), or of all
     * fields when the type is null.
     */
    public List getAllFeaturesOfType(String fieldType) {
        // Built on getMetaFeatures(), so each mnemonic appears once, in the order of its last
        // occurrence. The match ignores case and is called on the argument, so a field with a null
        // FieldType simply fails to match a non-null type.
        ArrayList mnemonics = new ArrayList();
        try {
            ArrayList metaFeatures = getMetaFeatures();
            for (int i = 0; i < metaFeatures.size(); i++) {
                MetaFeature mf = (MetaFeature) metaFeatures.get(i);
                if (fieldType == null || fieldType.equalsIgnoreCase(mf.getFieldType())) {
                    mnemonics.add(mf.getMnemonic());
                }
            }
        } catch (DocumentException de) {
            de.printStackTrace();
        }
        return mnemonics;
    }

    /**
     * Returns the mnemonics of the fields that apply to the set type on the given system. A set
     * type without a features file is unknown (Import logs it as an invalid instrument).
     */
    public List getFeatures(SystemConfiguration systemConfig, String setType) throws MetaDataException {
        // This call also loads and caches the set type's Ftr.xml when it exists. systemConfig must
        // not be null, because the machine and release filter reads from it.
        if (getFeaturesDocument(setType) == null) {
            throw new MetaDataException("Unknown set type " + setType);
        }
        ArrayList mnemonics = new ArrayList();
        try {
            ArrayList metaFeatures = getMetaFeatures(systemConfig, setType);
            for (int i = 0; i < metaFeatures.size(); i++) {
                mnemonics.add(((MetaFeature) metaFeatures.get(i)).getMnemonic());
            }
        } catch (DocumentException de) {
            de.printStackTrace();
        }
        return mnemonics;
    }

    /**
     * Returns the mnemonics of all key features, each once, in file order.
     */
    public ArrayList getAllKeyFeatures() {
        ArrayList mnemonics = new ArrayList();
        try {
            ArrayList metaKeyFeatures = getMetaKeyFeatures();
            for (int i = 0; i < metaKeyFeatures.size(); i++) {
                String mnemonic = ((MetaKeyFeature) metaKeyFeatures.get(i)).getMnemonic();
                // contains() keeps the first occurrence of each mnemonic, unlike
                // getMetaFeatures(), which keeps the last.
                if (!mnemonics.contains(mnemonic)) {
                    mnemonics.add(mnemonic);
                }
            }
        } catch (DocumentException de) {
            de.printStackTrace();
        }
        return mnemonics;
    }

    /**
     * Maps each key number of the set type's key file (String) to the list of key feature
     * mnemonics that key can hold.
     */
    public Map getKeyNumbersToKeyFeatures(String setType) {
        // LinkedHashMap keeps keys in the order they first appear in the file. Keys are the
        // keyNumber strings as written, so "3" and "03" stay separate. The set type must have a
        // KeyFtr.xml, because selectNodes is called directly on the returned document.
        Map keyNumbersToKeyFeatures = new LinkedHashMap();
        List keyAppNodeList = getKeyFeaturesDocument(setType).selectNodes(
                "/keyFeatureApplicability/applicableKeyFeatures");
        for (int i = 0; i < keyAppNodeList.size(); i++) {
            Element keyApp = (Element) keyAppNodeList.get(i);
            String keyNumber = keyApp.attributeValue("keyNumber");
            if (!keyNumbersToKeyFeatures.containsKey(keyNumber)) {
                keyNumbersToKeyFeatures.put(keyNumber, new ArrayList());
            }
            ((List) keyNumbersToKeyFeatures.get(keyNumber)).add(keyApp.attributeValue("feature"));
        }
        return keyNumbersToKeyFeatures;
    }

    /**
     * Returns the field with the given mnemonic, or null.
     */
    public MetaFeature getMetaFeature(String mnemonic) throws MetaDataException {
        try {
            // The list is deduplicated by mnemonic, so when Features.xml repeats a mnemonic, its
            // last entry is the one returned. The match is case-sensitive.
            return getMetaFeatureObject(mnemonic, getMetaFeatures());
        } catch (DocumentException de) {
            throw new MetaDataException(de.getMessage());
        }
    }

    /**
     * Returns the field with the given mnemonic as it applies to the set type, or null. A null
     * configuration applies no machine or release filter.
     */
    public MetaFeature getMetaFeature(String mnemonic, String setType, SystemConfiguration systemConfig)
            throws MetaDataException {
        try {
            ArrayList metaFeatures = null;
            if (systemConfig != null) {
                // With a configuration, the full getMetaFeatures pipeline runs, with no package
                // filter. Without one, only the analog or digital and set-type filters run. A
                // missing Ftr.xml yields an empty list and so null.
                metaFeatures = getMetaFeatures(systemConfig, setType);
            } else {
                populateFeatureList();
                metaFeatures = filterFeaturesBasedOnSetType(filterFeatureListForAnalogAndDigitalSet(setType,
                        metaFeatureArrayList), setType);
            }
            return getMetaFeatureObject(mnemonic, metaFeatures);
        } catch (DocumentException de) {
            throw new MetaDataException(de.getMessage());
        }
    }

    /**
     * Returns the first key feature with the given mnemonic (case-insensitive), or null.
     */
    public MetaKeyFeature getMetaKeyFeature(String mnemonic) throws MetaDataException {
        try {
            // Searches the whole key feature list with no filter, so the first entry in file order
            // with that mnemonic wins.
            return findMetaKeyFeature(mnemonic, getMetaKeyFeatures());
        } catch (DocumentException de) {
            throw new MetaDataException(de.getMessage());
        }
    }

    /**
     * Returns the key feature with the given mnemonic that the set type can hold on the given
     * system (on any key), or null. A null configuration applies no machine, release or package
     * filter.
     */
    public MetaKeyFeature getMetaKeyFeature(String mnemonic, String setType, SystemConfiguration systemConfig)
            throws MetaDataException {
        // Applies the same data file type, machine, release and package filters as
        // getMetaKeyFeatures, but not the per-key lookup, then takes the first match ignoring
        // case. The match must then be named by at least one applicableKeyFeatures node for any
        // key.
        populateKeyFeatureList();
        ArrayList metaKeyFeatures = filterKeyFeatureListForAnalogAndDigitalSet(setType, metaKeyFeatureArrayList);
        if (systemConfig != null) {
            metaKeyFeatures = filterKeyFeatureListBasedOnPackages(filterKeyFeatureListBasedOnSupportedMachinesAndReleases(
                    systemConfig, metaKeyFeatures), systemConfig);
        }
        MetaKeyFeature mkf = findMetaKeyFeature(mnemonic, metaKeyFeatures);
        Document keyFeaturesDoc = getKeyFeaturesDocument(setType);
        // "NUL" and a set type with no key file skip the applicability check and return the match
        // as found.
        if (mkf == null || keyFeaturesDoc == null || mkf.getMnemonic().equals("NUL")) {
            return mkf;
        }
        List keyAppNodeList = keyFeaturesDoc.selectNodes("/keyFeatureApplicability/applicableKeyFeatures");
        for (int i = 0; i < keyAppNodeList.size(); i++) {
            // This comparison is exact against the stored mnemonic, even though the lookup above
            // ignored case.
            if (mkf.getMnemonic().equals(((Element) keyAppNodeList.get(i)).attributeValue("feature"))) {
                return mkf;
            }
        }
        return null;
    }

    /**
     * Returns the first entry whose mnemonic equals the argument ignoring case, or null.
     */
    private static MetaKeyFeature findMetaKeyFeature(String mnemonic, ArrayList metaKeyFeatures) {
        for (int i = 0; i < metaKeyFeatures.size(); i++) {
            MetaKeyFeature mkf = (MetaKeyFeature) metaKeyFeatures.get(i);
            if (mkf.getMnemonic().equalsIgnoreCase(mnemonic)) {
                return mkf;
            }
        }
        return null;
    }

    /**
     * Returns the card type with the given mnemonic, or null.
     */
    public MetaHardware getMetaHardware(String cardType) throws MetaDataException {
        return getMetaHardwareObject(cardType);
    }

    /**
     * Returns the set type with the given name (case-insensitive), or null.
     */
    public MetaSetType getMetaSetType(String setType) throws MetaDataException {
        try {
            // With a null configuration, getMetaSetTypes only collapses adjacent duplicate names,
            // so this finds the first entry of the first run with that name.
            return findMetaSetType(setType, getMetaSetTypes(null));
        } catch (DocumentException de) {
            throw new MetaDataException(de.getMessage());
        }
    }

    /**
     * Returns the set type with the given name as the system supports it, or null.
     */
    public MetaSetType getMetaSetType(String setType, SystemConfiguration systemConfig) {
        try {
            // A null configuration behaves like the one-argument version. A DocumentException is
            // printed and gives null.
            return findMetaSetType(setType, getMetaSetTypes(systemConfig));
        } catch (DocumentException de) {
            de.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first set type whose TypeName matches ignoring case, or null when none does.
     */
    private static MetaSetType findMetaSetType(String setType, ArrayList metaSetTypes) {
        for (int i = 0; i < metaSetTypes.size(); i++) {
            MetaSetType ms = (MetaSetType) metaSetTypes.get(i);
            if (ms.getTypeName().equalsIgnoreCase(setType)) {
                return ms;
            }
        }
        return null;
    }

    // Checks whether the ARDL patch is enabled in ARDLPatch.xml.
    public boolean isARDLPatchActivated() throws MetaDataException {
        return isPatchActivated("ARDLPatch.xml", "ARDL/Patch");
    }

}
