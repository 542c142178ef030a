package com.jalnovel.systemmanagement.telephoneclasses;

import com.jalnovel.systemmanagement.localization.ResourceBundleManager;
import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;
import com.jalnovel.systemmanagement.systemproperties.Customer;
import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;
import com.jalnovel.systemmanagement.systemproperties.SystemException;
import com.jalnovel.systemmanagement.systemproperties.SystemManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

/**
 * This class is Utility for BO .
 */
public class BranchOfficeUtility {
	/** This map contain System id as key an branch office name as its value */
	private transient TreeMap<String, String> systemIdBranchOfficeMap;

	/**
	 * This variable is used to check that the System id is already in cache or
	 * not.if not switch to db call..
	 */
	private transient int systemIdOfCachedSystemConfigurationType;

	/**
	 * It caches the system configuration type for the system id
	 * systemIdOfCachedSystemConfigurationType.
	 */
	private transient int cachedSystemConfigurationType;

	/**
	 * This variable is used to check that the System id is already in cache or
	 * not.if not switch to db call..
	 */
	private transient int systemIdOfCachedMainOfficeStatus;

	/**
	 * Cache the information about is system is main office type this is
	 * correspond to systems id systemIdOfCachedMainOfficeStatus.
	 */
	private transient boolean cachedMainOfficeStatus;

	/** hold the fully qualified name of error resource bundle for this class */
	private static String errorMessageBundle = "com.jalnovel.systemmanagement.telephoneclasses.ErrorMessages";

	/** It contain the key for the linked system id field */
	private static final transient String LINKSYSID = "LINKEDSYSTEMID";

	/**
	 * It contain the key for the branch office telephone number equivalents to
	 * the telephone number of main office telephone Set
	 */
	private static final transient String BOTN = "BOTN";

	/**
	 * It contain the key for the branch office Unit number equivalents to the
	 * Unit number of main office telephone Set.
	 */
	private static final transient String BOBUID = "BOBUID";

	/** It holds the key for the system ID */
	private static final transient String SYSTEMID = "SYSTEMID";

	/** static property to hold the resource bundle after lookup */
	private static ResourceBundle resourceBundle;

	/** The connection to the underlying database */
	private Connection dbConnection;

	/**
	 * Used for phone lookups and for opening and closing its database around
	 * getListOfSystemIdandTelephoneIds. It is set once in the constructor.
	 */
	private final transient TelephoneManager telephoneManager;

	/**
	 * Constructor for the class
	 * 
	 * @param aDbConnection
	 * @param aTelephoneManager
	 */
	BranchOfficeUtility(Connection aDbConnection,
			TelephoneManager aTelephoneManager) {
		// getDbConnection assigns dbConnection itself and returns it, so this assignment stores
		// the same value again.
		this.dbConnection = getDbConnection(aDbConnection);
		this.telephoneManager = aTelephoneManager;
	}

	/**
	 * @param aConnection
	 *            Connection object
	 * @return the db connection
	 */
	private Connection getDbConnection(Connection aConnection) {
		// A null argument opens a new telephone database connection. If that fails, the error is
		// only printed and dbConnection stays null, and later prepareStatement calls throw inside
		// their try blocks.
		if (aConnection == null) {
			try {
				dbConnection = new ServerConfiguration()
						.getConnectionToTelephoneDatabase();
			} catch (Exception anException) {
				// debug code
				System.out.println(anException.getMessage());
			}
		} else {
			// connection already exists so just assign to the dbConnection
			// passed in
			dbConnection = aConnection;
		}
		return dbConnection;
	}

	/**
	 * This method Populate the map with the System id and branch office name
	 * 
	 * @return TreeMap containing the System id and branch office name.
	 * */
	public TreeMap populateSystemIdBOMap() {
		// The map is created once and is only ever added to. A later call adds or replaces entries
		// but never removes systems that are no longer type 14.
		SystemManager objSystemManager = new SystemManager();
		ArrayList objArrayList = null;
		// get system configuration information including the system names
		try {
			// If the open or the query throws, the error is printed and rethrown, and the map
			// keeps whatever it already held.
			objSystemManager.openConnection();
			objArrayList = objSystemManager.getPBXSystemConfigurationList();

		} catch (SystemException anException) {
			anException.printStackTrace();
			throw new IllegalStateException(anException.getMessage(), anException);
		} finally {
			objSystemManager.closeConnection();
		}
		if (systemIdBranchOfficeMap == null) {
			systemIdBranchOfficeMap = new TreeMap<String, String>();
		}
		if (objArrayList != null) {
			for (int iIndex = 0; iIndex < objArrayList.size(); iIndex++) {
				SystemConfiguration objSystemConfiguration = (SystemConfiguration) objArrayList
						.get(iIndex);
				// 14 is the branch office system type
				if (objSystemConfiguration.getType() == 14) {
					// The value is "<site name> - <system name>". For example, site "North" and
					// system "BO1" give "North - BO1". getLinkedSystemIdFromBOSystem matches on
					// exactly this string.
					String sBONodeDetail = objSystemConfiguration
							.getSiteName()
							+ " - " + objSystemConfiguration.getSystemName();
					// Keys are system ids as strings, so the TreeMap orders them as text: "10"
					// sorts before "9".
					String SBONodeId = String
							.valueOf(objSystemConfiguration.getSystemID());
					systemIdBranchOfficeMap.put(SBONodeId, sBONodeDetail);
				}
			}
		}
		return systemIdBranchOfficeMap;
	}

