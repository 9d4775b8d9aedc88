package com.telvozo.pos.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvozo.Dialogs;
import com.telvozo.TestDb;
import com.telvozo.beans.DateUtils;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.MainApp;
import com.telvozo.pos.panels.PaymentsModel;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.CaisseInfo;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.UserInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class JPanelHistoriqueTest {

    private static final String H = "com.telvozo.pos.sales.JPanelHistorique";
    private Session s;
    private File out;

    private static Date at(Date day, int days, int hour, int min) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        return c.getTime();
    }

    /** A ticket, its receipt, its lines (product, units, price, tax) and a payment of its total. */
    private void ticket(int no, String status, String person, double total, Date when, String pay, Object... l) throws Exception {
        String id = "T" + no;
        TestDb.exec(s, "INSERT INTO RECEIPTS VALUES (?, NULL, ?)", id, new Timestamp(when.getTime()));
        TestDb.exec(s, "INSERT INTO TICKETS VALUES (?, ?, 'Sur place', ?, ?, ?)", id, no, status, person, total);
        for (int i = 0; i < l.length; i += 4) {
            TestDb.exec(s, "INSERT INTO TICKETLINES VALUES (?, ?, ?, ?, ?, ?)", id, i, l[i], l[i + 1], l[i + 2], l[i + 3]);
        }
        if (pay != null) {
            TestDb.exec(s, "INSERT INTO PAYMENTS (ID, RECEIPT, PAYMENT, TOTAL) VALUES (?, ?, ?, ?)", "P" + no, id, pay, total);
        }
    }

    @Before
    public void fixture() throws Exception {
        s = TestDb.fresh();
        AppLocal.dateStart = 0;
        AppLocal.dateEnd = 0;
        out = File.createTempFile("com9", ".bin");
        System.setProperty("javax.comm.ports", "COM9=" + out);
        AppLocal.printerCaisse = new PrinterInfo(1, "Caisse", "COM9", "127.0.0.1", "Serial", 42);
        TestDb.exec(s, "INSERT INTO PEOPLE VALUES ('u1', 'Alice'), ('u2', 'Bob')");
        TestDb.exec(s, "INSERT INTO CATEGORIES VALUES (1, 'Boissons'), (2, 'Pizzas')");
        TestDb.exec(s, "INSERT INTO TAXES VALUES ('t10', 'TVA 10', 0.1), ('t20', 'TVA 20', 0.2)");
        TestDb.exec(s, "INSERT INTO PRODUCTS VALUES (1, 'Coca', 1), (2, 'Margherita', 2)");
        Date d = DateUtils.getToday();
        ticket(1, "paid", "u1", 24, at(d, 0, 10, 0), "cash", 2, 2, 10, "t20");
        ticket(2, "cancel", "u1", 5.5, at(d, 0, 11, 0), null, 1, 1, 5, "t10");
        ticket(3, "paid", "u2", 16.5, at(d, 0, 12, 0), "card", 1, 3, 5, "t10");
        ticket(4, "pending", "u1", 8, at(d, 0, 13, 0), null);
        ticket(5, "paid", "u1", 12, at(d, -1, 10, 0), "cash", 2, 1, 10, "t20");
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    private JPanelHistorique open() throws Exception {
        MainApp app = TestDb.app(s);
        SwingUtilities.invokeAndWait(() -> app.showTask(H));
        return (JPanelHistorique) app.getBean(H);
    }

    private static void click(JPanelHistorique p, String button) throws Exception {
        AbstractButton b = get(p, button);
        SwingUtilities.invokeAndWait(b::doClick);
    }

    private static String rows(JPanelHistorique p) throws Exception {
        JTable t = get(p, "jTableOrders");
        StringBuilder b = new StringBuilder();
        for (int r = 0; r < t.getRowCount(); r++) {
            for (int c = 0; c < 4; c++) {
                b.append(t.getValueAt(r, c)).append(c < 3 ? "|" : "\n");
            }
        }
        return b.toString();
    }

    /** What the serial stand-in received, once it holds the given count of cuts, spaces squeezed. */
    private String printed(int cuts) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            String t = new String(Files.readAllBytes(out.toPath()), "windows-1252");
            if (t.split("\u001dV\u0000", -1).length > cuts) {
                return t.replaceAll(" +", " ");
            }
        }
        fail("nothing printed");
        return null;
    }

    @Test
    public void listsTheBusinessDayWithLabelsRedCancelsAndFooter() throws Exception {
        JPanelHistorique p = open();
        assertEquals("1|Sur place|Termin\u00e9e|24,00 \u20ac\n2|Sur place|Annul\u00e9e|5,50 \u20ac\n"
                + "3|Sur place|Termin\u00e9e|16,50 \u20ac\n4|Sur place|En cours|8,00 \u20ac\n", rows(p));
        JTable t = get(p, "jTableOrders");
        Color[] fg = new Color[4];
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < 4; r++) {
                fg[r] = t.prepareRenderer(t.getCellRenderer(r, 2), r, 2).getForeground();
            }
        });
        assertEquals(List.of(Color.BLACK, Color.red, Color.BLACK, Color.BLACK), List.of(fg));
        assertEquals("Nombre de commandes termin\u00e9es: 2", ((JLabel) get(p, "numberOrder")).getText());
        assertEquals("Total: 40,50 \u20ac", ((JLabel) get(p, "jLabeltotalOrder")).getText());
    }

    @Test
    public void previousShowsYesterdayAndNextComesBack() throws Exception {
        JPanelHistorique p = open();
        click(p, "previous");
        assertEquals("Hier", ((JTextField) get(p, "jdate")).getText());
        assertEquals("5|Sur place|Termin\u00e9e|12,00 \u20ac\n", rows(p));
        assertTrue(((Component) get(p, "next")).isVisible());
        click(p, "next");
        assertEquals("Aujourd'hui", ((JTextField) get(p, "jdate")).getText());
        assertEquals(4, ((JTable) get(p, "jTableOrders")).getRowCount());
        assertFalse(((Component) get(p, "next")).isVisible());
        // leaving the task on an earlier day and coming back shows today again
        click(p, "previous");
        SwingUtilities.invokeAndWait(() -> {
            p.m_App.getAppUserView().showTask("com.telvozo.pos.customers.CustomerPanel");
            p.m_App.getAppUserView().showTask(H);
        });
        assertEquals("Aujourd'hui", ((JTextField) get(p, "jdate")).getText());
        assertFalse(((Component) get(p, "next")).isVisible());
    }

    @Test
    public void idleTaskClosesAfterTheTimer() throws Exception {
        Files.writeString(new File(System.getProperty("user.home"), "procaisse.properties").toPath(),
                "till.autoLogoff=true\ntill.autotimer=1\n", StandardOpenOption.APPEND);
        JPanelHistorique p = open();
        assertTrue(p.isVisible());
        for (long end = System.currentTimeMillis() + 5000; p.isVisible() && System.currentTimeMillis() < end; Thread.sleep(100)) {
        }
        assertFalse(p.isVisible());
        SwingUtilities.invokeAndWait(() -> p.m_App.getAppUserView().showTask(H));
        assertTrue(p.isVisible());
    }

    @Test
    public void zDayPrintsTheDayFigures() throws Exception {
        click(open(), "jPrintDay");
        String t = printed(1);
        for (String line : new String[] {"Rapport du jour", "3 Coca 5.00 15.00\n", "2 Margherita 10.00 20.00\n",
            "Total 35,00 \u20ac 40,50 \u20ac\n", "3 Boissons 16,50 \u20ac\n", "2 Pizzas 24,00 \u20ac\n",
            "TVA 10 15,00 \u20ac 1,50 \u20ac 16,50 \u20ac\n", "TVA 20 20,00 \u20ac 4,00 \u20ac 24,00 \u20ac\n",
            "card 16,50 \u20ac\ncash 24,00 \u20ac\n", "Total 40,50 \u20ac\n", "Tickets 2\nTicket Lines 2\nPayments 2\n",
            "Net Sales 35,00 \u20ac\nTax 5,50 \u20ac\nGross Sales 40,50 \u20ac\n"}) {
            assertTrue(line + " in " + t, t.contains(line));
        }
    }

    @Test
    public void zMonthPrintsTheChosenMonth() throws Exception {
        Date march = new Timestamp(125, 2, 1, 0, 0, 0, 0);
        ticket(6, "paid", "u1", 11, march, "cash", 1, 2, 5, "t10");
        ticket(7, "paid", "u2", 12, at(march, 30, 23, 59), "cash", 2, 1, 10, "t20");
        ticket(8, "paid", "u2", 12, at(march, 31, 0, 0), "cash", 2, 1, 10, "t20");
        JDialog d = monthDialog(open());
        SwingUtilities.invokeAndWait(() -> chooseMarch2025(d));
        String t = printed(1);
        assertFalse(d.isShowing());
        for (String line : new String[] {"Mois du Mars 2025", "2 Coca 5.00 10.00\n", "1 Margherita 10.00 10.00\n",
            "Tickets 2\n", "Gross Sales 23,00 \u20ac\n"}) {
            assertTrue(line + " in " + t, t.contains(line));
        }
    }

    @Test
    public void reportsThatCannotLoadPrintNothing() throws Exception {
        JPanelHistorique p = open();
        TestDb.exec(s, "DROP TABLE PAYMENTS");
        String msg = AppLocal.getIntString("message.cannotprintticket");
        AbstractButton day = get(p, "jPrintDay");
        assertTrue(Dialogs.answer(day::doClick, "OK").get(0).startsWith(msg));
        JDialog d = monthDialog(p);
        assertTrue(Dialogs.answer(() -> chooseMarch2025(d), "OK").get(0).startsWith(msg));
        assertFalse(d.isShowing());
        assertEquals(0, out.length());
    }

    /** Presses the month report button and gives the dialog that opens. */
    private static JDialog monthDialog(JPanelHistorique p) throws Exception {
        AbstractButton b = get(p, "jPrintMonth");
        SwingUtilities.invokeLater(b::doClick);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    return (JDialog) w;
                }
            }
        }
        throw new AssertionError("no month dialog");
    }

    /** Chooses March 2025 in the month dialog and presses OK. */
    private static void chooseMarch2025(JDialog d) {
        List<Component> all = new ArrayList<>();
        collect(d.getContentPane(), all);
        for (Component c : all) {
            if (c instanceof JComboBox) {
                ((JComboBox<?>) c).setSelectedItem(((JComboBox<?>) c).getItemAt(0) instanceof Integer ? (Object) 2025 : ((JComboBox<?>) c).getItemAt(2));
            } else if (c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText())) {
                ((AbstractButton) c).doClick();
            }
        }
    }

    private static void collect(Container c, List<Component> all) {
        for (Component child : c.getComponents()) {
            if (child instanceof Container) {
                collect((Container) child, all);
            }
            all.add(child);
        }
    }

    @Test
    public void closingReportAndSummaryPrint() throws Exception {
        Date d = DateUtils.getToday();
        PaymentsModel m = PaymentsModel.loadBydate(open().m_App, d, at(d, 1, 0, 0));
        CaisseInfo c = new CaisseInfo(1, 150.0, false, at(d, 0, 8, 0), "mac", at(d, 0, 23, 0), "u1", "u2");
        c.setUser_open(new UserInfo("Alice"));
        c.setUser_close(new UserInfo("Bob"));
        new PrinterHelper().printFermeture(m, "");
        new PrinterHelper().printSummary(m, c);
        String t = printed(2);
        for (String line : new String[] {"Rapport du jour", "Gross Sales 40,50 \u20ac\n", "Ouverte par Alice \n",
            "Ferm\u00e9e par Bob \n", "CA total: 40,50 \u20ac\n", "TVA \u00e0 reverser: 5,50 \u20ac \n",
            "TVA TVA 10 : 1,50 \u20ac \n", "cash : 24,00 \u20ac \n", "Alice : 24,00 \u20ac \nBob : 16,50 \u20ac \n",
            "Fond de caisse:150.0"}) {
            assertTrue(line + " in " + t, t.contains(line));
        }
    }

    @Test
    public void resourceTextOrNull() throws Exception {
        TestDb.exec(s, "INSERT INTO RESOURCES VALUES ('1', 'Ticket.Z', ?)", "<output>$total</output>");
        JPanelHistorique p = open();
        assertEquals("<output>$total</output>", p.getResourceAsXML("Ticket.Z"));
        assertNull(p.getResourceAsXML("Ticket.None"));
    }
    @Test
    public void businessDayWindowFollowsTheWallClock() throws Exception {
        Date d = DateUtils.getToday();
        ticket(10, "paid", "u1", 1, at(d, 0, 5, 59), null);
        ticket(11, "paid", "u1", 1, at(d, 0, 6, 0), null);
        ticket(12, "paid", "u1", 1, at(d, 1, 3, 59), null);
        ticket(13, "paid", "u1", 1, at(d, 1, 4, 0), null);
        AppLocal.dateStart = 6;
        AppLocal.dateEnd = 4;
        JPanelHistorique p = open();
        assertEquals("1\n2\n3\n4\n11\n12\n", rows(p).replaceAll("\\|.*", ""));
        TimeZone tz = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        try {
            p.setTime(new Date(126, 2, 29)); // clocks go forward
            assertEquals(new Date(126, 2, 29, 6, 0), get(p, "dateStart"));
            assertEquals(new Date(126, 2, 30, 4, 0), get(p, "dateEnd"));
            AppLocal.dateStart = 8;
            AppLocal.dateEnd = 20;
            p.setTime(new Date(126, 9, 25)); // clocks go back
            assertEquals(new Date(126, 9, 25, 8, 0), get(p, "dateStart"));
            assertEquals(new Date(126, 9, 25, 20, 0), get(p, "dateEnd"));
        } finally {
            TimeZone.setDefault(tz);
        }
    }

    @Test
    public void reportSumsByPriceWithinTheWindow() throws Exception {
        Date d = new Timestamp(125, 5, 1, 0, 0, 0, 0);
        ticket(20, "paid", "u1", 29.05, d, "cash", 1, 1.5, 5, "t10", 1, 2, 4, "t10", 2, 1, 10, "t20");
        ticket(21, "paid", "u2", 1.1, at(d, 1, 0, 0), "cash", 1, 1, 1, "t10");
        ticket(22, "paid", "u2", 1.1, at(d, -1, 23, 59), "cash", 1, 1, 1, "t10");
        PaymentsModel m = PaymentsModel.loadBydate(open().m_App, d, at(d, 1, 0, 0));
        List<String> lines = new ArrayList<>();
        for (PaymentsModel.ProductSalesLine l : m.getProductSalesLines()) {
            lines.add(l.printProductName() + " " + l.getProductUnits() + " " + l.printProductPriceNet() + " " + l.printProductSubValue());
        }
        lines.sort(null);
        assertEquals(List.of("Coca 1.5 5.00 7.50", "Coca 2.0 4.00 8.00", "Margherita 1.0 10.00 10.00"), lines);
        assertEquals("17,05 \u20ac 3.5 12,00 \u20ac", m.getCategorySalesLines().get(0).printCategorySum() + " "
                + m.getCategorySalesLines().get(0).getCategoryUnits() + " " + m.getCategorySalesLines().get(1).printCategorySum());
        assertEquals("1 3 1 25,50 \u20ac 3,55 \u20ac 29,05 \u20ac 29,05 \u20ac 29,05 \u20ac 29,05 \u20ac Alice 29,05 \u20ac",
                String.join(" ", m.printSales(), m.printProductSalesRows(), m.printPayments(), m.printSalesBase(),
                m.printSalesTaxes(), m.printSalesTotal(), m.printProductSalesTotal(), m.printCategorySalesTotal(),
                m.printPaymentsTotal(), m.getM_users().get(0).getName(), m.getM_users().get(0).printTotal()));
        assertEquals(1, m.getM_users().size());
    }
}
