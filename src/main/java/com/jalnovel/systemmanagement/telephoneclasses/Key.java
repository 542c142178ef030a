package com.jalnovel.systemmanagement.telephoneclasses;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Status is a bit set: 1 marks a newly added key, 2 an edit, 4 a deletion, 8 a CPND change, 16 a
 * VMB change, and 0x20 is added by every change and by restore. The cur* fields keep the values
 * from before the first edit, which restore brings back.
 */
public class Key implements IProperty {

	private transient int status;
	private transient int number;
	private transient String type = "Key";
	private transient String mnemonic;
	private transient String curMnemonic;

	private transient String parameter1;
	private transient String parameter2;
	private transient String curParameter1;
	private transient String curParameter2;
	private transient long curMarpTelephoneId;
	private transient int curMarpKeyNumber;

	/**
	 * Only marp, aniEntry, cpnd and vmb are non-transient, so only they are kept by Java
	 * serialization.
	 */
	private byte marp;

	private int aniEntry;
	private transient int curAniEntry;
	private transient int dnri;
	private transient int curDnri;
	private transient int dnro;
	private transient int curDnro;

	private CPND cpnd;
	private VMB vmb;
	private transient String prevMnemonic;
	private transient String prevDN;
	private transient byte prevMarp;

	public static final int MAX_KEY_SUPPORTED_FOR_ANY_TELEPHONE = 86;

	/**
	 * KEY constructor.
	 *
	 * @param key int
	 * @param mnemonic java.lang.String
	 * @param curMnemonic java.lang.String
	 * @param parameter1 java.lang.String
	 * @param curParameter1 java.lang.String
	 * @param parameter2 java.lang.String
	 * @param curParameter2 java.lang.String
	 * @param marp byte
	 * @param cpnd CPND
	 * @param vmb VMB
	 * @param curMarpTelephoneId long
	 * @param curMarpKeyNumber int
	 * @param aniEntry int
	 * @param curAniEntry int
	 * @param dnri int
	 * @param curDnri int
	 * @param dnro int
	 * @param curDnro int
	 * @param keyStat int
	 */
	protected Key(int key, String mnemonic, String curMnemonic, String parameter1, String curParameter1, String parameter2, String curParameter2, byte marp, CPND cpnd, VMB vmb, long curMarpTelephoneId, int curMarpKeyNumber, int aniEntry, int curAniEntry, int dnri, int curDnri, int dnro, int curDnro, int keyStat) {
		this.number = key;
		this.mnemonic = mnemonic;
		this.prevMnemonic = mnemonic;
		this.curMnemonic = curMnemonic;
		this.parameter1 = parameter1;
		this.curParameter1 = curParameter1;
		this.parameter2 = parameter2;
		this.curParameter2 = curParameter2;
		this.marp = marp;
		this.cpnd = cpnd;
		this.vmb = vmb;
		this.curMarpTelephoneId = curMarpTelephoneId;
		this.curMarpKeyNumber = curMarpKeyNumber;
		this.aniEntry = aniEntry;
		this.curAniEntry = curAniEntry;
		this.dnri = dnri;
		this.curDnri = curDnri;
		this.dnro = dnro;
		this.curDnro = curDnro;
		this.status = keyStat;
	}
	
	/**
	 * Copies share the CPND and VMB objects. dnri, dnro, the cur ANI/DNRI/DNRO values and
	 * prevMnemonic are not copied and start at 0 or null, so setPreviousDN never records a DN on a
	 * copy.
	 */
	protected Key(Key key) {
		number = key.number;		
		mnemonic = key.mnemonic;
		curMnemonic = key.curMnemonic;		
		parameter1 = key.parameter1;
		curParameter1 = key.curParameter1;
		parameter2 = key.parameter2;
		curParameter2 = key.curParameter2;		
		marp = key.marp;
		cpnd = key.cpnd;	// Copy the references only.
		vmb = key.vmb;
		curMarpTelephoneId = key.curMarpTelephoneId;
		curMarpKeyNumber = key.curMarpKeyNumber;
		// Skipping zero changes nothing, since aniEntry already starts at 0.
		if (key.aniEntry != 0) {
			aniEntry = key.aniEntry;		
		}
		
		status  = key.status;
	}	

