package com.jalnovel.systemmanagement.telephoneclasses;

import com.jalnovel.systemmanagement.directoryclasses.Employee;
import com.jalnovel.systemmanagement.directoryclasses.EmployeeManager;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * This class will
 * 1. set the non-pbx fields in telephone object
 */
public class TelephoneReportUtility {
    private final transient TelephoneManager telephoneManager;

    private final transient java.sql.Connection dbConnection;

    /**
     * First Name from Employee Object
     */
    private String firstName;

    /**
     * Last Name from Employee Object
     */
    private String lastName;

    /**
     * Department name from Employee Object
     */
    private String department;

    /**
     * Employee Reference from Telephone
     */
    private String empReference;

    /**
     * This constructor will assign the incoming parameter to instance objects
     * @param dbConnection
     * @param telephoneManager
     */
    TelephoneReportUtility(final java.sql.Connection dbConnection, final TelephoneManager telephoneManager) {
        this.dbConnection = dbConnection;
        this.telephoneManager = telephoneManager;
    }

    /**
     * This method will take the criteria as input parameter. The criteria will generally be
     * the criteria chosen by the user in the report management portal. This criteria will be
     * used to retrieve the data from the telephone table.
     * @param criteria The where clause condition
     * @return ResultSet of records filtered by the input criteria
     * @throws TelephoneException
     */
    public ResultSet getTelephones(String criteria) throws TelephoneException {
        Statement statement = null;
        java.sql.ResultSet resultset = null;
        String sql = "";
        ResultSet result = null;
        try {
            sql = " SELECT * FROM telephone WHERE " + criteria;
            statement = dbConnection.createStatement();
            resultset = statement.executeQuery(sql);
            statement.closeOnCompletion();
            result = resultset;
        } catch (Exception ex) {
            if (statement != null) {
                try {
                    statement.close();
                } catch (Exception closeEx) {
                    // ignore
                }
            }
            throw new TelephoneException(ex.getMessage());
        }
        return result;
    }

    /**
     * This method will retrieve the cpnd data from telephone table
     * @param criteria Input String representing the criteria selected by user
     * @return ResultSet containiung the CPND data from telephone table
     * @throws TelephoneException
     */
    public ResultSet getCpndTelephones(String criteria) throws TelephoneException {
        Statement statement = null;
        java.sql.ResultSet resultset = null;
        String sql = "";
        ResultSet result = null;
        try {
            sql = "SELECT * FROM telephone WHERE " + criteria;
            statement = dbConnection.createStatement();
            resultset = statement.executeQuery(sql);
            statement.closeOnCompletion();
            result = resultset;
        } catch (Exception ex) {
            if (statement != null) {
                try {
                    statement.close();
                } catch (Exception closeEx) {
                    // ignore
                }
            }
            throw new TelephoneException(ex.getMessage());
        }
        return result;
    }

    /**
     * This method will set the field value of the designated field. It will iterate over the each
     * field present in the fields list and call the telephone.resetKeyAndFeatureValues
     * to set the field value.
     * @param fields The array of field names used in creating the report
     * @param telephone The telephone object whose field value will be set
     * @throws TelephoneException
     */
    public void setSelectedFields(List fields, Telephone telephone) throws TelephoneException {
        List customFields = fields;
        boolean setIsFeature = true;
        for (int i = 0; telephone != null && i < customFields.size(); i++) {
            try {
                final String fieldName = customFields.get(i).toString().trim();
                setIsFeature = true;
                // Those codes in this if will only be non PBX fields.
                if ("MESSAGE_CENTERDN".equals(fieldName)
                        || "PRIVATELINEDN".equals(fieldName)
                        || "ACDS".equals(fieldName)
                        || "SPDCALL_LIST".equals(fieldName)
                        || "SYS_SPDCALL_LIST".equals(fieldName)
                        || "RNP".equals(fieldName)
                        || "DIG".equals(fieldName)
                        || "DISPLAY_FMT".equals(fieldName)
                        || "LANG".equals(fieldName)
                        || "CPND_LASTNAME".equals(fieldName)
                        || "CPND_FIRSTNAME".equals(fieldName)
                        || "ALLDNS".equals(fieldName)) {
                    setIsFeature = false;
                }
                resetKeyAndFeatureValues(telephone, fieldName, setIsFeature);
            } catch (Exception ex) {
                throw new TelephoneException(ex.getMessage());
            }
        }
    }

