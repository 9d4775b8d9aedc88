/*
 * Queues ticket printing on one background thread and sends a ticket's byte list to a printer by
 * one of three routes. print picks the route from the action's flags. Each sender writes the
 * Ticket's forESCPrinter bytes, or the Ticket2 bytes when getTicket() returns null. Network
 * printers get raw bytes over a TCP socket on port 9100. USB printers get a print job through a
 * print service looked up by name, and serial printers get the bytes through a comm port matched
 * by name and opened at the action's baud rate. I/O and print failures are logged or shown in a
 * warning dialog rather than passed back to the caller.
 */
package com.telvozo.pos.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.telvozo.pos.util.ReportUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.SimpleDoc;
import javax.swing.JOptionPane;

public abstract class Printer {
    
    /**
     * A single-thread executor runs queued print jobs one after another in submission order, so
     * two tickets sent at once do not interleave their bytes; every caller shares this one thread.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    public static Bitmap logoBitmap;
    private static final int VENDOR_ID = 0;
    private static final int PRODUCT_ID = 1;

    /**
     * Returns at once; the action's fields are read later on the worker thread, so changes made to
     * the action after this call may show up in the printout.
     */
    public static void print(ActionPrint printAction) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // USB printers go through the named print service, serial printers through their
                // comm port; every other printer is reached over TCP by IP address.
                if (printAction.isUsbPrinter()) {
                    try {
                        printUsbTicket(printAction);
                    } catch (PrintException ex) {
                        // Only the USB path throws to this level; the network and serial senders
                        // catch and report their own failures.
                        Logger.getLogger(Printer.class.getName()).log(Level.SEVERE, null, ex);
                    }

                } else if (printAction.isSerialPrinter()) {
                    printSerialTicket(printAction);
                } else {
                    printESCTicket(printAction);
                }
            }
        });
    }

    /**
     * Can also be called directly, in which case the socket work runs on the caller's thread. A
     * null IP skips the connection and shows the error message with " message 1" appended.
     */
    public static void printESCTicket(ActionPrint printAction) {
        if (printAction.getPrinterIP() != null) {
            Socket socket = null;
            OutputStream os = null;

            try {
                // Create a socket to connect to the printer
                // and get the output stream for writing to the printer
                socket = new Socket(printAction.getPrinterIP(), 9100);
                // Buffering gathers the one-byte writes below into larger socket writes; the bytes
                // are only sure to leave when the stream is flushed on close.
                os = new BufferedOutputStream(
                        socket.getOutputStream());
                if (printAction.getTicket() != null) {
                    // write(int) keeps only the low 8 bits, so signed values from String.getBytes,
                    // such as -23, still go out as the byte 0xE9.
                    for (int byt : printAction.getTicket().forESCPrinter) {
                        os.write(byt);
                    }
                } else {
                    for (int byt : printAction.getTicket2().bytes) {
                        os.write(byt);
                    }
                }
            } catch (IOException e) {
                // Covers a refused or unreachable connection as well as a failed write; nothing is
                // retried.
                JOptionPane.showMessageDialog(null, printAction.getErrMsg(), "impressions", JOptionPane.WARNING_MESSAGE);
            } finally {
                // Close the output stream and socket
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        JOptionPane.showMessageDialog(null, printAction.getErrMsg(), "impressions", JOptionPane.WARNING_MESSAGE);
                    }
                }
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        JOptionPane.showMessageDialog(null, printAction.getErrMsg(), "impressions", JOptionPane.WARNING_MESSAGE);
                    }
                }
            }
        } else {
            JOptionPane.showMessageDialog(null, printAction.getErrMsg() + " message 1", "impression", JOptionPane.WARNING_MESSAGE);
        }
    }

    public static void init(Context context) {

    }

    /**
     * Sends the ticket as one print job to the service named by the action. With a null name it
     * shows a warning instead and sends nothing.
     */
    private static void printUsbTicket(ActionPrint printAction) throws PrintException {
        if (printAction.getPrinterName() != null) {
            PrintService printservice = ReportUtils.getPrintService(printAction.getPrinterName());
            DocPrintJob job = printservice.createPrintJob();
            byte[] bytes;
            if (printAction.getTicket() != null) {
                List<Integer> dataBytes = printAction.getTicket().forESCPrinter;
                bytes = new byte[dataBytes.size()];
                for (int k = 0; k < bytes.length; k++) {
                    // The cast unboxes and then narrows to the low 8 bits: 27 stays 27, and 250
                    // becomes -6, which the stream delivers as the byte 0xFA.
                    bytes[k] = (byte) (int) dataBytes.get(k);
                }
            } else {
                List<Integer> dataBytes = printAction.getTicket2().bytes;
                bytes = new byte[dataBytes.size()];
                for (int k = 0; k < bytes.length; k++) {
                    bytes[k] = (byte) (int) dataBytes.get(k);
                }
            }
            InputStream is = new ByteArrayInputStream(bytes);
            // AUTOSENSE leaves it to the print service to work out the data's type; the ESC/POS
            // bytes are handed over as they are.
            DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
            Doc doc = new SimpleDoc(is, flavor, null);
            // Passing null attributes leaves every job setting at the service's defaults.
            job.print(doc, null);
        } else {
            JOptionPane.showMessageDialog(null, printAction.getErrMsg(), "impression", JOptionPane.WARNING_MESSAGE);
        }

    }

    /**
     * Walks every comm port and writes to each serial port whose name equals getPortName(). If
     * none match, nothing is sent and nothing is reported.
     */
    private static void printSerialTicket(ActionPrint printAction) {
        SerialPort serialPort = null;
        OutputStream outputStream = null;
        // Obtenez la liste des ports série disponibles
        Enumeration portList = CommPortIdentifier.getPortIdentifiers();

        // Recherchez le port série configuré
        while (portList.hasMoreElements()) {
            CommPortIdentifier portId = (CommPortIdentifier) portList.nextElement();
            if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL
                    && portId.getName().equals(printAction.getPortName())) {
                try {
                    // Ouvrez le port série
                    serialPort = (SerialPort) portId.open("SimpleWriteApp", 2000);

                    // Définissez la vitesse, la taille des données, la parité, etc. selon les
                    // besoins de votre imprimante
                    serialPort.setSerialPortParams(printAction.getBaudRate(),
                            SerialPort.DATABITS_8,
                            SerialPort.STOPBITS_1,
                            SerialPort.PARITY_NONE);

                    // Obtenez le flux de sortie série
                    outputStream = serialPort.getOutputStream();
                    if (printAction.getTicket() != null) {
                        for (int byt : printAction.getTicket().forESCPrinter) {
                            outputStream.write(byt);
                        }
                    } else {
                        for (int byt : printAction.getTicket2().bytes) {
                            outputStream.write(byt);
                        }
                    }

                } catch (IOException | UnsupportedCommOperationException ex) {
                    Logger.getLogger(Printer.class.getName()).log(Level.SEVERE, null, ex);
                } catch (Exception ex) {
                    Logger.getLogger(Printer.class.getName()).log(Level.SEVERE, null, ex);
                } finally {

                    // The stream is closed before the port so pending bytes are written while the
                    // port is still open; the port is closed even when the stream close fails.
                    if (outputStream != null) {
                        try {
                            // Fermez le flux de sortie
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Fermer le port série
                    if (serialPort != null) {
                        serialPort.close();
                    }
                }

            }
        }
    }
}
