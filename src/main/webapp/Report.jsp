<%@ page contentType="text/html; charset=UTF-8"
         import="com.jalnovel.systemmanagement.platformabstracter.DirectoryPaths,
                 com.jalnovel.systemmanagement.reportingclasses.ReportDefinitionManager,
                 com.jalnovel.systemmanagement.systemproperties.SystemConfiguration,
                 com.jalnovel.systemmanagement.systemproperties.SystemManager,
                 java.io.File, java.io.FileInputStream, java.util.ArrayList, java.util.Arrays, java.util.List,
                 org.apache.commons.lang.StringEscapeUtils" %>
<%
    // Runs a saved report definition on the chosen systems: a CSV download through CSVServlet, or
    // the HTML table that HTMLServlet writes to a file of this session.
    String name = request.getParameter("name");
    String[] systemIds = request.getParameterValues("systemId");
    String html = null;
    if (name != null && systemIds != null) {
        ReportDefinitionManager definition = new ReportDefinitionManager(name, request.getLocale());
        session.setAttribute("currentReportName", name);
        session.setAttribute("systemIdList", new ArrayList(Arrays.asList(systemIds)));
        session.setAttribute("reportCriteriaList", new ArrayList(definition.getCriteriaFields()));
        session.setAttribute("reportFiledsList", new ArrayList(definition.getReportFields()));
        session.setAttribute("reportSortFiledsList", new ArrayList(definition.getReportSortFields()));
        session.setAttribute("reportXmlDisplay", "false");
        if ("CSV".equals(definition.getReportFormat())) {
            response.setContentType("text/csv");
            response.setHeader("Content-Disposition", "attachment; filename=\""
                    + definition.getFormatOptions().getReportFileName() + "\"");
%><jsp:forward page="/CSVServlet"/><%
            return;
        }
        request.getRequestDispatcher("/HTMLServlet").include(request, response);
        File table = new File((String) session.getAttribute("ReportData"));
        byte[] text = new byte[(int) table.length()];
        FileInputStream in = new FileInputStream(table);
        try {
            int read = 0;
            while (read < text.length) {
                read += in.read(text, read, text.length - read);
            }
        } finally {
            in.close();
        }
        html = new String(text);
    }
%>
<html>
<head><title>Reports</title></head>
<body>
<h1>Reports</h1>
<% if (html != null) { %>
<h2><%= StringEscapeUtils.escapeHtml(name) %></h2>
<p>Records: <%= session.getAttribute("RecordCount") %></p>
<%= html %>
<% } else {
    File[] definitions = new File(new DirectoryPaths().getWebStationReportsDataPath(), "Definition").listFiles();
    SystemManager systemManager = new SystemManager();
    systemManager.openConnection();
    List systems = systemManager.getPBXSystemConfigurationList();
    systemManager.closeConnection();
%>
<form action="Report.jsp" method="get">
    <p>Report definition
    <select name="name">
    <% for (int i = 0; definitions != null && i < definitions.length; i++) {
           String definitionName = definitions[i].getName().replaceFirst("\\.xml$", ""); %>
        <option><%= StringEscapeUtils.escapeHtml(definitionName) %></option>
    <% } %>
    </select></p>
    <p>Systems<br/>
    <% for (int i = 0; i < systems.size(); i++) {
           SystemConfiguration system = (SystemConfiguration) systems.get(i); %>
        <input type="checkbox" name="systemId" value="<%= system.getSystemID() %>"/>
        <%= StringEscapeUtils.escapeHtml(system.getSiteName() + " - " + system.getSystemName()) %><br/>
    <% } %></p>
    <p><input type="submit" value="Run"/></p>
</form>
<% } %>
</body>
</html>
