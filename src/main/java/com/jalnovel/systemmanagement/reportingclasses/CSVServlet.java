/*
 * Streams a report to the client as CSV text. It reads the report name, system IDs, criteria,
 * field list and sort list from the session and writes one header line of field names. It then
 * asks ReportUtility for a list of ResultSets and turns each row into a Telephone through
 * TelephoneManager. Each selected field of that Telephone is formatted by CreateReportsData, and
 * the fields are joined with commas. Output happens only when the session attribute
 * reportXmlDisplay is "false". That attribute is set back to "true" after the result sets are
 * written or on any exception, and the finally block closes the open ResultSet and the
 * TelephoneManager database connection.
 */
package com.jalnovel.systemmanagement.reportingclasses;

import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;
import com.jalnovel.systemmanagement.telephoneclasses.TelephoneManager;

import java.io.PrintWriter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet for producing comma separated values (CSV) output for reports.
 */
public class CSVServlet extends HttpServlet {
    /**
     * The service method adds header info and then formats the specified report table
     * data into CSV records.
     * @param request The servlet request
     * @param response The servlet response
     */
    public void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException {
        // With a new session every attribute read below is null, so the xmlDisplay test skips all
        // output, although ReportUtility and CreateReportsData are still built first.
        final HttpSession session = request.getSession(true);
        String currentReportName = null;
        ArrayList systemIdList = null;
        ArrayList reportCriteriaList = null;
        List reportFieldsList = null;
        ArrayList reportSortFieldsList = null;
        ReportUtility reportUtil;
        ResultSet rs = null;
        TelephoneManager telephoneMgr = null;
        
        CreateReportsData fomatReportFieldsData = null;
        ArrayList al_ResultSets = null;
        ArrayList createTelephones = null;
        // Sums the rows of every result set and is stored in the session as RecordCount.
        int totalCount = 0;
        String xmlDisplay = null;

        /*
         * Get the session objects for the current report name, system ID list,
         * report criteria, list of report fields and list of sort fields. 
         */
        currentReportName = (String) session.getAttribute
            ("currentReportName");
        systemIdList = (ArrayList) session.getAttribute("systemIdList");
        reportCriteriaList = (ArrayList) session.getAttribute
            ("reportCriteriaList");
        reportFieldsList = (ArrayList) session.getAttribute
            ("reportFiledsList");
        reportSortFieldsList = (ArrayList) session.getAttribute
            ("reportSortFiledsList");
        
        // The criteria are handed over before getReportData is called below.
        reportUtil = new ReportUtility(1);
        reportUtil.setReportCriteria(reportCriteriaList);
        fomatReportFieldsData = new CreateReportsData();
        
        try {
            /* Retrieve the xml display flag from the current session.
             * If it is false then produce CSV formatted telephone records.
             */
            xmlDisplay = (String) session.getAttribute("reportXmlDisplay");
            
            // Only the exact string "false" produces output; null or any other value writes
            // nothing and leaves the session unchanged.
            if (xmlDisplay != null && xmlDisplay.equals("false")) {
                // Get a reference to the writer for the HTTP response.
                final PrintWriter out = response.getWriter();
                
                // The header must come before any row, because writeReportHeaders calls
                // resetBuffer, which discards uncommitted buffered output.
                writeReportHeaders(response, reportFieldsList);
                // If this returns null, only the header is written and neither RecordCount nor
                // reportXmlDisplay is updated.
                al_ResultSets = reportUtil.getReportData(reportFieldsList,
                    reportSortFieldsList, systemIdList, "CSV", currentReportName);    
                
                // Read after getReportData and passed to getConnectionToDatabase when the
                // connection is opened.
                final boolean iscndrequired = reportUtil
                        .getIsCndRequired();
                // Built once for all system IDs and reused for every row through the two-argument
                // getSiteSystemName.
                Hashtable setTSSN = fomatReportFieldsData.
                        getSiteSystemName(systemIdList);
                
                if (al_ResultSets != null) {
                    // Get the database connection
                    telephoneMgr =  fomatReportFieldsData.getConnectionToDatabase(
                            iscndrequired);
                    
                    // One buffer holds the current row and is emptied with setLength(0) at the
                    // start of each row.
                    StringBuffer strTelephoneBuffer = new StringBuffer("");
                    
                    for (int ii = 0; ii < al_ResultSets.size(); ii++) {
                        // Scratch buffer passed to getReportData and formatReportFieldData,
                        // cleared before each field.
                        final StringBuffer formatedFieldDataBuffer
                            = new StringBuffer();
                        
                        rs = (ResultSet) al_ResultSets.get(ii);
                        
                        int rsLength = 0;
                        
                        // Counts the rows of this result set into rsLength, which is added to
                        // totalCount once the set is exhausted.
                        while (rs.next()) {
                            rsLength++;
                            
                            // Called before every fillTelephone call, with the same list each
                            // time.
                            telephoneMgr.setSelectedFields(reportFieldsList);
                            final Telephone createTelephn
                                    = telephoneMgr.fillTelephone(rs);
                            
                            /*
                             * Append the system ID, site and system name to the string buffer.
                             */
                            strTelephoneBuffer.setLength(0);
                            // The SYSTEMID property is cast to NonPbxField and parsed as an int; a
                            // non-numeric value throws NumberFormatException, which the catch
                            // below turns into a ServletException.
                            final int systemId1 = Integer.parseInt(((NonPbxField)createTelephn.getProperty
                                       ("SYSTEMID")).getValue());
                            // Index 0 holds the site name and index 1 the system name, as read on
                            // the next two lines.
                            final String[] systemSiteName = fomatReportFieldsData
                                    .getSiteSystemName(setTSSN, systemId1);
                            final String siteName = systemSiteName[0];
                            final String systemName = systemSiteName[1];
                            // The order of reportFieldsList sets the column order, so the columns
                            // line up with the header written from the same list.
                            for (int i = 0; i < reportFieldsList.size(); i++) {
                                String reportFieldData = "";
                                formatedFieldDataBuffer.setLength(0);
                                final String reportFieldName = reportFieldsList.get(i)
                                        .toString().trim();
                                fomatReportFieldsData.setBranchOfficeProperty
                                       (createTelephn, reportFieldName, telephoneMgr,
                                             systemId1, createTelephones);
                    
                                // reportFieldData goes in as "" and is replaced by the returned
                                // value.
                                reportFieldData = fomatReportFieldsData.getReportFieldData
                                (reportFieldName, reportFieldData, createTelephn,
                            systemIdList, siteName, systemName, formatedFieldDataBuffer,
                                 currentReportName);
                                reportFieldData = fomatReportFieldsData.formatReportFieldData
                                 (reportFieldData, formatedFieldDataBuffer);
                    
                    strTelephoneBuffer.append(reportFieldData);
                    
                    // Adds a comma between fields but not after the last one, so three fields a, b
                    // and c give "a,b,c" followed by a newline.
                    if (i != reportFieldsList.size() - 1)
                        strTelephoneBuffer.append(',');                    
                            }
                            strTelephoneBuffer.append('\n');
                            
                            // Flushing around each print sends each row to the client as soon as
                            // it is built.
                            out.flush();
                            // Print the appended report data buffer to the out stream.
                            out.print(strTelephoneBuffer.toString());                                
                            out.flush();
                        }
                        
                        totalCount += rsLength;
                        // Nulling rs after closing keeps the finally block from closing it a
                        // second time; if a row fails partway, the finally block closes it
                        // instead.
                        rs.close();
                        rs = null;
                        
                    }
                    // For example, two result sets with 5 and 3 rows store "8".
                    session.setAttribute("RecordCount", String.valueOf
                            (totalCount));
                    session.setAttribute("reportXmlDisplay", "true");
                    
                    System.gc();
                    
                }
            }
            
        } catch (Exception e) {
            System.out.println(e);
            // Reset on failure as well; only the message is carried into the ServletException.
            session.setAttribute("reportXmlDisplay", "true");
            throw new ServletException(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                // Runs on both success and failure; cleanup errors are printed and not rethrown,
                // so they do not replace an exception already in flight.
                if (telephoneMgr != null) {
                    telephoneMgr.closeDatabase();
                }
            } catch (Exception Se) {
                Se.printStackTrace();
            }
        }
    }
    
