/*
 * Writes the parameter object obj into a statement through DataWrite.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

public interface SerializerWrite {

    public void writeValues(DataWrite dp, Object obj) throws BasicException;
}
