/*
 * Builds an HTML table report from result sets that ReportUtility prepares, and writes it straight
 * to a per-session file under the web application's reporting folder; the file is deleted again
 * when the session ends. service reads the report settings from session attributes and writes the
 * header row through setReportHeader. It then hands each database row to getHtmlReportData, which
 * turns the row into a Telephone. For each selected column, getReportFieldData chooses a value
 * builder (CPND lookups, key tables, DN lists, the equipment inventory, DIG, RNPG or MRCD
 * features) and formatReportFieldData writes the cell. Per-request state lives in instance fields
 * (isRnpg, isEquipmentReportExecuted, systemConfigurationList, recCount), which is why service is
 * synchronized. The row count goes back to the session as RecordCount and the file path as
 * ReportData.
 */
package com.jalnovel.systemmanagement.reportingclasses;

import com.jalnovel.systemmanagement.platformabstracter.DirectoryPaths;
import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;
import com.jalnovel.systemmanagement.systemproperties.SystemManager;
import com.jalnovel.systemmanagement.telephoneclasses.CPND;
import com.jalnovel.systemmanagement.telephoneclasses.Feature;
import com.jalnovel.systemmanagement.telephoneclasses.IProperty;
import com.jalnovel.systemmanagement.telephoneclasses.Key;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;
import com.jalnovel.systemmanagement.telephoneclasses.TelephoneException;
import com.jalnovel.systemmanagement.telephoneclasses.TelephoneManager;
import com.jalnovel.systemmanagement.telephoneclasses.VMB;
import com.jalnovel.systemmanagement.telephonevalidator.ValidateHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Acts as both the report servlet and a session listener. The file name written in service and the
 * one deleted in sessionDestroyed are both built from the session id with the same expression, so
 * the two path expressions must stay identical.
 */
public class HTMLServlet extends HttpServlet implements HttpSessionListener {
	/**
	 * Shared HTML fragments and mnemonic or field names. KEY is compared with IProperty.getType(),
	 * while KEY_STRING is prefixed to key numbers to form property names such as KEY0 or labels
	 * such as KEY3.
	 */
	private static final String TD_TR_TABLE = "</td></tr></table>";
	private static final String TD_START = "<td nowrap>";
	private static final String TD_END = "</td>";
	private static final String NULL_VALUE = "null";
	private static final String RNP = "RNP";
	private static final String TR_TD = "<tr><td nowrap>";
	private static final String DIG = "DIG";
	private static final String TR_TD_END = "</td></tr>";
	private static final String KEY = "Key";
	private static final String SLASH_TD = "</td><td nowrap>";
	private static final String TABLE_TR_TD = "<table style=\"text-align:center\"><tr><td>";
	private static final String TR_START = "<tr>";
	private static final String TR_END = "</tr>";
	private static final String TABLE_END = "</table>";
	private static final String BOSYSTEM = "BOSYSTEM";
	private static final String BOTN = "BOTN";
	private static final String SCR = "SCR";
	private static final String SCN = "SCN";
	private static final String MCR = "MCR";
	private static final String MCN = "MCN";
	private static final String ACD = "ACD";
	private static final String PVR = "PVR";
	private static final String PVN = "PVN";
	private static final String INSTRUMENT = "INSTRUMENT";
	private static final String CPND_LASTNAME = "CPND_LASTNAME";
	private static final String CPND_FIRSTNAME = "CPND_FIRSTNAME";
	private static final String KEY_STRING = "KEY";
	/**
	 * Caps the number of telephone rows written across all result sets. The counter grows by one
	 * per written row and is compared with ==, both before each result set and after each row, so
	 * at most 8000 rows reach the file.
	 */
	private static final int MAX_HTML_RECORD_LIMIT = 8000;
	// Used to know the record Count as it is used in external Class.
	private String recCount = "0";
	// Used to know whether the RNPG Feature is executed for IP Phones.
	private boolean isRnpg;
	// Contains the Systemconfiguration Data .
	private ArrayList systemConfigurationList;
	/**
	 * Becomes true once a TELEPHONETYPE column has produced the inventory table. From then on
	 * getHtmlReportData still advances through the remaining rows but writes nothing more for
	 * them. service resets it because the servlet instance outlives each request.
	 */
	private boolean isEquipmentReportExecuted;

