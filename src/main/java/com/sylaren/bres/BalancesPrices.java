/*
 * Four strings set only through the constructor and read through four getters. They keep the same
 * order as BalanceRecord: mosbak before lahek, and mtn before syriatel within each pair. The id is
 * stored with them but has no getter, and none of the values are parsed or checked here.
 */
package com.sylaren.bres;

/**
 * Four values, one per line, used for both the balance prices and the low marks.
 */
public class BalancesPrices {
    private int id;
    private String mosbakMtnPrice;
    private String mosbakSyriatelPrice;
    private String lahekMtnPrice;
    private String lahekSyriatelPrice;

    public BalancesPrices(int id, String mosbakMtnPrice, String mosbakSyriatelPrice, String lahekMtnPrice, String lahekSyriatelPrice) {
        this.id = id;
        this.mosbakMtnPrice = mosbakMtnPrice;
        this.mosbakSyriatelPrice = mosbakSyriatelPrice;
        this.lahekMtnPrice = lahekMtnPrice;
        this.lahekSyriatelPrice = lahekSyriatelPrice;
    }

    public String getMosbakMtnPrice() {
        return mosbakMtnPrice;
    }

    public String getMosbakSyriatelPrice() {
        return mosbakSyriatelPrice;
    }

    public String getLahekMtnPrice() {
        return lahekMtnPrice;
    }

    public String getLahekSyriatelPrice() {
        return lahekSyriatelPrice;
    }
}
