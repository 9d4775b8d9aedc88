/*
 * Exercises the panel for supplement groups (SUPPLEMENTS, with an optional minimum and maximum
 * number of choices) and their priced options (SUPPLEMENTITEMS). Each test seeds two groups and
 * three options in a fresh database, opens the panel, and drives its private fields by reflection
 * on the event thread. Dialogs answers the message boxes opened by saving or deleting. card and
 * names read the option buttons on the visible centre card. groups and options dump the tables, so
 * tests can compare what was stored or show that nothing changed.
 */
package com.telvozo.pos.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvozo.Dialogs;
import com.telvozo.TestDb;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.MainApp;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OptionsPanelTest {

    /**
     * Yes and No come from UIManager so they match the dialog's button texts; OK is given as
     * written.
     */
    private static final String YES = UIManager.getString("OptionPane.yesButtonText"), OK = "OK",
            NO = UIManager.getString("OptionPane.noButtonText");
    private static final String SAVED = "les modifications sont enregistr\u00e9s ";
    private Session s;
    private MainApp app;
    private OptionsPanel p;

    @Before
    public void open() throws Exception {
        s = TestDb.fresh();
        // Sauces (id 1) has no limits; Boissons (id 2) takes 1 to 2 options.
        TestDb.exec(s, "INSERT INTO SUPPLEMENTS (NAME, HAS_OPTIONS, MIN_OPTIONS, MAX_OPTIONS) VALUES ('Sauces', 0, 0, 0), ('Boissons', 1, 1, 2)");
        // Ketchup belongs to Sauces; Eau and Coca belong to Boissons.
        TestDb.exec(s, "INSERT INTO SUPPLEMENTITEMS (NAME, PRICE, ID_SUPPLEMENT) VALUES ('Ketchup', 0.5, 1), ('Eau', 1, 2), ('Coca', 2, 2)");
        app = TestDb.app(s);
        p = (OptionsPanel) app.getBean("com.telvozo.pos.inventory.OptionsPanel");
        SwingUtilities.invokeAndWait(() -> app.showTask("com.telvozo.pos.inventory.OptionsPanel"));
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(app::dispose);
    }

    /**
     * The cast is unchecked, so a field of another type fails with ClassCastException where the
     * caller assigns it.
     */
    private <T> T f(String name) throws Exception {
        Field fd = OptionsPanel.class.getDeclaredField(name);
        fd.setAccessible(true);
        return (T) fd.get(p);
    }

    private void text(String field, String value) throws Exception {
        JTextField t = f(field);
        SwingUtilities.invokeAndWait(() -> t.setText(value));
    }

    private void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private List<String> click(String button, String... answers) throws Exception {
        AbstractButton b = f(button);
        // With no answers, the helper in Dialogs has nothing to wait for and ends at once.
        return Dialogs.answer(b::doClick, answers);
    }

    private void select(int i) throws Exception {
        JList l = f("m_jListCategories");
        run(() -> l.setSelectedIndex(i));
    }

    /** The buttons of the card shown in the centre. */
    private List<AbstractButton> card() throws Exception {
        List<AbstractButton> out = new ArrayList<>();
        for (Component c : ((Container) f("m_jSupplements")).getComponents()) {
            // Only the visible child is searched, so buttons on hidden cards are left out.
            if (c.isVisible()) {
                buttons((Container) c, out);
            }
        }
        return out;
    }

    private static void buttons(Container c, List<AbstractButton> out) {
        for (Component ch : c.getComponents()) {
            if (ch instanceof AbstractButton) {
                // Buttons with empty text are skipped, so only the labelled option buttons are
                // collected.
                if (!((AbstractButton) ch).getText().isEmpty()) {
                    out.add((AbstractButton) ch);
                }
            } else if (ch instanceof Container) {
                buttons((Container) ch, out);
            }
        }
    }

    private String names() throws Exception {
        List<String> l = new ArrayList<>();
        for (AbstractButton b : card()) {
            l.add(b.getText());
        }
        return String.join(",", l);
    }

    private String groups() throws Exception {
        return TestDb.rows(s, "SELECT NAME, HAS_OPTIONS, MIN_OPTIONS, MAX_OPTIONS FROM SUPPLEMENTS ORDER BY ID");
    }

    private String options() throws Exception {
        return TestDb.rows(s, "SELECT NAME, PRICE, ID_SUPPLEMENT FROM SUPPLEMENTITEMS ORDER BY ID");
    }

    @Test
    public void listsGroupsAndShowsTheSelectedOne() throws Exception {
        JList l = f("m_jListCategories");
        assertEquals(2, l.getModel().getSize());
        // Boissons lists first although it was inserted second, and it is the group loaded into
        // the form on open.
        assertEquals("Boissons", l.getModel().getElementAt(0).toString());
        assertEquals("Sauces", l.getModel().getElementAt(1).toString());
        assertEquals("Boissons", ((JTextField) f("jNameGroupeSupplement")).getText());
        assertTrue(((AbstractButton) f("jCheckhasOptions")).isSelected());
        assertTrue(((Component) f("jminOptions")).isVisible());
        assertEquals("1", ((JTextField) f("jminOptions")).getText());
        assertEquals("2", ((JTextField) f("jmaxOptions")).getText());
        // Boissons' options in name order.
        assertEquals("Coca,Eau", names());
        select(1);
        assertEquals("Sauces", ((JTextField) f("jNameGroupeSupplement")).getText());
        assertFalse(((AbstractButton) f("jCheckhasOptions")).isSelected());
        // A group without options hides both limit fields.
        assertFalse(((Component) f("jminOptions")).isVisible());
        assertFalse(((Component) f("jmaxOptions")).isVisible());
        assertEquals("Ketchup", names());
    }

    @Test
    public void addsGroupsWithAndWithoutOptions() throws Exception {
        click("jAddGroupe");
        text("jNameGroupeSupplement", "Desserts");
        click("jCheckhasOptions");
        text("jminOptions", "1");
        text("jmaxOptions", "2");
        assertEquals(List.of("groupe des options ajout\u00e9 avec success"), click("jSave", OK));
        click("jAddGroupe");
        text("jNameGroupeSupplement", "Pains");
        click("jSave", OK);
        // Pains, saved without the box checked, stores 0,0,0.
        assertEquals("Sauces,0,0,0;Boissons,1,1,2;Desserts,1,1,2;Pains,0,0,0;", groups());
        assertEquals(4, ((JList) f("m_jListCategories")).getModel().getSize());
    }

    @Test
    public void addsAnOptionToTheSelectedGroup() throws Exception {
        // Index 1 is Sauces, id 1.
        select(1);
        click("jAddSupplements");
        text("jNameSupplement", "Mayo");
        text("jPrice", "0.7");
        assertEquals(List.of("option ajout\u00e9 avec success"), click("jSave", OK));
        // Id 4 follows the three seeded options; group 1 is Sauces.
        assertEquals("Mayo,0.7,1;", TestDb.rows(s, "SELECT NAME, PRICE, ID_SUPPLEMENT FROM SUPPLEMENTITEMS WHERE ID = 4"));
        select(1);
        assertEquals("Ketchup,Mayo", names());
    }

    @Test
    public void editsAnOptionAndMovesItToAnotherGroup() throws Exception {
        select(1);
        run(card().get(0)::doClick);
        assertEquals("Ketchup", ((JTextField) f("jNameSupplement")).getText());
        assertEquals("0.5", ((JTextField) f("jPrice")).getText());
        JComboBox box = f("listBoxSupplements");
        assertEquals("Sauces", box.getSelectedItem().toString());
        text("jNameSupplement", "Jus");
        text("jPrice", "3");
        // Combo index 0 is Boissons, so Ketchup (id 1) moves to group 2.
        run(() -> box.setSelectedIndex(0));
        assertEquals(List.of(SAVED), click("jSave", OK));
        assertEquals("Jus,3,2;Eau,1,2;Coca,2,2;", options());
        // After the save, the card shows Boissons, the group the option was moved into.
        assertEquals("Coca,Eau,Jus", names());
    }

    @Test
    public void editsAGroupAndUncheckingStoresNoLimits() throws Exception {
        text("jNameGroupeSupplement", "Softs");
        text("jminOptions", "0");
        text("jmaxOptions", "3");
        assertEquals(List.of(SAVED), click("jSave", OK));
        assertEquals("Sauces,0,0,0;Softs,1,0,3;", groups());
        // The renamed group now sorts after Sauces.
        assertEquals("Softs", ((JList) f("m_jListCategories")).getModel().getElementAt(1).toString());
        select(1);
        // Index 1 is Softs; unchecking it stores 0,0,0 in place of the 0 and 3 saved just before.
        click("jCheckhasOptions");
        click("jSave", OK);
        assertEquals("Sauces,0,0,0;Softs,0,0,0;", groups());
    }

    @Test
    public void deletesAnOptionThenAGroupAfterAYes() throws Exception {
        // Index 1 on the Boissons card is Eau.
        run(card().get(1)::doClick);
        click("jDelete", NO);
        // Answering No deleted nothing: three rows remain.
        assertEquals(3, options().split(";").length);
        assertEquals(List.of("vous voulez vraiment supprimer cet option?", "option supprim\u00e9"), click("jDelete", YES, OK));
        assertEquals("Ketchup,0.5,1;Coca,2,2;", options());
        select(0);
        // Deleting Boissons also removes its remaining option, Coca.
        assertEquals(List.of("vous voulez vraiment supprimer ce groupe option?", "groupe des options supprim\u00e9"), click("jDelete", YES, OK));
        assertEquals("Sauces,0,0,0;", groups());
        assertEquals("Ketchup,0.5,1;", options());
    }

    @Test
    public void emptyNameStoresNothing() throws Exception {
        String warn = "merci d'introduir les champs necessaires ";
        // Snapshot of both tables, compared again after every refused save.
        String before = groups() + options();
        click("jAddGroupe");
        assertEquals(List.of(warn), click("jSave", OK));
        click("jAddSupplements");
        text("jPrice", "1");
        assertEquals(List.of(warn), click("jSave", OK));
        select(1);
        // Opens Ketchup and then clears its name.
        run(card().get(0)::doClick);
        text("jNameSupplement", "");
        assertEquals(List.of(warn), click("jSave", OK));
        select(1);
        text("jNameGroupeSupplement", "");
        assertEquals(List.of(warn), click("jSave", OK));
        assertEquals(before, groups() + options());
    }

    @Test
    public void textThatIsNoNumberStoresNothing() throws Exception {
        String warn = "merci d'introduir les champs necessaires ";
        String before = groups() + options();
        click("jAddGroupe");
        text("jNameGroupeSupplement", "Desserts");
        click("jCheckhasOptions");
        // Only the maximum is filled, so the minimum is not a number the panel accepts.
        text("jmaxOptions", "2");
        assertEquals(List.of(warn), click("jSave", OK));
        click("jAddSupplements");
        text("jNameSupplement", "Mayo");
        // An empty price is refused like the text "abc" below.
        text("jPrice", "");
        assertEquals(List.of(warn), click("jSave", OK));
        run(card().get(0)::doClick);
        text("jPrice", "abc");
        assertEquals(List.of(warn), click("jSave", OK));
        // Selecting away and back reloads Boissons into the form, dropping the unsaved edits.
        select(1);
        select(0);
        // A word where a number is needed is refused as well.
        text("jmaxOptions", "deux");
        assertEquals(List.of(warn), click("jSave", OK));
        assertEquals(before, groups() + options());
    }
}
