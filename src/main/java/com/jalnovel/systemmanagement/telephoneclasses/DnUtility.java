package com.jalnovel.systemmanagement.telephoneclasses;

import com.jalnovel.systemmanagement.localization.ResourceBundleManager;
import com.jalnovel.systemmanagement.systemproperties.NumberPlan;
import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;
import com.jalnovel.systemmanagement.systemproperties.SystemManager;
import com.jalnovel.systemmanagement.telephonevalidator.ValidateHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <p>This class is provides utility functionality for getting set of DNs
 * satisfying a given criteria.</p>
 */
public class DnUtility {

    /** ResourceBundle.*/
    private static ResourceBundle resourceBundle;
    /** Resource bundle.*/
    private static final String TELEPHONE_BUNDLE =
        "com.jalnovel.systemmanagement.telephoneclasses.TelephoneBundle";

    /** Constant String SCR.*/
    private static final String SCR = "SCR";
    /** Constant String PVN.*/
    private static final String PVN = "PVN";
    /** Constant String PVR.*/
    private static final String PVR = "PVR";
    /** Constant String ACD.*/
    private static final String ACD = "ACD";
    /** Constant String MCN.*/
    private static final String MCN = "MCN";
    /** Constant String MCR.*/
    private static final String MCR = "MCR";
    /** Constant String SCN.*/
    private static final String SCN = "SCN";
    /** Constant String AND_STRING.*/
    private static final String AND_STRING = "' AND ";
    /** Constant String AND_STR.*/
    private static final String AND_STR = "and '";
    /** Constant String TELEPHONEID.*/
    private static final String TELEPHONEID = "telephoneid";

    /** The Database connection instance of containing telephone manager. */
    private final transient Connection dbConnection;
    /** The telephone manager instance holding a DnUtility instance. */
    private final transient TelephoneManager telephoneManager;

    /**
     * Constructor accepting a database connection instance and telephone
     * manager instance.
     *
     * @param dbConnection Connection instance
     * @param telephoneManager the telephone manager instance holding this
     * DnUtility instance.
     *
     */
    DnUtility(final Connection dbConnection,
                 final TelephoneManager telephoneManager) {
        this.dbConnection = dbConnection;
        this.telephoneManager = telephoneManager;
    }

