package com.jalnovel.systemmanagement.telephoneclasses;

import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;
import com.jalnovel.systemmanagement.telephonevalidator.ValidateHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * This class provides helper methods for Task Manager
 * 
 */

public class TaskHelper implements ITaskHelper {

  public static ResourceBundle resourcBundle = ResourceBundle
      .getBundle("com.jalnovel.systemmanagement.telephoneclasses.TelephoneBundle");
  private String runTimeContainerId;
  private int countOfTRNSets;
  private boolean isCurTNOfSWPPhonesConsidered;
  /** 
   * TASKID as otm feature mnemonic
   */
  public static final String TASK_ID = "TASKID";
  /**
   * FAILED_TO_UPDATE_TASK as error occurs while updating Detail Table
   */
  public static final String FAILED_TO_UPDATE_TASK = "FAILED_TO_UPDATE_TASK";

  native private String createRunTimeContainer() throws IllegalArgumentException;

  native private boolean setRunTimeContainer(String rtcId, String itemName,
      String itemValue);

  /**
   * This method computes the command string required for getting the
   * synchronized data
   * 
   * @param syncTaskParameters
   * @return String
   * @throws TelephoneException
   */

  public String computeCommandLine(SyncTaskParameters syncTaskParameters)
      throws TelephoneException {
    try {
      boolean isSwpPhoneWithTrnStatus = true;
      runTimeContainerId = null;
      // The native library must be loaded before the first native call below. Loading the same
      // library again in one class loader does nothing more, so repeated calls are harmless.
      System.loadLibrary("JniRunTimeContainer");

      // Only scopes 0 and 2 stamp the selected phones with the task id first. Their result decides
      // whether a container is built at all.
      if (syncTaskParameters.getScope() == 0
          || syncTaskParameters.getScope() == 2)
      {
        isSwpPhoneWithTrnStatus = updateTaskIdForSelectedTelephones(syncTaskParameters);
      }

      /*
       * Call the JNI Native method to create the RunTimeContainer and get the
       * runTimeContainerId
       */
      if (isSwpPhoneWithTrnStatus) {
        // This must run before any setRunTimeContainer call, since every setter writes into this
        // id.
        runTimeContainerId = this.createRunTimeContainer();
        // Scope 7 is a report schedule and gets only its own item set. The MCOMM/WEBSTN and file
        // id items apply to every other scope.
        if (syncTaskParameters.getScope() == 7) {
          setReportScheduleParameters(syncTaskParameters);
        } else {
          setStationCourtesyFlag(syncTaskParameters);

          // MCOMM as application identifier
          setRunTimeContainer(runTimeContainerId, "ApplicationName", "MCOMM");
          // WEBSTN as communication identifier
          setRunTimeContainer(runTimeContainerId, "COMApplication", "WEBSTN");

          setSyncTaskParameters(syncTaskParameters);

          setComFileId(syncTaskParameters);

          setCompGroupFileId(syncTaskParameters);

          setTaskParameters(syncTaskParameters);
        }
        // Scopes 4 and 3 add their retrieve items on top of the general ones. scopeObject must be
        // a RetrieveDetails here, or the cast fails.
        if (syncTaskParameters.getScope() == 4) {
          String tn = ((RetrieveDetails) syncTaskParameters.scopeObject)
              .getTerminalNumber();
          String cardDensity = ((RetrieveDetails) syncTaskParameters.scopeObject)
              .getCardDensity();
          String tena = ((RetrieveDetails) syncTaskParameters.scopeObject)
              .getTenaValue();
          String designator = ((RetrieveDetails) syncTaskParameters.scopeObject)
              .getDesignatorValue();
          String telephoneType = ((RetrieveDetails) syncTaskParameters.scopeObject)
              .getTelephoneType();

          // UEXTSubType is sent only for UEXT sets. A null type skips the check rather than
          // failing.
          if (telephoneType != null && ValidateHelper
              .isUEXTTelephone(telephoneType)) {
            String uextSubType = ((RetrieveDetails) syncTaskParameters.scopeObject)
                .getUextSubType();
            setRunTimeContainer(runTimeContainerId, "UEXTSubType", uextSubType);
          }
          String date = ((RetrieveDetails) syncTaskParameters.scopeObject)
              .getSpecifiedDate();
          int customerNumber = ((RetrieveDetails) syncTaskParameters.scopeObject)
              .getCustomerNumber();
          setRetrieveSpecifyParameters(tn, cardDensity, tena, designator,
              telephoneType, date, new Integer(customerNumber));
        }
        if (syncTaskParameters.getScope() == 3) {
          String date = ((RetrieveDetails) syncTaskParameters.scopeObject)
              .getSinceDate();

          int customerNumber = ((RetrieveDetails) syncTaskParameters.scopeObject)
              .getCustomerNumber();
          setRetrieveSinceParameters(date, new Integer(customerNumber));

        }
      }
    } catch (Exception e) {
      // Every failure ends up with this message, including FAILED_TO_UPDATE_TASK from the phone
      // update and cast errors. The original message and cause are not carried over.
      throw new TelephoneException(resourcBundle.getString("FAILED_TO_CREATE_RTC"));
    }
    return this.runTimeContainerId;

  }

