/*
 * Once registerReceiver is called, the shared receiver stores the wifi_state extra of each
 * WIFI_AP_STATE_CHANGED broadcast, and isHotspotOn compares the latest value with 13. Before any
 * broadcast, or when the extra is absent, the state is -1 and the hotspot reads as off.
 */
package com.netease.ntunisdk.extend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Keeps the last Wi-Fi hotspot state that the system broadcast.
 */
public class HotspotInfo {

    private static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    private static final String EXTRA_WIFI_AP_STATE = "wifi_state";

    private static final int WIFI_AP_STATE_ENABLED = 13;

    private static final HotspotInfo INSTANCE = new HotspotInfo();

    /**
     * volatile because the receiver writes it on the main thread while isHotspotOn may be read
     * from another thread.
     */
    private volatile int wifiApState = -1;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            wifiApState = intent.getIntExtra(EXTRA_WIFI_AP_STATE, -1);
        }
    };

    public static HotspotInfo getInstance() {
        return INSTANCE;
    }

    public void registerReceiver(Context context) {
        context.registerReceiver(receiver, new IntentFilter(WIFI_AP_STATE_CHANGED_ACTION));
    }

    public boolean isHotspotOn() {
        return wifiApState == WIFI_AP_STATE_ENABLED;
    }
}