	/**
	 * This method search the System id on the basis of branch office name.
	 * 
	 * @param aStrBOName
	 *            :String
	 * @return String object.
	 */
	public String getLinkedSystemIdFromBOSystem(String aStrBOName) {
		// Returns "0" when no branch office has this display name. isPhoneHasBranchField also
		// treats "0" as no link.
		String strLinkedSystemId = "0";
		// The map is filled only on first use. Later calls search the cached map and see new
		// systems only after populateSystemIdBOMap runs again.
		if (systemIdBranchOfficeMap == null) {
			systemIdBranchOfficeMap = populateSystemIdBOMap();
		}
		List objList = new ArrayList(systemIdBranchOfficeMap.keySet());
		// iterate the list and get the details
		for (int iIndex = 0; iIndex < objList.size(); iIndex++) {
			String strSystemIDInMap = objList.get(iIndex).toString();
			// Search the key on the basis of value.
			if (systemIdBranchOfficeMap.get(strSystemIDInMap) != null) {
				if (systemIdBranchOfficeMap.get(strSystemIDInMap).toString()
						.equals(aStrBOName)) {
					strLinkedSystemId = strSystemIDInMap;
				}

			}

		}
		return strLinkedSystemId;
	}

	/** @return the SystemIdBranchOfficeMap */
	public TreeMap getSystemIdBranchOfficeMap() {
		return systemIdBranchOfficeMap;
	}

	/**
	 * This method checks the linkdSystemID, BOTN and BOBUID of the phone to
	 * ensure that branch office telephone is present or not.
	 * 
	 * @param aPhoneObj
	 *            :com.jalnovel.systemmanagement.telephoneclasses.Telephone
	 * @return aBoolean
	 */
	private boolean isPhoneHasBranchField(Telephone aPhoneObj) {
		boolean aBoolean = false;
		String strLinkedSystemId = ((NonPbxField) aPhoneObj.getProperty(LINKSYSID)).getValue();
		String strBOTN = ((NonPbxField) aPhoneObj.getProperty(BOTN)).getValue();
		String strBOBUID = ((NonPbxField) aPhoneObj.getProperty(BOBUID)).getValue();
		// A phone has a branch office link only when LINKEDSYSTEMID is not "0" and both BOTN and
		// BOBUID are non-empty.
		if ((aPhoneObj != null) && !strLinkedSystemId.equals("0") && !strBOTN.equals("")
				&& !strBOBUID.equals("")) {
			aBoolean = true;
		}
		return aBoolean;
	}

	/**
	 * This method returns the Hashtable to bring all those telephone ids
	 * against systemID
	 * 
	 * @param aTelephoneIdList
	 *            String comma separated TelephoneIds
	 * @return Hashtable that contain SystemID as a key and an array list telephone
	 *         ID that are affected as its value.
	 * @exception TelephoneException
	 */
	public Hashtable getListOfSystemIdandTelephoneIds(
			String aTelephoneIdList)
			throws TelephoneException {
		Telephone objPhone = null;
		String strSystemId = "";
		ArrayList objTelephoneId = new ArrayList();
		// Holds the linked SystemID telephone ID
		Hashtable objLinkedSetTelephoneId = new Hashtable();
		try {
			telephoneManager.openDatabase();
			// Empty entries such as the middle one in "12,,15" are skipped. Other entries are
			// trimmed and parsed, and a non-numeric entry makes the whole call fail as
			// TelephoneException.
			String[] aArray = aTelephoneIdList.split(",");
			for (int iIndex = 0; iIndex < aArray.length; iIndex++) {
				if (!aArray[iIndex].equals("")) {
					// get the telephone details by querying with telephone_id
					long lTelephoneId = Long.parseLong(aArray[iIndex].trim());
					// The id has passed through parseLong, so only a number reaches this filter
					// string.
					String strRelexSql = "TELEPHONEID = '" + lTelephoneId
							+ "'";
					ArrayList objPhoneArrayList = telephoneManager
							.get(strRelexSql);
					// Only the first matching phone is used. An empty result makes get(0) throw,
					// and the call fails as TelephoneException.
					objPhone = (Telephone) objPhoneArrayList.get(0);
					if (objPhone != null) {
						strSystemId = ((NonPbxField) objPhone
								.getProperty(SYSTEMID)).getValue();

					}
					// is phone has branch office feature
					if (isPhoneHasBranchField(objPhone)) {
						objLinkedSetTelephoneId = getLinkedSystemTelephoneIdTable(
								objPhone, objLinkedSetTelephoneId,
								objTelephoneId);
					}
				}
			}
			// This runs after the loop, so strSystemId is that of the last phone read. The list
			// holds every split entry as given, untrimmed, not only the resolved ids.
			// Hashtable.put replaces any entry already stored under the same key.
			objLinkedSetTelephoneId.put(strSystemId, new ArrayList(Arrays
					.asList(aArray)));
		} catch (Exception ex) {
			TelephoneException error = new TelephoneException(ex.getMessage());
			throw error;
		} finally {
			// Runs on success and on failure, pairing with the openDatabase call above.
			telephoneManager.closeDatabase();
		}
		return objLinkedSetTelephoneId;
	}

