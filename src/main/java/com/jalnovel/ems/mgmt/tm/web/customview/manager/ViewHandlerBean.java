package com.jalnovel.ems.mgmt.tm.web.customview.manager;

import com.jalnovel.ems.mgmt.tm.customview.CustomView;
import com.jalnovel.ems.mgmt.tm.customview.CustomViewManager;
import com.jalnovel.ems.mgmt.tm.customview.CustomViewReadException;
import com.jalnovel.ems.mgmt.tm.customview.CustomViewXmlManager;
import com.jalnovel.ems.mgmt.tm.customview.ViewNotFoundException;
import com.jalnovel.ems.mgmt.tm.util.GenericUtils;
import com.jalnovel.ems.mgmt.tm.web.customview.editor.CustomViewData;
import com.jalnovel.ems.mgmt.tm.web.customview.util.CustomViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class ViewHandlerBean extends AbstractDataTableHandler {
	private static final String DEFAULT_COLUMN_NAME_TO_SORT = "name";
	private static final String UI_ELEMENT_ROW_ID = "element";
	private List<UICustomView> customViewAssignmentList;
	private final CustomViewManager customViewManager;
	private final ResourceBundle bundle = ResourceBundle.
			getBundle("com.jalnovel.ems.mgmt.tm.web.customview.manager.messages");
	private static final String EMPTY_STRING = "";
	private static final String VIEW_DETAIL_PAGE = "success";
	private static final String CUSTOM_VIEW_DATA_KEY = "viewData";
	private static final String PAGE_MODIFY_TITLE = "modifyViewTitle";
	private static final String PAGE_COPY_TITLE = "copyViewTitle";
	private static final String VIEW_NAME_PARAM = "viewName";
	private static final String SPACE = " ";
	private static final String OPEN_BRACE = "(";
	private static final String CLOSE_BRACE = ")";
	private static final String DELETE_VIEW_ERROR = "DELETE_VIEW_ERROR";
	private static final String READ_VIEW_ERROR = "READ_VIEW_ERROR";
	private static final String ERROR_TAG = "customViewErrorMessages";
	private static final String COPY_OPERATION = "copy";
	private static final String MODIFY_OPERATION = "modify";
	private static final String BUNDLE_PACKAGE = "com.jalnovel.ems.mgmt.tm.web.customview.manager.messages";
	private static final Logger LOGGER = Logger.getLogger(ViewHandlerBean.class);

	private static final String[] EMPTY_STRING_ARRAY = new String[0];

	/**
	 * Empty Constructor.
	 */
	public ViewHandlerBean() {
		super(DEFAULT_COLUMN_NAME_TO_SORT);
		customViewManager = new CustomViewXmlManager();
		try {
			// A read failure is reported as a page message. The bean is still constructed, and
			// listing continues with whatever views the manager holds.
			customViewManager.populateViews();
		} catch (CustomViewReadException e) {
			setErrorMessage(ERROR_TAG, bundle.getString(READ_VIEW_ERROR));
			String errorMessage = "Error reading views";
			LOGGER.error(errorMessage, e);
		}
		customViewAssignmentList = new ArrayList<UICustomView>();
		CustomViewUtil.isValidSession();
	}

	@Override
	public List getListEntries() {
		// Clears and refills the same list instance, so delete and copy see the rows last shown.
		// The order follows the set until getSortedDataModel sorts it.
		customViewAssignmentList.clear();
		Set<String> availableViews = customViewManager.getAvailableViews();
		CustomViewConverter converter = new CustomViewConverter();
		for (String viewName : availableViews) {
			UICustomView uiView = converter.getUiCustomView(customViewManager.getCustomView(viewName));
			customViewAssignmentList.add(uiView);
		}
		return customViewAssignmentList;
	}

	public void setListEntries(List<UICustomView> customViewList) {
		customViewAssignmentList = customViewList;
	}

	/**
	 * This method is invoked when the delete view button is clicked. It loops
	 * through the view list and identifies the views that have been checked by
	 * the user. The selected views are then deleted from the system using the
	 * customViewManager.delete method.
	 * 
	 * @return empty String
	 */
	public String onDeleteButtonClick() {
		CustomViewUtil.isValidSession();

		// Copies the checkbox state of the visible rows into the list before the checked rows are
		// read.
		updateObjectAssignments(UI_ELEMENT_ROW_ID);

		Iterator viewListIterator = customViewAssignmentList.iterator();

		while (viewListIterator.hasNext()) {
			UICustomView customView = (UICustomView) viewListIterator.next();
			if (customView.isAssigned()) {

				try {
					customViewManager.delete(customView.getName());
				} catch (ViewNotFoundException e) {
					setErrorMessage(ERROR_TAG, bundle.getString(DELETE_VIEW_ERROR));

					String errorMessage = "Error deleting view " + customView.getName();
					LOGGER.error(errorMessage, e);
				}
				// The row leaves the list even when the delete threw ViewNotFoundException.
				// Removing through the iterator avoids a ConcurrentModificationException.
				viewListIterator.remove();
			}
		}

		return EMPTY_STRING;
	}

	/**
	 * This method is invoked when the add button is clicked. When the button is
	 * clicked, a new CustomViewData object is created and uploaded to the
	 * request map, where it will be used to populate the view details page on
	 * the JSP.
	 * 
	 * @return navigation result of the view details page.
	 */
	public String onAddButtonClick() {
		CustomViewUtil.isValidSession();
		CustomViewData customViewData = new CustomViewData();

		FacesContext fContext = FacesContext.getCurrentInstance();
		fContext.getExternalContext().getRequestMap().put(CUSTOM_VIEW_DATA_KEY, customViewData);
		LOGGER.info("logged successfully for INFO");
		return VIEW_DETAIL_PAGE;
	}

	/**
	 * This method is invoked when the modify button is clicked. When the button
	 * is clicked, a new CustomViewData object is created and uploaded to the
	 * request map, where it will be used to populate the view details page on
	 * the JSP.
	 * 
	 * @return navigation result of the view details page.
	 */
	public String onModify() {
		CustomViewUtil.isValidSession();
		FacesContext facesContext = FacesContext.getCurrentInstance();
		// The view name comes from the request parameter and is null when the parameter is absent.
		String viewName = (String) facesContext.getExternalContext().getRequestParameterMap()
				.get(VIEW_NAME_PARAM);
		CustomView customView = customViewManager.getCustomView(viewName);
		CustomViewData viewData = new CustomViewData();

		// Set the title for this operation.
		String pageTitle = bundle.getString(PAGE_MODIFY_TITLE) + SPACE + OPEN_BRACE + viewName
				+ CLOSE_BRACE;

		// In modify mode the name and original name are both the existing view name, so a rename
		// can be detected.
		setViewDataParameters(viewName, customView, pageTitle, MODIFY_OPERATION, viewData);

		facesContext.getExternalContext().getRequestMap().put(CUSTOM_VIEW_DATA_KEY, viewData);
		return VIEW_DETAIL_PAGE;

	}

	public String onCopyButtonClick() {
		CustomViewUtil.isValidSession();
		String viewName = null;
		// Synchronize the UI values and the internal list values.
		updateObjectAssignments(UI_ELEMENT_ROW_ID);

		// Get the currently selected view
		for (UICustomView customView : customViewAssignmentList) {
			// Only the first checked view is copied; any other checked rows are ignored.
			if (customView.isAssigned()) {
				viewName = customView.getName();
				break;
			}

		}

		// No usable selection leaves the details page unopened. The literal text "null" counts as
		// no selection too.
		if (null == viewName || EMPTY_STRING.equals(viewName) || "null".equals(viewName)) {
			return EMPTY_STRING;
		}

		CustomView customView = customViewManager.getCustomView(viewName);
		CustomViewData viewData = new CustomViewData();

		// Set the title for this operation.
		String pageTitle = bundle.getString(PAGE_COPY_TITLE) + SPACE + OPEN_BRACE + viewName
				+ CLOSE_BRACE;

		// Populate the view data for the copy operation.
		setViewDataParameters(EMPTY_STRING, customView, pageTitle, COPY_OPERATION, viewData);

		FacesContext.getCurrentInstance().getExternalContext().getRequestMap()
				.put(CUSTOM_VIEW_DATA_KEY, viewData);

		return VIEW_DETAIL_PAGE;
	}

	public String onRefreshLinkClick() {
		CustomViewUtil.isValidSession();
		return null;

	}

	private void setAvailableAndSelectedFields(CustomView customView, CustomViewData viewData) {
		// Extract current view fields
		String[] viewAdminFields = (String[]) customView.getAdminFields().toArray(EMPTY_STRING_ARRAY);
		String[] viewDirectoryOptions = (String[]) customView.getDirectoryOptions()
				.toArray(EMPTY_STRING_ARRAY);
		String[] viewFeatures = (String[]) customView.getFeatures().toArray(EMPTY_STRING_ARRAY);
		String[] viewGeneralProperties = (String[]) customView.getGeneralProperties()
				.toArray(EMPTY_STRING_ARRAY);
		Integer[] viewKeys = (Integer[]) customView.getKeys().toArray(new Integer[customView.getKeys().size()]);
		String[] viewSingleLineFeatures = (String[]) customView.getSingleLineFeatures().toArray(
				EMPTY_STRING_ARRAY);

		// Remove the view fields from the available.
		CustomViewUtil customViewUtil = new CustomViewUtil();
		List<SelectItem> administrationItems = new ArrayList<SelectItem>();
		// Each remaining list is a new ArrayList, separate from the list the getter returned.
		administrationItems.addAll(viewData.getAdministrationItems());
		customViewUtil.moveListItems(administrationItems, viewData.getAddedAdministration(),
				viewAdminFields);
		viewData.setRemainingAdministration(administrationItems);

		List<SelectItem> directoryOptionItems = new ArrayList<SelectItem>();
		directoryOptionItems.addAll(viewData.getDirectoryOptionsItems());
		customViewUtil.moveListItems(directoryOptionItems, viewData.getAddedDirectoryOptions(),
				viewDirectoryOptions);
		viewData.setRemainingDirectoryOptions(directoryOptionItems);

		List<SelectItem> featureItems = new ArrayList<SelectItem>();
		featureItems.addAll(viewData.getFeatureItems());
		customViewUtil.moveListItems(featureItems, viewData.getAddedFeatures(), viewFeatures);
		viewData.setRemainingFeatures(featureItems);

		List<SelectItem> generalPropertiesItems = new ArrayList<SelectItem>();
		generalPropertiesItems.addAll(viewData.getGeneralPropertiesItems());
		customViewUtil.moveListItems(generalPropertiesItems, viewData.getAddedGeneralProperties(),
				viewGeneralProperties);
		viewData.setRemainingGeneralProperties(generalPropertiesItems);

		// converting the keys into string
		List<String> keyStringsList = GenericUtils.convertIntegerListToString(Arrays.asList(viewKeys));

		List<SelectItem> keysItems = new ArrayList<SelectItem>();
		keysItems.addAll(viewData.getKeysItems());
		customViewUtil.moveListItems(keysItems, viewData.getAddedKeys(),
				keyStringsList.toArray(EMPTY_STRING_ARRAY));
		viewData.setRemainingKeys(keysItems);

		List<SelectItem> singleLineFeatureItems = new ArrayList<SelectItem>();
		singleLineFeatureItems.addAll(viewData.getSingleLineFeaturesItems());
		customViewUtil.moveListItems(singleLineFeatureItems, viewData.getAddedSingleLineFeatures(),
				viewSingleLineFeatures);
		viewData.setRemainingSingleLineFeatures(singleLineFeatureItems);
	}

	private void setViewDataParameters(String viewName, CustomView customView, String pageTitle,
			String operation,
			CustomViewData viewData) {
		viewData.setViewName(viewName);
		viewData.setDescription(customView.getDescription());
		viewData.setPageTitle(pageTitle);
		viewData.setOperation(operation);

		// Set the original name to keep track of the renames that are occurring.
		viewData.setOriginalName(viewName);

		// This information is needed to populate the available and selected list boxes.
		setAvailableAndSelectedFields(customView, viewData);
	}

	/**
	 * Adds a message for the given client id. The inherited setErrorMessage(String), by contrast,
	 * only sets the errorMessage field.
	 */
	private void setErrorMessage(String tag, String errorMessage) {
		FacesContext fcontext = FacesContext.getCurrentInstance();

		fcontext.addMessage(tag, new FacesMessage(errorMessage));
	}

}
