/*
 * Holds one repair line as a mutable bean, filled through its setters or by the row serializer.
 * The serializer reads six columns by position and maps NULL values of the primitive fields to
 * safe defaults. The text ids of the model and the repair are kept as strings.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

import java.util.Date;

/**
 * One repair of a repair ticket: date, phone model, repair, customer and paid flag.
 */
public class RepairDetailInfo {
    /**
     * Text id of this repair detail, read from column 1.
     */
    private String m_ID;
    private Date m_dateRepair;
    private String modeleid;
    private String reparationid;
    /**
     * Primitive int, so it holds 0 when the customer column is NULL.
     */
    private int customerid;
    /**
     * False until set, and also false when the row's flag is NULL.
     */
    private boolean encaisse;

    /**
     * Leaves the ids and the date null, customerid at 0 and encaisse false.
     */
    public RepairDetailInfo() {
    }
    public String getID() {
        return m_ID;
    }
    public void setID(String id) {
        m_ID = id;
    }
    public Date getM_dateRepair() {
        return m_dateRepair;
    }
    public void setM_dateRepair(Date m_dateRepair) {
        this.m_dateRepair = m_dateRepair;
    }
    public String getModeleid() {
        return modeleid;
    }
    public void setModeleid(String modeleid) {
        this.modeleid = modeleid;
    }
    public String getReparationid() {
        return reparationid;
    }
    public void setReparationid(String reparationid) {
        this.reparationid = reparationid;
    }
    public int getCustomerid() {
        return customerid;
    }
    public void setCustomerid(int customerid) {
        this.customerid = customerid;
    }
    public boolean isEncaisse() {
        return encaisse;
    }
    public void setEncaisse(boolean encaisse) {
        this.encaisse = encaisse;
    }
    /**
     * Reads (ID, date, model, repair, customer id, paid flag); a NULL customer id reads as 0 and a
     * NULL flag as false.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                RepairDetailInfo detail = new RepairDetailInfo();
                detail.m_ID = dr.getString(1);
                detail.m_dateRepair = dr.getTimestamp(2);
                detail.modeleid = dr.getString(3);
                detail.reparationid = dr.getString(4);
                Integer customer = dr.getInt(5);
                // Mapping NULL to 0 avoids a NullPointerException from unboxing; for example NULL
                // gives 0 and 12 gives 12.
                detail.customerid = customer == null ? 0 : customer;
                Boolean paid = dr.getBoolean(6);
                // Short-circuiting checks for null before unboxing: NULL gives false, FALSE gives
                // false, TRUE gives true.
                detail.encaisse = paid != null && paid;
                return detail;
            }
        };
    }
}
