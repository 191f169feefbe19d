package com.sylaren.bres;

/**
 * The MTN sim setting: its secret code.
 */
public class Option {
    private int id;
    private String secretCode;

    public Option(int id, String secretCode) {
        this.id = id;
        this.secretCode = secretCode;
    }

    public int getId() {
        return id;
    }

    public String getSecretCode() {
        return secretCode;
    }
}
