<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Import telephones</title></head>
<body>
<h1>Import telephones</h1>
<p>A CSV file: a header line of field names (TN or PRIMEDN first; TN, DES, CUSTOMER and INSTRUMENT
to add telephones), then one line per telephone.</p>
<%-- UploadFile reads the form fields before the file, so the file comes last. --%>
<form action="UploadFile" method="post" enctype="multipart/form-data">
    <table>
        <tr><td>Site</td><td><input type="text" name="siteName"/></td></tr>
        <tr><td>System</td><td><input type="text" name="systemName"/></td></tr>
        <tr><td>System id</td><td><input type="text" name="systemID"/></td></tr>
    </table>
    <input type="hidden" name="SessionID" value="<%= session.getId() %>"/>
    <input type="hidden" name="absoluteFilePath" id="absoluteFilePath" value=""/>
    <p><input type="file" name="importFile"
              onchange="document.getElementById('absoluteFilePath').value = this.value;"/></p>
    <p><input type="submit" value="Import"/></p>
</form>
</body>
</html>
