/*
 * Holds one sold line whose kind is fixed by the constructor that is called. One builds a product
 * line with lists of ingredients and supplements, the other a menu line with a list of CarteOrder
 * steps. The lists that do not apply are set to empty, so no list getter returns null. price and
 * taxRate are final and package-private, and TicketInfo reads them directly to compute its totals.
 */
package com.telvozo.pos.ticket;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A sold line: a product with its removed ingredients and added options, or a menu with its
 * chosen products. The price is the unit price before tax.
 */
public class TicketLineInfo {
    private String name;
    /**
     * Quantity, stored as a double.
     */
    private double multiply;
    final double price;
    /**
     * Tax as a fraction applied as (1 + taxRate); for example 0.2 turns a price of 10 into 12.
     */
    final double taxRate;
    private int printerID;
    /**
     * True only when the menu constructor is used; never changed afterwards.
     */
    private boolean menu;
    private List<ItemOrderInfo> listIngredients;
    private List<ItemOrderInfo> listSupplements;
    private List<CarteOrder> supplementsMenu;

    public TicketLineInfo(String name, double multiply, double price, double taxRate, int printerID,
            List<ItemOrderInfo> listIngredients, List<ItemOrderInfo> listSupplements) {
        this.name = name;
        this.multiply = multiply;
        this.price = price;
        this.taxRate = taxRate;
        this.printerID = printerID;
        this.menu = false;
        // A null list becomes an empty one; a non-null list is kept by reference.
        this.listIngredients = listIngredients == null ? new ArrayList<ItemOrderInfo>() : listIngredients;
        this.listSupplements = listSupplements == null ? new ArrayList<ItemOrderInfo>() : listSupplements;
        this.supplementsMenu = new ArrayList<CarteOrder>();
    }
    public TicketLineInfo(String name, double multiply, double price, double taxRate, int printerID,
            List<CarteOrder> supplementsMenu) {
        this.name = name;
        this.multiply = multiply;
        this.price = price;
        this.taxRate = taxRate;
        this.printerID = printerID;
        this.menu = true;
        // A menu line has no ingredients or supplements of its own, so both lists start empty.
        this.listIngredients = new ArrayList<ItemOrderInfo>();
        this.listSupplements = new ArrayList<ItemOrderInfo>();
        this.supplementsMenu = supplementsMenu == null ? new ArrayList<CarteOrder>() : supplementsMenu;
    }
    public double getMultiply() {
        return multiply;
    }
    public String printName() {
        return name;
    }
    public int getPrinterID() {
        return printerID;
    }
    public boolean isMenu() {
        return menu;
    }
    public List<CarteOrder> getSupplementsMenu() {
        return supplementsMenu;
    }
    public List<ItemOrderInfo> getListIngredients() {
        return listIngredients;
    }
    public List<ItemOrderInfo> getListSupplements() {
        return listSupplements;
    }
    /**
     * Unit price with tax, for example "2.50".
     */
    public String printPriceTax() {
        // Locale.US forces a dot as the decimal separator; for example price 2.0833 with taxRate
        // 0.2 gives 2.49996, printed as "2.50".
        return String.format(Locale.US, "%.2f", price * (1 + taxRate));
    }
    /**
     * Line value with tax (quantity times unit price with tax), for example "5.00".
     */
    public String printValue() {
        // Rounds the product once, so it can differ from quantity times the printed unit price;
        // for example price 1.004, tax 0 and quantity 3 give 3.012, printed as "3.01", while the
        // unit price prints as "1.00".
        return String.format(Locale.US, "%.2f", multiply * price * (1 + taxRate));
    }
}
