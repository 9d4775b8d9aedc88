/*
 * Reads and writes customers and their addresses on the Session given to init. Queries and simple
 * changes go through PreparedSentence, while the two Add methods that return ids use raw JDBC with
 * generated keys instead. getAllCustomers runs two separate queries and joins each address to its
 * customer in memory by id. init must run before any other method, since each one uses s.
 */
package com.telvozo.pos.customers;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataParams;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.BeanFactoryDataSingle;
import com.telvozo.pos.ticket.AddressInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The customers and their delivery addresses.
 */
public class DataLogicCustomers extends BeanFactoryDataSingle {

    protected Session s;

    /**
     * The columns are in the order in which the CustomerInfoExt reader reads them by index.
     */
    private static final String SELECT_CUSTOMERS = "SELECT ID, NAME, PHONE, NOTES, CURDEBT, CURDATE FROM CUSTOMERS ORDER BY NAME";

    @Override
    public void init(Session s) {
        this.s = s;
    }

    public List<CustomerInfoExt> getCustomers() throws BasicException {
        return new PreparedSentence(s, SELECT_CUSTOMERS, null, CustomerInfoExt.getSerializerRead()).list();
    }

    /**
     * Every customer, each with its addresses.
     */
    public List<CustomerInfoExt> getAllCustomers() throws BasicException {
        List<CustomerInfoExt> customers = getCustomers();
        // Keys are customer ids; a duplicate id would keep only the last customer for the address
        // lookup.
        Map<Integer, CustomerInfoExt> byId = new HashMap<>();
        for (CustomerInfoExt customer : customers) {
            byId.put(customer.getId(), customer);
        }
        // Addresses are ordered by ID, so each customer's list ends up in ID order; for example,
        // addresses 3 and 7 of customer 1 are added 3 first, then 7.
        List<AddressInfo> addresses = new PreparedSentence(s,
                "SELECT ID, IDCUSTOMER, AUTOCOMPLETION, ADDRESS, CITY, ZIPCODE, ENTRYCODE, INTERPHONE, BATIMENT, ESCALIER, ETAGE, APPARTEMENT, SOCIETE FROM ADDRESSES ORDER BY ID",
                null, AddressInfo.getSerializerRead()).list();
        for (AddressInfo address : addresses) {
            byId.get(address.getIdCustomer()).getAddresses().add(address);
        }
        return customers;
    }

    /**
     * Inserts without returning the new id; the two-argument AddCustomer gives it back.
     */
    public void AddCustomer(final CustomerInfoExt customer) throws BasicException {
        new PreparedSentence(s, "INSERT INTO CUSTOMERS (NAME, PHONE, NOTES) VALUES (?, ?, ?)",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, customer.getName());
                        setString(2, customer.getPhone());
                        setString(3, customer.getNotes());
                    }
                });
    }

    public void UpdateCustomer(final CustomerInfoExt customer) throws BasicException {
        new PreparedSentence(s, "UPDATE CUSTOMERS SET NAME = ?, PHONE = ?, NOTES = ? WHERE ID = ?",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, customer.getName());
                        setString(2, customer.getPhone());
                        setString(3, customer.getNotes());
                        // The id goes last, matching the ? in the WHERE clause; when no row has
                        // that id, nothing changes.
                        setInt(4, customer.getId());
                    }
                });
    }

    /**
     * Deletes the customer and its addresses.
     */
    public void deleteCustomer(final int id) throws BasicException {
        new PreparedSentence(s, "DELETE FROM CUSTOMERS WHERE ID = ?",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setInt(1, id);
                    }
                });
    }

    /**
     * Stores a new customer with its first address; gives {customer id, address id}.
     */
    public int[] AddCustomer(CustomerInfoExt customer, AddressInfo address) throws BasicException, SQLException {
        // The customer is inserted first because the address row needs its generated id as
        // IDCUSTOMER; notes are not stored here.
        int idCustomer = insert("INSERT INTO CUSTOMERS (NAME, PHONE) VALUES (?, ?)", customer.getName(), customer.getPhone());
        address.setIdCustomer(idCustomer);
        return new int[]{idCustomer, AddAddressCustomer(address)};
    }

    /**
     * Stores the address for its customer; gives the new address id.
     */
    public int AddAddressCustomer(AddressInfo a) throws BasicException, SQLException {
        // The values follow the column list one to one, so a new column needs both a name and a
        // value at the same position.
        return insert("INSERT INTO ADDRESSES (IDCUSTOMER, AUTOCOMPLETION, ADDRESS, CITY, ZIPCODE, ENTRYCODE, INTERPHONE, BATIMENT, ESCALIER, ETAGE, APPARTEMENT, SOCIETE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                a.getIdCustomer(), a.getAutoCompletion(), a.getAddress(), a.getCity(), a.getZipCode(), a.getEntryCode(),
                a.getInterphone(), a.getBatiment(), a.getEscalier(), a.getEtage(), a.getAppartement(), a.getSociete());
    }

    private int insert(String sql, Object... values) throws BasicException, SQLException {
        // RETURN_GENERATED_KEYS asks the driver to give back the key of the inserted row.
        try (PreparedStatement stmt = s.getConnection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters count from 1, so values[0] binds to the first ?; setObject picks
                // the SQL type from each value's Java class.
                stmt.setObject(i + 1, values[i]);
            }
            stmt.executeUpdate();
            try (ResultSet keys = stmt.getGeneratedKeys()) {
                // Moves to the first key row; getInt(1) then reads its first column, the new id.
                keys.next();
                return keys.getInt(1);
            }
        }
    }
}
