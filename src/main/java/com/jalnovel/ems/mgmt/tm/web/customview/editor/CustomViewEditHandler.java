/*
 * Handles the button clicks of a JSF custom-view editor in which each tab pairs a list of
 * available SelectItems with a list of added ones, both kept in the request-scoped CustomViewData.
 * Each handler first finds which tab was clicked from the id of an ancestor of the clicked
 * component. It then moves, filters or rebuilds that tab's two lists against the tab's master item
 * list. Save checks the name and description, turns the added lists into a CustomView and adds or
 * modifies it through CustomViewXmlManager, writing any error text back into the view data. Save
 * and cancel set the outcome string that getOutcome returns.
 */
package com.jalnovel.ems.mgmt.tm.web.customview.editor;

import com.jalnovel.ems.mgmt.tm.customview.CustomView;
import com.jalnovel.ems.mgmt.tm.customview.CustomViewManager;
import com.jalnovel.ems.mgmt.tm.customview.CustomViewReadException;
import com.jalnovel.ems.mgmt.tm.customview.CustomViewValidator;
import com.jalnovel.ems.mgmt.tm.customview.CustomViewXmlManager;
import com.jalnovel.ems.mgmt.tm.customview.DuplicateViewNameException;
import com.jalnovel.ems.mgmt.tm.customview.TooManyViewsException;
import com.jalnovel.ems.mgmt.tm.customview.ViewNotFoundException;
import com.jalnovel.ems.mgmt.tm.web.customview.util.CustomViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CustomViewEditHandler {
    private static final String EMPTY_STRING = "";

    /**
     * Base name of the message bundle that holds save's error texts; ResourceBundle.getBundle
     * throws MissingResourceException if it cannot be found.
     */
    private static final String CUSTOMVIEW_EDITOR_MESSAGES = "com.jalnovel.ems.mgmt.tm.web.customview.editor.messages";    

    /**
     * The six tab ids below are compared with the id from getLabelName; if that id matches none of
     * them, every click handler leaves the lists unchanged.
     */
    private static final String ADMINISTRATION_TAB = "administrationTab";

    private static final String SINGLE_LINE_FEATURES_TAB = "singleLineFeaturesTab";

    private static final String KEYS_TAB = "keysTab";

    private static final String GENERAL_TAB = "generalTab";

    private static final String FEATURES_TAB = "featuresTab";

    private static final String DIRECTORY_TAB = "directoryTab";

    private static final Logger LOGGER = Logger.getLogger(CustomViewEditHandler.class);    

    /**
     * One helper per handler instance, used for the single-item add and remove moves.
     */
    private final CustomViewUtil viewUtil = new CustomViewUtil();
    
    /**
     * Result of the last save or cancel; the add, remove, search and clear handlers never change
     * it.
     */
    private String outcome;

    public CustomViewEditHandler() {
        // The level is set on the logger shared by the whole class, so each new handler sets it
        // back to ERROR for every user of this logger.
        LOGGER.setLevel(Level.ERROR);
        this.outcome = "success";
    }

    /**
     * Runs a search on the clicked tab: the available list is first rebuilt from the master list
     * minus the added items, then cut down to labels containing that tab's filter string.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void handleSearchClick(final ActionEvent event) {
        final CustomViewData viewData = this.getViewData();
        final String callingTabName = getLabelName(event);
        
        if (callingTabName.equals(FEATURES_TAB)) {
            // Rebuilding before filtering makes each search start from the full available list, so
            // a second search with a wider filter can bring back items that an earlier, narrower
            // one removed.
            this.restoreAvailableListAfterClear(viewData.getRemainingFeatures(), viewData.getAddedFeatures(),
                viewData.getFeatureItems());
            this.filterStrings(viewData.getRemainingFeatures(), viewData.getFeaturesFilterString());
        } else if (callingTabName.equals(GENERAL_TAB)) {
            this.restoreAvailableListAfterClear(viewData.getRemainingGeneralProperties(),
                viewData.getAddedGeneralProperties(), viewData.getGeneralPropertiesItems());
            this.filterStrings(viewData.getRemainingGeneralProperties(),
                viewData.getGeneralPropertiesFilterString());

        } else if (callingTabName.equals(KEYS_TAB)) {
            this.restoreAvailableListAfterClear(viewData.getRemainingKeys(), viewData.getAddedKeys(),
                viewData.getKeysItems());
            this.filterStrings(viewData.getRemainingKeys(), viewData.getKeysFilterString());

        } else if (callingTabName.equals(DIRECTORY_TAB)) {
            this.restoreAvailableListAfterClear(viewData.getRemainingDirectoryOptions(),
                viewData.getAddedDirectoryOptions(), viewData.getDirectoryOptionsItems());
            this.filterStrings(viewData.getRemainingDirectoryOptions(),
                viewData.getDirectoryOptionsFilterString());

        } else if (callingTabName
                .equals(SINGLE_LINE_FEATURES_TAB)) {
            this.restoreAvailableListAfterClear(viewData.getRemainingSingleLineFeatures(),
                viewData.getAddedSingleLineFeatures(), viewData.getSingleLineFeaturesItems());
            this.filterStrings(viewData.getRemainingSingleLineFeatures(),
                viewData.getSingleLineFeaturesFilterString());

        } else if (callingTabName.equals(ADMINISTRATION_TAB)) {
            this.restoreAvailableListAfterClear(viewData.getRemainingAdministration(),
                viewData.getAddedAdministration(), viewData.getAdministrationItems());
            this.filterStrings(viewData.getRemainingAdministration(),
                viewData.getAdministrationFilterString());
        }
    }

    /**
     * Removes items whose label does not contain the filter string (case-insensitive).
     */
    private void filterStrings(final List<SelectItem> listToSearch, final String filterString) {
        // A null filter, as left by a clear, keeps the list unchanged; an empty filter keeps every
        // item, since any label contains the empty string.
        if (filterString != null) {
            int i = 0;
            // The index only moves forward when an item is kept, because remove(i) shifts the
            // later items down into slot i.
            while (i < listToSearch.size()) {
                final String itemLabel = listToSearch.get(i).getLabel();
                // Both sides are lower-cased, so filter "ab" keeps labels "Abc" and "cAB" and
                // drops "xyz".
                if (itemLabel.toLowerCase().contains(filterString.toLowerCase())) {
                    i++;
                    continue;
                }
                // Removal edits the list object held in the view data, so the page shows the
                // filtered list directly.
                listToSearch.remove(i);
            }
        }
    }

    /**
     * Clears the clicked tab's search: it rebuilds the available list and sets the filter string
     * to null, so a later search without new text filters nothing.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void handleClearClick(final ActionEvent event) {       
        final CustomViewData viewData = this.getViewData();
        
        final String callingTabName = getLabelName(event);

        if (callingTabName.equals(FEATURES_TAB)) {
            this.restoreAvailableListAfterClear(viewData.getRemainingFeatures(), viewData.getAddedFeatures(),
                viewData.getFeatureItems());
            viewData.setFeaturesFilterString(null);
        } else if (callingTabName.equals(GENERAL_TAB)) {
            this.restoreAvailableListAfterClear(viewData.getRemainingGeneralProperties(),
                viewData.getAddedGeneralProperties(), viewData.getGeneralPropertiesItems());
            viewData.setGeneralPropertiesFilterString(null);

        } else if (callingTabName.equals(KEYS_TAB)) {
            this.restoreAvailableListAfterClear(viewData.getRemainingKeys(), viewData.getAddedKeys(),
                viewData.getKeysItems());
            viewData.setKeysFilterString(null);

        } else if (callingTabName.equals(DIRECTORY_TAB)) {
            this.restoreAvailableListAfterClear(viewData.getRemainingDirectoryOptions(),
                viewData.getAddedDirectoryOptions(), viewData.getDirectoryOptionsItems());
            viewData.setDirectoryOptionsFilterString(null);

        } else if (callingTabName
                .equals(SINGLE_LINE_FEATURES_TAB)) {
            this.restoreAvailableListAfterClear(viewData.getRemainingSingleLineFeatures(),
                viewData.getAddedSingleLineFeatures(), viewData.getSingleLineFeaturesItems());
            viewData.setSingleLineFeaturesFilterString(null);

        } else if (callingTabName.equals(ADMINISTRATION_TAB)) {
            this.restoreAvailableListAfterClear(viewData.getRemainingAdministration(),
                viewData.getAddedAdministration(), viewData.getAdministrationItems());
            viewData.setAdministrationFilterString(null);
        }
    }
    
    /**
     * Returns the id of the component four levels above the clicked one, so the handlers rely on
     * the buttons sitting at that exact depth inside their tab; a shallower tree gives a
     * NullPointerException once getParent returns null.
     */
    private String getLabelName(ActionEvent event)
    {
        return event.getComponent().getParent().getParent().getParent().getParent().getId();
    }    

    /**
     * Refills the available list in place from the master list, then takes out every added item
     * found in the master list, matched with equals.
     */
    private void restoreAvailableListAfterClear(final List<SelectItem> availableItemList,
        final List<SelectItem> selectedItemList, final List<SelectItem> masterList) {
        //unselected list should always reflect the original list. So need to
        // check against selected list
        availableItemList.clear();
        // Master order is kept: master [A, B, C] with added [B] leaves the available list as [A,
        // C].
        availableItemList.addAll(masterList);
        // Added items that are not in the master list are skipped, so they are never removed from
        // the available list.
        for (int i = 0; i < selectedItemList.size(); i++) {
            if (masterList.contains(selectedItemList.get(i))) {
                availableItemList.remove(selectedItemList.get(i));
            }
        }
    }

    /**
     * Saves the edited view; on any failure outcome becomes "failure" and the error text goes into
     * viewNameError or descriptionError, while ViewNotFoundException is not caught here and
     * reaches the caller.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void handleSaveClick(final ActionEvent event) throws ViewNotFoundException {
        CustomViewUtil.isValidSession();      

        final CustomViewData viewData = this.getViewData();

        final CustomView customView = new CustomView();
        String error = EMPTY_STRING;
        // Old error texts are cleared first, so a save that passes does not still show a message
        // left by an earlier attempt.
        viewData.setViewNameError(EMPTY_STRING);
        viewData.setDescriptionError(EMPTY_STRING);
        final ResourceBundle bundle = ResourceBundle.getBundle(CUSTOMVIEW_EDITOR_MESSAGES);

        if (!CustomViewValidator.validateViewName(viewData.getViewName())
                || !CustomViewValidator.validateDescription(viewData.getDescription())) {
            this.outcome = "failure";
            // Each check is run again on its own, so when both fail the page gets both the name
            // error and the description error.
            if (!CustomViewValidator.validateViewName(viewData
                .getViewName())) {
                final String viewNameError = bundle.getString("viewNameError");
                viewData.setViewNameError(viewNameError);
            }

            if (!CustomViewValidator.validateDescription(viewData
                .getDescription())) {
                final String desError = bundle.getString("descriptionError");
                viewData.setDescriptionError(desError);
            }

        } else {
            // The view is built only once both checks pass; each tab's added list becomes a list
            // of its item values, in display order.
            customView.setName(viewData.getViewName());
            customView.setDescription(viewData.getDescription());
            customView.setFeatures(this.getListOfKeys(viewData.getAddedFeatures()));
            customView.setAdminFields(this.getListOfKeys(viewData.getAddedAdministration()
                ));
            customView.setDirectoryOptions(this.getListOfKeys(viewData
                .getAddedDirectoryOptions()));
            customView.setGeneralProperties(this.getListOfKeys(viewData
                .getAddedGeneralProperties()));
            // Keys are stored as Integers, unlike the other tabs, which store their values as
            // Strings.
            customView.setKeys(this.getKeys(viewData.getAddedKeys()));
            customView.setSingleLineFeatures(this.getListOfKeys(viewData
                .getAddedSingleLineFeatures()));
            final CustomViewManager manager = new CustomViewXmlManager();
            // Set before the manager calls so that a successful save reports success even after an
            // earlier failed attempt.
            this.outcome = "success";
            try {
                // Called before every modify or add. A missing file is created empty and reported
                // with CustomViewReadException; the save goes on with the new file.
                manager.populateViews();
            } catch (final CustomViewReadException e) {
                LOGGER.error("CustomViewReadException : " + e.getMessage());
            }
            try {
                // Any operation other than "modify", including null, adds a new view; modify looks
                // the view up by its original name, so renaming works.
                if ("modify".equals(viewData.getOperation())) {
                    manager.modify(viewData.getOriginalName(), customView);
                } else {
                    manager.add(customView);
                }

            } catch (final DuplicateViewNameException e) {
                // The FacesMessage is attached to client id "viewInput", while the text shown next
                // to the field comes from the bundle's duplicateViewNameError key.
                LOGGER.error("Duplicate view name: " + viewData.getViewName(), e );
                final FacesMessage message = new FacesMessage();
                message.setDetail("Duplicate name");
                error = bundle.getString("duplicateViewNameError");
                FacesContext.getCurrentInstance().addMessage("viewInput", message);
                this.outcome = "failure";
            } catch (final TooManyViewsException e) {
                // Only the bundle text is set for this case; no FacesMessage is added and nothing
                // is logged.
                error = bundle.getString("tooManyViewsError");
                this.outcome = "failure";
            }
            // On success error is still the empty string, so this also clears the name error.
            viewData.setViewNameError(error);
        }
    }



    /**
     * Collects each item's value cast to String, in list order; an empty list gives an empty list,
     * and a non-String value throws ClassCastException.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private List<String> getListOfKeys(final List<SelectItem> addedItems) {
        final List<String> temp = new ArrayList<String>();

        for (int i = 0; i < addedItems.size(); i++) {
            temp.add((String) addedItems.get(i).getValue());

        }
        return temp;
    }

    /**
     * Parses each item's value as a decimal Integer, so value "12" becomes 12; a value that is not
     * a number throws NumberFormatException and the save stops.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private List<Integer> getKeys(final List<SelectItem> addedItems) {
        final List<Integer> temp = new ArrayList<Integer>();

        for (int i = 0; i < addedItems.size(); i++) {
            temp.add(new Integer((String) addedItems.get(i).getValue()));

        }
        
        return temp;
    }
    
    /**
     * Reads the request attribute "viewData"; each handler dereferences the result, so that
     * attribute must be set for the current request before any click is handled.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private CustomViewData getViewData() {
        final FacesContext context = FacesContext.getCurrentInstance();
        final Map request = context.getExternalContext().getRequestMap(); 
        return (CustomViewData) request.get("viewData");
    }

    /**
     * Adds the values picked in the clicked tab's available list to its added list by way of
     * CustomViewUtil.moveListItems, passing the available list as the source and the added list as
     * the target.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })    
    public void handleAddClick(final ActionEvent event) {               
        final String callingTabName = getLabelName(event);
        final CustomViewData viewData = this.getViewData();

        if (callingTabName.equals(FEATURES_TAB)) {
            // The features tab takes its picked values from getFeatures, while the other tabs use
            // their getSelected...left getters.
            this.viewUtil.moveListItems(viewData.getRemainingFeatures(), viewData.getAddedFeatures(),
                viewData.getFeatures());
        } else if (callingTabName.equals(GENERAL_TAB)) {
            this.viewUtil.moveListItems(viewData.getRemainingGeneralProperties(),
                viewData.getAddedGeneralProperties(), viewData.getSelectedGeneralPropertiesleft());
        } else if (callingTabName.equals(KEYS_TAB)) {
            this.viewUtil.moveListItems(viewData.getRemainingKeys(), viewData.getAddedKeys(),
                viewData.getSelectedKeysleft());

        } else if (callingTabName.equals(DIRECTORY_TAB)) {
            this.viewUtil.moveListItems(viewData.getRemainingDirectoryOptions(),
                viewData.getAddedDirectoryOptions(), viewData.getSelectedDirectoryOptionsleft());
        } else if (callingTabName.equals(SINGLE_LINE_FEATURES_TAB)) {
            this.viewUtil.moveListItems(viewData.getRemainingSingleLineFeatures(),
                viewData.getAddedSingleLineFeatures(), viewData.getSelectedSingleLineFeaturesleft());
        } else if (callingTabName.equals(ADMINISTRATION_TAB)) {
            this.viewUtil.moveListItems(viewData.getRemainingAdministration(),
                viewData
                    .getAddedAdministration(), viewData.getSelectedAdministrationleft());
        }
    }

    /**
     * Moves every available item on the clicked tab to the end of its added list, leaving the
     * available list empty.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })    
    public void handleAddAllClick(final ActionEvent event) {        
        final String callingTabName = getLabelName(event);
        final CustomViewData viewData = this.getViewData();

        if (callingTabName.equals(FEATURES_TAB)) {
            this.moveAllToSelected(viewData.getRemainingFeatures(), viewData.getAddedFeatures());
        } else if (callingTabName.equals(GENERAL_TAB)) {
            this.moveAllToSelected(viewData.getRemainingGeneralProperties(),
                viewData.getAddedGeneralProperties());

        } else if (callingTabName.equals(KEYS_TAB)) {
            this.moveAllToSelected(viewData.getRemainingKeys(), viewData.getAddedKeys());

        } else if (callingTabName.equals(DIRECTORY_TAB)) {
            this.moveAllToSelected(viewData.getRemainingDirectoryOptions(),
                viewData.getAddedDirectoryOptions());

        } else if (callingTabName.equals(SINGLE_LINE_FEATURES_TAB)) {
            this.moveAllToSelected(viewData.getRemainingSingleLineFeatures(),
                viewData.getAddedSingleLineFeatures());

        } else if (callingTabName.equals(ADMINISTRATION_TAB)) {
            this.moveAllToSelected(viewData.getRemainingAdministration(),
                viewData.getAddedAdministration());

        }

    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void moveAllToSelected(final List<SelectItem> avaliableList, final List<SelectItem> selectedLlst) {
        // The copy has to come before the clear, because both act on the same live list objects;
        // reversed, nothing would be copied. Added items keep their order and are not sorted.
        selectedLlst.addAll(avaliableList);
        avaliableList.clear();
    }

    /**
     * Moves every added item on the clicked tab back into its available list, leaving the added
     * list empty.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })    
    public void handleRemoveAllClick(final ActionEvent event) {
        final String callingTabName = getLabelName(event);
        final CustomViewData viewData = this.getViewData();

        if (callingTabName.equals(FEATURES_TAB)) {
            this.moveAllToRemaining(viewData.getRemainingFeatures(), viewData.getAddedFeatures());

        } else if (callingTabName.equals(GENERAL_TAB)) {
            this.moveAllToRemaining(viewData.getRemainingGeneralProperties(),
                viewData.getAddedGeneralProperties());

        } else if (callingTabName.equals(KEYS_TAB)) {
            this.moveAllToRemaining(viewData.getRemainingKeys(), viewData.getAddedKeys());

        } else if (callingTabName.equals(DIRECTORY_TAB)) {
            this.moveAllToRemaining(viewData.getRemainingDirectoryOptions(),
                viewData.getAddedDirectoryOptions());

        } else if (callingTabName.equals(SINGLE_LINE_FEATURES_TAB)) {
            this.moveAllToRemaining(viewData.getRemainingSingleLineFeatures(),
                viewData.getAddedSingleLineFeatures());

        } else if (callingTabName.equals(ADMINISTRATION_TAB)) {
            this.moveAllToRemaining(viewData.getRemainingAdministration(),
                viewData.getAddedAdministration());

        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })    
    private void moveAllToRemaining(final List<SelectItem> avaliableList, final List<SelectItem> selectedLilst) {
        // Reuses moveAllToSelected with the arguments swapped, so the added items are appended
        // after the available ones without sorting, unlike a single remove.
        this.moveAllToSelected(selectedLilst, avaliableList);
    }

    /**
     * Moves the items picked in the clicked tab's added list back to its available list, which is
     * then re-sorted.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })    
    public void handleRemoveClick(final ActionEvent event) {
        final String callingTabName = getLabelName(event);
        final CustomViewData viewData = this.getViewData();

        if (callingTabName.equals(FEATURES_TAB)) {
            this.removeFromSelectedItems(viewData.getRemainingFeatures(), viewData.getAddedFeatures(),
                viewData.getRemoveFeatures());

        } else if (callingTabName.equals(GENERAL_TAB)) {
            this.removeFromSelectedItems(viewData.getRemainingGeneralProperties(),
                viewData.getAddedGeneralProperties(), viewData.getSelectedGeneralPropertiesRight());

        } else if (callingTabName.equals(KEYS_TAB)) {
            this.removeFromSelectedItems(viewData.getRemainingKeys(), viewData.getAddedKeys(),
                viewData.getSelectedKeysRight());

        } else if (callingTabName.equals(DIRECTORY_TAB)) {
            this.removeFromSelectedItems(viewData.getRemainingDirectoryOptions(),
                viewData.getAddedDirectoryOptions(), viewData.getSelectedDirectoryOptionsRight());

        } else if (callingTabName.equals(SINGLE_LINE_FEATURES_TAB)) {
            this.removeFromSelectedItems(viewData.getRemainingSingleLineFeatures(),
                viewData.getAddedSingleLineFeatures(), viewData.getSelectedSingleLineFeaturesRight());

        } else if (callingTabName.equals(ADMINISTRATION_TAB)) {
            this.removeFromSelectedItems(viewData.getRemainingAdministration(),
                viewData.getAddedAdministration(),
                viewData.getSelectedAdministrationRight());

        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })    
    private void removeFromSelectedItems(final List<SelectItem> remainingItems, final List<SelectItem> selectedItems,
        final String[] remainingFeatures) {
        // The lists are passed in the opposite order to handleAddClick, so the added list is the
        // source and the available list the target.
        this.viewUtil.moveListItems(selectedItems, remainingItems, remainingFeatures);
        // SelectItemComparator puts all-digit values first in numeric order, so "9" comes before
        // "10", and then other values in case-sensitive String order.
        Collections.sort(remainingItems, new SelectItemComparator());
    }

    /**
     * Cancel always sets the outcome to "success" and resets the view data to an empty form.
     */
    public void handleCancelClick(final ActionEvent event) {
        CustomViewUtil.isValidSession();         
        this.outcome = "success";
        this.clearFields();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" }) 
    private void clearFields() {
        // Resets the name, description and both error texts, then empties both lists of every tab
        // and refills each available list from its master list.
        final CustomViewData viewData = this.getViewData();

        viewData.setDescription(EMPTY_STRING);
        viewData.setViewNameError(EMPTY_STRING);
        viewData.setDescriptionError(EMPTY_STRING);
        viewData.setViewName(EMPTY_STRING);
        // Both lists are emptied before the refill, so items are not doubled and nothing stays in
        // an added list.
        viewData.getRemainingFeatures().clear();
        viewData.getRemainingAdministration().clear();
        viewData.getRemainingDirectoryOptions().clear();
        viewData.getRemainingGeneralProperties().clear();
        viewData.getRemainingKeys().clear();
        viewData.getRemainingSingleLineFeatures().clear();
        viewData.getAddedFeatures().clear();
        viewData.getAddedAdministration().clear();
        viewData.getAddedDirectoryOptions().clear();
        viewData.getAddedGeneralProperties().clear();
        viewData.getAddedKeys().clear();
        viewData.getAddedSingleLineFeatures().clear();
        // The refill copies master order, so any sorting or filtering done earlier is lost.
        viewData.getRemainingFeatures().addAll(viewData.getFeatureItems());
        viewData.getRemainingAdministration().addAll(viewData.getAdministrationItems());
        viewData.getRemainingDirectoryOptions().addAll(viewData.getDirectoryOptionsItems());
        viewData.getRemainingGeneralProperties().addAll(viewData.getGeneralPropertiesItems());
        viewData.getRemainingKeys().addAll(viewData.getKeysItems());
        viewData.getRemainingSingleLineFeatures().addAll(viewData.getSingleLineFeaturesItems());

    }

    /**
     * Returns "success" until a save fails; the value stays on this instance until the next save
     * or cancel.
     */
    public String getOutcome() {
        return this.outcome;
    }

}
