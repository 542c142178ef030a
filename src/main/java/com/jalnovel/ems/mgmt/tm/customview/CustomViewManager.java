package com.jalnovel.ems.mgmt.tm.customview;

import java.util.Set;

/**
 * Basic interface for a CustomView manager;
 * 
 */
public interface CustomViewManager {
    /**
     * This method should initialize the underlying data containing the custom views.
     * When the set of views has been successfully initialized the method
     * methods can be read and manipulated using modify,add,copy,delete, etc.
     * 
     * @throws CustomViewReadException
     *             in case of problems initializing the view data.
     */
    void populateViews() throws CustomViewReadException;

    /**
     * Retrieves the specific view using the supplied name, if the view name cannot be
     * found, a null object will be returned.
     * 
     * @param viewName
     *            the name of the view
     * @return CustomView using the specified name or null if not found.
     * @throws IllegalArgumentException if View name empty
     */
    CustomView getCustomView(String viewName);

    /**
     * Add a new custom view to the underlying data store.
     * 
     * @param newView
     *            the view to be added
     * @throws DuplicateViewNameException
     *             if a view with the new view's name already exists
     * @throws TooManyViewsException
     *             if adding a new view would cause the max number of custom views to
     *             be exceeded.
     */
    public void add(CustomView newView) throws DuplicateViewNameException, TooManyViewsException;

    /**
     * Delete a specific view from the view collection.
     * 
     * @param viewName
     *            the name of the view to delete
     * @throws ViewNotFoundException if the supplied view name not found
     * @throws IllegalArgumentException if View name null
     */
    void delete(String viewName) throws ViewNotFoundException;

    /**
     * Modify an existing CustomView with the supplied modifiedView.
     * 
     * @param existingViewName
     *            the name of the view to modify
     * @param modifiedView
     *            the replacement view
     * @throws ViewNotFoundException
     *             if named view does not exist
     * @throws DuplicateViewNameException
     *             if new view name already used
     * @throws IllegalArgumentException if View name invalid
     */
    public void modify(String existingViewName, CustomView modifiedView) 
                            throws ViewNotFoundException, DuplicateViewNameException;

    /**
     * Copy an existing custom view using a different name. The new view will have the
     * same contents of the original named view, with the exception of the timestamp,
     * which will reflect the copy time.
     * 
     * @param existingViewName
     *            the name to copy view from
     * @param newViewName
     *            the name of the new view to be created
     * @throws DuplicateViewNameException
     *             if a view with the supplied newViewName already exists
     * @throws ViewNotFoundException
     *             if a view with the supplied existingViewName cannot be located
     * @throws TooManyViewsException
     *             if adding a new view would cause the max number of custom views to
     *             be exceeded.
     * @throws IllegalArgumentException
     *             if either view name is null, or they are identical.
     */
    void copy(String existingViewName, String newViewName) 
            throws ViewNotFoundException, DuplicateViewNameException, TooManyViewsException;

    /**
     * Retrieves the names of all available views currently in the collection. The list
     * of names is returned as a Set in order to guarantee view name uniqueness.
     * 
     * @return the names of all available views.
     */
    Set<String> getAvailableViews();
}
