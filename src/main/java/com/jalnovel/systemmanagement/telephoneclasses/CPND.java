/*
 * Holds one name-display record for a customer and directory number: last name, first name,
 * display language and display format. Each of the four values is kept three ways: the working
 * value, a "cur" value, and an initial value fixed in the constructor. Every setter for these four
 * values stores the new value and then recomputes a flag (NONE, NEW, UPDATE or DELETE) by
 * comparing the working values with the initial ones. restore() moves the "cur" values back into
 * the working values and adjusts the sync status.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

public class CPND 
{
	private final int customer;
	private final String directoryNumber;
	private String lastName;
	private transient String curLastName;

	private String firstName;
	private transient String curFirstName;

	private String displayLanguage;
	private transient String curDisplayLanguage;

	private String displayFormat;
	private transient String curDisplayFormat;

	/**
	 * Captured once from the constructor arguments. They are the baseline that determineFlag
	 * compares against and the source that setCurCpnd copies from.
	 */
	private final String initLastName,initFirstName,initDisplayFormat,initDisplayLanguage;

	private String syncStatus;
	private String outSyncStatus;

	/**
	 * Null until setFlag is first called. getFlag reports null as NONE.
	 */
	private transient String flags;

	public static final String NONE="NONE";

	public static final String NEW="NEW";


	public static final String DELETE="DELETE";
	public static final String UPDATE="UPDATE";

	protected CPND(int aCustomer,String aDirectoryNumber,String aLastName,
			String aCurLastName,String aFirstName,String aCurFirstName,
			String aDisplayLanguage,String aCurDisplayLanguage,
			String aDisplayFormat,String aCurDisplayFormat,
			String aSyncStatus,String aOutSyncStatus)
	{
		customer=aCustomer;
		directoryNumber=aDirectoryNumber;	
		lastName=aLastName;
		initLastName = lastName;
		curLastName=aCurLastName;
		firstName=aFirstName;
		initFirstName = firstName;
		curFirstName=aCurFirstName;
		displayLanguage=aDisplayLanguage;
		initDisplayLanguage = displayLanguage;
		curDisplayLanguage = aCurDisplayLanguage;
		displayFormat=aDisplayFormat;
		initDisplayFormat = displayFormat;
		curDisplayFormat=aCurDisplayFormat;
		syncStatus=aSyncStatus;
		outSyncStatus=aOutSyncStatus;
	}

	public int getCustomer()
	{
		return customer;
	}

	public String getDN()
	{
		return directoryNumber;
	}

	public String getLastName() 
	{
		return lastName;
	}

	public String getCurLastName() 
	{
		return curLastName;
	}

	public String getFirstName() 
	{
		return firstName;
	}

	public String getCurFirstName() 
	{
		return curFirstName;
	}

	public String getDisplayLanguage() 
	{
		return displayLanguage;
	}

	public String getCurDisplayLanguage() 
	{
		return curDisplayLanguage;
	}

	public String getDisplayFormat() 
	{
		return displayFormat;
	}

	public String getCurDisplayFormat() 
	{
		return curDisplayFormat;
	}

	public String getSyncStatus()
	{
		return syncStatus;
	}

	public String getOutSyncStatus()
	{
		return outSyncStatus;
	}

	public String getFlag() {
		String rString = null;
		if (flags == null) {
			rString = NONE;
		} else {
			rString = flags;
		}
                return rString;
	}

	public void setSyncStatus(String aSyncStatus)
	{
		syncStatus = aSyncStatus;
	}

	public void setOutSyncStatus(String aStatus)
	{
		outSyncStatus = aStatus;
	}

	public void setLastName(String aLastName) 
	{
		lastName=aLastName;
		determineFlag();
	}

	/**
	 * Resets the "cur" values to the constructor values, so a later restore() brings back what the
	 * record held when it was built.
	 */
	public void setCurCpnd()
	{
		curLastName = initLastName;
		curFirstName = initFirstName;
		curDisplayFormat = initDisplayFormat;
		curDisplayLanguage = initDisplayLanguage;
	}

	public void setFirstName(String aFirstName) 
	{
		firstName=aFirstName;
		determineFlag();
	}

	public void setDisplayLanguage(String aDisplayLanguage) 
	{
		displayLanguage=aDisplayLanguage;
		determineFlag();
	}

	public void setDisplayFormat(String aDisplayFormat) 
	{
		displayFormat=aDisplayFormat;
		determineFlag();
	}
	/**
	 * The rules run in order, and a later setFlag overrides an earlier one. For example, with
	 * initial names "Smith"/"Ann" and both set to blank, the first rule sets UPDATE and the last
	 * rule sets DELETE.
	 */
	private void determineFlag() {
		if (initLastName != null && initFirstName != null && 
				initDisplayLanguage != null && initDisplayFormat != null) {
			// Both sides are trimmed, so "Smith " against "Smith" counts as unchanged and gives
			// NONE.
			if (initLastName.trim().equals(lastName.trim()) &&
					initFirstName.trim().equals(firstName.trim()) && 
					initDisplayFormat.trim().equals(displayFormat.trim()) &&
					initDisplayLanguage.trim().equals(displayLanguage.trim())) {
				setFlag(NONE);
			} else {
				setFlag(UPDATE);
			}
		}
// a new row that is filled in with blank names again needs no update
		if (firstName != null && lastName != null && getFlag().equals(NEW)
				&& firstName.trim().equals("") && lastName.trim().equals(""))
		{
			setFlag(NONE);
		}
		if ((initLastName == null || initLastName.trim().equals("")) && 
				(initFirstName == null || initFirstName.trim().equals("")) && 
				(lastName != null || firstName != null))
		{
		   // Applies only when no initial name existed. The saved status replaces "OUT" and
		   // outSyncStatus is cleared, so this swap happens at most once.
		   if ("OUT".equals(syncStatus))
                   {
                      syncStatus = outSyncStatus;
                      outSyncStatus = null;
                      setFlag(UPDATE);
                   }
		}  
// no current values are known for a TRN row: take them from the initial values
		if ((curLastName == null || curLastName.trim().equals("null")) && (curFirstName == null || curFirstName.trim().equals("null")) && 
				(curDisplayLanguage == null || curDisplayLanguage.trim().equals("null")) && (curDisplayFormat == null || curDisplayFormat.trim().equals("null")) 
						&& "TRN".equals(syncStatus))
		{
			// The literal text "null" is treated like a missing value here. Every "cur" value must
			// be absent this way and the status must be "TRN".
			curLastName = initLastName;
			curFirstName = initFirstName;
			curDisplayLanguage = initDisplayLanguage;
			curDisplayFormat = initDisplayFormat;
			setFlag(UPDATE);
		}
// this is the case where last name and first name are blanked out -- then it has to be deleted
		if ((initLastName != null || initFirstName != null) && lastName.trim().equals("") && firstName.trim().equals(""))
		{	
                   	setFlag(DELETE);
		}
	}

	public void setFlag(String aFlag) 
	{
		flags=aFlag;
	}

	/**
	 * Records with status TRN are left untouched. OUT gets its saved status back, and any other
	 * status becomes TRN. The working values are taken from "cur", which is then cleared, so a
	 * second call after a record becomes TRN does nothing.
	 */
	public void restore() 
	{
		if (!"TRN".equals(syncStatus)) {
		    if ("OUT".equals(syncStatus)) {
		        syncStatus = outSyncStatus;
			outSyncStatus = null;
		    } else {
		        syncStatus = "TRN";
		    }
		    lastName = curLastName;
		    firstName = curFirstName;
		    displayLanguage=curDisplayLanguage;
		    displayFormat=curDisplayFormat;
		    curLastName=null;
		    curFirstName=null;
		    curDisplayLanguage=null;
		    curDisplayFormat=null;
		    setFlag(UPDATE);
		}
	}
}
