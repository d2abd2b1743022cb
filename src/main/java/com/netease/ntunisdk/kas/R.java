package com.netease.ntunisdk.kas;

public final class R {
    private R() {}
    
    public static final class raw {
        private raw() {}
        public static final int orbit = 2131886080;
    }
    
    public static final class string {
        private string() {}
        
        public static final int unikas_message = 2131362219;
        public static final int unikas_title = 2131362220;
    }
}
