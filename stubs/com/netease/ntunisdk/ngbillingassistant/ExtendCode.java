package com.netease.ntunisdk.ngbillingassistant;

/**
 * Stand-in for the billing assistant library's reply codes. Billing is not rebuilt here: the one
 * answer the stand-in gives is UNPAID.
 */
public enum ExtendCode {
    UNKNOWN_ERROR(-1, "unknown error"),
    UNPAID(1, "unpaid");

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
