/*
 * Immutable record of where one directory number appears: its system and telephone ids, the
 * number, the key number, whether it is MARP, and the terminal number. Every value is set once in
 * the constructor and read through plain getters.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

public class DirectoryNumberInfo {

	private final int systemId;
	private final int telephoneId;
	private final String directoryNumber;
	private final String keyNumber;
	private final boolean marp;
	private final String terminalNumber;

	public DirectoryNumberInfo(int systemId, int telephoneId,
			String directoryNumber, String keyNumber, boolean marp,
			String terminalNumber) {

		this.systemId = systemId;
		this.telephoneId = telephoneId;
		this.directoryNumber = directoryNumber;
		this.keyNumber = keyNumber;
		this.marp = marp;
		this.terminalNumber = terminalNumber;
	}

	public int getSystemId() {
		return systemId;
	}

	public int getTelephoneId() {
		return telephoneId;
	}

	public String getDirectoryNumber() {
		return directoryNumber;
	}

	public String getKeyNumber() {
		return keyNumber;
	}

	public boolean getMarp() {
		return marp;
	}

	public String getTerminalNumber() {
		return terminalNumber;
	}
}
