/*
 * Contract for a panel shown as a task; MainApp keeps it on screen when deactivate returns false.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;

import javax.swing.JComponent;

/**
 * A task that the application shows.
 */
public interface JPanelView {

    public String getTitle();

    public void activate() throws BasicException;

    public boolean deactivate();

    public JComponent getComponent();
}