	/*
	  Set all Key values after retrieving from DB
	*/
	public void setKeyValues(int number,
											String mnemonic,
											String curMnemonic,
											String parameterOne,
											String curParameterOne,
											String parameterTwo,
											String curParameterTwo,
											byte marp,
											CPND cpnd,	
											VMB vmb,
											long telephoneId,
											int keyNumber,
											int aniEntry,
											int curAniEntry,		
											int dnri,
											int curDnri,
											int dnro,
											int curDnro,
											int status) {

			// prevMnemonic is reset to the loaded mnemonic. setPreviousDN uses it, not later
			// edits, to pick which parameter held the DN.
			type = "Key";
			this.number = number;			
			this.mnemonic = mnemonic;			
			this.prevMnemonic = mnemonic;
			this.curMnemonic = curMnemonic ;			
			this.parameter1 = parameterOne ;			
			this.curParameter1 = curParameterOne ;			
			this.parameter2 = parameterTwo ;			
			this.curParameter2 = curParameterTwo ;			
			this.marp = marp ;
			this.cpnd = cpnd;
			this.vmb = vmb;
			this.curMarpTelephoneId = telephoneId;
			this.curMarpKeyNumber = keyNumber;
			this.aniEntry = aniEntry;	
			this.curAniEntry = curAniEntry;		
			this.dnri = dnri ;
			this.curDnri = curDnri ;
			this.dnro = dnro ;
			this.curDnro = curDnro ;
			this.status = status ;
			
	}
	
	public int getNumber() {
		return number;
	}

	public String getMnemonic() {
		return mnemonic;
	}

	/**
	 * A null mnemonic is stored as "NUL" without touching status. Comparison is on trimmed text.
	 * The snapshot must come before setStatus, because setCurrentValues skips it once bit 2 is
	 * set.
	 */
	public void setMnemonic(String m) {
	  String newValue = m;

	  if (newValue == null) {
	    newValue = "NUL";

	  } else if ( (mnemonic == null && !newValue.trim().equals("NUL")) ||
	              (mnemonic != null && !mnemonic.trim().equals(newValue.trim()))) {
	  	boolean hadSnapshot = (status & 2) != 0;
	  	setCurrentValues();
	    setStatus(2);

	    // Clearing a key to "NUL" adds bit 4 to bit 2 and empties both parameters. The old
	    // mnemonic and parameters go to cur* so restore can return them.
	    if (newValue.trim().equals("NUL")) {

		// from NON-NULL to NULL
		// copy values of mnemonic, 
		// parameters to curMnemonic, 
		// curParameters respectively

		if (!hadSnapshot) {
		curMnemonic = mnemonic;

		curParameter1 = parameter1;
		curParameter2 = parameter2;        

		}
		setStatus(4);

		parameter1 = null;
		parameter2 = null;

	    }
	  }
	  mnemonic = newValue;
	}

	public String getCurrentMnemonic() {
		return curMnemonic;
	}

	/**
	 * The change test compares trimmed values. A blank value is stored and marks an edit, but
	 * records no previous DN.
	 */
	public void setParameterOne(String newParameterOne) {
	  boolean isNull  = newParameterOne == null;
	  if (newParameterOne != null) {
	  	isNull  = "".equals(newParameterOne.trim());
	  }
	  if (parameter1 == null || newParameterOne == null ||
		!parameter1.trim().equals(newParameterOne.trim())) {
		
		// Snapshot before assigning, so on the first edit cur* still holds the value being
		// replaced.
		setCurrentValues();
	  	if (!isNull && !isDnInParameterTwo()) {
			setPreviousDN(newParameterOne);
	  	}
	    parameter1 = newParameterOne;
	    setStatus(2);
	  }
	}

	public String getParameterOne() {
		return parameter1;
	}

