package com.jalnovel.ems.mgmt.tm.util;

import java.util.Set;

/**
 * Every set returned iterates in ascending natural order, so the UI can list entries as they come.
 * Each read builds a new instance and parses the metadata files again.
 */
public interface CustomViewDataManager {
	/**
	 * Returns a sorted list of the General properties meta data
	 * 
	 * @return General properties
	 */
	public Set<String> getGeneralProperties();

	/**
	 * Gets the directory options for the UI to display
	 * 
	 * @return Directory Options
	 */
	public Set<String> getDirectoryOptions();

	/**
	 * Returns a sorted list of the features meta data
	 * 
	 * @return Features
	 */
	public Set<String> getFeatures();

	/**
	 * Returns some custom entries for the administration tab in the UI
	 * 
	 * @return Admin features
	 */
	public Set<String> getAdminFields();

	/**
	 * Returns a sorted list of the keys allowed on a multiline set
	 * 
	 * @return Keys
	 */
	public Set<Integer> getKeys();

	/**
	 * Returns a sorted list of the single line feature meta data
	 * 
	 * @return Single line features
	 */
	public Set<String> getSingleLineFeatures();

	/**
	 * Returns a sorted list of the class of service meta data
	 * 
	 * @return Class of Services
	 */
	public Set<String> getClassesOfService();
}
