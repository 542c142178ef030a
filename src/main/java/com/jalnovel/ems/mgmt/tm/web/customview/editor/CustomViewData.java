/*
 * Holds the form state for editing a custom view: name, description, error texts, a page title and
 * six two-list pickers built from JSF SelectItem objects. The constructor checks the session,
 * reads the page title from the messages bundle, and then fills each picker's full catalog from
 * the data manager, labelling each value from its own resource bundle. Each catalog is then copied
 * into its "remaining" list, while the matching "added" list starts empty. Everything after the
 * constructor is getters and setters; the six filter-string setters are the only ones that refuse
 * a value, ignoring the empty string.
 */
package com.jalnovel.ems.mgmt.tm.web.customview.editor;

import com.jalnovel.ems.mgmt.tm.util.CustomViewDataManager;
import com.jalnovel.ems.mgmt.tm.util.CustomViewDataManagerImpl;
import com.jalnovel.ems.mgmt.tm.web.customview.util.CustomViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.faces.model.SelectItem;

/**
 * Every list and string here is plain per-instance state, so one instance serves one editing form
 * at a time.
 */
public class CustomViewData implements Serializable {
    // resource bundles holding the various field descriptions
    private static final String DIRECTORY_OPTIONS_BUNDLE =
        "com.jalnovel.ems.mgmt.tm.web.customview.editor.directoryOptions";

    /**
     * Keys in this bundle are looked up as the raw value plus the suffix "_10"; a miss leaves the
     * bare value as the label.
     */
    private static final String SINGLE_LINE_FEATURES_BUNDLE =
        "com.jalnovel.ems.mgmt.tm.web.customview.editor.KeyLabels";

    private static final String GENERAL_PROPERTIES_BUNDLE =
        "com.jalnovel.ems.mgmt.tm.web.customview.editor.generalProperties";

    private static final String ADMINISTRATION_OPTIONS_BUNDLE =
        "com.jalnovel.ems.mgmt.tm.web.customview.editor.administrationOptions";

    /**
     * Keys in this bundle are the decimal text of each integer key, for example "5" for key 5.
     */
    private static final String KEYS_DESCRIPTION_BUNDLE =
        "com.jalnovel.ems.mgmt.tm.web.customview.editor.keysDescription";

    /**
     * Keys in this bundle are tried in three forms: the value with spaces replaced by underscores,
     * then the raw value plus "_10", then the raw value plus "_11".
     */
    private static final String FEATURE_DESCRIPTIONS_BUNDLE =
        "com.jalnovel.ems.mgmt.tm.web.customview.editor.FeatureLabels";

    private static final long serialVersionUID = 7217024173104839544L;

    private String operation;

    private String originalName;

    /**
     * Starts as the empty string rather than null, so a getter on a fresh instance never returns
     * null.
     */
    private String viewName = "";

    private String description = "";

    /**
     * Empty until a caller stores text through setViewNameError; nothing in this class writes it
     * otherwise.
     */
    private String viewNameError = "";

    private String descriptionError = "";

    /**
     * The constructor always overwrites this initial empty value with the "newViewTitle" text from
     * the messages bundle.
     */
    private String pageTitle = "";

    // the filter strings
    private String featuresFilterString = "";

    /**
     * Each filter string starts as "" and its setter ignores "", so once a non-empty value is
     * stored, the setter cannot set it back to "". A null argument is not equal to "" and is
     * stored.
     */
    private String generalPropertiesFilterString = "";

    private String directoryOptionsFilterString = "";

    private String singleLineFeaturesFilterString = "";

    private String administrationFilterString = "";

    private String keysFilterString = "";

    // lists for the Features control
    private List<SelectItem> featureItems;

    /**
     * Filled in the constructor with the same SelectItem references as featureItems, so at first
     * both lists hold every feature in the same order.
     */
    private List<SelectItem> remainingFeatures;

    /**
     * Empty after construction; only its setter or callers working on the returned list change it.
     */
    private List<SelectItem> addedFeatures;

    /**
     * Null until set, because the constructor never assigns it; the same holds for removeFeatures
     * and for every selected...Right and selected...left array below.
     */
    private String[] features;

    private String[] removeFeatures;

