/*
 * Removes telephones from the database in one of two ways, chosen by each row's syncstatus. A NEW
 * telephone is deleted outright, after its MARP keys are reassigned and any CPND name rows that
 * only it referenced are removed. Any other telephone not already OUT is marked OUT so a later
 * step can act on it. delete chooses which telephones to pass to deleteTelephone, using the shared
 * TelephoneManager for lookups and the shared Connection for all SQL. Every method closes its own
 * statements and result sets in finally blocks, but none closes the connection.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class DeleteTelephone {
	private final Connection dbConnection;

	private final TelephoneManager telephoneManager;

	/**
	 * Package-private, so only classes in this package can build one; the connection and manager
	 * are kept for the object's lifetime.
	 */
	DeleteTelephone(Connection dbConn, TelephoneManager manager) {
		dbConnection = dbConn;
		telephoneManager = manager;
	}

	/**
	 * Returns the result of the last deleteTelephone call made: false when the row was physically
	 * removed, true when it was marked OUT or left alone. Any failure, including a missing
	 * telephone, is rethrown as a TelephoneException carrying only the message.
	 */
	public boolean delete(long telephoneID, boolean delVMFlag)
			throws TelephoneException {
		String baseTELStr = "";
		boolean validateBaseTerm = true;
		long baseTELId = 0;
		int linkedCustomerID = 0;
		Telephone linkedTel = null;

		try {
			// get(0) throws when no telephone matches; the catch below wraps that exception.
			String querystr = " TELEPHONEID= '" + telephoneID + "'";
			Telephone telephone = (Telephone) telephoneManager.get(querystr)
					.get(0);
			NonPbxField nonpbxTel_orig = (NonPbxField) telephone
					.getProperty("SYSTEMID");
			NonPbxField nonpbxTel_linked = (NonPbxField) telephone
					.getProperty("LINKEDSYSTEMID");
			// The SYSTEMID property must hold an integer, or parseInt throws; its value is then
			// checked as a main-office system id.
			int custID = Integer.parseInt(nonpbxTel_orig.getValue());

			if (telephoneManager.isMainOfficeSystem(custID)) {
				// get the branch office telephoneID
				long branchOfficeTelephoneID = telephoneManager
						.getTelephoneIdOfLinkedSystem(telephoneID);
				// 0 means no linked telephone was found. When there is one, its result is
				// overwritten by the next call, so only the main telephone's result is returned.
				if (branchOfficeTelephoneID != 0)
					validateBaseTerm = deleteTelephone(branchOfficeTelephoneID,
							delVMFlag);
				validateBaseTerm = deleteTelephone(telephoneID, delVMFlag);
			} else {
				int linkedID = 0;
				// A null or empty linked id counts as 0, meaning the telephone is not linked.
				if ((nonpbxTel_linked.getValue() != null)
						&& (!nonpbxTel_linked.getValue().equals(""))) {
					linkedID = Integer.parseInt(nonpbxTel_linked.getValue());
				}

				if (linkedID == 0) {
					validateBaseTerm = deleteTelephone(telephoneID, delVMFlag);
				} else {
					linkedTel = (Telephone) telephoneManager.get(querystr)
							.get(0);

					// When isBranchOfficeLinked returns true, nothing is deleted and delete
					// returns true.
					if (!telephoneManager.isBranchOfficeLinked(linkedTel)) {
						validateBaseTerm = deleteTelephone(telephoneID,
								delVMFlag);
					}
				}
			}

			return validateBaseTerm;
		} catch (Exception e) {
			throw new TelephoneException(e.getMessage());
		}
	}

	/**
	 * Returns false only when a NEW row is physically deleted; an OUT row is left unchanged and
	 * gives true.
	 */
	public boolean deleteTelephone(long telephoneID, boolean delVMFlag)
			throws TelephoneException {
		String syncStatus = "";
		java.sql.ResultSet rs = null;
		Statement tempStmt = null;
		int customerID = 0;
		int systemID = 0;
		int deleteVMFlag = 0;

		String selectSyncStatus = " SELECT syncstatus,customer,systemid "
				+ "FROM  telephone WHERE telephoneid = '" + telephoneID + "'";
		boolean success = true;

		try {
			tempStmt = dbConnection.createStatement();
			rs = tempStmt.executeQuery(selectSyncStatus);

			// With no matching row, syncStatus stays empty and the ids stay 0, so control reaches
			// the UPDATE branch below.
			if (rs.next()) {
				syncStatus = rs.getString("syncstatus");
				customerID = rs.getInt("customer");
				systemID = rs.getInt("systemid");
			}

			// Both helpers read this telephone's telephonekey rows, so they must run before the
			// telephone row is deleted.
			if ("NEW".equals(syncStatus)) {
				reAssignMarpBeforeDeletion(telephoneID, systemID, customerID);
				deleteCPND(customerID, telephoneID, systemID, syncStatus);
				String delQuery = " DELETE FROM telephone WHERE telephoneid= "
						+ "'" + telephoneID + "'" + "AND systemid = '"
						+ systemID + "'";
				tempStmt.executeUpdate(delQuery);
				success = false;
			} else if (!"OUT".equals(syncStatus)) {
				// Any status other than NEW or OUT, including empty, becomes OUT. The previous
				// status goes to outsyncstatus, and delVMFlag is stored in deletevmb as 1 or 0.
				deleteVMFlag = 0;
				if (delVMFlag)
					deleteVMFlag = 1;

				String updateString = " UPDATE telephone SET "
						+ "syncstatus = 'OUT', " + " outsyncstatus = " + "'"
						+ syncStatus + "'," + " deletevmb = " + "'"
						+ deleteVMFlag + "'" + " WHERE telephoneid = "
						+ "'" + telephoneID + "'";

				tempStmt.executeUpdate(updateString);
				success = true;
			}
		} catch (Exception e) {
			throw new TelephoneException(e.getMessage());
		} finally {
			try {
				// Runs on success and on failure; the close helpers catch their own errors.
				closeResultSet(rs);
				closeStatement(tempStmt);
			} catch (Exception e) {
				System.out.println("Problem in closing the statements.");
			}
		}
		return success;
	}

	/**
	 * For each key whose marp column is 1, rebuilds the DN from the mnemonic and parameters. If
	 * that DN is still marped on the key named by curmarptelephoneid and curmarpkeynumber, it
	 * calls reAssignMarp(curMarpID, curMarpKeyNumber, 0, 0). Otherwise it calls the DN-based
	 * reAssignMarp overload, passing the customer and system ids.
	 */
	private void reAssignMarpBeforeDeletion(long telephoneID, int systemID,
			int customerID) throws TelephoneException {
		java.sql.ResultSet rsMARP = null;
		Statement stmtMARP = null;
		try {
			String strQuery = "SELECT marp,curmarptelephoneid,"
					+ "curmarpkeynumber,mnemonic,parameter1,parameter2"
					+ " FROM telephonekey WHERE telephoneid='" + telephoneID
					+ "' AND systemid = '" + systemID + "'";

			stmtMARP = dbConnection.createStatement();
			rsMARP = stmtMARP.executeQuery(strQuery);

			while (rsMARP.next()) {
				if (rsMARP.getInt("marp") == 1) {
					// The value is read as an int and widened to long to match the manager's id
					// type.
					long curMarpID = rsMARP.getInt("curmarptelephoneid");
					int curMarpKeyNumber = rsMARP.getInt("curmarpkeynumber");

					String featureString = rsMARP.getString("mnemonic");
					String param1 = rsMARP.getString("parameter1");
					String param2 = rsMARP.getString("parameter2");

					String dnAssigned = telephoneManager.getDnValue(
							featureString, param1, param2);

					if (telephoneManager.isDnMarped(curMarpID,
							curMarpKeyNumber, dnAssigned)) {
						telephoneManager.reAssignMarp(curMarpID,
								curMarpKeyNumber, 0, 0);
					} else
						telephoneManager.reAssignMarp(dnAssigned, 0, 0,
								customerID, systemID);
				}
			}
		} catch (Exception e) {
			throw new TelephoneException(e.getMessage());
		} finally {
			try {
				closeResultSet(rsMARP);
				closeStatement(stmtMARP);
			} catch (Exception e) {
				System.out.println("Problem in closing the statements.");
			}
		}
	}

	/**
	 * termNo is used as the systemid in this query and is passed on as the system id to the other
	 * helpers.
	 */
	public void deleteCPND(int customerID, long telephoneID, int termNo,
			String syncStatus) throws TelephoneException {
		Statement stmtSelect = null;
		java.sql.ResultSet rsSelect = null;
		// See if we can get rid of the name from cpndname.
		String selectQuery = "SELECT keynumber,mnemonic,parameter1, parameter2 "
				+ "FROM telephonekey "
				+ "WHERE telephoneid= '"
				+ telephoneID
				+ "' AND systemid = '"
				+ termNo
				+ "' AND mnemonic IN "
				+ "('SCR','SCN','MCR','MCN','PVR','PVN','DN')";

		try {
			stmtSelect = dbConnection.createStatement();
			rsSelect = stmtSelect.executeQuery(selectQuery);

			while (rsSelect.next()) {
				String mnemonic = rsSelect.getString("mnemonic");
				String parameter1 = rsSelect.getString("parameter1");
				String parameter2 = rsSelect.getString("parameter2");

				String dn = telephoneManager.getDnValue(mnemonic, parameter1,
						parameter2);
				// Keys whose mnemonic and parameters give no DN are skipped.
				if (dn != null) {
					// determine if there are other DNs assigned from the switch
					boolean unusedCPND = isSingleAppearanceDN(termNo, dn,
							telephoneID);

					// deleteUnusedCPND removes rows only when syncStatus is NEW, so with any other
					// status this loop changes nothing.
					if (unusedCPND) {
						// no other references exist from switch
						deleteUnusedCPND(customerID, dn, termNo, syncStatus);
					}
				}
			}
		} catch (Exception e) {
			throw new TelephoneException(e.getMessage());
		} finally {
			try {
				closeResultSet(rsSelect);
				closeStatement(stmtSelect);
			} catch (Exception e) {
				System.out.println("Problem in closing the statement.");
			}
		}
	}

	/**
	 * Returns true if no telephone other than the given one, and not marked
	 * 'OUT', has a key referencing the passed DN on the switch. Used in name
	 * administration.
	 * 
	 * @param custID
	 *            the system id
	 * @param dn
	 *            the directory number to check
	 * @param telephoneID
	 *            the telephone to leave out of the check
	 * 
	 * @return true if the DN has no other references
	 * @exception TelephoneException
	 *                Houses any SQLException or other exception thrown by the
	 *                method.
	 */
	public boolean isSingleAppearanceDN(int custID, String dn,
			long telephoneID) throws TelephoneException {
		java.sql.ResultSet customerRS = null;
		java.sql.ResultSet telephoneRS = null;
		PreparedStatement stmtQuery1 = null;
		Statement stmtQuery2 = null;
		// Stays true unless another active telephone is found; a null dn skips the query and
		// returns true.
		boolean singleAppearanceDN = true;
		String queryString = "";
		int teleID = -1;

		if (dn != null) {
			// The DN is bound as a parameter and matched against either parameter column.
			queryString = "SELECT DISTINCT telephoneid FROM telephonekey "
					+ "WHERE systemid = '" + custID + "'" + " AND ("
					+ "parameter1 = ?" + " OR parameter2 = ?"
					+ ")" + " AND mnemonic IN ("
					+ "'SCR','SCN','MCR','MCN','PVR','PVN','DN')";

			try {
				stmtQuery1 = dbConnection.prepareStatement(queryString);
				stmtQuery1.setString(1, dn);
				stmtQuery1.setString(2, dn);
				customerRS = stmtQuery1.executeQuery();

				// One statement serves every per-telephone lookup; under JDBC, executing it again
				// closes the previous telephoneRS.
				stmtQuery2 = dbConnection.createStatement();

				while (customerRS.next()) {
					teleID = customerRS.getInt("telephoneid");

					String newQuery = "SELECT syncstatus FROM telephone "
							+ "WHERE telephoneid = " + teleID;
					telephoneRS = stmtQuery2.executeQuery(newQuery);

					String syncStatus = "";
					// A telephone with no row keeps an empty status, so it counts as active.
					if (telephoneRS.next()) {
						syncStatus = telephoneRS.getString("syncstatus");
					}

					// Example: the keys belong to telephones 5 (the one passed in) and 9. If 9 is
					// OUT, the result stays true; if 9 is NEW, the result is false and the loop
					// stops.
					if ((teleID != telephoneID) && (!"OUT".equals(syncStatus))) {
						singleAppearanceDN = false;
						break;
					}
				}
			} catch (Exception e) {
				throw new TelephoneException(e.getMessage());
			} finally {
				try {
					closeResultSet(customerRS);
					// Only the last per-telephone result set is still open at this point.
					closeResultSet(telephoneRS);
					closeStatement(stmtQuery2);
					closeStatement(stmtQuery1);
				} catch (Exception e) {
					System.out
							.println("Problem in closing the resultset and statements");
				}
			}
		}

		return singleAppearanceDN;
	}

	private void deleteUnusedCPND(int customerID, String dn, int termID,
			String syncStatus) throws TelephoneException {
		PreparedStatement stmtCPNDDeletion = null;
		try {
			// For any status other than NEW, this method does nothing.
			if ("NEW".equals(syncStatus)) {
				String cpndDeletionQuery = " DELETE FROM cpndname "
						+ " WHERE systemid = '" + termID + "'"
						+ " AND customer = '" + customerID + "'" + " AND dn = ?";

				stmtCPNDDeletion = dbConnection.prepareStatement(cpndDeletionQuery);
				stmtCPNDDeletion.setString(1, dn);
				stmtCPNDDeletion.executeUpdate();
			}
		} catch (Exception e) {
			throw new TelephoneException(e.getMessage());
		} finally {
			try {
				closeStatement(stmtCPNDDeletion);
			} catch (Exception e) {
				System.out.println("Problem closing the statements");
			}
		}
	}

	/**
	 * Errors are printed and swallowed, so the callers' catch blocks around these calls never see
	 * them.
	 */
	private void closeResultSet(java.sql.ResultSet rs) {
		try {
			if (rs != null)
				rs.close();
		} catch (Exception e) {
			System.out.println("Problem in closing the result set.");
		}
	}

	private void closeStatement(Statement statement) {
		try {
			if (statement != null)
				statement.close();
		} catch (Exception e) {
			System.out.println("Exception in closing the statements");
		}
	}
}
