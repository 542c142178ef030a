package com.jalnovel.systemmanagement.telephoneclasses;

import com.jalnovel.systemmanagement.systemproperties.Customer;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataManager;
import com.jalnovel.systemmanagement.telephonemetadata.MetaSetType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Contains methods that perform update/insert operations on a certain address
 * object (e.g.: UpdateVmb for VMB or UpdateCpnd for CPND).
 * 
 */

public class UpdateUtility
{

	/**
	 * Represents a JDBC connection object that contain a connection to a data
	 * source
	 */
	private final transient Connection dbConnection;

	/**
	 * A <code>TelephoneManager</code> object
	 */
	private final transient TelephoneManager telephoneManager;

	/**
	 * A constant storing the <code>String</code> KBA.
	 */
	private static final transient String KBA = "KBA";

	/**
	 * A constant storing the <code>String</code> AOM.
	 */
	private static final transient String AOM = "AOM";

	/**
	 * A constant storing the <code>String</code> DBA.
	 */
	private static final transient String DBA = "DBA";

	/**
	 * A constant storing the <code>String</code> KEM.
	 */
	private static final transient String KEM = "KEM";

	/**
	 * A constant storing the <code>String</code> null.
	 */
	private static final transient String NULL_STRING = "null";

	/**
	 * A constant storing the <code>String</code> "' AND ".
	 */
	private static final transient String AND_STRING = "' AND ";

	/**
	 * Constructor which assigns <code>dbConnection</code> to
	 * <code>dbConnection</code>.
	 * 
	 * @param dbConnection
	 *            A JDBC connection object
	 * @param telephoneManager
	 *            A <code>TelephoneManager</code> object
	 */

	UpdateUtility(Connection dbConnection, TelephoneManager telephoneManager)
	{
		this.dbConnection = dbConnection;
		this.telephoneManager = telephoneManager;
	}

	/**
	 * Retrieves the number of keys for a specified telephone instrument
	 * 
	 * @param telephone
	 *            the <code>Telephone</code> to be updated.
	 * 
	 * @return an <code>int</code> representing the number of keys supported
	 * @throws TelephoneException
	 */
	private int getNumberOfKeySupported(Telephone telephone)
			throws TelephoneException
	{
		int keysSupported;
		MetaSetType metaSetType;
		int addonModules;
		try
		{
			final int systemId = Integer.parseInt(((NonPbxField) telephone
					.getProperty("SYSTEMID")).getValue());
			final String instrument = ((NonPbxField) telephone
					.getProperty("INSTRUMENT")).getValue();
			metaSetType = telephoneManager.getMetaSetType(systemId, instrument);
			if (metaSetType.getHasKem())
			{
				if ((((Feature) telephone.getProperty(KEM)).getValue() != null)
						&& !((Feature) telephone.getProperty(KEM)).getValue()
								.equals(NULL_STRING))
				{
					final String addonModulesName = KEM;
					metaSetType.setAddOnName(addonModulesName);
					addonModules = Integer.parseInt(((Feature) telephone
							.getProperty(KEM)).getValue());
					metaSetType.setAddOnModulesValue(addonModules);
				}

			} else if (metaSetType.getHasAom())
			{
				if ((((Feature) telephone.getProperty(AOM)).getValue() != null)
						&& !((Feature) telephone.getProperty(AOM)).getValue()
								.equals(NULL_STRING))
				{
					final String addonModulesName = AOM;
					metaSetType.setAddOnName(addonModulesName);
					addonModules = Integer.parseInt(((Feature) telephone
							.getProperty(AOM)).getValue());
					metaSetType.setAddOnModulesValue(addonModules);
				}

			} else if (metaSetType.getHasKbaDba())
			{
				if ((((Feature) telephone.getProperty(KBA)).getValue() != null)
						&& !((Feature) telephone.getProperty(KBA)).getValue()
								.equals("0")
						&& !((Feature) telephone.getProperty(KBA)).getValue()
								.equals(NULL_STRING))
				{
					final String addonModulesName = KBA;
					metaSetType.setAddOnName(addonModulesName);
					addonModules = Integer.parseInt(((Feature) telephone
							.getProperty(KBA)).getValue());
					metaSetType.setAddOnModulesValue(addonModules);
				} else if ((((Feature) telephone.getProperty(DBA)).getValue() != null)
						&& !((Feature) telephone.getProperty(DBA)).getValue()
								.equals(NULL_STRING))
				{
					final String addonModulesName = DBA;
					metaSetType.setAddOnName(addonModulesName);
					addonModules = Integer.parseInt(((Feature) telephone
							.getProperty(DBA)).getValue());

					metaSetType.setAddOnModulesValue(addonModules);
				}
			}
			keysSupported = metaSetType.getKeysSupported();
		} catch (Exception exception)
		{
			throw new TelephoneException(exception.getMessage());
		}
		return keysSupported;
	}

