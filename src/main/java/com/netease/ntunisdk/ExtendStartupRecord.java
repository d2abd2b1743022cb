/*
 * Process-wide counters: onRestart adds one restart, rewrite stamps the current epoch
 * milliseconds, and the getters read them, all locked on the class so any thread sees consistent
 * values.
 */
package com.netease.ntunisdk;

/**
 * In-memory record of the game's restarts from the background and of its last resume time.
 */
public class ExtendStartupRecord {

    private static int restartCount;

    /**
     * Stays 0 until rewrite runs for the first time.
     */
    private static long resumeTime;

    public static synchronized void onRestart() {
        restartCount++;
    }

    public static synchronized void rewrite() {
        resumeTime = System.currentTimeMillis();
    }

    public static synchronized int getRestartCount() {
        return restartCount;
    }

    public static synchronized long getResumeTime() {
        return resumeTime;
    }
}
