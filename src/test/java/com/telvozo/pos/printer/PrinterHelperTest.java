package com.telvozo.pos.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvozo.Dialogs;
import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.AddressInfo;
import com.telvozo.pos.ticket.CarteOrder;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.LivreurInfo;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductOrder;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each print job of PrinterHelper, read where the printer stand-ins put the bytes: this test is the
 * network printer (127.0.0.1:9100), the USB and serial printers write to temp files.
 */
public class PrinterHelperTest {

    /**
     * All captured bytes are decoded with this single-byte charset, so accented expected strings
     * only match if the printer code writes the same encoding.
     */
    private static final String CP = "windows-1252";
    /**
     * Shared by every test; it is opened in listen and closed in close.
     */
    private static ServerSocket printer;

    /**
     * Each int becomes one char of that code point; for the values used here, that equals what
     * decoding the raw byte in CP yields.
     */
    private static String s(int... bytes) {
        StringBuilder b = new StringBuilder();
        for (int x : bytes) {
            b.append((char) x);
        }
        return b.toString();
    }

    /**
     * Whole-sequence assertions compare against these prefixes and suffixes, so they must change
     * whenever the printer code changes what it emits.
     */
    private static final String INIT = s(0x1B, 0x40, 0x1B, 0x74, 0x10);
    private static final String DRAWER = s(0x1B, 0x70, 0, 50, 250);
    private static final String CUT = s(29, 86, 0);

    private static String text(List<Integer> bytes) throws Exception {
        byte[] b = new byte[bytes.size()];
        for (int i = 0; i < b.length; i++) {
            // The double cast keeps the low 8 bits, e.g. 233 becomes byte -23, which CP decodes
            // back to é.
            b[i] = (byte) (int) bytes.get(i);
        }
        return new String(b, CP);
    }

    /** The next ticket sent to the network printer. */
    private static String received() throws Exception {
        // accept waits at most the socket timeout and throws SocketTimeoutException if no job
        // arrives; readAllBytes blocks until the sender closes its side.
        try (Socket s = printer.accept()) {
            return new String(s.getInputStream().readAllBytes(), CP);
        }
    }

    private static String waitFor(File f, int size) throws Exception {
        // Polls every 50 ms until the file holds the expected size or 10 s pass, then reads
        // whatever is present, so a short write shows up as a mismatch rather than a hang.
        for (long end = System.currentTimeMillis() + 10000; f.length() < size && System.currentTimeMillis() < end;) {
            Thread.sleep(50);
        }
        return new String(Files.readAllBytes(f.toPath()), CP);
    }

    /** A menu with a course, a dish, a removed ingredient and an option (printer 1); a burger with supplements (printer 2). */
    private static List<TicketLineInfo> lines() {
        // The first list holds removed ingredients and the second holds options, printed as "*Sans
        // Oignon" and "*Avec Vinaigrette".
        ProductOrder salade = new ProductOrder("Salade", List.of("Oignon"), List.of("Vinaigrette"));
        // Menu: 1 × 10 at 0.1 tax is 11.00. Burger: 2 × 5 is 10.00 net and 11.00 with tax.
        // Together they give 20,00 € net, 2,00 € TVA and 22,00 € to pay. The last int matches the
        // PrinterInfo id that receives the line.
        return List.of(new TicketLineInfo("Menu midi", 1, 10, 0.1, 1, List.of(new CarteOrder("Entrée", List.of(salade)))),
                new TicketLineInfo("Burger", 2, 5, 0.1, 2, List.of(new ItemOrderInfo("Tomate")), List.of(new ItemOrderInfo("Bacon"))));
    }

    private static void assertHas(String ticket, String... parts) {
        for (String p : parts) {
            assertTrue(p + " in " + ticket, ticket.contains(p));
        }
    }

    @BeforeClass
    public static void listen() throws Exception {
        // The backlog lets jobs that are sent back to back queue until received() accepts them.
        // Binding fails if the port is already taken.
        printer = new ServerSocket(9100, 50, InetAddress.getByName("127.0.0.1"));
        printer.setSoTimeout(10000);
    }

    @AfterClass
    public static void close() throws Exception {
        printer.close();
    }

