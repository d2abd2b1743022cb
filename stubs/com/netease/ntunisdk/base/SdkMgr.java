package com.netease.ntunisdk.base;

/**
 * Stand-in for the host SDK framework's manager: it holds the main channel that the host sets.
 */
public class SdkMgr {

    private static SdkBase inst;

    public static SdkBase getInst() {
        return inst;
    }

    public static void setInst(SdkBase sdk) {
        inst = sdk;
    }
}
