/*
 * Provides a Swing editor for groups of supplements and for the supplements inside them, loaded
 * and saved through DataLogicSales. The left list holds the groups. Selecting one fills the group
 * form and shows that group's card of item buttons, which is built on first use in a CardLayout
 * keyed by the group id. Clicking an item button fills the item form instead. The shared fields
 * groupeOptionCurrent and optionCurrent record what is being edited. The flags newElement,
 * existElement, addGroupeSupplement and addSupplement are set by the selection handlers and the
 * two add buttons, and they tell Save whether to insert or update and which kind of record. init
 * must run before activate because it fetches the data beans that loadCatalog and the handlers
 * use, and every successful save or delete reloads the whole catalog.
 */
package com.telvozo.pos.inventory;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.JMessageDialog;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.forms.BeanFactoryException;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.util.ThumbNailBuilder;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

/**
 * Serves as both bean and view for the application frame. getBean and getComponent both return the
 * panel itself, activate reloads the catalog, and deactivate never blocks leaving. The panel also
 * listens to its own group list so it can keep the selected row scrolled into view.
 */
public class OptionsPanel extends JPanel implements ListSelectionListener, JPanelView, BeanFactoryApp {

    /**
     * Set by init, and used in this class only to look up the data beans.
     */
    protected AppView m_App;
    /**
     * Holds the ActionListeners registered through addActionListener; fireSelectedIngredientItem
     * notifies them.
     */
    protected EventListenerList listeners = new EventListenerList();

    private DataLogicSales m_dlSales;

    protected DataLogicSystem dlSystem;

    /**
     * Id of the group last selected in the list, or -1 until one is selected. It is not reset when
     * the selection becomes empty.
     */
    protected int groupeSupplementCurrent;
    protected int supplementCurrent;
    /**
     * The group being edited, and the default target for a new item. It is null when the list has
     * no selection, and Save modifies this object in place before writing it.
     */
    protected SupplementInfo groupeOptionCurrent;
    /**
     * The item whose button was last clicked. When it is non-null, Save and Delete act on this
     * item rather than on the group. Every group selection change clears it.
     */
    protected SupplementItemInfo optionCurrent;
    /**
     * Mode flags read by Save. existElement means the form shows a stored record to update, and
     * newElement means the form holds a new record to insert. The selection handlers set
     * existElement, the add buttons set newElement, and init clears both, so Save does nothing
     * until one of them is set.
     */
    protected Boolean existElement;
    protected Boolean newElement;
    /**
     * These are read only when newElement is set, and they choose the kind of record to insert.
     * Each add button sets exactly one of them and clears the other.
     */
    protected Boolean addSupplement;
    protected Boolean addGroupeSupplement;
    private final Map<Integer, SupplementItemInfo> m_supplementItemset = new HashMap<>();
    /**
     * Ids of groups whose item card is already built into m_jSupplements since the last
     * loadCatalog, so each card is created only once per load.
     */
    private final Set<Integer> m_categoriesset = new HashSet<>();

    /**
     * Thumbnail builders created in init at 48 by 48 pixels, each with its own default image path.
     * showSubcategoryPanel reads tnbsubcat for the category icon.
     */
    private ThumbNailBuilder tnbbutton;
    private ThumbNailBuilder tnbcat;
    private ThumbNailBuilder tnbsubcat;

    /**
     * Category opened through showSubcategoryPanel. It is null after showRootCategoriesPanel or
     * loadCatalog.
     */
    private CategoryInfo showingcategory = null;

    /**
     * Creates new form OptionsPanel
     */
    public OptionsPanel() {
        // The min and max fields start hidden to match the unchecked has-option box. From then on,
        // jCheckhasOptionsItemStateChanged toggles them.
        initComponents();
        jLabelmaxOptions.setVisible(false);
         jLabelminOptions.setVisible(false); 
         jminOptions.setVisible(false);
         jmaxOptions.setVisible(false);

    }

    /**
     * Rebuilds the panel from the database. The cards and the built-card set are cleared together,
     * so selectCategoryPanel rebuilds each card with fresh items. A BasicException from the group
     * query propagates after only this clearing has happened.
     */
    public void loadCatalog() throws BasicException {
        m_jSupplements.removeAll();
        m_supplementItemset.clear();
        m_categoriesset.clear();
        showingcategory = null;

        List<SupplementInfo> Supplements = m_dlSales.getSupplements();

        m_jListCategories.setCellRenderer(new SmallCategoryRenderer());
        // Installing a new model clears any current selection. If a row was selected, the list
        // handler runs and sets groupeOptionCurrent and optionCurrent to null.
        m_jListCategories.setModel(new CategoriesListModel(Supplements));

        // With no groups there is no selection to show a card, so a blank tab is added under the
        // empty name to fill the centre.
        if (m_jListCategories.getModel().getSize() == 0) {
            m_jscrollcat.setVisible(true);
            jPanel2.setVisible(true);

            JIngredientsTab tabIngredients = new JIngredientsTab();
            tabIngredients.applyComponentOrientation(getComponentOrientation());
            m_jSupplements.add(tabIngredients, "");
        } else {
            m_jscrollcat.setVisible(true);
            jPanel2.setVisible(true);
            // This fires the list handlers synchronously. When it returns, groupeOptionCurrent,
            // the group form, update mode and the visible card all point at the first group.
            m_jListCategories.setSelectedIndex(0);
        }

        // Refills the move-to-group combo with the same groups; each change fires
        // listBoxSupplementsActionPerformed. Leaving the combo with no selection means it shows no
        // group until an item button or the add-item button presets one.
        listBoxSupplements.removeAllItems();
        for (SupplementInfo Supplement : Supplements) {
            listBoxSupplements.addItem(Supplement);
        }
        listBoxSupplements.setSelectedItem(null);
    }

