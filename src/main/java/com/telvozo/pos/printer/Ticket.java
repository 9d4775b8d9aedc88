package com.telvozo.pos.printer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public class Ticket {

    public final List<Integer> forESCPrinter;
    public final Element forDisplay;

    public Ticket(List<Integer> forESCPrinter, Element forDisplay) {
        this.forESCPrinter = forESCPrinter;
        this.forDisplay = forDisplay;
    }

    static int count = 0;

    static public class Builder {

        private final List<PrinterCommand> printerCommands;

        public Builder() {
            printerCommands = new ArrayList<>();
        }

        public Builder add(PrinterCommand printerCommand) {
            printerCommands.add(printerCommand);
            return this;
        }

        public Ticket build() {
            List<Integer> forESCPrinter = new ArrayList<>();
            // A ticket made of one empty command that only opens the drawer gets a minimal byte
            // stream (init, one space, CR, drawer pulse) and an empty display body.
            if (printerCommands.size() == 1 && printerCommands.get(0).content.isEmpty()
                    && printerCommands.get(0).openDrawer) {

                // Add commands to initialize the printer and select fonts
                forESCPrinter.add(0x1B); // ESC
                forESCPrinter.add(0x40); // Initialize printer
                forESCPrinter.add(0x1B); // ESC
                forESCPrinter.add(0x74); // Select character code table
                forESCPrinter.add(0x10); // 0x10 corresponds to the Windows-1252 encoding

                try {
                    for (
                            int i : " ".getBytes("Windows-1252")) {
                        forESCPrinter.add(i);
                    }
                } catch (
                        UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                forESCPrinter.

                        add(13);
                forESCPrinter.add(0x1B); // ESC

                forESCPrinter.

                        add(0x70); // Open cash drawer
                forESCPrinter.add(0x00); // Default pin 2
                // ESC p pulse times are in 2 ms units: 50 gives a 100 ms on-pulse and 250 gives
                // 500 ms off.
                forESCPrinter.add(50);
                forESCPrinter.add(250);

                Document document =
                        Document.createShell("");
                Element body = document.body();
                return new Ticket(forESCPrinter, body);

            }
            // Add commands to initialize the printer and select fonts
            forESCPrinter.add(0x1B); // ESC
            forESCPrinter.add(0x40); // Initialize printer
            forESCPrinter.add(0x1B); // ESC
            forESCPrinter.add(0x74); // Select character code table
            forESCPrinter.add(0x10); // 0x10 corresponds to the Windows-1252 encoding
            Document document =
                    Document.createShell("");
            Element body = document.body();

            try {
                // The line of spaces and newline printed after init is a fixed 50 characters,
                // whatever the paper width.
                for (int i : "                                                  \n".getBytes("Windows-1252")) {

                    forESCPrinter.add(i);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Add a TextNode for each printer command
            for (PrinterCommand cmd : printerCommands) {
                // Each command is recorded twice: as a TextNode with style attributes for display,
                // and as ESC/POS bytes for the printer.
                Node contentTextNode = new TextNode(cmd.content, "");
                contentTextNode.attr("alignment", String.valueOf(cmd.alignment));

                forESCPrinter.add(0x1B); // ESC
                forESCPrinter.add(0x61); // Select justification
                // alignment is sent as is; ESC a takes 0 left, 1 center, 2 right.
                forESCPrinter.add(cmd.alignment);

                // An idImage of 0 means no image; only the display body gets the image tag, and no
                // image bytes are sent to the printer.
                if (cmd.idImage != 0) {
                    body.append("<image>" + (cmd.idImage) + "</image>");
                }
                // Add formatting options based on the styles
                contentTextNode.attr("underline", String.valueOf(cmd.underline));
                contentTextNode.attr("bold", String.valueOf(cmd.bold));
                forESCPrinter.

                        add(0x1B); // ESC
                forESCPrinter.

                        add(0x21); // Set print mode
                // Bold sets bit 3 and underline sets bit 7, so bold=1 with underline=1 gives 0x88.
                // Any value other than 0 or 1 spills into other mode bits.
                forESCPrinter.add(cmd.bold << 3 | cmd.underline << 7);

                // Add escape sequences for the text size
                contentTextNode.attr("textWidth", String.valueOf(cmd.textWidth));
                contentTextNode.attr("textHeight", String.valueOf(cmd.textHeight));
                forESCPrinter.add(0x1D); // GS
                forESCPrinter.add(0x21); // Set text size
                // Width goes in the high nibble and height in the low one, each minus 1. For
                // example, width 2 and height 1 give 0x10. Both must be 1 to 8.
                forESCPrinter.add(((cmd.textWidth - 1) << 4) | (cmd.textHeight - 1));
                try {
                    for (
                            int b : cmd.content.getBytes("Windows-1252")) {
                        forESCPrinter.add(b);
                    }
                } catch (
                        UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                forESCPrinter.

                        add(13);

                // Append the contentTextNode to the body element
                body.appendChild(contentTextNode);
                if (cmd.cut) {
                    body.append("<cut />");
                    try {
                        // The four line feeds advance the paper past the print head before the GS
                        // V cut.
                        for (
                                int byt : "\n\n\n\n".getBytes("Windows-1252")) {
                            // Traditionally, printers will wait for the next LF code to cut the paper, so 4
                            // LF codes will be executed
                            forESCPrinter.add(byt);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    forESCPrinter.add(29); // Commande ESC/POS pour activer la coupure de page
                    forESCPrinter.add(86); // Commande ESC/POS pour activer la coupure de page
                    forESCPrinter.add(0x00); // Commande ESC/POS pour activer la coupure de page
                }
                if (cmd.openDrawer) {
                    forESCPrinter.add(0x1B); // ESC
                    forESCPrinter.add(0x70); // Open cash drawer
                    forESCPrinter.add(0x00); // Default pin 2
                    forESCPrinter.add(50);
                    forESCPrinter.add(250);

                }
            }
            // Resets justification to center, then print mode and text size to defaults, so later
            // data starts unstyled.
            forESCPrinter.add(27); // ESC

            forESCPrinter.add(97); // Select justification
            forESCPrinter.add(1);
            // Reset text style
            forESCPrinter.add(0x1B); // ESC
            forESCPrinter.add(0x21); // Set print mode
            forESCPrinter.add(0x00); // Default text size and style

            forESCPrinter.add(0x1D); // GS
            forESCPrinter.add(0x21); // Set text size
            forESCPrinter.add(0x00);
            // Add a blank line at the end
            try {
                for (int byt : "\n".getBytes("Windows-1252")) {
                    forESCPrinter.add(byt);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            forESCPrinter.add(13);
            // Counts only tickets built through the general path; the drawer-only shortcut returns
            // before this line.
            count++;
            return new Ticket(forESCPrinter, body);
        }
    }
}
