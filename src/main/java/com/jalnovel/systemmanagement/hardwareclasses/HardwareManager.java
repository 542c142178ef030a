/*
 * Builds the hardware inventory in two queries over one shared JDBC connection. The first query
 * reads the cards, and each card is put both in a list and in a map keyed by hardwareid. The
 * second query reads the reserved units, which are attached to their card through that map.
 */
package com.jalnovel.systemmanagement.hardwareclasses;

import com.jalnovel.systemmanagement.platformabstracter.ServerConfiguration;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the hardware inventory (cards and their reserved units) from the telephone database.
 * Call openConnection before getAll and closeConnection after.
 */
public class HardwareManager {

    /**
     * read inserts its condition between this query and ORDER, so the condition must start with a
     * space, as " WHERE systemid = ?" does.
     */
    private static final String CARDS = "SELECT hardwareid, systemid, loop, shelf, card, cardtype, cardusage "
            + "FROM hardware";

    private static final String RESERVED_UNITS = "SELECT hardwareid, unit, mnemonic FROM reservedunit";

    /**
     * Applied to the card query only; reserved units need no order, since each is stored by its
     * unit number.
     */
    private static final String ORDER = " ORDER BY systemid, loop, shelf, card";

    private Connection connection;

    public void openConnection() throws HardwareException {
        try {
            connection = new ServerConfiguration().getConnectionToTelephoneDatabase();
        } catch (Exception e) {
            throw new HardwareException(e.getMessage());
        }
    }

    /**
     * @param systemId the system whose inventory will be read; the connection serves every system
     */
    public void openConnection(int systemId) throws HardwareException {
        openConnection();
    }

    public void closeConnection() throws HardwareException {
        try {
            if (connection != null) {
                connection.close();
                // Clearing the field makes a repeated close do nothing.
                connection = null;
            }
        } catch (Exception e) {
            throw new HardwareException(e.getMessage());
        }
    }

    /**
     * @return the cards of the system, in loop, shelf and card order
     */
    public ArrayList getAll(int systemId) throws HardwareException {
        return read(" WHERE systemid = ?", Integer.valueOf(systemId));
    }

    /**
     * @return the cards of every system
     */
    public ArrayList getAll() throws HardwareException {
        return read("", null);
    }

    private ArrayList read(String condition, Integer systemId) throws HardwareException {
        ArrayList cards = new ArrayList();
        // Links each reservedunit row back to its card by hardwareid. Rows whose hardwareid
        // matches no card read by the first query are skipped.
        Map<Long, Hardware> byId = new HashMap<Long, Hardware>();
        try {
            PreparedStatement statement = connection.prepareStatement(CARDS + condition + ORDER);
            try {
                if (systemId != null) {
                    statement.setInt(1, systemId.intValue());
                }
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    Hardware card = new Hardware(rs.getInt("systemid"), rs.getInt("loop"), rs.getInt("shelf"),
                            rs.getInt("card"), rs.getString("cardtype"), rs.getString("cardusage"));
                    byId.put(Long.valueOf(rs.getLong("hardwareid")), card);
                    cards.add(card);
                }
            } finally {
                statement.close();
            }
            // The same condition and parameter filter reservedunit, so the query with a system id
            // relies on that table having its own systemid column.
            statement = connection.prepareStatement(RESERVED_UNITS + condition);
            try {
                if (systemId != null) {
                    statement.setInt(1, systemId.intValue());
                }
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    Hardware card = byId.get(Long.valueOf(rs.getLong("hardwareid")));
                    if (card != null) {
                        // A second row for the same card and unit overwrites the first mnemonic.
                        card.reserveUnit(rs.getInt("unit"), rs.getString("mnemonic"));
                    }
                }
            } finally {
                statement.close();
            }
        } catch (Exception e) {
            // Any failure is rethrown as HardwareException carrying only its message. This
            // includes an SQLException, or a null connection when openConnection was not called.
            throw new HardwareException(e.getMessage());
        }
        return cards;
    }
}
