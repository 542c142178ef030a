package com.jalnovel.systemmanagement.telephoneclasses;

import java.util.Map;

/**<code>
 * UserPreferences</code>
 * class is responsible to retrieve and store all the
 * preferences.
 * <p>
 * This class has methods like getUserDefinedPreferences,setUserDefinedPreference
 * to retrieve and set the necessary user defined preferences.The UserDefinedPreferences  
 * maps the preference values for a particular key. If value is not set  
 * then this class provides the default value to the particular preference.
 * 
 */
public class UserPreferences
{ 
	private int systemID;
	
	private Map<String, String> userDefinedPreferences;
	

	public UserPreferences()
	{
	}
	/**
	 * Constructor for the UserPreferences Object 
	 */
	public UserPreferences(int systemID,Map<String, String> userDefinedPreferences)
	{
		this.systemID=systemID;
		this.userDefinedPreferences=userDefinedPreferences;
	}

	/**
	 * Gets the systemID attribute of the UserPreferences object 
	 *
	 * @return   The systemID value 
	 */
	public int getSystemID()
	{
		return systemID;
	}
	
	/**
	 * Gets the userDefinedPreferences attribute of the UserPreferences object 
	 *
	 * @return   The userDefinedPreferences value 
	 */
	public Map getUserDefinedPreferences()
	{
		return userDefinedPreferences;
	}

	/**
	 * Gets the userPreferenceValue of the UserPreference Object by calling the function 
	 *
	 * @return   returns the userPreferenceValue if exist else returns the default value 
	 */
	public String getUserDefinedPreferenceValue(String key)
	{
		Object userDefinedValue=null;
		String value=getDefaultValue(key);
		if(this.userDefinedPreferences!=null)
		{
			if(this.userDefinedPreferences.size()>0)
			{
				userDefinedValue= this.userDefinedPreferences.get(key);
				if(userDefinedValue!=null)
				{
					value=(String)userDefinedValue;
				}
			}
		}
		return value;
	}

	/**
	 * Gets the defaultValue of the UserPreference Object based on the user input. 
	 *
	 * @return   returns the defaultValue if exist else returns the empty string "" 
	 */
	private String getDefaultValue(String key)
	{
		String value="";
		if("OperationalMode".equals(key))
		{
			value="installation";
		}
		else if("DnSelectionMode".equals(key))
		{
			value="lowestdn";
		}
		else if("IgnoreDialPlan".equals(key) || "IgnoreHardware".equals(key) || 
							"AutoRemoveCallListFromBO".equals(key) || "WarnOnMoOperationDeleteBOPhone".equals(key))
		{
			value="1";
		}

		return value;
	}
	
	//Setters
	
	/**
	 * Sets the systemID
	 *
	 * @param systemID the systemID 
	 */
	public void setSystemID(int systemID)
	{
		this.systemID=systemID;
	}
	
	/**
	 * Sets the userDefinedPreferences
	 *
	 * @param userDefinedPreferences the userDefinedPreferences 
	 */
	public void setUserDefinedPreferences(Map<String, String> userDefinedPreferences)
	{
		this.userDefinedPreferences=userDefinedPreferences;
	}
	
	/**
	 * Stores the value for the given preference key if preferences are present 
	 *
	 * @param key the preference key
	 * @param value the preference value
	 */
	public void setUserDefinedPreference(String key,String value)
	{
		if(this.userDefinedPreferences!=null)
		{
			this.userDefinedPreferences.put(key,value);
		}
	}
	
	/**
	 * Does nothing; preferences are not removed. 
	 *
	 */
	public void delUserDefinedPreference(String key)
	{
	}

 
}