  /**
   * this method sets the site, system, timing and task identification
   * parameters for the communication command
   * 
   * @param syncTaskParameters 
   */
  private void setSyncTaskParameters(SyncTaskParameters syncTaskParameters) {
    // The container accepts only strings, so numbers are passed in their decimal text form.
    setRunTimeContainer(runTimeContainerId, "SiteID",
        String.valueOf(new Integer(syncTaskParameters.getSiteId())));
    setRunTimeContainer(runTimeContainerId, "SystemID",
        String.valueOf(new Integer(syncTaskParameters.getSystemId())));
    setRunTimeContainer(runTimeContainerId, "COMDelay",
        String.valueOf(new Integer(0)));
    setRunTimeContainer(runTimeContainerId, "COMTimeOut",
        String.valueOf(new Integer(30000)));
    setRunTimeContainer(runTimeContainerId, "COMDescription", syncTaskParameters
        .getTaskDescription());
    setRunTimeContainer(runTimeContainerId, "COMTaskID", syncTaskParameters
        .getTaskId());
  }

  /**
   * this method sets the parameters for comman
   * string execution for station courtesy 
   * 
   * @param syncTaskParameters 
   */
  private void setStationCourtesyFlag(SyncTaskParameters syncTaskParameters) {

    // Only scope 0 sends StnCourtesy, as "1" when the flag is set and "0" otherwise. scopeObject
    // must then be a SelectedPhoneDetails.
    if (syncTaskParameters.getScope() == 0) {
      String stationCourtesyFlag = "0";
      boolean flag = ((SelectedPhoneDetails) syncTaskParameters.scopeObject)
          .getCourtesyFlag();
      if (flag) {
        stationCourtesyFlag = "1";
      }
      setRunTimeContainer(runTimeContainerId, "StnCourtesy", stationCourtesyFlag);
    }
  }

  /**
   * this method used to set communication file Id
   * 
   * @param syncTaskParameters 
   */
  private void setComFileId(SyncTaskParameters syncTaskParameters) {

    // Scope 0 uses file id 100, and scopes 1-6, 12 and 13 use 80. Any other scope reaching this
    // method sends no COMFileID.
    if (syncTaskParameters.getScope() == 0) {
      setRunTimeContainer(runTimeContainerId, "COMFileID",
          String.valueOf(new Integer(100)));
    }
    if ((syncTaskParameters.getScope() == 5)
        || (syncTaskParameters.getScope() == 1
            || syncTaskParameters.getScope() == 2
            || syncTaskParameters.getScope() == 3
            || syncTaskParameters.getScope() == 4
            || syncTaskParameters.getScope() == 6
            || syncTaskParameters.getScope() == 12 || syncTaskParameters
            .getScope() == 13))
    {
      setRunTimeContainer(runTimeContainerId, "COMFileID",
          String.valueOf(new Integer(80)));
    }
  }

