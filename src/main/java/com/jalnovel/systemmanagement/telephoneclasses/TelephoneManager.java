package com.jalnovel.systemmanagement.telephoneclasses;

import com.jalnovel.systemmanagement.directoryclasses.EmployeeManager;
import com.jalnovel.systemmanagement.hardwareclasses.HardwareException;
import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;
import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;
import com.jalnovel.systemmanagement.systemproperties.SystemException;
import com.jalnovel.systemmanagement.systemproperties.SystemManager;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataManager;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataManagerImpl;
import com.jalnovel.systemmanagement.telephonemetadata.MetaSetType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * This class supports following functionalities:
 *     - Creation of new telephone objects.
 *     - Allows actions on telephones of one system.
 *     - Provides other information about telephones of one system.
 */
public class TelephoneManager 
{
    private transient Connection             dbConnection; 
    private transient int                    systemIdValue;
    private transient SystemConfiguration    systemConfiguration;
    private transient ArrayList              customerList;
    
    /**
     * This array is used to form the SQL query while add/update.
     */
    public static final String[] TELEPHONE_TABLE_FIELDS_ARRAY = {"TELEPHONEID", "SYSTEMID", "EMPLOYEEREFERENCE",
		                                                         "PRIMEDN",     "INSTRUMENT","SYNCSTATUS",
		                                                         "OUTSYNCSTATUS", "LINKEDSYSTEMID", "BOTN", 
		                                                         "BOBUID", "TASKID", "ISUSED",
		                                                         "LASTUPDATEDBY", "LASTUPDATEDON",
		                                                         "LASTUPLOADEDON", "LASTDOWNLOADEDON", 
		                                                         "PRIMEFOREMPLOYEE", "CORPDIR", "CURINSTRUMENT"};
    /**
     * This array is used to form the SQL query while add/update.
     */
    public static final String[] ADMIN_FIELDS_ARRAY = {"LOCATION", "USER0", "USER1", "USER2",
                                                       "USER3", "USER4", "USER5", "USER6",
                                                       "USER7", "USER8", "USER9", "COMMENT",
                                                       "EQUIPMENT", "LDNINDEX", "EQUIPMENTCOST",
                                                       "DIVISION", "AUTHCODE", "COSTID", "LISTEDDN"};
    private static long                     telephoneUniqueId = -1;
    private transient EmployeeManager       employeeManager;
    private transient boolean               isLdapConnected=false;
    private final transient Telephone       telephone = new Telephone();
	private final transient MetaDataManager metaDataManager = new MetaDataManagerImpl();
	private boolean                         isImportOperation;
 	private transient TelephoneUtility          telephoneUtility;
 	private transient TelephoneReportUtility    phoneReportUtility;
 	private transient DnUtility                 dnUtility;
 	private transient TnUtility                 tnUtility;
 	private transient BranchOfficeUtility       boUtility;
 	private transient GetTelephone              getTelephone;
 	private transient PopulateTelephone         populatePhone;
 	private transient DeleteTelephone           deletePhone;
 	private transient AddTelephone              addTelephone;
 	private transient RestoreAndSwapTelephone   restoreSwapPhone;
 	private transient UpdateTelephone           updatePhone;
 	private transient UpdateUtility             updateUtility;
 	private transient NewObjectCreator          newObjectCreator;
	
    /**
     * This method is used to open database with the fixed system id 1.
     * Throws TelephoneException 
     */
    public void openDatabase(String userName, String password) throws TelephoneException
    {
        try
        {
            this.systemIdValue = 1;
            openTelephoneDatabase();
        }
        catch(Exception e)
        {
            throw new TelephoneException(e.getMessage());
        }
    }

    /**
     * This method is used to open database for the given system.
     * Throws TelephoneException 
     */
    public void openDatabase(int systemIdValue) throws TelephoneException
    {
        try
        {
           this.systemIdValue = systemIdValue;
           openTelephoneDatabase();
        }
        catch(Exception e)
        {
            throw new TelephoneException(e.getMessage());
        }
    }

    /**
     * This method is used to open database as no operation with system is required 
     * to be made, so SYSTEM ID is not required to be set.
     */
    public void openDatabase() throws TelephoneException
    {
        try
        {
            this.systemIdValue = 0;
            openTelephoneDatabase();
        }
        catch(Exception e)
        {
            throw new TelephoneException(e.getMessage());
        }  
    }
    
    /**
     * This method is used to get the ldap connection too.
     */
    public void openDatabase(boolean isLdapUsed) throws TelephoneException
    {
    	if(isLdapUsed)
    	{
	        try
	        {
	            this.systemIdValue = 0;
	            openTelephoneDatabase();   
	            employeeManager = new EmployeeManager();
	            employeeManager.connectToLdap();
	            isLdapConnected = true;
	        }
	        catch(Exception e)
	        {
	            throw new TelephoneException(e.getMessage());
	        } 
    	}
    	else
    	{
    		openDatabase();
    	}
    }    
    
    private void openTelephoneDatabase() throws TelephoneException
    {
        try
        {
        	com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration serverConfig = new ServerConfiguration();
	        dbConnection = serverConfig.getConnectionToTelephoneDatabase();
	        SystemManager sysManager = new SystemManager();
	        sysManager.openConnection();
	        try
	        {
	            systemConfiguration = sysManager.getSystemConfiguration(systemIdValue);
		        customerList = sysManager.getCustomerList();
	        }
	        finally
	        {
	            sysManager.closeConnection();
	        }
        }
        catch(Exception e)
        {
            throw new TelephoneException(e.getMessage());
        } 
    }

