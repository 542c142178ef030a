/*
 * Shared constant values: scope ids for bulk tasks, property and attribute names for scheduling
 * and the COM client, retrieval filter keys, DN state bit flags, release ids and telephone type
 * ids. All are static final primitives or Strings, so they are compile-time constants copied into
 * each class that reads them. Changing one therefore needs those readers recompiled.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

public class ScopeConstants
{
    // Scope names for conditional bulk task processing.
    public static final int TRANSMITTELEPHONES = 0;

    /**
     * The scope ids run 0 to 7 with no gaps, then jump to 12 and 13 further down.
     */
    public static final int RETRIEVETELEPHONES = 1;

    public static final int RETRIEVETELEPHONESELECTED = 2;

    public static final int RETRIEVETELEPHONESINCE = 3;

    public static final int RETRIEVETELEPHONESPECIFIED = 4;

    public static final int RETRIEVETELEPHONEPARSEONLY = 5;
    
    //Reserved unit TN scope.
    public static final int RETRIEVETELEPHONESRESERVEDUNITTN = 6;

    //Reserved task id for schedule website report.
    public static final int SCHEDULEWEBREPORTS = 7;
    
    //schedule website report scope check node.
    public static final String SCHEDULEREPORTS = "REPORTSCHEDULE";
    
    //schedule website report scope check node attributes
    public static final String SITEIDS = "SiteIDs";
    public static final String SYSTEMIDS = "SystemIDs";
    public static final String SYSTEMIDCOUNT = "SystemIdCount";
    public static final String REPORTNAME = "ReportName";
    public static final String REPORTFILENAME = "ReportFileName"; 
    public static final String SCHEDULEDDATETIME = "ScheduledDateTime";
    
    public static final int RECONSILETERMINALNUMBERS = 12;

    public static final int RECONSILEDIRECTORYNUMBERS = 13;

    public static final int STATIONGROUPFILEID = 256;

    public static final int NAMEGROUPFILEID = 1024;

    // File id.
    public static final String COMGROUPFILEDID = "COMGroupFileID";

    // File id type.
    public static final String COMFILEID = "COMFileID";
    
    /**
     * Transmit and retrieve file ids are separate int constants from the group file ids 256 and
     * 1024.
     */
    public static final int TRANSMITFILEID = 100;
    
    public static final int RETRIEVEFILEID = 80;
        
    public static final String APPLICATIONNAME = "ApplicationName";
    
    public static final String MATCOMM = "MCOMM";

    // COMMClient properties.
    public static final String COMAPPLICATION = "COMApplication";

    public static final String WEBSTATION = "WEBSTN";
    
    public static final String SITEID = "SiteID";
    
    public static final String SYSTEMID = "SystemID";
    
    public static final String COMDELAY = "COMDelay";

    public static final int COMDELAYVALUE = 0;

    public static final String COMTIMEOUT = "COMTimeOut";

    /**
     * A timeout of 30000 and a delay of 0 are paired with the COMTimeOut and COMDelay property
     * names.
     */
    public static final int COMTIMEOUTVALUE = 30000;

    public static final String COMDESCRIPTION = "COMDescription";

    public static final String COMTASKID = "COMTaskID";

    public static final String COMSCOPE = "COMScope";
    
    public static final String TMDEPENDENCIES = "OTMDependencies";
    public static final String TASKOWNER      = "Owner";
    public static final String WEBSCHEDULER   = "WebScheduler";
    public static final String TMTASKID       = "OTMTaskId";
    public static final String TMTASKNAME     = "OTMTaskName";
    public static final String USERID         = "UserId";
    
    // Filters of Retrieval for scope and direct methods sync and async calls.
    
    public static final String TERMINALNUMBER = "TERMINALNUMBER";

    /**
     * These filter names line up with the criteria fields of RetrieveDetails: terminal number,
     * card density, TENA, designator, set type, customer number and UEXT sub type.
     */
    public static final String CARDDENSITY = "CardDensity";   
        
    public static final String TENAVALUE = "TENA"; 
    
    public static final String DESIGNATORVALUE = "DES"; 
    
    public static final String TELEPHONETYPE = "SetType"; 
    
    public static final String CUSTOMERNUMBER = "CustomerNumber"; 

    public static final String UEXTSUBTYPE = "UEXTSubType"; 
    
    // WebScheduler constants.
    public static final String STNCOURTESY = "StnCourtesy";
    
    public static final int STNCOURTESYVALUE = 0;    

    // WebScheduler constants.
    public static final String SUCCESS = "Success";

    public static final String FAILED = "failed";

    public static final String DATE = "Date";

    // Bit map value for Telephone DN states individual and bitwise operation allowed.
    public static final int DN_IN_RANGE = 0x01;

    /**
     * Each DN state is a single distinct bit from 0x01 to 0x20, so states combine with OR and are
     * tested with AND. For example, DN_IN_RANGE | DN_ASSIGNED is 0x05, and 0x05 & DN_ASSIGNED is
     * non-zero.
     */
    public static final int DN_FULLY_SPECIFIED = 0x02;

    public static final int DN_ASSIGNED = 0x04;

    public static final int DN_MULTI_APPEAR = 0x08;

    public static final int DN_FOUND_UNUSED = 0x10;

    public static final int DN_NOT_AVAILABLE = 0x20;
    

    // Constants to identify the releases.
    public static final int RELEASE_24 = 14;

    /**
     * The release values rise but skip 15 and 17, so they are not consecutive.
     */
    public static final int RELEASE_25 = 16;

    public static final int RELEASE_CSER2 = 18;
    
    public static final int SUCCESSION_RLS_3 = 19; 
    
    public static final int SUCCESSION_RLS_4 = 20;
    
    public static final int SUCCESSION_RLS_5 = 21;
    
    // Telephone Types.
    public static final int NAX1124 = 24;

    /**
     * Type ids are distinct only within this group and are not listed in numeric order. M1681 is
     * 21, the same value as SUCCESSION_RLS_5.
     */
    public static final int NAX1125 = 25;

    public static final int M1981X = 15;
    
    public static final int M1681 = 21;

    public static final int M3311 = 27;

    public static final int MCSE11C = 28;

    public static final int M3211 = 29;

    public static final int M3521 = 30;

    public static final int M3621 = 31;
}
