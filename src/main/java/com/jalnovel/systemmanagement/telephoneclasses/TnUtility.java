/*
 * Answers questions about TNs for one telephone system by combining the card list, card metadata
 * and the telephone, reservedunit and telephonefeature tables. Every TN is a padded "loop shelf
 * card unit" string built by constructTN, and the range tests and sorts compare these strings, so
 * the fixed field widths keep string order in step with numeric order. getAvailableTns and
 * getTerminalNumbers both walk the cards. Each one filters cards by phone type, and
 * getTerminalNumbers also filters by search range; both then derive a unit window from metadata
 * and sort each unit into used, reserved or unused. The JDBC connection belongs to the caller and
 * is never closed here.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

import com.jalnovel.systemmanagement.hardwareclasses.Hardware;
import com.jalnovel.systemmanagement.hardwareclasses.HardwareException;
import com.jalnovel.systemmanagement.hardwareclasses.HardwareManager;
import com.jalnovel.systemmanagement.localization.ResourceBundleManager;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataException;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataManager;
import com.jalnovel.systemmanagement.telephonemetadata.MetaHardware;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Small utility class to support the Telephone & TelephoneManager classes.
 */

public class TnUtility
{
    /**
     * Supplies the system id for the two searches, getReservedTns, getUsedTns and
     * getTerminalNumber.
     */
    private final transient TelephoneManager m_telephoneManager;
    /**
     * Shared connection owned by the caller; methods here close only the statements and result
     * sets they open.
     */
    private final transient Connection m_dbConnection;
    private static ResourceBundle resourceBundle;
    /**
     * Base name of the bundle holding the localized VOICE, DATA, UNUSED, USED and RESERVED texts
     * read by getTerminalNumbers.
     */
    private static String telephoneBundle = "com.jalnovel.systemmanagement.telephoneclasses.TelephoneBundle";

    /**
     * Package-private, so only classes in this package create it; both arguments are stored as
     * given and must be usable before any query method runs.
     */
    TnUtility(Connection i_dbCon, TelephoneManager tm)
    {
        this.m_dbConnection = i_dbCon;
        this.m_telephoneManager = tm;

    }

    // begin method getAvailableTns
    /*
     * Returns a sorted list of at most pack unused TNs on the hardware that
     * is valid for the given telephone type
     */
    public ArrayList getAvailableTns(String TelephoneType, String CardOption, String Customer, int pack, MetaDataManager mdm) throws TelephoneException,
            HardwareException
    {

        // Collects TNs card by card in hardware-list order and stops as soon as pack of them are
        // found, so which TNs come back depends on that order, not on TN order; sorting happens
        // only at the end. A pack of zero or less gives an empty list without checking any card.
        ArrayList _list = new ArrayList();
        Hardware _HW;
        int _first = 0;
        int _last = 0;
        String _TN;

        int count = 0;

        int systemId = m_telephoneManager.getSystemId();


        ArrayList hardwareList = getHardwareList(systemId);


        // count is tested here and in the unit loop so the search ends mid-card once the quota is
        // met.
        for (int i = 0; i < hardwareList.size() && count < pack; i++)
        {
            _HW = (Hardware) hardwareList.get(i);

            // A blank or null TelephoneType accepts every card; otherwise the card type's metadata
            // must list it.
            if (isValidCardPack(_HW.getCardType(), TelephoneType, mdm))
            {
                MetaHardware _metaHW = null;

                try
                {
                    // Metadata is fetched again here; a lookup failure is only printed and leaves
                    // _metaHW null, which skips the card below.
                    _metaHW = mdm.getMetaHardware(_HW.getCardType());

                }
                catch (MetaDataException ex)
                {
                    System.out.println(ex.getMessage());
                }

                // Skipping here keeps one card's missing metadata from ending the whole search.
                if (_metaHW == null)
                {
                    continue;
                }

                // Only the first two entries, an inclusive unit window, are used here; the
                // voice/data flag matters to getTerminalNumbers.
                int[] max = getFirstAndLastUnit(_metaHW, CardOption, Customer, TelephoneType);
                _first = max[0];
                _last = max[1];
                _TN = "";

                // Unit 0 yields a TN whose first eight characters name the card, which
                // isHardwareFullyUsed turns into a LIKE prefix.
                String tn = constructTN(_HW.getLoop(), _HW.getShelf(), _HW.getCard(), 0);

                // A card whose telephone count already reaches its port count is skipped without
                // checking its units one by one.
                if (isHardwareFullyUsed(tn, systemId, _metaHW.getNumberOfPorts()) == false)
                {

                    for (int j = _first; j <= _last && count < pack; j++)
                    {

                        _TN = constructTN(_HW.getLoop(), _HW.getShelf(), _HW.getCard(), j);

                        // Check whether the telephone can be added to the
                        // queue

                        if ("Unused".equals(getTnStatus(_HW, j, systemId, _TN)))
                        {
                            // Reserved units and TNs held by a non-SWP telephone are excluded;
                            // only the exact status Unused qualifies.
                            _list.add(_TN);
                            count++;
                        }

                    }
                }
            }
        }

        // sort the list of tn's in the list and return the arraylist
        Collections.sort(_list);
        // String sort gives numeric order because constructTN pads loop, card and unit, as long as
        // shelf stays one digit and each field stays within its padded width.
        return _list;

    }

