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

    public BalanceRecord() {
    }

    public BalanceRecord(int id, String mosbakMtn, String mosbakSyriatel, String lahekMtn, String lahekSyriatel) {
        this.id = id;
        this.mosbakMtn = mosbakMtn;
        this.mosbakSyriatel = mosbakSyriatel;
        this.lahekMtn = lahekMtn;
        this.lahekSyriatel = lahekSyriatel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMosbakMtn() {
        return mosbakMtn;
    }

    public void setMosbakMtn(String mosbakMtn) {
        this.mosbakMtn = mosbakMtn;
    }

    public String getMosbakSyriatel() {
        return mosbakSyriatel;
    }

    public void setMosbakSyriatel(String mosbakSyriatel) {
        this.mosbakSyriatel = mosbakSyriatel;
    }

    public String getLahekMtn() {
        return lahekMtn;
    }

    public void setLahekMtn(String lahekMtn) {
        this.lahekMtn = lahekMtn;
    }

    public String getLahekSyriatel() {
        return lahekSyriatel;
    }

    public void setLahekSyriatel(String lahekSyriatel) {
        this.lahekSyriatel = lahekSyriatel;
    }
}