	public String getCurrentParameterOne() {
		return curParameter1;
	}

	public void setParameterTwo(String newParameterTwo) {
	  boolean isNull  = newParameterTwo == null;
	  if (newParameterTwo != null) {
	  	isNull  = "".equals(newParameterTwo.trim());
	  }

	  if (parameter2 == null || newParameterTwo == null ||
		!parameter2.trim().equals(newParameterTwo.trim()))  {

		setCurrentValues();
	  	if (!isNull && isDnInParameterTwo()) {
			setPreviousDN(newParameterTwo);
	  	}
	    parameter2 = newParameterTwo;
	    setStatus(2);
	  }
	}

	public String getParameterTwo() {
		return parameter2;
	}

	public String getCurrentParameterTwo() {
		return curParameter2;
	}

	public String getType() {
		return type;
	}

	public int getState() {
		return status;
	}

	public void setState(int s) {
		status = s;
	}

	/**
	 * Stores in prevDN the DN this key held before a parameter change, taken from whichever
	 * parameter carries the DN for prevMnemonic. Once prevDN is set, MARP is cleared and prevMarp
	 * becomes 1 if MARP was 1. prevDN is never cleared here, so later calls clear MARP again.
	 */
	private void setPreviousDN(String newParameter) {
		if (prevMnemonic != null) {
		if ("MCN".equals(prevMnemonic) ||
		"MCR".equals(prevMnemonic) ||
		"PVN".equals(prevMnemonic)  ||
		"PVR".equals(prevMnemonic)   ||
		"RMWK".equals(prevMnemonic)   ||
		"XMWK".equals(prevMnemonic)    ||
		"SCN".equals(prevMnemonic) ||
		"DN".equals(prevMnemonic)) {
			prevDN = parameter1;

		}else if ("MWK".equals(prevMnemonic)) {
			prevDN = parameter2;

		} else if(parameter2 != null && "HOT_D_2WAY".equals(prevMnemonic)) {
			// For HOT_D_2WAY the DN is the second space-separated token: parameter2 "x 200" gives
			// "200". It is recorded when the new value's second token differs or is missing.
			String tempparam[] = parameter2.split(" ");
			String newparam[] = newParameter.split(" ");
			if (tempparam.length >=2) {
				if (newparam.length >=2 && !tempparam[1].equals(newparam[1]))  {
					prevDN = tempparam[1];
				}
				if (newparam.length < 2) {
					prevDN = tempparam[1];
				}
			}			
		} else if(parameter2 != null && ("HOT_L_2WAY".equals(prevMnemonic) ||
		"HOT_I".equals(prevMnemonic))) {
			// For HOT_L_2WAY and HOT_I the DN is the first space-separated token of parameter2.
			String tempparam[] = parameter2.split(" ");
			String newparam[] = newParameter.split(" ");
			if (!tempparam[0].equals(newparam[0]))  {
				prevDN = tempparam[0];
			}
		}
	}
	if (prevDN != null) {
	if (getMarp() == 1) {
		setPreviousMarp(true);
	}
		setMarp(false);
	}
	}

	private boolean isDnInParameterTwo() {
		return "MWK".equals(prevMnemonic) || "HOT_D_2WAY".equals(prevMnemonic) ||
			"HOT_L_2WAY".equals(prevMnemonic) || "HOT_I".equals(prevMnemonic);
	}

	public String getPreviousDN() {
		return prevDN;
	}

	/**
	 * Only a change from 0 to 1 snapshots and marks an edit. Clearing MARP sets no status bit, and
	 * restore does not bring it back.
	 */
	public void setMarp(boolean newMarp) {
		if (newMarp) {
			if (marp != 1) {
				marp = 1;
			setCurrentValues();
			setStatus(2);
			}
		} else {
			marp = 0;
		}
	}

	public byte getMarp() {
		return marp;
	}

	/**
	 * Always sets prevMarp to 1; the argument is not read.
	 */
	public void setPreviousMarp(boolean newMarp) {
		prevMarp = 1;
	}

