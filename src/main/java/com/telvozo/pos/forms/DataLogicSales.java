/*
 * Reads and writes option groups (SUPPLEMENTS), their options (SUPPLEMENTITEMS, linked by
 * ID_SUPPLEMENT) and ticket lists on the Session given to init. Each method builds a
 * PreparedSentence for its SQL and binds values through an anonymous DataParams whose setter
 * indexes match the order of the ? marks. Readers take columns by index, so a SELECT's column
 * order must stay in step with its reader. init must run first, since every method uses s.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataParams;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.TicketInfo;

import java.util.Date;
import java.util.List;

/**
 * Option groups, their options, and the sales tickets.
 */
public class DataLogicSales extends BeanFactoryDataSingle {

    protected Session s;

    @Override
    public void init(Session s) {
        this.s = s;
    }

    public final List<SupplementInfo> getSupplements() throws BasicException {
        return new PreparedSentence(s,
                "SELECT ID, NAME, HAS_OPTIONS, MIN_OPTIONS, MAX_OPTIONS FROM SUPPLEMENTS ORDER BY NAME",
                null, SupplementInfo.getSerializerRead()).list();
    }

    /**
     * Only the options whose ID_SUPPLEMENT equals idSupplement, sorted by name; an unknown id
     * gives an empty list.
     */
    public final List<SupplementItemInfo> getSuppelementsItem(final int idSupplement) throws BasicException {
        return new PreparedSentence(s,
                "SELECT ID, NAME, PRICE, ID_SUPPLEMENT FROM SUPPLEMENTITEMS WHERE ID_SUPPLEMENT = ? ORDER BY NAME",
                SerializerWriteParams.INSTANCE, SupplementItemInfo.getSerializerRead()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setInt(1, idSupplement);
                    }
                });
    }

    public final void addGroupeOption(final String name, final boolean hasOptions, final int min, final int max) throws BasicException {
        new PreparedSentence(s,
                "INSERT INTO SUPPLEMENTS (NAME, HAS_OPTIONS, MIN_OPTIONS, MAX_OPTIONS) VALUES (?, ?, ?, ?)",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, name);
                        // The boolean is stored as an integer: true as 1, false as 0.
                        setInt(2, hasOptions ? 1 : 0);
                        // min and max are stored as given, with no check between them.
                        setInt(3, min);
                        setInt(4, max);
                    }
                });
    }

    public final void updateGroupeOption(final SupplementInfo groupe) throws BasicException {
        new PreparedSentence(s,
                "UPDATE SUPPLEMENTS SET NAME = ?, HAS_OPTIONS = ?, MIN_OPTIONS = ?, MAX_OPTIONS = ? WHERE ID = ?",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, groupe.getName());
                        // Same 1/0 mapping as in addGroupeOption.
                        setInt(2, groupe.getHas_options() ? 1 : 0);
                        setInt(3, groupe.getMin_options());
                        setInt(4, groupe.getMax_options());
                        // The id is bound last, for the WHERE clause; the other four follow the
                        // SET order.
                        setInt(5, groupe.getiD());
                    }
                });
    }

    /**
     * Deletes the group; its options go with it.
     */
    public final void deleteGroupeOption(int id) throws BasicException {
        deleteById("DELETE FROM SUPPLEMENTS WHERE ID = ?", id);
    }

    /**
     * Adds an option to the group idSupplement; its id is not given back.
     */
    public final void addOption(final String name, final int idSupplement, final double price) throws BasicException {
        new PreparedSentence(s,
                "INSERT INTO SUPPLEMENTITEMS (NAME, PRICE, ID_SUPPLEMENT) VALUES (?, ?, ?)",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, name);
                        // The double price is boxed into a Double for setDouble.
                        setDouble(2, price);
                        setInt(3, idSupplement);
                    }
                });
    }

    public final void updateOption(final SupplementItemInfo option) throws BasicException {
        new PreparedSentence(s,
                "UPDATE SUPPLEMENTITEMS SET NAME = ?, PRICE = ?, ID_SUPPLEMENT = ? WHERE ID = ?",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, option.getName());
                        setDouble(2, option.getPrice());
                        // Writing ID_SUPPLEMENT lets an update move the option into another group.
                        setInt(3, option.getId_supplement());
                        setInt(4, option.getiD());
                    }
                });
    }

    public final void deleteOption(int id) throws BasicException {
        deleteById("DELETE FROM SUPPLEMENTITEMS WHERE ID = ?", id);
    }

    /**
     * Shared by the two deletes; sql must hold exactly one ?, which is bound to id.
     */
    private void deleteById(String sql, final int id) throws BasicException {
        new PreparedSentence(s, sql, SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setInt(1, id);
            }
        });
    }

    /**
     * The tickets whose receipt falls in [start, end), in ticket number order.
     */
    public final List<TicketInfo> loadAllTicket(final Date start, final Date end) throws BasicException {
        // Each ticket is matched to the receipt with the same ID, and the receipt's DATENEW
        // decides whether it is in range.
        return new PreparedSentence(s,
                "SELECT T.TICKETID, T.TYPE, T.STATUS, T.TOTAL FROM TICKETS T JOIN RECEIPTS R ON T.ID = R.ID "
                + "WHERE R.DATENEW >= ? AND R.DATENEW < ? ORDER BY T.TICKETID",
                SerializerWriteParams.INSTANCE, TicketInfo.getSerializerRead()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        // Example: a start of today at 00:00 from DateUtils.getToday and an end
                        // one day later give today's tickets, and a receipt exactly at end is left
                        // out. A null bound compares as SQL NULL and matches no row.
                        setTimestamp(1, start);
                        setTimestamp(2, end);
                    }
                });
    }
}
