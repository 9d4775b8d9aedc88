package com.telvozo.pos.sales;

/**
 * The sales task that the delivery panel opens.
 */
public class JPanelTicketSales extends JPanelTicket {

    @Override
    public String getTitle() {
        // Shown on this task's button and as the window heading.
        return "Vente";
    }
}
