/*
 * Reads and removes report schedules that are kept as key/value pairs in a properties file under
 * the common data path. Each getter goes through getValue, which calls load to read the whole file
 * again and look up the key <id>.<name>. Nothing is cached between calls, so an edit to the file
 * shows on the next call. deleteRegistry loads the same file, drops every key of one id and writes
 * the rest back. A read failure, a missing key or a write failure each comes out as a
 * ReportException whose message is taken from the locale's ReportBundle.
 */
package com.jalnovel.systemmanagement.reportingclasses;

import com.jalnovel.systemmanagement.platformabstracter.DirectoryPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * The report schedules: for each schedule id, the report definition name, the CSV file name, the
 * system ids separated by "|" and the interval ("Once", ...). They are kept in the file
 * ReportSchedules.properties of the common data path, as <id>.ReportName, <id>.ReportFileName,
 * <id>.SystemIds and <id>.Interval.
 */
public class ReportScheduler {

    private static final String SCHEDULES_FILE = "ReportSchedules.properties";

    private final ResourceBundle resourceBundle;

    public ReportScheduler(Locale aLocale) {
        // The bundle is resolved once per instance for the given locale, so a missing bundle makes
        // getBundle throw MissingResourceException here rather than on the first error.
        resourceBundle = ResourceBundle.getBundle("com.jalnovel.systemmanagement.reportingclasses.ReportBundle",
                aLocale);
    }

    public String getCommonDataPath() {
        return new DirectoryPaths().getCommonDataPath();
    }

    public String getRtcReportName(String scheduleId) throws ReportException {
        return getValue(scheduleId, "ReportName");
    }

    public String getRtcReportFileName(String scheduleId) throws ReportException {
        return getValue(scheduleId, "ReportFileName");
    }

    /**
     * @return the system ids of the schedule, separated by "|"
     */
    public String getRtcSystemIds(String scheduleId) throws ReportException {
        return getValue(scheduleId, "SystemIds");
    }

    public String getRtcInterval(String scheduleId) throws ReportException {
        return getValue(scheduleId, "Interval");
    }

    /**
     * Removes the schedule.
     */
    public void deleteRegistry(String scheduleId) throws ReportException {
        Properties schedules = load();
        String prefix = scheduleId + ".";
        // The trailing dot in the prefix keeps id 7 from matching the keys of id 71, since
        // "71.ReportName" does not start with "7.". Removing through the key set's iterator
        // removes the entry from the Properties itself.
        for (Iterator names = schedules.keySet().iterator(); names.hasNext();) {
            if (((String) names.next()).startsWith(prefix)) {
                names.remove();
            }
        }
        try {
            // The file is rewritten from the reduced set, so the keys of other ids survive. The
            // finally block closes the stream even when store fails.
            OutputStream out = new FileOutputStream(getSchedulesFile());
            try {
                schedules.store(out, "Report schedules");
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new ReportException(resourceBundle.getString("UNABLE_TO_READ_FROM_REGISTRY"));
        }
    }

    private String getValue(String scheduleId, String name) throws ReportException {
        String value = load().getProperty(scheduleId + "." + name);
        if (value == null) {
            throw new ReportException(resourceBundle.getString("UNABLE_TO_READ_FROM_REGISTRY") + " " + scheduleId);
        }
        // For key "7.Interval" holding " Once ", the caller gets "Once". When the key is missing,
        // the message names the id.
        return value.trim();
    }

    private Properties load() throws ReportException {
        Properties schedules = new Properties();
        try {
            InputStream in = new FileInputStream(getSchedulesFile());
            try {
                schedules.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new ReportException(resourceBundle.getString("UNABLE_TO_READ_FROM_REGISTRY"));
        }
        return schedules;
    }

    private File getSchedulesFile() {
        return new File(getCommonDataPath(), SCHEDULES_FILE);
    }
}
