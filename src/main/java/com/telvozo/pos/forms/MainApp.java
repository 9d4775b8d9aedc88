/*
 * Starts the till. main reads a properties file from the user's home, opens the database session
 * and the receipt printer, then builds the window on the Swing event thread. The window has one
 * button per class in TASKS plus a stock repair button. A task button goes through showTask, which
 * gets the panel from getBean and swaps it into a card layout. getBean caches each bean by class
 * name, so each panel and data object is made once and shared. Only one task is current, held in
 * m_current, and it must accept deactivate before another is shown or closeTask clears the view.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.repair.JStockRepair;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.util.AltEncrypter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The start: the main window, from which each task opens. It is the AppView and AppUserView of
 * the panels.
 */
public class MainApp extends JFrame implements AppView, AppUserView {

    /**
     * Fully qualified class names of the task panels. Each becomes a menu button in this order and
     * is also its bean key and card name.
     */
    private static final String[] TASKS = {
        "com.telvozo.pos.customers.CustomerPanel",
        "com.telvozo.pos.inventory.OptionsPanel",
        "com.telvozo.pos.sales.JPanelHistorique",
        "com.telvozo.pos.sales.JPanelLivraison"
    };

    private final AppConfig m_config;
    private final Session m_session;
    /**
     * Bean cache keyed by class name. It holds the produced bean, not the factory object that made
     * it.
     */
    private final Map<String, Object> m_beans = new HashMap<>();
    /**
     * Task on screen, or null while the blank card is up.
     */
    private JPanelView m_current;

    public MainApp(AppConfig config, Session session) throws BeanFactoryException {
        m_config = config;
        m_session = session;
        initComponents();
        for (String task : TASKS) {
            final String name = task;
            // Creating the bean here, just to read its title, builds every task at startup. A task
            // that fails to build aborts this constructor with BeanFactoryException.
            JButton btn = new JButton(((JPanelView) getBean(name)).getTitle());
            btn.addActionListener(evt -> {
                showTask(name);
                AppLocal.view_current = name;
            });
            jTasks.add(btn);
        }
        // Stock repair opens through showStockRepair, not through showTask, so it never becomes
        // m_current.
        JButton btnStock = new JButton("Stock r\u00e9paration");
        btnStock.addActionListener(evt -> showStockRepair());
        jTasks.add(btnStock);
    }

    public static void main(String[] args) throws Exception {
        // load must run before any getProperty call.
        AppConfig config = new AppConfig(new File(System.getProperty("user.home"), "procaisse.properties"));
        config.load();
        String db_user = config.getProperty("db.user");
        String db_password = config.getProperty("db.password");
        // A password stored as crypt: followed by text is encrypted. The six-character prefix is
        // stripped and the rest decrypted with a key that includes db.user, so it decrypts only
        // with the user name it was encrypted for.
        if (db_user != null && db_password != null && db_password.startsWith("crypt:")) {
            db_password = new AltEncrypter("cypherkey" + db_user).decrypt(db_password.substring(6));
        }
        Session session = new Session(config.getProperty("db.URL"), db_user, db_password);
        // One shared receipt printer kept in AppLocal and returned by getDeviceTicket. A missing
        // or non-integer printer.id or printer.width makes Integer.parseInt throw
        // NumberFormatException, and main stops before any window appears.
        AppLocal.printerCaisse = new PrinterInfo(Integer.parseInt(config.getProperty("printer.id")),
                config.getProperty("printer.name"), config.getProperty("printer.device"),
                config.getProperty("printer.ip"), config.getProperty("printer.type"),
                Integer.parseInt(config.getProperty("printer.width")));
        // The frame is built and shown on the event thread. A bean failure there prints its trace
        // and ends the process with status 1.
        SwingUtilities.invokeLater(() -> {
            try {
                new MainApp(config, session).setVisible(true);
            } catch (BeanFactoryException e) {
                e.printStackTrace();
                System.exit(1);
            }
        });
    }

