/*
 * Sets up the two systems and four telephones once for all tests. The Phones (CSV) and PhonesTable
 * (HTML Table) definitions take PRIMEDN, DES and SYSTEM where INSTRUMENT is 2616, sorted by DES
 * descending. The tests use those definitions to check definition loading and deletion, query
 * counts and the CSV, HTML and XSL exporter servlets. The run helper starts each servlet with its
 * own mock session and returns the session so the tests can read its attributes.
 */
package com.jalnovel.systemmanagement.reportingclasses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jalnovel.systemmanagement.TestDatabases;
import com.jalnovel.systemmanagement.platformabstracter.DirectoryPaths;
import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpSessionEvent;

import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.apache.myfaces.test.mock.MockHttpSession;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Report definitions and queries, and the report servlets driven as Report.jsp and
 * Export.jsp drive them, on three 2616 telephones of two systems and one 2500.
 */
class ReportsTest {

    /**
     * Opened once before all tests and closed after them.
     */
    private static Connection smp;

    @BeforeAll
    static void telephonesAndDefinitions() throws Exception {
        smp = TestDatabases.loadTwoSystems();
        TestDatabases.addTelephone(10, "2616", "004 0 01 05", "ALICE", "2001");
        TestDatabases.addTelephone(10, "2616", "004 0 01 06", "BOB", "2002");
        TestDatabases.addTelephone(20, "2616", "008 0 02 01", "CAROL", "3001");
        // DAVE has a 2500, so the INSTRUMENT 2616 criterion leaves him out.
        TestDatabases.addTelephone(10, "2500", "004 0 01 07", "DAVE", "2003");
        // The Definition folder must exist before save writes the two definitions.
        new File(new DirectoryPaths().getWebStationReportsDataPath(), "Definition").mkdirs();
        save("Phones", "CSV");
        save("PhonesTable", "HTML Table");
    }

    @AfterAll
    static void close() throws Exception {
        smp.close();
    }

    @Test
    void definitionLoadsAsSavedAndIsGoneWhenDeleted() throws Exception {
        ReportDefinitionManager definition = new ReportDefinitionManager("Phones", Locale.ENGLISH);
        CriteriaBean criteria = (CriteriaBean) definition.getCriteriaFields().get(0);
        // Reading back one definition shows the fields, sort, format, file name and the single
        // nonpbx criterion as saved.
        assertEquals("[PRIMEDN, DES, SYSTEM] [DES (Descending)] CSV Phones.csv INSTRUMENT 1 2616 nonpbx",
                definition.getReportFields() + " " + definition.getReportSortFields() + " "
                        + definition.getReportFormat() + " " + definition.getFormatOptions().getReportFileName() + " "
                        + criteria.getField() + " " + criteria.getOperator() + " " + criteria.getValue() + " "
                        + criteria.getFieldType());
        // save stores ArrayLists, so the list returned here can take another field.
        List fields = definition.getReportFields();
        fields.add("TN");
        definition.setReportFields(fields);
        assertEquals("[PRIMEDN, DES, SYSTEM, TN]", definition.getReportFields().toString());

        save("Scratch", "CSV");
        // Deletes Scratch through a manager built without a name; loading it afterwards must
        // throw.
        new ReportDefinitionManager(Locale.ENGLISH).deleteReportDefinition("Scratch");
        assertThrows(ReportException.class, () -> new ReportDefinitionManager("Scratch", Locale.ENGLISH));
        // A name that climbs out with "../" is refused, although Phones itself exists.
        assertThrows(ReportException.class, () -> new ReportDefinitionManager("../Phones", Locale.ENGLISH));
    }

    @Test
    void queryCountsTheTelephonesThatMeetTheCriteria() throws Exception {
        List criteria = new ReportDefinitionManager("Phones", Locale.ENGLISH).getCriteriaFields();
        ReportUtility reportUtility = new ReportUtility();
        // ALICE, BOB and CAROL match on systems 10 and 20; on system 20 alone only CAROL does.
        assertEquals(3, count(reportUtility, criteria, "10", "20"));
        assertEquals(1, count(reportUtility, criteria, "20"));

        CriteriaBean primeDnAbove = new CriteriaBean();
        primeDnAbove.setField("PRIMEDN");
        primeDnAbove.setOperator(7);
        primeDnAbove.setValue("2002");
        // Of the prime DNs 2001, 2002, 2003 and 3001, only 2003 and 3001 lie above 2002. The count
        // of 2 shows operator 7 is a strict comparison and that DAVE counts here.
        assertEquals(2, count(reportUtility, Arrays.asList(primeDnAbove), "10", "20"));

        // A speed call list criterion takes only the keys that hold that list.
        try (Connection db = new ServerConfiguration().getConnectionToTelephoneDatabase()) {
            // Gives CAROL an SCU key holding list 5, so a criterion for list 7 must find no rows.
            TestDatabases.execute(db, "insert into telephonekey (telephoneid, systemid, keynumber, mnemonic, parameter1) "
                    + "select telephoneid, systemid, 1, 'SCU', '5' from telephone where des = 'CAROL'");
            CriteriaBean speedCallList = new CriteriaBean();
            speedCallList.setField("SPDCALL_LIST");
            speedCallList.setOperator(1);
            speedCallList.setValue("7");
            ReportUtility forReport = new ReportUtility(1);
            forReport.setReportCriteria(Arrays.asList(speedCallList));
            ResultSet rows = (ResultSet) forReport.getReportData(Arrays.asList("DES"), new ArrayList(),
                    Arrays.asList("10", "20"), "CSV", "Speed").get(0);
            // No row comes back, although CAROL does have a speed call key.
            assertFalse(rows.next());
            TestDatabases.execute(db, "delete from telephonekey where mnemonic = 'SCU'");
        }
    }

