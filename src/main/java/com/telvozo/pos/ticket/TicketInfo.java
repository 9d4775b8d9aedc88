/*
 * Holds a sales ticket built in one of two ways. The four-value constructor, used by the
 * serializer, keeps the stored total and an empty line list. The line-based constructor marks the
 * ticket pending and adds up the total from the lines once. The print methods recompute their sums
 * from the current lines on each call, so for a ticket read from the database they format zero,
 * while getTotalOrder and printTotalOrder give the stored total.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;
import com.telvozo.pos.customers.CustomerInfoExt;

import java.util.ArrayList;
import java.util.List;

/**
 * A sales ticket: either a row read from the database (no lines) or an order being built in memory.
 */
public class TicketInfo {
    private int ticketId;
    private String type;
    private String status;
    /**
     * Set once at construction and never recomputed, even when the line list changes later.
     */
    private double totalOrder;
    private List<TicketLineInfo> lines;
    private CustomerInfoExt customer;
    private String modePayment;

    public TicketInfo(int ticketId, String type, String status, double totalOrder) {
        this.ticketId = ticketId;
        this.type = type;
        this.status = status;
        this.totalOrder = totalOrder;
        // Starts with an empty list so getLines and the print methods work without null checks.
        this.lines = new ArrayList<TicketLineInfo>();
    }
    /**
     * An order still pending; its total is the sum of the line values with tax.
     */
    public TicketInfo(int ticketId, String type, List<TicketLineInfo> lines, CustomerInfoExt customer,
            String modePayment) {
        this.ticketId = ticketId;
        this.type = type;
        // Every ticket built from lines starts as pending, whatever the caller passes.
        this.status = "pending";
        // A null list becomes an empty one; otherwise the caller's list is kept by reference, so
        // later changes show in getLines and the print methods but not in totalOrder.
        this.lines = lines == null ? new ArrayList<TicketLineInfo>() : lines;
        this.customer = customer;
        this.modePayment = modePayment;
        // totalOrder starts at 0.0, and each line adds quantity times price times (1 + taxRate);
        // for example 2 × 10 × 1.2 = 24.
        for (TicketLineInfo line : this.lines) {
            // Reads the package-private final fields price and taxRate of TicketLineInfo directly.
            totalOrder += line.getMultiply() * line.price * (1 + line.taxRate);
        }
    }
    public int getTicketId() {
        return ticketId;
    }
    public String getType() {
        return type;
    }
    /**
     * "paid", "cancel" or "pending".
     */
    public String getStatus() {
        return status;
    }
    public double getTotalOrder() {
        return totalOrder;
    }
    /**
     * Formats the stored total, not a sum of the lines.
     */
    public String printTotalOrder() {
        return Formats.CURRENCY.formatValue(totalOrder);
    }
    public List<TicketLineInfo> getLines() {
        return lines;
    }
    public CustomerInfoExt getCustomer() {
        return customer;
    }
    public String getModePayment() {
        return modePayment;
    }
    public String printSubTotal() {
        double subTotal = 0.0;
        for (TicketLineInfo line : lines) {
            subTotal += line.getMultiply() * line.price;
        }
        return Formats.CURRENCY.formatValue(subTotal);
    }
    public String printTax() {
        double tax = 0.0;
        for (TicketLineInfo line : lines) {
            // For example 2 × 10 × 0.2 adds 4 to the tax.
            tax += line.getMultiply() * line.price * line.taxRate;
        }
        return Formats.CURRENCY.formatValue(tax);
    }
    public String printTotal() {
        double total = 0.0;
        for (TicketLineInfo line : lines) {
            // Uses the same formula and order as the constructor, so it matches totalOrder as long
            // as the lines have not changed.
            total += line.getMultiply() * line.price * (1 + line.taxRate);
        }
        return Formats.CURRENCY.formatValue(total);
    }
    /**
     * Reads (TICKETID, TYPE, STATUS, TOTAL); NULL numbers read as 0.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // A NULL id becomes 0 and a NULL total becomes 0.0, which avoids unboxing null.
                Integer id = dr.getInt(1);
                Double total = dr.getDouble(4);
                return new TicketInfo(id == null ? 0 : id, dr.getString(2), dr.getString(3),
                        total == null ? 0.0 : total);
            }
        };
    }
}
