package com.jalnovel.ems.mgmt.tm.web.customview.manager;

import java.util.Collection;

import javax.faces.component.UIData;
import javax.faces.model.DataModel;

/**
 * @Description:DataTable Handler interface which has UI related function, but
 *                                        is Independent to corresponding backing beans
 */
public interface DataTableHandler {

	/**
	 * Gets the currentData. You can put object state information of current row
	 * in question here by overriding setCurrentData(Object data) method.
	 * 
	 * @return the currentData
	 */
	public Object getCurrentData();

	/**
	 * Sets the currentData.
	 * 
	 * @param data
	 *            the currentData to set
	 */
	public void setCurrentData(Object data);

	/**
	 * Gets the table.
	 * 
	 * @return the table
	 */
	public UIData getTable();

	/**
	 * Sets the table.
	 * 
	 * @param table
	 *            the table to set
	 */
	public void setTable(UIData table);

	/**
	 * Gets the no of rows.
	 * 
	 * @return int the number of rows to process
	 */
	public int getNoOfRows();

	/**
	 * Sets the no of rows.
	 * 
	 * @param numRows
	 *            the no of rows
	 */
	public void setNoOfRows(int numRows);

	/**
	 * Increments and returns the current row index.
	 * 
	 * @return index
	 */
	public int getIndexNo();

	/**
	 * Set the current row index.
	 * 
	 * @param getNo
	 *            the index
	 */
	public void setIndexNo(int getNo);

	/**
	 * Gets the first row index.
	 * 
	 * @return the first row index
	 */
	public int getFirstRowIndex();

	/**
	 * Set the first row index.Also resets the indexNo for the page number
	 * display to what it should be.
	 * 
	 * @param rowIndex
	 *            the first row index
	 */
	public void setFirstRowIndex(int rowIndex);

	/**
	 * Neutralize the RowIndex.This method sets the row index to the first row
	 * index
	 */
	public void neutralRoWIndex();

	/**
	 * Check if scroll first is disabled.
	 * 
	 * @return true, if scroll first is disabled
	 */
	public boolean isScrollFirstDisabled();

	/**
	 * Checks if is scroll last disabled.
	 * 
	 * @return true, if is scroll last disabled
	 */
	public boolean isScrollLastDisabled();

	/**
	 * Checks if is scroll next disabled.
	 * 
	 * @return true, if is scroll next disabled
	 */
	public boolean isScrollNextDisabled();

	/**
	 * Checks if is scroll previous disabled.
	 * 
	 * @return true, if is scroll previous disabled
	 */
	public boolean isScrollPreviousDisabled();

	/**
	 * Scroll first.
	 * 
	 * @return the action to go to
	 */
	public String scrollFirst();

	/**
	 * Scroll last.
	 * 
	 * @return the action to go to
	 */
	public String scrollLast();

	/**
	 * Scroll next.
	 * 
	 * @return the action to go to
	 */
	public String scrollNext();

	/**
	 * Scroll previous.
	 * 
	 * @return the action to go to
	 */
	public String scrollPrevious();

	/**
	 * This method is the action handler for the selection of a row. It keeps
	 * track of the data of the selected row as the current data.
	 * 
	 * @return null after keeping track of the selected row data
	 */
	public String select();

	/**
	 * Gets the columnToSort.
	 * 
	 * @return the columnToSort
	 */
	public String getColumnToSort();

	/**
	 * Sets the columnToSort.
	 * 
	 * @param sort
	 *            the columnToSort to set
	 */
	public void setColumnToSort(String sort);

	/**
	 * Checks if is ascending.
	 * 
	 * @return the ascending
	 */
	public boolean isAscending();

	/**
	 * Sets the ascending.
	 * 
	 * @param ascending
	 *            the ascending to set
	 */
	public void setAscending(boolean ascending);

	/**
	 * Gets the sorted data model in the dataTable.
	 * 
	 * @return DataModel the datamodel used for rendering datatable in the JSP
	 */
	public DataModel getSortedDataModel();

	/**
	 * Change the sorting order and property to sort.
	 * 
	 * @param columnToSort
	 *            the column to sort
	 * @param ascending
	 *            : Flag to indicate if it should be sorted in Ascending Order
	 *            or Descending Order
	 */
	public void sort(final String columnToSort, final boolean ascending);

	/**
	 * Saves the selection state made on the UI to the entries of the data
	 * table.
	 * 
	 * @param iteratorNameForDataTable
	 *            the iterator name for data table
	 */
	public void updateObjectAssignments(String iteratorNameForDataTable);

	/**
	 * Initializes the selection state on the UI from the assignment state of
	 * the objects in the list.
	 * 
	 * @param objectAssignmentList
	 *            the object assignment list
	 */
	public void initializeObjectAssignments(
			Collection<? extends IsObjectAssigned> objectAssignmentList);

	/**
	 * Gets the errorMessage.
	 * 
	 * @return the errorMessage
	 */
	public String getErrorMessage();

}
