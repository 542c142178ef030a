/*
 * Tests the custom view editor and list pages against the views file in the common data folder.
 * Each request is a new mock FacesContext that newRequest installs; openEditor puts a
 * CustomViewData into the request map and viewData reads it back. manager() builds a new manager
 * that reads the file again, so each assertion sees what the handlers saved. The list bean is
 * given a table and a checked row by check, before its copy, modify and delete actions run.
 */
package com.jalnovel.ems.mgmt.tm.web.customview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalnovel.ems.mgmt.tm.customview.CustomView;
import com.jalnovel.ems.mgmt.tm.customview.CustomViewManager;
import com.jalnovel.ems.mgmt.tm.customview.CustomViewReadException;
import com.jalnovel.ems.mgmt.tm.customview.CustomViewXmlManager;
import com.jalnovel.ems.mgmt.tm.web.customview.editor.CustomViewData;
import com.jalnovel.ems.mgmt.tm.web.customview.editor.CustomViewEditHandler;
import com.jalnovel.ems.mgmt.tm.web.customview.manager.ViewHandlerBean;
import com.jalnovel.systemmanagement.platformabstracter.DirectoryPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;

import javax.faces.component.UIColumn;
import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.UIPanel;
import javax.faces.component.UISelectBoolean;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.myfaces.test.mock.MockExternalContext12;
import org.apache.myfaces.test.mock.MockFacesContext12;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.apache.myfaces.test.mock.MockServletContext;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The custom view list page and editor, driven as JSF drives them: one FacesContext a
 * request, the view data in the request map, buttons three components below their tab.
 */
class CustomViewPagesTest {

    private MockExternalContext12 request;

    @BeforeEach
    void newInstall() {
        // Makes sure the common data folder exists and removes any customViews.xml left by an
        // earlier test.
        File dir = new File(new DirectoryPaths().getCommonDataPath());
        dir.mkdirs();
        new File(dir, "customViews.xml").delete();
        // The FacesContext must exist before a handler or bean is built, because they read the
        // current instance.
        newRequest();
    }

    @Test
    void editorSavesTheItemsAddedOnItsTabs() throws Exception {
        CustomViewEditHandler handler = new CustomViewEditHandler();
        CustomViewData data = openEditor();
        data.setFeatures(new String[] {"FDN", "HFA"});
        // The Add click on the features tab moves the checked features FDN and HFA into the view.
        handler.handleAddClick(click("featuresTab"));
        // Keys arrive from the page as strings but are saved as numbers, as the expected "[0, 3]"
        // shows.
        data.setSelectedKeysleft(new String[] {"0", "3"});
        handler.handleAddClick(click("keysTab"));
        data.setViewName("Sales");
        data.setDescription("Sales floor");

        // Save reads the name and description set just above and stores the view through the
        // manager.
        handler.handleSaveClick(click("save"));

        assertEquals("success", handler.getOutcome());
        CustomView view = manager().getCustomView("Sales");
        // The expected text joins the description, the features and the keys: "Sales floor [FDN,
        // HFA] [0, 3]".
        assertEquals("Sales floor [FDN, HFA] [0, 3]", view.getDescription() + " " + view.getFeatures() + " "
                + view.getKeys());
    }

    @Test
    void editorRefusesABadOrTakenName() throws Exception {
        manager().add(view("Sales"));
        CustomViewEditHandler handler = new CustomViewEditHandler();
        CustomViewData data = openEditor();

        // No name has been set yet, so the save fails with the bundle's viewNameError text.
        handler.handleSaveClick(click("save"));
        assertEquals("failure", handler.getOutcome());
        assertEquals(message("viewNameError"), data.getViewNameError());

        data.setViewName("Sales");
        handler.handleSaveClick(click("save"));
        assertEquals("failure", handler.getOutcome());
        assertEquals(message("duplicateViewNameError"), data.getViewNameError());
        // The duplicate-name message is also queued as a FacesMessage for the component id
        // "viewInput", with the detail "Duplicate name".
        assertEquals("Duplicate name",
                ((FacesMessage) FacesContext.getCurrentInstance().getMessages("viewInput").next()).getDetail());
    }

    @Test
    void editorSearchClearAndRemoveRestoreTheLists() {
        CustomViewEditHandler handler = new CustomViewEditHandler();
        CustomViewData data = openEditor();
        // The lowercase filter "dn" still keeps FDN, so the search ignores case; four features
        // remain.
        data.setFeaturesFilterString("dn");
        handler.handleSearchClick(click("featuresTab"));
        assertEquals("[EHT, FDN, HUNT, SDN]", values(data.getRemainingFeatures()));

        // Clear empties the filter, so the next search returns every feature item again.
        handler.handleClearClick(click("featuresTab"));
        handler.handleSearchClick(click("featuresTab"));
        assertEquals(data.getFeatureItems().size(), data.getRemainingFeatures().size());

        // Adds keys 2 and 10 and then removes them both.
        data.setSelectedKeysleft(new String[] {"2", "10"});
        handler.handleAddClick(click("keysTab"));
        data.setSelectedKeysRight(new String[] {"2", "10"});
        handler.handleRemoveClick(click("keysTab"));
        // Key 2 returns to its place between 1 and 3, so the remaining keys stay in numeric order.
        assertEquals("[0, 1, 2, 3]", values(data.getRemainingKeys().subList(0, 4)));
    }

