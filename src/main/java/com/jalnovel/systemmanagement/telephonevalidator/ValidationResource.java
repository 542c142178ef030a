/*
 * Holds the inputs and error output of one validation pass. Setters load the system configuration,
 * customers, hardware and number-plan lists, speed-call and group-call indexes, bundles and flags.
 * Validators then read them through getters and lookups, and report problems through the
 * addToErrorList overloads. Errors pile up in one shared list until clearErrorList is called.
 * Lookups made before their data is set find nothing: getCustomer returns null and the list checks
 * return false.
 */
package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.systemproperties.Customer;
import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;
import com.jalnovel.systemmanagement.telephoneclasses.TelephoneManager;
import com.jalnovel.systemmanagement.telephoneclasses.UserPreferences;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataManagerImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * <p>
 * A wrapper to hold telephone object and other required resources which can be
 * used during validataion process. Used during validation via Validation Object
 * framework.
 */

final class ValidationResource {

	private int systemId;

	private SystemConfiguration systemConfiguration;

	private UserPreferences userPref;

	private Locale locale;

	private TelephoneManager telephoneManager;

	private ResourceBundle resourceBundle;

	private ResourceBundle telephoneBundle;

	/**
	 * Speed-call indexes searched one by one by isSpeedCallListPresent; a null array means no
	 * index is present.
	 */
	private int[] speedCallList;

	private int[] groupCallList;

	private Map<Integer, Customer> customerCollections;

	private List listOfHardware;

	private List completeHardwareList;

	private List listOfNP;

	private List numberPlanRulesList;

	/**
	 * Created with the object, so the error getters return an empty list, not null, before any
	 * error is added.
	 */
	private List errorList = new ArrayList();

	private boolean isMainOfficeSystem;

	private boolean isBOPatchActivated;

	private int maxSpeedCallList;

	private MetaDataManagerImpl metaDataManager;

	private int operationType;

	public ValidationResource() {
		this.errorList.clear();
	}

	public List getListOfHardware() {
		return listOfHardware;
	}

	public void setListOfHardware(List listOfHardware) {
		this.listOfHardware = listOfHardware;
	}

	public SystemConfiguration getSystemConfiguration() {
		return systemConfiguration;
	}

