package com.jalnovel.systemmanagement.telephonemetadata;

import java.util.ArrayList;

/**
 * One key feature of KeyFeatures.xml, with its parameters and the machines, releases and
 * packages it applies to.
 */
public class MetaKeyFeature
{
    private String mnemonic;

    private String label;

    /** "10" feature keys of single-line sets, "11" keys of multi-line sets. */
    private String dataFileType;

    /** Empty for a key feature without parameters (TypeAndRangeValidator and SpecificKeyValidator iterate it). */
    private ArrayList metaParameters = new ArrayList();

    private ArrayList applicableMachines = new ArrayList();

    private ArrayList applicableReleases = new ArrayList();

    private ArrayList metaPackageList = new ArrayList();

    public MetaKeyFeature(String mnemonic, String label, String keyCap, String transmitAs, boolean hasAnie,
            boolean hasDrdn, boolean isGChange, int optionPackage, String dataFileType)
    {
        this.mnemonic = mnemonic;
        this.label = label;
        this.dataFileType = dataFileType;
    }

    public String getMnemonic()
    {
        return this.mnemonic;
    }

    public String getLabel()
    {
        return this.label;
    }

    public String getDataFileType()
    {
        return this.dataFileType;
    }

    public ArrayList getMetaParameters()
    {
        return this.metaParameters;
    }

    /**
     * Appends one parameter per call.
     */
    public void setMetaParameters(int number, String validationType, String validationString, String pictureString,
            String prompt, Boolean hasCpnd, Boolean hasVmb, Boolean hasMarp)
    {
        this.metaParameters.add(new MetaParameter(number, validationType, validationString, prompt));
    }

    public ArrayList getApplicableMachines()
    {
        return this.applicableMachines;
    }

    /**
     * Appends one machine per call.
     */
    public void setApplicableMachines(String machine)
    {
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
        this.metaPackageList.add(new MetaPackage(number, state));
    }
}