	/**
	 * This method first findout what is the LINKEDSYSTEMID and BOTN of the
	 * branch office.Then it find the telephoneid corresponding t telephone
	 * table. on the basis of this telephone it check the key in the hashtable
	 * if its found then its corresponding linkedTelephoneID array list will be
	 * updated by the newly found Telephone ID id key is not present then it
	 * will make an entry in the hashtable in the new key(LinkedSystemId) Vs
	 * Telephone ID array list pair.
	 * 
	 * @param aPhoneObj
	 *            :com.jalnovel.systemManagement.Branch Office Telephone object
	 * @param aHashtable
	 *            :
	 * @param aTelephoneIdArrayList
	 * @return Hashtable
	 * @exception TelephoneException
	 */
	private Hashtable getLinkedSystemTelephoneIdTable(
			Telephone aPhoneObj,
			Hashtable aHashtable,
			ArrayList aTelephoneIdArrayList
			) throws TelephoneException {
		ResultSet objResultSet = null;
		PreparedStatement objStmnt = null;
		String strLinkedSystemId = "";
		String strSystemId = "";
		try {
			// getting the value of linked System id of telephone
			strLinkedSystemId = ((NonPbxField) aPhoneObj
					.getProperty(LINKSYSID))
					.getValue();
			strSystemId = "";
			// getting the value of bo telephone number of telephone
			String strBOTN = ((NonPbxField) aPhoneObj.getProperty(BOTN))
					.getValue();
			// Branch office sets are found by the linked system id and the main office set's BOTN,
			// both bound as string parameters.
			String strRelexSql = "SELECT telephoneid  FROM telephone WHERE  "
					+ SYSTEMID + " = ?"
					+ " AND TN = ?";
			objStmnt = dbConnection.prepareStatement(strRelexSql);
			objStmnt.setString(1, strLinkedSystemId);
			objStmnt.setString(2, strBOTN);
			objResultSet = objStmnt.executeQuery();
			// Only the first matching row is used. With no row, the table is returned unchanged.
			if (objResultSet.next()) {
				String strTelephoneId = String.valueOf(objResultSet
						.getLong("telephoneid"));
				// Telephone ids are grouped per linked system id: an existing key gets the id
				// appended, and a new key gets a list.
				if (aHashtable.containsKey(strLinkedSystemId)) {
					// get the array list
					ArrayList objTelephoneArrayListId = (ArrayList) aHashtable
							.get(strLinkedSystemId);
					aHashtable.remove(strLinkedSystemId);
					objTelephoneArrayListId.add(strTelephoneId);
					aHashtable.put(strLinkedSystemId,
							objTelephoneArrayListId);
					objTelephoneArrayListId = null;
				} else {
					ArrayList objNewTelephoneIdList = new ArrayList();
					objNewTelephoneIdList.add(strTelephoneId);
					aHashtable.put(strLinkedSystemId, objNewTelephoneIdList);
				}
			}
		} catch (Exception anException) {
			TelephoneException error = new TelephoneException(anException
					.getMessage());
			throw error;
		} finally {
			try {
				if (objResultSet != null) {
					objResultSet.close();
				}
				if (objStmnt != null) {
					objStmnt.close();
				}
			} catch (Exception anException) {
				// DEBUG CODE REMOVE.
				System.out.println("Problem in closing statement.");
			}
		}
		return aHashtable;
	}

