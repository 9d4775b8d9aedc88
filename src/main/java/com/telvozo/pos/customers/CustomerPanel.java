/*
 * Lists the customers returned by DataLogicCustomers on the left and edits one customer's name,
 * phone and notes in a tabbed form on the right. init looks up the data objects and registers the
 * panel on the list; activate then calls loadCatalog, which installs a new list model and selects
 * the first row. Selecting a row copies that customer into the form and makes it customerCurrent.
 * Save, Add and Delete use newElement and customerCurrent to choose between insert, update and
 * removal, and each successful write reloads the list. The up and down buttons move the single
 * selection one row at a time.
 */
package com.telvozo.pos.customers;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.forms.BeanFactoryException;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.util.ThumbNailBuilder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Serves as both the host view (JPanelView, BeanFactoryApp) and a selection listener on its own
 * customer list; getBean and getComponent both return this same instance.
 */
public class CustomerPanel extends JPanel implements ListSelectionListener, JPanelView, BeanFactoryApp {

    /**
     * Host application, assigned only in init and used there to look up the data-logic beans.
     */
    protected AppView m_App;
    /**
     * Holds listeners added through addActionListener, keyed by ActionListener.class.
     */
    protected EventListenerList listeners = new EventListenerList();
    private DataLogicCustomers m_dlCustomers;
    protected DataLogicSystem dlSystem;
    /**
     * Customer the form is editing. Null makes Save insert a new record and makes Delete beep.
     */
    protected CustomerInfoExt customerCurrent;
    protected Boolean existElement;
    /**
     * True after Add until a list row is selected again; it sends Save down the insert path even
     * when customerCurrent is set.
     */
    protected Boolean newElement;

    private final Map<Integer, CustomerInfoExt> m_supplementItemset = new HashMap<>();
    private final Set<Integer> m_categoriesset = new HashSet<>();

    private ThumbNailBuilder tnbbutton;
    private ThumbNailBuilder tnbcat;
    private ThumbNailBuilder tnbsubcat;
    private CategoryInfo showingcategory = null;
    private boolean b;

    private JButton jAdd;
    private JButton jDelete;
    private JPanel jIngredients;
    private JLabel jLabel17;
    private JLabel jLabel3;
    private JPanel jManage;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPersist;
    private JButton jSave;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTabbedPane jTabbedPane1;
    private JTable jTable1;
    private JPanel m_jCategories;
    private JButton m_jDown;
    private JList m_jListCustomer;
    private JTextField m_jName;
    private JTextArea m_jNotes;
    private JPanel m_jRootCategories;
    private JButton m_jUp;
    private JScrollPane m_jscrollcat;
    private JTextField txtPhone;

    /**
     * Creates new form CustomerPanel
     */
    public CustomerPanel() {

        initComponents();

    }

    /**
     * Rebuilds the list from the database. It dereferences m_dlCustomers, which only init assigns,
     * so init must run before activate or any save or delete.
     */
    public void loadCatalog() throws BasicException {

        // Modificaciones de interfaz
        m_supplementItemset.clear();
        m_categoriesset.clear();
        showingcategory = null;

        // A BasicException from the query propagates to the caller, and the old model and
        // selection stay in place.
        List<CustomerInfoExt> clients = m_dlCustomers.getCustomers();
        m_jListCustomer.setCellRenderer(new SmallCustomerRenderer());
        // Each reload wraps a new list in a new model, because CustomersListModel never fires
        // change events.
        m_jListCustomer.setModel(new CustomersListModel(clients));

        // In a non-empty list, selecting index 0 fires the selection listener, which loads the
        // first customer into the form and resets newElement to false. In an empty list nothing is
        // selected, so the form fields keep whatever text they held.
        if (m_jListCustomer.getModel().getSize() == 0) {
            m_jscrollcat.setVisible(true);
            jPanel2.setVisible(true);
        } else {
            m_jscrollcat.setVisible(true);
            jPanel2.setVisible(true);
            m_jListCustomer.setSelectedIndex(0);
        }
    }

