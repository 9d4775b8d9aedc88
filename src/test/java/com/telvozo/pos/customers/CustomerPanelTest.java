/*
 * Exercises the customer panel through its own Swing fields, which it reaches by reflection. Each
 * test gets a fresh database seeded with three customers and opens the panel in the main window.
 * Buttons are clicked on the event thread. Where a click opens message or confirmation dialogs,
 * Dialogs answers them and hands back their texts. Tests check both those texts and the rows left
 * in CUSTOMERS and ADDRESSES.
 */
package com.telvozo.pos.customers;

import static org.junit.Assert.assertEquals;

import com.telvozo.Dialogs;
import com.telvozo.TestDb;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.MainApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CustomerPanelTest {

    private Session s;
    private MainApp app;
    private CustomerPanel p;
    private JList<?> list;
    /**
     * Taken from the look and feel so the answer matches the text on the dialog's Yes button.
     */
    private final String yes = UIManager.getString("OptionPane.yesButtonText");

    @Before
    public void open() throws Exception {
        s = TestDb.fresh();
        // In a fresh table these get ids 1 Bob, 2 alice and 3 Carl, and the SQL in the tests
        // relies on that. The list shows them as alice, Bob, Carl, so list index 1 is Bob.
        TestDb.exec(s, "INSERT INTO CUSTOMERS (NAME, PHONE, NOTES) VALUES ('Bob', '02', 'vip'), ('alice', '01', NULL), ('Carl', '03', 'c')");
        app = TestDb.app(s);
        SwingUtilities.invokeAndWait(() -> app.showTask("com.telvozo.pos.customers.CustomerPanel"));
        p = (CustomerPanel) app.getBean("com.telvozo.pos.customers.CustomerPanel");
        // f reads from p, so p has to be assigned first.
        list = (JList<?>) f("m_jListCustomer");
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(app::dispose);
        s.close();
    }

    /**
     * The names passed here must match the fields declared in CustomerPanel; a wrong name throws
     * NoSuchFieldException.
     */
    private Object f(String name) throws Exception {
        Field x = CustomerPanel.class.getDeclaredField(name);
        x.setAccessible(true);
        return x.get(p);
    }

    private void set(String field, String text) throws Exception {
        JTextComponent c = (JTextComponent) f(field);
        SwingUtilities.invokeAndWait(() -> c.setText(text));
    }

    /**
     * Name, phone and notes joined by commas; empty notes leave nothing after the last comma, as
     * in "alice,01,".
     */
    private String form() throws Exception {
        return ((JTextComponent) f("m_jName")).getText() + "," + ((JTextComponent) f("txtPhone")).getText() + ","
                + ((JTextComponent) f("m_jNotes")).getText();
    }

    private void click(String button, int times) throws Exception {
        AbstractButton b = (AbstractButton) f(button);
        for (int i = 0; i < times; i++) {
            // invokeAndWait lets each click's handler finish before the next click, so repeated
            // clicks run in order.
            SwingUtilities.invokeAndWait(b::doClick);
        }
    }

    private List<String> click(String button, String... answers) throws Exception {
        AbstractButton b = (AbstractButton) f(button);
        return Dialogs.answer(b::doClick, answers);
    }

    private void select(int i) throws Exception {
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(i));
    }

    private String names() {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            l.add(String.valueOf(list.getModel().getElementAt(i)));
        }
        return String.join(",", l);
    }

    @Test
    public void listsByNameAndArrowsStopAtTheEnds() throws Exception {
        assertEquals("alice,Bob,Carl", names());
        assertEquals(0, list.getSelectedIndex());
        assertEquals("alice,01,", form());
        // Three Down clicks from index 0 end at index 2, and three Up clicks return to 0, so the
        // arrows stop at the ends instead of wrapping.
        click("m_jDown", 3);
        assertEquals(2, list.getSelectedIndex());
        assertEquals("Carl,03,c", form());
        click("m_jUp", 3);
        assertEquals(0, list.getSelectedIndex());
    }

    @Test
    public void addStoresANewCustomer() throws Exception {
        select(1);
        click("jAdd", 1);
        assertEquals(",,", form());
        set("m_jName", "Dan");
        set("txtPhone", "04");
        set("m_jNotes", "new");
        assertEquals(List.of("Client Ajout\u00e9 "), click("jSave", "OK"));
        // Id 4 is the next one after the three seeded rows.
        assertEquals("Dan,04,new;", TestDb.rows(s, "SELECT NAME, PHONE, NOTES FROM CUSTOMERS WHERE ID = 4"));
        assertEquals("alice,Bob,Carl,Dan", names());
    }

    @Test
    public void saveWithAnEmptyListAddsTheCustomer() throws Exception {
        // The window is rebuilt after emptying the table so that the panel starts with an empty
        // list.
        SwingUtilities.invokeAndWait(app::dispose);
        TestDb.exec(s, "DELETE FROM CUSTOMERS");
        app = TestDb.app(s);
        SwingUtilities.invokeAndWait(() -> app.showTask("com.telvozo.pos.customers.CustomerPanel"));
        p = (CustomerPanel) app.getBean("com.telvozo.pos.customers.CustomerPanel");
        list = (JList<?>) f("m_jListCustomer");
        set("m_jName", "Eve");
        assertEquals(List.of("Client Ajout\u00e9 "), click("jSave", "OK"));
        assertEquals("Eve", names());
    }

    @Test
    public void editChangesTheSelectedRowOnly() throws Exception {
        select(1);
        set("m_jName", "Robert");
        set("txtPhone", "09");
        assertEquals(List.of("Client modifi\u00e9 "), click("jSave", "OK"));
        // Only Bob's row changed; alice's NULL notes read back as "null" through rows.
        assertEquals("Robert,09,vip;alice,01,null;Carl,03,c;", TestDb.rows(s, "SELECT NAME, PHONE, NOTES FROM CUSTOMERS ORDER BY ID"));
        // Renamed to Robert, the edited customer now sorts last.
        assertEquals("alice,Carl,Robert", names());
    }

    @Test
    public void deleteAsksAndRemovesOnYes() throws Exception {
        // Gives Bob (id 1) an address, so the check below shows that his delete also removed it.
        TestDb.exec(s, "INSERT INTO ADDRESSES (IDCUSTOMER, ADDRESS) VALUES (1, 'x')");
        select(1);
        String ask = "vous voulez vraiment supprimer ce Client ?";
        // Answering No brings up no second dialog and keeps all three customers.
        assertEquals(List.of(ask), click("jDelete", UIManager.getString("OptionPane.noButtonText")));
        assertEquals("alice,Bob,Carl", names());
        assertEquals(List.of(ask, "Client supprim\u00e9"), click("jDelete", yes, "OK"));
        assertEquals("alice,Carl", names());
        assertEquals("alice;Carl;", TestDb.rows(s, "SELECT NAME FROM CUSTOMERS ORDER BY ID"));
        assertEquals("", TestDb.rows(s, "SELECT ID FROM ADDRESSES"));
        // a customer with a repair ticket cannot go: the error is shown and it stays
        TestDb.exec(s, "INSERT INTO REPAIRTICKET (ID, TOTAL, DATETICKET, CUSTOMERID) VALUES ('t', 1, NOW(), 3)");
        // The list is now alice, Carl, so index 1 is Carl (id 3), who has just been given a repair
        // ticket.
        select(1);
        assertEquals(List.of(ask, "une erreur est servenu "), click("jDelete", yes, "OK"));
        assertEquals("alice,Carl", names());
    }

    @Test
    public void saveWithoutNameWritesNothing() throws Exception {
        String msg = "merci de pr\u00e9ciser tous les champs ";
        select(1);
        set("m_jName", "");
        assertEquals(List.of(msg), click("jSave", "OK"));
        // Add clears the form, so only the phone is set and the name is still empty.
        click("jAdd", 1);
        set("txtPhone", "05");
        assertEquals(List.of(msg), click("jSave", "OK"));
        // Neither save changed the table: both the edit and the add were refused.
        assertEquals("Bob,02;alice,01;Carl,03;", TestDb.rows(s, "SELECT NAME, PHONE FROM CUSTOMERS ORDER BY ID"));
    }

    @Test
    public void allCustomersCarryTheirOwnAddresses() throws Exception {
        // Address ids 1 and 3 go to Carl (id 3) and address id 2 goes to Bob (id 1).
        TestDb.exec(s, "INSERT INTO ADDRESSES (IDCUSTOMER, ADDRESS, CITY) VALUES (3, 'a1', 'P'), (1, 'b1', 'L'), (3, 'a2', 'N')");
        DataLogicCustomers dl = (DataLogicCustomers) app.getBean("com.telvozo.pos.customers.DataLogicCustomers");
        StringBuilder b = new StringBuilder();
        for (CustomerInfoExt c : dl.getAllCustomers()) {
            b.append(c.getId()).append(c.getName()).append(':');
            for (com.telvozo.pos.ticket.AddressInfo a : c.getAddresses()) {
                b.append(a.getId()).append(a.getIdCustomer()).append(a.getAddress()).append(a.getCity()).append(' ');
            }
        }
        // Customers come in name order, each as id, name and a colon, followed by address id,
        // customer id, address and city. So alice (2) has none, Bob gets "21b1L " and Carl gets
        // "13a1P 33a2N ".
        assertEquals("2alice:1Bob:21b1L 3Carl:13a1P 33a2N ", b.toString());
    }
}
