package com.telvozo.pos.ticket;

/**
 * A user of the till, by name.
 */
public class UserInfo {
    private String name;

    /**
     * The name is the only value kept; there is no id.
     */
    public UserInfo(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
}
