package com.jalnovel.ems.mgmt.tm.customview;

import com.jalnovel.ems.mgmt.tm.util.DirectoryPathLookup;
import com.jalnovel.ems.mgmt.tm.util.DirectoryPathRegLookup;
import com.jalnovel.ems.mgmt.tm.util.GenericUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * Keeps every custom view as a view element under one views root in a single XML file. Each
 * operation rereads the file and each change rewrites it whole, so nothing is cached between
 * calls.
 */
public final class CustomViewXmlManager implements CustomViewManager {

    private static final Logger LOG = Logger.getLogger(CustomViewXmlManager.class);

    static final String GENERAL_PROPS_NODE = "general";
    static final String FEATURES_NODE = "features";
    static final String SINGLE_LINE_FEATURES_NODE = "singlelinefeatures";
    static final String DIRECTORY_FIELDS_NODE = "directory";
    static final String KEYS_NODE = "keys";
    static final String ADMIN_FIELDS_NODE = "admin";
    static final String VALUE_NODE = "value";

    static final String VIEW_NAME_ATTR = "name";
    static final String VIEW_MODIFIED_ATTR = "modified";
    static final String VIEW_ROOT_NODE = "views";
    static final String VIEW_NODE = "view";
    static final String VIEW_DESCRIPTION_ATTR = "description";

    /**
     * add refuses a new view once this many distinct names are stored; with 25 in the file, the
     * 26th add throws.
     */
    static final int MAX_NUM_VIEWS = 25;

    private File file; // The file containing all custom views

    private boolean isViewDataInitialized = false; // Determinate to ensure populateViews() has been called

    private static final String READ_FILE_FAILED = "Failed to read view file.";

    /**
     * Initialize the custom view xml file for use by this manager.
     * @throws CustomViewReadException if an error occurs accessing the file.
     */
    public void populateViews() throws CustomViewReadException {
        // The file is always customViews.xml directly under the common data path.
        DirectoryPathLookup lookup = new DirectoryPathRegLookup();
        String viewFile = lookup.getCommonDataPath() + File.separator + "customViews.xml";
        initFile(viewFile);
    }
    
    /**
     * Initialize the storage file using a non-default location.
     * @param fileLocation location of the file
     * @throws CustomViewReadException
     */
    void populateViews(String fileLocation) throws CustomViewReadException {
        // Package-private overload for a file in another location; a null or empty location throws
        // IllegalArgumentException.
        Validate.notEmpty(fileLocation);
        initFile(fileLocation);
    }
    
    /**
     * A missing file is created empty and the manager marked usable, yet CustomViewReadException
     * is still thrown. Callers must treat that case as a warning, since later operations will
     * work.
     */
    private void initFile(String fileName) throws CustomViewReadException {
        Validate.notEmpty(fileName);
        file = new File(fileName);
        try {
            if (!file.exists()) {
                LOG.warn("Custom view storage file could not be opened, creating new empty file.");
                createEmptyViewFile(fileName);
                // Set before throwing so the new empty file can be used right away.
                isViewDataInitialized = true;
                String warning = "Custom view file " + fileName + " missing. A default empty file was created.";
                throw new CustomViewReadException(warning);
            }
            // isStorageFileValid returns true or throws CustomViewIOException, so an unparsable
            // file never reaches the else branch.
            if (isStorageFileValid()) {
                isViewDataInitialized = true;
            } else {
                isViewDataInitialized = false;
            }
        } catch (IOException e) {
            LOG.error("Caught IOException trying to initialize view storage file.", e);
            throw new CustomViewReadException("Unable to access views", e);
        }
    }
    
    /**
     * Parses the whole file only to prove it is well-formed XML.
     */
    private boolean isStorageFileValid() throws IOException {
        boolean isValid = false;
        try {
            SAXReader saxReader = new SAXReader();
            saxReader.read(file);
            isValid = true;
        } catch (DocumentException e) {
            String error = "Failed to read custom view file: " + file.getAbsolutePath();
            LOG.error(error, e);
            throw new CustomViewIOException(error, e);
        }
        return isValid;
    }
    