    /**
     * Doubles the single quotes of a value placed inside an SQL string
     * literal.
     * @param value the value, may be null
     * @return the escaped value, or null for null
     */
    private static String escapeSql(final String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Splits a comma separated list of DNs, each optionally written as a
     * quoted SQL literal, into the plain DN values.
     * @param dnStr the list, may be null
     * @return the DN values
     */
    private static ArrayList splitDnList(final String dnStr) {
        final ArrayList values = new ArrayList();
        if (dnStr != null) {
            final String[] parts = dnStr.split(",");
            for (int i = 0; i < parts.length; i++) {
                String value = parts[i].trim();
                if (value.length() >= 2 && value.startsWith("'")
                    && value.endsWith("'")) {
                    value = value.substring(1, value.length() - 1)
                        .replace("''", "'");
                }
                if (value.length() > 0) {
                    values.add(value);
                }
            }
        }
        return values;
    }

    /**
     * <p>This gets a set of available DNs for a specified type
     * <code>dnType</code> and <code>customer</code>, the number of DNs in the
     * set will be limited by <code>maxCount</code>. We can further
     * request only DN that match the <code>DnPattern</code>.</p>
     * @param customer Customer of the telephone whose extension has to be
     * changed
     * @param dnType The dnttype that is the type which need to scan the
     * system for telephone.
     * @param maxCount maximum count of required DNs
     * @param phoneType The type of the Telephone.
     * @param tempUsedDns Array of DNs used tempoarily for processing from
     * previous keys in a multi-key operation.
     * @param dnPattern The pattern of the DN that need to match.
     * @return ArrayList of available DNs satisfying the given criteria.
     * @throws TelephoneException any internal or database error.
     */
    public ArrayList getAvailableDns(final int customer, final int dnType,
                final int maxCount, final String phoneType,
                final ArrayList tempUsedDns, final String dnPattern)
        throws TelephoneException {
        final ArrayList numberPlans = getSystemNumPlanList(telephoneManager
            .getSystemId(), customer);
        final ArrayList availableDns = new ArrayList();
        int count = 0;
        NumberPlan plan;
        /* loop over the number plans until maxCount DNs are found */
        try {
            for (int index = 0; index < numberPlans.size()
                && count < maxCount; index++) {
                plan = (NumberPlan) numberPlans.get(index);
                if ((!("500".equals(phoneType)
                       || "2500".equals(phoneType)
                       || "500-Ph".equals(phoneType)
                       || "2500-Ph".equals(phoneType)
                       || "DCS".equals(phoneType)))
                    || (plan.getRangeType() == 2)
                    || ((dnPattern != null) && !(dnPattern.equals("")))) {
                    /* Verify DN type */
                    if ((plan.getDnType() == dnType)
                          || (-1 == dnType)) {
                        final int digits = plan.getHigh().length();
                        final int[] lowAndHigh =
                            getLowAndHighDNForDnPattern(plan, dnPattern);
                        final int low = lowAndHigh[0];
                        final int high = lowAndHigh[1];
                        final String[] keyParams = getKeyForDnList(dnType);
                        final String key = keyParams[0];
                        final String keyNumber = keyParams[1];
                        for (int dnCount = low; dnCount <= high
                            && count < maxCount; dnCount++) {
                            String dn = String.valueOf(dnCount);
                            if ((dn != null) && (!dn.equals(""))) {
                                dn = getPaddedDn(dn, digits);
                            }
                            // To check the DN used in any of the previous keys
                            // get added in the same method,need to check the DN
                            // usage there also.
                            if ((tempUsedDns != null)
                                && (tempUsedDns.size() > 0) && (dn != null
                                && !(dn.equals(dnPattern)))
                                 && isDnUsedTemporarily(dn, tempUsedDns)) {
                                continue;
                            }
                            if ((dnPattern == null)
                                || (plan.getRangeType() == 2)
                                || (dnPattern != null
                                           && !(dnPattern.equals("")))) {
                                if (isOfDnPattern(dn, dnPattern)) {
                                    if (dn.equals(dnPattern)) {
                                        for (int index2 = 0; index2 < maxCount;
                                             index2++) {
                                            availableDns.add(dn);
                                            count++;
                                        }
                                    } else if (!isUsedDN(customer, dn, key,
                                                       keyNumber)) {
                                        availableDns.add(dn);
                                        count++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return availableDns;
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        }
    }

    /**
     * Method getKeyForDnList.
     * @param dnType int
     * @return String[]
     */
    private String[] getKeyForDnList(final int dnType) {
        String key = "DN";
        String keyNumber = "1";
        if (dnType == 1) {
            key = SCR;
            keyNumber = "1";
        } else if (dnType == 12) {
            key = PVN;
            keyNumber = "1";
        } else if (dnType == 2) {
            key = ACD;
            keyNumber = "1";
        } else if (dnType == 4) {
            key = ACD;
            keyNumber = "2";
        }
        final String[] keyParams = new String[2];

        keyParams[0] = key;
        keyParams[1] = keyNumber;
        return keyParams;
    }

    /**
     * <p>This gets a set of available DNs for a specified key
     * <code>mnemonic</code> and telephone type <code>phoneType</code>
     * for the given <code>customer</code>,
     * the number of DNs in the set will be limited by <code>maxCount</code>.
     * We can further request only DN that match the <code>DnPattern</code>.
     * <code>tempUsedDns</code> is an array of DNs which may be used earlier
     * while doing this operation in some other key.</p>
     * @param customer Customer of the telephone for which extension has to be
     * changed
     * @param mnemonic Mnemonic of the key selected
     * @param keyIndex the key od the key
     * @param maxCount maximum count of required DNs
     * @param phoneType The type of the Telephone.
     * @param tempUsedDns Array of DNs used tempoarily for processing from
     * previous keys in a multi-key operation.
     * @param dnPattern The pattern of the DN that need to match.
     * @return ArrayList of available DNs satisfying the required criteria
     * @throws TelephoneException if unable to access extension list.
     */
    public ArrayList getAvailableDns(final int customer,
              final String mnemonic, final String keyIndex, final int maxCount,
              final String phoneType, final ArrayList tempUsedDns,
              final String dnPattern)
        throws TelephoneException {

        final ArrayList numberPlans = getSystemNumPlanList(telephoneManager
            .getSystemId(), customer);
        final ArrayList availableDns = new ArrayList();
        int count = 0;
        NumberPlan plan;
        /* loop over the number plans until maxCount DNs are found */
        try {
            for (int index = 0; index < numberPlans.size()
                 && count < maxCount; index++) {

                plan = (NumberPlan) numberPlans.get(index);
                if ((("500".equals(phoneType)
                       || "2500".equals(phoneType)
                       || "500-Ph".equals(phoneType)
                       || "2500-Ph".equals(phoneType)
                       || "DCS".equals(phoneType)))
                    && !(plan.getRangeType() == 2)
                      && !((dnPattern != null)
                            && !(dnPattern.equals("")))) {
                    continue;
                } else {
                    /* Verify DN type */
                    final int type = getValidNumberingPlanType(mnemonic,
                        keyIndex);
                    if ((plan.getDnType() == type)
                          || (-1 == type)) {
                        final int digits = plan.getHigh().length();
                        final int[] lowAndHigh =
                            getLowAndHighDNForDnPattern(plan, dnPattern);
                        final int low = lowAndHigh[0];
                        final int high = lowAndHigh[1];
                        for (int dnCount = low; dnCount <= high
                             && count < maxCount; dnCount++) {
                            String dn = String.valueOf(dnCount);
                            if ((dn != null) && (!dn.equals(""))) {
                                dn = getPaddedDn(dn, digits);
                            }
                            // To check the DN used in any of the previous keys
                            // get added in the same method,need to check the DN
                            // usage there also.
                            if ((tempUsedDns != null)
                                      && (tempUsedDns.size() > 0)
                                       && (dn != null && !(dn.equals(dnPattern)))
                                           && isDnUsedTemporarily(dn,
                                                   tempUsedDns)) {
                                continue;
                            }
                            if ((dnPattern == null)
                                  || (plan.getRangeType() == 2)
                                    || (dnPattern != null
                                          && !(dnPattern.equals("")))) {
                                if (isOfDnPattern(dn, dnPattern)) {
                                    if (dn.equals(dnPattern)) {
                                        for (int i = 0; i < maxCount; i++) {
                                            availableDns.add(dn);
                                            count++;
                                        }
                                    } else if (!isUsedDN(customer, dn,
                                                        mnemonic, keyIndex)) {
                                            availableDns.add(dn);
                                        count++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return availableDns;
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        }
    }

    /**
     * Method getLowAndHighDNForDnPattern.
     * @param plan NumberPlan
     * @param dnPattern String
     * @return int[]
     */
    private int[] getLowAndHighDNForDnPattern(final NumberPlan plan,
                 final String dnPattern) {
        final String lowText = plan.getLow();
        final String highText = plan.getHigh();
        final int digits = highText.length();
        int low = 0;
        int high = 0;
        if (lowText != null) {
            low = Integer.parseInt(lowText);
        }
        if (highText != null) {
            high = Integer.parseInt(highText);
        }
        if ((dnPattern != null) && !(dnPattern.equals(""))) {
            String lowestDnMatchingPattern = dnPattern;
            String highestDnMatchingPattern = dnPattern;
            for (int index = 0; index < digits - dnPattern.length(); index++) {
                lowestDnMatchingPattern += "0";
                highestDnMatchingPattern += "9";
            }

            final int highestMatchingDn = Integer
                .parseInt(highestDnMatchingPattern);
            if (highestMatchingDn <= high) {
                high = highestMatchingDn;

            }
        }
        final int[] lowAndHigh = new int[2];
        lowAndHigh[0] = low;
        lowAndHigh[1] = high;
        return lowAndHigh;
    }

    /**
     * <p>This gets the list of number plans defined for the
     * <code>systemId</code> and <code>customer</code>.</p>
     * @param systemId System identifier
     * @param customer Customer of the telephone
     * @return The ArrayList containing the <code>NumberPlan</code> objects.
     * @throws TelephoneException if unable to list number plans.
     */
    private ArrayList getSystemNumPlanList(final int systemId,
              final int customer) throws TelephoneException {
        ArrayList systemNumPlanList = null;
        final SystemManager systemManager = new SystemManager();
        try {
            // open connection
            systemManager.openConnection();
            // call system manager method number plan list
            systemNumPlanList = systemManager.getNumberPlanList(systemId,
                customer);
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        } finally {
            systemManager.closeConnection();
        }
        return systemNumPlanList;
    }

    /**
     * <p>This gets a set of available DNs for the key without any
     * temporarily used DNs or DN pattern.</p>
     * @param customer Customer of the telephone whose extension has to be
     * changed
     * @param mnemonic Mnemonic of the key selected
     * @param keyIndex the key od the key
     * @param maxCount maximum count of required DNs
     * @param phoneType The type of the telephone.
     *
     * @return The ArrayList containing the available DNs.
     *
     * @exception TelephoneException if unable to access extension list.
     */
    public ArrayList getAvailableDns(final int customer,
              final String mnemonic, final String keyIndex, final int maxCount,
              final String phoneType)
        throws TelephoneException {

        return getAvailableDns(customer, mnemonic, keyIndex, maxCount,
            phoneType, null, null);
    }

    /**
     * <p> To check a DN matches a given DN Pattern.<code>dnPattern</code> is a
     * prefix of digits the DN has to start with.</p>
     * <p> e.g. <code> dn</code>2508435 will match pattern
     * <code>dnPattern</code> 250 , but not 251.</p>
     * @param dn the DN being searched.
     * @param dnPattern The pattern of the DN that need to match.
     * @return Boolean indicating whether <code>dn</code> matches the
     * <code>dnPattern</code>
     */
    private boolean isOfDnPattern(final String dn,
        final String dnPattern) {
        boolean isDnOfDnPattern = true;
        if (dn != null && dnPattern != null) {
            if (dnPattern.length() > dn.length()) {
                isDnOfDnPattern = false;
            } else {
                for (int index = 0; index < dnPattern.length(); index++) {
                    if (Character.getNumericValue(dnPattern.charAt(index))
                        != Character.getNumericValue(dn.charAt(index))) {
                            return false;
                    }
                }
            }
        }
        return isDnOfDnPattern;
    }
    /**
     * <p>To check a DN is used by any  of the previous keys in a telephone
     * whose similar operation necessitates these DNs related to those keys
     * should not be considered for futher processing.</p>
     *
     * @param dn the DN being searched.
     * @param usedDns <code> Array</code> list of DNs to be compared with.
     * @return Boolean indicating whether <code>dn</code> is part of a list of
     * DNs those are used by previous keys.
     */
    private boolean isDnUsedTemporarily(final String dn,
             final ArrayList usedDns) {
        boolean dnUsedTemporarily = false;
        if ((dn != null) && (usedDns != null)) {
            for (int index = 0; index < usedDns.size(); index++) {
                if ((usedDns.get(index) != null)
                    && (usedDns.get(index).equals(dn))) {
                        dnUsedTemporarily = true;
                }
            }
        }
        return dnUsedTemporarily;
    }


    /**
     * Method to check for a particular DN is used or not are used or not.
     * @param customer Customer of the telephone whose extension has to be
     * changed
     * @param dn String
     * @param mnemonic String
     * @param keyIndex String
     * @return boolean
     * @throws TelephoneException if unable to check example Db error.
     */
    public boolean isUsedDN(final int customer, final String dn,
             final String mnemonic, final String keyIndex)
        throws TelephoneException {
        boolean isUsed = false;
        String query = null;
        int systemId = 0;
        systemId = telephoneManager.getSystemId();
        query = getDnKeyQuery(dn, keyIndex, mnemonic, systemId);
        try {
            isUsed = isUsedDnInKey(query, customer);

            if (!isUsed) {
                isUsed = isUsedDnInFeature(systemId, mnemonic, dn, customer);
            }
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        }
        return isUsed;
    }


    /**
     * Method to check for a particular DN is used or not are used or not.
     * @param customer Customer of the telephone whose extension has to be
     * changed
     * @param dn String
     * @param mnemonic String
     * @param keyIndex String
     * @param terminalNumber String the telelphone number which is being
     *                     operated.
     * @return boolean
     * @throws TelephoneException if unable to check example Db error.
     */
    public boolean isUsedDN(final int customer, final String dn,
             final String mnemonic, final String keyIndex,
             final String terminalNumber)
        throws TelephoneException {
        boolean isUsed = false;
        String query = null;
        int systemId = 0;
        systemId = telephoneManager.getSystemId();
        query = getDnKeyQuery(dn, keyIndex, mnemonic, systemId);
        try {
            isUsed = isUsedDnInKey(query, customer, terminalNumber);

            if (!isUsed) {
                isUsed = isUsedDnInFeature(systemId, mnemonic, dn, customer,
                    terminalNumber);
            }
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        }
        return isUsed;
    }

    /**
     * Method isUsedDnInKey.
     * @param sql String
     * @param customer int
     * @return boolean
     * @throws TelephoneException Exception
     */
    private boolean isUsedDnInKey(final String sql, final int customer)
        throws TelephoneException {
        boolean used = false;
        Statement statement = null;
        ResultSet rs = null;
        try {
            statement = dbConnection.createStatement();
            rs = statement.executeQuery(sql);
            while (rs.next()) {
                final int telephoneId = rs.getInt(TELEPHONEID);
                final String terminalNumber = telephoneManager
                    .getTerminalNumber(telephoneId, customer);
                if (terminalNumber != null) {
                    used = true;
                    break;
                }
            }
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return used;
    }

    /**
     * Method isUsedDnInFeature.
     * @param systemId int
     * @param mnemonic String
     * @param value String
     * @param customer int
     * @return boolean
     * @throws TelephoneException Exception
     */
    private boolean isUsedDnInFeature(final int systemId,
             final String mnemonic, final String value,
             final int customer) throws TelephoneException {
        boolean used = false;
        ResultSet rs = null;
        Statement statement = null;
        final StringBuilder sql = new StringBuilder(
            " SELECT telephoneid FROM telephonefeature WHERE systemid = ");
        sql.append(systemId);
        sql.append(" AND mnemonic = '");
        sql.append(escapeSql(mnemonic));
        sql.append(AND_STRING);
        sql.append("value = ");
        sql.append("'");
        sql.append(escapeSql(value));
        sql.append("'");
        try {
            statement = dbConnection.createStatement();
            rs = statement.executeQuery(sql.toString());
            while (rs.next()) {
                final int telephoneId = rs.getInt(TELEPHONEID);
                final String terminalNumber = telephoneManager
                    .getTerminalNumber(telephoneId, customer);
                if (terminalNumber != null) {
                    used = true;
                    break;
                }
            }
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return used;
    }

    /**
     * Method isUsedDnInKey.
     * @param sql String
     * @param customer int
     * @param terminalNumber String
     * @return boolean
     * @throws TelephoneException Exception
     */
    private boolean isUsedDnInKey(final String sql,
             final int customer, final String terminalNumber)
        throws TelephoneException {
        boolean used = false;
        Statement statement = null;
        ResultSet rs = null;
        try {
            statement = dbConnection.createStatement();
            rs = statement.executeQuery(sql);
            while (rs.next()) {
                final int telephoneId = rs.getInt(TELEPHONEID);
                final String commonTerminalNumber = telephoneManager
                    .getTerminalNumber(telephoneId, customer);
                // telephone number and common Terminal number should
                // be different for the DN to count as used
                if (commonTerminalNumber != null && !(terminalNumber
                    .equals(commonTerminalNumber))) {
                    used = true;
                    break;
                }
            }
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return used;
    }

    /**
     * Method isUsedDnInFeature.
     * @param systemId int
     * @param mnemonic String
     * @param value String
     * @param customer int
     * @param terminalNumber String
     * @return boolean
     * @throws TelephoneException Exception
     */
    private boolean isUsedDnInFeature(final int systemId,
             final String mnemonic, final String value,
             final int customer, final String terminalNumber)
        throws TelephoneException {
        boolean used = false;
        ResultSet rs = null;
        Statement statement = null;
        final StringBuilder sql = new StringBuilder(
            " SELECT telephoneid FROM telephonefeature WHERE systemid = ");
        sql.append(systemId);
        sql.append(" AND mnemonic = '");
        sql.append(escapeSql(mnemonic));
        sql.append(AND_STRING);
        sql.append("value = ");
        sql.append("'");
        sql.append(escapeSql(value));
        sql.append("'");
        try {
            statement = dbConnection.createStatement();
            rs = statement.executeQuery(sql.toString());
            while (rs.next()) {
                final int telephoneId = rs.getInt(TELEPHONEID);
                final String commonTerminalNumber = telephoneManager
                    .getTerminalNumber(telephoneId, customer);
                // telephone number and common Terminal number should
                // be different for the DN to count as used
                if (commonTerminalNumber != null && !(terminalNumber
                    .equals(commonTerminalNumber))) {
                    used = true;
                    break;
                }
            }
        } catch (Exception e) {
          throw new TelephoneException(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception e) {
                System.out.println("Exception in closing statement");
            }
        }
        return used;
    }

    /**
     * Builds the query selecting the telephones whose key uses the DN.
     * @param dn String
     * @param keyIndex String
     * @param mnemonic String
     * @param systemId int
     * @return String
     */
    private String getDnKeyQuery(final String dn, final String keyIndex,
        final String mnemonic, final int systemId) {
        final StringBuilder query = new StringBuilder();
        query.append(" SELECT telephoneid");
        query.append(" FROM telephonekey");
        query.append(" WHERE systemid = ").append(systemId);
        query.append(" AND ");
        if ("1".equals(keyIndex)) {
            query.append("parameter");
            query.append(keyIndex);
            query.append(" = ");
            query.append("'");
        } else {
            query.append("parameter");
            query.append(keyIndex);
            query.append(" like ");
            query.append("'");
            query.append("% ");
        }
        query.append(escapeSql(dn));
        query.append(AND_STRING);
        query.append("'").append(escapeSql(mnemonic)).append("'")
            .append(" IN (");
        query.append("'ACD','SCR','SCN','MCR','MCN',")
            .append(" 'PVR', 'PVN','DN')");
        return query.toString();
    }

    /**
     * <p>This returns the list of Dn configurations starting from
     * <code>lowDn</code> to <code>highDn</code> which are allowed for the key
     * <code>mnemonic</code> for the given <code>customer</code>.
     * <code>lowDn</code> can be <code>-1</code> implying the beginning of
     * number plan range while <code>highDn</code> can be <code>-1</code>
     * implying the end of number plan range</p>.
     * @param customer Customer of the telephone
     * @param lowDn Lower DN from which the list has to be generated
     * @param highDn Higher DN up to which the list has to be generated
     * @param mnemonic Mnemonic of the key under question
     * @param keyIndex Key number of the key
     * @param locale Locale specifying the presentation language.
     * @return The ArrayList containing the <code>DN</code> objects in the
     * given range.
     * @throws TelephoneException if unable to generate DN listing.
     */
    public ArrayList getDnList(final int customer,
             final int lowDn, final int highDn, final String mnemonic,
             final String keyIndex, final Locale locale)
        throws TelephoneException {
        final ResourceBundle resourceBundle = ResourceBundleManager
            .getBundle(TELEPHONE_BUNDLE, locale);
        final int systemId = telephoneManager.getSystemId();

        final ArrayList numberPlans = getSystemNumPlanList(systemId, customer);
        int count1 = 1;
        int count2 = 1;
        final ArrayList dns = new ArrayList();
        final ArrayList assignedDns = new ArrayList();

        Statement statement = null;
        ResultSet rs = null;
        StringBuilder query = null;
        // Maximum records of used and of unused DNs
        final int MAX_RECORDS = 1000;

        try {
            final int type = getValidNumberingPlanType(mnemonic, keyIndex);

            for (int index = 0; index < numberPlans.size(); index++) {
                final NumberPlan plan = (NumberPlan)
                                             numberPlans.get(index);
                if ((plan.getDnType() == 14)
                    || (plan.getDnType() == 15)) {
                    continue;
                }
                // Verify dnType to be valid for the telephone
                if ((plan.getDnType() == type)
                     || (-1 == type)) {
                    final int digits = plan.getHigh().length();
                    final int[] lowAndHigh =
                        getLowAndHighDN(plan, lowDn, highDn);
                    final int low = lowAndHigh[0];
                    final int high = lowAndHigh[1];

                    final String paddedLow =
                        getPaddedDn(Integer.toString(low), 7);
                    final String paddedHigh =
                        getPaddedDn(Integer.toString(high), 7);

                    if ((count1 > MAX_RECORDS) && (count2 > MAX_RECORDS)) {
                       continue;
                    }
                    if ("2".equals(keyIndex)) {
                        query = new StringBuilder();
                        query.append("SELECT telephone.tn as tn,")
                              .append("telephonekey.keynumber as keynumber, ")
                              .append("telephonekey.mnemonic as mnemonic,")
                              .append("telephonekey.marp as marp, ")
                              .append("(CASE  WHEN telephonekey.mnemonic IN ")
                              .append("('XMWK','RMWK') THEN ")
                              .append("telephonekey.parameter2 WHEN ")
                              .append("telephonekey.mnemonic IN ")
                              .append("('HOT_D_2WAY','ACD') THEN ")
                              .append("split_part(telephonekey.parameter2,' '")
                              .append(",2)")
                              .append(" WHEN telephonekey.mnemonic IN ")
                              .append("('HOT_L_2WAY','HOT_I') THEN ")
                              .append("split_part(telephonekey.parameter2,' '")
                              .append(",1)").append(" ")
                              .append(" END) as dn from telephone,")
                              .append("telephonekey")
                              .append(" WHERE telephone.systemid =' ")
                              .append(systemId).append("'").append(" ")
                              .append("and telephone.customer = '")
                              .append(customer).append("' ")
                              .append("and telephone.telephoneid =")
                              .append(" telephonekey.telephoneid ")
                              .append("and telephone.systemid = ")
                              .append("telephonekey.systemid and ")
                              .append("((telephonekey.mnemonic IN ")
                              .append("('XMWK','RMWK') ")
                              .append("and (lpad(telephonekey.parameter2,")
                              .append("7,'0') between '")
                              .append(paddedLow).append("' ")
                              .append("and '").append(paddedHigh)
                              .append("' ) and trim(telephonekey.parameter2) != ''")
                              .append(") or")
                              .append("(telephonekey.mnemonic IN ")
                              .append("('HOT_D_2WAY', ")
                              .append("'ACD') ")
                              .append("and (lpad(split_part(telephonekey.")
                              .append("parameter2,' '")
                              .append(",2),7,'0') between '").append(paddedLow)
                              .append("' ").append("and '")
                              .append(paddedHigh)
                              .append("' ) and trim(split_part(")
                              .append("telephonekey.parameter2")
                              .append(",' ',2)) != '') or")
                              .append("(telephonekey.mnemonic IN ")
                              .append("('HOT_L_2WAY','HOT_I') ")
                              .append("and (lpad(split_part(telephonekey.")
                              .append("parameter2,")
                              .append("' ',1),7,'0') between  '")
                              .append(paddedLow).append("' ")
                              .append("and '").append(paddedHigh).append("' ) ")
                              .append("and trim(split_part(")
                              .append("telephonekey.parameter2,' ',1)) != '')) ")
                              .append("order by(dn) ");


                    } else {
                        query = new StringBuilder();
                        query.append("SELECT telephone.tn as tn,")
                              .append("telephonekey.keynumber as keynumber, ")
                              .append("telephonekey.mnemonic as mnemonic,")
                              .append("telephonekey.marp as marp, ")
                              .append("(CASE  WHEN telephonekey.mnemonic ")
                              .append("IN ('ACD','SCR','SCN','MCR','MCN',")
                              .append(" 'PVR', 'PVN','DN','XMWK','RMWK') ")
                              .append("THEN telephonekey.parameter1 ")
                              .append("WHEN telephonekey.mnemonic IN ")
                              .append("('MWK','HOT_D_2WAY') THEN ")
                              .append("substring(telephonekey.parameter2,")
                              .append(digits + 2).append(",")
                              .append(digits).append(")")
                              .append("WHEN telephonekey.mnemonic IN ")
                              .append("('HOT_I'").append(",'HOT_L_2WAY') ")
                              .append("THEN substring(telephonekey.")
                              .append("parameter2,").append(1).append(",")
                              .append(digits).append(")")
                              .append("END) as dn from telephone,")
                              .append("telephonekey ")
                              .append("WHERE telephone.systemid =' ")
                              .append(systemId).append("'")
                              .append(" and telephone.customer = '")
                              .append(customer).append("' ")
                              .append("and telephone.telephoneid =")
                              .append(" telephonekey.telephoneid ")
                              .append("and telephone.systemid = ")
                              .append("telephonekey.systemid and ")
                              .append("((telephonekey.mnemonic IN ")
                              .append("('ACD','SCR','SCN','MCR'")
                              .append(",'MCN', 'PVR', 'PVN','DN','XMWK','RMWK') ")
                              .append("and (lpad(telephonekey.parameter1,")
                              .append("7,'0') between '")
                              .append(paddedLow).append("' ")
                              .append("and '").append(paddedHigh)
                              .append("' ) and trim(telephonekey.parameter1) != '') or")
                              .append("(telephonekey.mnemonic IN ")
                              .append("('MWK','HOT_I'")
                              .append(",'HOT_D_2WAY','HOT_L_2WAY') ")
                              .append(" and (lpad(telephonekey.parameter2,7,")
                              .append("'0') between '")
                              .append(paddedLow).append("' ")
                              .append("and '").append(paddedHigh)
                              .append("' ) and trim(telephonekey.parameter2) != ''))")
                              .append(" order by(dn) ");


                    }

                    if (rs != null) {
                        rs.close();
                    }
                    if (statement != null) {
                        statement.close();
                    }
                    statement = dbConnection.createStatement();
                    rs = statement.executeQuery(query.toString());

                    while ( (rs.next()) &&
                            ((count1 <= MAX_RECORDS) ||
                             (count2 <= MAX_RECORDS))) {
                      final String tn = rs.getString("tn");
                      final String dn = rs.getString("dn");
                      final String keyNumber = String.valueOf(rs.getInt("keynumber"));
                      final String key = rs.getString("mnemonic");
                      final byte marpEnabledByte = rs.getByte("marp");
                      String marpEnabled = resourceBundle
                                .getString("NO");
                      if (marpEnabledByte == 1) {
                          marpEnabled = resourceBundle
                                    .getString("YES");
                       }
                      if ((tn != null) && (isValidDN(mnemonic, key))) {
                        if ((dn != null) && (!dn.trim().equals(""))) {
                            assignedDns.add(dn);
                            if (count1 <= MAX_RECORDS) {
                             dns.add(createDnObject(dn, marpEnabled, keyNumber,
                                tn, resourceBundle.getString("USED")));
                             count1++;
                            }
                        }
                      }
                    }

                    for (int count = low; count <= high && count2 <= MAX_RECORDS; count++) {
                        boolean found = false;
                        // compare each dn if it is already used (present in the
                        // list of assigned DNs)
                        for (int i = 0; i < assignedDns.size(); i++) {
                            final String calculatedDn = ((String) assignedDns.get(i)).toString();
                            String dnString = String.valueOf(count);
                            dnString = getPaddedDn(dnString, digits);
                            if ((dnString != null)
                                && dnString.equals(calculatedDn.trim())) {
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            final String dn = getPaddedDn(String.valueOf(count),
                                digits);
                            // if not used, included in the list with key and status
                            // as empty string
                            dns.add(createDnObject(dn, "", "", "",
                                resourceBundle.getString("UNUSED")));
                            count2++;
                        }
                    }
                }
            }

        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());

        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }

                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception e) {
               System.out.println("Exception in closing statement.");
            }
        }
        return dns;
    }

     /**
      * <p> This API can be used to return all the matching DNs with the
      * same instrument that is attached to a Key. This API will be used during
      * modification of DN, in the get attached telephone.</p>
      *
      * @param customer type mapping.
      * @param mnemonic The mnemonic of the interested key
      * @param keyIndex The keynumber of the interested key
      * @param locale The locale the object will present itself in.
      * @param dn The DN which may have attached phones
      * @param keyNumber KeyNumber of the attached phone
      * @param instrument Teleohone Instrument Type
      *
      * @return ArrayList of MatchingDN.
      *
      * @exception TelephoneException if unable to find DN.
      */
    public ArrayList getMatchingDnList(final int customer,
          final String mnemonic, final String keyIndex,
          final Locale locale, final String dn, final String keyNumber,
          final String instrument)
        throws TelephoneException {
        resourceBundle = ResourceBundleManager
            .getBundle(TELEPHONE_BUNDLE, locale);
        final int systemId = telephoneManager.getSystemId();

        final ArrayList matchingDnList = new ArrayList();
        Statement statement = null;
        ResultSet rs = null;
        String query = null;
        String feature = null;
        String value = null;
        String cls = null;
        String fdn = null;
        String hunt = null;
        String ncos = null;
        String tgar = null;
        String oldTn = null;
        String tn = null;
        String phoneType = null;
        String dnNumber = null;
        try {
            if (instrument != null) {
                if (!ValidateHelper.isUEXTTelephone(instrument)) {
                    query = "SELECT telephone.instrument as instrument, "
                    + "telephone.tn as tn,  "
                    + "telephonefeature.mnemonic as mnemonic, "
                    + "telephonefeature.value as value,  "
                    + "telephonekey.parameter1 as parameter1 "
                    + "from telephone, telephonefeature, telephonekey  "
                    + "WHERE telephonefeature.mnemonic in "
                    + "('CLS', 'FDN', 'HUNT', 'NCOS', 'TGAR')  "
                    + "and telephone.systemid = '"
                    + systemId
                    + "' and ( telephone.instrument = 'UEXTMOBX'"
                    + " or telephone.instrument = 'UEXTTLSV'"
                    + " or telephone.instrument = 'UEXTFMCL'"
                    + " or telephone.instrument = 'UEXTSIPN'"
                    + " or telephone.instrument = 'UEXTSIP3'"
                    + " and telephone.instrument != 'PCA')"
                    + " and telephonekey.parameter1 = '"
                    + escapeSql(dn)
                    + "' and telephonekey.keynumber = '"
                    + escapeSql(keyNumber)
                    + "' and telephone.telephoneid = telephonekey.telephoneid "
                    + " and telephone.telephoneid = telephonefeature.telephoneid "
                    + " and telephone.systemid = telephonekey.systemid "
                    + " and telephone.systemid = telephonefeature.systemid "
                    + " order by telephone.tn ";
                } else {
                    query = "SELECT telephone.instrument as instrument, "
                        + "telephone.tn as tn, "
                        + " telephonefeature.mnemonic as mnemonic, "
                        + "telephonefeature.value as value, "
                        + " telephonekey.parameter1 as parameter1 "
                        + "from telephone, telephonefeature, telephonekey "
                        + " WHERE telephonefeature.mnemonic in "
                        + "('CLS', 'FDN', 'HUNT', 'NCOS', 'TGAR')  "
                        + "and telephone.systemid = '"
                        + systemId
                        + "' and telephone.instrument != 'UEXTMOBX'"
                        + " and telephone.instrument != 'UEXTTLSV' "
                        + "and telephone.instrument != 'UEXTFMCL' "
                        + "and telephone.instrument != 'UEXTSIPN' "
                        + "and telephone.instrument != 'UEXTSIP3' "
                        + "and telephone.instrument != 'PCA' "
                        + "and telephonekey.parameter1 = '"
                        + escapeSql(dn)
                        + "' and telephonekey.keynumber = '"
                        + escapeSql(keyNumber)
                        + "' and telephone.telephoneid = telephonekey.telephoneid "
                        + " and telephone.telephoneid = telephonefeature.telephoneid "
                        + " and telephone.systemid = telephonekey.systemid "
                        + " and telephone.systemid = telephonefeature.systemid "
                        + " order by telephone.tn ";
                }
            }

            statement = dbConnection.createStatement();
            rs = statement.executeQuery(query);
            if (rs != null) {
                while (rs.next()) {
                    tn = rs.getString("tn");
                    if (oldTn == null) {
                        oldTn = tn;
                    }

                    if (!oldTn.equals(tn)) {
                        matchingDnList.add(new MatchingDN(phoneType, dnNumber,
                                oldTn, cls, fdn, hunt, ncos, tgar));
                        oldTn = tn;
                        cls = null;
                        fdn = null;
                        hunt = null;
                        ncos = null;
                        tgar = null;
                    }
                    phoneType = rs.getString("instrument");
                    dnNumber = rs.getString("parameter1");

                    value = rs.getString("value");
                    feature = rs.getString("mnemonic");
                    if ("CLS".equals(feature)) {
                        cls = value;
                    } else if ("FDN".equals(feature)) {
                        fdn = value;
                    } else if ("HUNT".equals(feature)) {
                        hunt = value;
                    } else if ("NCOS".equals(feature)) {
                        ncos = value;
                    } else if ("TGAR".equals(feature)) {
                        tgar = value;
                    }

                    if (rs.isLast()) {
                        matchingDnList.add(new MatchingDN(phoneType, dnNumber,
                                tn, cls, fdn, hunt, ncos, tgar));
                    }
                }
            }
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());

        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }

                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return matchingDnList;
    }

    /**
     * <p>This provides a container <code>DN</code> object for the given DN
     * <code>dn</code> and key <code>key</code> for the telephone with
     * terminal number <code>tn</code> with <code>status</code> indicating
     * whether extension is <code>used</code>/<code>unused</code></p>
     * @param dn Extension number
     * @param marp Whether MARP enabled
     * @param keyNumber key on the telephone key.
     * @param tn Terminal number
     * @param status Indicating whether dn used/unused
     * @return The <code>DN</code> object
     */
    private DN createDnObject(final String dn,
        final String marp, final String keyNumber,
        final String tn, final String status) {
        return new DN(dn, marp, keyNumber, tn, status);
    }


    /**
     * <p>This returns the low and high DN numbers for the given
     * <code>NumberPlan</code> <code>plan</code> with <code>lowDn</code> and
     * <code>highDn</code> as the low and high DNs to consider within the
     * <code>plan</code>.<code>lowDn</code> can be <code>-1</code> implying
     * the beginning of number plan range while <code>highDn</code> can be
     * <code>-1</code> implying the end of number plan range</p>
     * @param plan The number plan from which low/high DN to be computed
     * @param lowDn Lower DN limit to take within the <code>plan</code>
     * @param highDn Upper DN limit to take within the <code>plan</code>
     * @return int[] The lowDn and highDn.
     */
    private int[] getLowAndHighDN(final NumberPlan plan, final int lowDn,
        final int highDn) {
        final String lowText = plan.getLow();
        final String highText = plan.getHigh();

        int low = 0;
        int high = 0;
        if (lowText != null) {
            low = Integer.parseInt(lowText);
        }
        if (highText != null) {
            high = Integer.parseInt(highText);
        }
        if (lowDn >= 0 && (highDn > 0)) {
            if (highDn < high) {
                high = highDn;
            }
        }

        if (lowDn > 0 && (highDn >= 0)) {
            if (lowDn > low) {
                low = lowDn;
            }
        }
        final int[] lowAndHigh = new int[2];
        lowAndHigh[0] = low;
        lowAndHigh[1] = high;
        return lowAndHigh;
    }

    /**
     * <p>The method get a padded DNs, dn is padded with '0's depending on the
     * <code>digits</code> nbDigits.</p>
     *
     * @param dn String
     * @param digits int
     * @return String The padded dn to the appropriate number of digits
     */
    private String getPaddedDn(
        final String dn, final int digits) {
        String dnStr = dn;
        final int nbDigits = digits;
            if (dnStr.length() < nbDigits) {
                String padStr = "";
                switch (nbDigits - dnStr.length()) {
                case 1:
                    padStr = "0";
                    break;
                case 2:
                    padStr = "00";
                    break;
                case 3:
                    padStr = "000";
                    break;
                case 4:
                    padStr = "0000";
                    break;
                case 5:
                    padStr = "00000";
                    break;
                case 6:
                    padStr = "000000";
                    break;
                default:
                    break;
                }
                dnStr = padStr + dn;
            }
        return dnStr;
    }


    /**
     * <p>This helps to get the valid <code>NUMPLANDNTYPES</code> constant value
     * for a given mnemonic of a key or a group of keys.
     * If the key does not have any mnemonic or a group of keys
     * does not clearly specify their differences, or the IgnoreDialPlan
     * preference is not set to 1, it returns <code>-1</code>
     * </p> .
     * That specifies it has to be compared with all the available
     * <code>NUMPLANDNTYPES</code>.</p>
     *
     * @param mnemonic key
     * @param keyIndex key number
     *
     * @return Integer The mnemonic category integer constant
     */
    public int getValidNumberingPlanType(final String mnemonic,
             final String keyIndex) {
        int type = -1;

        if ("1".equals(getUserPreferences("IgnoreDialPlan"))) {
            if (("RMWK".equals(mnemonic) && "2"
                    .equals(keyIndex))
                    || ("XMWK".equals(mnemonic) && "2"
                            .equals(keyIndex))
                    || ("MWK".equals(mnemonic))) {
                type = 3;
            }
            if ("CSDN".equals(mnemonic)) {
                type = 25;
            }
            if ("DN".equals(mnemonic)
                    || MCN.equals(mnemonic)
                    || MCR.equals(mnemonic)
                    || SCN.equals(mnemonic)
                    || mnemonic.equals(SCR)
                    || "VCC".equals(mnemonic)) {
                type = 1;
            }
            if (mnemonic.equals(PVN) || PVR.equals(mnemonic)) {
                type = 12;
            }
            if (mnemonic.equals(ACD) && "1".equals(keyIndex)
                    || "DWC".equals(mnemonic) || "ENI".equals(mnemonic)
                    || "NSVC".equals(mnemonic)) {
                type = 2;
            }
            if (mnemonic.equals(ACD) && "2".equals(keyIndex)
                    || "AGT".equals(mnemonic) || "SPID".equals(mnemonic)) {
                type = 4;
            }
        }
        return type;
    }

    /**
     * Method getUserPreferences.
     * @param pName String
     * @return String
     */
    public String getUserPreferences(final String pName) {
        String pValue = null;
        final PreferencesManager preferencesManager =
                                     new PreferencesManager();
        try {
            preferencesManager.openConnection();
            final UserPreferences userPreferences = preferencesManager
                    .getUserPreferences(telephoneManager.getSystemId());
            pValue = userPreferences.getUserDefinedPreferenceValue(pName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                preferencesManager.closeConnection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pValue;
    }
    /**
     * Checks if this DN is valid for the mnemonic provided.
     *
     * @param dnMnemonic DSS DN mnemonic (e.g. SCN, MCN, DN ...)
     * @param okMnemonic non DSS Mnemonic (e.g. ACD, SCR, VCC, PVN...)
     * @return true if this DN is valid in the given context
     */
    private boolean isValidDN(final String dnMnemonic, final String okMnemonic) {

        final SystemConfiguration sysConfig = telephoneManager
                .getSystemConfiguration();

        boolean isValid = true;

        if (("DN".equals(dnMnemonic))
                && ("MCR".equals(okMnemonic) || "MCN"
                        .equals(okMnemonic))) {
                if (!(sysConfig
                        .isPackageEnabled(119))) {
                    isValid = false;
                }
        }

        if ((dnMnemonic.equals("SCR") || "SCN".equals(dnMnemonic))
                && ("MCR".equals(okMnemonic) || "MCN".equals(okMnemonic)
                        || okMnemonic.equals(PVR)
                        || okMnemonic.equals(PVN))) {
            isValid = true;
        }

        if (dnMnemonic.equals("MCR") || dnMnemonic.equals("MCN")) {
                if (okMnemonic.equals("SCR") || "SCN".equals(okMnemonic)
                        || okMnemonic.equals("PVR")
                        || okMnemonic.equals(PVN)) {
                    isValid = true;
                } else if ("DN".equals(okMnemonic)) {
                    if (!(sysConfig
                        .isPackageEnabled(119))) {
                        isValid = false;
                     }
                }
        }

        if ((dnMnemonic.equals(PVR) || dnMnemonic.equals(PVN))
                   && ("MCR".equals(okMnemonic) || "MCN".equals(okMnemonic)
                        || okMnemonic.equals(SCR) || "SCN".equals(okMnemonic))) {
                isValid = false;
        }
        if ("SIG".equals(dnMnemonic) || "VCC".equals(dnMnemonic)) {
            isValid = false;
        }
        return isValid;
    }

/**
 * Used to check the the DN is is only used for a DN type of key.
 * @param dnMnemonic mnemonic
 * @param dn String
 * @return bollean
 * @throws TelephoneException any db exceptions.
 */
    public boolean isValidDNUsage(final String dnMnemonic, final String dn)
            throws TelephoneException {
        boolean isValid = true;
        Statement statement = null;
        ResultSet rs = null;
        String okMnemonic = null;
        final StringBuilder sql = new StringBuilder(
                " SELECT mnemonic FROM telephonekey WHERE systemid = ");
        sql.append(telephoneManager.getSystemId());
        sql.append(" AND parameter1 = ");
        sql.append("'");
        sql.append(escapeSql(dn));
        sql.append(AND_STRING);
        sql
                .append("mnemonic IN ('SCR','SCN','MCR','MCN', 'PVR', 'PVN', 'DN')");

        try {
            statement = dbConnection.createStatement();
            rs = statement.executeQuery(sql.toString());
            while (rs.next()) {
                okMnemonic = rs.getString("mnemonic");
                isValid = isValidDN(dnMnemonic, okMnemonic);
            }
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());

        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isValid;
    }

    /**
     * Calculate the primary DN of an ACD key or groupkey.
     *
     * @param telephone Telephone object for which the operation is being done
     * @param keyNumber The key number of the ACD key being modified.
     * @return the prime DN, or an empty string if none is found
     */
    public String calculatePrimeDn(final Telephone telephone, final int keyNumber) {
        String primeDn = "";

        Key key = (Key) telephone.getProperty("KEY-1");

        if (key == null) {
            key = (Key) telephone.getProperty("KEY0");
        }

        if (null != key) {
            if (!key.getMnemonic().equals(ACD)) {
                primeDn = key.getParameterOne();
            }
            if ((key.getMnemonic().equals(ACD))
                     && key.getParameterTwo() != null
                     && !(" ".equals(key.getParameterTwo()))) {
                final String tempPrimary = key.getParameterTwo();

                if (tempPrimary.startsWith(" ")) {
                    final String[] primary = tempPrimary.split(" ");
                    primeDn = primary[0];
                }
                // can be more than one tab/space chars
                final String[] primary = tempPrimary.split("\\s+");

                if (primary.length == 2) {
                    primeDn = primary[1];
                }
            }
        }
        return primeDn;
    }
    /**
     * Method to reassign the marp to current Telephone and KeyNumber.
     *
     * @param currentTelephoneId telephone id
     * @param currentKeynumber key number
     * @param nextTelephoneId telephone id
     * @param nextKeynumber key number
     */
    public void reAssignMarp(final long currentTelephoneId, final int currentKeynumber,
            final long nextTelephoneId, final int nextKeynumber) throws TelephoneException {
        Statement statement = null;

        final StringBuilder sql = new StringBuilder(
                " UPDATE telephonekey SET marp=");
        sql
                .append("'1'");
        sql.append(", curmarptelephoneid = '");
        sql.append(nextTelephoneId);
        sql.append("'");
        sql.append(", curmarpkeynumber = ");
        sql.append("'");
        sql.append(nextKeynumber);
        sql.append("' WHERE ");
        sql.append(TELEPHONEID);
        sql.append(" = '");
        sql.append(currentTelephoneId);
        sql.append(AND_STRING);
        sql.append("keynumber = '");
        sql.append(currentKeynumber);
        sql.append("'");

        try {
            statement = dbConnection.createStatement();
            statement.executeUpdate(sql.toString());
        } catch (Exception ex) {
            System.out.println("Exception in reAssignMarp in query excecution.");
            throw new TelephoneException(ex.getMessage());

        } finally {
            try {
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Method to reassign the marp when a telephone is deleted.
     * @param currentDN equipment list manager
     * @param nextTelephoneId String
     * @param nextKeynumber int
     * @param customer int
     * @param systemId int
     */

    public void reAssignMarp(final String currentDN, final long nextTelephoneId,
            final int nextKeynumber, final int customer, final int systemId) throws TelephoneException {
        Statement statement = null;
        ResultSet rs = null;
        Statement upstatement = null;
        final String escapedDN = escapeSql(currentDN);
        // to check whether the telephone contains the dn.
        String telephoneKeyQuery = "SELECT telephoneid,keynumber from telephonekey "
                + "WHERE systemid = '"
                + systemId
                + "' "
                + "AND TELEPHONEID = "
                + " ANY (SELECT telephoneid FROM telephone WHERE"
                + " systemid = '"
                + systemId
                + "' "
                + "AND customer = '"
                + customer
                + "')"
                + " AND (((mnemonic ='MCN' "
                + "OR mnemonic ='MCR' "
                + "OR mnemonic ='PVN' "
                + "OR mnemonic ='PVR' "
                + "OR mnemonic ='RMWK' "
                + "OR mnemonic ='SCN' "
                + "OR mnemonic ='SCR' "
                + "OR mnemonic ='XMWK' "
                + "OR mnemonic ='DN')"
                + " AND "
                + "parameter1 = '"
                + escapedDN
                + "')"
                + " "
                + "OR (mnemonic = 'MWK' "
                + "AND parameter2 = '"
                + escapedDN
                + "')"
                + "OR "
                + "((mnemonic = 'HOT_D_2WAY') AND "
                + "parameter2 like '% "
                + escapedDN
                + " %')"
                + " OR ( (mnemonic = 'HOT_L_2WAY' OR mnemonic = 'HOT_I') "
                + "AND parameter2 like '%"
                + escapedDN
                + " %'))"
                + " "
                + "order by telephoneid,keynumber ";
        try {
            statement = dbConnection.createStatement();
            rs = statement.executeQuery(telephoneKeyQuery);
            while (rs.next()) {
                final long telephoneId = rs.getLong(TELEPHONEID);
                final int keyNumber = rs.getInt("keynumber");
                if ((!(telephoneId == nextTelephoneId))
                        || (!(keyNumber == nextKeynumber))) {
                    final StringBuilder updateSql = new StringBuilder(
                            " UPDATE telephonekey SET marp=");
                    updateSql.append("'1'");
                    updateSql.append(", curmarptelephoneid = '");
                    updateSql.append(nextTelephoneId);
                    updateSql.append("'");
                    updateSql.append(", curmarpkeynumber = ");
                    updateSql.append("'");
                    updateSql.append(nextKeynumber);
                    updateSql.append("' WHERE ");
                    updateSql.append(TELEPHONEID);
                    updateSql.append(" = '");
                    updateSql.append(telephoneId);
                    updateSql.append(AND_STRING);
                    updateSql.append("keynumber = '");
                    updateSql.append(keyNumber);
                    updateSql.append("'");
                    updateSql.append(" AND systemid = '").append(systemId).append("'");
                    if (upstatement != null) {
                        upstatement.close();
                    }
                    upstatement = dbConnection.createStatement();
                    upstatement.executeUpdate(updateSql.toString());
                }
            }
        } catch (Exception ex) {
            System.out.println("Error in reAssignMarp query execution. ");
            throw new TelephoneException(ex.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
                if (upstatement != null) {
                    upstatement.close();
                }
            } catch (Exception ex) {
                System.out.println("Error in statement closing.");
            }
        }
    }

    /**
     * Method to check whether the telephone is marped.
     *
     * @param telephoneId the telephone ID
     * @param keyNumber int
     * @param dn String
     * @return bollean
     */

    public boolean isDnMarped(final long telephoneId, final int keyNumber, final String dn) {
        boolean isDnMarped = false;
        ResultSet rs = null;
        Statement statement = null;
        final String escapedDn = escapeSql(dn);
        final StringBuilder query = new StringBuilder();
        query.append("SELECT * ")
               .append("FROM telephonekey ")
               .append(" WHERE (((mnemonic ='MCN' OR mnemonic ='MCR' ")
               .append("OR mnemonic ='PVN' OR mnemonic ='PVR' ")
               .append("OR mnemonic ='RMWK' OR mnemonic ='SCN' ")
               .append("OR mnemonic ='SCR' OR mnemonic ='XMWK' ")
               .append("OR mnemonic ='DN') AND parameter1 = '").append(escapedDn).append("')")
               .append(" OR (mnemonic = 'MWK' AND parameter2 = '").append(escapedDn).append("')")
               .append(" OR (mnemonic = 'HOT_D_2WAY'")
               .append(" AND parameter2 like '% ").append(escapedDn).append(" %')")
               .append(" OR ( (mnemonic = 'HOT_L_2WAY' OR mnemonic = 'HOT_I') AND")
               .append(" parameter2 like '%").append(escapedDn).append(" %'))")
               .append(" AND telephoneid = '").append(telephoneId).append("'")
               .append(" AND keynumber = '").append(keyNumber).append("'");

          try {
              statement = dbConnection.createStatement();
              rs = statement.executeQuery(query.toString());
              if (rs.next()) {
                  isDnMarped = true;
              } else {
                  isDnMarped = false;
              }
          } catch (Exception e) {
              e.printStackTrace();
          } finally {
            try {
                if (rs != null) {
                   rs.close();
                   rs = null;
                }
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
          }
        return isDnMarped;
    }

    /**
     * Get the DN value from the Key mnemonics and parameters.
     *
     * @param dnMnemonic key mnemonic
     * @param dn key's DN
     * @param parameterTwo parameter2
     * @return the DN string
     */
    public String getDnValue(final String dnMnemonic, final String dn,
            final String parameterTwo) {
        String dnValue = null;
        if (dnMnemonic != null) {
            if (MCN.equals(dnMnemonic)
                    || MCR.equals(dnMnemonic)
                    || dnMnemonic.equals(PVN)
                    || dnMnemonic.equals(PVR)
                    || dnMnemonic.equals(PVR)
                    || "RMWK".equals(dnMnemonic)
                    || SCN.equals(dnMnemonic)
                    || dnMnemonic.equals(SCR)
                    || "XMWK".equals(dnMnemonic)
                    || "RMWK".equals(dnMnemonic)
                    || "DN".equals(dnMnemonic)) {
                dnValue = dn;
            } else if ("MWK".equals(dnMnemonic)) {
                dnValue = parameterTwo;
            } else if ("HOT_D_2WAY".equals(dnMnemonic)) {
                final String[] pValues = parameterTwo.split(" ");
                if (pValues.length > 1) {
                    dnValue = pValues[1];
                }
            } else if ("HOT_L_2WAY".equals(dnMnemonic)
                    || "HOT_I".equals(dnMnemonic)) {
                final String[] pValues = parameterTwo.split(" ");
                if (pValues.length > 0) {
                    dnValue = pValues[0];
                }
            }
        }
        return dnValue;
    }

    /**
     * Method to get cpnd object of given directory number .
     *
     * @param systemId as int
     * @param customer as int
     * @param firstDn as string
     * @return CPND object
     * @throws TelephoneException if unable to retrieve
     */

    public CPND getCpndOfDirectoryNumber(final int systemId, final int customer, final String firstDn)
            throws TelephoneException {
        ResultSet rs = null;
        Statement statement = null;
        CPND cpndObject = null;
        String lastName = null;
        String curLastName = null;
        String firstName = null;
        String curFirstName = null;
        String displayLangauge = null;
        String curDisplayLanguage = null;
        String displayFormat = null;
        String curDisplayFormat = null;
        String syncStatus = null;
        String outSyncStatus = null;

        final StringBuilder cpndQuery = new StringBuilder();
        cpndQuery.append(" SELECT * FROM cpndname WHERE systemid = ")
                .append(systemId).append(" AND customer = ")
                .append(customer).append(" AND dn = ")
                .append("'").append(escapeSql(firstDn)).append("'");

        try {
            statement = dbConnection.createStatement();
            rs = statement.executeQuery(cpndQuery.toString());
            while (rs.next()) {
                lastName = rs.getString("lastname");
                curLastName = rs.getString("curlastname");
                firstName = rs.getString("firstname");
                curFirstName = rs.getString("curfirstname");
                displayLangauge = rs.getString("displaylanguage");
                curDisplayLanguage = rs.getString("curdisplaylanguage");
                displayFormat = rs.getString("displayformat");
                curDisplayFormat = rs.getString("curdisplayformat");
                syncStatus = rs.getString("syncstatus");
                outSyncStatus = rs.getString("outsyncstatus");

                cpndObject = telephoneManager.createCpndObject(customer, firstDn,
                        lastName, curLastName, firstName, curFirstName,
                        displayLangauge, curDisplayLanguage, displayFormat,
                        curDisplayFormat, syncStatus, outSyncStatus);
            }

        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception ex) {
                System.out.println("Error in closing statement.");
            }
        }
        return cpndObject;
    }

    /**
     * Method to get cpnd object of directory numbers .
     *
     * @param systemId as int
     * @param customer as int
     * @param dnStr as string
     * @return list of CPND objects
     * @throws TelephoneException if unable to retrieve
     */

    public ArrayList getCpndOfMultipleDirectoryNumber(final int systemId,
            final int customer, final String dnStr) throws TelephoneException {

        ResultSet rs = null;
        Statement statement = null;
        CPND cpndObject = null;
        String lastName = null;
        String curLastName = null;
        String firstName = null;
        String curFirstName = null;
        String displayLangauge = null;
        String curDisplayLanguage = null;
        String displayFormat = null;
        String curDisplayFormat = null;
        String syncStatus = null;
        String outSyncStatus = null;
        String dnList = null;
        ArrayList cpndList = new ArrayList();

        final ArrayList dnValues = splitDnList(dnStr);
        final StringBuilder cpndQuery = new StringBuilder();
        cpndQuery.append(" SELECT * FROM cpndname WHERE systemid = ").append(
                systemId).append(" AND customer = ").append(customer).append(
                " AND dn in ( ");
        if (dnValues.isEmpty()) {
            cpndQuery.append("NULL");
        } else {
            for (int i = 0; i < dnValues.size(); i++) {
                if (i > 0) {
                    cpndQuery.append(",");
                }
                cpndQuery.append("?");
            }
        }
        cpndQuery.append(")");

        cpndList.clear();
        try {
            final PreparedStatement preparedStatement =
                dbConnection.prepareStatement(cpndQuery.toString());
            statement = preparedStatement;
            for (int i = 0; i < dnValues.size(); i++) {
                preparedStatement.setString(i + 1, (String) dnValues.get(i));
            }
            rs = preparedStatement.executeQuery();

            while (rs.next()) {
                lastName = rs.getString("lastname");
                curLastName = rs.getString("curlastname");
                firstName = rs.getString("firstname");
                curFirstName = rs.getString("curfirstname");
                displayLangauge = rs.getString("displaylanguage");
                curDisplayLanguage = rs.getString("curdisplaylanguage");
                displayFormat = rs.getString("displayformat");
                curDisplayFormat = rs.getString("curdisplayformat");
                syncStatus = rs.getString("syncstatus");
                outSyncStatus = rs.getString("outsyncstatus");
                dnList = rs.getString("dn");

                cpndObject = null;
                cpndObject = telephoneManager.createCpndObject(customer, dnList, lastName,
                        curLastName, firstName, curFirstName, displayLangauge,
                        curDisplayLanguage, displayFormat, curDisplayFormat,
                        syncStatus, outSyncStatus);
                cpndList.add(cpndObject);
            }

        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }

                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception ex) {
                System.out.println("Error in closing statement.");
            }
        }
        return cpndList;
    }

    /**
     * Method to get the count of other telephones using a dn on a key.
     * @param  customer as int
     * @param curTerminalNumber String
     * @param extensionNumber the dn to check for.
     * @return int
     * @throws TelephoneException if unable to retrieve
     */
      public int getDnUsageCount(final int  customer, final String curTerminalNumber,
              final String extensionNumber) throws TelephoneException {
          ResultSet rs = null;
          Statement statement = null;
          int count = 0;
          String sql = null;
          int telephoneId = -1;
          String terminalNumber = null;
          final String curRn = curTerminalNumber == null ? "" : curTerminalNumber;

          if (extensionNumber != null) {

                 sql = "SELECT telephoneid FROM telephonekey WHERE systemid = '" + telephoneManager.getSystemId()
                        + AND_STRING
                        + "parameter1 = '" + escapeSql(extensionNumber)
                        + "' AND mnemonic IN ('ACD','SCR','SCN','MCR','MCN', 'PVR'," +
                        " 'PVN','DN')";
                 try {
                     statement = dbConnection.createStatement();
                     rs = statement.executeQuery(sql);
                     while (rs.next()) {
                         telephoneId = rs.getInt(TELEPHONEID);
                         terminalNumber = telephoneManager.getTerminalNumber(telephoneId, customer);
                         if (terminalNumber != null
                                 && !(terminalNumber.equals(curRn))) {
                             count++;
                         }
                     }
                 } catch (Exception e) {
                     throw new TelephoneException(e.getMessage());
                 } finally {
                   try {
                       if (rs != null) {
                          rs.close();
                          rs = null;
                       }
                       if (statement != null) {
                           statement.close();
                           statement = null;
                       }
                   } catch (Exception e) {
                       System.out.println("Exception in resultset closure.");
                   }
                 }
           }
           return count;
      }



    /**
     * Method to get vmb object of directory number .
     * @param systemId as int
     * @param customer as int
     * @param firstDn as string
     * @return VMB object
     * @throws TelephoneException if unable to retrieve
     */
    public VMB getVmbOfDirectoryNumber(final int systemId, final int customer, final String firstDn)
            throws TelephoneException {
        ResultSet rs = null;
        Statement statement = null;
        VMB vmbObject = null;
        int classOfService = -1;
        int curClassOfService = -1;
        String dn2 = null;
        String curDn2 = null;
        String dn3 = null;
        String curDn3 = null;
        String keepMessage = "";
        String curKeepMessage = "";
        String syncStatus = null;
        String outSyncStatus = null;

        final StringBuilder vmbQuery = new StringBuilder();
        vmbQuery.append(" SELECT * FROM voicemailbox WHERE systemid = ").append(
                systemId).append(" AND customer = ").append(customer).append(
                " AND firstdn = ").append("'").append(escapeSql(firstDn)).append("'");

        try {
            statement = dbConnection.createStatement();
            rs = statement.executeQuery(vmbQuery.toString());
            while (rs.next()) {
                classOfService = rs.getInt("classofservice");
                curClassOfService = rs.getInt("curclassofservice");
                dn2 = rs.getString("seconddn");
                curDn2 = rs.getString("curseconddn");
                dn3 = rs.getString("thirddn");
                curDn3 = rs.getString("curthirddn");
                keepMessage = rs.getString("keepmessage");
                curKeepMessage = rs.getString("curkeepmessage");
                syncStatus = rs.getString("syncstatus");
                outSyncStatus = rs.getString("outsyncstatus");

                vmbObject = telephoneManager.createVmbObject(customer, firstDn, classOfService,
                        curClassOfService, dn2, curDn2, dn3, curDn3,
                        keepMessage, curKeepMessage, syncStatus, outSyncStatus);
            }
        } catch (Exception e) {
            throw new TelephoneException(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vmbObject;
    }

    /**
     * Method to check extension as conflicting DN.
     *
     * @param  customer as int
     * @param extensionNo as string
     * @param dnType as string
     * @return Boolean
     * @throws TelephoneException if unable to retrieve
     */
    public boolean isConflictingDN(final int customer, final String extensionNo,
            final String dnType) throws TelephoneException {
        boolean isUsed = false;
        ResultSet rs = null;
        Statement statement = null;
        String sql = null;
        int telephoneId = -1;
        String commonTn = null;
        String mnemonic = dnType;

        if (mnemonic == null) {
            mnemonic = "";
        }

        if (extensionNo != null) {
            String mnemonicList = getMnemonicList(mnemonic);

            sql = "SELECT telephoneid FROM telephonekey WHERE systemid = '" + telephoneManager.getSystemId()
                    + AND_STRING
                    + "parameter1 = '" + escapeSql(extensionNo) + "' AND mnemonic IN ("
                    + mnemonicList + ")";
            try {
                statement = dbConnection.createStatement();
                rs = statement.executeQuery(sql);
                while (rs.next()) {
                    telephoneId = rs.getInt(TELEPHONEID);
                    commonTn = telephoneManager.getTerminalNumber(telephoneId,
                            customer);

                    if (commonTn != null) {
                        isUsed = true;
                        break;
                    }
                }
            } catch (Exception e) {
                throw new TelephoneException(e.getMessage());
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                        rs = null;
                    }
                    if (statement != null) {
                        statement.close();
                        statement = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return isUsed;
    }

    /**
     * Method to get mnemonic list.
     * @param mnemonic string
     * @return String
     */
    private String getMnemonicList(final String mnemonic) {
        String mnemonicStr = null;

        if (ValidateHelper.isStringMatches(mnemonic, "SCR,SCN")) {
            mnemonicStr = "'ACD','MCR','MCN','PVR','PVN'";
        }

        if (ValidateHelper.isStringMatches(mnemonic, "MCR,MCN")) {
            mnemonicStr = "'ACD','PVR','PVN','SCR','SCN'";
        }
        if (ValidateHelper.isStringMatches(mnemonic, "PVR,PVN")) {
            mnemonicStr = "'ACD','MCR','MCN','SCR','SCN'";
        }

        if (ValidateHelper.isStringMatches(mnemonic, "ACD")) {
            mnemonicStr = "'MCR','MCN','PVR','PVN','SCR','SCN'";

        }
        return mnemonicStr;
    }

    /**
     * <p>The method getKeyDn.</p>
     * @param systemId int.
     * @param telephoneId long.
     * @return String
     */
    public String getKeyDn(final int systemId, final long telephoneId) {
        final String selectedPref = getACDPreference(systemId);
        String defaultDN = "";
        if (selectedPref != null
                && selectedPref.equalsIgnoreCase("lowestdn")) {
            defaultDN = getLowestDirectoryNumber(systemId, telephoneId);
        } else if (selectedPref != null
                && selectedPref.equalsIgnoreCase("highestdn")) {
            defaultDN = getHighestDirectoryNumber(systemId, telephoneId);
        } else if (selectedPref != null
                && selectedPref.equalsIgnoreCase("specificdn")) {
            defaultDN = getSpecificDirectoryNumber(systemId, telephoneId, "");
        }

        return defaultDN;
    }

    /**
     * <p>This method gets the ACD preference of the user.</p>
     * @param systemId int System Id.
     * @return String.
     */
    public String getACDPreference(final int systemId) {
        String selectedPref = "";
        final PreferencesManager manager = new PreferencesManager();
        try {
            manager.openConnection();
            final UserPreferences userPreferences = manager
                    .getUserPreferences(systemId);
            if (userPreferences != null) {
               selectedPref = userPreferences
                    .getUserDefinedPreferenceValue("DnSelectionMode");
            }
        } catch (final Exception e) {
            System.out.println(e);
        } finally {
            try {
                if (manager != null) {
                    manager.closeConnection();
                }
            } catch (final Exception e) {
                System.out.println(e);
            }
        }
        return selectedPref;
    }

    /**
     * <p>The method getLowestDirectoryNumber.</p>
     * @param systemId int.
     * @param telephoneId long.
     * @return String
     */
    public String getLowestDirectoryNumber(final int systemId,
            final long telephoneId) {
        Statement dnStatement = null;
        ResultSet dnRs = null;
        String defaultDN = "";
        try {
            final String sqlQuery = "select parameter1 from telephonekey where "
                    + " keynumber = (select MIN(keynumber) from  telephonekey where "
                    + "mnemonic IN ( 'SCR', 'SCN', 'MCR', 'MCN', 'PVR', 'PVN') AND "
                    + "telephonekey.telephoneid = "
                    + telephoneId
                    + " AND telephonekey.systemid = "
                    + systemId
                    + " ) AND telephonekey.telephoneid = "
                    + telephoneId
                    + " AND telephonekey." + "systemid = " + systemId;
            dnStatement = dbConnection.createStatement();
            dnRs = dnStatement.executeQuery(sqlQuery);
            if (dnRs.next()) {
                defaultDN = dnRs
                        .getString("parameter1");
            }
        } catch (final Exception e) {
            System.out.println(e);
        } finally {
            try {
                if (dnRs != null) {
                    dnRs.close();
                }
                if (dnStatement != null) {
                    dnStatement.close();
                }
            } catch (final Exception e) {
                System.out.println(e);
            }
        }
        return defaultDN;
    }

    /**
     * <p>The method getHighestDirectoryNumber.</p>
     * @param systemId int.
     * @param telephoneId long.
     * @return String
     */
    public String getHighestDirectoryNumber(final int systemId,
            final long telephoneId) {
        Statement dnStatement = null;
        ResultSet dnRs = null;
        String defaultDN = "";
        try {
            final String sqlQuery = "select parameter1 from telephonekey where "
                    + " keynumber = (select MAX(keynumber) from  telephonekey where "
                    + "mnemonic IN ( 'SCR', 'SCN', 'MCR','MCN', 'PVR', 'PVN') AND "
                    + "telephonekey.telephoneid = "
                    + telephoneId
                    + " AND telephonekey.systemid = "
                    + systemId
                    + " ) AND telephonekey.telephoneid = "
                    + telephoneId
                    + " AND telephonekey."
                    + "systemid = "
                    + systemId;
            dnStatement = dbConnection.createStatement();
            dnRs = dnStatement.executeQuery(sqlQuery);
            if (dnRs.next()) {
                defaultDN = dnRs
                        .getString("parameter1");
            }
        } catch (final Exception e) {
            System.out.println(e);
        } finally {
            try {
                if (dnRs != null) {
                    dnRs.close();
                }
                if (dnStatement != null) {
                    dnStatement.close();
                }
            } catch (final Exception e) {
                System.out.println(e);
            }
        }
        return defaultDN;
    }


    /**
     * <p>The method getSpecificDirectoryNumber.</p>
     * @param systemId int.
     * @param telephoneId long.
     * @param specificDNStr String
     * @return String
     */
    public String getSpecificDirectoryNumber(final int systemId,
            final long telephoneId, final String specificDNStr) {
        Statement dnStatement = null;
        ResultSet dnRs = null;
        String defaultDN = "";
        String specificDN = specificDNStr;
        final PreferencesManager manager = new PreferencesManager();
        try {
            manager.openConnection();
            final UserPreferences userPreferences = manager
                    .getUserPreferences(systemId);
            if (userPreferences != null
                    && (specificDN == null || "".equals(specificDN))) {
                 specificDN = userPreferences
                    .getUserDefinedPreferenceValue("specificdnValue");
            }
                final String sqlQuery = "select parameter1 from telephonekey "
                        + "where keynumber = '"
                        + escapeSql(specificDN)
                        + "' AND mnemonic IN"
                        + "( 'SCR', 'SCN', 'MCR','MCN', 'PVR', 'PVN') AND "
                        + "telephonekey.telephoneid = "
                        + telephoneId
                        + " AND telephonekey.systemid = "
                        + systemId;
                dnStatement = dbConnection.createStatement();
                dnRs = dnStatement.executeQuery(sqlQuery);
                if (dnRs.next()) {
                    defaultDN = dnRs
                            .getString("parameter1");
                }
        } catch (final Exception e) {
            System.out.println(e);
        } finally {
            try {
                if (manager != null) {
                    manager.closeConnection();
                }
                if (dnRs != null) {
                    dnRs.close();
                }
                if (dnStatement != null) {
                    dnStatement.close();
                }
            } catch (final Exception e) {
                System.out.println(e);
            }
        }
        return defaultDN;
    }

    /**
     * <p>Updates the extension number of all telephones of the system
     * according to the given DN preference.</p>
     * @param pName String.
     * @param pValue String.
     * @param systemId int.
     */
    public void savePreference(final String pName, final String pValue, final int systemId) {
        String defaultDN = null;
        Statement dnStatement = null;
        Statement upDnStatement = null;
        ResultSet dnRs = null;
        long teleId = 0;
        try {
            String sqlQuery = null;
            sqlQuery = "select telephoneid from telephone where systemid = "
                    + systemId;
            dnStatement = dbConnection.createStatement();
            dnRs = dnStatement.executeQuery(sqlQuery);
            while (dnRs.next()) {
                teleId = dnRs.getLong(TELEPHONEID);
                if (pValue.equalsIgnoreCase("lowestdn")) {
                    defaultDN = getLowestDirectoryNumber(systemId, teleId);
                } else if (pValue.equalsIgnoreCase("highestdn")) {
                    defaultDN = getHighestDirectoryNumber(systemId, teleId);
                } else if (pName.equalsIgnoreCase("specificdnValue")) {
                    defaultDN = getSpecificDirectoryNumber(systemId, teleId, pValue);
                }
                if (defaultDN != null && !"".equals(defaultDN)) {
                    final String updateQuery = "Update telephone set extensionnumber ='"
                            + escapeSql(defaultDN) + "' where telephoneid =" + teleId;
                    if (upDnStatement != null) {
                        upDnStatement.close();
                    }
                    upDnStatement = dbConnection.createStatement();
                    upDnStatement.executeUpdate(updateQuery);
                }
            }
        } catch (final Exception e) {
            System.out.println(e);
        } finally {
            try {
                if (dnRs != null) {
                    dnRs.close();
                }
                if (upDnStatement != null) {
                    upDnStatement.close();
                }
                if (dnStatement != null) {
                    dnStatement.close();
                }
            } catch (final Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * <p>This method will return the Extension Number for the telephoneid.</p>
     * @param systemId int.
     * @param telephoneId long.
     * @return String.
     */
    public String getExtensionDN(final int systemId, final long telephoneId) {
        String defaultDN = null;
        try {
            final String query = "select extensionnumber from telephone where systemid = "
                    + systemId + " and telephoneid = " + telephoneId;
            final Statement statement = dbConnection.createStatement();
            try {
                final ResultSet rs = statement.executeQuery(query);
                if (rs.next()) {
                    defaultDN = rs.getString("extensionnumber");
                }
            } finally {
                statement.close();
            }
        } catch (final Exception e) {
            System.out.println(e);
        }
        return defaultDN;
    }
}
