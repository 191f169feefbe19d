package com.sylaren.bres;

/**
 * An MTN balance category: paid is its id, pending the category and total its price.
 */
public class Amounts {
    private int paid;
    private int pending;
    private int total;

    public Amounts() {
    }

    public Amounts(int paid, int pending, int total) {
        this.paid = paid;
        this.pending = pending;
        this.total = total;
    }

    public int getPaid() {
        return paid;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public int getPending() {
        return pending;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
