/*
 * Sums payments by name, keeping the order in which each name first arrived. Paid and tendered
 * amounts sit in two maps under the same keys, and addPayment and removeFirst keep them in step.
 */
package com.telvozo.pos.forms;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Payments grouped by name in the order first seen, with their paid and tendered amounts summed.
 */
public class Payments {

    private final Map<String, Double> paymentPaid = new LinkedHashMap<>();
    private final Map<String, Double> paymentTendered = new LinkedHashMap<>();

    public void addPayment(String name, Double total, Double tendered) {
        // A repeated name adds to its totals. A null amount makes Map.merge throw
        // NullPointerException.
        paymentPaid.merge(name, total, Double::sum);
        paymentTendered.merge(name, tendered, Double::sum);
    }

    public Integer getSize() {
        return paymentPaid.size();
    }

    public String getFirstElement() {
        // Throws NoSuchElementException when no payment has been added.
        return paymentPaid.keySet().iterator().next();
    }

    public Double getPaidAmount(String name) {
        return paymentPaid.get(name);
    }

    public Double getTendered(String name) {
        return paymentTendered.get(name);
    }

    public void removeFirst(String name) {
        paymentPaid.remove(name);
        paymentTendered.remove(name);
    }
}
