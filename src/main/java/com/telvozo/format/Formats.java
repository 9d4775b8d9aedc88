/*
 * Two shared formatters: CURRENCY gives two decimals with the French separators, so 12.5 becomes
 * 12,50 followed by the pattern's suffix, and DATE gives day, month and four-digit year split by
 * slashes.
 */
package com.telvozo.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The text forms of amounts and dates shown to the user.
 */
public abstract class Formats {

    public static final Formats CURRENCY = new FormatsFormat(new DecimalFormat("0.00 \u20ac", new DecimalFormatSymbols(Locale.FRANCE)));
    public static final Formats DATE = new FormatsFormat(new SimpleDateFormat("dd/MM/yyyy"));

    /**
     * The value as text; null gives "".
     */
    public abstract String formatValue(Object value);

    private static class FormatsFormat extends Formats {

        private final Format m_format;

        FormatsFormat(Format format) {
            m_format = format;
        }

        /**
         * Synchronized because each constant shares one DecimalFormat or SimpleDateFormat, and
         * these classes keep state while formatting and are not thread-safe.
         */
        @Override
        public synchronized String formatValue(Object value) {
            return value == null ? "" : m_format.format(value);
        }
    }
}