	/**
	 * Removes the keys a telephone no longer supports. New telephones have
	 * the surplus keys deleted from the database, others get them set to NUL.
	 * 
	 * @param telephone
	 *            the <code>Telephone</code> whose keys are checked
	 * @param metaDataMgr
	 *            the <code>MetaDataManager</code> holding the key maps
	 * @throws TelephoneException
	 *             to indicate a database error
	 */
	public void deleteUnusedKeys(Telephone telephone, MetaDataManager metaDataMgr)
			throws TelephoneException
	{
		final String syncStatus = ((NonPbxField) telephone
				.getProperty("SYNCSTATUS")).getValue();
		Statement statement = null;
		final long telephoneId = Long.parseLong(((NonPbxField) telephone
				.getProperty("TELEPHONEID")).getValue());
		final int keysSupported = getNumberOfKeySupported(telephone);
		ArrayList unusedKeysList = new ArrayList();

		try
		{
			final String telephonekeyQuery = " DELETE FROM telephonekey "
					+ "WHERE telephoneid ='" + telephoneId + "'"
					+ "AND keynumber > '" + keysSupported + "'";
			telephone.getPropertyList();
			statement = dbConnection.createStatement();
			if ("CHT".equals(syncStatus))
			{
				unusedKeysList = getUnusedKeys(telephone, metaDataMgr);
			}
			if ("NEW".equals(syncStatus))
			{
				statement.executeUpdate(telephonekeyQuery);
			} else
			{
				removeKeys(keysSupported, telephone, unusedKeysList, syncStatus);
			}
		} catch (Exception e)
		{
			throw new TelephoneException(e.getMessage());
		} finally
		{
			try
			{
				if (statement != null)
				{
					statement.close();
					statement = null;
				}
			} catch (Exception ef)
			{
				ef.printStackTrace();
			}
		}
	}

	/**
	 * Returns the keys stored for a telephone that are not in the key map of
	 * its instrument
	 * 
	 * @param telephone
	 *            a <code>Telephone</code> object whose keys are checked
	 * @return an <code>ArrayList</code> containing the numbers of all unused
	 *         keys.
	 * @throws TelephoneException
	 */
	private ArrayList getUnusedKeys(Telephone telephone,
			MetaDataManager metaDataMgr) throws TelephoneException
	{
		String instrument = ((NonPbxField) telephone
				.getProperty("INSTRUMENT")).getValue();
		Statement statement = null;
		final long telephoneId = Long.parseLong(((NonPbxField) telephone
				.getProperty("TELEPHONEID")).getValue());
		final StringBuffer activeKeyList = new StringBuffer();
		Map keyNumbersToKeyFeatures = null;
		Iterator iterate = null;
		activeKeyList.append('(');
		ResultSet rset = null;
		ArrayList unusedKeysList = new ArrayList();
		try
		{
			keyNumbersToKeyFeatures = metaDataMgr
					.getKeyNumbersToKeyFeatures(instrument);
			iterate = keyNumbersToKeyFeatures.entrySet().iterator();
			// Get the List of active keys for a particular phone
			for (int indx = 0; indx < keyNumbersToKeyFeatures.size(); indx++)
			{
				final Map.Entry entry = (Map.Entry) iterate.next();
				activeKeyList.append(entry.getKey().toString());
				activeKeyList.append(',');
			}
			activeKeyList
					.setCharAt(activeKeyList.lastIndexOf(","), ')');
			final String telephonekeyQuery = " Select * FROM telephonekey "
					+ "where telephoneid = '" + telephoneId + "'"
					+ " AND keynumber NOT IN " + activeKeyList;
			statement = dbConnection.createStatement();
			rset = statement.executeQuery(telephonekeyQuery);
			while ((rset != null) && rset.next())
			{
				int unusedKey = rset.getInt("keynumber");
				unusedKeysList.add(Integer.valueOf(unusedKey));
			}

		} catch (Exception exception)
		{
			throw new TelephoneException(exception.getMessage());
		} finally
		{
			try
			{
				if (rset != null)
				{
					rset.close();
				}
				if (statement != null)
				{
					statement.close();
				}
			} catch (Exception ef)
			{
				ef.printStackTrace();
			}
		}
		return unusedKeysList;
	}