    /**
     * This method is used to close the previously opened database. 
     * Throws TelephoneException
     */
    public void closeDatabase() throws TelephoneException
    {   
        try 
        {
            if (dbConnection != null)
            {
            	dbConnection.close();
            	dbConnection = null;	
            }
            if(isLdapConnected)
            {
            	employeeManager.disconnectLDAP();
            }
            telephoneUtility = null;
            phoneReportUtility = null;
            dnUtility = null;
            tnUtility = null;
            boUtility = null;
            getTelephone = null;
            populatePhone = null;
            deletePhone = null;
            addTelephone = null;
            restoreSwapPhone = null;
            updatePhone = null;
            updateUtility = null;
            newObjectCreator  = null;
       } 
        catch (Exception e) 
        {
            throw new TelephoneException(e.getMessage());
        }
    }
    
    /**
     * This method is used to create telephone objects.
     * @param sector
     */
    public static Telephone createNewTelephone(String sector)
    {
        return NewObjectCreator.createNewTelephone(sector);
    }
    
    /**
     * This method is used to create key objects.
     * @param keyIndex
     */
    public static Key createNewKey(int keyIndex)
    {
        return NewObjectCreator.createNewKey(keyIndex);
    }

    /**
     * This method is used to create feature objects.
     * @param sector
     */
    public static Feature createNewFeature(String sector)
    {
        return NewObjectCreator.createNewFeature(sector);
    }
    
    /**
     * This method is used to create Non PBX Field objects.
     * @param dbFieldName
     */
    public static NonPbxField createNewNonPbxField(String dbFieldName)
    {
        return NewObjectCreator.createNewNonPbxField(dbFieldName);
    }
    

    /**
     * This method is used to create new cpnd objects.
     * @param cpndIndex
     * @param sector
     */
    public static CPND createNewCpnd(int cpndIndex, String sector)
    {
        return NewObjectCreator.createNewCpnd(cpndIndex, sector);
    }
    
    /**
     * This method is used to create new vmb objects.
     * @param vmbIndex
     * @param sector
     */
    public static VMB createNewVmb(int vmbIndex, String sector)
    {
        return NewObjectCreator.createNewVmb(vmbIndex, sector);
    }

    /**
     * This method is used to create new Non PBX Field objects.
     * @param dbFieldName
     */
    public NonPbxField createNonPbxFieldObject(String dbFieldName, String value)
    {
    	if(newObjectCreator == null)
    	{
    		newObjectCreator = new NewObjectCreator();
    	}
        return newObjectCreator.createNonPbxFieldObject(dbFieldName, value);
    }
    
    /**
     * Creating new key object.
     */
	public Key createKeyObject(int  key, String keyData1, String keyData2,
			String  keyData3, String  keyData4,
			String  keyData5, String keyData6, byte keystatus, CPND CPNDObject, 
			VMB VMBObject, long  mdnKeyType, int  mdnId,
			int  autocomnoType,	int  ldnKeytype, int  ldnIndexValue,
			int   keyCategory, int  keyAssociationType,
			int  lampCategory, int  feature)
	{
		if(newObjectCreator == null)
		{
			newObjectCreator = new NewObjectCreator();
		}
		return newObjectCreator.createKeyObject(key, keyData1, keyData2, keyData3,keyData4, 
				keyData5, keyData6, keystatus, CPNDObject, VMBObject, mdnKeyType, mdnId,
				 autocomnoType, ldnKeytype, ldnIndexValue, keyCategory,  keyAssociationType,
				  lampCategory,feature);
	}
	
	/**
	 * Creating new feature object.
	 */
	public Feature createFeatureObject(String featureName, String featureValue1, String featureValue2, String featureValue3,
			String featureCategory, int entries)
	{
		if(newObjectCreator == null)
		{
			newObjectCreator = new NewObjectCreator();
		}
		return newObjectCreator.createFeatureObject(featureName, featureValue1, featureValue2, featureValue3, featureCategory, entries);
	}
	
	/**
	 * Creating new cpnd object.
	 */
	public CPND createCpndObject(int cpndtype, String cpndId, String cpndData1, String cpndData2, String cpndData3, String cpndData4,
			String cpndData5, String cpndData6, String cpndData7, String cpndData8, String cpndData9, String cpndData10)
	{
		if(newObjectCreator == null)
		{
			newObjectCreator = new NewObjectCreator();
		}
		return newObjectCreator.createCpndObject(cpndtype, cpndId, cpndData1, cpndData2,  cpndData3,  cpndData4,
				 cpndData5,  cpndData6,  cpndData7,  cpndData8,  cpndData9,  cpndData10);
	}
	
	/**
	 * Creating new vmb object.
	 */
	public VMB createVmbObject(int vmbtype, String vmbId, int bmbParticipation, int numRcvDigits,
			String vmbData1, String vmbData2, String vmbData3, String vmbData4,
			String vmbData5, String vmbData6, String vmbData7, String vmbData8)
	{
		if(newObjectCreator == null)
		{
			newObjectCreator = new NewObjectCreator();
		}
		return newObjectCreator.createVmbObject(vmbtype, vmbId, bmbParticipation, numRcvDigits, vmbData1, vmbData2, vmbData3,
				vmbData4, vmbData5, vmbData6, vmbData7, vmbData8);
	}
    
