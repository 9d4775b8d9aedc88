/*
 * Stand-in for the USB ticket printer: a javax.print lookup provider (registered in
 * META-INF/services/javax.print.PrintServiceLookup) offering one print service only when the
 * system property usbprinter.file is set. The service is named by the system property
 * usbprinter.name (default "USBPRINTER") and appends every job's bytes to that file.
 */
package com.telvozo.stubs;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

/**
 * Offers the file-backed USB ticket printer when usbprinter.file is set.
 */
public class UsbPrintServiceLookup extends PrintServiceLookup {

    /**
     * Ignores flavor and attributes, though a lookup should return only services that support
     * them.
     */
    @Override
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        return getPrintServices();
    }

    @Override
    public PrintService[] getPrintServices() {
        String file = System.getProperty("usbprinter.file");
        if (file == null) {
            return new PrintService[0];
        }
        return new PrintService[] {new UsbPrintService(System.getProperty("usbprinter.name", "USBPRINTER"), file)};
    }

    @Override
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    @Override
    public PrintService getDefaultPrintService() {
        return null;
    }
}
