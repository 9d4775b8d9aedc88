package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

/**
 * A phone model with its id, name and the id of the brand it belongs to.
 */
public class ModelInfo {
    private static final long serialVersionUID = 7587696873036L;
    protected String m_ID;
    protected String m_sName;  
    protected String marqueid;
    public ModelInfo() {        
        m_ID = null;
        m_sName = null;
        marqueid = null;
    }
    public final String getID() {
        return m_ID;
    }
    public final void setID(String id) {
        m_ID = id;
    }     
    public final String getName() {
        return m_sName;
    }      
    public final void setName(String sName) {
        m_sName = sName;
    }
    public final String getMarqueID() {
        return marqueid;
    }      
    public final void setMarqueID(String sMarqueID) {
        marqueid = sMarqueID;
    }
    /**
     * Column order: 1 id, 2 name, 3 brand id. The brand id is stored as given, with no check that
     * the brand exists.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            public Object readValues(DataRead dr) throws BasicException {
                ModelInfo modele = new ModelInfo();
                modele.m_ID = dr.getString(1);
                modele.m_sName = dr.getString(2);
                modele.marqueid = dr.getString(3);
                return modele;
            }
        };
    }  
    /**
     * Text is the id and name joined by a dash, for example an id of 7 and a name of X give "7 -
     * X".
     */
    public final String toString() {
        return m_ID + " - " + m_sName;
    }
}
