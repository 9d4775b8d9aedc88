package com.telvozo.pos.printer;

/**
 * One print job: the ticket to print and the printer it goes to, handed to Printer.print.
 * Exactly one of the ticket and ticket2 is set.
 */
public class ActionPrint {

    private final String ip;
    private final String printerName;
    /**
     * The connection flags are stored as given. The constructors do not check that only one is
     * true.
     */
    private final boolean usb;
    private final boolean serial;
    private final boolean network;
    private final Ticket2 ticket2;
    private final Ticket ticket;
    private final String title;
    private final String errMsg;

    public ActionPrint(String ip, String printerName, boolean usb, boolean serial, boolean network,
            Ticket2 ticket2, String title, String errMsg) {
        this.ip = ip;
        this.printerName = printerName;
        this.usb = usb;
        this.serial = serial;
        this.network = network;
        this.ticket2 = ticket2;
        // Set to null so that getTicket returns null when ticket2 is set.
        this.ticket = null;
        this.title = title;
        this.errMsg = errMsg;
    }

    public ActionPrint(String ip, String printerName, boolean usb, boolean serial, boolean network,
            Ticket ticket, String title, String errMsg) {
        this.ip = ip;
        this.printerName = printerName;
        this.usb = usb;
        this.serial = serial;
        this.network = network;
        // Set to null so that getTicket2 returns null when ticket is set.
        this.ticket2 = null;
        this.ticket = ticket;
        this.title = title;
        this.errMsg = errMsg;
    }

    public void execute() {
        Printer.print(this);
    }

    public boolean isUsbPrinter() {
        return usb;
    }

    public boolean isSerialPrinter() {
        return serial;
    }

    public String getPrinterIP() {
        return ip;
    }

    public String getPrinterName() {
        return printerName;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public Ticket2 getTicket2() {
        return ticket2;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * For a "Serial" printer the printer name holds the port name, e.g. "COM1" or "/dev/ttyS0".
     */
    public String getPortName() {
        return printerName;
    }

    /**
     * Always 9600, whatever the printer.
     */
    public int getBaudRate() {
        return 9600;
    }
}