	/**
	 * Creating TN.
	 * @param frameNo
	 * @param cardNo
	 * @param unitNo
	 * @param systemType
	 */
	public String constructTN(int frameNo, int cardNo, int unitNo, int systemType)
	{
		if(tnUtility == null)
		{
			tnUtility = new TnUtility(dbConnection, this);
		}
		return tnUtility.constructTN(frameNo, cardNo, unitNo, systemType);
	}
	
	/**
	 * This method is used to get the telephones with cpnd details
	 * according to the conditions put.
	 */
	public ArrayList getCombinedRecords(String whereClause) throws TelephoneException
	{   
		if(telephoneUtility == null)
		{
			telephoneUtility = new TelephoneUtility(dbConnection);
		}
		return telephoneUtility.getCombinedRecords(whereClause);
	}
	
	/**
	 * This method is used to get the telephones according to the conditions put.
	 */
	public ArrayList get(String whereClause) throws TelephoneException
	{
		if(getTelephone == null)
    	{
			getTelephone = new GetTelephone(dbConnection, this);
    	}
        return getTelephone.get(whereClause, employeeManager);
	}
	
	/**
	 * This method is used to get the CPNDs according to the conditions put.
	 */
	public ArrayList getcpnd(String whereClause) throws TelephoneException
	{
		if(getTelephone == null)
    	{
			getTelephone = new GetTelephone(dbConnection, this);
    	}
        return getTelephone.getcpnd(whereClause, employeeManager);
	}
	
	public boolean getIsLdapConnected()
	{
		return this.isLdapConnected;
	}
	
	public TreeMap populateSystemIdBOMap()
	{
		if(boUtility == null)
    	{
			boUtility = new BranchOfficeUtility(dbConnection, this);
    	}
		return boUtility.populateSystemIdBOMap();
	}
		
	/**
	 * This method is used to get the linked systemId of the corresponding branch office system.
	 */
	public String getLinkedSystemIdFromBOSystem(String boSystemId)
	{
		if(boUtility == null)
    	{
			boUtility = new BranchOfficeUtility(dbConnection, this);
    	}
		return boUtility.getLinkedSystemIdFromBOSystem(boSystemId);
	}

	/**
	 * This method is used to get the telephones with requested employee details
	 * according to the conditions put into the whereClause String.
	 */
	public ResultSet getTelephones(String whereClause) throws TelephoneException
	{
		if(phoneReportUtility == null)
    	{
			phoneReportUtility = new TelephoneReportUtility(dbConnection, this);
    	}
        return phoneReportUtility.getTelephones(whereClause);
	}
	
	/**
	 * This method is used to get the Cpnd with the requested employee details
	 * according to the conditions put into the whereClause String.
	 */
	public ResultSet getCpndTelephones(String whereClause) throws TelephoneException
	{
		if(phoneReportUtility == null)
    	{
			phoneReportUtility = new TelephoneReportUtility(dbConnection, this);
    	}
        return phoneReportUtility.getCpndTelephones(whereClause);
	}
	
	/**
	 * This method is used to set selected fields.
	 */
	public void setSelectedFields(List arr) throws TelephoneException
	{
		if(phoneReportUtility == null)
    	{
			phoneReportUtility = new TelephoneReportUtility(dbConnection, this);
    	}
        phoneReportUtility.setSelectedFields(arr, telephone);
	}
	
	/**
	 * This method is used to fill in the telephone object according to the resultset.
	 */
	public Telephone fillTelephone(ResultSet rset) throws TelephoneException
	{
		if(phoneReportUtility == null)
    	{
			phoneReportUtility = new TelephoneReportUtility(dbConnection, this);
    	}
        return phoneReportUtility.fillTelephone(rset, new Telephone(), employeeManager);
	}
    
	/**
	 * This method is used to delete the phones with corresponding cpnd.
	 */
	public boolean delete(long telephoneId, boolean isStandalone) throws TelephoneException
	{
		if(deletePhone == null)
    	{
			deletePhone = new DeleteTelephone(dbConnection, this);
    	}
        return deletePhone.delete(telephoneId, isStandalone);
	}
	
	public boolean deleteTelephone(long telephoneId, boolean delCpnd) throws TelephoneException
	{
		if(deletePhone == null)
    	{
			deletePhone = new DeleteTelephone(dbConnection, this);
    	}
        return deletePhone.deleteTelephone(telephoneId, delCpnd);
	}
	
	public void updateSyncStatusForDoChangeAsReplace(long telephoneId) throws TelephoneException, SQLException
	{
		Statement statement = null;
		ResultSet rSet = null;
		String syncStatus = "";
		String existedSyncStatus = "";
		String txtQuery = " SELECT syncstatus FROM  telephone WHERE telephoneid = '" + telephoneId + "'";
		try 
        {			
            statement = dbConnection.createStatement();
			rSet = statement.executeQuery(txtQuery);
			if(rSet.next())
			{
				syncStatus = rSet.getString("syncstatus");
			}
			
			if("CHG".equals(syncStatus))
			{
				statement.executeUpdate(" UPDATE telephone SET syncstatus = 'RPL' WHERE telephoneid = '" + telephoneId + "'");
			}
        }
		catch(Exception ex)
		{
			throw new TelephoneException(ex.getMessage());
		}
		finally
		{
			if(rSet != null)
			{
				rSet.close();
			}
			if(statement != null)
			{
				statement.close();
			}
		}
	}
	
