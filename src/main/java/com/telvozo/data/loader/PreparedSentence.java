/*
 * Runs one SQL string on the Session's connection and prepares a new JDBC statement on each call.
 * prepare binds parameters by handing the writer an adapter DataWrite that turns each set call
 * into a PreparedStatement call. list then hands the reader an adapter DataRead over the ResultSet
 * for each row, while exec runs an update instead. Every SQLException, from JDBC or from an
 * adapter, is rethrown as BasicException with the same message. Statement and result set are
 * closed before list or exec returns, so a reader must copy out what it needs during readValues.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * A SQL statement with ? parameters, run on the session's connection. The writer puts the
 * parameters in (it may be null when there are none) and the reader makes one object a row.
 */
public class PreparedSentence implements SentenceExec {

    private final Session m_s;
    private final String m_sentence;
    private final SerializerWrite m_SerWrite;
    /**
     * list and find need a reader; the three-argument constructor leaves it null, so sentences
     * built that way are for exec.
     */
    private final SerializerRead m_SerRead;

    public PreparedSentence(Session s, String sentence, SerializerWrite serwrite, SerializerRead serread) {
        m_s = s;
        m_sentence = sentence;
        m_SerWrite = serwrite;
        m_SerRead = serread;
    }

    public PreparedSentence(Session s, String sentence, SerializerWrite serwrite) {
        this(s, sentence, serwrite, null);
    }

    private PreparedStatement prepare(Object params) throws SQLException, BasicException {
        // Prepared afresh on each call; list and exec close it with try-with-resources.
        final PreparedStatement stmt = m_s.getConnection().prepareStatement(m_sentence);
        // With no writer the params object is ignored, so a statement with ? parameters needs a
        // writer.
        if (m_SerWrite != null) {
            m_SerWrite.writeValues(new DataWrite() {
                @Override
                public void setString(int i, String v) throws BasicException {
                    try {
                        stmt.setString(i, v);
                    } catch (SQLException e) {
                        throw new BasicException(e.getMessage(), e);
                    }
                }

                @Override
                public void setInt(int i, Integer v) throws BasicException {
                    try {
                        // setObject with a SQL type accepts a null Integer, which the primitive
                        // setInt could not take without unboxing.
                        stmt.setObject(i, v, Types.INTEGER);
                    } catch (SQLException e) {
                        throw new BasicException(e.getMessage(), e);
                    }
                }

                @Override
                public void setDouble(int i, Double v) throws BasicException {
                    try {
                        stmt.setObject(i, v, Types.DOUBLE);
                    } catch (SQLException e) {
                        throw new BasicException(e.getMessage(), e);
                    }
                }

                @Override
                public void setTimestamp(int i, java.util.Date v) throws BasicException {
                    try {
                        // The Date becomes a Timestamp of the same milliseconds; null is passed
                        // through as null.
                        stmt.setTimestamp(i, v == null ? null : new Timestamp(v.getTime()));
                    } catch (SQLException e) {
                        throw new BasicException(e.getMessage(), e);
                    }
                }
            }, params);
        }
        return stmt;
    }

    public Object find() throws BasicException {
        return find(null);
    }

    /**
     * The first row read, or null when there is none.
     */
    public Object find(Object params) throws BasicException {
        // list with first set stops after one row, so find does not read the rest of the result.
        List<?> l = list(params, true);
        return l.isEmpty() ? null : l.get(0);
    }

    public List list() throws BasicException {
        return list(null);
    }

    public List list(Object params) throws BasicException {
        return list(params, false);
    }

    private List<Object> list(Object params, boolean first) throws BasicException {
        List<Object> result = new ArrayList<>();
        // The resources close in reverse order: the result set first, then the statement.
        try (PreparedStatement stmt = prepare(params); final ResultSet rs = stmt.executeQuery()) {
            DataRead dr = new DataRead() {
                @Override
                public String getString(int i) throws BasicException {
                    try {
                        return rs.getString(i);
                    } catch (SQLException e) {
                        throw new BasicException(e.getMessage(), e);
                    }
                }

                @Override
                public Integer getInt(int i) throws BasicException {
                    try {
                        int v = rs.getInt(i);
                        // getInt gives 0 for SQL NULL, so wasNull tells a stored 0 from NULL: NULL
                        // yields null, a stored 0 yields 0.
                        return rs.wasNull() ? null : v;
                    } catch (SQLException e) {
                        throw new BasicException(e.getMessage(), e);
                    }
                }

                @Override
                public Double getDouble(int i) throws BasicException {
                    try {
                        double v = rs.getDouble(i);
                        return rs.wasNull() ? null : v;
                    } catch (SQLException e) {
                        throw new BasicException(e.getMessage(), e);
                    }
                }

                @Override
                public Boolean getBoolean(int i) throws BasicException {
                    try {
                        boolean v = rs.getBoolean(i);
                        return rs.wasNull() ? null : v;
                    } catch (SQLException e) {
                        throw new BasicException(e.getMessage(), e);
                    }
                }

                @Override
                public java.util.Date getTimestamp(int i) throws BasicException {
                    try {
                        Timestamp t = rs.getTimestamp(i);
                        // Copied into a plain java.util.Date so callers never get the JDBC
                        // Timestamp type.
                        return t == null ? null : new java.util.Date(t.getTime());
                    } catch (SQLException e) {
                        throw new BasicException(e.getMessage(), e);
                    }
                }
            };
            while (rs.next()) {
                // Each row's object is added in result-set order; the DataRead adapter works only
                // here, while rs is open.
                result.add(m_SerRead.readValues(dr));
                if (first) {
                    break;
                }
            }
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
        return result;
    }

    @Override
    public int exec(Object params) throws BasicException {
        try (PreparedStatement stmt = prepare(params)) {
            // executeUpdate gives the count of rows changed, for example 0 when an UPDATE's WHERE
            // matches no row.
            return stmt.executeUpdate();
        } catch (SQLException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }
}
