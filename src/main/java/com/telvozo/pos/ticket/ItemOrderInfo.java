package com.telvozo.pos.ticket;

/**
 * An ingredient removed from, or an option added to, an ordered product, by name.
 */
public class ItemOrderInfo {
    private String nameSupplement;

    /**
     * Only the name is kept; no price or quantity goes with it.
     */
    public ItemOrderInfo(String nameSupplement) {
        this.nameSupplement = nameSupplement;
    }
    public String getNameSupplement() {
        return nameSupplement;
    }
}
