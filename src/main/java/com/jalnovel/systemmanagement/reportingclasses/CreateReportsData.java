package com.jalnovel.systemmanagement.reportingclasses;

import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;
import com.jalnovel.systemmanagement.systemproperties.SystemManager;
import com.jalnovel.systemmanagement.telephoneclasses.CPND;
import com.jalnovel.systemmanagement.telephoneclasses.Feature;
import com.jalnovel.systemmanagement.telephoneclasses.IProperty;
import com.jalnovel.systemmanagement.telephoneclasses.Key;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;
import com.jalnovel.systemmanagement.telephoneclasses.TelephoneManager;
import com.jalnovel.systemmanagement.telephoneclasses.VMB;
import com.jalnovel.systemmanagement.telephonevalidator.ValidateHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;

import javax.servlet.ServletException;

public class CreateReportsData {

	/**
	 * Mnemonic compared against in getCPNDResult and getAllDnsofTelephone so that keys carrying it
	 * are skipped.
	 */
	private static final String NULL_KEY = "NUL";

	private static final String SPACE = " ";

	private static final String ACD = "ACD";

	private static final String MWK = "MWK";

	private static final String XMWK = "XMWK";

	private static final String RMWK = "RMWK";

	private static final String SCU = "SCU";
	private static final String SCC = "SCC";

	private static final String DIGS = "DIGS";

	private static final String DIG = "DIG";

	/**
	 * Type string that IProperty.getType returns for key properties; it is checked before each
	 * cast to Key.
	 */
	private static final String KEY = "Key";
	
	/**
	 * The literal text null in a key parameter is treated the same as a missing parameter.
	 */
	private static final String NULLS = "null";
	
	private static final String PRIMEDN = "PRIMEDN";
	
	private static final String RNP = "RNP";
	
	private static final String BOSYSTEM = "BOSYSTEM";
	
	private static final String BOTN = "BOTN";

	private static final String DN = "DN";
	
	private static final String SCR = "SCR";

	private static final String SCN = "SCN";
	
	private static final String MCR = "MCR";
	
	private static final String MCN = "MCN"; 
	
	private static final String PVN = "PVN";
	
	private static final String PVR = "PVR";

	private static final String INSTRUMENT = "INSTRUMENT";

	/*  Flag set when the RNPG feature is enabled on the telephone
     *  (if rnpg feature is enabled then true otherwise false)                                            */
   private boolean isRnpg;
   // flag to identify if Equipment report is executed or not, 
	// data has to be fetched only once for multiple DN.
	private boolean isEquipmentReportExecuted;
	/**
	 * Closes the IN list built by getSqlQueryForDig.
	 */
	private static final String CLOSINGPARENTHESIS = " ) ";

	/**
	 * This method maps each system ID to the pair of system name and site name read from the Database.
	 * 
	 * @param systemIDs
	 * @return
	 */
	public Hashtable getSiteSystemName(List systemIDs)
	{

		// The map is keyed by the system ID string exactly as given, so ["12"] yields {"12" ->
		// [systemName, siteName]}; a null or empty list returns an empty table and opens no
		// connection.
		Hashtable sites = new Hashtable();
		if ((systemIDs != null) && (systemIDs.size() > 0)) {
			SystemManager sysmgr = null;
			try {
				sysmgr = new SystemManager();
				SystemConfiguration syscon = new SystemConfiguration();

				sysmgr.openConnection();
				syscon = null;

				// One connection serves every lookup. A non-numeric ID throws inside the loop, the
				// exception is only printed, and the IDs after it get no entry, while entries
				// already stored stay in the result.
				for (int count = 0; count < systemIDs.size(); count++) {

					String systemID = (String) systemIDs.get(count);
                       syscon = sysmgr.getSystemConfiguration(Integer.parseInt(systemID));
                       String systemName = syscon.getSystemName();
                       String siteName = syscon.getSiteName();
                       sites.put(systemID, new String[] {systemName, siteName});
                   }

			} catch (Exception e) {
				System.out.println( e);        
			} finally {
				// Runs after success or failure so the connection opened above is released in both
				// cases.
				sysmgr.closeConnection();
			}
		}
		return sites;
	}

	/**
	 * true selects the openDatabase(true) overload and false the no-argument one; any open failure
	 * is rethrown unchecked with its cause, and the caller owns the returned manager and must
	 * close it.
	 */
	public TelephoneManager getConnectionToDatabase(boolean type){
		TelephoneManager telmgr = new TelephoneManager();
		try{
			if(type) {
				telmgr.openDatabase(true);
            } else {
				telmgr.openDatabase();
            }
		}catch(Exception e){
			System.out.println(e.getMessage());
			throw new RuntimeException(e.getMessage(), e);
		}
		return telmgr;
	}

	/**
	 * Appends key numbers only when the ICR feature is ICRA (case-insensitive); otherwise the
	 * input comes back unchanged. For example, with input "x" and MRCD-relevant keys ACD on key 1
	 * and SCR on key 3, the result is "x3 1 " when key 3 comes later in the property list, because
	 * the list is read from the end.
	 */
	private String setMRCDFeature(String inputValue, Telephone tel) {

		String customizedData = inputValue;
		StringBuilder keyNumberwithMRCD = null;
		keyNumberwithMRCD = new StringBuilder("");

		Feature mrcdICR = (Feature) tel.getProperty("ICR");
		if (mrcdICR != null)
			if ("ICRA".equalsIgnoreCase(mrcdICR.getValue())) {
				Key mrcdKey;

				IProperty[] myPropertyList = tel.getPropertyList();

				// Reverse walk over the property list, the same order the other key scans in this
				// class use.
				for (int count = myPropertyList.length - 1; count >= 0; count--) {
					if (KEY.equals(myPropertyList[count].getType())) {
						mrcdKey = (Key) myPropertyList[count];
						if (mrcdKey != null) {
							String keyType = mrcdKey.getMnemonic();
							if (SCR.equals(keyType) || SCN.equals(keyType)
									|| MCR.equals(keyType)
									|| MCN.equals(keyType)
									|| ACD.equals(keyType)) {
								int keyNumber = mrcdKey.getNumber();
								keyNumberwithMRCD.append(keyNumber);
								keyNumberwithMRCD.append(" ");
							}
						}
					}
				}

				customizedData = customizedData + keyNumberwithMRCD;
			}

		return customizedData;
	}

