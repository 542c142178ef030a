/*
 * Imports telephone records from a CSV file for one system. A record with no stored telephone is
 * built and added, a stored one is updated, and each result plus a closing summary is written to
 * Import.log. readCSV reads the first line as the header and maps column names to positions. Each
 * later line is split, its TN is normalized and screened, and it is looked up through
 * TelephoneManager. New telephones are assembled from key, FTR and field columns, given OTM
 * defaults and CLID values, validated and added; stored ones are changed by checkTelephone,
 * validated and updated. Fields carry state between records (header, feature list of the current
 * set type, phantom and VOLO flags, last ACD text, log writer), so the header and feature list
 * must be loaded before any columns are applied.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

import com.jalnovel.systemmanagement.branchoffice.BranchOfficeActivation;
import com.jalnovel.systemmanagement.reportingclasses.ReportUtility;
import com.jalnovel.systemmanagement.systemproperties.Customer;
import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;
import com.jalnovel.systemmanagement.systemproperties.SystemException;
import com.jalnovel.systemmanagement.systemproperties.SystemManager;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataException;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataManager;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataManagerImpl;
import com.jalnovel.systemmanagement.telephonemetadata.MetaFeature;
import com.jalnovel.systemmanagement.telephonemetadata.MetaFieldValue;
import com.jalnovel.systemmanagement.telephonemetadata.MetaKeyFeature;
import com.jalnovel.systemmanagement.telephonemetadata.MetaParameter;
import com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidatorException;
import com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidatorImpl;
import com.jalnovel.systemmanagement.telephonevalidator.ValidateHelper;
import com.jalnovel.systemmanagement.telephonevalidator.ValidationError;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.collections.ListUtils;

/**
 * One instance serves one import. readCSV opens the log, database and validator and closes the log
 * and database when done, while the fields below pass state from the header row and from earlier
 * records to later ones.
 */
public class Import
{
    /**
     * KEY is tested with contains against header names, so KEY0, KEY12 and the KEY-1 column made
     * from a DN header are all handled as key columns.
     */
    private static final String KEY = "KEY";
    /**
     * ACD keys get special spacing in updateTelephoneKeys and their CLID text is kept in clidAcd;
     * for certain set types a KEY0 value containing ACD or acd rejects the record.
     */
    private static final String ACD = "ACD";
    private static final String MRCD = "MRCD";   
    private static final String VOLO = "VOLO";
    private static final String KEMCLS = "KEMCLS";
    private static final String KEM3 = "KEM3";

    /**
     * Source of key features, features and OTM defaults for a set type, shared by all records of
     * the import.
     */
    private final transient MetaDataManager metaDataManager = new MetaDataManagerImpl();
    /**
     * Opened for the chosen system at the start of readCSV and closed in its finally block; every
     * lookup, add and update of the import goes through it.
     */
    private final transient TelephoneManager telephoneMgr;
    /**
     * Checked in the constructor to flag the manager for import, and again in updateTelephone to
     * refuse updates of branch phones linked to a main office.
     */
    private final transient BranchOfficeActivation branchOfficePatch;
    /**
     * Header names, trimmed and upper-cased, set when readCSV reads the first line; the column
     * loops in readCSV and checkTelephone index data rows by these positions, which is why a row
     * is used only when its field count matches.
     */
    private transient Object[] csvFieldNames;
    private static final transient String INSTR = "INSTRUMENT";
    private static final transient String CUSTOMER = "CUSTOMER";
    /**
     * Null until createLogFile opens Import.log; while null, logger drops every message.
     */
    private transient BufferedWriter logFileWriter;
    /**
     * All four must appear as header names for a record to be added; a stored telephone can be
     * updated without them.
     */
    private static final String[] MANDATORY_FIELDS = {     "TN",
                                                           "DES",
                                                           "CUSTOMER",
                                                        "INSTRUMENT"
                                                     };
    /**
     * Every log text except the fixed set-type messages below comes from this bundle by key.
     */
    private final transient ResourceBundle resourceBundle;
    private static final String IMPORT_BUNDLE = "com.jalnovel.systemmanagement.telephoneclasses.TelephoneBundle";
    /**
     * Header names in this list become non-PBX fields through buildTelephoneSubObject and
     * setFeatureField; other names are treated as features only when the current set type has
     * them.
     */
    private static final String[] NONPBX_FIELDS = { "TELEPHONEID",
                                                    "SYSTEMID",     
                                                    "INSTRUMENT",
                                                    "LINKEDSYSTEMID",
                                                    "BOTN",
                                                    "BOBUID",
                                                    "TASKID",
                                                    "ISUSED",
                                                    "LASTUPDATEDBY",              
                                                    "LASTUPDATEDON",
                                                    "LASTUPLOADEDON",
                                                    "LASTDOWNLOADEDON",
                                                    "EMPLOYEEREFERENCE",
                                                    "BOSYSTEM",
                                                    "LOCATION",  
                                                    "USER0",
                                                    "USER1",
                                                    "USER2",
                                                    "USER3",
                                                    "USER4",
                                                    "USER5",
                                                    "USER6",
                                                    "USER7",
                                                    "USER8",
                                                    "USER9",
                                                    "COMMENT", 
                                                    "EQUIPMENT",
                                                    "LDNINDEX",
                                                    "EQUIPMENTCOST",
                                                    "DIVISION",
                                                    "AUTHCODE",
                                                    "COSTID",                                                   
                                                  };
   
