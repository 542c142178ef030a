/*
 * Carries one task's values to TaskHelper.computeCommandLine as a plain mutable bean. Every
 * private field starts at its Java default (0 or null) and changes only through its setter, with
 * no check on the value or between fields. scopeObject is the exception: it is a public untyped
 * field, so a reader must cast it according to the scope value, for example to
 * SelectedPhoneDetails when getScope() is 0.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

/**
 * The values of one synchronization or report task, given to TaskHelper.computeCommandLine.
 */
public class SyncTaskParameters
{
    /**
     * What the scope works on: a SelectedPhoneDetails for scope 0, a RetrieveDetails for scopes 3
     * and 4.
     */
    public Object scopeObject;

    /** 0 selected telephones, 3 retrieve since, 4 retrieve specify, 7 report schedule, ... */
    private int scope;

    /**
     * An id that was never set reads as 0, which a reader cannot tell apart from a real id of 0.
     */
    private int siteId;

    private int systemId;

    private String siteName;

    private String systemName;

    private String taskId;

    private String taskName;

    private String taskDescription;

    private String userId;

    /**
     * The date and time are stored as the given text; this class neither parses nor formats them.
     */
    private String scheduledDateTime;

    /** The report's systems, separated by "|". */
    private String systemIds;

    /**
     * The count is kept as text and set apart from systemIds, and nothing in this class derives it
     * from them: setting systemIds to "3|5|9" leaves the count as it was.
     */
    private String systemIdCount;

    private String reportName;

    private String reportFileName;

    public int getScope()
    {
        return scope;
    }

    /**
     * Any int is accepted; the meaning of each value comes from the codes listed on the field.
     */
    public void setScope(int scope)
    {
        this.scope = scope;
    }

    public int getSiteId()
    {
        return siteId;
    }

    public void setSiteId(int siteId)
    {
        this.siteId = siteId;
    }

    public int getSystemId()
    {
        return systemId;
    }

    public void setSystemId(int systemId)
    {
        this.systemId = systemId;
    }

    public String getSiteName()
    {
        return siteName;
    }

    public void setSiteName(String siteName)
    {
        this.siteName = siteName;
    }

    public String getSystemName()
    {
        return systemName;
    }

    public void setSystemName(String systemName)
    {
        this.systemName = systemName;
    }

    public String getTaskId()
    {
        return taskId;
    }

    public void setTaskId(String taskId)
    {
        this.taskId = taskId;
    }

    public String getTaskName()
    {
        return taskName;
    }

    public void setTaskName(String taskName)
    {
        this.taskName = taskName;
    }

    public String getTaskDescription()
    {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription)
    {
        this.taskDescription = taskDescription;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getScheduledDateTime()
    {
        return scheduledDateTime;
    }

    public void setScheduledDateTime(String scheduledDateTime)
    {
        this.scheduledDateTime = scheduledDateTime;
    }

    public String getSystemIds()
    {
        return systemIds;
    }

    public void setSystemIds(String systemIds)
    {
        this.systemIds = systemIds;
    }

    public String getSystemIdCount()
    {
        return systemIdCount;
    }

    public void setSystemIdCount(String systemIdCount)
    {
        this.systemIdCount = systemIdCount;
    }

    public String getReportName()
    {
        return reportName;
    }

    public void setReportName(String reportName)
    {
        this.reportName = reportName;
    }

    public String getReportFileName()
    {
        return reportFileName;
    }

    public void setReportFileName(String reportFileName)
    {
        this.reportFileName = reportFileName;
    }
}
