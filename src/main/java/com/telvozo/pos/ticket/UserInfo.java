package com.telvozo.pos.ticket;

/**
 * A user of the till, by id and name.
 */
public class UserInfo {
    private String id;
    private String name;

    public UserInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }
    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }
}
