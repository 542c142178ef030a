package com.jalnovel.systemmanagement.cndsync;

import com.jalnovel.systemmanagement.directoryclasses.Employee;
import com.jalnovel.systemmanagement.directoryclasses.EmployeeException;
import com.jalnovel.systemmanagement.directoryclasses.EmployeeManager;
import com.jalnovel.systemmanagement.platformabstracter.DirectoryPaths;
import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;
import com.jalnovel.systemmanagement.systemproperties.Customer;
import com.jalnovel.systemmanagement.systemproperties.NumberPlan;
import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;
import com.jalnovel.systemmanagement.systemproperties.SystemManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Description
 * Class to get the System ID, Customer, Telephone Number and Prime DN
 * from telephone table and to get the Last Name, First name
 * from cpnd table  and updates the employee details in the Personal directory according
 * to the preference value set.
 */
public class CndSync {
    /**This instance holds list of all switch details .*/
    private transient ArrayList systemList;

    /**This specify the system management instance of the CndSync class.*/
    private transient SystemManager systemManager;

    /**This specify the employee manager  instance of the CndSync class.*/
    private transient EmployeeManager empManager;

    /**Connection object to connect into the DataBase.**/
    private transient Connection dbConnection;

    /**This instance holds list of all customer details for a particular switch.*/
    private transient ArrayList customerListForSystem;

    /**This instance holds list of all number plan details for a particular System.*/
    private final transient ArrayList<ArrayList> numPlanListForSystem;

    /**This instance holds the customer details for a particular customer number.*/
    private final transient HashMap<Integer, Customer> customerHash;

    /**This instance holds the client machine's default Locale.*/
    private final transient Locale locale = Locale.getDefault();

    /**This holds the client machine's default Locale as a String.*/
    private final transient String localeString = locale.toString();

    /**This instance holds the Directory bundle name.*/
    private static final  transient String DIRECTORY_BUNDLE = "com"
        + ".jalnovel.systemmanagement.directoryclasses.Directory_Bundle";

    /**This instance holds the Directory_Bundle applicable for the default
     *  LOCALE.*/
    private final transient ResourceBundle resourceBundle = ResourceBundle
            .getBundle(DIRECTORY_BUNDLE, locale);

    /**This holds the system ID from the telephone table.*/
    private transient int systemId;

    /**This holds the telephone ID from the telephone table.*/
    private transient long telephoneId;

    /**The customer associated with the telephone under CndSync.*/
    private transient int customerValue;

    /**The TN of the telephone obtained from the database.*/
    private transient String terminalNo;

    /**The value of the Instrument from the database for management log.*/
    private transient String instrument;

    /**The value of the Designation from the database for management log.*/
    private transient String designation;

    /**The value of the Primedn from the database for management log.*/
    private transient String primeDn;

    /**This instance holds a String the stores the employee reference
     * that is associated with the current telephone.*/
    private transient String empRef;

    /**The telephone.primeforemployee value. This indicates if the telephone
     * is the primary telephone for an employee.*/
    private transient String primeForEmployee;

    /** The String that represents the ldn index as it is in the
     * telephoneadmin table. This is used to determine the type of telephone
     * which is involved with this CndSync operaton: ldn0, ldn1, or ldn2? */
    private transient String ldnIndex = "";

    /** The String is an instance of a location in the LDAP directory for
     * a given telephone. Multiple telephones can have the same location. */
    private transient String location = "";

    /**A string constant for representing the primary dn.*/
    private static final String PRIME_DN_STRING = "\tPrime DN = ";

    /**Used for aligning the format in the log file.*/
    private static final String SLASHR_SPACE = "\r\n   ";

    /** a string constant for representing particular format.*/
    private static final String SLASH_R = "\r\n";

    /** This holds true/false for telephone has ACD or not from the
     * telephonekey table.
     */
    private transient boolean isACDSet;

    /**It contains the CPND name derived from the Telephone table.*/
    private transient String cpndNamefromTelephone;

    /**Instance of printstream for printing the details into the log file.**/
    private transient PrintStream printstream;

    /***This buffer holds update,add,clear and error
     * messages.
     */
    private final transient StringBuffer logContentBuffer;

    /**This buffer holds add message log.*/
    private final transient StringBuffer logAdditionBuffer;

    /**This buffer holds update message log.*/
    private final transient StringBuffer logUpdationBuffer;

    /**This buffer holds error log.*/
    private final transient StringBuffer logErrorBuffer;

    /**This buffer holds employee cleared log.*/
    private final transient StringBuffer logOfEmployeeClearedBuffer;

    /** This holds the employee details for a particular match.**/
    private transient ArrayList employeeList;

    /**This instance variable holds the count of employee added.*/
    private transient int countOfEmployeeAdded;

    /**This instance variable holds the count of employee updated.*/
    private transient int countOfEmployeeUpdated;

    /**This instance variable holds the count of employee cleared.*/
    private transient int countOfEmployeesCleared;

    /**This instance variable holds the total count of employee updated.*/
    private transient int totalCountOfUpdate;

    /**This instance variable holds the total count of employee added.*/
    private transient int totalCountOfAdd;

    /**This instance variable holds the total count of employee cleared.*/
    private transient int totalCountOfClear;

    /**This instance variable holds the total count of errors.*/
    private transient int totalCountOfErrors;

    /**This instance variable holds the total count of employee not linked.*/
    private transient int countofEmpNotlinked;

    /**This instance of boolean variable check whether an error has occured.*/
    private transient boolean isErrorFound;

    /**This instance variable holds integer used for getting preference value
     * that represents assign telephone to matching employee.*/
    private static final int ASSIGN_TELEPHONE_TO_MATCHING_EMPLOYEE  = 0x01;

    /**This instance variable holds integer used for getting preference value
     * that represents add employee if no match found.*/
    private static final  int ADD_EMPLOYEE_IF_NO_MATCH_FOUND = 0x02;
/**This instance of boolean variable check whether Common Name exists or not.*/
    private boolean isCommomName;

    /** this instance specifies the time when CndSync is started.*/
    private String cndSyncStartTime = "";

    /**This instance represents the enhanced report log is created
     * or not.*/
    private boolean isLogCreated;

    /** This constant represents the double quotes to be added to the String.
     * to be added to a report file
     */
    private static final String QUOTES  = "\"";

    /** This constant represents the seperator to be used for the contents to be added
     * to a report file
     */
    private static final String SEPERATOR = "\",\"";

    /**
     * The path to the CndSync directory under SyncLogs.
     */
    private static final String SYNC_LOG_PATH = "/SyncLogs/CndSync/";

    /** holds the writer for the csv report file.*/
    private BufferedWriter csvReportFileWriter;

    /** A common string that represents
     * the file name, and is used to name either the log or the csv report.
     */
    private final String fileName;

    /**
     * constructor.
     */
    public CndSync() {
        logContentBuffer = new StringBuffer();
        logAdditionBuffer = new StringBuffer();
        logUpdationBuffer = new StringBuffer();
        logErrorBuffer = new StringBuffer();
        logOfEmployeeClearedBuffer = new StringBuffer();
        employeeList = new ArrayList();
        customerListForSystem =  new ArrayList();
        customerHash = new HashMap();
        numPlanListForSystem = new ArrayList<ArrayList>();
        fileName = getFileName();
    }

    /** Method to get the list of all switch details.
     * @return systemList
     * */
    private ArrayList getSystemList() {
        ArrayList getSystemList = null;
        try {
            // Opens the SystemManager connection that the customer and number plan lookups use
            // later; doCndSync's finally closes it. On failure null is returned, and no system is
            // processed.
            systemManager = new SystemManager();
            systemManager.openConnection();
            getSystemList = systemManager.getSystemConfigurationListForCNDSync();
        } catch (Exception ex) {
            System.out.println(ex);
        }

        return getSystemList;
    }