    @Before
    public void cashPrinter() {
        // Receipts, drawer pulses, avoirs and delivery slips all go to this static printer, so it
        // is reset for every test.
        AppLocal.printerCaisse = new PrinterInfo(1, "Caisse", "CAISSE", "127.0.0.1", "Réseau", 42);
    }

    @Test
    public void kitchenTicketPerPrinterWithItsOwnLines() throws Exception {
        PrinterInfo grill = new PrinterInfo(1, "Grill", "G", "127.0.0.1", "Réseau", 40);
        PrinterInfo bar = new PrinterInfo(2, "Bar", "B", "127.0.0.1", "Réseau", 40);
        // Each printer gets its own connection, and only lines whose printer id matches its id;
        // tickets are read back in list order.
        new PrinterHelper().printKitchenTickets(7, "Sur place", List.of(grill, bar), lines());
        String t1 = received(), t2 = received();
        assertHas(t1, "Ticket 1/2", "Sur place", "Commande 7", " Menu midi", "  Entrée", "   Salade", "   *Sans Oignon", "   *Avec Vinaigrette");
        assertHas(t2, "Ticket 2/2", " 2.0* Burger", "  *Sans Tomate", "  *Avec Bacon");
        assertFalse(t1.contains("Burger"));
        assertFalse(t2.contains("Menu"));
        assertTrue(t1.endsWith(CUT) && t2.endsWith(CUT));
    }

    @Test
    public void caisseReceiptThenSeparateDrawerCommand() throws Exception {
        new PrinterHelper().printCaisseTickets(7, new TicketInfo(7, "Sur place", lines(), null, "CB"), "");
        // The receipt and the drawer pulse arrive as two separate connections, receipt first.
        String receipt = received(), drawer = received();
        // 5.50 is the burger's unit price with tax and 11.00 its line total.
        assertHas(receipt, "COMMANDE 7", "SUR PLACE", "1.0  Menu midi", "   *Sans Oignon", "2.0  Burger", "5.50  11.00",
                "  *Avec Bacon", "Total HT: 20,00 €", "TVA: 2,00 €", "NET A PAYER: 22,00 €");
        assertTrue(receipt.endsWith(CUT));
        assertFalse(receipt.contains(DRAWER));
        // The drawer job holds only the init bytes, a space and carriage return, and the pulse.
        assertEquals(INIT + " \r" + DRAWER, drawer);
    }

    @Test
    public void livraisonSlipWithCustomerAddressPaymentAndCourier() throws Exception {
        CustomerInfoExt c = new CustomerInfoExt(3);
        c.setName("Dupont");
        c.setPhone("0601020304");
        AddressInfo a = new AddressInfo();
        a.setAddress("12 rue de la Paix");
        a.setEntryCode("A12");
        a.setEtage("3");
        new PrinterHelper().printLivraisonTickets(8, new TicketInfo(8, "Livraison", lines(), c, "Espèces"), a,
                new LivreurInfo("Karim"), "");
        assertHas(received(), " Nom du client: Dupont", " Numéro du client: 0601020304", "12 rue de la Paix",
                " Code d'entrée:A12", " Etage:3", " Mode de paiement: Espèces", " Nom du livreur: Karim", "COMMANDE 8",
                " 2.0* Burger", "   *Sans Oignon", "NET A PAYER: 22,00 €");
    }

    @Test
    public void openCashDrawerSendsOnlyTheDrawerPulse() throws Exception {
        new PrinterHelper().openCashDrawer();
        assertEquals(INIT + " \r" + DRAWER, received());
    }

    @Test
    public void avoirPrintsItsAmountLargeInCurrency() throws Exception {
        new PrinterHelper().printAvoir(12.5);
        String t = received();
        assertHas(t, s(0x1D, 0x21, 0x11) + "\nAVOIR: 12,50 €", "Merci et à bientôt");
        assertTrue(t.contains(CUT));
    }

