/*
 * Shows the sales history one business day at a time and prints day and month Z reports. init
 * builds the order table model, the month list and the logout action. activate resets to today,
 * setTime turns the chosen date into a window held in dateStart and dateEnd, and loadOrder fetches
 * the tickets in that window, fills the table and recomputes the count and total of paid orders.
 * The << and >> buttons move the date by one day, then rerun setTime and loadOrder, so the window
 * is always recalculated before each load. The day button prints from payments loaded for the
 * current window, while the month button opens a modal chooser that stores month and year before
 * loading and printing.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.DateUtils;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.forms.BeanFactoryException;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.panels.PaymentsModel;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.printer.TicketParser;
import com.telvozo.pos.printer.TicketPrinterException;
import com.telvozo.pos.scripting.ScriptEngine;
import com.telvozo.pos.scripting.ScriptException;
import com.telvozo.pos.scripting.ScriptFactory;
import com.telvozo.pos.ticket.MonthInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.orderPaymentInfo;
import com.telvozo.pos.util.InactivityListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * init must run before activate or any button, because activate, loadOrder and the print handlers
 * all use m_App, dlSales, dlSystem and the table model that init creates.
 */
public class JPanelHistorique extends JPanel implements JPanelView, BeanFactoryApp {
    
    /**
     * Ticket parser bound to the app's ticket device; printTicket and printTicketMonth send their
     * evaluated template text to it.
     */
    private TicketParser m_TTP;
    /**
     * Backing model of jTableOrders with four columns (number, type, state, total); loadOrder
     * empties and refills it on every reload.
     */
    protected DefaultTableModel modelOrder;
    protected DefaultTableModel modelDetail;
    protected AppView m_App;
    protected DataLogicSystem dlSystem;
    protected DataLogicSales dlSales;
    private Action logout;
    private InactivityListener listener;
    /**
     * Inactivity timeout in milliseconds, recomputed by each activate; 0 means no logout timer is
     * started.
     */
    private Integer delay = 0;
    protected TicketsEditor m_panelticket;
    /**
     * Tickets from the last load, in the same order as the table rows, so a list position is also
     * a row index.
     */
    private List<TicketInfo> tickts;
    private List<orderPaymentInfo> payments;
    private List<orderPaymentInfo> paymentsMonth;
    /**
     * Day payment amounts, set to zero in init and formatted by printCash and the other day
     * helpers for the day template.
     */
    private Double cash;
    private Double card;
    private Double cheque;
    private Double free;
    private Double debt;
    /**
     * Month counterparts of the day amounts, read by the month print helpers.
     */
    private Double cashMonth;
    private Double cardMonth;
    private Double chequeMonth;
    private Double freeMonth;
    private Double debtMonth;
    /**
     * Number and summed total of orders whose status is paid in the current window; cancelled and
     * pending orders count toward neither.
     */
    private int countOrder;
    private Double totalOrder;
    /**
     * Positions of cancelled tickets in tickts, and therefore table rows; it is cleared in place
     * rather than replaced, so the renderer that holds it stays in step.
     */
    private List<Integer> listCancel;
    /**
     * Currently browsed day; previous and next move it by one calendar day and setTime derives the
     * window from it.
     */
    private Date date;
    /**
     * Order count and total handed to the month template by printTicketMonth.
     */
    private int numberOrderMonth;
    private Double totalOrderMonth;
    /**
     * Twelve MonthInfo entries with ids 1 to 12 in calendar order; index i holds month i + 1 and
     * feeds the month dialog.
     */
    private List<MonthInfo> listMonths;
    /**
     * Month and year picked in the month dialog; they stay null and 0 until OK is pressed, and
     * printDateMonth needs month to be set.
     */
    private MonthInfo month;
    private int year;
    /**
     * Payments of the last printed day or month report, replaced on each print.
     */
    private PaymentsModel m_PaymentsDay = null;
    private PaymentsModel m_PaymentsMonth = null;

    /**
     * Bounds of the business-day window passed to loadAllTicket and loadBydate; both stay null
     * until setTime runs, which activate does before its loadOrder.
     */
    private java.util.Date dateStart;
    private java.util.Date dateEnd;

