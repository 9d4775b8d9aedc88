package com.telvozo.pos.util;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;

import javax.swing.Action;
import javax.swing.Timer;

/**
 * Performs an action once, after a delay with no keyboard or mouse input; any input restarts the
 * delay. Used to log the user off an idle till.
 */
public class InactivityListener {

    private static final long EVENT_MASK = AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
            | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK;

    private Timer timer;
    private final AWTEventListener inputListener;

    public InactivityListener(Action action, int delayMs) {
        // The lambda reads the timer field only when an event arrives, so the timer can be created
        // after it.
        inputListener = event -> timer.restart();
        timer = new Timer(delayMs, e -> {
            // Unhooks input first so later input can't restart the spent timer and run the action
            // again.
            Toolkit.getDefaultToolkit().removeAWTEventListener(inputListener);
            action.actionPerformed(e);
        });
        // Fires once per start; call start again to rearm.
        timer.setRepeats(false);
    }

    public void start() {
        Toolkit.getDefaultToolkit().addAWTEventListener(inputListener, EVENT_MASK);
        timer.start();
    }

    public void stop() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(inputListener);
        timer.stop();
    }
}
