/*
 * Answers the modal option dialogs that an action opens, using a second thread while the caller is
 * blocked. answer starts a helper thread and then runs the action on the event thread with
 * invokeAndWait. For each expected button text, the helper waits for a showing JDialog that holds
 * a JOptionPane, records its message, and queues a click on the matching button. It then waits for
 * that pane to close before looking for the next one. The caller gets the recorded messages once
 * the helper ends or 20 seconds pass.
 */
package com.telvozo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test support: answers the program's modal JOptionPane dialogs, as a user would, while an action
 * runs on the event thread, and keeps the messages they showed.
 */
public final class Dialogs {

    private Dialogs() {
    }

    /**
     * Runs the action on the event thread; each dialog that opens meanwhile is answered by
     * clicking the next of the given button texts ("OK", "Oui", "Non"...). Gives the messages shown.
     */
    public static List<String> answer(Runnable action, String... buttons) throws Exception {
        // Filled only by the helper thread and read by the caller after the join.
        List<String> messages = new ArrayList<>();
        Thread answerer = new Thread(() -> {
            for (String button : buttons) {
                JOptionPane pane = waitForPane();
                // No dialog showed within 15 seconds, so the remaining button texts are dropped
                // and the list holds only the dialogs seen.
                if (pane == null) {
                    return;
                }
                messages.add(String.valueOf(pane.getMessage()));
                // The click is queued on the event thread rather than made here, because Swing
                // components are meant to be touched there.
                SwingUtilities.invokeLater(() -> find(pane, button).doClick());
                // Waiting until the pane is off screen keeps the next poll from finding the same
                // dialog and recording its message twice.
                waitClosed(pane);
            }
        });
        answerer.start();
        // Returns only after the action, including any modal dialog it shows, has finished.
        SwingUtilities.invokeAndWait(action);
        answerer.join(TimeUnit.SECONDS.toMillis(20));
        return messages;
    }

    private static JOptionPane waitForPane() {
        // Polls every 50 ms for at most 15 seconds; the 20-second join below leaves room for that
        // wait.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = findPane(((JDialog) w).getContentPane());
                    if (pane != null) {
                        return pane;
                    }
                }
            }
            sleep();
        }
        return null;
    }

    private static void waitClosed(JOptionPane pane) {
        while (pane.isShowing()) {
            sleep();
        }
    }

    /**
     * Depth-first search that returns the first pane found, or null.
     */
    private static JOptionPane findPane(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JOptionPane) {
                return (JOptionPane) child;
            }
            if (child instanceof Container) {
                JOptionPane p = findPane((Container) child);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Matches the exact button text; without a match it returns null.
     */
    private static JButton find(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText())) {
                return (JButton) child;
            }
            if (child instanceof Container) {
                JButton b = find((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the polling loops still go on.
            Thread.currentThread().interrupt();
        }
    }
}
