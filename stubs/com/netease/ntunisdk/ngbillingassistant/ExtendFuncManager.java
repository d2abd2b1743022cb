package com.netease.ntunisdk.ngbillingassistant;

import android.content.Context;
import android.content.Intent;

import com.netease.ntunisdk.SdkNgBillingAssistant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing assistant library, the game's billing, which is not rebuilt here. Every
 * call is answered unpaid: the caller's own data plus respCode and respMsg of UNPAID.
 */
public class ExtendFuncManager {

    private static final ExtendFuncManager INSTANCE = new ExtendFuncManager();

    private SdkNgBillingAssistant channel;

    public static ExtendFuncManager getInstance() {
        return INSTANCE;
    }

    public void init(SdkNgBillingAssistant sdk) {
        channel = sdk;
    }

    public void extendFunc(String methodId, JSONObject data, SdkNgBillingAssistant sdk, Context context)
            throws JSONException {
        data.put("respCode", ExtendCode.UNPAID.getCode());
        data.put("respMsg", ExtendCode.UNPAID.getDescribe());
        channel.extendFuncCall(data.toString());
    }

    public void extendFunc(String methodId, JSONObject data, SdkNgBillingAssistant sdk, Context context,
                           Object... extended) throws JSONException {
        extendFunc(methodId, data, sdk, context);
    }

    public void onResume(SdkNgBillingAssistant sdk, Context context) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, SdkNgBillingAssistant sdk,
                                 Context context) {
    }
}
