/*
 * Property bag for one directory employee, read and written by EmployeeManager. Every getter and
 * setter goes through getValue and setValue under its bean property name, which is the first
 * column of ATTRIBUTES. EmployeeManager walks that table to turn the map into LDAP attributes
 * named by the second column, and back again. A value nobody set reads as null. A property that
 * has only a setter here still reaches the directory through that table.
 */
package com.jalnovel.systemmanagement.directoryclasses;

import java.util.HashMap;
import java.util.Map;

/**
 * One employee entry of the directory. Each value is kept under the LDAP attribute that
 * ATTRIBUTES names; a value that is not set is null.
 */
public class Employee {

    /** The bean property and LDAP attribute of each value, in pairs. */
    static final String[][] ATTRIBUTES = {
        {"commonName", "cn"},
        {"hiddenCommonName", "hiddenCommonName"},
        {"firstName", "givenName"},
        {"lastName", "sn"},
        {"cpndName", "cpndName"},
        {"department", "departmentNumber"},
        {"userGroup", "userGroup"},
        {"webReportingAccessRights", "webReportingAccessRights"},
        {"userPassword", "userPassword"},
        {"directoryNumber", "telephoneNumber"},
        {"preferredExtension", "preferredExtension"},
        {"externalTelephoneNumber", "externalTelephoneNumber"},
        {"esnNumber", "esnNumber"},
        {"location", "l"},
        {"tmUpdateNumber", "tmUpdateNumber"},
        {"tmPreferredDirectoryNumber", "tmPreferredDirectoryNumber"},
        {"tmSystemId", "tmSystemId"},
        {"tmTerminalNumber", "tmTerminalNumber"},
        {"tmCustomer", "tmCustomer"}
    };

    /**
     * Keyed by the bean property name, not by the LDAP attribute. For example,
     * setDirectoryNumber("4001") stores "directoryNumber" -> "4001", and EmployeeManager.add then
     * writes it as telephoneNumber=4001. A key missing from ATTRIBUTES is kept here but is never
     * sent to or read from the directory.
     */
    private final Map<String, String> values = new HashMap<String, String>();

    String getValue(String property) {
        return values.get(property);
    }

    /**
     * Storing null is allowed and reads back as null, the same as a value never set. An empty
     * string is kept, but add and update skip it just as they skip null, so neither can clear a
     * directory value.
     */
    void setValue(String property, String value) {
        values.put(property, value);
    }

    /**
     * @return the common name, which names the entry
     */
    public String getCommonName() {
        return getValue("commonName");
    }

    public void setCommonName(String commonName) {
        setValue("commonName", commonName);
    }

    public void setHiddenCommonName(String hiddenCommonName) {
        // When set and not empty, update finds the entry by this name instead of by the common
        // name. It is also written to the directory as its own hiddenCommonName attribute.
        setValue("hiddenCommonName", hiddenCommonName);
    }

    public String getFirstName() {
        return getValue("firstName");
    }

    public void setFirstName(String firstName) {
        setValue("firstName", firstName);
    }

    public String getLastName() {
        return getValue("lastName");
    }

    public void setLastName(String lastName) {
        setValue("lastName", lastName);
    }

    /**
     * @return the CPND name of the employee's telephone, first and last name separated by a space
     */
    public String getCpndName() {
        return getValue("cpndName");
    }

    public void setCpndName(String cpndName) {
        setValue("cpndName", cpndName);
    }

    public String getDepartment() {
        return getValue("department");
    }

    public void setUserGroup(String userGroup) {
        setValue("userGroup", userGroup);
    }

    public void setWebReportingAccessRights(String webReportingAccessRights) {
        setValue("webReportingAccessRights", webReportingAccessRights);
    }

    public void setUserPassword(String userPassword) {
        setValue("userPassword", userPassword);
    }

    /**
     * Sent to the directory as telephoneNumber, as ATTRIBUTES maps it.
     */
    public void setDirectoryNumber(String directoryNumber) {
        setValue("directoryNumber", directoryNumber);
    }

    public void setPreferredExtension(String preferredExtension) {
        setValue("preferredExtension", preferredExtension);
    }

    public void setExternalTelephoneNumber(String externalTelephoneNumber) {
        setValue("externalTelephoneNumber", externalTelephoneNumber);
    }

    public void setEsnNumber(String esnNumber) {
        setValue("esnNumber", esnNumber);
    }

    public void setLocation(String location) {
        setValue("location", location);
    }

    /**
     * @return the start time (yyyyMMddHHmmss) of the CPND sync that last wrote the Tm values
     */
    public String getTmUpdateNumber() {
        return getValue("tmUpdateNumber");
    }

    /**
     * The string is stored as given, and nothing here checks its form.
     */
    public void setTmUpdateNumber(String tmUpdateNumber) {
        setValue("tmUpdateNumber", tmUpdateNumber);
    }

    public String getTmPreferredDirectoryNumber() {
        return getValue("tmPreferredDirectoryNumber");
    }

    public void setTmPreferredDirectoryNumber(String tmPreferredDirectoryNumber) {
        setValue("tmPreferredDirectoryNumber", tmPreferredDirectoryNumber);
    }

    public String getTmSystemId() {
        return getValue("tmSystemId");
    }

    public void setTmSystemId(String tmSystemId) {
        setValue("tmSystemId", tmSystemId);
    }

    public String getTmTerminalNumber() {
        return getValue("tmTerminalNumber");
    }

    public void setTmTerminalNumber(String tmTerminalNumber) {
        setValue("tmTerminalNumber", tmTerminalNumber);
    }

    public String getTmCustomer() {
        return getValue("tmCustomer");
    }

    public void setTmCustomer(String tmCustomer) {
        setValue("tmCustomer", tmCustomer);
    }
}
