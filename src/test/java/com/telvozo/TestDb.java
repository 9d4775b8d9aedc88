package com.telvozo;

import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.MainApp;
import com.telvozo.pos.ticket.PrinterInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.SwingUtilities;

/**
 * Test support: a fresh MariaDB database made from the shipped schema (the server of bin/mariadb on
 * 127.0.0.1:3307), the settings file that DataLogicRepair reads, and the start joined to them.
 */
public final class TestDb {

    /**
     * The test database; -Dtest.db names another, so that test runs can go side by side.
     */
    public static final String DB = System.getProperty("test.db", "procaisse_test");
    public static final String URL = "jdbc:mariadb://127.0.0.1:3307/" + DB;
    public static final String USER = "caisse";
    public static final String PASSWORD = "caisse";

    private TestDb() {
    }

    /**
     * Drops and recreates the test database, points user.home at a folder whose
     * procaisse.properties names it, and opens a session on it.
     */
    public static Session fresh() throws Exception {
        String schema;
        try (InputStream in = TestDb.class.getResourceAsStream("/schema.sql")) {
            schema = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
        }
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3307/", USER, PASSWORD);
                Statement st = c.createStatement()) {
            st.execute("DROP DATABASE IF EXISTS " + DB);
            st.execute("CREATE DATABASE " + DB + " CHARACTER SET utf8mb4");
            st.execute("USE " + DB);
            for (String sql : schema.split(";")) {
                if (!sql.isBlank()) {
                    st.execute(sql);
                }
            }
        }
        File home = Files.createTempDirectory("procaisse-home").toFile();
        Files.writeString(new File(home, "procaisse.properties").toPath(),
                "db.URL=" + URL + "\ndb.user=" + USER + "\ndb.password=" + PASSWORD + "\n");
        System.setProperty("user.home", home.getAbsolutePath());
        AppLocal.printerCaisse = new PrinterInfo(1, "Caisse", "USBPRINTER", "127.0.0.1", "Réseau", 42);
        return new Session(URL, USER, PASSWORD);
    }

    /**
     * Runs one statement with its values as parameters.
     */
    public static void exec(Session s, String sql, Object... values) throws Exception {
        try (PreparedStatement st = s.getConnection().prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            st.executeUpdate();
        }
    }

    /**
     * The rows of a query, each as its values joined by "," and ended by ";".
     */
    public static String rows(Session s, String sql) throws Exception {
        StringBuilder b = new StringBuilder();
        try (ResultSet r = s.getConnection().createStatement().executeQuery(sql)) {
            while (r.next()) {
                for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) {
                    b.append(r.getString(i)).append(i < r.getMetaData().getColumnCount() ? "," : ";");
                }
            }
        }
        return b.toString();
    }

    /**
     * The start's window, as main() builds it, on the given session.
     */
    public static MainApp app(Session s) throws Exception {
        AppConfig config = new AppConfig(new File(System.getProperty("user.home"), "procaisse.properties"));
        config.load();
        MainApp[] app = new MainApp[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                app[0] = new MainApp(config, s);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return app[0];
    }
}
