/*
 * Holds one display line of a repair ticket as a mutable bean with no serializer, so every field
 * comes from its setters.
 */
package com.telvozo.pos.ticket;

/**
 * One line of a repair ticket as shown to the user: model name, repair name and id, price and paid flag.
 */
public class TicketDetailInfo {
    private String m_ID;
    private String modele;
    private String reparation;
    private String reparationid;
    /**
     * Boxed Double, null until setPrice is called, so callers that unbox it must check for null.
     */
    private Double price;
    /**
     * False until setEncaisse sets it.
     */
    private boolean encaisse;

    /**
     * Leaves every reference field null and encaisse false.
     */
    public TicketDetailInfo() {
    }
    public String getID() {
        return m_ID;
    }
    public void setID(String id) {
        m_ID = id;
    }
    public String getModele() {
        return modele;
    }
    public void setModele(String modele) {
        this.modele = modele;
    }
    public String getReparation() {
        return reparation;
    }
    public void setReparation(String reparation) {
        this.reparation = reparation;
    }
    public String getReparationid() {
        return reparationid;
    }
    public void setReparationid(String reparationid) {
        this.reparationid = reparationid;
    }
    public Double getPrice() {
        return price;
    }
    public void setPrice(Double price) {
        this.price = price;
    }
    public boolean isEncaisse() {
        return encaisse;
    }
    public void setEncaisse(boolean encaisse) {
        this.encaisse = encaisse;
    }
}
