package com.netease.ntunisdk.base;

/**
 * Stand-in for the host SDK framework's init listener: the host hears a channel's init code.
 */
public interface OnFinishInitListener {
    void finishInit(int code);
}
