package com.sylaren.bres;

/**
 * The Syriatel sim setting: the security code and the sim code.
 */
public class SyriatelSecretCodes {
    private int id;
    private String securityCode;
    private String simCode;

    public SyriatelSecretCodes(int id, String securityCode, String simCode) {
        this.id = id;
        this.securityCode = securityCode;
        this.simCode = simCode;
    }

    public int getId() {
        return id;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getSimCode() {
        return simCode;
    }
}
