package com.telvozo.pos.ticket;

/**
 * A month of the year, by number (1 to 12) and French name.
 */
public class MonthInfo {
    private int id;
    private String name;

    public MonthInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }
    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    /**
     * Returns the name so the object can be shown directly in a list or combo box.
     */
    @Override
    public String toString() {
        return name;
    }
}
