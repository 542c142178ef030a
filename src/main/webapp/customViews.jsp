<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%-- Custom views: the list of saved views (ViewHandlerBean). --%>
<f:view>
<html>
<head><title>Custom Views</title></head>
<body>
<h:form id="viewsForm">
    <h2><h:outputText value="Custom Views"/></h2>
    <h:messages/>
    <t:dataTable id="views" var="element" value="#{viewHandlerBean.sortedDataModel}"
                 binding="#{viewHandlerBean.table}" rows="#{viewHandlerBean.noOfRows}"
                 sortColumn="#{viewHandlerBean.columnToSort}"
                 sortAscending="#{viewHandlerBean.ascending}" border="1">
        <h:column>
            <f:facet name="header">
                <h:selectBooleanCheckbox id="selectAll" binding="#{viewHandlerBean.headerSelected}"
                                         valueChangeListener="#{viewHandlerBean.selectAll}"/>
            </f:facet>
            <h:selectBooleanCheckbox id="selected" binding="#{viewHandlerBean.selected}"/>
        </h:column>
        <h:column>
            <f:facet name="header">
                <t:commandSortHeader columnName="name"><h:outputText value="Name"/></t:commandSortHeader>
            </f:facet>
            <h:commandLink id="modify" action="#{viewHandlerBean.onModify}">
                <h:outputText value="#{element.name}"/>
                <f:param name="viewName" value="#{element.name}"/>
            </h:commandLink>
        </h:column>
        <h:column>
            <f:facet name="header">
                <t:commandSortHeader columnName="description"><h:outputText value="Description"/></t:commandSortHeader>
            </f:facet>
            <h:outputText value="#{element.description}"/>
        </h:column>
        <h:column>
            <f:facet name="header">
                <t:commandSortHeader columnName="lastModified"><h:outputText value="Last Modified"/></t:commandSortHeader>
            </f:facet>
            <h:outputText value="#{element.lastModified}"/>
        </h:column>
    </t:dataTable>
    <t:dataScroller id="scroller" for="views" paginator="true"
                    actionListener="#{viewHandlerBean.scrollerAction}">
        <f:facet name="first"><h:outputText value="First"/></f:facet>
        <f:facet name="previous"><h:outputText value="Previous"/></f:facet>
        <f:facet name="next"><h:outputText value="Next"/></f:facet>
        <f:facet name="last"><h:outputText value="Last"/></f:facet>
    </t:dataScroller>
    <p>
        <h:commandButton id="add" value="Add" action="#{viewHandlerBean.onAddButtonClick}"/>
        <h:commandButton id="copy" value="Copy" action="#{viewHandlerBean.onCopyButtonClick}"/>
        <h:commandButton id="delete" value="Delete" action="#{viewHandlerBean.onDeleteButtonClick}"/>
        <h:commandLink id="refresh" value="Refresh" action="#{viewHandlerBean.onRefreshLinkClick}"/>
    </p>
</h:form>
</body>
</html>
</f:view>
