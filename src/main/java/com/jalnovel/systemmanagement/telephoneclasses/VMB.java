/*
 * Holds one voice mailbox record, keyed by customer number and first DN, and tracks how it stands
 * against the database. Each setter checks whether its value really changes. On the first such
 * change while the status is TRN, it copies all four editable values into the transient cur*
 * fields and moves the status to CHG. setFlags(DELETE) marks an already stored record OUT and
 * keeps its prior status in outSyncStatus, and UPDATE reverses this. restore reads those saved
 * values back, so it depends on the setters having recorded them first.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

public class VMB {

	// this class represents a vmb object

	public static final String NEW = "NEW";
	public static final String DELETE = "DELETE";
	public static final String UPDATE = "UPDATE";

	// sync with data base status
	private static final String TRN = "TRN";
	private static final String CHG = "CHG";

	private final int customerNumber;
	private final String firstDn;

	private int classOfService;
	/**
	 * The cur* fields keep the values from before the first edit made under TRN, and restore
	 * copies them back.
	 */
	private transient int curClassOfService;
	private String secondDn;
	private transient String curSecondDn;
	private String thirdDn;
	private transient String curThirdDn;

	private String keepMessage;
	private transient String curKeepMessage;
	private String syncStatus;
	/**
	 * Holds the status that OUT replaced, so that UPDATE or restore can put it back.
	 */
	private transient String outSyncStatus;
	private transient boolean isVmbChanged;
	private String flags;


	// constructor
	protected VMB(int customerNumber, String firstDn, int classOfService,
			int curClassOfService, String secondDn, String curSecondDn,
			String thirdDn, String curThirdDn, String keepMessage,
			String curKeepMessage, String syncStatus, String outSyncStatus) {

		this.customerNumber = customerNumber;
		this.firstDn = firstDn;
		this.classOfService = classOfService;
		this.curClassOfService = curClassOfService;
		this.secondDn = secondDn;
		this.curSecondDn = curSecondDn;
		this.thirdDn = thirdDn;
		this.curThirdDn = curThirdDn;
		this.keepMessage = keepMessage;
		this.curKeepMessage = curKeepMessage;
		this.syncStatus = syncStatus;
		this.outSyncStatus = outSyncStatus;
		isVmbChanged = false;
	}

	public int getCustomer() {
		return customerNumber;
	}

	public String getFirstDn() {
		return firstDn;
	}

	public int getClassOfService() {
		return classOfService;
	}

	public int getCurClassOfService() {
		return curClassOfService;
	}

	public String getSecondDn() {
		return secondDn;
	}

	public String getCurSecondDn() {
		return curSecondDn;
	}

	public String getThirdDn() {
		return thirdDn;
	}

	public String getCurThirdDn() {
		return curThirdDn;
	}

	public String getKeepMessage() {
		return keepMessage;
	}

	public String getCurKeepMessage() {
		return curKeepMessage;
	}

	public String getSyncStatus() {
		return syncStatus;
	}

	public String getOutSyncStatus() {
		return outSyncStatus;
	}

	public String getFlags() {
		return flags;
	}

	public void setFlags(String flags) {
		this.flags = flags;

		// if trying to delete a vmb that was already sent to
		// the database, then only the sync status has to be changed
		if (this.flags.equals(DELETE) && !NEW.equals(syncStatus)) {
			outSyncStatus = syncStatus;
			syncStatus = "OUT";
		}
		// if trying to restore a changed or deleted vmb
		if (this.flags.equals(UPDATE) && syncStatus.equals("OUT")
				&& (outSyncStatus != null && !outSyncStatus.equals("null"))) {
			syncStatus = outSyncStatus;
			outSyncStatus = null;
		}
	}

	public void setSecondDn(String secondDn) {
		// The comparison ignores surrounding spaces, so " 12" and "12" count as equal. The new
		// value must not be null. If the old value is null, no snapshot is taken.
		if (this.secondDn != null
				&& !this.secondDn.trim().equals(secondDn.trim())) {

			// Once the status is CHG, later edits skip this block, so the first snapshot is kept.
			if (TRN.equals(syncStatus)) {
				syncStatus = CHG;
				curSecondDn = this.secondDn;
				curThirdDn = this.thirdDn;
				curClassOfService = classOfService;
				curKeepMessage = keepMessage;
				isVmbChanged = true;
			}
		}

		this.secondDn = secondDn;
	}

	public void setThirdDn(String thirdDn) {
		if (this.thirdDn != null
				&& !this.thirdDn.trim().equals(thirdDn.trim())) {

			if (TRN.equals(syncStatus)) {
				syncStatus = CHG;
				curSecondDn = this.secondDn;
				curThirdDn = this.thirdDn;
				curClassOfService = classOfService;
				curKeepMessage = keepMessage;
				isVmbChanged = true;
			}
		}

		this.thirdDn = thirdDn;
	}

	public void setClassOfService(int classOfService) {

		if (this.classOfService != classOfService) {
			if (TRN.equals(syncStatus)) {
				syncStatus = CHG;
				curSecondDn = this.secondDn;
				curThirdDn = this.thirdDn;
				// The qualifier is needed because the parameter hides the field.
				curClassOfService = this.classOfService;
				curKeepMessage = keepMessage;
				isVmbChanged = true;
			}
		}

		this.classOfService = classOfService;

	}

	public void setKeepMessage(String keepMessage) {
		if (this.keepMessage != null
				&& !this.keepMessage.trim().equals(keepMessage.trim())) {

			// Unlike the other setters, this one throws if syncStatus is null.
			if (syncStatus.equals(TRN)) {
				syncStatus = CHG;
				curSecondDn = this.secondDn;
				curThirdDn = this.thirdDn;
				curClassOfService = classOfService;
				curKeepMessage = this.keepMessage;
				isVmbChanged = true;
			}
		}

		this.keepMessage = keepMessage;
	}

	public void setSyncStatus(String syncStatus) {
		this.syncStatus = syncStatus;
	}

	public boolean vmbChanged() {
		return isVmbChanged;
	}

	public void restore() {
		if (!TRN.equals(syncStatus)) {
			// For NEW, setFlags(DELETE) changes only the flags.
			if (NEW.equals(syncStatus)) {
				setFlags(DELETE);
			} else if ("OUT".equals(syncStatus)) {
				syncStatus = outSyncStatus;
				outSyncStatus = null;
				setFlags(UPDATE);
			} else {
				secondDn = curSecondDn;
				thirdDn = curThirdDn;
				classOfService = curClassOfService;
				keepMessage = curKeepMessage;
				// The status returns to TRN and the snapshot is cleared, with -1 as the empty
				// class of service.
				syncStatus = TRN;
				curSecondDn = null;
				curThirdDn = null;
				curClassOfService = -1;
				curKeepMessage = null;
				setFlags(UPDATE);
			}

		}

	}

}
