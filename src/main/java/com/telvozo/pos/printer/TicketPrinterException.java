package com.telvozo.pos.printer;

/**
 * Thrown when a ticket cannot be sent to its printer.
 */
public class TicketPrinterException extends Exception {

    /**
     * Used when there is no underlying cause to attach.
     */
    public TicketPrinterException(String msg) {
        super(msg);
    }

    public TicketPrinterException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