	/**
	 * This method is used to delete CPND of specific phones.
	 */
	public void deleteCPND(int sysId, long currentRefVal, int dnType, String dn) throws TelephoneException
	{
		if(deletePhone == null)
    	{
			deletePhone = new DeleteTelephone(dbConnection, this);
    	}
        deletePhone.deleteCPND(sysId, currentRefVal, dnType, dn);
	}

	
	/**
	 * This method is used to check for a single
	 * appearance when user delete a key.
	 */
	public boolean isSingleAppearanceDN(int sysId, String keyInfo, long currentRefVal) throws TelephoneException
	{
		if(deletePhone == null)
    	{
			deletePhone = new DeleteTelephone(dbConnection, this);
    	}
		return deletePhone.isSingleAppearanceDN(sysId, keyInfo, currentRefVal);
	}
	
	public SystemConfiguration getSystemConfiguration()
	{
		return this.systemConfiguration;
	}
	
   /**
     * This method is used to return the available dns list from 
     * the available phone numbers.
     */
    public ArrayList<String> getAvailableDns(int noOfAvailableDnToFetch, int operation, int numPlanLengthType, String 
			activeNumberingPlanValue, ArrayList requireDnListForCLL, String keyinfo) throws TelephoneException
	{
		if(dnUtility == null)
    	{
			dnUtility = new DnUtility(dbConnection, this);
    	}
        return dnUtility.getAvailableDns(noOfAvailableDnToFetch, operation, numPlanLengthType, activeNumberingPlanValue, requireDnListForCLL, keyinfo);
	}
    
    /**
     * This method is used to return the available dns list from 
     * the available phone numbers.
     */
	public ArrayList getAvailableDns(int operation, String currentDN, String keyInfo,
										int currentRefVal, String instrument, ArrayList requireDnListForCLL, String dchannelInfo) throws TelephoneException
	{
		if(dnUtility == null)
		{
			dnUtility = new DnUtility(dbConnection, this);
		}
		return dnUtility.getAvailableDns(operation, currentDN, keyInfo, currentRefVal, instrument, requireDnListForCLL, dchannelInfo);
	}
	
	/**
	 * Method to check when you are editing CPND fields ...
	 * whether any used in the system or not
	 */
	public ArrayList getAvailableDns(int sysId, String feature, String cpndNumber, int sysType, String phoneModel) throws TelephoneException
	{
		if(dnUtility == null)
		{
			dnUtility = new DnUtility(dbConnection, this);
		}
		return dnUtility.getAvailableDns(sysId, feature, cpndNumber, sysType, phoneModel);
	}
	
    /**
     * This method is used to check whether the dn is used or not.
     */
    public boolean isUsedDN(int operationType, String message, String systemIdBO, String systemName) throws TelephoneException
	{
		if(dnUtility == null)
    	{
			dnUtility = new DnUtility(dbConnection, this);
    	}
        return dnUtility.isUsedDN(operationType, message, systemIdBO, systemName);
	}
    
    /**
     * This method is used to get the keyDN according the no of 
     * DN markes as global and the max care for multiple appearences
     * for a particular telephoneId.
     */
    public String getKeyDn(int sysId, long telephoneId) throws TelephoneException
	{
		if(dnUtility == null)
    	{
			dnUtility = new DnUtility(dbConnection, this);
    	}
        return dnUtility.getKeyDn(sysId, telephoneId);
	}
    
	/**
	 * This method is used to save the preference of DN search which are
	 * - to access any DN from any number plan
	 * - to access DN only from the Global DN Pool or
	 * - from the current active number plan.
	 */
	public void savePreference(String userId, String dnRestrictionCondition, int maxNoOfDns) throws TelephoneException
	{
		if(dnUtility == null)
    	{
			dnUtility = new DnUtility(dbConnection, this);
    	}
        dnUtility.savePreference(userId, dnRestrictionCondition, maxNoOfDns);
	}
	
	/**
	 * This method is used to get the Extension DN with respect to CPND no.
	 */
	public String getExtensionDN(int sysId, long cpndNo) throws TelephoneException
	{
		if(dnUtility == null)
    	{
			dnUtility = new DnUtility(dbConnection, this);
    	}
        return dnUtility.getExtensionDN(sysId, cpndNo);
	}
	
	/**
	 * This method is used to get information about the used dn.
	 */
	public boolean isUsedDN(int type, String dn, String sysid, String msg, String entityType) throws TelephoneException
	{
		if(dnUtility == null)
    	{
			dnUtility = new DnUtility(dbConnection, this);
    	}
        return dnUtility.isUsedDN(type, dn, sysid, msg, entityType);
	}
	
	/**
	 * This method is used to get the list of available Dns from the Global DN pool.
	 */
    public ArrayList getDnList(int noOfDnFetch, int operationType, int numPlan, String currentDN, String directoryNumberRestrictionValue, Locale locale) throws TelephoneException
	{
		if(dnUtility == null)
    	{
			dnUtility = new DnUtility(dbConnection, this);
    	}
		return dnUtility.getDnList(noOfDnFetch, operationType, numPlan, currentDN, directoryNumberRestrictionValue, locale);
	}
	
