<%@ page contentType="text/html; charset=UTF-8"
         import="com.jalnovel.systemmanagement.telephoneclasses.Import, java.io.File" %>
<%
    // Runs the import of the file UploadFile saved, then shows its status and log.
    String uploadPath = (String) session.getAttribute("uploadPath");
    String fileName = (String) session.getAttribute("fileName");
    request.setAttribute("logStart", Long.valueOf(new File(uploadPath, "Import.log").length()));
    try {
        new Import().readCSV(uploadPath, fileName, "", "",
                Integer.parseInt((String) session.getAttribute("systemID")), fileName, request.getLocale());
        session.setAttribute("importStatus", "SUCCESS");
        session.removeAttribute("error_present");
    } catch (Exception e) {
        session.setAttribute("importStatus", "ERROR");
        session.setAttribute("error_present", "TRUE");
        request.setAttribute("importError", e.getMessage());
    }
%>
<jsp:forward page="/ImportStatus.jsp"/>
