/*
 * Builds catalogs of report fields from the telephone meta data and turns report criteria into SQL
 * text that selects telephone ids from the telephone tables. Each constructor that loads meta data
 * fills four TreeMaps keyed by mnemonic: label, field type, comma-joined value labels and
 * comma-joined values. The getters hand these maps out and the query builders read the field-type
 * map. Each criterion becomes a sub-select of telephone ids; sub-selects are joined with INTERSECT
 * for AND and UNION for OR, and each is limited to the given system ids. setReportCriteria must
 * run before getReportData, because the private report builder reads the stored criteria list
 * rather than an argument.
 */
package com.jalnovel.systemmanagement.reportingclasses;

import com.jalnovel.systemmanagement.platformabstracter.PlatformAbstracterException;
import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;
import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;
import com.jalnovel.systemmanagement.systemproperties.SystemException;
import com.jalnovel.systemmanagement.systemproperties.SystemManager;
import com.jalnovel.systemmanagement.telephoneclasses.TelephoneManager;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataException;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataManager;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataManagerImpl;
import com.jalnovel.systemmanagement.telephonemetadata.MetaFeature;
import com.jalnovel.systemmanagement.telephonemetadata.MetaFieldValue;
import com.jalnovel.systemmanagement.telephonemetadata.MetaKeyFeature;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Instances hold mutable state: the four catalog maps, the stored criteria list and the last CND
 * flag. One instance therefore serves one report flow at a time.
 */
public class ReportUtility {
    private final transient TreeMap mnemonicDescriptionMap = new TreeMap(); // Map of the mnemonic and it's description key=fld value=label
    private final transient TreeMap mnemonicFieldTypeMap = new TreeMap(); // Map of the mnemonic and it's corresponding field type key=fld value=fieldtype
    /**
     * Each joined string starts with a comma because every entry is appended after a separator:
     * labels Yes and No give ",Yes,No". The SYNCSTATUS entry instead starts with "All" and its
     * value string with "*".
     */
    private final transient TreeMap valueLabelMap = new TreeMap(); // Map of the PBX mnemonic with LABEL values in comma separated string key=fldname value=Label
    private final transient TreeMap valueValueMap = new TreeMap(); // Map of the PBX mnemonic with values in comma separated string key=fldname value=value
    /**
     * setReportCriteria replaces this list with a copy of the caller's list, and
     * getSQLQueryForReport reads it.
     */
    private transient List setcriteriaBeanlist = new ArrayList(); // contains report critiria field's list

    /**
     * Set by getReportData when a selected field needs CND data, and read back through
     * getIsCndRequired.
     */
    private transient boolean isCndRequired;

    /**
     * Used for feature lookups in the constructors and in the greater-than and less-than builder.
     */
    private final transient MetaDataManager metaDataManager = new MetaDataManagerImpl(); // MetaDataManager object
    /**
     * Used only by the null keys report, to map an instrument to its key numbers.
     */
    private final MetaDataManagerImpl metaDataReader = new MetaDataManagerImpl();

    /**
     * Key mnemonics in this list go into both the key list and the feature list, whatever their
     * data file type.
     */
    private final transient String[] duplicateKeyMnemonicsForAnalog = {"ACD", "ADL", "CFW", "HOT_D", "HOT_L", "ICF", "RDL", "SCC", "SCU"};
    private final transient List duplicateKeyMnemonicList = Arrays.asList(duplicateKeyMnemonicsForAnalog);

    /**
     * In the no-argument constructor, these report fields get no field-type entry. They are
     * therefore left out of getReportCriteriaFieldsList and getSortableFieldsList.
     */
    private final transient String[] unsupportedCriteriaFields = {"EMPLOYEEFIRSTNAME", "EMPLOYEELASTNAME", "DEPARTMENT", "ALLDNS",
            "ACDS", "ENTRYTYPE", "LANG", "KEYS_ASSIGNED", "CPND_FIRSTNAME", "CPND_LASTNAME", "CPND_LANG", "DISPLAY_FMT",
            "MESSAGE_CENTERDN", "PVLN", "SPDCALL_LIST", "SYS_SPDCALL_LIST"};

    private static final String FTRMNEMONIC = "FTRMNEMONIC";
    private static final String FTRPARM1 = "FTRPARM1";
    private static final String FTRPARM2 = "FTRPARM2";
    private static final String KEYNUM = "KEYNUM";
    private static final String KEYMNEMONIC = "KEYMNEMONIC";
    private static final String KEYPARM1 = "KEYPARM1";
    private static final String KEYPARM2 = "KEYPARM2";
    /**
     * Field type of columns stored directly on the telephone table. getSortableFieldsList offers
     * only fields of this type.
     */
    private static final String NONPBX = "nonpbx";

    private static final String NOTIN = "NOT IN";
    private static final String AND = "AND";
    private static final String ANDVALUE = "AND value ";
    private static final String BOSYSTEM = "BOSYSTEM";

    private static final String ALL = "All";
    private static final String VALUEOFALL = "*";
    private static final String PARAMETER2 = "parameter2";
    private static final String VALUE = "value";
    private static final String PARAMETER1 = "parameter1";
    private static final String SYNCSTATUS = "SYNCSTATUS";
    /**
     * Static lazy cache shared by all instances. getMlngValuesList fills it.
     */
    private static ArrayList mlngValuesList;
    private static final String LIKE = "LIKE";
    private static final String NOTLIKE = "NOT LIKE";
    /**
     * Used as a replaceAll replacement: the backslash makes the % literal, so the result is a
     * plain %.
     */
    private static final String PERCENTAGE = "\\%";
    /**
     * Regex for a literal asterisk. Together with PERCENTAGE it turns user wildcards "*" into SQL
     * "%", so "12*" becomes "12%".
     */
    private static final String ASTRICK = "\\*";
    private static final String CLOSINGPARENTHESIS = " ) ";
    /**
     * Inserted after a condition that already ends with its column name. This produces "col <> ''
     * AND col LIKE ..." and drops empty values from wildcard matches.
     */
    private static final String CONDITION = " <> '' AND ";

    /**
     * Creates an instance without loading any meta data.
     */
    public ReportUtility(final int parameterForDuplicateConstructor) {
    }

    /**
     * Creates the report mnemonic and description map including the key feature descriptions and the key number entries.
     */
    public ReportUtility(final String option) {
        // The option argument is not read. Any exception ends loading at the point where it is
        // thrown; the maps keep the entries added so far, and the exception message is discarded.
        try {
            final List metaFeatureList = metaDataManager.getAllFeatures();
            mnemonicDescriptionMap.clear();
            mnemonicFieldTypeMap.clear();

            // Only features whose meta data is flagged for reports enter any map.
            for (int i = 0; i < metaFeatureList.size(); i++) {
                final String featureMnemonic = (String) metaFeatureList.get(i);
                final MetaFeature metaFeature = metaDataManager.getMetaFeature(featureMnemonic);

                if (metaFeature.getIsReport()) {
                    final String mnemonicLabel = metaFeature.getLabel().trim();
                    if ((mnemonicLabel != null)) {
                        mnemonicDescriptionMap.put(featureMnemonic, mnemonicLabel);
                    } else {
                        mnemonicDescriptionMap.put(featureMnemonic, "..");
                    }

                    // The name and department fields get a description but no field type or value
                    // lists, so they can be shown as report columns but not used as criteria.
                    if (!"EMPLOYEEFIRSTNAME".equals(featureMnemonic) && !"EMPLOYEELASTNAME".equals(featureMnemonic)
                            && !"DEPARTMENT".equals(featureMnemonic)) {
                        final String fieldType = metaFeature.getFieldType().trim();
                        mnemonicFieldTypeMap.put(featureMnemonic, fieldType);

                        final List fieldValueList = metaFeature.getMetaFieldValueList();
                        // Example: field values 1 and 2 labelled A and B give labelIds ",A,B" and
                        // valueIds ",1,2".
                        String labelIds = "";
                        String valueIds = "";
                        for (int j = 0; j < fieldValueList.size(); j++) {
                            final MetaFieldValue metaFieldValue = (MetaFieldValue) fieldValueList.get(j);
                            final String label = metaFieldValue.getLabel().trim();
                            labelIds = labelIds + "," + label;
                            final String fieldValue = metaFieldValue.getFieldValue().trim();
                            valueIds = valueIds + "," + fieldValue;
                        }
                        // Gives SYNCSTATUS a leading "All" choice whose value is "*": ",A,B"
                        // becomes "All,A,B" and ",1,2" becomes "*,1,2". The query builders treat
                        // "*" as matching any value.
                        if (SYNCSTATUS.equals(featureMnemonic)) {
                            labelIds = ALL + labelIds;
                            valueIds = VALUEOFALL + valueIds;
                        }
                        // A feature with no field values keeps labelIds empty and gets no
                        // value-list entry. SYNCSTATUS is the exception, since it always has the
                        // "All" prefix.
                        if (labelIds.length() > 0) {
                            valueLabelMap.put(featureMnemonic, labelIds);
                            valueValueMap.put(featureMnemonic, valueIds);
                        }
                    }
                }
            }

            // These mnemonics name the key and feature columns. They are taken out of the
            // description map so they are not offered as output fields, but their field types and
            // value lists stay for criteria.
            final String[] featuresToBeRemoved = {FTRMNEMONIC, FTRPARM1, FTRPARM2, KEYNUM, KEYMNEMONIC, KEYPARM1, KEYPARM2};

            for (int j = 0; j < featuresToBeRemoved.length; j++) {
                mnemonicDescriptionMap.remove(featuresToBeRemoved[j]);
            }

            // Now get all the key features
            final List keyFeatureList = metaDataManager.getAllKeyFeatures();

            String keyMnemonics = "";
            String featureMnemonics = "";

            for (int i = 0; i < keyFeatureList.size(); i++) {
                final String keyFeatureMnemonic = (String) keyFeatureList.get(i);
                final MetaKeyFeature metaKeyFeature = metaDataManager.getMetaKeyFeature(keyFeatureMnemonic);

                // A listed duplicate goes into both mnemonic lists and also gets an "FTR_"
                // description, without checking its data file type.
                if (duplicateKeyMnemonicList.contains(keyFeatureMnemonic)) {
                    keyMnemonics = keyMnemonics + "," + keyFeatureMnemonic;
                    featureMnemonics = featureMnemonics + "," + keyFeatureMnemonic;
                    mnemonicDescriptionMap.put("FTR_" + keyFeatureMnemonic, metaKeyFeature.getLabel());
                } else if (metaKeyFeature.getDataFileType().equals("11")) {
                    keyMnemonics = keyMnemonics + "," + keyFeatureMnemonic;
                } else if (metaKeyFeature.getDataFileType().equals("10")) {
                    featureMnemonics = featureMnemonics + "," + keyFeatureMnemonic;
                    final String ftrLabel = metaKeyFeature.getLabel();
                    mnemonicDescriptionMap.put("FTR_" + keyFeatureMnemonic, ftrLabel);
                }
            }

            // Key and feature mnemonics use the same string for labels and values, for example
            // ",HOT_D,RDL" under KEYMNEMONIC.
            if (keyMnemonics.length() > 0) {
                valueLabelMap.put(KEYMNEMONIC, keyMnemonics);
                valueValueMap.put(KEYMNEMONIC, keyMnemonics);
            }

            if (featureMnemonics.length() > 0) {
                valueLabelMap.put(FTRMNEMONIC, featureMnemonics);
                valueValueMap.put(FTRMNEMONIC, featureMnemonics);
            }

            // Get the List of network Sites
            final SystemManager systemManager = new SystemManager();
            String systemLabel = "";
            String systemId = "";
            ArrayList pbxSystemList = new ArrayList();

            // On a SystemException the connection is closed again and the list stays empty, so no
            // BOSYSTEM entry is added.
            try {
                systemManager.openConnection();
                pbxSystemList = systemManager.getPBXSystemConfigurationList();
                systemManager.closeConnection();
            } catch (final SystemException systemException) {
                System.out.println(systemException.getMessage());
                try {
                    systemManager.closeConnection();
                } catch (final Exception closeException) {
                    closeException.getMessage();
                }
            }

            for (int i = 0; i < pbxSystemList.size(); i++) {
                final SystemConfiguration sysConfiObj = (SystemConfiguration) pbxSystemList.get(i);
                // Only systems of type 14 are listed. Each adds ",id" to the values and ",Site -
                // System" to the labels, so the two strings stay position-aligned.
                if (sysConfiObj.getType() == 14) {
                    // now get sitename and systemname of the server
                    final String fullSysName = sysConfiObj.getSiteName() + " - " + sysConfiObj.getSystemName();
                    systemId = systemId + "," + String.valueOf(sysConfiObj.getSystemID());
                    systemLabel = systemLabel + "," + fullSysName;
                }
            }
            if (systemLabel.length() > 0) {
                valueLabelMap.put(BOSYSTEM, systemLabel);
                valueValueMap.put(BOSYSTEM, systemId);
            }

            // Adds descriptions KEY0 through KEY85, for example "KEY7" mapped to "KEY Number 7".
            for (int j = 0; j < 86; j++) {
                mnemonicDescriptionMap.put("KEY" + j, "KEY Number " + j);
            }
        } catch (final Exception pbxException) {
            pbxException.getMessage();
        }
    }

