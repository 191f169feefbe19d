/*
 * Holder whose values come only through the constructor, with getters for the four balances. Each
 * balance is a string holding a whole number. MainActivity.storeTransfer parses these, lowers one
 * by the amount sold and writes all four back as a new record with id 1.
 */
package com.sylaren.bres;

/**
 * The stored balances of the four lines (prepaid and bill, MTN and Syriatel).
 */
public class BalanceRecord {
    private int id;
    private String mosbakMtn;
    private String mosbakSyriatel;
    private String lahekMtn;
    private String lahekSyriatel;

    public BalanceRecord(int id, String mosbakMtn, String mosbakSyriatel, String lahekMtn, String lahekSyriatel) {
        this.id = id;
        this.mosbakMtn = mosbakMtn;
        this.mosbakSyriatel = mosbakSyriatel;
        this.lahekMtn = lahekMtn;
        this.lahekSyriatel = lahekSyriatel;
    }

    public String getMosbakMtn() {
        return mosbakMtn;
    }

    public String getMosbakSyriatel() {
        return mosbakSyriatel;
    }

    public String getLahekMtn() {
        return lahekMtn;
    }

    public String getLahekSyriatel() {
        return lahekSyriatel;
    }
}
