package com.telvozo.pos.ticket;

import java.util.List;

/**
 * A product chosen inside a menu, with its removed ingredients and chosen options.
 */
public class ProductOrder {
    private String name;
    private List<String> listIngredient;
    private List<String> listOptions;

    /**
     * Both lists are kept as given, neither copied nor replaced when null, unlike in
     * TicketLineInfo.
     */
    public ProductOrder(String name, List<String> listIngredient, List<String> listOptions) {
        this.name = name;
        this.listIngredient = listIngredient;
        this.listOptions = listOptions;
    }
    public String getName() {
        return name;
    }
    public List<String> getListIngredient() {
        return listIngredient;
    }
    public List<String> getListOptions() {
        return listOptions;
    }
}
