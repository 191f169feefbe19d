package com.sylaren.bres;

/**
 * A row of the shops table: the activation id as title and its code as description.
 */
public class Item {
    private int id;
    private String title;
    private String description;

    public Item() {
    }

    public Item(int id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
