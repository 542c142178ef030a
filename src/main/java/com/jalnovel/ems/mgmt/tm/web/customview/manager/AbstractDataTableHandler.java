package com.jalnovel.ems.mgmt.tm.web.customview.manager;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.UISelectBoolean;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.datascroller.ScrollerActionEvent;

/**
 * @Description: Provides convenience method to assist with common task of a data
 * table handler
 */
public abstract class AbstractDataTableHandler implements DataTableHandler {
	private static final String GET_PROPERTY_PREFIX = "get";

	private static final String SUCCESS = "success";

	private static final Logger LOGGER = Logger.getLogger(AbstractDataTableHandler.class);

	/** The errorMessage. */
	protected String errorMessage = "";
	/** The entries. */
	protected List entries;

	/**
	 * The data model
	 */
	protected DataModel dataModel;

	/**
	 * current data object in processing
	 */
	protected Object currentData;

	/**
	 * The number of rows to view
	 */
	protected int numRows = 10;

	/**
	 * The first row index
	 */
	protected int firstRowIndex = 0;

	/**
	 * The ascending(true) or descending
	 */
	protected boolean ascending = true;

	/**
	 * The asc_comparator.
	 */
	protected static Comparator asc_comparator;

	/**
	 * The desc_comparator.
	 */
	protected static Comparator desc_comparator;

	/**
	 * Looks up the getter named "get" plus the property name with its first letter upper-cased, so
	 * "name" calls getName(). getDeclaredMethod only searches the object's own class, not its
	 * superclasses. Any exception, including an empty name or a null object, is logged and null is
	 * returned.
	 */
	public static Object getPropertyByName(Object object, String propertyName) {
		Object valueObject = null;
		try {
			LOGGER.debug(
					"object class to sort " + object.getClass().getCanonicalName() + " " + propertyName);
			char lead = propertyName.charAt(0);
			String propertyGetMethodName = Character.toUpperCase(lead) + propertyName.substring(1);
			Method getMethod = object.getClass().getDeclaredMethod(
					GET_PROPERTY_PREFIX + propertyGetMethodName);
			valueObject = getMethod.invoke(object);
		} catch (Exception exception) {
			LOGGER.error(exception.getMessage(), exception);
		}

		return valueObject;
	}

	/**
	 * Change the sorting order and property to sort
	 * 
	 * @param column
	 * @param ascending
	 *            : Flag to indicate if it should be sorted in Ascending Order
	 *            or Descending Order
	 */
	public void sort(final String column, final boolean ascending) {

		// Values are compared by their toString() text, so numbers sort as text ("10" comes before
		// "9"). A null value sorts before any non-null value, and two nulls count as equal.
		Comparator comparator = new Comparator() {
			@Override
			public int compare(Object objectOne, Object objectTwo) {
				int compareResult = 0;
				Object fieldOne = getPropertyByName(objectOne, column);
				Object fieldTwo = getPropertyByName(objectTwo, column);
				if (null != fieldOne && null != fieldTwo) {
					if (ascending) {
						compareResult = (fieldOne.toString()).compareTo(fieldTwo.toString());
					} else {
						// Descending order swaps the operands rather than negating the result.
						compareResult = (fieldTwo.toString()).compareTo(fieldOne.toString());
					}
				} else if (fieldOne != fieldTwo) {
					compareResult = (null == fieldOne) ? -1 : 1;
				}

				return compareResult;
			}
		};
		// Collections.sort is stable, so rows that compare equal keep their order from
		// getListEntries. entries must be set and modifiable before this call.
		Collections.sort(entries, comparator);
	}

	/**
	 * The constructor should be called with key columns to sort on
	 * 
	 * @param defaultSortColumn
	 *            The column of the data item to sort by.
	 */
	protected AbstractDataTableHandler(String defaultSortColumn) {
		columnToSort = defaultSortColumn;
		ascending = true;
	}

