package com.jalnovel.systemmanagement.reportingclasses;

import com.jalnovel.systemmanagement.platformabstracter.DirectoryPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.dom4j.tree.DefaultElement;

/**
 * This class is provided to manage operations on the report definition document.
 * Using an instance of this class, the end user can produce, read and delete 
 * report definition objects.
 */
public class ReportDefinitionManager {
    
    /**
     * Report field names in column order, as loaded from or saved to the definition file.
     */
    private List reportFieldsList          = new ArrayList();
    private List reportCriteriaList        = new ArrayList();
    /**
     * Each entry has the form "NAME (MODE)", such as "Name (Ascending)". saveReportDefinition
     * relies on that suffix to split the entry again.
     */
    private List reportSortFieldsList      = new ArrayList();
    
    private String reportFormat = "";
    
    private static final String NAME_STR ="NAME";
    /**
     * A definition named R is stored at the reports data path plus /Definition/R.xml.
     */
    private static final String DEFINITION ="/Definition/";
    private static final String XML = ".xml";
    
    private FormatOptions formatOptionObject;

	/* NOTE: formatOptionsCheckboxesHTML and formatOptionsFieldsHTML should match.  
	*        The index i of formatOptionsCheckboxesHTML is associated with index i 
	*        of formatOptionsFieldsHTML.
	*/ 
	private final String[] formatOptionsCheckboxesHTML = {"hide-criter", "hide-dsd", "show-rd", "disable-msf", "disable-ph", "disable-pf"};

	/**
	 * These strings are the element names inside FORMAT-OPT-HTML. Renaming one makes definitions
	 * saved earlier read that option as false, because a missing element yields empty text.
	 */
	private final String[] formatOptionsFieldsHTML = {"HIDE-CRITER", "HIDE-DSD", "SHOW-RD", "DISABLE-MSF", "DISABLE-PH", "DISABLE-PF"};
	
	private final ResourceBundle resourceBundle;

    /**
     * Constructor for ReportDefinitionManager class which only loads the
     * resource bundle for the given Locale.
     *
     * @param aLocale local for appropriate client
     */
    public ReportDefinitionManager(Locale aLocale) {
        // The lists start empty and formatOptionObject stays null. saving an "HTML Table" or "CSV"
        // definition therefore needs setFormatOptions called first.
        resourceBundle = ResourceBundle.getBundle("com.jalnovel.systemmanagement.reportingclasses.ReportBundle", aLocale);
    }
    
