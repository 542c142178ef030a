/*
 * Holds one telephone feature's mnemonic and value and tracks edits through status bits. The first
 * change saves the original value in curValue, and restore puts it back. Bit 1 and bit 2 decide
 * whether an original is saved and which bits an edit adds, and bit 0x20 is set by every setStatus
 * call and by restore.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

public class Feature implements IProperty {

    private String mnemonic;
    private String value;
    private String curValue;
    private String type = "Feature";
    private int status;
    private String lastUpdatedBy;
    private String lastUpdatedOn;

    protected Feature(String mnemonic, String value, String curValue,
            String lastUpdatedBy, String lastUpdatedOn, int status) {

        this.mnemonic = mnemonic;
        this.value = value;
        this.curValue = curValue;
        this.status = status;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdatedOn = lastUpdatedOn;
    }

    /**
     * Copies only the mnemonic, both values and the status; the last-updated fields stay null and
     * type keeps its default.
     */
    protected Feature(Feature obj) {

        this.mnemonic = obj.mnemonic;
        this.value = obj.value;
        this.curValue = obj.curValue;
        this.status = obj.status;
    }

    public String getType() {
        return type;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public String getValue() {
        return value;
    }
    
    public final String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public String getLastUpdatedOn() {
		// A null date is replaced by a fixed default string, and that string is stored in the
		// field.
		if(lastUpdatedOn==null)
			lastUpdatedOn="2000-01-01";
		return lastUpdatedOn;
	}

	public void setValue(String val) {
		
		// Values are compared after trimming, so a change in whitespace alone is ignored; a null
		// val throws when value is non-null. Example: from status 0 with value "A", setValue("B")
		// makes curValue "A", value "B" and status 34.
		if (value == null || !value.trim().equals(val.trim())) {
			this.setCurrentValues();
			this.value = val;
			setStatus(2);
		}
	}
	
	public final void setValue(String val, int updateStatus) {

        if (value == null || !value.trim().equals(val.trim())) {
            this.setCurrentValues();
            this.value = val;
            setStatus(updateStatus);
        }
    }

    public final int getState() {
        return status;
    }

    public final String getCurrentValue() {
        return curValue;
    }

    public final void restore() {
        // Acts only when one of the low five bits is set. Example: status 34 returns value to
        // curValue, clears curValue and leaves status at 32.
        if ((status & 0x1f) != 0) {
            this.value = this.curValue;
            this.curValue = null;
            this.status = 32;
        }
    }

    private void setCurrentValues() {
        
        // keep the original value only on the first modification; a new feature keeps none
        if ((status & 2) == 0 && (status & 1) == 0) {
        	this.curValue = this.value;
        }
    }

    private void setStatus(int state) {

        // Bit 2 is added only when bit 1 is clear; other bits are always ORed in. Example: status
        // 1 with state 2 gives 33, not 35.
        if (((state & 2) != 0 && (status & 1) == 0)
                || (state & 2) == 0) {
            status |= state;
        }
        status |= 0x20;
    }

    public final void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }

    public final void setMnemonicValue(String value) {
        // Replaces the value directly, without saving curValue or changing status.
        this.value = value;
    }

    public final void setCurValue(String curValue) {
        this.curValue = curValue;
    }

    public final void setType() {
        this.type = "Feature";
    }

    public final void setFlag(int nonPBXFlag) {
        // Replaces the whole status word, including any edit bits.
        this.status = nonPBXFlag;
    }

    public void setLastUpdateBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public final void setLastUpdateOn(String dateString) {
        this.lastUpdatedOn = dateString;
    }

    @Override
    public String toString() {
        return (this.mnemonic + "*" + this.value);
    }
}
