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

    public BalancesPrices() {
    }

    public BalancesPrices(int id, String mosbakMtnPrice, String mosbakSyriatelPrice, String lahekMtnPrice, String lahekSyriatelPrice) {
        this.id = id;
        this.mosbakMtnPrice = mosbakMtnPrice;
        this.mosbakSyriatelPrice = mosbakSyriatelPrice;
        this.lahekMtnPrice = lahekMtnPrice;
        this.lahekSyriatelPrice = lahekSyriatelPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMosbakMtnPrice() {
        return mosbakMtnPrice;
    }

    public void setMosbakMtnPrice(String mosbakMtnPrice) {
        this.mosbakMtnPrice = mosbakMtnPrice;
    }

    public String getMosbakSyriatelPrice() {
        return mosbakSyriatelPrice;
    }

    public void setMosbakSyriatelPrice(String mosbakSyriatelPrice) {
        this.mosbakSyriatelPrice = mosbakSyriatelPrice;
    }

    public String getLahekMtnPrice() {
        return lahekMtnPrice;
    }

    public void setLahekMtnPrice(String lahekMtnPrice) {
        this.lahekMtnPrice = lahekMtnPrice;
    }

    public String getLahekSyriatelPrice() {
        return lahekSyriatelPrice;
    }

    public void setLahekSyriatelPrice(String lahekSyriatelPrice) {
        this.lahekSyriatelPrice = lahekSyriatelPrice;
    }
}
