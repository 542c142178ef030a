package com.jalnovel.systemmanagement.hardwareclasses;

import java.util.HashMap;
import java.util.Map;

/**
 * One card of a system's hardware inventory (a row of the hardware table) with its reserved
 * units (rows of the reservedunit table).
 */
public class Hardware {

    private final int systemId;

    private final int loop;

    private final int shelf;

    private final int card;

    private final String cardType;

    private final String cardUsage;

    /** Unit number to the reserved unit mnemonic. */
    private final Map<Integer, String> reservedUnits = new HashMap<Integer, String>();

    Hardware(int systemId, int loop, int shelf, int card, String cardType, String cardUsage) {
        this.systemId = systemId;
        this.loop = loop;
        this.shelf = shelf;
        this.card = card;
        this.cardType = cardType;
        this.cardUsage = cardUsage;
    }

    void reserveUnit(int unit, String mnemonic) {
        reservedUnits.put(Integer.valueOf(unit), mnemonic);
    }

    public int getSystemId() {
        return systemId;
    }

    public int getLoop() {
        return loop;
    }

    public int getShelf() {
        return shelf;
    }

    public int getCard() {
        return card;
    }

    /**
     * @return the card type mnemonic, as Hardware.xml lists it
     */
    public String getCardType() {
        return cardType;
    }

    public String getCardUsage() {
        return cardUsage;
    }

    /**
     * @return the reserved unit mnemonic of the unit, or "" when the unit is free
     */
    public String getReservedUnit(int unit) {
        String mnemonic = reservedUnits.get(Integer.valueOf(unit));
        return mnemonic == null ? "" : mnemonic;
    }
}
