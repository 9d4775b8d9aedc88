/*
 * Turns the current row, read through DataRead, into one object.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

public interface SerializerRead {

    public Object readValues(DataRead dr) throws BasicException;
}
