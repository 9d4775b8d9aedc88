package com.telvozo.data.gui;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * A plain modal message with the text and the cause.
 */
public class JMessageDialog {

    public static void showMessage(Component parent, MessageInf inf) {
        String text = inf.getText();
        // The cause's message goes on a second line; a cause without one adds "null".
        if (inf.getCause() != null) {
            text += "\n" + inf.getCause().getMessage();
        }
        JOptionPane.showMessageDialog(parent, text, "Message", JOptionPane.WARNING_MESSAGE);
    }
}