	/**
	 * The BOSYSTEM property is replaced by a new NonPbxField on every call. It gets "site -
	 * system" of the linked branch office only for a BOSYSTEM report on a main office system with
	 * a non-blank BOTN and a positive linked ID, gets "" when BOTN is blank, and otherwise keeps
	 * whatever createNewNonPbxField gave it. Any exception becomes a ServletException carrying
	 * only the message.
	 */
	public void setBranchOfficeProperty(Telephone tel, String reportName,TelephoneManager telephoneManager,int systemId,ArrayList systemlist) throws ServletException{
		try{
			NonPbxField nonPBXObj = TelephoneManager.createNewNonPbxField(BOSYSTEM);

			// Both BOTN and LINKEDSYSTEMID are read before reportName is checked, so a missing or
			// non-numeric value raises an exception for any report name.
			String botn = ((NonPbxField)tel.getProperty(BOTN)).getValue();
			int linkedsystemId = Integer.parseInt(((NonPbxField)tel.getProperty("LINKEDSYSTEMID")).getValue());

			if(BOSYSTEM.equals(reportName) && telephoneManager.isMainOfficeSystem(systemId) && botn != null && ! botn.trim().equals("") &&linkedsystemId>0 && systemlist !=null){
				// If several configurations match the linked ID, the last one in systemlist sets
				// the value.
				for(int i=0;i<systemlist.size();i++){			
					SystemConfiguration  syscon = (SystemConfiguration)systemlist.get(i);
					// type 14 identifies a branch office system
					if(syscon.getType()==14 && syscon.getSystemID() == linkedsystemId){
						nonPBXObj.setValue(syscon.getSiteName()+" - "+ syscon.getSystemName());
					}
				}
			}else if(BOSYSTEM.equals(reportName) && (botn == null || botn.trim().equals(""))){
				nonPBXObj.setValue("");
			}
			tel.setProperty(BOSYSTEM,nonPBXObj);
		}catch(Exception e){
			throw new ServletException (e.getMessage());
		}
	}


	/**
	 * CPND report names are routed by isDefaultCPND: anything other than Default_CPND reads the
	 * telephone's MARP keys and ACD extension through getCpndBlockData, while Default_CPND queries
	 * every MARP DN through getCPNDResult, which alone handles CPND_DN. Every value then passes
	 * through getReportFields, which may replace it. Any exception is wrapped in a
	 * RuntimeException.
	 */
	public String getReportFieldData(String reportName,String inputValue,Telephone tel,List csv,String systemName,String siteName,StringBuffer supplimentaryCSVTagsBuffer,String isDefaultCPND){

		String customizedData = inputValue;
		try{
			if(("DISPLAY_FMT".equals(reportName) || "LANG".equals(reportName) || "CPND_LANG".equals(reportName)
					|| "CPND_LASTNAME".equals(reportName) || "CPND_FIRSTNAME".equals(reportName)) && 
					!"Default_CPND".equals(isDefaultCPND))
			{
				customizedData=getCpndBlockData(reportName,tel);
			}

			else if("Default_CPND".equals(isDefaultCPND) &&( "DISPLAY_FMT".equals(reportName) || "LANG".equals(reportName) 
					|| "CPND_LANG".equals(reportName) || "CPND_LASTNAME".equals(reportName) || "CPND_FIRSTNAME".equals(reportName) || "CPND_DN".equals(reportName) ))
			{
				customizedData=getCPNDResult(reportName,tel);
			}
			// ALLDNS lists the parameters of every DN-bearing key; the value computed above is
			// discarded first.
			if ("ALLDNS".equals(reportName))
			{
				customizedData = "";
				customizedData =getAllDnsofTelephone(tel,reportName);
			}
			// For DISPLAY_FMT, LANG, CPND_LASTNAME, CPND_FIRSTNAME, CPND_DN and ALLDNS,
			// getReportFields does no property lookup, so the CPND text built here comes back
			// unchanged; CPND_LANG is not on that list and goes through the generic property
			// lookup.
			customizedData=getReportFields(reportName, customizedData,tel,  csv,  systemName,  siteName,  supplimentaryCSVTagsBuffer);
		}catch(Exception e){
			throw new RuntimeException(e.getMessage(), e);
		}

		return customizedData;
	}

	/**
	 * null or the text null becomes a pair of quote characters, which is not wrapped again unless
	 * tags are appended. For example, value DN 4000 with tags ANIE(2) gives "DN 4000ANIE(2)" with
	 * outer quotes, and a null value with the same tags gives the quote pair plus ANIE(2), all
	 * wrapped once more.
	 */
	public String formatReportFieldData(String customizedData,StringBuffer supplimentaryCSVTagsBuffer)
	{
		if (customizedData == null || customizedData.equals(NULLS))
			customizedData = "\"\"";
		if (supplimentaryCSVTagsBuffer != null) {
			customizedData +=supplimentaryCSVTagsBuffer.toString();
		}
		if (customizedData != null && !"\"\"".equals(customizedData)) {
			customizedData = "\"" + customizedData + "\"";
		}
		return customizedData;
	}