    // end method getAvailableTns


    // begin method getFirstAndLastUnit
    /*
     * This method gets the first and the last unit for a given phone type and
     * Container/ Card type, and whether the units are voice (0) or data (1)
     */
    private int[] getFirstAndLastUnit(MetaHardware _metaHW, String CardOption, String Customer, String TelephoneType)
    {

        // Third slot is the unit type: 0 for voice, 1 otherwise.
        int[] unitInfo = new int[3];
        boolean isDualCardOperation = false;
        boolean isVoiceCard = false;
        boolean isDataCard = false;

        // Dual operation, FLXA requested and supported by the card, keeps the full port range
        // whatever the customer is.
        isDualCardOperation = ("FLXA".equals(CardOption) && _metaHW.getIsFLXASupported());

        isVoiceCard = ("VCE".equals(Customer));

        isDataCard = ("DTA".equals(Customer));

        // MCU forces a voice-only window and R232/R422 force a data-only window, overriding
        // CardOption and Customer.
        if ("MCU".equals(TelephoneType))
        {
            isVoiceCard = true;
            isDataCard = false;
            isDualCardOperation = false;
        }

        if ("R232".equals(TelephoneType) || "R422".equals(TelephoneType))
        {

            isVoiceCard = false;
            isDataCard = true;
            isDualCardOperation = false;
        }

        int unitType = -1;


        int _first = 0;
        // Default window is every port; e.g. 16 ports give 0..15.
        int _last = _metaHW.getNumberOfPorts() - 1;

        // Example with 16 ports and no FLXA: Customer VCE gives 0..getLastVoiceUnit(), DTA gives
        // getFirstDataUnit()..15, and any other customer keeps 0..15.
        if (!isDualCardOperation && isVoiceCard)
        {
            _last = _metaHW.getLastVoiceUnit();
        }

        if (!isDualCardOperation && isDataCard)
        {
            _first = _metaHW.getFirstDataUnit();
        }

        // Any request not marked voice, including an unknown customer, is typed as data (1).
        if (isVoiceCard)
        {
            unitType = 0;
        }
        else
        {
            unitType = 1;
        }

        unitInfo[0] = _first;
        unitInfo[1] = _last;
        unitInfo[2] = unitType;
        return unitInfo;
    }

    // end method getFirstAndLastUnit

    // begin method getTnStatus
    /*
     * This method returns the Status ie. Unused/Reserved/Used for a given
     * TN
     */
    private String getTnStatus(Hardware _HW, int j, int systemId, String _TN) throws TelephoneException
    {

        // Reservation is checked first, so a reserved unit never costs a database query; otherwise
        // isUsedTN decides between Used and Unused. The returned strings are fixed English values,
        // unlike the localized ones in getTerminalNumbers.
        String _status = "Unused";

        if (_HW.getReservedUnit(j).length() > 0)
        {


            _status = "Reserved";
        }
        else
        {

            try
            {

                if (isUsedTN(_TN, systemId))
                {

                    _status = "Used";
                }
            }
            catch (TelephoneException e)
            {

                throw new TelephoneException(e.getMessage());
            }

        }

        return _status;
    }

    // end method getTnStatus