    /**
     * This method is used to do the CndSync.
     */
    public void doCndSync() {
        ResultSet getTelephoneList = null;

        try {

            initializeCndSync();

            CNDManager cndManager = new CNDManager();
            Employee updateEmp =  new Employee();
            CndSyncHelper helper = new CndSyncHelper();          // create object for access to telphonekey table

           // Each system gets its own log section and, when needed, its own CSV report.
           // isLogCreated is reset so that this system's report is opened lazily.
           for (int systemNum = 0; (systemList != null && systemNum < systemList.size()); systemNum++) {
                isLogCreated = false;
                SystemConfiguration system = (SystemConfiguration) systemList
                        .get(systemNum);
                int systemValue = system.getSystemID();
                logContentBuffer.append("---------------------------------------------" + SLASH_R
                        + system.getSystemName() + " - " + system.getSiteName() + SLASH_R);

                if (getTelephoneList != null) {
                    getTelephoneList.getStatement().close();
                }
                getTelephoneList = getTelephone("telephone.systemid=" + systemValue);
                // The customer map and number plan lists must be filled before the telephone loop,
                // because setassetAttribute reads them for every telephone.
                // setNumPlanListForSystem walks the customer list set just before it.
                setCustomerListForSystem(systemValue);
                setNumPlanListForSystem(systemValue);
            while (getTelephoneList != null && getTelephoneList.next()) {
                    getRequiredFields(getTelephoneList);
                    setRequiredFields(cndManager);
                    // The ACD check must come before helpCndSync, because an ACD telephone takes
                    // its CPND name from the DN on key 0 instead of the prime DN.
                    isACDSet = isKeyZeroACD(telephoneId);         //get the key_zero value from telephonekey tabel
                    helpCndSync(helper, isACDSet, systemValue, telephoneId);

                    // For a non-ACD telephone, a missing name becomes "". The later trim() and the
                    // "".equals branch rely on this.
                    if ((cpndNamefromTelephone == null
                        || cpndNamefromTelephone.length() == 0) && !isACDSet) {
                        cpndNamefromTelephone = "";
                    }
                    int preferenceValue = getPreferenceValue();
                    // A reference counts as present only when it is longer than one character. A
                    // one-character reference takes none of the three branches below.
                    if (empRef != null && empRef.length() > 1) {

                       // A reference that is an employee's common name is replaced by that
                       // employee's entry UUID. isCommomName then makes updateEmployee write the
                       // UUID back to the telephone table.
                       isCommomName = false;
                       ArrayList emp = empManager.get("cn", empRef, 0);
                       if (emp != null && emp.size() > 0)  {
                           String cm = ((Employee) emp.get(0)).getCommonName();
                           empRef = empManager.searchUUID(cm);
                           isCommomName = true;
                        }

                        // This runs before the prime DN check, so a reference that matches no
                        // entry is cleared even on a telephone that is then skipped.
                        setPrimeforEmployee(cndManager, getTelephoneList);
                    }

                    // Telephones with no prime DN, or with a one-character prime DN, are not
                    // updated, matched or reported.
                    if (primeDn == null || primeDn.length() <= 1) {
                        continue;
                    }

                    // There are three cases. A reference updates the referenced employee. No
                    // reference but a CPND name tries to match or add an employee. No reference
                    // and no name sends the telephone to the CSV report.
                    if (empRef != null && empRef.length() > 1) {
                       updateEmployee(cndManager, updateEmp);
                    } else if ((empRef == null || empRef.length() == 0) && cpndNamefromTelephone.trim().length() > 0) {
                        // Matching tries the CPND name attribute first, and falls back to first
                        // and last name only when that finds nothing.
                        employeeList = compareWithCPNDName(cpndNamefromTelephone);
                        if (employeeList == null || employeeList.size() == 0) {
                            employeeList = compareWithEmployeeName(cpndNamefromTelephone);
                        }
                        // Assignment needs bit 0x01 of the preference. With several matches, none
                        // is assigned, and the telephone is listed in the report instead.
                        if (employeeList != null && employeeList.size() > 0 && 0 != (preferenceValue & ASSIGN_TELEPHONE_TO_MATCHING_EMPLOYEE)) {

                            if (employeeList.size() == 1) {
                                matchingEmployee(cndManager, updateEmp);
                            } else if (employeeList.size() > 1) {
                           // This is required for adding their names to the enhanced report.
                          updatePhoneToEnhancedLog(system);
                            }
                        } else if (0 != (preferenceValue & ADD_EMPLOYEE_IF_NO_MATCH_FOUND)) {
                            // This is reached when nothing matched or bit 0x01 is off. So with bit
                            // 0x02 set, a new employee is added even when matches exist but
                            // assignment is disabled.
                            noMatchFound(cndManager, updateEmp);
                        }
                    } else if ((empRef == null || empRef.length() == 0) && "".equals(cpndNamefromTelephone)) {
                        updatePhoneToEnhancedLog(system);

                    }
                }
            if (!isErrorFound) {
                    logErrorBuffer.setLength(0);
                    logErrorBuffer.append("None.");
                }
                // The section is printed before performFinalTasks, which moves the counts into the
                // totals and empties the buffers for the next system.
                addToLogContent();
                printstream.println(logContentBuffer.toString());

                performFinalTasks();
                // The report writer is closed per system. The next system opens a new one only if
                // it has a telephone to report.
                if (csvReportFileWriter != null) {
                    csvReportFileWriter.close();
                }

            } // for system

         // The summary is written once, after all systems. If systemList is null or empty, the
         // buffer still holds the start header, which is printed with the summary.
         addFinalLogContent();
         printstream.close();

        } catch (Exception e) {
            //Record error in log and Exit.
            try {
                System.out.println(e.getMessage());
                // This writes the counts and entries of the system in progress, then a summary, so
                // a failed run still leaves a log.
                performCatchOperation(e);
                printstream.close();
            } catch (Exception ex) {
                System.out.println(ex);
            }
        } finally {
            // These closes share one try, so a failure in one of them skips the rest.
            try {
                // Disconnect the LDAP connection and DB connection and close the result set.
                empManager.disconnectLDAP();
                systemManager.closeConnection();
                if (getTelephoneList != null) {
                    getTelephoneList.getStatement().close();
                    getTelephoneList = null;
                }
                if (dbConnection != null) {
                    dbConnection.close();
                }
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }

    /**
     * This method checks if Telephone is an ACD telephone.
     * If it is an ACD then find the Primary DN from the
     * Key0 numbers list (dialled directory number (DN)).
     * @param helper
     * @param isACD
     * @param systemId
     * @param telephoneId
     */
    private void helpCndSync (CndSyncHelper helper, boolean isACD, int systemId, long telephoneId) {

        // customerValue must already hold this telephone's customer, which getRequiredFields sets.
        // key0DialledDn is the DN on key 0, from CndSyncHelper.
        if (isACD) {                                      // if this is ACD one then it find the PrimeDn
        String key0DialledDn = helper.getKeyDn(systemId, telephoneId);
            cpndNamefromTelephone  = getCpndName(systemId, customerValue, key0DialledDn);
        } else {
            cpndNamefromTelephone = getCpndName(systemId, customerValue, primeDn);
        }
    }
    /**
     * This method is used to update the employee reference and primeforemployee
     * for a telephone in the table.
     * @param cndManager of type CNDManager.
     * @param empRef of type String
     */
    private void assignTelephoneToEmployee(CNDManager cndManager, String empRef) {
        String keyPrimeDn = " ";
        Long telephoneID = cndManager.getTelephoneId();
        PreparedStatement statement = null;
        try {
            // This marks the telephone as the employee's prime telephone along with setting the
            // reference. A failed update is only printed, and callers still count the employee as
            // updated.
            String query = " "
                + "UPDATE telephone SET employeereference = ?,"
                + " primeforemployee = bit'1'"
                + " WHERE telephoneid = '" + telephoneID + "'";
            statement = dbConnection.prepareStatement(query);
            statement.setString(1, empRef);
            // to set the values in to telephone table

            statement.executeUpdate();
        } catch (Exception ex) {
            System.out.println(ex);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                    statement = null;
                }

            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Method to do padding.
     *It adds trailing spaces to get it the required length of the String
     * @param source
     * @param width
     * @return s
     */
    private String doPadding(String source, int width) {
        // Pads with trailing spaces up to width; for example, ("1234", 10) gives "1234" followed
        // by six spaces. A source already at or over width is returned as is, and a null source
        // throws.
        String s = "";
        int len = source.length();
        for (int i = 0; i < width - len; i++) {
            s = s + " ";
        }
        return source + s;

    }

    /**
     * This method is used to clear the employee reference and primeforemployee
     * for a telephone in the table if the employee reference field has got some invalid
     * value.
     * @param cndManager of type CNDManager.
     */
    private void clearEmployeeReference(CNDManager cndManager) {
        Long telephoneID = cndManager.getTelephoneId();
        Statement statement = null;

        try {
            // This is the reverse of assignTelephoneToEmployee: the reference becomes an empty
            // string and primeforemployee becomes bit 0.
            String query = " "
                + "UPDATE telephone SET employeereference = '', primeforemployee = bit'0' WHERE telephoneid = '"
                + telephoneID + "'";
            statement = dbConnection.createStatement();
            // to set the values in to Telephone table

            statement.executeUpdate(query);

        } catch (Exception ex) {
            System.out.println(ex);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }

    }

    /**
     * Search for a employee in the ldap server based on the telephone cpndname.
     * @param cpndNamefromTelephone
     * @return ArrayList
     * @throws EmployeeException
     */
    private ArrayList compareWithCPNDName(String cpndNamefromTelephone) throws EmployeeException {
        ArrayList employeeList = null;
        try {
            
            /* get the CPND name */
            String cpndName = cpndNamefromTelephone;
            // CPND names are held as "first:last", and the directory is searched with a space
            // instead. For example, "First:Last" becomes "First Last", and ":Last" becomes "Last".
            if(cpndName.indexOf(":") != -1) {
                cpndName = (cpndName.replaceAll(":", " ")).trim();
            }
            employeeList = empManager.get("cpndName", cpndName, 0);
        } catch (EmployeeException ex) {
            throw ex;
        }
        return employeeList;
    }

    /**
     * Search for a employee in the ldap server based on the employee name.
     * @param cpndNamefromTelephone
     * @return ArrayList
     * @throws EmployeeException
     */
    private ArrayList compareWithEmployeeName(String cpndNamefromTelephone) throws EmployeeException {
        ArrayList employeeList = null;
        Employee emp1 = new Employee();

        try {
            String firstName = "";
            String lastName = "";

            // Names of one character or less search with empty first and last names. String.split
            // drops trailing empty strings, so "First:" yields only the first name, and lastName
            // stays "".
            if (cpndNamefromTelephone.length() > 1) {
                String[] cpnd = new String[2];
                cpnd = cpndNamefromTelephone.split(":");
                firstName = cpnd[0];

                if (cpnd.length > 1) {
                    lastName = cpnd[1];
                }
            }

            ArrayList employeeList1 = empManager.get("givenName", firstName, 0);
            if (employeeList1 != null && employeeList1.size() > 0) {

                for (int i = 0; i < employeeList1.size(); i++) {
                   Employee employee = (Employee) employeeList1.get(i);
                   String comparingLastName = employee.getLastName();
                   // Last names are compared exactly and case-sensitively. The first hit ends the
                   // search and is fetched again by cn. No hit returns null.
                   if (comparingLastName.equals(lastName)) {
                       String cm = employee.getCommonName();
                       employeeList = empManager.get("cn", cm, 0);
                       break;
                   }
                }

            }
        } catch (EmployeeException ex) {
            throw ex;
        }
        return employeeList;
    }

        /**
     * This method is to find the employee based on the entryUUID value from telephone table.
     * @param uuidfromTelephone employee ref value from Telephone table
     * @return employeeSearch
     * @throws EmployeeException
     */
    private ArrayList compareWithUuid(String uuidfromTelephone) throws EmployeeException {
        ArrayList employeeSearch = null;

        try {

            // The reference stored on the telephone is an entry UUID. A null or empty result means
            // the reference matches no entry.
            employeeSearch = empManager.get("entryUUID", uuidfromTelephone, 1);
        } catch (EmployeeException ex) {
            throw ex;
        }
        return employeeSearch;
    }

    /**
     * This method is used to get the preference value for the cndsync.
     * @return preferenceValue
     */
    private int getPreferenceValue() {
        // The result is a bit mask: 0x01 allows assigning to a matching employee, and 0x02 allows
        // adding one. Any failure yields 0, which disables both.
        int preferenceValue = 0;
        try {

            preferenceValue = new ServerConfiguration()
                    .getLdapServerInfo().getCndSyncPreference();

        } catch (Exception ex) {
            System.out.println(ex);
        }
        return preferenceValue;
    }

   /** method to create the buffer for the printstream.
     *@return bufferfoutput
    */
    private FileOutputStream createLog() {

        FileOutputStream bufferfoutput = null;
        DirectoryPaths directory = new DirectoryPaths();
        try {
            String fileNameToCreate = fileName;
            // A missing directory shows up as FileNotFoundException, and fileCreator then makes
            // SyncLogs/CndSync and retries. null is returned if both attempts fail.
            try {
                /* Create log file in the Common Data Directory */
                bufferfoutput = new FileOutputStream(directory
                    .getCommonDataPath() + SYNC_LOG_PATH + fileNameToCreate + ".log");
            } catch (FileNotFoundException ex) {
                bufferfoutput = fileCreator (fileNameToCreate, "log");
            }
        } catch (Exception ex) {
            System.out.println(ex);
            System.err.println("Error writing to file");
        }

        return bufferfoutput;
    }

    /**
     * This method is used to create the non standard(Select a bigger name) enhanced log file .
     * @param systemName specifies the system name.
     * @param siteName specifies the site to which the system is part of.
     * @return String
     */
    private String createEnhancedCSV(String systemName, String siteName) {

        String logFileName = "";
        DirectoryPaths directory = new DirectoryPaths();
        try {
            logFileName = fileName;
            try {
                // The report name is the run's file name plus "_<site>-<system>", so each system
                // in one run gets a separate file.
                logFileName += "_" + siteName + "-" + systemName;
                // This stream only creates the file or exposes a missing directory. The caller
                // opens its own FileWriter on the same path.
                new FileOutputStream(directory.getCommonDataPath() + SYNC_LOG_PATH + logFileName + ".csv").close();
            } catch (FileNotFoundException e) {
                fileCreator(logFileName, "csv");
            }
        } catch (Exception e) {
            System.err.println("Error while creating the log file");
        }
        // This is set even when creation failed, so later telephones of this system do not try
        // again.
        isLogCreated = true;

        return logFileName;

    }

    /**
     * To check if the directory already exists on that Patch.
     * @param path specifies the Location of the directory.
     * @param dirName specifies the Name of the directory.
     * @return boolean
     */
    public boolean isDirectoryExists(String path, String dirName) {
        boolean dirExists = false;
        // Returns false when path is not a directory or cannot be listed, because File.list then
        // returns null.
        File dirPath = new File(path);
        dirPath.list();
        String[] fileList = dirPath.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // only return files with specific name
                return name.equals(dirName);
            }
        });
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].equals(dirName)) {
                    dirExists = true;
                }
            }
        }
        return dirExists;
    }
   /**
     * method for updating the employee by matching the phone or
     * name to the employee already existing
     * in the ldap server.
     * @param cndManager of type CNDManager
     * @param cpndNamefromTelephone of type String
     * @param employeeList of type List
     * @param updateEmp of type Employee.
     * @throws Exception
     */
    private void publishAsset(CNDManager cndManager, String cpndNamefromTelephone, ArrayList employeeList,
            Employee updateEmp) throws Exception {

        try {
          // employeeList must hold at least one entry. The first entry's trimmed common name
          // becomes the hidden common name of the employee being updated.
          String cm = ((Employee) employeeList.get(0)).getCommonName().trim();
          setassetAttribute(cndManager, cpndNamefromTelephone, updateEmp);
          updateEmp.setHiddenCommonName(cm);
          empManager.update(updateEmp);
          System.out.println("Updated employee " + updateEmp.getCommonName());
        } catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * addEmployee. This creates an employee  in the
     * LDAP server.
     * @param cndManager of type CNDManager
     * @param cpndNamefromTelephone of type String.
     * @param updateEmp of type Employee.
     * @throws Exception
     */
    private void addEmployee(CNDManager cndManager, String cpndNamefromTelephone, Employee updateEmp) throws Exception {

        // Name attributes are set before the asset attributes, and both are set before the entry
        // is added.
        try {
        /*set the employee details */
        setEmployeeAttributes(cpndNamefromTelephone, updateEmp);
        setassetAttribute(cndManager, cpndNamefromTelephone, updateEmp);
        /* add the employee to the ldap server */
        empManager.add(updateEmp);
        System.out.println("Added employee " + updateEmp.getCommonName());
    } catch (Exception ex) {
        throw ex;
    }
  }

    /**
     *  This method is used to set the employee details.
     * It sets the CommonName by appending the FirstName & LastName.
     * @param cpndNamefromTelephone of type String.
     * @param updateEmp of type Employee
     */
    private void setEmployeeAttributes(String cpndNamefromTelephone, Employee updateEmp) {
        String firstName = "";
        String lastName = "";
        String cm;
        // For example, "First:Last" gives common name "FirstLast". "First" alone gives last name "
        // " and common name "First". A name of one character or less leaves both names and the
        // common name empty.
        if (cpndNamefromTelephone.length() > 1) {
            String[] cpnd = new String[2];
            cpnd = cpndNamefromTelephone.split(":");
            firstName = cpnd[0];

            if (cpnd.length > 1) {
                lastName = cpnd[1];
            } else {
                lastName = " ";
            }
        }
        //Set the employee details for the new employee being created.
        cm = ( firstName.trim() + lastName.trim());
        updateEmp.setCommonName(cm);
        updateEmp.setFirstName(firstName);
        updateEmp.setLastName(lastName);
        updateEmp.setUserGroup("EndUser");
        updateEmp.setWebReportingAccessRights("Personal");
        updateEmp.setUserPassword("");
    }

   /**
     * method to set the assest attributes of the employee.
     * @param cndManager CNDManager.
     * @param cpndNamefromTelephone String.
     * @param updateEmp Employee.
     */
    private void setassetAttribute(CNDManager cndManager, String cpndNamefromTelephone, Employee updateEmp) {
        // Every value written to the employee comes from cndManager, which setRequiredFields fills
        // for the current telephone. Null or empty strings are normalized to "".
        String externalTelephoneNumber = "";
        int ldnIndexInt = 0;
        // Retrieve telphone information.
        String dnValue = cndManager.getPrimeDn();
        if (dnValue == null || dnValue.length() == 0) {
            dnValue = "";
        }
        int sysid = cndManager.getSystemId();
        String tnValue = cndManager.getTn();
        if (tnValue == null || tnValue.length() == 0) {
            tnValue = "";
        }
        int custid = cndManager.getCustomer();
        String locationValue = cndManager.getLocation();
        if (locationValue == null || locationValue.length() == 0) {
            locationValue = "";
        }

        String ldnIndexString = cndManager.getLdnIndex();
        if (ldnIndexString != null) {
            if (ldnIndexString.trim().length() > 0) {
                // This parse is outside any try, so a non-numeric LDNINDEX throws out of this
                // method, and the calling update, match or add records it as an error for this
                // telephone.
                ldnIndexInt = Integer.parseInt(ldnIndexString);
            } else {
                ldnIndexInt = 0;
            }

        }
        //Set telephone information
        updateEmp.setDirectoryNumber(dnValue);
        // Only a non-null name is copied, with the colon separator turned into a space.
        if (cpndNamefromTelephone != null || "".equals(cpndNamefromTelephone)) {
            updateEmp.setCpndName(cpndNamefromTelephone.replaceAll(":", " "));
        }
        // get the External Telephone Number

        externalTelephoneNumber = getExtnNumber(ldnIndexInt, custid, dnValue);
        if (externalTelephoneNumber == null) {
            externalTelephoneNumber = "";
        }
        //Get the Preferred Extension from the Number Plan class
        String preferredExtn = null;
        try {
          preferredExtn = getPreferredExtension(custid, sysid, dnValue);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        // A single space, not null, is stored when no number plan range contains the DN or the
        // lookup failed.
        if (preferredExtn == null) {
            preferredExtn = " ";
        }
        //Set the PreferedExtension.
        updateEmp.setPreferredExtension(preferredExtn);
        //Set the ExternalTelephoneNumber.
        updateEmp.setExternalTelephoneNumber(externalTelephoneNumber);
        //get the ESN number string
        updateEmp.setEsnNumber(getEsnNumber(sysid, custid, dnValue));
        //Set the location
        updateEmp.setLocation(locationValue);
       try {
           // A TmUpdateNumber of a single space, as noMatchFound sets it, leaves this at 0, so the
           // employee always counts as older than this run.
           long employeeTmUpdation = 0;

           if (updateEmp.getTmUpdateNumber() != null && !updateEmp.getTmUpdateNumber().equals(" ")) {
           employeeTmUpdation = Long.parseLong(updateEmp.getTmUpdateNumber());
           }
           // cndSyncStartTime has 14 digits (yyyyMMddHHmmss), which fits in a long. A stamp that
           // is not a number ends in the NumberFormatException catch, and the Tm fields keep
           // whatever was set up to that point.
           long sysUpdation = Long.parseLong(cndSyncStartTime);


            // An employee stamped before this run started gets its Tm fields replaced by this
            // telephone's values and is restamped. An employee already stamped in this run, by an
            // earlier telephone, takes the else branch, and the values are appended instead.
            if ((employeeTmUpdation < sysUpdation) || (updateEmp.getTmUpdateNumber() == null)
                    || (updateEmp.getTmUpdateNumber().length() == 0)) {
                updateEmp.setTmPreferredDirectoryNumber(dnValue);
                updateEmp.setTmCustomer(Integer.toString(custid));
                updateEmp.setTmSystemId(Integer.toString(sysid));
                updateEmp.setTmTerminalNumber(tnValue);
                updateEmp.setTmUpdateNumber(cndSyncStartTime);
              } else {
            if (employeeTmUpdation != 0 && (employeeTmUpdation >= sysUpdation)) {

                        String prefdn;
                        if ((updateEmp.getTmPreferredDirectoryNumber() == null)
                                || (updateEmp.getTmPreferredDirectoryNumber().length() == 0)) {
                prefdn = dnValue;
                        } else {

                            // Values accumulate colon-separated, one per telephone seen in this
                            // run. For example, "1000" followed by DN "2000" gives "1000:2000".
                            // The system ID, TN and customer values are built the same way.
                            prefdn =  updateEmp.getTmPreferredDirectoryNumber() + ":" + dnValue;
                        }

                        //string for prefdn
                        updateEmp.setTmPreferredDirectoryNumber(prefdn);

                        String sysid1;
                        if ((updateEmp.getTmSystemId() == null)
                                || (updateEmp.getTmSystemId().length() == 0)) {

                    sysid1 = Integer.toString(sysid);

                        } else {

                            sysid1 = updateEmp.getTmSystemId() + ":" + sysid;
                    }

                        //string for sysid
                        updateEmp.setTmSystemId(sysid1);

                        String tn1;
                        if (updateEmp.getTmTerminalNumber() != " "
                                && updateEmp.getTmTerminalNumber() != null) {

                            tn1 = updateEmp.getTmTerminalNumber() + ":" + tnValue;
                    } else {

                         tn1 = tnValue;
                       }
                        //string for tn
                        updateEmp.setTmTerminalNumber(tn1);

                        String customer;
                        if (updateEmp.getTmCustomer() != " "
                                && updateEmp.getTmCustomer() != null) {

                            customer = updateEmp.getTmCustomer() + ":" + custid;
                        } else {

                            customer = Integer.toString(custid);
            }

                        //string for custid
                        updateEmp.setTmCustomer(customer);

                        updateEmp.setTmUpdateNumber(cndSyncStartTime);
                    }
            }


         } catch (NumberFormatException e) {
                System.out.println(e);
            }

    }

    /**
     * Method to get the ESN number of the telephone.
     * @param powerUnitNumber
     * @param customerNumber
     * @param telephoneDNValue
     * @return esnNumber
     */
    private String getEsnNumber(int powerUnitNumber, int customerNumber, String telephoneDNValue) {
        String esnNumberString = null;
        String hloc = null;
        try {
            // customerHash is keyed by customer number alone, so the system ID check decides
            // whether the HLOC applies. A customer missing from the map ends in the catch, and
            // null is returned.
            Customer customer = customerHash.get(customerNumber);
            int powerunit = customer.getSystemID();
            if ((customer.getCustomerNumber() == customerNumber) && (powerunit == powerUnitNumber)) {
                hloc = customer.getHloc();
            }
            esnNumberString = (hloc == null) ? null : hloc + telephoneDNValue;
        } catch (Exception ex) {
          System.out.println(ex);
        }
        return esnNumberString;
    }

    /**
     * Method to get the External Phone number.
     * @param ldnIndexInt
     * @param customerNumber
     * @param telephoneDNValue
     * @return externalTelephoneNumer
     */
    private String getExtnNumber(int ldnIndexInt, int customerNumber, String telephoneDNValue) {
        // Once any range of this customer contains the DN, flag stays 1, and every later range of
        // the same customer recomputes the result. The exchange and site code come only from
        // ranges that contain the DN. Once any such range has type 2, the exchange form is
        // returned.
        int flag = 0;
        // set once a matching range of type 2 (exchange range) has been found
        int exchangeFlag = 0;
        String exchange = null, sitecode = null;
        String ldnIndex = null;
        String externalTelephoneNumer = null;
        NumberPlan numplan = null;
        try {
            // numPlanListForSystem holds one list per customer, appended by
            // setNumPlanListForSystem. Only ranges whose customer number matches are considered.
            for (int j = 0; j < numPlanListForSystem.size(); j++) {
                ArrayList numplanList = (ArrayList) numPlanListForSystem.get(j);
                // get the numPlanListForSystem for each of the system.
                for (int k = 0; k < numplanList.size(); k++) {
                numplan = (NumberPlan) numplanList.get(k);
                // A DN that is not a decimal integer throws here on the first range, and the
                // method returns null, which setassetAttribute turns into "".
                int dnIndex = Integer.parseInt(telephoneDNValue);
                int primeDNHigh = Integer.parseInt(numplan.getHigh());
                int primeDNLow = Integer.parseInt(numplan.getLow());

                if (numplan.getCustomerNumber() == customerNumber) {
                int rangeType = 0;
                if ((primeDNLow <= dnIndex) && (primeDNHigh >= dnIndex)) {
                rangeType = numplan.getRangeType();
                flag = 1;
                }
                if (rangeType == 2) {
                exchangeFlag = 1;
                exchange = numplan.getExchange();
                sitecode = numplan.getSitecode();
                }

                if (flag != 0) {
                // When ldnIndexInt is 1 to 3 and the customer is not in customerHash, the
                // dereference below throws, and the method returns whatever was found so far.
                Customer customer = customerHash.get(customerNumber);

                if (ldnIndexInt == 1) {
                ldnIndex = customer.getDn0();
                }
                if (ldnIndexInt == 2) {
                 ldnIndex = customer.getDn1();
                }

                if (ldnIndexInt == 3) {
                ldnIndex = customer.getDn2();
                }
               // gettting the external telephoneNumber
                if (exchangeFlag != 0) {
                 // For example, exchange "555", site code "12" and DN "1234" give "555" + "34" =
                 // "55534".
                 externalTelephoneNumer = exchange + stripSiteCodeFromPrimeDN(telephoneDNValue, sitecode);
                 } else {
                externalTelephoneNumer = ldnIndex;
                 }
                         }
                     }
                  }
            }
        } catch (Exception ex) {
            System.out.println(ex);
        }

        return externalTelephoneNumer;
    }
    /**
     * Method to fetch Telephone information from TelephoneTable.
     * @param whereClause
     * @return ResultSet
     */
    public ResultSet getTelephone(String whereClause) {
        Statement statement = null;
        String query = null;
        ResultSet getTelephoneList = null;
        try {

            // This reuses dbConnection while it is open, and otherwise replaces it, so the
            // statements issued later for this system's telephones use this connection.
            if (dbConnection == null || dbConnection.isClosed()) {
                dbConnection = new ServerConfiguration().getConnectionToTelephoneDatabase(); //for making connection
            }
            // The right outer join keeps telephones that have no matching cpndname row; the name
            // itself is fetched separately by getCpndName. whereClause is appended as given.
            query = "select telephone.systemid as systemid," + " telephone.telephoneid as telephoneid,"
                    + " telephone.customer as customer,telephone.tn as tn,"
                    + " telephone.primedn as primedn, telephone.instrument as instrument,"
                    + " telephone.des as des, telephone.employeereference as employeereference,"
                    + " telephone.primeforemployee as primeforemployee from cpndname right outer join telephone on "
                    + "(cpndname.systemid = telephone.systemid "
                    + " and cpndname.customer = telephone.customer and "
                    + " cpndname.dn = telephone.primedn and cpndname.dn != '') "
                    + "and ((cpndname.firstname != ' ' or cpndname.lastname != ' ') or" + " ((telephone.employeereference != '' or telephone.employeereference is not null)"
                    + "and telephone.primeforemployee='1')) " + "where " + whereClause;

            statement = dbConnection.createStatement();
            // to execute the query string
            getTelephoneList = statement.executeQuery(query);
        } catch (Exception e) {
            System.out.println(e);
        }
        // This is null when the connection or the query fails.
        return getTelephoneList;
    }

    /**
     * Method to fetch the CPND Name from the database.
     * @param systemnum
     * @param customer
     * @param dialednum
     * @return cpndName
     */
    private String getCpndName(int systemnum, int customer, String dialednum) {
        PreparedStatement statement = null;
        ResultSet dbDataBase = null;
        String cpndName = null;
        String lastName = null;
        String firstName = null;
        String lname = "";
        String fname = "";
        // The DN is bound as a parameter, while system and customer are integers. If several rows
        // match, the last one read wins.
        String query = " SELECT lastname,firstname" + " FROM cpndname WHERE systemid = " + systemnum
                + " AND customer = " + customer + " AND dn = ?";
        try {
            statement = dbConnection.prepareStatement(query);
            statement.setString(1, dialednum);
            dbDataBase = statement.executeQuery();
            while (dbDataBase.next()) {
            lastName = dbDataBase.getString("lastname");
            firstName = dbDataBase.getString("firstname");
            }
             cpndName = "";
            fname = firstName;
            if (fname == null || fname.length() == 0) {
                fname = "";
            }
            lname = lastName;
            if (lname == null || lname.length() == 0) {
                lname = "";
            }
            // Returns "first:last" when either part is non-empty. For example, first name "First"
            // with no last name gives "First:". Returns "" when both parts are empty or no row
            // matched, and null only if the query failed.
            if ((firstName != null && firstName.length() > 0) || ((lastName != null && lastName.length() > 0))) {
                cpndName = fname + ":" + lname;
            }
        } catch (Exception ex) {
            System.out.println(ex);
        } finally {
            try {
                if (dbDataBase != null) {
                    dbDataBase.close();
                    dbDataBase = null;
                }
                if (statement != null) {
                    statement.close();
                    statement = null;
                }

            } catch (Exception e) {
                System.out.println(e);
            }
        }
        return cpndName;
    }

    /**
     * This method is used to initialize the instances
     * & it prepares the Log file .
     * @throws Exception
     **/

    private void initializeCndSync() throws Exception {

        // EmployeeManager gets only the language part of the default locale; for example, "en_US"
        // gives "en".
        String localeLanguage = localeString.split("_")[0];
        try {
            // GET THE TIME OF CNDSYNC.
            cndSyncStartTime = getCurrentSytemTime("yyyyMMddHHmmss");
            Locale locale1 = new Locale(localeLanguage);
            dbConnection = new ServerConfiguration().getConnectionToTelephoneDatabase();
            //Fetch the systemList.
            systemList = getSystemList();
            // The start header goes into logContentBuffer and is printed together with the first
            // system's section.
            FileOutputStream logFileCreated = createLog();
            printstream = new PrintStream(logFileCreated);
            //Append to log Content.
            logContentBuffer.append("---------------------------------------------" + SLASH_R
                    + resourceBundle.getString("SYNC_START_TIME") + " " + new Date() + SLASH_R);
            //Instance of Employee Manager.
            empManager = new EmployeeManager(locale1);
            empManager.connectToLdap();

        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * updatePhoneToEnhancedLog. This method gets the details of user which in turn is passed
     * to the write method to report through a log file.
     *@param system1 the system obtained from the original search reults.
     **/
    private void updatePhoneToEnhancedLog(SystemConfiguration system1) {
        StringBuffer log = new StringBuffer(100);
        String logFileName = "";
        try {
            // The report file and its header are created only for the first reported telephone of
            // a system. Systems with none get no CSV.
            if (!isLogCreated) {
                logFileName = createEnhancedCSV(system1.getSystemName(), system1.getSiteName());
                if (!"".equals(logFileName)) {
                    DirectoryPaths directory = new DirectoryPaths();
                    String fileLocation = directory.getCommonDataPath() + SYNC_LOG_PATH + logFileName + ".csv";
                    // to pass the paths to the file
                    csvReportFileWriter = new BufferedWriter(new FileWriter(fileLocation));
                    // logs containing the header which needs to be logged first into the report.
                    log.append("TN,INSTRUMENT,DES,CUSTOMER,PRIMEDN,EMPLOYEEREFERENCE \n");
                    //addition to the report file
                    csvReportFileWriter.write(log.toString());
                }
            }
            writeEnhancedLog(csvReportFileWriter);

            // This counts every telephone written to the report, including those with several
            // matching employees.
            countofEmpNotlinked++;

        } catch (IOException e) {
            System.out.println("IOException" + e);
        }
    }

    /**
     * Used to write into the report log file.
     * @param writer writer used to report the log
     **/
    private void writeEnhancedLog(BufferedWriter writer) {
        try {
            // Each field is wrapped in double quotes and separated by ",". Values are not escaped,
            // and a null field is written as the text null.
            StringBuffer log = new StringBuffer("");
            log.append(QUOTES);
            log.append(terminalNo);
            log.append(SEPERATOR);
            log.append(instrument);
            log.append(SEPERATOR);
            log.append(designation);
            log.append(SEPERATOR);
            log.append(customerValue);
            log.append(SEPERATOR);
            log.append(primeDn);
            log.append(SEPERATOR);
            log.append(empRef);
            log.append(QUOTES);
            writer.write(log.toString());
            writer.write("\n");
        } catch (Exception ex) {
            System.out.println(ex);

        }
    }

    /**
     * getRequiredFields. The fields needed from the telephone table are
     * extracted by parsing through the result set. These fields include
     * the Prime DN, Employee Reference, Primary For Employee indication,
     * and the Location.
     *
     * @param getTelephoneList ResultSet
     * @throws Exception
     **/
    private void getRequiredFields(ResultSet getTelephoneList) throws Exception {

        ResultSet adminResultSet = null;
        Statement statement = null;

        try {
            // Get SystemId,TelephoneId and Customer from the Telephone table.
            //Using it for fetching the ADMIN table
            systemId = getTelephoneList.getInt("systemid");
            telephoneId = getTelephoneList.getLong("telephoneid");
            customerValue = getTelephoneList.getInt("customer");
            terminalNo = getTelephoneList.getString("tn");
            instrument = getTelephoneList.getString("instrument");
            designation = getTelephoneList.getString("des");
            // JDBC column labels match case-insensitively, so "primeDn" reads the primedn alias.
            primeDn = getTelephoneList.getString("primeDn");
            empRef = getTelephoneList.getString("employeereference");
            // getInt returns 0 for SQL NULL, so primeForEmployee is the stored number as text, or
            // "0".
            primeForEmployee = String.valueOf(getTelephoneList.getInt("primeforemployee"));
            String query = "select mnemonic, value from telephoneadmin "
                    + "where telephoneid = " + telephoneId
                    + " and systemid=" + systemId
                    + " and (mnemonic='LOCATION'"
                    + " or mnemonic='LDNINDEX')";

            statement = dbConnection.createStatement();
            //Execute the query and get result.
            adminResultSet = statement.executeQuery(query);

            String mnemonic = null;
            location = "";
            ldnIndex = "";
            while (adminResultSet.next()) {
                mnemonic = adminResultSet.getString("mnemonic");
                if (mnemonic != null) {
                    if ("LOCATION".equals(mnemonic)) {
                        location = adminResultSet.getString("value");
                    } else if ("LDNINDEX".equals(mnemonic)) {
                        ldnIndex = adminResultSet.getString("value");
                    }
                }
            }
        } catch (Exception ex) {

            throw ex;
        } finally {
            try {
                if (adminResultSet != null) {
                    adminResultSet.close();
                    adminResultSet = null;
                }

                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }

    /**
     * setRequiredFields. The telephone manager is set up for this telephone
     * with the required fields.
     * @param cndManager Required by CndSync
     **/
    private void setRequiredFields(CNDManager cndManager) {
        // Copies the current telephone's fields into cndManager, which the assign, clear and
        // setassetAttribute steps read.
        cndManager.setSystemId(systemId);
        cndManager.setTelephoneId(telephoneId);
        cndManager.setCustomer(customerValue);
        cndManager.setTn(terminalNo);
        cndManager.setPrimeDn(primeDn);
        cndManager.setPrimeForEmp(primeForEmployee);
        cndManager.setLocation(location);
        cndManager.setLdnIndex(ldnIndex);
    }

    /**
     * setPrimeforEmployee. This modifies the primeForEmployee
     * attribute for the present telephone manager.
     * @param cndManager of type CNDManager
     * @param getTelephoneList of type ResultSet
     * @throws Exception
     **/
    private void setPrimeforEmployee(CNDManager cndManager, ResultSet getTelephoneList) throws Exception {

        try {
        //If employeereference was set for the telephone
            if (empRef != null) {
                // A reference that no directory entry has as its UUID is cleared in the table,
                // counted, and listed by TN. empRef becomes "", so the later branches treat the
                // telephone as unreferenced.
                employeeList = compareWithUuid(empRef);

                // Clear the employee reference because it is invalid.
                if (employeeList == null || employeeList.size() == 0) {
                    clearEmployeeReference(cndManager);
                    countOfEmployeesCleared++;
                    empRef = "";
                    cndManager.setPrimeForEmp("0");
                    primeForEmployee = String.valueOf(getTelephoneList.getInt("primeforemployee"));
                    logOfEmployeeClearedBuffer.append(new StringBuffer().append("\tTN = ").append(terminalNo).append(
                            SLASH_R).toString());

                }
            }

        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * updateEmployee. This sets all the cpnd name the employee information.
     * @param cndManager of type CNDManager
     * @param updateEmp of type Employee
     * @throws Exception
     **/
    private void updateEmployee(CNDManager cndManager, Employee updateEmp) throws Exception {

        Employee emp = updateEmp;
        try {

            // empRef is a UUID here, either as stored or converted from a common name in
            // doCndSync. If no entry matches, nothing is updated or counted.
            employeeList =  (ArrayList) compareWithUuid(empRef);

            //If employee already has been created in LDAP server
            if (employeeList != null && employeeList.size() > 0) {
                try {
                    emp = (Employee) employeeList.get(0);
                    publishAsset(cndManager, cpndNamefromTelephone, employeeList, emp);
                    // The telephone row is rewritten with the UUID only when the stored reference
                    // was a common name.
                    if (isCommomName ) {
                      assignTelephoneToEmployee(cndManager, empRef);
                    }
                   countOfEmployeeUpdated++;
                    //Append the DN to CN to log.
                   String cn = emp.getCommonName();

                   String primeDNPad = doPadding(primeDn, 10);

                    logUpdationBuffer.append(PRIME_DN_STRING + primeDNPad  + "\t\tcn = " + cn + SLASH_R);
                } catch (Exception ex) {
                     isErrorFound = true;
                    // Append the message to the StringBuffer
                    String fstName = emp.getFirstName();
                    String lstName = emp.getLastName();
                    String Cpndname = emp.getCpndName();
                    String cn = emp.getCommonName();
                    logErrorBuffer.append(new StringBuffer().append("\n\t")
                            .append(ex.getMessage()).append("\n\t\tcn = " + cn
                                    + PRIME_DN_STRING + primeDn + "\tFirstName = " + fstName + "\tLastName = "+ lstName
                                    + "\tCpndName = " + Cpndname + SLASH_R).toString());
                     totalCountOfErrors++;
                }
            }

        } catch (Exception ex1) {
            throw ex1;
        }
    }

   /**
     * This method modifies the employee
     * present in the LDAP server thats matched for the primephone
     * of the Telephone present in the database.
     * @param cndManager of type CNDManager
     * @param updateEmp of type Employee.
     **/
    private void matchingEmployee(CNDManager cndManager, Employee updateEmp) {

        Employee emp = updateEmp;
        try {
            // employeeList holds exactly one entry here. The telephone is linked to that entry's
            // UUID, looked up by common name.
            emp = (Employee) employeeList.get(0);
            publishAsset(cndManager, cpndNamefromTelephone, employeeList, emp);
            assignTelephoneToEmployee(cndManager, empManager.searchUUID(emp.getCommonName()));
            countOfEmployeeUpdated++;
            String cn = emp.getCommonName();
            String primeDNPad = doPadding(primeDn, 10);
             logUpdationBuffer.append(PRIME_DN_STRING + primeDNPad + "\t\tcn = " + cn + SLASH_R);
        } catch (EmployeeException ex) {
        isErrorFound = true;
        // Append the message to the StringBuffer
          logErrorBuffer.append(ex.getMessage());
          totalCountOfErrors++;
        } catch (Exception ex) {
            isErrorFound = true;
            // Append the message to the StringBuffer
            String fstName = emp.getFirstName();
            String lstName = emp.getLastName();
            String Cpndname = emp.getCpndName();
            String cn = emp.getCommonName();
            logErrorBuffer.append(new StringBuffer().append("\n\t").append(ex
                    .getMessage()).append("\n\t\tcn = " + cn + PRIME_DN_STRING + primeDn + "\tFirstName = "
                            + fstName + "\tLastName = " + lstName + "\tCpndName = " + Cpndname + SLASH_R).toString());
             totalCountOfErrors++;
        }

    }

    /**
     * This implementation handles the procedure if the no match
     * is found for the employees in the LDAP directory, when compared
     * with the phones in the database.
     *
     * @param cndManager of type CNDManager
     * @param updateEmp of type Employee.
     **/
    private void noMatchFound(CNDManager cndManager, Employee updateEmp) {

        try {
            /* TmUpdateNumber is set to a space so that setassetAttribute
             treats the employee as a new one */
            updateEmp.setTmUpdateNumber(" ");
            addEmployee(cndManager, cpndNamefromTelephone, updateEmp);
            // The new entry's UUID is looked up by the common name just built, and written to the
            // telephone as its reference.
            assignTelephoneToEmployee(cndManager, empManager.searchUUID(updateEmp.getCommonName()));
            countOfEmployeeAdded++;
            //Append the DN to CN to log.
            String cn = updateEmp.getCommonName();

            String primeDNPad = doPadding(primeDn, 10);

            logAdditionBuffer.append(PRIME_DN_STRING + primeDNPad + "\t\tcn = " + cn + SLASH_R);
        } catch (EmployeeException ex) {
           isErrorFound = true;
          // Append the message to the StringBuffer
            logErrorBuffer.append(ex.getMessage());
            totalCountOfErrors++;

        } catch (Exception ex) {
            isErrorFound = true;
            // Append the message to the StringBuffer
            String fstName = updateEmp.getFirstName();
            String lstName = updateEmp.getLastName();
            String Cpndname = updateEmp.getCpndName();
            String cn = updateEmp.getCommonName();
            logErrorBuffer.append(new StringBuffer().append("\n\t")
                    .append(ex.getMessage()).append("\n\t\tcn = " + cn + PRIME_DN_STRING
                            + primeDn + "\tFirstName = " + fstName + "\tLastName = " + lstName
                            + "\tCpndName = " + Cpndname + SLASH_R).toString());
             totalCountOfErrors++;
        }

    }

    /**
     * Add to StringBuffer for log Content.
     */
    private void addToLogContent() {
        // Sections in order are updated, added, references cleared, and errors. Each count is
        // followed by its per-telephone lines.
        logContentBuffer.append(new StringBuffer().append(SLASHR_SPACE).append(
                resourceBundle.getString("EMPLOYEE_UPDATED")).append(" ").append(
                        countOfEmployeeUpdated).append(SLASH_R).append(logUpdationBuffer.toString())
                        .append(SLASHR_SPACE).append(
                                resourceBundle.getString("EMPLOYEE_ADDED")).append(" ").append(
                                        countOfEmployeeAdded).append(SLASH_R).append(logAdditionBuffer.
                                                toString()).append(SLASHR_SPACE).
                                                append(resourceBundle
                                                .getString("EMPLOYEE_REFERENCE_CLEARED"))
                .append(" ").append(countOfEmployeesCleared).append(SLASH_R).append(logOfEmployeeClearedBuffer.
                        toString()).append(SLASHR_SPACE)
                .append(resourceBundle.getString("ERROR_LIST")).append(" ").append(logErrorBuffer
                        .toString()).append(SLASH_R).toString());

    }

    /** performs all the final tasks specified by this method.*/
    private void performFinalTasks() {
        // Per-system counts move into the run totals before being zeroed, while errors are counted
        // straight into totalCountOfErrors. The error flag is reset for the next system.
        totalCountOfUpdate += countOfEmployeeUpdated;
        totalCountOfAdd += countOfEmployeeAdded;
        totalCountOfClear += countOfEmployeesCleared;
        countOfEmployeeUpdated = 0;
        countOfEmployeeAdded = 0;
        countOfEmployeesCleared = 0;
        logContentBuffer.setLength(0);
        logAdditionBuffer.setLength(0);
        logUpdationBuffer.setLength(0);
        logOfEmployeeClearedBuffer.setLength(0);
        logErrorBuffer.setLength(0);
        isErrorFound = false;
    }

    /**
     * Used to add the Final content for the log.
     */
    private void addFinalLogContent() {
        logContentBuffer.append(new StringBuffer().append("---------------------------------------------")
                .append(SLASH_R).append(resourceBundle.getString("SUMMARY")).append(SLASH_R)
                .append(resourceBundle.getString("NO_OF_EMPLOYEE_UPDATED")).append(totalCountOfUpdate)
                .append(SLASH_R).append(resourceBundle.getString("NO_OF_EMPLOYEE_ADDED")).append(totalCountOfAdd)
                .append(SLASH_R).append(resourceBundle.getString("NO_OF_EMPLOYEE_NOT_LINKED"))
                .append(countofEmpNotlinked).append(SLASH_R).append(resourceBundle.getString("NO_OF_INVALID_REFERENCE"))
                .append(totalCountOfClear).append(SLASH_R).append(resourceBundle.getString("NO_OF_ERRORS"))
                .append(totalCountOfErrors).append(SLASH_R).append("----------------")
                .append("-----------------------------").append(SLASH_R)
                .append(resourceBundle.getString("SYNC_END_TIME"))
                .append(" ").append(new Date()).append(SLASH_R).toString());

        // performFinalTasks emptied logContentBuffer after the last system, so normally only the
        // summary is printed here.
        printstream.println(logContentBuffer.toString());

        totalCountOfUpdate = 0;
        totalCountOfAdd = 0;
        totalCountOfClear = 0;
        totalCountOfErrors = 0;
    }

    /**
     * Used for catching the perform operation if the program gives an exception.
     * @param ex Cause of error
     */
    private void performCatchOperation(Exception ex) {
        //Add to StringBuffer content.
        logContentBuffer.append(new StringBuffer().append(SLASHR_SPACE).append(
                resourceBundle.getString("EMPLOYEE_UPDATED")).
                append(" ").append(countOfEmployeeUpdated).append(SLASH_R).append(
                        logUpdationBuffer.toString())
                        .append(SLASHR_SPACE).append(resourceBundle
                                .getString("EMPLOYEE_ADDED")).append(" ").append(countOfEmployeeAdded)
                                .append(SLASH_R).append(logAdditionBuffer.toString()).append(
                                        SLASHR_SPACE).append(resourceBundle.getString("EMPLOYEE_REFERENCE_CLEARED")).
                                        append(" ").append(countOfEmployeesCleared).
                                        append(SLASH_R).append(logOfEmployeeClearedBuffer.toString())
                                        .append(SLASHR_SPACE).append(resourceBundle
                                                .getString("ERROR_LIST")).append(" ").append(logErrorBuffer.
                                                        toString()).append(SLASH_R).toString());

        // The first print holds the interrupted system's section. The counts are then rolled into
        // the totals and the buffers cleared, so the second print holds only the error and the
        // summary.
        printstream.println(logContentBuffer.toString());

        totalCountOfUpdate += countOfEmployeeUpdated;
        totalCountOfAdd += countOfEmployeeAdded;
        totalCountOfClear += countOfEmployeesCleared;
        countOfEmployeeUpdated = 0;
        countOfEmployeeAdded = 0;
        countOfEmployeesCleared = 0;
        logContentBuffer.setLength(0);
        logAdditionBuffer.setLength(0);
        logUpdationBuffer.setLength(0);
        logOfEmployeeClearedBuffer.setLength(0);
        logErrorBuffer.setLength(0);

        logContentBuffer.append("The program exited due to error:\n" + ex.getMessage() + "\n");
        logContentBuffer.append(new StringBuffer().append("---------------------------------------------")
                .append(SLASH_R).append(resourceBundle.getString("SUMMARY")).append(SLASH_R)
                .append(resourceBundle.getString("NO_OF_EMPLOYEE_UPDATED")).append(totalCountOfUpdate)
                .append(SLASH_R).append(resourceBundle.getString("NO_OF_EMPLOYEE_ADDED")).append(totalCountOfAdd)
                .append(SLASH_R).append(resourceBundle.getString("NO_OF_EMPLOYEE_NOT_LINKED"))
                .append(countofEmpNotlinked).append(SLASH_R).append(resourceBundle.getString("NO_OF_INVALID_REFERENCE"))
                .append(totalCountOfClear).append(SLASH_R).append(resourceBundle.getString("NO_OF_ERRORS"))
                .append(totalCountOfErrors).append(SLASH_R).append("----------------")
                .append("-----------------------------").append(SLASH_R)
                .append(resourceBundle.getString("SYNC_END_TIME"))
                .append(" ").append(new Date()).append(SLASH_R).append("--------------------")
                .append("-------------------------").append(SLASH_R).toString());

        printstream.println(logContentBuffer.toString());

        totalCountOfUpdate = 0;
        totalCountOfAdd = 0;
        totalCountOfClear = 0;
        totalCountOfErrors = 0;

    }

    /**
     * Used to set the customerList for a system.
     * @param systemNum ID for the system the customerList is for.
     **/
    private void setCustomerListForSystem(int systemNum) {

        try {
            // customerHash is not cleared between systems. An entry from an earlier system stays
            // until a customer with the same number replaces it, which is why getEsnNumber also
            // compares the system ID.
            customerListForSystem = systemManager.getCustomerList(systemNum);
            for (int j = 0; j < customerListForSystem.size(); j++) {
                Customer customer = (Customer) customerListForSystem.get(j);
                int customerNumber = customer.getCustomerNumber();
                customerHash.put(customerNumber, customer);
            }
        } catch (Exception e) {
        System.out.println(e);
        }
    }

    /**
     * Used to
     * set the numPlanListForSystem for a system.
     * @param systemNum ID for the system the customerList is for.
     **/
    private void setNumPlanListForSystem(int systemNum) {

         try {
            // This depends on customerListForSystem, set by setCustomerListForSystem for the same
            // system. One number plan list is appended per customer, and a failure stops the
            // remaining customers.
            numPlanListForSystem.clear();
            for (int i = 0; i < customerListForSystem.size(); i++) {
                 Customer customer = (Customer) customerListForSystem.get(i);
                 int customerNumber = customer.getCustomerNumber();
               // gettting the NumberPlan List for the Customer
                ArrayList numPlanList = systemManager.getNumberPlanList(systemNum, customerNumber);
                numPlanListForSystem.add(numPlanList);
            }
         } catch (Exception e) {
             System.out.println(e);
        }
    }

    /** This method handles the removal of the site code from
    * the prime DN if it is present.
    *
    * @param primeDN String the original prime DN
    * @param siteCode String the siteCode associated with this prime  DN
    * @return String the new prime DN with the site code stripped out.
    */
    private String stripSiteCodeFromPrimeDN(String primeDN, String siteCode) {
        String newPrimeDN = primeDN;
        try {
              // For example, DN "1234" with site code "12" gives "34". A DN that does not start
              // with the code, or a null or empty argument, is returned unchanged.
              if (primeDN != null && siteCode != null && !"".equals(primeDN) && !"".equals(siteCode)) {
                if (primeDN.startsWith(siteCode)) {
                      newPrimeDN =  primeDN.substring(siteCode.length());
                    }
              }
        } catch (Exception ex) {
           System.out.println(ex);
        }

        return newPrimeDN;
    }
    /**
     * Method to get the Preferred Extension from the Number Plan List.
     * @param customer
     * @param systemId
     * @param telephoneDNValue
     * @return preferredExtn
     * @throws Exception
     */

    private String getPreferredExtension(int customer, int systemId, String telephoneDNValue) throws Exception {
        NumberPlan numplan = null;
        String preferredExtn = null;
        ArrayList numplanList = null;
        int flag = 0;
        try {
            // Unlike getExtnNumber, this reads the plan from the database on each call and accepts
            // ranges of any type. If the read fails, numplanList stays null, and the loop throws
            // to the caller.
            numplanList = systemManager.getNumberPlanList(systemId, customer);
        } catch (Exception ex) {
            System.out.println(ex);
        }
        // flag stops the loop at the first range that contains the DN. For example, DN "1234" in
        // 1000 to 1999 with site code "1" gives "234". No containing range returns null.
        for (int k = 0; k < numplanList.size() & flag == 0; k++) {
            numplan = (NumberPlan) numplanList.get(k);
            int dnIndex = Integer.parseInt(telephoneDNValue);
            int primeDNHigh = Integer.parseInt(numplan.getHigh());
            int primeDNLow = Integer.parseInt(numplan.getLow());
            if (primeDNLow <= dnIndex && primeDNHigh >= dnIndex) {
                //Strip the Site code from the DN and set the PreferredExtension
                preferredExtn = stripSiteCodeFromPrimeDN(telephoneDNValue, numplan.getSitecode());
                flag = 1;
            }
        }

        return preferredExtn;
    }

    /**
     * Returns the current  system time in the given format.
     *
     * @param format The date format in which the system time is required
     *
     * @return current local system time formatted as specified by format
     */
    private String getCurrentSytemTime(String format) {

        String time = "";

        Calendar cal = Calendar.getInstance();
        // With "yyyyMMddHHmmss" the result is 14 digits, so later times also compare as larger
        // numbers.
        SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
        time = sdf.format(cal.getTime());
        return time;
    }

    /**
     * Used to fetch the file name. The file name is based on the date and the
     * time, with minute precision, for which the log file was created.
     *
     * @return String the file name
     */
    private String getFileName() {
        String year;
        int intMonth;
        String month;
        int intDay;
        String day;
        int intHour;
        String hour;
        int intMinute;
        String minute;
        // Calendar.MONTH counts from 0, hence the +1. Months 1 to 9 and days 1 to 9 get a leading
        // zero. This is called once, from the constructor, so the log and every CSV of a run share
        // this prefix.
        year = new Integer(Calendar.getInstance().get(Calendar.YEAR)).toString();
        intMonth = Calendar.getInstance().get(Calendar.MONTH);
        month = new Integer(Calendar.getInstance().get(Calendar.MONTH) + 1).toString();
        if (intMonth >= 0 && intMonth < 9) {
            month = "0" + month;
        }
        intDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        day = new Integer(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).toString();
        if (intDay > 0 && intDay <= 9) {
            day = "0" + day;
        }
        intHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        hour = new Integer(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)).toString();
        if (intHour >= 0 && intHour <= 9) {
            hour = "0" + hour;
        }
        intMinute = Calendar.getInstance().get(Calendar.MINUTE);
        minute = new Integer(Calendar.getInstance().get(Calendar.MINUTE)).toString();
        if (intMinute >= 0 && intMinute <= 9) {
            minute = "0" + minute;
        }
        return year + month + day + hour + minute;
    }

    /**
     * Used to give a return type as a FileOutputStream. Used
     * for returning the .log or the .csv file.
     *
     * @param fileNameToCreate File nname.
     *
     * @param extension String. The extension, either be csv or log.
     *
     * @return FileOutputStream buffForStream
     */
    private FileOutputStream fileCreator(String fileNameToCreate, String extension) {
        DirectoryPaths directory = new DirectoryPaths();
        FileOutputStream buffForStream = null;
        String pathToSavegetInstance
        = directory.getCommonDataPath() + "/SyncLogs";
        // Path to CndSync under SyncLogs directory
        String pathToSaveCSV =
           pathToSavegetInstance + "/" + "CndSync";
        // mkdir creates one level only, so SyncLogs is made before CndSync. If both already exist,
        // the else branch's mkdir fails and null is returned.
        if (isDirectoryExists(directory.getCommonDataPath(), "SyncLogs")
        && !isDirectoryExists(
                pathToSavegetInstance, "CndSync")) {
            // if SyncLogs exists and CndSync does not exist
            boolean success = (new File(pathToSaveCSV)).mkdir();
            if (success) {
                 try {
                     buffForStream = new FileOutputStream(directory
                              .getCommonDataPath()
                              + SYNC_LOG_PATH + fileNameToCreate + "." + extension);
                     } catch (Exception ex) {
                         System.out.println(ex);
                   }
                       }
        } else {
            boolean isSuccess = (new File(pathToSavegetInstance)).mkdir();
            if (isSuccess) {
                boolean success1 = (new File(pathToSaveCSV)).mkdir();
                if (success1) {
                    try {
                       buffForStream = new FileOutputStream(directory
                            .getCommonDataPath()
                            + SYNC_LOG_PATH + fileNameToCreate + "." + extension);
                           } catch (Exception ex) {
                               System.out.println(ex);
                             }
                       }
                }
             }
        return buffForStream;
    }

    /**
     * Method to find whether a telephone is an ACD.
     * from the database.
     * @param telId of type long
     * @return boolean if true, ACD else false
     **/
    private boolean isKeyZeroACD(long telId) {

      Statement statement = null;
      ResultSet dbDataBase = null;
      String key0 = null;
      boolean isKEYZERO = false;
        // Only key 0 is checked; with several rows, the last mnemonic read decides. The comparison
        // trims and ignores case, and any failure answers false.
        String query = " SELECT mnemonic" + " FROM telephonekey WHERE telephoneid = " + "'" + telId + "'"
                + " AND keynumber = 0 ";
        try {
            statement =  dbConnection.createStatement();
            dbDataBase = statement.executeQuery(query);
            while (dbDataBase.next()) {
                key0 = dbDataBase.getString("mnemonic");
            }
            if (key0 != null && key0.length() > 0 && "ACD".equalsIgnoreCase(key0.trim())) {
                isKEYZERO = true;
            }
        } catch (Exception ex) {
            System.out.println(ex);
        } finally {
            try {
                if (dbDataBase != null) {
                    dbDataBase.close();
                    dbDataBase = null;
                }
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
                } catch (Exception e) {
                    System.out.println(e);
                }
        }
            return isKEYZERO;
     }
    /** main method to call de CndSync.*/
    public static void main(String args[]) {
    CndSync cndsync = new CndSync();
    try {
        cndsync.doCndSync();
    } catch (Exception ex) {
    System.out.println(ex);
    }
  }
}