    /**
     * Writes a document with only an empty views root, the shape every read expects.
     */
    private void createEmptyViewFile(String fileName) throws IOException {
        Validate.notEmpty(fileName, "The provided filename is empty");
        file.createNewFile();
        Document document = DocumentHelper.createDocument();
        document.addElement(VIEW_ROOT_NODE);
        OutputFormat format = OutputFormat.createPrettyPrint();
        XMLWriter writer = null;
        try {
            writer = new XMLWriter(new FileWriter(fileName), format);
            writer.write(document);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.jalnovel.ems.mgmt.tm.customview.CustomViewManager#getCustomView(java.lang.String)
     */
    public CustomView getCustomView(String viewName) {
        // Only null or empty names throw; a name failing the pattern goes on to the lookup and
        // yields null.
        checkViewDataInitialized();
        CustomViewValidator.validateViewName(viewName);
        CustomView view = null;
        Node viewNode = getViewNode(viewName); // will return null if 
                                                // view name was not found;
        if (viewNode != null) {
            view = convertNodeToView(viewNode);
        }
        return view;
    }
    /**
     * Retrieve the xml node for a view with the provided name.
     * @param viewName name of the view which should already have been validated 
     * @return Node for that view if found, else null.
     * @throws CustomViewIOException if an IO error occurs.
     * @throws IllegalArgumentException if viewName is null
     */
    private Node getViewNode(String viewName) {
        Validate.notEmpty(viewName, "View name cannot be null.");
        try {
            SAXReader saxReader = new SAXReader();
            Document doc = saxReader.read(file);
            Node viewNode = findViewElement(doc, viewName);
            return viewNode;
        } catch (DocumentException e) {
            LOG.error("Caught DocumentException trying to retrieve existing view: " + viewName, e);
            throw new CustomViewIOException(READ_FILE_FAILED, e);
        } catch (MalformedURLException e) {
            LOG.error("Caught MalformedURLException trying to retrieve existing view: " + viewName, e);
            throw new CustomViewIOException(READ_FILE_FAILED, e);
        }
    }

    /**
     * Find the first view element directly under the root whose name attribute
     * equals the supplied name.
     * @param doc the views document
     * @param viewName name of the view
     * @return the matching view element, or null if not found.
     */
    private Element findViewElement(Document doc, String viewName) {
        // Only direct view children of the root are searched, and the first match wins if a name
        // repeats.
        Iterator<Element> i = doc.getRootElement().elementIterator(VIEW_NODE);
        while (i.hasNext()) {
            Element viewElement = i.next();
            // viewName is on the left, so a view element without a name attribute just doesn't
            // match.
            if (viewName.equals(viewElement.attributeValue(VIEW_NAME_ATTR))) {
                return viewElement;
            }
        }
        return null;
    }
    
    /**
     * Convert an xml Node into a CustomView object.
     * @param viewNode node to convert
     * @return CustomView object instantiated with node information.
     */
    private CustomView convertNodeToView(Node viewNode) {
        Validate.notNull(viewNode, "The view node is null");
        // The node always comes from findViewElement, so the cast holds.
        Element viewElement = (Element) viewNode;
        CustomView view = new CustomView();
        view.setName(viewElement.attributeValue(VIEW_NAME_ATTR));
        view.setDescription(viewElement.attributeValue(VIEW_DESCRIPTION_ATTR));
        // Read with the same default-locale date-time format that convertViewToNode writes; text
        // in another format fails to parse and throws CustomViewIOException.
        String lastUpdate = viewElement.attributeValue(VIEW_MODIFIED_ATTR);
        try {
            view.setLastUpdated(DateFormat.getDateTimeInstance().parse(lastUpdate));
        } catch (ParseException e) {
            String error = "Failed to parse timestamp from view: " + lastUpdate;
            LOG.error(error);
            throw new CustomViewIOException(error, e);
        }
        // A missing section comes back as an empty list, never null.
        view.setGeneralProperties(getViewSectionValues(viewElement.element(GENERAL_PROPS_NODE)));
        view.setDirectoryOptions(getViewSectionValues(viewElement.element(DIRECTORY_FIELDS_NODE)));
        view.setFeatures(getViewSectionValues(viewElement.element(FEATURES_NODE)));
        view.setSingleLineFeatures(getViewSectionValues(viewElement.element(SINGLE_LINE_FEATURES_NODE)));
        // Keys are stored as text and turned back into integers here.
        view.setKeys(GenericUtils.convertStringListToInteger(getViewSectionValues(viewElement.element(KEYS_NODE))));
        view.setAdminFields(getViewSectionValues(viewElement.element(ADMIN_FIELDS_NODE)));
        return view;
    }
    /**
     * Retrieve the values contained under a specific view section.
     * @param viewSection the view section node
     * @return  Values contained under each section, will be empty list if section is null.
     */
    private List<String> getViewSectionValues(Element viewSection) {
        List<String> features = new ArrayList<String>();
        if (viewSection != null) {
            Iterator<Element> featureIterator = viewSection.elementIterator(VALUE_NODE);
            while (featureIterator.hasNext()) {
                Element feature = featureIterator.next();
                features.add(feature.getText());
            }
        }
        return features;
    }
    
    /**
     * Retrieves the names of all available views currently in the collection. The list
     * of names is returned as a Set in order to guarantee view name uniqueness.
     * 
     * @return the names of all available views.
     */
    public Set<String> getAvailableViews() {
        checkViewDataInitialized();
        // Insertion-ordered, so names come back in file order; a name repeated in the file appears
        // once.
        Set<String> viewNames = new LinkedHashSet<String>();
        try {
            SAXReader saxReader = new SAXReader();
            Document doc = saxReader.read(file);
            Element root = doc.getRootElement();
            Iterator<Element> i = root.elementIterator(VIEW_NODE);
            while (i.hasNext()) {
                Element viewNode = i.next();
                String name = viewNode.attributeValue(VIEW_NAME_ATTR);
                viewNames.add(name);
            }
            return viewNames;
        } catch (DocumentException e) {
            LOG.error("Caught DocumentException trying to retrieve available view.", e);
            throw new CustomViewIOException("Failed to read available views.", e);
        } catch (MalformedURLException e) {
            LOG.error("Caught MalformedURLException trying to retrieve available view.", e);
            throw new CustomViewIOException("Failed to read available views.", e);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.jalnovel.ems.mgmt.tm.customview.CustomViewManager#add(com.jalnovel.ems.mgmt.tm.customview.CustomView)
     */
    public void add(CustomView view) throws DuplicateViewNameException, TooManyViewsException {
        checkViewDataInitialized();
        // Counted before validation, so a full file rejects even an invalid view with
        // TooManyViewsException.
        if (getAvailableViews().size() >= MAX_NUM_VIEWS) {
            throw new TooManyViewsException("The maximum number of views ( " 
                    + MAX_NUM_VIEWS + " ) have already been added.");
        }
        validateCustomView(view);
        validateUniqueViewName(view.getName());
        // Overwrites the caller's timestamp on every add, so copy and modify always record the
        // current time.
        view.setLastUpdated(new Date());
        try {
            SAXReader saxReader = new SAXReader();
            Document doc = saxReader.read(file);
            Element root = doc.getRootElement();
            Element viewNode = convertViewToNode(view);
            // Appended after the existing views, so new views are listed last.
            root.content().add(viewNode);
            writeViewsToFile(doc);
        } catch (DocumentException e) {
            LOG.error("Caught DocumentException trying to add new view: \n" + view, e);
            throw new CustomViewIOException(READ_FILE_FAILED, e);
        } catch (IOException e) {
            LOG.error("Caught IOException trying to add new view: \n" + view, e);
            throw new CustomViewIOException(READ_FILE_FAILED, e);
        }
    }
    
    /**
     * Convert a CustomView object into an xml node.
     * @param view view to convert
     * @return Element representing the view element node
     */
    private Element convertViewToNode(CustomView view) {
        Validate.notNull(view, "CustomView is null");
        // The element is built in a separate document; only the view element is returned and added
        // to the file's root.
        Document document = DocumentHelper.createDocument();
        Element root = document.addElement(VIEW_ROOT_NODE);
        // Add view node
        Element viewNode = root.addElement(VIEW_NODE)
                                .addAttribute(VIEW_NAME_ATTR, view.getName())
                                .addAttribute(VIEW_DESCRIPTION_ATTR, view.getDescription())
                                .addAttribute(VIEW_MODIFIED_ATTR, DateFormat.getDateTimeInstance().format(view.getLastUpdated()));
        
        // Every section is written even when empty. Keys are written as strings and read back as
        // integers by convertNodeToView.
        populateViewNodeValues(view.getGeneralProperties(), GENERAL_PROPS_NODE, viewNode);
        populateViewNodeValues(view.getDirectoryOptions(), DIRECTORY_FIELDS_NODE, viewNode);
        populateViewNodeValues(view.getFeatures(), FEATURES_NODE, viewNode);
        populateViewNodeValues(view.getSingleLineFeatures(), SINGLE_LINE_FEATURES_NODE, viewNode);
        populateViewNodeValues(GenericUtils.convertIntegerListToString(view.getKeys()), KEYS_NODE, viewNode);
        populateViewNodeValues(view.getAdminFields(), ADMIN_FIELDS_NODE, viewNode);
        
        return viewNode;
    }
    
    /**
     * Add all values from a list to the specified node as child elements.
     * @param values List containing values to add
     * @param nodeToAdd node to add list to
     * @param viewNode root node of the new CustomView
     */
    private void populateViewNodeValues(List<String> values, String nodeToAdd, Element viewNode) {
        // An empty list still writes the empty section element.
        Element valueElement = viewNode.addElement(nodeToAdd);
        for (String v : values) {
            valueElement.addElement(VALUE_NODE).addText(v);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.jalnovel.ems.mgmt.tm.customview.CustomViewManager#modify(java.lang.String,
     * com.jalnovel.ems.mgmt.tm.customview.CustomView)
     */
    public void modify(String existingViewName, CustomView modifiedView) 
                        throws ViewNotFoundException, DuplicateViewNameException {
        // Order matters: the replacement is validated before delete, so an invalid one, or a new
        // name that belongs to another view, leaves the stored view untouched. Delete writes the
        // file before add runs, so the count check in add sees one view fewer.
        checkViewDataInitialized();
        CustomViewValidator.validateViewName(existingViewName);
        validateCustomView(modifiedView);
        if (!existingViewName.equals(modifiedView.getName())) {
            validateUniqueViewName(modifiedView.getName());
        }
        // To modify an xml element, there is no simple way to modify a single 
        // element. We must create a new node containing the modified content and 
        // delete the existing one.
        delete(existingViewName);
        try {
            add(modifiedView);
        } catch (TooManyViewsException e) {
            LOG.error("Should not have too many views, just deleted one and re-added.", e);
            throw new IllegalStateException("Should not have too many views, just deleted one and readded.", e);
        }
    }
    
    /**
     * Delete a custom view.
     * @param viewName name of the custom view to delete
     * @throws ViewNotFoundException if the supplied view name cannot be
     *                              located for deletion.
     * @throws CustomViewIOException if a custom view operation fails.
     */
    public void delete(String viewName) throws ViewNotFoundException {
        checkViewDataInitialized();
        CustomViewValidator.validateViewName(viewName);
        try {
            SAXReader saxReader = new SAXReader();
            Document doc = saxReader.read(file);
            Element root = doc.getRootElement();
            // Only the first view with this name is removed.
            Element nodeToRemove = findViewElement(doc, viewName);
            if (nodeToRemove == null) {
                throw new ViewNotFoundException("View with name not found: " + viewName);
            }
            root.remove(nodeToRemove);
            // The file is rewritten only after the parse and lookup succeed; a missing name leaves
            // it untouched.
            writeViewsToFile(doc);
        } catch (DocumentException e) {
            LOG.error("Caught DocumentException trying to delete new view: " + viewName, e);
            throw new CustomViewIOException(READ_FILE_FAILED, e);
        } catch (IOException e) {
            LOG.error("Caught IOException trying to delete new view: " + viewName, e);
            throw new CustomViewIOException(READ_FILE_FAILED, e);
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.jalnovel.ems.mgmt.tm.customview.CustomViewManager#copy(java.lang.String, java.lang.String)
     */
    public void copy(String existingViewName, String newViewName) 
                                throws ViewNotFoundException, 
                                DuplicateViewNameException, 
                                TooManyViewsException {
        checkViewDataInitialized();
        // Only emptiness is checked here; add checks the new name against the pattern and for
        // uniqueness.
        Validate.notEmpty(existingViewName, "Existing view name is empty: " + existingViewName);
        Validate.notEmpty(newViewName, "New view name is empty: " + newViewName);
        // Identical names are rejected up front instead of surfacing as
        // DuplicateViewNameException.
        if (existingViewName.equals(newViewName)) {
            LOG.error("View names supplied to copy are identical.");
            throw new IllegalArgumentException("Existing and New view names are equal");
        }
        CustomView viewCopy = getCustomView(existingViewName);
        if (viewCopy == null) {
            throw new ViewNotFoundException("View with name not found: " + existingViewName);
        }
        // viewCopy is a fresh object built from the file, so renaming it leaves the stored view
        // unchanged.
        viewCopy.setName(newViewName);
        // Add will automatically update the timestamp to the current date.
        add(viewCopy);
    }
    
    /**
     * Guards every public operation except populateViews, which must have succeeded, or created
     * the file, first.
     */
    private void checkViewDataInitialized() {
        if (!isViewDataInitialized) {
            LOG.error("Custom view data not initialized");
            throw new IllegalStateException("Custom view data has not been initialized");
        }
    }

    /**
     * Replaces the whole file contents with the full document on every change.
     */
    private void writeViewsToFile(Document doc) throws IOException {
        Validate.notNull(doc, "XML doc is null");
        XMLWriter writer = null;
        try {
            OutputFormat format = OutputFormat.createPrettyPrint();
            writer = new XMLWriter(new FileOutputStream(file), format);
            writer.write(doc);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * @param viewName the name to validate.
     * @throws CustomViewIOException if it fails to read any existing view.
     * @throws DuplicateViewNameException if viewName already exists.
     */
    private void validateUniqueViewName(String viewName)
            throws DuplicateViewNameException, CustomViewIOException {
        Validate.notEmpty(viewName, "View name cannot be empty.");
        // Rereads the file; comparison is exact and case-sensitive, so names differing only in
        // case can coexist.
        Set<String> currentViews = getAvailableViews();
        for (String view : currentViews) {
            if (view.equals(viewName)) {
                throw new DuplicateViewNameException("The view name already exists: " + viewName);
            }
        }
    }

    /**
     * Runs before any file change. Null lists, null entries, a null description and a null or
     * empty name all end in IllegalArgumentException.
     */
    private void validateCustomView(CustomView view) {
        Validate.notNull(view, "CustomView is null");
        Validate.noNullElements(view.getGeneralProperties(), "General properties list is null");
        Validate.noNullElements(view.getDirectoryOptions(), "Directory options list is null");
        Validate.noNullElements(view.getFeatures(), "Features list is null");
        Validate.noNullElements(view.getSingleLineFeatures(), "Single line features list is null");
        Validate.noNullElements(view.getKeys(), "Keys list is null");
        Validate.noNullElements(view.getAdminFields(), "Admin fields list is null");
        if (!CustomViewValidator.validateViewName(view.getName())) {
            throw new IllegalArgumentException("Invalid view name: " + view.getName());
        }
        if (!CustomViewValidator.validateDescription(view.getDescription())) {
            throw new IllegalArgumentException("Invalid description: " + view.getDescription());
        }
    }
}