    @Test
    void listCopiesModifiesAndDeletesTheCheckedViews() throws Exception {
        manager().add(view("Sales"));
        manager().add(view("Admin"));

        ViewHandlerBean list = new ViewHandlerBean();
        check(list, 1);
        assertEquals("success", list.onCopyButtonClick());
        CustomViewData copy = viewData();
        // The copy opens the editor with operation "copy" and an empty name (hence the two spaces)
        // but with the source view's features.
        assertEquals("copy  [FDN, HFA]", copy.getOperation() + " " + copy.getViewName() + " "
                + values(copy.getAddedFeatures()));

        // Each action gets a new request, because the editor data lives in the request map.
        newRequest();
        request.addRequestParameterMap("viewName", "Admin");
        assertEquals("success", new ViewHandlerBean().onModify());
        // Modify loads the named view and keeps its old name as the original name; its description
        // "Admin view" comes from the view helper.
        assertEquals("modify Admin Admin view", viewData().getOperation() + " " + viewData().getOriginalName() + " "
                + viewData().getDescription());

        newRequest();
        list = new ViewHandlerBean();
        check(list, 0);
        // Deleting the checked row 0 leaves only Sales, which shows that the table is sorted by
        // name.
        list.onDeleteButtonClick();
        assertEquals("[Sales]", manager().getAvailableViews().toString());
    }

    @Test
    void selectAllChecksEveryRowAndAnUncheckedHeaderClearsThem() throws Exception {
        manager().add(view("Sales"));
        manager().add(view("Admin"));
        ViewHandlerBean list = new ViewHandlerBean();
        UISelectBoolean header = new UISelectBoolean();
        list.setHeaderSelected(header);
        check(list, 1);
        // The header is unchecked after row 1 was checked, so selectAll clears every row.
        header.setSelected(false);
        list.selectAll(new ValueChangeEvent(header, null, Boolean.FALSE));
        // With no row checked, copy returns an empty outcome and no navigation happens.
        assertEquals("", list.onCopyButtonClick());

        header.setSelected(true);
        // A checked header checks both rows, so delete removes every view.
        list.selectAll(new ValueChangeEvent(header, Boolean.FALSE, Boolean.TRUE));
        list.onDeleteButtonClick();
        assertEquals("[]", manager().getAvailableViews().toString());
    }

    private void newRequest() {
        // A request of a new session, which names no session id
        MockHttpServletRequest servletRequest = new MockHttpServletRequest() {
            @Override
            public String getRequestedSessionId() {
                return null;
            }
        };
        request = new MockExternalContext12(new MockServletContext(), servletRequest, new MockHttpServletResponse());
        // The mock context registers itself as the current FacesContext, which the handlers and
        // getCurrentInstance read.
        new MockFacesContext12(request);
    }

    private CustomViewData openEditor() {
        // The editor handler finds this data in the request map under "viewData".
        CustomViewData data = new CustomViewData();
        request.getRequestMap().put("viewData", data);
        return data;
    }

    private CustomViewData viewData() {
        return (CustomViewData) request.getRequestMap().get("viewData");
    }

    private static CustomViewManager manager() throws Exception {
        // A new manager on each call reads the file again and sees every earlier save.
        CustomViewManager manager = new CustomViewXmlManager();
        try {
            manager.populateViews();
        } catch (CustomViewReadException e) {
            // the first call creates the file
        }
        return manager;
    }

    private static CustomView view(String name) {
        CustomView view = new CustomView();
        view.setName(name);
        // The description "Admin view" that the modify test expects comes from this line.
        view.setDescription(name + " view");
        view.setGeneralProperties(new ArrayList<String>());
        view.setDirectoryOptions(new ArrayList<String>());
        view.setFeatures(Arrays.asList("FDN", "HFA"));
        view.setSingleLineFeatures(new ArrayList<String>());
        view.setKeys(new ArrayList<Integer>());
        view.setAdminFields(new ArrayList<String>());
        return view;
    }

    /**
     * A button three components below the tab of the given id, as on the editor page.
     */
    private static ActionEvent click(String tabId) {
        UIComponent parent = new UIPanel();
        parent.setId(tabId);
        // Nests three panels under the tab panel and puts the button in the innermost one, so
        // walking three parents up from the button reaches the tab id.
        for (int i = 0; i < 3; i++) {
            UIComponent child = new UIPanel();
            parent.getChildren().add(child);
            parent = child;
        }
        UICommand button = new UICommand();
        parent.getChildren().add(button);
        return new ActionEvent(button);
    }

    /**
     * Gives the list bean its table, as the list page binds it, and checks the box of one row.
     */
    private static void check(ViewHandlerBean list, int row) {
        UIData table = new UIData();
        // A null renderer type lets the table and checkbox work without a render kit.
        table.setRendererType(null);
        table.setId("views");
        table.setVar("element");
        table.setRows(list.getNoOfRows());
        UISelectBoolean selected = new UISelectBoolean();
        selected.setRendererType(null);
        selected.setId("selected");
        UIColumn column = new UIColumn();
        column.getChildren().add(selected);
        table.getChildren().add(column);
        // The table shows the bean's sorted model, so row numbers follow its sort order, not the
        // order views were added.
        table.setValue(list.getSortedDataModel());
        list.setTable(table);
        list.setSelected(selected);
        // UIData keeps a checkbox's value separately for each row. Setting the value while the row
        // index is set, then moving back to -1, stores it for that row only.
        table.setRowIndex(row);
        selected.setSelected(true);
        table.setRowIndex(-1);
    }

    private static String message(String key) {
        // Reads the editor's message bundle in the default locale, so the expected texts match
        // whatever the handler reports.
        return ResourceBundle.getBundle("com.jalnovel.ems.mgmt.tm.web.customview.editor.messages")
                .getString(key);
    }

    /**
     * Reduces items to their values, so a list compares as one string such as "[0, 1, 2, 3]".
     */
    private static String values(List<SelectItem> items) {
        List<Object> values = new ArrayList<Object>();
        for (SelectItem item : items) {
            values.add(item.getValue());
        }
        return values.toString();
    }
}