  /**
   * this method used to set Comman File Group Id.
   * 
   * @param syncTaskParameters 
   */
  private void setCompGroupFileId(SyncTaskParameters syncTaskParameters) {
    // The default is written first and then overwritten for scope 13. Reordering these two calls
    // would leave 256 in place for that scope.
    setRunTimeContainer(runTimeContainerId, "COMGroupFileID",
        String.valueOf(new Integer(256)));
    if (syncTaskParameters.getScope() == 13) {
      setRunTimeContainer(runTimeContainerId, "COMGroupFileID",
          String.valueOf(new Integer(1024)));
    }
  }

  /**
   * sets the parameters required for communication command
   * 
   * @param syncTaskParameters 
   */
  private void setTaskParameters(SyncTaskParameters syncTaskParameters) {
    Integer scopeType = new Integer(syncTaskParameters.getScope());
    setRunTimeContainer(runTimeContainerId, "COMScope", scopeType.toString());
    // For site "A" and system "S" this yields "Station Queue (A - S)".
    setRunTimeContainer(runTimeContainerId, "OTMDependencies",
        "Station Queue (" + syncTaskParameters.getSiteName() + " - "
        + syncTaskParameters.getSystemName() + ")");
    setRunTimeContainer(runTimeContainerId, "Owner", "WebScheduler");
    // For task "T9", site 3 and system 5 this yields "T9-3-5".
    String taskId = syncTaskParameters.getTaskId() + "-"
        + String.valueOf(new Integer(syncTaskParameters.getSiteId())) + "-"
        + String.valueOf(new Integer(syncTaskParameters.getSystemId()));
    setRunTimeContainer(runTimeContainerId,
        "OTMTaskId", taskId);
    setRunTimeContainer(runTimeContainerId, "OTMTaskName", syncTaskParameters
        .getTaskName());

    setRunTimeContainer(runTimeContainerId, "UserId", syncTaskParameters
        .getUserId());

  }

  /**
   * this method used to set the parameters required for 
   * commands for Retrieve Specifying scope
   * @param tn
   * @param cardDensity
   * @param tena
   * @param des
   * @param setType
   * @param date
   * @param customer
   */

  private void setRetrieveSpecifyParameters(String tn, String cardDensity,
      String tena, String des, String setType, String date, Integer customer) {

    setRunTimeContainer(runTimeContainerId, "TERMINALNUMBER", tn);
    setRunTimeContainer(runTimeContainerId, "CardDensity", cardDensity);
    setRunTimeContainer(runTimeContainerId, "TENA", tena);
    setRunTimeContainer(runTimeContainerId, "DES", des);
    setRunTimeContainer(runTimeContainerId, "SetType", setType);
    setRunTimeContainer(runTimeContainerId, "CustomerNumber", customer.toString());
    setRunTimeContainer(runTimeContainerId, "Date", date);

  }

  /**
   * this method used to set the paramets for
   * commands for Retrieve Since scope.
   * @param date
   * @param customer
   */
  private void setRetrieveSinceParameters(String date, Integer customer) {
    setRunTimeContainer(runTimeContainerId, "CustomerNumber", customer.toString());
    setRunTimeContainer(runTimeContainerId, "Date", date);

  }

  private void updateTaskId(NonPbxField syncNpf, SyncTaskParameters syncTaskParameters,
      Telephone theTelephone, TelephoneManager theDbManager) throws TelephoneException
  {
    try {
      // A phone without a TASKID property is skipped silently, not treated as an error.
      if (syncNpf != null) {
        syncNpf.setValue(syncTaskParameters.getTaskId());
        theTelephone.setProperty(TASK_ID, syncNpf);
        theDbManager.update(theTelephone, 1);
      }
    } catch (Exception e) {
      throw new TelephoneException(resourcBundle.getString(FAILED_TO_UPDATE_TASK));
    }
  }

