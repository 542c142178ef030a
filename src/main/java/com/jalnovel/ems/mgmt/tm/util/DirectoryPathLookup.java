package com.jalnovel.ems.mgmt.tm.util;

/**
 * Interface defining what information can be got realtime from the directory
 * paths
 * 
 * 
 */
public interface DirectoryPathLookup {
	/**
	 * Gets the common data path for this environment
	 * 
	 * @return Common data path
	 */
	public String getCommonDataPath();

	/**
	 * Gets the meta data path for this environment WebStation
	 * 
	 * @return Meta Data path
	 */
	public String getMetaDataPath();
}
