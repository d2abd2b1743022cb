package com.netease.ntunisdk.base;

/**
 * Stand-in for the host SDK framework's login listener: the host hears a channel's loginDone code.
 */
public interface OnLoginDoneListener {
    void loginDone(int code);
}