  /**
   * This method used to update Detail Table with swp status for selected TN set
   * , swp status for selected TN with and with out swapinfo
   * 
   * @param tnAsArray
   * @param theDbManager
   * @param syncTaskParameters
   * @return
   * @throws TelephoneException
   */
  @SuppressWarnings("unchecked")
  private ArrayList getPhoneWithSwpStatus(String[] tnAsArray,
      TelephoneManager theDbManager, SyncTaskParameters syncTaskParameters)
      throws TelephoneException
  {
    ArrayList swpTnSet = new ArrayList();
    try {
      
      String syncCondition = "";
      // Scope 0 looks at phones not in TRN status, and scope 2 only at TRN phones. This method is
      // reached only for those two scopes.
      if (syncTaskParameters.getScope() == 0) {
        syncCondition = "SYNCSTATUS <> 'TRN' AND TELEPHONEID= ";
      }
      if (syncTaskParameters.getScope() == 2) {
        syncCondition = "SYNCSTATUS = 'TRN' AND TELEPHONEID= ";
      }
      ArrayList phoneObject = null;
      for (int phoneIndex = 0; phoneIndex < tnAsArray.length; phoneIndex++) {
        // This skips the blanks left by the comma split. Entries padded with spaces are used
        // untrimmed.
        if (!"".equals(tnAsArray[phoneIndex]) && !" ".equals(tnAsArray[phoneIndex])) {
          // Single quotes are doubled so the id stays inside the SQL literal.
          phoneObject = theDbManager.get(syncCondition + "'"
              + tnAsArray[phoneIndex].replace("'", "''") + "'");
        if ((phoneObject != null) ) {
          if (phoneObject.size() > 0) {
            // Only the first matching row is used.
            Telephone theTelephone =  (Telephone) phoneObject.get(0);
            String syncStatusValue = "";
            if (theTelephone != null) {
              NonPbxField syncStatusnpf = (NonPbxField) ((Telephone) theTelephone)
                  .getProperty("SYNCSTATUS");
              // updating Train SWP Status phone sets to store data from
              // switch
              if (syncStatusnpf != null
                  && syncTaskParameters.getScope() == 0) {
                syncStatusValue = syncStatusnpf.getValue();
                countOfTRNSets++;
                swpTnSet = addPhoneWithSwpStatus(syncStatusValue,theTelephone,swpTnSet);
              }
              // Updating Task Id for SWP phone set - Selected, Selected Swapinfo

              NonPbxField syncNpf = (NonPbxField) ((Telephone) theTelephone)
                  .getProperty(TASK_ID);
              // Each phone that is found gets the task id, whether or not it is SWP.
              updateTaskId(syncNpf, syncTaskParameters, theTelephone, theDbManager);
            }
          }
        }
      }
      }
    } catch (Exception e) {
      throw new TelephoneException(resourcBundle.getString(FAILED_TO_UPDATE_TASK));
    }
    return swpTnSet;
  }
  /**
   * This method used to return the list of SWP status Telephone sets
   * @param syncStatusValue
   * @param theTelephone
   * @param swpTnSet
   * @return
   */
  private ArrayList addPhoneWithSwpStatus(String syncStatusValue, Telephone theTelephone,
      ArrayList swpTnSet) {
    // The list is modified in place, and the same list is returned.
    if ("SWP".equals(syncStatusValue)) {
      swpTnSet.add(theTelephone);
    }
    return swpTnSet;
   }
  /**
   * This method used to update the Phones with TN value of SWP status as added
   * upded with task Id
   * 
   * @param swpPhones
   * @param tnValue
   * @param syncTaskParameters
   * @param theDbManager
   * @param theTelephone
   * @return swpTnSet
   * @throws TelephoneException
   */
  private ArrayList updatePhonesWithSWPStatus(ArrayList swpPhones, String tnValue,
      SyncTaskParameters syncTaskParameters, TelephoneManager theDbManager,
      Telephone theTelephone) throws TelephoneException {
    // This is the caller's list, not a copy, so the add below is visible to the caller's loop.
    ArrayList swpTnSet = swpPhones;
    boolean tnPresent = false;
    // The size is taken before the scan, so a new phone is always appended at the end.
    int index = swpTnSet.size();
    try {
      for (int tnIndex = 0; tnIndex < swpTnSet.size(); tnIndex++) {
        Telephone tel = (Telephone) swpTnSet.get(tnIndex);
        Feature TnProp = (Feature) tel.getProperty("TN");
        // Matching is on the TN value. A phone whose TN is already listed is never added twice,
        // which stops the chain walk in updatePhoneWithSwapStatus.
        if (TnProp.getValue().equals(tnValue)) {
          tnPresent = true;
        }
      }
      if (!tnPresent) {
        // This flag enables the current-value pass in updateTaskIdForSelectedTelephones.
        this.isCurTNOfSWPPhonesConsidered = true;
        swpTnSet.add(index, theTelephone);
        NonPbxField syncNpf = (NonPbxField) theTelephone.getProperty(TASK_ID);
        updateTaskId(syncNpf, syncTaskParameters, theTelephone, theDbManager);
      }
    } catch (Exception e) {
      throw new TelephoneException(resourcBundle.getString(FAILED_TO_UPDATE_TASK));
    }
    return swpTnSet;
  }