    /**
     * The default constructor creates the report mnemonic and description map and also the report mnemonic and description value MAp
     * 
     */
    public ReportUtility() {
        // Differs from the String constructor in several ways: it also clears the value maps and
        // uses unsupportedCriteriaFields to withhold field types. It builds value lists for
        // unsupported fields too, adds no "FTR_" or KEYn descriptions, and leaves the key column
        // mnemonics in the description map.
        try {
            final List metaFeatureList = metaDataManager.getAllFeatures();
            final List unsupportedFieldsList = Arrays.asList(unsupportedCriteriaFields);

            mnemonicDescriptionMap.clear();
            mnemonicFieldTypeMap.clear();
            valueLabelMap.clear();
            valueValueMap.clear();

            for (int i = 0; i < metaFeatureList.size(); i++) {
                final String featureMnemonic = (String) metaFeatureList.get(i);
                final MetaFeature metaFeature = metaDataManager.getMetaFeature(featureMnemonic);

                if (metaFeature.getIsReport()) {
                    final String mnemonicLabel = metaFeature.getLabel().trim();
                    if ((mnemonicLabel != null)) {
                        mnemonicDescriptionMap.put(featureMnemonic, mnemonicLabel);
                    } else {
                        mnemonicDescriptionMap.put(featureMnemonic, "..");
                    }

                    // Unsupported fields still get their value-list entries below. Only their
                    // field type is withheld.
                    if (!unsupportedFieldsList.contains(featureMnemonic)) {
                        final String fieldType = metaFeature.getFieldType().trim();
                        mnemonicFieldTypeMap.put(featureMnemonic, fieldType);
                    }

                    final List leextFieldValList = metaFeature.getMetaFieldValueList();
                    String labelIds = "";
                    String valueIds = "";
                    for (int j = 0; j < leextFieldValList.size(); j++) {
                        final MetaFieldValue metaFieldValue = (MetaFieldValue) leextFieldValList.get(j);
                        final String label = metaFieldValue.getLabel().trim();
                        labelIds = labelIds + "," + label;
                        final String fieldValue = metaFieldValue.getFieldValue().trim();
                        valueIds = valueIds + "," + fieldValue;
                    }
                    if (SYNCSTATUS.equals(featureMnemonic)) {
                        labelIds = ALL + labelIds;
                        valueIds = VALUEOFALL + valueIds;

                    }
                    if (labelIds.length() > 0) {
                        valueLabelMap.put(featureMnemonic, labelIds);
                        valueValueMap.put(featureMnemonic, valueIds);
                    }
                }
            }

            // Finished getting all PBX device related mnemonics
            // Now get all the key features
            final List keyFeatureList = metaDataManager.getAllKeyFeatures();

            // Sepatating key and feature mnemonics in differnt list
            String keyMnemonics = "";
            String featureMnemonics = "";

            // Duplicate mnemonics are classified before the meta key feature lookup, so they need
            // no meta key feature entry.
            for (int i = 0; i < keyFeatureList.size(); i++) {
                final String keyFeatureMnemonic = (String) keyFeatureList.get(i);
                if (duplicateKeyMnemonicList.contains(keyFeatureMnemonic)) {
                    keyMnemonics = keyMnemonics + "," + keyFeatureMnemonic;
                    featureMnemonics = featureMnemonics + "," + keyFeatureMnemonic;
                } else {
                    final MetaKeyFeature metaKeyFeature = metaDataManager.getMetaKeyFeature(keyFeatureMnemonic);

                    if (metaKeyFeature.getDataFileType().equals("11")) {
                        keyMnemonics = keyMnemonics + "," + keyFeatureMnemonic;
                    } else if (metaKeyFeature.getDataFileType().equals("10")) {
                        featureMnemonics = featureMnemonics + "," + keyFeatureMnemonic;
                    }
                }
            }

            if (keyMnemonics.length() > 0) {
                valueLabelMap.put(KEYMNEMONIC, keyMnemonics);
                valueValueMap.put(KEYMNEMONIC, keyMnemonics);
            }

            if (featureMnemonics.length() > 0) {
                valueLabelMap.put(FTRMNEMONIC, featureMnemonics);
                valueValueMap.put(FTRMNEMONIC, featureMnemonics);
            }

            // Get the List of nte wwork Sites
            final SystemManager systemManager = new SystemManager();
            String systemLabel = "";
            String systemId = "";
            ArrayList pbxSystemList = null;

            // Only SystemException is caught here; other exceptions reach the outer catch.
            try {
                systemManager.openConnection();
                pbxSystemList = systemManager.getPBXSystemConfigurationList();
                systemManager.closeConnection();
            } catch (final SystemException systemException) {
                systemException.getMessage();
            }

            for (int i = 0; i < pbxSystemList.size(); i++) {
                final SystemConfiguration sysConfiObj = (SystemConfiguration) pbxSystemList.get(i);
                if (sysConfiObj.getType() == 14) {
                    // now get sitename and systemname of the server
                    final String fullSysName = sysConfiObj.getSiteName() + " - " + sysConfiObj.getSystemName();
                    systemId = systemId + "," + String.valueOf(sysConfiObj.getSystemID());
                    systemLabel = systemLabel + "," + fullSysName;
                }
            }
            if (systemLabel.length() > 0) {
                valueLabelMap.put(BOSYSTEM, systemLabel);
                valueValueMap.put(BOSYSTEM, systemId);
            }

        } catch (final Exception pbxException) {
            pbxException.getMessage();
        }
    }

    /**
     * This method returns the LABEL Map<KEY,VALUE> which will be used in the Report module to show the combobox with values. These
     * values will be shown in the combobox for the corresponding field selected
     * 
     * @return valueLabelMap TreeMap
     */
    public TreeMap getValueLabelMap() {
        // Returns the live map, so changes made by a caller are seen by this instance's other
        // methods.
        return valueLabelMap;
    }

    /**
     * This method returns the VALUE Map<KEY,VALUE> which will be used in the Report module to show the combobox with values. These
     * values will be shown in the combobox for the corresponding field selected
     * 
     * @return valueValueMap TreeMap
     */
    public TreeMap getValueValueMap() {
        return valueValueMap;
    }

    /**
     * This method returns the map of mnemonic and description
     * 
     * @return mnemonicDescriptionMap TreeMap
     */
    public TreeMap getMnemonicDescriptionMap() {
        return mnemonicDescriptionMap;
    }

