/*
 * Shows at the top of the sales panel who a delivery is for. init takes the AppView and fetches
 * the shared customer data bean through it, so it must run before activate; MainApp.getBean does
 * this when it first creates the panel. Each activate clears both labels and, only when a delivery
 * is requested, finds the customer and address by the ids held in AppLocal. Subclasses supply the
 * title.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.customers.DataLogicCustomers;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.forms.BeanFactoryException;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.ticket.AddressInfo;

import javax.swing.JComponent;

/**
 * The sales panel. Opened for a delivery (AppLocal.demandeLivraison), it shows the customer
 * AppLocal.Client_ID and the address AppLocal.Address_ID.
 */
public abstract class JPanelTicket extends javax.swing.JPanel implements JPanelView, BeanFactoryApp {

    protected AppView m_App;
    protected DataLogicCustomers dlCustomers;

    public JPanelTicket() {
        initComponents();
    }

    @Override
    public void init(AppView app) throws BeanFactoryException {
        m_App = app;
        dlCustomers = (DataLogicCustomers) m_App.getBean("com.telvozo.pos.customers.DataLogicCustomers");
    }

    @Override
    public Object getBean() {
        return this;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void activate() throws BasicException {
        // Cleared first, so a sale opened without a delivery, or with an id that matches nothing,
        // never shows the previous customer.
        jCustomer.setText("");
        jAddress.setText("");
        if (AppLocal.demandeLivraison) {
            // Scans every customer rather than fetching one. The address is searched only within
            // the matching customer, and if several entries match, the last one wins.
            for (CustomerInfoExt customer : dlCustomers.getAllCustomers()) {
                if (customer.getId() == AppLocal.Client_ID) {
                    jCustomer.setText(customer.printName() + " - " + customer.getPhone());
                    for (AddressInfo address : customer.getAddresses()) {
                        if (address.getId() == AppLocal.Address_ID) {
                            jAddress.setText(address.getAddress() + ", " + address.getZipCode() + " " + address.getCity());
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean deactivate() {
        return true;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jCustomer = new javax.swing.JLabel();
        jAddress = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());
        // Three equal rows: heading, customer line and address line.
        jPanel1 = new javax.swing.JPanel(new java.awt.GridLayout(3, 1, 0, 10));

        jLabel1.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        jLabel1.setText("Livraison");
        jPanel1.add(jLabel1);

        jCustomer.setFont(new java.awt.Font("Arial", 0, 14)); // NOI18N
        jPanel1.add(jCustomer);

        jAddress.setFont(new java.awt.Font("Arial", 0, 14)); // NOI18N
        jPanel1.add(jAddress);

        add(jPanel1, java.awt.BorderLayout.NORTH);
    }

    private javax.swing.JLabel jAddress;
    private javax.swing.JLabel jCustomer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
}
