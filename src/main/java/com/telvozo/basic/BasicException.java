package com.telvozo.basic;

/**
 * Checked exception of the data and application layers.
 */
public class BasicException extends Exception {

    public BasicException(String msg) {
        super(msg);
    }

    /**
     * Keeps the cause, so the underlying SQL error stays reachable from the message.
     */
    public BasicException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public BasicException(Throwable cause) {
        super(cause);
    }
}