	/**
	 * Uses two sources in turn: when KEY0 is an ACD key, the CPND of the telephone's extension DN
	 * is read from the database; then the MARP keys named in values are checked. Each match
	 * overwrites customizedData, so the last match in the order of values wins, with the FTR_DN
	 * key checked last.
	 */
	private String getCpndBlockData(String reportName,Telephone tel)
	{
		String customizedData = "";
		String statusType = "";
		String[] values = {SCR,PVR,PVN,MCN,MCR,SCN,DN};
		String fTRDN = "";
		TelephoneManager telmgr = null;
		Key acdKey = (Key)tel.getProperty("KEY0");
		if(acdKey!= null && acdKey.getMnemonic().equals("ACD"))
		{
			// SYSTEMID, TELEPHONEID and CUSTOMER must be present and numeric here, or the parse
			// throws.
			int systemId = Integer.parseInt(((NonPbxField)tel.getProperty("SYSTEMID")).getValue());
			long telephoneid = Long.parseLong(((NonPbxField)tel.getProperty("TELEPHONEID")).getValue());
			
			telmgr = new TelephoneManager();
			try{

			// This manager is opened only for the ACD lookup and closed in the finally block; a
			// failure while closing is printed and not rethrown.
			telmgr.openDatabase();
			fTRDN = telmgr.getExtensionDN(systemId, telephoneid);

		    // getting the CPND
			CPND cpnd = telmgr.getCpndOfDirectoryNumber(systemId, Integer.parseInt(((Feature)tel.getProperty("CUSTOMER")).getValue()), fTRDN);

			if((cpnd !=null))
			{
				customizedData  = getReportFieldForCpnd(reportName, cpnd);

			}	
			}
			catch(Exception e)
			{
				throw new RuntimeException(e.getMessage(), e);
			}
			finally
			{
				try{
					telmgr.closeDatabase();
				}catch(Exception e){
					System.out.println("Error in closing the database");
				}
			}
		} 
			
		for(int i =0; i < values.length;i++)
		{
			Object propObj = null;
			String key = values[i];
			// The DN entry is taken from the FTR_DN property, while the others go through
			// getTelephoneProperty, which tries the key mnemonic before the property name.
			if(DN.equals(key))
			{
				propObj = tel.getProperty("FTR_DN");
			}
			else
			{
				propObj = getTelephoneProperty(tel, key);
			}
			if(propObj != null) {
				Key keyObj = null;
				statusType = ((IProperty)propObj).getType().toString();
				// The type is matched with contains, so any type string that includes Key is
				// treated as a key and cast.
				if(statusType.contains(KEY))
				{
					keyObj =(Key)propObj;
					int keyno = keyObj.getNumber();
					int marpDNType = keyObj.getMarp();
					// Only MARP keys on key 0 or key -1 contribute CPND text.
					if(marpDNType != 0 && (keyno == 0 || keyno == -1) )
					{
						CPND cpnd = keyObj.getCpnd();
						if(cpnd!=null && "DISPLAY_FMT".equals(reportName))
						{
							customizedData= "CPND_DISPLAY_FORMAT"+"("+cpnd.getDisplayFormat()+")"+SPACE;				        	   
						}
						if(cpnd!=null && ("LANG".equals(reportName) || "CPND_LANG".equals(reportName)))
						{
							customizedData = "CPND_LANG"+"("+cpnd.getDisplayLanguage()+ ")"+SPACE; 
						}
						if(cpnd!=null && "CPND_LASTNAME".equals(reportName))
						{
							customizedData = "CPND_LAST_NAME"+"("+cpnd.getLastName()+")"+SPACE; 
						}
						if(cpnd!=null && "CPND_FIRSTNAME".equals(reportName))
						{
							customizedData = "CPND_FIRST_NAME"+"("+cpnd.getFirstName()+")"+SPACE; 
						}

					}

				}

			}
		}


		return customizedData;
	}


	/**
	 * Collects the DNs of MARP keys as a quoted, comma-separated list, queries all their CPND
	 * entries at once, and concatenates one fragment per returned CPND. For example, MARP keys for
	 * DNs 4001 and 4002, read from the end of the property list, give the list '4002','4001','0'.
	 */
	private String getCPNDResult(String reportName, 
			Telephone tel)
	{
		String customizedData = "";
		String directoryList ="";
		TelephoneManager telmgr = new TelephoneManager();
		List cpndList = null;



		Key key= null;
		int marpDNType = 0;
		String marpDN = "";
		String quotedDN = "";
		String concat = ",";
		boolean marped = false;
		IProperty[] myPropertyList = tel.getPropertyList();
		// collect the quoted MARP DNs for the lookup of their CPND entries
		for (int count = myPropertyList.length - 1; count >= 0; count--) {
			key = null;
			if (KEY.equals(myPropertyList[count].getType())) {
				key = (Key) myPropertyList[count];

				if (!NULL_KEY.equals(key.getMnemonic())) {

					String keyType = key.getMnemonic();
					if(MCN.equals(keyType) || MCR.equals(keyType) || PVN.equals(keyType) ||PVR.equals(keyType)||
							SCN.equals(keyType) || SCR.equals(keyType) || DN.equals(keyType) 
					) {
						marpDNType = key.getMarp();
						marpDN = key.getParameterOne();
						if(marpDNType != 0 &&  marpDN!= null && !NULLS.equals(marpDN)) {
							marped = true;
							quotedDN ="'"+marpDN+"'";
						}

						if(marped)
						{
							directoryList = directoryList+quotedDN+concat;
						}

					}
				}
			}
		}
        // The closing '0' keeps the list non-empty and free of a trailing comma: a telephone with
        // no MARP keys sends just '0'.
        directoryList=directoryList+"'0'";
		int customerNumber = Integer.parseInt(((Feature)tel.getProperty("CUSTOMER")).getValue());
		int systemId = Integer.parseInt(((NonPbxField)tel.getProperty("SYSTEMID")).getValue());
		CPND cpnd =null;

		try{

			telmgr.openDatabase();
			// The manager opened here is used only for this query and is closed in the finally
			// block whatever the outcome.
			cpndList = telmgr.getCpndOfMultipleDirectoryNumber(systemId, customerNumber, directoryList);
			ListIterator itr = cpndList.listIterator();
			while(itr.hasNext()){
				cpnd =(CPND)itr.next();
				if(cpnd != null)
				{
					customizedData=customizedData+getReportFieldForCpnd(reportName, cpnd);

				}			
			}

		}catch(Exception e){
			throw new RuntimeException(e.getMessage(), e);
		}finally{
			try{
				telmgr.closeDatabase();
			}catch(Exception e){
				System.out.println("Error in closing the database");
			}
		}


		return customizedData;

	}

/**
 * Maps a report name to a TAG(value) fragment followed by a space; for example, CPND_LASTNAME with
 * last name X gives CPND_LAST_NAME(X). An unrecognised report name gives "".
 */
private String getReportFieldForCpnd(String reportName,
			CPND cpnd) {
		String customizedData="";
		if("DISPLAY_FMT".equals(reportName))
		{
			customizedData= "CPND_DISPLAY_FORMAT"+"("+cpnd.getDisplayFormat()+")"+SPACE;				        	   
		}
		if("LANG".equals(reportName) || "CPND_LANG".equals(reportName))
		{
			customizedData = "CPND_LANG"+"("+cpnd.getDisplayLanguage()+ ")"+SPACE; 
		}
		if("CPND_LASTNAME".equals(reportName))
		{
			customizedData = "CPND_LAST_NAME"+"("+cpnd.getLastName()+")"+SPACE; 
		}
		if("CPND_FIRSTNAME".equals(reportName))
		{
			customizedData = "CPND_FIRST_NAME"+"("+cpnd.getFirstName()+")"+SPACE; 
		}
		if("CPND_DN".equals(reportName))
		{
			customizedData = cpnd.getDN()+SPACE; 
		}
		return customizedData;

	}

