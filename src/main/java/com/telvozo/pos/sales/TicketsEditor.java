package com.telvozo.pos.sales;

/**
 * An editor of the ticket being sold.
 */
public interface TicketsEditor {
}
