/*
 * Binds the params object, cast to String, as the only parameter; an object that is not a String
 * fails with ClassCastException.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * Writes one String as parameter 1.
 */
public class SerializerWriteString implements SerializerWrite {

    public static final SerializerWrite INSTANCE = new SerializerWriteString();

    private SerializerWriteString() {
    }

    @Override
    public void writeValues(DataWrite dp, Object obj) throws BasicException {
        dp.setString(1, (String) obj);
    }
}