    /**
     * Creates the bean of that class once and gives it the application or the session.
     */
    @Override
    public Object getBean(String beanfactory) throws BeanFactoryException {
        // A cached bean is returned at once, so repeated calls with the same class name share one
        // instance.
        Object bean = m_beans.get(beanfactory);
        if (bean == null) {
            try {
                // The class needs a no-argument constructor reachable from here. A constructor
                // that throws arrives as InvocationTargetException, and its cause is what the
                // BeanFactoryException carries.
                bean = Class.forName(beanfactory).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new BeanFactoryException(e.getCause() == null ? e : e.getCause());
            }
            // A BeanFactoryApp gets this window as its AppView before its product is taken, and a
            // BeanFactoryDataSingle gets the database session instead. Any other object is cached
            // as created. For example, JPanelTicket's init fetches DataLogicCustomers through this
            // same method, and its getBean returns the panel itself.
            if (bean instanceof BeanFactoryApp) {
                ((BeanFactoryApp) bean).init(this);
                bean = ((BeanFactoryApp) bean).getBean();
            } else if (bean instanceof BeanFactoryDataSingle) {
                ((BeanFactoryDataSingle) bean).init(m_session);
                bean = ((BeanFactoryDataSingle) bean).getBean();
            }
            // Reached only on success, so a failed creation leaves no entry and the next call
            // tries again.
            m_beans.put(beanfactory, bean);
        }
        return bean;
    }

    @Override
    public AppConfig getProperties() {
        return m_config;
    }

    @Override
    public PrinterInfo getDeviceTicket() {
        return AppLocal.printerCaisse;
    }

    @Override
    public AppUserView getAppUserView() {
        return this;
    }

    @Override
    public Session getSession() {
        return m_session;
    }

    /**
     * Leaves the task shown, if it lets go, and shows the named one.
     */
    @Override
    public void showTask(String sTaskClass) {
        try {
            // The target is resolved before the current task is asked to leave, so a class that
            // cannot be created leaves the screen as it was.
            JPanelView task = (JPanelView) getBean(sTaskClass);
            // A task that refuses to deactivate keeps the screen and nothing else changes. Asking
            // for the task already current deactivates it and activates it again.
            if (m_current != null && !m_current.deactivate()) {
                return;
            }
            // The component joins the card panel only once, under its class name, which is also
            // the name show uses below.
            if (task.getComponent().getParent() != jPanelTask) {
                jPanelTask.add(task.getComponent(), sTaskClass);
            }
            // activate runs before the card is shown, so the panel can fill its fields first. If
            // activate throws, the card is not switched and the error message is shown instead.
            task.activate();
            ((CardLayout) jPanelTask.getLayout()).show(jPanelTask, sTaskClass);
            jTitle.setText(task.getTitle());
            m_current = task;
        } catch (BeanFactoryException | BasicException e) {
            new MessageInf(-33554432, AppLocal.getIntString("message.notactive"), e).show(this);
        }
    }

    /**
     * Leaves the task shown, if it lets go, and shows none: the tasks' inactivity logout.
     */
    @Override
    public void closeTask() {
        // Shows the blank card added under the name "" in initComponents. A task that refuses
        // deactivate stays on screen and current.
        if (m_current != null && m_current.deactivate()) {
            ((CardLayout) jPanelTask.getLayout()).show(jPanelTask, "");
            jTitle.setText("");
            m_current = null;
        }
    }

    private void showStockRepair() {
        try {
            // The repair window gets the cached DataLogicRepair bean, so repeated openings share
            // one data object.
            JStockRepair.getStockRepair(this, (DataLogicRepair) getBean("com.telvozo.pos.forms.DataLogicRepair")).setVisible(true);
        } catch (BeanFactoryException | BasicException | SQLException e) {
            new MessageInf(-33554432, AppLocal.getIntString("message.notactive"), e).show(this);
        }
    }

    private void initComponents() {

        jTasks = new JPanel();
        jTitle = new JLabel();
        jPanelTask = new JPanel();

        // Closing the window ends the process.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("Caisse");

        jTasks.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Task buttons on top with the current task's title under them; the card panel below takes
        // the rest of the frame.
        JPanel jMenu = new JPanel(new BorderLayout());
        jMenu.add(jTasks, BorderLayout.CENTER);
        jTitle.setFont(new java.awt.Font("Arial", 1, 16)); // NOI18N
        jMenu.add(jTitle, BorderLayout.SOUTH);
        getContentPane().add(jMenu, BorderLayout.NORTH);

        jPanelTask.setLayout(new CardLayout());
        // The blank card is added first, so CardLayout shows it at start; closeTask returns to it.
        jPanelTask.add(new JPanel(), "");
        getContentPane().add(jPanelTask, BorderLayout.CENTER);

        // pack applies the 1280 by 800 preferred size, then the window is centred on screen.
        setPreferredSize(new Dimension(1280, 800));
        pack();
        setLocationRelativeTo(null);
    }

    private JPanel jPanelTask;
    private JPanel jTasks;
    private JLabel jTitle;
}
