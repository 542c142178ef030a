<%@ page contentType="text/html; charset=UTF-8"
         import="java.io.File, java.io.RandomAccessFile, org.apache.commons.lang.StringEscapeUtils" %>
<%
    String heading = (String) session.getAttribute("siteSystemHeading");
    String uploadPath = (String) session.getAttribute("uploadPath");
    Object importError = request.getAttribute("importError");
    String log = "";
    // set by ImportProcessor.jsp: only the part of Import.log that this run appended is shown
    Long logStart = (Long) request.getAttribute("logStart");
    File logFile = logStart == null ? null : new File(uploadPath, "Import.log");
    if (logFile != null && logFile.isFile()) {
        RandomAccessFile in = new RandomAccessFile(logFile, "r");
        try {
            in.seek(logStart.longValue());
            byte[] text = new byte[(int) (in.length() - in.getFilePointer())];
            in.readFully(text);
            log = new String(text);
        } finally {
            in.close();
        }
    }
%>
<html>
<head><title>Import status</title></head>
<body>
<h1>Import status<%= heading == null ? "" : " - " + StringEscapeUtils.escapeHtml(heading) %></h1>
<p>Status: <%= session.getAttribute("importStatus") %></p>
<% if (importError != null) { %><p><%= StringEscapeUtils.escapeHtml(importError.toString()) %></p><% } %>
<h2>Import.log</h2>
<pre><%= StringEscapeUtils.escapeHtml(log) %></pre>
<p><a href="Import.jsp">Import another file</a></p>
</body>
</html>
