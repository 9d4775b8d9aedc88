/*
 * Holds a repair ticket as a plain mutable bean with no serializer, so every field keeps its
 * default until a setter is called.
 */
package com.telvozo.pos.ticket;

import java.util.Date;

/**
 * A repair ticket: id, paid flag, total, date and customer id.
 */
public class TicketsRepairInfo {
    private String m_ID;
    private boolean encaisse;
    /**
     * Boxed Double, so it stays null until setTotal is called.
     */
    private Double total;
    private Date dateTicket;
    /**
     * 0 until setIdCustomer is called.
     */
    private int idCustomer;

    public TicketsRepairInfo() {
    }
    public String getID() {
        return m_ID;
    }
    public void setID(String id) {
        m_ID = id;
    }
    public boolean isEncaisse() {
        return encaisse;
    }
    public void setEncaisse(boolean encaisse) {
        this.encaisse = encaisse;
    }
    public Double getTotal() {
        return total;
    }
    public void setTotal(Double total) {
        this.total = total;
    }
    public Date getDateTicket() {
        return dateTicket;
    }
    public void setDateTicket(Date dateTicket) {
        this.dateTicket = dateTicket;
    }
    public int getIdCustomer() {
        return idCustomer;
    }
    public void setIdCustomer(int idCustomer) {
        this.idCustomer = idCustomer;
    }
}
