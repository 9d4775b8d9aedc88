/*
 * Builds and sends the point-of-sale printouts: kitchen tickets, customer receipts, delivery
 * slips, day and month reports, till-closing summaries and credit notes, plus a drawer-open
 * command. Most of them build a Ticket2 line by line; the closing summary and credit note instead
 * assemble a text block and wrap it in PrinterCommand objects inside a Ticket. All of them end in
 * one of the two printTicket overloads, which choose an ActionPrint mode from the printer's type
 * string. The layout helpers formatMax and appendLine, and the padding loops, read the static
 * TICKET_WIDTH and AVAILABLE_WIDTH, so each print method sets those two fields before building.
 * The constructor fills the rest of the shared static settings, and every new instance writes them
 * again.
 */
package com.telvozo.pos.printer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.panels.PaymentsModel;
import com.telvozo.pos.ticket.AddressInfo;
import com.telvozo.pos.ticket.CaisseInfo;
import com.telvozo.pos.ticket.CarteOrder;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.LivreurInfo;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductOrder;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserCaisseInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Holds the print settings in static fields shared by all instances, plus the cash-register
 * printer captured from AppLocal when the instance is created.
 */
public class PrinterHelper {
    /**
     * Alignment codes passed to Ticket2.align, Ticket2.addNewLine and
     * PrinterCommand.Builder.align; the combined left-and-right layout uses
     * Ticket2.ALIGN_LEFT_RIGHT instead.
     */
    private static final int ALIGN_LEFT = 0;
    private static final int ALIGN_CENTER = 1;
    private static final int ALIGN_RIGHT = 2;
    
    /**
     * Public square logo size in pixels for callers; getResizedBitmap takes its target size as
     * arguments rather than reading these.
     */
    public static final int LOGO_WIDTH = 256;
    public static final int LOGO_HEIGHT = 256;

    /**
     * Date patterns used on the tickets: full date with hours and minutes, month name with year,
     * and date only.
     */
    private static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
    private static final SimpleDateFormat dateMonthFormatter = new SimpleDateFormat("MMMM yyyy");
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Static settings that the constructor sets; because they are static, creating any instance
     * resets them for all code that reads them.
     */
    public static String barIP;
    public static int numKitchenTickets;
    public static int numBarTickets;
    public static String barTicketHeader;
    public static String barTicketFooter;
    public static String avoirTicketFooter;
    public static boolean printLogo;
    public static String barConnexion, defaultKitchenConnexion;
    public static String barUsbDevice, defaultKitchenUsbDevice;
    /**
     * Ticket sizes in characters; CUSTOMER_TICKET_WIDTH follows the cash printer,
     * KITCHEN_TICKET_WIDTH is fixed.
     */
    public static int CUSTOMER_TICKET_WIDTH, KITCHEN_TICKET_WIDTH, AVAILABLE_CUSTOMER_WIDTH, MIN_TICKET_LINES;
    
    public static String LINE_OF_DASHES, LINE_OF_STARS;
    public static boolean HAS_CASH_DRAWER;
    public static boolean PRINT_GIVE_BACK;
    public static boolean BOLDER_KITCHEN_TICKET;
    
    /**
     * Working widths read by formatMax, appendLine and the padding loops; each print method sets
     * them for its own printer before adding lines.
     */
    public static int TICKET_WIDTH, AVAILABLE_WIDTH;
    private static boolean printDeliveryTicketAlsoInKitchen;
    public static boolean CASH_DRAWER_ON_OXHOO, ADD_DESCRIPTION_ON_KICTHEN_TICKETS,
            ADD_TOTAL_ON_KICTHEN_TICKETS, SINGLE_ORDER_TYPE;
    private static boolean DONT_PRINT_NUM_ORDER_ON_KICTHEN_TICKETS, PRINT_TABLE_ON_CUSTOMER_TICKET,
            ADD_CANCELED_ORDERS_ON_Z_TICKET, PRINT_PAYMENTS, 
            PRINT_ALL_INGREDIENTS, PRINT_ALLO_RESTO_ALSO_IN_KITCHEN, PRINT_CUSTOMER_NAME_ON_KITCHEN;
    
    public static int BAR_PRINTER_BAUDRATE;
    public static int KITCHEN_PRINTER_BAUDRATE;
    public static boolean DELIVERY_SERVICES;
    
    /**
     * Read once when the instance is built, so a later change to AppLocal.printerCaisse does not
     * reach an existing instance; a null there makes the constructor throw NullPointerException at
     * getWith.
     */
    PrinterInfo printerCaisse =  AppLocal.printerCaisse ;

    /**
     * Sets every static setting to a fixed value, except the customer width, which it reads from
     * the cash printer.
     */
    public PrinterHelper()
    {
        MIN_TICKET_LINES = 1;
        
        SINGLE_ORDER_TYPE = false;
        
        CUSTOMER_TICKET_WIDTH = printerCaisse.getWith();
       
        KITCHEN_TICKET_WIDTH = 40;
       
        // Width left for the product text on a customer line after 17 characters of price columns;
        // a 48-character printer leaves 31.
        AVAILABLE_CUSTOMER_WIDTH = CUSTOMER_TICKET_WIDTH - 17;
        
        // A new char array holds only '\0' characters, and each one is replaced, so a width of 48
        // gives 48 dashes and LINE_OF_STARS 48 '#' characters.
        LINE_OF_DASHES = new String(new char[CUSTOMER_TICKET_WIDTH]).replace("\0", "-");
        LINE_OF_STARS = new String(new char[CUSTOMER_TICKET_WIDTH]).replace("\0", "#");
        
        barIP = "192.168.1.120";
        numKitchenTickets =  1; 
        numBarTickets = 1;
        
        barTicketHeader = "Bienvenue\n\n";
        barTicketFooter = "Merci et à bientôt";
   
        avoirTicketFooter = "Merci et à bientôt";
        
        printLogo = false;
        // Must come after the header and footer assignments above, since Ticket2.init receives
        // their current values.
        Ticket2.init(barTicketHeader, barTicketFooter);
        BOLDER_KITCHEN_TICKET = false;
        HAS_CASH_DRAWER = true;
        
        PRINT_GIVE_BACK = false;
        
        barConnexion = "reseau";
        defaultKitchenConnexion = "reseau";
        
        barUsbDevice = "";
        defaultKitchenUsbDevice = "";
              
        // With a USB bar connection, the device name takes the place of the IP in barIP.
        if (barConnexion.equals("USB"))
        {
            barIP = barUsbDevice;
        }
        
        // A USB kitchen connection turns off the extra copy of delivery tickets in the kitchen;
        // otherwise the flag keeps its previous value.
        if (defaultKitchenConnexion.equals("USB"))
        {
            printDeliveryTicketAlsoInKitchen = false;
        }
        CASH_DRAWER_ON_OXHOO = true;
        ADD_DESCRIPTION_ON_KICTHEN_TICKETS = false;
        
        ADD_TOTAL_ON_KICTHEN_TICKETS = false;
        
        DONT_PRINT_NUM_ORDER_ON_KICTHEN_TICKETS = false;
        PRINT_TABLE_ON_CUSTOMER_TICKET = false;
        
        ADD_CANCELED_ORDERS_ON_Z_TICKET = false;
        PRINT_PAYMENTS = true;
        PRINT_ALL_INGREDIENTS = true;
        PRINT_ALLO_RESTO_ALSO_IN_KITCHEN = false;
        PRINT_CUSTOMER_NAME_ON_KITCHEN = false;
        BAR_PRINTER_BAUDRATE = 1;
        KITCHEN_PRINTER_BAUDRATE = 1;
        
        DELIVERY_SERVICES = false;
        
    }    
    
