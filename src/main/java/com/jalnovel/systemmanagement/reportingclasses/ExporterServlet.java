package com.jalnovel.systemmanagement.reportingclasses;

import java.io.PrintWriter;
import java.io.StringReader;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Servlet which performs the following functions:
 * 1.  Retrieve the report's xsl template and xml report file from the request
 * 2.  Instantiate the xslt engine to transform the xml file based on the xsl template 
 * 3.  Write the transformed output to the PrintWriter object associated with
 *     the HttpServletResponse
 */
public class ExporterServlet extends HttpServlet{
    
    /* Callback method which will actually perform transforms to yield the
     * output which is displayed to the browser.
     */ 
    public void service (HttpServletRequest request, 
                         HttpServletResponse response) 
                         throws ServletException {
        // setFeature throws ParserConfigurationException if the parser lacks either feature. That
        // failure also ends as a ServletException.
        try {
            // create PrintWriter to handle http response data
            PrintWriter out = response.getWriter();

            // If either request attribute is missing, nothing is written and the response stays
            // empty.
            if (request.getAttribute("xslTemplate") != null &&
                request.getAttribute("reportFile") != null) {
                String           xslTemplate          = (String) request.getAttribute("xslTemplate");
                DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
                // Do not resolve external entities in the report document
                documentFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder  documentBuilder      = documentFactory.newDocumentBuilder();
                // reportFile must be a StringBuffer, not a String. Any other type fails the cast
                // and becomes a ServletException.
                String           reportXMLFile        = ((StringBuffer) request.getAttribute("reportFile")).toString();
                
                // InputSource lets the parser read the report string as XML.
                InputSource xmlInputStream = new InputSource(new StringReader(reportXMLFile));
                
                Document    xmlDox      = documentBuilder.parse(xmlInputStream);
                // Initialize the xslt engine using the xsl template 
                Transformer xsltEngine = 
                    TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(xslTemplate)));
             
                // The result goes straight to the response writer, so a failure partway through
                // may leave partial output already sent.
                xsltEngine.transform(new DOMSource(xmlDox), new StreamResult(out));
            }
        }
        catch (Exception e) {
            // Only the message is passed on; the original exception is not attached as the cause.
            throw new ServletException(e.getMessage());
        }
    }
}
