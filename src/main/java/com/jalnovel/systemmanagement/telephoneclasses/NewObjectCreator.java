package com.jalnovel.systemmanagement.telephoneclasses;

/**
 * NewObjectCreator class is used to create objects for telephone fields. The constructor is package protected.
 */

public class NewObjectCreator {

    NewObjectCreator() {
    }

    /**
     * Creates and returns new Telephone object.
     */

    public static Telephone createNewTelephone(final String instrument) {
        Telephone telephone = new Telephone();

        NonPbxField nonPbxfield = createNewNonPbxField("INSTRUMENT");
        nonPbxfield.setValue(instrument);
        telephone.setProperty("INSTRUMENT", nonPbxfield);

        nonPbxfield = createNewNonPbxField("SYNCSTATUS");
        nonPbxfield.setValue("NEW");
        telephone.setProperty("SYNCSTATUS", nonPbxfield);

        return telephone;
    }

    /**
     * Creates and returns the key object.
     */

    public static Key createNewKey(final int keyNumber) {
        return (new Key(keyNumber, null, null, null, null, null, null, (byte) 0, null, null, 0L, 0, 0, 0, 0, 0, 0, 0, 65));
    }

    /**
     * Creates and returns the feature object.
     */

    public static Feature createNewFeature(final String mnemonic) {
        return (new Feature(mnemonic, null, null, null, "2000-01-01", 0));
    }

    /**
     * Creates and returns the NonPbxfield object.
     */

    public static NonPbxField createNewNonPbxField(final String mnemonic) {
        return (new NonPbxField(mnemonic, null));
    }

    /**
     * Creates and returns the CPND object.
     */

    public static CPND createNewCpnd(final int customer, final String dn) {
        CPND cpnd = new CPND(customer, dn, null, "", null, "", null, "", null, "", "NEW", "");
        cpnd.setFlag("NEW");
        return cpnd;
    }

    /**
     * Creates and returns the VMB object.
     */

    public static VMB createNewVmb(final int customer, final String dn) {
        VMB vmb = new VMB(customer, dn, -1, -1, null, null, null, null, null, null, "NEW", null);
        return vmb;
    }

    /**
     * Creates and returns the NonPbxfield object.
     */

    public NonPbxField createNonPbxFieldObject(final String mnemonic, final String value) {
        NonPbxField nonPbxField = new NonPbxField(mnemonic, value);
        return nonPbxField;
    }

    /**
     * Creates and returns the Key object, marking the flags as loaded from the database (0x80).
     */

    public Key createKeyObject(final int keyNumber, final String mnemonic, final String curMnemonic, final String parameter1,
            final String curParameter1, final String parameter2, final String curParameter2, final byte marp, final CPND cpnd,
            final VMB vmb, final long curMarpTelephoneId, final int curMarpKeyNumber, final int anientry, final int curAnientry,
            final int incadence, final int curIncadence, final int outcadence, final int curOutcadence, final int flags) {

        Key key = new Key(keyNumber, mnemonic, curMnemonic, parameter1, curParameter1, parameter2, curParameter2, marp, cpnd, vmb, curMarpTelephoneId,
                curMarpKeyNumber, anientry, curAnientry, incadence, curIncadence, outcadence, curOutcadence, flags | 0x80);

        return key;
    }

    /**
     * Creates and returns the Feature object.
     */

    public Feature createFeatureObject(final String mnmonic, final String value, final String curvalue, final String lastupdatedby, final String lastupdatedon,
            final int flags) {

        Feature feature = new Feature(mnmonic, value, curvalue, lastupdatedby, lastupdatedon, flags);

        return feature;
    }

    /**
     * Creates and returns the CPND object.
     */

    public CPND createCpndObject(final int customer, final String dn, final String lastName, final String curLastName, final String firstName, final String curFirstName,
            final String displayLanguage, final String curDisplayLanguage, final String displayFormat, final String curDisplayFormat, final String syncStatus, final String outSyncStatus) {

        CPND cpnd = new CPND(customer, dn, lastName, curLastName, firstName, curFirstName, displayLanguage, curDisplayLanguage, displayFormat, curDisplayFormat,
                syncStatus, outSyncStatus);

        return cpnd;
    }

    /**
     * Creates and returns the VMB object.
     */

    public VMB createVmbObject(final int customer, final String dn, final int cos, final int curCos, final String secondDn, final String curSecondDn, final String thirdDn,
            final String curThirdDn, final String keepMessage, final String curKeepMessage, final String syncStatus, final String outSyncStatus) {

        VMB vmb = new VMB(customer, dn, cos, curCos, secondDn, curSecondDn, thirdDn, curThirdDn, keepMessage, curKeepMessage, syncStatus, outSyncStatus);
        return vmb;
    }

}