    /**
     * This method returns the ArrayList of the available report field mnemonics
     * 
     * @return ArrayList
     */
    public ArrayList getAvailableReportFieldsList() {
        // The TreeMap key order makes this list sorted by mnemonic. It is a new list, so changing
        // it does not touch the map.
        final ArrayList availableReportFieldsList = new ArrayList(mnemonicDescriptionMap.keySet());
        return availableReportFieldsList;
    }

    /**
     * This method returns the ArrayList of mnemonics for the report criteria fields
     * 
     * @return ArrayList
     */
    public ArrayList getReportCriteriaFieldsList() {
        // Criteria fields are exactly the mnemonics that have a field type, minus MRCD.
        final ArrayList reportCriteriaFieldsList = new ArrayList(mnemonicFieldTypeMap.keySet());
        if (reportCriteriaFieldsList.contains("MRCD")) {
            reportCriteriaFieldsList.remove("MRCD");
        }
        return reportCriteriaFieldsList;
    }

    /**
     * This method returns the hashmap of mnemonic and fieldType
     * 
     * @return mnemonicFieldTypeMap TreeMap
     */
    public TreeMap getMnemonicFieldTypeMap() {
        return mnemonicFieldTypeMap;
    }

    /**
     * Returns the report fields whose field type is nonpbx.
     * 
     * @return List
     */
    public List getSortableFieldsList() {

        // Walks the described fields in sorted order. A field with no field-type entry is skipped,
        // as is any type other than "nonpbx".
        final ArrayList sortedCriteriaFields = new ArrayList(mnemonicDescriptionMap.keySet());
        final ArrayList sortableFields = new ArrayList();

        for (int i = 0; i < sortedCriteriaFields.size(); i++) {
            final String fld = sortedCriteriaFields.get(i).toString();
            if (mnemonicFieldTypeMap.get(fld) != null) {
                if (mnemonicFieldTypeMap.get(fld).toString().equals(NONPBX)) {
                    sortableFields.add(sortedCriteriaFields.get(i));
                }
            }
        }

        return sortableFields;
    }

    /**
     * 
     * The getSQLQuery method is to construct the SQL Query dynamically using the report criteria fields
     * 
     * @param reportCriteriaFields
     *            the list of report criteria fields and values added by the user that includes operator,logic and the parenthesis
     * @param sysIds
     *            the system ids the query is restricted to
     * @return SQL Query String
     */
    public String getSQLQuery(final List reportCriteriaFields, final List sysIds) {

        // A criterion's operator number indexes this array: 1 "=", 2 "<>", 3 LIKE, 4 NOT LIKE, 5
        // IN, 6 NOT IN, 7 ">", 8 "<". Index 0 holds an HTML blank.
        final String[] operatorOfField = {"&nbsp;", "=", "<>", LIKE, NOTLIKE, "IN", NOTIN, ">", "<"}; // value of operator of a
                                                                                                      // field i.e.
                                                                                                      // EatractMnemonic = EXT
        final String[] andorOperator = {AND, "OR"};
        String columnName;
        String valueCondition;
        String systemCondition = "AND systemid IN (";

        // The bean's brace counts index these arrays, so each count must be between 0 and 4.
        final String[] openBraces = {" ", "(", "((", "(((", "(((("};
        final String[] endBraces = {" ", ")", "))", ")))", "))))"};

        String SQLQuery = " ";
        String xlsCondition;
        String fieldType;
        String keyNumFlag = "0"; // Has KEYNUM been selected?

        // Append All the system ids
        if (sysIds.size() > 1) {
            for (int i = 0; i < sysIds.size(); i++) {
                final String systemId = sysIds.get(i).toString().trim();
                systemCondition = systemCondition + " " + systemId;
                if (i != sysIds.size() - 1) {
                    systemCondition = systemCondition + ",";
                }
            }
            systemCondition = systemCondition + " )";
        } else {
            final String systemId = sysIds.get(0).toString().trim();
            systemCondition = "AND systemid = " + systemId;
        }

        for (int i = 0; i < reportCriteriaFields.size(); i++) {

            final CriteriaBean bean = (CriteriaBean) reportCriteriaFields.get(i);

            final String field = bean.getField();
            // Single quotes are doubled so the value can sit inside a SQL literal. An exact "''"
            // is kept as an empty-string literal.
            String value = escapeQuotes(bean.getValue().trim());

            final int openBrace = bean.getOpenBrace();
            final int endBrace = bean.getCloseBrace();
            final int andor = bean.getLogic();
            int operator = bean.getOperator();

            columnName = field;

            // Each criterion starts a fresh sub-select. It returns systemid and telephoneid, so
            // INTERSECT and UNION operate on pairs.
            xlsCondition = " SELECT  systemid,telephoneid from  ";
            // get the field Type of the field
            fieldType = mnemonicFieldTypeMap.get(field).toString().trim();

            // A lone "*" or "%" means any value. The operators =, LIKE and IN become LIKE, while
            // <>, NOT LIKE and NOT IN become NOT LIKE. For KEYNUM the test is changed to keynumber
            // > '-1' instead.
            if (("*".equals(value)) || ("%".equals(value))) {

                if ((operator == 1) || (operator == 3) || (operator == 5)) { // If it is =,LIKE,IN -> LIKE
                    operator = 3;
                } else if ((operator == 2) || (operator == 4) || (operator == 6)) { // If it is <>,NOT LIKE,NOT IN -> NOT LIKE
                    operator = 4;
                }

                final String KEYNUM = "KEYNUM";

                if (KEYNUM.equals(field)) {
                    value = "-1";
                    operator = 7; // >
                }

            } else if ((value.contains(VALUEOFALL)) || (value.contains("%"))) {
                // entered value contains * or %
                // LIKE or NOT LIKE if = or <>
                if (operator == 1) { // If it is =
                    operator = 3;
                } else if (operator == 2) { // If it is <>
                    operator = 4;
                }
            }

            // Pick the table and column for the field type
            if (NONPBX.equals(fieldType)) {
                if (!BOSYSTEM.equals(field)) {
                    xlsCondition = xlsCondition + "telephone  WHERE " + field + " ";
                } else {
                    xlsCondition = xlsCondition + "telephone  WHERE linkedsystemid ";
                    columnName = "linkedsystemid";
                }

            } else if ("feature".equals(fieldType)) {
                // CLID_ENTRY is matched against parameter2 of the DN-style keys in telephonekey.
                // Other features match the value of their own mnemonic row in telephonefeature.
                if ("CLID_ENTRY".equals(field)) {
                    xlsCondition = xlsCondition
                            + "telephonekey WHERE mnemonic IN ( 'SCR', 'SCN', 'DN',"
                            + " 'MCR','MCN', 'PVR', 'PVN') and parameter2 ";
                    columnName = PARAMETER2;
                } else {
                    xlsCondition = xlsCondition + "telephonefeature  WHERE mnemonic = '" + field + "' AND value ";
                    columnName = VALUE;
                }
            } else if ("admin".equals(fieldType)) {
                xlsCondition = xlsCondition + "telephoneadmin  WHERE mnemonic = '" + field + "' AND value ";
                columnName = VALUE;
            } else if ("key".equals(fieldType) || "ftr".equals(fieldType)) {

                // After KEYNUM is seen, later key-column criteria replace xlsCondition with " AND
                // column ", so they extend the keynumber select instead of starting a new one.
                // Example: KEYNUM = 5 then KEYMNEMONIC = HOT_D gives "...WHERE keynumber = '5' AND
                // systemid = 3 AND mnemonic = 'HOT_D' AND systemid = 3".
                if (field.equals(KEYNUM)) {
                    keyNumFlag = "1";
                    xlsCondition = xlsCondition + "telephonekey  WHERE keynumber ";
                    columnName = "keynumber";
                } else if (field.equals(KEYMNEMONIC) || field.equals(FTRMNEMONIC)) {
                    if (keyNumFlag.equals("1")) {
                        xlsCondition = " AND mnemonic ";
                    } else {
                        xlsCondition = xlsCondition + "telephonekey  WHERE mnemonic ";
                    }
                    columnName = "mnemonic";
                } else if (field.equals(KEYPARM1) || field.equals(FTRPARM1)) {
                    if (keyNumFlag.equals("1")) {
                        xlsCondition = " AND parameter1 ";
                    } else {
                        xlsCondition = xlsCondition + "telephonekey  WHERE parameter1 ";
                    }
                    columnName = PARAMETER1;
                } else if (field.equals(KEYPARM2) || field.equals(FTRPARM2)) {
                    if (keyNumFlag.equals("1")) {
                        xlsCondition = " AND parameter2 ";
                    } else {
                        xlsCondition = xlsCondition + "telephonekey  WHERE parameter2 ";
                    }
                    columnName = PARAMETER2;
                } else {
                    // DN is matched against parameter1 of keys whose mnemonic is DN.
                    if ("DN".equals(field)) {
                        xlsCondition = xlsCondition + "telephonekey  WHERE mnemonic = 'DN' AND parameter1 ";
                        columnName = PARAMETER1;
                    }
                }

            }

            // Build the value condition for the operator
            if ((operator == 7) || (operator == 8)) { // > or <
                valueCondition = xlsCondition + getQueryForGreaterthanLessthan(field, columnName, value, operatorOfField[operator]);
            } else if ((operator == 5) || (operator == 6)) {
                valueCondition = xlsCondition + getQueryForInAndNotIn(value, columnName, operatorOfField[operator]);
            } else if ((value.contains(VALUEOFALL)) || (value.contains("%"))) {

                // Example: value "12*" with "=" becomes LIKE and yields "...AND value  <> '' AND
                // value LIKE '12%' ".
                final String valueCon = value.replaceAll(ASTRICK, "\\%");
                value = valueCon;
                valueCondition = xlsCondition + CONDITION + columnName + " " + operatorOfField[operator] + " '" + value + "' ";
            } else {
            	
            	// A value of exactly two quotes is appended without added quoting, giving "= ''"
            	// as a test for an empty string.
            	if("''".equals(value)){
            		valueCondition = xlsCondition + operatorOfField[operator] + value ;
            	} else{
            		valueCondition = xlsCondition + operatorOfField[operator] + " '" + value + "'";
				}
            }

            // The bean's logic index selects AND (0) or OR (1), which become INTERSECT and UNION.
            // The first criterion gets no set operator. When key columns extend a KEYNUM select,
            // only KEYMNEMONIC, KEYPARM1 and KEYPARM2 skip the INTERSECT.
            if (i != 0) {
                if (andorOperator[andor].equals(AND)) {
                    if (!((keyNumFlag.equals("1")) && ((field.equals(KEYMNEMONIC)) || (field.equals(KEYPARM1)) || (field
                            .equals(KEYPARM2))))) {
                        SQLQuery = SQLQuery + " INTERSECT ";
                    }
                } else {
                    SQLQuery = SQLQuery + " UNION ";
                }
            }

            // Each sub-select is wrapped in the bean's own opening and closing parentheses, which
            // is how grouping across criteria is expressed.
            SQLQuery = SQLQuery + " " + openBraces[openBrace] + " " + valueCondition + " " + systemCondition + " "
                    + endBraces[endBrace];
        }

        return SQLQuery;
    }

