/*
 * Builds a fixed snapshot of sales figures for a date window. loadBydate runs six queries on the
 * session, each bound to the same two timestamps, then sums their rows into the totals that the
 * print methods format. Product, category and tax rows come from ticket lines of paid tickets
 * whose receipt falls in the window. Payment rows come from receipts alone, with no ticket status
 * filter, and employee rows sum ticket totals per person. loadByMonth only turns a month into such
 * a window. The private constructor means every instance comes from these loaders and is filled
 * once.
 */
package com.telvozo.pos.panels;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataParams;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.Session;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.ticket.UserCaisseInfo;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The figures of the Z reports for a period: the paid tickets' products, categories and taxes,
 * the payments taken and the sales of each employee.
 */
public class PaymentsModel {

    /**
     * Shared FROM and WHERE text. Its two placeholders are the window start, inclusive, and end,
     * exclusive. The category query splices in an extra join by replacing every " WHERE", so that
     * word must appear here only once.
     */
    private static final String PAID_LINES = " FROM TICKETLINES L JOIN TICKETS T ON L.TICKET = T.ID JOIN RECEIPTS R ON T.ID = R.ID"
            + " JOIN PRODUCTS P ON L.PRODUCT = P.ID JOIN TAXES TX ON L.TAXID = TX.ID"
            + " WHERE T.STATUS = 'paid' AND R.DATENEW >= ? AND R.DATENEW < ?";

    private List<ProductSalesLine> m_lproductsales;
    private List<CategorySalesLine> m_lcategorysales;
    private List<SalesLine> m_lsales;
    private List<PaymentsLine> m_lpayments;
    private List<UserCaisseInfo> m_users;
    /**
     * Number of paid tickets in the window, from its own COUNT query.
     */
    private int m_iSales;
    /**
     * Sum of the product rows' COUNT(*), which is the number of paid ticket lines.
     */
    private int m_iProductSalesRows;
    private int m_iPayments;
    /**
     * Net base and tax amount summed over the tax rows; printSalesTotal adds the two.
     */
    private double m_dSalesBase;
    private double m_dSalesTaxes;
    private double m_dPaymentsTotal;
    private double m_dProductSalesTotal;
    private double m_dCategorySalesTotal;

    private PaymentsModel() {
    }

    /**
     * The calendar month of that year (month 1 to 12).
     */
    public static PaymentsModel loadByMonth(AppView app, int year, int month) throws BasicException {
        Calendar cal = Calendar.getInstance();
        // clear resets every field, time of day included, so the start is midnight on the first of
        // the month in the default time zone. Calendar months are zero-based, hence month - 1.
        // Month 12 sets index 11, and adding one month moves the end to the first of January of
        // the next year. Out-of-range months roll over under the default lenient Calendar.
        cal.clear();
        cal.set(year, month - 1, 1);
        Date start = cal.getTime();
        cal.add(Calendar.MONTH, 1);
        return loadBydate(app, start, cal.getTime());
    }