	/**
	 * Selects keys by report name (all DN-bearing keys for ALLDNS, PVR and PVN for PVLN, MWK for
	 * MESSAGE_CENTERDN, ACD for ACDS, SCC and SCU for SPDCALL_LIST, SSC and SSU for
	 * SYS_SPDCALL_LIST, DIG and RNP for their own names) and joins one getParmeterValues fragment
	 * per key. Keys are read from the end of the list; an unknown report name gives "".
	 */
	private String getAllDnsofTelephone(Telephone tel,String reportName)
	{


		StringBuffer marpDNForMatrix = new StringBuffer("");
		Key key= null;

		IProperty[] myPropertyList = tel.getPropertyList();
		for (int count = myPropertyList.length - 1; count >= 0; count--) {
			key = null;
			if (KEY.equals(myPropertyList[count].getType())) {
				key = (Key) myPropertyList[count];
				if (!(key.getMnemonic().equals(NULL_KEY))) {
					String keyType = key.getMnemonic();
					if("ALLDNS".equals(reportName))
					{
						if(MCN.equals(keyType) || MCR.equals(keyType) || PVN.equals(keyType) ||PVR.equals(keyType)||
								SCN.equals(keyType) || SCR.equals(keyType) || ACD.equals(keyType)|| RMWK.equals(keyType) || XMWK.equals(keyType) || MWK.equals(keyType) || DN.equals(keyType)) {

							String parmeterValues =getParmeterValues(key);
							marpDNForMatrix.append(parmeterValues);

						}


					}
					else if("PVLN".equals(reportName))
					{
						if(PVR.equals(keyType) || PVN.equals(keyType)) {

							String parmeterValues =getParmeterValues(key);
							marpDNForMatrix.append(parmeterValues);

						}
					}else if("MESSAGE_CENTERDN".equals(reportName))
					{
						if(MWK.equals(keyType)) {

							String parmeterValues =getParmeterValues(key);
							marpDNForMatrix.append(parmeterValues);
						}
					}
					else if("ACDS".equals(reportName))
					{
						if(ACD.equals(keyType)) {

							String parmeterValues =getParmeterValues(key);
							marpDNForMatrix.append(parmeterValues);
						}
					}
					else if("SPDCALL_LIST".equals(reportName))
					{
						if(SCC.equals(keyType) || SCU.equals(keyType)) {

							String parmeterValues =getParmeterValues(key);
							marpDNForMatrix.append(parmeterValues);
						}
					} 
					else if("SYS_SPDCALL_LIST".equals(reportName))
					{
						if("SSC".equals(keyType) || "SSU".equals(keyType)) {

							String parmeterValues =getParmeterValues(key);
							marpDNForMatrix.append(parmeterValues);
						}
					}
					else if("DIG".equals(reportName)){
						if("DIG".equals(keyType)) {

							String parmeterValues =getParmeterValues(key);
							marpDNForMatrix.append(parmeterValues);
						}
					}
					else if(RNP.equals(reportName))
					{
						if(RNP.equals(keyType)) {

							String parmeterValues =getParmeterValues(key);
							marpDNForMatrix.append(parmeterValues);
						}
					}
				}
			}

		}

		return marpDNForMatrix.toString();
	}

	/**
	 * Resets isRnpg, then classifies the report name: names whose value is already built skip any
	 * lookup, DN clears the tag buffer and uses FTR_DN, computed names call their formatter, and
	 * anything else is fetched as a property. After that, DIG and DIGS are recomputed, other
	 * values go through getKeyFeatureReportField, and SITE and SYSTEM are replaced last.
	 */
	private String getReportFields(String reportName,String inputValue,Telephone tel,List csv,String systemName,String siteName,StringBuffer supplimentaryCSVTagsBuffer)
	{
		Object myMnemonicObject = null;
		String passedCSVRptName = reportName;
		String customizedData = inputValue;
		NonPbxField ins= (NonPbxField)tel.getProperty(INSTRUMENT);
		isRnpg = false;
		if("DISPLAY_FMT".equals(passedCSVRptName) || "LANG".equals(passedCSVRptName) 
				|| "CPND_LASTNAME".equals(passedCSVRptName) || "CPND_DN".equals(passedCSVRptName) || "CPND_FIRSTNAME".equals(passedCSVRptName) 
				|| "ALLDNS".equals(passedCSVRptName))
		{}
		else if(DN.equals(passedCSVRptName))
		{   
			// Clears tags left from an earlier field so that the MARP, CPND, VMB and ANIE tags
			// added for this DN start fresh; the buffer must not be null on this path.
			supplimentaryCSVTagsBuffer.setLength(0);
			myMnemonicObject  = tel.getProperty("FTR_DN");
			customizedData = "";
			supplimentaryCSVTagsBuffer.setLength(0);
		}
		else if("SITE".equals(passedCSVRptName) && "SYSTEM".equals(passedCSVRptName))
		{

		}
		else
		{
			if("PHONE TYPE".equals(passedCSVRptName))
			{
				// PHONE TYPE is an alias for the INSTRUMENT property and is then fetched by the
				// generic lookup.
				passedCSVRptName = INSTRUMENT;					
			}
			if("KEYS_ASSIGNED".equals(passedCSVRptName)){
				customizedData = getKeysAssignedToTelephone(tel);
			}else if("RNPG".equals(passedCSVRptName))
			{
				customizedData =setRnpgFeature(passedCSVRptName,tel);

			}
			else if("MRCD".equals(passedCSVRptName) && ValidateHelper.isMRCDSupportedIPPhones(ins.getValue()))			 
			{
				customizedData =setMRCDFeature(inputValue,tel);			
			}
			else if("TELEPHONETYPE".equals(passedCSVRptName))
			{					
				// Inventory totals are read from the database only on the first TELEPHONETYPE
				// field this instance handles; later calls get "" because the flag is never
				// cleared here.
				customizedData = getEqipmentData(csv,isEquipmentReportExecuted);
				isEquipmentReportExecuted = true;
			}
			else if("ENTRYTYPE".equals(passedCSVRptName)){
				customizedData = getEntryType(tel);

			}else if("MESSAGE_CENTERDN".equals(passedCSVRptName) || "PVLN".equals(passedCSVRptName) ||"ACDS".equals(passedCSVRptName) ||"SPDCALL_LIST".equals(passedCSVRptName) ||"SYS_SPDCALL_LIST".equals(passedCSVRptName) || RNP.equals(passedCSVRptName) )
			{
				customizedData = getAllDnsofTelephone(tel,passedCSVRptName);
			}


			else if("CLID_ENTRY".equals(passedCSVRptName)){

				customizedData = getClidEntry(tel);

			}
			else
			{

				// Generic lookup of the property named by the report; its type decides the
				// formatting in getKeyFeatureReportField.
				myMnemonicObject  = tel.getProperty(passedCSVRptName,
						true);
			}
		}
		// DIG and DIGS always start again from "", so any value computed above is replaced.
		if(DIGS.equals(passedCSVRptName) || DIG.equals(passedCSVRptName)){ 

			customizedData = getDIGFeature(passedCSVRptName,tel,"");
		}else{
			// On the computed branches myMnemonicObject stays null, so their value passes through
			// unchanged.
			customizedData = getKeyFeatureReportField(tel,passedCSVRptName,myMnemonicObject,customizedData,supplimentaryCSVTagsBuffer); 
		}
		if("SITE".equals(passedCSVRptName))
		{					
			customizedData=siteName;
		}
		if("SYSTEM".equals(passedCSVRptName))
		{
			customizedData=systemName;
		}
		formatReportFieldData(customizedData,null);


		return customizedData;
	}