    /**
     * This method is to return update QueryString for IN and NOT IN Condition as a parameter
     * 
     * @param value
     * @param columnName
     * @param op
     *            IN OR NOT IN
     * @return
     */

    public String getQueryForInAndNotIn(final String value, final String columnName, final String op) {
        // Returns only the text that follows the column name already ending the caller's
        // condition. With a wildcard, IN becomes an OR chain of LIKEs: "1*,2" on column value
        // gives " LIKE '1%' OR value LIKE '2'".
        String QueryForInAndNotIn = "";
        String valueCon = "";
        if (value.contains(VALUEOFALL) || value.contains("%")) {

            if ("IN".equals(op)) {
                valueCon = value.replaceAll(ASTRICK, PERCENTAGE);
                final String valueArray[] = valueCon.split(",");
                for (int k = 0; k < valueArray.length; k++) {
                    valueArray[k] = valueArray[k].trim();
                    QueryForInAndNotIn = QueryForInAndNotIn + " LIKE '" + valueArray[k] + "'";
                    if (k != valueArray.length - 1) {
                        QueryForInAndNotIn = QueryForInAndNotIn + " OR " + columnName;
                    }
                }

            } else if (op.equals(NOTIN)) {
                // NOT IN with a wildcard becomes an AND chain that also excludes empty values:
                // "1*,2" gives " <> '' AND value  NOT LIKE '1%' AND value NOT LIKE '2'".
                valueCon = value.replaceAll(ASTRICK, PERCENTAGE);
                final String valueArray[] = valueCon.split(",");
                QueryForInAndNotIn = QueryForInAndNotIn + " <> '' AND " + columnName + " ";
                for (int k = 0; k < valueArray.length; k++) {
                    valueArray[k] = valueArray[k].trim();
                    QueryForInAndNotIn = QueryForInAndNotIn + " NOT LIKE '" + valueArray[k] + "'";
                    if (k != valueArray.length - 1) {
                        QueryForInAndNotIn = QueryForInAndNotIn + " AND " + columnName;
                    }
                }

            }
        }

        else {
            // Without wildcards the values are trimmed and quoted: "a, b" with IN gives "IN (
            // 'a','b' ) ".
            QueryForInAndNotIn = op;

            QueryForInAndNotIn = QueryForInAndNotIn + " ( ";

            final String[] xlsValArray = value.split(",");

            for (int k = 0; k < xlsValArray.length; k++) {
                xlsValArray[k] = xlsValArray[k].trim();
                QueryForInAndNotIn = QueryForInAndNotIn + "'" + xlsValArray[k] + "'";

                if (k != xlsValArray.length - 1) {
                    QueryForInAndNotIn = QueryForInAndNotIn + ",";
                }
            }
            QueryForInAndNotIn = QueryForInAndNotIn + " ) ";
        }

        return QueryForInAndNotIn;

    }

    /**
     * This method is to return update QueryString for > or < Condition
     * 
     * @param field
     * @param columnName
     * @param value
     * @param operator
     * @return
     */
    public String getQueryForGreaterthanLessthan(final String field, final String columnName, final String value, final String operator) {

        String valueCondition = "";

        // Key numbers are compared as a quoted literal, with no lookup of meta data.
        if ("keynumber".equals(columnName)) {
            valueCondition = " " + operator + " '" + value + "'";
        } else {

            // If the feature cannot be loaded, the failure is printed and validationtype stays
            // null, so the plain comparison below is used.
            MetaFeature metaFeature = null;
            try {
                metaFeature = metaDataManager.getMetaFeature(field);
            } catch (final MetaDataException e) {
                System.out.println("Could not get meta feature object for " + field);
            }
            final String validationtype = (metaFeature == null) ? null : metaFeature.getValidationType();

            // Numeric-style fields are stored as text, so they are converted with a mask of one 9
            // per character of field length. Length 4 gives to_number( value, '9999' ) > '10', and
            // empty values are excluded first.
            if (("Numeric".equals(validationtype)) || ("StoredNumber".equals(validationtype))
                    || ("AssignedDN".equals(validationtype)) || ("ReferenceDN".equals(validationtype))) {

                final int fieldlength = metaFeature.getFieldLength();
                String nine = "";
                for (int i = 0; i < fieldlength; i++) {
                    nine = nine + "9";
                }

                // Numeric fields are stored as text, so convert them before comparing
                valueCondition = " <> '' AND to_number( " + columnName + ", '" + nine + "' ) " + operator + " '" + value + "'";
            } else {
                valueCondition = operator + " '" + value + "'";
            }

        }

        return valueCondition;

    }

    /**
     * 
     * The getSQLQuery method is to construct the SQL Query dynamically using the report criteria fields
     * 
     * @param reportCriteriaFields
     *            the list of report criteria fields and values added by the user that includes operator,logic and the parenthesis
     * @param sortedCriteriaFields
     *            the list of sorted fields
     * @return SQL Query String
     */
    public String getSQLQuery(final List reportCriteriaFields, final List sortedCriteriaFields, final List sysIds, final int mode) {

        // Unlike the two-argument overload, the field type comes from each bean rather than the
        // catalog map. Operators are not rewritten for wildcards, KEYNUM criteria are not merged,
        // and only telephoneid is selected.
        final String[] operatorOfField = {"&nbsp;", "=", "<>", LIKE, NOTLIKE, "IN", NOTIN, ">", "<"}; // value of operator of a
        // field i.e.
        // EatractMnemonic = EXT
        final String[] andorOperator = {AND, "OR"};
        String xlsCondition;
        String systemCondition = "AND systemid IN (";

        String valueCondition;
        final String[] openBraces = {" ", "(", "((", "(((", "(((("};
        final String[] endBraces = {" ", ")", "))", ")))", "))))"};

        String SQLQuery = " ";
        String orderString = "";
        String operator;
        String fieldType1;

        if (sysIds.size() > 1) {
            for (int i = 0; i < sysIds.size(); i++) {
                final String systemId = sysIds.get(i).toString().trim();
                systemCondition = systemCondition + " " + systemId;
                if (i != sysIds.size() - 1) {
                    systemCondition = systemCondition + ",";
                }
            }
            systemCondition = systemCondition + " )";
        } else {
            final String systemId = sysIds.get(0).toString().trim();
            systemCondition = "AND systemid = " + systemId;
        }

        // Each sort entry is "FIELD (Ascending)" or a field followed by any other word, which
        // means descending. ["PRIMEDN (Ascending)", "ZONE (Descending)"] gives "PRIMEDN asc,ZONE
        // desc". Every non-null entry needs a space so that fields[1] exists.
        if (sortedCriteriaFields.size() > 0) { // sorting on one or more fields

            for (int i = 0; i < sortedCriteriaFields.size(); i++) {

                final String orderByField = (String) sortedCriteriaFields.get(i);

                if (orderByField != null) {

                    final String fields[] = orderByField.split(" ");
                    final String field = fields[0];
                    String sortDirection;

                    if ("(Ascending)".equals(fields[1])) {
                        sortDirection = "asc";
                    } else {
                        sortDirection = "desc";
                    }

                    orderString = orderString + field + " " + sortDirection;
                    if (i != sortedCriteriaFields.size() - 1) {
                        orderString = orderString + ",";
                    }
                }
            }
        }

        for (int i = 0; i < reportCriteriaFields.size(); i++) {

            final CriteriaBean bean = (CriteriaBean) reportCriteriaFields.get(i);

            final String field = bean.getField();
            final String value = escapeQuotes(bean.getValue().trim());
            final int openBrace = bean.getOpenBrace();
            final int endBrace = bean.getCloseBrace();
            fieldType1 = bean.getFieldType();
            operator = operatorOfField[bean.getOperator()];

            xlsCondition = "SELECT telephoneid from  ";

            // The field-type checks are independent ifs, and each appends its table and column to
            // the base select.
            if (NONPBX.equals(fieldType1)) {
                if (!BOSYSTEM.equals(field)) {
                    xlsCondition = xlsCondition + "telephone  WHERE " + field + " ";
                } else {
                    xlsCondition = xlsCondition + "telephone  WHERE linkedsystemid ";
                }

            }

            if ("feature".equals(fieldType1)) {
                xlsCondition = xlsCondition + "telephonefeature  WHERE mnemonic = '" + field + "' " + "AND value ";

            }
            if ("admin".equals(fieldType1)) {
                xlsCondition = xlsCondition + "telephoneadmin  WHERE mnemonic = '" + field + "' " + "AND value ";
            }

            if ("key".equals(fieldType1) || "ftr".equals(fieldType1)) {
                if (KEYNUM.equals(field)) {
                    xlsCondition = xlsCondition + "telephonekey  WHERE keynumber ";
                }

                if ((KEYMNEMONIC.equals(field)) || (FTRMNEMONIC.equals(field))) {
                    xlsCondition = xlsCondition + "telephonekey  WHERE mnemonic ";
                }

                if ((KEYPARM1.equals(field)) || (FTRPARM1.equals(field))) {
                    xlsCondition = xlsCondition + "telephonekey  WHERE parameter1 ";
                }

                if ((KEYPARM2.equals(field)) || (FTRPARM2.equals(field))) {
                    xlsCondition = xlsCondition + "telephonekey  WHERE parameter2 ";
                }

                if ("DN".equals(field)) {
                    xlsCondition = xlsCondition + "telephonekey  WHERE mnemonic = 'DN' AND parameter1 ";
                }
            }

            // Values are split on commas and quoted as they are, without trimming: "a,b" with IN
            // gives "IN ( 'a','b' ) ".
            if ((operator.equals("IN")) || (operator.equals(NOTIN))) {
                valueCondition = xlsCondition + operator + " ( ";
                final String[] xlsValArray = value.split(",");

                for (int k = 0; k < xlsValArray.length; k++) {
                    valueCondition = valueCondition + "'" + xlsValArray[k] + "'";
                    if (k != xlsValArray.length - 1) {
                        valueCondition = valueCondition + ",";
                    }
                }

                valueCondition = valueCondition + " ) ";

            } else {

                // ZONE with > or < replaces the whole sub-select with a numeric comparison of the
                // ZONE feature value, using the mask '999' and skipping values equal to the text
                // 'null'.
                if (("ZONE".equals(field)) && ((operator.equals(">")) || (operator.equals("<")))) {
                    valueCondition = "SELECT telephoneid from telephonefeature where mnemonic = 'ZONE' and value <> 'null'"
                            + " and to_number(value,'999') " + operator + " '" + value + "'";

                } else {
                    valueCondition = xlsCondition + operator + " '" + value + "'";
                }
            }

            if (i != 0) {

                // Here every AND becomes INTERSECT, because this overload does not merge
                // key-column criteria into a keynumber select.
                if (andorOperator[bean.getLogic()].equals(AND)) {
                    SQLQuery = SQLQuery + " INTERSECT ";
                } else {
                    SQLQuery = SQLQuery + " UNION ";
                }
            }

            SQLQuery = SQLQuery + " " + openBraces[openBrace] + " " + valueCondition + " " + systemCondition + " "
                    + endBraces[endBrace];
        }

        // The leading ")" closes a parenthesis that the caller must have opened before this text.
        if (sortedCriteriaFields.size() > 0) {
            SQLQuery = SQLQuery + " " + ") ORDER BY " + orderString;
        }

        return SQLQuery;
    }