    /**
     *It returns the matching dns list according to type.
     */
	public ArrayList getMatchingDnList(int noOfDnFetch, String dnValue, String sysId, Locale locale, String 
                activeNumberingPlanValue, String dnRestrictionValue, String numPlanId) throws TelephoneException
	{
		if(dnUtility == null)
    	{
			dnUtility = new DnUtility(dbConnection, this);
    	}
        return dnUtility.getMatchingDnList(noOfDnFetch, dnValue, sysId, locale, activeNumberingPlanValue, dnRestrictionValue, numPlanId);
	}
	
	public int getValidNumberingPlanType(String dnString, String sysId)
	{
		if(dnUtility == null)
    	{
			dnUtility = new DnUtility(dbConnection, this);
    	}
		return dnUtility.getValidNumberingPlanType(dnString, sysId);
	}
	
	 public String getUserPreferences(String sysId)
	 {
		 if(dnUtility == null)
	    	{
				dnUtility = new DnUtility(dbConnection, this);
	    	}
	        return dnUtility.getUserPreferences(sysId);
	 }
	 
	 /**
	  * This method is used to check whether the Dn entered is valid or not.
	  * Dn usage checking.
	  */
	 public boolean isValidDNUsage(String dnType, String key) throws TelephoneException
	 {
		 if(dnUtility == null)
	    	{
				dnUtility = new DnUtility(dbConnection, this);
	    	}
	        return dnUtility.isValidDNUsage(dnType, key);
	 }
	 
	 /**
	  * This method is used to get the main subscriber prime DN of a telephone.
	  */
	 public String calculatePrimeDn(Telephone phone, int entityType)
	{
		if(dnUtility == null)
    	{
			dnUtility = new DnUtility(dbConnection, this);
    	}
		return dnUtility.calculatePrimeDn(phone, entityType);
	}
	 
	public void reAssignMarp(long telephoneId, int localLen, long mainOfficeTelephoneId, int systemType) throws TelephoneException
	{
		if(dnUtility == null)
		{
			dnUtility = new DnUtility(dbConnection, this);
		}
		dnUtility.reAssignMarp(telephoneId, localLen, mainOfficeTelephoneId, systemType);
	}
	
	public void reAssignMarp(String dn, long mainOfficeTelephoneId, int localLen, int cp, int systemType) throws TelephoneException
	{
		if(dnUtility == null)
		{
			dnUtility = new DnUtility(dbConnection, this);
		}
		dnUtility.reAssignMarp(dn, mainOfficeTelephoneId, localLen, cp, systemType);
	}
	 
	 public boolean isDnMarped(long customerPid, int systemIdValue, String dn)
	{
		if(dnUtility == null)
		{
			dnUtility = new DnUtility(dbConnection, this);
		}
		return dnUtility.isDnMarped(customerPid, systemIdValue, dn);
	}
	 
	 /**
	  * This method gives the dn value according to the global dn flag.
	  */
	 public String getDnValue(String phoneNumberPlan, String prefix, String dn)
	 {
		 if(dnUtility == null)
		 {
			 dnUtility = new DnUtility(dbConnection, this);
		 }
		 return dnUtility.getDnValue(phoneNumberPlan, prefix, dn);
	 }
	 
	 /**
	  * Method to return the cpnd information according of the keyInfo.
	  */
	 public CPND getCpndOfDirectoryNumber(int cpndNodeTypeStandalone, int cpndNodeTypeBoth, String keyInfo) throws TelephoneException
	 {
		 if(dnUtility == null)
		 {
			 dnUtility = new DnUtility(dbConnection, this);
		 }
		 return dnUtility.getCpndOfDirectoryNumber(cpndNodeTypeStandalone, cpndNodeTypeBoth, keyInfo); 
	 }
	 
	 /**
	  * Method to return the cpnd information of the Multiple TGAR according of the keyInfo.
	  */
	 public ArrayList getCpndOfMultipleDirectoryNumber(int sysId, int currentRefNumber, String keyInfo) throws TelephoneException
	 {
		 if(dnUtility == null)
		 {
			 dnUtility = new DnUtility(dbConnection, this);
		 }
		 return dnUtility.getCpndOfMultipleDirectoryNumber(sysId, currentRefNumber, keyInfo); 
	 }
	 
	 public int getDnUsageCount(int sysId, String dnRestrictionValue, String activeNumberingPlanValue) throws TelephoneException
	 {
		 if(dnUtility == null)
		 {
			 dnUtility = new DnUtility(dbConnection, this);
		 }
		 return dnUtility.getDnUsageCount(sysId, dnRestrictionValue, activeNumberingPlanValue);
	 }
	 
	 public VMB getVmbOfDirectoryNumber(int sysId, int currentRefNumber, String keyInfo) throws TelephoneException
	 {
		 if(dnUtility == null)
		 {
			 dnUtility = new DnUtility(dbConnection, this);
		 }
		 return dnUtility.getVmbOfDirectoryNumber(sysId, currentRefNumber, keyInfo);
	 }
	 
	 public boolean isConflictingDN(int sysId, String dnUsage, String currentDnValue) throws TelephoneException
	 {
		 if(dnUtility == null)
		 {
			 dnUtility = new DnUtility(dbConnection, this);
		 }
		 return dnUtility.isConflictingDN(sysId, dnUsage, currentDnValue);
	 }
	 
