/*
 * Holds one option of a group, read by the row serializer, with setters for the name, price and
 * group id but not for the id. Numeric columns that are NULL become 0, so every field except the
 * name always holds a number.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

/**
 * An option of an option group, with its price and the id of its group.
 */
public class SupplementItemInfo {
    private int iD;
    private String name;
    /**
     * Primitive double, so unlike ReparationInfo's price it can never be null.
     */
    private double price;
    /**
     * Group id read from column 4, used to link the option to its group.
     */
    private int id_supplement;

    public int getiD() {
        return iD;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public double getPrice() {
        return price;
    }
    public void setPrice(double price) {
        this.price = price;
    }
    public int getId_supplement() {
        return id_supplement;
    }
    public void setId_supplement(int id_supplement) {
        this.id_supplement = id_supplement;
    }
    /**
     * Reads (ID, NAME, PRICE, ID_SUPPLEMENT); NULL numbers read as 0.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                SupplementItemInfo s = new SupplementItemInfo();
                Integer id = dr.getInt(1);
                // Mapping NULL to 0 avoids a NullPointerException from unboxing.
                s.iD = id == null ? 0 : id;
                s.name = dr.getString(2);
                Double price = dr.getDouble(3);
                // Mapping NULL to 0.0 keeps the primitive field valid; for example NULL gives 0.0
                // and 1.5 gives 1.5.
                s.price = price == null ? 0.0 : price;
                Integer group = dr.getInt(4);
                s.id_supplement = group == null ? 0 : group;
                return s;
            }
        };
    }
}