	/**
	 * Remove keys above keys limit from phone and set to NUL.
	 * 
	 * @param maxKeysLimit
	 *            an <code>int</code> maximum number of keys supported
	 * @param telephone
	 *            a <code>Telephone</code> object whose keys are checked
	 * @param unusedKeysList
	 *            an <code>ArrayList</code> object holds the unused keys
	 * @param syncStatus
	 *            an <code>String</code> indicates the current status of updated
	 *            object.
	 */
	private void removeKeys(int maxKeysLimit, Telephone telephone,
			ArrayList unusedKeysList, String syncStatus)
	{
		final IProperty[] propertyList = telephone.getPropertyList();
		Key key = null;
		for (int numIter = 0; numIter < propertyList.length; numIter++)
		{
			if ("Key".equals(propertyList[numIter].getType()))
			{
				key = (Key) propertyList[numIter];
				if ("CHT".equals(syncStatus))
				{
					setInvalidKeysToNull(maxKeysLimit, unusedKeysList, key);
				} else
				{
					if (key.getNumber() > maxKeysLimit)
					{
						key.setMnemonic("NUL");
					}
				}

			}

		}
	}

	private void setInvalidKeysToNull(int keysSupported,
			ArrayList unusedKeysInfo, Key key)
	{
		if (key.getNumber() > keysSupported)
		{
			key.setMnemonic("NUL");
		}
		for (int numIter = 0; numIter < unusedKeysInfo.size(); numIter++)
		{
			if (Integer.valueOf(key.getNumber()).equals(unusedKeysInfo.get(numIter)))
			{
				key.setMnemonic("NUL");
			}

		}
	}

	/**
	 * Truncates the first and last name of the CPND record to the maximum
	 * name length allowed for its customer.
	 * 
	 * @param cpnd
	 *            the <code>Cpnd</code> object from which the operation will
	 *            proceed
	 * @param customerNumber
	 *            an <code>int</code> value holding the customer number of this
	 *            CPND Record's PBX-applicable address.
	 * @param systemID
	 *            an <code>int</code> value holding the system id of the system
	 *            which will be updated
	 */

	private void setCPNDName(CPND cpnd, int customerNumber, final int systemID)
	{
		Customer customer = null;
		final ArrayList customerList = telephoneManager.getCustomerList();
		Customer tmpCust;
		for (int counter = 0; counter < customerList.size(); counter++)
		{
			tmpCust = (Customer) customerList.get(counter);
			final int customerSystemID = tmpCust.getSystemID();
			if ((tmpCust.getCustomerNumber() == customerNumber)
					&& (systemID == customerSystemID))
			{
				customer = tmpCust;
				break;
			}
		}
		final int maxAllowedNameLength = ((customer.getMxln()) - 1);
		String lastname = cpnd.getLastName();
		String firstname = cpnd.getFirstName();

		if ((lastname == null) || (lastname.equals(NULL_STRING)))
		{
			lastname = "";
		}

		if ((firstname == null) || (firstname.equals(NULL_STRING)))
		{
			firstname = "";
		}

		// Names are only truncated and stored when at least one is set.

		final boolean secondManual = !((("").equals(lastname)) && (("")
				.equals(firstname)));
		if (secondManual)
		{
			if (firstname.length() + lastname.length() > maxAllowedNameLength)
			{
				if (lastname.length() >= maxAllowedNameLength)
				{
					if (!("").equals(firstname))
					{
						lastname = lastname.substring(0, maxAllowedNameLength - 1);
						firstname = firstname.substring(0, 1);
					}
					if (("").equals(firstname))
					{
						lastname = lastname.substring(0, maxAllowedNameLength);
					}
				} else
				{
					if (!("").equals(firstname))
					{
						/* If secondManual is true then only firstname 
						 * will be truncated .
						 */
						firstname = firstname.substring(0,
								(maxAllowedNameLength - lastname.length()));
					}
				}
			}
			cpnd.setLastName(lastname);
			cpnd.setFirstName(firstname);
		}
	}