  /**
   * This method updates the swp sets with TN as current value of swap phone
   * 
   * @param swapPhones
   * @param tnValue
   * @param syncTaskParameters
   * @param theDbManager
   * @param theTelephone
   * @return swpTnSet
   * @throws TelephoneException
   */
  private ArrayList updateSwpPhonesWithCurValue(ArrayList swapPhones,
      String tnValue, SyncTaskParameters syncTaskParameters,
      TelephoneManager theDbManager, Telephone theTelephone)
      throws TelephoneException {
    ArrayList swpTnSet = swapPhones;
    boolean tnPresent = false;
    try {
      for (int tnIndex = 0; tnIndex < swpTnSet.size(); tnIndex++) {
        Telephone tel = (Telephone) swpTnSet.get(tnIndex);
        Feature TnProp = (Feature) tel.getProperty("TN");
        // Unlike updatePhonesWithSWPStatus, this compares current values and only updates the task
        // id. It never adds to the list.
        if (TnProp.getCurrentValue().equals(tnValue)) {
          tnPresent = true;
        }
      }
      if (!tnPresent) {
        NonPbxField syncNpf = (NonPbxField) theTelephone.getProperty(TASK_ID);
        updateTaskId(syncNpf, syncTaskParameters, theTelephone, theDbManager);
      }
    } catch (Exception e) {
      throw new TelephoneException(resourcBundle.getString(FAILED_TO_UPDATE_TASK));
    }
    return swpTnSet;
  }

