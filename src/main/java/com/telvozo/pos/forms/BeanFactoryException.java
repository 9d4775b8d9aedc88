/*
 * Checked exception thrown by AppView.getBean and by BeanFactoryApp.init.
 */
package com.telvozo.pos.forms;

public class BeanFactoryException extends Exception {

    public BeanFactoryException(String msg) {
        super(msg);
    }

    public BeanFactoryException(Throwable cause) {
        super(cause);
    }
}
