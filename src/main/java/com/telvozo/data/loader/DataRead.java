package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * One row being read; columns count from 1 and SQL NULL reads as null.
 */
public interface DataRead {

    public String getString(int columnIndex) throws BasicException;

    public Integer getInt(int columnIndex) throws BasicException;

    public Double getDouble(int columnIndex) throws BasicException;

    /**
     * Like every getter here, a NULL column gives null rather than 0 or false.
     */
    public Boolean getBoolean(int columnIndex) throws BasicException;

    public java.util.Date getTimestamp(int columnIndex) throws BasicException;
}
