/*
 * Opens one JDBC connection at construction and hands that same connection to every caller, so
 * statements and transactions share its auto-commit state.
 */
package com.telvozo.data.loader;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The one JDBC connection that PreparedSentence and Transaction run on.
 */
public class Session {

    private final Connection m_c;

    public Session(String url, String user, String password) throws SQLException {
        m_c = DriverManager.getConnection(url, user, password);
    }

    public Connection getConnection() {
        return m_c;
    }

    /**
     * A failure to close is ignored, so close never throws.
     */
    public void close() {
        try {
            m_c.close();
        } catch (SQLException e) {
        }
    }
}