    /**
     * helper method to write report field names as column header to output.
     * @param response The servlet response
     * @param reportFieldsList The list of report field values
     * @throws ServletException
     */
    private void writeReportHeaders(HttpServletResponse response,
        List reportFieldsList) throws ServletException {
        try {
            PrintWriter out = response.getWriter();
            // Throws IllegalStateException if the response is already committed, and the catch
            // below wraps that in a ServletException.
            response.resetBuffer();
            String csvFieldName;
            StringBuffer reportHeaderBuffer = new StringBuffer("");
            for (int i = 0; i < reportFieldsList.size(); i++) {
                csvFieldName =  reportFieldsList.get(i).toString().trim();
                
                //if field name contains comma then use quotes
                if (csvFieldName.indexOf(',') >= 0) {
                    // For example, the name Site, Name is written as "Site, Name" in quotes, so
                    // its comma does not split the column.
                    csvFieldName = "\"" + csvFieldName + "\"";
                }
                
                reportHeaderBuffer.append(csvFieldName);
                
                if (i != reportFieldsList.size() - 1) {
                    reportHeaderBuffer.append(',');
                }
            }
            reportHeaderBuffer.append('\n');
            
            out.print(reportHeaderBuffer);
            // Flushing here sends the header line before any data row is built.
            out.flush();
        } catch (Exception e) {
            throw new ServletException(e.getMessage());
        }
    }
}
