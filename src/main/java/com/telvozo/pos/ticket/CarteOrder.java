package com.telvozo.pos.ticket;

import java.util.List;

/**
 * One step of an ordered menu (for example "Boisson") with the products chosen for it.
 */
public class CarteOrder {
    private String name;
    private List<ProductOrder> listProducts;

    /**
     * Keeps the given list itself, not a copy, so later changes to it show through
     * getListProducts.
     */
    public CarteOrder(String name, List<ProductOrder> listProducts) {
        this.name = name;
        this.listProducts = listProducts;
    }
    public String getName() {
        return name;
    }
    public List<ProductOrder> getListProducts() {
        return listProducts;
    }
}
