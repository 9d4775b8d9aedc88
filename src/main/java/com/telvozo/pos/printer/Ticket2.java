/*
 * Builds an ESC/POS receipt as a growing list of byte values. The list starts with printer-reset
 * and Windows-1252 code-table commands, followed by a line of spaces. Text helpers format lines
 * against TICKET_WIDTH columns and pass them to append, which encodes them. Command helpers add
 * raw control bytes at the end of the list, so the order of calls is the order in which the
 * printer sees them. The static init must run before addHeader or addFooter, which read the shared
 * header and footer strings. Printer sends this list when the action carries no Ticket.
 */
package com.telvozo.pos.printer;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Ticket2 {
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy à HH:mm");

    /**
     * Shared by all instances and set only by init; until init runs they are null, and addHeader
     * or addFooter would fail on isEmpty.
     */
    private static String TICKET_HEADER;
    private static String TICKET_FOOTER;

    /**
     * Both values are trimmed, so a header or footer made only of spaces counts as empty and is
     * skipped; null arguments throw.
     */
    public static void init(String ticketHeader, String ticketFooter) {
        TICKET_HEADER = ticketHeader.trim();
        TICKET_FOOTER = ticketFooter.trim();
    }

    public final List<Integer> bytes;

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    /**
     * Not an ESC/POS justification value: addNewLine takes it as a request to pad two strings to
     * opposite edges.
     */
    public static final int ALIGN_LEFT_RIGHT = 3;

    protected final int TICKET_WIDTH;
    protected final int AVAILABLE_WIDTH;

    private final String LINE_OF_DASHES;

    private final String LINE_OF_STARS;

    public Ticket2(int ticketWidth, int availableWidth) {
        bytes = new ArrayList<>();

        TICKET_WIDTH = ticketWidth;
        AVAILABLE_WIDTH = availableWidth;
        // new char[n] is filled with '\0', and replace turns each one into a dash; for example,
        // width 5 gives "-----\n".
        LINE_OF_DASHES = new String(new char[ticketWidth]).replace("\0", "-") + "\n";
        LINE_OF_STARS = new String(new char[ticketWidth]).replace("\0", "#") + "\n";
        // Add commands to initialize the printer and select fonts
        bytes.add(0x1B); // ESC
        bytes.add(0x40); // Initialize printer
        bytes.add(0x1B); // ESC
        bytes.add(0x74); // Select character code table
        bytes.add(0x10); // 0x10 corresponds to the Windows-1252 encoding

        try {
            // This line of spaces has a fixed length that does not depend on ticketWidth.
            for (int i : "                                                  \n".getBytes("Windows-1252")) {

                bytes.add(i);
            }
        } catch (UnsupportedEncodingException e) {
        }
    }

    private final StringBuilder builder = new StringBuilder(1024);

    public void blankLine(int linesNumber) {
        // Reset before each use so text from an earlier call is not repeated.
        builder.setLength(0);
        for (int i = 0; i < linesNumber; i++) {
            builder.append("\n");
        }
        append(builder.toString());
    }

    public void addNewLine(String text, Object... args) {
        // -1 means no justification bytes are written, so the line keeps whatever alignment is in
        // effect.
        addNewLine(-1, text, args);
    }

    public void addNewLine(int textAllign, String text, Object... args) {
        if (textAllign == Ticket2.ALIGN_LEFT_RIGHT) {
            // Here args[0] must be a String holding the right-hand text, and text is used as it
            // is, without format arguments.
            alignLeftRight(text, (String) args[0]);
        } else {
            if (textAllign != -1) {
                bytes.add(27); // ESC
                bytes.add(97); // Select justification
                bytes.add(textAllign);
            }
            if (args == null || args.length == 0) {
                // With no arguments the text is not run through String.format, so a '%' in it
                // prints as written.
                append(text + "\n");
            } else {
                append(String.format(text, args) + "\n");
            }
            if (textAllign != -1) {
                // Justification returns to left after the line so that later plain lines are not
                // affected.
                bytes.add(27); // ESC
                bytes.add(97); // Select justification
                bytes.add(ALIGN_LEFT);
            }
        }

    }

    /**
     * Neither a newline nor an alignment reset is added, so the chosen justification stays in
     * effect for everything that follows.
     */
    public void align(int textAlign, String text) {
        bytes.add(27); // ESC
        bytes.add(97); // Select justification
        bytes.add(textAlign);
        append(text);
    }

    public void centerWithDashes(String text) {
        // Width 32 with "TOTAL" gives (32-5-2)/2 = 12 dashes on each side, 31 characters in all,
        // because an odd remainder is dropped; text longer than width-2 gets no dashes.
        int dashesCount = Math.max(0, (TICKET_WIDTH - text.length() - 2) / 2);
        String dashes = new String(new char[dashesCount]).replace("\0", "-");
        append(String.format("%s %s %s\n", dashes, text, dashes));
    }

    public void centerWithSpaces(String text) {
        // With a width of 32 and a 10-character text: 22/2 = 11 spaces each side; with an
        // 11-character text the odd space goes to the right pad, giving 10+11+11 characters.
        int stringWidth = (TICKET_WIDTH - text.length()) / 2;
        int stringWidth1 = stringWidth;
        // Text that fills or exceeds the width gets no padding, which keeps zero or negative
        // widths out of the format string.
        if (stringWidth > 0) {
            if ((stringWidth * 2) + text.length() != TICKET_WIDTH) {
                stringWidth1 = stringWidth + 1;
            }
            append(String.format("%" + stringWidth + "s" + "%s" + "%" + stringWidth1 + "s\n", "", text, ""));
        } else {
            append(text + "\n");
        }
    }

    private void alignLeftRight(String text1, String text2) {
        // Width 32 with "Total" and "12,50" leaves 22 spaces between them, giving 32 characters;
        // if together they fill the width, they are joined with no gap.
        int stringWidth = TICKET_WIDTH - text1.length() - text2.length();
        if (stringWidth > 0) {
            append(String.format("%s" + "%" + (stringWidth) + "s" + "%s\n", text1, "", text2));
        } else {
            append(String.format("%s" + "%s\n", text1, text2));
        }
    }

    /**
     * Only returns the shortened string; nothing is appended to the ticket.
     */
    public String formatMax(String text) {
        if (text.length() > AVAILABLE_WIDTH) {
            return text.substring(0, AVAILABLE_WIDTH);
        }
        return text;
    }

    public void addHeader() {
        if (!TICKET_HEADER.isEmpty()) {
            // Printed at double height and centered. The header has no newline of its own, so the
            // first of the two blank lines ends it and the second leaves an empty line;
            // justification stays centered afterwards.
            setTextSize(1, 2);
            align(ALIGN_CENTER, TICKET_HEADER);
            setTextSize(1, 1);
            blankLine(2);
        }
    }

    public void addFooter() {

        if (!TICKET_FOOTER.isEmpty()) {
            blankLine(1);
            align(ALIGN_CENTER, TICKET_FOOTER);
            blankLine(2);
        }
    }

    public void addLineOfStars() {
        append(LINE_OF_STARS);
    }

    public void addLineOfDashes() {
        append(LINE_OF_DASHES);
    }

    public void cut() {
        bytes.add(29); // GS
        bytes.add(86); // Select cut mode
        bytes.add(0x00); // Cut paper
    }

    public void openCashDrawer() {
        bytes.add(0x1B); // ESC
        bytes.add(0x70); // Open cash drawer
        bytes.add(0x00); // Default pin 2
        bytes.add(50);
        bytes.add(250);
    }

    public void setBoldText(boolean bold) {
        bytes.add(0x1B); // ESC
        bytes.add(0x45); // Emphasized mode on/off
        bytes.add(bold ? 1 : 0);
    }

    public void setTextSize(int textWidth, int textHeight) {
        bytes.add(0x1D); // GS
        bytes.add(0x21); // Set text size
        // Width 2 and height 1 give (1 << 4) | 0 = 0x10; sizes 1 and 1 give 0x00, the normal size.
        bytes.add(((textWidth - 1) << 4) | (textHeight - 1));
    }

    public void setReversedText(boolean reversed) {
        bytes.add(0x1D); // GS
        bytes.add(0x42); // Reverse printing on/off
        bytes.add(reversed ? 1 : 0);
    }

    public void append(String str) {
        try {
            // Characters that Windows-1252 cannot represent are replaced by '?'; bytes are stored
            // as signed values from -128 to 127.
            for (int byt : str.getBytes("Windows-1252")) {
                bytes.add(byt);
            }
        } catch (UnsupportedEncodingException e) {
        }
    }

    public void prepend(String str) {
        try {
            int i = 0;
            // The bytes go in ahead of the initial ESC @ reset, so they reach the printer before
            // it is reinitialized.
            for (int byt : str.getBytes("Windows-1252")) {
                // Each byte goes just after the ones already inserted, so the string keeps its
                // order at the front.
                bytes.add(i++, byt);
            }
        } catch (UnsupportedEncodingException e) {
        }
    }

    public void append(Ticket2 ticket2) {
        // Copies the other ticket's whole list, including its own reset and code-table commands,
        // so the printer is reinitialized at that point in the receipt.
        bytes.addAll(ticket2.bytes);
    }

}
