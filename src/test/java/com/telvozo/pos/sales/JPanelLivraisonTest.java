/*
 * Drives the delivery-customer panel JPanelLivraison through Swing against a fresh test database
 * holding three customers and three addresses, checking the phone keypad and name filters,
 * choosing an address, adding an address or a customer, and the idle timeout. Before each test a
 * new database is filled, the static AppLocal selection is reset and the panel is opened as a
 * task; after it the app is disposed and the session closed. Private fields are reached by
 * reflection, and each UI action runs on the event thread through invokeAndWait so its effects are
 * finished before the asserts. The expected IDs assume rows are numbered from 1 in insertion
 * order.
 */
package com.telvozo.pos.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvozo.TestDb;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.MainApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JPanelLivraisonTest {

    /**
     * Task the panel is expected to switch to once an address is chosen or created.
     */
    private static final String SALES = "com.telvozo.pos.sales.JPanelTicketSales";
    private Session s;
    private MainApp app;
    private JPanelLivraison p;

    @Before
    public void open() throws Exception {
        s = TestDb.fresh();
        // Customers get IDs 1 to 3 in this order; "martin" is lower case with a +33 number, so
        // neither the "06" keypad prefix nor the "Du" name prefix matches it.
        TestDb.exec(s, "INSERT INTO CUSTOMERS (NAME, PHONE) VALUES ('Dupont', '0612345678'), ('Durand', '0698765432'), ('martin', '+33712345678')");
        // Dupont owns addresses 1 and 3 and Durand owns address 2, so the next new address gets ID
        // 4.
        TestDb.exec(s, "INSERT INTO ADDRESSES (IDCUSTOMER, ADDRESS, CITY, ZIPCODE) VALUES (1, '1 rue A', 'Paris', '75001'), (2, '9 rue Z', 'Lyon', '69009'), (1, '2 rue B', 'Lyon', '69002')");
        // These fields are static and outlive a test, and assertSalesShow reads them, so they are
        // zeroed before each test to keep one test's choice from passing another.
        AppLocal.Client_ID = 0;
        AppLocal.Address_ID = 0;
        AppLocal.demandeLivraison = false;
        app = TestDb.app(s);
        // Runs on the event thread and waits, so the panel bean exists when getBean is called.
        SwingUtilities.invokeAndWait(() -> app.showTask("com.telvozo.pos.sales.JPanelLivraison"));
        p = (JPanelLivraison) app.getBean("com.telvozo.pos.sales.JPanelLivraison");
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(app::dispose);
        s.close();
    }

    /**
     * Reads a field by name, trying the object's class first and then each superclass in turn
     * until one declares it.
     */
    private static Object f(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (true) {
            try {
                Field x = c.getDeclaredField(name);
                x.setAccessible(true);
                return x.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    /** Clicks into the field, as a user would, and types the text. */
    private void set(String field, String text) throws Exception {
        // Focus listeners are fired before setText so whatever the panel does on focus runs first,
        // as when a user clicks into the field.
        JTextComponent c = (JTextComponent) f(p, field);
        SwingUtilities.invokeAndWait(() -> {
            for (FocusListener l : c.getFocusListeners()) {
                l.focusGained(new FocusEvent(c, FocusEvent.FOCUS_GAINED));
            }
            c.setText(text);
        });
    }

    private static void click(Object b) throws Exception {
        // doClick fires the button's action listeners on the event thread before invokeAndWait
        // returns.
        SwingUtilities.invokeAndWait(((AbstractButton) b)::doClick);
    }

    private void keys(String keys) throws Exception {
        for (char k : keys.toCharArray()) {
            // '<' maps to the back button and any other character c to the field "jbtn" + c, so
            // "06" clicks jbtn0 and then jbtn6.
            click(f(p, k == '<' ? "jbtnback" : "jbtn" + k));
        }
    }

    /**
     * Gives "phone:name,name", for example "06:Dupont,Durand", using each list element's toString.
     */
    private String shown() throws Exception {
        JList<?> l = (JList<?>) f(p, "m_jListCustomer");
        List<String> n = new ArrayList<>();
        for (int i = 0; i < l.getModel().getSize(); i++) {
            n.add(String.valueOf(l.getModel().getElementAt(i)));
        }
        return ((JTextComponent) f(p, "jphone")).getText() + ":" + String.join(",", n);
    }

    /**
     * The argument is a row index in the customer list, not a customer ID; with no filter, 0 is
     * Dupont and 1 is Durand.
     */
    private List<AbstractButton> addressButtons(int customer) throws Exception {
        JList<?> l = (JList<?>) f(p, "m_jListCustomer");
        SwingUtilities.invokeAndWait(() -> l.setSelectedIndex(customer));
        List<AbstractButton> b = new ArrayList<>();
        for (Component c : ((Container) f(p, "jPanelAddresses")).getComponents()) {
            b.add((AbstractButton) c);
        }
        return b;
    }

    /**
     * The label text is "customer / address", for example "Dupont - 0612345678 / 2 rue B, 69002
     * Lyon".
     */
    private void assertSalesShow(int client, int address, String text) throws Exception {
        assertEquals(client, AppLocal.Client_ID);
        assertEquals(address, AppLocal.Address_ID);
        assertTrue(AppLocal.demandeLivraison);
        assertEquals(SALES, AppLocal.view_current);
        Object t = app.getBean(SALES);
        assertTrue(t instanceof JPanelTicketSales);
        assertEquals(text, ((JLabel) f(t, "jCustomer")).getText() + " / " + ((JLabel) f(t, "jAddress")).getText());
    }

    @Test
    public void keypadAndNameFilterTheCustomers() throws Exception {
        assertEquals(":Dupont,Durand,martin", shown());
        keys("06");
        // Only the two phones starting with 06 are kept.
        assertEquals("06:Dupont,Durand", shown());
        keys("1");
        assertEquals("061:Dupont", shown());
        keys("<");
        assertEquals("06:Dupont,Durand", shown());
        // Completes Dupont's full ten-digit number.
        keys("123456789");
        assertEquals("0612345678:Dupont", shown());
        set("jname", "Du");
        click(f(p, "jButtonSearch"));
        // Durand returns although the phone field still holds Dupont's number, so the search is
        // expected to filter on the name alone.
        assertEquals("0612345678:Dupont,Durand", shown());
        set("jname", "");
        click(f(p, "jButtonSearch"));
        // An empty name is expected to list every customer again.
        assertEquals("0612345678:Dupont,Durand,martin", shown());
    }

    @Test
    public void likeIsACaseSensitiveLiteralPrefix() {
        assertTrue(JPanelLivraison.like("+33612", "+33"));
        assertTrue(JPanelLivraison.like("a.c", "a."));
        // "a." rejects "abc", so '.' is taken literally, and "12" rejects "0612", so only a prefix
        // matches; the empty prefix matches anything.
        assertFalse(JPanelLivraison.like("abc", "a."));
        assertFalse(JPanelLivraison.like("Dupont", "dup"));
        assertFalse(JPanelLivraison.like("0612", "12"));
        assertTrue(JPanelLivraison.like("x", ""));
    }

    @Test
    public void addressButtonOpensTheSalesTask() throws Exception {
        List<AbstractButton> b = addressButtons(0);
        // Dupont's two addresses come in ID order, followed by the add-address button.
        assertEquals(3, b.size());
        assertEquals("1 rue A, Paris", b.get(0).getText());
        assertEquals("2 rue B, Lyon", b.get(1).getText());
        assertEquals("Ajouter Adresse", b.get(2).getText());
        click(b.get(1));
        // The second button is address 3, so the selection becomes customer 1, address 3.
        assertSalesShow(1, 3, "Dupont - 0612345678 / 2 rue B, 69002 Lyon");
    }

    @Test
    public void addAddressStoresItAndOpensTheSalesTask() throws Exception {
        List<AbstractButton> b = addressButtons(1);
        // Durand has one address, so index 1 is the add-address button.
        assertEquals(2, b.size());
        click(b.get(1));
        assertTrue(((Component) f(p, "jPanelAddAdresse")).isVisible());
        set("address", "5 av C");
        set("city", "Nice");
        set("zipCode", "06000");
        set("etage", "2");
        click(f(p, "jsaveAddress"));
        // Three addresses exist, so the new one gets ID 4; SOCIETE, never typed, comes out empty.
        assertEquals("2,5 av C,Nice,06000,2,;", TestDb.rows(s, "SELECT IDCUSTOMER, ADDRESS, CITY, ZIPCODE, ETAGE, SOCIETE FROM ADDRESSES WHERE ID = 4"));
        assertSalesShow(2, 4, "Durand - 0698765432 / 5 av C, 06000 Nice");
    }

    @Test
    public void newCustomerStoresCustomerAndAddress() throws Exception {
        click(f(p, "jaddClient"));
        assertTrue(((Component) f(p, "jPanelNew")).isVisible());
        set("m_jName", "Petit");
        set("txtPhone", "0611111111");
        set("addressCust", "7 bd D");
        set("cityCust", "Lille");
        set("zipCodeCust", "59000");
        set("batimentCust", "B");
        click(f(p, "jbtnAddClient"));
        // Three customers exist, so the new customer and its address both get ID 4; ETAGE was not
        // filled and comes out empty.
        assertEquals("Petit,0611111111;", TestDb.rows(s, "SELECT NAME, PHONE FROM CUSTOMERS WHERE ID = 4"));
        assertEquals("4,7 bd D,Lille,59000,B,;", TestDb.rows(s, "SELECT ID, ADDRESS, CITY, ZIPCODE, BATIMENT, ETAGE FROM ADDRESSES WHERE IDCUSTOMER = 4"));
        assertSalesShow(4, 4, "Petit - 0611111111 / 7 bd D, 59000 Lille");
    }

    @Test
    public void idleTaskClosesAfterTheTimer() throws Exception {
        // The app built in open is disposed, so the settings appended next are in the file before
        // a new app starts.
        SwingUtilities.invokeAndWait(app::dispose);
        Files.writeString(new File(System.getProperty("user.home"), "procaisse.properties").toPath(),
                "till.autoLogoff=true\ntill.autotimer=1\n", StandardOpenOption.APPEND);
        app = TestDb.app(s);
        SwingUtilities.invokeAndWait(() -> app.showTask("com.telvozo.pos.sales.JPanelLivraison"));
        p = (JPanelLivraison) app.getBean("com.telvozo.pos.sales.JPanelLivraison");
        assertTrue(p.isVisible());
        // Polls every 100 ms for up to 5 seconds until the panel is hidden.
        for (long end = System.currentTimeMillis() + 5000; p.isVisible() && System.currentTimeMillis() < end; Thread.sleep(100)) {
        }
        assertFalse(p.isVisible());
    }
}