    /**
     * Enables or disables the list controls, the card container and each card directly under it,
     * then the panel itself. This loop reaches only direct children of m_jSupplements, not
     * components nested inside a card.
     */
    public void setComponentEnabled(boolean value) {

        m_jListCategories.setEnabled(value);
        m_jscrollcat.setEnabled(value);
        m_jUp.setEnabled(value);
        m_jDown.setEnabled(value);

        m_jSupplements.setEnabled(value);

        // deberia recorrer el m_jSupplements 
        synchronized (m_jSupplements.getTreeLock()) {
            int compCount = m_jSupplements.getComponentCount();
            for (int i = 0; i < compCount; i++) {
                Component comp = m_jSupplements.getComponent(i);
                comp.setEnabled(value);
            }
        }
        setEnabled(value);
    }

    /**
     * Registers a listener for item selections announced by fireSelectedIngredientItem.
     * EventListenerList keeps duplicates, so a listener added twice is notified twice.
     */
    public void addActionListener(ActionListener l) {
        listeners.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listeners.remove(ActionListener.class, l);
    }

    @Override
    public void valueChanged(ListSelectionEvent evt) {
        if (!evt.getValueIsAdjusting()) {
            int i = m_jListCategories.getSelectedIndex();
            if (i >= 0) {
                Rectangle oRect = m_jListCategories.getCellBounds(i, i);
                m_jListCategories.scrollRectToVisible(oRect);
            }
        }
    }

    /**
     * Builds one ActionEvent lazily, only when at least one listener exists, and passes the same
     * event to every listener in order. The source is the item and the command is its id as text;
     * for example, id 12 gives "12".
     */
    protected void fireSelectedIngredientItem(SupplementItemInfo ingredientItem) {
        EventListener[] l = listeners.getListeners(ActionListener.class);
        ActionEvent e = null;
        for (EventListener l1 : l) {
            if (e == null) {
                e = new ActionEvent(ingredientItem, ActionEvent.ACTION_PERFORMED, "" + ingredientItem.getiD());
            }
            ((ActionListener) l1).actionPerformed(e);
        }
    }

    /**
     * Shows the item card of the given group, building it on first request. The card is added and
     * shown under the id as text, so group 7 is stored and shown as "7". Each item becomes a
     * button whose handler loads that item into the edit form.
     */
    private void selectCategoryPanel(int supplementID) {

        try {

            if (!m_categoriesset.contains(supplementID)) {
                JIngredientsTab tabIngredients = new JIngredientsTab();
                tabIngredients.applyComponentOrientation(getComponentOrientation());
                m_jSupplements.add(tabIngredients, supplementID + "");

                // The id is recorded before the items are queried. If the query fails, the card
                // stays registered and is shown without buttons until the next loadCatalog.
                m_categoriesset.add(supplementID);

                List<SupplementItemInfo> supplementsItems = m_dlSales.getSuppelementsItem(supplementID);
                for (SupplementItemInfo supplementsItem : supplementsItems) {
                    tabIngredients.addButton(supplementsItem.getName(), new SelectedIngredientItem(supplementsItem));
                }
            }

            // CardLayout.show ignores a name it does not hold. The add above guarantees the key
            // exists here unless the add itself was skipped.
            CardLayout cl = (CardLayout) (m_jSupplements.getLayout());
            cl.show(m_jSupplements, supplementID + "");
        } catch (BasicException e) {
            // A data error is reported in a dialog instead of propagating, so the selection
            // handler that calls this never throws BasicException.
            JMessageDialog.showMessage(this, new MessageInf(-33554432, AppLocal.getIntString("message.notactive"), e));
        }
    }

    /**
     * Button handler for one item on a group card. It holds the item object it was built with, and
     * the next catalog reload replaces it along with its card.
     */
    private class SelectedIngredientItem implements ActionListener {

        private final SupplementItemInfo ingredientItem;