    @Test
    void csvServletWritesTheHeaderAndOneRowPerTelephone() throws Exception {
        StringWriter csv = new StringWriter();
        MockHttpSession session = run("Phones", new CSVServlet(), csv);
        // Rows are ordered by DES descending; DAVE is absent, and each SYSTEM value comes from the
        // System table.
        assertEquals("PRIMEDN,DES,SYSTEM\n\"3001\",\"CAROL\",\"PBX2\"\n\"2002\",\"BOB\",\"PBX1\"\n"
                + "\"2001\",\"ALICE\",\"PBX1\"\n", csv.toString());
        // The servlet records 3 rows and switches reportXmlDisplay from "false" to "true".
        assertEquals("3 true", session.getAttribute("RecordCount") + " " + session.getAttribute("reportXmlDisplay"));
    }

    @Test
    void htmlServletWritesTheTableFileThatTheSessionEndRemoves() throws Exception {
        // The HTML file is written under Tomcat/webapps/reporting next to the common data folder,
        // so that folder is created first.
        File folder = new File(new DirectoryPaths().getCommonDataPath().replace("Common Data",
                "Tomcat/webapps/reporting"));
        folder.mkdirs();
        HTMLServlet servlet = new HTMLServlet();
        MockHttpSession session = run("PhonesTable", servlet, new StringWriter());

        File table = new File((String) session.getAttribute("ReportData"));
        // Turns every tag into "|" and collapses runs of them, leaving only the cell texts in
        // order.
        String html = new String(Files.readAllBytes(table.toPath())).replaceAll("<[^>]*>", "|").replaceAll("\\|+", "|");
        assertEquals("|PRIMEDN |DES |SYSTEM |3001|CAROL|PBX2|2002|BOB|PBX1|2001|ALICE|PBX1|", html);
        assertEquals("3", session.getAttribute("RecordCount"));

        // Ending the session deletes the table file named in its ReportData attribute.
        servlet.sessionDestroyed(new HttpSessionEvent(session));
        assertFalse(table.exists());
    }

    @Test
    void exporterTransformsTheReportXmlWithTheTemplate() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest(new MockHttpSession());
        // The template writes the des attribute of each r/t element in brackets, in text mode.
        request.setAttribute("xslTemplate", "<xsl:stylesheet version='1.0' "
                + "xmlns:xsl='http://www.w3.org/1999/XSL/Transform'><xsl:output method='text'/>"
                + "<xsl:template match='/'><xsl:for-each select='r/t'>[<xsl:value-of select='@des'/>]"
                + "</xsl:for-each></xsl:template></xsl:stylesheet>");
        // The report XML is passed as a StringBuffer in the request attribute "reportFile".
        request.setAttribute("reportFile", new StringBuffer("<r><t des='ALICE'/><t des='BOB'/></r>"));
        StringWriter out = new StringWriter();
        MockHttpServletResponse response = new MockHttpServletResponse();
        response.setWriter(new PrintWriter(out));
        new ExporterServlet().service(request, response);
        assertEquals("[ALICE][BOB]", out.toString());
    }

    private static void save(String name, String format) throws Exception {
        ReportDefinitionManager definition = new ReportDefinitionManager(Locale.ENGLISH);
        // Each list is a new ArrayList, so a loaded definition can be changed later.
        definition.setReportFields(new ArrayList(Arrays.asList("PRIMEDN", "DES", "SYSTEM")));
        CriteriaBean instrument = new CriteriaBean();
        instrument.setField("INSTRUMENT");
        instrument.setOperator(1);
        instrument.setValue("2616");
        instrument.setFieldType("nonpbx");
        definition.setCriteriaFields(new ArrayList(Arrays.asList(instrument)));
        definition.setReportSortFields(new ArrayList(Arrays.asList("DES (Descending)")));
        definition.setReportFormat(format);
        FormatOptions options = new FormatOptions(format);
        // Both definitions get the file name Phones.csv, whatever their format.
        options.setReportFileName("Phones.csv");
        definition.setFormatOptions(options);
        definition.saveReportDefinition(name);
    }

    private static int count(ReportUtility reportUtility, List criteria, String... systemIds) throws Exception {
        List systems = Arrays.asList(systemIds);
        // Builds the SQL for the criteria and systems, runs it, and returns the map's
        // "recordCount".
        return (Integer) reportUtility.executeReportQuery(reportUtility.getSQLQuery(criteria, systems), systems)
                .get("recordCount");
    }

    /** Sets the session keys as Report.jsp does, on systems 10 and 20, and runs the servlet. */
    private static MockHttpSession run(String name, javax.servlet.http.HttpServlet servlet, StringWriter out)
            throws Exception {
        ReportDefinitionManager definition = new ReportDefinitionManager(name, Locale.ENGLISH);
        MockHttpSession session = new MockHttpSession();
        // A session id per report name keeps the CSV and HTML runs apart.
        session.setId("report-" + name);
        session.setAttribute("currentReportName", name);
        session.setAttribute("systemIdList", new ArrayList(Arrays.asList("10", "20")));
        // Copies the definition's criteria, fields and sort fields into new lists in the session
        // before the servlet runs.
        session.setAttribute("reportCriteriaList", new ArrayList(definition.getCriteriaFields()));
        session.setAttribute("reportFiledsList", new ArrayList(definition.getReportFields()));
        session.setAttribute("reportSortFiledsList", new ArrayList(definition.getReportSortFields()));
        session.setAttribute("reportXmlDisplay", "false");
        MockHttpServletResponse response = new MockHttpServletResponse();
        response.setWriter(new PrintWriter(out));
        servlet.service(new MockHttpServletRequest(session), response);
        return session;
    }
}
