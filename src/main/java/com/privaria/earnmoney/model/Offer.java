/*
 * An immutable offer wall: id, name and description are final, set only by the constructor, and
 * have no setters.
 */
package com.privaria.earnmoney.model;

/**
 * An offer wall of the home list.
 */
public class Offer {

    private final String id;
    private final String name;
    private final String description;

    public Offer(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
