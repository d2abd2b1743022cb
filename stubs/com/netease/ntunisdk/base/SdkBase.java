/*
 * Props are kept as strings, so ints and feature flags are stored as text. getPropInt gives the
 * default for a missing or non-numeric key, and hasLogin checks for LOGIN_STAT 1. loginDone and
 * extendFuncCall drop the call when no listener is set.
 */
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host SDK framework's channel base class, which the game's host framework
 * provides and which can't be had here. It keeps the props in memory and hands login results and
 * extendFuncCall replies to the listeners that the host sets.
 */
public abstract class SdkBase {

    protected Context myCtx;

    private final Map<String, String> props = new HashMap<String, String>();

    private OnLoginDoneListener loginListener;

    private OnExtendFuncListener extendFuncListener;

    public SdkBase(Context ctx) {
        myCtx = ctx;
    }

    public abstract String getChannel();

    public abstract void checkOrder(OrderInfo orderInfo);

    public void setLoginListener(OnLoginDoneListener listener) {
        loginListener = listener;
    }

    public void setExtendFuncListener(OnExtendFuncListener listener) {
        extendFuncListener = listener;
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public String getPropStr(String key) {
        return props.get(key);
    }

    public String getPropStr(String key, String defaultValue) {
        String value = props.get(key);
        return value == null ? defaultValue : value;
    }

    public void setPropInt(String key, int value) {
        props.put(key, String.valueOf(value));
    }

    public int getPropInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(props.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setFeature(String key, boolean on) {
        setPropInt(key, on ? 1 : 0);
    }

    public boolean hasLogin() {
        return getPropInt("LOGIN_STAT", 0) == 1;
    }

    public void loginDone(int code) {
        if (loginListener != null) {
            loginListener.loginDone(code);
        }
    }

    public void extendFuncCall(String json) {
        if (extendFuncListener != null) {
            extendFuncListener.extendFuncCall(json);
        }
    }

    public void extendFunc(String metadata) {
    }

    public void extendFunc(String metadata, Object... extended) {
    }

    public void share(ShareInfo shareInfo) {
    }

    protected String specialShareChannel(ShareInfo shareInfo) {
        return "";
    }

    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void exit() {
    }
}