    // lists for the General Properties control
    private List<SelectItem> generalPropertiesItems;

    private List<SelectItem> remainingGeneralProperties;

    private List<SelectItem> addedGeneralProperties;

    private String[] selectedGeneralPropertiesRight;

    private String[] selectedGeneralPropertiesleft;

    // lists for the Directory Options control
    private List<SelectItem> directoryOptionsItems;

    private List<SelectItem> remainingDirectoryOptions;

    private List<SelectItem> addedDirectoryOptions;

    private String[] selectedDirectoryOptionsRight;

    private String[] selectedDirectoryOptionsleft;

    // lists for the Single Line Features control
    private List<SelectItem> singleLineFeaturesItems;

    private List<SelectItem> remainingSingleLineFeatures;

    private List<SelectItem> addedSingleLineFeatures;

    private String[] selectedSingleLineFeatureRight;

    private String[] selectedSingleLineFeatureleft;

    // lists for the Administration Options control
    private List<SelectItem> administrationItems;

    private List<SelectItem> remainingAdministration;

    private List<SelectItem> addedAdministration;

    private String[] selectedAdministrationRight;

    private String[] selectedAdministrationleft;

    // lists for the DLKeys control
    private List<SelectItem> keysItems;

    private List<SelectItem> remainingKeys;

    private List<SelectItem> addedKeys;

    private String[] selectedKeysRight;

    private String[] selectedKeysleft;

    /**
     * Source of all six catalogs. It is assigned once in the constructor from the shared instance
     * and is read only by the initialize methods.
     */
    private final CustomViewDataManager dataManager;

    /**
     * Builds the complete editor state in one pass. Every list must exist before any initialize
     * method runs, because those methods add straight into the lists.
     */
    public CustomViewData() {
        // check for a valid EMS user session
        CustomViewUtil.isValidSession();

        dataManager = CustomViewDataManagerImpl.getInstance();
        // Loaded for the default locale. A missing "newViewTitle" key throws
        // MissingResourceException and aborts construction before any list is built.
        ResourceBundle messages = ResourceBundle
            .getBundle("com.jalnovel.ems.mgmt.tm.web.customview.editor.messages");

        pageTitle = messages.getString("newViewTitle");

        // Creating these eighteen lists here, before the initialize calls, is required. Otherwise
        // the first add in an initialize method would hit a null field.
        featureItems = new ArrayList<SelectItem>();
        remainingFeatures = new ArrayList<SelectItem>();
        addedFeatures = new ArrayList<SelectItem>();

        generalPropertiesItems = new ArrayList<SelectItem>();
        remainingGeneralProperties = new ArrayList<SelectItem>();
        addedGeneralProperties = new ArrayList<SelectItem>();

        directoryOptionsItems = new ArrayList<SelectItem>();
        remainingDirectoryOptions = new ArrayList<SelectItem>();
        addedDirectoryOptions = new ArrayList<SelectItem>();

        singleLineFeaturesItems = new ArrayList<SelectItem>();
        remainingSingleLineFeatures = new ArrayList<SelectItem>();
        addedSingleLineFeatures = new ArrayList<SelectItem>();

        administrationItems = new ArrayList<SelectItem>();
        remainingAdministration = new ArrayList<SelectItem>();
        addedAdministration = new ArrayList<SelectItem>();

        keysItems = new ArrayList<SelectItem>();
        remainingKeys = new ArrayList<SelectItem>();
        addedKeys = new ArrayList<SelectItem>();

        // Each initialize method fills only its own three lists, so their order does not change
        // the result. However, a MissingResourceException thrown by the keys, general-property,
        // directory or administration lookups ends the constructor at that call, and the calls
        // after it never run.
        initializeFeatures();
        initializeKeys();
        initializeGeneralProperties();
        initializeDirectoryOptions();
        initializeAdminOptions();
        initializeSingleLineFeatures();
    }

