/*
 * Holds one validation failure as six strings: the field name, the description, the severity, the
 * error code, the tested value and the terminal number. A value can be set through the
 * six-argument constructor or later through the setters. The class does no checks of its own, so
 * any field may be null or empty.
 */
package com.jalnovel.systemmanagement.telephonevalidator;

/**
 * One validation failure: the field, the message, its severity and error code, the value that
 * was tested and the terminal number of the telephone.
 */
public class ValidationError {

	private String fieldName;

	private String description;

	private String severity;

	private String errorCode;

	private String testedValue;

	private String terminalNumberValue;

	/**
	 * Leaves every field null until the setters fill it in.
	 */
	public ValidationError() {
	}

	/**
	 * Stores each argument as given, in the same order as the fields are declared, without
	 * trimming or checking it.
	 */
	public ValidationError(String fieldName, String description, String severity, String errorCode,
			String testedValue, String terminalNumberValue) {
		this.fieldName = fieldName;
		this.description = description;
		this.severity = severity;
		this.errorCode = errorCode;
		this.testedValue = testedValue;
		this.terminalNumberValue = terminalNumberValue;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setTestedValue(String testedValue) {
		this.testedValue = testedValue;
	}

	public void setTerminalNumberValue(String terminalNumberValue) {
		this.terminalNumberValue = terminalNumberValue;
	}
}
