/*
 * Tests the repair data layer against a fresh database seeded with two brands, three models, two
 * repair kinds with stock per model, and customer 7. record writes a ticket with its two repair
 * details. pay turns flat name, total and tendered triples into payments and settles a ticket.
 * dialog builds the stock dialog and reads its table. The tests cover catalogue lookups, reading
 * tickets back, payment grouping and customer debt, a failed save leaving no rows, day filtering
 * of unpaid tickets, stock counts, and an encrypted password in the settings file.
 */
package com.telvozo.pos.forms;

import static org.junit.Assert.*;

import com.telvozo.TestDb;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.repair.JStockRepair;
import com.telvozo.pos.ticket.RepairDetailInfo;
import com.telvozo.pos.util.AltEncrypter;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DataLogicRepairTest {

    static final Timestamp DAY = Timestamp.valueOf("2024-03-15 10:00:00");
    Session s;
    MainApp app;
    DataLogicRepair dl;

    @Before
    public void setUp() throws Exception {
        s = TestDb.fresh();
        app = TestDb.app(s);
        dl = (DataLogicRepair) app.getBean("com.telvozo.pos.forms.DataLogicRepair");
        // The third REPAIRMODELE value is the stock count: screen 3 and battery 1 for model A1,
        // screen 0 for S1.
        for (String sql : new String[]{"INSERT INTO MARQUE VALUES ('S','Samsung'),('A','Apple')",
            "INSERT INTO MODELE VALUES ('A1','iPhone 12','A'),('A2','iPhone 11','A'),('S1','Galaxy','S')",
            "INSERT INTO REPARATION VALUES ('E','Ecran',89.9,'x'),('B','Batterie',49.5,NULL)",
            "INSERT INTO REPAIRMODELE VALUES ('A1','E',3),('A1','B',1),('S1','E',0)",
            "INSERT INTO CUSTOMERS (ID,SEARCHKEY,TAXID,NAME,VISIBLE,CURDEBT) VALUES (7,'k','t','Dupont',1,10)"}) {
            TestDb.exec(s, sql);
        }
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(app::dispose);
    }

    /** Ticket id with a screen and a battery repair on the iPhone 12 of customer 7. */
    void record(String id, Timestamp day) throws SQLException {
        // The total 139.4 is the screen price 89.9 plus the battery price 49.5.
        dl.AddRepairTicket(id, 139.4, 7, day);
        for (String r : new String[]{"E", "B"}) {
            RepairDetailInfo d = new RepairDetailInfo();
            d.setM_dateRepair(day);
            d.setModeleid("A1");
            d.setReparationid(r);
            d.setCustomerid(7);
            dl.setRepairDetail(d, id);
        }
    }

    /** The stock dialog's rows, sorted, or null when its table is hidden. */
    List<String> dialog() throws Exception {
        List<String> rows = new ArrayList<>();
        JTable[] t = new JTable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Built on the event thread; only the table reference is kept after the dialog is
                // disposed, and it is read afterwards.
                JStockRepair d = JStockRepair.getStockRepair(app, dl);
                java.lang.reflect.Field f = JStockRepair.class.getDeclaredField("jtablestock");
                f.setAccessible(true);
                t[0] = (JTable) f.get(d);
                d.dispose();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        if (!t[0].isVisible()) {
            return null;
        }
        for (int r = 0; r < t[0].getRowCount(); r++) {
            String row = "";
            // As the expected rows show, the columns are brand, model, repair, the number of
            // unpaid repairs, and the stock.
            for (int c = 0; c < 5; c++) {
                row += t[0].getValueAt(r, c) + "|";
            }
            rows.add(row);
        }
        // Sorting makes the comparison independent of the table's row order.
        Collections.sort(rows);
        return rows;
    }

    List<String> rows(String sql) throws Exception {
        List<String> l = new ArrayList<>();
        try (ResultSet rs = s.getConnection().createStatement().executeQuery(sql)) {
            while (rs.next()) {
                // Reads three columns, so the queries pad with NULL or a constant where they need
                // fewer.
                l.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
            }
        }
        return l;
    }

    void pay(String id, String... nameTotalTendered) throws Exception {
        List<PaymentInfo> l = new ArrayList<>();
        // Reads three values per payment, so the argument count must be a multiple of three.
        for (int i = 0; i < nameTotalTendered.length; i += 3) {
            l.add(new PaymentInfo(nameTotalTendered[i], Double.parseDouble(nameTotalTendered[i + 1]),
                    Double.parseDouble(nameTotalTendered[i + 2])));
        }
        dl.saveRepair(dl.getTicketById(id), "loc", "caisse1", l);
    }

    @Test
    public void stockDialogCountsUnpaidRepairs() throws Exception {
        // With no ticket recorded yet, the table is hidden.
        assertNull(dialog());
        SwingUtilities.invokeAndWait(() -> {
            try {
                javax.swing.JDialog owner = new javax.swing.JDialog(app);
                // Given a component inside a dialog, the stock dialog takes that dialog as its
                // owner.
                assertSame(owner, JStockRepair.getStockRepair(owner.getContentPane(), dl).getOwner());
                owner.dispose();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        record("T1", DAY);
        record("T2", DAY);
        // Two unpaid tickets each hold a battery and a screen repair, so both rows count 2, next
        // to the seeded stock of 1 and 3.
        assertEquals(List.of("Apple|iPhone 12|Batterie|2|1|", "Apple|iPhone 12|Ecran|2|3|"), dialog());
    }

    @Test
    public void catalogue() throws Exception {
        assertEquals("[Apple, Samsung]", dl.getMarques().toString());
        assertEquals("S", dl.getMarqueByName("Samsung").getID());
        // Only brand A's models, in name order, so iPhone 11 comes before iPhone 12.
        assertEquals("[A2 - iPhone 11, A1 - iPhone 12]", dl.getModelCatalog("A").toString());
        assertEquals("S", dl.getModelInfoByID("S1").getMarqueID());
        assertEquals("[Batterie, Ecran]", dl.getReparationCatalog("A1").toString());
        assertEquals(89.9, dl.getReparationByID("E").getPrice(), 0);
        assertEquals("x", dl.getReparationByID("E").getAttributes());
    }

    @Test
    public void recording() throws Exception {
        record("T1", DAY);
        assertEquals("T1", dl.getTicketRepair(DAY).get(0).getID());
        List<RepairDetailInfo> byDate = dl.getRepairDetailByDate(DAY);
        assertEquals(2, byDate.size());
        assertEquals(7, byDate.get(0).getCustomerid());
        // Details read by date carry the model name here, while the one read by id at the end
        // carries the model id A1.
        assertEquals("iPhone 12", byDate.get(0).getModeleid());
        var t = dl.getTicketById("T1");
        assertEquals(139.4, t.getTotal(), 0);
        assertEquals(7, t.getIdCustomer());
        assertEquals(DAY, t.getDateTicket());
        assertFalse(t.isEncaisse());
        assertEquals(2, dl.getRepairByTicket("T1").size());
        assertEquals(7, dl.getRepairByTicket("T1").get(1).getCustomerid());
        List<String> details = new ArrayList<>();
        dl.getRepairDetailByTicket("T1").forEach(d -> details.add(d.getModele() + " " + d.getReparation() + " " + d.getReparationid() + " " + d.getPrice()));
        Collections.sort(details);
        assertEquals(List.of("iPhone 12 Batterie B 49.5", "iPhone 12 Ecran E 89.9"), details);
        RepairDetailInfo d = dl.getRepairDetail().get(0);
        assertEquals(7, d.getCustomerid());
        RepairDetailInfo byId = dl.getRepairDetailByID(d.getID());
        assertEquals("A1 7 " + DAY.getTime(), byId.getModeleid() + " " + byId.getCustomerid() + " " + byId.getM_dateRepair().getTime());
    }

    @Test
    public void payingGroupsPaymentsAndClosesTheTicket() throws Exception {
        record("T1", DAY);
        // The two cash payments group to a total of 50 + 49.5 = 99.5 and a tendered amount of 60 +
        // 50 = 110; card stays at 40 and 40.
        pay("T1", "cash", "50", "60", "card", "40", "40", "cash", "49.5", "50");
        // One receipt, keyed by the ticket id, with the cash register name in MONEY.
        assertEquals(List.of("T1 caisse1 null"), rows("SELECT ID, MONEY, NULL FROM RECEIPTS"));
        assertEquals(List.of("card 40 40", "cash 99.5 110"),
                rows("SELECT PAYMENT, TOTAL, TENDERED FROM PAYMENTS WHERE RECEIPT='T1' ORDER BY PAYMENT"));
        assertTrue(dl.getTicketById("T1").isEncaisse());
        // With no debt payment, the seeded debt of 10 stays and CURDATE stays null.
        assertEquals(List.of("10 null null"), rows("SELECT CURDEBT, CURDATE, NULL FROM CUSTOMERS"));
        assertTrue(dl.getTicketRepair(DAY).isEmpty());
        assertTrue(dl.getRepairDetailByDate(DAY).isEmpty());
        assertNull(dialog());
    }

    @Test
    public void debtStartsFromTheCustomersDebt() throws Exception {
        assertEquals("Dupont", dl.getCustomerBYID(7).getName());
        record("T1", DAY);
        // The debt payments 20 + 10 = 30 add to the seeded 10, giving 40, and CURDATE takes the
        // ticket's date.
        pay("T1", "debt", "20", "20", "cash", "5", "5", "debt", "10", "10");
        assertEquals(List.of("40 2024-03-15 10:00:00 x"), rows("SELECT CURDEBT, CURDATE, 'x' FROM CUSTOMERS"));
        Timestamp later = Timestamp.valueOf("2024-03-20 09:00:00");
        record("T2", later);
        // A debtpaid of -15 brings 40 down to 25 and moves CURDATE to the later ticket's date.
        pay("T2", "debtpaid", "-15", "-15");
        assertEquals(List.of("25 2024-03-20 09:00:00 x"), rows("SELECT CURDEBT, CURDATE, 'x' FROM CUSTOMERS"));
    }

    @Test
    public void aFailedDebtUpdateWritesNoPayment() throws Exception {
        record("T1", DAY);
        var t = dl.getTicketById("T1");
        // Closes the connection the data layer writes through; the checks afterwards read through
        // the session.
        dl.con.close();
        try {
            dl.saveRepair(t, "loc", "caisse1", List.of(new PaymentInfo("cash", 5.0, 5.0), new PaymentInfo("debt", 20.0, 20.0)));
            fail("paid");
        } catch (com.telvozo.basic.BasicException expected) {
        }
        assertEquals(List.of(), rows("SELECT ID, RECEIPT, PAYMENT FROM PAYMENTS"));
        assertEquals(List.of(), rows("SELECT ID, MONEY, DATENEW FROM RECEIPTS"));
    }

    @Test
    public void unpaidListsKeepThatDayOnly() throws Exception {
        record("T1", DAY);
        record("T2", Timestamp.valueOf("2024-04-15 10:00:00"));
        record("T3", Timestamp.valueOf("2023-03-15 10:00:00"));
        // Midnight of the next day, like the other dates away from the fifteenth, falls outside
        // that day.
        record("T4", Timestamp.valueOf("2024-03-16 00:00:00"));
        record("T5", Timestamp.valueOf("2024-03-15 23:59:59"));
        record("T6", DAY);
        // T6 is on the same day but paid, so it is left out of the unpaid lists.
        dl.encaisseRepair("T6");
        List<String> ids = new ArrayList<>();
        dl.getTicketRepair(DAY).forEach(t -> ids.add(t.getID()));
        assertEquals(List.of("T1", "T5"), ids);
        // T1 and T5 hold two details each, giving 4.
        assertEquals(4, dl.getRepairDetailByDate(DAY).size());
        // The dialog is not limited to one day: all five unpaid tickets count, and T6 is left out
        // because it is paid.
        assertEquals(List.of("Apple|iPhone 12|Batterie|5|1|", "Apple|iPhone 12|Ecran|5|3|"), dialog());
    }

    @Test
    public void stock() throws Exception {
        assertEquals(3, dl.getStockRepair("E", "A1"));
        dl.IncreaseStock("E", "A1");
        assertEquals(4, dl.getStockRepair("E", "A1"));
        dl.DecreaseStock("E", "A1");
        dl.DecreaseStock("E", "A1");
        // There is no B row for S1, so the increase changes nothing and the stock reads 0.
        dl.IncreaseStock("B", "S1");
        assertEquals(0, dl.getStockRepair("B", "S1"));
        // Screen on A1 went 3 to 4 and then down to 2; the S1 battery pair is not listed.
        assertEquals("[A1 - B - 1, A1 - E - 2, S1 - E - 0]", dl.getAllStock().toString());
    }

    @Test
    public void cryptPasswordIsDecrypted() throws Exception {
        File f = new File(System.getProperty("user.home"), "procaisse.properties");
        // The password is encrypted with "cypherkey" plus the user name, and the file marks it
        // with the "crypt:" prefix.
        String enc = new AltEncrypter("cypherkey" + TestDb.USER).encrypt(TestDb.PASSWORD);
        String head = "db.URL=" + TestDb.URL + "\ndb.user=" + TestDb.USER + "\ndb.password=";
        Files.writeString(f.toPath(), head + "crypt:" + enc + "\n");
        assertEquals(3, new DataLogicRepair().getStockRepair("E", "A1"));
        // Two bad forms: encrypted text without the prefix, and the prefix with text encrypted
        // under another key; each makes the connection fail.
        for (String bad : new String[]{enc, "crypt:" + new AltEncrypter("cypherkeyx").encrypt(TestDb.PASSWORD)}) {
            Files.writeString(f.toPath(), head + bad + "\n");
            try {
                new DataLogicRepair();
                fail(bad);
            } catch (SQLException expected) {
            }
        }
    }

    @Test
    public void paymentsGroupByNameInFirstSeenOrder() {
        Payments p = new Payments();
        p.addPayment("cash", 1.0, 2.0);
        p.addPayment("card", 3.0, 4.0);
        p.addPayment("cash", 5.0, 6.0);
        // Three payments under two names give two entries, and cash sums to 1 + 5 = 6 paid and 2 +
        // 6 = 8 tendered.
        assertEquals(2, p.getSize().intValue());
        assertEquals("cash", p.getFirstElement());
        assertEquals(6.0, p.getPaidAmount("cash"), 0);
        assertEquals(8.0, p.getTendered("cash"), 0);
        p.removeFirst("cash");
        p.removeFirst("cash");
        // After the two removals only card is left, as the first and sole entry.
        assertEquals("card", p.getFirstElement());
        assertEquals(1, p.getSize().intValue());
    }
}