    /**
     * Builds featureItems and the matching remaining list. Unlike most other initializers, a value
     * with no label in the bundle still gets an item and does not cause an exception.
     */
    private void initializeFeatures() {
        // retrieve the list of values
        Set<String> features = dataManager.getFeatures();

        ResourceBundle bundle = ResourceBundle.getBundle(CustomViewData.FEATURE_DESCRIPTIONS_BUNDLE);

        // Items are added in the iteration order of the set returned by the data manager, so that
        // order is what the picker shows.
        for (String f : features) {
            String displayedValues = f;
            String temp = null;

            // if the value is not in one of the resource bundles, use the value as the description
            try {
                // Only this first attempt replaces spaces. For value "AB CD" the key tried is
                // "AB_CD", while the later attempts use "AB CD_10" and "AB CD_11" with the space
                // kept. A hit gives the label "AB CD (text)".
                temp = displayedValues + " (" + bundle.getString(f.replace(" ", "_")) + ")";
            }
            catch(MissingResourceException e0) {
                try {
                    temp = displayedValues + " (" + bundle.getString(f + "_10") + ")";
                }
                catch(MissingResourceException e1) {
                    try {
                        temp = displayedValues + " (" + bundle.getString(f + "_11") + ")";
                    }
                    catch(MissingResourceException e2) {
                        // Reached only when all three keys are missing. The label is then the bare
                        // value with no parentheses.
                        temp = f;
                    }
                }
            }
            // The item's value is always the raw feature string, so whatever reads a selection
            // gets the data-manager value, not the label.
            featureItems.add(new SelectItem(f, temp));
        }
        remainingFeatures.addAll(featureItems);
    }

    /**
     * Builds keysItems from integer keys. There is no fallback, so a key with no bundle entry
     * throws MissingResourceException out of the constructor.
     */
    private void initializeKeys() {
        // retrieve the list of values
        Set<Integer> keys = dataManager.getKeys();

        ResourceBundle bundle = ResourceBundle.getBundle(CustomViewData.KEYS_DESCRIPTION_BUNDLE);

        for (Integer i : keys) {
            // For key 5, the bundle key is "5" and the label is "5 (text)". The item value is the
            // string "5", not the Integer.
            String tempDescription = i.toString() + " (" + bundle.getString(i.toString()) + ")";
            keysItems.add(new SelectItem(i.toString(), tempDescription));
        }
        remainingKeys.addAll(keysItems);
    }

    /**
     * Builds administrationItems. Every value must have an exact bundle key, or getString throws
     * and construction stops.
     */
    private void initializeAdminOptions() {
        // retrieve the list of values
        Set<String> administration = dataManager.getAdminFields();

        ResourceBundle bundle = ResourceBundle
            .getBundle(CustomViewData.ADMINISTRATION_OPTIONS_BUNDLE);

        for (String f : administration) {
            String displayedValues = f;

            String temp = displayedValues + " (" + bundle.getString(f) + ")";
            administrationItems.add(new SelectItem(f, temp));
        }
        remainingAdministration.addAll(administrationItems);
    }

    /**
     * Builds generalPropertiesItems and marks five fixed property names. Every value needs a
     * bundle entry, just as in the administration options.
     */
    private void initializeGeneralProperties() {
        // retrieve the list of values
        Set<String> generalProperties = dataManager.getGeneralProperties();
        final int MANDATORYFIELDSSIZE = 5;
        // The 5 is only the list's initial capacity. The membership test below is an exact,
        // case-sensitive string match against these five names.
        ArrayList<String> mandatoryFields = new ArrayList<String>(MANDATORYFIELDSSIZE);
        mandatoryFields.add("CUSTOMER");
        mandatoryFields.add("TN");
        mandatoryFields.add("DES");
        mandatoryFields.add("ZONE");
        mandatoryFields.add("NUMZONE");

        ResourceBundle bundle = ResourceBundle.getBundle(CustomViewData.GENERAL_PROPERTIES_BUNDLE);

        for (String f : generalProperties) {
            String displayedValues = f;

            // The 40 is only a starting capacity; StringBuffer grows as needed for longer labels.
            StringBuffer temp = new StringBuffer(40);
            temp.append(displayedValues + " (" + bundle.getString(f) + ")");
            if (mandatoryFields.contains(f)) {
                // For value "TN", the label becomes "TN (text) ** ", with the trailing space
                // included. Values not in the list get no marker.
                temp = temp.append(" ** ");
            }
            generalPropertiesItems.add(new SelectItem(f, temp.toString()));
        }
        remainingGeneralProperties.addAll(generalPropertiesItems);
    }

