<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%-- Custom view editor (CustomViewData, CustomViewEditHandler). Each button sits three components
     below its tab (panelTab > panelGrid > panelGroup > panelGrid > button): the handler finds the
     tab as the fourth parent of the button. --%>
<f:view>
<html>
<head><title>Custom View</title></head>
<body>
<h:form id="editorForm" prependId="false">
    <t:saveState value="#{viewData}"/>
    <h2><h:outputText value="#{viewData.pageTitle}"/></h2>
    <h:panelGrid columns="3">
        <h:outputLabel for="viewInput" value="Name"/>
        <h:inputText id="viewInput" value="#{viewData.viewName}"/>
        <h:panelGroup>
            <h:outputText id="viewNameError" value="#{viewData.viewNameError}"/>
            <h:message for="viewInput"/>
        </h:panelGroup>
        <h:outputLabel for="description" value="Description"/>
        <h:inputText id="description" value="#{viewData.description}"/>
        <h:outputText id="descriptionError" value="#{viewData.descriptionError}"/>
    </h:panelGrid>
    <t:panelTabbedPane id="tabs">
        <t:panelTab id="generalTab" label="General">
            <h:panelGrid columns="3">
                <h:panelGroup>
                    <h:panelGrid columns="3">
                        <h:inputText id="generalFilter" value="#{viewData.generalPropertiesFilterString}"/>
                        <h:commandButton id="generalSearch" value="Search" actionListener="#{customViewEditHandler.handleSearchClick}"/>
                        <h:commandButton id="generalClear" value="Clear" actionListener="#{customViewEditHandler.handleClearClick}"/>
                    </h:panelGrid>
                    <h:selectManyListbox id="generalLeft" value="#{viewData.selectedGeneralPropertiesleft}" size="12">
                        <f:selectItems value="#{viewData.remainingGeneralProperties}"/>
                    </h:selectManyListbox>
                </h:panelGroup>
                <h:panelGroup>
                    <h:panelGrid columns="1">
                        <h:commandButton id="generalAdd" value="Add" actionListener="#{customViewEditHandler.handleAddClick}"/>
                        <h:commandButton id="generalAddAll" value="Add All" actionListener="#{customViewEditHandler.handleAddAllClick}"/>
                        <h:commandButton id="generalRemove" value="Remove" actionListener="#{customViewEditHandler.handleRemoveClick}"/>
                        <h:commandButton id="generalRemoveAll" value="Remove All" actionListener="#{customViewEditHandler.handleRemoveAllClick}"/>
                    </h:panelGrid>
                </h:panelGroup>
                <h:selectManyListbox id="generalRight" value="#{viewData.selectedGeneralPropertiesRight}" size="12">
                    <f:selectItems value="#{viewData.addedGeneralProperties}"/>
                </h:selectManyListbox>
            </h:panelGrid>
        </t:panelTab>
        <t:panelTab id="directoryTab" label="Directory">
            <h:panelGrid columns="3">
                <h:panelGroup>
                    <h:panelGrid columns="3">
                        <h:inputText id="directoryFilter" value="#{viewData.directoryOptionsFilterString}"/>
                        <h:commandButton id="directorySearch" value="Search" actionListener="#{customViewEditHandler.handleSearchClick}"/>
                        <h:commandButton id="directoryClear" value="Clear" actionListener="#{customViewEditHandler.handleClearClick}"/>
                    </h:panelGrid>
                    <h:selectManyListbox id="directoryLeft" value="#{viewData.selectedDirectoryOptionsleft}" size="12">
                        <f:selectItems value="#{viewData.remainingDirectoryOptions}"/>
                    </h:selectManyListbox>
                </h:panelGroup>
                <h:panelGroup>
                    <h:panelGrid columns="1">
                        <h:commandButton id="directoryAdd" value="Add" actionListener="#{customViewEditHandler.handleAddClick}"/>
                        <h:commandButton id="directoryAddAll" value="Add All" actionListener="#{customViewEditHandler.handleAddAllClick}"/>
                        <h:commandButton id="directoryRemove" value="Remove" actionListener="#{customViewEditHandler.handleRemoveClick}"/>
                        <h:commandButton id="directoryRemoveAll" value="Remove All" actionListener="#{customViewEditHandler.handleRemoveAllClick}"/>
                    </h:panelGrid>
                </h:panelGroup>
                <h:selectManyListbox id="directoryRight" value="#{viewData.selectedDirectoryOptionsRight}" size="12">
                    <f:selectItems value="#{viewData.addedDirectoryOptions}"/>
                </h:selectManyListbox>
            </h:panelGrid>
        </t:panelTab>
        <t:panelTab id="featuresTab" label="Features">
            <h:panelGrid columns="3">
                <h:panelGroup>
                    <h:panelGrid columns="3">
                        <h:inputText id="featuresFilter" value="#{viewData.featuresFilterString}"/>
                        <h:commandButton id="featuresSearch" value="Search" actionListener="#{customViewEditHandler.handleSearchClick}"/>
                        <h:commandButton id="featuresClear" value="Clear" actionListener="#{customViewEditHandler.handleClearClick}"/>
                    </h:panelGrid>
                    <h:selectManyListbox id="featuresLeft" value="#{viewData.features}" size="12">
                        <f:selectItems value="#{viewData.remainingFeatures}"/>
                    </h:selectManyListbox>
                </h:panelGroup>
                <h:panelGroup>
                    <h:panelGrid columns="1">
                        <h:commandButton id="featuresAdd" value="Add" actionListener="#{customViewEditHandler.handleAddClick}"/>
                        <h:commandButton id="featuresAddAll" value="Add All" actionListener="#{customViewEditHandler.handleAddAllClick}"/>
                        <h:commandButton id="featuresRemove" value="Remove" actionListener="#{customViewEditHandler.handleRemoveClick}"/>
                        <h:commandButton id="featuresRemoveAll" value="Remove All" actionListener="#{customViewEditHandler.handleRemoveAllClick}"/>
                    </h:panelGrid>
                </h:panelGroup>
                <h:selectManyListbox id="featuresRight" value="#{viewData.removeFeatures}" size="12">
                    <f:selectItems value="#{viewData.addedFeatures}"/>
                </h:selectManyListbox>
            </h:panelGrid>
        </t:panelTab>
        <t:panelTab id="singleLineFeaturesTab" label="Single Line Features">
            <h:panelGrid columns="3">
                <h:panelGroup>
                    <h:panelGrid columns="3">
                        <h:inputText id="singleLineFeaturesFilter" value="#{viewData.singleLineFeaturesFilterString}"/>
                        <h:commandButton id="singleLineFeaturesSearch" value="Search" actionListener="#{customViewEditHandler.handleSearchClick}"/>
                        <h:commandButton id="singleLineFeaturesClear" value="Clear" actionListener="#{customViewEditHandler.handleClearClick}"/>
                    </h:panelGrid>
                    <h:selectManyListbox id="singleLineFeaturesLeft" value="#{viewData.selectedSingleLineFeaturesleft}" size="12">
                        <f:selectItems value="#{viewData.remainingSingleLineFeatures}"/>
                    </h:selectManyListbox>
                </h:panelGroup>
                <h:panelGroup>
                    <h:panelGrid columns="1">
                        <h:commandButton id="singleLineFeaturesAdd" value="Add" actionListener="#{customViewEditHandler.handleAddClick}"/>
                        <h:commandButton id="singleLineFeaturesAddAll" value="Add All" actionListener="#{customViewEditHandler.handleAddAllClick}"/>
                        <h:commandButton id="singleLineFeaturesRemove" value="Remove" actionListener="#{customViewEditHandler.handleRemoveClick}"/>
                        <h:commandButton id="singleLineFeaturesRemoveAll" value="Remove All" actionListener="#{customViewEditHandler.handleRemoveAllClick}"/>
                    </h:panelGrid>
                </h:panelGroup>
                <h:selectManyListbox id="singleLineFeaturesRight" value="#{viewData.selectedSingleLineFeaturesRight}" size="12">
                    <f:selectItems value="#{viewData.addedSingleLineFeatures}"/>
                </h:selectManyListbox>
            </h:panelGrid>
        </t:panelTab>
        <t:panelTab id="keysTab" label="Keys">
            <h:panelGrid columns="3">
                <h:panelGroup>
                    <h:panelGrid columns="3">
                        <h:inputText id="keysFilter" value="#{viewData.keysFilterString}"/>
                        <h:commandButton id="keysSearch" value="Search" actionListener="#{customViewEditHandler.handleSearchClick}"/>
                        <h:commandButton id="keysClear" value="Clear" actionListener="#{customViewEditHandler.handleClearClick}"/>
                    </h:panelGrid>
                    <h:selectManyListbox id="keysLeft" value="#{viewData.selectedKeysleft}" size="12">
                        <f:selectItems value="#{viewData.remainingKeys}"/>
                    </h:selectManyListbox>
                </h:panelGroup>
                <h:panelGroup>
                    <h:panelGrid columns="1">
                        <h:commandButton id="keysAdd" value="Add" actionListener="#{customViewEditHandler.handleAddClick}"/>
                        <h:commandButton id="keysAddAll" value="Add All" actionListener="#{customViewEditHandler.handleAddAllClick}"/>
                        <h:commandButton id="keysRemove" value="Remove" actionListener="#{customViewEditHandler.handleRemoveClick}"/>
                        <h:commandButton id="keysRemoveAll" value="Remove All" actionListener="#{customViewEditHandler.handleRemoveAllClick}"/>
                    </h:panelGrid>
                </h:panelGroup>
                <h:selectManyListbox id="keysRight" value="#{viewData.selectedKeysRight}" size="12">
                    <f:selectItems value="#{viewData.addedKeys}"/>
                </h:selectManyListbox>
            </h:panelGrid>
        </t:panelTab>
        <t:panelTab id="administrationTab" label="Administration">
            <h:panelGrid columns="3">
                <h:panelGroup>
                    <h:panelGrid columns="3">
                        <h:inputText id="administrationFilter" value="#{viewData.administrationFilterString}"/>
                        <h:commandButton id="administrationSearch" value="Search" actionListener="#{customViewEditHandler.handleSearchClick}"/>
                        <h:commandButton id="administrationClear" value="Clear" actionListener="#{customViewEditHandler.handleClearClick}"/>
                    </h:panelGrid>
                    <h:selectManyListbox id="administrationLeft" value="#{viewData.selectedAdministrationleft}" size="12">
                        <f:selectItems value="#{viewData.remainingAdministration}"/>
                    </h:selectManyListbox>
                </h:panelGroup>
                <h:panelGroup>
                    <h:panelGrid columns="1">
                        <h:commandButton id="administrationAdd" value="Add" actionListener="#{customViewEditHandler.handleAddClick}"/>
                        <h:commandButton id="administrationAddAll" value="Add All" actionListener="#{customViewEditHandler.handleAddAllClick}"/>
                        <h:commandButton id="administrationRemove" value="Remove" actionListener="#{customViewEditHandler.handleRemoveClick}"/>
                        <h:commandButton id="administrationRemoveAll" value="Remove All" actionListener="#{customViewEditHandler.handleRemoveAllClick}"/>
                    </h:panelGrid>
                </h:panelGroup>
                <h:selectManyListbox id="administrationRight" value="#{viewData.selectedAdministrationRight}" size="12">
                    <f:selectItems value="#{viewData.addedAdministration}"/>
                </h:selectManyListbox>
            </h:panelGrid>
        </t:panelTab>
    </t:panelTabbedPane>
    <p>
        <h:commandButton id="save" value="Save" actionListener="#{customViewEditHandler.handleSaveClick}"
                         action="#{customViewEditHandler.getOutcome}"/>
        <h:commandButton id="cancel" value="Cancel" actionListener="#{customViewEditHandler.handleCancelClick}"
                         action="#{customViewEditHandler.getOutcome}"/>
    </p>
</h:form>
</body>
</html>
</f:view>
