/*
 * Subclasses bind parameters by index from writeValues, and each setter forwards to the DataWrite
 * held in dw.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * Parameters written by code: writeValues calls the setters, which go to the statement.
 */
public abstract class DataParams {

    /**
     * Set by SerializerWriteParams only while writeValues runs and null at other times, so the
     * setters work only inside that call.
     */
    DataWrite dw;

    public abstract void writeValues() throws BasicException;

    public void setString(int paramIndex, String sValue) throws BasicException {
        dw.setString(paramIndex, sValue);
    }

    public void setInt(int paramIndex, Integer iValue) throws BasicException {
        dw.setInt(paramIndex, iValue);
    }

    public void setDouble(int paramIndex, Double dValue) throws BasicException {
        dw.setDouble(paramIndex, dValue);
    }

    public void setTimestamp(int paramIndex, java.util.Date dValue) throws BasicException {
        dw.setTimestamp(paramIndex, dValue);
    }
}