    /**
     * Builds directoryOptionsItems. Every value needs an exact bundle key, or a
     * MissingResourceException ends construction.
     */
    private void initializeDirectoryOptions() {
        // retrieve the list of values
        Set<String> directoryOption = dataManager.getDirectoryOptions();

        ResourceBundle bundle = ResourceBundle.getBundle(CustomViewData.DIRECTORY_OPTIONS_BUNDLE);

        for (String f : directoryOption) {
            String displayedValues = null;

            displayedValues = f;
            String temp = displayedValues + " (" + bundle.getString(f) + ")";
            directoryOptionsItems.add(new SelectItem(f, temp));
        }
        remainingDirectoryOptions.addAll(directoryOptionsItems);
    }

    /**
     * Builds singleLineFeaturesItems. Only the "_10" suffix is tried, with no space replacement,
     * and a miss falls back to the bare value instead of throwing.
     */
    private void initializeSingleLineFeatures() {
        // retrieve the list of values
        Set<String> singleLineFeatures = dataManager.getSingleLineFeatures();

        ResourceBundle bundle = ResourceBundle.getBundle(CustomViewData.SINGLE_LINE_FEATURES_BUNDLE);

        for (String f : singleLineFeatures) {
            String displayedValues = f;

            String temp = null;

            // if the value is not in one of the resource bundles, use the value as the description
            try {
                temp = displayedValues + " (" + bundle.getString(f + "_10") + ")";
            }
            catch(MissingResourceException missingRrc) {
                temp = displayedValues;
            }
            singleLineFeaturesItems.add(new SelectItem(f, temp));
        }
        remainingSingleLineFeatures.addAll(singleLineFeaturesItems);
    }

    public String getAdministrationFilterString() {
        return administrationFilterString;
    }

    /**
     * The same empty-string guard is used by all six filter setters below.
     */
    public void setAdministrationFilterString(String administrationFilterString) {
        if (!"".equals(administrationFilterString)) {
            this.administrationFilterString = administrationFilterString;
        }
    }

    public String getDirectoryOptionsFilterString() {
        return directoryOptionsFilterString;
    }

    public void setDirectoryOptionsFilterString(String directoryOptionsFilterString) {
        if (!"".equals(directoryOptionsFilterString)) {
            this.directoryOptionsFilterString = directoryOptionsFilterString;
        }
    }

    public String getFeaturesFilterString() {
        return featuresFilterString;
    }

    public void setFeaturesFilterString(String featuresFilterString) {
        if (!"".equals(featuresFilterString)) {
            this.featuresFilterString = featuresFilterString;
        }
    }

    public String getGeneralPropertiesFilterString() {
        return generalPropertiesFilterString;
    }

    public void setGeneralPropertiesFilterString(String generalPropertiesFilterString) {
        if (!"".equals(generalPropertiesFilterString)) {
            this.generalPropertiesFilterString = generalPropertiesFilterString;
        }
    }

    public String getKeysFilterString() {
        return keysFilterString;
    }

    public void setKeysFilterString(String keysFilterString) {
        if (!"".equals(keysFilterString)) {
            this.keysFilterString = keysFilterString;
        }
    }

    public String getSingleLineFeaturesFilterString() {
        return singleLineFeaturesFilterString;
    }

    public void setSingleLineFeaturesFilterString(String singleLineFeaturesFilterString) {
        if (!"".equals(singleLineFeaturesFilterString)) {
            this.singleLineFeaturesFilterString = singleLineFeaturesFilterString;
        }
    }

    public List<SelectItem> getAddedAdministration() {
        return addedAdministration;
    }

    /**
     * Replaces the list reference itself. After this, the list built in the constructor is no
     * longer reachable through this bean.
     */
    public void setAddedAdministration(List<SelectItem> addedAdministration) {
        this.addedAdministration = addedAdministration;
    }

    public List<SelectItem> getAddedDirectoryOptions() {
        return addedDirectoryOptions;
    }

