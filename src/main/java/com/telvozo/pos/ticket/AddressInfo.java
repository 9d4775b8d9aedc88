/*
 * Holds one customer delivery address as a mutable bean, filled either through its setters or by
 * the row serializer returned from getSerializerRead. The serializer reads a row strictly by
 * column position 1 to 13, so the query feeding it must select the columns in that order. The two
 * ids are primitive ints and turn a NULL into 0, while every text field is stored exactly as the
 * row gives it.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SerializerRead;

/**
 * A delivery address of a customer, with the access details the delivery driver needs.
 */
public class AddressInfo {
    /**
     * Primary key of the address. It is 0 both on a fresh object and when the row's ID column is
     * NULL, so 0 cannot tell those cases apart.
     */
    private int id;
    /**
     * Id of the customer who owns this address, with the same NULL-to-0 rule as id.
     */
    private int idCustomer;
    private String autoCompletion;
    private String address;
    private String city;
    private String zipCode;
    private String entryCode;
    private String interphone;
    private String batiment;
    private String escalier;
    private String etage;
    private String appartement;
    private String societe;

    /**
     * Leaves both ids at 0 and every text field null until a setter or the serializer fills them.
     */
    public AddressInfo() {
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getIdCustomer() {
        return idCustomer;
    }
    public void setIdCustomer(int idCustomer) {
        this.idCustomer = idCustomer;
    }
    public String getAutoCompletion() {
        return autoCompletion;
    }
    public void setAutoCompletion(String autoCompletion) {
        this.autoCompletion = autoCompletion;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getZipCode() {
        return zipCode;
    }
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
    public String getEntryCode() {
        return entryCode;
    }
    public void setEntryCode(String entryCode) {
        this.entryCode = entryCode;
    }
    public String getInterphone() {
        return interphone;
    }
    public void setInterphone(String interphone) {
        this.interphone = interphone;
    }
    public String getBatiment() {
        return batiment;
    }
    public void setBatiment(String batiment) {
        this.batiment = batiment;
    }
    public String getEscalier() {
        return escalier;
    }
    public void setEscalier(String escalier) {
        this.escalier = escalier;
    }
    public String getEtage() {
        return etage;
    }
    public void setEtage(String etage) {
        this.etage = etage;
    }
    public String getAppartement() {
        return appartement;
    }
    public void setAppartement(String appartement) {
        this.appartement = appartement;
    }
    public String getSociete() {
        return societe;
    }
    public void setSociete(String societe) {
        this.societe = societe;
    }
    /**
     * Reads the ADDRESSES columns in table order (ID, IDCUSTOMER, AUTOCOMPLETION, ADDRESS, CITY,
     * ZIPCODE, ENTRYCODE, INTERPHONE, BATIMENT, ESCALIER, ETAGE, APPARTEMENT, SOCIETE).
     */
    public static SerializerRead getSerializerRead() {
        // Each call returns a new anonymous serializer that keeps no state, so one instance can be
        // reused for every row of a query.
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // The serializer writes the private fields directly instead of calling the
                // setters, so any logic later added to a setter is not run for rows read from the
                // database.
                AddressInfo a = new AddressInfo();
                Integer id = dr.getInt(1);
                // Unboxing a null Integer would throw a NullPointerException, so a NULL column is
                // mapped to 0 first; for example NULL gives 0 and 57 gives 57.
                a.id = id == null ? 0 : id;
                Integer idCustomer = dr.getInt(2);
                a.idCustomer = idCustomer == null ? 0 : idCustomer;
                // Text columns are copied without any defaulting, unlike the two ids above.
                a.autoCompletion = dr.getString(3);
                a.address = dr.getString(4);
                a.city = dr.getString(5);
                a.zipCode = dr.getString(6);
                a.entryCode = dr.getString(7);
                a.interphone = dr.getString(8);
                a.batiment = dr.getString(9);
                a.escalier = dr.getString(10);
                a.etage = dr.getString(11);
                a.appartement = dr.getString(12);
                // Column 13 is the last one read; adding a column to the query means extending
                // this sequence at the matching position.
                a.societe = dr.getString(13);
                return a;
            }
        };
    }
}