	/**
	 * This method is used to get the required fields of the telephone table
	 * for the Telephone Inventory report 
	 */
	public List getTelephoneInventoryData(List selectedOptions) throws TelephoneException
	{
		if(phoneReportUtility == null)
    	{
			phoneReportUtility = new TelephoneReportUtility(dbConnection, this);
    	}
        return phoneReportUtility.getTelephoneInventoryData(selectedOptions);
	}
	
	/**
	 * This method is used to get the list of inventory for assigning Terminal Number
	 * to the telephones according to the telephone type.
	 * Types of Cards.
	 */
	public ArrayList getAvailableTns(String cardType, String condition, String telType, int noOfLinesToDisplay) throws TelephoneException, HardwareException
	{
		if(tnUtility == null)
    	{
			tnUtility = new TnUtility(dbConnection, this);
    	}
        return tnUtility.getAvailableTns(cardType, condition, telType, noOfLinesToDisplay, metaDataManager);
	}
	
	public boolean isValidCardPack(String cardType, String sector) throws TelephoneException
	{
		if(tnUtility == null)
    	{
			tnUtility = new TnUtility(dbConnection, this);
    	}
		return tnUtility.isValidCardPack(cardType, sector, metaDataManager);
	}
	
	/**
	 * This method is used to find out whether hardware is fully
	 * used in the range or not.
	 */
	public boolean isHardwareFullyUsed(String cardType, int frameNo, int cardNo) throws TelephoneException
	{
		if(tnUtility == null)
    	{
			tnUtility = new TnUtility(dbConnection, this);
    	}
		return tnUtility.isHardwareFullyUsed(cardType, frameNo, cardNo);
	}
	
	/**
	 * This method is used to check whether the TN is used or not.
	 */
	public boolean isUsedTN(String tn, int sysId) throws TelephoneException
	{
		if(tnUtility == null)
    	{
			tnUtility = new TnUtility(dbConnection, this);
    	}
        return tnUtility.isUsedTN(tn, sysId);
	}
	
	public ArrayList getTerminalNumberforSystem(int sysId) throws TelephoneException
	{
		if(tnUtility == null)
    	{
			tnUtility = new TnUtility(dbConnection, this);
    	}
        return tnUtility.getTerminalNumberforSystem(sysId);
	}
	
	/**
	 * This method is used to return the used or available Tns list from 
	 * the basis of the Range which is entered by tne user.
	 */
	public ArrayList getTerminalNumbers(String startTn, String endTn, String tnType, 
			String tnStatus, String phoneType, Locale locale) throws TelephoneException, HardwareException
	{
		if(tnUtility == null)
    	{
			tnUtility = new TnUtility(dbConnection, this);
    	}
        return tnUtility.getTerminalNumbers(startTn, endTn, tnType, tnStatus, phoneType, locale, metaDataManager);
	}
	
	public boolean isTnWithinSearchRange(String startTn, String endTn, String lineTn)
	{
		if(tnUtility == null)
    	{
			tnUtility = new TnUtility(dbConnection, this);
    	}
		return tnUtility.isTnWithinSearchRange(startTn, endTn, lineTn);
	}
	
	public boolean isCardWithinSearchRange(String startTn, String endTn, int frameNo, int cardNo, int unitValue)
	{
		if(tnUtility == null)
    	{
			tnUtility = new TnUtility(dbConnection, this);
    	}
		return tnUtility.isCardWithinSearchRange(startTn, endTn, frameNo, cardNo, unitValue);
	}
	
	public boolean checkTNMatchesWithMOTN(String tn, long telephoneId) throws TelephoneException
	{
		if(tnUtility == null)
    	{
			tnUtility = new TnUtility(dbConnection, this);
    	}
        return tnUtility.checkTNMatchesWithMOTN(tn, telephoneId);
	}
	
	public void setIsImportOperation(boolean isImport)
	{
		this.isImportOperation = isImport;
	}
	
	public boolean getIsImportOperation()
	{
		return this.isImportOperation;
	}
	
	public int getSystemId()
	{
		return this.systemIdValue;
	}
	
	/**
	 * This method is used to return the Hashtable containing the SystemId(Linked)
	 * and TelephoneID for the linked telephones, on basis of MONumber or BOName.
	 */
	public Hashtable getListOfSystemIdandTelephoneIds(String condition) throws TelephoneException
	{
		if(boUtility == null)
    	{
			boUtility = new BranchOfficeUtility(dbConnection, this);
    	}
		return boUtility.getListOfSystemIdandTelephoneIds(condition);
	}
	
	/**
	 * It indicates whether the Branch Office is linked to any Main Office or not.
	 */
	public boolean isBranchOfficeLinked(Telephone currentTelephone) throws SystemException
	{
		if(boUtility == null)
    	{
			boUtility = new BranchOfficeUtility(dbConnection, this);
    	}
		return boUtility.isBranchOfficeLinked(currentTelephone);
	}
	
	public boolean isMainOfficeSystem(int sysId)
	throws SystemException
	{
		if(boUtility == null)
    	{
			boUtility = new BranchOfficeUtility(dbConnection, this);
    	}
		return boUtility.isMainOfficeSystem(sysId);
	}
	
	/**
	 * This method adds a new telephone into the database and returns its
	 * telephone id.
	 */
	public long add(Telephone telephony) throws TelephoneException
	{
		if(addTelephone == null)
    	{
			addTelephone = new AddTelephone(dbConnection, this);
    	}
        return addTelephone.add(telephony);
	}
	
