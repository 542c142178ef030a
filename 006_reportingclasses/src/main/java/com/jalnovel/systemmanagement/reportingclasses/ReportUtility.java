/*
 * Builds lookup maps from telephone metadata for a reporting screen and turns lists of
 * CriteriaBean filters into SQL set queries over the telephone tables. A constructor fills four
 * TreeMaps from MetaDataManager and the PBX system list: mnemonic to label, mnemonic to field
 * type, and comma-joined label and value lists per mnemonic. The getters hand these maps out.
 * getSQLQuery and the private getSQLQueryForReport turn each criterion into a sub-select, join the
 * sub-selects with INTERSECT or UNION and limit them to system ids. setReportCriteria must run
 * before getReportData, which builds one query per system and fetches telephones through
 * TelephoneManager. executeReportQuery runs a query over JDBC and only counts rows.
 */
package com.jalnovel.systemmanagement.reportingclasses;

import com.jalnovel.systemmanagement.platformabstracter.DatabaseServerInfo;
import com.jalnovel.systemmanagement.platformabstracter.PlatformAbstracterException;
import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;
import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;
import com.jalnovel.systemmanagement.systemproperties.SystemException;
import com.jalnovel.systemmanagement.systemproperties.SystemManager;
import com.jalnovel.systemmanagement.telephoneclasses.TelephoneManager;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataManager;
import com.jalnovel.systemmanagement.telephonemetadata.MetaFeature;
import com.jalnovel.systemmanagement.telephonemetadata.MetaFieldValue;
import com.jalnovel.systemmanagement.telephonemetadata.MetaKeyFeature;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class ReportUtility {
    /**
     * Keys are report mnemonics, values the label or ".." when there is none. Since this is a
     * TreeMap, the key set comes out in ascending string order, and every list built from it has
     * that order.
     */
    private TreeMap mnemonicDescriptionMap = new TreeMap();
    /**
     * Mnemonic to field type ("nonpbx", "feature", "admin", "key", "ftr", ...). It picks the table
     * in getSQLQuery(List, List) and filters getSortableFieldsList. The three employee mnemonics
     * are never put here.
     */
    private TreeMap mnemonicFieldTypeMap = new TreeMap();
    /**
     * Per mnemonic, a comma-joined label list with a leading comma: labels "A" and "B" give
     * ",A,B".
     */
    private TreeMap valueLabelMap = new TreeMap();
    /**
     * Built in step with valueLabelMap, so the nth item here is the stored value for the nth label
     * there.
     */
    private TreeMap valueValueMap = new TreeMap();
    /**
     * Set only while executeReportQuery runs; that method's finally block closes it if it is still
     * open and nulls it.
     */
    private Connection dbConnection = null;
    private String queryForReport = null;
    
    /**
     * Criteria stored by setReportCriteria and read by getSQLQueryForReport; getReportData depends
     * on it being set first.
     */
    private List setcriteriaBeanlist = new ArrayList();
    /**
     * getSQLQueryForReport resets this to 0 on each call and sets it to 1 on a KEYNUM criterion,
     * which changes how later KEYMNEMONIC criteria are written.
     */
    private int flag = 0;
    /**
     * Set to true by getReportData when an employee field is requested; nothing sets it back to
     * false, so it stays true for the rest of this instance's life.
     */
    private boolean isCndRequired = false;

    /**
     * Leaves all four maps empty.
     */
    public ReportUtility(int mode) {

    }

    /**
     * Fills the maps like the no-argument constructor, with four differences. Employee fields get
     * no value lists. The key/FTR criterion mnemonics are removed from the description map. Each
     * FTR key feature adds an "FTR_" description. KEY0 to KEY85 descriptions are added. Any
     * exception is printed and the instance keeps whatever was built up to that point.
     */
    public ReportUtility(String str) {
        /* Based on the above condition we will set the labels and 
         * their corresponding values.
         */

        try {
            List list;
            MetaFeature metaFeature;
            list = MetaDataManager.getMetaFeatures();
            // Clear the mappings
            mnemonicDescriptionMap.clear();
            mnemonicFieldTypeMap.clear();
            for (int i = 0; i < list.size(); i++) {
                metaFeature = (MetaFeature) list.get(i);
                // Only features flagged for reporting produce any map entries.
                if (metaFeature.getIsReport()) {
                    String mnemonic = metaFeature.getMnemonic().trim();
                    String label = metaFeature.getLabel().trim();
                    if (label != null)
                        mnemonicDescriptionMap.put(mnemonic, label);
                    else
                        mnemonicDescriptionMap.put(mnemonic, "..");

                    // Employee fields keep their description, so they can be picked as report
                    // columns, but they get no field type or value lists, so they are never
                    // offered as criteria.
                    if (mnemonic.equals("EMPLOYEEFIRSTNAME") || mnemonic.equals("EMPLOYEELASTNAME") || mnemonic.equals("DEPARTMENT"))
                        continue;
                    // Value-Value and Value-Label maps are created only for the
                    // features whose metafieldvalues are available.
                    String fieldType = metaFeature.getFieldType().trim();
                    mnemonicFieldTypeMap.put(mnemonic, fieldType);

                    List metaFieldValueList = null;
                    metaFieldValueList = metaFeature.getMetaFieldValueList();
                    String labels, values;
                    // Each pass prepends a comma, so after the loop the strings are empty only
                    // when the feature has no field values; the check below relies on this.
                    labels = values = "";

                    for (int j = 0; j < metaFieldValueList.size(); j++) {
                        MetaFieldValue metaFieldValue = (MetaFieldValue) metaFieldValueList.get(j);
                        String fieldLabel = metaFieldValue.getLabel().trim();
                        labels = labels + "," + fieldLabel;

                        String fieldValue = metaFieldValue.getFieldValue().trim();
                        values = values + "," + fieldValue;
                    }
                    if (labels.length() > 0) {
                        valueLabelMap.put(mnemonic, labels);
                        valueValueMap.put(mnemonic, values);
                    }

                }
            }
            /* Remove the Key/FTR mnemonic entries here */
            String mnemonics[] = {"FTRMNEMONIC", "FTRPARM1", "FTRPARM2", "KEYNUM", "KEYMNEMONIC", "KEYPARM1", "KEYPARM2" };
            // Removes these mnemonics from the description map only. Their field types, and any
            // value lists built above, stay in place, so they remain usable as criteria without
            // being listed as report columns.
            for (int i = 0; i < mnemonics.length; i++)
                mnemonicDescriptionMap.remove(mnemonics[i]);

            // Creating Key/FTR mnemonics entries
            list = MetaDataManager.getMetaKeyFeatures();
            String keyMValues = "";
            String ftrMValues = "";
            MetaKeyFeature metaKeyFeature;
            for (int i = 0; i < list.size(); i++) {
                metaKeyFeature = (MetaKeyFeature) list.get(i);
                String mnemonic = metaKeyFeature.getMnemonic().trim();
                // Key features of data file type "11" feed the KEYMNEMONIC list and type "10" feed
                // the FTRMNEMONIC list. The mnemonic serves as both label and value, so both maps
                // receive the same string.
                if (metaKeyFeature.getDataFileType().equals("11"))
                    keyMValues = keyMValues + "," + mnemonic;
                if (metaKeyFeature.getDataFileType().equals("10")) {
                    ftrMValues = ftrMValues + "," + mnemonic;
                    String keyLabel = metaKeyFeature.getLabel();
                    // Prefixed with "FTR_" so the label of an FTR key feature cannot overwrite a
                    // report feature description that has the same mnemonic.
                    mnemonicDescriptionMap.put("FTR_" + mnemonic, keyLabel);
                }
            }

            if (keyMValues.length() > 0) {
                valueLabelMap.put("KEYMNEMONIC", keyMValues);
                valueValueMap.put("KEYMNEMONIC", keyMValues);
            }

            if (ftrMValues.length() > 0) {
                valueLabelMap.put("FTRMNEMONIC", ftrMValues);
                valueValueMap.put("FTRMNEMONIC", ftrMValues);
            }

            // Creating a value value map for Site
            SystemManager system = new SystemManager();
            List systems = null;
            try {
                // Opens the system connection only for the duration of the configuration read and
                // closes it right after.
                system.openConnection();
                systems = system.getPBXSystemConfigurationList();
                system.closeConnection();
            } catch (SystemException se) {
                System.out.println(se.getMessage());
            }

            SystemConfiguration systemConfiguration =null;
            String value = "";
            String label="";
            String bValue="";
            for (int i = 0; i < systems.size(); i++) {
                systemConfiguration = (SystemConfiguration) systems.get(i);
                // Only configurations of type 14 contribute. Site "North", system "PBX1" and ID 5
                // append ",North - PBX1" to the labels and ",5" to the values, so both BOSYSTEM
                // lists stay aligned by position.
                if (systemConfiguration.getType() == 14) {
                    label = systemConfiguration.getSiteName() + " - " + systemConfiguration.getSystemName();
                    value = value + "," + String.valueOf(systemConfiguration.getSystemID());
                    bValue = bValue + "," + label;
                }
            }
            if(bValue.length() > 0) {
                valueLabelMap.put("BOSYSTEM", bValue);
                valueValueMap.put("BOSYSTEM", value);
            }
            
            //for key number
        	for (int i = 0; i < 86; i++) {
                mnemonicDescriptionMap.put("KEY" + i, "KEY Number " + i);
            
            }

        } catch (Exception ex) {
            System.out.println(ex.getMessage());

        }

    }
    
    

    /**
     * Clears all four maps and then rebuilds them. Unlike the String constructor, it keeps the
     * key/FTR mnemonics in the description map, adds no FTR_ or KEY entries, still builds value
     * lists for employee fields, and trims the label only after the null check.
     */
    public ReportUtility() {

        try {
            List list;
            MetaFeature metaFeature;
            list = MetaDataManager.getMetaFeatures();
            // Clear the mappings
            mnemonicDescriptionMap.clear();
            mnemonicFieldTypeMap.clear();
            valueLabelMap.clear();
            valueValueMap.clear();
            for (int i = 0; i < list.size(); i++) {
                metaFeature = (MetaFeature) list.get(i);
                if (metaFeature.getIsReport()) {
                    String mnemonic = metaFeature.getMnemonic().trim();
                    String label = metaFeature.getLabel();
                    if (label != null)
                        mnemonicDescriptionMap.put(mnemonic, label.trim());
                    else
                        mnemonicDescriptionMap.put(mnemonic, "..");

                    // Employee fields are left out of the field type map only; their value lists
                    // are still built below.
                    if (!mnemonic.equals("EMPLOYEEFIRSTNAME") && !mnemonic.equals("EMPLOYEELASTNAME") && !mnemonic.equals("DEPARTMENT")) {
                        String fieldType = metaFeature.getFieldType().trim();
                        mnemonicFieldTypeMap.put(mnemonic, fieldType);
                    }

                    List metaFieldValueList = null;
                    metaFieldValueList = metaFeature.getMetaFieldValueList();
                    String labels, values;
                    labels = values = "";

                    for (int j = 0; j < metaFieldValueList.size(); j++) {
                        MetaFieldValue metaFieldValue = (MetaFieldValue) metaFieldValueList.get(j);
                        String fieldLabel = metaFieldValue.getLabel().trim();
                        labels = labels + "," + fieldLabel;

                        String fieldValue = metaFieldValue.getFieldValue().trim();
                        values = values + "," + fieldValue;
                    }
                    // A feature with no field values leaves both value maps without an entry for
                    // its mnemonic.
                    if (labels.length() > 0) {
                        valueLabelMap.put(mnemonic, labels);
                        valueValueMap.put(mnemonic, values);
                    }

                }
            }
            // Creating Key/FTR mnemonics entries
            list = MetaDataManager.getMetaKeyFeatures();
            String keyMValues = "";
            String ftrMValues = "";
            MetaKeyFeature metaKeyFeature;
            for (int i = 0; i < list.size(); i++) {
                metaKeyFeature = (MetaKeyFeature) list.get(i);
                String mnemonic = metaKeyFeature.getMnemonic().trim();
                if (metaKeyFeature.getDataFileType().equals("11")) {
                    keyMValues = keyMValues + "," + mnemonic;
                }
                if (metaKeyFeature.getDataFileType().equals("10")) {
                    ftrMValues = ftrMValues + "," + mnemonic;
                }
            }
            // The same string goes to both maps because the key mnemonic is both what is shown and
            // what is stored.
            if (keyMValues.length() > 0) {
                valueLabelMap.put("KEYMNEMONIC", keyMValues);
                valueValueMap.put("KEYMNEMONIC", keyMValues);
            }

            if (ftrMValues.length() > 0) {
                valueLabelMap.put("FTRMNEMONIC", ftrMValues);
                valueValueMap.put("FTRMNEMONIC", ftrMValues);
            }

            // Creating a value value map for Site
            SystemManager system = new SystemManager();
            List systems = null;
            try {
                system.openConnection();
                systems = system.getPBXSystemConfigurationList();
            } catch (SystemException se) {
                System.out.println(se.getMessage());
            } finally {
                // Closing in finally runs on success and on failure; a failure to close is printed
                // so it cannot hide the configuration list already read.
                try {
                    system.closeConnection();
                } catch (Exception ce) {
                    System.out.println(ce.getMessage());
                }
            }

            SystemConfiguration systemConfiguration =null;
            String value = "";
            String label="";
            String bValue="";
            for (int i = 0; i < systems.size(); i++) {
                systemConfiguration = (SystemConfiguration) systems.get(i);
                // The same type-14 filter and ",site - system" / ",id" format as the String
                // constructor, so both constructors produce identical BOSYSTEM entries.
                if (systemConfiguration.getType() == 14) {
                    label = systemConfiguration.getSiteName() + " - " + systemConfiguration.getSystemName();
                    value = value + "," + String.valueOf(systemConfiguration.getSystemID());
                    bValue = bValue + "," + label;
                }
            }
            if(bValue.length() > 0) {
                valueLabelMap.put("BOSYSTEM", bValue);
                valueValueMap.put("BOSYSTEM", value);
            }

        } catch (Exception ex) {
            System.out.println(ex.getMessage());

        }

    }

    /**
     * Returns the live map, not a copy; changes made by a caller change this instance. The same
     * holds for the other map getters.
     */
    public TreeMap getValueLabelMap() {
        return valueLabelMap;
    }

    public TreeMap getValueValueMap() {
        return valueValueMap;
    }
    
    public TreeMap getMnemonicDescriptionMap() {
        return mnemonicDescriptionMap;
    }

    public ArrayList getAvailableReportFieldsList() {
        // Returns a new list, so the caller can reorder or edit it without touching the map; the
        // order is ascending by mnemonic.
        return  new ArrayList(mnemonicDescriptionMap.keySet());
    }

    public ArrayList getReportCriteriaFieldsList() {
       // Criteria fields are exactly the mnemonics that have a field type, so employee fields
       // never appear here.
       return  new ArrayList(mnemonicFieldTypeMap.keySet());
    }

    public TreeMap getMnemonicFieldTypeMap() {
        return mnemonicFieldTypeMap;
    }

    /**
     * @return the report fields of type "nonpbx"
     */
    public List getSortableFieldsList() {
        // Walks the description keys in sorted order and keeps those whose field type is "nonpbx".
        // Fields with no field type, such as the employee fields, are dropped.
        ArrayList fieldsList = (ArrayList)new ArrayList(mnemonicDescriptionMap.keySet());
        ArrayList sortabelFieldsList = new ArrayList();
        for (int i = 0; i < fieldsList.size(); i++) {
            String mnemonic = (String) fieldsList.get(i).toString();
            if (mnemonicFieldTypeMap.get(mnemonic) != null && mnemonicFieldTypeMap.get(mnemonic).toString().equals("nonpbx"))
                sortabelFieldsList.add(fieldsList.get(i));
        }
        return sortabelFieldsList;
        
    }

    // Doubles single quotes so a value can be placed inside an SQL string literal
    private static String escapeSqlLiteral(String value) {
        // "O'Brien" becomes "O''Brien". A null stays null, and the quoting callers then write the
        // literal text 'null'.
        if (value == null)
            return null;
        return value.replace("'", "''");
    }
    
    /**
     * Builds a query selecting system and telephone ids that match the given criteria.
     */
    public String getSQLQuery(List setcriteriaBeanlist, List sysIds) {
        // Each criterion becomes one "SELECT systemid,telephoneid" sub-select. The table comes
        // from the field type recorded in mnemonicFieldTypeMap, so this instance must have been
        // built by a constructor that fills that map; a field missing from it throws
        // NullPointerException.
        CriteriaBean criteriaBean = null;
        
        // Defining Constants 
        String opearatorsArr[] = { "&nbsp;", "=", "<>", "LIKE", "NOT LIKE", "IN", "NOT IN", ">", "<" };
        String connectors[] = {"AND", "OR" };
        
        // SystemID string
        String sysIdStr = "AND systemid IN (";
        // Index n gives n parentheses, so brace counts of 0 to 4 are accepted.
        String openBracesArr[] ={" ","(","((","(((","(((("};
        String closeBracesArr[] ={" ",")","))",")))","))))"};
        String selectColumnStr = " ";
        String strTotal = "";
        int openBraces;
        int closeBraces;
        int operatorId;
        int connectorId;
        
        // extract the system ids from the vector
        if (sysIds.size() > 1) {
            for (int j = 0; j < sysIds.size(); j++) {
                String sys_Id = sysIds.get(j).toString().trim();
                sysIdStr = sysIdStr + " " + sys_Id;
                if (j != sysIds.size() -1)
                    sysIdStr = sysIdStr + ",";
            }
            sysIdStr = sysIdStr + " )";
        } else
            sysIdStr = "AND systemid = " + sysIds.get(0).toString().trim();
        
        for (int i = 0; i < setcriteriaBeanlist.size(); i++) 
        {
            criteriaBean = (CriteriaBean) setcriteriaBeanlist.get(i);
            String field = criteriaBean.getField();
            
            String value = criteriaBean.getValue().trim();
            openBraces = criteriaBean.getOpen_brace();
            closeBraces = criteriaBean.getClose_brace();
            operatorId = criteriaBean.getOperator();
            connectorId = criteriaBean.getLogic();
            String query = "SELECT  systemid,telephoneid from  ";

            String fieldType = mnemonicFieldTypeMap.get(field).toString().trim();
            // PRIMEDN is padded to 7 characters with leading zeros
            if(field.equals("PRIMEDN"))
                field = "lpad(PRIMEDN,7,'0')";
            // Nonpbx fields are real columns of the telephone table and are used by name. BOSYSTEM
            // is mapped to the linkedsystemid column.
            if (fieldType.equals("nonpbx")) {
            	if(!field.equals("BOSYSTEM"))
            		query = query + "telephone  WHERE " + field + " ";
            	else
            		query = query + "telephone  WHERE linkedsystemid ";
            }
            
            // The feature and admin tables store one row per mnemonic, so the mnemonic becomes a
            // literal filter and the criterion applies to the value column.
            if(!field.equals("CLID_ENTRY")&& fieldType.equals("feature"))
            	query = query + "telephonefeature  WHERE mnemonic = '" + field + "' AND value ";
            if( fieldType.equals("admin")) 
            	query = query + "telephoneadmin  WHERE mnemonic = '" + field + "' AND value ";


            // KEY and FTR variants of the same criterion use the same telephonekey column; only
            // the mnemonic list they were chosen from differs.
            if (fieldType.equals("key")||fieldType.equals("ftr")) {
                if (field.equals("KEYNUM")) {
                    
                    query = query + "telephonekey  WHERE keynumber ";
                }
                if(field.equals("KEYMNEMONIC")||field.equals("FTRMNEMONIC"))
        		    query = query + "telephonekey  WHERE mnemonic ";
                if(field.equals("KEYPARM1")||field.equals("FTRPARM1"))
        		    query = query + "telephonekey  WHERE parameter1 ";
                if(field.equals("KEYPARM2")||field.equals("FTRPARM2"))
        	        query = query + "telephonekey  WHERE parameter2 ";
        	    if(field.equals("DN") )
        	        query = query + "telephonekey WHERE mnemonic = 'DN' AND parameter1 ";
            }
            if("CLID_ENTRY".equals(field)){
                // Compares parameter2 of the listed key mnemonics as a number. An empty parameter2
                // is turned into NULL first, so to_number skips it instead of failing on ''.
                query = query + "telephonekey WHERE mnemonic IN ('SCR', 'SCN', 'DN', 'MCR', 'MCN', 'PVR', 'PVN') and to_number(CASE parameter2 WHEN '' THEN NULL ELSE parameter2 END, '9999999')";
            }
            // Splits the value on commas and quotes each item: "1,2" gives IN ( '1','2' ). Items
            // are not trimmed, so "1, 2" matches ' 2'.
            if(opearatorsArr[operatorId].equals("IN") || opearatorsArr[operatorId].equals("NOT IN"))
            {	
            	String tempStr = query+opearatorsArr[operatorId] + " ( ";
                String valuelist []= value.split(",");
                for(int j = 0; j<valuelist.length; j++)
                {
                	tempStr = tempStr + "'" + escapeSqlLiteral(valuelist[j]) + "'";
                	if (j != valuelist.length -1)
                		tempStr = tempStr + ","; 	
                }
                query = tempStr + " ) ";
            }
            else {
            	// For ZONE with ">" or "<", the whole sub-select is replaced so that the
            	// comparison is numeric; as text "10" would sort below "9".
            	if(field.equals("ZONE")&&( operatorId==7|| operatorId==8)){
                    query = "SELECT  systemid,telephoneid from telephonefeature where mnemonic = 'ZONE' and value <> 'null' and to_number(value,'999') " + opearatorsArr[operatorId] + " '" + escapeSqlLiteral(value) + "'";
                }
               else
                query = query + opearatorsArr[operatorId] + " '" + escapeSqlLiteral(value) + "'";
            }
            
            // The connector of each criterion after the first decides how it combines with
            // everything before it: AND gives INTERSECT and OR gives UNION. The first criterion's
            // connector is not read.
            if (i != 0) { ;
                if (connectors[connectorId].equals("AND")) {
                  selectColumnStr = selectColumnStr + " INTERSECT ";   
                } else {
                   selectColumnStr = selectColumnStr + " UNION ";
                }
            }
            
            // A value of "*" replaces everything built so far with a plain select of all
            // telephones; criteria after it are appended to that text.
            if (value.equals("*")) 
            	selectColumnStr = "select * from telephone";
            else
            	selectColumnStr = selectColumnStr + " " + openBracesArr[openBraces] + " " + query + " " + sysIdStr +" "+closeBracesArr[closeBraces];
        }
        return selectColumnStr;
    }
    
    /**
     * Builds a query selecting telephone ids that match the given criteria,
     * ordered by the given sort fields.
     */
    public String getSQLQuery(List setcriteriaBeanlist, List sortedFields,List sysIds, int sysFlag) {
        // Works like the two-argument version, with these differences: it selects only
        // telephoneid, takes the field type from each bean, has no PRIMEDN, CLID_ENTRY or "*"
        // handling, and appends an ORDER BY.
        CriteriaBean criteriaBean = null;
        
        // Defining Constants 
        String opearatorsArr[] = { "&nbsp;", "=", "<>", "LIKE", "NOT LIKE", "IN", "NOT IN", ">", "<" };
        String connectors[] = {"AND", "OR" };
        
        // SystemID string
        String sysIdStr = "AND systemid IN (";
        String openBracesArr[] ={" ","(","((","(((","(((("};
        String closeBracesArr[] ={" ",")","))",")))","))))"};
        String selectColumnStr = " ";
        String strTotal = "";
        int openBraces;
        int closeBraces;
        int operatorId;
        int connectorId;
        String orderByStr ="";
        
        // extract the system ids from the vector
        if (sysIds.size() > 1) {
            for (int j = 0; j < sysIds.size(); j++) {
                String sys_Id = sysIds.get(j).toString().trim();
                sysIdStr = sysIdStr + " " + sys_Id;
                if (j != sysIds.size() -1)
                    sysIdStr = sysIdStr + ",";
            }
            sysIdStr = sysIdStr + " )";
        } else
            sysIdStr = "AND systemid = " + sysIds.get(0).toString().trim();

        /*
         * Adding Sort Fields to the Query
         */
        
        if(sortedFields.size() >0) {
          for(int i =0; i< sortedFields.size(); i++) {
           String str = (String)sortedFields.get(i);
           if(str!= null) {
           String parts[] = str.split(" ");
           String mnemonic = parts[0];
           String sortOrder = null;
           if(parts[1].equals("(Ascending)"))
              sortOrder = "asc";
           else
              sortOrder = "desc";
           orderByStr = orderByStr + mnemonic + " "+ sortOrder;
           if(i != sortedFields.size() -1 )
              orderByStr = orderByStr +",";
           }
        }  
        }
        
        for (int i = 0; i < setcriteriaBeanlist.size(); i++) {
            criteriaBean = (CriteriaBean) setcriteriaBeanlist.get(i);
            String field = criteriaBean.getField();
            String value = criteriaBean.getValue().trim();
            openBraces = criteriaBean.getOpen_brace();
            closeBraces = criteriaBean.getClose_brace();
            operatorId = criteriaBean.getOperator();
            connectorId = criteriaBean.getLogic();
            String fieldType = criteriaBean.getFieldType();
            
            String query = "SELECT telephoneid from  ";

            // There are no braces here, so the else belongs to the inner BOSYSTEM test.
            if (fieldType.equals("nonpbx"))
            	if(!field.equals("BOSYSTEM"))
            		query = query + "telephone  WHERE " + field + " ";
            	else
            		query = query + "telephone  WHERE linkedsystemid ";

            if (fieldType.equals("feature") )
            	query = query + "telephonefeature  WHERE mnemonic = '" + field + "' AND value ";
            if ( fieldType.equals("admin")) 
            	query = query + "telephoneadmin  WHERE mnemonic = '" + field + "' AND value ";
            
            if (fieldType.equals("key")||fieldType.equals("ftr")) {
                if (field.equals("KEYNUM"))
                    query = query + "telephonekey  WHERE keynumber ";

                if(field.equals("KEYMNEMONIC")||field.equals("FTRMNEMONIC"))
        		    query = query + "telephonekey  WHERE mnemonic ";
                if(field.equals("KEYPARM1")||field.equals("FTRPARM1"))
        		    query = query + "telephonekey  WHERE parameter1 ";
                if(field.equals("KEYPARM2")||field.equals("FTRPARM2"))
        	        query = query + "telephonekey  WHERE parameter2 ";
                if(field.equals("DN"))
        	        query = query + "telephonekey  WHERE mnemonic = 'DN' AND parameter1 ";
             
            }
            
            if(opearatorsArr[operatorId].equals("IN") || opearatorsArr[operatorId].equals("NOT IN"))
            {	
            	String tempStr = query+opearatorsArr[operatorId] + " ( ";
                String valuelist []= value.split(",");
                for(int j = 0; j<valuelist.length; j++)
                {
                	tempStr = tempStr + "'" + escapeSqlLiteral(valuelist[j]) + "'";
                	if (j != valuelist.length -1)
                		tempStr = tempStr + ","; 	
                }
                query = tempStr + " ) ";
            }
            else {
            	
               if(field.equals("ZONE")&&( operatorId==7|| operatorId==8)){
                   query = "SELECT telephoneid from telephonefeature where mnemonic = 'ZONE' and value <> 'null' and to_number(value,'999') " + opearatorsArr[operatorId] + " '" + escapeSqlLiteral(value) + "'";
               }
               else
                query = query + opearatorsArr[operatorId] + " '" + escapeSqlLiteral(value) + "'";
            }
            
            if (i != 0) {
                if (connectors[connectorId].equals("AND"))
                    selectColumnStr = selectColumnStr + " INTERSECT ";
                else
                    selectColumnStr = selectColumnStr + " UNION ";
            }
            
            // Built the same way as in the two-argument version: braces, sub-select, system
            // clause, braces.
            selectColumnStr = selectColumnStr + " " + openBracesArr[openBraces] + " " + query + " " + sysIdStr +" "+closeBracesArr[closeBraces];
        }
        
        if(sortedFields.size() > 0) 
            selectColumnStr = selectColumnStr + " "+ ") ORDER BY "+ orderByStr;
        
        return selectColumnStr;
    }
    
    /**
     * Runs the query and returns the number of matching records under "recordCount".
     */
    public HashMap executeReportQuery(String query, List reportFields)  throws ReportException{
        // Loads the driver class named by the server configuration and then connects with its URL
        // and credentials. reportFields is not read; the map holds only the row count, as an
        // Integer under "recordCount".
        HashMap result = new HashMap();
        try {
            ServerConfiguration serverConfiguration = new ServerConfiguration();
            DatabaseServerInfo serverInfo = serverConfiguration.getDatabaseServerInfo();
            Class.forName(serverInfo.getDriverClassName());
            dbConnection = DriverManager.getConnection(serverInfo.getConnectionUrl(), serverInfo.getUserId(), serverInfo
                    .getUserPassword());
            
            queryForReport = query;
            Statement statement = dbConnection.createStatement();
            ResultSet resultSet = statement.executeQuery(query);
            int recordCount =0;
            
            // Counts by walking every row, so the cost grows with the size of the result.
            while (resultSet.next()) {
                recordCount++;
            }
            
            resultSet.close();
            statement.close();
            // The success path closes and nulls the connection itself, so the finally block below
            // only acts after a failure.
            dbConnection.close();
            statement = null;
            resultSet= null;
            dbConnection = null;
           
            System.gc(); 
            result.put("recordCount",new Integer(recordCount));
            return result;
        }catch(PlatformAbstracterException pae) {
            throw new ReportException(pae.getMessage());
        }catch(Exception ex) {
                throw new ReportException(ex.getMessage());
            }finally {
                if (dbConnection != null) {
                    try {
                        dbConnection.close();
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                    dbConnection = null;
                }
            }
    }
    
    /**
     * For each system id, builds a query from the criteria stored by setReportCriteria and fetches
     * the matching telephones. The result holds one list per system, in id order. Ids must be
     * Strings. Failures are printed and that system is skipped. With a null reportType nothing is
     * fetched and an empty list is returned.
     */
    public ArrayList getReportData(List reportFields, List sortedFields, List SystemIds, String reportType) {
        // The CND database is needed when employee fields are part of the report
        String tagsForCND[] = new String[] { "EMPLOYEEFIRSTNAME", "EMPLOYEELASTNAME","DEPARTMENT" };
        // Any requested employee field is enough to open the database with the flag set to true
        // instead of the default open.
        for (int i = 0; i < reportFields.size(); i++) {
            String mnemonic = reportFields.get(i).toString();
            for (int j = 0; j < tagsForCND.length; j++) {
                if (tagsForCND[j].equals(mnemonic)) {
                    isCndRequired = true;
                    break;
                }
            }

        }

        ArrayList telephones = new ArrayList();
        telephones.clear();
        TelephoneManager telephoneManager = new TelephoneManager();
        try {
            if(isCndRequired)
            {
                telephoneManager.openDatabase(true);
            }
            else
            {
                telephoneManager.openDatabase();
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
                   
        String query_tbm = "", strSqlForReport = null;
        ArrayList currentPageData = null;

        for (int i = 0; i < SystemIds.size(); i++) {
            String systemId = (String) SystemIds.get(i);
            strSqlForReport = getSQLQueryForReport(systemId, sortedFields, reportType);
            if (strSqlForReport != null) {
                // For system "5" without sort fields this yields "systemid = 5 AND telephoneid IN
                // ( ...sub-selects... )", which is passed to getTelephones as a condition.
                query_tbm = "systemid = " + systemId + " AND telephoneid ";
                strSqlForReport.trim();
                query_tbm = query_tbm + "IN (" + strSqlForReport;
                // without sort fields the IN clause is not closed by the ORDER BY part
                if(sortedFields.size() <= 0)
                    query_tbm = query_tbm +")";
                if (reportType != null) {
                    try {
                        currentPageData = telephoneManager.getTelephones(query_tbm);    
                        telephones.add(currentPageData);
                        currentPageData = null;
                        
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }
            }
        }
        try {
            // Runs after every system has been tried; a failure to close is printed and does not
            // affect the returned data.
            telephoneManager.closeDatabase();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        
        return telephones;
    }
    
    
    /**
     * Requests every available report field, so any employee field in the description map turns on
     * the database flag. The arguments are passed on in the other order that the main overload
     * expects, and userPermissions is not read.
     */
    public ArrayList getReportData(HashMap userPermissions, List SystemIds, List sortedFields, String reportType) {
        ArrayList availableReportFieldsList = new ArrayList(mnemonicDescriptionMap.keySet());
        return getReportData(availableReportFieldsList, sortedFields, SystemIds, reportType);
    }
    
    
    /**
     * Stores the caller's list itself, not a copy, so later changes to that list affect the next
     * getReportData. An empty list leaves an empty stored list and returns false. A null list
     * throws inside the try, is printed, and also returns false.
     */
    public boolean setReportCriteria(List setcriteriaBeanlist) {
        boolean isSetSuccess = false;
        this.setcriteriaBeanlist = new ArrayList();
        try {
            if (setcriteriaBeanlist.size() > 0) {
                this.setcriteriaBeanlist = setcriteriaBeanlist;
                isSetSuccess = true;
            } else
                isSetSuccess = false;
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }

        return isSetSuccess;
    }
    
    /**
     * Builds the telephone id query for one system from the stored criteria.
     */
    private String getSQLQueryForReport(String sysId, List sortedFields, String format) {
        // Defining Constants
        String opearatorsArr[] = { "&nbsp;", "=", "<>", "LIKE", "NOT LIKE", "IN", "NOT IN", ">", "<" };
        String connectors[] = { "AND", "OR" };
        
        // SystemID string
        String sysIdStr = "AND systemid IN (";
        String openBracesArr[] = { " ", "(", "((", "(((", "((((" };
        String closeBracesArr[] = { " ", ")", "))", ")))", "))))" };
        String selectColumnStr = " ";
        String orderByStr = "";
        int openBraces;
        int closeBraces;
        int operatorId;
        int connectorId;
        CriteriaBean criteriaBean = null;

        // Reset here so that a KEYNUM from an earlier call cannot change how this call's criteria
        // are written.
        flag = 0;
        if (sysId != null)
            sysIdStr = "AND systemid = " + sysId.trim();

        /*
         * Adding Sort Fields to the Query
         */
        if (sortedFields.size() > 0) {
            for (int i = 0; i < sortedFields.size(); i++) {
                String str = (String) sortedFields.get(i);
                if (str != null) {
                    String parts[] = str.split(" ");
                    String mnemonic = parts[0];
                    String sortOrder = null;
                    if (parts[1].equals("(Ascending)"))
                        sortOrder = "asc";
                    else
                        sortOrder = "desc";
                    orderByStr = orderByStr + mnemonic + " " + sortOrder;
                    if (i != sortedFields.size() - 1)
                        orderByStr = orderByStr + ",";
                }
            }
        }
        
        for (int i = 0; i < setcriteriaBeanlist.size(); i++) {
            
            criteriaBean = (CriteriaBean) setcriteriaBeanlist.get(i);
            String field = criteriaBean.getField();
            String value = criteriaBean.getValue().trim();
            openBraces = criteriaBean.getOpen_brace();
            closeBraces = criteriaBean.getClose_brace();
            operatorId = criteriaBean.getOperator();
            connectorId = criteriaBean.getLogic();
            String fieldType = criteriaBean.getFieldType();
            String query = "SELECT telephoneid from  ";

            if (fieldType.equals("nonpbx"))
            	if(!field.equals("BOSYSTEM"))
            		query = query + "telephone  WHERE " + field + " ";
            	else
            		query = query + "telephone  WHERE linkedsystemid ";

            if (fieldType.equals("feature"))
                query = query + "telephonefeature  WHERE mnemonic = '" + field + "' AND value ";

            if (fieldType.equals("admin"))
                query = query + "telephoneadmin  WHERE mnemonic = '" + field + "' AND value ";

            if (fieldType.equals("key")||fieldType.equals("ftr")) {
                if (field.equals("KEYNUM"))
                {
                	// From here to the end of the call, every KEYMNEMONIC criterion is written as
                	// a bare condition instead of its own SELECT.
                	flag = 1;
                    query = query + "telephonekey  WHERE keynumber ";
                }
                
                if (field.equals("KEYMNEMONIC") || field.equals("FTRMNEMONIC"))
                {
	                // After a KEYNUM criterion, only " AND mnemonic ..." is produced. Together
	                // with the skipped INTERSECT below, KEYNUM = '3' followed by KEYMNEMONIC =
	                // 'DN' becomes a single telephonekey SELECT that checks both the key number
	                // and the mnemonic.
	                if(flag == 1)
	                	query = " AND mnemonic ";
	                else
	                	query = query + "telephonekey  WHERE mnemonic ";
                }
                if (field.equals("KEYPARM1") || field.equals("FTRPARM1"))
                    query = query + "telephonekey  WHERE parameter1 ";
                if (field.equals("KEYPARM2") || field.equals("FTRPARM2"))
                    query = query + "telephonekey  WHERE parameter2 ";
                if (field.equals("DN"))
                    query = query + "telephonekey  WHERE mnemonic = 'DN' AND parameter1 ";

            }
            if (opearatorsArr[operatorId].equals("IN") || opearatorsArr[operatorId].equals("NOT IN")) {
                String tempStr = query + opearatorsArr[operatorId] + " ( ";
                String valuelist[] = value.split(",");
                for (int j = 0; j < valuelist.length; j++) {
                    tempStr = tempStr + "'" + escapeSqlLiteral(valuelist[j]) + "'";
                    if (j != valuelist.length - 1)
                        tempStr = tempStr + ",";
                }
                query = tempStr + " ) ";
            } else {
                if(field.equals("ZONE")&&( operatorId==7|| operatorId==8)){
                    query = "SELECT telephoneid from telephonefeature where mnemonic = 'ZONE' and value <> 'null' and to_number(value,'999') " + opearatorsArr[operatorId] + " '" + escapeSqlLiteral(value) + "'";
                }else if (fieldType.equals("misc") && operatorId == 1) {
					// to handle the dig field.	
					if ((field.equals("DIGS") || field.equals("DIG"))&& (value != null) && (!value.equals(""))) {
						String valueTempArr[] = value.split(" ");
						if (valueTempArr != null) {
							// Three parts: "12 34 R" gives parameter1 '12 34' and parameter2 'R'.
							if (valueTempArr.length == 3) {
								String paramArr1 = valueTempArr[0]+ " "+ valueTempArr[1];
								String paramArr2 = valueTempArr[2];
								query = query+ "telephonekey  WHERE mnemonic = 'DIG' AND parameter1 = '"
														+ escapeSqlLiteral(paramArr1)+"'"+ " AND parameter2 = '"+ escapeSqlLiteral(paramArr2)+"'";
							} else if (valueTempArr.length == 2) {
								// Two parts ending in R or V (any case): "12 R" gives parameter1
								// '12' and parameter2 'R'. Any other pair, such as "12 34", is all
								// matched against parameter1.
								if (valueTempArr[1].equalsIgnoreCase("R")|| valueTempArr[1].equalsIgnoreCase("V")) {
									String paramArr1 = valueTempArr[0];
									String paramArr2 = valueTempArr[1];
									query = query + "telephonekey  WHERE mnemonic = 'DIG' AND parameter1 = '"
											+ escapeSqlLiteral(paramArr1)+"'"+ " AND parameter2 = '"+ escapeSqlLiteral(paramArr2)+"'";
								} else {
									String paramArr1 = valueTempArr[0]+ " "+ valueTempArr[1];
									query = query+ "telephonekey  WHERE mnemonic = 'DIG' AND parameter1 = '"
											+ escapeSqlLiteral(paramArr1)+"'";
								}
							} else if (valueTempArr.length == 1) {
								// A single part is matched against the DIG row of the feature
								// table instead of the key table.
								query = query+ "telephonefeature  WHERE mnemonic = 'DIG' AND value = '"
														+ escapeSqlLiteral(valueTempArr[0])+ "'";
							}
						}
					}
				}
                else
                    query = query + opearatorsArr[operatorId] + " '" + escapeSqlLiteral(value) + "'";
            }

            if (i != 0) {
                if (connectors[connectorId].equals("AND")){
                // For KEYMNEMONIC after a KEYNUM, INTERSECT is left out, so the bare " AND
                // mnemonic" condition continues the previous SELECT's WHERE clause.
                if(flag != 1 || !field.equals("KEYMNEMONIC"))
                    selectColumnStr = selectColumnStr + " INTERSECT ";
                }
                
                else
                    selectColumnStr = selectColumnStr + " UNION ";
            }

            selectColumnStr = selectColumnStr + " " + openBracesArr[openBraces] + " " + query + " " + sysIdStr + " " + closeBracesArr[closeBraces];
        }

        // The ")" closes the "IN (" that getReportData opens, so the ORDER BY applies to the outer
        // telephone query.
        if (sortedFields.size() > 0)
            selectColumnStr = selectColumnStr + " " + ") ORDER BY " + orderByStr;

        // HTML reports are capped at 8000 rows. Without sort fields the LIMIT ends up inside
        // getReportData's IN (...), and with sort fields it follows the outer ORDER BY.
        if ((format != null) && format.equals("HTML"))
            selectColumnStr = selectColumnStr + " " + "LIMIT 8000";

        return selectColumnStr;
    }   
    
    /**
     * True once any getReportData call on this instance has seen an employee field.
     */
    public boolean getIsCndRequired() {
       
        return this.isCndRequired;   
    }
}
