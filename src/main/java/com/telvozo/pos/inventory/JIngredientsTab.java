/*
 * Builds a vertically scrolling panel of equal-size option buttons laid out left to right. Each
 * addButton call appends one button wired to the given listener.
 */
package com.telvozo.pos.inventory;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A scrolling panel of buttons, one for each option.
 */
public class JIngredientsTab extends JPanel {

    private final JPanel flowpanel;

    public JIngredientsTab() {
        setLayout(new java.awt.BorderLayout());
        flowpanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JScrollPane scroll = new JScrollPane(flowpanel);
        // With the horizontal bar disabled, only vertical scrolling is offered.
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        add(scroll, java.awt.BorderLayout.CENTER);
    }

    public void addButton(String text, ActionListener al) {
        JButton btn = new JButton(text);
        // Gives the button the tab's own component orientation, so right-to-left settings carry
        // over.
        btn.applyComponentOrientation(getComponentOrientation());
        btn.setFocusPainted(false);
        // Fixed 120 by 50 preferred size gives every option button the same footprint.
        btn.setPreferredSize(new Dimension(120, 50));
        btn.addActionListener(al);
        flowpanel.add(btn);
    }
}
