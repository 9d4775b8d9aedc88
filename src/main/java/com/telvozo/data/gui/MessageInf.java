/*
 * Holds a user message's level number, text and optional cause; show passes it to JMessageDialog,
 * which adds the cause's message below the text.
 */
package com.telvozo.data.gui;

import java.awt.Component;

/**
 * A message for the user, with its signal and an optional cause.
 */
public class MessageInf {

    private final int m_iMsgNumber;
    private final String m_sText;
    private final Throwable m_cause;

    public MessageInf(int iSignalWordLevel, String sText) {
        // The two-argument form leaves the cause null, so the dialog shows the text alone.
        this(iSignalWordLevel, sText, null);
    }

    public MessageInf(int iSignalWordLevel, String sText, Throwable cause) {
        m_iMsgNumber = iSignalWordLevel;
        m_sText = sText;
        m_cause = cause;
    }

    public String getText() {
        return m_sText;
    }

    public Throwable getCause() {
        return m_cause;
    }

    public void show(Component parent) {
        JMessageDialog.showMessage(parent, this);
    }
}
