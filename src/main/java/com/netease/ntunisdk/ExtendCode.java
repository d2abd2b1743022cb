/*
 * Pairs each reply outcome with the number and text written as respCode and respMsg, with SUCCESS
 * as 0 and UNKNOWN_ERROR as -1.
 */
package com.netease.ntunisdk;

/**
 * Reply codes of the extend channel, sent back as respCode and respMsg.
 */
public enum ExtendCode {
    SUCCESS(0, "success"),
    UNKNOWN_ERROR(-1, "unknown error");

    private final int code;
    private final String describe;

    ExtendCode(int code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    public int getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }
}