	/**
	 * This method returns true if the system of the telephone is a branch
	 * office system and the telephone is linked to another system, else it
	 * returns false.
	 * 
	 * @param aObjTelephone
	 *            : Telephone object
	 * @return aBoolean :boolean
	 * @exception SystemException
	 * */
	public boolean isBranchOfficeLinked(Telephone aObjTelephone)
			throws SystemException {
		boolean aBoolean = false;
		SystemManager objSystemManager = null;
		SystemConfiguration objSystemConfiguration = null;
		// getting the value of SystemId
		int iSystemId = Integer.parseInt(((NonPbxField) aObjTelephone
				.getProperty(SYSTEMID)).getValue());
		// This is a one-entry cache, so the database is read only when the system id differs from
		// the last one. Both cache fields start at 0, so system id 0 on a first call skips the
		// lookup and uses type 0, giving false.
		if (iSystemId != systemIdOfCachedSystemConfigurationType) {
			try {
				objSystemManager = new SystemManager();
				objSystemManager.openConnection();
				// get system configuration using the system Id
				objSystemConfiguration = objSystemManager
						.getSystemConfiguration(iSystemId);
				// The id and its type are cached together, so repeated calls for the same system
				// read no database.
				systemIdOfCachedSystemConfigurationType = iSystemId;
				cachedSystemConfigurationType = objSystemConfiguration
						.getType();
			} finally {
				objSystemManager.closeConnection();
			}
		}
		// 14 is the branch office system type
		if (cachedSystemConfigurationType == 14) {
			// getting the value of linked System id of branch office telephone
			String strLinkedSystemId = ((NonPbxField) aObjTelephone
					.getProperty(LINKSYSID)).getValue();
			// A blank or non-numeric LINKEDSYSTEMID throws NumberFormatException, which passes out
			// uncaught.
			if (Integer.parseInt(strLinkedSystemId) != 0) {
				// It means BO is linked
				aBoolean = true;
			}
		}
		return aBoolean;
	}

	/**
	 * This method returns true if the given system has branch offices, else it
	 * returns false.
	 * 
	 * @param aSystemId
	 *            : int
	 * @return boolean
	 * @exception SystemException
	 * */
	public boolean isMainOfficeSystem(int aSystemId) throws SystemException {
		ArrayList objArrayList = null;
		SystemManager objSystemManager = null;
		// Same one-entry cache as isBranchOfficeLinked. A first call with system id 0 returns
		// false without a query.
		if (aSystemId != systemIdOfCachedMainOfficeStatus) {
			try {
				objSystemManager = new SystemManager();
				objSystemManager.openConnection();
				objArrayList = objSystemManager.getBranchOfficeList(aSystemId);
				// Reset before the check so that a null or empty list reports false.
				cachedMainOfficeStatus = false;
				if ((objArrayList != null) && (objArrayList.size() > 0)) {
					cachedMainOfficeStatus = true;
				}
				systemIdOfCachedMainOfficeStatus = aSystemId;
			} finally {
				objSystemManager.closeConnection();
			}
		}
		return cachedMainOfficeStatus;
	}

	/**
	 * This method is used to get the branch office Telephone ID from Main
	 * office. It reads the LINKEDSYSTEMID, BOTN and BOBUID of the main office
	 * telephone and, if all are set, finds the telephone id with that system
	 * id and TN in the telephone table of database.
	 * 
	 * @param aiTelephoneId
	 * @return long
	 * @exception TelephoneException
	 */
	public long getTelephoneIdOfLinkedSystem(long aiTelephoneId)
			throws TelephoneException {
		// hold the Relex query string
		String strRelex = "";
		// hold the telephone object
		Telephone aTelephone = null;

		int iIndexLinkedSystemId = 0;
		// Hold the indexed value for BOTN
		String strBOTN = "";
		// Hold the indexed value for BOBUID
		String strBOBUID = "";

		ResultSet objResultSet = null;
		PreparedStatement objStmnt = null;

		long lTelephoneboId = 0;
		try {
			// aiTelephoneId is a long, so the filter holds only digits and an optional sign.
			strRelex = "TELEPHONEID = '" + aiTelephoneId + "'";
			// Fetch the telephone from Database.
			ArrayList objPhoneArrayList = telephoneManager.get(strRelex);
			// An empty result makes get(0) throw, which surfaces as TelephoneException.
			aTelephone = (Telephone) objPhoneArrayList.get(0);
			if (aTelephone != null) {
				// getting the value of linked System id of telephone
				NonPbxField objNonPbxField = (NonPbxField) aTelephone
						.getProperty(LINKSYSID);
				// A missing LINKEDSYSTEMID field leaves the id at 0, which skips the query below
				// and returns 0.
				if (objNonPbxField != null) {
					// getting the value of linked System id of telephone
					iIndexLinkedSystemId = Integer.parseInt(
							((NonPbxField) aTelephone.getProperty(LINKSYSID))
									.getValue());
				}
				// Find the branch office Telephone NUmber
				strBOTN = ((NonPbxField) aTelephone.getProperty(BOTN))
						.getValue();
				strBOBUID = ((NonPbxField) aTelephone.getProperty(BOBUID))
						.getValue();
				// Same three-field rule as isPhoneHasBranchField.
				if ((iIndexLinkedSystemId != 0) && !"".equals(strBOTN)
						&& !"".equals(strBOBUID)) {
					// matching criteria for the Branch office systems
					String strRelexSql = "SELECT telephoneid  FROM telephone WHERE  "
							+ SYSTEMID
							+ " = ?"
							+ " AND TN = ?";
					objStmnt = dbConnection.prepareStatement(strRelexSql);
					objStmnt.setString(1, String.valueOf(iIndexLinkedSystemId));
					objStmnt.setString(2, strBOTN);
					objResultSet = objStmnt.executeQuery();
					// If several phones share the system id and TN, the last row read is returned.
					// With no row the result stays 0.
					while (objResultSet.next()) {
						// get the long value of telephone ID
						lTelephoneboId = objResultSet.getLong("telephoneid");
					}
				}
			}

		} catch (Exception anException) {
			TelephoneException error = new TelephoneException(anException
					.getMessage());
			throw error;
		} finally {
			// Close the result set and statement.
			try {
				if (objResultSet != null) {
					objResultSet.close();
				}
				if (objStmnt != null) {
					objStmnt.close();
				}
			} catch (Exception anException) {
				// DEBUG CODE REMOVE.
				System.out.println("Problem in closing statement.");
			}

		}
		// 0 means no linked branch office telephone was found.
		return lTelephoneboId;
	}