	/**
	 * An internal method that spawns the update record string for the CPND's
	 * that are flagged for update.
	 * 
	 * @param cpnd
	 *            The <code>CPND</code> object to be updated
	 * @param systemID
	 *            An <code>int</code> containing the systemID for which the
	 *            update operation is proceeding
	 * @param stmt
	 *            A JDBC <code>Statement</code> object containing the statement
	 *            object used to access data from database
	 * @throws TelephoneException
	 *             to indicate a database error
	 */

	private void updateCPNDRecord(CPND cpnd, int systemID, Statement stmt)
			throws TelephoneException
	{
		ResultSet rset = null;
		try
		{
			rset = null;
			String firstName = cpnd.getFirstName();
			String lastName = cpnd.getLastName();
			String curFirstName = cpnd.getCurFirstName();
			String curLastName = cpnd.getCurLastName();
			if ((lastName == null) || lastName.equals(NULL_STRING))
			{
				lastName = "";
			}
			if ((firstName == null) || firstName.equals(NULL_STRING))
			{
				firstName = "";
			}
			if ((curLastName == null) || curLastName.equals(NULL_STRING))
			{
				curLastName = "";
			}
			if ((curFirstName == null) || curFirstName.equals(NULL_STRING))
			{
				curFirstName = "";
			}
			if (firstName != null)
			{
				firstName = firstName.replaceAll("'", "''");
			}
			if (lastName != null)
			{
				lastName = lastName.replaceAll("'", "''");
			}
			if (curFirstName != null)
			{
				curFirstName = curFirstName.replaceAll("'", "''");
			}
			if (curLastName != null)
			{
				curLastName = curLastName.replaceAll("'", "''");
			}
			stmt
					.executeUpdate(" UPDATE cpndname SET " + " lastname = '"
							+ lastName + "', " + "curlastname = '"
							+ curLastName + "', " + "firstname = '"
							+ firstName + "', " + "curfirstname = '" 
							+ curFirstName + "', "
							+ "displaylanguage = '"
							+ cpnd.getDisplayLanguage() + "', "
							+ "curdisplaylanguage = '"
							+ cpnd.getCurDisplayLanguage() + "', "
							+ "displayformat = '" + cpnd.getDisplayFormat()
							+ "', " + "curdisplayformat = '"
							+ cpnd.getCurDisplayFormat() + "', "
							+ "syncstatus = '" + cpnd.getSyncStatus() + "', "
							+ "outsyncstatus = '" + cpnd.getOutSyncStatus()
							+ "'" + " WHERE systemid = '" + systemID + "'"
							+ " AND customer = '" + cpnd.getCustomer() + "'"
							+ " AND dn = '" + cpnd.getDN() + "'");
		} catch (SQLException e)
		{
			throw new TelephoneException(e.getMessage());
		}
	}

	/**
	 * An internal method that spawns the insert record string for the CPND's
	 * that are flagged as new.
	 * 
	 * @param cpnd
	 *            A <code>CPND</code> object containing the object to be updated
	 * @param systemID
	 *            An <code>int</code> containing the systemID for which the
	 *            methods can proceed to perform its operation
	 * @param stmt
	 *            A JDBC <code>Statement</code> object containing a statement
	 *            executed in order to insert the <code>CPND</code> object
	 * @throws TelephoneException
	 *             to indicate a database error
	 */

	private void insertCPNDRecord(CPND cpnd, int systemID, Statement stmt)
			throws TelephoneException
	{
		ResultSet rset = null;
		try
		{
			rset = null;
			String firstName = cpnd.getFirstName();
			String lastName = cpnd.getLastName();
			String displayLanguage = cpnd.getDisplayLanguage();
			String displayFormat = cpnd.getDisplayFormat();
			if ((lastName == null) || lastName.equals(NULL_STRING))
			{
				lastName = "";
			}
			if ((firstName == null) || firstName.equals(NULL_STRING))
			{
				firstName = "";
			}
			if (firstName != null)
			{
				firstName = firstName.replaceAll("'", "''");
			}
			if (lastName != null)
			{
				lastName = lastName.replaceAll("'", "''");
			}
			if (displayLanguage == null)
			{
				displayLanguage = "ROM";
			}
			if (displayFormat == null)
			{
				displayFormat = "FIRST";
			}
			stmt
					.executeUpdate(" INSERT into cpndname("
							+ "systemid,customer," + "dn,lastname,firstname,"
							+ "displaylanguage," + "displayformat,"
							+ "syncstatus) VALUES " + "(" + systemID + ", '"
							+ cpnd.getCustomer() + "'" + "," + "'"
							+ cpnd.getDN() + "'" + "," + "'" + lastName + "'"
							+ "," + "'" + firstName + "'" + "," + "'"
							+ displayLanguage + "'" + "," + "'"
							+ displayFormat + "'" + "," + "'"
							+ cpnd.getSyncStatus() + "'" + ")");
		} catch (SQLException e)
		{
			throw new TelephoneException(e.getMessage());
		}
	}

