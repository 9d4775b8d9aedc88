/*
 * Looks up stored text resources by name. init builds one PreparedSentence that binds the name as
 * the only parameter and reads CONTENT as a String. getResourceAsXML reuses that sentence for each
 * lookup, so init must run first.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.data.loader.Session;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The stored text resources.
 */
public class DataLogicSystem extends BeanFactoryDataSingle {

    private PreparedSentence m_resourcebytes;

    @Override
    public void init(Session s) {
        m_resourcebytes = new PreparedSentence(s, "SELECT CONTENT FROM RESOURCES WHERE NAME = ?",
                SerializerWriteString.INSTANCE, new SerializerRead() {
                    @Override
                    public Object readValues(com.telvozo.data.loader.DataRead dr) throws BasicException {
                        return dr.getString(1);
                    }
                });
    }

    /**
     * The text of the resource of that name, or null when there is none or it can't be read.
     */
    public final String getResourceAsXML(String sName) {
        try {
            // find reads only the first row, so when several rows share one name, the first one
            // returned wins.
            return (String) m_resourcebytes.find(sName);
        } catch (BasicException e) {
            // Logged with no message of its own, only the exception.
            Logger.getLogger(DataLogicSystem.class.getName()).log(Level.WARNING, null, e);
            return null;
        }
    }
}