	/**
	 * This method adds a list of telephones into the database and returns an array of their
	 * telephone id's.
	 */
	public long[] add(ArrayList telephoneList) throws TelephoneException
	{
		if(addTelephone == null)
    	{
			addTelephone = new AddTelephone(dbConnection, this);
    	}
        return addTelephone.add(telephoneList);
	}
	
	public void addBranchOfficeTelephone(Telephone mainOfficeTelephone, int branchOfficeSysId) throws TelephoneException
	{
		if(addTelephone == null)
    	{
			addTelephone = new AddTelephone(dbConnection, this);
    	}
		addTelephone.addBranchOfficeTelephone(mainOfficeTelephone, branchOfficeSysId);
	}
	
	public ArrayList getCustomerList() 
	{
		return customerList;
	}
	
	public void update(Telephone currentTelephone, int sysId) throws TelephoneException
	{
		if(updatePhone == null)
    	{
			updatePhone = new UpdateTelephone(dbConnection, this);
    	}
        updatePhone.update(currentTelephone, sysId);
	}
	
	public void update(Telephone currentTelephone, int sysId, Locale locale) throws TelephoneException
	{
		if(updatePhone == null)
    	{
			updatePhone = new UpdateTelephone(dbConnection, this);
    	}
        updatePhone.update(currentTelephone, sysId, locale);
	}
	
	public void deleteUnusedKeys(Telephone telephone) throws TelephoneException
	{
		if(updateUtility == null)
    	{
			updateUtility = new UpdateUtility(dbConnection, this);
    	}
		updateUtility.deleteUnusedKeys(telephone, metaDataManager);
	}
	
	public void updateCpnd(int type,int operationType,CPND newProperty, boolean isUpdated) throws TelephoneException
	{
		if(updateUtility == null)
    	{
			updateUtility = new UpdateUtility(dbConnection, this);
    	}
        updateUtility.updateCpnd(type, operationType, newProperty, isUpdated);
	}
	
	public void updateVmb(int type, int operationType, VMB newVmb) throws TelephoneException
	{
		if(updateUtility == null)
    	{
			updateUtility = new UpdateUtility(dbConnection, this);
    	}
        updateUtility.updateVmb(type, operationType, newVmb);
	}
	
	/**
	 * This method is used to update the existing telephone object without CPND object.
	 */
	public void updateTelephone(Telephone currentTelephone, int sysId) throws TelephoneException
	{
		if(updatePhone == null)
    	{
			updatePhone = new UpdateTelephone(dbConnection, this);
    	}
        updatePhone.updateTelephone(currentTelephone, sysId);
	}
	
	/**
	 * If a phone is fully used after performing unprime adds a dummy dn
	 * for that phone. 
	 */
	public void unPrime(String userId)
	throws TelephoneException
	{	
		if(telephoneUtility == null)
    	{
			telephoneUtility = new TelephoneUtility(dbConnection);
    	}
        telephoneUtility.unPrime(userId);
	}
	
	/**
	 * This method is used to get a TN of a telephone whose prefix, frame, card and unit
	 * is already being provided.
	 */
	public String getTerminalNumber(int systemId, int dnType)
	throws TelephoneException 
	{
		if(tnUtility == null)
    	{
			tnUtility = new TnUtility(dbConnection, this);
    	}
        return tnUtility.getTerminalNumber(systemId, dnType);
	}
	
	/**
	 * This method is used to calculate the CPND Sync status. 
	 */
	public void calculateCpndSyncstatus(CPND cpndObject)
	{
		if(telephoneUtility == null)
    	{
			telephoneUtility = new TelephoneUtility(dbConnection);
    	}
        telephoneUtility.calculateCpndSyncstatus(cpndObject);
	}
	
	/**
	 * This method is used to get the telephoneId of the corresponding telephone which
	 * is previously linked with the telephone provided in argument.
	 */
	public long getTelephoneIdOfLinkedSystem(long currentTelephoneId)
	throws TelephoneException
	{
		if(boUtility == null)
    	{
			boUtility = new BranchOfficeUtility(dbConnection, this);
    	}
		return boUtility.getTelephoneIdOfLinkedSystem(currentTelephoneId);
	}
	
	public String calculateSyncStatus(IProperty[] propertyList, String syncStatus)
	{
		if(telephoneUtility == null)
    	{
			telephoneUtility = new TelephoneUtility(dbConnection);
    	}
		return telephoneUtility.calculateSyncStatus(propertyList, syncStatus);
	}
	
	public Telephone createLinkedSystemTelephone(Telephone mainOfficeTelephone, int mainOfficeTelephoneLineSize)
	throws TelephoneException
	{
		if(boUtility == null)
    	{
			boUtility = new BranchOfficeUtility(dbConnection, this);
    	}
		return boUtility.createLinkedSystemTelephone(mainOfficeTelephone, mainOfficeTelephoneLineSize);
	}
	
	public MetaSetType getMetaSetType(int phoneTypeId, String sector)
	throws SystemException
	{
		if(telephoneUtility == null)
    	{
			telephoneUtility = new TelephoneUtility(dbConnection);
    	}
		return telephoneUtility.getMetaSetType(phoneTypeId, sector, metaDataManager);
	}
	
	public void restore(Telephone currentTelephone, Locale locale)
	throws TelephoneException
	{
		if(restoreSwapPhone == null)
    	{
			restoreSwapPhone = new RestoreAndSwapTelephone(dbConnection, this);
    	}
		restoreSwapPhone.restore(currentTelephone, locale);
	}
	
