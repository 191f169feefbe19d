/*
 * Plain holder for one shift row, read by WardiaDetails through its getters. The open and close
 * moments are each split into a date string and a time string. Every balance, price and amount
 * figure is kept as a string, unparsed. Most figures come in three groups of four, with one field
 * per line: the closing balances, the Price totals and the This amounts. Each group is named with
 * Rassed and Fatora for each network. Values are stored exactly as set, with no checks or derived
 * values.
 */
package com.sylaren.bres;

/**
 * One shift (wardia): its open and close dates, the four balances at closing, and the
 * price totals and amounts sold of its four lines.
 */
public class Wardia {
    private int id;
    /**
     * Kept as text in whatever format the store writes; WardiaDetails shows it unchanged, as it
     * does the other three date and time fields.
     */
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;
    /**
     * The closing balance of this line, as text. The next three fields hold the other lines in the
     * same order: mtn before syriatel, and Rassed before Fatora within each.
     */
    private String mtnRassed;
    private String mtnFatora;
    private String syriatelRassed;
    private String syriatelFatora;
    private int opened;
    private String sumPayment;
    /**
     * Price totals of the four lines, in the same order as the closing balances above.
     */
    private String mtnRassedPrice;
    private String mtnFatoraPrice;
    private String syriatelRassedPrice;
    private String syriatelFatoraPrice;
    /**
     * Amounts sold during the shift, again one field per line in the same order.
     */
    private String mtnRassedThis;
    private String mtnFatoraThis;
    private String syriatelRassedThis;
    private String syriatelFatoraThis;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMtnRassed() {
        return mtnRassed;
    }

    public void setMtnRassed(String mtnRassed) {
        this.mtnRassed = mtnRassed;
    }

    public String getMtnFatora() {
        return mtnFatora;
    }

    public void setMtnFatora(String mtnFatora) {
        this.mtnFatora = mtnFatora;
    }

    public String getSyriatelRassed() {
        return syriatelRassed;
    }

    public void setSyriatelRassed(String syriatelRassed) {
        this.syriatelRassed = syriatelRassed;
    }

    public String getSyriatelFatora() {
        return syriatelFatora;
    }

    public void setSyriatelFatora(String syriatelFatora) {
        this.syriatelFatora = syriatelFatora;
    }

    public void setOpened(int opened) {
        this.opened = opened;
    }

    public void setSumPayment(String sumPayment) {
        this.sumPayment = sumPayment;
    }

    public String getMtnRassedPrice() {
        return mtnRassedPrice;
    }

    public void setMtnRassedPrice(String mtnRassedPrice) {
        this.mtnRassedPrice = mtnRassedPrice;
    }

    public String getMtnFatoraPrice() {
        return mtnFatoraPrice;
    }

    public void setMtnFatoraPrice(String mtnFatoraPrice) {
        this.mtnFatoraPrice = mtnFatoraPrice;
    }

    public String getSyriatelRassedPrice() {
        return syriatelRassedPrice;
    }

    public void setSyriatelRassedPrice(String syriatelRassedPrice) {
        this.syriatelRassedPrice = syriatelRassedPrice;
    }

    public String getSyriatelFatoraPrice() {
        return syriatelFatoraPrice;
    }

    public void setSyriatelFatoraPrice(String syriatelFatoraPrice) {
        this.syriatelFatoraPrice = syriatelFatoraPrice;
    }

    public String getMtnRassedThis() {
        return mtnRassedThis;
    }

    public void setMtnRassedThis(String mtnRassedThis) {
        this.mtnRassedThis = mtnRassedThis;
    }

    public String getMtnFatoraThis() {
        return mtnFatoraThis;
    }

    public void setMtnFatoraThis(String mtnFatoraThis) {
        this.mtnFatoraThis = mtnFatoraThis;
    }

    public String getSyriatelRassedThis() {
        return syriatelRassedThis;
    }

    public void setSyriatelRassedThis(String syriatelRassedThis) {
        this.syriatelRassedThis = syriatelRassedThis;
    }

    public String getSyriatelFatoraThis() {
        return syriatelFatoraThis;
    }

    public void setSyriatelFatoraThis(String syriatelFatoraThis) {
        this.syriatelFatoraThis = syriatelFatoraThis;
    }
}