	/**
	 * Tries the key with this mnemonic first and falls back to a property of that name, so a key
	 * wins when both exist.
	 */
	private Object getTelephoneProperty(Telephone tel, String key) {
		Object propObj = null;
		propObj = tel.getKeyMnemonicProperty(key, true);
		if(propObj == null){
			propObj = tel.getProperty(key, true);
		}
		return propObj;
	}

	/**
	 * Formats one key as keyMnemonic(M) , Parameters(P1  P2) with two spaces between the
	 * parameters and a null or empty parameter shown as nothing. For example, ACD with parameters
	 * 5000 and null gives " keyMnemonic(ACD) , Parameters(5000  ) ".
	 */
	private String getParmeterValues(Key key)
	{
        String keyMnemonic = "";
        String keyParaOne = "";
        String keyParaTwo = "";
        StringBuffer parmeterValues = new StringBuffer();
       
        keyMnemonic =  key.getMnemonic();
        if(key.getParameterOne() != null && !key.getParameterOne().equals(""))
        	keyParaOne = key.getParameterOne();
        if(key.getParameterTwo() != null && !key.getParameterTwo().equals(""))
        	keyParaTwo = key.getParameterTwo();
            parmeterValues.append(" "+"keyMnemonic" +"("+keyMnemonic+")"+" , "+"Parameters" +"("+keyParaOne+"  "+keyParaTwo+") ");
        return parmeterValues.toString();
   }

   /*This method lists the keys assigned to a telephone*/
    private String getKeysAssignedToTelephone(Telephone tel)
    { 
    	// The buffer starts with a space, so even a telephone with no keys returns " ".
    	StringBuffer keyList = new StringBuffer(" ");
    	Key keyAssigned = null;
    	String keyType ="";
    	String pName= "";
    	IProperty[] myPropertyList = tel.getPropertyList();
    	for (int count = myPropertyList.length - 1; count >= 0; count--) {

    		keyAssigned = null;
    		String keyParaOne = "";
    		String keyParaTwo = "";
    		if ((pName = myPropertyList[count].getType()).equals("Key")) {
    			keyAssigned = (Key) myPropertyList[count];
    			// Keys whose mnemonic is NULL are left out of the list.
    			if (!(keyAssigned.getMnemonic().equals("NULL"))) {
    				keyType =  keyAssigned.getMnemonic();
    				int keyNumber = keyAssigned.getNumber();
    				if(keyAssigned.getParameterOne() != null && !keyAssigned.getParameterOne().equals(""))
    					keyParaOne = keyAssigned.getParameterOne();
    				if(keyAssigned.getParameterTwo() != null && !keyAssigned.getParameterTwo().equals(""))
    					keyParaTwo = keyAssigned.getParameterTwo();

    				/*If Key type is DN(Directory Number) print the Mnemonic ,Paramerters and not the Key number*/
    				if(DN.equals(keyType)){
    					keyList.append(" keyMnemonic"+"("+keyType+")"+"Parameters"+ "("+keyParaOne+"  "+keyParaTwo+")");
    				}else{


    					// Example: key 2 SCR with parameters 4002 and "" gives " keyNumber(2) ,
    					// keyMnemonic(SCR)  Parameters(4002  ) ".
    					keyList.append(" keyNumber"+"("+keyNumber+")"+" ,"+" keyMnemonic"+"("+keyType+")"+"  Parameters"+ "("+keyParaOne+"  "+keyParaTwo+") ");
    				}

    			}
    		}
    	}
    	return keyList.toString();
    }

    /**
     * Reads the property named by inputValue; only a Feature yields its value and sets isRnpg,
     * which makes getKeyFeatureReportField leave the value alone for the rest of this
     * getReportFields call. A missing property or another type gives "".
     */
    private String setRnpgFeature(String inputValue, Telephone tel) {

    	String customizedData = "";
    	Object mrpk = null;
    	mrpk = tel.getProperty(inputValue,
    			true);
    	if (mrpk != null) {
    		if("Feature".equals(getFieldtypeValues(mrpk))){
    			Feature feature= (Feature)mrpk;
    			customizedData += feature.getValue();
    			isRnpg =true;
    		}
    	}
    	return customizedData;
    }

    /**
     * The inventory list alternates label and count. For example, [A, 5, B, 2] gives A","5"
     * newline "B","2" newline "TOTAL","7, which becomes full CSV rows once outer quotes are added.
     * A non-numeric count throws, wrapped in a RuntimeException, and a trailing label without a
     * count is ignored.
     */
    private String getEqipmentData(List csv, boolean  isEquipmentExecuted)
    {
    	StringBuffer concat = new StringBuffer("");
    	TelephoneManager telmgr = new TelephoneManager();
    	try{      	
    		if(!isEquipmentExecuted){
    			List eachRepData = new ArrayList();
    			int total = 0;
    			telmgr.openDatabase();
    			eachRepData = telmgr.getTelephoneInventoryData(csv);
    			for(int x=1;x<eachRepData.size();x=x+2){   	
    				total = total +Integer.parseInt(eachRepData.get(x).toString());   
    				concat.append(new StringBuilder().append(eachRepData.get(x-1).toString()).append("\"").append(',').append("\"").append(eachRepData.get(x).toString()).append("\"").append('\n').append("\"").toString());    
    			}
    			concat.append("TOTAL" + "\"" + ",\"" + total);

    		}

    	}catch(Exception ex){
    		throw new RuntimeException(ex.getMessage(), ex);
    	}finally{
    		// The database is closed only when this call opened it.
    		if(!isEquipmentExecuted){
    			try{
    				telmgr.closeDatabase();
    			}catch(Exception e){
    				System.out.println("Error in closing the database");
    			}
    		}
    	}   	
    	return concat.toString();
    }

