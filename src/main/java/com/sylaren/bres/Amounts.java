/*
 * Holds one category row as three ints, set through the full constructor or through setters after
 * the empty one. Nothing is checked or derived, so a caller gets back exactly what it stored.
 */
package com.sylaren.bres;

/**
 * An MTN balance category: its id, the category and its price.
 */
public class Amounts {
    private int id;
    private int category;
    private int price;

    public Amounts() {
    }

    public Amounts(int id, int category, int price) {
        this.id = id;
        this.category = category;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