    /**
     * This method will assign the passed tag name and the tag value as field name and field value
     * to the corresponding field name in the telephone object
     * @param teleObj The telephone object whose field value will be set
     * @param fieldName The name of the field whose value will be set
     * @param isFeature The boolean value representing a Featue field
     */
    private void resetKeyAndFeatureValues(Telephone teleObj, String fieldName, boolean isFeature) {
        Key k = null;
        Feature featureObj = null;
        CPND cpnd = null;
        VMB vmb = null;
        IProperty properties[] = teleObj.getPropertyList();

        for (int i = properties.length - 1; i >= 0; i--) {
            String type = properties[i].getType();
            if ("Key".equals(type)) {
                k = (Key) properties[i];
                if (k != null) {
                    k.setKeyValues(0, "", "", "", "", "", "", (byte) 0, cpnd, vmb,
                                   0L, 0, 0, 0,0,0,0,0, 0x80);
                }
                teleObj.setProperty(fieldName, k);
            }

            if (isFeature && "feature".equals(type)) {
                featureObj = (Feature) properties[i];
                if (featureObj != null) {
                    featureObj.setMnemonic(fieldName);
                    if (! "CUSTOMER".equals(fieldName)) {
                        featureObj.setMnemonicValue("");
                    }
                    teleObj.setProperty(fieldName, featureObj);
                }
            }
        }
    }

    /**
     * This method will set the Non-PBX field like first name, last name, department of callers
     * @param teleObj The telephone object whose field value will be set
     * @param empManager The EmployeeManager object interacting with the LDAP server
     * @throws TelephoneException
     */
    private void setEmployeeDetails(Telephone teleObj, EmployeeManager empManager)
            throws TelephoneException {
        try {

            NonPbxField firstNameField = new NonPbxField("EMPLOYEEFIRSTNAME", " ");
            NonPbxField lastNameField = new NonPbxField("EMPLOYEELASTNAME", " ");
            NonPbxField departmentField = new NonPbxField("DEPARTMENT", " ");
            NonPbxField employeeReference = (NonPbxField) (teleObj.getProperty("EMPLOYEEREFERENCE"));

            // Retrieving the EmployeeReference from teleObj.
            if (employeeReference != null) {
                String empReference = employeeReference.getValue();
                if (empReference != null) {
                    // Calling LDAP method to get employee details, searching by entryUUID first and then by cn.
                    ArrayList employeeList = empManager.get("entryUUID", empReference, 1);
                    if (employeeList == null || employeeList.isEmpty()) {
                            employeeList = empManager.get("cn", empReference, 1);
                    }
                    if (employeeList != null && employeeList.size() > 0) {
                        Employee employee = (Employee) employeeList.get(0);
                        setDirectoryOptions(employee);
                        firstNameField = new NonPbxField("EMPLOYEEFIRSTNAME", firstName);
                        lastNameField = new NonPbxField("EMPLOYEELASTNAME", lastName);
                        departmentField = new NonPbxField("DEPARTMENT", department);
                    }
                }
            }
            // Inserting the NON-PBX field EmployeeFirstName.
            teleObj.setProperty("EMPLOYEEFIRSTNAME", firstNameField);
            // Inserting the NON-PBX field EmployeeLastName.
            teleObj.setProperty("EMPLOYEELASTNAME", lastNameField);
            // Inserting the NON-PBX field Department.
            teleObj.setProperty("DEPARTMENT", departmentField);
            teleObj.setProperty("EMPLOYEEREFERENCE", employeeReference);
        } catch (Exception ex) {
            throw new TelephoneException(ex.getMessage());
        }
    }

    /**
     * This method will set the non-pbx fields of employees : firstname, lastname and department
     * @param employee The employee object whose details are set in Non-PBX fields
     */
    private void setDirectoryOptions(Employee employee) {

        //Retrieving the FirstName attribute from Employee object.
        firstName = employee.getFirstName();
        if (firstName == null) {
            firstName = " ";
        }
        // Retrieving the LastName attribute from Employee object.
        lastName = employee.getLastName();
        if (lastName == null) {
            lastName = " ";
        }
        // Retrieving the Department attribute from Employee object.
        department = employee.getDepartment();
        if (department == null) {
            department = " ";
        }
    }

