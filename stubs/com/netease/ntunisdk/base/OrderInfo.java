package com.netease.ntunisdk.base;

/**
 * Stand-in for the host SDK framework's order. No channel here pays, so it holds nothing.
 */
public class OrderInfo {
}
