package com.jalnovel.systemmanagement.reportingclasses;

import com.jalnovel.systemmanagement.platformabstracter.DirectoryPaths;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Locale;

/**
 * Writes the CSV file of a scheduled report and the log of its run. A file name that is not
 * absolute is taken from the reports data path; the log sits beside the CSV file, named like it
 * with the extension .log.
 */
public class ReportScheduleUtility {

    private String scheduledReportFileName;

    private BufferedWriter reportWriter;

    public ReportScheduleUtility(Locale aLocale) {
    }

    /**
     * Creates the CSV file and writes the field names as its header line.
     *
     * @return false when the file cannot be created
     */
    public boolean createScheduledCSVReportFile(String fileName, List reportFields) {
        File file = new File(fileName);
        if (!file.isAbsolute()) {
            file = new File(new DirectoryPaths().getWebStationReportsDataPath(), fileName);
        }
        scheduledReportFileName = file.getPath();
        try {
            file.getParentFile().mkdirs();
            reportWriter = new BufferedWriter(new FileWriter(file));
            for (int i = 0; i < reportFields.size(); i++) {
                String fieldName = reportFields.get(i).toString().trim();
                // a field name holding a comma is quoted, as CSVServlet does
                reportWriter.write(fieldName.indexOf(',') >= 0 ? "\"" + fieldName + "\"" : fieldName);
                if (i != reportFields.size() - 1) {
                    reportWriter.write(',');
                }
            }
            reportWriter.write('\n');
            return true;
        } catch (IOException e) {
            System.out.println(e.getMessage());
            return false;
        }
    }

    /**
     * Appends a row to the CSV file.
     */
    public void logCSVReportData(StringBuffer reportRow) throws IOException {
        reportWriter.write(reportRow.toString());
    }

    public void closeScheduledReportFile() throws IOException {
        if (reportWriter != null) {
            reportWriter.close();
            reportWriter = null;
        }
    }

    public String getScheduledReportFileName() {
        return scheduledReportFileName;
    }

    public String getScheduledReportLogFileName() {
        int extension = scheduledReportFileName.lastIndexOf('.');
        return (extension > scheduledReportFileName.lastIndexOf(File.separatorChar)
                ? scheduledReportFileName.substring(0, extension) : scheduledReportFileName) + ".log";
    }

    /**
     * Writes the log of the run.
     *
     * @return false when the file cannot be written
     */
    public boolean createScheduledReportLogFile(String logFileName, StringBuffer logContent) {
        try {
            Writer writer = new FileWriter(logFileName);
            try {
                writer.write(logContent.toString());
            } finally {
                writer.close();
            }
            return true;
        } catch (IOException e) {
            System.out.println(e.getMessage());
            return false;
        }
    }
}