    /**
     * This method will return the telephone object with all cPND and Admin fields and non-PBX fields
     * @param resultset The ResultSet containing records from the database table
     * @param teleObj The telephone object in which the data will be filled from data from ResultSet
     * @param empManager The EmployeeManager object connected to the LDAP Server
     * @return Telephone object filled with data from resultset
     * @throws TelephoneException
     */
    public Telephone fillTelephone(ResultSet resultset, Telephone teleObj,
                                   EmployeeManager empManager) throws TelephoneException {
        String strValue = null;
        NonPbxField eachElement = null;

        try {
            // Setting the value of each field for each record in new Non-PBX Field and placing it in teleObj.
            for (int i = 0; i < TelephoneManager.TELEPHONE_TABLE_FIELDS_ARRAY.length; i++) {
                // Retrieve attribute's value from database.
                strValue = resultset.getString(TelephoneManager.TELEPHONE_TABLE_FIELDS_ARRAY[i]);
                // Create new NonPbx object for each attribute.
                eachElement = telephoneManager.createNonPbxFieldObject(TelephoneManager.TELEPHONE_TABLE_FIELDS_ARRAY[i],
                                                              strValue);
                // Place the NonPbx Object in teleObj.
                teleObj.setProperty(TelephoneManager.TELEPHONE_TABLE_FIELDS_ARRAY[i], eachElement);
            }
            // If the LDAP connection exists, setting the employee details.
            if (telephoneManager.getIsLdapConnected()) {
                setEmployeeDetails(teleObj, empManager);
            }
            telephoneManager.populateFeatures(teleObj);
            telephoneManager.populateKeys(teleObj);

            telephoneManager.populateAdminFields(teleObj);
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        }
        return teleObj;
    }

    /**
     * This method will return the count of each type of instruments for a given list of systems
     * @param systemIds : List of systems ids
     * @return Each record contains detail for an instrument as <instrument:count>
     * @throws TelephoneException
     */
    public List getTelephoneInventoryData(List systemIds) throws TelephoneException {
        // Declaring list to collect data.
        List data = new ArrayList();
        Statement preparestatement = null;
        java.sql.ResultSet resultset = null;
        String sql = "";
        int noOfInstruments = 0;
        try {
            data.clear();

            preparestatement = dbConnection.createStatement();
            for (int id = 0; id < systemIds.size(); id++){
                // Executing query to retrieve the instruments and its no. from the database table telephone.
                sql = "select instrument,count(*) as numberOfInstruments " + " from telephone where systemid = " + systemIds.get(id) + " Group by instrument";
                resultset = preparestatement.executeQuery(sql);
                while (resultset.next()) {
                    // Retrieve each instrument and the no. of each instrument.
                    String instrument = resultset.getString("instrument");
                    noOfInstruments = resultset.getInt("numberOfInstruments");
                    if(data.indexOf(instrument) != -1){ //if instr. exists previously
                        int instrumentIndex = data.indexOf(instrument)+1 ; //as its being inserted as "inst","count"
                        int prevValue = Integer.parseInt(data.get(instrumentIndex).toString());
                        int currInstrNo = prevValue+noOfInstruments ;
                        data.remove(instrumentIndex);
                        data.add(instrumentIndex,Integer.valueOf(currInstrNo));
                    }
                    else { //fresh entry
                        data.add(instrument);
                        data.add(Integer.valueOf(noOfInstruments));
                    }
                }
            }

        } catch (Exception ex) {
            throw new TelephoneException("Instruments not found");
        } finally {
            try {
                if (resultset != null) {
                    resultset.close();
                    resultset = null;
                }
                if (preparestatement != null) {
                    preparestatement.close();
                    preparestatement = null;
                }
            } catch (Exception ex) {
                System.out.println("Error closing statement.");
            }
            telephoneManager.closeDatabase();
        }
        return data;
    }
}