	/**
	 * @see com.jalnovel.ems.mgmt.tm.web.customview.manager.DataTableHandler#getCurrentData()
	 */
	@Override
	public Object getCurrentData() {
		return currentData;
	}

	/**
	 * @see com.jalnovel.ems.mgmt.tm.web.customview.manager.DataTableHandler#setCurrentData(java.lang.Object)
	 */
	@Override
	public void setCurrentData(Object data) {
		this.currentData = data;
	}

	/**
	 * @return the headerSelected
	 */
	public UISelectBoolean getHeaderSelected() {
		return headerSelected;
	}

	/**
	 * @param headerSelected
	 *            the headerSelected to set
	 */
	public void setHeaderSelected(UISelectBoolean headerSelected) {
		this.headerSelected = headerSelected;
	}

	/**
	 * @return the selected
	 */
	public UISelectBoolean getSelected() {
		return selected;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	public void setSelected(UISelectBoolean selected) {
		this.selected = selected;
	}

	/** The selected. */
	protected UISelectBoolean selected;

	/** The headerSelected. */
	protected UISelectBoolean headerSelected;

	/** The errorMessageComponent. */
	protected UIComponent errorMessageComponent;

	/** The table. */
	protected UIData table;

	/**
	 * @return the table
	 */
	@Override
	public UIData getTable() {
		return table;
	}

	/**
	 * @param table
	 *            the table to set
	 */
	@Override
	public void setTable(UIData table) {
		this.table = table;
	}

	/**
	 * @see com.jalnovel.ems.mgmt.tm.web.customview.manager.DataTableHandler#getNoOfRows()
	 */
	@Override
	public int getNoOfRows() {
		return numRows;
	}

	/**
	 * @see com.jalnovel.ems.mgmt.tm.web.customview.manager.DataTableHandler#setNoOfRows(int)
	 */
	@Override
	public void setNoOfRows(int numRows) {
		this.numRows = numRows;
		// Moves the row counter back to the first visible row, so numbering restarts for the new
		// page size.
		neutralRoWIndex();
	}

	/** The indexNo. */
	private int indexNo = 0;

	/**
	 * @see com.jalnovel.ems.mgmt.tm.web.customview.manager.DataTableHandler#getIndexNo()
	 */
	@Override
	public int getIndexNo() {
		// Increments before returning. After setIndexNo(0), the first call returns 1, so displayed
		// row numbers start at one.
		indexNo++;
		return indexNo;
	}

	/**
	 * @see com.jalnovel.ems.mgmt.tm.web.customview.manager.DataTableHandler#setIndexNo(int)
	 */
	@Override
	public void setIndexNo(int getNo) {
		indexNo = getNo;
	}

	/**
	 * @see com.jalnovel.ems.mgmt.tm.web.customview.manager.DataTableHandler#getFirstRowIndex()
	 */
	@Override
	public int getFirstRowIndex() {
		return firstRowIndex;
	}

	/**
	 * @see com.jalnovel.ems.mgmt.tm.web.customview.manager.DataTableHandler#setFirstRowIndex(int)
	 */
	@Override
	public void setFirstRowIndex(int rowIndex) {
		// dataModel must already exist, from getSortedDataModel, or this throws a
		// NullPointerException.
		dataModel.setRowIndex(rowIndex);
		firstRowIndex = rowIndex;
		// Keeps the row counter aligned with the new page start.
		indexNo = rowIndex;
	}

	/**
	 * @see com.jalnovel.ems.mgmt.tm.web.customview.manager.DataTableHandler#neutralRoWIndex()
	 */
	@Override
	public void neutralRoWIndex() {
		indexNo = firstRowIndex;
	}

	/**
	 * @see com.jalnovel.ems.mgmt.tm.web.customview.manager.DataTableHandler#isScrollFirstDisabled()
	 */
	@Override
	public boolean isScrollFirstDisabled() {
		return firstRowIndex == 0;
	}

	/**
	 * @see com.jalnovel.ems.mgmt.tm.web.customview.manager.DataTableHandler#isScrollLastDisabled()
	 */
	@Override
	public boolean isScrollLastDisabled() {
		// With 25 rows and 10 per page, this is true once firstRowIndex is 15 or more. With fewer
		// rows than a page, the threshold is negative and it is always true.
		return (firstRowIndex >= (dataModel.getRowCount() - numRows));
	}

	/**
	 * @see com.jalnovel.ems.mgmt.tm.web.customview.manager.DataTableHandler#isScrollNextDisabled()
	 */
	@Override
	public boolean isScrollNextDisabled() {
		return (firstRowIndex >= (dataModel.getRowCount() - numRows));
	}

	/**
	 * @see com.jalnovel.ems.mgmt.tm.web.customview.manager.DataTableHandler#isScrollPreviousDisabled()
	 */
	@Override
	public boolean isScrollPreviousDisabled() {
		return firstRowIndex == 0;
	}

	@Override
	public String scrollFirst() {
		firstRowIndex = 0;
		indexNo = 0;
		return SUCCESS;
	}

	@Override
	public String scrollLast() {
		// Starts the last full page: 25 rows with 10 per page gives 15. The result is clamped to 0
		// when there is less than one page of rows.
		firstRowIndex = dataModel.getRowCount() - numRows;
		if (firstRowIndex < 0) {
			firstRowIndex = 0;
		}
		return SUCCESS;
	}

	@Override
	public String scrollNext() {
		firstRowIndex += numRows;
		// A step past the end lands on the last full page. From 20 with 25 rows and 10 per page,
		// 30 becomes 15.
		if (firstRowIndex >= dataModel.getRowCount()) {
			firstRowIndex = dataModel.getRowCount() - numRows;
			if (firstRowIndex < 0) {
				firstRowIndex = 0;
			}
		}
		return SUCCESS;
	}

	@Override
	public String scrollPrevious() {
		firstRowIndex -= numRows;
		if (firstRowIndex < 0) {
			firstRowIndex = 0;
		}
		return SUCCESS;
	}

	public void refreshed() {
		// The next getSortedDataModel builds a new ListDataModel. Until then, the scroll and
		// select methods that read dataModel would throw.
		dataModel = null;
	}

	/**
	 * @see com.jalnovel.ems.mgmt.tm.web.customview.manager.DataTableHandler#select()
	 */
	@Override
	public String select() {
		// Returns the row at the model's current row index, which must point at a valid row.
		Object data = dataModel.getRowData();
		this.setCurrentData(data);
		return null;
	}

	/** The columnToSort. */
	protected String columnToSort;

	/**
	 * @return the columnToSort
	 */
	@Override
	public String getColumnToSort() {
		return columnToSort;
	}

	/**
	 * @param sort
	 *            the columnToSort to set
	 */
	@Override
	public void setColumnToSort(String sort) {
		this.columnToSort = sort;
	}

	/**
	 * @return the ascending
	 */
	@Override
	public boolean isAscending() {
		return ascending;
	}

	/**
	 * @param ascending
	 *            the ascending to set
	 */
	@Override
	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	/**
	 * Gets the list entries.
	 * 
	 * @return the list entries
	 */
	protected abstract List<IsObjectAssigned> getListEntries();

	/**
	 * Invoke this method to get sorted data model containing the data in the
	 * data table.
	 * 
	 * @return DataModel the datamodel used for rendering datatable in the JSP
	 * @see com.jalnovel.ems.mgmt.tm.web.customview.manager.DataTableHandler#getSortedDataModel()
	 */
	@Override
	public DataModel getSortedDataModel() {
		// Each call clears the error text, fetches the entries again and re-sorts them before
		// wrapping, so the table always shows fresh data.
		errorMessage = "";
		if (dataModel == null) {
			dataModel = new ListDataModel();
		}

		entries = getListEntries();

		// sort
		this.sort(getColumnToSort(), isAscending());

		dataModel.setWrappedData(entries);
		return dataModel;
	}

	/**
	 * Saves the state of the selection checkbox to the IsObjectAssigned entry
	 * of each visible row of the table.
	 * 
	 * @param iteratorNameForDataTable
	 *            the iterator name for data table
	 */
	@Override
	public void updateObjectAssignments(String iteratorNameForDataTable) {
		// Get the table current settings
		int firstRow = table.getFirst();
		// These are the table's rows, not the numRows field. When the table's rows property is 0,
		// the loop does not run.
		int numRows = table.getRows();

		// Go through the table
		for (int index = firstRow; index < firstRow + numRows; index++) {
			// Set the table pointer
			table.setRowIndex(index);

			// Get the data holder
			IsObjectAssigned objectAssignment = null;
			// setRowIndex above makes the table's row variable in the request map point at this
			// row, and the checkbox component follows the same row.
			Object dataModelBean = FacesContext.getCurrentInstance()
					.getExternalContext()
					.getRequestMap()
					.get(iteratorNameForDataTable);

			// Check if the data is valid
			if (null != selected && null != dataModelBean
					&& IsObjectAssigned.class.isInstance(dataModelBean)) {
				// Set the assignment
				objectAssignment = (IsObjectAssigned) dataModelBean;
				objectAssignment.setIsAssigned(selected.isSelected());
			}
		}
	}

	/**
	 * Initializes the selection checkbox from the assignment state of each
	 * object in the list.
	 * 
	 * @param objectAssignmentList
	 */
	@Override
	public void initializeObjectAssignments(Collection<? extends IsObjectAssigned> objectAssignmentList) {
		IsObjectAssigned objectAssignment;

		// Go through all the entities
		Iterator<? extends IsObjectAssigned> objectIterator = objectAssignmentList.iterator();
		// Rows are numbered from the page start, not from zero. Null objects are skipped, but the
		// row counter still advances.
		int indexOfRow = firstRowIndex;
		while (objectIterator.hasNext()) {
			// Set the table pointer
			this.setIndexNo(indexOfRow);

			// Get the data holder
			objectAssignment = objectIterator.next();

			// Check if the data is valid
			if (null != selected && null != objectAssignment) {
				// Set initial
				selected.setSelected(objectAssignment.isAssigned());
			}

			indexOfRow++;
		}
	}

	/**
	 * Method to select all entries when header is selected.
	 * 
	 * @param event
	 *            the event
	 */
	public void selectAll(ValueChangeEvent event) {
		// Get the table current settings
		int firstRow = table.getFirst();
		int numRows = table.getRows();

		// Go through the table
		for (int index = firstRow; index < firstRow + numRows; index++) {
			// Set the table pointer
			table.setRowIndex(index);
			selected.setSelected(headerSelected.isSelected());
		}
	}

	/**
	 * Sample action method for Scroller component.
	 * 
	 * @param event
	 *            the event
	 */
	public void scrollerAction(ActionEvent event) {
		// Only a ScrollerActionEvent is accepted; any other event type throws ClassCastException.
		ScrollerActionEvent scrollerEvent = (ScrollerActionEvent) event;
		FacesContext.getCurrentInstance()
				.getExternalContext()
				.log("scrollerAction: facet: " + scrollerEvent.getScrollerfacet()
						+ ", pageindex: " + scrollerEvent.getPageIndex());
	}

	/**
	 * @see com.jalnovel.ems.mgmt.tm.web.customview.manager.DataTableHandler#getErrorMessage()
	 */
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Sets the errorMessage.
	 * 
	 * @param errorMessage
	 *            the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Gets the row number.
	 * 
	 * @return rowNumber
	 */
	public int getRowNumber() {
		// the Counter in the Data table
		int rowIndex = table.getRowIndex();
		// to start from one instead of zero.
		rowIndex += 1;
		// The table reports -1 when no row is current, so this returns 0 in that case.
		return rowIndex;
	}

}