	/**
	 * This method creates the linked System telephone. <br>
	 * <ul>
	 * <li> Telephone id : New telephone id</li>
	 * <li> BOTN,BOBUID for branch office are blank</li>
	 * <li> SYSTEMID and LINKEDSYSTEMID are interchanged</li>
	 * <li> BUID: value of BOBUID of main office telephone</li>
	 * <li> KEY23: NUL key, depending on the user preferences</li>
	 * <li> MOTN and LOCATION: derived from the TN of main office telephone</li>
	 * <li> TN: value of BOTN of main office telephone</li>
	 * </ul>
	 * 
	 * @param aTelephone
	 *            Telephone
	 * @param aiOperation
	 *            :int.The operation flag for the telephone
	 * @return Telephone.
	 * @exception TelephoneException
	 */
	public Telephone createLinkedSystemTelephone(Telephone aTelephone,
			int aiOperation) 
			throws TelephoneException {
		// holds the new telephone object
		Telephone aNewTelephone = null;
		try {
			// Built with the Telephone(Telephone) constructor from the main office set. The calls
			// below replace the ids, BOTN, BOBUID, BUID, KEY23, MOTN, LOCATION and TN for the
			// branch office side.
			aNewTelephone = new Telephone(aTelephone);
			if (aNewTelephone != null) {
				// create non-pbx fields like telephone id ,BOTN,BOBUID
				createBoNonPbxFields(aNewTelephone, aTelephone);
				// get system id from old telephone object
				NonPbxField objSystemIdField = (NonPbxField) aTelephone
						.getProperty(SYSTEMID);
				// Get linked system id from old telephone object
				NonPbxField objLinkedSysIdField = (NonPbxField) aTelephone
						.getProperty(LINKSYSID);
				// set the BUID feature
				createBoFeatureFields(aNewTelephone, aTelephone, aiOperation);
				// set KEY23 Properity
				if (aiOperation != 3) {
					// The preference check uses the main office system id, taken from the original
					// phone's SYSTEMID, before any swap.
					setBoSpeedCallFeature(aNewTelephone, Integer
							.parseInt(objSystemIdField.getValue()), aiOperation);
				}
				// check for the customer
				if (aiOperation != 3) {
					// A missing customer on the linked system aborts the whole creation with the
					// SCH0152 message.
					checkBoCustomerExist(aTelephone);
				}
				// check for the TN
				// MOTN is same as TN
				Feature aTNFeature = (Feature) aTelephone.getProperty("TN");
				// Without a TN on the main office set, no MOTN or LOCATION is added to the new
				// set.
				if (aTNFeature != null) {
					setMotnAndLocationToBoSet(aTNFeature, aiOperation,
							aNewTelephone);
				}
				// For operation 3, when BOTN differs from ORIGINALBOTN (compared ignoring case),
				// the original becomes the current value and flag 2 is set, as is done for BUID
				// and MOTN. In every case the value is the main office BOTN.
				if (aiOperation == 3) {
					// get branch office telephone
					Feature aBOTNFeature = TelephoneManager.createNewFeature("TN");
					// get originalBOTN
					NonPbxField objoriginalBOTN = (NonPbxField) aTelephone
							.getProperty("ORIGINALBOTN");
					// get BOTN
					NonPbxField objBranchOfficeTelephoneFeature = (NonPbxField) aTelephone
							.getProperty(BOTN);
					// if the branch office telephone number has changed, keep
					// the original one as current value and flag the update
					if (!objBranchOfficeTelephoneFeature.getValue()
							.equalsIgnoreCase(objoriginalBOTN.getValue())) {
						aBOTNFeature.setCurValue(objoriginalBOTN.getValue());
						aBOTNFeature.setFlag(2);
					}
					aBOTNFeature.setValue(objBranchOfficeTelephoneFeature.getValue());
					aNewTelephone.setProperty("TN", aBOTNFeature);
				} else {
					// get branch office telephone
					NonPbxField objBranchOfficeTelephoneFeature = (NonPbxField) aTelephone
							.getProperty(BOTN);
					// get branch office telephone
					Feature aBranchHotelphoneField = TelephoneManager
							.createNewFeature("TN");
					aBranchHotelphoneField.setValue(objBranchOfficeTelephoneFeature
							.getValue());
					aNewTelephone.setProperty("TN",
							aBranchHotelphoneField);
				}
			}
		} catch (Exception anException) {
			TelephoneException error = new TelephoneException(anException
					.getMessage());
			throw error;
		}
		return aNewTelephone;
	}