    /**
     * Constructor for ReportDefinitionManager class.  Both the name of the report to be
     * referenced and a Locale are required in the constructor to ensure appropriate
     * localization.
     *    
     * @param reportName Report name to retrieve or produce definition for
     * @param aLocale local for appropriate client
     * @throws ReportException Failed to parse xml file
     */
    public ReportDefinitionManager(String reportName, 
					                Locale aLocale
    										) throws ReportException {
         resourceBundle = ResourceBundle.getBundle("com.jalnovel.systemmanagement.reportingclasses.ReportBundle", aLocale);
        Document document = null;
        SAXReader xmlReader = new SAXReader();
        DirectoryPaths dirPaths = new DirectoryPaths();
        // reportName is joined into the path as given. The isInsideDirectory check below rejects
        // names such as "../x" that resolve outside the Definition directory.
        String abspath = dirPaths.getWebStationReportsDataPath() + DEFINITION + reportName + XML;
        File file = new File(abspath);
        
        // A missing file, an outside path and a parse error all give the same FAILED_TO_READ_RD
        // message, and the cause is not kept.
        try {
            if (!isInsideDirectory(file, dirPaths.getWebStationReportsDataPath() + DEFINITION)) {
                throw new IOException(abspath);
            }
            document = xmlReader.read(file);
        } catch (Exception me) {
			throw  new ReportException(resourceBundle.getString("FAILED_TO_READ_RD"));
        }
        
        try {
            // Lists are rebuilt in document order. Any failure from here on is reported as
            // FAILED_TO_READ_RD_FIELDS.
            List nodes = document.selectNodes( "//REPORT/FIELD" );
            this.reportFieldsList.clear();
	    for (int i =0; i < nodes.size();i++) {
                Node node = (Node)nodes.get(i);
                String name = new String( node.valueOf(NAME_STR));
                reportFieldsList.add(i,name);
            }
            
            /*
             * Retrieve and set report definition criteria.
             */            
            nodes = document.selectNodes("//REPORT/CRITERIA");
            this.reportCriteriaList.clear();
            for(int i =0; i< nodes.size();i++) {
                Node node = (Node)nodes.get(i);
                CriteriaBean cBean = new CriteriaBean();
                // LOGIC, OPEN-BRACE, CLOSE-BRACE and OPERATOR must hold integers. An empty or
                // missing element makes parseInt throw, and the whole load fails.
                cBean.setLogic(Integer.parseInt(node.valueOf("LOGIC")));
                cBean.setOpenBrace(Integer.parseInt(node.valueOf("OPEN-BRACE")));
                cBean.setCloseBrace(Integer.parseInt(node.valueOf("CLOSE-BRACE")));
                cBean.setField(node.valueOf("FIELD"));
                
                cBean.setOperator(Integer.parseInt(node.valueOf("OPERATOR")));
                // VALUE must exist as a child element, since get(0) throws when it is absent.
                DefaultElement dElement = (DefaultElement)node.selectNodes("VALUE").get(0);
                cBean.setValue(dElement.getText());
				// Missing FIELD-TYPE or DISP-VALUE elements give empty strings rather than a
				// failure.
				cBean.setFieldType(node.valueOf("FIELD-TYPE"));
				cBean.setDisplayValue(node.valueOf("DISP-VALUE"));
                reportCriteriaList.add(i, cBean);
            }
            
          
            nodes = document.selectNodes("//REPORT/SORT-FIELD");            
            this.reportSortFieldsList.clear();
            for (int i =0; i < nodes.size();i++) {
                
                Node node = (Node)nodes.get(i);
                String name = new String(node.valueOf(NAME_STR)).trim();
                String mode = new String(node.valueOf("MODE")).trim();
                // Name "Name" with mode "Ascending" becomes "Name (Ascending)".
                name += " (" + mode + ")";
                reportSortFieldsList.add(i,name);
            }
            
            // A document without a REPORT element leaves node null, so loading fails as
            // FAILED_TO_READ_RD_FIELDS.
            Node node = document.selectSingleNode("//REPORT");
            this.reportFormat = new String( node.valueOf("REPORT-FORMAT")).trim();
            
	    // Define format options for selected report format
            this.formatOptionObject = new FormatOptions(reportFormat);
            
	    // Load given report's HTML format options
	    if ("HTML Table".equals(reportFormat)) {
            	// An "HTML Table" definition must contain FORMAT-OPT-HTML. Without it, node is
            	// null and loading fails.
            	node = document.selectSingleNode("//REPORT/FORMAT-OPT-HTML");
            	formatOptionObject.setReportTitle(node.valueOf("TITLE"));
            	formatOptionObject.setReportStyle(node.valueOf("STYLE"));

            	for(int i=0; i < this.formatOptionsCheckboxesHTML.length; i++){
                	String checkboxName = this.formatOptionsCheckboxesHTML[i];
			String htmlFieldName = this.formatOptionsFieldsHTML[i];
			// Any text other than "true", ignoring case, reads as false.
			boolean booleanValue = (new Boolean(node.valueOf(htmlFieldName))).booleanValue();
                	formatOptionObject.setCheckboxStatus(checkboxName, booleanValue);
            	}
	    }

	    // Load given report's CSV format options
	    if ("CSV".equals(reportFormat)) {
            	// A "CSV" definition must contain FORMAT-OPT-CSV, or loading fails.
            	node = document.selectSingleNode("//REPORT/FORMAT-OPT-CSV");
            	formatOptionObject.setReportFileName(node.valueOf("FILE-NAME"));
	    }
            
        }        
        catch (Exception e) {
	    throw new ReportException(resourceBundle.getString("FAILED_TO_READ_RD_FIELDS"));
	}
   }
    
    /** 
     * Retrieve the report field list from a report definition.
     *
     * @return list of report fields
     */
    public List getReportFields() {
        return reportFieldsList;
    }
    
    /**
     * Retrieve the selected criteria fields of a report definition.
     *
     * @return list of criteria fields
     */    
    public List getCriteriaFields() {
        return  reportCriteriaList;
    }
    
    /** 
     * Retrieve the report sort fields from the report definition.
     * 
     * @return list containing report sort fields
     */
    public List getReportSortFields() {
        return reportSortFieldsList;
    }
    
    /**
     * Retrieve the report format name associated with the report definition.
     *
     * @return name of report format
     */
    public String getReportFormat() {
        return this.reportFormat;
    }
    
    /**
     * Retrieve the format options object associated with the report definition.
     *
     * @return format options object
     */
    public FormatOptions getFormatOptions() {
	    return formatOptionObject;
    }
    
    /**
     * Set the report field list to the given value.
     *
     * @param reportFieldsList List of fields which will be assigned internally.
     */    
    public void setReportFields(List reportFieldsList) {
        // A different previous list is emptied before being replaced, so a list obtained earlier
        // from getReportFields ends up empty. The given list is then held by reference.
        if (this.reportFieldsList != reportFieldsList) {
            this.reportFieldsList.clear();
        }
        this.reportFieldsList = reportFieldsList;
    }
    
