/*
 * Holds settings loaded from one properties file; load must run before getProperty can give
 * anything but null.
 */
package com.telvozo.pos.forms;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The settings, read from a properties file in UTF-8.
 */
public class AppConfig {

    private final File configfile;
    private final Properties m_propsconfig = new Properties();

    public AppConfig(File configfile) {
        this.configfile = configfile;
    }

    public void load() {
        try (InputStream in = new FileInputStream(configfile)) {
            // Reads through a UTF-8 reader, where Properties.load(InputStream) would read
            // ISO-8859-1.
            m_propsconfig.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A missing or unreadable file is only logged, leaving the settings as they were,
            // which is empty on a first call.
            Logger.getLogger(AppConfig.class.getName()).log(Level.WARNING, "Cannot read " + configfile, e);
        }
    }

    public String getProperty(String sKey) {
        return m_propsconfig.getProperty(sKey);
    }
}