	public byte getPreviousMarp() {
		return prevMarp;
	}

	public void setCurMarpTelephoneId(long newCurMarpTelephoneId) {
		curMarpTelephoneId = newCurMarpTelephoneId;
	}
	public long getCurMarpTelephoneId() {
		return curMarpTelephoneId;
	}

	public void setCurMarpKeyNumber(int newCurMarpKeyNumber) {
		curMarpKeyNumber = newCurMarpKeyNumber;
	}
	public int getCurMarpKeyNumber() {
		return curMarpKeyNumber;
	}

	/**
	 * The ANI, DNRI and DNRO setters share one pattern. An equal value does nothing; otherwise the
	 * snapshot is taken first, then the value is assigned and bit 2 is marked.
	 */
	public void setAniEntry(int newAni) {
	  if (aniEntry != newAni) {
	  	setCurrentValues();
	    aniEntry = newAni;
	    setStatus(2);
	  }
	}

	public int getAniEntry() {
		return aniEntry;
	}

	public int getCurAniEntry() {
		return curAniEntry;
	}

	public void setDNRI(int newDnri) {
	  if (dnri != newDnri) {
	  	setCurrentValues();
	    dnri = newDnri;
	    setStatus(2);
	  }
	}

	public int getDNRI() {
		return dnri;
	}

	public int getCurDNRI() {
		return curDnri;
	}

	public void setDNRO(int newDnro) {
	  if (dnro != newDnro) {
	  	setCurrentValues();
	    dnro = newDnro;
	    setStatus(2);
	  }
	}

	public int getDNRO() {
		return dnro;
	}

	public int getCurDNRO() {
		return curDnro;
	}

	public CPND getCpnd() {
		return cpnd;
	}

	/**
	 * newCpnd must not be null. Bit 8 is set for an UPDATE or NEW flag. A DELETE flag sets it only
	 * if a previous CPND existed and the first or last name differs from it.
	 */
	public void setCpnd(CPND newCpnd) {
		String pfname = null;
		String pgname = null;
		String plname = null;
		String pstname = null;
		if (cpnd != null) {
			pfname = cpnd.getFirstName();
			pgname = newCpnd.getFirstName();
			plname = cpnd.getLastName();
			pstname = newCpnd.getLastName();
		}	
	 	cpnd = newCpnd;
	
		if ((cpnd.getFlag().equals("UPDATE")) || (cpnd.getFlag().equals("NEW"))) {	

			setStatus(8);
		}
		if (cpnd.getFlag().equals("DELETE")) {
			if (pgname != null && !pgname.equals(pfname)) {
				setStatus(8);
			}

			if (pstname != null && !pstname.equals(plname)) {
				setStatus(8);
			}
		}

	}

	public VMB getVmb() {
		return vmb;
	}

	/**
	 * newVmb must not be null. Bit 16 is set when the VMB reports a change or is flagged DELETE or
	 * NEW.
	 */
	public void setVmb(VMB newVmb) {
	  vmb = newVmb;
	  if (vmb.vmbChanged() || vmb.getFlags().equals("DELETE") || vmb.getFlags().equals("NEW")) {
	    setStatus(16);
	  }
	}
	/**
	 * 0x1f masks bits 1 to 16, and with none of them set nothing happens. An edit (2 or 4) is
	 * undone by restoring and clearing cur*. A new key with neither 2 nor 4 is marked 4 instead.
	 * VMB and CPND use their own restore, and their bits stay set when the object is null.
	 */
	public void restore() {
		// Check if there is anything to be undone in the first place...
		if ( (status & 0x1f) != 0) {

			// 1. Undoing key edit is a special case.
			// Recover current values

			if ( ( (status & 2) != 0) ||
					 ( (status & 4) != 0 ) ) {

				mnemonic = curMnemonic;
				parameter1 = curParameter1;
				parameter2 = curParameter2;
				aniEntry = curAniEntry;
				dnri = curDnri;
				dnro = curDnro;

				curMnemonic = null;
				curParameter1 = null;
				curParameter2 = null;
				curAniEntry = 0;
				curDnri = 0;
				curDnro = 0;

				status |= 0x20;
				status &= ~( 2 | 4 );

			} // A newly added key is undone by marking it deleted
			else if ( (status & 1) != 0) {
				status |= (0x20 | 4);
			}

			// 2. Undoing VMB change
			if ( (status & 16) != 0) {
				VMB vmsnValue = getVmb();
				if (vmsnValue != null) {
				vmsnValue.restore();

				status |= 0x20;
				status &= ~16;
				}
			}

			//3. Undo CPND change
			if ( (status & 8) != 0) {
				CPND sIDValue = getCpnd();
				if (sIDValue != null) {
					sIDValue.restore();

					status |= 0x20;
					status &= ~8;
				}
			}

		} // End of all_delta_states
	} //restore()