    // start method getHardwareList
    /*
     * Returns an ArrayList of hardware objects for the given system
     */
    private ArrayList getHardwareList(int systemId) throws HardwareException
    {


        // Opens a separate HardwareManager connection for each call, independent of
        // m_dbConnection.
        HardwareManager hardwareManager = null;
        ArrayList hardwareList = null;


        try
        {


            hardwareManager = new HardwareManager();
            hardwareManager.openConnection();
            hardwareList = hardwareManager.getAll(systemId);


        }
        catch (Exception e)
        {
            // Any failure while opening or reading is reported as HardwareException carrying only
            // the original message.
            throw new HardwareException(e.getMessage());
        }
        finally
        {
            // Runs after success or failure so the manager's connection does not stay open.
            hardwareManager.closeConnection();
        }

        return hardwareList;
    }

    // end method getHardwareList

    // begin method constructTN
    /**
     * Method used to construct TN from values, it also encapsulates the
     * formatting rules
     */
    public String constructTN(int loop, int shelf, int card, int unit)
    {
        // Pads loop to three digits and card and unit to two, leaves shelf unpadded and separates
        // fields with single spaces; e.g. (5, 1, 3, 7) gives "005 1 03 07" and (120, 0, 15, 12)
        // gives "120 0 15 12". Values of 1000 or more for loop, or 100 or more for card and unit,
        // are not cut, so the string grows.
        String _TN = "";
        if (loop < 10)
        {
            _TN = _TN + "00";
        }
        else if (loop < 100)
        {
            _TN = _TN + "0";
        }
        _TN = _TN + loop + " " + shelf + " ";
        if (card < 10)
        {
            _TN = _TN + "0";
        }
        _TN = _TN + card + " ";
        if (unit < 10)
        {
            _TN = _TN + "0";
        }
        _TN = _TN + unit;
        return _TN;
    }

    // end method constructTN

    // start method isValidCardPack
    public boolean isValidCardPack(String cardType, String phoneType, MetaDataManager mgr)
    {
        // True only when phoneType exactly matches, case-sensitively, an entry in the card type's
        // applicable phone types.
        boolean isValid = false;

        // No phone type means no filter, so every card passes without a metadata lookup.
        if (phoneType == null || phoneType.trim().equals(""))
        {
            return true;
        }

        ArrayList lst = new ArrayList();
        MetaHardware _metaHW = null;

        try
        {
            _metaHW = mgr.getMetaHardware(cardType);

        }
        catch (MetaDataException ex)
        {
            // A metadata failure is printed and then handled like an unknown card type, giving
            // false.
            System.out.println(ex.getMessage());
        }

        if (_metaHW != null)
        {

            lst = _metaHW.getApplicablePhoneTypes();

            for (int g = 0; g < lst.size(); g++)
            {
                if (phoneType.equals((String) lst.get(g)))
                {
                    isValid = true;
                    break;
                }
            }
        }


        return isValid;

    }

    // end method isValidCardPack

