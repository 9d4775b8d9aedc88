package com.telvozo.pos.repair;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

/**
 * Holds a stock count for one model and repair-type pair, read from a three-column result.
 */
public class RepairModelInfo {

    private static final long serialVersionUID = 7587696873036L;


    protected String modelid;
    protected String reparationid;
    protected int stock;

    public RepairModelInfo() {
        modelid = null;
        reparationid = null;
        stock = 0;
    }

    public String getModelid() {
        return modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public String getReparationid() {
        return reparationid;
    }

    public void setReparationid(String reparationid) {
        this.reparationid = reparationid;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    /**
     * Column order is fixed: 1 model id, 2 repair id, 3 stock as int. Reordering the query columns
     * breaks this mapping.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            public Object readValues(DataRead dr) throws BasicException {
                RepairModelInfo repairStock = new RepairModelInfo();
                repairStock.modelid = dr.getString(1);
                repairStock.reparationid = dr.getString(2);
                repairStock.stock = dr.getInt(3);
                return repairStock;
            }
        };
    }

    public final String toString() {
        return modelid +" - "+reparationid+" - "+stock;
    }
}