	/**
	* Fixes the invoking telephone/key and MARP information of this key
	* against the MARP key in the system that currently holds the given DN.
	* @param conn the database connection.
	* @param telephoneId the telephone id.
	* @param systemId the systemId of the current system.
	* @param customer the customer to which the current telephone belongs.
	* @param DN2Defend a DN that should be defended.
	*/
	public void fixMarpInfo(Connection conn, long telephoneId, int systemId, int customer, String DN2Defend) {

		// Does nothing for a null or blank DN. Only the first key in this system and customer
		// holding MARP for DN2Defend is used. If one exists and this key has MARP, that key is
		// recorded in curMarp* and its row is reset to MARP 0. If one exists and this key lacks
		// MARP, nothing changes. With no match, this key takes MARP. Errors are printed, not
		// thrown.
		ResultSet rst = null;
		Statement stmt = null;
		PreparedStatement pstmt = null;
		String query = "";
		try {

			if ((DN2Defend != null) && (!(DN2Defend.trim().equals("")))) {

				// "% DN %" finds the DN as an inner space-delimited token of a HOT_D_2WAY
				// parameter2. "DN %" finds it as the first token for HOT_L_2WAY and HOT_I.
				// Example: DN "200" matches "x 200 y".
				query = "SELECT telephoneid, keynumber FROM telephonekey WHERE (((mnemonic ='MCN' OR mnemonic ='MCR' OR mnemonic ='PVN' OR mnemonic ='PVR' OR mnemonic ='RMWK' OR mnemonic ='SCN' OR mnemonic ='SCR' OR mnemonic ='XMWK' OR mnemonic ='DN') " +
	      		"AND parameter1 = ?)" + 
	      		" OR (mnemonic = 'MWK' AND parameter2 = ?)" +
	      		" OR ((mnemonic = 'HOT_D_2WAY' ) " +
	      		" AND parameter2 like ?) OR ( (mnemonic = " +
	      		"'HOT_L_2WAY' OR mnemonic = 'HOT_I') AND parameter2 like ?))" + 
	      		" AND MARP = '1'  AND TELEPHONEID = " +
	      		" ANY (SELECT telephoneid FROM telephone WHERE" +
	      		" systemid = '" + systemId + "' AND customer = '" + customer + "')";
	      	pstmt = conn.prepareStatement(query);
	      	pstmt.setString(1, DN2Defend);
	      	pstmt.setString(2, DN2Defend);
	      	pstmt.setString(3, "% " + DN2Defend + " %");
	      	pstmt.setString(4, DN2Defend + " %");

				rst = pstmt.executeQuery();
	
		//If there is a DN match then I can flip the marp and update the values to the DB
				if (rst.next()) {
					long invokingTID;
					int invokingKeyNumber;
					invokingTID = rst.getLong("telephoneid");
					invokingKeyNumber =  rst.getInt("keynumber");
					if (getMarp() == 1) {
						// MARP is already 1 here, so this call sets no status.
						setMarp(true);
						setCurMarpTelephoneId(invokingTID);
						setCurMarpKeyNumber(invokingKeyNumber);
 
								query = " UPDATE telephonekey SET marp='0', curmarptelephoneid='0', curmarpkeynumber='0' WHERE " +
								" telephoneid = '" + invokingTID + 
								"' AND systemid = '" + systemId + "' AND keyNumber = " + invokingKeyNumber;

								stmt = conn.createStatement();
								stmt.executeUpdate(query);
							}
						} else {
							setMarp(true);
						}
					}
					if (rst != null) {
					rst.close();
					}
					if (pstmt != null) {
					pstmt.close();
					}
					if (stmt != null) {
					stmt.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (rst != null) {
							rst.close();
						}
						if (pstmt != null) {
							pstmt.close();
						}
						if (stmt != null) {
							stmt.close();
						}
				} catch (SQLException e) {
					e.printStackTrace();
				}
		}
	} //fixmarp

