/*
 * Stand-in for the USB ticket printer: a print job of UsbPrintService that appends the document's
 * bytes to the printer's file.
 */
package com.telvozo.stubs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.print.Doc;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;

/**
 * A print job writing to a file.
 */
class UsbPrintJob implements DocPrintJob {

    private final PrintService service;
    private final String file;

    UsbPrintJob(PrintService service, String file) {
        this.service = service;
        this.file = file;
    }

    @Override
    public PrintService getPrintService() {
        return service;
    }

    @Override
    public PrintJobAttributeSet getAttributes() {
        return new HashPrintJobAttributeSet();
    }

    /**
     * Listeners are ignored here, so no job event is ever reported, unlike a real print job.
     */
    @Override
    public void addPrintJobListener(PrintJobListener listener) {
    }

    @Override
    public void removePrintJobListener(PrintJobListener listener) {
    }

    @Override
    public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
    }

    @Override
    public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
    }

    @Override
    public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
        // The attribute set and the doc's flavor are ignored; the raw bytes are appended.
        try (InputStream in = doc.getStreamForBytes(); OutputStream out = new FileOutputStream(file, true)) {
            in.transferTo(out);
        } catch (IOException e) {
            throw new PrintException(e);
        }
    }
}
