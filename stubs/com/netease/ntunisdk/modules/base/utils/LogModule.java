package com.netease.ntunisdk.modules.base.utils;

/**
 * Stand-in for the host SDK framework's log module: only its debug switch.
 */
public class LogModule {
    public static boolean isDebug = false;
}