    /**
     * Builds the generated layout first, because the print buttons styled here exist only after
     * initComponents; one compound border (black line plus 5 and 15 px padding) is shared by both
     * buttons.
     */
    public JPanelHistorique() {
        initComponents();
        jPrintMonth.setForeground(Color.BLACK);
        jPrintMonth.setBackground(Color.WHITE);
        Border line = new LineBorder(Color.BLACK);
        Border margin = new EmptyBorder(5, 15, 5, 15);
        Border compound = new CompoundBorder(line, margin);
        jPrintMonth.setBorder(compound);

        jPrintDay.setForeground(Color.BLACK);
        jPrintDay.setBackground(Color.WHITE);
        jPrintDay.setBorder(compound);
    }

    @Override
    public void init(AppView app) throws BeanFactoryException {

        m_App = app;

        // Beans are looked up by full class name and cast; a bean of another type would fail here
        // with a ClassCastException.
        dlSystem = (DataLogicSystem) m_App.getBean("com.telvozo.pos.forms.DataLogicSystem");

        dlSales = (DataLogicSales) m_App.getBean("com.telvozo.pos.forms.DataLogicSales");

        m_TTP = new TicketParser(m_App.getDeviceTicket(), dlSystem);
        // Action handed to the InactivityListener in activate: when it fires, the current user
        // task is closed.
        logout = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                m_App.getAppUserView().closeTask();
            }
        };

        // Starts on today with the forward button hidden, since no later day can be browsed.
        date = DateUtils.getToday();
        jdate.setText(Formats.DATE.formatValue(date));
        next.setVisible(false);
        jdate.setText("Aujourd'hui");
        
        // Replaces the placeholder model from initComponents with a four-column model before any
        // rows are loaded.
        modelOrder = new DefaultTableModel();
        modelDetail = new DefaultTableModel();
        
        jTableOrders.setRowHeight(40);
        String[] columnsOrders = {"N°", "Type", "Etat", "Total"};
        modelOrder.setColumnIdentifiers(columnsOrders);
        
        jTableOrders.setModel(modelOrder);
        tickts = new ArrayList<>();
        payments = new ArrayList<>();
        paymentsMonth = new ArrayList<>();
        
        jTableOrders.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    jTableOrders.getSelectedRow();
                }
            }
        });
                
        // All amounts start at zero so every print helper has a number to format.
        cash = 0.00;
        card = 0.00;
        cheque = 0.00;
        free = 0.00;
        debt = 0.00;
        
        cashMonth = 0.00;
        cardMonth = 0.00;
        chequeMonth = 0.00;
        freeMonth = 0.00;
        debtMonth = 0.00;

        countOrder = 0;
        totalOrder = 0.00;
        totalOrderMonth = 0.00;

        listCancel = new ArrayList<>();
        numberOrderMonth = 0;
        
        listMonths = new ArrayList<>();
        listMonths.add(new MonthInfo(1, "Janvier"));
        listMonths.add(new MonthInfo(2, "Février"));
        listMonths.add(new MonthInfo(3, "Mars"));
        listMonths.add(new MonthInfo(4, "Avril"));
        listMonths.add(new MonthInfo(5, "Mai"));
        listMonths.add(new MonthInfo(6, "Juin"));
        listMonths.add(new MonthInfo(7, "Juillet"));
        listMonths.add(new MonthInfo(8, "Aôut"));
        listMonths.add(new MonthInfo(9, "Septembre"));
        listMonths.add(new MonthInfo(10, "Octobre"));
        listMonths.add(new MonthInfo(11, "Novembre"));
        listMonths.add(new MonthInfo(12, "Décembre"));
        month = null;
        year = 0;
    }
    
    /**
     * Paints every cell of a row red when the row index is in the given list and black otherwise.
     * It keeps a reference to the list, not a copy, so changes to listCancel show on the next
     * repaint. Example: with the list [2], all four cells of row 2 turn red.
     */
    private static class colorCancelCellRenderer extends DefaultTableCellRenderer {

        private final List<Integer> ticketsCancel;

        public colorCancelCellRenderer(List<Integer> ticketsCancel) {
            this.ticketsCancel = ticketsCancel;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            
            // Checks every entry; found becomes 1 when any entry equals this row.
            int found = -1;
            for (Integer ticket : ticketsCancel) {
                if (row == ticket) {
                    found = 1;
                }
            }
            // Both branches set a colour because the default renderer reuses one component for all
            // cells; without the black branch, red would carry over into later rows.
            if (found == 1) {
                c.setForeground(Color.red);
            } else {
                c.setForeground(Color.BLACK);
            }
            return c;
        }
    }
    
    /**
     * Reloads the table for the window in dateStart and dateEnd and updates both summary labels;
     * setTime must have run first. Example: tickets paid 10.00, cancel 5.00 and paid 2.50 give
     * three rows, row 1 in red, a count of 2 and a total of 12.50.
     */
    public void loadOrder() throws BasicException {
        // Cleared first so cancelled rows from the previous window do not colour the new rows.
        listCancel.clear();
        tickts =  dlSales.loadAllTicket(dateStart, dateEnd);
        // Both models are emptied before refilling, so an empty result shows an empty table.
        modelOrder.setRowCount(0);
        modelDetail.setRowCount(0);

        countOrder = 0;
        totalOrder = 0.00;
        if (tickts.size() > 0) {
            // One array is reused for every row; addRow copies its values into a new row vector
            // inside the model, so later writes do not change rows already added.
            Object[] rowData = new Object[4];
            for (int i = 0; i < tickts.size(); i++) {
                rowData[0] = tickts.get(i).getTicketId();
                rowData[1] = tickts.get(i).getType();

                // Maps the stored status codes to French labels: paid as finished, cancel as
                // cancelled, pending as in progress.
                switch (tickts.get(i).getStatus()) {
                    case "paid":
                        rowData[2] = "Termin\u00e9e";
                        break;
                    case "cancel":
                        rowData[2] = "Annul\u00e9e";
                        break;
                    case "pending":
                        rowData[2] = "En cours";
                        break;
                    default:
                        break;

                }
                // The cell shows the ticket's own formatted total, while the sum below adds the
                // raw getTotalOrder number.
                rowData[3] = tickts.get(i).printTotalOrder();

                modelOrder.addRow(rowData);

                if ("paid".equals(tickts.get(i).getStatus())) {
                    countOrder++;
                    totalOrder = totalOrder + tickts.get(i).getTotalOrder();
                }

                if ("cancel".equals(tickts.get(i).getStatus())) {
                    // Index i equals the table row because rows are added in list order.
                    listCancel.add(i);
                }
            }
            // Installed for Object.class, which DefaultTableModel reports for every column, so
            // whole rows are coloured. When no tickets load, this block is skipped and a renderer
            // from an earlier load keeps reading the now-empty list.
            jTableOrders.setDefaultRenderer(Object.class, new colorCancelCellRenderer(listCancel));
            jTableOrders.setModel(modelOrder);

        }
        for (Integer tickt : listCancel) {
            System.out.println("tickt : " + tickt);
        }
        // The labels are refreshed even for an empty window, showing a count of 0 and a zero
        // total.
        numberOrder.setText("Nombre de commandes termin\u00e9es: " + countOrder);
        jLabeltotalOrder.setText("Total: " + printTotalOrder());
    }
    
    /**
     * Each print helper formats one stored amount with the shared currency format for the report
     * templates.
     */
    public String printCash() {
        return Formats.CURRENCY.formatValue(cash);
    }
    
    public String printCheque() {
        return Formats.CURRENCY.formatValue(cheque);
    }
    
    public String printCard() {
        return Formats.CURRENCY.formatValue(card);
    }
    
    public String printFree() {
        return Formats.CURRENCY.formatValue(free);
    }
    
    public String printDebit() {
        return Formats.CURRENCY.formatValue(debt);
    }
    
    public String printCashMonth() {
        return Formats.CURRENCY.formatValue(cashMonth);
    }
    
    public String printChequeMonth() {
        return Formats.CURRENCY.formatValue(chequeMonth);
    }
    
    public String printCardMonth() {
        return Formats.CURRENCY.formatValue(cardMonth);
    }
    
    public String printFreeMonth() {
        return Formats.CURRENCY.formatValue(freeMonth);
    }
    
    public String printDebitMonth() {
        return Formats.CURRENCY.formatValue(debtMonth);
    }
    
    public String printTotalOrder() {
        return Formats.CURRENCY.formatValue(totalOrder);
    }

    public String printTotalOrderMonth() {
        return Formats.CURRENCY.formatValue(totalOrderMonth);
    }
    
    /**
     * Formats the current day as two-digit day and month and a four-digit year, independent of the
     * browsed date.
     */
    public String printDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(DateUtils.getToday());
    }
    /**
     * Joins the chosen month's name, a space and the year; month must be set by the month dialog
     * first.
     */
    public String printDateMonth() {
        return month.getName() + " " + year;
    }

    /**
     * Returns this panel, so the bean factory hands out the same instance that init configured.
     */
    @Override
    public Object getBean() {
        return this;
    }

    /**
     * Returns the Bean component.
     *
     * @return The component.
     */
    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * Starts the inactivity logout only when till.autoLogoff is "true". till.autotimer is in
     * seconds, for example 30 becomes a 30000 ms delay; a non-numeric value gives 0, which
     * disables it. When the delay passes without input, the task is closed.
     */
    @Override
    public void activate() throws BasicException {
        delay = 0;
        String autoLogoff = m_App.getProperties().getProperty("till.autoLogoff");
        if (autoLogoff != null && autoLogoff.equals("true")) {
            try {
                delay = Integer.parseInt(m_App.getProperties().getProperty("till.autotimer"));
            } catch (NumberFormatException e) {
                delay = 0;
            }
            delay = delay * 1000;
        }
        if (delay != 0) {
            listener = new InactivityListener(logout, delay);
            listener.start();
        }
        // Each activation jumps back to today and reloads it.
        date = DateUtils.getToday();
        jdate.setText("Aujourd'hui");
        next.setVisible(false);
        setTime(date);

        // Loads only after setTime, so the query covers today's window.
        loadOrder();

    }

    @Override
    public boolean deactivate() {
        // listener is null when auto logoff was never enabled; returning true always lets the view
        // be left.
        if (listener != null) {
            listener.stop();
        }
        return true;
    }

    /**
     * Passes the resource name straight to the system data layer and returns its XML text as
     * given.
     */
    public String getResourceAsXML(String sresourcename) {
        return dlSystem.getResourceAsXML(sresourcename);
    }

    @Override
    public String getTitle() {
        return "Historique";
    }

    /**
     * Renders the named day template with Velocity, filling in the date, the formatted amounts and
     * the paid-order count, and sends the output to the ticket parser. A missing resource and a
     * script or printer error each end in the same cannot-print message on this panel instead of
     * an exception.
     */
    private void printTicket(String sresourcename) {
        String sresource = dlSystem.getResourceAsXML(sresourcename);
        if (sresource == null) {
            MessageInf msg = new MessageInf(-33554432, AppLocal.getIntString("message.cannotprintticket"));
            msg.show(this);
        } else {
            try {
                ScriptEngine script = ScriptFactory.getScriptEngine(ScriptFactory.VELOCITY);
                script.put("date", printDate());
                script.put("total", printTotalOrder());
                script.put("cash", printCash());
                script.put("card", printCard());
                script.put("cheque", printCheque());
                script.put("free", printFree());
                script.put("credit", printDebit());
                // The order count goes in as a number, while the amounts go in as formatted text.
                script.put("numberOrder", countOrder);
                m_TTP.printTicket(script.eval(sresource).toString());

            } catch (ScriptException | TicketPrinterException e) {

                MessageInf msg = new MessageInf(-33554432, AppLocal.getIntString("message.cannotprintticket"), e);
                msg.show(this);
            }
        }
    }
    
    /**
     * Same steps as printTicket, but with the month amounts, the month order count and the chosen
     * month label; printDateMonth needs month set, so this works only after the month dialog has
     * stored one.
     */
    private void printTicketMonth(String sresourcename) {
        String sresource = dlSystem.getResourceAsXML(sresourcename);
        if (sresource == null) {
            MessageInf msg = new MessageInf(-33554432, AppLocal.getIntString("message.cannotprintticket"));
            msg.show(this);
        } else {
            try {
                ScriptEngine script = ScriptFactory.getScriptEngine(ScriptFactory.VELOCITY);
                script.put("date", printDate());
                script.put("dateOrders", printDateMonth());
                script.put("total", printTotalOrderMonth());
                script.put("cash", printCashMonth());
                script.put("card", printCardMonth());
                script.put("cheque", printChequeMonth());
                script.put("free", printFreeMonth());
                script.put("credit", printDebitMonth());
                script.put("numberOrder", numberOrderMonth);
                m_TTP.printTicket(script.eval(sresource).toString());

            } catch (ScriptException | TicketPrinterException e) {

                MessageInf msg = new MessageInf(-33554432, AppLocal.getIntString("message.cannotprintticket"), e);
                msg.show(this);
            }
        }
    }
    
    /**
     * Builds the business-day window from a date: dateStart is that day at the configured start
     * hour, and dateEnd is the end hour on the same or the next day. Example: start 6 and end 2
     * give 06:xx of the date to 02:xx of the next day; start 8 and end 22 stay on one day; equal
     * hours give a 24-hour span. Minutes, seconds and milliseconds carry over from the given date,
     * since only the hour field is set.
     */
    public void setTime(Date date) {

        Calendar calStart = Calendar.getInstance();
        calStart.setTime(date);
        // Setting the hour (not adding hours) keeps local wall-clock time across DST changes.
        calStart.set(Calendar.HOUR_OF_DAY, AppLocal.dateStart);
        calStart.getTime();
        dateStart = calStart.getTime();

        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(date);
        // the business day ends on the next calendar day when its end hour is not after its start hour
        if (AppLocal.dateStart >= AppLocal.dateEnd) {
            // The day is added before the hour is set, so the end hour lands on the following day.
            calEnd.add(Calendar.DAY_OF_MONTH, 1);
            calEnd.set(Calendar.HOUR_OF_DAY, AppLocal.dateEnd);
        } else {
            calEnd.set(Calendar.HOUR_OF_DAY, AppLocal.dateEnd);
        }
        calEnd.getTime();
        dateEnd = calEnd.getTime();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTableOrders = new javax.swing.JTable();
        jPanel4 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        previous = new javax.swing.JButton();
        jdate = new javax.swing.JTextField();
        next = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        numberOrder = new javax.swing.JLabel();
        jLabeltotalOrder = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jprintDetail = new javax.swing.JCheckBox();
        jPrintDay = new javax.swing.JButton();
        jPrintMonth = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Placeholder model with four empty rows; init swaps in modelOrder.
        jTableOrders.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(jTableOrders);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // Date bar across the top: label, <<, read-only date field and >>, centred by equal
        // stretchable gaps on both sides.
        jPanel4.setPreferredSize(new java.awt.Dimension(574, 50));

        jLabel6.setText("Date jour");
        jLabel6.setPreferredSize(new java.awt.Dimension(60, 40));

        previous.setText("<<");
        previous.setPreferredSize(new java.awt.Dimension(50, 40));
        previous.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                previousActionPerformed(evt);
            }
        });

        // The field is read-only; only the two buttons change the browsed date.
        jdate.setEditable(false);
        jdate.setPreferredSize(new java.awt.Dimension(200, 40));
        jdate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jdateActionPerformed(evt);
            }
        });

        next.setText(">>");
        next.setPreferredSize(new java.awt.Dimension(50, 40));
        next.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nextActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1177, Short.MAX_VALUE)
            .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addGap(0, 401, Short.MAX_VALUE)
                    .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(5, 5, 5)
                    .addComponent(previous, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(5, 5, 5)
                    .addComponent(jdate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(5, 5, 5)
                    .addComponent(next, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 401, Short.MAX_VALUE)))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 50, Short.MAX_VALUE)
            .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(previous, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jdate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(next, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(0, 0, Short.MAX_VALUE)))
        );

        jPanel1.add(jPanel4, java.awt.BorderLayout.PAGE_START);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setPreferredSize(new java.awt.Dimension(0, 40));
        jPanel3.setLayout(new java.awt.BorderLayout());

        // Placeholder texts, replaced by the first loadOrder.
        numberOrder.setText("jLabel1");
        numberOrder.setPreferredSize(new java.awt.Dimension(300, 14));
        jPanel3.add(numberOrder, java.awt.BorderLayout.LINE_START);

        jLabeltotalOrder.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabeltotalOrder.setText("jLabel2");
        jLabeltotalOrder.setPreferredSize(new java.awt.Dimension(150, 14));
        jPanel3.add(jLabeltotalOrder, java.awt.BorderLayout.LINE_END);

        jPanel2.add(jPanel3, java.awt.BorderLayout.PAGE_START);

        jprintDetail.setText("Impression avec details");
        jprintDetail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jprintDetailActionPerformed(evt);
            }
        });
        jPanel5.add(jprintDetail);

        // The day and month Z buttons are 400 px wide each; the constructor gives them their
        // colours and border.
        jPrintDay.setText("Z jour");
        jPrintDay.setPreferredSize(new java.awt.Dimension(400, 40));
        jPrintDay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jPrintDayActionPerformed(evt);
            }
        });
        jPanel5.add(jPrintDay);

        jPrintMonth.setText("Z mois");
        jPrintMonth.setPreferredSize(new java.awt.Dimension(400, 40));
        jPrintMonth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jPrintMonthActionPerformed(evt);
            }
        });
        jPanel5.add(jPrintMonth);

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel2, java.awt.BorderLayout.PAGE_END);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        // jPanel6 and jPanel7 are empty 10 px strips that act as side margins.
        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 494, Short.MAX_VALUE)
        );

        add(jPanel6, java.awt.BorderLayout.LINE_START);

        jPanel7.setPreferredSize(new java.awt.Dimension(10, 100));

        javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 494, Short.MAX_VALUE)
        );

        add(jPanel7, java.awt.BorderLayout.LINE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Steps the browsed day back by one and relabels the field: "Aujourd'hui" for today, "Hier"
     * for yesterday, otherwise the formatted date; the forward button shows unless the new day is
     * today. Example: from today, one click gives yesterday, labelled Hier, with >> visible.
     */
    private void previousActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_previousActionPerformed
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            
            Calendar yesterday = Calendar.getInstance();
            yesterday.setTime(DateUtils.getToday());
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            
            jdate.setText(Formats.DATE.formatValue(cal.getTime()));
            
            // compareTo returns 0 only for identical instants, so these labels depend on date
            // having come from getToday and being moved in whole calendar days.
            if (DateUtils.getToday().compareTo(cal.getTime()) == 0) {
                next.setVisible(false);
                jdate.setText("Aujourd'hui");
            } else {
                next.setVisible(true);
            }
            if (yesterday.getTime().compareTo(cal.getTime()) == 0) {
                jdate.setText("Hier");
            }
            // date is stored, then setTime, then loadOrder; in any other order the load would use
            // the old window.
            date = cal.getTime();
            setTime(date);
           
            loadOrder();
        } catch (BasicException ex) {
            Logger.getLogger(JPanelHistorique.class.getName()).log(Level.SEVERE, null, ex);
        }

    }//GEN-LAST:event_previousActionPerformed

    private void jdateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jdateActionPerformed
    }//GEN-LAST:event_jdateActionPerformed

    /**
     * Mirror of previous, one day forward; reaching today hides >> again, so browsing cannot go
     * past today.
     */
    private void nextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nextActionPerformed
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, 1);
            jdate.setText(Formats.DATE.formatValue(cal.getTime()));
            if (DateUtils.getToday().compareTo(cal.getTime()) == 0) {
                jdate.setText("Aujourd'hui");
                next.setVisible(false);
            } else {
                next.setVisible(true);
            }
            Calendar yesterday = Calendar.getInstance();
            yesterday.setTime(DateUtils.getToday());
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            // Checked after the today test; a day can match at most one of the two, so the labels
            // never conflict.
            if (yesterday.getTime().compareTo(cal.getTime()) == 0) {
                jdate.setText("Hier");
            }
            date = cal.getTime();
            
            setTime(date);
            
            loadOrder();
        } catch (BasicException ex) {
            Logger.getLogger(JPanelHistorique.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_nextActionPerformed

    /**
     * Loads the payments for the shown business day window and prints the day Z report. If loading
     * fails, the error is shown and nothing is printed.
     */
    private void jPrintDayActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jPrintDayActionPerformed
        try {
            m_PaymentsDay = PaymentsModel.loadBydate(m_App, dateStart, dateEnd);
        } catch (BasicException ex) {
            new MessageInf(-33554432, AppLocal.getIntString("message.cannotprintticket"), ex).show(this);
            return;
        }
        // Prints from the payments just loaded, so the report covers the same window the table
        // shows.
        PrinterHelper printer = new PrinterHelper();
        printer.printZDay(m_PaymentsDay, "");

    }//GEN-LAST:event_jPrintDayActionPerformed

    /**
     * Opens a modal month and year chooser; setVisible blocks this handler until OK disposes the
     * dialog, and closing it with the window button prints nothing.
     */
    private void jPrintMonthActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jPrintMonthActionPerformed
        // Swing's shared unseen owner only serves to make the dialog modal without a panel-bound
        // owner.
        JDialog dialog = new JDialog((JFrame) null, true);
        dialog.setTitle("Choisissez le mois et l'année");
        try {
            // A failed icon read is only logged, and the dialog still opens.
            dialog.setIconImage(ImageIO.read(getClass().getClassLoader().getResourceAsStream("com/telvozo/images/favicon.png")));
        } catch (IOException ex) {
            Logger.getLogger(JPanelTicket.class.getName()).log(Level.SEVERE, null, ex);
        }
        JButton valider = new JButton("OK");
        JPanel panelBody = new JPanel();
        panelBody.setLayout(new FlowLayout());
        JPanel panelFooter = new JPanel();
        panelFooter.setLayout(new BorderLayout());
        JLabel LabelYear = new JLabel("l'année");
        JLabel LabelMonth = new JLabel("le mois");
        JComboBox<Integer> jListYears = new JComboBox<>();
        JComboBox<MonthInfo> jListMonth = new JComboBox<>();
        
        LabelYear.setPreferredSize(new Dimension(200, 50));
        LabelMonth.setPreferredSize(new Dimension(200, 50));
        jListYears.setPreferredSize(new Dimension(200, 50));
        jListMonth.setPreferredSize(new Dimension(200, 50));

        // Years 2015 to 2026 inclusive, twelve entries.
        for (int i = 2015; i <= 2026; i++) {
            jListYears.addItem(i);
        }
        for (int i = 0; i < 12; i++) {
            jListMonth.addItem(listMonths.get(i));
            
        }
        // getYear counts from 1900, so 1900 is added back; a year missing from the list leaves the
        // first entry selected, because a non-editable combo ignores unknown items. The month
        // combo starts on its first entry.
        jListYears.setSelectedItem((DateUtils.getToday().getYear()) + 1900);
        panelBody.add(LabelMonth);
        panelBody.add(jListMonth);
        panelBody.add(LabelYear);
        panelBody.add(jListYears);

        valider.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The choice is stored in the shared fields before loading, because printDateMonth
                // reads month and year from them.
                month = (MonthInfo) jListMonth.getSelectedItem();
                year = (Integer) jListYears.getSelectedItem();

               try {
                   // As with the day report, a load failure is shown, nothing is printed and the
                   // dialog closes.
                   m_PaymentsMonth = PaymentsModel.loadByMonth(m_App, year, month.getId());
               } catch (BasicException ex) {
                   new MessageInf(-33554432, AppLocal.getIntString("message.cannotprintticket"), ex).show(dialog);
                   dialog.dispose();
                   return;
               }
                PrinterHelper printer = new PrinterHelper();
                // The report is labelled with the chosen month name and year from printDateMonth.
                printer.printZMonth( m_PaymentsMonth, printDateMonth(), "");
                dialog.dispose();

            }
        });
        
        dialog.setPreferredSize(new Dimension(600, 200));
        panelFooter.setPreferredSize(new Dimension(600, 40));
        
        panelFooter.add(valider, BorderLayout.CENTER);
        dialog.add(panelBody, BorderLayout.CENTER);
        dialog.add(panelFooter, BorderLayout.SOUTH);
        dialog.pack();
        // A null reference centres the dialog on the screen.
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);

    }//GEN-LAST:event_jPrintMonthActionPerformed

    private void jprintDetailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jprintDetailActionPerformed
        
    }//GEN-LAST:event_jprintDetailActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabeltotalOrder;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JButton jPrintDay;
    private javax.swing.JButton jPrintMonth;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTableOrders;
    private javax.swing.JTextField jdate;
    private javax.swing.JCheckBox jprintDetail;
    private javax.swing.JButton next;
    private javax.swing.JLabel numberOrder;
    private javax.swing.JButton previous;
    // End of variables declaration//GEN-END:variables
}