	public int restoreSwap(Telephone sourceTelephone, Locale locale)
	throws TelephoneException
	{
		if(restoreSwapPhone == null)
    	{
			restoreSwapPhone = new RestoreAndSwapTelephone(dbConnection, this);
    	}
		return restoreSwapPhone.restoreSwap(sourceTelephone, locale);
	}
	
	 /**
	  * This method swap the findings of the source telephone with the destination telephone.
	  */
	public void swapPhones(Telephone currentTelephone, Telephone destinationTelephone) throws TelephoneException
	{
		if(restoreSwapPhone == null)
    	{
			restoreSwapPhone = new RestoreAndSwapTelephone(dbConnection, this);
    	}
		restoreSwapPhone.swapPhones(currentTelephone, destinationTelephone);
	}
	
	public boolean isSwapCompatible(String oldPhoneId, String newPhoneId) throws TelephoneException 
	{
		if(restoreSwapPhone == null)
    	{
			restoreSwapPhone = new RestoreAndSwapTelephone(dbConnection, this);
    	}
        return restoreSwapPhone.isSwapCompatible(oldPhoneId, newPhoneId);
	}
	
	public ArrayList listOfBranchOffices(int systemId)
	throws SystemException
	{
		if(boUtility == null)
    	{
			boUtility = new BranchOfficeUtility(dbConnection, this);
    	}
		return boUtility.listOfBranchOffices(systemId);
	}
	
	/**
	 * This method is used to populate the Feature list with Features
	 * and its corresponding data.
	 */
	public void populateFeatures(Telephone phoneObject) throws TelephoneException
	{
		if(populatePhone == null)
    	{
			populatePhone = new PopulateTelephone(dbConnection);
    	}
        populatePhone.populateFeatures(phoneObject);
	}
	
	/**
	 * This method is used to fill up(populate) the key properties into the telephone object
	 * with their keys types and data from the Key table..
	 */
	public void populateKeys(Telephone phoneObject) throws TelephoneException
	{
		if(populatePhone == null)
    	{
			populatePhone = new PopulateTelephone(dbConnection);
    	}
        populatePhone.populateKeys(phoneObject, metaDataManager);
	}
	
	/**
	 * This method is used to populate the admin fields.
	 */
	public void populateAdminFields(Telephone phoneObject)
	throws TelephoneException
	{
		if(populatePhone == null)
    	{
			populatePhone = new PopulateTelephone(dbConnection);
    	}
        populatePhone.populateAdminFields(phoneObject);
	}
	
	/**
	 * This method is used to get the system id branch office name map.
	 */
	public TreeMap getSystemIdBranchOfficeMap()
	{
		if(boUtility == null)
    	{
			boUtility = new BranchOfficeUtility(dbConnection, this);
    	}
		return boUtility.getSystemIdBranchOfficeMap();
	}
	
	
	/**
	 * Returns the next odd telephone id; the first call seeds the counter
	 * from the highest odd id stored in the database.
	 */
	public synchronized static long getNextAvailableId(Connection dbCon)
    throws TelephoneException
    {
        if(telephoneUniqueId == -1)
        {
            long telephoneId = 1;
            Statement stmt = null;
            ResultSet resultSet = null;
            try
            {
	            stmt = dbCon.createStatement();
	            resultSet = stmt.executeQuery("SELECT MAX(TELEPHONEID) AS TELEPHONEID from Telephone WHERE MOD (telephoneid, 2) = 1");
	            while(resultSet.next())
	            {
	                if(0 != resultSet.getLong("TELEPHONEID"))
	                {
	                    telephoneId = resultSet.getLong("TELEPHONEID")+2;
	                }
	            }
	            telephoneUniqueId = telephoneId;
            }
            catch(Exception ex)
            {
            	throw new TelephoneException(ex.getMessage());
            }
            finally
            {
            	try
    	        {
    	            if (resultSet != null)
    	            {
    	            	resultSet.close();
    	            	resultSet = null;
    	            }
    	            if (stmt != null)
    	            {
    	            	stmt.close();
    	            	stmt = null;
    	            }
    	        }
    	        catch(Exception ex1)
    	        {
    	        	ex1.printStackTrace();
    	        }
            }
        }
        else
        {
            telephoneUniqueId = telephoneUniqueId + 2;
        }
        return telephoneUniqueId;
    }
	
	/**
	 * This method is used for setting flags for the global update 
	 * of CPND related features and keys.
	 */
	public void setFlagForGlobalUpdate(Telephone telephoneObject) throws TelephoneException
	{
		IProperty[] propertyList = telephoneObject.getPropertyList();
		for(int index = 0; index < propertyList.length; index++)
		{
			if("Feature".equals(propertyList[index].getType()))
			{
				((Feature)propertyList[index]).setFlag(0);
			}
			else if("Key".equals(propertyList[index].getType()))
			{
				((Key)propertyList[index]).setState(0);
			}
		}
	}
	
	public boolean isMultipleAppearenceDn(Telephone tmpTelephoneObj, Key keyObject, String keyDnValue)
	throws TelephoneException
	{
		if(getTelephone == null)
    	{
			getTelephone = new GetTelephone(dbConnection, this);
    	}
        return getTelephone.isMultipleAppearenceDn(tmpTelephoneObj, keyObject, keyDnValue, systemIdValue);
	}
}
