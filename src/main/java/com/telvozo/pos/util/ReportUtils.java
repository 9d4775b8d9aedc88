package com.telvozo.pos.util;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

/**
 * Finds the system print services used by the USB ticket printers.
 */
public class ReportUtils {

    /**
     * Returns the print service named printerName, or null when there is none.
     */
    public static PrintService getPrintService(String printerName) {
        for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
            // An exact, case-sensitive match on the system name; the first match wins.
            if (service.getName().equals(printerName)) {
                return service;
            }
        }
        return null;
    }
}
