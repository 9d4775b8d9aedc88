/*
 * Subclasses run their statements in transact(); those statements join the transaction only when
 * they use this Session's connection, since execute turns off auto-commit on that connection
 * alone.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Runs transact() in one database transaction: committed at the end, rolled back and rethrown on a
 * failure.
 */
public abstract class Transaction {

    private final Session s;

    public Transaction(Session s) {
        this.s = s;
    }

    public abstract Object transact() throws BasicException;

    public Object execute() throws BasicException {
        Connection c = s.getConnection();
        try {
            c.setAutoCommit(false);
            try {
                Object result = transact();
                c.commit();
                return result;
            } catch (BasicException | RuntimeException e) {
                c.rollback();
                throw e;
            } finally {
                // Auto-commit is turned back on after commit or rollback, so statements run later
                // outside a Transaction commit one by one again.
                c.setAutoCommit(true);
            }
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }
}
