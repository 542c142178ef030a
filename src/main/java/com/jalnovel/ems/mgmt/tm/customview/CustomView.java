/*
 * Plain data holder for one custom view, with no checks or defaults. Every field starts null, each
 * setter stores the reference it is given, and each getter returns that same reference. So a list
 * or Date that the caller changes after setting it, or changes through a value a getter returned,
 * is changed in the view too.
 */
package com.jalnovel.ems.mgmt.tm.customview;

import java.util.Date;
import java.util.List;

/**
 * One custom view: its name, description and time of last change, and the mnemonics or numbers
 * of what it shows in each section (general properties, directory options, features, single
 * line features, keys and administration fields).
 */
public class CustomView {

    private String name;

    private String description;

    private Date lastUpdated;

    private List<String> generalProperties;

    private List<String> directoryOptions;

    private List<String> features;

    private List<String> singleLineFeatures;

    /**
     * The only section held as numbers rather than as mnemonic strings.
     */
    private List<Integer> keys;

    private List<String> adminFields;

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

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public List<String> getGeneralProperties() {
        return generalProperties;
    }

    /**
     * Accepts null and an empty list alike, and nothing here tells an unset section from an empty
     * one.
     */
    public void setGeneralProperties(List<String> generalProperties) {
        this.generalProperties = generalProperties;
    }

    public List<String> getDirectoryOptions() {
        return directoryOptions;
    }

    public void setDirectoryOptions(List<String> directoryOptions) {
        this.directoryOptions = directoryOptions;
    }

    public List<String> getFeatures() {
        return features;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }

    public List<String> getSingleLineFeatures() {
        return singleLineFeatures;
    }

    public void setSingleLineFeatures(List<String> singleLineFeatures) {
        this.singleLineFeatures = singleLineFeatures;
    }

    public List<Integer> getKeys() {
        return keys;
    }

    public void setKeys(List<Integer> keys) {
        this.keys = keys;
    }

    public List<String> getAdminFields() {
        return adminFields;
    }

    public void setAdminFields(List<String> adminFields) {
        this.adminFields = adminFields;
    }

    /**
     * Every field, for the logs.
     */
    @Override
    public String toString() {
        // Each list prints through its own toString and any unset field prints as null, so a view
        // with only keys set reads like name=null, ..., keys=[3, 7], admin=null.
        return "CustomView[name=" + name + ", description=" + description + ", lastUpdated="
                + lastUpdated + ", general=" + generalProperties + ", directory="
                + directoryOptions + ", features=" + features + ", singleLineFeatures="
                + singleLineFeatures + ", keys=" + keys + ", admin=" + adminFields + "]";
    }
}