    /**
     * Gives Directory Number when PRIMEDN is a NonPbxField with a non-empty value, and ""
     * otherwise.
     */
    private String getEntryType(Telephone tel)
    {
    	String customizedData = "";
    	Object primednTypeObject = tel.getProperty(PRIMEDN,true);
    	if("NonPbxField".equals(getFieldtypeValues(primednTypeObject)))
    	{
    		if(!("".equals(((NonPbxField)primednTypeObject).getValue())))
    		{
    			customizedData = "Directory Number";
    		}
    	}
    	return customizedData;
    }
    
    /**
     * Chooses by instrument: sets other than 2500, 500 and DCS (and also other than the six listed
     * phone models) get a DIGS list of DIG keys, while 2500, 500 and DCS sets get the DIG feature
     * value for a DIG report. Every other combination returns the customizedData passed in.
     */
    private String getDIGFeature(String inputValue, Telephone tel, String customizedData){
    	if(DIGS.equals(inputValue) || DIG.equals(inputValue)){
    		Object myProperty = null;
    		NonPbxField digFeature = (NonPbxField)tel.getProperty("INSTRUMENT");
    		if(digFeature != null){
    			String instrument = digFeature.getValue();
    			if (!("2500".equals(instrument) || "500".equals(instrument) || "DCS"
    					.equals(instrument))) {
    				if (!("2500Ph".equals(instrument) || "500Ph".equals(instrument)
    						|| "3903V".equals(instrument) || "3904V".equals(instrument) ||
    						"3903H".equals(instrument) ||"3904H".equals(instrument)))
    				{
    					IProperty[] myPropertyList = tel.getPropertyList();
    					if (myPropertyList != null) {
    						if(DIGS.equals(inputValue)){
    							customizedData = getDigValue(myPropertyList, customizedData);
    						}

    					}
    				}
    			}
    			else
    			{

    				myProperty = tel.getProperty("DIG",
    						true);
    				if (myProperty != null) {
    					if(DIG.equals(inputValue)){
    						customizedData = getDigReportFieldData(tel, myProperty, customizedData);
    					}
    				}
    			}
    		}
    	}
    	return customizedData;
    }


    /**
     * Formats by property type: a NonPbxField gives its value, a Key gives its parameters plus a
     * MARP marker with CPND and VMB tags and an ANIE tag, and a Feature gives its value with MLNG
     * turned into a language name. A null object or a set isRnpg leaves the input unchanged.
     */
    private String getKeyFeatureReportField(Telephone tel,String inputValue,Object myPropertyObj,String customizedData,StringBuffer supplimentaryCSVTagsBuffer)
    {
    	Feature feature = null;
    	String keyType = "";
    	if (myPropertyObj != null) {
    		Key keyObj = null;
    		if(!isRnpg) {
    			keyType = ((IProperty)myPropertyObj).getType().toString();
    			if ("NonPbxField".equals(keyType)) {

    				customizedData = ((NonPbxField)myPropertyObj).getValue();
    			}
    			if (KEY.equals(keyType)) {
    				keyObj = (Key)myPropertyObj;
    				customizedData = getReportFieldData((NonPbxField)tel.getProperty(INSTRUMENT),inputValue,keyObj,myPropertyObj);
    				int marpFeature =  keyObj.getMarp();
    				if(marpFeature != 0){
    					// The marker goes into the field itself, while the CPND and VMB details go
    					// into the tag buffer that formatReportFieldData appends later.
    					customizedData += " MARP ";
    					getCpndVmbChildTags(keyObj,supplimentaryCSVTagsBuffer);
    				}
    				int aniEntry =  keyObj.getAniEntry();
    				if(aniEntry != 0){
    					supplimentaryCSVTagsBuffer.append(" ANIE("+aniEntry+") ");
    				}
    			}
    			if ("Feature".equals(keyType)) {

    				feature = (Feature)myPropertyObj;
    				customizedData = feature.getValue();
    				if ((feature.getMnemonic()).equalsIgnoreCase("MLNG")) {
    					if(!(customizedData == null || "".equals(customizedData))){
    						// MLNG holds a 1-based index into ReportUtility's language list, so
    						// "2" selects the second entry; a non-numeric value throws.
    						int val= Integer.parseInt(customizedData);
    						customizedData= ReportUtility.getMlngValuesList().get(val-1).toString();

    					}
    				}
    			}

    		}
    	}
    	return customizedData;


    }


    /**
     * Caller must pass a property object; the cast fails for anything else.
     */
    private String getFieldtypeValues(Object propObj){
    	return ((IProperty)propObj).getType().toString();
    }

    /**
     * Reverse scan that adds "DIG P1 P2 " for each DIG key, with a null or text-null parameter
     * shown as a single space. For example, parameters 12 and null give "DIG 12   ".
     */
    private String getDigValue(IProperty[] myPropertyList, String customizedData){

    	Key digKey= null;
    	String keyType= "";
    	String keyParaOne = "";
        String keyParaTwo = "";
    	for (int count = myPropertyList.length - 1; count >= 0; count--) {

    		digKey = null;
    		keyType = "";
    		if (myPropertyList[count].getType().equals(KEY)) {
    			digKey = (Key)myPropertyList[count];
    			if (digKey != null) {
    				keyType = digKey.getMnemonic();
    				if (keyType.equals(DIG)) {
    					keyParaOne = digKey.getParameterOne();
    					if(keyParaOne==null || NULLS.equals(keyParaOne)){
    						keyParaOne=SPACE;
    					}
    					keyParaTwo = digKey.getParameterTwo();
    					if(keyParaTwo==null || NULLS.equals(keyParaTwo)){
    						keyParaTwo=SPACE;
    					}
    					customizedData+=digKey.getMnemonic()+SPACE+keyParaOne+SPACE+keyParaTwo+SPACE;
    				}
    			}
    		}
    	}
    	return customizedData;

    }

   


