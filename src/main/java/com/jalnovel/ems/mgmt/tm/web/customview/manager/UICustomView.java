package com.jalnovel.ems.mgmt.tm.web.customview.manager;

/**
 * One row of the custom view list: the name, description and last change of a view as text,
 * and whether its row is checked. The getters are declared here, since the sort finds them with
 * getDeclaredMethod.
 */
public class UICustomView implements IsObjectAssigned {

	private String name;

	private String description;

	private String lastModified;

	private boolean assigned;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public boolean isAssigned() {
		return assigned;
	}

	public void setIsAssigned(boolean isAssigned) {
		this.assigned = isAssigned;
	}
}
