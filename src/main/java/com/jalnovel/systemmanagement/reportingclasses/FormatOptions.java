package com.jalnovel.systemmanagement.reportingclasses;

/**
 * Options for one report output format. HTML Table uses the title, style and six checkboxes; CSV
 * uses only the file name, matching what ReportDefinitionManager saves for each.
 */
public class FormatOptions {
	private String reportTitle;
	private String reportFileName;
	private String reportStyle;

	private boolean hideCriteria;
	private boolean hideDataSourceDate;
	private boolean showReportDate;
	private boolean disableMultiSelectFields;
	private boolean disablePageHeader;
	private boolean disablePageFooter;

	/**
	 * All strings stay null and all flags false.
	 */
	public FormatOptions() {
	}

	/**
	 * Any format other than "HTML Table" or "CSV", including null, leaves every field null or
	 * false. For "CSV" the default file name is Report.csv.
	 */
	public FormatOptions(String reportFormat) {
		if("HTML Table".equals(reportFormat)){
			this.reportTitle = " ";
			this.reportStyle = "Default";
			this.hideCriteria = false;
			this.hideDataSourceDate = false;
			this.showReportDate = false;
			this.disableMultiSelectFields = false;
			this.disablePageHeader = false;
			this.disablePageFooter = false;
		}
		if("CSV".equals(reportFormat)){
			this.reportFileName = "Report.csv";
		}
	}

	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	public void setReportFileName(String reportFileName) {
		this.reportFileName = reportFileName;
	}

	public void setReportStyle (String reportStyle) {
		this.reportStyle = reportStyle;
	}

	public void setHideCriteria (boolean hideCriteria) {
		this.hideCriteria = hideCriteria;
	}
	
	public void setHideDataSourceDate (boolean hideDataSourceDate) {
		this.hideDataSourceDate = hideDataSourceDate;
	}

	public void setShowReportDate (boolean showReportDate) {
		this.showReportDate = showReportDate;
	}

	public void setDisableMultiSelectFields (boolean disableMultiSelectFields) {
		this.disableMultiSelectFields = disableMultiSelectFields;
		}

	public void setDisablePageHeader (boolean disablePageHeader) {
		this.disablePageHeader = disablePageHeader;
	}	

	public void setDisablePageFooter (boolean disablePageFooter) {
		this.disablePageFooter = disablePageFooter;
	}		

	public String getReportTitle() {
		return this.reportTitle;
	}
	public String getReportFileName() {
		return this.reportFileName;
	}

	public String getReportStyle() {
		return this.reportStyle;
	}

	/* Method: getCheckboxStatus(String checkboxName)
	* Description: Retrieves the status corresponding to the supplied 
	*              checkbox name parameter.
	*
	* Parameter:  checkboxName - The name of the checkbox which the caller is
	*                            querying ("hide-criter", "hide-dsd", "show-rd",
	*                            "disable-msf", "disable-ph" or "disable-pf").
	*
	* Return Value:  The status value of the desired checkbox as a boolean value,
	*                false for an unknown name.
	*/ 
	public boolean getCheckboxStatus(String checkboxName) {
		// A name that matches none of the tests, including null, returns false.
		boolean status = false;
		/* NOTE:  As additional checkboxes are added to the dialog, it will be 
		 *        necessary to add them to the if statements below.
		 */ 
		if("hide-criter".equals(checkboxName)){
			status = this.hideCriteria;
		}
		if("hide-dsd".equals(checkboxName)){
			status = this.hideDataSourceDate;
		}
		if("show-rd".equals(checkboxName)){
			status = this.showReportDate;
		}
		if("disable-msf".equals(checkboxName)){
			status = this.disableMultiSelectFields;
		}
		if("disable-ph".equals(checkboxName)){
			status = this.disablePageHeader;
		}		
		if("disable-pf".equals(checkboxName)){
			status = this.disablePageFooter;
		}
		
		return status;
	}

	/* Method: setCheckboxStatus
	* Description: Sets the status corresponding to the supplied 
	*              checkbox name parameter.
	*
	* Parameters:  checkboxName - The name of the checkbox which the caller is
	*                             setting (same names as for getCheckboxStatus).
	*              value        - A boolean value indicating what the setting is
	*                             supposed to be for this checkbox.
	*
	* Return Value:  (none)
	*/ 
	public void setCheckboxStatus(String checkboxName, boolean value) {
		// An unknown name changes nothing. The names must match formatOptionsCheckboxesHTML in
		// ReportDefinitionManager, which loads and saves every checkbox through these two methods.
		if("hide-criter".equals(checkboxName)){
			this.hideCriteria = value;
		}
		if("hide-dsd".equals(checkboxName)){
			this.hideDataSourceDate = value;
		}
		if("show-rd".equals(checkboxName)){
			this.showReportDate = value;
		}
		if("disable-msf".equals(checkboxName)){
			this.disableMultiSelectFields = value;
		}
		if("disable-ph".equals(checkboxName)){
			this.disablePageHeader = value;
		}
		if("disable-pf".equals(checkboxName)){
			this.disablePageFooter = value;
		}
	}
}