    /**
     * executeReportQuery is used to execute the query and find count of records.
     * 
     * @param sql
     * @param sysIds
     * @return HashMap
     * @throws ReportException
     */
    public HashMap executeReportQuery(final String sql, final List sysIds) throws ReportException {

        // Counts rows by stepping through the whole result set. The count is stored under
        // "recordCount" as an Integer.
        final HashMap dataMap = new HashMap();
        int recordCount = 0;
        ServerConfiguration telephoneConfiguration;
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;
        String systemQuery;

        try {
            systemQuery = sql;
            telephoneConfiguration = new ServerConfiguration();

            connection = telephoneConfiguration.getConnectionToTelephoneDatabase();
            statement = connection.createStatement();
            resultSet = statement.executeQuery(systemQuery);
            while (resultSet.next()) {
                recordCount++;
            }
            // Resources are closed on the success path as well. The connection is set to null so
            // the finally block does not close it again, and closing an already closed JDBC
            // statement or result set has no effect.
            resultSet.close();
            statement.close();
            connection.close();
            connection = null;
            telephoneConfiguration = null;
            systemQuery = null;
            java.lang.System.gc();

            dataMap.put("recordCount", recordCount);
        } catch (final Exception exception) {
            final String exceptionMessage = exception.getMessage();
            throw new ReportException(exceptionMessage);
        } finally {
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
                if (statement != null) {
                    statement.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (final SQLException closeException) {
                // Failures while closing are ignored, so they cannot replace the result or the
                // ReportException.
                closeException.getMessage();
            }
        }
        return dataMap;
    }

    /**
     * Opens the telephone database, builds the telephone-id condition from the criteria stored by
     * setReportCriteria, and asks TelephoneManager for matching telephones. The returned list
     * holds at most one ResultSet, which is left open for the caller. If format is null the list
     * is returned empty.
     */
    public ArrayList getReportData(final List selectedReportFields, final List sortedFieldsValues, final List sysIds,
            final String format, final String selectedReportType) throws MetaDataException, SQLException, PlatformAbstracterException,
            ClassNotFoundException {

        // Selecting any of these three fields sets isCndRequired, which opens the database through
        // openDatabase(true). The search stops at the first match.
        final String[] cndfeatures = {"EMPLOYEEFIRSTNAME", "EMPLOYEELASTNAME", "DEPARTMENT"};
        isCndRequired = false;

        for (int i = 0; i < selectedReportFields.size(); i++) {
            final String reportFieldMnemonic = selectedReportFields.get(i).toString();

            for (int j = 0; j < cndfeatures.length; j++) {

                if (cndfeatures[j].equals(reportFieldMnemonic)) {
                    isCndRequired = true;
                    break;
                }
            }
            if (isCndRequired) {
                break;
            }
        }

        final ArrayList reportData = new ArrayList();

        reportData.clear();

        final TelephoneManager telephoneManager = new TelephoneManager();
        // An open failure is caught and dropped, and the method carries on with the
        // TelephoneManager as it is.
        try {
            if (isCndRequired) {
                telephoneManager.openDatabase(true);
            } else {
                telephoneManager.openDatabase();
            }
        } catch (final Exception telephoneManagerException) {
            final String exceptionMessage = telephoneManagerException.getMessage();
        }

        // Gives " = 3" for one system or " IN ( 3, 7 )" for several.
        final String systemCondition = getQueryString(sysIds);

        String SQLQuery = "";
        ResultSet resultSet = null;

        Boolean isDefaultCpnd = false;

        // The id select may end in ") ORDER BY ...". That parenthesis closes the "IN (" opened
        // below, so ")" is appended here only when there is no sort.
        final String reportIdsQuery = getSQLQueryForReport(sysIds, sortedFieldsValues, format, selectedReportType);

        if (null != reportIdsQuery) {
            SQLQuery = "systemid " + systemCondition + " AND telephoneid ";
            final String sqlQuery = reportIdsQuery.trim();
            SQLQuery = SQLQuery + "IN (" + sqlQuery;

            if (sortedFieldsValues.size() <= 0) {
                SQLQuery = SQLQuery + ")";
            }

            // For a default report that includes CPND_LASTNAME, the whole condition is replaced by
            // telephones that have a DN-type key with a non-empty parameter1 and marp = '1'. In
            // that case the criteria and sort order are not used, and getCpndTelephones is called
            // instead.
            if (selectedReportFields.contains("CPND_LASTNAME") && (isDefaultReport(selectedReportType))) {
                SQLQuery = "systemid " + systemCondition + " AND " + "telephoneid IN "
                        + " (  SELECT DISTINCT telephoneid from " + "telephonekey WHERE "
                        + "mnemonic IN ('SCR','SCN','MCR','MCN','PVR','PVN','DN')" + "  AND parameter1 <> '' AND marp = '1' AND "
                        + "systemid " + systemCondition + " )";
                isDefaultCpnd = true;
            }

            if (format != null) {
                try {

                    if (isDefaultCpnd) {
                        resultSet = telephoneManager.getCpndTelephones(SQLQuery);
                    } else {

                        resultSet = telephoneManager.getTelephones(SQLQuery);

                    }
                    reportData.add(resultSet);
                    resultSet = null;
                } catch (final Exception e) {
                    e.getMessage();
                }
            }
        }
        return reportData;
    }

    /**
     * Formats the system id condition for the given system ids, either " = id" or " IN ( ids )".
     * 
     * @param currentSystemId
     * @return formated query
     */
    public String getQueryString(final List currentSystemId) {
        // Example: [3, 7] gives " IN ( 3, 7 )" and [3] gives " = 3". An empty list makes get(0)
        // throw.
        String formatSystemQuery;

            formatSystemQuery = " IN (";
            if (null != currentSystemId && currentSystemId.size() > 1) {
                for (int j = 0; j < currentSystemId.size(); j++) {
                    final String sysid = currentSystemId.get(j).toString().trim();
                    formatSystemQuery = formatSystemQuery + " " + sysid;
                    if (j != currentSystemId.size() - 1) {
                        formatSystemQuery = formatSystemQuery + ",";
                    }
                }
                formatSystemQuery = formatSystemQuery + " )";
            } else if (null != currentSystemId) {
                formatSystemQuery = " = " + currentSystemId.get(0).toString().trim();
            }

        return formatSystemQuery;
    }

    /**
     * Sets Format the of the ArrayList
     * 
     * @param isCndValue
     * @param format
     * @param obj
     * @param telephoneManager
     * @return ArrayList
     */
    public ArrayList getFormat(final boolean isCndValue, final String format, final ArrayList obj,
            final TelephoneManager telephoneManager) {
        // Appends the TelephoneManager rows for format to obj and returns obj itself. isCndValue
        // selects getcpnd over get. On failure, obj is returned without the new rows.
        try {
            ArrayList formattedList = new ArrayList();
            if (isCndValue) {
                formattedList = telephoneManager.getcpnd(format);
                obj.addAll(formattedList);
            } else 
            {
					formattedList = telephoneManager.get(format);
	            	obj.addAll(formattedList);
            }

        } catch (final Exception telephoneManagerException) {
            telephoneManagerException.getMessage();
        }

        return obj;
    }

    /**
     * This method checks the selected report type is any of the default report
     * 
     * @param sleectedReportType
     * @return true if it matches else false
     */

    private boolean isDefaultReport(final String sleectedReportType) {
        // The match is exact and case-sensitive against sixteen names. A null type gives false.
        boolean isDefaultReport = false;
        if (("Default_AutomaticCallDistributionPhones".equals(sleectedReportType))
                || ("Default_AccessRestriction".equals(sleectedReportType))
                || ("Default_DialIntercomGroups".equals(sleectedReportType)) || ("Default_Phones".equals(sleectedReportType))
                || ("Default_AllDNs".equals(sleectedReportType)) || ("Default_PhoneTypeCount".equals(sleectedReportType))
                || ("Default_NullKeys".equals(sleectedReportType)) || ("Default_HuntPatterns".equals(sleectedReportType))
                || ("Default_KeyAssignments".equals(sleectedReportType)) || ("Default_MessageCenters".equals(sleectedReportType))
                || ("Default_CPND".equals(sleectedReportType)) || ("Default_PhoneBook".equals(sleectedReportType))
                || ("Default_PrivateLine".equals(sleectedReportType)) || ("Default_RingingNumberPickupGroup".equals(sleectedReportType))
                || ("Default_SpeedCallGroups".equals(sleectedReportType))
                || ("Default_SystemSpeedCallGroups".equals(sleectedReportType))) {
            isDefaultReport = true;
        }
        return isDefaultReport;
    }

    /**
     * Returns the report data for all available report fields. The field map is not used.
     * 
     * @param objfldnmMap
     * @param systemIds
     * @param sortedFieldsValues
     * @return ArrayList
     * @throws MetaDataException ,SQLException ,PlatformAbstracterException,ClassNotFoundException
     */
    public ArrayList getReportData(final HashMap objfldnmMap, final List systemIds, final List sortedFieldsValues,
            final String exportExcelPath, final String selectedReportType) throws MetaDataException, SQLException,
            PlatformAbstracterException, ClassNotFoundException {

        // Every described field is treated as selected, so isCndRequired becomes true whenever a
        // name or department field is described. exportExcelPath is passed as the format, so a
        // null path yields an empty list.
        List requiredFields = new ArrayList(mnemonicDescriptionMap.keySet());
        return getReportData(requiredFields, sortedFieldsValues, systemIds, exportExcelPath, selectedReportType);
    }

    /**
     * Stores a copy of the criteria and returns true only when at least one criterion was given.
     * The old list is cleared first, so an empty or null argument leaves no criteria stored; null
     * ends in the catch and returns false.
     */
    public boolean setReportCriteria(final List reportCriteriaFields) {
        boolean status = false;

        // The stored list is this class's own copy, so clearing it does not touch any caller's
        // list.
        setcriteriaBeanlist.clear();
        try {
            if (reportCriteriaFields.size() > 0) {
                setcriteriaBeanlist = new ArrayList(reportCriteriaFields);
                status = true;
            } else {
                status = false;
            }

        } catch (final Exception exception) {
            final String exceptionMessage = exception.getMessage();
        }
        return status;
    }

    /**
     * 
     * @param sysIds
     * @param sortedFieldsValues
     * @param mode
     * @param sleectedReportType
     * @return -- String
     * @throws MetaDataException
     * @throws ClassNotFoundException
     * @throws PlatformAbstracterException
     * @throws SQLException
     */
    private String getSQLQueryForReport(final List sysIds, final List sortedFieldsValues, final String mode,
            final String sleectedReportType) throws MetaDataException, SQLException, PlatformAbstracterException, ClassNotFoundException {

        // Builds the telephone-id select for getReportData from the stored criteria. It follows
        // the two-argument getSQLQuery but adds CPND, multi-key, DIG and null-keys handling. The
        // system restriction uses "AND systemid ..." inside each sub-select.
        String keyNumFlag = "0"; // Has KEYNUM been selected?
        final String[] operatorOfField = {"&nbsp;", "=", "<>", LIKE, NOTLIKE, "IN", NOTIN, ">", "<"}; // value of operator of a
        // field i.e.
        // EatractMnemonic = EXT
        final String[] andorOperator = {AND, "OR"};
        String xlsCondition;
        final String[] openBraces = {" ", "(", "((", "(((", "(((("};
        final String[] endBraces = {" ", ")", "))", ")))", "))))"};
        String SQLQuery = " ";
        String columnName;
        String orderString = "";
        String digs = "";
        String fields[];
        String valueCondition = "";
        final CreateReportsData createReportsData = new CreateReportsData();
        // For example "systemid = 3" or "systemid  IN ( 3, 7 )".
        final String systemCondition2 = "systemid " + getQueryString(sysIds);
        // After the loop this holds the unescaped value of the last criterion. The null keys
        // report uses it as the key number.
        String rawValue = null; // trimmed value of the last criteria before quote escaping
        String value = null;
        // A database connection is opened only for the null keys report further down.
        final ServerConfiguration telephoneConfiguration = new ServerConfiguration();
        Connection connection = null;
        ResultSet resultSet1 = null;
        Statement statement = null;
        ResultSet resultSet2 = null;
        Statement statement1 = null;
        Statement statement2 = null;
        ResultSet resultSet3 = null;

        // Produces the same ORDER BY list as the public builder, for example "PRIMEDN asc".
        if (sortedFieldsValues.size() > 0) { // sorting on one or more fields

            for (int i = 0; i < sortedFieldsValues.size(); i++) {

                final String orderByField = (String) sortedFieldsValues.get(i);

                if (orderByField != null) {

                    fields = orderByField.split(" ");
                    final String field = fields[0];
                    String sortDirection;

                    if ("(Ascending)".equals(fields[1])) {
                        sortDirection = "asc";
                    } else {
                        sortDirection = "desc";
                    }

                    orderString = orderString + field + " " + sortDirection;
                    if (i != sortedFieldsValues.size() - 1) {
                        orderString = orderString + ",";
                    }
                }
            }
        }

        // Reads the criteria stored by setReportCriteria, not anything passed to getReportData.
        for (int i = 0; i < setcriteriaBeanlist.size(); i++) {

            final CriteriaBean bean = (CriteriaBean) setcriteriaBeanlist.get(i);
            String field = bean.getField();
            value = bean.getValue().trim();
            rawValue = value;

            if (value != null) {
                // The condition amounts to "not exactly ''": a lone "'" becomes "''", and "O'Neil"
                // becomes "O''Neil".
                if ("'".equals(value) || !"''".equals(value)) {
                    if (value.indexOf("'") != -1) {
                        value = value.replaceAll("'", "''");
                    }
                }
            }

            final int openBrace = bean.getOpenBrace();
            final int endBrace = bean.getCloseBrace();
            int operator = bean.getOperator();
            final int andor = bean.getLogic();

            final String fieldType1 = bean.getFieldType();
            columnName = field;

            xlsCondition = "SELECT telephoneid from  ";

            // Applies the same operator rewrites for a lone wildcard, for an embedded wildcard and
            // for KEYNUM as the two-argument getSQLQuery.
            if ((VALUEOFALL.equals(value)) || ("%".equals(value))) {

                if ((operator == 1) || (operator == 3) || (operator == 5)) {
                    operator = 3; // LIKE
                } else if ((operator == 2) || (operator == 4) || (operator == 6)) {
                    operator = 4; // NOT LIKE
                }

                final String KEYNUM = "KEYNUM";

                if (KEYNUM.equals(field)) {
                    value = "-1";
                    operator = 7; // >
                }

            } else if ((value.contains(VALUEOFALL)) || (value.contains("%"))) {
                // entered value contains * or %
                // LIKE or NOT LIKE if = or <>
                if (operator == 1) {
                    operator = 3;
                } else if (operator == 2) {
                    operator = 4;
                }
            }

            // Pick the table and column for the field type
            if (NONPBX.equals(fieldType1)) {
                if (!BOSYSTEM.equals(field)) {
                    xlsCondition = xlsCondition + " telephone  WHERE " + field + " ";
                } else {
                    xlsCondition = xlsCondition + "telephone  WHERE linkedsystemid ";
                    columnName = "linkedsystemid";
                }
            }
            // Name and language fields select telephones by prime DN through an inner cpndname
            // select. That select is still open here and is closed by the ")" appended after this
            // criterion, so the system restriction ends up inside it.
            if ("cpndname".equals(fieldType1)) {
                if ("CPND_FIRSTNAME".equals(field)) {
                    xlsCondition = "SELECT telephoneid from telephone WHERE primedn IN (SELECT dn from cpndname "
                            + " WHERE lastname NOTNULL AND firstname ";
                } else if ("CPND_LASTNAME".equals(field)) {
                    xlsCondition = "SELECT telephoneid from telephone WHERE primedn IN (SELECT dn from cpndname "
                            + " WHERE firstname NOTNULL AND lastname ";
                } else if ("CPND_LANG".equals(field)) {
                    xlsCondition = "SELECT telephoneid from telephone WHERE primedn IN (SELECT dn from cpndname "
                            + " WHERE displaylanguage ";
                }
            }

            if ("feature".equals(fieldType1)) {
                if ("CLID_ENTRY".equals(field)) {
                    xlsCondition = xlsCondition
                            + "telephonekey WHERE mnemonic IN ( 'SCR', 'SCN', 'DN',"
                            + " 'MCR','MCN', 'PVR', 'PVN') and parameter2 ";
                    columnName = PARAMETER2;
                } else {
                    xlsCondition = xlsCondition + "telephonefeature  WHERE mnemonic = '" + field + "' " + "AND value ";
                    columnName = VALUE;
                }
            }
            if ("admin".equals(fieldType1)) {
                xlsCondition = xlsCondition + "telephoneadmin  WHERE mnemonic = '" + field + "' " + "AND value ";
                columnName = VALUE;
            }
            if ("key".equals(fieldType1) || "ftr".equals(fieldType1)) {

                if (field.equals(KEYNUM)) {
                    keyNumFlag = "1";
                    xlsCondition = xlsCondition + "telephonekey  WHERE keynumber ";
                    columnName = "keynumber";
                }

                if (field.equals(KEYMNEMONIC) || FTRMNEMONIC.equals(field)) {
                    if (keyNumFlag.equals("1")) {
                        xlsCondition = " AND mnemonic ";
                    } else {
                        xlsCondition = xlsCondition + "telephonekey  WHERE mnemonic ";
                    }
                    columnName = "mnemonic";
                }

                if (KEYPARM1.equals(field) || FTRPARM1.equals(field)) {
                    if (keyNumFlag.equals("1")) {
                        xlsCondition = " AND parameter1 ";
                    } else {
                        xlsCondition = xlsCondition + "telephonekey  WHERE parameter1 ";
                    }
                    columnName = PARAMETER1;
                }

                if (KEYPARM2.equals(field) || FTRPARM2.equals(field)) {
                    if (keyNumFlag.equals("1")) {
                        xlsCondition = " AND parameter2 ";
                    } else {
                        xlsCondition = xlsCondition + "telephonekey  WHERE parameter2 ";
                    }
                    columnName = PARAMETER2;
                }

                if ("DN".equals(field)) {
                    xlsCondition = xlsCondition + "telephonekey  WHERE mnemonic = 'DN' AND parameter1 ";
                    columnName = PARAMETER1;
                }
            }

            // These fields replace any condition built above with a DISTINCT select on specific
            // key mnemonics. ACDS is renamed to ACD and that name is used from here on, including
            // in the set-operator check.
            if ("ACDS".equals(field)) {
                field = "ACD";
                xlsCondition = " SELECT DISTINCT telephoneid from telephonekey WHERE mnemonic ='" + field + "' AND parameter1 "
                        + "is NOT NULL AND parameter2 ";
            } else if ("PVLN".equals(field)) {
                xlsCondition = " SELECT DISTINCT telephoneid from telephonekey  WHERE (mnemonic ='PVR' OR  mnemonic='PVN')"
                        + " AND parameter1  ";
            } else if ("MESSAGE_CENTERDN".equals(field)) {
                xlsCondition = " SELECT DISTINCT telephoneid from telephonekey  WHERE mnemonic = 'MWK' AND parameter2 ";
            } else if ("RNP".equals(field)) {
                xlsCondition = " SELECT DISTINCT telephoneid from telephonekey  WHERE mnemonic = '" + field + "' AND parameter1 ";
            } else if ("SPDCALL_LIST".equals(field)) {
                xlsCondition = " SELECT DISTINCT telephoneid from telephonekey  WHERE (mnemonic ='SCU' OR  mnemonic='SCC')"
                        + " AND parameter1 ";
            } else if ("SYS_SPDCALL_LIST".equals(field)) {
                xlsCondition = " SELECT DISTINCT telephoneid from telephonekey  WHERE (mnemonic ='SSU' OR  mnemonic='SSC')"
                        + " AND parameter1  ";
            } else if ("ALLDNS".equals(field)) {
                xlsCondition = " SELECT DISTINCT telephoneid from telephonekey WHERE mnemonic IN "
                        + "('SCR','SCN','MCR','MCN','PVR','PVN','DN')AND parameter1 ";
            } else if (("misc".equals(fieldType1)) && (!isDefaultReport(sleectedReportType))) {
                if ("DIGS".equals(field) && value != null && !value.equals("")) {

                    digs = getSqlQueryForDigs(value, operatorOfField[operator]);
                } else {
                    xlsCondition = xlsCondition + " telephone WHERE " + field + " ";
                }
            } else if ("DIG".equals(field)) {
                if (!(value == null || value.equals(""))) {
                    digs = createReportsData.getSqlQueryForDig(value, operatorOfField[operator]);
                }
            }
            // IN values are split on commas and quoted without trimming.
            if ((operatorOfField[operator].equals("IN")) || (operatorOfField[operator].equals(NOTIN))) {
                valueCondition = xlsCondition + " " + operatorOfField[operator] + " ( ";
                final String[] xlsValArray = value.split(",");

                for (int k = 0; k < xlsValArray.length; k++) {
                    valueCondition = valueCondition + "'" + xlsValArray[k] + "'";

                    if (k != xlsValArray.length - 1) {
                        valueCondition = valueCondition + ",";
                    }
                }

                valueCondition = valueCondition + " ) ";

            } else {

                if (("<".equals(operatorOfField[operator])) || (">".equals(operatorOfField[operator]))) {
                    valueCondition = xlsCondition + getQueryForGreaterthanLessthan(field, columnName, value,
                            operatorOfField[operator]);
                } else if ((value.contains(VALUEOFALL)) || (value.contains("%"))) {
                    String valueCon = "";

                    // CPND conditions already end with their column inside the cpndname select, so
                    // the empty-value guard is not added to them.
                    if ("cpndname".equals(fieldType1)) {
                        valueCon = value.replaceAll(ASTRICK, PERCENTAGE);
                        value = valueCon;
                        valueCondition = xlsCondition + operatorOfField[operator] + " '" + value + "' ";
                    } else {
                        valueCon = value.replaceAll(ASTRICK, PERCENTAGE);
                        value = valueCon;
                        valueCondition = xlsCondition + CONDITION + columnName + " " + operatorOfField[operator] + " '" + value
                                + "' ";
                    }

                } else {
                    if ("''".equals(value)) {
                        valueCondition = xlsCondition + operatorOfField[operator] + value;
                    } else {
                        valueCondition = xlsCondition + operatorOfField[operator] + " '" + value + "'";
                    }

                }
            }

            if (i != 0) {

                // AND becomes INTERSECT, except for key or feature column criteria after KEYNUM,
                // which extend the keynumber select. The KEY and FTR column names are all checked
                // here.
                if (andorOperator[andor].equals(AND)) {
                    if (!((keyNumFlag.equals("1")) && ((field.equals(KEYMNEMONIC)) || (field.equals(KEYPARM1)) || (field
                            .equals(KEYPARM2)) || (field.equals(FTRMNEMONIC)) || (field.equals(FTRPARM1)) || (field.equals(FTRPARM2))))) {
                        SQLQuery = SQLQuery + " INTERSECT ";
                    }
                } else {
                    SQLQuery = SQLQuery + " UNION ";
                }
            }
            // SYNCSTATUS set to "*" replaces everything built so far with every telephone of the
            // systems. Earlier criteria are dropped, and later ones are appended after it.
            if ((VALUEOFALL.equals(value)) && (SYNCSTATUS.equals(field))) {
                SQLQuery = "select  telephoneid from telephone WHERE " + systemCondition2;
            } else if (!(("DIGS".equals(field)) || ("DIG".equals(field)))) {
                SQLQuery = SQLQuery + " " + openBraces[openBrace] + " " + valueCondition + " AND " + systemCondition2 + " "
                        + endBraces[endBrace];

            } else {
                SQLQuery = SQLQuery + digs;
            }

            if ("cpndname".equals(fieldType1)) {
                SQLQuery = SQLQuery + ")";
            }

        }

        // The null keys report lists the telephones whose instrument defines the key number but which have no such key
        try {
            // Replaces the criteria query. First it finds the instruments used in the systems and
            // keeps those whose key numbers include rawValue. It then takes the telephones with
            // those instruments and keeps only the ones that have no telephonekey row with that
            // key number. Any failure in this block is rethrown as an SQLException.
            if (sleectedReportType.equalsIgnoreCase("Default_NullKeys")) {

                String digKeysList = "(";
                final String subquery = "SELECT telephoneid from telephone where " + systemCondition2;
                final ArrayList copydlernum = new ArrayList();
                final ArrayList matchingInstruments = new ArrayList();
                final String query2 = "SELECT distinct instrument from telephone where telephoneid IN (" + subquery + ")";

                connection = telephoneConfiguration.getConnectionToTelephoneDatabase();
                statement = connection.createStatement();
                statement2 = connection.createStatement();
                final ArrayList listOfTeleIds = new ArrayList();
                final ArrayList listOfTeleIds1 = new ArrayList();
                final ArrayList removingArr = new ArrayList();
                String teleIdList = "";

                try {
                    statement1 = connection.createStatement();
                    resultSet1 = statement1.executeQuery(query2);
                    while (resultSet1.next()) {
                        copydlernum.add(resultSet1.getString("instrument"));
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    throw new SQLException(e.getMessage(), e);
                }

                // Example: instruments A and B, where only A defines the key number, give
                // digKeysList "('A'," and then instrumentList "('A','0')". The '0' keeps the IN
                // list valid when nothing matches.
                for (int i = 0; i < copydlernum.size(); i++) {
                    if (metaDataReader.getKeyNumbersToKeyFeatures((String) copydlernum.get(i)).containsKey(rawValue)) {
                        digKeysList = digKeysList + "'" + (String) copydlernum.get(i) + "',";
                        matchingInstruments.add(copydlernum.get(i));
                    }
                }

                final String instrumentList = digKeysList + "'0')";
                final String query3 = "SELECT telephoneid from  telephone where instrument in " + instrumentList;

                resultSet2 = statement.executeQuery(query3);
                // The key number is quoted with doubled quotes. A null rawValue becomes the SQL
                // null literal.
                final String keyNumber = (rawValue == null) ? "null" : "'" + rawValue.replace("'", "''") + "'";
                resultSet3 = statement2.executeQuery("SELECT telephoneid from  telephonekey where keynumber=" + keyNumber
                        + " and telephoneid in (" + query3 + ") and " + systemCondition2);
                while (resultSet2.next()) {
                    listOfTeleIds.add(resultSet2.getString("telephoneid"));
                }
                while (resultSet3.next()) {
                    listOfTeleIds1.add(resultSet3.getString("telephoneid"));
                }
                // Telephones with a matching instrument but no key row for that number are kept.
                // Example: ids 12, 15 and 20, where only 20 has the key, leave 12 and 15.
                for (int i1 = 0; i1 < listOfTeleIds.size(); i1++) {
                    String teId = (String) listOfTeleIds.get(i1);
                    if (!listOfTeleIds1.contains(teId)) {
                        removingArr.add(teId);
                    }
                }

                for (int i = 0; i < removingArr.size(); i++) {
                    teleIdList = teleIdList + "'" + (String) removingArr.get(i) + "',";
                }

                final String teleIds = teleIdList + "'0')";
                // With 12 and 15 left this gives "( SELECT telephoneid from  telephone where
                // telephoneid in ('12','15','0') )". The '0' keeps the list non-empty.
                SQLQuery = "SELECT telephoneid from  telephone where telephoneid in (" + teleIds;
                SQLQuery = "( " + SQLQuery + " )";

            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            throw new SQLException(e.getMessage(), e);
        } finally {
            // Each resource that was opened is closed. A close failure propagates as an
            // SQLException from this method.
            if (connection != null) {
                connection.close();
            }
            if (resultSet1 != null) {
                resultSet1.close();
            }
            if (statement != null) {
                statement.close();
            }
            if (resultSet2 != null) {
                resultSet2.close();
            }
            if (statement1 != null) {
                statement1.close();
            }
            if (statement2 != null) {
                statement2.close();
            }
            if (resultSet3 != null) {
                resultSet3.close();
            }
        }
        // The ")" closes the "IN (" that getReportData opens around this select. getReportData
        // adds its own ")" only when there is no sort.
        if (sortedFieldsValues.size() > 0) {
            SQLQuery = SQLQuery + " " + ") ORDER BY " + orderString;
        }

        // HTML output is capped at 8000 rows.
        if ((mode != null) && (mode.equals("HTML"))) {
            SQLQuery = SQLQuery + " LIMIT 8000";
        }

        return SQLQuery;
    }

    /**
     * @param smalldigterm
     *            String[]
     * @param operator
     *            String
     * @return String
     */
    private String getDataOfDigs(final String[] smalldigterm, final String operator) {
        // Builds a DIG key select from space-separated tokens. With three tokens the first two
        // form parameter1 and the third is parameter2: ["10","20","R"] with "=" gives "(
        // parameter1 ='10 20' AND parameter2 ='R' )". Negated operators join the two tests with
        // OR.
        String query = "";
        String key1 = "";
        String key2 = "";
        String key3 = "";
        if (smalldigterm.length == 3) {
            key1 = smalldigterm[0] + " " + smalldigterm[1];
            key2 = smalldigterm[2];
            if (("NOT LIKE".equals(operator)) || ("<>".equals(operator))) {
                query = "select telephoneid from telephonekey WHERE mnemonic = 'DIG'"
                        + " AND ( parameter1 " + operator + "'" + key1 + "'" + " or parameter2 " + operator + "'" + key2 + "' )";
            } else {
                query = "select telephoneid from telephonekey WHERE mnemonic = 'DIG' AND "
                        + "( parameter1 " + operator + "'" + key1 + "'" + " AND parameter2 " + operator + "'" + key2 + "' )";
            }
        } else if (smalldigterm.length == 2) {
            // With two tokens whose second is R or V (case-insensitive), the first token is
            // parameter1 and the second is parameter2. Any other pair is joined into parameter1.
            if ((smalldigterm[1].equalsIgnoreCase("R")) || (smalldigterm[1].equalsIgnoreCase("V"))) {
                key2 = smalldigterm[0];
                key3 = smalldigterm[1];
                if (("NOT LIKE".equals(operator)) || ("<>".equals(operator))) {
                    query = "select telephoneid from telephonekey WHERE mnemonic = 'DIG'"
                            + " AND ( parameter1 " + operator + "'" + key2 + "'" + " or parameter2 " + operator + "'" + key3 + "' )";
                } else {
                    query = "select telephoneid from telephonekey WHERE mnemonic = 'DIG' AND "
                            + "( parameter1 " + operator + "'" + key2 + "'" + " AND parameter2 " + operator + "'" + key3 + "' )";
                }
            } else {
                key1 = smalldigterm[0] + " " + smalldigterm[1];
                query = "select telephoneid from telephonekey  WHERE mnemonic = 'DIG' AND parameter1 " + operator + "'" + key1
                        + "'";
            }
        } else {
            // A single token, or more than three, compares only the first token against
            // parameter1.
            key1 = smalldigterm[0];
            query = "select telephoneid from telephonekey  WHERE mnemonic = 'DIG' AND parameter1 " + operator + "'" + key1 + "'";
        }

        return query;

    }

    /**
     * Reflects the selection passed to the most recent getReportData call on this instance.
     */
    public boolean getIsCndRequired() {
        return isCndRequired;
    }

    /**
     * "O'Neil" becomes "O''Neil". Null and an exact "''" are returned unchanged, so "''" still
     * reads as an empty-string literal.
     */
    private static String escapeQuotes(final String value) {
        if (value == null || "''".equals(value)) {
            return value;
        }
        return value.replace("'", "''");
    }

    /**
     * Loads the labels of the MLNG feature's field values into the shared static list on first
     * use. If loading fails the list stays empty, and the next call tries again.
     */
    public static ArrayList getMlngValuesList() {
        if (mlngValuesList == null) {
            mlngValuesList = new ArrayList();
        }
        if (mlngValuesList.isEmpty()) {
            try {
                final MetaDataManagerImpl metaDataManagerImpl = new MetaDataManagerImpl();
                final MetaFeature metaFeature = metaDataManagerImpl.getMetaFeature("MLNG");
                final ArrayList mlngList = metaFeature.getMetaFieldValueList();

                for (int i = 0; i < mlngList.size(); i++) {
                    MetaFieldValue value = new MetaFieldValue();
                    value = (MetaFieldValue) mlngList.get(i);
                    final String label = value.getLabel();
                    mlngValuesList.add(label);
                }
            } catch (Exception e) {
                e.getMessage();
            }

        }
        return mlngValuesList;
    }

    /**
     * Builds readable criteria text from the display values, not the SQL values. Example: ZONE =
     * 1, then AND PRIMEDN LIKE 2*, gives "\t\nZONE = 1  AND PRIMEDN LIKE 2* ".
     */
    public String formCriteriaString(final List reportCriteriaFields) {
        int andor;
        String criteriaString = "\n";
        String operator;
        String field;
        String value;
        final String[] operatorOfField = {"&nbsp;", "=", "<>", LIKE, NOTLIKE, "IN", NOTIN, ">", "<"}; // value of operator of a field i.e. EatractMnemonic
                                                                            // = EXT

        for (int i = 0; i < reportCriteriaFields.size(); i++) {
            final CriteriaBean bean = (CriteriaBean) reportCriteriaFields.get(i);

            field = bean.getField().trim();
            value = bean.getDisplayValue().trim();
            operator = operatorOfField[bean.getOperator()];
            andor = bean.getLogic();

            if (i != 0) {

                // Each added connector prefixes the whole string with a tab. A logic value other
                // than 0 or 1 adds no connector.
                if (andor == 0) {
                    criteriaString = "\t" + criteriaString + " AND ";
                }
                if (andor == 1) {
                    criteriaString = "\t" + criteriaString + " OR ";
                }
            }

            criteriaString = criteriaString + field + " " + operator + " " + value + " ";

        }

        return criteriaString;
    }

    /**
     * @param strDigData
     *            String
     * @param operator
     *            String
     * @return String
     */
    private String getSqlQueryForDigs(final String strDigData, final String operator) {

        // Entry point for DIGS values. Several comma-separated entries with IN or NOT IN become
        // list comparisons on parameter1 and parameter2. Any other case goes to getDataOfDigs with
        // the whole value split on spaces.
        String query = "";
        String param1;
        String param2;
        String[] smallDigterm;
        param1 = "(";
        param2 = "(";
        final String[] arrayOfDigs = strDigData.split(",");
        // Splits the whole value on spaces, ignoring commas. It is used only when the list form
        // below does not apply.
        final String[] smallDigiterm = strDigData.split(" ");
        final int len = arrayOfDigs.length;
        if (1 < len) {
            if ("IN".equals(operator) || "NOT IN".equals(operator)) {
                for (int j = 0; j < arrayOfDigs.length; j++) {
                    smallDigterm = arrayOfDigs[j].split(" ");
                    if (smallDigterm.length >= 1) {
                        // The first one or two tokens of an entry go into the parameter1 list and
                        // a third token into the parameter2 list. "1 2 3,4 5 6" gives ('1 2','4
                        // 5') and ('3','6').
                        param1 = param1 + "'" + smallDigterm[0] + (smallDigterm.length > 1 ? " " + smallDigterm[1] : "") + "',";
                        if (smallDigterm.length > 2) {
                            param2 = param2 + "'" + smallDigterm[2] + "',";
                        }

                    }

                }
                // Drops the trailing comma left by the last entry before the closing parenthesis
                // is added.
                param1 = param1.substring(0, param1.length() - 1);
                param2 = param2.substring(0, param2.length() - 1);
                param1 = param1 + ")";
                param2 = param2 + ")";

                // IN requires both lists to match, while NOT IN accepts a mismatch on either list.
                // Both forms also accept rows whose parameter2 is null.
                if ("IN".equals(operator)) {
                    query = "select telephoneid from telephonekey WHERE mnemonic = 'DIG'" + " AND ( parameter1 " + operator + " "
                            + param1 + " and parameter2 " + operator + " " + param2 + " or parameter2 is null)";

                } else {
                    query = "select telephoneid from telephonekey WHERE mnemonic = 'DIG'" + " AND ( parameter1 " + operator + " "
                            + param1 + " or parameter2 " + operator + " " + param2 + " or parameter2 is null)";
                }
            } else {
                query = getDataOfDigs(smallDigiterm, operator);

            }
        } else {
            query = getDataOfDigs(smallDigiterm, operator);
        }
        return query;
    }
}