  /**
   * This method fetch query for swp status telephone set 
   * which has TN as current value of other swap phone set 
   * @param query
   * @return
   */
  private String getQueryForSwpPhoneAsCurValue(String query)
      throws TelephoneException {
    Statement statement = null;
    Connection connection = null;
    ResultSet resultSet = null;
    String newQuery = "";
    try {
      ServerConfiguration serverConfig = new ServerConfiguration();
      connection = serverConfig.getConnectionToTelephoneDatabase();
      statement = connection.createStatement();
      resultSet = statement.executeQuery(query);
      // the last matching telephone id wins
      while (resultSet.next()) {
        String id = Integer.toString(resultSet.getInt("telephoneid"));
        newQuery = "SYNCSTATUS = 'SWP' AND TELEPHONEID= '" + id + "'";
      }

    } catch (Exception e) {
      throw new TelephoneException(resourcBundle.getString(FAILED_TO_UPDATE_TASK));
    } finally {
      // Resources are closed in reverse order of opening. A close failure is printed, not thrown,
      // so it cannot hide the query result.
      try {
      if (resultSet != null) {
        resultSet.close();
      }
      if (statement != null) {
        statement.close();
      }
      if (connection != null) {
        connection.close();
      }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return newQuery;
  }

  /**
   * This method used to get the telephone objects by using the TN of swap phone
   * added as current value TN for other swap phones
   * 
   * @param swapPhones
   * @param theDbManager
   * @param syncTaskParameters
   * @throws TelephoneException
   */
  private void updateTaskForSwpSetWithCurValue(ArrayList swapPhones,
      TelephoneManager theDbManager, SyncTaskParameters syncTaskParameters)
      throws TelephoneException {
    ArrayList curValueSwpSet = new ArrayList();
    try {
      if (!(swapPhones.isEmpty())) {
        for (int i = 0; i < swapPhones.size(); i++) {
          String query = "SELECT telephoneid from telephonefeature "
              + "WHERE curvalue = ";
          Telephone tempTelephone = (Telephone) swapPhones.get(i);
          Feature TnProp = (Feature) tempTelephone.getProperty("TN");
          String value = TnProp.getValue();
          // This skips TNs that are empty or hold just two quote characters.
          if (!("''".equals(value)) && !("".equals(value))) {
            // This runs raw SQL on a separate connection to find the telephone id. theDbManager
            // then loads that phone as an SWP set.
            query = getQueryForSwpPhoneAsCurValue(query + "'"
                + value.replace("'", "''") + "'");
            curValueSwpSet = "".equals(query) ? new ArrayList() : theDbManager.get(query);
            updateSwapPhones(curValueSwpSet, swapPhones, theDbManager,
                syncTaskParameters);
          }
        }
      }
    } catch (Exception e) {
      throw new TelephoneException(resourcBundle.getString( FAILED_TO_UPDATE_TASK));
    }
  }

  /**
   * getting the objects of other swap phones
   * 
   * @param curValueSwpSet
   * @param swapPhones
   * @param theDbManager
   * @param syncTaskParameters
   * @throws TelephoneException
   */
  private void updateSwapPhones(ArrayList curValueSwpSet, ArrayList swapPhones,
      TelephoneManager theDbManager, SyncTaskParameters syncTaskParameters)
      throws TelephoneException {
    try {
      if (!(curValueSwpSet.isEmpty())) {
        // Only the first phone returned is considered.
        Telephone theTelephone = (Telephone) curValueSwpSet.get(0);
        Feature tnTpFeature = (Feature) theTelephone.getProperty("TN");
        String tnValue = tnTpFeature.getValue();
        updateSwpPhonesWithCurValue(swapPhones, tnValue, syncTaskParameters,
            theDbManager, theTelephone);
      }
    } catch (Exception e) {
      throw new TelephoneException(resourcBundle.getString(FAILED_TO_UPDATE_TASK));
    }
  }

  /**
   * This method used to get the telephone swp status object with TN 
   * as current value of another TN
   * 
   * @param swpTnSet
   * @param theDbManager
   * @param syncTaskParameters
   * @throws TelephoneException
   */
  private ArrayList updatePhoneWithSwapStatus(ArrayList swpTnSet,
      TelephoneManager theDbManager, SyncTaskParameters syncTaskParameters)
      throws TelephoneException {
    ArrayList tnSwpSet = swpTnSet;
    try {
      ArrayList curTNSwpObj = new ArrayList();

      // The size is re-read on each pass, so partners appended by updatePhonesWithSWPStatus are
      // visited too. This follows chains of swapped TNs until no new TN appears.
      for (int i = 0; i < tnSwpSet.size(); i++) {
        String swpObjValue = "";
        Telephone tempTelephone = (Telephone) tnSwpSet.get(i);
        Feature curTNProp = (Feature) tempTelephone.getProperty("TN");
        String curTNvalue = curTNProp.getCurrentValue();
        if (!("''".equals(curTNvalue)) && !("".equals(curTNvalue))) {
          String query = "SYNCSTATUS = 'SWP' AND TN = '"
              + curTNvalue.replace("'", "''") + "'";
          curTNSwpObj = theDbManager.get(query);
          if (!(curTNSwpObj.isEmpty())) {
            Telephone theTelephone = (Telephone) curTNSwpObj.get(0);
            Feature tnTpFeature = (Feature) theTelephone.getProperty("TN");
            String tnValue = tnTpFeature.getValue();
            tnSwpSet = updatePhonesWithSWPStatus(tnSwpSet, tnValue,
                syncTaskParameters, theDbManager, theTelephone);
          }
        }
      }
    } catch (Exception e) {
      throw new TelephoneException(resourcBundle.getString(
          FAILED_TO_UPDATE_TASK));
    }
    return tnSwpSet;
  }

  /**
   * This method used for selected TN set,swp status for selected TN with and
   * with out swapinfo
   * 
   * @param syncTaskParameters
   * @return isSwpPhoneWithTrnStatus
   * @throws TelephoneException
   */

  private boolean updateTaskIdForSelectedTelephones(SyncTaskParameters syncTaskParameters)
      throws TelephoneException {
    boolean isSwpPhoneWithTrnStatus = true;
    try {
      // The count is reset per call because it is an instance field used by the check below.
      this.countOfTRNSets = 0;
      this.isCurTNOfSWPPhonesConsidered = false;
      String tnAsString = ((SelectedPhoneDetails) syncTaskParameters.scopeObject)
          .getTelephoneId();
        // This expects a comma-separated list of telephone ids. scopeObject must be a
        // SelectedPhoneDetails.
        String[] tnAsArray = tnAsString.split(",");
      TelephoneManager theDbManager = new TelephoneManager();
      ArrayList swpTnSet = new ArrayList();
      if (theDbManager != null) {
        theDbManager.openDatabase(syncTaskParameters.getSiteName(),
            syncTaskParameters.getSystemName());
        try {
        swpTnSet = getPhoneWithSwpStatus(tnAsArray, theDbManager,
            syncTaskParameters);
        // updating Train SWP Status phone sets to store data from switch
        if (this.countOfTRNSets == 0
            && syncTaskParameters.getScope() == 0) {
          isSwpPhoneWithTrnStatus = false;
        }
        // This pass must come before the next one. It extends the list and sets
        // isCurTNOfSWPPhonesConsidered, which the next pass checks.
        if (isSwpPhoneWithTrnStatus && (!swpTnSet.isEmpty())) {
          swpTnSet = updatePhoneWithSwapStatus(swpTnSet, theDbManager,
              syncTaskParameters);
        }
        if (isSwpPhoneWithTrnStatus && this.isCurTNOfSWPPhonesConsidered) {
          updateTaskForSwpSetWithCurValue(swpTnSet, theDbManager,
              syncTaskParameters);
        }
        } finally {
        theDbManager.closeDatabase();
        }
        theDbManager = null;
      }
    } catch (Exception e) {
      throw new TelephoneException(resourcBundle.getString(
          FAILED_TO_UPDATE_TASK));
    }
    return isSwpPhoneWithTrnStatus;
  }
  /**
   * This method sets the run time container values for a report schedule task
   * @param syncTaskParameters
   */
  private void setReportScheduleParameters(SyncTaskParameters syncTaskParameters) {
    // ReportSchedule as application identifier
    setRunTimeContainer(runTimeContainerId, "ApplicationName",
        "REPORTSCHEDULE");
    setRunTimeContainer(runTimeContainerId, "COMDescription", syncTaskParameters
        .getTaskDescription());
    setRunTimeContainer(runTimeContainerId, "COMTaskID", syncTaskParameters
        .getTaskId());
    setRunTimeContainer(runTimeContainerId, "OTMTaskName", syncTaskParameters
        .getTaskName());
    // Report schedules use file id 7. No group file id, courtesy flag or dependency items are set.
    setRunTimeContainer(runTimeContainerId, "COMFileID", String
        .valueOf(new Integer(7)));
    Integer scopeType = new Integer(syncTaskParameters.getScope());
    setRunTimeContainer(runTimeContainerId, "COMScope", scopeType.toString());
    setRunTimeContainer(runTimeContainerId, "Owner", "WebScheduler");
    setRunTimeContainer(runTimeContainerId, "ScheduledDateTime",
        syncTaskParameters.getScheduledDateTime());
    setRunTimeContainer(runTimeContainerId, "SystemIDs", syncTaskParameters
        .getSystemIds());
    setRunTimeContainer(runTimeContainerId, "SystemIdCount",
        syncTaskParameters.getSystemIdCount());
    setRunTimeContainer(runTimeContainerId, "ReportName", syncTaskParameters
        .getReportName());
    setRunTimeContainer(runTimeContainerId, "ReportFileName",
        syncTaskParameters.getReportFileName());
    setRunTimeContainer(runTimeContainerId, "SiteID", String
        .valueOf(new Integer(syncTaskParameters.getSiteId())));
    setRunTimeContainer(runTimeContainerId, "SystemID", String
        .valueOf(new Integer(syncTaskParameters.getSystemId())));
    setRunTimeContainer(runTimeContainerId, "UserId", syncTaskParameters
        .getUserId());
  }
}
