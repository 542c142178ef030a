package com.jalnovel.ems.mgmt.tm.web.customview.manager;

/**
 * This interface allows classes to work with the AbstractDataTableHandler.
 */
public interface IsObjectAssigned {

	/**
	 * Is this object assigned?
	 * 
	 * @return true if this object is assigned, false otherwise.
	 */
	boolean isAssigned();

	/**
	 * Sets whether this object is assigned. This is directly used in the JSF
	 * pages for datatable.
	 * 
	 * @param isAssigned
	 *            should this object be assigned?
	 */
	void setIsAssigned(boolean isAssigned);
}
