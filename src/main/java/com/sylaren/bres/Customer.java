/*
 * Holds one customer row, built empty and filled by setters or built whole. The account is a
 * string holding a whole number. A debt sale in MainActivity parses it, adds the sale price and
 * writes the sum back under the customer id.
 */
package com.sylaren.bres;

/**
 * A customer with the account (debt) the shop keeps for it.
 */
public class Customer {
    /**
     * Appended after ## in transfer client names; a debt sale uses it to find this customer again.
     */
    private int customerId;
    private String number;
    private String name;
    private String account;

    public Customer() {
    }

    public Customer(int customerId, String number, String name, String account) {
        this.customerId = customerId;
        this.number = number;
        this.name = name;
        this.account = account;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