    /**
     * Enables or disables only the list, its scroll pane and the two arrow buttons, plus the panel
     * itself. The text fields and the Save, Add and Delete buttons keep their state.
     */
    public void setComponentEnabled(boolean value) {

        m_jListCustomer.setEnabled(value);
        m_jscrollcat.setEnabled(value);
        m_jUp.setEnabled(value);
        m_jDown.setEnabled(value);

        super.setEnabled(value);
    }

    /**
     * EventListenerList stores each add separately, so a listener added twice is kept twice and
     * needs two removals.
     */
    public void addActionListener(ActionListener l) {
        listeners.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listeners.remove(ActionListener.class, l);
    }

    /**
     * Panel-level selection handler registered in init. Filling the form is handled separately by
     * the listener added in initComponents; this one only keeps the selected row on screen.
     */
    public void valueChanged(ListSelectionEvent evt) {

        // Skips the intermediate events fired while a selection is still changing and acts once on
        // the final one.
        if (!evt.getValueIsAdjusting()) {
            // Scroll the selected item into view
            int i = m_jListCustomer.getSelectedIndex();
            if (i >= 0) {
                // getCellBounds(i, i) gives the rectangle of the single selected row, and
                // scrollRectToVisible scrolls the viewport just enough to show it.
                Rectangle oRect = m_jListCustomer.getCellBounds(i, i);
                m_jListCustomer.scrollRectToVisible(oRect);
            }
        }
    }

    private void selectCategoryPanel(int supplementID) {
    }

    private void selectIndicatorPanel(Icon icon, String label, String texttip) {
        CardLayout cl = (CardLayout) (m_jCategories.getLayout());
        cl.show(m_jCategories, "subcategories");
    }

    /**
     * Brings up the card registered as "rootcategories" in initComponents, the one holding the
     * customer list and arrow buttons.
     */
    private void selectIndicatorCategories() {
        CardLayout cl = (CardLayout) (m_jCategories.getLayout());
        cl.show(m_jCategories, "rootcategories");

    }

    public String getTitle() {
        return "Gestion clients";
    }

    public void activate() throws BasicException {
        loadCatalog();

    }

    /**
     * Returning true lets the host leave this view at any time; unsaved text in the form is not
     * checked.
     */
    public boolean deactivate() {
        return true;
    }

    /**
     * Looks up both data-logic beans by class-name string, so a name the host does not know
     * surfaces as a BeanFactoryException or a failed cast here.
     */
    public void init(AppView app) throws BeanFactoryException {
        m_App = app;

        dlSystem = (DataLogicSystem) m_App.getBean("com.telvozo.pos.forms.DataLogicSystem");
        m_dlCustomers = (DataLogicCustomers) m_App.getBean("com.telvozo.pos.customers.DataLogicCustomers");

        // Second selection listener on the list. The first, added in initComponents, fills the
        // form; this one scrolls via valueChanged.
        m_jListCustomer.addListSelectionListener(this);
        // Widens the always-visible vertical scrollbar of the customer list to 48 pixels.
        m_jscrollcat.getVerticalScrollBar().setPreferredSize(new Dimension(48, 48));
        tnbcat = new ThumbNailBuilder(48, 48, "com/telvozo/images/category.png");
        tnbsubcat = new ThumbNailBuilder(48, 48, "com/telvozo/images/subcategory.png");
        tnbbutton = new ThumbNailBuilder(48, 48, "com/telvozo/images/package.png");
        // Starts with no customer loaded and neither flag set, so the first Save before any
        // selection takes the insert path because customerCurrent is null.
        existElement = false;
        newElement = false;
        customerCurrent = null;

    }

    public Object getBean() {
        return this;
    }

    public JComponent getComponent() {
        return this;
    }

    /**
     * Read-only adapter over the list passed in. Size and elements are read live from that list,
     * but no change events are fired, so later edits to the list are only shown after a new model
     * is set.
     */
    private class CustomersListModel extends AbstractListModel {

        private final List m_aCustomers;

        public CustomersListModel(List aCustomers) {
            m_aCustomers = aCustomers;
        }

        public int getSize() {
            return m_aCustomers.size();
        }

        public Object getElementAt(int i) {
            return m_aCustomers.get(i);
        }
    }

