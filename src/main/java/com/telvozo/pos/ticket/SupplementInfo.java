/*
 * Holds an option group read by the row serializer, which maps NULL numbers to 0 and a NULL flag
 * to false. The setters let code change the name, flag and limits after the read, but the id can
 * only come from the row. toString returns the name, so printing the object shows the group name.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

/**
 * An option group (for example "Sauces"), with the minimum and maximum number of options to pick
 * when it has any.
 */
public class SupplementInfo {
    /**
     * Primitive id with no setter, so it stays 0 unless the serializer sets it.
     */
    private int iD;
    private String name;
    private boolean has_options;
    private int min_options;
    private int max_options;

    public int getiD() {
        return iD;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Named with get rather than is, so bean-style tools see the property as hasOptions-like only
     * through this exact name.
     */
    public boolean getHas_options() {
        return has_options;
    }
    public void setHas_options(boolean has_options) {
        this.has_options = has_options;
    }
    public int getMin_options() {
        return min_options;
    }
    public void setMin_options(int min_options) {
        this.min_options = min_options;
    }
    public int getMax_options() {
        return max_options;
    }
    public void setMax_options(int max_options) {
        this.max_options = max_options;
    }
    /**
     * Returns the name, which is null if the name column was NULL.
     */
    @Override
    public String toString() {
        return name;
    }
    /**
     * Reads (ID, NAME, HAS_OPTIONS, MIN_OPTIONS, MAX_OPTIONS); NULL numbers read as 0 and a NULL
     * flag as false.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                SupplementInfo s = new SupplementInfo();
                Integer id = dr.getInt(1);
                // Mapping NULL to 0 avoids a NullPointerException from unboxing; for example NULL
                // gives 0.
                s.iD = id == null ? 0 : id;
                s.name = dr.getString(2);
                Boolean has = dr.getBoolean(3);
                // The null check comes before unboxing, so a NULL flag reads as false instead of
                // throwing.
                s.has_options = has != null && has;
                Integer min = dr.getInt(4);
                // A NULL minimum becomes 0; for example MIN_OPTIONS NULL and MAX_OPTIONS 3 give
                // limits 0 and 3.
                s.min_options = min == null ? 0 : min;
                Integer max = dr.getInt(5);
                s.max_options = max == null ? 0 : max;
                return s;
            }
        };
    }
}
