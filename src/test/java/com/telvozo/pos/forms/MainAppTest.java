/*
 * Starts the main window on a fresh database and checks its task buttons and what clicking the
 * first one does. buttons collects JButtons depth first, and the titles are expected in the order
 * that search finds them. Clicking "Gestion clients" on the event thread should create the
 * customer panel, place it in a parent, cache it under its class name, and record it as the
 * current view.
 */
package com.telvozo.pos.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telvozo.TestDb;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.customers.CustomerPanel;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainAppTest {

    private static void buttons(Container c, List<JButton> out) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton) {
                out.add((JButton) child);
            } else if (child instanceof Container) {
                buttons((Container) child, out);
            }
        }
    }

    @Test
    public void startListsTheTasksAndOpensOne() throws Exception {
        Session s = TestDb.fresh();
        MainApp app = TestDb.app(s);
        List<JButton> tasks = new ArrayList<>();
        buttons(app.getContentPane(), tasks);
        List<String> titles = new ArrayList<>();
        tasks.forEach(b -> titles.add(b.getText()));
        assertEquals(List.of("Gestion clients", "ingredients", "Historique", "Commandes en attente", "Stock r\u00e9paration"), titles);

        SwingUtilities.invokeAndWait(tasks.get(0)::doClick);
        Object panel = app.getBean("com.telvozo.pos.customers.CustomerPanel");
        assertTrue(panel instanceof CustomerPanel);
        assertTrue(((CustomerPanel) panel).getParent() != null);
        // A second lookup gives back the same instance rather than a new panel.
        assertSame(panel, app.getBean("com.telvozo.pos.customers.CustomerPanel"));
        assertEquals("com.telvozo.pos.customers.CustomerPanel", AppLocal.view_current);
        SwingUtilities.invokeAndWait(app::dispose);
    }
}