    /**
     * The receipts dated in [start, end).
     */
    public static PaymentsModel loadBydate(AppView app, final Date start, final Date end) throws BasicException {
        Session s = app.getSession();
        // One parameter writer serves all six queries, since each puts the start at position 1 and
        // the end at position 2.
        DataParams window = new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setTimestamp(1, start);
                setTimestamp(2, end);
            }
        };
        PaymentsModel p = new PaymentsModel();

        // Grouping by name and net unit price gives a separate row for each price a product sold
        // at. Column 5 is the taxed value: 2 units at 10.00 with a rate of 0.2 give a sub-value of
        // 20.00 and a gross of 24.00. COUNT(*) is the number of ticket lines merged into the row.
        p.m_lproductsales = list(s, "SELECT P.NAME, L.PRICE, SUM(L.UNITS), SUM(L.UNITS * L.PRICE), SUM(L.UNITS * L.PRICE * (1 + TX.RATE)), COUNT(*)"
                + PAID_LINES + " GROUP BY P.NAME, L.PRICE ORDER BY P.NAME", window, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new ProductSalesLine(dr.getString(1), dr.getDouble(2), dr.getDouble(3), dr.getDouble(4), dr.getDouble(5), dr.getInt(6));
            }
        });
        // Same lines grouped by category, valued with tax.
        p.m_lcategorysales = list(s, "SELECT C.NAME, SUM(L.UNITS), SUM(L.UNITS * L.PRICE * (1 + TX.RATE))"
                + PAID_LINES.replace(" WHERE", " JOIN CATEGORIES C ON P.CATEGORY = C.ID WHERE") + " GROUP BY C.NAME ORDER BY C.NAME",
                window, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new CategorySalesLine(dr.getString(1), dr.getDouble(2), dr.getDouble(3));
            }
        });
        // Per tax, the net base and the tax alone (rate without the 1 +), so the example above
        // gives 20.00 and 4.00 under that tax.
        p.m_lsales = list(s, "SELECT TX.NAME, SUM(L.UNITS * L.PRICE), SUM(L.UNITS * L.PRICE * TX.RATE)"
                + PAID_LINES + " GROUP BY TX.NAME ORDER BY TX.NAME", window, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new SalesLine(dr.getString(1), dr.getDouble(2), dr.getDouble(3));
            }
        });
        // Payments are filtered only by receipt date and grouped by payment name; COUNT(*) is the
        // number of payments of each kind.
        p.m_lpayments = list(s, "SELECT PM.PAYMENT, SUM(PM.TOTAL), COUNT(*) FROM PAYMENTS PM JOIN RECEIPTS R ON PM.RECEIPT = R.ID"
                + " WHERE R.DATENEW >= ? AND R.DATENEW < ? GROUP BY PM.PAYMENT ORDER BY PM.PAYMENT", window, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new PaymentsLine(dr.getString(1), dr.getDouble(2), dr.getInt(3));
            }
        });
        // Per employee, the sum of TICKETS.TOTAL over their paid tickets, read through
        // UserCaisseInfo's own reader.
        p.m_users = list(s, "SELECT PE.NAME, SUM(T.TOTAL) FROM TICKETS T JOIN RECEIPTS R ON T.ID = R.ID JOIN PEOPLE PE ON T.PERSON = PE.ID"
                + " WHERE T.STATUS = 'paid' AND R.DATENEW >= ? AND R.DATENEW < ? GROUP BY PE.NAME ORDER BY PE.NAME",
                window, UserCaisseInfo.getSerializerRead());
        // COUNT(*) without GROUP BY always yields one row, so the count is 0 rather than absent
        // when nothing matches.
        p.m_iSales = (Integer) new PreparedSentence(s, "SELECT COUNT(*) FROM TICKETS T JOIN RECEIPTS R ON T.ID = R.ID"
                + " WHERE T.STATUS = 'paid' AND R.DATENEW >= ? AND R.DATENEW < ?", SerializerWriteParams.INSTANCE, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return dr.getInt(1);
            }
        }).find(window);

        // Totals are summed in Java from the fetched rows, so each total matches the lines listed
        // with it. With no rows they stay 0.
        for (ProductSalesLine l : p.m_lproductsales) {
            p.m_iProductSalesRows += l.m_iRows;
            p.m_dProductSalesTotal += l.m_dGross;
        }
        for (CategorySalesLine l : p.m_lcategorysales) {
            p.m_dCategorySalesTotal += l.m_dSum;
        }
        for (SalesLine l : p.m_lsales) {
            p.m_dSalesBase += l.m_dNet;
            p.m_dSalesTaxes += l.m_dTaxes;
        }
        // m_iPayments counts payments, not receipts: a receipt paid partly in cash and partly by
        // card adds 2.
        for (PaymentsLine l : p.m_lpayments) {
            p.m_iPayments += l.m_iCount;
            p.m_dPaymentsTotal += l.m_dValue;
        }
        return p;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Session s, String sql, DataParams window, SerializerRead reader) throws BasicException {
        return new PreparedSentence(s, sql, SerializerWriteParams.INSTANCE, reader).list(window);
    }

    private static String printNumber(double value) {
        // Always two decimals with a dot, whatever the default locale; 12.5 prints as 12.50.
        return String.format(Locale.US, "%.2f", value);
    }

    private static String printUnits(double units) {
        // Up to two decimals with trailing zeros dropped, using the default locale's separator:
        // 3.0 prints as 3 and 2.25 as 2.25.
        return new DecimalFormat("0.##").format(units);
    }

    public List<ProductSalesLine> getProductSalesLines() {
        return m_lproductsales;
    }

    public List<CategorySalesLine> getCategorySalesLines() {
        return m_lcategorysales;
    }

    public List<SalesLine> getSaleLines() {
        return m_lsales;
    }

    public List<PaymentsLine> getPaymentLines() {
        return m_lpayments;
    }

    public List<UserCaisseInfo> getM_users() {
        return m_users;
    }

    public String printSales() {
        return String.valueOf(m_iSales);
    }

    public String printProductSalesRows() {
        return String.valueOf(m_iProductSalesRows);
    }

    public String printPayments() {
        return String.valueOf(m_iPayments);
    }

    public String printSalesBase() {
        return Formats.CURRENCY.formatValue(m_dSalesBase);
    }

    public String printSalesTaxes() {
        return Formats.CURRENCY.formatValue(m_dSalesTaxes);
    }

    public String printSalesTotal() {
        // Total with taxes rebuilt from the tax rows, not read from ticket totals.
        return Formats.CURRENCY.formatValue(m_dSalesBase + m_dSalesTaxes);
    }

    public String printPaymentsTotal() {
        return Formats.CURRENCY.formatValue(m_dPaymentsTotal);
    }

    public String printProductSalesTotal() {
        return Formats.CURRENCY.formatValue(m_dProductSalesTotal);
    }

    public String printCategorySalesTotal() {
        return Formats.CURRENCY.formatValue(m_dCategorySalesTotal);
    }

    /**
     * A product sold at one net unit price: the units, the net sub-value and the value with taxes.
     */
    public static class ProductSalesLine {

        private final String m_sName;
        private final double m_dPriceNet;
        private final double m_dUnits;
        private final double m_dSubValue;
        private final double m_dGross;
        /**
         * Number of ticket lines merged into this row, summed into printProductSalesRows.
         */
        private final int m_iRows;

        /**
         * Package-private, so rows come only from the loader's readers or other code in this
         * package.
         */
        ProductSalesLine(String name, double priceNet, double units, double subValue, double gross, int rows) {
            m_sName = name;
            m_dPriceNet = priceNet;
            m_dUnits = units;
            m_dSubValue = subValue;
            // The gross has no print method and is used only for the model's product total.
            m_dGross = gross;
            m_iRows = rows;
        }

        public double getProductUnits() {
            return m_dUnits;
        }

        public String printProductUnits() {
            return printUnits(m_dUnits);
        }

        public String printProductName() {
            return m_sName;
        }

        public String printProductPriceNet() {
            return printNumber(m_dPriceNet);
        }

        public String printProductSubValue() {
            return printNumber(m_dSubValue);
        }
    }

    /**
     * A category: its units and its sales with taxes.
     */
    public static class CategorySalesLine {

        private final String m_sName;
        private final double m_dUnits;
        /**
         * This value includes tax, unlike a product's sub-value.
         */
        private final double m_dSum;

        CategorySalesLine(String name, double units, double sum) {
            m_sName = name;
            m_dUnits = units;
            m_dSum = sum;
        }

        public double getCategoryUnits() {
            return m_dUnits;
        }

        public String printCategoryUnits() {
            return printUnits(m_dUnits);
        }

        public String printCategoryName() {
            return m_sName;
        }

        public String printCategorySum() {
            return Formats.CURRENCY.formatValue(m_dSum);
        }
    }

    /**
     * A tax: the net sales it applies to, its amount and their sum.
     */
    public static class SalesLine {

        private final String m_sTaxName;
        private final double m_dNet;
        private final double m_dTaxes;

        SalesLine(String taxName, double net, double taxes) {
            m_sTaxName = taxName;
            m_dNet = net;
            m_dTaxes = taxes;
        }

        public String printTaxName() {
            return m_sTaxName;
        }

        public String printTaxNet() {
            return Formats.CURRENCY.formatValue(m_dNet);
        }

        public String printTaxes() {
            return Formats.CURRENCY.formatValue(m_dTaxes);
        }

        /**
         * Net plus tax for this one tax; 20.00 and 4.00 give 24.00.
         */
        public String printTaxGross() {
            return Formats.CURRENCY.formatValue(m_dNet + m_dTaxes);
        }
    }

    /**
     * A payment type and the amount taken with it.
     */
    public static class PaymentsLine {

        private final String m_sType;
        private final double m_dValue;
        /**
         * Not printed on its own, only summed into the model's payment count.
         */
        private final int m_iCount;

        PaymentsLine(String type, double value, int count) {
            m_sType = type;
            m_dValue = value;
            m_iCount = count;
        }

        public String printType() {
            return m_sType;
        }

        public String printValue() {
            return Formats.CURRENCY.formatValue(m_dValue);
        }
    }
}
