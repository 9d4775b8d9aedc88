package com.telvozo.pos.ticket;

/**
 * A payment of an order; currently only used as a list element type.
 */
public class orderPaymentInfo {
}
