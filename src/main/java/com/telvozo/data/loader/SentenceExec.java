package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * Runs a statement that changes rows, with params handed to its writer.
 */
public interface SentenceExec {

    /**
     * Runs the statement and gives the count of rows changed.
     */
    public int exec(Object params) throws BasicException;
}