	/**
	 * This method sets the MOTN and Location field related to Branch office
	 * Telephone Set the MOTN is same as TN feature of the main office
	 * telephone.
	 * 
	 * @param aObjFeature
	 *            Feature
	 * @param aiOperation
	 *            :int
	 * @param aNewTelephone
	 *            Telephone
	 * @exception TelephoneException
	 */
	private void setMotnAndLocationToBoSet(Feature aObjFeature,
			int aiOperation,
			Telephone aNewTelephone)
			throws TelephoneException {
			// variable to hold the value of location field
			String strLocation = "";
			//variable that hold the value of MOTN.
			String strMOTN = "";
		try {
			// create a new feature call MOTN for BO Set
			Feature aMOTNFeature = TelephoneManager.createNewFeature("MOTN");
			// Except for operation 1, a non-empty current value of the main office TN is carried
			// into MOTN as its current value with flag 2.
			if (aiOperation != 1) {
				if ((aObjFeature.getCurrentValue() != null)
						&& !aObjFeature.getCurrentValue().equals("")) {
					// set current value of the MOTN
					aMOTNFeature.setCurValue(aObjFeature
							.getCurrentValue());
					// set the flag to update
					aMOTNFeature.setFlag(2);
				}
			}
			// set the MOTN to MOTN field
			aMOTNFeature.setValue(aObjFeature.getValue());
			// set property for MOTN field
			aNewTelephone.setProperty("MOTN", aMOTNFeature);
			// derive the location from the value of the MOTN
			strLocation = deriveBranchOfficeLocation(aMOTNFeature
					.getValue());
			// create a new non pbx field for the location
			NonPbxField aLocationField = TelephoneManager
					.createNewNonPbxField("LOCATION");
			// set the value of the location
			aLocationField.setValue(strLocation);
			// set property to location
			aNewTelephone.setProperty("LOCATION",
					aLocationField);
		} catch (Exception anException) {
			TelephoneException error = new TelephoneException(anException
					.getMessage());
			throw error;
		} 
	}

	/**
	 * This method will retrieve the customer of the Branch Office set from the
	 * system database (matching is done on the CUSTOMER feature and the linked
	 * System ID of the telephone). If no customer is found an SCH0152 error is
	 * raised.
	 * 
	 * @param aTelephoneObject
	 *            Telephone
	 * @return void.
	 * @exception TelephoneException
	 */
	private void checkBoCustomerExist(Telephone aTelephoneObject)
			throws TelephoneException {
		// It gets a resource bundle using the specified base name and the
		// default locale
		Locale objLocale = Locale.getDefault();
		// Reloaded on every call with the default locale. The static field is shared by all
		// instances.
		resourceBundle = ResourceBundleManager.getBundle(errorMessageBundle,
				objLocale);
		String strErrorMessage = "";
		// getting the value of customerId
		int iCustomerId = Integer.parseInt(((Feature) aTelephoneObject
				.getProperty("CUSTOMER")).getValue());
		NonPbxField aLinkedSystId = (NonPbxField) aTelephoneObject
				.getProperty(LINKSYSID);
		// variable to hold the value of the Customer object
		Customer aCustomer = null;
		//system manager class is responsibly for only for customer operation
		SystemManager objSystemManager = null;
		try {
			objSystemManager = new SystemManager();
			objSystemManager.openConnection();
			// The customer is looked up on the linked branch office system, not on the phone's own
			// system.
			aCustomer = objSystemManager.getCustomer(
					iCustomerId, Integer.parseInt(aLinkedSystId
							.getValue()));

		} catch (Exception anException) {
			TelephoneException error = new TelephoneException(anException
					.getMessage());
			throw error;
		} finally {
			objSystemManager.closeConnection();
		}
		// Checked after the connection is closed. The thrown message is the SCH0152 and FATAL
		// texts with "In Branch Office the " in front.
		if (aCustomer == null) {
			// means object is not there in the database table
			strErrorMessage = "In Branch Office the "
					+ resourceBundle.getString("SCH0152")
					+ resourceBundle.getString("FATAL") + " error "
					+ "SCH0152" + "";
			throw new TelephoneException(strErrorMessage);
		}
	}

