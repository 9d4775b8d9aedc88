/*
 * Holds a catalogue repair, filled only by the row serializer, since there are no setters.
 * toString returns the name, so printing the object shows the repair name.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

/**
 * A kind of repair from the catalogue, with its price and free-text attributes.
 */
public class ReparationInfo {
    private String m_ID;
    private String m_sName;
    /**
     * Boxed Double that the serializer stores without defaulting, so getPrice can return null and
     * callers that unbox it must check for that first.
     */
    private Double price;
    private String attributes;

    public String getID() {
        return m_ID;
    }
    public String getName() {
        return m_sName;
    }
    public Double getPrice() {
        return price;
    }
    public String getAttributes() {
        return attributes;
    }
    /**
     * Reads (ID, NAME, PRICE, ATTRIBUTES).
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ReparationInfo reparation = new ReparationInfo();
                reparation.m_ID = dr.getString(1);
                reparation.m_sName = dr.getString(2);
                // Unlike SupplementItemInfo, the price is kept as read here, with no mapping of
                // null to 0.
                reparation.price = dr.getDouble(3);
                reparation.attributes = dr.getString(4);
                return reparation;
            }
        };
    }
    @Override
    public String toString() {
        return m_sName;
    }
}