    /** 
     * Set the report criteria list to the given value.
     *
     * @param reportCriteriaList List of criteria fields which will be assigned internally.
     */
    public void setCriteriaFields(List reportCriteriaList) {
       // A different previous list is emptied before being replaced, as in setReportFields.
       if (this.reportCriteriaList != reportCriteriaList) {
           this.reportCriteriaList.clear();
       }
       this.reportCriteriaList = reportCriteriaList;
    }
    
    /**
     * Set the report sort field list to the given value.
     *
     * @param reportSortFieldsList List of sort fields which will be assigned internally.
     */
    public void setReportSortFields(List reportSortFieldsList) {
        // A different previous list is emptied before being replaced, as in setReportFields.
        if (this.reportSortFieldsList != reportSortFieldsList) {
            this.reportSortFieldsList.clear();
        }
        this.reportSortFieldsList = reportSortFieldsList;
    }
    
    /**
     * Set the report format name (can be CSV or HTML table currently).
     *
     * @param reportFormat String representing the format name
     */    
    public void setReportFormat(String reportFormat) {
        // Format options are saved and loaded only when this is exactly "HTML Table" or "CSV".
        this.reportFormat = reportFormat;
    }	
    
    /**
     * Set the FormatOptions object associated with the report.
     *
     * @param formatOptionObject The FormatOptions object
     */
    public void setFormatOptions(FormatOptions formatOptionObject) {
	    this.formatOptionObject = formatOptionObject;
    }
    
    /**
     *	Produces a report definition document with the specified name and saves
     *	it in the Definition directory under the path returned by
     *  getWebStationReportsDataPath() of the DirectoryPaths object.  This method
     *  will save the current contents of associated report format, fields,
     *  criteria and sort fields.
     * @param reportName Name of report definition to be saved
     * @throws ReportException Exception specifies failure to write report definition 
     */
    
    public void saveReportDefinition(String reportName) throws ReportException {
        // The whole document is built in memory before the file is opened. A failure while
        // building therefore leaves any existing definition file untouched.
        Document document = DocumentHelper.createDocument();
        Element root = document.addElement( "REPORT" );
        try {
            Element fields = null;
            String reportFieldName;
            int i = 0;
            for (i=0; i < reportFieldsList.size(); i++) {
                // Entries must be Strings; any other type fails the cast and the save.
                reportFieldName = ((String) reportFieldsList.get(i)).trim();
                fields = root.addElement("FIELD");
                fields.addElement("NAME").addText(reportFieldName);
            }
            
            for(i=0; i < reportCriteriaList.size(); i++) {
                CriteriaBean cBean = (CriteriaBean)reportCriteriaList.get(i);
                Element elem =  root.addElement("CRITERIA");
                elem.addElement("LOGIC").addText(new Integer(cBean.getLogic()).toString());
                elem.addElement("OPEN-BRACE").addText(new Integer(cBean.getOpenBrace()).toString());
                elem.addElement("CLOSE-BRACE").addText(new Integer(cBean.getCloseBrace()).toString());
                elem.addElement("FIELD").addText(cBean.getField());
                elem.addElement("OPERATOR").addText(new Integer(cBean.getOperator()).toString());
                elem.addElement("VALUE").addText(cBean.getValue());
                elem.addElement("FIELD-TYPE").addText(cBean.getFieldType());
              	elem.addElement("DISP-VALUE").addText(cBean.getDisplayValue());
            }
            
            String reportSortFieldName;            
            for (i=0; i < reportSortFieldsList.size(); i++) {                
                reportSortFieldName = ((String)reportSortFieldsList.get(i)).trim();
                fields = root.addElement("SORT-FIELD");                
                // Each sort entry must end in " (Ascending)" or " (Descending)". With neither,
                // indexOf returns -1, substring throws, and the save fails as
                // FAILED_TO_WRITE_RD_FIELDS.
                int offset = reportSortFieldName.indexOf(" (Ascending)");                
                if (offset != -1) {
                    reportSortFieldName = reportSortFieldName.substring(0,offset);
                    fields.addElement("NAME").addText(reportSortFieldName);
                    fields.addElement("MODE").addText("Ascending");
                }
                else {
                    reportSortFieldName = reportSortFieldName.substring(0,reportSortFieldName.indexOf(" (Descending)"));
                    fields.addElement("NAME").addText(reportSortFieldName);
                    fields.addElement("MODE").addText("Descending");
                }
            }
            
            // Format options are written only for "HTML Table" and "CSV". Other formats save just
            // REPORT-FORMAT.
            root.addElement("REPORT-FORMAT").addText(this.reportFormat);
	    	if("HTML Table".equals(reportFormat)) {
				fields = root.addElement("FORMAT-OPT-HTML");
		    	// formatOptionObject must be set here, or the save fails as
		    	// FAILED_TO_WRITE_RD_FIELDS.
		    	fields.addElement("TITLE").addText(this.formatOptionObject.getReportTitle());
				fields.addElement("STYLE").addText(this.formatOptionObject.getReportStyle());

				for(i=0; i < this.formatOptionsCheckboxesHTML.length; i++){
			    	String checkboxName = this.formatOptionsCheckboxesHTML[i];
			    	String htmlFieldName = this.formatOptionsFieldsHTML[i];
			    	boolean checkboxStatus = this.formatOptionObject.getCheckboxStatus(checkboxName);
			    
			    	fields.addElement(htmlFieldName).addText((new Boolean(checkboxStatus)).toString());
				}

	    	}
	    	if("CSV".equals(reportFormat)) {
				fields = root.addElement("FORMAT-OPT-CSV");
				fields.addElement("FILE-NAME").addText(this.formatOptionObject.getReportFileName());
			}
        }
        catch(Exception e) {
			throw new ReportException(resourceBundle.getString("FAILED_TO_WRITE_RD_FIELDS"));
        }
        
        try {
        	DirectoryPaths dpObj = new DirectoryPaths();
        	String abspathForReportDef = dpObj.getWebStationReportsDataPath() + DEFINITION + reportName +XML;
			// The check runs before the file is opened, so a name that resolves outside
			// Definition creates or truncates nothing.
			if (!isInsideDirectory(new File(abspathForReportDef), dpObj.getWebStationReportsDataPath() + DEFINITION)) {
				throw new IOException(abspathForReportDef);
			}
			
		
			// The output stream overwrites an existing definition of the same name.
			XMLWriter writer = new XMLWriter(new FileOutputStream(abspathForReportDef));
			writer.write( document);
			writer.close();
		} catch(Exception e) {
			throw  new ReportException(resourceBundle.getString("FAILED_TO_WRITE_RD"));
		}
    }
    