    @Test
    public void transportChosenByType() throws Exception {
        // These properties redirect USB and serial output to the temp files; javax.comm.ports maps
        // a port name to a path in NAME=path form.
        File usb = File.createTempFile("usb", ".bin"), com = File.createTempFile("com", ".bin");
        System.setProperty("usbprinter.file", usb.getPath());
        System.setProperty("usbprinter.name", "TM-USB");
        System.setProperty("javax.comm.ports", "COM9=" + com.getPath());
        Ticket2 t = new Ticket2(32, 32);
        t.addNewLine("Crème brûlée");
        t.cut();
        // Built from the same ticket that is printed, so each assertion checks only the transport.
        // The same ticket is sent three times.
        String want = text(t.bytes);
        // The type string picks the transport: "Réseau" opens a socket to the IP, "USB" matches
        // the device name, "Serial" opens the named port. The last argument is the message shown
        // on failure.
        PrinterHelper.printTicket("127.0.0.1", "X", "Réseau", t, "T", "E");
        assertEquals(want, received());
        PrinterHelper.printTicket(null, "TM-USB", "USB", t, "T", "E");
        assertEquals(want, waitFor(usb, want.length()));
        PrinterHelper.printTicket(null, "COM9", "Serial", t, "T", "E");
        assertEquals(want, waitFor(com, want.length()));
    }

    @Test
    public void printerWithoutIpOrTypeShowsErrorInsteadOfPrinting() throws Exception {
        PrinterInfo noIp = new PrinterInfo(1, "Grill", "G", null, "Réseau", 40);
        // Dialogs.answer runs the action, answers each dialog with OK and returns the dialog
        // messages.
        assertEquals(List.of("L'impression du ticket cuisine a échoué. message 1"),
                Dialogs.answer(() -> new PrinterHelper().printKitchenTickets(9, "Sur place", List.of(noIp), lines()), "OK"));
        assertEquals(List.of("E"), Dialogs.answer(() -> PrinterHelper.printTicket("127.0.0.1", "X", null, new Ticket2(32, 32), "T", "E"), "OK"));
        // The shortened timeout makes accept throw if nothing was sent; any connection means a job
        // slipped through. The finally block restores 10 s for the other tests.
        printer.setSoTimeout(500);
        try {
            printer.accept().close();
            throw new AssertionError("printed");
        } catch (SocketTimeoutException expected) {
        } finally {
            printer.setSoTimeout(10000);
        }
    }

    @Test
    public void ticket2PrependKeepsOrderAtFront() throws Exception {
        // A new Ticket2 already holds its header bytes; prepend must place text before them.
        Ticket2 t = new Ticket2(32, 32);
        String before = text(t.bytes);
        t.prepend("ABC");
        assertEquals("ABC" + before, text(t.bytes));
    }

    @Test
    public void escPosAlignmentSizesCutDrawer() throws Exception {
        // Every ticket expected in this test starts with INIT followed by this line of 50 spaces.
        String blank = " ".repeat(50) + "\n";
        PrinterCommand pc = new PrinterCommand.Builder("Hé").align(2).size(2, 3).cut().openDrawer(true).build();
        // The bytes follow the builder's order: alignment and size settings, the text, three line
        // feeds, CUT, DRAWER, and then a closing settings sequence.
        assertEquals(INIT + blank + s(27, 97, 2, 27, 33, 0, 29, 33, 0x12) + "Hé\r\n\n\n\n" + CUT + DRAWER
                + s(27, 97, 1, 27, 33, 0, 29, 33, 0) + "\n\r", text(new Ticket.Builder().add(pc).build().forESCPrinter));

        Ticket2 t = new Ticket2(20, 20);
        t.addNewLine(Ticket2.ALIGN_CENTER, "Centre");
        t.setTextSize(2, 1);
        // At width 20, "Total" (5) plus 9 spaces plus "9,00 €" (6) fills exactly 20. The size
        // bytes come first and do not change the padding.
        t.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "Total", "9,00 €");
        // "Burger maison XL" (16) plus "12,00 €" (7) is 23, more than 20, so the two parts are
        // joined with no padding and no wrap.
        t.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "Burger maison XL", "12,00 €");
        t.setReversedText(true);
        t.cut();
        assertEquals(INIT + blank + s(27, 97, 1) + "Centre\n" + s(27, 97, 0) + s(29, 33, 0x10) + "Total         9,00 €\n"
                + "Burger maison XL12,00 €\n" + s(29, 66, 1) + CUT, text(t.bytes));
    }
}
