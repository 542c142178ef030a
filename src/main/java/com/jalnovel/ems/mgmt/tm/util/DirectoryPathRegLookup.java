/*
 * Answers path queries by delegating each one to a DirectoryPaths object; the metadata path is its
 * WebStation metadata path.
 */
package com.jalnovel.ems.mgmt.tm.util;

import com.jalnovel.systemmanagement.platformabstracter.DirectoryPaths;

/**
 * Directory Path that gets paths from registry
 * 
 * 
 */
public class DirectoryPathRegLookup implements DirectoryPathLookup {
	private final DirectoryPaths directoryPaths = new DirectoryPaths();

	public String getCommonDataPath() {
		return directoryPaths.getCommonDataPath();
	}

	public String getMetaDataPath() {
		return directoryPaths.getWebStationMetaDataPath();
	}
}