    /**
     * Shows each row as the customer's name only; every list element must be a CustomerInfoExt or
     * the cast fails.
     */
    private class SmallCustomerRenderer extends DefaultListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            // Passes null as the value so the default renderer sets colours, font and selection
            // highlight without using the object's toString; the text is then replaced with the
            // name.
            super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);
            CustomerInfoExt customer = (CustomerInfoExt) value;
            setText(customer.getName());
            return this;

        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Builds three regions in a BorderLayout: on the left a CardLayout panel with the customer
        // list and up/down buttons, in the centre a tabbed pane with Contact, Transactions and
        // Notes tabs, and on the right a bar with the Delete, Add and Save buttons.
        m_jCategories = new JPanel();
        m_jRootCategories = new JPanel();
        m_jscrollcat = new JScrollPane();
        m_jListCustomer = new JList<>();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        m_jUp = new JButton();
        m_jDown = new JButton();
        jPanel7 = new JPanel();
        jIngredients = new JPanel();
        jPanel1 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jPanel4 = new JPanel();
        jLabel17 = new JLabel();
        txtPhone = new JTextField();
        m_jName = new JTextField();
        jLabel3 = new JLabel();
        jPanel6 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTable1 = new JTable();
        jPanel8 = new JPanel();
        jScrollPane1 = new JScrollPane();
        m_jNotes = new JTextArea();
        jPanel9 = new JPanel();
        jManage = new JPanel();
        jPersist = new JPanel();
        jSave = new JButton();
        jDelete = new JButton();
        jAdd = new JButton();

        setLayout(new BorderLayout());

        m_jCategories.setMaximumSize(new Dimension(275, 600));
        m_jCategories.setPreferredSize(new Dimension(275, 600));
        // CardLayout lets selectIndicatorCategories switch cards by name; only the
        // "rootcategories" card is added below.
        m_jCategories.setLayout(new CardLayout());

        m_jRootCategories.setFont(new Font("Arial", 0, 11)); // NOI18N
        m_jRootCategories.setMinimumSize(new Dimension(200, 100));
        m_jRootCategories.setPreferredSize(new Dimension(400, 130));
        m_jRootCategories.setLayout(new BorderLayout());

        m_jscrollcat.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        m_jscrollcat.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        m_jscrollcat.setFont(new Font("Arial", 0, 11)); // NOI18N

        m_jListCustomer.setFont(new Font("Arial", 0, 12));
        // Single selection keeps getMinSelectionIndex and getMaxSelectionIndex equal, so the up
        // and down handlers see the same row.
        m_jListCustomer.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_jListCustomer.setFocusable(false);
        // This listener loads the selected customer into the form through
        // m_jListCustomerValueChanged.
        m_jListCustomer.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                m_jListCustomerValueChanged(evt);
            }
        });
        m_jscrollcat.setViewportView(m_jListCustomer);

        m_jRootCategories.add(m_jscrollcat, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        jPanel3.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        jPanel3.setLayout(new GridLayout(0, 1, 0, 5));

        // getResource returns null for a missing image, and new ImageIcon then throws, so every
        // icon path here must exist on the classpath for construction to succeed.
        m_jUp.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/1uparrow.png"))); // NOI18N
        m_jUp.setFocusPainted(false);
        m_jUp.setFocusable(false);
        m_jUp.setMargin(new Insets(8, 14, 8, 14));
        m_jUp.setRequestFocusEnabled(false);
        m_jUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jUpActionPerformed(evt);
            }
        });
        jPanel3.add(m_jUp);

        m_jDown.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/1downarrow.png"))); // NOI18N
        m_jDown.setFocusPainted(false);
        m_jDown.setFocusable(false);
        m_jDown.setMargin(new Insets(8, 14, 8, 14));
        m_jDown.setRequestFocusEnabled(false);
        m_jDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jDownActionPerformed(evt);
            }
        });
        jPanel3.add(m_jDown);

        jPanel2.add(jPanel3, BorderLayout.NORTH);

        m_jRootCategories.add(jPanel2, BorderLayout.LINE_END);

        // A 50-pixel-high empty strip above the list; jPanel9 adds the same 50 pixels above the
        // tabs, so the list and the tab strip begin at the same height.
        jPanel7.setPreferredSize(new Dimension(10, 50));

        m_jRootCategories.add(jPanel7, BorderLayout.NORTH);

        m_jCategories.add(m_jRootCategories, "rootcategories");

        add(m_jCategories, BorderLayout.LINE_START);

        jIngredients.setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        jTabbedPane1.setFont(new Font("Arial", 0, 12)); // NOI18N
        jTabbedPane1.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                jTabbedPane1PropertyChange(evt);
            }
        });

        jPanel4.setFont(new Font("Arial", 0, 12)); // NOI18N
        jPanel4.setLayout(new AbsoluteLayout());

        jLabel17.setFont(new Font("Arial", 0, 12)); // NOI18N
        // Label texts come from AppLocal resource keys, while the tab titles and table headers
        // below are fixed strings.
        jLabel17.setText(AppLocal.getIntString("label.phone"));
        // AbsoluteConstraints are x, y, width, height in pixels; the phone row sits at y=130,
        // below the name row at y=72.
        jPanel4.add(jLabel17, new AbsoluteConstraints(0, 130, 110, 25));

        txtPhone.setFont(new Font("Arial", 0, 12)); // NOI18N
        jPanel4.add(txtPhone, new AbsoluteConstraints(150, 130, 325, 25));

        m_jName.setFont(new Font("Arial", 0, 12)); // NOI18N
        jPanel4.add(m_jName, new AbsoluteConstraints(154, 72, 320, 25));

        jLabel3.setFont(new Font("Arial", 0, 12)); // NOI18N
        jLabel3.setText(AppLocal.getIntString("label.name"));
        jLabel3.setMaximumSize(new Dimension(140, 25));
        jLabel3.setMinimumSize(new Dimension(140, 25));
        jLabel3.setPreferredSize(new Dimension(140, 25));
        // A width and height of -1 make AbsoluteLayout use the label's preferred size, here 140 by
        // 25.
        jPanel4.add(jLabel3, new AbsoluteConstraints(10, 72, -1, -1));

        jTabbedPane1.addTab("Contact", jPanel4);

        jPanel6.setFont(new Font("Arial", 0, 12)); // NOI18N

        jTable1.setFont(new Font("Arial", 0, 12)); // NOI18N
        // The Transactions table starts with eight rows of nulls under five column headers.
        jTable1.setModel(new DefaultTableModel(
                new Object[][]{
                        {null, null, null, null, null},
                        {null, null, null, null, null},
                        {null, null, null, null, null},
                        {null, null, null, null, null},
                        {null, null, null, null, null},
                        {null, null, null, null, null},
                        {null, null, null, null, null},
                        {null, null, null, null, null}
                },
                new String[]{
                        "TicketID", "Date", "Product", "Quantity", "Total"
                }
        ));
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable1.setOpaque(false);
        jTable1.setRowHeight(20);
        jTable1.setShowHorizontalLines(false);
        jScrollPane2.setViewportView(jTable1);

        // The table's scroll pane fills jPanel6 with container gaps on each side; 638 by 438 are
        // its preferred size, and Short.MAX_VALUE lets it grow.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 638, Short.MAX_VALUE)
                                .addContainerGap())
        );
        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)
                                .addContainerGap())
        );

        jTabbedPane1.addTab("Transactions", jPanel6);

        m_jNotes.setFont(new Font("Arial", 0, 12)); // NOI18N
        jScrollPane1.setViewportView(m_jNotes);

        // The notes area has a fixed preferred width of 458 with a flexible gap of at least 190 to
        // its right, so only its height grows with the tab.
        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
                jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel8Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 458, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(190, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
                jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel8Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)
                                .addContainerGap())
        );

        jTabbedPane1.addTab("Notes", jPanel8);

        jPanel1.add(jTabbedPane1, BorderLayout.CENTER);

        jPanel9.setPreferredSize(new Dimension(10, 50));

        jPanel1.add(jPanel9, BorderLayout.NORTH);

        jIngredients.add(jPanel1, BorderLayout.CENTER);

        add(jIngredients, BorderLayout.CENTER);

        // The right-hand bar is 300 pixels wide; the buttons sit in its top 80-pixel strip.
        jManage.setPreferredSize(new Dimension(300, 80));
        jManage.setLayout(new BorderLayout());

        jPersist.setPreferredSize(new Dimension(10, 80));
        jPersist.setLayout(new AbsoluteLayout());

        jSave.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/filesave.png"))); // NOI18N
        jSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jSaveActionPerformed(evt);
            }
        });
        // The buttons are 40 by 30 at y=20, ordered left to right Delete (x=90), Add (x=150), Save
        // (x=210), with 20-pixel gaps.
        jPersist.add(jSave, new AbsoluteConstraints(210, 20, 40, 30));

        jDelete.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/sale_delete.png"))); // NOI18N
        jDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jDeleteActionPerformed(evt);
            }
        });
        jPersist.add(jDelete, new AbsoluteConstraints(90, 20, 40, 30));

        jAdd.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/editnew.png"))); // NOI18N
        jAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jAddActionPerformed(evt);
            }
        });
        jPersist.add(jAdd, new AbsoluteConstraints(150, 20, 40, 30));

        jManage.add(jPersist, BorderLayout.NORTH);

        add(jManage, BorderLayout.LINE_END);
    }
    
    /**
     * Moves the selection one row down and stops at the last row. Example with 5 rows: row 2
     * becomes 3, and row 4 gives 5, which is clamped back to 4. With no selection it picks row 0.
     */
    private void m_jDownActionPerformed(ActionEvent evt) {                                        
        
        int i = m_jListCustomer.getSelectionModel().getMaxSelectionIndex();
        
        if (i < 0) {
            
            i = 0;
            
        } else {
            
            i ++;
            
            if (i >= m_jListCustomer.getModel().getSize()) {
                
                i = m_jListCustomer.getModel().getSize() - 1;
                
            }
           
        }
         
        // With an empty list i is 0 but the size is 0, so nothing is selected.
        if (i >= 0 && i < m_jListCustomer.getModel().getSize()) {
            
            m_jListCustomer.getSelectionModel().setSelectionInterval(i, i);
            
        }
    }                                       

    /**
     * Moves the selection one row up and stops at row 0. Example with 5 rows: row 3 becomes 2, and
     * row 0 gives -1, which is clamped to 0. With no selection it starts from the last row, 4.
     */
    private void m_jUpActionPerformed(ActionEvent evt) {                                      
        
        int i = m_jListCustomer.getSelectionModel().getMinSelectionIndex();
               
        if (i < 0) {
            
            i = m_jListCustomer.getModel().getSize() - 1;
            
        } else {
            
            i--;
            if (i < 0 ) {
                i = 0;
            }         
        }

        // With an empty list i is -1, so nothing is selected.
        if (i >= 0 && i < m_jListCustomer.getModel().getSize()) {
            m_jListCustomer.getSelectionModel().setSelectionInterval(i, i);
        }
    }                                     

    /**
     * A selected row switches the form to edit mode and copies in name, phone and notes. A null
     * selection (cleared list) leaves the form as it is.
     */
    private void m_jListCustomerValueChanged(ListSelectionEvent evt) {                                             
        if (!evt.getValueIsAdjusting()) {
            
              // Reads the value through the list rather than the event, so the form always
              // reflects the list's current single selection.
              CustomerInfoExt customer = (CustomerInfoExt) m_jListCustomer.getSelectedValue();
              if(customer != null){
              
                    existElement = true;
                    newElement = false;
                    // The list's own object becomes customerCurrent, so later edits in Save change
                    // that same instance.
                    customerCurrent = customer;
                    m_jName.setText(customer.getName());
                    txtPhone.setText(customer.getPhone());
                    m_jNotes.setText(customer.getNotes());


              }
        }
    }                                            

    /**
     * newElement picks the path. True, or no current customer, inserts a new customer built from
     * the fields; false writes the fields onto customerCurrent and updates it. Only the name is
     * checked, with isEmpty, so a blank phone or a name of spaces is accepted.
     */
    private void jSaveActionPerformed(ActionEvent evt) {                                      
       
        if(newElement || customerCurrent == null){
            
            if(!m_jName.getText().isEmpty()){
                
                // customerCurrent is replaced before the insert runs, so after a failed insert it
                // holds the unsaved object built from the fields.
                customerCurrent = new CustomerInfoExt();
                customerCurrent.setName(m_jName.getText());
                customerCurrent.setPhone(txtPhone.getText());
                customerCurrent.setNotes(m_jNotes.getText());
                
                
                try {
                    
                    m_dlCustomers.AddCustomer(customerCurrent);
                    // Dialogs parented to null appear centred on the screen rather than over this
                    // panel.
                    JOptionPane.showMessageDialog(null,"Client Ajout\u00e9 ","Ajout",JOptionPane.WARNING_MESSAGE);
                    // Reloading selects row 0, which resets newElement to false and makes the
                    // first listed customer current. That is not necessarily the one just added,
                    // so a second Save edits that first row.
                    loadCatalog();
                    
                } catch (BasicException ex) {
                    JOptionPane.showMessageDialog(null,"une erreur est servenu ","Ajout",JOptionPane.WARNING_MESSAGE);
                }
                
        
           }else{
               JOptionPane.showMessageDialog(null,"merci de pr"+ ((char)233) + "ciser tous les champs ","Ajout",JOptionPane.WARNING_MESSAGE);
           }
            
        }else{
            
            if(!m_jName.getText().isEmpty()){
                
                // The fields are written onto the object held by the list model before the update,
                // so on a failed update the list keeps showing the edited values until the next
                // reload.
                customerCurrent.setName(m_jName.getText());
                customerCurrent.setPhone(txtPhone.getText());
                customerCurrent.setNotes(m_jNotes.getText());
                
                
                try {
                    
                    // If the update succeeds but loadCatalog then throws, the same catch shows the
                    // error dialog although the record was written.
                    m_dlCustomers.UpdateCustomer(customerCurrent);
                    JOptionPane.showMessageDialog(null,"Client modifi"+ ((char)233) + " ","Modification",JOptionPane.WARNING_MESSAGE);
                    loadCatalog();
                    
                } catch (BasicException ex) {
                    JOptionPane.showMessageDialog(null,"une erreur est servenu ","Modification",JOptionPane.WARNING_MESSAGE);
                }
            
                
            }else{
                JOptionPane.showMessageDialog(null,"merci de pr"+ ((char)233) + "ciser tous les champs ","Modification",JOptionPane.WARNING_MESSAGE);
            } 
            
        }
        
        
    }                                     

    private void jDeleteActionPerformed(ActionEvent evt) {                                        
       // customerCurrent is null right after Add or before any selection, and then Delete only
       // beeps.
       if (customerCurrent != null){
           
            int dialogButton = JOptionPane.YES_NO_OPTION;
            int dialogResult =    JOptionPane.showConfirmDialog(null, "vous voulez vraiment supprimer ce Client ?","Warning", dialogButton);

            // Closing the dialog gives CLOSED_OPTION (-1) and deletes nothing.
            if (dialogResult == JOptionPane.YES_OPTION){
                 try {
                     // Removes the record by the id of the customer currently in the form, not by
                     // the list selection, which can differ after Add.
                     m_dlCustomers.deleteCustomer(customerCurrent.getId());
                     // Cleared before reloading, so an empty list leaves nothing current; a
                     // non-empty list selects row 0 and makes that customer current again.
                     customerCurrent = null;
                     loadCatalog();
                     
                 // Shown only after both the delete and the reload succeed; if the reload throws
                 // after a successful delete, the error dialog appears instead.
                 JOptionPane.showMessageDialog(null,"Client supprim"+ ((char)233),"Suppression",JOptionPane.INFORMATION_MESSAGE);

            } catch (BasicException ex) {
                JOptionPane.showMessageDialog(null,"une erreur est servenu ","Suppression",JOptionPane.INFORMATION_MESSAGE);
            } 


            } 
       } else {
           
           Toolkit.getDefaultToolkit().beep();
       }
    }                                       

    private void jTabbedPane1PropertyChange(PropertyChangeEvent evt) {                                            
        
    }                                           

    /**
     * Clears name, phone, notes and customerCurrent but leaves the list selection.
     * Clicking the row that is still selected fires no change event, so the form stays in add mode
     * until a different row is chosen.
     */
    private void jAddActionPerformed(ActionEvent evt) {                                     
       
        // Setting newElement makes the next Save insert even though a list row may still be
        // selected.
        newElement = true;
        existElement = false;
        customerCurrent = null;
        m_jName.setText("");
        txtPhone.setText("");
        m_jNotes.setText("");
    }
}
