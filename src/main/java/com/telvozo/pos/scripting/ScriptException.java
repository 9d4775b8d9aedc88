package com.telvozo.pos.scripting;

/**
 * Thrown when a script or template can't be created or evaluated.
 */
public class ScriptException extends Exception {

    public ScriptException(String msg) {
        super(msg);
    }

    /**
     * Keeps the underlying failure as the cause, so its stack trace survives.
     */
    public ScriptException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