	public void setSystemConfiguration(
			final SystemConfiguration systemConfiguration) {
		this.systemConfiguration = systemConfiguration;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public UserPreferences getUserPref() {
		return userPref;
	}

	public void setUserPref(UserPreferences userPref) {
		this.userPref = userPref;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public TelephoneManager getTelephoneManager() {
		return telephoneManager;
	}

	public void setTelephoneManager(TelephoneManager telephoneManager) {
		this.telephoneManager = telephoneManager;
	}

	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	public void setResourceBundle(ResourceBundle resourceBundle) {
		this.resourceBundle = resourceBundle;
	}

	public ResourceBundle getTelephoneBundle() {
		return telephoneBundle;
	}

	public void setTelephoneBundle(ResourceBundle telephoneBundle) {
		this.telephoneBundle = telephoneBundle;
	}

	public List getListOfNP() {
		return listOfNP;
	}

	public void setListOfNP(List listOfNP) {
		this.listOfNP = listOfNP;
	}

	/**
	 * Null reports are dropped, so a caller can pass a result that may be null without checking it
	 * first.
	 */
	public void addToErrorList(ValidationError reportObj) {

		if (reportObj != null) {
			if (errorList == null) {
				errorList = new ArrayList();
			}
			errorList.add(reportObj);
		}
	}

	/**
	 * Appends every element in order, duplicates and nulls included, because entries are not
	 * checked one by one as the single-error overload does.
	 */
	public void addToErrorList(ArrayList arrayList) {

		if (arrayList != null) {
			errorList.addAll(arrayList);
		}
	}

	/**
	 * Returns the same live list as getErrorList, so changes made through either reference show up
	 * in both.
	 */
	public List getTheErrorList() {

		return this.errorList;
	}

	/**
	 * This method obtains an ValidationError object containing validation error
	 * information and add that to the errorList.
	 * 
	 */
	public void addToErrorList(final String fieldName, final String message,
			final String severity, final String proposedSolution,
			final String storedValue, final String terminalID) {
		// The proposed solution becomes the error code and the stored value the tested value. The
		// report is then sent to the single-object overload, where it is never null.
		final ValidationError reportObj = new ValidationError();

		reportObj.setDescription(message);
		reportObj.setFieldName(fieldName);
		reportObj.setSeverity(severity);
		reportObj.setErrorCode(proposedSolution);
		reportObj.setTestedValue(storedValue);
		reportObj.setTerminalNumberValue(terminalID);

		addToErrorList(reportObj);
	}

	public List getErrorList() {
		return errorList;
	}

	/**
	 * Finds a customer by its own customer number, not by map key, and returns the first match in
	 * the map's iteration order. It returns null if the map is unset or nothing matches.
	 */
	public Customer getCustomer(final int custID) {
		Customer tempCust = null;
		int i = 0;

		if (customerCollections != null) {
			final Iterator iterator = customerCollections.entrySet()
					.iterator();

			// The loop is bounded by size(), so iterator.next() is called at most once per entry
			// and never runs past the end.
			for (i = 0; i < customerCollections.size(); i++) {

				final Object objECval = ((Map.Entry) iterator.next())
						.getValue();

				if (custID == ((Customer) objECval).getCustomerNumber()) {
					tempCust = (Customer) objECval;
					break;
				}
			}
		}
		return tempCust;
	}

	/**
	 * Linear search for an exact match. For example, with {3, 7} and index 7 it returns true at
	 * position 1. An unset array gives false.
	 */
	public boolean isSpeedCallListPresent(final int spdCallIndex) {
		int index = 0;
		boolean ispresent = false;
		if (speedCallList != null) {

			for (index = 0; index < speedCallList.length; index++) {
				if (speedCallList[index] == spdCallIndex) {
					ispresent = true;
					break;
				}
			}
		}
		return ispresent;
	}

	/**
	 * Same search as the speed-call check, run against the group-call array.
	 */
	public boolean isGroupCallListPresent(final int grpCallCnt) {
		int index = 0;
		boolean ispresent = false;
		if (groupCallList != null) {

			for (index = 0; index < groupCallList.length; index++) {
				if (groupCallList[index] == grpCallCnt) {
					ispresent = true;
					break;
				}
			}
		}
		return ispresent;
	}

	public List getNumPlanRulesList() {
		return numberPlanRulesList;
	}

	/**
	 * The parameter is an ArrayList, but getNumPlanRulesList hands it back typed only as List.
	 */
	public void setNumPlanRulesList(ArrayList numPlanVect) {
		this.numberPlanRulesList = numPlanVect;
	}

	public Map<Integer, Customer> getCustomerCollections() {
		return customerCollections;
	}

	public void setCustomerCollections(
			Map<Integer, Customer> customer) {
		this.customerCollections = customer;
	}

	public void setHardwareCompleteList(List vector) {
		this.completeHardwareList = vector;

	}

	public List getHardwareCompleteList() {
		return this.completeHardwareList;
	}

	public boolean isBOPatchEnabled() {
		return this.isBOPatchActivated;

	}

	public void setBOPatchEnabled(boolean isBOPatchEnabled) {
		this.isBOPatchActivated = isBOPatchEnabled;
	}

	public boolean isMainOffice() {
		return this.isMainOfficeSystem;
	}

	public void setMainOffice(boolean isMainOffice) {
		this.isMainOfficeSystem = isMainOffice;
	}

	public int getMaxSpeedCallList() {
		return maxSpeedCallList;
	}

	public void setMaxSpeedCallList(int maxSpeedCallList) {
		this.maxSpeedCallList = maxSpeedCallList;
	}

	/**
	 * Clears the list in place, so any reference taken earlier from getErrorList or
	 * getTheErrorList also becomes empty.
	 */
	public void clearErrorList() {
		this.errorList.clear();
	}

	public MetaDataManagerImpl getMetaDataManager() {
		return metaDataManager;
	}

	public void setMetaDataManager(MetaDataManagerImpl metaDataManager) {
		this.metaDataManager = metaDataManager;
	}

	public int[] getGroupCallList() {
		return groupCallList;
	}

	public void setGroupCallList(int[] groupCallList) {
		this.groupCallList = groupCallList;
	}

	public int[] getSpeedCallList() {
		return speedCallList;
	}

	public void setSpeedCallList(int[] speedCallList) {
		this.speedCallList = speedCallList;
	}

	/**
	 * Stored as given, with no range check.
	 */
	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public int getOperationType() {
		return operationType;
	}
}