	/**
	 * This method builds the HTML report for the session and writes it to a
	 * file whose path is stored in the session.
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 */
	public synchronized void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		// Every input comes from session attributes set elsewhere. A missing attribute arrives
		// here as null.
		HttpSession session = request.getSession(true);
		String reportName = (String) session.getAttribute("currentReportName");
		ArrayList selectedSystemIds = (ArrayList) session
				.getAttribute("systemIdList");
		ArrayList selectedReportFields = (ArrayList) session
				.getAttribute("reportFiledsList");
		ArrayList reportCriteria = (ArrayList) session.getAttribute("reportCriteriaList");
		ArrayList sortFiledsList = (ArrayList) session
				.getAttribute("reportSortFiledsList");
		// The criteria are handed to the utility before getReportData is asked for the result
		// sets.
		ReportUtility reportUtility = new ReportUtility(1);
		reportUtility.setReportCriteria(reportCriteria);
		isEquipmentReportExecuted = false;
		ArrayList reportData = null;
		DirectoryPaths path = new DirectoryPaths();
		BufferedWriter outputWriter = null;
		// get Report Data
		try {
			String reportXmlDisplay = (String) session
					.getAttribute("reportXmlDisplay");

			// A report is built only when the flag is exactly "false". After a successful run, or
			// on an error, the flag becomes "true", so repeating the request does not rebuild the
			// file until something sets the flag back to "false".
			if (reportXmlDisplay != null && reportXmlDisplay.equals("false")) {
				// Format the data Report Generation
				reportData = reportUtility.getReportData(selectedReportFields,
						sortFiledsList, selectedSystemIds,
						"HTML", reportName);
				// Fetching the systems and sites for the caption.
				Hashtable systemsAndSite = getSiteSystemName(selectedSystemIds);
				// This to know whether the Cpnd data is required to display
				// report data
				boolean displayCPNDData = reportUtility.getIsCndRequired();
				// The session id is used as the file name
				String newSessionId = request.getSession().getId();
				// Building the report file path from the common data path
				String path1 = path.getCommonDataPath().replace("Common Data",
						"Tomcat" + File.separator + "webapps" + File.separator + "reporting"
								+ File.separator + newSessionId + ".html");
				File outputFile = new File(path1);
				// The writer below appends. Without this delete, a second report in the same
				// session would be added after the first one in the same file.
				if (outputFile.exists()) {
					outputFile.delete();
					outputFile = new File(path1);
				}

				// Append mode lets the header, every cell and the closing tag be written in
				// separate calls without building the whole report in memory.
				outputWriter = new BufferedWriter(new FileWriter(outputFile,
						true));
				StringBuilder reportHeader = new StringBuilder();
				StringBuilder output = new StringBuilder();
				// Setting table properties
				reportHeader.append("<table width=\"100%\" border =\"1\">"
						+ TR_START);
				// When no result sets come back, the freshly opened file stays empty and
				// ReportData is not set.
				if (reportData != null) {
					output = new StringBuilder();
					reportHeader = new StringBuilder();
					reportHeader
							.append("<table class=\"sortable\"width=\"100%\" "
									+ "border =\"1\" style=\"text-align:center;\">"
									+ TR_START);
					// caption
					output = getHtmlReportData(reportData,
							systemsAndSite, selectedReportFields,
							session,
							setReportHeader(reportHeader,
									selectedReportFields, outputWriter),
							selectedSystemIds, displayCPNDData,
							outputWriter, reportName);
					// The returned buffer holds the closing markup left after the last cell. For
					// example, after the final cell it still contains "</td></tr>", which must be
					// written before the table is closed.
					outputWriter.write(output.toString());
					output.setLength(0);
					// sb always holds TABLE_END, so psb is never empty, and this check always
					// marks the report as displayed.
					StringBuffer sb = new StringBuffer(TABLE_END);
					StringBuilder psb = new StringBuilder(reportHeader);
					psb.append(output);
					psb.append(sb);
					if (psb != null && psb.length() > 0) {
						session.setAttribute("reportXmlDisplay", "true");
					}
					// Other components read the finished file through this path rather than
					// through the report text.
					session.setAttribute("ReportData", path1);
					outputWriter.write(TABLE_END);
					outputWriter.close();
					reportData = null;
					output = new StringBuilder();
					reportHeader = new StringBuilder();
					outputFile = null;
				}
			}
		} catch (Exception exception) {
			System.out.println("Error in HTMLServlet Execution");
			exception.printStackTrace();
			session.setAttribute("reportXmlDisplay", "true");
			throw new ServletException(exception.getMessage());
		} finally {
			// After a successful run the writer is already closed and closing it again has no
			// effect. This branch matters when an exception left the writer open.
			if (outputWriter != null) {
				try {
					outputWriter.close();
				} catch (IOException ioException) {
					ioException.printStackTrace();
				}
			}
		}

	}

	/**
	 * Streams every row of every result set into the file and returns the unflushed tail. It also
	 * totals the row counts and stores the total in the session under RecordCount. Result sets and
	 * the telephone database connection are closed in finally, whether the loop succeeds or fails.
	 */
	private StringBuilder getHtmlReportData(ArrayList reportData,
			Hashtable systemsAndSite, List selectedReportFields,
			HttpSession session, boolean isSpecialColumnExists,
			List selectedSystemIds, boolean displayCPNDData,
			BufferedWriter outputWriter, String reportName)
			throws NumberFormatException, SQLException, TelephoneException,
			ServletException, IOException {
		StringBuilder outPut = new StringBuilder();
		// Closes the header row that setReportHeader left open. It goes out in front of the first
		// cell written.
		outPut.append(TR_END);
		String value = "";
		String systemName = null;
		String siteName = null;
		ResultSet result = null;
		String selectedField = null;
		String selectedCriteria = "";
		int systemID = 0;
		String[] siteSystemNames = null;
		// This is opened outside the try. A connection failure therefore skips the finally below
		// and reaches service's handler as an IllegalStateException.
		TelephoneManager telephoneManager = getConnectionToDatabase(displayCPNDData);
		boolean recordCountPresent = false;
		int totalRecordCount = 0;
		// Rows written so far across all result sets
		int htmlRecordCount = 0;
		int reportRecordCount = 0;
		try {
			for (int count = 0; count < reportData.size(); count++) {
				reportRecordCount = 0;
				recordCountPresent = false;
				StringBuilder critera = new StringBuilder("");
				// Stop once the HTML record limit has been reached
				if (htmlRecordCount == MAX_HTML_RECORD_LIMIT)
					break;
				result = (ResultSet) reportData.get(count);
				while (result.next()) {
					// Rows after the inventory report has run are still read, but they produce no
					// output and are not counted.
					if (!isEquipmentReportExecuted) {
						outPut.append(TR_START);
						reportRecordCount++;
						htmlRecordCount++;
						// Putting the result set into telephone object
						// for setting the
						// data.
						telephoneManager.setSelectedFields(selectedReportFields);
						// fillTelephone maps the current row, limited to the selected fields, into
						// a Telephone.
						Telephone telephone = telephoneManager
								.fillTelephone(result);
						telephone.getPropertyList();
						NonPbxField systemIDField = (NonPbxField) telephone
								.getProperty("SYSTEMID");
						// SYSTEMID must parse as an integer. Otherwise the NumberFormatException
						// is turned into a ServletException below.
						systemID = Integer.parseInt(systemIDField.getValue());
						// Fetching the SystemName and SiteName
						siteSystemNames = getSiteSystemName(systemsAndSite,
								systemID);
						systemName = siteSystemNames[0];
						siteName = siteSystemNames[1];
						for (int col = 0; col < selectedReportFields.size(); col++) {
							critera.setLength(0);
							// Cleared for each column, so an RNPG cell sets it only for its own
							// call chain.
							isRnpg = false;
							selectedField = selectedReportFields.get(col)
									.toString().trim();
							// Runs for every column and replaces the telephone's BOSYSTEM property
							// each time. A value is filled in only when the column is BOSYSTEM.
							setBranchOfficeProperty(telephone,
									selectedField, telephoneManager,
									systemID, systemConfigurationList);
							// selectedCriteria is always "" here, so that is the starting value
							// each builder receives.
							value = getReportFieldData(selectedField,
									selectedCriteria, telephone,
									selectedSystemIds, systemName, siteName,
									critera, session, reportName);
							/**
							 * displaying the Report Field's values with
							 * report Field Names.
							 */
							formatReportFieldData(value, critera, outPut,
									isSpecialColumnExists, outputWriter);
							if ("TELEPHONETYPE".equals(selectedField)) {
								recordCountPresent = true;
							}
						}
						outPut.append(TR_END);
					}
					if (htmlRecordCount == MAX_HTML_RECORD_LIMIT)
						break;

				}
				// The equipment report supplies its own record count
				if (recordCountPresent)
					reportRecordCount = Integer.parseInt((String) session
							.getAttribute("RecordCount"));
				totalRecordCount += reportRecordCount;
			}
			// Also kept in recCount, because the field is read from outside this method.
			recCount = String.valueOf(totalRecordCount);
			// Setting the record Count and retriveing in Layer class.
			session.setAttribute("RecordCount", recCount);
		} catch (Exception exception) {
			System.out.println("Error in getHtmlReportData");
			exception.printStackTrace();
			throw new ServletException(exception.getMessage());
		} finally {
			try {
				// Every result set is closed, including ones the record cap left unread. Close
				// failures are only printed, so the original exception still wins.
				for (int index = 0; index < reportData.size(); index++) {
					ResultSet resultSet = (ResultSet) reportData.get(index);
					if (resultSet != null)
						resultSet.close();
				}
				telephoneManager.closeDatabase();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return outPut;

	}

	/**
	 * Writes one cell. The pending buffer (earlier TD_END or row markup plus TD_START), the value,
	 * and any CPND or VMB detail in critera are flushed together. TD_END is then left in the
	 * buffer, to go out with the next write. For example, a value of "null" becomes " " and then
	 * "&nbsp;", and its detail is dropped.
	 */
	private void formatReportFieldData(String value, StringBuilder critera,
			StringBuilder output, boolean isSpecialColumnExists,
			BufferedWriter outputWriter) throws IOException {
		String reportColumn = value;

		if (reportColumn == null
				|| reportColumn.equals(NULL_VALUE)) {
			reportColumn = " ";
		}
		output.append(TD_START);
		if (reportColumn == null || reportColumn.equals("")
				|| reportColumn.equals(" ") || reportColumn.equals("  ")) {
			reportColumn = "&nbsp;";
			critera.setLength(0);
		}

		if (isSpecialColumnExists) {
			output.append(reportColumn);
			output.append(critera.toString());
			outputWriter.write(output.toString());
			critera.setLength(0);
			output.setLength(0);

		} else {
			output.append(reportColumn);
			output.append(critera.toString());
			outputWriter.write(output.toString());
			critera.setLength(0);
			output.setLength(0);
		}
		output.append(TD_END);

	}

	/**
	 * Chooses where a column's text comes from. CPND columns in the Default_CPND report query
	 * every MARP directory number through getCPNDResult. In other reports they come from
	 * getCpndBlockData, except CPND_DN, which stays "". ALLDNS lists the DN keys. Everything else
	 * is built by getReportFields, which passes the CPND and ALLDNS values through unchanged. Any
	 * failure is rethrown unchecked.
	 */
	private String getReportFieldData(String selectedField,
			String selectedCriteria, Telephone telephone,
			List selectedSystemIDs, String systemName, String siteName,
			StringBuilder critera, HttpSession session, String reportName) {
		String value = selectedCriteria;
		try {
			// Reads as (not a CPND field and not ...) or Default_CPND, because && binds tighter
			// than ||. So Default_CPND reports always enter this branch.
			if (!"DISPLAY_FMT".equals(selectedField)
					&& !"LANG".equals(selectedField)
					&& !"CPND_LANG".equals(selectedField)
					&& !CPND_LASTNAME.equals(selectedField)
					&& !CPND_FIRSTNAME.equals(selectedField)
					|| "Default_CPND".equals(reportName)) {
				if ("Default_CPND".equals(reportName)
						&& ("DISPLAY_FMT".equals(selectedField)
								|| "LANG".equals(selectedField)
								|| "CPND_LANG".equals(selectedField)
								|| CPND_LASTNAME.equals(selectedField)
								|| CPND_FIRSTNAME.equals(selectedField) || "CPND_DN"
									.equals(selectedField)))
					value = getCPNDResult(selectedField, telephone);
			} else
				value = getCpndBlockData(selectedField, telephone);

			if ("ALLDNS".equals(selectedField))
				value = getAllDnsofTelephone(telephone, selectedField);
			value = getReportFields(selectedField, value, telephone,
					selectedSystemIDs, systemName, siteName, critera, session);
		} catch (Exception exception) {
			throw new RuntimeException(exception.getMessage(), exception);
		}
		return value;
	}

	/**
	 * For most columns this discards the incoming value and rebuilds it, either with a dedicated
	 * builder or by looking up a property named after the column. getKeyFeatureReportField then
	 * renders that property. The builder branches leave keyFeature null, so
	 * getKeyFeatureReportField hands their text back unchanged.
	 */
	private String getReportFields(String selectedField, String value,
			Telephone telephone, List selectedSystemIDs, String systemName,
			String siteName, StringBuilder critera, HttpSession session) {
		String reportFieldValue = value;
		String fieldName = selectedField;
		NonPbxField nonPbxField = (NonPbxField) telephone
				.getProperty(INSTRUMENT);

		// These columns were already filled by getReportFieldData and are returned as received.
		if ("DISPLAY_FMT".equals(fieldName)
				|| "LANG".equals(fieldName)
				|| "CPND_LANG".equals(fieldName)
				|| CPND_LASTNAME.equals(fieldName)
				|| "CPND_DN".equals(fieldName)
				|| CPND_FIRSTNAME.equals(fieldName)
				|| "ALLDNS".equals(fieldName)) {

		} else {
			Object keyFeature = null;

			if (!("DN").equals(fieldName)) {
				value = "";
				critera.setLength(0);
				if ("PHONE TYPE".equals(fieldName))
					fieldName = nonPbxField.toString();
				if ("KEYS_ASSIGNED".equals(fieldName))
					value = getKeysAssignedToTelephone(telephone);
				else if ("RNPG".equals(fieldName))
					value = setRnpgFeature(fieldName, telephone);
				else if ("MRCD".equals(fieldName)
						&& ValidateHelper.isMRCDSupportedIPPhones(nonPbxField
								.getValue())) {
					value = setMRCDFeature(reportFieldValue, telephone);
				} else if ("TELEPHONETYPE".equals(fieldName)) {
					// Fetching the Data from Table with selected System Ids
					ArrayList equipmentData = getEqipmentData(selectedSystemIDs);
					if (equipmentData.size() != 0) {
						recCount = (String) equipmentData.get(0);
						session.setAttribute("RecordCount", recCount);
						value = (String) equipmentData.get(1);

					}
					isEquipmentReportExecuted = true;
				} else if ("ENTRYTYPE".equals(fieldName))
					value = getEntryType(telephone);

				else if ("MESSAGE_CENTERDN".equals(fieldName)
						|| "PVLN".equals(fieldName)
						|| "ACDS".equals(fieldName)
						|| "SPDCALL_LIST".equals(fieldName)
						|| "SYS_SPDCALL_LIST".equals(fieldName)
						|| RNP.equals(fieldName)) {
					value = getAllDnsofTelephone(telephone, fieldName);

				} else if ("CLID_ENTRY".equals(fieldName)) {
					value = getClidEntry(telephone);
				} else {
					// Tries the property by name first, then a key carrying that mnemonic.
					keyFeature = telephone.getProperty(fieldName, true);
					if (keyFeature == null) {
						keyFeature = telephone.getKeyMnemonicProperty(
								fieldName, true);
					}

				}
			} else {
				value = "";
				critera.setLength(0);
				// A DN column reads the FTR_DN property, which getKeyFeatureReportField then
				// formats.
				keyFeature = telephone.getProperty("FTR_DN");
			}
			// DIG and DIGS bypass the generic rendering and start from an empty value.
			if ("DIGS".equals(fieldName) || DIG.equals(fieldName)) {
				reportFieldValue = getDIGFeature(fieldName, telephone, "");
			} else
				reportFieldValue = getKeyFeatureReportField(telephone,
						fieldName, keyFeature, value, critera);
			// SITE and SYSTEM come from the names prepared in service. They override whatever the
			// property lookup produced.
			if ("SITE".equals(fieldName))
				reportFieldValue = siteName;

			if ("SYSTEM".equals(fieldName))
				reportFieldValue = systemName;

		}
		return reportFieldValue;
	}

	/**
	 * The output depends on the instrument. On 2500, 500 and DCS sets, only a DIG column shows the
	 * DIG feature value, and only when that property exists. The listed phone models show nothing.
	 * On other instruments a DIGS column lists every DIG key. A missing INSTRUMENT property leaves
	 * the value unchanged.
	 */
	private String getDIGFeature(String selectedField, Telephone telephone,
			String value) {
		String digsValue = value;
		String fieldName = selectedField;
		if ("DIGS".equals(fieldName) || DIG.equals(fieldName)) {
			Object keyFeature = null;
			NonPbxField nonPbxField = (NonPbxField) telephone
					.getProperty(INSTRUMENT);
			if (nonPbxField != null) {
				String instrumentValue = (String) nonPbxField.getValue();
				if (("2500".equals(instrumentValue)
						|| "500".equals(instrumentValue) || "DCS"
							.equals(instrumentValue))) {
					keyFeature = telephone.getProperty(DIG, true);
					if (keyFeature != null) {
						if (DIG.equals(fieldName))
							digsValue = getDigReportFieldData(telephone,
									keyFeature, digsValue);
					}

				} else if (("2500Ph".equals(instrumentValue)
						|| "500Ph".equals(instrumentValue)

						|| "3903V".equals(instrumentValue)
						|| "3904V".equals(instrumentValue)
						|| "3903H".equals(instrumentValue)
						|| "3904H".equals(instrumentValue))) {
					// Digs are not shown for these instruments
				} else {
					IProperty[] properties = telephone.getPropertyList();
					if (properties != null && "DIGS".equals(fieldName)) {
						digsValue = getDigValue(properties, digsValue);
					}
				}
			}
		}
		return digsValue;
	}

	/**
	 * Walks the properties from last to first and appends "DIG p1 p2 " for each DIG key, with null
	 * or "null" parameters shown as a space. For example, a key with parameter one 5 and no
	 * parameter two adds "DIG 5   ".
	 */
	private String getDigValue(IProperty[] properties, String value) {
		IProperty property;
		String digVal = value;
		Key key = null;
		for (int counter = properties.length - 1; counter >= 0; counter--) {
			property = properties[counter];
			if (property.getType().equals(KEY)) {
				key = (Key) property;
				if (key != null) {
					String mnemonic = key.getMnemonic();
					if (mnemonic.equals(DIG)) {

						String parameterOne = key.getParameterOne();
						if (parameterOne == null || NULL_VALUE.equals(parameterOne))
							parameterOne = " ";
						String parameterTwo = key.getParameterTwo();
						if (parameterTwo == null || NULL_VALUE.equals(parameterTwo))
							parameterTwo = " ";
						digVal += key.getMnemonic() + " " + parameterOne + " "
								+ parameterTwo + " ";

						if (digVal != null && digVal.trim().equals(""))
							digVal = " ";
					}
				}
			}
		}
		return digVal;
	}

	/**
	 * Uses the feature value only when the looked-up DIG property is a Feature. In that case the
	 * DIG property is fetched again and its value returned.
	 */
	private String getDigReportFieldData(Telephone telephone, Object obj,
			String value) {
		String digsValue = value;
		Feature feature = null;
		if ("Feature".equals(getFieldtypeValues(obj))) {
			feature = (Feature) telephone.getProperty(DIG);
			if (feature != null) {
				digsValue = (String) feature.getValue();
			}
		}
		return digsValue;
	}

	/**
	 * Renders a property by type. A NonPbxField gives its value. A Key is formatted by the other
	 * getReportFieldData overload, gets " MARP " plus CPND or VMB detail in critera when it has a
	 * MARP, and gets " ANIE(n) " for an ANI entry. A Feature gives its value, except that MLNG is
	 * turned into a name from ReportUtility's list using a one-based index, so "2" reads list item
	 * 1. A non-numeric or out-of-range MLNG value throws.
	 */
	private String getKeyFeatureReportField(Telephone telephone,
			String selectedField, Object keyFeature, String value,
			StringBuilder critera) {
		String field = value;
		String keyFieldtype = null;
		// Nothing is rendered after an RNPG cell or when no property was found, so the incoming
		// value is returned.
		if (keyFeature != null && !isRnpg) {
			keyFieldtype = ((IProperty) keyFeature).getType().toString();
			if ("NonPbxField".equals(keyFieldtype)) {
				NonPbxField nonPbxField = (NonPbxField) keyFeature;
				field = (String) nonPbxField.getValue();
			}
			if (KEY.equals(keyFieldtype)) {
				Key key = (Key) keyFeature;
				field = getReportFieldData(
						(NonPbxField) telephone.getProperty(INSTRUMENT),
						selectedField, key, keyFeature);
				if (key.getMarp() != 0) {
					field += " MARP ";
					getCpndVmbChildTags(key, critera);
				}
				if (key.getAniEntry() != 0)
					field = field + " ANIE(" + key.getAniEntry() + ") ";
			}
			if ("Feature".equals(keyFieldtype)) {
				Feature feature = (Feature) keyFeature;
				field = feature.getValue();
				if (feature.getMnemonic().equalsIgnoreCase("MLNG")) {
					if (field != null && !"".equals(field)) {
						List mlngValuesList = ReportUtility
								.getMlngValuesList();
						field = mlngValuesList.get(
								Integer.parseInt(field) - 1).toString();
					}
				}
			}
		}
		return field;
	}

	/**
	 * Appends a nested CPND table (escaped first name, last name, language and display format) and
	 * then the VMB table to critera. formatReportFieldData writes this detail right after the cell
	 * value.
	 */
	private void getCpndVmbChildTags(Key key, StringBuilder critera) {
		CPND cpnd = key.getCpnd();
		if (cpnd != null) {
			critera.append(" <br>CPND<br> ");
			critera.append(" <table border=1><tr><td>First Name</td>"
					+ "<td>Last Name</td><td>Language</td><td>Display format</td></tr>");
			critera.append(TR_TD);
			critera.append(replaceSpaceForEmptyString(escapeHtml(cpnd.getFirstName())));
			critera.append(TD_END);
			critera.append(TD_START);
			critera.append(replaceSpaceForEmptyString(escapeHtml(cpnd.getLastName())));
			critera.append(TD_END);
			critera.append(TD_START);
			critera.append(replaceSpaceForEmptyString(escapeHtml(cpnd.getDisplayLanguage())));
			critera.append(TD_END);
			critera.append(TD_START);
			critera.append(replaceSpaceForEmptyString(escapeHtml(cpnd.getDisplayFormat())));
			critera.append("</td></tr></table>");
		}
		getVmbChildTags(key, critera);

	}

	/**
	 * Adds the VMB table only when the key has a mailbox. Blank entries become &nbsp; so the cells
	 * keep their borders.
	 */
	private void getVmbChildTags(Key key, StringBuilder critera) {
		VMB vmb = key.getVmb();
		if (vmb != null) {
			critera.append("<br>VMB<br>");
			critera.append("<table border=1><tr><td>Class of service</td>"
					+ "<td>Second DN</td><td>Third DN</td>"
					+ "<td>Keep Messages</td></tr>");
			critera.append(TR_TD);
			critera.append(replaceSpaceForEmptyString(String.valueOf(vmb
					.getClassOfService())));
			critera.append(TD_END);
			critera.append(TD_START);
			critera.append(replaceSpaceForEmptyString(vmb.getSecondDn()));
			critera.append(TD_END);
			critera.append(TD_START);
			critera.append(replaceSpaceForEmptyString(vmb.getThirdDn()));
			critera.append(TD_END);
			critera.append(TD_START);
			critera.append(replaceSpaceForEmptyString(vmb.getKeepMessage()));
			critera.append("</td></tr></table>");
		}
	}

	/**
	 * Wraps the RNPG feature value in a two-cell table whose first cell is empty, and sets isRnpg.
	 * Without that feature it returns "".
	 */
	private String setRnpgFeature(String selectedField, Telephone telephone) {
		String field = "";
		Object keyFeature = null;
		String fieldName = selectedField;
		keyFeature = telephone.getProperty(fieldName, true);
		if (keyFeature != null
				&& "Feature".equals(getFieldtypeValues(keyFeature))) {
			Feature rnpFeature = (Feature) keyFeature;
			field = field + TABLE_TR_TD + SLASH_TD + (String) rnpFeature.getValue()
					+ TD_TR_TABLE;
			isRnpg = true;
		}
		return field;
	}

	/**
	 * When the ICR feature is ICRA, appends the number of every SCR, SCN, MCR, MCN and ACD key,
	 * each followed by a space, after the incoming value. The keys are taken in reverse
	 * property-list order. Otherwise the incoming value is returned unchanged.
	 */
	private String setMRCDFeature(String reportField, Telephone telephone) {
		StringBuilder fieldValue = new StringBuilder("");
		fieldValue.append(reportField);
		Feature icrFeature = (Feature) telephone.getProperty("ICR");
		if (icrFeature != null
				&& "ICRA".equalsIgnoreCase(icrFeature
						.getValue())) {
			IProperty value = null;
			IProperty[] properties = telephone.getPropertyList();
			for (int counter = properties.length - 1; counter >= 0; counter--) {
				value = properties[counter];
				if (KEY.equals(value.getType())) {
					Key key = (Key) value;
					String mnemonic = "";
					if (key != null) {
						mnemonic = key.getMnemonic();
						if (SCR.equals(mnemonic) || SCN.equals(mnemonic)
								|| MCR.equals(mnemonic) || MCN.equals(mnemonic)
								|| ACD.equals(mnemonic)) {
							fieldValue.append(key.getNumber());
							fieldValue.append(" ");
						}
					}
				}
			}
		}
		return fieldValue.toString();
	}

	/**
	 * Entries are keyed by the system id as a string. An unknown id gives two empty names rather
	 * than null, so callers can index the array safely.
	 */
	private String[] getSiteSystemName(Hashtable systemsAndSite, int systemID) {
		String[] systemSiteNames = null;
		if (systemsAndSite != null
				&& systemsAndSite.get(String.valueOf(systemID)) != null) {
			systemSiteNames = (String[]) systemsAndSite.get(String
					.valueOf(systemID));
		}
		if (systemSiteNames == null) {
			systemSiteNames = new String[2];
			systemSiteNames[0] = "";
			systemSiteNames[1] = "";
		}
		return systemSiteNames;
	}

	/**
	 * Writes one sortable <th> per selected field, with the column index as its id, and then
	 * empties reportHeader. It returns true when any of the listed fields is selected. Header text
	 * is the raw field name.
	 */
	private boolean setReportHeader(StringBuilder reportHeader,
			List selectedReportFields, BufferedWriter outputWriter)
			throws IOException {
		boolean specialColumnExists = false;
		for (int col = 0; col < selectedReportFields.size(); col++) {
			Object selectedField = selectedReportFields.get(col).toString()
					.trim();
			if ("EMPLOYEEREFERENCE".equals(selectedField)
					|| "EMPLOYEEFIRSTNAME".equals(selectedField)
					|| "EMPLOYEELASTNAME".equals(selectedField)
					|| "DEPARTMENT".equals(selectedField)
					|| "LASTDOWNLOADEDON".equals(selectedField)
					|| "LASTUPDATEDBY".equals(selectedField)
					|| "LASTUPDATEDON".equals(selectedField)
					|| "LASTUPLOADEDON".equals(selectedField)
					|| "EQUIPMENTCOST".equals(selectedField)
					|| "CPND_FIRSTNAME".equals(selectedField)
					|| "SYS_SPDCALL_LIST".equals(selectedField)
					|| "SPDCALL_LIST".equals(selectedField)
					|| "SYNCSTATUS".equals(selectedField)
					|| "CPND_LASTNAME".equals(selectedField)) {
				specialColumnExists = true;
			}
			reportHeader
					.append("<th width=\"20%\"><a style=\"color:#FFFFFF\"href=\"#\" "
							+ "title=\"Click to sort\"  class =\"gridSort\"id =" + col + " >");
			reportHeader.append(selectedField).append(" </a></th>");

		}

		outputWriter.write(reportHeader.toString());
		reportHeader.setLength(0);
		return specialColumnExists;
	}

	/**
	 * Maps each selected system id, which must be a string holding an integer, to {systemName,
	 * siteName}, and reloads systemConfigurationList. Errors are only printed, so a partly filled
	 * map can come back. With no ids, the list field keeps its earlier value.
	 */
	private Hashtable getSiteSystemName(List selectedSystemIds) {
		Hashtable systemsAndSiteNames = new Hashtable();

		if (selectedSystemIds != null && selectedSystemIds.size() > 0) {
			SystemManager systemManager = null;
			SystemConfiguration systemConfiguration = null;
			try {
				systemManager = new SystemManager();
				systemConfiguration = new SystemConfiguration();
				systemManager.openConnection();
				for (int counter = 0; counter < selectedSystemIds.size(); counter++) {
					String systemID = (String) selectedSystemIds.get(counter);
					systemConfiguration = systemManager
							.getSystemConfiguration(Integer.parseInt(systemID));
					String systemName = systemConfiguration.getSystemName();
					String siteName = systemConfiguration.getSiteName();
					systemsAndSiteNames
							.put(systemID, new String[] { systemName, siteName });
				}
				systemConfigurationList = systemManager
						.getPBXSystemConfigurationList();
			}

			catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				systemManager.closeConnection();
			}
		}
		return systemsAndSiteNames;
	}

	/**
	 * obj must implement IProperty. The type name decides how callers cast it.
	 */
	private String getFieldtypeValues(Object obj) {
		String fieldType = "";
		fieldType = ((IProperty) obj).getType().toString();
		return fieldType;
	}

	/**
	 * Formats a key by its mnemonic. An ACD key with parameter two shows the mnemonic, parameter
	 * one and the second word of parameter two: "ACD 5" with "100 200" gives "ACD 5 200". The
	 * other mnemonics in the CLID list, including ACD without parameter two, show only the
	 * mnemonic and parameter one. All remaining keys show mnemonic, parameter one and parameter
	 * two, with null or "null" shown as a space.
	 */
	private String getKeyParameters(Object obj) {
		String field = "";
		Key key = (Key) obj;
		String parameterOne = key.getParameterOne();
		if (parameterOne == null || parameterOne.equals(NULL_VALUE))
			parameterOne = " ";

		if (ACD.equals(key.getMnemonic()) && key.getParameterTwo() != null) {
			String[] parameterTwo = key.getParameterTwo().split("\\s+");
			field = field + key.getMnemonic() + " " + parameterOne;
			if (parameterTwo.length != 0 && parameterTwo.length == 2)
				field += " " + parameterTwo[1];
			else if (parameterTwo.length != 0 && parameterTwo.length == 1
					&& key.getParameterTwo().startsWith(" ")) {
				field += " " + parameterTwo[1];
			}
		} else if (isKeyConfiguredForClidEntry(key.getMnemonic()))
			field += key.getMnemonic() + " " + parameterOne;
		else if (!isKeyConfiguredForClidEntry(key.getMnemonic())) {
			String parameterTwo = key.getParameterTwo();
			if (parameterTwo == null || parameterTwo.equals(NULL_VALUE))
				parameterTwo = " ";
			field = field + key.getMnemonic() + " " + parameterOne + " "
					+ parameterTwo;
		}
		return field;
	}

	/**
	 * Returns the requested CPND attribute for the telephone. When key 0 is an ACD key, the CPND
	 * is fetched from the database for the extension DN. Then each DN-type key with a MARP and
	 * number 0 or -1 supplies its own CPND, and a later match overwrites an earlier one, so DN
	 * wins over the rest. It returns "" when nothing matches. TELEPHONEID, SYSTEMID and CUSTOMER
	 * must parse as numbers.
	 */
	private String getCpndBlockData(String selectedField, Telephone telephone) {
		// Return value
		String field = "";
		// Keys whose MARP block carries the CPND data
		String[] scr = { SCR, PVR, PVN, MCN, MCR, SCN, "DN" };

		Object keyFeature = null;
		Key keyValue = (Key) telephone.getProperty(KEY_STRING + 0);
		// Setting properties for ACD Entry
		if (keyValue != null && ACD.equals(keyValue.getMnemonic())) {
			String dnValue = "";
			long telephoneID = Long.parseLong(((NonPbxField) telephone
					.getProperty("TELEPHONEID")).getValue());
			int systemID = Integer.parseInt(((NonPbxField) telephone
					.getProperty("SYSTEMID")).getValue());
			TelephoneManager manager = new TelephoneManager();
			try {
				manager.openDatabase();
				dnValue = manager.getExtensionDN(systemID, telephoneID);
				int feature1 = Integer.parseInt(((Feature) telephone
						.getProperty("CUSTOMER")).getValue());
				CPND cpndInformation = manager.getCpndOfDirectoryNumber(
						systemID, feature1, dnValue);
				if (cpndInformation != null)
					field = getReportFieldForCpnd(selectedField,
							cpndInformation);
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			} finally {
				try {
					manager.closeDatabase();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
			for (int counter = 0; counter < scr.length; counter++) {
				String keyName = scr[counter];
				if ("DN".equals(keyName))
					keyFeature = telephone.getProperty("FTR_DN");
				else
					keyFeature = telephone
							.getProperty(keyName, true);
				if (keyFeature == null)
					keyFeature = telephone.getKeyMnemonicProperty(
							keyName, true);

				if (keyFeature != null) {
					String keyMnemonic = ((IProperty) keyFeature).getType()
							.toString();
					if (keyMnemonic.contains(KEY)) {
						Key marpKey = (Key) keyFeature;
						int keynumber = marpKey.getNumber();
						int marpValue = marpKey.getMarp();
						if (marpValue != 0) {
							if (keynumber == 0 || keynumber == -1) {
								CPND cpnd = marpKey.getCpnd();
								if (cpnd != null)
									field = getReportFieldForCpnd(
											selectedField, cpnd);
							}
						}
					}
				}
			}
		return field;
	}

	/**
	 * Collects the parameter one of DN-type keys that carry a MARP into an SQL value list,
	 * doubling single quotes. The list always ends with '0', so it is never empty. For example,
	 * keys 2001 and 2002, with 2002 later in the property list, give '2002','2001','0'. It then
	 * concatenates the chosen CPND attribute for every record the query returns.
	 */
	private String getCPNDResult(String selectedField, Telephone telephone) {
		String field = "";
		String query = "";
		TelephoneManager manager = new TelephoneManager();
		String mnemonic = "";
		String keyMnemonic = "";
		boolean mark = false;
		IProperty value = null;
		IProperty[] properties = telephone.getPropertyList();
		for (int indexKey = properties.length - 1; indexKey >= 0; indexKey--) {
			Key keyValue = null;
			value = properties[indexKey];
			if (KEY.equals(value.getType())) {
				keyValue = (Key) value;
				if (!"NUL".equals(keyValue.getMnemonic())) {
					keyMnemonic = keyValue.getMnemonic();
					if (MCN.equals(keyMnemonic) || MCR.equals(keyMnemonic)
							|| PVN.equals(keyMnemonic)
							|| PVR.equals(keyMnemonic)
							|| SCN.equals(keyMnemonic)
							|| SCR.equals(keyMnemonic)
							|| "DN".equals(keyMnemonic)) {
						if (keyValue.getMarp() != 0
								&& keyValue.getParameterOne() != null
								&& !NULL_VALUE.equals(keyValue.getParameterOne())) {
							mark = true;
							mnemonic = "'" + keyValue.getParameterOne().replace("'", "''") + "'";
						}
						if (mark) {
							query += mnemonic + ",";
						}
					}
				}
			}
		}
		query += "'0'";
		int feature = Integer.parseInt(((Feature) telephone
				.getProperty("CUSTOMER")).getValue());
		int systemID = Integer.parseInt(((NonPbxField) telephone
				.getProperty("SYSTEMID")).getValue());
		try {
			manager.openDatabase();
			List cpndList = manager.getCpndOfMultipleDirectoryNumber(systemID,
					feature, query);

			ListIterator iterator = cpndList.listIterator();
			CPND cpndInformation = null;
			while (iterator.hasNext()) {
				cpndInformation = (CPND) iterator.next();
				if (cpndInformation != null)
					field = field
							+ getReportFieldForCpnd(selectedField,
									cpndInformation);
			}

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		} finally {

			try {
				manager.closeDatabase();
			} catch (Exception e) {
				System.out.println("Error in closing the database");
			}
		}
		return field;
	}

	/**
	 * Wraps one CPND attribute in a single-cell centred table. Names are escaped and blanks become
	 * &nbsp;. An unrecognised field gives "".
	 */
	private String getReportFieldForCpnd(String selectedField, CPND cpnd) {
		String cpndField = "";
		if ("DISPLAY_FMT".equals(selectedField)) {
			cpndField = "<table style=\"text-align:center\"><tr><td>"
					+ replaceSpaceForEmptyString(escapeHtml(cpnd.getDisplayFormat()))
					+ " </td></tr> </table> ";
		}
		if ("LANG".equals(selectedField)
				|| "CPND_LANG".equals(selectedField)) {
			cpndField = "<table style=\"text-align:center\"><tr><td>"
					+ replaceSpaceForEmptyString(escapeHtml(cpnd.getDisplayLanguage()))
					+ "</td></tr></table>";
		}
		if (CPND_LASTNAME.equals(selectedField)) {
			cpndField = "<table style=\"text-align:center\"><tr><td>"
					+ replaceSpaceForEmptyString(escapeHtml(cpnd.getLastName()))
					+ "</td></tr></table>";
		}
		if (CPND_FIRSTNAME.equals(selectedField)) {
			cpndField = "<table style=\"text-align:center\"><tr><td>"
					+ replaceSpaceForEmptyString(escapeHtml(cpnd.getFirstName()))
					+ "</td></tr></table>";
		}
		if ("CPND_DN".equals(selectedField)) {
			cpndField = "<table style=\"text-align:center\"><tr><td>"
					+ replaceSpaceForEmptyString(cpnd.getDN())
					+ "</td></tr></table>";
		}

		return cpndField;
	}

	/**
	 * Builds a table of every assigned key, from the last property to the first, skipping NUL and
	 * empty mnemonics. DN keys show a blank key number. Missing parameters are padded with &nbsp;
	 * so the cells keep their borders.
	 */
	private String getKeysAssignedToTelephone(Telephone telephone) {
		StringBuilder result = new StringBuilder("");
		IProperty[] properties = telephone.getPropertyList();
		IProperty property;
		Key key;
		String mnemonic = "";
		int number = 0;
		String parameterOne = "";
		String parameterTwo = "";
		result.append("<center>" + "<table border=1>" + "<tr><td>"
				+ "<b>KeyNum</b>" + TD_END);
		result.append("<td><b>KeyMnemonic</b></td>"
				+ "<td><b>Value</b></td></tr></center>");
		for (int counter = properties.length - 1; counter >= 0; counter--) {
			key = null;
			mnemonic = "";
			parameterOne = "";
			parameterTwo = "";
			property = properties[counter];

			if (KEY.equals(property.getType())) {
				key = (Key) property;
				if (!key.getMnemonic().equals("NUL")
						&& !key.getMnemonic().equals("")) {
					mnemonic = key.getMnemonic();
					number = key.getNumber();

					if (key.getParameterOne() != null
							&& !key.getParameterOne().equals("")) {
						parameterOne = key.getParameterOne();
					}
					if (parameterOne == null || parameterOne.equals(" ")
							|| parameterOne.equals("")) {
						parameterOne = " &nbsp; ";
					}

					if (key.getParameterTwo() != null
							&& !key.getParameterTwo().equals("")) {
						parameterTwo = key.getParameterTwo();
					}
					if (parameterTwo == null || parameterTwo.equals(" ")
							|| parameterTwo.equals("")) {
						parameterTwo = "&nbsp;";
					}

					if ("DN".equals(mnemonic)) {
						result.append("<tr><td>&nbsp;</td><td>");
						result.append(mnemonic);
						result.append(TD_END);
						result.append(" <td>");
						result.append(parameterOne);
						result.append("  ");
						result.append(parameterTwo);
						result.append(TR_TD_END);
					} else if (" ".equals(parameterOne)
							&& " ".equals(parameterTwo)) {
						result.append(TR_TD);
						result.append(number);
						result.append("</td><td nowrap>");
						result.append(mnemonic);
						result.append(TD_END);
						result.append(" <td>&nbsp;");
						result.append(TR_TD_END);
					} else {
						result.append(TR_TD);
						result.append(number);
						result.append("</td><td nowrap>");
						result.append(mnemonic);
						result.append(TD_END);
						result.append(" <td>");
						result.append(parameterOne);
						result.append("  ");
						result.append(parameterTwo);
						result.append("</td></tr>");
					}
				}
			}

		}
		result.append("</table>");
		return result.toString();
	}

	/**
	 * Returns [count, html]. The inventory list alternates a label and its count. For example,
	 * ["A", 4, "B", 6] gives count "2" and the rows "A</td><td nowrap>4</td></tr><tr><td
	 * nowrap>B</td><td nowrap>6</td></tr>", followed by a TOTAL table showing 10. The first row's
	 * opening tags come from the cell that formatReportFieldData opens. A non-numeric count
	 * throws.
	 */
	private ArrayList getEqipmentData(List selectedSystemIDs) {
		// Index 0 holds the record count, index 1 the table rows
		int totalCount = 0;
		String rcount = "";
		TelephoneManager manager = new TelephoneManager();
		ArrayList totalRecord = new ArrayList();
		try {
			List equipmentData = new ArrayList();
			manager.openDatabase();
			// Alternating entries: equipment name followed by its count
			equipmentData = manager.getTelephoneInventoryData(selectedSystemIDs);
			// Fetching the Record count
			rcount = Integer.toString(equipmentData.size() / 2);
			String rows = "";
			for (int i = 1; i < equipmentData.size(); i += 2) {
				int value = i;
				totalCount += Integer.parseInt(equipmentData.get(i).toString());
				rows += equipmentData.get(i - 1).toString() + TD_END + TD_START
						+ equipmentData.get(i).toString() + TR_TD_END;
				// Opens the next row only when another pair follows, so the last row is left
				// closed.
				if (equipmentData.size() > value + 1) {
					rows += "<tr><td nowrap>";
				}
			}
			// Rows followed by the total table
			String reportData = rows + "<table width=\"100%\" "
					+ "border =\"1\">";
			String tableData = reportData + TR_START + "<td width='397px'>" + "<b>TOTAL</b>"
					+ TD_END + TD_START;
			tableData += "<b>" + totalCount + "</b>" + "</td></tr></table>";
			totalRecord.add(rcount);
			totalRecord.add(tableData);
		} catch (Exception e) {
			System.out.println("Exception in getEqipmentData method");
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			try {
				manager.closeDatabase();
			} catch (Exception e) {
				System.out.println("Error in closing the database");
			}
		}
		return totalRecord;
	}

	/**
	 * Reports "Directory Number" only when PRIMEDN is a NonPbxField with a non-empty value.
	 * Otherwise it returns "".
	 */
	private String getEntryType(Telephone telephone) {
		String entryTypeValue = "";
		Object selectedField = null;
		selectedField = telephone.getProperty("PRIMEDN", true);
		if ("NonPbxField".equals(this.getFieldtypeValues(selectedField))
				&& !"".equals((String) ((NonPbxField) selectedField).getValue()))
			entryTypeValue = "Directory Number";
		return entryTypeValue;
	}

	/**
	 * Produces one table row, "<tr><td nowrap>MN</td><td nowrap>p1  p2</td></tr>", with null
	 * parameters shown as empty.
	 */
	private String getParmeterValues(Key key) {
		String parameterOne;
		String parameterTwo;
		String keyvalue = "";
		parameterOne = "";
		parameterTwo = "";
		String mnemonic = key.getMnemonic();
		if (key.getParameterOne() != null
				&& !key.getParameterOne().equals(""))
			parameterOne = key.getParameterOne();
		if (key.getParameterTwo() != null
				&& !key.getParameterTwo().equals(""))
			parameterTwo = key.getParameterTwo();
		keyvalue = keyvalue + TR_TD +mnemonic+ SLASH_TD+parameterOne + "  "+ parameterTwo
				+ TR_TD_END;
		return keyvalue;
	}

	/**
	 * Selects keys by column: ALLDNS takes every DN-type, ACD and message-waiting key; PVLN takes
	 * PVR and PVN; MESSAGE_CENTERDN takes MWK; ACDS takes ACD; the two speed-call lists take their
	 * own mnemonics; DIG and RNP take their own. Each selected key adds one row, from the last
	 * property to the first. ACDS, DIG and RNP get a blank header instead of the Mnemonic and DN
	 * titles.
	 */
	private String getAllDnsofTelephone(Telephone telephone, String fieldName) {
		String dnValues = "";
		Key key = null;
		String mnemonic = "";
		IProperty[] properties = telephone.getPropertyList();
		IProperty property;

		if (DIG.equals(fieldName) || "ACDS".equals(fieldName)
				|| RNP.equals(fieldName)) {
			dnValues += "<table border=0><tr><td></td></tr></b>";
		} else
			dnValues += "<table border=0><tr><td><b>Mnemonic</b></td>"
					+ "<td><b>DN</b></td></tr> ";
		for (int counter = properties.length - 1; counter >= 0; counter--) {
			key = null;
			property = properties[counter];
			if (KEY.equals(property.getType())) {
				key = (Key) property;
				if (!"NUL".equals(key.getMnemonic())) {
					mnemonic = key.getMnemonic();
					if ("ALLDNS".equals(fieldName)) {
						if (MCN.equals(mnemonic) || MCR.equals(mnemonic)
								|| PVN.equals(mnemonic) || PVR.equals(mnemonic)
								|| SCN.equals(mnemonic)
								|| SCR.equals(mnemonic)
								|| ACD.equals(mnemonic)
								|| "RMWK".equals(mnemonic)
								|| "XMWK".equals(mnemonic)
								|| "MWK".equals(mnemonic)
								|| "DN".equals(mnemonic)) {
							dnValues = dnValues + getParmeterValues(key);
						}
					} else if ("PVLN".equals(fieldName)) {
						if (PVR.equals(mnemonic) || PVN.equals(mnemonic)) {
							dnValues = dnValues + getParmeterValues(key);
						}
					} else if ("MESSAGE_CENTERDN".equals(fieldName)) {
						if ("MWK".equals(mnemonic))
							dnValues = dnValues + getParmeterValues(key);
					} else if ("ACDS".equals(fieldName)) {
						if (ACD.equals(mnemonic))
							dnValues = dnValues + getParmeterValues(key);
					} else if ("SPDCALL_LIST".equals(fieldName)) {
						if ("SCC".equals(mnemonic)
								|| "SCU".equals(mnemonic))
							dnValues = dnValues + getParmeterValues(key);
					} else if ("SYS_SPDCALL_LIST".equals(fieldName)) {
						if ("SSC".equals(mnemonic)
								|| "SSU".equals(mnemonic))
							dnValues = dnValues + getParmeterValues(key);
					} else if (DIG.equals(fieldName)) {
						if (DIG.equals(mnemonic))
							dnValues += getParmeterValues(key);
					} else if (RNP.equals(fieldName)) {
						if (RNP.equals(mnemonic)) {
							dnValues += getParmeterValues(key);
						}
					}
				}
			}

		}
		dnValues += TABLE_END;
		return dnValues;
	}

	/**
	 * Only null, "" and a single space are replaced. Longer runs of spaces pass through unchanged.
	 */
	private String replaceSpaceForEmptyString(String field) {

		String newField = field;
		if (field == null || field.equals("") || field.equals(" ")) {
			newField = "&nbsp;";
		}
		return newField;
	}

	/**
	 * & is replaced first so that the entities added afterwards are not escaped a second time. For
	 * example, A&B <x> becomes A&amp;B &lt;x&gt;. Null passes through, and
	 * replaceSpaceForEmptyString later turns it into &nbsp;.
	 */
	private String escapeHtml(String text) {
		if (text == null)
			return null;
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	public void sessionCreated(HttpSessionEvent event) {
	}

	/**
	 * Deletes the report file built for this session. The path must match the one written in
	 * service.
	 */
	public void sessionDestroyed(HttpSessionEvent event) {
		String newSessionId = event.getSession().getId();
		DirectoryPaths path = new DirectoryPaths();
		String path1 = path.getCommonDataPath().replace("Common Data",
				"Tomcat" + File.separator + "webapps" + File.separator + "reporting"
				+ File.separator + newSessionId + ".html");
		File outputFile = new File(path1);
		if (outputFile != null && outputFile.exists()) {
			outputFile.delete();
		}
	}

	/**
	 * This method fetches the properties from telephone object
	 * @param telephone
	 * @param mnemonic
	 * @return
	 */
	private Object getTelephoneProperty(Telephone telephone, String mnemonic) {
		// Checks keys by mnemonic first and falls back to a property by name. This is the reverse
		// of the order getReportFields uses.
		Object keyFeatureObj = null;
		keyFeatureObj = telephone.getKeyMnemonicProperty(mnemonic, true);
		if (keyFeatureObj == null) {
			keyFeatureObj = telephone.getProperty(mnemonic, true);
		}
		return keyFeatureObj;
	}

	/**
	 * This method will aggregate the CLID entry datas for CLID Entry report
	 * @param telephone
	 * @return
	 */
	private String getClidEntry(Telephone telephone) {
		StringBuffer returnString = new StringBuffer();
		IProperty[] properties = telephone.getPropertyList();

		NonPbxField instrumentObj = (NonPbxField) telephone
				.getProperty(INSTRUMENT);
		String instrName = instrumentObj.getValue();
		if (instrName != null
				&& (instrName.equalsIgnoreCase("500") || instrName
						.equalsIgnoreCase("500-Ph")
						|| instrName
								.equalsIgnoreCase("2500") || instrName
							.equalsIgnoreCase("2500-Ph") || instrName
							.equalsIgnoreCase("DCS"))) {
			Key key = null;
			key = (Key) this.getTelephoneProperty(telephone,
					"KEY-1");
			if (key != null && key.getMnemonic().equals("DN")
					&& key.getNumber() == -1) {
				returnString = returnString.append(key.getParameterTwo());
			}
		} else {
			for (int iIndex = 0; iIndex < properties.length; iIndex++) {
				if (properties[iIndex].getType().equalsIgnoreCase(
						KEY)) {
					Key key = (Key) properties[iIndex];
					if (key != null) {
						String val = key.getMnemonic();
						if (val != null
								&& (val.equals(SCR)
										|| val.equals(SCN)
										|| val.equals(MCR)
										|| val.equals(MCN)
										|| val.equals(PVR) || val
											.equals(PVN))) {
							String strTemp = key.getParameterTwo();
							if ((key.getParameterTwo() != null)
									&& (key.getParameterTwo().length() != 0)) {
								returnString = returnString.append(
										KEY_STRING + key.getNumber()
												+ " " + key.getMnemonic() + " ")
										.append(strTemp + " ");
							}
						} else if (val.equals(ACD)
								&& (key.getParameterTwo() != null)) {
							String[] strValue = key.getParameterTwo().split(
									"\\s+");
							if ((strValue.length == 2)
									&& (!key.getParameterTwo().startsWith(" "))) {
								returnString = returnString.append(
										KEY_STRING + key.getNumber()
												+ " " + key.getMnemonic() + " ")
										.append(strValue[0] + " ");
							} else {
								if ((strValue.length == 1)
										&& (!key.getParameterTwo()
												.startsWith(" "))) {
									returnString = returnString
											.append(
													KEY_STRING
															+ key.getNumber()
															+ " "
															+ key.getMnemonic()
															+ " ").append(
													strValue[0] + " ");
								}
							}
						}
					}
				}
			}
		}
		return returnString.toString();
	}

	/**
	 * Opens with the boolean flag when CPND data is needed, and with the plain call otherwise. A
	 * failure becomes an IllegalStateException.
	 */
	private TelephoneManager getConnectionToDatabase(boolean displayCpnd) {
		TelephoneManager telephoneManager = new TelephoneManager();
		try {
			if (displayCpnd) {
				telephoneManager.openDatabase(true);
			} else {
				telephoneManager.openDatabase();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw new IllegalStateException(e.getMessage(), e);
		}
		return telephoneManager;
	}

	/**
	 * If a Telephone is associated with MainOffice System, then the Branch
	 * Office system name (Site name + System Name ) will be added to the Report
	 * field.
	 * 
	 * @param telephone
	 * @param reportField
	 * @param manager
	 * @param systemID
	 * @param systemList
	 * @throws ServletException
	 */
	private void setBranchOfficeProperty(Telephone telephone,
			String reportField, TelephoneManager manager, int systemID,
			ArrayList systemList) throws ServletException {
		try {
			NonPbxField bosystem = (NonPbxField) TelephoneManager
					.createNewNonPbxField(BOSYSTEM);
			String botn = ((NonPbxField) telephone.getProperty(BOTN))
					.getValue();
			int linkedSystem = Integer.parseInt(((NonPbxField) telephone
					.getProperty("LINKEDSYSTEMID")).getValue());
			if (BOSYSTEM.equals(reportField) && manager.isMainOfficeSystem(systemID)
					&& botn != null && !botn.trim().equals("")
					&& linkedSystem > 0 && systemList != null) {
				for (int index = 0; index < systemList.size(); index++) {
					SystemConfiguration systemConfiguration = (SystemConfiguration) systemList
							.get(index);
					if (systemConfiguration.getType() == 14
							&& systemConfiguration.getSystemID() == linkedSystem) {
						bosystem.setValue(systemConfiguration.getSiteName()
								+ " - "
								+ systemConfiguration.getSystemName());
					}
				}
			} else if (BOSYSTEM.equals(reportField) && (botn == null || botn.trim().equals(""))) {
				bosystem.setValue("");
			}
			telephone.setProperty(BOSYSTEM, bosystem);
		} catch (Exception exception) {
			throw new ServletException(exception.getMessage());
		}
	}

	/**
	 * True only for the eight listed mnemonics. getKeyParameters uses it to decide whether
	 * parameter two is dropped.
	 */
	private boolean isKeyConfiguredForClidEntry(String key) {
		boolean keyFound = false;
		// ACD keys show parameter one value only.
		String[] keys = { SCR, PVR, PVN, MCN, MCR, SCN, "DN", ACD };
		for (int counter = 0; counter < keys.length; counter++) {
			if (keys[counter].equals(key)) {
				keyFound = true;
				break;
			}
		}
		return keyFound;
	}

	/**
	 * Fetching the Report data for the fields
	 * @param nonPbxField
	 * @param selectedField
	 * @param key
	 * @param obj
	 * @return
	 */
	private String getReportFieldData(NonPbxField nonPbxField,
			String selectedField, Key key, Object obj) {
		String value = "";
		if (nonPbxField != null && selectedField != null
				&& !selectedField.startsWith("FTR")
				&& (ValidateHelper.isSingleLineSet(nonPbxField.getValue())
						|| ValidateHelper.isDCSSet(nonPbxField.getValue()))) {
			if ("DN".equals(selectedField)) {
				value = getKeyParameters(key);
			}
		} else {
			value = getKeyParameters(obj);
		}

		return value;
	}
}