	/**
	 * This method sets key 23 of the branch office telephone unless the user
	 * preference AutoRemoveCallListFromBO is set to a value other than "1".
	 * 
	 * @param aBoTelephone
	 *            Telephone
	 * @param aiSystemId
	 *            int
	 * @param aiOperation
	 *            :int
	 * @return void.
	 * @exception TelephoneException
	 */
	private void setBoSpeedCallFeature(Telephone aBoTelephone,
			int aiSystemId,
			int aiOperation)
			throws TelephoneException {
		UserPreferences aUserPreferences = null;
		try {
			aUserPreferences = getUserDefinedPreference(aiSystemId);
			Map userDefinedPreferences = aUserPreferences
					.getUserDefinedPreferences();
			// KEY23 is set when there are no preferences, when the preference is absent, or when
			// it equals the String "1". Any other value leaves KEY23 untouched.
			if ((userDefinedPreferences == null)
					|| (userDefinedPreferences
							.get("AutoRemoveCallListFromBO") == null)
					|| userDefinedPreferences
							.get("AutoRemoveCallListFromBO")
							.equals("1")) {
				// creating a Key Object of type 23
				Key aBOLidKeypadKey = TelephoneManager
						.createNewKey(23);
				if (aiOperation != 3) {
					// set the value of the Key Object
					aBOLidKeypadKey.setMnemonic("NUL");
				}
				// set the property of the Telephone
				aBoTelephone.setProperty("KEY23",
						aBOLidKeypadKey);
			}
		} catch (Exception anException) {
			TelephoneException error = new TelephoneException(anException
					.getMessage());
			throw error;
		}
	}

	/**
	 * This method is used to get the user define preferences for the current
	 * system whose individual features select or deselect from the system
	 * configuration page.
	 * 
	 * @param aiSystemId
	 *            int
	 * @return aUserPreferences UserPreferences
	 * @exception TelephoneException
	 */
	private UserPreferences getUserDefinedPreference(int aiSystemId)
			throws TelephoneException {
		UserPreferences aUserPreferences = null;
		PreferencesManager objPrefrencesManager = null;
		try {
			objPrefrencesManager = new PreferencesManager();
			objPrefrencesManager.openConnection();
			aUserPreferences = objPrefrencesManager
					.getUserPreferences(aiSystemId);
		} catch (Exception anException) {
			TelephoneException error = new TelephoneException(anException
					.getMessage());
			throw error;
		} finally {
			try {
				// Close failures are printed and not thrown, so they neither replace the result
				// nor hide an earlier exception.
				objPrefrencesManager.closeConnection();
			} catch (SQLException anException) {
				anException.printStackTrace();
			}
		}

		return aUserPreferences;
	}

	/**
	 * This method sets the BUID feature for the Branch Office telephone Set
	 * depending upon the operation.
	 * 
	 * @param aNewTelephone
	 *            Telephone
	 * @param aTelephoneObject
	 *            :Telephone
	 * @param aiOperation :int.The operation flag for the telephone
	 * @return void.
	 */
	private void createBoFeatureFields(Telephone aNewTelephone,
			Telephone aTelephoneObject, int aiOperation) {
		// get BUID from the NonPBX field
		NonPbxField aBUIDNonPbxField = (NonPbxField) aTelephoneObject
				.getProperty(BOBUID);
		// create a new feature field for BUID
		Feature aBUIDFeature = TelephoneManager.createNewFeature("BUID");
		// For operation 3, a BOBUID that differs from ORIGINALBOBUID puts the original into the
		// current value with flag 2. This comparison is case-sensitive, unlike the TN check.
		if (aiOperation == 3) {
			NonPbxField objOriginalBOBUID = (NonPbxField) aTelephoneObject
					.getProperty("ORIGINALBOBUID");
			// If original BUID equal BUID field of MO set then no change in BO
			// Set
			if (!aBUIDNonPbxField.getValue().equals(objOriginalBOBUID.getValue())) {
				// set current value and flag to BUID feature
				aBUIDFeature.setCurValue(objOriginalBOBUID.getValue());
				aBUIDFeature.setFlag(2);

			}
		}
		// The branch office BUID is always the main office set's BOBUID.
		aBUIDFeature.setValue(aBUIDNonPbxField.getValue());
		// set property to BUID field
		aNewTelephone.setProperty("BUID", aBUIDFeature);
	}

