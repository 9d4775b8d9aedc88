package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;

/**
 * The amount taken by one user during a cash register session.
 */
public class UserCaisseInfo {
    private String name;
    /**
     * Kept only for printing; there is no getter for the raw amount.
     */
    private double total;

    public UserCaisseInfo(String name, double total) {
        this.name = name;
        this.total = total;
    }
    public String getName() {
        return name;
    }
    public String printTotal() {
        return Formats.CURRENCY.formatValue(total);
    }
    /**
     * Reads (NAME, TOTAL); a NULL total reads as 0.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Reading into Double first turns a NULL total into 0 rather than failing on
                // unboxing.
                Double total = dr.getDouble(2);
                return new UserCaisseInfo(dr.getString(1), total == null ? 0.0 : total);
            }
        };
    }
}