	/**
	 * An internal method that spawns the delete record string for the CPND's
	 * that are flagged for delete.
	 * 
	 * @param cpnd
	 *            A <code>CPND</code> object containing the object to be deleted
	 * @param systemID
	 *            An <code>int</code> containing the systemID for which the
	 *            methods can proceed to perform its operation
	 * @param customerNumber
	 *            An <code>int</code> containing the customer number
	 * @param stmt
	 *            A JDBC <code>Statement</code> object containing a statement
	 *            executed to delete the <code>CPND</code> object
	 * @throws TelephoneException
	 *             to indicate a database error
	 */

	private void deleteCPNDRecord(CPND cpnd, int systemID, int customerNumber,
			Statement stmt) throws TelephoneException
	{
		ResultSet rset = null;

		try
		{
			rset = null;

			if (cpnd.getSyncStatus().equals("NEW"))
			{
				stmt.executeUpdate(" DELETE FROM cpndname WHERE systemid = '"
						+ systemID + AND_STRING + "customer = '"
						+ customerNumber + AND_STRING + "dn = '" + cpnd.getDN()
						+ "'");
			} else
			{
				stmt.executeUpdate(" UPDATE cpndname SET " + " syncstatus = '"
						+ cpnd.getSyncStatus() + "'," + " outsyncstatus = '"
						+ cpnd.getOutSyncStatus() + "'" + " WHERE systemid = '"
						+ systemID + "'" + " AND customer = '" + customerNumber
						+ "'" + " AND dn = '" + cpnd.getDN() + "'");
			}
		} catch (SQLException e)
		{
			throw new TelephoneException(e.getMessage());
		}
	}

	/**
	 * Updates the <code>CPND</code> record. The method contains a parameter
	 * that can be used to force an update of the record, for instance when
	 * re-importing data
	 * 
	 * @param customerNumber
	 *            an <code>int</code> value holding the customer number of this
	 *            CPND Record's PBX-applicable address.
	 * @param systemID
	 *            the systemID of the data to be updated
	 * @param cpnd
	 *            a <code>CPND</code> object to be updated
	 * @param refreshFlag
	 *            an <code>boolean</code> value indicates whether to update the
	 *            current record in the table.
	 * 
	 * @throws TelephoneException
	 *             to indicate a database error
	 */

	public void updateCpnd(int customerNumber, int systemID, CPND cpnd,
			boolean refreshFlag) throws TelephoneException
	{
		Statement statement = null;
		String flags = null;
		try
		{
			setCPNDName(cpnd, customerNumber, systemID);
			if (refreshFlag)
			{
				cpnd.setFlag("UPDATE");
			}
			flags = cpnd.getFlag();
			statement = dbConnection.createStatement();
			if (flags.equals("NEW"))
			{
				insertCPNDRecord(cpnd, systemID, statement);
			} else if (flags.equals("UPDATE"))
			{
				updateCPNDRecord(cpnd, systemID, statement);
			} else if (flags.equals("DELETE"))
			{
				deleteCPNDRecord(cpnd, systemID, customerNumber, statement);
			}
		} catch (SQLException e)
		{
			throw new TelephoneException(e.getMessage());
		} finally
		{
			try
			{
				if (statement != null)
				{
					statement.close();
					statement = null;
				}
			} catch (Exception ef)
			{
				ef.printStackTrace();
			}
		}
	}

