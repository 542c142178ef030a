/*
 * Wraps one JNDI session with the directory server named by the ldap.* settings. connectToLdap
 * must run first, because only it sets context and baseDn, which every search, add and update
 * uses. Searches go through search and are turned into Employee objects by toEmployee, while add
 * and update turn an Employee back into LDAP attributes. All three walk Employee.ATTRIBUTES to
 * translate property names into attribute names. Each naming failure is rethrown as
 * EmployeeException.
 */
package com.jalnovel.systemmanagement.directoryclasses;

import com.jalnovel.systemmanagement.platformabstracter.LdapServerInfo;
import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Rdn;

/**
 * Reads, adds and changes the employees of the directory server that the settings name, over
 * JNDI LDAP. The employees are the entries cn=&lt;common name&gt; under the base DN.
 */
public class EmployeeManager {

    /**
     * This is an operational attribute, so a "*" request does not return it, and search asks for
     * it by name.
     */
    private static final String ENTRY_UUID = "entryUUID";

    private DirContext context;

    private String baseDn;

    public EmployeeManager() {
    }

    /**
     * @param locale the user's locale; the directory holds no localized values
     */
    public EmployeeManager(Locale locale) {
    }

    /**
     * Reads the settings again on each call and binds with simple authentication as the configured
     * bind DN. A missing ldap.url, an unreachable server or a refused bind all come back as
     * EmployeeException.
     */
    public void connectToLdap() throws EmployeeException {
        try {
            LdapServerInfo ldap = new ServerConfiguration().getLdapServerInfo();
            Hashtable env = new Hashtable();
            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
            env.put(Context.PROVIDER_URL, ldap.getProviderUrl());
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, ldap.getBindDn());
            env.put(Context.SECURITY_CREDENTIALS, ldap.getBindPassword());
            baseDn = ldap.getBaseDn();
            context = new InitialDirContext(env);
        } catch (Exception e) {
            throw new EmployeeException("Cannot connect to the directory server: " + e.getMessage());
        }
    }

    /**
     * Nulls context so that a second call does nothing. A close failure is printed instead of
     * thrown, so the method can sit in a finally block.
     */
    public void disconnectLDAP() {
        try {
            if (context != null) {
                context.close();
                context = null;
            }
        } catch (NamingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the employees whose attribute (cn, cpndName, givenName, entryUUID, ...) equals the
     * value.
     *
     * @param maxResults the most employees to return; 0 returns all
     */
    public ArrayList<Employee> get(String attribute, String value, int maxResults) throws EmployeeException {
        ArrayList<Employee> employees = new ArrayList<Employee>();
        try {
            NamingEnumeration results = search(attribute, value, maxResults);
            try {
                // With a count limit, JNDI raises SizeLimitExceededException from hasMore once the
                // limit is reached and more entries match. It is caught here so the employees read
                // so far are returned; for example, maxResults 2 with five matches yields two.
                while (results.hasMore()) {
                    employees.add(toEmployee(((SearchResult) results.next()).getAttributes()));
                }
            } catch (SizeLimitExceededException enough) {
                // maxResults employees were read
            }
        } catch (NamingException e) {
            throw new EmployeeException("Directory search for " + attribute + " = " + value + " failed: "
                    + e.getMessage());
        }
        return employees;
    }

    /**
     * Returns the entry UUID of the employee with the common name, or null when there is none.
     */
    public String searchUUID(String commonName) throws EmployeeException {
        try {
            // A count limit of 1 keeps only the first match when several employees share the
            // common name.
            NamingEnumeration results = search("cn", commonName, 1);
            if (results.hasMore()) {
                Attribute uuid = ((SearchResult) results.next()).getAttributes().get(ENTRY_UUID);
                return uuid == null ? null : (String) uuid.get();
            }
            return null;
        } catch (NamingException e) {
            throw new EmployeeException("Directory search for cn = " + commonName + " failed: " + e.getMessage());
        }
    }

    /**
     * Adds the employee as cn=&lt;common name&gt; with its values that are set and not empty.
     */
    public void add(Employee employee) throws EmployeeException {
        Attributes attributes = new BasicAttributes(true);
        BasicAttribute objectClass = new BasicAttribute("objectClass");
        objectClass.add("top");
        objectClass.add("person");
        objectClass.add("inetOrgPerson");
        attributes.put(objectClass);
        for (int i = 0; i < Employee.ATTRIBUTES.length; i++) {
            String value = employee.getValue(Employee.ATTRIBUTES[i][0]);
            if (value != null && value.length() > 0) {
                attributes.put(Employee.ATTRIBUTES[i][1], value);
            }
        }
        try {
            context.createSubcontext(entryName(employee.getCommonName()), attributes).close();
        } catch (NamingException e) {
            throw new EmployeeException("Cannot add employee " + employee.getCommonName() + ": " + e.getMessage());
        }
    }

    /**
     * Replaces the values that are set and not empty on the entry of the employee's hidden
     * common name, or else of its common name.
     */
    public void update(Employee employee) throws EmployeeException {
        // When the hidden common name is set, it picks the entry to change. For example,
        // hiddenCommonName "J Doe" with commonName "John Doe" modifies cn=J Doe under the base DN
        // and leaves that entry's cn as it is.
        String commonName = employee.getValue("hiddenCommonName");
        if (commonName == null || commonName.length() == 0) {
            commonName = employee.getCommonName();
        }
        ArrayList<ModificationItem> changes = new ArrayList<ModificationItem>();
        for (int i = 0; i < Employee.ATTRIBUTES.length; i++) {
            String value = employee.getValue(Employee.ATTRIBUTES[i][0]);
            // cn is never replaced, since it is the entry's naming attribute. Null and empty
            // values are skipped, so update can set values but cannot remove them.
            if (value != null && value.length() > 0 && !"cn".equals(Employee.ATTRIBUTES[i][1])) {
                changes.add(new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(
                        Employee.ATTRIBUTES[i][1], value)));
            }
        }
        try {
            context.modifyAttributes(entryName(commonName), changes.toArray(new ModificationItem[changes.size()]));
        } catch (NamingException e) {
            throw new EmployeeException("Cannot update employee " + commonName + ": " + e.getMessage());
        }
    }

    private NamingEnumeration search(String attribute, String value, int maxResults) throws NamingException {
        SearchControls controls = new SearchControls();
        // Only direct children of the base DN are searched, which are the cn=<name>,<base DN>
        // entries that add creates. A count limit of 0 means no limit.
        controls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
        controls.setCountLimit(maxResults);
        controls.setReturningAttributes(new String[] {"*", ENTRY_UUID});
        // The value is passed as a filter argument, which JNDI escapes, so "a*" matches the
        // literal text a* instead of acting as a wildcard. The attribute name goes into the filter
        // as is.
        return context.search(baseDn, "(" + attribute + "={0})", new Object[] {value}, controls);
    }

    private String entryName(String commonName) {
        // Rdn.escapeValue escapes DN special characters, so "Doe, John" becomes cn=Doe\, John
        // followed by the base DN.
        return "cn=" + Rdn.escapeValue(commonName) + "," + baseDn;
    }

    private static Employee toEmployee(Attributes attributes) throws NamingException {
        Employee employee = new Employee();
        for (int i = 0; i < Employee.ATTRIBUTES.length; i++) {
            Attribute attribute = attributes.get(Employee.ATTRIBUTES[i][1]);
            if (attribute != null) {
                // Only the first value of a multi-valued attribute is kept, as text, and
                // attributes not listed in ATTRIBUTES are dropped.
                employee.setValue(Employee.ATTRIBUTES[i][0], String.valueOf(attribute.get()));
            }
        }
        return employee;
    }
}