    /**
     * The DIG property is read again by name and used only when it is a Feature; otherwise the
     * input comes back unchanged.
     */
    private String getDigReportFieldData( Telephone tel, Object myMnemonicObject,String customizedData){

    	
    	String typeValues= "";
    	Feature feature=null;
    	typeValues=getFieldtypeValues(myMnemonicObject);
    	if("Feature".equals(typeValues))
    	{
    		feature= (Feature) tel.getProperty("DIG");
    		if(feature != null)
    		{
    			customizedData=feature.getValue();
    		}
    	}

    	return customizedData;


    }

    /**
     * Formats a key as mnemonic and parameters. ACD with a second parameter keeps its second
     * whitespace token; the mnemonics accepted by isKeyConfiguredForClidEntry, including ACD with
     * no second parameter, show only the first parameter; all others show both. XMWK is then
     * rebuilt with its parameters swapped. For example, ACD 5000 with "4000 123" gives "ACD 5000
     * 123", and XMWK with a and b gives "XMWK b a".
     */
    private String getKeyParameters(Object myMnemonicObject){

    	String customizedData="";
    	Key key= (Key)myMnemonicObject;
    	String keyParaOne = "";
        String keyParaTwo = "";
    	keyParaOne = key.getParameterOne();
    	if(keyParaOne==null || keyParaOne.equals(NULLS)){
    		keyParaOne=SPACE;
    	}

    	if(ACD.equals(key.getMnemonic()) && key.getParameterTwo() != null){

    		// Splitting on whitespace leaves an empty first token after leading whitespace, so "
    		// 123" gives ["", "123"] and the 123 is kept by the two-token branch.
    		String[] parameterTwo = key.getParameterTwo().split("\\s+");
    		customizedData+=key.getMnemonic()+SPACE+keyParaOne;
    		if (parameterTwo.length != 0 && parameterTwo.length == 2){
    			keyParaTwo = parameterTwo[1];
    			customizedData += SPACE+keyParaTwo;
    		}else if(parameterTwo.length != 0 && parameterTwo.length == 1 && key.getParameterTwo().startsWith(SPACE)){
    			keyParaTwo = parameterTwo[1];
    			customizedData += SPACE+keyParaTwo;
    		}

    	}else if(isKeyConfiguredForClidEntry(key.getMnemonic())){

    		customizedData+=key.getMnemonic()+SPACE+keyParaOne;

    	}else if (!isKeyConfiguredForClidEntry(key.getMnemonic())){

    		keyParaTwo = key.getParameterTwo();
    		if(keyParaTwo==null || keyParaTwo.equals(NULLS)){
    			keyParaTwo=SPACE;
    		}
    		customizedData+=key.getMnemonic()+SPACE+keyParaOne+SPACE+keyParaTwo;
    	}
    	// Replaces whatever the branches above built for an XMWK key.
    	if(key.getMnemonic().equals(XMWK)){
    		keyParaTwo = key.getParameterTwo();

    		customizedData=key.getMnemonic()+SPACE+keyParaTwo+SPACE+keyParaOne;
    	}

    	return customizedData;

    }

    /**
     * Appends CPND name, language and display format tags when the key has a CPND, then VMB class
     * of service, DN and message tags when it has a VMB; a null field value appears as the text
     * null.
     */
    private void getCpndVmbChildTags(Key keyObj, StringBuffer csvTagStringBuffer){
        CPND cpnd = keyObj.getCpnd();
        if(cpnd != null){
        	csvTagStringBuffer.append("CPND_FIRST_NAME(");
        	csvTagStringBuffer.append(cpnd.getFirstName());
        	csvTagStringBuffer.append(") ");
        	csvTagStringBuffer.append("CPND_LAST_NAME(");
        	csvTagStringBuffer.append(cpnd.getLastName());
        	csvTagStringBuffer.append(") ");
        	csvTagStringBuffer.append("CPND_LANG(");
        	csvTagStringBuffer.append(cpnd.getDisplayLanguage());
        	csvTagStringBuffer.append(") ");
        	csvTagStringBuffer.append("CPND_DISPLAY_FORMAT(");
        	csvTagStringBuffer.append(cpnd.getDisplayFormat());
        	csvTagStringBuffer.append(") ");

        }
        VMB vmb = keyObj.getVmb();
        if(vmb != null){
        	csvTagStringBuffer.append("VMB_CLASS_OF_SERVICE(");
        	csvTagStringBuffer.append(vmb.getClassOfService());
        	csvTagStringBuffer.append(") ");
        	csvTagStringBuffer.append("VMB_SECOND_DN(");
        	csvTagStringBuffer.append(vmb.getSecondDn());
        	csvTagStringBuffer.append(") ");
        	csvTagStringBuffer.append("VMB_THIRD_DN(");
        	csvTagStringBuffer.append(vmb.getThirdDn());
        	csvTagStringBuffer.append(") ");
        	csvTagStringBuffer.append("VMB_KEEP_MESSAGES(");
        	csvTagStringBuffer.append(vmb.getKeepMessage());
        	csvTagStringBuffer.append(") ");

        }
    }
    
