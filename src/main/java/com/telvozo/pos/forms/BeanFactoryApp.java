package com.telvozo.pos.forms;

/**
 * A bean that the application creates and gives itself to.
 */
public interface BeanFactoryApp {

    /**
     * Receives the application; may fail with BeanFactoryException.
     */
    public void init(AppView app) throws BeanFactoryException;

    public Object getBean();
}
