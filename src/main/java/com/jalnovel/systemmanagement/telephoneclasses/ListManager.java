/*
 * Reads speed call list numbers and group call list numbers from an ODBC data source chosen by
 * site and system id. openConnection builds the data source name through generateListMgrDSN and
 * stores the result in the public connection field. The query methods all read that shared
 * connection, so openConnection must run before them, and closeConnection releases it and resets
 * it to null. SQL failures are printed and swallowed: the presence checks then return false, and
 * the list getters return null or a partly filled array.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class ListManager {
	private final ArrayList speedCallList;
	private final int systemId;
	private final int siteId;
	/**
	 * Set only by generateListMgrDSN, which openConnection calls on each connect.
	 */
	protected String listManagerDSN;
	public Connection connection;

	/**
	 * The connection stays null until openConnection runs, so query methods called before then
	 * find no connection.
	 */
	public ListManager(int siteId, int systemId) throws Exception {
		speedCallList = new ArrayList();
		speedCallList.clear();
		this.systemId = systemId;
		this.siteId = siteId;
	}

	/**
	 * Pads each id to four digits: site 1 and system 5 give "ListMgr0001_ListMgr0005", site 12 and
	 * system 345 give "ListMgr0012_ListMgr0345". Ids of four or more digits are cut to their first
	 * three.
	 */
	public void generateListMgrDSN() {

		String siteString = String.valueOf(siteId);
		String systemString = String.valueOf(systemId);

		if (siteString.length() == 1) {
			listManagerDSN = "ListMgr000" + siteString;
		} else if (siteString.length() == 2) {
			siteString = siteString.substring(0, 2);
			listManagerDSN = "ListMgr00" + siteString;
		} else {
			siteString = siteString.substring(0, 3);
			listManagerDSN = "ListMgr0" + siteString;
		}

		// A negative id keeps its sign in the count: system -5 has length 2 and gives
		// "_ListMgr00-5".
		if (systemString.length() == 1) {
			listManagerDSN = listManagerDSN + "_ListMgr000" + systemString;
		} else if (systemString.length() == 2) {
			systemString = systemString.substring(0, 2);
			listManagerDSN = listManagerDSN + "_ListMgr00" + systemString;
		} else {
			systemString = systemString.substring(0, 3);
			listManagerDSN = listManagerDSN + "_ListMgr0" + systemString;
		}

	}

	/**
	 * Rebuilds the name from siteId and systemId before connecting, so no separate
	 * generateListMgrDSN call is needed.
	 */
	public void openConnection() throws SQLException {
		generateListMgrDSN();
		try {
			// JDBC-ODBC bridge URL with empty user and password. On failure the message is
			// printed, connection is left unchanged and the failure is passed on.
			connection = DriverManager.getConnection("Jdbc:Odbc:" + listManagerDSN, "", "");
		} catch (SQLException e) {
			System.out.println(e.getMessage());
			throw e;
		}
	}

	/**
	 * A second call does nothing because connection is nulled after closing. If close throws, the
	 * old reference is kept.
	 */
	public void closeConnection() {
		try {
			if (null != connection) {
				connection.close();
				connection = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sizes the array with a separate count query, then fills it from a full select on its own
	 * statement. Any exception, including a null connection, is printed and yields false. Example:
	 * list numbers 3 and 7 give true for sl 7 and false for sl 5.
	 */
	public boolean isSpeedCallListPresent(int sl) {
		boolean present = false;
		Statement stmt = null;
		ResultSet rst = null;
		int List_count;

		try {
			stmt = connection.createStatement();
			List_count = getListCount("select count(*) from [Speed Call Lists]");
			int[] _speed_call_list_arr = new int[List_count];
			rst = stmt.executeQuery("select * from [Speed Call Lists]");
			int index = 0;
			while (rst.next()) {
				_speed_call_list_arr[index] = rst.getInt("List Number");
				index++;
			}
			for (int i = 0; i < List_count; i++) {
				if (_speed_call_list_arr[i] == sl) {
					present = true;
					break;
				} else {
					present = false;
				}
			}
			rst.close();
			stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rst != null) {
					rst.close();
					rst = null;
				}
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return present;
	}

	/**
	 * Same steps as isSpeedCallListPresent, matching gn against the "Group Number" column of the
	 * group call table.
	 */
	public boolean isGroupCallListPresent(int gn) {
		boolean present = false;
		Statement stmt = null;
		ResultSet rst = null;
		int List_count;

		try {
			stmt = connection.createStatement();
			List_count = getListCount("select count(*) from [Group Call Lists]");
			int[] _Group_Call_List_arr = new int[List_count];
			rst = stmt.executeQuery("select * from [Group Call Lists]");
			int index = 0;
			while (rst.next()) {
				_Group_Call_List_arr[index] = rst.getInt("Group Number");
				index++;
			}
			for (int i = 0; i < List_count; i++) {
				if (_Group_Call_List_arr[i] == gn) {
					present = true;
					break;
				}
			}
			rst.close();
			stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (rst != null) {
					rst.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return present;
	}

	/**
	 * Returns null when there is no connection or the count query fails. One statement runs both
	 * queries: the count sizes the array, then rows fill it in result order, so list numbers 3 and
	 * 7 give {3, 7}. If the second query fails, unfilled slots stay 0.
	 */
	public int[] getSpeedCallList() {
		int[] _speed_call_list = null;
		Statement stmt = null;
		ResultSet rst = null;
		int List_count;

		if (connection != null) {
			try {
				stmt = connection.createStatement();
				rst = stmt.executeQuery("select count(*) from [Speed Call Lists]");
				rst.next();
				List_count = rst.getInt(1);
				rst.close();

				_speed_call_list = new int[List_count];
				rst = stmt.executeQuery("select * from [Speed Call Lists]");
				int index = 0;
				while (rst.next()) {
					_speed_call_list[index] = rst.getInt("List Number");
					index++;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				try {
					if (rst != null) {
						rst.close();
					}
					if (stmt != null) {
						stmt.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return _speed_call_list;
	}

	/**
	 * Same steps as getSpeedCallList, reading "Group Number" from the group call table.
	 */
	public int[] getGroupCallList() {
		int[] _group_call_list = null;
		Statement stmt = null;
		ResultSet rst = null;
		int List_count;

		if (connection != null) {
			try {
				stmt = connection.createStatement();
				rst = stmt.executeQuery("select count(*) from [Group Call Lists]");
				rst.next();
				List_count = rst.getInt(1);
				rst.close();

				_group_call_list = new int[List_count];
				rst = stmt.executeQuery("select * from [Group Call Lists]");
				int index = 0;
				while (rst.next()) {
					_group_call_list[index] = rst.getInt("Group Number");
					index++;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				try {
					if (rst != null) {
						rst.close();
					}
					if (stmt != null) {
						stmt.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return _group_call_list;
	}

	/**
	 * Returns 0 when the connection is null or the query fails, which leads callers to a
	 * zero-length array and a false result.
	 */
	private int getListCount(String sql) {

		Statement stmt = null;
		ResultSet rst = null;
		int List_count = 0;
		if (connection != null) {
			try {
				stmt = connection.createStatement();
				rst = stmt.executeQuery(sql);
				rst.next();
				List_count = rst.getInt(1);
				rst.close();
				stmt.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (rst != null) {
						rst.close();
					}
					if (stmt != null) {
						stmt.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return List_count;
	}
}
