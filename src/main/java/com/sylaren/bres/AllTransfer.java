/*
 * Plain holder for one stored sale, filled by setters and read by getters with no checks.
 * MainActivity.storeTransfer builds one for each phone reply and passes it to the store to insert.
 * Codes and money amounts are ints; the reply, note, date, time and gain are strings.
 */
package com.sylaren.bres;

/**
 * One row of the allTransfer table: a balance sold to a number. network 0 Syriatel, 1 MTN;
 * operation 0 prepaid, 1 bill, 2 DSL; later 1 for a debt; done 1 or 2 when completed.
 */
public class AllTransfer {
    private int id;
    /**
     * Holds one of three things: nothing, a plain name, or name##customerId. The debt step in
     * MainActivity splits on ## to find the customer whose account it raises.
     */
    private String clientName;
    private String number;
    private int balance;
    /**
     * This is what the customer pays. For a balance sale with a stored category price, it is that
     * price, so balance 500 with category price 520 gives price 520; otherwise it equals balance.
     */
    private int price;
    private int network;
    private int operation;
    private int later;
    private int done;
    private String networkResponse;
    private String note;
    /**
     * MainActivity writes yyyy-MM-dd here and HH:mm into time, both formatted in the English
     * locale.
     */
    private String date;
    private String time;
    /**
     * Id of the shift that was open when the sale was stored.
     */
    private int wardia;
    /**
     * Price minus balance, kept as text: 20 in the example above, and 0 when no category price
     * applies.
     */
    private String gain;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getNetwork() {
        return network;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int isLater() {
        return later;
    }

    public void setLater(int later) {
        this.later = later;
    }

    public int isDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public String getNetworkResponse() {
        return networkResponse;
    }

    public void setNetworkResponse(String networkResponse) {
        this.networkResponse = networkResponse;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getWardia() {
        return wardia;
    }

    public void setWardia(int wardia) {
        this.wardia = wardia;
    }

    public String getGain() {
        return gain;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }
}
