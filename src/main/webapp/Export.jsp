<%@ page contentType="text/html; charset=UTF-8" %>
<%
    // Hands a report's XML and an XSL template to ExporterServlet, which returns the transform.
    if ("POST".equals(request.getMethod())) {
        request.setAttribute("xslTemplate", request.getParameter("xsl"));
        request.setAttribute("reportFile", new StringBuffer(request.getParameter("xml")));
%><jsp:forward page="/ExporterServlet"/><%
        return;
    }
%>
<html>
<head><title>Export a report</title></head>
<body>
<h1>Export a report</h1>
<form action="Export.jsp" method="post">
    <p>Report XML<br/><textarea name="xml" rows="12" cols="80"></textarea></p>
    <p>XSL template<br/><textarea name="xsl" rows="12" cols="80"></textarea></p>
    <p><input type="submit" value="Export"/></p>
</form>
</body>
</html>