	/**
	 * Updates the <code>Voice Mail Box ()</code>
	 * 
	 * <p>
	 * Used in conjunction with importing data. The flags field in the
	 * <code>VMB</code> object selects whether the record is inserted, updated
	 * or deleted.
	 * </p>
	 * 
	 * @param customerNumber
	 *            an <code>int</code> value holding the customer number used
	 *            when deleting a new record.
	 * @param systemID
	 *            the systemID of the data to be updated
	 * @param vmb
	 *            a <code>VMB</code> object to be updated
	 * 
	 * @throws TelephoneException
	 *             to indicate a database error
	 */

	public void updateVmb(int customerNumber, int systemID, VMB vmb)
			throws TelephoneException
	{
		Statement statement = null;
		String flags = null;

		try
		{
			flags = vmb.getFlags();
			statement = dbConnection.createStatement();

			if (flags != null)
			{
				if (flags.equals("NEW"))
				{

					statement
							.execute(" INSERT into voicemailbox(systemid,customer,firstdn,classofservice,"
									+ "curclassofservice,seconddn,thirddn,keepmessage,syncstatus) VALUES ("
									+ "'"
									+ systemID
									+ "'"
									+ ","
									+ "'"
									+ vmb.getCustomer()
									+ "'"
									+ ","
									+ "'"
									+ vmb.getFirstDn()
									+ "'"
									+ ","
									+ "'"
									+ vmb.getClassOfService()
									+ "'"
									+ ","
									+ "'"
									+ vmb.getCurClassOfService()
									+ "'"
									+ ","
									+ "'"
									+ vmb.getSecondDn()
									+ "'"
									+ ","
									+ "'"
									+ vmb.getThirdDn()
									+ "'"
									+ ","
									+ "'"
									+ vmb.getKeepMessage()
									+ "'"
									+ ","
									+ "'"
									+ vmb.getSyncStatus()
									+ "'"
									+ ")");
				} else if (flags.equals("UPDATE"))
				{
					statement
							.executeUpdate("UPDATE voicemailbox SET "
									+ "firstdn = '"
									+ vmb.getFirstDn()
									+ "',"
									+ "classofservice = '"
									+ vmb.getClassOfService()
									+ "',"
									+ "curclassofservice = '"
									+ vmb.getCurClassOfService()
									+ "',"
									+ "seconddn = '"
									+ vmb.getSecondDn()
									+ "',"
									+ "curseconddn = '"
									+ vmb.getCurSecondDn()
									+ "',"
									+ "thirddn = '"
									+ vmb.getThirdDn()
									+ "',"
									+ "curthirddn = '"
									+ vmb.getCurThirdDn()
									+ "',"
									+ "keepmessage = '"
									+ vmb.getKeepMessage()
									+ "',"
									+ "curkeepmessage = '"
									+ vmb.getCurKeepMessage()
									+ "',"
									+ "syncstatus = '"
									+ vmb.getSyncStatus()
									+ "',"
									+ "outsyncstatus = '"
									+ vmb.getOutSyncStatus()
									+ "' "
									+ "WHERE systemid = '"
									+ systemID
									+ "'"
									+ "AND customer = "
									+ "' "
									+ vmb.getCustomer()
									+ "'"
									+ "AND firstdn = '"
									+ vmb.getFirstDn() + "'"

					);
				} else if (flags.equals("DELETE"))
				{
					if (vmb.getSyncStatus().equals("NEW"))
					{
						statement
								.executeUpdate(" DELETE FROM voicemailbox WHERE systemid = '"
										+ systemID
										+ AND_STRING
										+ "customer = '"
										+ customerNumber
										+ AND_STRING
										+ "firstdn = '"
										+ vmb.getFirstDn()
										+ "'");
					} else
					{
						statement
								.executeUpdate("UPDATE voicemailbox SET "
										+ "syncstatus = '"
										+ vmb.getSyncStatus()
										+ "',"
										+ " outsyncstatus = '"
										+ vmb.getOutSyncStatus()
										+ "'"
										+ " WHERE systemid = '"
										+ systemID
										+ "'"
										+ " AND customer = "
										+ "' "
										+ vmb.getCustomer()
										+ "'"
										+ " AND firstdn = '"
										+ vmb.getFirstDn() + "'");
					}
				}
			}
		} catch (Exception e)
		{
			throw new TelephoneException(e.getMessage());
		} finally
		{
			try
			{
				if (statement != null)
				{
					statement.close();
					statement = null;
				}
			} catch (Exception ef)
			{
				ef.printStackTrace();
			}
		}
	}

}// end UpdateUtility
