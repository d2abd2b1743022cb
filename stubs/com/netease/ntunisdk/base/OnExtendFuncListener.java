package com.netease.ntunisdk.base;

/**
 * Stand-in for the host SDK framework's extendFunc listener: the game hears each channel's reply.
 */
public interface OnExtendFuncListener {
    void extendFuncCall(String json);
}