        public SelectedIngredientItem(SupplementItemInfo ingredientItem) {
            this.ingredientItem = ingredientItem;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            System.out.println("Name :" + ingredientItem.getName());
            // Setting optionCurrent makes Save update this item and Delete remove it, instead of
            // acting on the group.
            optionCurrent = ingredientItem;
           jNameSupplement.setText(ingredientItem.getName());
           jPrice.setText(String.valueOf(ingredientItem.getPrice()));   
           // The combo starts at the current group, which is the one whose card is showing.
           // Choosing another group there moves the item when it is saved.
           listBoxSupplements.setSelectedItem(groupeOptionCurrent);
            // Switches Save into update mode. The add flags keep their old values, but Save reads
            // them only when newElement is set.
            existElement = true;
            newElement = false;
            // jEdit holds one form at a time: it is emptied, the item form is added at full
            // height, and validate makes the layout pick up the change.
            jEdit.removeAll();
            jEdit.add(jPanelSupplement, new AbsoluteConstraints(0, 0, 400, 200));
            jEdit.validate();
            jPanelGroupeSupplement.setVisible(false);
            jPanelSupplement.setVisible(true);
        }
    }

    /**
     * Flips the left CardLayout to the card named "subcategories".
     */
    private void selectIndicatorPanel(Icon icon, String label, String texttip) {

        // Mostramos el panel de subcategorias
        CardLayout cl = (CardLayout) (m_jCategories.getLayout());
        cl.show(m_jCategories, "subcategories");
    }

    /**
     * Flips the left CardLayout back to the "rootcategories" card, which holds the group list,
     * arrows and add-group button.
     */
    private void selectIndicatorCategories() {

        // Mostramos el panel de categorias
        CardLayout cl = (CardLayout) (m_jCategories.getLayout());
        cl.show(m_jCategories, "rootcategories");
    }

    /**
     * Returns to the list view, opens the card for the selected list entry if there is one, and
     * clears showingcategory.
     */
    private void showRootCategoriesPanel() {
        selectIndicatorCategories();
        CategoryInfo cat = (CategoryInfo) m_jListCategories.getSelectedValue();
        if (cat != null) {
            System.out.println("load catalog *****");
            selectCategoryPanel(cat.getID());
        }
        showingcategory = null;
    }

    /**
     * Switches the left side to the subcategory card, opens the card for the given category
     * through selectCategoryPanel, and remembers the category in showingcategory.
     */
    private void showSubcategoryPanel(CategoryInfo category) {

        selectIndicatorPanel(
                new ImageIcon(tnbsubcat.getThumbNail(category.getImage())),
                category.getName(),
                category.getTextTip());

        selectCategoryPanel(category.getID());
        showingcategory = category;
    }

    @Override
    public String getTitle() {
        return "ingredients";  // TODO from appLocal
    }

    @Override
    public void activate() throws BasicException {
        // Each activation reloads groups and items, so changes stored elsewhere appear. A data
        // error propagates to the caller.
        loadCatalog();
    }

    @Override
    public boolean deactivate() {
        // Leaving the view is never refused, even when the form holds unsaved text.
        return true;
    }

    @Override
    public void init(AppView app) throws BeanFactoryException {

        m_App = app;
        dlSystem = (DataLogicSystem) m_App.getBean("com.telvozo.pos.forms.DataLogicSystem");
        m_dlSales = (DataLogicSales) m_App.getBean("com.telvozo.pos.forms.DataLogicSales");

        // Adds this panel as a second selection listener alongside the generated one. This
        // listener only scrolls, while the generated one loads the form.
        m_jListCategories.addListSelectionListener(this);
        // Gives the group list a vertical scrollbar 48 pixels wide.
        m_jscrollcat.getVerticalScrollBar().setPreferredSize(new Dimension(48, 48));

        tnbcat = new ThumbNailBuilder(48, 48, "com/telvozo/images/category.png");
        tnbsubcat = new ThumbNailBuilder(48, 48, "com/telvozo/images/subcategory.png");
        tnbbutton = new ThumbNailBuilder(48, 48, "com/telvozo/images/package.png");

        // Starts with nothing selected and neither edit mode set, so Save does nothing until a
        // group, an item or an add button is chosen.
        groupeSupplementCurrent = -1;
        supplementCurrent = -1;
        existElement = false;
        newElement = false;
        addSupplement = false;
        addGroupeSupplement = false;
        groupeOptionCurrent = null;
        optionCurrent = null;

    }