    /**
     * Prints one ticket per kitchen printer with the products assigned to it.
     *
     * @param orderId order number
     * @param type order type
     * @param printers kitchen printers
     * @param products ordered products
     */
    public void printKitchenTickets(int orderId, String type, List<PrinterInfo> printers, List<TicketLineInfo> products) {
        // j numbers the tickets 1..n in the "Ticket j/n" header, where n is the number of
        // printers, not the number of products.
        int j = 1, numPrinters = printers.size();
        // Every printer in the list gets a ticket, with header, date and cut, even when none of
        // the products is routed to it.
        for (PrinterInfo printer : printers) {
            // Both widths take this printer's width, so formatMax truncates at the full width and
            // the padding fills up to it.
            TICKET_WIDTH = printer.getWith();
            AVAILABLE_WIDTH = printer.getWith();
            Ticket2 ticket = new Ticket2(printer.getWith(),printer.getWith());
            ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,String.format("Ticket %d/%d",j,numPrinters),type);
            ticket.addNewLine("Commande "+orderId);
            for (TicketLineInfo product:products) {
                // A product appears only on the printer whose id matches its printer id; a product
                // matching no printer is printed nowhere.
                if (product.getPrinterID() == printer.getId()) {
                    
                    // Larger text for the product line when BOLDER_KITCHEN_TICKET is on; the size
                    // goes back to 1,1 only after all products.
                    if (BOLDER_KITCHEN_TICKET) ticket.setTextSize(1,2); 
                    ticket.setReversedText(true);
                    String str = "";
                    // A quantity of exactly 1 is left out; otherwise the quantity and "* " come
                    // before the name, giving for example " 2.0* Pizza" if the quantity is a
                    // double.
                    if (product.getMultiply() == 1.0) str = formatMax(" "+product.printName());
                    else str = formatMax( " "+product.getMultiply() + "* " + product.printName());
                    ticket.align(ALIGN_LEFT,str);
                    // The padding is appended while reversed text is on, so the highlight runs the
                    // full width: on a 40-character printer, " 2.0* Pizza" (11 characters) gets 29
                    // spaces.
                    if (str.length()<TICKET_WIDTH) {
                    // add space to mark off the line
                        int numSpace = TICKET_WIDTH-str.length();
                        for (int i = 0; i < numSpace; i++) {
                            ticket.append(" ");
                        }
                    }
                    ticket.blankLine(1);
                    // Reversed text stops after the product line, so the component and modifier
                    // lines below print normally.
                    ticket.setReversedText(false);
                    // A menu lists each chosen course (two-space indent), its products (three
                    // spaces), and each product's removed ingredients ("*Sans") and added options
                    // ("*Avec").
                    if (product.isMenu()) {
                        for (CarteOrder carte: product.getSupplementsMenu()) {
                            str = formatMax("  "+carte.getName());
                            ticket.align(ALIGN_LEFT,str);
                            if (str.length()<TICKET_WIDTH ) {
                            // add space to mark off the line
                                int numSpace = TICKET_WIDTH-str.length();
                                for (int i = 0; i < numSpace; i++) {
                                    ticket.append(" ");
                                }
                            }
                            ticket.blankLine(1);
                            for(ProductOrder productPlat: carte.getListProducts()) {
                                str = formatMax("   "+productPlat.getName());
                                ticket.align(ALIGN_LEFT,str);
                                if (str.length()<TICKET_WIDTH ) {
                                // add space to mark off the line
                                    int numSpace = TICKET_WIDTH-str.length();
                                    for (int i = 0; i < numSpace; i++) {
                                        ticket.append(" ");
                                    }
                                }
                                ticket.blankLine(1);
                                for(String ingredient: productPlat.getListIngredient()) {
                                    str = formatMax("   *Sans " + ingredient );
                                    ticket.align(ALIGN_LEFT,str);
                                    if (str.length()<TICKET_WIDTH ) {
                                    // add space to mark off the line
                                        int numSpace = TICKET_WIDTH-str.length();
                                        for (int i = 0; i < numSpace; i++) {
                                            ticket.append(" ");
                                        }
                                    }
                                    ticket.blankLine(1);
                                }
                                for(String option: productPlat.getListOptions()) {
                                    str = formatMax("   *Avec " + option );
                                    ticket.align(ALIGN_LEFT,str);
                                    if (str.length()<TICKET_WIDTH ) {
                                    // add space to mark off the line
                                        int numSpace = TICKET_WIDTH-str.length();
                                        for (int i = 0; i < numSpace; i++) {
                                            ticket.append(" ");
                                        }
                                    }
                                    ticket.blankLine(1);
                                }
                            } 
                        }
                    }
                    else {
                        // A plain product lists only its removed ingredients, then its added
                        // supplements, each on its own padded line.
                        for (ItemOrderInfo ingredient: product.getListIngredients()) {
                            str = formatMax("  *Sans " + ingredient.getNameSupplement() );
                            ticket.align(ALIGN_LEFT,str);
                            if (str.length()<TICKET_WIDTH ) {
                            // add space to mark off the line
                                int numSpace = TICKET_WIDTH-str.length();
                                for (int i = 0; i < numSpace; i++) {
                                    ticket.append(" ");
                                }
                            }
                            ticket.blankLine(1);
                        }
                        for (ItemOrderInfo supplement: product.getListSupplements()) {
                            str = formatMax("  *Avec " + supplement.getNameSupplement() );
                            ticket.align(ALIGN_LEFT,str);
                            if (str.length()<TICKET_WIDTH ) {
                            // add space to mark off the line
                                int numSpace = TICKET_WIDTH-str.length();
                                for (int i = 0; i < numSpace; i++) {
                                    ticket.append(" ");
                                }
                            }
                            ticket.blankLine(1);
                        }
                    }
                }
            }
            // Sets normal text size again before the date, in case BOLDER_KITCHEN_TICKET enlarged
            // the product lines.
            ticket.setTextSize(1,1);
            ticket.addNewLine(ALIGN_RIGHT,dateFormatterFull.format(new Date()));
            ticket.blankLine(4);
            ticket.cut();
            // Sends to this printer's own IP, name and type, which printTicket uses to choose the
            // transport.
            printTicket(printer.getIp(), printer.getNamePrinter(), printer.getType(), ticket,"Commande n°"+String.valueOf(orderId), "L'impression du ticket cuisine a échoué.");
            j++;
        }
    }
    
    /**
     * Prints the customer receipt on the cash printer, then sends a second job that opens the cash
     * drawer.
     */
    public void printCaisseTickets(int orderId, TicketInfo order,String deviceName) {
        
        // TICKET_WIDTH and AVAILABLE_WIDTH both follow the cash printer, so formatMax truncates at
        // its full width.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        // The ticket is built, and padded below, at TICKET_WIDTH, which comes from the cash printer.
        Ticket2 ticket = new Ticket2(TICKET_WIDTH,TICKET_WIDTH);
        String str;

        ticket.addLineOfDashes();
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "COMMANDE "+orderId, dateFormatterFull.format(new Date()));
        ticket.addNewLine(order.getType().toUpperCase());
        ticket.addLineOfDashes();
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "QTE DESIGNATION", "PRIX  TOTAL");
        for (TicketLineInfo product : order.getLines()) {
            // One extra space when the quantity is below 10, so names line up after one-digit and
            // two-digit quantities.
            String str1 = ticket.formatMax(product.getMultiply() + ((product.getMultiply() < 10) ? " " : "") + " " + product.printName());
            String str2 = product.printPriceTax() + " ";
            String str3= String.valueOf(product.printValue());
            // Left-pads a 4- or 5-character line total to 6 characters so totals line up on the
            // right: "9,50" becomes "  9,50"; longer or shorter values are added unpadded.
            switch (str3.length()) {
                case 4: str2 += "  " + str3;
                    break;
                case 5: str2 += " " + str3;
                    break;
                default:
                    str2 += str3;
            }
            ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,str1,str2);
            // Menus and plain products get the same sub-lines as on the kitchen ticket, without
            // reversed text.
            if (product.isMenu()) {
                for (CarteOrder carte: product.getSupplementsMenu()) {
                    str = formatMax("  "+carte.getName());
                    ticket.align(ALIGN_LEFT,str);
                    if (str.length()<TICKET_WIDTH ) {
                    // add space to mark off the line
                        int numSpace = TICKET_WIDTH-str.length();
                        for (int s = 0; s < numSpace; s++) {
                            ticket.append(" ");
                        }
                    }
                    ticket.blankLine(1);
                    for(ProductOrder product2: carte.getListProducts()) {
                        str = formatMax("   "+product2.getName());
                        ticket.align(ALIGN_LEFT,str);
                        if (str.length()<TICKET_WIDTH ) {
                        // add space to mark off the line
                            int numSpace = TICKET_WIDTH-str.length();
                            for (int s = 0; s < numSpace; s++) {
                                ticket.append(" ");
                            }
                        }
                        ticket.blankLine(1);
                        for(String ingredient: product2.getListIngredient()) {
                            str = formatMax("   *Sans " + ingredient );
                            ticket.align(ALIGN_LEFT,str);
                            if (str.length()<TICKET_WIDTH ) {
                            // add space to mark off the line
                                int numSpace = TICKET_WIDTH-str.length();
                                for (int s = 0; s < numSpace; s++) {
                                    ticket.append(" ");
                                }
                            }
                            ticket.blankLine(1);
                        }
                        for(String option: product2.getListOptions()) {
                            str = formatMax("   *Avec " + option );
                            ticket.align(ALIGN_LEFT,str);
                            if (str.length()<TICKET_WIDTH ) {
                            // add space to mark off the line
                                int numSpace = TICKET_WIDTH-str.length();
                                for (int s = 0; s < numSpace; s++) {
                                    ticket.append(" ");
                                }
                            }
                            ticket.blankLine(1);
                        }
                    } 
                }
            }
            else {
                for (ItemOrderInfo ingredient: product.getListIngredients()) {
                    str = formatMax("  *Sans " + ingredient.getNameSupplement() );
                    ticket.align(ALIGN_LEFT,str);
                    if (str.length()<TICKET_WIDTH ) {
                    // add space to mark off the line
                        int numSpace = TICKET_WIDTH-str.length();
                        for (int s = 0; s < numSpace; s++) {
                            ticket.append(" ");
                        }
                    }
                    ticket.blankLine(1);
                }
                for (ItemOrderInfo supplement: product.getListSupplements()) {
                    str = formatMax("  *Avec " + supplement.getNameSupplement() );
                    ticket.align(ALIGN_LEFT,str);
                    if (str.length()<TICKET_WIDTH ) {
                    // add space to mark off the line
                        int numSpace = TICKET_WIDTH-str.length();
                        for (int s = 0; s < numSpace; s++) {
                            ticket.append(" ");
                        }
                    }
                    ticket.blankLine(1);
                }
            }
        }
        
        ticket.addLineOfDashes();
        ticket.addNewLine("Total HT: %s\n",order.printSubTotal());
        ticket.addNewLine("TVA: %s\n",order.printTax());
        ticket.blankLine(2);
        // Double-size text for the amount to pay only; the size is set back to 1,1 at once.
        ticket.setTextSize(2, 2);
        ticket.addNewLine(ALIGN_RIGHT,"NET A PAYER: "+order.printTotal());
        ticket.setTextSize(1,1);
        ticket.blankLine(1);
        ticket.align(ALIGN_CENTER,"Merci et à bientôt");
        ticket.blankLine(2);
        ticket.setTextSize(1,1);
        ticket.addNewLine(ALIGN_RIGHT,dateFormatterFull.format(new Date()));
        ticket.blankLine(4);
        ticket.cut();
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"Commande n°"+String.valueOf(orderId), "L'impression du ticket caisse a échoué.");
        
        // The drawer command goes out on every call, as a separate Ticket after the receipt, to
        // the same cash printer.
        PrinterCommand pc = new PrinterCommand.Builder()
            .openDrawer(true)
            .build();
        Ticket ticket2 = new Ticket.Builder()
                .add(pc)
                .build();

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket2,"TIROIR CAISSE", "L'ouverture du tiroir caisse a échoué.");
    }
    /**
     * Prints a delivery slip on the cash printer: customer and address details, payment mode and
     * courier, then the order lines and totals.
     */
    public void printLivraisonTickets(int orderId, TicketInfo order, AddressInfo address, LivreurInfo livreur, String deviceName) {
        
        TICKET_WIDTH = KITCHEN_TICKET_WIDTH;
        AVAILABLE_WIDTH = TICKET_WIDTH;
        // Overrides the width set just above, so formatMax only truncates names longer than 100
        // characters, while the padding still fills up to the 40-character TICKET_WIDTH.
        AVAILABLE_WIDTH=100;
        Ticket2 ticket = new Ticket2(KITCHEN_TICKET_WIDTH,KITCHEN_TICKET_WIDTH);
        String str;
        
        ticket.addNewLine(ALIGN_LEFT," Nom du client" +": "+order.getCustomer().printName());
        ticket.addNewLine(ALIGN_LEFT," Numéro du client" +": "+order.getCustomer().getPhone());
        ticket.addNewLine(ALIGN_LEFT," Adresse de livraison"+":");
        ticket.addNewLine(ALIGN_LEFT,address.getAddress());
        ticket.addNewLine(ALIGN_LEFT," Code d'entrée"+":"+address.getEntryCode());
        ticket.addNewLine(ALIGN_LEFT," Interphone"+":"+address.getInterphone());
        ticket.addNewLine(ALIGN_LEFT," Bâtiment"+":"+address.getBatiment());
        ticket.addNewLine(ALIGN_LEFT," Escaliers"+":"+address.getEscalier());
        ticket.addNewLine(ALIGN_LEFT," Etage"+":"+address.getEtage());
        ticket.addNewLine(ALIGN_LEFT," Appartement"+":"+address.getAppartement());
        ticket.addNewLine(ALIGN_LEFT," Société"+":"+address.getSociete());
        ticket.addLineOfDashes();
        ticket.addNewLine(ALIGN_LEFT," Mode de paiement"+": "+order.getModePayment());
        ticket.addNewLine(ALIGN_LEFT," Nom du livreur"+": "+livreur.getName());
        ticket.addLineOfDashes();
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "COMMANDE "+orderId, dateFormatterFull.format(new Date()));
        ticket.addNewLine(order.getType().toUpperCase());
        ticket.addLineOfDashes();
        // Each line shows the quantity (left out when it is 1) and the name on the left, and only
        // the line total on the right, with no unit price.
        for (TicketLineInfo product : order.getLines()) {
            String str1 = "";
            if (product.getMultiply() == 1.0) {
                str1 = formatMax(" "+product.printName());
            }
            else {
                str1 = formatMax( " "+product.getMultiply() + "* " + product.printName() );
            }
            String str2 = String.valueOf(product.printValue());
            ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,str1,str2);           
            // Menu and plain-product sub-lines are built the same way as on the kitchen and
            // customer tickets.
            if (product.isMenu()) {
                for (CarteOrder carte: product.getSupplementsMenu()) {
                    str = formatMax("  "+carte.getName());
                    ticket.align(ALIGN_LEFT,str);
                    if (str.length()<TICKET_WIDTH ) {
                    // add space to mark off the line
                        int numSpace = TICKET_WIDTH-str.length();
                        for (int s = 0; s < numSpace; s++) {
                            ticket.append(" ");
                        }
                    }
                    ticket.blankLine(1);
                    for(ProductOrder product2: carte.getListProducts()) {
                        str = formatMax("   "+product2.getName());
                        ticket.align(ALIGN_LEFT,str);
                        if (str.length()<TICKET_WIDTH ) {
                        // add space to mark off the line
                            int numSpace = TICKET_WIDTH-str.length();
                            for (int s = 0; s < numSpace; s++) {
                                ticket.append(" ");
                            }
                        }
                        ticket.blankLine(1);
                        for(String ingredient: product2.getListIngredient()) {
                            str = formatMax("   *Sans " + ingredient );
                            ticket.align(ALIGN_LEFT,str);
                            if (str.length()<TICKET_WIDTH ) {
                            // add space to mark off the line
                                int numSpace = TICKET_WIDTH-str.length();
                                for (int s = 0; s < numSpace; s++) {
                                    ticket.append(" ");
                                }
                            }
                            ticket.blankLine(1);
                        }
                        for(String option: product2.getListOptions()) {
                            str = formatMax("   *Avec " + option );
                            ticket.align(ALIGN_LEFT,str);
                            if (str.length()<TICKET_WIDTH ) {
                            // add space to mark off the line
                                int numSpace = TICKET_WIDTH-str.length();
                                for (int s = 0; s < numSpace; s++) {
                                    ticket.append(" ");
                                }
                            }
                            ticket.blankLine(1);
                        }
                    } 
                }
            } 
            else {
                for (ItemOrderInfo ingredient: product.getListIngredients()) {
                    str = formatMax("  *Sans " + ingredient.getNameSupplement() );
                    ticket.align(ALIGN_LEFT,str);
                    if (str.length()<TICKET_WIDTH ) {
                    // add space to mark off the line
                        int numSpace = TICKET_WIDTH-str.length();
                        for (int s = 0; s < numSpace; s++) {
                            ticket.append(" ");
                        }
                    }
                    ticket.blankLine(1);
                }
                for (ItemOrderInfo supplement: product.getListSupplements()) {
                    str = formatMax("  *Avec " + supplement.getNameSupplement() );
                    ticket.align(ALIGN_LEFT,str);
                    if (str.length()<TICKET_WIDTH ) {
                    // add space to mark off the line
                        int numSpace = TICKET_WIDTH-str.length();
                        for (int s = 0; s < numSpace; s++) {
                            ticket.append(" ");
                        }
                    }
                    ticket.blankLine(1);
                }
            }
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Total HT", order.printSubTotal());
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"TVA", order.printTax());
        ticket.blankLine(2);
        ticket.addNewLine(ALIGN_RIGHT,"NET A PAYER: "+order.printTotal());
        ticket.blankLine(2);
        ticket.align(ALIGN_CENTER,"Merci et à bientôt");
        ticket.blankLine(4);
        ticket.cut();
        // Writes the cash printer's id, names, IP, type and width to standard output before
        // sending.
        System.out.println("id : "+AppLocal.printerCaisse.getId()+" nom : "+ AppLocal.printerCaisse.getName()+" nom imprimante : "+AppLocal.printerCaisse.getNamePrinter()+" adresse ip : "+AppLocal.printerCaisse.getIp()+" type : "+ AppLocal.printerCaisse.getType()+ " largeur : " +AppLocal.printerCaisse.getWith());
        // Goes to the cash printer, not to a kitchen printer, even though the layout uses the
        // kitchen width.
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"Commande n°"+String.valueOf(orderId), "L'impression du ticket livraison a échoué.");
    }
    /**
     * Prints the day report: product sales, category sales, tax lines, payments by type and a
     * summary of counts and totals.
     */
    public void printZDay(PaymentsModel payment,String deviceName) {
        
        // The layout uses the fixed 40-character kitchen width whatever the cash printer's width
        // is; truncation in formatMax starts only past 100 characters.
        TICKET_WIDTH = KITCHEN_TICKET_WIDTH;
        AVAILABLE_WIDTH = TICKET_WIDTH;
        AVAILABLE_WIDTH=100;
        Ticket2 ticket = new Ticket2(KITCHEN_TICKET_WIDTH,KITCHEN_TICKET_WIDTH);
        ticket.align(ALIGN_CENTER,"Rapport du jour");
        ticket.blankLine(1);
        ticket.align(ALIGN_CENTER,"Le "+dateFormatter.format(new Date()));
        ticket.blankLine(1);
        ticket.align(ALIGN_CENTER,"Produits");
        ticket.blankLine(1);
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "QTE DESIGNATION", "PRIX   TOTAL");
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        for (PaymentsModel.ProductSalesLine product : payment.getProductSalesLines()) {
            // Units below 10 get one extra space so product names line up after one-digit and
            // two-digit counts.
            String str1 = ticket.formatMax(product.printProductUnits() + ((product.getProductUnits() < 10) ? " " : "") + " " + product.printProductName());
            String str2 = product.printProductSubValue();
            String str3 = product.printProductPriceNet() + " ";
            // str2 is the line's sub-value; 4- and 5-character values are left-padded to 6 so the
            // column lines up after the unit price in str3.
            switch (str2.length()) {
                case 4: str3 += "  " + str2;
                    break;
                case 5: str3 += " " + str2;
                    break;
                default:
                    str3 += str2;
            }
            ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,str1,str3);
        }
        ticket.addLineOfDashes();
        // The total row prints the net sales base followed by the product sales total.
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Total ", payment.printSalesBase()+" "+payment.printProductSalesTotal());
        ticket.addLineOfDashes();
        ticket.align(ALIGN_CENTER,"Categories des produits");
        ticket.blankLine(1);
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "QTE DESIGNATION", "TOTAL");
        ticket.addLineOfDashes();
        // One row per category: units and name on the left, category sum on the right.
        for (PaymentsModel.CategorySalesLine category : payment.getCategorySalesLines()) {
            String str1 = ticket.formatMax(category.printCategoryUnits() + ((category.getCategoryUnits() < 10) ? " " : "") + " " + category.printCategoryName());
            String str2 = category.printCategorySum();
            ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,str1,str2);
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Total ", payment.printCategorySalesTotal());
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.align(ALIGN_CENTER,"TVA");
        ticket.blankLine(1);
        
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "Nom  NET", "TAX   TOTAL");
        ticket.addLineOfDashes();
        // One row per tax: name and net amount on the left, tax and gross amount on the right.
        for (PaymentsModel.SalesLine saleLine : payment.getSaleLines()) {
            String str1 = saleLine.printTaxName()+" "+saleLine.printTaxNet();
            String str2 = saleLine.printTaxes()+" "+saleLine.printTaxGross();
            ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,str1,str2);
        }
        ticket.addLineOfDashes();
        ticket.align(ALIGN_CENTER,"Paiements");
        ticket.blankLine(1);
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "Type", "TOTAL");
        ticket.addLineOfDashes();
        // One row per payment type with its total; the total of all payments follows after the
        // dashes.
        for (PaymentsModel.PaymentsLine paymentLine : payment.getPaymentLines()) {
            String str1 = paymentLine.printType();
            String str2 = paymentLine.printValue();
            ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,str1,str2);
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Total", payment.printPaymentsTotal());
        ticket.addLineOfDashes();
        ticket.blankLine(2);
        ticket.align(ALIGN_CENTER,"Résumé");
        ticket.blankLine(1);
        ticket.addLineOfDashes();

        // Summary rows: ticket count, sold lines, payment count, then net, tax and gross sales.
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Tickets", payment.printSales());
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Ticket Lines", payment.printProductSalesRows());
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Payments", payment.printPayments());
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Net Sales", payment.printSalesBase());
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Tax", payment.printSalesTaxes());
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Gross Sales", payment.printSalesTotal());
        ticket.blankLine(4);
        ticket.cut();
        // The title passed is the fixed "Commande n°" text with no number added.
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"Commande n°", "L'impression du ticket Z Jours a échoué.");
    }
    /**
     * Month report with the same sections as printZDay; the caller's date string is printed as
     * given after "Mois du".
     */
    public void printZMonth(PaymentsModel payment,String date,String deviceName) {
        
        TICKET_WIDTH = KITCHEN_TICKET_WIDTH;
        AVAILABLE_WIDTH = TICKET_WIDTH;
        AVAILABLE_WIDTH=100;
        Ticket2 ticket = new Ticket2(KITCHEN_TICKET_WIDTH,KITCHEN_TICKET_WIDTH);
        
        ticket.align(ALIGN_CENTER,"Rapport du MOIS");
        ticket.blankLine(1);
        ticket.align(ALIGN_CENTER,"Mois du "+date);
        ticket.blankLine(1);
        ticket.align(ALIGN_CENTER,"Produits");
        ticket.blankLine(1);
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "QTE DESIGNATION", "PRIX   TOTAL");
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        for (PaymentsModel.ProductSalesLine product : payment.getProductSalesLines()) {
            String str1 = ticket.formatMax(product.printProductUnits() + ((product.getProductUnits() < 10) ? " " : "") + " " + product.printProductName());
            String str2 = product.printProductSubValue();
            String str3 = product.printProductPriceNet() + " ";
            switch (str2.length()) {
                case 4: str3 += "  " + str2;
                    break;
                case 5: str3 += " " + str2;
                    break;
                default:
                    str3 += str2;
            }
            ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,str1,str3);
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Total ", payment.printSalesBase()+" "+payment.printProductSalesTotal());
        ticket.addLineOfDashes();
        ticket.align(ALIGN_CENTER,"Categories des produits");
        ticket.blankLine(1);
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "QTE DESIGNATION", "TOTAL");
        ticket.addLineOfDashes();
        for (PaymentsModel.CategorySalesLine category : payment.getCategorySalesLines()) {
            String str1 = ticket.formatMax(category.printCategoryUnits() + ((category.getCategoryUnits() < 10) ? " " : "") + " " + category.printCategoryName());
            String str2 = category.printCategorySum();
            ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,str1,str2);
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Total ", payment.printCategorySalesTotal());
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.align(ALIGN_CENTER,"TVA");
        ticket.blankLine(1);
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "Nom  NET", "TAX   TOTAL");
        ticket.addLineOfDashes();
        for (PaymentsModel.SalesLine saleLine : payment.getSaleLines()) {
            String str1 = saleLine.printTaxName()+" "+saleLine.printTaxNet();
            String str2 = saleLine.printTaxes()+" "+saleLine.printTaxGross();
            ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,str1,str2);
        }
        ticket.addLineOfDashes();
        ticket.align(ALIGN_CENTER,"Paiements");
        ticket.blankLine(1);
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "Type", "TOTAL");
        ticket.addLineOfDashes();
        for (PaymentsModel.PaymentsLine paymentLine : payment.getPaymentLines()) {
            String str1 = paymentLine.printType();
            String str2 = paymentLine.printValue();
            ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,str1,str2);
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Total", payment.printPaymentsTotal());
        ticket.addLineOfDashes();
        ticket.blankLine(2);
        ticket.align(ALIGN_CENTER,"Résumé");
        ticket.blankLine(1);
        ticket.addLineOfDashes();

        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Tickets", payment.printSales());
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Ticket Lines", payment.printProductSalesRows());
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Payments", payment.printPayments());
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Net Sales", payment.printSalesBase());
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Tax", payment.printSalesTaxes());
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Gross Sales", payment.printSalesTotal());
        ticket.blankLine(4);
        ticket.cut();
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"Commande n°", "L'impression du ticket Z mois a échoué.");
    }
    /**
     * Builds the same content as printZDay, with the same title, current date and failure message.
     */
    public void printFermeture(PaymentsModel payment,String deviceName) {
        
        TICKET_WIDTH = KITCHEN_TICKET_WIDTH;
        AVAILABLE_WIDTH = TICKET_WIDTH;
        AVAILABLE_WIDTH=100;
        Ticket2 ticket = new Ticket2(KITCHEN_TICKET_WIDTH,KITCHEN_TICKET_WIDTH);
        ticket.align(ALIGN_CENTER,"Rapport du jour");
        ticket.blankLine(1);
        ticket.align(ALIGN_CENTER,"Le "+dateFormatter.format(new Date()));
        ticket.blankLine(1);
        ticket.align(ALIGN_CENTER,"Produits");
        ticket.blankLine(1);
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "QTE DESIGNATION", "PRIX   TOTAL");
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        for (PaymentsModel.ProductSalesLine product : payment.getProductSalesLines()) {
            String str1 = ticket.formatMax(product.printProductUnits() + ((product.getProductUnits() < 10) ? " " : "") + " " + product.printProductName());
            String str2 = product.printProductSubValue();
            String str3 = product.printProductPriceNet() + " ";
            switch (str2.length()) {
                case 4: str3 += "  " + str2;
                    break;
                case 5: str3 += " " + str2;
                    break;
                default:
                    str3 += str2;
            }
            ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,str1,str3);
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Total ", payment.printSalesBase()+" "+payment.printProductSalesTotal());
        ticket.addLineOfDashes();
        ticket.align(ALIGN_CENTER,"Categories des produits");
        ticket.blankLine(1);
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "QTE DESIGNATION", "TOTAL");
        ticket.addLineOfDashes();
        for (PaymentsModel.CategorySalesLine category : payment.getCategorySalesLines()) {
            String str1 = ticket.formatMax(category.printCategoryUnits() + ((category.getCategoryUnits() < 10) ? " " : "") + " " + category.printCategoryName());
            String str2 = category.printCategorySum();
            ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,str1,str2);
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Total ", payment.printCategorySalesTotal());
        ticket.addLineOfDashes();
        ticket.blankLine(1);
        ticket.align(ALIGN_CENTER,"TVA");
        ticket.blankLine(1);
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "Nom  NET", "TAX   TOTAL");
        ticket.addLineOfDashes();
        for (PaymentsModel.SalesLine saleLine : payment.getSaleLines()) {
            String str1 = saleLine.printTaxName()+" "+saleLine.printTaxNet();
            String str2 = saleLine.printTaxes()+" "+saleLine.printTaxGross();
            ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,str1,str2);
        }
        ticket.addLineOfDashes();
        ticket.align(ALIGN_CENTER,"Paiements");
        ticket.blankLine(1);
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT, "Type", "TOTAL");
        ticket.addLineOfDashes();
        for (PaymentsModel.PaymentsLine paymentLine : payment.getPaymentLines()) {
            String str1 = paymentLine.printType();
            String str2 = paymentLine.printValue();
            ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,str1,str2);
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Total", payment.printPaymentsTotal());
        ticket.addLineOfDashes();
        ticket.blankLine(2);
        ticket.align(ALIGN_CENTER,"Résumé");
        ticket.blankLine(1);
        ticket.addLineOfDashes();

        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Tickets", payment.printSales());
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Ticket Lines", payment.printProductSalesRows());
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Payments", payment.printPayments());
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Net Sales", payment.printSalesBase());
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Tax", payment.printSalesTaxes());
        ticket.addNewLine(Ticket2.ALIGN_LEFT_RIGHT,"Gross Sales", payment.printSalesTotal());
        ticket.blankLine(4);
        ticket.cut();
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"Commande n°", "L'impression du ticket Z Jours a échoué.");
    }
    /**
     * Prints the till-closing summary as one text block: who opened and closed the till and when,
     * turnover, tax, totals per payment type and per employee, and the cash float.
     */
    public void printSummary(PaymentsModel payment, CaisseInfo caisse) {
      
        // appendLine pads each line to this width, so the summary follows the cash printer's
        // width.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        
        // Initial capacity only; the builder grows if the summary is longer.
        StringBuilder data = new StringBuilder(4096);
        
        appendLine(data,"%s","Fermeture de la caisse");
        appendLine(data,"%s","Numéro de ticket: "+payment.printSales());
        // The pattern adds a newline on each side, so with a 48-character printer the line is 50
        // characters long and appendLine adds no padding.
        appendLine(data,"\n%s\n",LINE_OF_DASHES);

        // Needs both the opening and closing user and both dates to be set; a null user throws
        // NullPointerException at getName.
        appendLine(data,"%s", "Ouverte par "+caisse.getUser_open().getName());
        appendLine(data, "%s\n","le "+dateFormatterFull.format(caisse.getDateOpen()));

        appendLine(data,"%s", "Fermée par "+caisse.getUser_close().getName());
        appendLine(data, "%s\n","le "+dateFormatterFull.format(caisse.getDateClose()));
        
        appendLine(data,"%s\n", "CA total: "+payment.printPaymentsTotal());
        appendLine(data, "%s","TVA à reverser: "+payment.printSalesTaxes());
        
        // One line per tax rate with the tax amount collected at that rate.
        for (PaymentsModel.SalesLine saleLine : payment.getSaleLines()) {
            appendLine(data, "TVA %s", saleLine.printTaxName()+" : "+saleLine.printTaxes());
        }
        
        appendLine(data,"\n%s\n", "CA par mode de paiement");
        for (PaymentsModel.PaymentsLine paymentLine : payment.getPaymentLines()) {
            appendLine(data, "%s", paymentLine.printType()+" : "+paymentLine.printValue());
        }
        
        appendLine(data,"\n%s\n", "CA par emoloyé");
        // One line per user in the payments model with that user's total.
        for (UserCaisseInfo user : payment.getM_users()) {
            appendLine(data, "%s", user.getName()+" : "+ user.printTotal() );
        }
        
        // Adds an empty line before the float; the "\n" in the next pattern adds another.
        data.append('\n');

        appendLine(data,"\n%s\n","Fond de caisse:"+caisse.getFond_caisse());
        
        // The whole summary goes in one PrinterCommand, centred and cut, inside a single Ticket.
        PrinterCommand pc = new PrinterCommand.Builder(data.toString())
            .align(ALIGN_CENTER)
            .cut()
            .build();
        
        Ticket ticket = new Ticket.Builder()
                .add(pc)
                .build();

       printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"Fermeture de caisse", "L'impression du ticket de fermeture de caisse a échoué.");
    }
    /**
     * Formats the pattern, pads it with spaces up to TICKET_WIDTH, then always ends it with a
     * newline; a line already at or past the width gets no padding.
     */
    public static void appendLine(StringBuilder data, String pattern, Object... vars) {
        String line = String.format(pattern, vars);
        data.append(line);
        // Embedded newlines count toward the length: "\n%s\n" around a 30-character text gives 32,
        // so a 48-character width adds 16 spaces.
        if (line.length()<TICKET_WIDTH) {
        // add space to mark off the line
            int numSpace = TICKET_WIDTH-line.length();
            for (int i = 0; i < numSpace; i++) {
                data.append(' ');
            }
        }
        data.append('\n');
    }

    /**
     * Same steps as appendLine: format, pad to TICKET_WIDTH, newline.
     */
    public static void appendLine2(StringBuilder data, String pattern, Object... vars) {
        String line = String.format(pattern, vars);
        data.append(line);
        if (line.length()<TICKET_WIDTH) {
        // add space to mark off the line
            int numSpace = TICKET_WIDTH-line.length();
            for (int i = 0; i < numSpace; i++) {
                data.append(' ');
            }
        }
        data.append('\n');
    }
    /**
     * Format a message horizontally aligned to the right
     *
     * @param msg message wanted
     * @return formatted message
     */
    private static String formatAlignRight(String msg) {
        // msg must be shorter than TICKET_WIDTH, since the difference becomes the width of the
        // empty first field: with 32 and "12,00", 27 spaces come before the text.
        int numSpace = TICKET_WIDTH - msg.length();
        String s = String.format("%" + numSpace + "s%s", "", msg);
        return s;
    }

    /**
     * Format a message horizontally aligned in the left & right
     *
     * @param msg1 first message
     * @param msg2 second message
     * @return formatted message
     */
    private static String formatAlignLeftRight(String msg1, String msg2) {
        // The gap between the two texts is what the width leaves: 32 with "Total" and "12,00"
        // gives 22 spaces.
        int numSpace = TICKET_WIDTH - msg1.length() - msg2.length();
        String s;
        // A gap of zero is joined directly, because the pattern "%0s" has no width and
        // String.format rejects it.
        if (numSpace == 0) {
            s = String.format("%s%s", msg1, msg2);
        } else {
            s = String.format("%s%" + numSpace + "s%s", msg1, "", msg2);
        }
        return s;
    }
    /**
     * Format string for a given width by removing the end if the width is exceeded
     *
     * @param msg message wanted
     * @return formatted message
     */
    public static String formatMax(String msg) {
        String s;
        // Cuts to AVAILABLE_WIDTH characters and returns shorter text unchanged: with a width of
        // 40, a 45-character name keeps its first 40.
        if (msg.length() > AVAILABLE_WIDTH)
            s = msg.substring(0, AVAILABLE_WIDTH);
        else
            s = msg;
        return s ;
    }
    /**
     * Format a message horizontally aligned in the center with dashes
     *
     * @param msg message wanted
     * @return formatted message
     */
    private static String formatCenterWithDashes(String msg) {
        // Each side gets half of what remains after the text and two spaces, rounded down: 32 and
        // "TVA" give 13 dashes per side, 31 characters in all.
        int numDashes = (TICKET_WIDTH - msg.length() - 2) / 2;
        String tmp = new String(new char[numDashes]).replace("\0", "-");
        String s = String.format("%s %s %s", tmp, msg, tmp);
        return s;
    }
    /**
     * Format a message horizontally aligned in the center
     *
     * @param msg message wanted
     * @return formatted message
     */
    private static String formatAlignCenter(String msg) {
        // The same pad goes on both sides, so an odd remainder leaves the line one short: 32 and
        // "Merci" give 13+5+13 = 31; a pad of zero returns msg, because "%0s" would be rejected.
        int numSpace = (TICKET_WIDTH - msg.length()) / 2;
        if (numSpace == 0) {
            return msg;
        }
        String s = String.format("%" + numSpace + "s%s%" + numSpace + "s", "", msg, "");
        return s;
    }

    /**
     * Sends only the drawer-open command to the cash printer, with nothing printed.
     */
    public void openCashDrawer() {
        
        PrinterCommand pc = new PrinterCommand.Builder().openDrawer(true).build();
        Ticket ticket = new Ticket.Builder().add(pc).build();

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"TIROIR CAISSE", "L'ouverture du tiroir caisse a échoué.");
        
    }
     /**
      * Prints a credit note for the given amount on the cash printer: centred header and date, the
      * amount in large text, then the footer and a cut.
      */
     public void printAvoir(Double avoir) {
         
        // Sets both widths for appendLine, which pads the amount line.
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = printerCaisse.getWith();
         
        StringBuilder data = new StringBuilder();
        // The amount is formatted once and reused in the body and in the failure message.
        String a = Formats.CURRENCY.formatValue(avoir);
        appendLine(data,"\n%s%s\n", "AVOIR: ", a);

        // The header joins the configured bar header with the current time;
        // SimpleDateFormat.format accepts a number of milliseconds as well as a Date.
        PrinterCommand header = new PrinterCommand.Builder(
                barTicketHeader + "\n\n"
                        + "Le " + dateFormatterFull.format(System.currentTimeMillis()) + "\n")
                .align(ALIGN_CENTER)
                .image(printLogo ? -1 : 0)
                .size(1, 2)
                .build();

        // The body holds only the amount line, at double width and height.
        PrinterCommand body = new PrinterCommand.Builder(data.toString())
                .align(ALIGN_LEFT)
                .size(2, 2)
                .build();

        // The cut is attached to the footer, the last command, so the paper is cut after all three
        // parts.
        PrinterCommand footer = new PrinterCommand.Builder(
                "\n" + avoirTicketFooter + "\n\n")
            .align(ALIGN_CENTER)
            .cut()
            .build();

        // The order of the add calls sets the print order: header, body, footer.
        Ticket ticket = new Ticket.Builder()
                .add(header)
                .add(body)
                .add(footer)
                .build();

        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"AVOIR", "L'impression d'un avoir de " + a + " a échoué.");
        
    }
    
    /**
     * Sends a Ticket2 through ActionPrint, choosing the mode from the exact, case-sensitive type:
     * "USB", "Réseau" or "Serial".
     */
    public static void printTicket(String ip, String printer, String type, Ticket2 ticket2, String title, String error_message) {
        if (type != null) {
            // Each case sets a different one of the three flag arguments to true; any other
            // non-null type matches no case and nothing is printed or shown.
            switch (type) {
                case "USB":
                    new ActionPrint(ip, printer, true, false, false, ticket2, title, error_message).execute();
                    break;
                case "Réseau":
                    new ActionPrint(ip, printer, false, false, true, ticket2, title, error_message).execute();
                    break;
                case "Serial":
                    new ActionPrint( ip,  printer, false, true, false, ticket2, title, error_message).execute();
                    break;
            }
        }
        else {
          // With no printer type, shows the failure message in a Swing warning dialog instead of
          // printing.
          JOptionPane.showMessageDialog(null,error_message , "impressions", JOptionPane.WARNING_MESSAGE);
          
        }
    }

    /**
     * Same dispatch as the Ticket2 overload, for PrinterCommand-based Ticket objects.
     */
    public static void printTicket(String ip, String printer, String type, Ticket ticket, String title, String error_message) {
        if (type != null) {
            switch (type) {
                case "USB":
                    new ActionPrint(ip, printer, true, false, false, ticket, title, error_message).execute();
                    break;
                case "Réseau":
                    new ActionPrint(ip, printer, false, false, true, ticket, title, error_message).execute();
                    break;
                case "Serial":
                    new ActionPrint( ip,  printer, false, true, false, ticket, title, error_message).execute();
                    break;
            }
        }
        else {
          JOptionPane.showMessageDialog(null,error_message , "impressions", JOptionPane.WARNING_MESSAGE);
          
        }
    }

    /**
     * Loads an image file reduced toward the target size, then scales it to exactly targetW by
     * targetH, without keeping the aspect ratio.
     */
    public static Bitmap getResizedBitmap(int targetW, int targetH, String imagePath) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first decode reads only the image's width and height, without loading its pixels.
        bmOptions.inJustDecodeBounds = true;
        
        BitmapFactory.decodeFile(imagePath, bmOptions);
        
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        // Integer division: a 1024x768 image with a 256x256 target gives min(4, 3) = 3; an image
        // smaller than the target gives 0, which BitmapFactory treats as 1.
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        bmOptions.inJustDecodeBounds = false;
        // The second decode, with bounds-only turned off, loads the pixels at the reduced sample
        // size.
        bmOptions.inSampleSize = scaleFactor;

        Bitmap reducedResolutionBitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
        // Returns null when the file cannot be decoded; otherwise the bitmap is stretched to the
        // target size with filtering.
        if (reducedResolutionBitmap != null) {
            return Bitmap.createScaledBitmap(reducedResolutionBitmap, targetW, targetH, true);
        } else return null;
    }
}
