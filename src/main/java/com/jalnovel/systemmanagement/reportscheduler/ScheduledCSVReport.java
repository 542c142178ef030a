/*
 * Runs one scheduled report as a console program. main takes the schedule id from its argument and
 * calls createCSVReport. It then calls validateInterval to drop a one-time schedule, and
 * createLogFile appends a run summary to a shared log. createCSVReport reads the report name, file
 * name and pipe-separated system ids from ReportScheduler and writes one comma-joined line per
 * telephone record through ReportScheduleUtility. While doing so it builds a separate run log with
 * per-system record counts and a total. A single space returned from createCSVReport tells main
 * the run failed.
 */
package com.jalnovel.systemmanagement.reportscheduler;

import com.jalnovel.systemmanagement.reportingclasses.CreateReportsData;
import com.jalnovel.systemmanagement.reportingclasses.ReportDefinitionManager;
import com.jalnovel.systemmanagement.reportingclasses.ReportException;
import com.jalnovel.systemmanagement.reportingclasses.ReportScheduleUtility;
import com.jalnovel.systemmanagement.reportingclasses.ReportScheduler;
import com.jalnovel.systemmanagement.reportingclasses.ReportUtility;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;
import com.jalnovel.systemmanagement.telephoneclasses.TelephoneManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class creates a CSV report when executed as an application by the
 * Scheduler service. It takes a schedule id as input and writes the report
 * data to a CSV file, along with a log of the run.
 */
public class ScheduledCSVReport {
	/** The resourcebundle details */
	private static final Locale LOCALE = Locale.getDefault();

	/**
	 * Loaded once per class with the default locale; every log message in this class is a key
	 * looked up here.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(
					"com.jalnovel.systemmanagement.reportingclasses.ReportBundle",
					LOCALE);

	/** The acquired new line */
	private static final String NEWLINE = "\n";

	/**
	 * Method to create a log file for the scheduler report
	 * 
	 * @param reportDetails
	 *            log contents
	 */
	private void createLogFile(String reportDetails) {
		try {
			ReportScheduler reportScheduler = new ReportScheduler(LOCALE);
			StringBuffer logFilePath = new StringBuffer(100);
			logFilePath.append(reportScheduler.getCommonDataPath());
			// The log file sits in the common data path.
			logFilePath.append(File.separator + "ScheduledReports.log");

			File logFile = new File(logFilePath.toString());
			// The shared log is removed once it reaches 1024 * 1024 = 1,048,576 bytes, so the
			// write below starts a new file; the size checked excludes this run's text.
			if (logFile != null && logFile.exists() && logFile.isFile()
					&& logFile.length() >= 1024 * 1024)
				logFile.delete();

			// The true flag opens the file for appending, so each run adds to the end of the
			// existing log.
			BufferedWriter buffwriter = new BufferedWriter(new FileWriter(
					logFile, true));
			buffwriter.write(reportDetails);
			buffwriter.close();
		} catch (Exception exc) {
			// Log-writing failures are only printed, so the program still ends normally.
			System.out.println(exc.getMessage());
		}
	}

	/**
	 * Main method to accept the schedule id at the console as argument and pass
	 * it to the function createCSVReport.
	 * 
	 * @param reportID
	 *            argument contains the Schedule id
	 */
	public static void main(String[] reportID) {
		ScheduledCSVReport scheduledCSVReport = new ScheduledCSVReport();
		String scheduleID;
		StringBuffer reportDetails = new StringBuffer(100);
		try {
			if (reportID != null && reportID.length > 0) {
				// The id is the text after the last colon: "abc:12" splits to ["abc","12"] and
				// yields "12"; an argument with no colon is used whole.
				String referenceID[] = reportID[0].split(":");
				scheduleID = referenceID[referenceID.length - 1].trim();
				String report = null;
				reportDetails.append(RESOURCE_BUNDLE
						.getString("SCHEDULE_START")
						+ new Date().toString() + NEWLINE);
				report = scheduledCSVReport.createCSVReport(scheduleID);
				// Reached only if createCSVReport did not throw; a one-time schedule is removed
				// even when the report returned the failure value.
				scheduledCSVReport.validateInterval(scheduleID);
				// A single space is createCSVReport's failure value, returned when either the CSV
				// or its log file was not created.
				if (!" ".equals(report)) {
					reportDetails.append(report + NEWLINE);
					reportDetails.append(RESOURCE_BUNDLE
							.getString("SCHEDULE_SUCCESS")
							+ NEWLINE);
					reportDetails.append(RESOURCE_BUNDLE
							.getString("LOG_SEPERATOR")
							+ NEWLINE);
				} else
					reportDetails.append(RESOURCE_BUNDLE
							.getString("SCHEDULE_FAILURE")
							+ NEWLINE);
			}
		} catch (ReportException reportExc) {
			// Failures from createCSVReport or validateInterval end here; the start line already
			// appended is kept, so the log shows the start and the error.
			reportDetails.append(reportExc.getMessage() + NEWLINE);
			reportDetails.append(RESOURCE_BUNDLE.getString("LOG_SEPERATOR"));
		}
		// Runs after both success and a ReportException, so each run leaves an entry in the shared
		// log.
		scheduledCSVReport.createLogFile(reportDetails.toString());
	}