	/**
	 * This method creates the Non pbx fields for Branch Telephone Set: a new
	 * generated Telephone ID, blank BOTN and BOBUID, and SYSTEMID and
	 * LINKEDSYSTEMID interchanged from the main office telephone.
	 * 
	 * @param aNewTelephone
	 *            :TelephoneObject
	 * @param aTelephoneObject
	 *            :TelephoneObject
	 * @return void.
	 * @exception TelephoneException
	 */
	private void createBoNonPbxFields(Telephone aNewTelephone,Telephone 
	aTelephoneObject)
	throws TelephoneException {
		// variable to hold the blank value for the non pbx fields.
		String strBlankValue = "";
		//hold the new generated telephone id
		long lGeneratedTelephoneId  =0L;
		//new instance of telephone id
		NonPbxField aNonPbxField = null;
		try {
			//Generate the new telephone id
			lGeneratedTelephoneId = TelephoneManager.getNextAvailableId(dbConnection);
			//create the telephone id field
			aNonPbxField = TelephoneManager
			.createNewNonPbxField("TELEPHONEID");
			// set the value of telephone id
			aNonPbxField.setValue(String.valueOf(lGeneratedTelephoneId));
			// set the property value of telephone field
			aNewTelephone.setProperty("TELEPHONEID", aNonPbxField);			
			// create the BOTN field
			aNonPbxField = TelephoneManager
					.createNewNonPbxField(BOTN);
			// set the value of the blank value for the BOTN fields
			aNonPbxField.setValue(strBlankValue);
			// set the property value of BOTN field
			aNewTelephone.setProperty(BOTN, aNonPbxField);
			// create the BOBUID field
			aNonPbxField = TelephoneManager
					.createNewNonPbxField(BOBUID);
			// set the value of the blank value
			aNonPbxField.setValue(strBlankValue);
			// With BOTN and BOBUID blank, isPhoneHasBranchField and getTelephoneIdOfLinkedSystem
			// treat the new set as having no branch link of its own.
			aNewTelephone.setProperty(BOBUID, aNonPbxField);
			NonPbxField objSystemId = (NonPbxField) aTelephoneObject
					.getProperty(SYSTEMID);
			String strLinkedSystemId = ((NonPbxField) aTelephoneObject
					.getProperty(LINKSYSID)).getValue();
			// SYSTEMID and LINKEDSYSTEMID are swapped, so the new set sits on the linked system
			// and points back. For example, SYSTEMID 5 with LINKEDSYSTEMID 9 becomes SYSTEMID 9
			// with LINKEDSYSTEMID 5.
			aNonPbxField = TelephoneManager
					.createNewNonPbxField(SYSTEMID);
			// set the value of the linked system id to SystemID
			aNonPbxField.setValue(strLinkedSystemId);
			aNewTelephone.setProperty(SYSTEMID,
					aNonPbxField);
			String strSystemId = objSystemId.getValue();
			aNonPbxField = TelephoneManager
					.createNewNonPbxField(LINKSYSID);
			// set the value of the system id to linked SystemID
			aNonPbxField.setValue(strSystemId);
			aNewTelephone.setProperty(LINKSYSID,
					aNonPbxField);
		} catch (Exception anException) {
			TelephoneException error = new TelephoneException(anException
					.getMessage());
			throw error;
		}
	}

	/**
	 * This method calculates the branch office location from the telephone
	 * number: "M" followed by the space separated parts joined with "-".
	 * 
	 * @param aBranchOfficeTelephoneNumber
	 *            String
	 * @return strLocation :String
	 * @exception TelephoneException
	 */
	private String deriveBranchOfficeLocation(String aBranchOfficeTelephoneNumber)
			throws Exception {
		// varible to hold the value of the location of the telephone number
		String strLocation = "M";
		try {
			//split the string around matched by regex
			String strSplitDN[] = aBranchOfficeTelephoneNumber.split(" ");
			// An empty number splits to [""], giving just "M". A null number throws, and the
			// exception is rethrown as TelephoneException.
			strLocation += strSplitDN[0];
			for (int iIndex = 1; iIndex < strSplitDN.length; iIndex++) {
				// Empty parts from repeated spaces add no dash, and split drops trailing spaces. A
				// leading space leaves an empty first part, so " 61 0" gives "M-61-0".
				if (!strSplitDN[iIndex].equals("")) {
					if (iIndex == strSplitDN.length) {
						strLocation += strSplitDN[iIndex];
					} else {
						strLocation += "-";
						strLocation += strSplitDN[iIndex];
					}
				}

			}
		}catch (Exception anException) {
			TelephoneException error = new TelephoneException(anException
					.getMessage());
			throw error;
		}
		return strLocation;
	}

	/**
	 * This method retrieves the list of branch offices associated to the given
	 * main office system ID.
	 * 
	 * @param aiSystemId
	 *            int
	 * @return objBranchOfficeList :ArrayList
	 * @exception SystemException 
	 */
	public ArrayList listOfBranchOffices(int aiSystemId)
			throws SystemException {
		ArrayList objBranchOfficeList = new ArrayList();
		ArrayList objSystemIDList = null;
		SystemManager objSystemManager = null;
		// get all BO on the basis of given system id.
		try {
			objSystemManager = new SystemManager();
			objSystemManager.openConnection();
			objSystemIDList = objSystemManager.getBranchOfficeList(aiSystemId);
			// Iterate all systemconfiguration list and fill the SystemId
			// information
			SystemConfiguration objSystemConfiguration = null;
			for (int iIndex = 0; iIndex < objSystemIDList.size(); iIndex++) {
				objSystemConfiguration = (SystemConfiguration) objSystemIDList
						.get(iIndex);
				// Returns Integer system ids in the order getBranchOfficeList gives them. An empty
				// list means no branch offices.
				objBranchOfficeList.add(Integer.valueOf(objSystemConfiguration
						.getSystemID()));
			}
		} catch (SystemException anException) {
			throw new SystemException(anException.getMessage());
		} finally {
			objSystemManager.closeConnection();
		}
		return objBranchOfficeList;
	}
}
