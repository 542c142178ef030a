package com.jalnovel.systemmanagement.platformabstracter;

/**
 * The directory (LDAP) server of this installation and the CPND sync preference, as the settings
 * give them.
 */
public class LdapServerInfo {

    private final String providerUrl;

    private final String baseDn;

    private final String bindDn;

    private final String bindPassword;

    private final int cndSyncPreference;

    public LdapServerInfo(String providerUrl, String baseDn, String bindDn, String bindPassword, int cndSyncPreference) {
        this.providerUrl = providerUrl;
        this.baseDn = baseDn;
        this.bindDn = bindDn;
        this.bindPassword = bindPassword;
        this.cndSyncPreference = cndSyncPreference;
    }

    /**
     * @return the JNDI provider URL, for example ldap://localhost:10389
     */
    public String getProviderUrl() {
        return providerUrl;
    }

    /**
     * @return the entry under which the employees are kept
     */
    public String getBaseDn() {
        return baseDn;
    }

    public String getBindDn() {
        return bindDn;
    }

    public String getBindPassword() {
        return bindPassword;
    }

    /**
     * @return the CPND sync bit mask: 0x01 assigns a telephone to a matching employee, 0x02 adds
     *         an employee when none matches
     */
    public int getCndSyncPreference() {
        return cndSyncPreference;
    }
}
