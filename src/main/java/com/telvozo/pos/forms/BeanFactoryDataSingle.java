package com.telvozo.pos.forms;

import com.telvozo.data.loader.Session;

/**
 * A data bean that works on the application's session.
 */
public abstract class BeanFactoryDataSingle {

    public abstract void init(Session s);

    public Object getBean() {
        // The bean is this object itself, so init must run before it is used.
        return this;
    }
}