	/**
	 * Method to create the CSV report file
	 * 
	 * @param schedueId
	 *            schedule id
	 * @return the report and log file names, or a single space on failure
	 * @throws ReportException
	 *             thrown when any exception occurs.
	 */
	private String createCSVReport(String schedueId) throws ReportException {
		ResultSet resultSet = null;
		Telephone telephone = null;
		// Stays a single space unless both the CSV and its log file are created.
		String reportInfo = " ";
		TelephoneManager telephoneManager = null;
		ReportScheduleUtility reportScheduleUtility = null;
		try {
			ReportScheduler reportScheduler = new ReportScheduler(LOCALE);
			reportScheduleUtility = new ReportScheduleUtility(
					LOCALE);
			String reportName = reportScheduler.getRtcReportName(schedueId);
			String reportFileName = reportScheduler
					.getRtcReportFileName(schedueId);
			// The stored ids are pipe-separated and the pipe is escaped for the regex: "1|2|3"
			// gives ["1","2","3"].
			String[] systemIDs = reportScheduler.getRtcSystemIds(schedueId)
					.split("\\|");
			List selectedSystemIDs = Arrays.asList(systemIDs);

			int count = 0;
			boolean assertFileCreation = false;
			boolean assertLogFileCreation = false;
			ArrayList reportData = null;
			ReportDefinitionManager reportDefinitionMgr = new ReportDefinitionManager(
					reportName, LOCALE);
			ArrayList metaData = null, branchOffices = null;
			List selectedFields = reportDefinitionMgr.getReportFields();
			List criteriaFields = reportDefinitionMgr.getCriteriaFields();
			List sortFields = reportDefinitionMgr.getReportSortFields();
			int selectedFieldSize = 0;

			int totalRecordCount = 0;

			// The returned flag gates both the row-writing loop and the final success result.
			assertFileCreation = reportScheduleUtility
					.createScheduledCSVReportFile(reportFileName,
							selectedFields);

			String logFileName = reportScheduleUtility
					.getScheduledReportLogFileName();
			ReportUtility reportUtility = new ReportUtility(1);
			reportUtility.setReportCriteria(criteriaFields);
			CreateReportsData createReportsData = new CreateReportsData();

			StringBuffer logFileContent = new StringBuffer(100);
			logFileContent.append(NEWLINE);
			logFileContent.append(RESOURCE_BUNDLE
					.getString("SCHEDULE_REPORT_LOG"));
			logFileContent.append(' ');
			logFileContent.append(logFileName);
			String reportCriteria = reportUtility
					.formCriteriaString(criteriaFields);
			logFileContent.append(NEWLINE);
			logFileContent.append(RESOURCE_BUNDLE
					.getString("SCHEDULE_CRITERIA"));
			logFileContent.append(reportCriteria);
			logFileContent.append(NEWLINE);
			logFileContent.append(RESOURCE_BUNDLE.getString("START_SCHEDULE"));
			logFileContent.append(' ');
			logFileContent.append(new Date().toString());
			logFileContent.append(NEWLINE);
			// one result set per system, so that the log counts each system on its own
			reportData = new ArrayList();
			for (int s = 0; s < systemIDs.length; s++)
				reportData.addAll(reportUtility.getReportData(selectedFields,
						sortFields, Arrays.asList(systemIDs[s]), "CSV", reportName));

			boolean isCNDRequired;

			// Read after the data queries have run, and passed to the database connection opened
			// below.
			isCNDRequired = reportUtility.getIsCndRequired();
			Hashtable sysNames = createReportsData
					.getSiteSystemName(selectedSystemIDs);

			// If the CSV file could not be created, no rows are read, but the run log is still
			// written without counts.
			if (reportData != null && assertFileCreation) {
				int reportDataSize;
				reportDataSize = reportData.size();
				telephoneManager = createReportsData
						.getConnectionToDatabase(isCNDRequired);
				StringBuffer aReport = new StringBuffer("");
				StringBuffer reportFieldVal = new StringBuffer();
				String formattedFieldVal = "";
				String message = "";
				String systemName = "";
				String siteName = "";
				String[] sysNameArray;
				for (int k = 0; k < reportDataSize; k++) {
					// Counts restart for each result set, so each system's log line shows only its
					// own rows.
					count = 0;
					// site and system names are tracked per result set
					systemName = "";
					siteName = "";
					resultSet = (ResultSet) reportData.get(k);
					while (resultSet.next()) {
						// The field list is set before every fillTelephone call, so the Telephone
						// is filled with the report's selected fields.
						telephoneManager.setSelectedFields(selectedFields);
						telephone = telephoneManager.fillTelephone(resultSet);
						aReport.setLength(0);

						// A non-numeric SYSTEMID throws NumberFormatException; the outer catch
						// turns it into a ReportException and ends the run.
						int systemId = Integer.parseInt(((NonPbxField) telephone
								.getProperty("SYSTEMID")).getValue());
						sysNameArray = createReportsData.getSiteSystemName(
								sysNames, systemId);

						// The lookup array holds the system name at index 0 and the site name at
						// index 1.
						systemName = sysNameArray[0];
						siteName = sysNameArray[1];
						for (int i = 0; i < selectedFields.size(); i++) {
							formattedFieldVal = "";
							reportFieldVal.setLength(0);
							String reportField = selectedFields.get(i)
									.toString().trim();
							// Done for each field before its value is read, so branch-office data
							// is set on the telephone first.
							createReportsData.setBranchOfficeProperty(
									telephone, reportField, telephoneManager,
									systemId, branchOffices);
							formattedFieldVal = createReportsData
									.formatReportFieldData(
											createReportsData
													.getReportFieldData(
															reportField,
															formattedFieldVal,
															telephone,
															selectedSystemIDs,
															systemName,
															siteName,
															reportFieldVal,
															reportName),
											reportFieldVal);
							aReport.append(formattedFieldVal);
							// Commas go only between values: three fields give "a,b,c" followed by
							// a newline.
							if (i != selectedFields.size() - 1)
								aReport.append(',');
						}
						aReport.append(NEWLINE);
						// Each row is handed to the writer as soon as it is built, rather than the
						// whole report being kept in memory.
						reportScheduleUtility.logCSVReportData(aReport);
						telephone = null;
						count++;
					}
					// The names are set only from a row, so a system with no rows adds no log line
					// and adds zero to the total; for example, site North with system P1 and 42
					// rows logs North_P1 and a count of 42.
					if (!"".equals(siteName) && !"".equals(systemName)) {
						logFileContent.append(NEWLINE);
						logFileContent.append(RESOURCE_BUNDLE
								.getString("SITE_SYTEM_NAME"));
						logFileContent.append(' ');
						logFileContent.append(siteName);
						logFileContent.append('_');
						logFileContent.append(systemName);
						logFileContent.append("\n\t ");
						logFileContent.append(RESOURCE_BUNDLE
								.getString("RECORD_COUNT"));
						logFileContent.append(' ');
						logFileContent.append(count);
					}
					totalRecordCount = totalRecordCount + count;
					// Each result set is closed after use and the variable is cleared, so the
					// finally block does not close it a second time.
					resultSet.close();
					resultSet = null;
				}
				logFileContent.append(NEWLINE);
				logFileContent.append(RESOURCE_BUNDLE
						.getString("TOTAL_RECORDS"));
				logFileContent.append(' ');
				logFileContent.append(totalRecordCount);
				aReport = null;
				System.gc();
			}

			logFileContent.append(NEWLINE);
			logFileContent.append(RESOURCE_BUNDLE.getString("END_SCHEDULE"));
			logFileContent.append(' ');
			logFileContent.append(new Date().toString());
			logFileContent.append(NEWLINE);

			logFileContent.append(RESOURCE_BUNDLE.getString("LOG_SEPERATOR"));
			// The run log is written only after all rows, so its counts and end time are complete.
			assertLogFileCreation = reportScheduleUtility
					.createScheduledReportLogFile(logFileName, logFileContent);
			// Closes the CSV on the success path; the catch block closes it when an error occurs.
			reportScheduleUtility.closeScheduledReportFile();

			// On success the result is the CSV file name, a hyphen, then the log file name, which
			// main copies into the shared log.
			if (assertLogFileCreation && assertFileCreation)
				reportInfo = reportScheduleUtility.getScheduledReportFileName()
						+ "-"
						+ reportScheduleUtility.getScheduledReportLogFileName();
		} catch (Exception exc) {
			// The utility can be null if creating the scheduler or the utility itself failed.
			if (reportScheduleUtility != null) {
				try {
					reportScheduleUtility.closeScheduledReportFile();
				} catch (Exception closeExc) {
					// the original failure is the one reported
				}
			}
			// Only the message of the first failure is carried forward in the ReportException that
			// main logs.
			throw new ReportException(exc.getMessage());
		} finally {
			// Runs after both success and the rethrow; an exception thrown here replaces the one
			// from the catch block.
			try {
				if (resultSet != null) {
					resultSet.close();
					resultSet = null;
				}
				if (telephoneManager != null)
					telephoneManager.closeDatabase();
			} catch (Exception exc) {
				throw new ReportException(exc.getMessage());
			}
		}
		return reportInfo;
	}

	/**
	 * Function to validate the scheduling interval
	 */
	private void validateInterval(String scheduleId) throws ReportException {
		try {
			ReportScheduler reportScheduler = new ReportScheduler(LOCALE);
			if (scheduleId != null) {
				String interval = reportScheduler.getRtcInterval(scheduleId);
				// Only the interval "Once" removes the registry entry; other intervals keep the
				// schedule for later runs.
				if ("Once".equals(interval)) {
					reportScheduler.deleteRegistry(scheduleId);
				}
			}
		} catch (Exception reportExc) {
			// Any failure here, including reading the interval, is reported with the same registry
			// message.
			throw new ReportException(RESOURCE_BUNDLE
					.getString("UNABLE_TO_READ_FROM_REGISTRY"));
		}

	}
}
