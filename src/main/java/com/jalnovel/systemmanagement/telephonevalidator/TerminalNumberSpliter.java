package com.jalnovel.systemmanagement.telephonevalidator;

/**
* This class splits the TN into its loop, shelf, card and unit components and returns the split values.
* It also formats the TN into the standard four-part format.
*/
public class TerminalNumberSpliter {

	private String tnVal = ""; 
	private int loop;
    private int shelf;
    private int card;
    private int unit; 
    
    private static final int ZERO = 0;
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;

	/**
	 * default constructor
	 */
	private TerminalNumberSpliter() {
	    loop = 0;
	    shelf = 0;
        card = 0;
        unit = 0;
	}
	
	/**
	 * The TerminalNumberSpliter constructor sets the TN value passed and splits the TN into two or four parts.
	 * The splitted components are being put in private members of this class.
	 * @param val String representing TN 
	 */
	public TerminalNumberSpliter(String val) {
		if (val != null) {
			tnVal = val;
            // Parts must be separated by single spaces and be integers, or parseInt throws
            // NumberFormatException. Any count other than two or four leaves all parts at 0.
            String[] data = tnVal.split(" ");
            if(data.length == 2){
    			loop = Integer.parseInt(data[ZERO]);
    			unit = Integer.parseInt(data[ONE]);			    
			}
			else if(data.length == 4){
	            loop = Integer.parseInt(data[ZERO]);
	            shelf = Integer.parseInt(data[ONE]);
	            card = Integer.parseInt(data[TWO]);
	            unit = Integer.parseInt(data[THREE]);	        
            }
		}
	}

	/**
	 * returns the Loop
	 * @return loop 
	 */
	public int getLoop() {
		return loop;
	}

	/**
	 * returns the shelf
	 * @return shelf 
	 */
	public int getShelf() {
        return shelf;
	}

	/**
	 * Returns the Card 
	 * @return card 
	 */
	public int getCard() {
        return card;
	}

	/**
	 * returns the Unit 
	 * @return unit 
	 */
	public int getUnit() {
        return unit;
	}
    
    /**
     * Pads the TN components with leading zeros and returns the TN in the four-part format.
     * @return the formatted TN
     */
    public String getTNStandardFormat(){        
        // Loop is padded to three digits, card and unit to two; shelf is left as is. For example,
        // "12 1 4 7" becomes "012 1 04 07". The result replaces tnVal, and a null TN returns "".
        String[] data = tnVal.split(" ");
        if (data.length == 2) {
            if (data[ZERO].length() == 1) {
                data[ZERO] = "00" + data[ZERO];
            } else if (data[ZERO].length() == 2) {
                data[ZERO] = "0" + data[ZERO];
            }
            if (data[ONE].length() == 1) {
                data[ONE] = "0" + data[ONE];
            }
            // A two-part TN gets shelf "0" and card "00", so "5 3" becomes "005 0 00 03".
            tnVal = data[ZERO] + " " + "0" + " " + "00" + " " + data[ONE];
        }
        else if (data.length == 4) {
            if (data[ZERO].length() == 1) {
                data[ZERO] = "00" + data[ZERO];
            } else if (data[ZERO].length() == 2) {
                data[ZERO] = "0" + data[ZERO];
            }
            if (data[TWO].length() == 1) {
                data[TWO] = "0" + data[TWO];
            }
            if (data[THREE].length() == 1) {
                data[THREE] = "0" + data[THREE];
            }
            tnVal = data[ZERO] + " " + data[ONE] + " " + data[TWO] + " " + data[THREE];
        }
        return tnVal;
    }

}
