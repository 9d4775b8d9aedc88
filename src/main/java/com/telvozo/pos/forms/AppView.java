/*
 * Gives panels the beans by name and the settings, ticket printer, user view and database session
 * of the running application.
 */
package com.telvozo.pos.forms;

import com.telvozo.data.loader.Session;
import com.telvozo.pos.ticket.PrinterInfo;

/**
 * What the application gives its panels.
 */
public interface AppView {

    public Object getBean(String beanfactory) throws BeanFactoryException;

    public AppConfig getProperties();

    public PrinterInfo getDeviceTicket();

    public AppUserView getAppUserView();

    public Session getSession();
}
