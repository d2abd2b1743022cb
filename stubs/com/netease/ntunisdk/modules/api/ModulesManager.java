package com.netease.ntunisdk.modules.api;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the host SDK framework's modules manager. The modules it starts are the host's, so
 * here init and onCreate do nothing.
 */
public class ModulesManager {

    private static final ModulesManager INST = new ModulesManager();

    public static ModulesManager getInst() {
        return INST;
    }

    public void init(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }
}
