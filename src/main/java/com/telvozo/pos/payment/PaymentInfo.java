package com.telvozo.pos.payment;

/**
 * One payment of a sale: its type name, the amount paid and the amount tendered.
 */
public class PaymentInfo {

    private final String name;
    private final double total;
    private final double paid;

    /**
     * The total and the paid amount are stored as given, with no check between them.
     */
    public PaymentInfo(String name, double total, double paid) {
        this.name = name;
        this.total = total;
        this.paid = paid;
    }

    public String getName() {
        return name;
    }

    public double getTotal() {
        return total;
    }

    public double getPaid() {
        return paid;
    }
}
