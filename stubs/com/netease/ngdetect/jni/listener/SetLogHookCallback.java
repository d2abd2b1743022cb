package com.netease.ngdetect.jni.listener;

/**
 * Stand-in for the network-detect library's log callback: the library's log lines.
 */
public interface SetLogHookCallback {
    void send(String msg);
}