    /**
     *	Deletes a report definition with the specified name in the Definition
     *	directory under the path returned by getWebStationReportsDataPath()
     *  of the DirectoryPaths object.  
     * @param reportName Name of report definition to be deleted
     * @throws ReportException Could not delete report definition
     */   
    public void deleteReportDefinition(String reportName) throws ReportException {
        DirectoryPaths dpObj = new DirectoryPaths();
        String abspath = dpObj.getWebStationReportsDataPath() + DEFINITION + reportName + XML;
        File file = new File(abspath);
        try {
            if (!isInsideDirectory(file, dpObj.getWebStationReportsDataPath() + DEFINITION)) {
                throw new IOException(abspath);
            }
            // The result of delete() is not checked, so a missing file still returns normally.
            file.delete();
        } catch(Exception e) {
			throw  new ReportException(resourceBundle.getString("FAILED_TO_DELETE_RD"));
        }
    }

	/*
	 * Opens the definition object for the requested report and returns
	 * that report's CSV file name.  If the report is not a CSV report or
	 * its definition does not exist then it returns a single space.
	 */
	public String getReportTitleName(String reportName, Locale aLocale) throws ReportException {
		Document document = null;
		Node node = null;
		SAXReader xmlReader = new SAXReader();
		DirectoryPaths dirPaths = new DirectoryPaths();
		String abspath = dirPaths.getWebStationReportsDataPath() + DEFINITION + reportName + XML;
		File file = new File(abspath);
		String reportTitle = " ";
		
		try {
			// A path outside Definition throws, while a missing file just returns the single
			// space.
			if (!isInsideDirectory(file, dirPaths.getWebStationReportsDataPath() + DEFINITION)) {
				throw new IOException(abspath);
			}
			if (file.exists()) {
				document = xmlReader.read(file);
			} 
		} catch (Exception e) {
			throw  new ReportException(resourceBundle.getString("FAILED_TO_READ_RD"));
		}
        
		try {
			if (document != null) {
            	node = document.selectSingleNode("//REPORT");
            	String reportFormat = new String( node.valueOf("REPORT-FORMAT")).trim();
            	if ("CSV".equals(reportFormat)) {
                	node = document.selectSingleNode("//REPORT/FORMAT-OPT-CSV");
                	// An empty FILE-NAME gives an empty string rather than the single-space
                	// default.
                	reportTitle = new String( node.valueOf("FILE-NAME")).trim();
				}
			}
			return reportTitle;
        }        
        catch (Exception e) {
			throw new ReportException(resourceBundle.getString("FAILED_TO_READ_RD_FIELDS"));
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the comparison. The trailing
	 * separator stops a sibling from matching: "/r/Definition2/a.xml" does not start with
	 * "/r/Definition/". getCanonicalPath may throw IOException, which callers turn into a
	 * ReportException.
	 */
	private static boolean isInsideDirectory(File file, String baseDir) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
}