	/*
	 * Method declaration isPrimeDnKey
	 */
	public boolean isPrimeDnKey() {
		// A null mnemonic gives false. SCR and ACD count as prime DN keys.
		boolean ret = false;
		if (getMnemonic() == null) {
			return ret;
		}
		if ((getMnemonic().equals("SCR")) ||
			 (getMnemonic().equals("SCN")) ||
			 (getMnemonic().equals("MCN")) ||
			 (getMnemonic().equals("MCR")) ||
			 (getMnemonic().equals("PVR")) ||
			 (getMnemonic().equals("PVN")) ||
			 (getMnemonic().equals("ACD")) ||
			 (getMnemonic().equals("DN"))) {
			return true;
		}
		return ret;
	}

		/*
		 * Method declaration isMarpDnKey
		 */
		public boolean isMarpDnKey() {
			// Unlike isPrimeDnKey, this includes the hot-line, MWK, RMWK and XMWK keys and leaves
			// out ACD. A null mnemonic gives false.
			boolean ret = false;
		  if (getMnemonic() == null) {
			    //do nothing
			  } else if ((getMnemonic().equals("HOT_D_2WAY")) ||
			          (getMnemonic().equals("HOT_I")) ||
			          (getMnemonic().equals("HOT_L_2WAY")) ||
			          (getMnemonic().equals("MCN")) ||
			          (getMnemonic().equals("MCR")) ||
			          (getMnemonic().equals("PVN")) ||
			          (getMnemonic().equals("PVR")) ||
			          (getMnemonic().equals("RMWK")) ||
			          (getMnemonic().equals("SCR")) ||
			          (getMnemonic().equals("SCN")) ||
			            (getMnemonic().equals("MWK")) ||
			            (getMnemonic().equals("XMWK")) ||
			            (getMnemonic().equals("DN"))) {
			      return true;
			  } else {
				return false;
			}

			return ret;
		}


	/**
	 * Snapshots only when neither bit 1 nor bit 2 is set. cur* therefore keeps the pre-edit values
	 * across later edits, and a new key never takes a snapshot.
	 */
	private void setCurrentValues() {

		/* Don't touch this method unless you know what you are doing!
		 * Changing lines below could corrupt the integrity as to how
		 * the database implements undo operation.
		 */
		if ( ((status & 2) == 0)
			 && ((status & 1) == 0) ) {

			curMnemonic = mnemonic;
			curParameter1 = parameter1;
			curParameter2 = parameter2;
			curAniEntry = aniEntry;
			curDnri = dnri;
			curDnro = dnro;
		}
	}

	/**
	 * Bit 2 is dropped for a key that already has bit 1, so a new key stays new rather than
	 * edited. Other bits are OR-ed in, and 0x20 is always added.
	 */
	private void setStatus(int newStatus) {

		/* Don't touch this method unless you know what you are doing!
		 * Changing lines below could corrupt the integrity as to how
		 * the database implements undo operation.
		 */
		if ( ((newStatus & 2) != 0) && ((status & 1) != 0) ) {
			status = status;
		} else if ( (newStatus & 2) != 0) {
			status |= newStatus;
		} else if ( (newStatus & 2) == 0) {
			status |= newStatus;
		}

		status |= 0x20;
	}

}