    public void setAddedDirectoryOptions(List<SelectItem> addedDirectoryOptions) {
        this.addedDirectoryOptions = addedDirectoryOptions;
    }

    public List<SelectItem> getAddedFeatures() {
        return addedFeatures;
    }

    public void setAddedFeatures(List<SelectItem> addedFeatures) {
        this.addedFeatures = addedFeatures;
    }

    public List<SelectItem> getAddedGeneralProperties() {
        return addedGeneralProperties;
    }

    public void setAddedGeneralProperties(List<SelectItem> addedGeneralProperties) {
        this.addedGeneralProperties = addedGeneralProperties;
    }

    public List<SelectItem> getAddedKeys() {
        return addedKeys;
    }

    public void setAddedKeys(List<SelectItem> addedKeys) {
        this.addedKeys = addedKeys;
    }

    public List<SelectItem> getAddedSingleLineFeatures() {
        return addedSingleLineFeatures;
    }

    public void setAddedSingleLineFeatures(List<SelectItem> addedSingleLineFeatures) {
        this.addedSingleLineFeatures = addedSingleLineFeatures;
    }

    public List<SelectItem> getAdministrationItems() {
        return administrationItems;
    }

    /**
     * Replacing the catalog does not touch remainingAdministration or addedAdministration, which
     * keep the items they already had. The same holds for the other item-list setters.
     */
    public void setAdministrationItems(List<SelectItem> adminItems) {
        this.administrationItems = adminItems;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<SelectItem> getDirectoryOptionsItems() {
        return directoryOptionsItems;
    }

    public void setDirectoryOptionsItems(List<SelectItem> directoryOptionsItems) {
        this.directoryOptionsItems = directoryOptionsItems;
    }

    public List<SelectItem> getFeatureItems() {
        return featureItems;
    }

    public void setFeatureItems(List<SelectItem> featureItems) {
        this.featureItems = featureItems;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements are seen by this
     * bean.
     */
    public String[] getFeatures() {
        return features;
    }

    public void setFeatures(String[] features) {
        this.features = features;
    }

    public List<SelectItem> getGeneralPropertiesItems() {
        return generalPropertiesItems;
    }

    public void setGeneralPropertiesItems(List<SelectItem> generalPropertiesItems) {
        this.generalPropertiesItems = generalPropertiesItems;
    }

    public List<SelectItem> getKeysItems() {
        return keysItems;
    }

    public void setKeysItems(List<SelectItem> keysItems) {
        this.keysItems = keysItems;
    }

    public List<SelectItem> getRemainingAdministration() {
        return remainingAdministration;
    }

    public void setRemainingAdministration(List<SelectItem> remainingAdministration) {
        this.remainingAdministration = remainingAdministration;
    }

    public List<SelectItem> getRemainingDirectoryOptions() {
        return remainingDirectoryOptions;
    }

    public void setRemainingDirectoryOptions(List<SelectItem> remainingDirectoryOptions) {
        this.remainingDirectoryOptions = remainingDirectoryOptions;
    }

    public List<SelectItem> getRemainingFeatures() {
        return remainingFeatures;
    }

    public void setRemainingFeatures(List<SelectItem> remainingFeatures) {
        this.remainingFeatures = remainingFeatures;
    }

    public List<SelectItem> getRemainingGeneralProperties() {
        return remainingGeneralProperties;
    }

    public void setRemainingGeneralProperties(List<SelectItem> remainingGeneralProperties) {
        this.remainingGeneralProperties = remainingGeneralProperties;
    }

    public List<SelectItem> getRemainingKeys() {
        return remainingKeys;
    }

    public void setRemainingKeys(List<SelectItem> remainingKeys) {
        this.remainingKeys = remainingKeys;
    }

    public List<SelectItem> getRemainingSingleLineFeatures() {
        return remainingSingleLineFeatures;
    }

    public void setRemainingSingleLineFeatures(List<SelectItem> remainingSingleLineFeatures) {
        this.remainingSingleLineFeatures = remainingSingleLineFeatures;
    }

    public String[] getRemoveFeatures() {
        return removeFeatures;
    }

    public void setRemoveFeatures(String[] removeFeatures) {
        this.removeFeatures = removeFeatures;
    }

    /**
     * The left and right arrays for each picker are independent fields; setting one never changes
     * the other or any of the SelectItem lists.
     */
    public String[] getSelectedAdministrationleft() {
        return selectedAdministrationleft;
    }

    public void setSelectedAdministrationleft(String[] selectedAdministrationleft) {
        this.selectedAdministrationleft = selectedAdministrationleft;
    }

    public String[] getSelectedAdministrationRight() {
        return selectedAdministrationRight;
    }

    public void setSelectedAdministrationRight(String[] selectedAdministrationRight) {
        this.selectedAdministrationRight = selectedAdministrationRight;
    }

    public String[] getSelectedDirectoryOptionsleft() {
        return selectedDirectoryOptionsleft;
    }

    public void setSelectedDirectoryOptionsleft(String[] selectedDirectoryOptionsleft) {
        this.selectedDirectoryOptionsleft = selectedDirectoryOptionsleft;
    }

    public String[] getSelectedDirectoryOptionsRight() {
        return selectedDirectoryOptionsRight;
    }

    public void setSelectedDirectoryOptionsRight(String[] selectedDirectoryOptionsRight) {
        this.selectedDirectoryOptionsRight = selectedDirectoryOptionsRight;
    }

    public String[] getSelectedGeneralPropertiesleft() {
        return selectedGeneralPropertiesleft;
    }

    public void setSelectedGeneralPropertiesleft(String[] selectedGeneralPropertiesleft) {
        this.selectedGeneralPropertiesleft = selectedGeneralPropertiesleft;
    }

    public String[] getSelectedGeneralPropertiesRight() {
        return selectedGeneralPropertiesRight;
    }

    public void setSelectedGeneralPropertiesRight(String[] selectedGeneralPropertiesRight) {
        this.selectedGeneralPropertiesRight = selectedGeneralPropertiesRight;
    }

    public String[] getSelectedKeysleft() {
        return selectedKeysleft;
    }

    public void setSelectedKeysleft(String[] selectedKeysleft) {
        this.selectedKeysleft = selectedKeysleft;
    }

    public String[] getSelectedKeysRight() {
        return selectedKeysRight;
    }

    public void setSelectedKeysRight(String[] selectedKeysRight) {
        this.selectedKeysRight = selectedKeysRight;
    }

    /**
     * The getter and setter names spell "SingleLineFeatures" while the field says
     * "SingleLineFeature". JavaBeans property names come from the method names, so bindings must
     * use selectedSingleLineFeaturesleft.
     */
    public String[] getSelectedSingleLineFeaturesleft() {
        return selectedSingleLineFeatureleft;
    }

    public void setSelectedSingleLineFeaturesleft(String[] selectedSingleLineFeaturesleft) {
        this.selectedSingleLineFeatureleft = selectedSingleLineFeaturesleft;
    }

    public String[] getSelectedSingleLineFeaturesRight() {
        return selectedSingleLineFeatureRight;
    }

    public void setSelectedSingleLineFeaturesRight(String[] selectedSingleLineFeatRight) {
        this.selectedSingleLineFeatureRight = selectedSingleLineFeatRight;
    }

    public List<SelectItem> getSingleLineFeaturesItems() {
        return singleLineFeaturesItems;
    }

    public void setSingleLineFeaturesItems(List<SelectItem> singleLineFeaturesItems) {
        this.singleLineFeaturesItems = singleLineFeaturesItems;
    }

    public String getViewName() {
        return viewName;
    }

    /**
     * Stores any value, including null or "", without checks. Error text for the name lives
     * separately in viewNameError.
     */
    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    /**
     * Replaces the title set from the messages bundle in the constructor.
     */
    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getDescriptionError() {
        return descriptionError;
    }

    public void setDescriptionError(String descriptionError) {
        this.descriptionError = descriptionError;
    }

    public String getOperation() {
        return operation;
    }

    /**
     * Stored as given. No method in this class reads operation or originalName apart from their
     * getters.
     */
    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getViewNameError() {
        return viewNameError;
    }

    /**
     * Stores the given text unchanged, null included. It is the only way viewNameError changes
     * after construction.
     */
    public void setViewNameError(String error) {
        viewNameError = error;
    }

}
