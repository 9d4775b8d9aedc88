package com.telvozo.pos.forms;

import com.telvozo.pos.ticket.PrinterInfo;

import java.awt.Color;
import java.util.ResourceBundle;

/**
 * The application's texts and the values its panels share.
 */
public class AppLocal {

    /**
     * Loaded when the class is first used; a missing bundle makes that first use fail.
     */
    private static final ResourceBundle m_bundle = ResourceBundle.getBundle("com.telvozo.pos.locales.pos_messages");

    /**
     * The cash printer; the start sets it from the settings.
     */
    public static PrinterInfo printerCaisse;
    /**
     * Hours of the business day; 0 and 0 give a calendar day.
     */
    public static int dateStart = 0;
    public static int dateEnd = 0;
    /**
     * Colour of the address buttons.
     */
    public static Color color = new Color(0, 102, 153);
    /**
     * The delivery that the sales task is opened for.
     */
    public static int Address_ID;
    public static int Client_ID;
    public static boolean demandeLivraison;
    public static String view_back;
    public static String view_current;

    public static String getIntString(String sKey) {
        // A missing key throws MissingResourceException.
        return m_bundle.getString(sKey);
    }
}