    /**
     * For 500, 500-Ph, 2500, 2500-Ph and DCS instruments, the entry is the second parameter of the
     * DN key on key -1. Other sets list "KEYn MNEMONIC P2 " for each SCR, SCN, MCR, MCN, PVR and
     * PVN key with a non-empty second parameter, in forward list order. ACD keys add the first
     * token of theirs, so ACD on key 3 with "4000 55" gives "KEY3 ACD 4000 ".
     */
    private String getClidEntry(Telephone tel) {
    	IProperty[] myPropertyList = null;
    	StringBuffer clidEntry = new StringBuffer();
    	myPropertyList = tel.getPropertyList();
    	// The INSTRUMENT property must exist here, or the cast result is dereferenced as null.
    	NonPbxField instrument =(NonPbxField) tel.getProperty("INSTRUMENT");
    	String instrumentValue = instrument.getValue();
    	if(instrumentValue != null && (instrumentValue.equalsIgnoreCase("500") 
    			|| instrumentValue.equalsIgnoreCase("500-Ph") ||
    			instrumentValue.equalsIgnoreCase("2500")|| instrumentValue.equalsIgnoreCase("2500-Ph")||
    			instrumentValue.equalsIgnoreCase("DCS") )){
    		Key key = null;
    		// for these sets the DN on key -1 is used		
    		key = (Key)getTelephoneProperty(tel, "KEY-1");
    		if(key != null && key.getMnemonic().equals("DN") && key.getNumber() == -1){
    			clidEntry = clidEntry.append(key.getParameterTwo());
    		}
    	}else{
    		for (int count = 0; count < myPropertyList.length; count ++) { 
    			if (myPropertyList[count].getType().equalsIgnoreCase("Key")){
    				Key k = (Key)myPropertyList[count];
    				String keyParameter = "";
    				String keyMnemonic = "";
    				if(k != null){
    					keyMnemonic = k.getMnemonic();
    					if(keyMnemonic != null && (keyMnemonic.equals("SCR") ||
    							keyMnemonic.equals("SCN") ||
    							keyMnemonic.equals("MCR") || keyMnemonic.equals("MCN") || keyMnemonic.equals("PVR") || keyMnemonic.equals("PVN") )){
    						keyParameter = k.getParameterTwo();
    						if(k.getParameterTwo() != null && k.getParameterTwo().length() != 0){
    							clidEntry = clidEntry.append("KEY"+k.getNumber()+" "+k.getMnemonic()+" ").append(keyParameter+" ");
    						}
    					}else if(keyMnemonic.equals("ACD") && k.getParameterTwo() != null){
    						// Split on single spaces: "4000  55" with two spaces gives three
    						// tokens and is skipped, as is any value starting with a space.
    						String[] keyTwoArray = k.getParameterTwo().split(" ");
    						if(keyTwoArray.length == 2 && !k.getParameterTwo().startsWith(" ")){
    							keyParameter = keyTwoArray[0];
    							clidEntry = clidEntry.append("KEY"+k.getNumber()+" "+k.getMnemonic()+" ").append(keyParameter+" ");
    						}else if(keyTwoArray.length == 1 && !k.getParameterTwo().startsWith(" ")){
    							keyParameter = keyTwoArray[0];
    							clidEntry = clidEntry.append("KEY"+k.getNumber()+" "+k.getMnemonic()+" ").append(keyParameter+" ");
    						}
    					}
    				}
    			}
    		}
    	}
    	return clidEntry.toString();
    }

    /**
     * Looks the ID up by its decimal string, which matches the keys built by the other
     * getSiteSystemName; a missing table or ID gives ["", ""], so the result is never null.
     */
    public String[] getSiteSystemName(Hashtable sitesystem ,int systemID){
    	String[] values = null;
    	if(sitesystem != null && sitesystem.get(String.valueOf(systemID)) != null)
    		values =(String[])sitesystem.get(String.valueOf(systemID));
    	if(values == null){
    		values = new String[2];
    		values[0]="";values[1]="";
    	}
    	return values;
    }

	/**
	 * True for exactly the eight mnemonics listed below; null or any other string gives false.
	 */
	private boolean isKeyConfiguredForClidEntry(String keyType) {
		String[] mnemonics = {SCR, PVR, PVN, MCN, MCR, SCN, DN, ACD};
		boolean checkFlag =  false;
		for(int i=0; i < mnemonics.length; i++){
			if(mnemonics[i].equals(keyType)){
				checkFlag = true;
				break;
			}
		}
		return checkFlag;
	}
	
	 /**
	  * key and myPropertyObj are the same object when called from getKeyFeatureReportField.
	  * Single-line and DCS sets show parameters only for the DN field and "" for other key fields,
	  * while other sets, a missing instrument, or names beginning FTR always show the key's
	  * parameters.
	  */
	 private String getReportFieldData(NonPbxField ins,String fieldName,Key key,Object myPropertyObj){
	    	String customizedData = "";
	    	if(ins != null && fieldName != null && !fieldName.startsWith("FTR")){
	    		if(ValidateHelper.isSingleLineSet(ins.getValue()) || ValidateHelper.isDCSSet(ins.getValue())){
	    			if(DN.equals(fieldName)){
	    				 customizedData=getKeyParameters(key);
	    			}else{
	    				customizedData =  "";
	    			}
	    		}else{
	    			customizedData=getKeyParameters(myPropertyObj);
	    		}
	    	}else{
	    		
	    		customizedData=getKeyParameters(myPropertyObj);
	    	}
	    	return customizedData;
	 }
	 
/**
 * Builds a query for the IDs of telephones whose DIG feature value matches. An input of exactly ''
 * compares against the empty literal whatever the operator; IN and NOT IN use a quoted list of the
 * comma-separated values; NOT IN and NOT LIKE also exclude empty values; any other operator
 * compares with the whole value quoted. For example, "1,2" with IN gives "... value IN('1','2') ".
 */
public String getSqlQueryForDig(String digvalue,String operator){
		 
		 String query= "";
		 String sqlStartString = " select telephoneid from telephonefeature where mnemonic = 'DIG' and value ";
		 String sqlWhereStmt = " ";
		 // modifying the value string in case it has commas
		 
		 String strValue = "(";
		 String[] temp;  
	     String delimiter = ",";  
	     // String.split drops trailing empty strings, so "1,2," gives the same list as "1,2".
	     temp = digvalue.split(delimiter); 
	     for(int i =0;i<temp.length;i++)
	     {
	    	 // quotes are doubled so a value cannot end the SQL literal
	    	 strValue+="'"+temp[i].replace("'", "''")+"'";
	    	 if(!(i==temp.length-1))
	    	 {
	    		 strValue+=",";
	    	 }
	     }
	     strValue+=CLOSINGPARENTHESIS;
	     
		 // For example, digvalue '' with operator = gives "... value = ''", checked before any
		 // operator branch.
		 if("''".equals(digvalue))
		 {
			 sqlWhereStmt = operator +" ''";
			 query =  sqlStartString + sqlWhereStmt ;
		 }
		 else if("NOT IN".equals(operator))
		 {
			 sqlWhereStmt = operator +strValue+" and value <> ''";
		     query =  sqlStartString + sqlWhereStmt;			 
		 }
		 else if ("IN".equals(operator)){
			sqlWhereStmt = operator +strValue;
		    query =  sqlStartString + sqlWhereStmt;
		 }
		 else if("NOT LIKE".equals(operator))
		 {
			 sqlWhereStmt = operator +"'"+digvalue.replace("'", "''")+"' and value <> '' ";
			 query =  sqlStartString + sqlWhereStmt;			 
		 }
		 else 
		 { 
			sqlWhereStmt = operator +"'"+digvalue.replace("'", "''")+"'";
			 query =  sqlStartString + sqlWhereStmt;
		 }
		 	return query;
	}

}
