package com.telvozo.pos.ticket;

/**
 * A delivery driver, by name.
 */
public class LivreurInfo {
    private String name;

    /**
     * The name is all this holds; there is no id.
     */
    public LivreurInfo(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
}