    @Override
    public Object getBean() {
        return this;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * Handler that forwards one item to the panel's external ActionListeners through
     * fireSelectedIngredientItem, rather than loading it into the form.
     */
    private class SelectedAction implements ActionListener {

        private final SupplementItemInfo ingredientItem;

        public SelectedAction(SupplementItemInfo ingredientItem) {
            this.ingredientItem = ingredientItem;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            fireSelectedIngredientItem(ingredientItem);
        }
    }

    /**
     * Handler that opens the card of one category through showSubcategoryPanel.
     */
    private class SelectedCategory implements ActionListener {

        private final CategoryInfo category;

        public SelectedCategory(CategoryInfo category) {
            this.category = category;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            showSubcategoryPanel(category);
        }
    }

    /**
     * List model over the group list passed in at load time. It keeps the list reference, never
     * fires change events, and loadCatalog replaces it as a whole.
     */
    private class CategoriesListModel extends AbstractListModel {

        private final List m_aCategories;

        public CategoriesListModel(List aCategories) {
            m_aCategories = aCategories;
        }

        @Override
        public int getSize() {
            return m_aCategories.size();
        }

        @Override
        public Object getElementAt(int i) {
            return m_aCategories.get(i);
        }

    }

    /**
     * Renders each group by its name only.
     */
    private class SmallCategoryRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {

            // Passing null keeps the superclass from using the value's own text while it still
            // applies selection colours and focus border.
            super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);

            // The cast requires every list value to be a SupplementInfo, as loadCatalog provides.
            SupplementInfo groupeOption = (SupplementInfo) value;
            setText(groupeOption.getName());
            return this;
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        m_jCategories = new javax.swing.JPanel();
        m_jRootCategories = new javax.swing.JPanel();
        m_jscrollcat = new javax.swing.JScrollPane();
        m_jListCategories = new javax.swing.JList<>();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        m_jUp = new javax.swing.JButton();
        m_jDown = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jAddGroupe = new javax.swing.JButton();
        jIngredients = new javax.swing.JPanel();
        m_jSupplements = new javax.swing.JPanel();
        jAddSupplement = new javax.swing.JPanel();
        jAddSupplements = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jManage = new javax.swing.JPanel();
        jPersist = new javax.swing.JPanel();
        jSave = new javax.swing.JButton();
        jDelete = new javax.swing.JButton();
        jEdit = new javax.swing.JPanel();
        jPanelSupplement = new javax.swing.JPanel();
        jNameSupplement = new javax.swing.JTextField();
        jname = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jPrice = new javax.swing.JTextField();
        listBoxSupplements = new javax.swing.JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        jPanelGroupeSupplement = new javax.swing.JPanel();
        jNameGroupeSupplement = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jCheckhasOptions = new javax.swing.JCheckBox();
        jLabelminOptions = new javax.swing.JLabel();
        jminOptions = new javax.swing.JTextField();
        jLabelmaxOptions = new javax.swing.JLabel();
        jmaxOptions = new javax.swing.JTextField();

        setLayout(new java.awt.BorderLayout());

        m_jCategories.setMaximumSize(new java.awt.Dimension(275, 600));
        m_jCategories.setPreferredSize(new java.awt.Dimension(275, 600));
        // The left side is a CardLayout; this method adds only the "rootcategories" card to it.
        m_jCategories.setLayout(new java.awt.CardLayout());

        m_jRootCategories.setFont(new java.awt.Font("Arial", 0, 11));
        m_jRootCategories.setMinimumSize(new java.awt.Dimension(200, 100));
        m_jRootCategories.setPreferredSize(new java.awt.Dimension(400, 130));
        m_jRootCategories.setLayout(new java.awt.BorderLayout());

        m_jscrollcat.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        m_jscrollcat.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        m_jscrollcat.setFont(new java.awt.Font("Arial", 0, 11));

        m_jListCategories.setFont(new java.awt.Font("Arial", 0, 12));
        // With single selection, the min and max selection indexes read by the arrow buttons
        // always name the same row.
        m_jListCategories.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        m_jListCategories.setFocusable(false);
        m_jListCategories.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                m_jListCategoriesValueChanged(evt);
            }
        });
        m_jscrollcat.setViewportView(m_jListCategories);

        m_jRootCategories.add(m_jscrollcat, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 5));
        jPanel3.setLayout(new java.awt.GridLayout(0, 1, 0, 5));

        m_jUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/1uparrow.png"))); // NOI18N
        m_jUp.setFocusPainted(false);
        m_jUp.setFocusable(false);
        m_jUp.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_jUp.setRequestFocusEnabled(false);
        m_jUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jUpActionPerformed(evt);
            }
        });
        jPanel3.add(m_jUp);

        m_jDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/1downarrow.png"))); // NOI18N
        m_jDown.setFocusPainted(false);
        m_jDown.setFocusable(false);
        m_jDown.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_jDown.setRequestFocusEnabled(false);
        m_jDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jDownActionPerformed(evt);
            }
        });
        jPanel3.add(m_jDown);

        jPanel2.add(jPanel3, java.awt.BorderLayout.NORTH);

        m_jRootCategories.add(jPanel2, java.awt.BorderLayout.LINE_END);

        jPanel6.setPreferredSize(new java.awt.Dimension(10, 80));
        jPanel6.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel2.setText("Groupe Options");
        jPanel6.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 40, 100, -1));

        jAddGroupe.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/editnew.png"))); // NOI18N
        jAddGroupe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jAddGroupeActionPerformed(evt);
            }
        });
        jPanel6.add(jAddGroupe, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 30, 40, 30));

        m_jRootCategories.add(jPanel6, java.awt.BorderLayout.NORTH);

        m_jCategories.add(m_jRootCategories, "rootcategories");

        add(m_jCategories, java.awt.BorderLayout.LINE_START);

        jIngredients.setLayout(new java.awt.BorderLayout());

        // Card container for the per-group item tabs. Cards are added at run time, keyed by group
        // id text.
        m_jSupplements.setLayout(new java.awt.CardLayout());
        jIngredients.add(m_jSupplements, java.awt.BorderLayout.CENTER);
        m_jSupplements.getAccessibleContext().setAccessibleName("");

        jAddSupplement.setPreferredSize(new java.awt.Dimension(10, 80));
        jAddSupplement.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jAddSupplements.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/editnew.png"))); // NOI18N
        jAddSupplements.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jAddSupplementsActionPerformed(evt);
            }
        });
        jAddSupplement.add(jAddSupplements, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 30, 40, 30));

        jLabel3.setText("Options");
        jAddSupplement.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 40, 100, -1));

        jIngredients.add(jAddSupplement, java.awt.BorderLayout.NORTH);

        add(jIngredients, java.awt.BorderLayout.CENTER);

        jManage.setPreferredSize(new java.awt.Dimension(400, 80));
        jManage.setLayout(new java.awt.BorderLayout());

        jPersist.setPreferredSize(new java.awt.Dimension(10, 80));
        jPersist.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/filesave.png"))); // NOI18N
        jSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jSaveActionPerformed(evt);
            }
        });
        jPersist.add(jSave, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 20, 40, 30));

        jDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/sale_delete.png"))); // NOI18N
        jDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jDeleteActionPerformed(evt);
            }
        });
        jPersist.add(jDelete, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 20, 40, 30));

        jManage.add(jPersist, java.awt.BorderLayout.NORTH);

        // jEdit starts with both forms: the item form at the top and the group form at y 170. The
        // first swap leaves only one of them.
        jEdit.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanelSupplement.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jNameSupplement.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jNameSupplementActionPerformed(evt);
            }
        });
        jPanelSupplement.add(jNameSupplement, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 10, 150, 30));

        jname.setText("Nom ");
        jPanelSupplement.add(jname, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 20, 180, -1));

        jLabel4.setText("Prix");
        jPanelSupplement.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 60, -1, -1));
        jPanelSupplement.add(jPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 50, 150, 30));

        listBoxSupplements.setSelectedIndex(-1);
        listBoxSupplements.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                listBoxSupplementsActionPerformed(evt);
            }
        });
        jPanelSupplement.add(listBoxSupplements, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 90, 150, 30));

        jLabel5.setText("Changer categorie");
        jPanelSupplement.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 100, 150, -1));

        jEdit.add(jPanelSupplement, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 400, 160));

        jPanelGroupeSupplement.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jNameGroupeSupplement.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jNameGroupeSupplementActionPerformed(evt);
            }
        });
        jPanelGroupeSupplement.add(jNameGroupeSupplement, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 10, 150, 30));

        jLabel1.setText("Nom ");
        jPanelGroupeSupplement.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 130, -1));

        jCheckhasOptions.setText("has-option");
        // This listener drives the visibility of the min and max fields. It also fires when
        // setSelected changes the box from code, so loading a group updates them.
        jCheckhasOptions.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckhasOptionsItemStateChanged(evt);
            }
        });
        jCheckhasOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckhasOptionsActionPerformed(evt);
            }
        });
        jPanelGroupeSupplement.add(jCheckhasOptions, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, -1, -1));

        jLabelminOptions.setText("min options");
        jPanelGroupeSupplement.add(jLabelminOptions, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, 80, 20));
        jPanelGroupeSupplement.add(jminOptions, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 80, 150, 30));

        jLabelmaxOptions.setText("max options");
        jPanelGroupeSupplement.add(jLabelmaxOptions, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, -1, -1));

        jmaxOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmaxOptionsActionPerformed(evt);
            }
        });
        jPanelGroupeSupplement.add(jmaxOptions, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 130, 150, 30));

        jEdit.add(jPanelGroupeSupplement, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 170, 400, 170));

        jManage.add(jEdit, java.awt.BorderLayout.CENTER);

        add(jManage, java.awt.BorderLayout.LINE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Moves the selection one row down, stopping at the last row; with no selection it picks the
     * first row. For example, with 5 rows and row 4 selected, i becomes 5 and is clamped back to
     * 4. An empty list fails the final range check and nothing changes.
     */
    private void m_jDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jDownActionPerformed
        int i = m_jListCategories.getSelectionModel().getMaxSelectionIndex();
        if (i < 0) {
            i = 0;
        } else {
            i++;
            if (i >= m_jListCategories.getModel().getSize()) {
                i = m_jListCategories.getModel().getSize() - 1;
            }
        }
        if (i >= 0 && i < m_jListCategories.getModel().getSize()) {
            m_jListCategories.getSelectionModel().setSelectionInterval(i, i);
        }
    }//GEN-LAST:event_m_jDownActionPerformed

    /**
     * Moves the selection one row up, stopping at row 0; with no selection it picks the last row,
     * so 5 rows gives row 4. An empty list gives -1, and nothing is selected.
     */
    private void m_jUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jUpActionPerformed
        int i = m_jListCategories.getSelectionModel().getMinSelectionIndex();
        if (i < 0) {
            i = m_jListCategories.getModel().getSize() - 1;
        } else {
            i--;
            if (i < 0) {
                i = 0;
            }
        }
        if (i >= 0 && i < m_jListCategories.getModel().getSize()) {
            m_jListCategories.getSelectionModel().setSelectionInterval(i, i);
        }
    }//GEN-LAST:event_m_jUpActionPerformed

    /**
     * Main handler for group selection, acting only on the settled event. It always clears
     * optionCurrent so Save and Delete target the group. It then fills the group form, enters
     * update mode, shows only the group form and displays the group's item card.
     */
    private void m_jListCategoriesValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_m_jListCategoriesValueChanged
        if (!evt.getValueIsAdjusting()) {
            // The list model holds the SupplementInfo objects returned by getSupplements.
            SupplementInfo groupeOption = (SupplementInfo) m_jListCategories.getSelectedValue();
            groupeOptionCurrent = groupeOption;
            optionCurrent = null;

            if (groupeOption != null) {
                jNameGroupeSupplement.setText(groupeOption.getName());
                groupeSupplementCurrent = groupeOption.getiD();
                // When the group has no options, the min and max fields keep their previous text
                // but are hidden by the checkbox listener, and Save then stores 0 for both.
                if (groupeOption.getHas_options()) {
                    jCheckhasOptions.setSelected(true);
                    jminOptions.setText(String.valueOf(groupeOption.getMin_options()));
                    jmaxOptions.setText(String.valueOf(groupeOption.getMax_options()));

                } else {
                    jCheckhasOptions.setSelected(false);
                }
                existElement = true;
                newElement = false;
                // Same one-form swap as in the item handler, here with the group form.
                jEdit.removeAll();
                jEdit.add(jPanelGroupeSupplement, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 400, 200));
                jEdit.validate();
                jPanelSupplement.setVisible(false);
                jPanelGroupeSupplement.setVisible(true);
                selectCategoryPanel(groupeOption.getiD());
            }
        }
    }//GEN-LAST:event_m_jListCategoriesValueChanged

    private void jNameSupplementActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jNameSupplementActionPerformed
    }//GEN-LAST:event_jNameSupplementActionPerformed

    /**
     * Prepares a blank group form and sets insert mode for a group. optionCurrent and
     * groupeOptionCurrent keep their values, since the group insert path reads only the group form
     * fields.
     */
    private void jAddGroupeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jAddGroupeActionPerformed
          jEdit.removeAll();
          jEdit.add(jPanelGroupeSupplement, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 400, 200));
          jEdit.validate();
          jPanelSupplement.setVisible(false);
          jPanelGroupeSupplement.setVisible(true);
          jNameGroupeSupplement.setText("");
          jminOptions.setText("");
          jmaxOptions.setText("");
          // If the box was checked, unchecking it hides the min and max fields through the item
          // listener.
          jCheckhasOptions.setSelected(false);
          jNameSupplement.setText("");
         existElement = false;
         newElement = true;
         addGroupeSupplement = true;
         addSupplement = false;
        
    }//GEN-LAST:event_jAddGroupeActionPerformed

    /**
     * Prepares a blank item form in insert mode, with the combo preset to the selected group. Save
     * also requires groupeOptionCurrent to be non-null, so an item can be added only while a group
     * is selected.
     */
    private void jAddSupplementsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jAddSupplementsActionPerformed
        jEdit.removeAll();
        jEdit.add(jPanelSupplement, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 400, 200));
        jEdit.validate();
        jPanelSupplement.setVisible(true);
        jPanelGroupeSupplement.setVisible(false);   
        jNameSupplement.setText("");
        jPrice.setText("");
        listBoxSupplements.setSelectedItem(groupeOptionCurrent);
        existElement = false;
        newElement = true;
        addGroupeSupplement = false;
        addSupplement = true;
        
    }//GEN-LAST:event_jAddSupplementsActionPerformed

    /**
     * Chooses the action from the mode flags. With newElement set, it inserts a group or an item
     * depending on which add flag is set. Otherwise, with existElement set, it updates the current
     * item if one is set, or else the current group. Each path checks its required name, parses
     * numbers before any database call, and reloads on success. When groups exist, the reload
     * reselects the first group and leaves update mode on it.
     */
    private void jSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jSaveActionPerformed
        try {
            if (newElement) {
                if (addGroupeSupplement && !jNameGroupeSupplement.getText().isEmpty()) {
                    if (jCheckhasOptions.isSelected()) {
                        // Min and max must be integers. Parsing runs before the database call, so
                        // text that does not parse stores nothing and the user is warned.
                        int minOption = Integer.parseInt(jminOptions.getText());
                        int maxOption = Integer.parseInt(jmaxOptions.getText());
                        m_dlSales.addGroupeOption(jNameGroupeSupplement.getText(), true, minOption, maxOption);
                    } else {
                        // Without options, both limits are stored as 0.
                        m_dlSales.addGroupeOption(jNameGroupeSupplement.getText(), false, 0, 0);
                    }
                    JOptionPane.showMessageDialog(null, "groupe des options ajouté avec success", "ajout", JOptionPane.INFORMATION_MESSAGE);
                    loadCatalog();
                } else if (addSupplement && !jNameSupplement.getText().isEmpty() && groupeOptionCurrent != null) {
                    // The price must parse as a double, so an empty field ends in the
                    // NumberFormatException warning. The target group comes from the combo, not
                    // from groupeOptionCurrent, so the user may pick a different group.
                    double price = Double.parseDouble(jPrice.getText());
                    SupplementInfo groupeOption = (SupplementInfo) listBoxSupplements.getSelectedItem();
                    m_dlSales.addOption(jNameSupplement.getText(), groupeOption.getiD(), price);
                    loadCatalog();
                    JOptionPane.showMessageDialog(null, "option ajouté avec success", "ajout", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null, "merci d'introduir les champs necessaires ", "ajout", JOptionPane.WARNING_MESSAGE);

                }

            } else if (existElement) {
                // An item chosen by its button takes priority over the group, so editing an item
                // never writes the group record.
                if (optionCurrent != null && !jNameSupplement.getText().isEmpty()) {
                    double price = Double.parseDouble(jPrice.getText());
                    SupplementInfo groupeOption = (SupplementInfo) listBoxSupplements.getSelectedItem();
                    optionCurrent.setName(jNameSupplement.getText());
                    optionCurrent.setPrice(price);
                    // Reassigning the parent id moves the item to the group chosen in the combo;
                    // choosing the same group keeps it in place.
                    optionCurrent.setId_supplement(groupeOption.getiD());
                    m_dlSales.updateOption(optionCurrent);
                    loadCatalog();
                    JOptionPane.showMessageDialog(null, "les modifications sont enregistrés ", "modification", JOptionPane.INFORMATION_MESSAGE);

                } else if (optionCurrent == null && groupeOptionCurrent != null && !jNameGroupeSupplement.getText().isEmpty()) {

                    if (jCheckhasOptions.isSelected()) {

                        int minOption = Integer.parseInt(jminOptions.getText());
                        int maxOption = Integer.parseInt(jmaxOptions.getText());
                        groupeOptionCurrent.setHas_options(true);
                        groupeOptionCurrent.setMax_options(maxOption);
                        groupeOptionCurrent.setMin_options(minOption);
                        groupeOptionCurrent.setName(jNameGroupeSupplement.getText());
                    } else {
                        groupeOptionCurrent.setHas_options(false);
                        groupeOptionCurrent.setMax_options(0);
                        groupeOptionCurrent.setMin_options(0);
                        groupeOptionCurrent.setName(jNameGroupeSupplement.getText());
                    }
                    m_dlSales.updateGroupeOption(groupeOptionCurrent);
                    loadCatalog();
                    JOptionPane.showMessageDialog(null, "les modifications sont enregistrés ", "modification", JOptionPane.INFORMATION_MESSAGE);

                } else {
                    JOptionPane.showMessageDialog(null, "merci d'introduir les champs necessaires ", "modification", JOptionPane.WARNING_MESSAGE);

                }

            }

        } catch (BasicException ex) {
            // Database errors and unparsable numbers end in warnings. The form text is left as
            // typed, so the user can correct it and save again.
            JOptionPane.showMessageDialog(null, "une erreur est servenu ", "ajout", JOptionPane.WARNING_MESSAGE);

        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(null, "merci d'introduir les champs necessaires ", "ajout", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_jSaveActionPerformed

    /**
     * Deletes the current item if one is set, or else the current group, after a yes/no
     * confirmation. Answering no or closing the dialog changes nothing. With neither set, only a
     * warning is shown.
     */
    private void jDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jDeleteActionPerformed
        try {
            if (optionCurrent != null) {
                int dialogButton = JOptionPane.YES_NO_OPTION;
                int dialogResult = JOptionPane.showConfirmDialog(null, "vous voulez vraiment supprimer cet option?", "Warning", dialogButton);
                if (dialogResult == JOptionPane.YES_OPTION) {

                    m_dlSales.deleteOption(optionCurrent.getiD());
                    // The reload clears optionCurrent and moves the selection to the first
                    // remaining group, so the next Delete targets that group.
                    loadCatalog();
                    JOptionPane.showMessageDialog(null, "option supprimé", "Suppression", JOptionPane.INFORMATION_MESSAGE);

                }

            } else if (groupeOptionCurrent != null) {
                int dialogButton = JOptionPane.YES_NO_OPTION;
                int dialogResult = JOptionPane.showConfirmDialog(null, "vous voulez vraiment supprimer ce groupe option?", "Warning", dialogButton);
                if (dialogResult == JOptionPane.YES_OPTION) {

                    // Passes only the group id; this code removes none of the group's items
                    // itself.
                    m_dlSales.deleteGroupeOption(groupeOptionCurrent.getiD());
                    loadCatalog();
                    JOptionPane.showMessageDialog(null, "groupe des options supprimé", "Suppression", JOptionPane.INFORMATION_MESSAGE);

                }
            } else {
                JOptionPane.showMessageDialog(null, "une erreur est servenu ", "Suppression", JOptionPane.WARNING_MESSAGE);

            }

        } catch (BasicException ex) {
            JOptionPane.showMessageDialog(null, "une erreur est servenu ", "ajout", JOptionPane.WARNING_MESSAGE);

        }
    }//GEN-LAST:event_jDeleteActionPerformed

    private void jNameGroupeSupplementActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jNameGroupeSupplementActionPerformed
    }//GEN-LAST:event_jNameGroupeSupplementActionPerformed

    private void jCheckhasOptionsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckhasOptionsActionPerformed
    }//GEN-LAST:event_jCheckhasOptionsActionPerformed

    private void listBoxSupplementsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_listBoxSupplementsActionPerformed
        // Prints the picked group to standard output. Save reads the combo's selection directly,
        // so nothing is stored here.
        SupplementInfo supp = (SupplementInfo) listBoxSupplements.getSelectedItem();
        System.out.println(supp);
    }//GEN-LAST:event_listBoxSupplementsActionPerformed

    private void jCheckhasOptionsItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCheckhasOptionsItemStateChanged
        // Shows the min and max labels and fields only while the box is checked, including when
        // the state is changed from code.
        if(evt.getStateChange() == ItemEvent.SELECTED){
          jLabelmaxOptions.setVisible(true);
          jLabelminOptions.setVisible(true);
          jminOptions.setVisible(true);
          jmaxOptions.setVisible(true);
            
        }else{
          jLabelmaxOptions.setVisible(false);
          jLabelminOptions.setVisible(false);
          jminOptions.setVisible(false);
          jmaxOptions.setVisible(false);    
        }
        
        
    }//GEN-LAST:event_jCheckhasOptionsItemStateChanged

    private void jmaxOptionsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jmaxOptionsActionPerformed
    }//GEN-LAST:event_jmaxOptionsActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jAddGroupe;
    private javax.swing.JPanel jAddSupplement;
    private javax.swing.JButton jAddSupplements;
    private javax.swing.JCheckBox jCheckhasOptions;
    private javax.swing.JButton jDelete;
    /**
     * Holds whichever of the two edit forms is active.
     */
    private javax.swing.JPanel jEdit;
    private javax.swing.JPanel jIngredients;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabelmaxOptions;
    private javax.swing.JLabel jLabelminOptions;
    private javax.swing.JPanel jManage;
    private javax.swing.JTextField jNameGroupeSupplement;
    private javax.swing.JTextField jNameSupplement;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanelGroupeSupplement;
    private javax.swing.JPanel jPanelSupplement;
    private javax.swing.JPanel jPersist;
    private javax.swing.JTextField jPrice;
    private javax.swing.JButton jSave;
    private javax.swing.JTextField jmaxOptions;
    private javax.swing.JTextField jminOptions;
    private javax.swing.JLabel jname;
    /**
     * Holds the same groups as the list. Save reads its selection as the target group of an
     * inserted or updated item.
     */
    private javax.swing.JComboBox<SupplementInfo> listBoxSupplements;
    private javax.swing.JPanel m_jCategories;
    private javax.swing.JButton m_jDown;
    /**
     * Raw JList of SupplementInfo groups; handlers cast getSelectedValue.
     */
    private javax.swing.JList m_jListCategories;
    private javax.swing.JPanel m_jRootCategories;
    /**
     * CardLayout container of the per-group item cards, keyed by group id text.
     */
    private javax.swing.JPanel m_jSupplements;
    private javax.swing.JButton m_jUp;
    private javax.swing.JScrollPane m_jscrollcat;
    // End of variables declaration//GEN-END:variables

}
