/*
 * Prints template text as a ticket. Each line of the text becomes one line of a Ticket2 sized from
 * the device's width. Four blank lines and a cut are added after the text, and PrinterHelper sends
 * the ticket to the device's address, name and type.
 */
package com.telvozo.pos.printer;

import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.ticket.PrinterInfo;

/**
 * Prints the text produced by a ticket template on a printer, one printed line per text line.
 */
public class TicketParser {

    private final PrinterInfo device;
    private final DataLogicSystem dlSystem;

    public TicketParser(PrinterInfo device, DataLogicSystem dlSystem) {
        this.device = device;
        this.dlSystem = dlSystem;
    }

    public void printTicket(String text) throws TicketPrinterException {
        Ticket2 ticket2 = new Ticket2(device.getWith(), device.getWith());
        // Accepts both \n and \r\n endings. split drops trailing empty strings, so blank lines at
        // the end of the text are not printed.
        for (String line : text.split("\r?\n")) {
            ticket2.addNewLine(line);
        }
        ticket2.blankLine(4);
        // Feed and cut come after every line of the text, so the cut falls below the last printed
        // line.
        ticket2.cut();
        PrinterHelper.printTicket(device.getIp(), device.getNamePrinter(), device.getType(), ticket2, "Ticket",
                "L'impression du ticket a échoué.");
    }
}
