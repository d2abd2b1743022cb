package com.netease.ntunisdk.ngdetect;

public final class R {
    
    private R() {}
    
    public static final class dimen {
        
        // FIELDS:
        
        public static int netease_ngdetect__spacing_1           = 0x7f0402cd;
        
        // CONSTRUCTOR:
        
        private dimen() {}
    }
}