    private static final String INSTRUMENT = "INSTRUMENT";
    private static final String SYSTEMID = "SYSTEMID";
    /**
     * A header named DN is renamed to this, so its column is parsed as a key; setClidValue writes
     * to this key when a CLID entry names no key.
     */
    private static final String KEY_1 = "KEY-1";
    private static final String PRIMEFOREMPLOYEE = "PRIMEFOREMPLOYEE";
    private static final String KEY_NOT_IN_FORMAT = "KEY_NOT_IN_FORMAT";
    /**
     * Any header name containing FTR, such as FTR_CFW, is handled by updateTelephoneFeatures,
     * which takes the mnemonic from after the first underscore.
     */
    private static final String FTR = "FTR";
    /**
     * True when the set type of the current record contains Ph, such as 500-Ph; it selects the key
     * number given to new feature keys.
     */
    private transient boolean isPhantom;
    /**
     * Features valid for the current set type, filled by setFeatureListForSetType;
     * isTelephoneFeatureName and addTelephoneFeaturesWithOtmDefault read it, so it must be loaded
     * before the columns of a record are applied.
     */
    private transient List allFeaturesList;
    /**
     * Built for each readCSV call with the open manager and the locale the caller passes.
     */
    private transient TelephoneValidatorImpl validator;
    /**
     * Static, so shared by every Import instance. It is set for a VOLO record and cleared when
     * that record's DES column is handled, and that DES column then stores ESTN instead of the CSV
     * text.
     */
    private static boolean isVoloPhone = false;
    /**
     * Set by setFeatureField when an INSTRUMENT column is applied to a stored telephone; readCSV
     * then marks its SYNCSTATUS as CHT.
     */
    private transient boolean setTypeChangedOnImport;
    //used for concatenation during Validation
    private String clidAcd = "";
    private static final String DES =  "DES";
    /**
     * Logged as they stand, not through the resource bundle, when a record carries the named
     * feature for a set type that does not take it.
     */
    private static final String CRPA_ERROR_MSG = "CRPA is not supported for this set type\n";
    private static final String FLXA_ERROR_MSG = "FLXA is not supported for this set type\n";
    private static final String AAA_ERROR_MSG = "AAA is not supported for this set type\n";
    private static final String LNA_ERROR_MSG = "LNA is not supported for this set type\n";
    /**
     * Set type names compared against the INSTRUMENT text in the feature and KEY0 checks of
     * readCSV.
     */
    private static final String IP1110 = "1110";
    private static final String M3000 = "M3000";

/************Constructor******************
 * Instantiates an object of the TelephoneManager and the ResourceBundle object with the Locale English
 */
    public Import() {        
        telephoneMgr = new TelephoneManager();
        branchOfficePatch = new BranchOfficeActivation();
        if(branchOfficePatch.isBOActivated()) {
            telephoneMgr.setIsImportOperation(true);
        }
        // English is used for log texts whatever locale readCSV later receives.
        this.resourceBundle = ResourceBundle.getBundle(IMPORT_BUNDLE, Locale.ENGLISH);

    }

/************trim******************
 * All the objects in the array are trimmed 
*/    
    private Object[] trim(Object[] t, boolean flag) {
        // Changes the array in place and returns it. Null entries are left as they are, and every
        // other entry must be a String or the cast throws. readCSV passes true for the header so
        // names match the upper-case constants.
        for(int i = 0; i < t.length; i++) {
            if(t[i] != null) {
                if(flag) {           
                    t[i] = ((String)t[i]).trim().toUpperCase();
                }else {
                    t[i] = ((String)t[i]).trim();                
                }
            }
        }
        return t;
    }

/************logger******************
 * The method function is to log any error or success message to a log file.
 * @param the error or success message
 */
    private void logger(String str) throws IOException {   
       // No line break is added, so callers end each message themselves; text is buffered and
       // reaches the file when readCSV closes the writer.
       if(logFileWriter != null){
            logFileWriter.write((String) str);
        }
    }

/************createLogFile******************
 * The method creates a log file for Import if one does not exist.
 */
    private void createLogFile(String filePath, String fileName) {
        try {
            // Create file
            File aFile = new File(filePath + "Import.log");
            // An existing file is appended to; one that is not a readable file leaves the writer
            // null, so the import runs without a log.
            if (aFile.exists()) {
				if (aFile.isFile() && aFile.canRead()) {
					logFileWriter = new BufferedWriter(new FileWriter(aFile, true));
				} else {
					System.out.println(resourceBundle.getString("UNABLE_TO_LOG"));
				}
            } else {
                logFileWriter = new BufferedWriter(new FileWriter(aFile));
            }
            // The separator and start banner name the file the user selected, not the path that is
            // actually read.
            logger(resourceBundle.getString("LOG_SEPERATOR")+ "\n");
            logger( "\n" + resourceBundle.getString("START_IMPORT")+ fileName + "\n"+ resourceBundle.getString("ON")+ new Date() + "\n\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

/******************getIndex*************************
 * Method-get line and get index of the comma (',') and the String within it.
 * parameter one-the csv line.
 * parameter two-the index from which to begin the search for the comma(',')
 * parameter three- the Arraylist of the field names.
 */
    private int getIndex(String line,int index, ArrayList a) {
        // Splits the header line into list a and returns the index just past the end. Example:
        // TN,DES,DN gives TN, DES and KEY-1. The plain parser stops at the commas at 2 and 6,
        // then, with no comma left, returns the last index 8, and adding one ends the loop at 9. A
        // header ending in a comma gets no empty last name.
        StringBuffer sb = new StringBuffer();
        do {
            sb.setLength(0);
            if(index < line.length() && line.charAt(index) == '\"') {
              // quoted text, handle double quote as escaped quote
              index++; // skip (")
              index = parseQuotedField(line, sb, index);
            } else {
              // non-quoted text, handle supports, only comma as delimeter
              index = parsePlainField(line, sb, index);
            }
            // The DN test is made before trimming and upper-casing, so only the exact text DN is
            // renamed.
            if((sb.toString()).equals("DN")){
                a.add(KEY_1);
            }else {
                a.add(sb.toString());
            }
            // Steps over the comma, or past the end when the field was the last one.
            index++;
        } while(index < line.length());
        return index;
    }

/******************isAddConditionMet*************************
 * Helper method used by readCSV() during Import operation to check whether a particular condition is met for 
 * adding a telephone.Returns true if the condition is met else false.
 *
 */
    private boolean isAddConditionMet(boolean mandatoryFields, Object[] telephoneAttribute, int instrument, int customer) {
          // Because mandatoryFields is tested first, the instrument and customer indexes are known
          // to be set before they are used. The customer cell only has to be present, while the
          // instrument cell must also be non-blank.
          boolean flag = false;   
           if(mandatoryFields && telephoneAttribute[instrument] != null && telephoneAttribute[customer] != null && !"".equals(( (String) telephoneAttribute[instrument]).trim())) {
                flag = true;
            }
        return flag;
    }

/**************************End Of Import Method***********************************/


/**********************The Following Methods read Telephone Data From CSV file************************
 * i)readCSV method reads and assigns the CSV header names to ArrayList object and after trimming and converting to upperCase assigns it to an Object array.
 * The method also checks the count of telephones inported,added,upadet and errors.
 * After reading the header from the csv file, it invokes the appropriate methods to add,update the telephones.
 * arguments
 * a)filepath- The absolute filepath
 * b)fileName- the name of the file selected for Import
 * locale- the Locale object.
 * c)encoding -The encoding of the file
 * d)opeCo -the operating company
 * e)system- the systemid
 */
    public void readCSV(String filePath,
                        String fileName,
                        String encoding,
                        String opeCo,
                        int system,
                        String selectedImportFileName, 
                        Locale locale) throws IOException,TelephoneException {             
        // Counts for the summary. One record can count in both added and errors when validation
        // reports problems but the add still succeeds.
        int added= 0,updated =0,errors = 0;     
        SystemManager systemManager= new SystemManager();     
        boolean mandatoryFields = false;
        // Column positions found in the header; -1 means the column is absent and the check that
        // needs it is skipped.
        int customer = -1,instrument = -1, designation = -1, uxtyIndex = -1, key0 = -1, crpaIndex= -1, kemclsIndex = -1;
        int flxaIndex = -1, aaaIndex = -1, lnaIndex = -1;
        StringBuffer sb = new StringBuffer();
        ArrayList a = new ArrayList();
        String instr = null, value = null;
        Object[] telephoneAttribute = null;
        String customerNumber = null;
        String designationNumber = null;
        BufferedReader br = null;
        String dN = null;
        String logTN = "";
        String prevSetType = "";
        int tnIndex = 0;
        int index = 0;
        int recordIndex = 0;
        // SQL tail of the lookup query; with a TN header and system 5 the query reads TN = '001 0
        // 02 03' AND SYSTEMID = '5'.
        String systemCon = "' AND SYSTEMID = '"+ system +"'";
        SystemConfiguration systemConfiguration;
        ArrayList customerList;
        List<ValidationError> errorList = new ArrayList<ValidationError>();
        try{
            br = new BufferedReader(new FileReader(new File(filePath+ fileName)));
            createLogFile(filePath, selectedImportFileName);
            // The database is opened before the validator, which is given the same manager.
            telephoneMgr.openDatabase(system);
            validator = new TelephoneValidatorImpl(telephoneMgr,locale);
             validator.initializeValidationResources();
            systemManager.openConnection();
            // Configuration and customers are read once for the whole file, and the connection is
            // closed even if reading fails.
            try {
                systemConfiguration= systemManager.getSystemConfiguration(system);
                customerList = systemManager.getCustomerList(system);
            } finally {
                systemManager.closeConnection(); 
            }
            String line;

            while ((line = br.readLine()) != null) {    
                // A line with no comma, such as a blank line, ends the import, and the lines after
                // it are not read.
                if(line.indexOf(',') == -1){
                    break;
                }
                try{  
                    // recordIndex 0 is the header. Each data path that continues increments
                    // recordIndex itself, since continue skips the increment at the bottom of the
                    // loop.
                    if(recordIndex == 0) {
                        index = 0;
                        index = getIndex(line,index,a);
                        csvFieldNames = a.toArray();
                        csvFieldNames = trim(csvFieldNames,true);
                        int count2 = csvFieldNames.length;
                        // tnIndex ends on the last column named exactly TN. With none it stays 0,
                        // so the first column, such as PRIMEDN, is reformatted as a TN below.
                        for(int j = 0; j < count2; j++){
                            if(csvFieldNames[j].equals("TN")){
                                 tnIndex = j;
                            }
                        }
                        // The first column decides the lookup column and the log label. Any other
                        // name stops the loop with recordIndex still 0, so no summary is written.
                        if(csvFieldNames[0].equals("TN")){
                            dN = "TN = '";
                            logTN = resourceBundle.getString("TN");
                        }else if(csvFieldNames[0].equals("PRIMEDN")){
                            dN = "PRIMEDN = '";
                            logTN = resourceBundle.getString("PRIMEDN");
                        }else{
                            logger(resourceBundle.getString("CSV_INCORRECT_TN_DN_MISSING")+ "\n");
                            break;
                        }                    
                        // checking whether the mandatory fields are present
                        mandatoryFields = isMandatoryFieldsPresent(csvFieldNames);                    
                        // Names are matched with contains in this order and the first match wins,
                        // so any name holding DES, such as FTR_DES, sets designation. A later
                        // matching column replaces an earlier position.
                        for(int j = 0; j < csvFieldNames.length;j++){ 
                            if(csvFieldNames[j]!=null){          
                                if(csvFieldNames[j].equals(CUSTOMER))
                                    customer = j;
                                else if(csvFieldNames[j].equals(INSTRUMENT))
                                    instrument = j ;
                                else if(csvFieldNames[j].toString().contains("KEY0"))
                                    key0 = j;
                                else if(csvFieldNames[j].toString().contains("DES"))
                                    designation= j;
                                else if(csvFieldNames[j].toString().contains("UXTY")){
                                    uxtyIndex=j;
                                }                        
                                else if(csvFieldNames[j].toString().contains("CRPA")){
                                    crpaIndex = j;
                                }
                                else if(csvFieldNames[j].toString().contains("KEMCLS")){
                                    kemclsIndex = j;
                                }
                                else if(csvFieldNames[j].toString().contains("FLXA")){
                                    flxaIndex = j;
                                }
                                else if(csvFieldNames[j].toString().contains("AAA")){
                                    aaaIndex = j;
                                }
                                else if(csvFieldNames[j].toString().contains("LNA")){
                                    lnaIndex = j;
                                }
                            }
                        }
                    } else{
                        // Unlike the header parser, this keeps an empty last field after a
                        // trailing comma, so the count can still match the header.
                        telephoneAttribute = getTelephoneFieldList(line, sb).toArray();
                        // The log line of each record starts with the label and its first column
                        // before any check, so every result message completes that line.
                        logger(logTN + ((String)telephoneAttribute[0]).trim() + "\t");
                        // A row is used only when it has exactly as many fields as the header.
                        if(csvFieldNames.length == telephoneAttribute.length && telephoneAttribute[0] != null) {
                            String telDig1 = "", telDig2 = "", telDig3 = "", telDig4 = "";
                            // The TN must be four space-separated parts, rebuilt padded: 1 0 2 3
                            // becomes 001 0 02 03. A missing space makes indexOf return -1 and
                            // substring throw StringIndexOutOfBoundsException, which the catch
                            // below logs as a TN format error.
                            if(telephoneAttribute[tnIndex] != null){
                                telephoneAttribute[tnIndex]= ((String)telephoneAttribute[tnIndex]).trim();                            
                                int telephoneLen = ((String)telephoneAttribute[tnIndex]).length();
                                int firstSpaceIndex = ((String)telephoneAttribute[tnIndex]).indexOf(" ");
                                telDig1 = ((String) telephoneAttribute[tnIndex]).substring(0,firstSpaceIndex);
                                int telDig1Len = telDig1.length();
                                // First part: one or two characters are zero-padded to three;
                                // otherwise it must be one to three digits.
                                if(telDig1Len == 1){
                                    telDig1 = "00"+ telDig1;
                                }else if (telDig1Len == 2){
                                    telDig1 = "0"+ telDig1;
                                }else{
                                    if(telDig1Len <= 3 && telDig1.matches("[0-9]+") ){
                                        //do nothing move to next field
                                    }else{
                                        errors++;
                                        recordIndex++;
                                        logger(resourceBundle.getString("INCORRECT_TN_FORMAT")+ "\n");
                                        continue;   
                                    }
                                }
                                telephoneAttribute[tnIndex]= ((String)telephoneAttribute[tnIndex]).substring(firstSpaceIndex+1,telephoneLen);              
                                firstSpaceIndex = ((String)telephoneAttribute[tnIndex]).indexOf(" ");
                                telDig2 = ((String) telephoneAttribute[tnIndex]).substring(0,firstSpaceIndex);
                                int telDig2Len = telDig2.length();
                                // The second part must be exactly one digit.
                                if(telDig2Len <= 1 && telDig2.matches("[0-9]+") ){
                                    //do nothing move to next field
                                }else{
                                    errors++;
                                    recordIndex++;
                                    logger(resourceBundle.getString("INCORRECT_TN_FORMAT")+ "\n");
                                    continue;   
                                }
                                telephoneAttribute[tnIndex]= ((String)telephoneAttribute[tnIndex]).substring(firstSpaceIndex+1,((String)telephoneAttribute[tnIndex]).length());              
                                firstSpaceIndex = ((String)telephoneAttribute[tnIndex]).indexOf(" ");
                                telDig3 = ((String) telephoneAttribute[tnIndex]).substring(0,firstSpaceIndex);
                                int telDig3Len = telDig3.length();
                                // Third part: one character is padded to two; otherwise it must be
                                // one or two digits.
                                if(telDig3Len == 1){
                                    telDig3 = "0"+ telDig3;
                                }else{
                                    if(telDig3Len <= 2 && telDig3.matches("[0-9]+") ){
                                    }else{
                                        errors++;
                                        recordIndex++;
                                        logger(resourceBundle.getString("INCORRECT_TN_FORMAT")+ "\n");
                                        continue;   
                                    }
                                }
                                // The fourth part is all the text after the third space, so any
                                // further space makes it too long or non-numeric and rejects the
                                // record.
                                telDig4 =((String) telephoneAttribute[tnIndex]).substring(firstSpaceIndex+1,((String)telephoneAttribute[tnIndex]).length());
                                int telDig4Len = telDig4.length();
                                if(telDig4Len == 1){
                                    telDig4 = "0"+ telDig4;
                                }else{
                                    if(telDig4Len <= 2 && telDig4.matches("[0-9]+") ){

                                    }else{
                                        errors++;
                                        recordIndex++;
                                        logger(resourceBundle.getString("INCORRECT_TN_FORMAT")+ "\n");
                                        continue;   
                                    }
                                }
                                telephoneAttribute[tnIndex]= telDig1 + " " + telDig2 + " " + telDig3 + " " + telDig4;
                            }                        
                            //Extracting the Instrument Value
                            if(instrument != -1){
                                // The set type as written in the CSV, before any name mapping,
                                // drives the screening checks below.
                                instr = ((String) telephoneAttribute[instrument]).trim();
                            }
                            if(designation != -1){
                                designationNumber = (String)(telephoneAttribute[designation]);
                            }
                            // The designation must be one to six letters or digits, so a blank DES
                            // cell also rejects the record. The cell is checked as written, so
                            // surrounding spaces reject it too.
                            if ((designationNumber != null) && (designationNumber.length() > 6 || !designationNumber.matches("[a-zA-Z0-9]+"))) { 
                                errors++;
                                recordIndex++;
                                logger("DESIGNATION:" + designationNumber + " " + resourceBundle.getString("INVALID_DESIGNATION") + "\n");
                                continue; 
                            }
                            //Extracting the Customer field data, trimming it & Validating it.
                            if(customer != -1)
                                customerNumber = ((String) telephoneAttribute[customer]).trim(); 
                            // Only digits are allowed, so a blank customer cell rejects the
                            // record.
                            if ((customerNumber != null) && !(customerNumber.matches("[0-9]+"))) {
                                errors++;
                                recordIndex++;
                                logger("CUSTOMER:"+ customerNumber + " " + resourceBundle.getString("IDS_NUMERIC_CHAR") + "\n");
                                continue;
                            }
                            // For a UEXT set type the UXTY cell must equal, ignoring case, the
                            // subtype ValidateHelper gives for that set type.
                            if(uxtyIndex != -1 && instr != null && ValidateHelper.isUEXTTelephone(instr)){
                                String uxtyTypeValue = ((String)telephoneAttribute[uxtyIndex]).trim();
                                if(!(ValidateHelper.getUextSubType(instr).equalsIgnoreCase(uxtyTypeValue))){
                                    errors++;
                                    recordIndex++;
                                    logger("UXTY :" + uxtyTypeValue + " Value mismatch with set type " + instr + "\n");
                                    continue;
                                }                            }
                            // This check and the next three reject a record whose feature cell
                            // holds exactly CRPA, FLXA, AAA or LNA when the CSV set type is in the
                            // matching list; each logs a fixed message.
                            if(crpaIndex != -1 && instr != null){
                                if((IP1110.equals(instr) || "1210".equals(instr) || "2001P2".equals(instr) || "2033".equals(instr))){                            
                                    if("CRPA".equals(((String)telephoneAttribute[crpaIndex]).trim())){
                                        errors++;
                                        recordIndex++;
                                        logger(CRPA_ERROR_MSG);
                                        continue;
                                    }
                                }
                            }
                            if(flxaIndex != -1 && instr != null){
                                if((ValidateHelper.isEtherSet(instr) || "M2009".equals(instr) ||  "M2018".equals(instr) || "M2018S".equals(instr)
                                    || "M2112".equals(instr) || "M2317".equals(instr) || "M3000".equals(instr))){                            
                                    if("FLXA".equals(((String)telephoneAttribute[flxaIndex]).trim())){
                                        errors++;
                                        recordIndex++;
                                        logger(FLXA_ERROR_MSG);
                                        continue;
                                    }                                
                                }
                            }
                            if(aaaIndex != -1 && instr != null){
                                if((IP1110.equals(instr) || "M2006".equals(instr) || "M2009".equals(instr) || "M2016S".equals(instr)
                                    || "M2018".equals(instr) || "M2018S".equals(instr) || "M2317".equals(instr) || "M3901".equals(instr))){                            
                                    if("AAA".equals(((String)telephoneAttribute[aaaIndex]).trim())){
                                        errors++;
                                        recordIndex++;
                                        logger(AAA_ERROR_MSG);
                                        continue;
                                    }
                                }
                            }
                            if(lnaIndex != -1 && instr != null){
                                if(("M2317".equals(instr) || M3000.equals(instr))){                            
                                    if("LNA".equals(((String)telephoneAttribute[lnaIndex]).trim())){
                                        errors++;
                                        recordIndex++;
                                        logger(LNA_ERROR_MSG);
                                        continue;
                                    }                                
                                }
                            }
                            // Quotes in the key value are doubled so they stay inside the SQL literal.
                            String queryString = dN + ((String) telephoneAttribute[0]).replace("'", "''") + systemCon;                       
                            // Only a null or empty result leads to adding; otherwise the first
                            // stored telephone is updated.
                            ArrayList alTelephone = telephoneMgr.get(queryString);
                            //Checking whether telephone present in DB
                            if(alTelephone == null || alTelephone.isEmpty()){
                                if(isAddConditionMet( mandatoryFields, telephoneAttribute, instrument,customer)){
                                    if(instrument != -1)
                                        instr = ((String) telephoneAttribute[instrument]).trim();
                                    // UEXT sets cannot be added by import.
                                    if(instr != null && "UEXT".equalsIgnoreCase(instr)){
                                        logger(resourceBundle.getString("INVALID_INSTRUMENT")+ "\n");
                                        recordIndex++;
                                        errors++;
                                        continue;
                                    }
                                    // An ACD key in KEY0 is rejected for these set types.
                                    if(instr != null && ("1210".equals( instr) || IP1110.equals( instr) || "2001p2".equalsIgnoreCase( instr) ||
                                    "2033".equals( instr) || M3000.equalsIgnoreCase( instr) || "M3903H".equalsIgnoreCase( instr) || "M3903V".equalsIgnoreCase( instr) ||
                                    "M3904H".equalsIgnoreCase( instr) || "M3904V".equalsIgnoreCase( instr) || "PORT".equalsIgnoreCase( instr) ||
                                    "R232".equalsIgnoreCase( instr) || "R422".equalsIgnoreCase( instr) || VOLO.equalsIgnoreCase( instr))){
                                        // The KEY0 text is tested for ACD or acd only, so other
                                        // letter cases pass.
                                        if(key0 != -1)
                                            value = ((String) telephoneAttribute[key0]).trim();
                                        if(value != null && (value.contains(ACD) || value.contains("acd"))){                            
                                            logger(resourceBundle.getString("INVALID_FEATURE")+ "\n");
                                            recordIndex++;
                                            errors++;
                                            continue;
                                        }                                    
                                    }
                                    // Names such as I2002 are mapped first, so the feature list,
                                    // the phantom test and the new telephone all use the mapped
                                    // name.
                                    instr = changeTelephoneNameForTM(instr, systemConfiguration);
                                    // prevSetType starts empty, so the first added or updated
                                    // record always loads the list; later records reload it only
                                    // when the set type changes.
                                    setFeatureListForSetType(systemConfiguration, prevSetType, instr);
                                    prevSetType = instr;
                                    // The phantom flag is reset for each record; the VOLO test is
                                    // case-sensitive, and its flag is only cleared when a DES
                                    // column is handled.
                                    isPhantom = false;
                                    if(VOLO.equals( instr)){
                                        isVoloPhone = true;
                                    }else if(instr.contains("Ph")){
                                        isPhantom = true;
                                    }
                                    // A MetaDataException here or in any later step is caught
                                    // below and logged as an invalid instrument, naming the
                                    // current value of instr.
                                    Telephone tele = telephoneMgr.createNewTelephone(instr);                                
                                    // SYSTEMID is set from the system of the import before the
                                    // columns are applied, so a SYSTEMID column in the CSV
                                    // replaces it.
                                    NonPbxField temp = (NonPbxField) telephoneMgr.createNewNonPbxField(SYSTEMID);
                                    temp.setValue(Integer.toString(system));
                                    tele.setProperty(SYSTEMID, temp);                                     
                                    // Becomes false when a key or FTR column cannot be parsed. The
                                    // column loop then stops, and the telephone is not added, with
                                    // the error already counted.
                                    boolean flag = true;                                
                                    // Column 0 is included, so the TN or PRIMEDN column is applied
                                    // like any other field.
                                    for(int k = 0; k < csvFieldNames.length; k++){
                                        String csvFieldName = (String)csvFieldNames[k];
                                        //Extracting the telephone atttribute from the Object array and trimming it.
                                        String telephoneAtt = ((String) telephoneAttribute[k]).trim();
                                        if (null == telephoneAtt || telephoneAtt.length() == 0){
                                            // Blank values are skipped.
                                            continue;
                                        }
                                        // MLNG text becomes its one-based position in the
                                        // ReportUtility list, so the first entry stores 1 and an
                                        // unknown name stores 0.
                                        if("MLNG".equals(csvFieldName)){
                                            int mlngValue = ReportUtility.getMlngValuesList().indexOf(telephoneAtt) + 1;
                                            String mlngName = telephoneAtt;
                                            telephoneAtt = String.valueOf(mlngValue);
                                            
                                        }
                                        //if the attribute is a key feature, further processing is done
                                        if(csvFieldName.contains(KEY)){
                                            // The customer column is known to exist here because
                                            // the mandatory check passed; a number too large for
                                            // an int throws NumberFormatException, which the
                                            // generic catch logs.
                                            flag = updateTelephoneKeys(csvFieldName, telephoneAtt, tele,Integer.parseInt(((String)telephoneAttribute[customer]).trim()), system, systemConfiguration);
                                            if(!flag){
                                                errors++;
                                                break;
                                            }
                                        }
                                        //if the attribute is feature, it will be added to the telephone
                                        else if(csvFieldName.contains(FTR)){
                                            flag = updateTelephoneFeatures(csvFieldName, telephoneAtt, tele,systemConfiguration);                                        
                                            if(!flag){
                                                errors++;
                                                break;
                                            }
                                        }else{                                    
                                            // Build the field or feature object for the remaining columns.
                                            IProperty field = buildTelephoneSubObject(csvFieldName,telephoneAtt,locale);
                                            // we follow the logic that if the EMPLOYEEREFERENCE is not null then set IsPrimeForEmployee(PRIMEFOREMPLOYEE) to true.
                                            if(csvFieldName.equals("EMPLOYEEREFERENCE") && telephoneAtt != null && !telephoneAtt.equals("") && telephoneMgr.createNewNonPbxField(PRIMEFOREMPLOYEE) != null){
                                                    NonPbxField employeeRef = (NonPbxField) telephoneMgr.createNewNonPbxField(PRIMEFOREMPLOYEE);
                                                    employeeRef.setValue("1");
                                                    tele.setProperty(PRIMEFOREMPLOYEE,employeeRef); 
                                            }
                                            // A null field means the column is a branch-office
                                            // field, neither a known field nor a feature of this
                                            // set type, and it is dropped.
                                            if(field != null){
                                                tele.setProperty(csvFieldName, field);
                                            }
                                        }
                                    }     
                                    // Fill the features not given in the CSV with their OTM defaults.
                                    addTelephoneFeaturesWithOtmDefault(tele, a, customerList);
                                    // CLID entries are applied after the keys are set.
                                    for(int k = 0; k < csvFieldNames.length; k++){
                                         String csvFieldName = (String)csvFieldNames[k];                                    
                                         String telephoneAtt = ((String) telephoneAttribute[k]).trim();
                                        
                                        // Blank CLID cells are not skipped here; with no KEY text,
                                        // setClidValue writes the blank into parameter two of
                                        // KEY-1.
                                        if(csvFieldName.contains("CLID_ENTRY")) {
                                            String clidField =  telephoneAtt;
                                            if(clidField != null) {
                                                setClidValue(tele, clidField);
                                            }
                                        }
                                    }     
                                    if(flag){                                                
                                        // Validating the telephone instance of Add Operation.
                                        // Validation errors are logged; the telephone is still added.
                                        errorList= validateTelephone(tele);
                                        // instr is reset to the CSV text, before I20xx mapping,
                                        // for the KEMCLS defaults, which on this path are applied
                                        // after validation has run.
                                        if(instrument != -1)
                                            instr = ((String) telephoneAttribute[instrument]).trim();
                                        setDefaultKEMCLSVal(tele, instr, kemclsIndex, telephoneAttribute);
                                        // Validation problems are logged and counted, but the add
                                        // is still attempted.
                                        if(errorList != null && !errorList.isEmpty()){
                                            errorLogger(errorList);
                                            errors++;
                                        }
                                        //Adding the telephone to Database
                                        String errorMsg = addTelephone(tele);
                                        if(errorMsg == null){
                                            logger(resourceBundle.getString("ADDED")+ "\n");
                                            added++;
                                        }
                                        if(errorMsg != null){
                                            logger(errorMsg + "\n");
                                            errors++;
                                        }
                                    }                                
                                } else {
                                    // Reached when the header lacks a mandatory field or the
                                    // instrument or customer cell is missing.
                                    logger(resourceBundle.getString("CANNOT_ADD_NEW_TELEPHONE")+ "\n");
                                    errors++;
                                    recordIndex++;
                                    continue;
                                }
                            } else {
                                // For an existing telephone the set type comes from its stored
                                // INSTRUMENT, not the CSV, for the ACD, phantom and feature-list
                                // steps.
                                Telephone tele = (Telephone)((ArrayList<Telephone>)alTelephone).get(0);
                                instr = ((NonPbxField)(tele.getProperty(INSTR))).getValue();
                                if("1210".equals( instr) || IP1110.equals( instr) || "2001p2".equalsIgnoreCase( instr) ||
                                    "2033".equals( instr) || M3000.equalsIgnoreCase( instr) || "M3903H".equalsIgnoreCase( instr) || "M3903V".equalsIgnoreCase( instr) ||
                                    "M3904H".equalsIgnoreCase( instr) || "M3904V".equalsIgnoreCase( instr) || "PORT".equalsIgnoreCase( instr) ||
                                    "R232".equalsIgnoreCase( instr) || "R422".equalsIgnoreCase( instr) || VOLO.equalsIgnoreCase( instr)){
                                    if(key0 != -1)
                                        value = ((String) telephoneAttribute[key0]).trim();
                                    if(value != null && (value.contains(ACD) || value.contains("acd"))){                            
                                        logger(resourceBundle.getString("INVALID_FEATURE")+ "\n");
                                        recordIndex++;
                                        errors++;
                                        continue;
                                    }                                    
                                }
                                isPhantom = false;
                                if(VOLO.equals( instr)){
                                    isVoloPhone = true;
                                }else if(instr.contains("Ph")){
                                   isPhantom = true;
                                }
                                setFeatureListForSetType(systemConfiguration, prevSetType, instr);
                                prevSetType = instr;
                                boolean valid = true;
                                // Apply the CSV fields to the telephone object.
                                valid = checkTelephone(tele,customer,telephoneAttribute, system,systemConfiguration,locale);
                                // Only a telephone whose fields were applied is validated and updated.
                                if(valid){
                                    // instr is reset to the CSV set type for the KEMCLS defaults,
                                    // which on this path are applied before validation.
                                    if(instrument != -1)
                                        instr = ((String) telephoneAttribute[instrument]).trim();
                                    setDefaultKEMCLSVal(tele, instr, kemclsIndex, telephoneAttribute);
                                    errorList = validateTelephone(tele);  
                                    // Set by setFeatureField when the INSTRUMENT column changed
                                    // the set type; the telephone must already carry SYNCSTATUS.
                                    if(setTypeChangedOnImport){
                                        NonPbxField syncStatus = (NonPbxField)tele.getProperty("SYNCSTATUS");
                                        syncStatus.setValue("CHT");
                                        tele.setProperty("SYNCSTATUS", syncStatus);                                    
                                    }
                                    String errorMsg = null;
                                    // Updating needs a null error list, which validateTelephone
                                    // returns on success. The assignment inside the condition runs
                                    // only then, so errorMsg stays null when validation failed.
                                    if(errorList == null && (errorMsg = updateTelephone(tele)) == null){
                                        logger(resourceBundle.getString("UPDATED")+ "\n");
                                        updated++;
                                    }
                                    else{
                                        // Either the message from the manager or the validation
                                        // errors are logged, and the record counts one error.
                                        if(errorMsg != null){
                                            logger(errorMsg + "\n");
                                        }else if(errorList != null && !errorList.isEmpty()){
                                            errorLogger(errorList);
                                        }
                                        errors++;
                                    }
                                }
                            }
                        }else {
                            // A row whose field count differs from the header, or whose first
                            // field is null, is counted as an error.
                            logger(resourceBundle.getString("INCOMPLETE_FILE_CONTENT")+ "\n");
                            recordIndex++;
                            errors++;
                            continue;
                        }
                    }
                }catch (IOException e) { 
                    errors++;
                    logger("IOException : " + e.getMessage()+ "\n");
                } catch (TelephoneException e) { 
                    errors++;
                    logger("TelephoneException: "+ e.getMessage()+ "\n");
                } catch (MetaDataException mde) {
                    errors++;
                    logger(instr + " " + resourceBundle.getString("INVALID_INSTRUMENT") + "\n");
                } catch(StringIndexOutOfBoundsException indexOutOfBound){
                    errors++;
                    recordIndex++;
                    logger(resourceBundle.getString("INCORRECT_TN_FORMAT")+ "\n");
                    continue;                    
                }                
                catch (Exception e) { 
                    errors++;
                    logger("Exception: "+ e.getMessage() + "\n");
                }
                //Increase the count by one to know the number of record in the CSV file.
                recordIndex++;
            }//End of While
            // The read total excludes the header: a header plus ten data lines gives recordIndex
            // 11 and reports 10, rejected records included.
            if(recordIndex > 0){
                logger("\n" + resourceBundle.getString("LOG_SUMMARY") +  "\n");
                logger(resourceBundle.getString("TOTAL_TELEPHONE_READ")+ "\t\t\t\t" + (recordIndex-1) + "\n");
                logger(resourceBundle.getString("ADDED_TO_DB") + "\t\t\t\t" + added + "\n");
                logger(resourceBundle.getString("UPDATED_TO_DB") + "\t\t\t\t" + updated + "\n");
                logger(resourceBundle.getString("ERRORS") + "\t\t\t\t\t\t" + errors + "\n");
                logger(resourceBundle.getString("LOG_SEPERATOR") + "\n\n\n" );
            }
            // Closed here on the normal path and again in finally; closing an already closed
            // buffered reader or writer has no effect.
            if(br != null) {
                br.close();
            }
            if(logFileWriter != null){
                logFileWriter.close();
            }

        }catch (IOException e) {
            logger("IOException : " + e.getMessage()+"\n");            
            throw e;
        }catch (TelephoneException e) { 
            logger("TelephoneException: "+ e.getMessage() +"\n");            
        }catch (Exception e) { 
            logger("Exception: "+ e.getMessage()+"\n");
        } finally{
            if(br != null) {
                br.close();
            }
            if(logFileWriter != null){
                logFileWriter.close();
            }
            // The database is closed whatever happened.
            telephoneMgr.closeDatabase();
        }              
    }

/******************addTelephone*************************
 * Helper method used by readCSV() during Import operation to add a new telephone.Returns null if successfully added to DB 
 * and logs message if the adding fails or the Telephone Instance passed is invalid
 * 
 */

    private String addTelephone(Telephone tele) {
        // Any failure from the manager is turned into its message, so readCSV only has to test for
        // null.
        String errorMsg = null;
        try {            
            telephoneMgr.add(tele);
        } catch (TelephoneException dce) {
            errorMsg = dce.getMessage();
         } catch (Exception ex) {
            errorMsg = ex.getMessage();
        }
        return errorMsg;
    }

/******************updateTelephone*************************
 * Helper method used by readCSV() during Import operation to update a telephone.Returns null if successfully updated in DB 
 * and logs message if the updating fails or the Telephone Instance passed is invalid
 * 
 */    
    private String updateTelephone(Telephone tele) {
        String errorMsg = null;
        int linkedSystemId = 0;
        boolean flag = true;
        // The telephone must carry LINKEDSYSTEMID. Empty, 0 or non-numeric text leaves
        // linkedSystemId at 0, so the branch-office check is skipped.
        String value =((NonPbxField)tele.getProperty("LINKEDSYSTEMID")).getValue();
        if(value != null && !"".equals(value) && !"0".equals(value)){
            try{
                linkedSystemId = Integer.parseInt(value);
            }catch (NumberFormatException ne) {
                ne.printStackTrace();
            }
        }
        try {
            // A branch phone linked to a main office phone is not updated.
            if (linkedSystemId != 0 && branchOfficePatch.isBOActivated() && telephoneMgr.isBranchOfficeLinked(tele)) {
                errorMsg = "Branch phone is linked to Main Office phone. Hence phone is not updated";
                flag = false;
            }
            // The result is null after a successful update, otherwise the refusal text or the
            // exception message.
            if(flag)
                telephoneMgr.update(tele,2);
        } catch (TelephoneException dce) {
            errorMsg = dce.getMessage();
        } catch (SystemException dce) {
            errorMsg = dce.getMessage();      
        } catch (Exception ex) {
            errorMsg = ex.getMessage();
        }
        return errorMsg;
    }


/******************updateTelephoneKeys*************************
 * Helper method used by readCSV() during Import operation to update the Key1i & key2i
 * arguments
 * a)KeyNumber-eg KEY1 to KEY34
 * b)The String value of the key eg.CWT_W 5136.
 * c)The telephone object to which to add the key.
 * d)the CustomerNumber of the specific customer to which the telephone belongs.
 * e)the systemid for the current system.
 * 
 */
    private boolean updateTelephoneKeys(String fieldName, String attribute,Telephone tele,int custNum, int systemId,  SystemConfiguration sysconfig )throws IOException, MetaDataException {   
        // Parses one key cell, a mnemonic with its DN and optional MARP, CPND_, VMB_ and ANIE(
        // parts, into a Key stored under the column name. It returns false, with a log message,
        // when the layout or mnemonic is invalid, and readCSV or checkTelephone then stop the
        // record.
        boolean keyStatus = true;
        Key key = null;
        CPND cpnd = null;
        VMB vmb = null;
        //setting the Key object
        if(fieldName.equals(KEY_1)) {
            if(tele.getProperty(FTR+ "_DN") != null){
                key = (Key) tele.getProperty(KEY_1);
            }
            if(tele.getProperty(FTR+ "_DN") == null){
                key = (Key) telephoneMgr.createNewKey(-1);
            }        
        }
        if(tele.getProperty(fieldName) != null)  {
           key = (Key) tele.getProperty(fieldName);
        }  
        // The key number follows the first Y of the column name: KEY12 gives 12, KEY0 gives 0 and
        // KEY-1 gives -1. A name with other text after the Y throws NumberFormatException.
        if(tele.getProperty(fieldName) == null){
            key = (Key) telephoneMgr.createNewKey(Integer.parseInt(fieldName.substring(fieldName.indexOf('Y')+1,fieldName.length())));        
        }
        // Single spaces split the value. Token 0 is the mnemonic and token 1 is usually the DN;
        // two spaces in a row yield an empty token.
        String[] strValue = attribute.split(" ");
        String dn = "";
        String clidValue = "";
        int sl = strValue.length;
        int marpIndex = -1;
        int aniIndex = -1;
        int cpndIndex = -1;
        int vmbIndex = -1;
        // Positions of the markers from token 1 on; the last occurrence of each wins.
        for (int i = 1; i < sl; i++){
            if(strValue[i].equals("MARP"))
                marpIndex = i;
            if(strValue[i].indexOf("ANIE(") != -1)
                aniIndex = i;
            if(strValue[i].indexOf("CPND_") != -1)
                cpndIndex = i;
            if(strValue[i].indexOf("VMB_") != -1)
                vmbIndex = i;
        }
        // Rejects MARP or ANIE in token 1, CPND_ or VMB_ without MARP, and CPND_ or VMB_ before
        // MARP.
        if(!(validateIndex(marpIndex,aniIndex,cpndIndex,vmbIndex)))
            return false;
            
        boolean isKeyMnemonicValid = false;
        int keyParameter = 0;
        int parameterToCheck = 0;
        // A DN key takes the DN as parameter one, like a one-parameter mnemonic whose parameter is
        // numbered 1.
        if(strValue[0].equals("DN")){
            key.setMnemonic("DN");
            isKeyMnemonicValid = true;
            keyParameter = 1;
            parameterToCheck = 1;
        }
        else if(strValue[0] != null)   {
            MetaKeyFeature metaKeyFeature;
            ArrayList aList = metaDataManager.getAllKeyFeatures();
            if(aList.contains(strValue[0])){
                isKeyMnemonicValid = true;
                String nTel = ((NonPbxField)(tele.getProperty(INSTRUMENT))).getValue();
                metaKeyFeature = metaDataManager.getMetaKeyFeature(strValue[0], nTel, sysconfig);
                key.setMnemonic(strValue[0]);            
                if (metaKeyFeature.getMetaParameters() != null){
                    keyParameter = metaKeyFeature.getMetaParameters().size();
                }
                if (keyParameter == 1 ){
                    parameterToCheck = ((MetaParameter) metaKeyFeature.getMetaParameters().get(0)).getNumber();
                }
            }
            if(!isKeyMnemonicValid){
                logger(resourceBundle.getString("KEY_MNEMONIC_NOT_VALID")+ "\n");
                keyStatus = false;
            }
        }
        
        // With no token after the mnemonic, or with an invalid mnemonic, parameter one is cleared
        // to empty.
        if(keyStatus && sl > 1){
            if(strValue[1] != null) {                
                // With 0 parameters nothing is set. With one parameter numbered 1, or with two
                // parameters, token 1 is parameter one and the DN. With one parameter numbered
                // otherwise, token 1 starts the CLID text and parameter one is a single space.
                // More than two parameters set nothing here.
                switch(keyParameter) {
                    case 0:
                        break;
                    case 1:                    
                        if(parameterToCheck == 1)
                        {
                            key.setParameterOne(strValue[1]);
                            dn = strValue[1];
                            break;
                        } else {
                            clidValue = strValue[1];
                            key.setParameterOne(" ");                        
                            break;
                        }  
                    case 2:
                        key.setParameterOne(strValue[1]);
                        dn = strValue[1];
                        break;                       
                }
                // XMWK takes token 2 as parameter one, and DIG joins tokens 1 and 2 with a space,
                // replacing what the switch set. Both need at least three tokens, else an
                // ArrayIndexOutOfBoundsException reaches the caller.
                if(strValue[0].equals("XMWK")){
                     key.setParameterOne(strValue[2]);
                }
                if (strValue[0].equals("DIG")){
                     key.setParameterOne(strValue[1]+" "+strValue[2]);  
                }  
            }
            if(strValue[1] == null){
                logger(resourceBundle.getString("KEY_PARAMETER_ABSENT")+ "\n");
                keyStatus = false;
            }
        }else{
            key.setParameterOne("");
        }

        // Parameter two is built for every key except KEY-1. With MARP it comes from the tokens
        // between token 2 and MARP; without it, from the tokens up to ANIE, or to the end when
        // there is none. Any text taken from token 1 stays in front. Tokens run together except in
        // the hot line, ACD and BFS cases, so for a mnemonic whose parameter is numbered 1, X 4000
        // 12 34 gives 1234.
        if(keyStatus == true && !fieldName.equals(KEY_1)){                
            for (int i=2;i<marpIndex;i++){
                if(strValue[0].equals("XMWK")){  
                   clidValue += strValue[1];
                }
                else if(strValue[0].equals("HOT_D_2WAY") || strValue[0].equals("HOT_L_2WAY")||
                        strValue[0].equals("HOT_D") || strValue[0].equals("HOT_I")){
                    // hot line values keep a space between their parts.
                    clidValue = (clidValue + " "+ strValue[i]).trim();
                }else{
                    clidValue += strValue[i];
                }
            }
            if(marpIndex == -1){
                for (int i=2;i<aniIndex;i++){
                    if(ACD.equals(key.getMnemonic())){
                      clidValue += (" " + strValue[i]);
                    }else{
                      clidValue += strValue[i];
                    }
                }
                if (aniIndex == -1){
                    if(key != null && ("BFS".equals(key.getMnemonic()) || ACD.equals(key.getMnemonic()))){
                        for (int i=2;i<strValue.length;i++){
                            clidValue += (" " + strValue[i]);
                        }
                    }else{
                        for (int i=2;i<strValue.length;i++){
                            if(strValue[0].equals("XMWK")){
                                clidValue += strValue[1];
                            }else{
                            clidValue += strValue[i];
                            }
                        }
                    }
                }
                clidValue = clidValue.trim();
            }
            // For ACD the text is also kept in clidAcd for setClidValue, and parameter two gets a
            // leading space.
            if(ACD.equals( key.getMnemonic())){
                clidAcd = clidValue;
                key.setParameterTwo(" "+ clidValue);
            }else{
                key.setParameterTwo(clidValue);
            }
        }
        // For DIG, parameter two becomes tokens 3 onward run together; with only three tokens it
        // keeps what was set above.
        if(key != null && strValue[0].equals("DIG")) {                
            String clidVal = "";  
            for (int i=3;i<strValue.length;i++){
                clidVal += strValue[i];
                key.setParameterTwo(clidVal);
            }
        }

        // With MARP the key is flagged, and its CPND and VMB are looked up by dn, which is empty
        // unless token 1 was taken as the DN. A new CPND is made only when a CPND_ token exists,
        // and a new VMB only when a VMB_ token exists; a found VMB is flagged UPDATE. Lookup
        // failures are printed and the key is still stored.
        if(keyStatus == true){
            if (marpIndex != -1)   {
                key.setMarp(true);
                try {
                    cpnd = telephoneMgr.getCpndOfDirectoryNumber(systemId, custNum, dn);
                    if (cpnd == null && cpndIndex > -1){
                        cpnd = telephoneMgr.createNewCpnd(custNum, strValue[1]);
                        cpnd.setSyncStatus("NEW");
                    }
                    vmb = telephoneMgr.getVmbOfDirectoryNumber(systemId, custNum, dn);
                    if (vmb == null & vmbIndex > -1){
                        vmb = telephoneMgr.createVmbObject(custNum, dn, -1, -1, "", "", "", "", "YES", "", "NEW", "");
                        vmb.setFlags("NEW");
                    } else if (vmb!= null){
                        vmb.setFlags("UPDATE");
                    }
                } catch (Exception e) {
                    System.out.println("Failed to get Cpnd And Vmb details to import.Dn ="+dn);
                    System.out.println(e.getMessage());
                }
                // Fills the CPND and VMB from the parts after MARP.
                setFeatureValues(strValue, marpIndex, cpnd, vmb);
            }
        }

        // ANIE(n) sets ANI entry n; otherwise, or when the key is invalid, the entry is 0.
        // Non-numeric text inside the parentheses throws NumberFormatException to the caller.
        if(keyStatus == true && aniIndex != -1){
            String[] aniArray = parseKeyValue(strValue[aniIndex]);
            if(aniArray[1] != null)
                key.setAniEntry(Integer.parseInt(aniArray[1]));
        } else{
            key.setAniEntry(0);
        }
        
        // Only a valid key is stored on the telephone, under the column name.
        if(keyStatus == true && key != null){
            if(cpnd != null){
                key.setCpnd(cpnd);
            }
            if(vmb != null){
                key.setVmb(vmb);
            }
            tele.setProperty(fieldName,key);
            keyStatus = true;
        }
        return keyStatus;
    }

/******************updateFtrValues*************************
 * Helper method used by updateTelephoneFeatures() during Import operation to set the mnemonic and
 * the parameters of a feature key from the space separated CSV value.
 * 
 */
    private void updateFtrValues(Key key, String[] strValue, Telephone tele,SystemConfiguration sysconfig)  throws MetaDataException {
        // The mnemonic keeps the case written in the CSV. Examples: XYZ 7 sets one parameter,
        // chosen by ifParameterOne; XYZ 1 22 sets parameters 1 and 22; XYZ 1 22 33 sets 1 and
        // 2233, with the tail run together without spaces.
        String parameterThree = "";
        key.setMnemonic(strValue[0]);
        //strValue[].length field determines how the welement is formatted.
        int noOfStrs = strValue.length;
        Boolean isParameterOne = false;
        String nTel = ((NonPbxField)(tele.getProperty(INSTRUMENT))).getValue();
        switch(noOfStrs){
            case 1:
                break;
            case 2:
               //for two spaces separated strings
               isParameterOne = ifParameterOne(strValue[0],tele,sysconfig);
            //  Determine if parameter is in first eof second location and set value.
                if(isParameterOne){
                    key.setParameterOne(strValue[1]);
                }else{
                    key.setParameterTwo(strValue[1]);
                }
               break;

            case 3:
               key.setParameterOne(strValue[1]);
            // For these set types CFW gets no second parameter.
               if("500".equals( nTel) || "2500".equals( nTel) || "500-Ph".equals( nTel)
                       || "2500-Ph".equals( nTel) || "DCS".equals( nTel)){
                    if(strValue[0] == null || "CFW".equals( strValue[0])){
                        //do nothing
                    }else{
                       key.setParameterTwo(strValue[2]);
                    }
               }else{
                  key.setParameterTwo(strValue[2]);
               }
               break;
           
            default:
                if(noOfStrs > 3){
                    /*for more than 3 spaces separated Strings*/
                    for(int k = 2;k < noOfStrs;k++){
                        parameterThree += strValue[k];
                    }
                    key.setParameterOne(strValue[1]);
                    // For these set types CFW gets no second parameter.
                    if("500".equals( nTel) || "2500".equals( nTel) || "500-Ph".equals( nTel)
                        || "2500-Ph".equals( nTel) || "DCS".equals( nTel)){
                        if(strValue[0] == null || "CFW".equals( strValue[0]) ){
                            //do nothing
                        }else{
                            key.setParameterTwo(parameterThree);
                        }
                    }else{
                        key.setParameterTwo(parameterThree);    
                    }
                }
        }
    }

    /**
     * Overrides KEMCLS by set type after the CSV columns have been applied; the telephone must
     * already carry a KEMCLS feature. Set types not listed keep their value.
     */
    private void setDefaultKEMCLSVal(Telephone tele,String ins, int kemclsIndex, Object[] telephoneAttribute){
        // These set types always get KEM3.
        if("1165".equals( ins) || "1120".equals( ins) ||
                 "1140".equals( ins) || "1150".equals( ins) || "2050PC".equals( ins) ){
                Feature clsVal = ((Feature)tele.getProperty(KEMCLS));                                            
                clsVal.setValue(KEM3);                                        
                tele.setProperty(KEMCLS, clsVal);	
            }
            else if("1230".equals( ins) || "1220".equals( ins)){
                // These set types always get KEM4.
                Feature clsVal = ((Feature)tele.getProperty(KEMCLS));
                clsVal.setValue("KEM4");                                        
                tele.setProperty(KEMCLS, clsVal);	
            }
            else if("2002P1".equals( ins) || "2002P2".equals( ins) ||
                "2004P1".equals( ins) || "2004P2".equals( ins)){
                // KEM2 is used unless the value is KEM3.
                Feature clsVal = ((Feature)tele.getProperty(KEMCLS));
                // Without a KEMCLS column the current value of the telephone is tested, and with
                // one the trimmed cell is tested; only an exact KEM3 avoids the change to KEM2.
                if (kemclsIndex == -1){
                    if(!clsVal.getValue().equals(KEM3)){
                        clsVal.setValue("KEM2");
                        tele.setProperty(KEMCLS, clsVal);
                    }
                }
                else{
                    String value = ((String)telephoneAttribute[kemclsIndex]).trim();
                    if(!value.equals(KEM3)){
                        clsVal.setValue("KEM2");
                        tele.setProperty(KEMCLS, clsVal);
                    }
                }
            }
    }

/******************updateTelephoneFeatures*************************
 * Helper method used by readCSV  during Import operation to set a feature key of a telephone.
 * Returns true if the feature was set, false if the mnemonic in the value does not match the column.
 * arguments
 * fieldName-the CSV column name, eg FTR_<mnemonic>
 * The String value of the features eg 155510 500.
 * The telephone object to which to add the features.
 * the systemconfiguration object required for fatching MetaFeature List for a telephone.
 * 
 */
    private boolean updateTelephoneFeatures(String fieldName, String attribute,Telephone tele,SystemConfiguration sysconfig)  throws IOException, MetaDataException{                           
        boolean status = false;
        boolean mnemonicEqualsFromDB = false;
        String[] strValue = attribute.split(" ");
        int noOfStrs = strValue.length;        
        /*The feature mnemonic follows the "_" of the field name; if the value does not start with it, a message is
           * logged to the import log and the validation fails here.
        */

        /* Extracting the feature mnemonic from the fieldname*/
        String featureMnemonicFromCSV = fieldName.substring(fieldName.indexOf('_') + 1 , fieldName.length());        
        if(noOfStrs >= 1){
            if((strValue[0].length()) > 1 && strValue[0].equalsIgnoreCase(featureMnemonicFromCSV)){
               mnemonicEqualsFromDB = true;
            }else{
               logger(resourceBundle.getString("FEATURE_MNEMONIC_NOT_MATCHING")+ "\n");
               mnemonicEqualsFromDB = false;
            }
        }else{
            status = true;
        }
        
        Key key = null;
        if(!status){
            if(mnemonicEqualsFromDB){
                // An existing key is looked up by the column name; a new one takes its key number
                // from metadata for the mnemonic and the phantom flag.
                if(tele.getProperty(fieldName) == null){
                    key = (Key) telephoneMgr.createNewKey(metaDataManager.getKeyNumberForGivenFeatureForAnalogSet(featureMnemonicFromCSV,isPhantom));                        
                }
                else{
                    key = (Key) tele.getProperty(fieldName);
                }
                if(key != null){
                    updateFtrValues(key,strValue,tele,sysconfig);                    
                    // The key is stored under the bare mnemonic, such as CFW.
                    tele.setProperty(featureMnemonicFromCSV, key);
                    status = true;
                }                
            }            
        }
    
        // false when the mnemonic did not match or no key could be made, which makes the caller
        // stop the record.
        return status;        
     }

/******************ifParameterOne*************************
 * Helper method used by updateftrvalues() during Import operation.Returns true if the parameter one is present and else false.
 * argumnts
 * a)The feature mnemonic.
 * b)The telephone object.
 * c)The system configuration of the telephone
 */
    private boolean ifParameterOne(String value,Telephone tele,SystemConfiguration sysconfig )throws MetaDataException
    {        
        MetaKeyFeature mkf = null;
        // A fresh metadata manager is used, and a lookup failure is printed and counts as no
        // parameter one. True is returned when any parameter of the key feature is numbered 1, so
        // updateFtrValues puts a lone value into parameter one rather than two.
        MetaDataManager mdb = new MetaDataManagerImpl();
        ArrayList mpl = null;
        int parameterNo = 0;
        NonPbxField instrument;
        String nTel = null;
        Boolean isParameterOne = false;
        instrument  = (NonPbxField) (tele.getProperty(INSTRUMENT));
        if(null != instrument)
        {
            nTel = instrument.getValue();
        }      
        try{
            if(null != nTel)
             mkf = mdb.getMetaKeyFeature(value, nTel, sysconfig);
        }catch(MetaDataException me){
         me.printStackTrace();
        }          
        
        if(mkf != null)
         mpl = mkf.getMetaParameters();
        if(mpl != null && mpl.size() > 0){
            for(int j = 0; j< mpl.size();j++){
               parameterNo = ((MetaParameter) mpl.get(j)).getNumber();
               if(parameterNo == 1){
                 isParameterOne = true;
                 break;
               }
            }
         }                
        return isParameterOne;
    }
 
/******************parseKeyValue*************************
 * Helper method used by updateTelephoneKeys() and setFeatureValues() during Import operation.
 * arguments
 * a)@param strVal Key value, e.g. ANIE(1234) * 
 * @returns a string array, with first element containing the text before left 
 * parenthesis, and second element the text within the parentheses,
 * e.g for ANIE(1234) would return ANIE,1234.
 */
    private String[] parseKeyValue(String strVal) {       
        // Without both parentheses, both entries stay null, which callers test. The first ( and
        // the first ) are used, so a ) before the ( makes substring throw.
        String retStr[] = new String[2];
        if (strVal != null){
           int leftIndex = strVal.indexOf('(');
           int rightIndex = strVal.indexOf(')');
           if (leftIndex != -1 && rightIndex != -1){
            String prefixText = strVal.substring(0, leftIndex);
            String dnNumber = strVal.substring(leftIndex + 1, rightIndex);
            retStr[0] = prefixText;
            retStr[1] = dnNumber;
           }
        }
        return retStr;
    }
/**********Private Helper Methods**********
 * i)isMandatoryFieldsPresent-checks if all the manditory fields are present.
 * ii)buildTelephoneSubObject-Used to build the field or feature object
 * iii)isTelephoneFieldName-cjecks whether the Field is a TelephoneField or not.
 * iv)isTelephoneFeatureName-checks whether the Field is a Feature of the current set type.
 * v)addTelephoneFeaturesWithOtmDefault-adds features having the OTM default values 
 * vi)validateTelephone-validates telephone object for Add and Update operation.
 */
  
/*********isMandatoryFieldsPresent*****************
 * checks if all the manditory fields are present. If the following fields-TN,DES,CUSTOMER,INSTRUMENT are present
 * returns true else false
 */

    private boolean isMandatoryFieldsPresent(Object []fieldList) {
        // Each mandatory name is searched for exactly among the upper-cased header names. TN is
        // required even when the first column is PRIMEDN, so such a file without a TN column can
        // only update.
        boolean flag = true;
        int mandatoryFieldLength = MANDATORY_FIELDS.length;
        int fieldListLength = fieldList.length;
        for(int i = 0; i < mandatoryFieldLength; i++) {
          int j = 0;
          while (j < fieldListLength && !fieldList[j].equals(MANDATORY_FIELDS[i])) {
               j++;
           }
          if (j == fieldList.length) {
              flag = false;
           }
        }
        return flag;
    }

/***********buildTelephoneSubObject**************
*Build field object from the passed name (csv field in Import file) and value as 
* a non PBX field or a feature
*/
    private IProperty buildTelephoneSubObject(String name, String value, Locale locale) {
        // Returns a non-PBX field for names in NONPBX_FIELDS, a feature for features of the
        // current set type, or null, which makes the caller drop the column.
        IProperty property = null;
        String temp = value;
         //To check whether the field is a TelephoneField
        if(isTelephoneFieldName(name)){
            // Branch-office columns produce nothing, so the CSV cannot set them.
            if(!"LINKEDSYSTEMID".equals(name) && !"BOBUID".equals(name)  && !"BOTN".equals(name) &&  !"BOSYSTEM".equals(name)){
                NonPbxField nonPbxField = (NonPbxField) telephoneMgr.createNewNonPbxField(name);
                if(INSTRUMENT.equals(name)) {
                    // Set type text is normalized so lookups match, for example m3904 to M3904 and
                    // 500-PH to 500-Ph.
                    temp = checkForCaseSensitivity(temp, locale);
                }
                nonPbxField.setValue(temp);
                property = nonPbxField;
            }
        }
        else if(isTelephoneFeatureName(name)){//To check whether the field is a feature
           // The DES column of a VOLO record stores ESTN instead of the CSV text and clears the
           // static VOLO flag.
           if(isVoloPhone & DES.equals( name)){
                isVoloPhone = false;
                Feature feature =(Feature) telephoneMgr.createNewFeature(name);
                feature.setValue("ESTN", 0);				
                property = feature;
            }else {
                Feature feature =(Feature)telephoneMgr.createNewFeature(name);
                // An MRCD feature gets no value from the CSV.
                if(!MRCD.equals( name)){
                    feature.setValue(temp);
                }
                property = feature;
            }
        }
        return property;
    }

/*******************isTelephoneFieldName*******************************
 *
 * checks whether each the csv Field name is a TelephoneField or not.
 * If the field is a TelepnoneField it returns true else false.
 */
    private boolean isTelephoneFieldName(String fieldName) {
        // Exact, case-sensitive match against the list; the names arrive upper-cased from the
        // header.
        boolean result = false;
         for(int i = 0; i < NONPBX_FIELDS.length;i++){
            if(fieldName.equals(NONPBX_FIELDS[i])){
                result = true;
                break;
            }
        }
        return result;
    }

/*******************isTelephoneFeatureName*******************************
 *
 * checks whether each the csv Field name is a Feature of the current set type.
 * If the field is a Feature it returns true else false.
 */

    private boolean isTelephoneFeatureName(String fieldName) {

        // Reads allFeaturesList, so setFeatureListForSetType must have run for this set type
        // first.
        boolean isFeature = false;
        for(int i = 0; i < allFeaturesList.size();i++){
            if(fieldName.equals((String)allFeaturesList.get(i))){
                isFeature = true;
                break;
            }
        }
        return isFeature;
    }

/**************addTelephoneFeaturesWithOtmDefault********
 * Adds unspecified features to new telephones in database, setting default values for each feature.
 * @throws MetaDataException 
 */
    private void addTelephoneFeaturesWithOtmDefault(Telephone tele, ArrayList attributes, ArrayList customerList)
	throws MetaDataException
    {
        int x = 0;
        // The telephone must already carry CUSTOMER, INSTRUMENT, ZONE and NUMZONE, which are read
        // without null checks.
        String customer =  ((Feature) tele.getProperty(CUSTOMER)).getValue();
        boolean containsNo = false;
        if((customerList != null)){
            z: for(x = 0; x < customerList.size(); x++){
                Customer tempCustomer = (Customer) customerList.get(x);
                // Customer numbers are compared as text, so a CSV customer of 07 does not match
                // customer 7 and leaves containsNo false.
                if((tempCustomer != null) && (customer.equals(Integer.toString(tempCustomer.getCustomerNumber())))){
                    // containsNo is true only when getCDM() of the matching customer is true; it
                    // decides whether NUMZONE keeps a value.
                    if(tempCustomer.getCDM()){
                         containsNo = true;
                    }
                    break z;
                }
             }
        }
        for(x = 0; x < allFeaturesList.size(); x++){
            Feature feature = null;
            String temp = (String) allFeaturesList.get(x);
            String featureType = ((NonPbxField)(tele.getProperty(INSTRUMENT))).getValue();
            String zoneValue = ((Feature) tele.getProperty("ZONE")).getValue();
            // Metadata is fetched for every feature, but only the OTM default branch uses it.
            MetaFeature mf = metaDataManager.getMetaFeature(temp, featureType, null);
            String NUMZONEValue = ((Feature) tele.getProperty("NUMZONE")).getValue();
            //specific handling for fields with no OTM defaults.
            if("ZONE".equals(temp)){
                feature = (Feature) telephoneMgr.createNewFeature("ZONE");
                // An empty or null ZONE becomes 0; any other value is copied unchanged into a new
                // feature.
                if("".equals(zoneValue) || zoneValue == null){
                    feature.setValue("0");
                }else{
                    feature.setValue(zoneValue);
                }
                tele.setProperty(temp,feature);
            }else if("NUMZONE".equals(temp)){
                feature = (Feature) telephoneMgr.createNewFeature("NUMZONE");
                // NUMZONE keeps its value, or becomes 0 when empty or the text null, only for such
                // a customer; otherwise it is cleared.
                if(containsNo){
                    if("".equals(NUMZONEValue) || "null".equals(NUMZONEValue)){
                        feature.setValue("0");
                    }else{
                        feature.setValue(NUMZONEValue);
                    }
                }else{
                    feature.setValue("");
                }
                tele.setProperty(temp,feature);
                    // MRCD is always stored empty.
            }else if(MRCD.equals(temp)){
                feature = (Feature) telephoneMgr.createNewFeature("MRCD");
                feature.setValue("");
                tele.setProperty(temp,feature);
            }else if(!attributes.contains(temp)){
                        feature = (Feature) telephoneMgr.createNewFeature(temp);
                        feature.setValue(mf.getOtmDefault());
                        tele.setProperty(temp,feature);
            }
        }
    }

/*************************validateTelephone*****************************
 * @param Telephone object for  Add and Update operation.
 * @returns- a List of validation warnings if any and returns is null if successful. 
 */
    private List validateTelephone(Telephone tele) {
        //Get the errorList List when TelephonevalidatorException is thrown
        ArrayList errorList = null;
        // Returns null when validation passes or when it fails with any other exception, which is
        // only printed; the error list is returned only for a TelephoneValidatorException.
        try{
            validator.importValidate(tele);
        }catch(TelephoneValidatorException tve){           
            errorList =(ArrayList) validator.getTheErrorList();
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        return errorList;
    }
 
/****************************changeTelephoneNameForTM***************
  * Maps the set type names I2001, I2002, I2004 and I2050 to 2001P2, 2002P1, 2004P1 and 2050PC.
  * Other names are returned unchanged.
 */
    public String changeTelephoneNameForTM(String instType, SystemConfiguration sysConfig){
        String telephoneType = instType;       
        // Matching ignores case, so i2004 also becomes 2004P1.
        if(instType.equalsIgnoreCase("I2001")){
            telephoneType = "2001P2";
        }else if(instType.equalsIgnoreCase("I2002")){
            telephoneType = "2002P1";
        }else if(instType.equalsIgnoreCase("I2004")){
            telephoneType = "2004P1";
        }else if(instType.equalsIgnoreCase("I2050")){
            telephoneType = "2050PC";
        }
        
        return telephoneType;
    }

/**************************************************
 * @method changeTelephoneType return whether the telephhone type change is required or not
 */
     public boolean changeTelephoneType(Telephone tele, SystemConfiguration sysconfig,  String instrType)
     throws MetaDataException
    {
        // A set type change is allowed only when the release is above 20, SYNCSTATUS is TRN, the
        // new type differs from the stored one, and both types are labels in the CHGTYP metadata
        // values. Example: with stored 2004P1 and CSV 2002P1, both listed, CURINSTRUMENT gets
        // 2004P1 and true is returned. An unchanged type returns false.
        boolean isTypeChaged = false;
        NonPbxField syncStatus = (NonPbxField)tele.getProperty("SYNCSTATUS");        
        String instrFromDb = ((NonPbxField)(tele.getProperty(INSTRUMENT))).getValue();        
        ArrayList instrTypes = null;
        if(20 < sysconfig.getRelease() && syncStatus.getValue().equals("TRN") && !instrFromDb.equals(instrType)){
            boolean flag1 = false;
            boolean flag2 = false;
            String instrType1 = null;
            int j = 0; 
            if(null == instrTypes){
                MetaFeature chgtyp = metaDataManager.getMetaFeature("CHGTYP");
                instrTypes = chgtyp.getMetaFieldValueList();
            }
            if(null != instrTypes){
                int totalInstrs = instrTypes.size();                
                // Stops as soon as both types have been found.
                for(j = 0; j< totalInstrs ; j++ )
                {
                    instrType1 = ((MetaFieldValue) instrTypes.get(j)).getLabel();
                    
                    if(!flag2 && instrType1.equals(instrType)){
                        flag2 = true;
                    }
                    if(!flag1 && instrType1.equals(instrFromDb)){
                        flag1 = true;
                    }
                    if(flag1 && flag2){
                        break;
                    }
                }
            }
            if(!flag1 || !flag2){                
               return isTypeChaged;
            }
            else{
                NonPbxField newType= (NonPbxField) telephoneMgr.createNewNonPbxField("CURINSTRUMENT");
                newType.setValue(instrFromDb);
                tele.setProperty("CURINSTRUMENT", newType);
                isTypeChaged = true;
            }
        } 
        return isTypeChaged;
    }

    
/**********Protected Methods*****************
 * i)parseQuotedField-reads escaped quote handles it when the file contains "",""
 * ii)parsePlainField-formats the Strings recognized by the Comma properly,\
 * whose format is not like ",".
 */
/**************parseQuotedField*****************
 *Protected method- reads escaped quote handles it when the file contains "",""
 */

    protected int parseQuotedField(String line, StringBuffer sb, int index) {
        // Starts just after the opening quote and copies characters until a quote followed by a
        // comma, returning the index of that comma; a doubled quote is copied once. Example:
        // "a""b",x yields a"b and returns 6. A closing quote at the line end returns its own
        // index, and with no closing quote the rest of the line is copied and the line length
        // returned.
        int length = line.length();
        int i = index;
        while (i < length) {
          if (line.charAt(i) == '\"' && i + 1 < length) {
          // handle double quoted character
          if (line.charAt(i + 1) == '\"') {
              i++; // skip the second double quote (")
          } else if (line.charAt(i + 1) == ',') {
              return i + 1; // reached end of field
          }
          } else if (line.charAt(i) == '\"' && i + 1 == length) {
              return i; // reached end of line, return index of (") as is
        }
        sb.append(line.charAt(i));
        i++;
        }
        return i;
    }

/*******************parsePlainField***************
 *Protected method-formats the Strings recognized by the Comma properly,whose format is not like ","
 */

    protected int parsePlainField(String line, StringBuffer sb, int index) {
        // Copies up to the next comma and returns its index. With no comma the rest is copied and
        // the last index returned, so the caller's increment reaches the line length and ends the
        // split.
        int posOfComma = line.indexOf(',', index);
        if(posOfComma == -1) {
            sb.append(line.substring(index));
            posOfComma = line.length() - 1;
        } else {
            sb.append(line.substring(index, posOfComma));
        }
        return posOfComma; // will be incremented before next iteration
    }

/*****************************checkTelephone******************************
 * checkTelephone Reads each attribute from the Args the attributes are converted to Features or Keys or Field
 * and set to the corresponding Telephone object.
 * @param the Telephone ,Object array,the array of objects which represent the attibute object .e.g Customer ,Instrument,DN,Key0i,etc.
 * @returns false if a key or feature could not be set, else true
 */
    public boolean checkTelephone(Telephone tele, int custId, Object[] attribute, int system,SystemConfiguration sysconfig,Locale locale)
    {
        // Applies a row to a stored telephone, skipping column 0 because it is the lookup key.
        // Blank key and FTR cells are skipped, but other blank cells still reach setFeatureField.
        // Any exception is printed and makes the result false.
        String field = null;
        boolean flag = true;
        int cid = 0;
        try {            
          for (int i = 1; i < csvFieldNames.length; i++) {
               field = (String) csvFieldNames[i];
                // attribute is the same row as split by getTelephoneFieldList, so its positions
                // match csvFieldNames.
                String value = ((String) attribute[i]).trim();
                boolean isNull = false;                
                if(null == value || value.length() == 0){                   
                   isNull = true;
                }
                if(field.contains(KEY) && !isNull){
                    // The customer for CPND and VMB lookups comes from the CSV column when
                    // present, else from the stored CUSTOMER feature.
                    if((custId != -1) && (null != attribute[custId])){
                        cid = Integer.parseInt(((String)attribute[custId]).trim());
                    }
                    else {
                        Feature temp = ((Feature) tele.getProperty(CUSTOMER));
                        if (temp.getValue() != null) {
                            cid = Integer.parseInt(temp.getValue());
                        }
                    }
                    flag = updateTelephoneKeys(field, value, tele, cid, system,sysconfig);                    
                    if(!flag){
                        break;
                    }
                } else if(field.contains(FTR)  && !isNull){                    
                    flag = updateTelephoneFeatures(field, value, tele, sysconfig);
                    if(!flag){
                        break;
                    }               
                } else {
                    // An MRCD column is not applied to a stored telephone.
                    if(!MRCD.equals(field)) {
                        setFeatureField(field,  tele, value, sysconfig, locale);
                    }
                }                   
            }
            // CLID entries run after all keys are set, since setClidValue changes key objects and
            // reads the ACD text saved by updateTelephoneKeys; blank cells are skipped here.
            for (int i = 1; i < csvFieldNames.length; i++) {
                 field = (String) csvFieldNames[i];
                String value = ((String) attribute[i]).trim();
                boolean isNull = false;
                if(null == value || value.length() == 0){
                   isNull = true;
                }
                if(field.contains("CLID_ENTRY") && !isNull){
                    String clidField =  value;
                    if(clidField != null) {
                        setClidValue(tele, clidField);
                    }
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
            flag = false;
        }        
        return flag;
    }
    
    private boolean setFeatureField(String key,Telephone tele, String value,SystemConfiguration sysconfig,Locale locale) throws MetaDataException {
        String temp = value;
        boolean valueFlag = true;
        boolean isUpdateAllow = true;
        // Non-PBX fields need the property to exist already and a non-blank value; the feature
        // branch below runs even for a blank value.
        valueFlag = tele.getProperty(key) != null && temp != null && !temp.equals("");
        if(valueFlag && isTelephoneFieldName(key))
        {
            NonPbxField nonPbxField = (NonPbxField) tele.getProperty(key);
            
            // INSTRUMENT changes only when changeTelephoneType allows it, which also records the
            // old type; otherwise nothing is set and false is returned.
            if(key.equals(INSTR)){
                isUpdateAllow = false;
                isUpdateAllow  = changeTelephoneType(tele, sysconfig, temp);
                if(isUpdateAllow){
                    nonPbxField.setValue(temp);
                    tele.setProperty(key, nonPbxField);
                    setSetTypeChangedOnImport(true);
                }else{
                    setSetTypeChangedOnImport(false);
                    return false;
                }
            }else{
                nonPbxField.setValue(temp);
                tele.setProperty(key, nonPbxField);
            }
        } else if(isTelephoneFeatureName(key) && tele.getProperty(key) != null)  {  
            Feature feature =(Feature) tele.getProperty(key);
            // MLNG text becomes its one-based list position, or 0 when unknown, and that number is
            // then also passed on to setNonMRCDFeatureField.
            if("MLNG".equals(key)){
                int mlngValue = ReportUtility.getMlngValuesList().indexOf(temp) + 1;
                String mlngName = temp; 
                temp = String.valueOf(mlngValue);
            feature.setValue(temp);
             tele.setProperty(key, feature);
            }
            
            if(isVoloPhone & DES.equals( key)){
                isVoloPhone = false;
                feature.setValue("ESTN", 0);				
                tele.setProperty(key, feature);
            }else if(!MRCD.equals((String) key)) {
                setNonMRCDFeatureField(key, temp, tele);
            } 
        } else if(valueFlag){
            IProperty field = buildTelephoneSubObject(key,temp,locale);
            if("EMPLOYEEREFERENCE".equals( key)){
                    NonPbxField employeeRef = (NonPbxField) telephoneMgr.createNewNonPbxField(PRIMEFOREMPLOYEE);
                    if(employeeRef != null){
                        employeeRef.setValue("1");
                        tele.setProperty(PRIMEFOREMPLOYEE,employeeRef);
                    }
                }
            if(field != null){
                tele.setProperty(key, field);
            }        
        }
        return isUpdateAllow;
    
    }

    /**
     * Read by readCSV after checkTelephone to decide whether SYNCSTATUS becomes CHT.
     */
    public void setSetTypeChangedOnImport(boolean setTypeChangedOnImport) {
        this.setTypeChangedOnImport = setTypeChangedOnImport;
    }

    
/**********************errorLogger()***********
 * @param List of validation errors for  Add and Update operation.
 * writes the errors to the import log file
 */
    public void errorLogger(List errorList) throws IOException{
        // The field, description, severity and code of each error are written only when non-empty,
        // with a blank line before and after the list; the getters must not return null.
        logger("\n");
        for(int i = 0; i < errorList.size(); i++){
            ValidationError errorObject  = (ValidationError) errorList.get(i);
            if(errorObject.getFieldName().length() != 0){
                logger(resourceBundle.getString("FIELD")+ ":" + errorObject.getFieldName()+ "\n");
            }
            if(errorObject.getDescription().length() != 0){
                logger(resourceBundle.getString("DESCRIPTION")+ ":" + errorObject.getDescription() + "\n");
            }
            if(errorObject.getSeverity().length() != 0){
                logger(resourceBundle.getString("SEVERITY")+":" + errorObject.getSeverity() + "\n");
            }
            if(errorObject.getErrorCode().length() != 0){
                logger(resourceBundle.getString("ERROR_CODE")+ ":" + errorObject.getErrorCode()  + "\n");
            }
        }
        logger("\n");
    }

/***************validateIndex*********************************
 * Used to validate the index of the various fields.
 */
    public boolean validateIndex (int marpIndex, int aniIndex, int cpndIndex, int vmbIndex) throws IOException {
        // Each failed rule logs its own KEY_NOT_IN_FORMAT line, so one value can log up to five.
        // Example: CFW MARP 4000 has MARP at token 1 and is rejected, while CFW 4000 MARP
        // CPND_LANG(1) passes.
        boolean status = true;

        if (marpIndex > -1 && marpIndex < 2){
            logger(resourceBundle.getString(KEY_NOT_IN_FORMAT)+ "\n");
            status = false;
        }
        if (aniIndex > -1 && aniIndex < 2){
            logger(resourceBundle.getString(KEY_NOT_IN_FORMAT)+ "\n");
            status = false;
        }
        if (marpIndex == -1 && vmbIndex != -1 || marpIndex == -1 && cpndIndex != -1){
            logger(resourceBundle.getString(KEY_NOT_IN_FORMAT)+ "\n");
            status = false;
        }
        if (vmbIndex != -1 && vmbIndex < marpIndex){
            logger(resourceBundle.getString(KEY_NOT_IN_FORMAT)+ "\n");
            status = false;
        }
        if (cpndIndex != -1 && cpndIndex < marpIndex){
            logger(resourceBundle.getString(KEY_NOT_IN_FORMAT)+ "\n");
            status = false;
        }


       return status;

    }
/*****************************setFeatureValues*************************************
 * Method to set the CPND and VMB values that follow MARP in a key value.
 */
    private void setFeatureValues(String[] strValue, int index, CPND cpnd, VMB vmb) {
        // Reads each token after MARP. A token with ( but no ) is joined by spaces with the
        // following tokens until one has ), so CPND_FIRST_NAME(ANN MARIE) survives the split. A
        // missing ) runs past the array and throws ArrayIndexOutOfBoundsException to the caller.
        for(int i= index + 1;i<strValue.length;i++){
            String parameter = strValue[i];
            if(-1 != parameter.indexOf('(') && -1 == parameter.indexOf(')')) {
                for(;-1 == parameter.indexOf(')');parameter += " " + strValue[i]){
                    i++;
                }
            }
            String[] paramValue = parseKeyValue(parameter);
            if(paramValue[0] != null){
                try{ 
                    String value = paramValue[1];
                    // Names are matched ignoring case and unknown names are ignored; a null CPND
                    // or VMB, or a non-numeric class of service, throws inside the try and is only
                    // printed.
                    if(paramValue[0].equalsIgnoreCase("CPND_FIRST_NAME")){
                        cpnd.setFirstName(value);
                    }
                    else if(paramValue[0].equalsIgnoreCase("CPND_LAST_NAME")){
                        cpnd.setLastName(value);
                    }
                    else if(paramValue[0].equalsIgnoreCase("CPND_LANG")){
                        cpnd.setDisplayLanguage(value);
                    }
                    else if(paramValue[0].equalsIgnoreCase("CPND_DISPLAY_FORMAT")){
                        cpnd.setDisplayFormat(value);
                    }
                    else if(paramValue[0].equalsIgnoreCase("VMB_CLASS_OF_SERVICE")){
                        vmb.setClassOfService(Integer.parseInt(value));
                    }
                    else if(paramValue[0].equalsIgnoreCase("VMB_SECOND_DN")){
                        vmb.setSecondDn(value);
                    }
                    else if(paramValue[0].equalsIgnoreCase("VMB_THIRD_DN")){
                        vmb.setThirdDn(value);
                    }
                    else if(paramValue[0].equalsIgnoreCase("VMB_KEEP_MESSAGES")){
                        vmb.setKeepMessage(value);
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A lone first name is moved to the last name: CPND_FIRST_NAME(ANN) leaves last name ANN
        // and an empty first name.
        if(cpnd != null){
            if((cpnd.getLastName() == null || cpnd.getLastName().equals("")) && (cpnd.getFirstName() != null && !cpnd.getFirstName().equals("") )){
                cpnd.setLastName(cpnd.getFirstName());
                cpnd.setFirstName("");
            }
        }
    }


    /**
     * method to parse a line of text and return the fields of the text
     * @param line of text from a file
     * @param sb buffer used while parsing
     * @return field list
     */
    public ArrayList getTelephoneFieldList(String line, StringBuffer sb) {
        // Splits a data row like getIndex, but without the DN rename and with an empty last field
        // after a trailing comma. Example: 001 0 02 03,ABC, (length 16) stops on the commas at 11
        // and 15; since 15 is the last index, an empty string is added, giving three fields.
        int index = 0;
        ArrayList list = new ArrayList();
        do {
            sb.setLength(0);
            if(index < line.length() && line.charAt(index) == '\"') {
              // quoted text, handle double quote as escaped quote
              index++; // skip (")
              index = parseQuotedField(line, sb, index);
            } else {
              // non-quoted text, handle supports, only comma as delimeter
              index = parsePlainField(line, sb, index);
            }
            list.add(sb.toString());
            // An unterminated quote leaves index at the line length, so this charAt throws
            // StringIndexOutOfBoundsException, which readCSV logs as a TN format error.
            if(line.charAt(index) == ','){
                if(index == line.length() - 1)
                    list.add("");
            }                                
            index++;
        } while(index < line.length());
        return list;
    }

    //When the set type changes, the features available for the new set type are the
    //intersection of its features and all features of type "feature".
    private void setFeatureListForSetType(SystemConfiguration sysConfig, String prevSetType, String currentSetType)
        throws MetaDataException {
        // Skipped when the set type equals that of the previous record, so consecutive records of
        // one type reuse the list.
        if(!prevSetType.equals(currentSetType)) {
            allFeaturesList = ListUtils.intersection(metaDataManager.getFeatures(sysConfig,currentSetType), metaDataManager.getAllFeaturesOfType("feature"));            
        }
    }

    /**
     * Phantom analog names keep their -Ph spelling; all others are upper-cased with the import
     * locale, so i2002 gives I2002 in English.
     */
    private String checkForCaseSensitivity(String temp, Locale locale){
        String value = temp;
        if("500-ph".equalsIgnoreCase(value)){
            value = "500-Ph";
        }else if("2500-ph".equalsIgnoreCase(value)){
            value = "2500-Ph";
        }else{
            value = value.toUpperCase(locale);
        }
        return value;
    }
    
    private void setClidValue(Telephone tele, String clidValue) {
        // Text holding KEY names the keys and the values to write into them; any other text goes
        // into parameter two of KEY-1. Key names must match the upper-cased column names under
        // which keys are stored.
        Key mainKey = null;
        if(clidValue.contains("KEY")){
            String[] clidValues = clidValue.split(" ");
            int val = clidValues.length;
            // For each token naming a key stored on the telephone, the next token decides. ACD
            // writes the token after it plus the saved ACD text, and SCR, SCN, MCR, MCN, PVR or
            // PVN write the token after it. Example: KEY3 SCR 4000 sets parameter two of KEY3 to
            // 4000. A key name without two following tokens throws ArrayIndexOutOfBoundsException.
            for(int k=0; k<val; k++){
                mainKey = (Key)tele.getProperty(clidValues[k]);
                if(mainKey != null) {
                    if (clidValues[k].contains("KEY")){
                        if(clidValues[k+1].equals(ACD) && clidValues[k+2] != null){
                            mainKey.setParameterTwo(clidValues[k+2] + " " + clidAcd);
                        }else if(clidValues[k+1] != null &&
                                                    (clidValues[k+1].equals("SCR") ||
                                                    clidValues[k+1].equals("SCN") ||
                                                    clidValues[k+1].equals("MCR") ||
                                                    clidValues[k+1].equals("MCN") ||
                                                    clidValues[k+1].equals("PVR") ||
                                                    clidValues[k+1].equals("PVN"))){
                            mainKey.setParameterTwo(clidValues[k+2]);
                        }
                    }
                }
            }
        }else{
            if(tele.getProperty(KEY_1) != null){
                mainKey = (Key)tele.getProperty(KEY_1);
                if(mainKey != null){
                    mainKey.setParameterTwo(clidValue);
                }
            }
        }
    }

    /**
     * A non-blank value is stored. A blank one clears the feature only when its metadata has
     * section and field type feature and an empty OTM default; otherwise the stored value stays.
     */
    private void setNonMRCDFeatureField(String key, String temp, Telephone tele)
        throws MetaDataException {
        Feature feature = (Feature)tele.getProperty(key);
        if(temp != null && !temp.equals("")){
            feature.setValue(temp);
            tele.setProperty(key, feature);
        }else{
            MetaFeature mf = metaDataManager.getMetaFeature(key);
            String otmDefault = mf.getOtmDefault();
            String sectionType = mf.getSectionType();
            String fieldType   = mf.getFieldType();
            if("feature".equals(sectionType) && "feature".equals(fieldType) && "".equals( otmDefault)){
                feature.setValue(temp);
                tele.setProperty(key, feature);
            }
        }
    }
}
