package com.jalnovel.systemmanagement.telephoneclasses;

import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;
import com.jalnovel.systemmanagement.systemproperties.SystemException;
import com.jalnovel.systemmanagement.systemproperties.SystemManager;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataManager;
import com.jalnovel.systemmanagement.telephonemetadata.MetaSetType;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * This class will
 * 1. get the key data from the database tables
 * 2. calculate the sync status of telephones and CPNDs
 */
public class TelephoneUtility {

	/**
	 * This will hold the system id of data in cached List Of MetaSetTypes.
	 */
	private transient int systemIdOfCachedListOfSetTypes;

	/**
	 * This holds the system configuration of the system id whose
	 * meta information has been cached.
	 */
	private transient SystemConfiguration cachedSystemConfig;
	
	/**
	 * The Connection object for database communication
	 */
	private final transient java.sql.Connection dbConnection;
	/**
	 * The value 'RPL' to be set for the SyncStatus of the Telephone Object
	 */
	private static final transient String RPL = "RPL";
	/**
	 * The value 'CHG' to be set for the SyncStatus of the Telephone Object
	 */
	private static final transient String CHG = "CHG";

	/**
	 * This constuctor will assign the incoming connection object to instance object
	 * @param dbConnection
	 */
	TelephoneUtility(final java.sql.Connection dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * This method will execute the given SQL and create key objects from the records
	 * @param sql : SQL to be executed
	 * @return List of Key objects filled with data from the database tables
	 */
	public ArrayList getCombinedRecords(String sql) throws TelephoneException {
		Statement preparestatement = null;
		java.sql.ResultSet resultset = null;
		ArrayList teleList = new ArrayList();
		try {
			preparestatement = dbConnection.createStatement();
			resultset = preparestatement.executeQuery(sql);
			teleList = createKey(resultset);
			return teleList;
		}
		catch (Exception ex) {
			throw new TelephoneException(ex.getMessage());
		}
		finally {
			try {
				if (resultset != null) {
					resultset.close();
					resultset = null;
				}
				if (preparestatement != null) {
					preparestatement.close();
					preparestatement = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * This method will create a key object for each record in the resultset
	 * @param resultset: ResultSet received for key table
	 * @return ArrayList containing all keys for the telephones present in the resultset
	 */
	private ArrayList createKey(ResultSet resultset) throws TelephoneException {
		ArrayList keyList = new ArrayList();
		Key key= null;
		CPND cpnd = null;
		VMB vmb = null;
		NewObjectCreator newObjCreator= new NewObjectCreator();
		try {
		    while(resultset.next()) {
		        int keyNumber = resultset.getInt("keynumber");
				String keyMnemonic = resultset.getString("mnemonic");
				String curKeyMnemonic = resultset.getString("curmnemonic");
				String parameter1 = resultset.getString("parameter1");
				String curParameter1 = resultset.getString("curparameter1");
				String parameter2 = resultset.getString("parameter2");
				String curParameter2 = resultset.getString("curparameter2");
				int flags =resultset.getInt("flags");
                key = newObjCreator.createKeyObject(keyNumber,
                                                keyMnemonic, curKeyMnemonic,
                                                parameter1, curParameter1,
                                                parameter2, curParameter2,
                                                resultset.getByte("marp"), cpnd,
                                                vmb,
                                                resultset.getLong(
                                                        "curmarptelephoneid"),
                                                resultset.getInt(
                                                        "curmarpkeynumber"),
                                                resultset.getInt("anientry"),
                                                resultset.getInt("curanientry"),
                                                resultset.getInt("incadence"),
                                                resultset.getInt("curincadence"),
                                                resultset.getInt("outcadence"),
                                                resultset.getInt("curoutcadence"),
                                                (flags | 0x80));

				keyList.add(key);
		    }
		} catch(Exception ex) {
			throw new TelephoneException(ex.getMessage());
		}
		return keyList;
	}

	/**
	 * This method will make a database call to update the value of prime field of concered
	 * telephone to false where the primeEmployee is true
	 * @param employeeReference: The employee reference number
	 * @throws TelephoneException
	 */
	public void unPrime(String employeeReference) throws TelephoneException {
		Statement preparestatement = null;
		java.sql.ResultSet resultset = null;
		String sql = "";
		String ennteredEmpRef= employeeReference;

		try {
			// Escape single quotes for the SQL literal.
			if (employeeReference.contains("'")) {
				ennteredEmpRef= employeeReference.replace("'","''");

			}
			sql= "SELECT telephoneid,systemid FROM telephone" +
					" WHERE employeereference='" + ennteredEmpRef + "' " +
					"AND primeforemployee='1'";
			preparestatement = dbConnection.createStatement();
			resultset = preparestatement.executeQuery(sql);
			if(resultset.next()) {
				String telephoneId = resultset.getString("telephoneid");
				String systemId = resultset.getString("systemid");
				sql = "UPDATE telephone SET primeforemployee = '0'" +
						" WHERE telephoneid= '" + telephoneId + "' " +
						"AND systemid= '" + systemId + "' " +
						"AND employeereference= '" + ennteredEmpRef + "'";
				preparestatement.executeUpdate(sql);
			}
		} catch (Exception ex) {
			throw new TelephoneException(ex.getMessage());
		}
		finally {
			try {
				if (resultset != null) {
					resultset.close();
					resultset = null;
				}
				if (preparestatement != null) {
					preparestatement.close();
					preparestatement = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/*Used to calculate the syncstatus of cpnd after changing the delete/update status of cpnd
	 * If the display language has changed then the cpnd status
	 * is set to RPL else the cpnd status is set to CHG*/
	public void calculateCpndSyncstatus(CPND cpnd) {

		if (cpnd.getFlag().equals("UPDATE")) {
			if ((cpnd.getSyncStatus().equals("TRN")||cpnd.getSyncStatus().equals(CHG))) {


				if (!cpnd.getDisplayLanguage().equals(cpnd.getCurDisplayLanguage()))
					cpnd.setSyncStatus(RPL);
				if (cpnd.getDisplayLanguage().equals(cpnd
						.getCurDisplayLanguage()))
					cpnd.setSyncStatus(CHG);
			}

		}
		if (cpnd.getFlag().equals("DELETE")) {
			if (!(cpnd.getSyncStatus().equals("NEW"))) {
				cpnd.setOutSyncStatus(cpnd.getSyncStatus());
				cpnd.setSyncStatus("OUT");
				cpnd.setFlag("UPDATE");

			}
		}

	}


    /*  calculates sync status of the telephone  */
	public String calculateSyncStatus(IProperty[] propertyList,
			String syncstatus) {
		String currentSyncStatus = null;
		Key key;
		currentSyncStatus = syncstatus;

		if ("TRN".equals(syncstatus)||syncstatus.equals(CHG)) {

			for (int index = 0; index<propertyList.length; index++) {

				if (propertyList[index].getType().equals("Key")) {
					key = (Key) propertyList[index];

					// 0x20 marks modified current fields
					if ((key.getState() & 0x20) == 0x20) {
                      if (!currentSyncStatus.equals(RPL) || "CHT".equals(currentSyncStatus)) {
                        currentSyncStatus = CHG;
					}
					}

				}else if (propertyList[index].getType().equals("Feature")) {
					// 0x20 marks modified current fields
					if ((propertyList[index].getState() & 0x20) == 0x20) {

                        if (((Feature)propertyList[index]).getMnemonic().equals("TN")
							||((Feature)propertyList[index]).getMnemonic().equals("CUSTOMER")) {
						currentSyncStatus=RPL;
                        } else if  (!currentSyncStatus.equals(RPL) || "CHT".equals(currentSyncStatus)) {
							currentSyncStatus = CHG;
						}
					}

				}
			}
		}
		return currentSyncStatus;
	}

	public MetaSetType getMetaSetType(int systemId, String instrument,
			MetaDataManager metaFactory) throws SystemException {
		MetaSetType metaSetType = null;
			try {
				if (systemId != systemIdOfCachedListOfSetTypes) {
					SystemManager systemManager = new SystemManager();
					systemManager.openConnection();
					try {
						cachedSystemConfig = systemManager.getSystemConfiguration(systemId);
					} finally {
						systemManager.closeConnection();
					}
					// Keep track of system id of cache.
					systemIdOfCachedListOfSetTypes = systemId;
				}
				// Fall back to the meta set type without system configuration if none is found.
				metaSetType = metaFactory.getMetaSetType(instrument,cachedSystemConfig);
				if(null ==metaSetType){
					metaSetType = metaFactory.getMetaSetType(instrument);
				}
			}catch (Exception ex) {
				System.out.println(ex.getMessage());
			}

		return metaSetType;
	}

}