    // begin method isHardwareFullyUsed
    /*
     * This function returns true if all the terminals on this piece of
     * hardware(card) are used and false otherwise
     */
    public boolean isHardwareFullyUsed(String tn, int systemId, int maxPorts) throws TelephoneException
    {

        // Counts telephone rows in the system whose TN starts with the card prefix and reports
        // full once that count reaches maxPorts; unlike isUsedTN, SWP rows count too. Example: tn
        // "005 1 03 00" gives the pattern "005 1 03%", so 16 rows on that card with maxPorts 16
        // return true.
        boolean fullyUsed = false;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String SQLStatement = null;
        int recCount = 0;

        String card = "";

        if (tn != null)
        {
            // The first eight characters are loop, shelf and card when shelf is one digit; tn must
            // be at least eight characters long.
            card = tn.substring(0, 8) + "%";
        }

        SQLStatement = " SELECT count(telephoneid) as tncount FROM telephone WHERE tn like ? AND systemid = '" + systemId + "'";


        try
        {
            stmt = m_dbConnection.prepareStatement(SQLStatement);
            stmt.setString(1, card);

            rs = stmt.executeQuery();

            if (rs.next())
            {

                recCount = rs.getInt("tncount");

                if (recCount >= maxPorts)
                {

                    fullyUsed = true;
                }
            }
        }
        catch (Exception e)
        {

            // Any SQL failure is rethrown as TelephoneException with the message only.
            throw new TelephoneException(e.getMessage());
        }
        finally
        {

            try
            {

                // Close failures are only printed, so they never replace the result or the
                // exception thrown above.
                if (rs != null)
                {
                    rs.close();
                    rs = null;
                }
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        return fullyUsed;
    }

    // end method isHardwareFullyUsed


    /*
     * This function checks if the input TN is used or not and returns a
     * boolean value accordingly
     */
    public boolean isUsedTN(String tn, int systemId) throws TelephoneException
    {
        // A null tn is searched as the empty string.
        String _tn = tn;
        String SQLStatement = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        boolean isUsed = false;

        if (_tn == null)
        {
            _tn = "";
        }

        SQLStatement = " SELECT telephoneid,syncstatus FROM telephone WHERE tn = ? AND systemid = '" + systemId + "'";


        try
        {

            stmt = m_dbConnection.prepareStatement(SQLStatement);
            stmt.setString(1, _tn);

            rs = stmt.executeQuery();

            // Every matching row is examined, so one non-SWP telephone is enough to mark the TN
            // used even if others are SWP.
            while (rs.next())
            {
                // telephones with sync status SWP don't count as using the TN
                if (!"SWP".equals(rs.getString("syncstatus")) && !("".equals(_tn)))
                {


                    // An empty search TN never counts as used, even if such rows exist.
                    isUsed = true;
                }
            }
        }
        catch (Exception e)
        {

            throw new TelephoneException(e.getMessage());
        }
        finally
        {

            try
            {

                if (rs != null)
                {
                    rs.close();
                    rs = null;
                }
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        return isUsed;

    }

    // end method isUsedTN


    /*
     * Returns an ArrayList of TN objects (used, reserved and unused) for the
     * hardware within the given search range.
     */
    public ArrayList getTerminalNumbers(String TelephoneType, String CardOption, String Customer, String SearchTNBegin, String SearchTNEnd, Locale locale, MetaDataManager mdm)
            throws TelephoneException, HardwareException
    {

        // Both bounds must be non-null; blank ones are widened below to "000 0 00" and "999 9 99",
        // which span every loop up to 999.
        SearchTNBegin = SearchTNBegin.trim();
        SearchTNEnd = SearchTNEnd.trim();

        String _tn;


        // This is a local variable, so it holds the bundle for this call's locale only.
        ResourceBundle resourceBundle = ResourceBundleManager.getBundle(telephoneBundle, locale);


        // Receives TN objects in hardware-list order and, within a card, in unit order; the list
        // is not sorted afterwards.
        ArrayList terminals = new ArrayList();

        Hardware _HW = null;


        int _first = 0;
        int _last = 0;
        String _cardDescription = "";
        MetaHardware _metaHW = null;

        // t counts every entry added and bounds the card loop; c, r_part and u_part count used,
        // reserved and unused entries against their own caps.
        int t = 0;
        int c = 0;
        int u_part = 0;
        int r_part = 0;
        String usageDescription = "";
        int k, l, j, i = 0;

        ArrayList usedTNArrList = null;
        ArrayList reservedTNArrList = null;
        int systemId = m_telephoneManager.getSystemId();

        if ("".equals(SearchTNBegin))
        {
            SearchTNBegin = "000 0 00";
        }
        if ("".equals(SearchTNEnd))
        {
            SearchTNEnd = "999 9 99";
        }

        // Get the list of used TNs for this system within the search range
        usedTNArrList = getUsedTns(SearchTNBegin, SearchTNEnd);
        // Reserved TNs come back already filtered to the search range, and their count raises the
        // overall cap.
        reservedTNArrList = getReservedTns(1000, SearchTNBegin, SearchTNEnd);

        int numReservedTN = reservedTNArrList.size();

        ArrayList hardwareList = getHardwareList(systemId);


        // The cap is checked only between cards, so the list can pass 2000 plus the reserved count
        // by up to one card's units.
        for (i = 0; i < hardwareList.size() && t <= 2000 + numReservedTN; i++)
        {
            _HW = (Hardware) hardwareList.get(i);
            try
            {

                // Card-level range check comes first, with the bounds padded to loop shelf card;
                // single units are range-checked only on the unused path below.
                if (!(this.isCardWithinSearchRange(SearchTNBegin, SearchTNEnd, _HW.getLoop(), _HW.getShelf(), _HW.getCard())))
                {
                    continue;
                }
                if (isValidCardPack(_HW.getCardType(), TelephoneType, mdm))
                {


                    // Any exception raised for a card, including from this metadata lookup, ends
                    // the whole search as a TelephoneException with only its message.
                    _metaHW = mdm.getMetaHardware(_HW.getCardType());

                    int[] max = getFirstAndLastUnit(_metaHW, CardOption, Customer, TelephoneType);
                    _first = max[0];
                    _last = max[1];

                    // Window-wide default description, replaced per unit below.
                    if (max[2] == 0)
                    {
                        usageDescription = resourceBundle.getString("VOICE");
                    }
                    else
                    {
                        usageDescription = resourceBundle.getString("DATA");
                    }

                    String _TN = "";
                    String _usedTN = "";

                    for (j = _first; j <= _last; j++)
                    {
                        boolean isUsed = false;

                        // can be voice and data

                        if (j <= _metaHW.getLastVoiceUnit())
                        {
                            // A unit in neither range keeps the description left by the previous
                            // unit or by the window default.
                            usageDescription = resourceBundle.getString("VOICE");
                        }

                        // Runs after the voice test, so a unit in both ranges is described as
                        // DATA.
                        if (j >= _metaHW.getFirstDataUnit())
                        {
                            usageDescription = resourceBundle.getString("DATA");
                        }

                        // get the card usage description
                        _cardDescription = _HW.getCardUsage();
                        if (_cardDescription == null)
                        {
                            _cardDescription = "";
                        }

                        // default status "Unused"
                        String _status = resourceBundle.getString("UNUSED");

                        _tn = constructTN(_HW.getLoop(), _HW.getShelf(), _HW.getCard(), j);


                        // The used list comes back ordered by tn; entries below _tn are skipped,
                        // an exact match ends the scan, and otherwise the whole list is walked.
                        int usedTNArrListsize = usedTNArrList.size();
                        for (k = 0; k < usedTNArrListsize; k++)
                        {

                            String value = (String) usedTNArrList.get(k);


                            if (_tn.compareTo(value) > 0)
                            {
                                continue;
                            }

                            if (0 == (_tn.compareTo(value)))
                            {
                                // At most 1000 used entries are listed, yet isUsed is set
                                // regardless, so a used TN past the cap never shows as reserved or
                                // unused.
                                if (c < 1000)
                                {
                                    _status = resourceBundle.getString("USED");

                                    terminals.add(createNewTNObject(_tn, usageDescription, _status, _cardDescription));
                                    c++;
                                    t++;
                                }
                                isUsed = true;
                                break;
                            }
                        }


                        if (!isUsed)
                        {
                            // Only units the card itself marks as reserved are looked up in
                            // reservedTNArrList; a match adds a RESERVED entry described by the
                            // card metadata rather than the card usage.
                            if (_HW.getReservedUnit(j).length() > 0)
                            {

                                for (l = 0; l < reservedTNArrList.size(); l++)
                                {
                                    if (0 == (_tn.compareTo((String) reservedTNArrList.get(l))))
                                    {

                                        if ((r_part <= numReservedTN))
                                        {
                                            _status = resourceBundle.getString("RESERVED");
                                            terminals.add(createNewTNObject(_tn, usageDescription, _status, _metaHW.getDescription()));
                                            r_part++;
                                            t++;
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // Unused TNs get the unit-level check because a card inside the
                                // padded range can hold units outside a full-TN bound: with begin
                                // "005 1 03 05", card "005 1 03" passes, but unit 02 gives a
                                // positive t1 and is dropped.
                                if (isTnWithinSearchRange(_tn, SearchTNBegin, SearchTNEnd))
                                {

                                    // The counter starts at 0 and the test is <=, so up to 1001
                                    // unused entries are added.
                                    if (u_part <= 1000)
                                    {


                                        // Check whether the telephone can be added to the queue
                                        if (_status.compareToIgnoreCase(resourceBundle.getString("UNUSED")) == 0)
                                        {
                                            // _status still holds the UNUSED text on this path,
                                            // since only the used branch changes it and that
                                            // branch sets isUsed.
                                            terminals.add(createNewTNObject(_tn, usageDescription, _status, _cardDescription));

                                            u_part++;
                                            t++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                throw new TelephoneException(e.getMessage());
            }
        }
        return terminals;
    }

    // end method getTerminalNumbers

    /*
     * This method creates a new terminal object bearing the parameters passed
     * to it
     */
    private TN createNewTNObject(String _tn, String usageDescription, String status, String description)
    {

        // Every entry in getTerminalNumbers is built through here with the argument order number,
        // usage, status, description.
        TN terminal = null;

        terminal = new TN(_tn, usageDescription, status, description);

        return terminal;

    }

    // end method createNewTnObject

    // start method getReservedTns
    /**
     * Returns an arraylist of reserved TNs within the search range, up to the
     * given limit
     */
    private ArrayList getReservedTns(int limit, String SearchTNBegin, String SearchTNEnd) throws TelephoneException
    {

        // Reads every reserved unit of the system joined to its card, rebuilds each TN with
        // constructTN and keeps those inside the search range. The query has no ORDER BY, so the
        // order is whatever the database returns; getTerminalNumbers only tests membership.
        Statement stmt = null;
        ResultSet rs = null;
        String _tn = "";
        int systemId = m_telephoneManager.getSystemId();
        ArrayList rslttmp = new ArrayList();
        int count = 0;

        final String Q_USED_TN = "SELECT hardware.systemid as systemid," + "hardware.hardwareid as hwid," + "hardware.loop as loop,"
                + "hardware.shelf as shelf," + "hardware.card as card," + "reservedunit.unit as unit " + "FROM "
                + "hardware,reservedunit where(reservedunit.hardwareid = hardware.hardwareid and " + "reservedunit.systemid ='" + systemId + "')";



        try
        {
            stmt = m_dbConnection.createStatement();

            rs = stmt.executeQuery(Q_USED_TN);
            int _loop, _shelf, _card, _unit;

            while (rs.next())
            {
                // count <= limit lets limit + 1 TNs through; later rows are still read but
                // ignored.
                if (count <= limit)
                {
                    _loop = rs.getInt("loop");
                    _shelf = rs.getInt("shelf");
                    _card = rs.getInt("card");
                    _unit = rs.getInt("unit");
                    _tn = constructTN(_loop, _shelf, _card, _unit);

                    // Uses the prefix comparison of isTnWithinSearchRange, so partial bounds cover
                    // every unit under them.
                    if (isTnWithinSearchRange(_tn, SearchTNBegin, SearchTNEnd))
                    {
                        rslttmp.add(_tn);
                        count++;
                    }
                }
            }
        }
        catch (Exception e)
        {

            throw new TelephoneException(e.getMessage());
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                    rs = null;
                }
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception e)
            {

                System.out.println("Problem in closing statements.");
            }
        }

        return rslttmp;
    }

    // end method getReservedTns

    private ArrayList getUsedTns(String SearchTNBegin, String SearchTNEnd) throws TelephoneException
    {

        // Returns the TNs of all telephones in the system within the bounds, ascending by tn; rows
        // of every sync status are included, SWP too.
        PreparedStatement stmt = null;
        ResultSet rs = null;

        ArrayList rslttmp = new ArrayList();

        String SQLStatement = null;


        int systemId = m_telephoneManager.getSystemId();

        SQLStatement = " SELECT tn FROM telephone WHERE  systemid = '" + systemId + "' AND tn BETWEEN ? AND ? order by tn";

        try
        {
            stmt = m_dbConnection.prepareStatement(SQLStatement);
            stmt.setString(1, SearchTNBegin);
            // Appending "1" to the upper bound lets full TNs under a shorter end prefix pass
            // BETWEEN: in a character-by-character ordering "005 1 03 07" sorts below "005 1 031"
            // because a space sorts before "1".
            stmt.setString(2, SearchTNEnd + 1);

            rs = stmt.executeQuery();


            while (rs.next())
            {

                rslttmp.add(rs.getString("tn"));
            }
        }
        catch (Exception e)
        {

            throw new TelephoneException(e.getMessage());
        }
        finally
        {

            try
            {
                if (rs != null)
                {
                    rs.close();
                    rs = null;
                }

                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception e)
            {

                System.out.println("Problem in closing statements.");
            }
        }

        return rslttmp;

    }

    // end method getUsedTns

    /*
     * Check the inputted TN to see whether it falls within the start and end
     * search range
     */
    public boolean isTnWithinSearchRange(String tn, String SearchTNBegin, String SearchTNEnd)
    {

        // Each bound is compared with the TN prefix of the bound's own length, so shorter bounds
        // act as prefixes at both ends. Example: begin "005 1", end "005 1 03" and tn "005 1 03
        // 07" give 0 and 0, so true; tn "005 1 04 00" makes t2 negative, so false.
        int t1 = 0;
        int t2 = 0;
        boolean flag = false;

        if (!"".equals(SearchTNBegin))
        {
            // The TN must be at least as long as each non-empty bound, otherwise substring throws.
            t1 = SearchTNBegin.compareTo((tn.substring(0, SearchTNBegin.length())));
        }
        if ("".equals(SearchTNBegin))
        {
            // Empty bounds fall back to full-length limits compared with the whole TN.
            t1 = ("000 0 00 00").compareTo(tn);
        }
        if (!"".equals(SearchTNEnd))
        {
            t2 = SearchTNEnd.compareTo(tn.substring(0, SearchTNEnd.length()));
        }
        if ("".equals(SearchTNEnd))
        {
            t2 = ("999 9 99 99").compareTo(tn);
        }

        if (t1 <= 0 && t2 >= 0)
        {
            flag = true;
        }

        return flag;
    }

    // end method isTnWithinSearchRange


    /*
     * Check whether the card falls within the search range; partial search
     * values are padded to a full loop/shelf/card designation first
     */
    public boolean isCardWithinSearchRange(String SearchTNBegin, String SearchTNEnd, int _loopBasePhone, int _shelfBasePhone, int _cardBasePhone)
    {

        // Pads each bound to loop shelf card and compares it with the card prefix from
        // getPartialTn. A missing shelf or card becomes 0/00 at the start and 9/99 at the end, and
        // a fourth unit field is dropped. Example: begin "012" and end "012 1" become "012 0 00"
        // and "012 1 99", so loop 12, shelf 1, card 5 ("012 1 05") is in range.
        int t1;
        int t2;
        String _auxTN = "";

        String _tn1 = SearchTNBegin;
        String _tn2 = SearchTNEnd;

        boolean flag = false;

        _auxTN = getPartialTn(_loopBasePhone, _shelfBasePhone, _cardBasePhone);

        t1 = 0;
        t2 = 0;
        if (!"".equals(_tn1))
        {
            String[] _list1 = _tn1.split(" ");
            int _listlength = _list1.length;
            if (_listlength == 1)
            {
                _tn1 = _list1[0] + " 0 00";
            }
            else if (_listlength == 2)
            {
                _tn1 = _list1[0] + " " + _list1[1] + " 00";
            }
            else
            {
                _tn1 = _list1[0] + " " + _list1[1] + " " + _list1[2];
            }
            t1 = _tn1.compareTo(_auxTN);
        }
        // Reached only when the begin bound was empty, since the padding above never yields an
        // empty string.
        if ("".equals(_tn1))
        {
            t1 = ("000 0 00").compareTo(_auxTN);
        }

        if (!"".equals(_tn2))
        {
            String[] _list2 = _tn2.split(" ");
            int _listlength = _list2.length;
            if (_listlength == 1)
            {
                _tn2 = _list2[0] + " 9 99";
            }
            else if (_listlength == 2)
            {
                _tn2 = _list2[0] + " " + _list2[1] + " 99";
            }
            else
            {
                _tn2 = _list2[0] + " " + _list2[1] + " " + _list2[2];
            }
            t2 = _tn2.compareTo(_auxTN);
        }
        if ("".equals(_tn2))
        {
            t2 = ("999 9 99").compareTo(_auxTN);
        }

        if (t1 <= 0 && t2 >= 0)
        {
            flag = true;
        }
        return flag;
    }

    // end method isCardWithinSearchRange


    // start method getPartialTn

    private String getPartialTn(int _loopBasePhone, int _shelfBasePhone, int _cardBasePhone)
    {
        // Same padding as constructTN without the unit field; e.g. (5, 1, 3) gives "005 1 03".
        StringBuffer _auxTN = new StringBuffer("");
        if (_loopBasePhone < 10)
        {
            _auxTN.append("00");
        }
        else if (_loopBasePhone < 100)
        {
            _auxTN.append("0");
        }
        _auxTN.append(_loopBasePhone).append(" ").append(_shelfBasePhone).append(" ");
        if (_cardBasePhone < 10)
        {
            _auxTN.append("0");
        }
        _auxTN.append(_cardBasePhone);

        return _auxTN.toString();
    }

    // end method getPartialTn

    // start method checkTNMatchesWithMOTN
    /**
     * This function is to check whether the tn matches with the motn or not
     */
    public boolean checkTNMatchesWithMOTN(String tn, long telId) throws TelephoneException
    {
        // Reads the MOTN feature value of the telephone and compares only the first returned row
        // with tn, case-sensitively. No row, or a different value, gives false; a null tn with a
        // row present throws and is reported as TelephoneException.
        String SQLStatement;
        ResultSet dbresultSet = null;
        Statement dbStatement = null;
        boolean isTrue = false;
        SQLStatement = " SELECT value from telephonefeature where telephoneid = " + "'" + telId + "'" + " and "
                + "mnemonic = 'MOTN'";
        try
        {

            dbStatement = m_dbConnection.createStatement();
            dbresultSet = dbStatement.executeQuery(SQLStatement);

            if (dbresultSet.next() && (tn.equals(dbresultSet.getString("value"))))
            {

                isTrue = true;
                dbresultSet = null;

            }
        }
        catch (Exception e)
        {
            throw new TelephoneException(e.getMessage());
        }
        finally
        {
            try
            {
                if (dbresultSet != null)
                {
                    dbresultSet.close();
                    dbresultSet = null;
                }
                if (dbStatement != null)
                {
                    dbStatement.close();
                    dbStatement = null;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }


        return isTrue;

    }

    // end method checkTNMatchesWithMOTN

    // begin method getTerminalNumberforSystem
    public ArrayList getTerminalNumberforSystem(int systemId) throws TelephoneException
    {
        // Lists TNs of the given system whose telephones have sync status TRN, CHG, OUT or RPL, in
        // database order; the system comes from the argument, not the TelephoneManager.
        Statement stmt = null;
        ResultSet rs = null;
        String _tn = "";
        ArrayList rslttmp = new ArrayList();
        String SQLStatement = null;

        SQLStatement = " SELECT tn FROM telephone WHERE systemid = " + systemId + " AND " + "syncstatus IN ( " + "'TRN', "
                + "'CHG'," + "'OUT', " + "'RPL')";

        try
        {
            stmt = m_dbConnection.createStatement();

            rs = stmt.executeQuery(SQLStatement);


            while (rs.next())
            {

                rslttmp.add(rs.getString("tn"));
            }
        }
        catch (Exception e)
        {

            throw new TelephoneException(e.getMessage());
        }
        finally
        {

            try
            {
                if (rs != null)
                {
                    rs.close();
                    rs = null;
                }
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }

            }
            catch (Exception e)
            {
                System.out.println("Exception =" + e);
            }


        }
        return rslttmp;
    }

    // end method getTerminalNumberforSystem

    // begin method getTerminalNumber
    public String getTerminalNumber(int telId, int Customer) throws TelephoneException
    {

        // Returns null when no telephone matches id, system and customer; if several rows match,
        // the last one read wins.
        Statement stmt = null;
        ResultSet rs = null;
        String _tn = null;
        int systemId = m_telephoneManager.getSystemId();
        String SQLStatement = null;
        SQLStatement = "SELECT tn FROM telephone WHERE " + "telephoneid = " + "'" + telId + "'" + " AND " + "systemid = " + "'"
                + systemId + "'" + "AND " + "customer = " + "'" + Customer + "'";


        try
        {
            stmt = m_dbConnection.createStatement();
            rs = stmt.executeQuery(SQLStatement);

            while (rs.next())
            {

                _tn = rs.getString("tn");
            }
        }
        catch (Exception e)
        {

            throw new TelephoneException(e.getMessage());
        }
        finally
        {

            try
            {
                if (rs != null)
                {
                    rs.close();
                    rs = null;
                }
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception e)
            {

                e.printStackTrace();
            }
        }
        return _tn;
    }
    // end method getTerminalNumber
}
