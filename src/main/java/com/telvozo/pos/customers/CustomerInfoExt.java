/*
 * Holds one customer row plus the addresses attached to it, and gives the reader that builds
 * customers from the customer query. The reader fills the fields directly by column index, while
 * updateCurDebt changes the debt and the debt date together.
 */
package com.telvozo.pos.customers;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.ticket.AddressInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A customer with contact details, delivery addresses and current debt.
 */
public class CustomerInfoExt {
    private int id;
    private String name;
    private String phone;
    private String notes;
    /**
     * Starts empty; getAddresses returns this same list, so adding to the returned list changes
     * the customer, which is how getAllCustomers fills it.
     */
    private List<AddressInfo> addresses = new ArrayList<AddressInfo>();
    private String taxid;
    private String taxCustomerID;
    private String card;
    private Double maxdebt;
    /**
     * False until setVisible is called; the reader does not set it.
     */
    private boolean visible;
    private Double curdebt;
    private Date curdate;
    private String image;

    public CustomerInfoExt() {
    }
    /**
     * The id can be set only here; the no-argument constructor leaves it 0.
     */
    public CustomerInfoExt(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getNotes() {
        return notes;
    }
    public void setNotes(String notes) {
        this.notes = notes;
    }
    public String printName() {
        return name;
    }
    public List<AddressInfo> getAddresses() {
        return addresses;
    }
    public void setTaxid(String taxid) {
        this.taxid = taxid;
    }
    public void setTaxCustomerID(String taxCustomerID) {
        this.taxCustomerID = taxCustomerID;
    }
    public void setCard(String card) {
        this.card = card;
    }
    public void setMaxdebt(Double maxdebt) {
        this.maxdebt = maxdebt;
    }
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    public Double getCurdebt() {
        return curdebt;
    }
    public void setCurdebt(Double curdebt) {
        this.curdebt = curdebt;
    }
    public Date getCurdate() {
        return curdate;
    }
    public void setImage(String image) {
        this.image = image;
    }
    /**
     * Adds amount to the current debt (a null debt or amount counts as 0) and records d as the debt date.
     */
    public void updateCurDebt(Double amount, Date d) {
        // Example: a debt of 10.0 with amount 2.5 becomes 12.5; a null debt with amount -3.0
        // becomes -3.0.
        curdebt = (curdebt == null ? 0.0 : curdebt) + (amount == null ? 0.0 : amount);
        curdate = d;
    }
    /**
     * Reads (ID, NAME, PHONE, NOTES, CURDEBT, CURDATE); a NULL id reads as 0. Addresses are not read.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // The indexes must match the column order of the query that uses this reader, as
                // the SELECT in getCustomers does.
                Integer id = dr.getInt(1);
                CustomerInfoExt c = new CustomerInfoExt(id == null ? 0 : id);
                c.name = dr.getString(2);
                c.phone = dr.getString(3);
                c.notes = dr.getString(4);
                // getDouble keeps NULL as null, so a customer with no stored debt has a null
                // curdebt, which updateCurDebt counts as 0.
                c.curdebt = dr.getDouble(5);
                c.curdate = dr.getTimestamp(6);
                return c;
            }
        };
    }
    /**
     * Gives the name, or null when it is unset.
     */
    @Override
    public String toString() {
        return name;
    }
}
