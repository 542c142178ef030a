/*
 * Builds a telephone report as an HTML table from the field list, criteria, sort fields and system
 * ids that an earlier request stored in the HTTP session, and writes it to a per-session .tmp file
 * under the web station reports path. Before any rows are read, SystemManager supplies site,
 * system and PBX names for the selected ids. ReportUtility then returns the result sets, and
 * TelephoneManager turns each row into a Telephone object whose properties are rendered cell by
 * cell, with text escaped. The file path goes into the session attribute "ReportData" and the row
 * total into "RecordCount". When the session ends, sessionDestroyed rebuilds the same path from
 * the session id and deletes the file.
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
import com.jalnovel.systemmanagement.telephoneclasses.TelephoneManager;
import com.jalnovel.systemmanagement.telephoneclasses.TelephoneValidator;
import com.jalnovel.systemmanagement.telephoneclasses.VMB;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Writes the telephone report as an HTML table into a temporary file per
 * session and removes that file when the session ends.
 */
public class HTMLServlet extends HttpServlet implements HttpSessionListener {

    /**
     * Builds the HTML report for the fields, criteria and systems stored in
     * the session.
     */
    public void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException {
        // getSession(true) creates a session if there is none. Every input below is a session
        // attribute, so in a new session they are all null.
        HttpSession session = request.getSession(true);
        int recordCount = 0;
        BufferedWriter bwriter = null;
        String xmlDisList = "";
        HashMap siteSystemNames = null;
        List reportFiledsList = null;
        boolean isCndRequired;
        // These attribute keys must match exactly the keys under which the report page stored its
        // selections. The spellings are used as they stand.
        List systemIdList = (ArrayList) session.getAttribute("systemIdList");
        reportFiledsList = (ArrayList) session.getAttribute("reportFiledsList");
        ArrayList reportCriteriaList = (ArrayList) session.getAttribute("reportCriteriaList");
        ArrayList reportSortFieldsList = (ArrayList) session
                .getAttribute("reportSortFiledsList");
        FormatOptions reportFormatOptions = (FormatOptions) session
                .getAttribute("reportFormatOption");
        // The criteria are set on this instance before getReportData is called on it further down.
        ReportUtility reportUtility = new ReportUtility(1);
        reportUtility.setReportCriteria(reportCriteriaList);

        DirectoryPaths dp = new DirectoryPaths();
        String destinationFile = "";
        File file = null;
        // pbx system names keyed by system id
        HashMap pbxSystemNames = null;
        try {
            // The flag works as a gate: a report is built only while it holds "false". Every path
            // that enters the block and ends normally or with an Exception sets it back to "true",
            // so a later request does no work until the flag is reset to "false".
            xmlDisList = (String) session.getAttribute("reportXmlDisplay");
            if (xmlDisList != null && xmlDisList.equals("false")) {

                SystemConfiguration sysConfig = null;
                List list = null;

                // Each element of the returned list is read later as a java.sql.ResultSet and
                // drained row by row.
                list = reportUtility.getReportData(reportFiledsList,
                        reportSortFieldsList, systemIdList, "HTML");
                // This value is read after getReportData and decides which openDatabase overload
                // is used before the rows are read.
                isCndRequired = reportUtility.getIsCndRequired();

                // The output file and bwriter are created inside this block, also when no system
                // id was selected, so the report is then an empty table.
                if (systemIdList != null) {
                    SystemManager sysManager = null;
                    try {
                        // The connection is opened once and serves both name lookups. The finally
                        // block closes it whether the lookups succeed or fail.
                        sysManager = new SystemManager();
                        sysManager.openConnection();
                        // get the pbx system names
                        if (reportFiledsList.contains("BOSYSTEM")) {
                            List siteSystem = sysManager
                                    .getPBXSystemConfigurationList();
                            pbxSystemNames = new HashMap();

                            for (int i = 0; i < siteSystem.size(); i++) {
                                sysConfig = (SystemConfiguration) siteSystem
                                        .get(i);
                                // Only configurations whose getType() returns 14 are put in the
                                // map. Rows linked to any other system find no name, and their
                                // BOSYSTEM cell shows "&nbsp;".
                                if (sysConfig.getType() == 14) {
                                    // For example, site "North" with system "PBX1" is stored as
                                    // "North - PBX1".
                                    String systemSiteName = sysConfig
                                            .getSiteName()
                                            + " - " + sysConfig.getSystemName();
                                    // The key is the system id in text form, so the lookup in the
                                    // row loop has to use the text value of LINKEDSYSTEMID.
                                    pbxSystemNames.put(String.valueOf(sysConfig
                                            .getSystemID()), systemSiteName);
                                }
                            }
                        }
                        // get the site name and system name
                        if (reportFiledsList.contains("SYSTEM")
                                || reportFiledsList.contains("SITE")) {
                            sysConfig = new SystemConfiguration();
                            siteSystemNames = new HashMap();
                            String sysID = null;
                            String sysName = null;
                            String siteName = null;
                            // There is one getSystemConfiguration call per selected id. An id that
                            // is not numeric makes Integer.parseInt throw, and the exception goes
                            // to the catch below.
                            for (int i = 0; i < systemIdList.size(); i++) {
                                sysID = (String) systemIdList.get(i);
                                sysConfig = sysManager.getSystemConfiguration(Integer
                                        .parseInt(sysID));
                                sysName = sysConfig.getSystemName();
                                siteName = sysConfig.getSiteName();
                                // The value is stored as a pair of system name and site name. The
                                // row loop reads index 0 as the system name and index 1 as the
                                // site name.
                                siteSystemNames.put(sysID, new String[] { sysName,
                                        siteName });
                            }
                        }

                        // Because the file name comes from the session id, each session writes its
                        // own file. sessionDestroyed builds the name with the same formula, so the
                        // two must be changed together. The separator is a literal backslash.
                        String sessionID = request.getSession().getId();
                        destinationFile = dp.getWebStationReportsDataPath()
                                + "\\" + sessionID + ".tmp";
                        file = new File(destinationFile);
                        // A file left from an earlier report in the same session is deleted
                        // because the writer below opens in append mode. Without the delete, the
                        // new table would follow the old one in the same file.
                        if (file.exists()) {
                            file.delete();
                            file = new File(destinationFile);
                        }

                        // With the second argument true, the FileWriter appends to the file rather
                        // than truncating it.
                        FileWriter writer = new FileWriter(file, true);
                        bwriter = new BufferedWriter(writer);

                    } catch (Exception e) {
                        // Failures here are printed and rethrown. The finally block still
                        // closes the system connection.
                        System.out.println(e);
                        throw e;
                    } finally {
                        sysManager.closeConnection();
                    }
                }

                // Set the header
                StringBuffer subString = new StringBuffer("");
                // The header has one th per selected field, in list order. The row loop walks the
                // same list, so each data cell lines up with its header.
                subString.append("<table width=\"100%\" border =\"1\"><tr>");
                for (int h = 0; h < reportFiledsList.size(); h++) {
                    // Field names are trimmed here and in the row loop, so a name with padding
                    // still matches the fixed names such as "SITE" and "DN".
                    String field = reportFiledsList.get(h).toString().trim();
                    subString.append("<th>" + escapeHtml(field) + "</th>");
                }
                subString.append("</tr>");

                bwriter.write(subString.toString());
                bwriter.newLine();

                if (list != null) {
                    // A single TelephoneManager serves every result set. It is opened once here
                    // and closed in the finally block after the loop.
                    TelephoneManager telephone = new TelephoneManager();

                    try {
                        if (isCndRequired) {
                            // isCndRequired selects the openDatabase(true) overload; otherwise the
                            // no-argument form is used.
                            telephone.openDatabase(true);
                        } else {
                            telephone.openDatabase();
                        }

                    } catch (Exception e) {
                        // A failure to open is printed and not rethrown, so the row loop still
                        // runs on this manager.
                        System.out.println(e.getMessage());
                    }

                    // The try/finally makes sure closeDatabase runs even if reading or rendering a
                    // row throws.
                    try {
                    for (int resultSetIndex = 0; resultSetIndex < list.size(); resultSetIndex++) {
                        // rowCount counts the rows of one result set and is added to recordCount
                        // once that set is used up. For example, sets of 3 and 5 rows give a
                        // RecordCount of "8".
                        int rowCount = 0;
                        Telephone telephoneObj = null;
                        ResultSet rs = (ResultSet) list.get(resultSetIndex);
                        while (rs.next()) {

                            rowCount++;
                            // The selected fields are set again for every row, before
                            // fillTelephone, so the Telephone built from the row carries
                            // properties for the chosen columns.
                            telephone.setSelectedFields(reportFiledsList);
                            telephoneObj = telephone.fillTelephone(rs);

                            // Getting the system id.
                            NonPbxField systemField = (NonPbxField) telephoneObj
                                    .getProperty("SYSTEMID");
                            // Every row must carry a numeric SYSTEMID property. A missing or
                            // non-numeric value throws, and the exception reaches the outer catch,
                            // which sets the flag to "true" and raises a ServletException.
                            int id = Integer.parseInt(systemField.getValue());

                            String siteSystemName = null;
                            String siteNameValue = null;
                            String value = null;
                            // siteSystemNames is built only when SITE or SYSTEM is a column. When
                            // it is null, both names stay null, but those columns are then not in
                            // the report.
                            if (siteSystemNames != null) {
                                String arr[] = (String[]) siteSystemNames.get(String
                                        .valueOf(id));
                                if (arr != null) {
                                    // If the id was not in siteSystemNames, both names stay null,
                                    // and the SITE and SYSTEM cells end up as "&nbsp;".
                                    siteSystemName = arr[0];
                                    siteNameValue = arr[1];
                                }
                            }

                            // It will clear the previous record.
                            subString.setLength(0);
                            subString = new StringBuffer("");
                            subString.append("<tr>");
                            // Each cell value is built in stages. First the special columns (SITE,
                            // SYSTEM, BOSYSTEM, DIGS) are handled. If the column maps to a
                            // property, that property's rendering replaces the value. Finally null
                            // or "null" becomes "" and empty values become "&nbsp;".
                            for (int i = 0; i < reportFiledsList.size(); i++) {
                                String fieldName = reportFiledsList.get(i)
                                        .toString().trim();
                                Object property = null;
                                String fieldValue = null;

                                // Get the value for property.
                                if (!fieldName.equals("DN")) {
                                    if (!fieldName.equals("SITE")
                                            && !fieldName.equals("SYSTEM")
                                            && !fieldName.equals("BOSYSTEM")) {
                                        property = telephoneObj
                                                .getProperty(fieldName);
                                    }
                                } else {
                                    property = telephoneObj
                                            .getProperty("FTR_DN");
                                }

                                // underlineBuffer holds the extra markup for this cell, such as
                                // the CPND and VMB sub-tables, which is placed after the value. A
                                // fresh buffer for each column keeps it from carrying into the
                                // next cell.
                                StringBuffer underlineBuffer = new StringBuffer("");
                                fieldValue = "";

                                if (fieldName.equals("SITE")) {
                                    fieldValue = escapeHtml(siteNameValue);
                                } else if (fieldName.equals("SYSTEM")) {
                                    fieldValue = escapeHtml(siteSystemName);
                                } else if (fieldName.equals("BOSYSTEM")) {
                                    // The LINKEDSYSTEMID value is the key into pbxSystemNames. An
                                    // id such as "12" finds its "site - system" text, and an id
                                    // that is not in the map leaves the cell "" and so "&nbsp;".
                                    String pbxId = ((NonPbxField) telephoneObj
                                            .getProperty("LINKEDSYSTEMID"))
                                            .getValue();
                                    if (pbxSystemNames != null
                                            && pbxSystemNames.containsKey(pbxId)) {
                                        fieldValue = escapeHtml((String) pbxSystemNames
                                                .get(pbxId));
                                    }
                                }

                                // For DIGS the instrument type picks the source. The 2500, 500 and
                                // DCS sets use the DIG feature; the six listed phone models show
                                // nothing. Every other set scans all Key properties for the DIG
                                // mnemonic, and since fieldValue is overwritten at each match, the
                                // last matching key wins.
                                if (fieldName.equals("DIGS")) {
                                    fieldValue = "";
                                    NonPbxField instrument = (NonPbxField) telephoneObj
                                            .getProperty("INSTRUMENT");
                                    if (instrument != null) {
                                        String instr = instrument.getValue();
                                        if (instr.equals("2500")
                                                || instr.equals("500")
                                                || instr.equals("DCS")) {
                                            Feature feature = (Feature) telephoneObj
                                                    .getProperty("DIG");
                                            if (feature != null) {
                                                fieldValue = escapeHtml(feature.getValue());
                                            }

                                        } else if (instr.equals("2500Ph")
                                                || instr.equals("500Ph")
                                                || instr.equals("3903V")
                                                || instr.equals("3904V")
                                                || instr.equals("3903H")
                                                || instr.equals("3904H")) {
                                            // these sets show no DIG value
                                        } else {
                                            IProperty[] properties = telephoneObj
                                                    .getPropertyList();
                                            if (properties != null) {
                                                for (int propertyIndex = 0; propertyIndex < properties.length; propertyIndex++) {
                                                    if ((properties[propertyIndex])
                                                            .getType().equals(
                                                                    "Key")) {
                                                        Key key = (Key) properties[propertyIndex];
                                                        if (key != null) {
                                                            if (key
                                                                    .getMnemonic()
                                                                    .equals("DIG")) {
                                                                // For example, parameter one "12" with a null
                                                                // parameter two gives "12" + " " + " ", which is "12
                                                                // ". When both are null the result is three spaces,
                                                                // which the trim check below reduces to " ".
                                                                String parameterOne = key
                                                                        .getParameterOne();
                                                                if (parameterOne == null
                                                                        || parameterOne
                                                                                .equals("null")) {
                                                                    parameterOne = " ";
                                                                }
                                                                String parameterTwo = key
                                                                        .getParameterTwo();
                                                                if (parameterTwo == null
                                                                        || parameterTwo
                                                                                .equals("null")) {
                                                                    parameterTwo = " ";
                                                                }
                                                                fieldValue = escapeHtml(parameterOne
                                                                        + " "
                                                                        + parameterTwo);

                                                                // If both parameters were missing the text is all
                                                                // spaces, so it is collapsed to " ". That value is
                                                                // turned into "&nbsp;" below.
                                                                if (fieldValue
                                                                        .trim()
                                                                        .equals("")) {
                                                                    fieldValue = " ";
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // When the column maps to a property, its rendering replaces
                                // anything the special-column blocks set. The branch is chosen by
                                // the property's getType() text: "NonPbxField", "Key" or
                                // "Feature".
                                if (property != null) {
                                    fieldValue = "";
                                    String type = ((IProperty) property).getType()
                                            .toString();

                                    if (type.equals("NonPbxField")) {
                                        fieldValue = escapeHtml(((NonPbxField) property).getValue());
                                    }

                                    // For the DN column, a Key on any set other than 500, 500Ph,
                                    // 2500, 2500Ph or DCS (matched ignoring case) is rendered as "
                                    // ", which later becomes "&nbsp;". Otherwise the key is
                                    // written as mnemonic and parameters.
                                    if (type.equals("Key")) {
                                        // Implemented for DN field.
                                        String instr = ((NonPbxField) telephoneObj
                                                .getProperty("INSTRUMENT")).getValue();
                                        if (fieldName.equals("DN")
                                                && !instr
                                                        .equalsIgnoreCase("500")
                                                && !instr
                                                        .equalsIgnoreCase("500Ph")
                                                && !instr
                                                        .equalsIgnoreCase("2500")
                                                && !instr
                                                        .equalsIgnoreCase("2500Ph")
                                                && !instr
                                                        .equalsIgnoreCase("DCS")) {
                                            fieldValue = " ";
                                        } else {
                                            Key key = (Key) property;
                                            String p1 = key.getParameterOne();
                                            if (p1 == null
                                                    || p1.equals("null")) {
                                                p1 = "";
                                            }
                                            String p2 = key.getParameterTwo();
                                            if (p2 == null
                                                    || p2.equals("null")) {
                                                p2 = "";
                                            }
                                            // For example, mnemonic "SCR" with p1 "2000" and p2
                                            // missing gives "SCR 2000 ". For XMWK the parameters
                                            // are swapped: p1 "a" and p2 "b" give "XMWK b a".
                                            String ft = key.getMnemonic() + " "
                                                    + p1 + " " + p2;
                                            if (key.getMnemonic().equals(
                                                    "XMWK")) {
                                                ft = key.getMnemonic() + " "
                                                        + p2 + " " + p1;
                                            }

                                            // The "&nbsp;" is appended after escaping, so it stays
                                            // markup and is not turned into "&amp;nbsp;".
                                            fieldValue = escapeHtml(ft) + "&nbsp;";

                                            // A non-zero MARP value appends " MARP " to the value.
                                            // It also lets the CPND and VMB details of the key be
                                            // added to underlineBuffer as sub-tables inside the
                                            // same cell.
                                            if (key.getMarp() != 0) {
                                                fieldValue = fieldValue
                                                        + " MARP ";
                                                // Export the CPND details in
                                                // html format
                                                // to be displayed in a table.
                                                CPND cpnd = key.getCpnd();
                                                if (cpnd != null) {
                                                    String p = "</td>";
                                                    underlineBuffer
                                                            .append("<br>CPND<br>");
                                                    underlineBuffer
                                                            .append("<table border=1><tr><td>First Name</td><td>Last Name</td><td>Language</td><td>Display format</td></tr>");

                                                    // Every sub-table cell goes through
                                                    // ReplaceSpaceForEmptyString, so a missing name
                                                    // shows as "&nbsp;" and any other text is escaped.
                                                    underlineBuffer
                                                            .append("<tr><td>"
                                                                    + ReplaceSpaceForEmptyString(cpnd
                                                                            .getFirstName())
                                                                    + p);
                                                    underlineBuffer
                                                            .append("<td>"
                                                                    + ReplaceSpaceForEmptyString(cpnd
                                                                            .getLastName())
                                                                    + p);
                                                    underlineBuffer
                                                            .append("<td>"
                                                                    + ReplaceSpaceForEmptyString(cpnd
                                                                            .getDisplayLanguage())
                                                                    + p);
                                                    underlineBuffer
                                                            .append("<td>"
                                                                    + ReplaceSpaceForEmptyString(cpnd
                                                                            .getDisplayFormat())
                                                                    + "</td></tr></table>");
                                                }

                                                // Check if VMB is configured.
                                                VMB vmb = key.getVmb();
                                                if (vmb != null) {
                                                    String p = "</td>";
                                                    underlineBuffer
                                                            .append("<br>VMB<br>");
                                                    underlineBuffer
                                                            .append("<table border=1><tr><td>Class of service</td><td>Second DN</td><td>Third DN</td><td>Keep Messages</td></tr>");

                                                    underlineBuffer
                                                            .append("<tr><td>"
                                                                    + ReplaceSpaceForEmptyString(String
                                                                            .valueOf(vmb
                                                                                    .getClassOfService()))
                                                                    + p);
                                                    underlineBuffer
                                                            .append("<td>"
                                                                    + ReplaceSpaceForEmptyString(vmb
                                                                            .getSecondDn())
                                                                    + p);
                                                    underlineBuffer
                                                            .append("<td>"
                                                                    + ReplaceSpaceForEmptyString(vmb
                                                                            .getThirdDn())
                                                                    + p);
                                                    underlineBuffer
                                                            .append("<td>"
                                                                    + ReplaceSpaceForEmptyString(vmb
                                                                            .getKeepMessage())
                                                                    + "</td></tr>"
                                                                    + "</table>");
                                                }
                                            }

                                            // A non-zero ANI entry is added after the value. For
                                            // example, entry 3 appends " ANIE(3) ".
                                            if (key.getAniEntry() != 0) {
                                                fieldValue = fieldValue
                                                        + " ANIE("
                                                        + key.getAniEntry()
                                                        + ") ";
                                            }
                                        }
                                    }

                                    if (type.equals("Feature")) {
                                        // On the 500, 500Ph, 2500, 2500Ph and DCS sets (matched
                                        // ignoring case), CLID_ENTRY is parameter two of KEY-1
                                        // when that key's mnemonic is DN. On other sets it is the
                                        // key list built by getCLIDENTRY.
                                        if ("CLID_ENTRY".equals(fieldName)) {
                                            String value1 = ((NonPbxField) telephoneObj
                                                    .getProperty("INSTRUMENT")).getValue();
                                            if ((value1 != null)
                                                    && ((value1
                                                            .equalsIgnoreCase("500")
                                                            || value1
                                                                    .equalsIgnoreCase("500Ph")
                                                            || value1
                                                                    .equalsIgnoreCase("2500")
                                                            || value1
                                                                    .equalsIgnoreCase("2500Ph") || value1
                                                            .equalsIgnoreCase("DCS")))) {
                                                Key key = null;
                                                Object obj = getTelephoneProperty(
                                                        telephoneObj, "KEY-1");
                                                if (property != null) {
                                                    key = (Key) obj;
                                                    if (key != null
                                                            && key.getMnemonic().equals(
                                                                    "DN")) {
                                                        fieldValue = escapeHtml(key.getParameterTwo());
                                                    }
                                                }
                                            } else {
                                                fieldValue = escapeHtml(getCLIDENTRY(telephoneObj));
                                            }
                                        } else {
                                            // For other features the raw value is used and escaped
                                            // only after the MLNG lookup, so the escaping applies
                                            // to the final text.
                                            Feature feature = (Feature) property;

                                            fieldValue = feature.getValue();

                                            if (feature.getMnemonic()
                                                    .equalsIgnoreCase(
                                                            "MLNG")) {
                                                if (fieldValue != null
                                                        && !fieldValue.equals("")) {
                                                    // An MLNG value is a 1-based position in
                                                    // TelephoneValidator's list. For example, "2"
                                                    // selects the element at index 1. A value that is
                                                    // not numeric or is out of range throws, and the
                                                    // exception reaches the outer catch.
                                                    List mlngList = TelephoneValidator
                                                            .getMlngValuesList();
                                                    fieldValue = mlngList.get(
                                                            Integer.parseInt(fieldValue) - 1)
                                                            .toString();
                                                }
                                            }
                                            fieldValue = escapeHtml(fieldValue);
                                        }
                                    }
                                }

                                fieldName.replace(' ', '_').replace('/', '_')
                                        .replace(',', '_');

                                // A property whose value is the text "null" is treated the same as
                                // a missing value.
                                if (fieldValue == null
                                        || fieldValue.equals("null")) {
                                    fieldValue = "";
                                }

                                subString.append("<td>");
                                // Empty and single-space values are written as "&nbsp;" so that no
                                // cell is left without content.
                                if (fieldValue == null || fieldValue.equals("")
                                        || fieldValue.equals(" ")) {
                                    fieldValue = "&nbsp;";
                                    // The space is added to underlineBuffer, so an empty cell
                                    // holds "&nbsp;" followed by a space and then any sub-table
                                    // markup.
                                    underlineBuffer.append(" ");
                                }
                                // A TN value is wrapped in a nested table 100 pixels wide inside
                                // its cell. Other columns write the value and extra markup
                                // directly.
                                if(fieldName.equals("TN")){
                                    subString.append("<table width='100'><td>"+fieldValue+underlineBuffer.toString()+"</td></table>");
                                }else{
                                subString.append(fieldValue + underlineBuffer.toString());
                                }
                                subString.append("</td>");
                            }
                            subString.append("</tr>");
                            // Each row is written as soon as it is built, followed by a newline,
                            // so the file has one line per row. The buffer is then cleared for the
                            // next row.
                            bwriter.write(subString.toString());
                            bwriter.newLine();
                            subString.setLength(0);
                        }
                        recordCount = recordCount + rowCount;
                        rs = null;
                    }
                    } finally {
                    telephone.closeDatabase();
                    }

                    // Set the record count in session
                    session.setAttribute("RecordCount", String
                            .valueOf(recordCount));
                    StringBuffer sb = new StringBuffer("</table>");
                    StringBuffer xmlString = new StringBuffer(sb);
                    xmlString.append(sb);
                    // The closing table tag is written only on this path, after all result sets
                    // have been written.
                    bwriter.write("</table>");
                    bwriter.close();
                    if (xmlString != null && xmlString.length() > 0) {
                        // After this the gate is "true", so further requests do not rebuild the
                        // file until the flag is reset to "false".
                        session.setAttribute("reportXmlDisplay", "true");
                    }
                    // ReportData holds the path of the finished file, which stays on disk until
                    // sessionDestroyed deletes it.
                    session.setAttribute("ReportData", destinationFile);
                    subString = new StringBuffer("");
                    subString = null;
                    xmlString = new StringBuffer("");
                    xmlString = null;
                    System.gc();
                } else {
                    // When getReportData returned null, only the flag is set to "true".
                    // RecordCount and ReportData keep whatever values they had before.
                    session.setAttribute("reportXmlDisplay", "true");
                }
            }
        } catch (Exception e) {
            // Any Exception from the block, including those rethrown by the lookup catch, sets the
            // flag to "true" and is wrapped in a ServletException built from the message alone.
            System.out.println(e);
            session.setAttribute("reportXmlDisplay", "true");
            throw new ServletException(e.getMessage());
        } finally {
            if (bwriter != null) {
                try {
                    // The writer is closed here even after the close on the success path. Closing
                    // an already closed BufferedWriter has no effect, so the second call is
                    // harmless.
                    bwriter.close();
                } catch (IOException ioe) {
                    System.out.println(ioe);
                }
            }
        }
    }

    /**
     * Looks up a property by name through the two-argument getProperty with true and returns it
     * unchanged. The caller casts the result to Key and checks for a DN mnemonic.
     */
    private Object getTelephoneProperty(Telephone telephone, String string) {
        Object property = null;
        property = telephone.getProperty(string, true);
        return property;
    }

    /**
     * Builds the CLID_ENTRY text by walking every property of the telephone and picking Key
     * properties whose mnemonic is one of SCR, SCN, MCR, MCN, PVR or PVN. For each match it
     * appends "KEY", the key number, the mnemonic and parameter two, each followed by a space. For
     * example, key 3 SCR with parameter two "4000" adds "KEY3 SCR 4000 ". Keys are appended in
     * property order. When nothing matches, the result is "", which the caller shows as "&nbsp;".
     */
    private String getCLIDENTRY(Telephone telephone) {
        String[] toBeStored = { "SCR", "PVR", "PVN", "MCN", "MCR", "SCN", "DN" };
        StringBuffer dest = new StringBuffer();
        Key outKey = null;
        String mnemonic = null;
        String parameterTwo = null;
        IProperty[] properties = telephone.getPropertyList();
        for (int i = 0; i < properties.length; i++) {
            if (properties[i].getType().equalsIgnoreCase("Key")) {
                outKey = (Key) properties[i];

                if (outKey != null) {

                    mnemonic = outKey.getMnemonic();
                    if (mnemonic != null
                            && (mnemonic.equals("SCR") || mnemonic.equals("SCN")
                                    || mnemonic.equals("MCR")
                                    || mnemonic.equals("MCN")
                                    || mnemonic.equals("PVR") || mnemonic
                                    .equals("PVN"))) {
                        parameterTwo = outKey.getParameterTwo();

                        dest = dest.append(
                                "KEY" + outKey.getNumber() + " "
                                        + outKey.getMnemonic() + " ").append(
                                parameterTwo + " ");
                    }
                }
            }
        }

        return dest.toString();
    }

    /**
     * Returns "&nbsp;" for null, "" or " ", and escapes everything else. Callers must pass
     * unescaped text.
     */
    private String ReplaceSpaceForEmptyString(String arguments) {

        // Used for each CPND and VMB sub-table cell, so a blank value gives a cell with visible
        // content and any other text is escaped once.
        if ((arguments == null) || (arguments.equals(""))
                || (arguments.equals(" "))) {
            arguments = "&nbsp;";
        } else {
            arguments = escapeHtml(arguments);
        }
        return arguments;
    }

    /**
     * Replaces &, <, >, double quote and single quote with entities, one character at a time. For
     * example, "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". Null is returned as null. Text that
     * is already escaped would be escaped a second time.
     */
    private String escapeHtml(String text) {
        // The null result passes through to the row loop, where a null fieldValue becomes "" and
        // then "&nbsp;".
        if (text == null) {
            return null;
        }
        // The buffer starts at the input length and grows as the longer entities are appended.
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Nothing is done when a session starts. The report file is created only when service runs
     * with the gate flag set to "false".
     */
    @Override
    public void sessionCreated(HttpSessionEvent event) {

    }

    /**
     * Deletes the report file of the session that is ending. The path is rebuilt with the same
     * formula that service uses, the reports data path plus a backslash, the session id and
     * ".tmp". If no report was ever written, the file does not exist and nothing is deleted.
     */
    @Override
    public void sessionDestroyed(HttpSessionEvent event) {
        String sessionID = event.getSession().getId();
        DirectoryPaths dp = new DirectoryPaths();
        // This formula must stay the same as the one in service, or files would remain on disk
        // after their session ends.
        String destinationFile = dp.getWebStationReportsDataPath()
                + "\\" + sessionID + ".tmp";
        File file = new File(destinationFile);
        if (file != null) {
            if(file.exists()){
                file.delete();}
        }

    }
}
