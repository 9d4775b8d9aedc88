package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.IKeyed;
import com.telvozo.data.loader.SerializerRead;

import java.util.Date;

/**
 * A cash register session: opening float, open flag, open and close times, the address string and
 * the users who opened and closed it.
 */
public class CaisseInfo implements IKeyed{
    private int id;
    private Double fond_caisse;
    private boolean ouverte;
    private Date dateOpen;
    private String addressMac;
    private Date dateClose;
    /**
     * The UserInfo objects are never filled by the constructor or serializer; only the id strings
     * are, so these stay null unless set.
     */
    private UserInfo user_open;
    private UserInfo user_close;
    private String user_open_id;
    private String user_close_id;

    /**
     * Argument order matches the serializer column order; changing one means changing the other.
     */
    public CaisseInfo(int id,Double fond_caisse,boolean ouverte,Date dateOpen,String addressMac, Date dateClose, String user_open_id, String user_close_id){
        this.id = id;
        this.fond_caisse = fond_caisse;
        this.ouverte = ouverte;
        this.dateOpen = dateOpen;
        this.addressMac = addressMac;
        this.dateClose = dateClose;
        this.user_open_id = user_open_id;
        this.user_close_id = user_close_id;
    }
    public CaisseInfo(){}
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public Double getFond_caisse() {
        return fond_caisse;
    }
    public void setFond_caisse(Double fond_caisse) {
        this.fond_caisse = fond_caisse;
    }
    public boolean isOuverte() {
        return ouverte;
    }
    public void setOuverte(boolean ouverte) {
        this.ouverte = ouverte;
    }
    public Date getDateOpen() {
        return dateOpen;
    }
    public void setDateOpen(Date dateOpen) {
        this.dateOpen = dateOpen;
    }
    public String getAddressMac() {
        return addressMac;
    }
    public void setAddressMac(String addressMac) {
        this.addressMac = addressMac;
    }
    public Date getDateClose() {
        return dateClose;
    }
    public void setDateClose(Date dateClose) {
        this.dateClose = dateClose;
    }
    public UserInfo getUser_open() {
        return user_open;
    }
    public void setUser_open(UserInfo user_open) {
        this.user_open = user_open;
    }
    public UserInfo getUser_close() {
        return user_close;
    }
    public void setUser_close(UserInfo user_close) {
        this.user_close = user_close;
    }
    public String getUser_open_id() {
        return user_open_id;
    }
    public void setUser_open_id(String user_open_id) {
        this.user_open_id = user_open_id;
    }
    public String getUser_close_id() {
        return user_close_id;
    }
    public void setUser_close_id(String user_close_id) {
        this.user_close_id = user_close_id;
    }
    /**
     * The key is the int id boxed as an Integer, so key comparisons must use equals rather than
     * reference checks.
     */
    @Override
    public Object getKey() {
        return id;
    }
    /**
     * Reads eight columns: 1 id, 2 float, 3 open flag, 4 open time, 5 address, 6 close time, 7
     * opening user id, 8 closing user id.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // The float is held as a Double, so a null value from getDouble can be stored
                // without unboxing.
                return new CaisseInfo(dr.getInt(1), dr.getDouble(2), dr.getBoolean(3), dr.getTimestamp(4),
                        dr.getString(5), dr.getTimestamp(6), dr.getString(7), dr.getString(8));
            }
        };
    }

}
