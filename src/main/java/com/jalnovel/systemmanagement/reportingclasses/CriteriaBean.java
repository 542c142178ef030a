/*
 * Holds one report criterion: the logic, open-brace, close-brace and operator codes as ints, plus
 * the field name, value, field type and display value as strings. ReportDefinitionManager fills it
 * from a CRITERIA element, parsing the int codes with Integer.parseInt, and writes it back as text
 * under the same element names. The no-argument constructor gives every int 0 and every string a
 * single space. The six-argument constructor leaves fieldType and displayValue null until their
 * setters are called.
 */
package com.jalnovel.systemmanagement.reportingclasses;

public class CriteriaBean {

    private int logic;    
    private int openBrace;
    private int closeBrace;
    private int operator;
    private String field;
    private String value;
	private String fieldType;
	private String displayValue;
    
    /**
     * The single-space defaults mean each string getter returns a non-null value on an object
     * built this way.
     */
    public CriteriaBean () {
        logic = 0;
        openBrace = 0;
        closeBrace = 0;
        operator = 0;
        field = " ";
        value = " ";
        fieldType = " ";
        displayValue = " ";
    }
        /**
         * fieldType and displayValue are not assigned here and stay null.
         */
        public CriteriaBean (int logic,
                         int openBrace,
                         int closeBrace,
                         int operator,
                         String field,
                         String value) {
        this.logic      = logic;
        this.openBrace  = openBrace;
        this.closeBrace = closeBrace;
        this.operator   = operator;
        this.field      = field;
        this.value      = value;
        
        
    }
    /**
     * Sets all eight fields, so no field keeps a default value.
     */
    public CriteriaBean (int logic,
                         int openBrace,
                         int closeBrace,
                         int operator,
                         String field,
                         String value,
						 String fieldType,
						 String displayValue) {
        this.logic      = logic;
        this.openBrace  = openBrace;
        this.closeBrace = closeBrace;
        this.operator   = operator;
        this.field      = field;
        this.value      = value;
		this.fieldType  = fieldType;
		this.displayValue = displayValue;
				
	}

    public void setLogic(int logic) {
        this.logic = logic;
    }
    public void setOpenBrace(int openBrace) {
        this.openBrace = openBrace;
    }
    public void setCloseBrace(int closeBrace) {
        this.closeBrace = closeBrace;
    }
    public void setOperator(int operator) {
        this.operator = operator;
    }
    public void setField(String field) {
        this.field = field;
    }
    public void setValue(String value) {
        this.value = value;
    }
    
	public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

	public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }
   
    public int getLogic() {
        return logic;
    }
    public int getOpenBrace() {
        return openBrace;
    }
    public int getCloseBrace() {
        return closeBrace;
    }
    public int getOperator() {
        return operator;
    }
    public String getField() {
        return field;
    }
    public String getValue() {
        return value;
    }
	public String getFieldType() {
        return fieldType;
    }
	
	public String getDisplayValue() {
        return displayValue;
    }
}
