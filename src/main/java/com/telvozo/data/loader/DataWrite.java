/*
 * Set calls that bind a statement's parameters; the boxed Integer and Double and the Date let
 * callers pass null, and PreparedSentence turns each into a JDBC call.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * The parameters of a statement; indexes count from 1.
 */
public interface DataWrite {

    public void setString(int paramIndex, String sValue) throws BasicException;

    public void setInt(int paramIndex, Integer iValue) throws BasicException;

    public void setDouble(int paramIndex, Double dValue) throws BasicException;

    public void setTimestamp(int paramIndex, java.util.Date dValue) throws BasicException;
}
