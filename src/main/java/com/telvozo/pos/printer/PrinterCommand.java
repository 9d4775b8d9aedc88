/*
 * Immutable description of one printing step: text with alignment, emphasis and size, an image id,
 * a cut and a drawer opening. The nested Builder is the only way to make one; its chained setters
 * fill mutable fields, and build copies them into the final ones.
 */
package com.telvozo.pos.printer;

/**
 * A block of text with its print style, turned into ESC/POS bytes by Ticket.Builder.
 */
public class PrinterCommand {

    public final String content;
    public final int alignment;
    public final int bold;
    public final int underline;
    public final int textWidth;
    public final int textHeight;
    public final int idImage;
    public final boolean cut;
    public final boolean openDrawer;

    /**
     * Copies every value from the builder, so later builder changes leave this command untouched.
     */
    private PrinterCommand(Builder builder) {
        content = builder.content;
        alignment = builder.alignment;
        bold = builder.bold;
        underline = builder.underline;
        textWidth = builder.textWidth;
        textHeight = builder.textHeight;
        idImage = builder.idImage;
        cut = builder.cut;
        openDrawer = builder.openDrawer;
    }

    static public class Builder {

        private final String content;
        /**
         * Defaults: no emphasis, size 1 by 1, no image, no cut and no drawer opening.
         */
        private int alignment = 0;
        private int bold = 0;
        private int underline = 0;
        private int textWidth = 1;
        private int textHeight = 1;
        private int idImage = 0;
        private boolean cut = false;
        private boolean openDrawer = false;

        public Builder() {
            this("");
        }

        /**
         * Content is fixed here; only the style can change afterwards.
         */
        public Builder(String content) {
            this.content = content;
        }

        public Builder openDrawer(boolean openDrawer) {
            this.openDrawer = openDrawer;
            return this;
        }

        public Builder align(int alignment) {
            this.alignment = alignment;
            return this;
        }

        /**
         * A cut can only be switched on; once set it stays for every later build.
         */
        public Builder cut() {
            this.cut = true;
            return this;
        }

        public Builder image(int idImage) {
            this.idImage = idImage;
            return this;
        }

        public Builder size(int textWidth, int textHeight) {
            this.textWidth = textWidth;
            this.textHeight = textHeight;
            return this;
        }

        /**
         * Each call returns a new command from the builder's current values, so one builder can
         * yield several commands.
         */
        public PrinterCommand build() {
            return new PrinterCommand(this);
        }
    }
}
