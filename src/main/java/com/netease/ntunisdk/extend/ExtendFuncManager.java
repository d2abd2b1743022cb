/*
 * A single shared instance routes each methodId to its handler and sends every answer as a JSON
 * string through the SdkExtend stored by init, not the sdk argument, so init must run before any
 * answer or event. getHotspotInfo answers from HotspotInfo's last broadcast state,
 * getNetworkCardInfo is handed to NetworkCardInfo, which replies through its own stored SdkExtend,
 * and any other id is only logged. onResume and onActivityResult push events of their own, built
 * from ExtendStartupRecord and from the result codes.
 */
package com.netease.ntunisdk.extend;

import android.content.Context;
import android.content.Intent;

import com.netease.ntunisdk.ExtendCode;
import com.netease.ntunisdk.ExtendStartupRecord;
import com.netease.ntunisdk.SdkExtend;
import com.netease.ntunisdk.base.UniSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries out the extend channel's extendFunc calls and pushes its lifecycle events to the game.
 */
public class ExtendFuncManager {

    private static final String TAG = "ExtendFuncManager";

    private static final ExtendFuncManager INSTANCE = new ExtendFuncManager();

    private SdkExtend sdkExtend;

    public static ExtendFuncManager getInstance() {
        return INSTANCE;
    }

    public void init(SdkExtend sdkExtend) {
        this.sdkExtend = sdkExtend;
    }

    public void extendFunc(String methodId, JSONObject data, SdkExtend sdk, Context context) throws JSONException {
        // Writes into the caller's own data, so fields it sent, such as methodId or a tag, come
        // back beside respCode, respMsg and hotspotOn.
        if ("getHotspotInfo".equals(methodId)) {
            data.put("respCode", ExtendCode.SUCCESS.getCode());
            data.put("respMsg", ExtendCode.SUCCESS.getDescribe());
            data.put("hotspotOn", HotspotInfo.getInstance().isHotspotOn());
            sdkExtend.extendFuncCall(data.toString());
        } else if ("getNetworkCardInfo".equals(methodId)) {
            NetworkCardInfo.getInstance().sendNetworkCardInfo(data);
        } else {
            // An unknown id gets no reply at all, only a debug line.
            UniSdkUtils.d(TAG, "extendFunc: unknown methodId " + methodId);
        }
    }

    public void extendFunc(String methodId, JSONObject data, SdkExtend sdk, Context context, Object... extended)
            throws JSONException {
        // The extra arguments are dropped, so both overloads answer the same way.
        extendFunc(methodId, data, sdk, context);
    }

    public void onResume(SdkExtend sdk, Context context) {
        try {
            JSONObject record = new JSONObject();
            record.put("methodId", "startupRecord");
            record.put("restartCount", ExtendStartupRecord.getRestartCount());
            // resumeTime is 0 until ExtendStartupRecord.rewrite has run once.
            record.put("resumeTime", ExtendStartupRecord.getResumeTime());
            sdkExtend.extendFuncCall(record.toString());
        } catch (JSONException e) {
            UniSdkUtils.e(TAG, "onResume: " + e.getMessage());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, SdkExtend sdk, Context context) {
        try {
            JSONObject result = new JSONObject();
            result.put("methodId", "onActivityResult");
            result.put("requestCode", requestCode);
            result.put("resultCode", resultCode);
            // The Intent is not read, so only the two codes reach the game.
            sdkExtend.extendFuncCall(result.toString());
        } catch (JSONException e) {
            UniSdkUtils.e(TAG, "onActivityResult: " + e.getMessage());
        }
    }
}
