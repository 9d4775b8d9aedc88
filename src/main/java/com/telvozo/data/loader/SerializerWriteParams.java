/*
 * Hands the DataWrite to a DataParams for the span of its writeValues call, then clears it, so the
 * setters of the params object reach the statement only then.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * Lets a DataParams write its own values.
 */
public class SerializerWriteParams implements SerializerWrite {

    public static final SerializerWrite INSTANCE = new SerializerWriteParams();

    private SerializerWriteParams() {
    }

    @Override
    public void writeValues(DataWrite dp, Object obj) throws BasicException {
        DataParams params = (DataParams) obj;
        params.dw = dp;
        try {
            params.writeValues();
        } finally {
            // Cleared in finally, on failure too, so the DataParams keeps no reference to the
            // writer after the call.
            params.dw = null;
        }
    }
}
