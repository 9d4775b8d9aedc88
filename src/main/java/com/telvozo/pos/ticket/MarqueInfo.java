/*
 * Holds a brand record that only the row serializer fills, since the class has no setters.
 * toString returns the name, so anything that prints the object shows the brand name.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

/**
 * A phone brand, with its id and name.
 */
public class MarqueInfo {
    private String m_ID;
    private String m_sName;

    public String getID() {
        return m_ID;
    }
    public String getName() {
        return m_sName;
    }
    /**
     * Reads (ID, MARQUENAME).
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // The default constructor leaves both fields null until the two reads below set
                // them.
                MarqueInfo marque = new MarqueInfo();
                marque.m_ID = dr.getString(1);
                marque.m_sName = dr.getString(2);
                return marque;
            }
        };
    }
    @Override
    public String toString() {
        return m_sName;
    }
}
