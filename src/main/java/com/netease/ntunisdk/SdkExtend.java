/*
 * Acts as the "extend" channel, a no-pay second channel whose work is handed to the
 * ExtendFuncManager singleton. init passes this instance to ExtendFuncManager, HotspotInfo and
 * NetworkCardInfo before reporting success, and later resume and activity-result events go to the
 * same manager. login stores fixed UIN and SESSION props with LOGIN_STAT 1, which the uid and
 * session getters read back once hasLogin is true. Both extendFunc forms parse the JSON request
 * and skip any that name a different channel. A JSONException raised after the channel field has
 * been read is answered with UNKNOWN_ERROR through extendFuncCall.
 */
package com.netease.ntunisdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.extend.ExtendFuncManager;
import com.netease.ntunisdk.extend.HotspotInfo;
import com.netease.ntunisdk.extend.NetworkCardInfo;
import com.netease.ntunisdk.modules.api.ModulesManager;
import com.netease.ntunisdk.modules.base.utils.LogModule;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkExtend extends SdkBase {

    private static final String TAG = "SdkExtend";

    private static final String CHANNEL = "extend";

    private static final String SDK_VERSION = "1.2.2";

    public SdkExtend(Context ctx) {
        super(ctx);
        setPropInt("INNER_MODE_SECOND_CHANNEL", 1);
        setPropInt("INNER_MODE_NO_PAY", 1);
    }

    //-----------required-------------
    @Override
    public String getChannel() {
        return CHANNEL;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    protected String getUniSDKVersion() {
        return SDK_VERSION;
    }


    //-----------flow-----------------

    public void init(OnFinishInitListener finishInit) {
        // The share feature is switched on in init, not in the constructor, so it holds only after
        // init has run.
        setFeature("FEATURE_HAS_SHARE", true);
        UniSdkUtils.d(TAG, "init...");
        // The manager gets this instance before finishInit(0) fires, so requests sent after init
        // completes can call back through it.
        ExtendFuncManager.getInstance().init(this);
        HotspotInfo.getInstance().registerReceiver(myCtx);
        NetworkCardInfo.getInstance().setSdkExtend(this);
        // The listener is used without a null check; a null listener throws here, after all three
        // registrations above have already run.
        finishInit.finishInit(0);

    }

    public void login() {
        // The uid and session are fixed strings with no account exchange, and loginDone(0) reports
        // success at once.
        setPropStr("UIN", "SdkExtendUid");
        setPropStr("SESSION", "SdkExtendSession");
        setPropInt("LOGIN_STAT", 1);
        loginDone(0);
    }

    @Override
    public void checkOrder(OrderInfo ext) {
    }

    public void logout() {
    }

    public void openManager() {
    }

    public void upLoadUserInfo() {
    }

    @Override
    public void share(ShareInfo shareInfo) {
    }


    /**
     * uid
     */
    public String getLoginUid() {
        // Before login the uid is an empty string, while getLoginSession below returns "not_login"
        // instead.
        if (hasLogin()) {
            return getPropStr("UIN");
        } else {
            return "";
        }
    }

    /**
     * session
     */
    public String getLoginSession() {
        if (hasLogin()) {
            return getPropStr("SESSION");
        } else {
            return "not_login";
        }
    }


    //------------sdk additional --------
    public void sdkOnResume() {
        // ExtendStartupRecord.rewrite runs before the manager's onResume on every resume.
        ExtendStartupRecord.rewrite();
        ExtendFuncManager.getInstance().onResume(this, myCtx);
    }

    public void sdkOnRestart() {
        ExtendStartupRecord.onRestart();
    }

    @Override
    public void extendFunc(String metadata) {
        UniSdkUtils.i(TAG, "extendFunc: " + metadata);
        // channel is declared outside the try so the catch can test it. It is only set after the
        // JSON parses, so malformed metadata leaves it empty and no reply is sent.
        String channel = "";
        try {
            JSONObject data = new JSONObject(metadata);
            String methodId = data.optString("methodId");
            channel = data.optString("channel");
            // 指定了其他渠道时不处理
            if (!TextUtils.isEmpty(channel) && !getChannel().equalsIgnoreCase(channel)) {
                return;
            }
            ExtendFuncManager.getInstance().extendFunc(methodId, data, this, myCtx);
        } catch (JSONException e) {
            e.printStackTrace();
            UniSdkUtils.d(TAG, "extendFunc JSONException:" + e.getMessage());
            if (!TextUtils.isEmpty(channel)) {
                try {
                    JSONObject result = new JSONObject(metadata);
                    // The reply is a copy of the request with respCode and respMsg added, so the
                    // caller still sees its own methodId and channel.
                    result.put("respCode", ExtendCode.UNKNOWN_ERROR.getCode());
                    result.put("respMsg", ExtendCode.UNKNOWN_ERROR.getDescribe());
                    extendFuncCall(result.toString());
                } catch (JSONException catchException) {
                }
            }
        }
    }

    @Override
    public void extendFunc(String metadata, Object... extended) {
        UniSdkUtils.i(TAG, "extendFunc: " + metadata + ", " + Arrays.toString(extended));
        String channel = "";
        try {
            JSONObject data = new JSONObject(metadata);
            String methodId = data.optString("methodId");
            channel = data.optString("channel");
            // 指定了其他渠道时不处理
            if (!TextUtils.isEmpty(channel) && !getChannel().equalsIgnoreCase(channel)) {
                return;
            }
            // The routing is the same as the one-argument form, but the extra objects are passed
            // on to the manager unchanged.
            ExtendFuncManager.getInstance().extendFunc(methodId, data, this, myCtx, extended);
        } catch (JSONException e) {
            e.printStackTrace();
            UniSdkUtils.d(TAG, "extendFunc JSONException:" + e.getMessage());
            if (!TextUtils.isEmpty(channel)) {
                try {
                    JSONObject result = new JSONObject(metadata);
                    result.put("respCode", ExtendCode.UNKNOWN_ERROR.getCode());
                    result.put("respMsg", ExtendCode.UNKNOWN_ERROR.getDescribe());
                    extendFuncCall(result.toString());
                } catch (JSONException catchException) {
                }
            }
        }
    }

    @Override
    protected String specialShareChannel(ShareInfo shareParams) {
        // Only share channel code 308 maps to this channel; any other code returns "".
        if (shareParams.getShareChannel() == 308) {
            return this.getChannel();
        }
        return "";
    }

    @Override
    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded without filtering, so the manager must decide by
        // requestCode.
        ExtendFuncManager.getInstance().onActivityResult(requestCode, resultCode, data, this, myCtx);
    }

    public void sdkOnCreate(Bundle savedInstanceState) {
        // The modules manager needs the context before onCreate, and LogModule.isDebug is forced
        // to true each time this runs.
        ModulesManager.getInst().init(myCtx);
        ModulesManager.getInst().onCreate(savedInstanceState);
        LogModule.isDebug = true;
    }

}
