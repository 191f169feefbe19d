package com.sylaren.bres;

/**
 * The MTN sim setting: name holds the secret code.
 */
public class Option {
    private int id;
    private String name;

    public Option(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
