package com.telvozo.pos.repair;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

/**
 * One row of the repairs-to-do summary: brand, model, repair type, their ids and the repair count.
 */
public class RepairStocklInfo {

    private static final long serialVersionUID = 7587696873036L;


    protected String modelid;
    protected String reparationid;
    protected String marque;
    protected String model;
    protected String reparation;
    protected int nombre;

    /**
     * The two id fields are not set here and stay null until read or set.
     */
    public RepairStocklInfo() {
        marque = null;
        model = null;
        reparation = null;
        nombre = 0;
    }
    public String getMarque() {
        return marque;
    }

    public void setMarque(String marque) {
        this.marque = marque;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getReparation() {
        return reparation;
    }

    public void setReparation(String reparation) {
        this.reparation = reparation;
    }

    public int getNombre() {
        return nombre;
    }

    public void setNombre(int nombre) {
        this.nombre = nombre;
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


    /**
     * Expects six columns in this order: brand, model, model id, repair type, repair id, count.
     * Names and ids alternate, so a swapped pair would still read without error but show ids as
     * names.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            public Object readValues(DataRead dr) throws BasicException {
                RepairStocklInfo repairStock = new RepairStocklInfo();
                
                repairStock.marque = dr.getString(1);
                repairStock.model = dr.getString(2);
                repairStock.modelid = dr.getString(3);
                repairStock.reparation = dr.getString(4);
                repairStock.reparationid = dr.getString(5);
                repairStock.nombre = dr.getInt(6);

                return repairStock;
            }
        };
    }

    /**
     * Shows names only; ids and count are left out.
     */
    public final String toString() {
        return marque +" - "+model+" - "+reparation;
    }
}
