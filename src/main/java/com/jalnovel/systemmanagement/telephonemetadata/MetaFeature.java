/*
 * Holds one feature field of the metadata: scalar attributes passed to the constructor, plus four
 * lists that the set* methods fill one item per call. The lists start empty, so a getter never
 * returns null even when no items were added. The getters hand out the live lists, not copies.
 * otmDefault is the only scalar that can change after construction, and the field values are the
 * only list that can be cleared and refilled.
 */
package com.jalnovel.systemmanagement.telephonemetadata;

import java.util.ArrayList;

/**
 * One field of Features.xml: a telephone feature, column, admin or virtual field, with its
 * defaults, validation and the machines, releases, packages and values it applies to.
 */
public class MetaFeature
{
    private String sectionType;

    /** nonpbx, feature, admin, key, ftr, cpndname or misc. */
    private String fieldType;

    private String mnemonic;

    private String label;

    private boolean isClassOfService;

    private boolean isGChange;

    private boolean isReport;

    /**
     * This is a single package number; the package conditions with their states are kept
     * separately in metaPackageList.
     */
    private int packageNumber;

    private String otmDefault;

    private String pbxDefault;

    private int fieldLength;

    /** "10" single-line sets, "11" multi-line sets, "" all. */
    private String dataFileType;

    /**
     * The validation type, validation string and picture string are stored as given and are not
     * interpreted in this class.
     */
    private String validationType;

    private String validationString;

    private String pictureString;

    private ArrayList applicableMachines = new ArrayList();

    private ArrayList applicableReleases = new ArrayList();

    private ArrayList metaPackageList = new ArrayList();

    private ArrayList metaFieldValueList = new ArrayList();

    public MetaFeature(String sectionType, String fieldType, String mnemonic, String label, boolean isClassOfService,
            boolean isGChange, boolean isReport, int packageNumber, String otmDefault, String pbxDefault,
            int fieldLength, String dataFileType, String validationType, String validationString, String pictureString)
    {
        this.sectionType = sectionType;
        this.fieldType = fieldType;
        this.mnemonic = mnemonic;
        this.label = label;
        this.isClassOfService = isClassOfService;
        this.isGChange = isGChange;
        this.isReport = isReport;
        this.packageNumber = packageNumber;
        this.otmDefault = otmDefault;
        this.pbxDefault = pbxDefault;
        this.fieldLength = fieldLength;
        this.dataFileType = dataFileType;
        this.validationType = validationType;
        this.validationString = validationString;
        this.pictureString = pictureString;
    }

    public String getSectionType()
    {
        return this.sectionType;
    }

    public String getFieldType()
    {
        return this.fieldType;
    }

    public String getMnemonic()
    {
        return this.mnemonic;
    }

    public String getLabel()
    {
        return this.label;
    }

    public boolean getIsClassOfService()
    {
        return this.isClassOfService;
    }

    public boolean getIsGChange()
    {
        return this.isGChange;
    }

    public boolean getIsReport()
    {
        return this.isReport;
    }

    public int getPackageNumber()
    {
        return this.packageNumber;
    }

    public String getOtmDefault()
    {
        return this.otmDefault;
    }

    /**
     * The new default replaces the old one on this instance, so every holder of the same
     * MetaFeature sees the new value.
     */
    public void setOtmDefault(String otmDefault)
    {
        this.otmDefault = otmDefault;
    }

    public String getPbxDefault()
    {
        return this.pbxDefault;
    }

    public int getFieldLength()
    {
        return this.fieldLength;
    }

    public String getDataFileType()
    {
        return this.dataFileType;
    }

    public String getValidationType()
    {
        return this.validationType;
    }

    public String getValidationString()
    {
        return this.validationString;
    }

    public String getPictureString()
    {
        return this.pictureString;
    }

    /**
     * Returns the list itself, so adding to it or removing from it changes this feature's
     * machines.
     */
    public ArrayList getApplicableMachines()
    {
        return this.applicableMachines;
    }

    /**
     * Appends one machine per call.
     */
    public void setApplicableMachines(String machine)
    {
        // Despite the set name, each call adds another entry and duplicates are kept, so calling
        // it twice with "16" lists 16 twice.
        this.applicableMachines.add(machine);
    }

    public ArrayList getApplicableReleases()
    {
        return this.applicableReleases;
    }

    /**
     * Appends one release per call.
     */
    public void setApplicableReleases(String release)
    {
        this.applicableReleases.add(release);
    }

    public ArrayList getMetaPackageList()
    {
        return this.metaPackageList;
    }

    /**
     * Appends one package condition per call.
     */
    public void setMetaPackageList(int number, String state)
    {
        // Wraps the number and state in a new MetaPackage before appending, so callers can add
        // conditions without building the object.
        this.metaPackageList.add(new MetaPackage(number, state));
    }

    public ArrayList getMetaFieldValueList()
    {
        return this.metaFieldValueList;
    }

    /**
     * Appends one field value per call.
     */
    public void setMetaFieldValueList(String fieldValue, String label)
    {
        // Builds the MetaFieldValue from the value and the label; the overload below appends an
        // existing instance as it is.
        this.metaFieldValueList.add(new MetaFieldValue(fieldValue, label));
    }

    /**
     * Appends one field value per call.
     */
    public void setMetaFieldValueList(MetaFieldValue fieldValue)
    {
        this.metaFieldValueList.add(fieldValue);
    }

    public void clearMetaFieldValueList()
    {
        // Empties only the field values and leaves machines, releases and packages alone. Calling
        // it before the set methods replaces the value list instead of extending it.
        this.metaFieldValueList.clear();
    }
}
