package com.jalnovel.systemmanagement.reportingclasses;

/**  
 * ReportException class
 * This class is specified to allow Reporting classes to throw
 * report specific exceptions
 */
public class ReportException extends Exception{	
      /**
       * Keeps its own message and overrides getMessage. No cause is stored.
       */
      private final String message;
	public ReportException(String s){
		message = s;
	}
	
	/**
	 * getMessage()
     * Returns the Exception message
     * @return String Exception Message
     */
	public String getMessage(){
		return message;
	}
}
