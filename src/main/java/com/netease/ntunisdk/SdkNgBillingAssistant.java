/*
 * Acts as the "ngbilling_assistant" channel, a no-pay second channel that hands its work to the
 * ExtendFuncManager singleton from the ngbillingassistant package. init passes this instance to
 * the manager before reporting success, and resume and activity-result events are forwarded to it.
 * login stores fixed UIN and SESSION props with LOGIN_STAT 1, which the uid and session getters
 * read back. Both extendFunc forms parse the JSON request and handle it when the channel field is
 * absent or matches, ignoring case. Because they catch any Exception, a failure inside the manager
 * is also answered with UNKNOWN_ERROR once the channel field has been read.
 */
package com.netease.ntunisdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.ngbillingassistant.ExtendFuncManager;

import java.util.Arrays;

import org.json.JSONObject;

public class SdkNgBillingAssistant extends SdkBase {

    private static final String TAG = "SdkNgBillingAssistant";

    private static final String CHANNEL = "ngbilling_assistant";

    private static final String SDK_VERSION = "1.0.6";

    public SdkNgBillingAssistant(Context ctx) {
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
        return getSDKVersion();
    }


    //-----------flow-----------------

    public void init(OnFinishInitListener finishInit) {
        // The share feature is set only when init runs, not in the constructor.
        setFeature("FEATURE_HAS_SHARE", true);
        UniSdkUtils.d(TAG, "init...");
        // The manager gets this instance before finishInit(0), so requests that follow init can
        // reply through it.
        ExtendFuncManager.getInstance().init(this);
        // There is no null check, so a null listener throws after the manager has already been set
        // up.
        finishInit.finishInit(0);

    }

    public void login() {
        // These are fixed strings with no account exchange, and loginDone(0) reports success at
        // once.
        setPropStr("UIN", "SdkNgBillingAssistantUid");
        setPropStr("SESSION", "SdkNgBillingAssistantSession");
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
        // Before login the uid is "" and the session below is "not_login", so callers can tell the
        // state from either value.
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
        // Only the manager is told about resume; sdkOnRestart below does nothing.
        ExtendFuncManager.getInstance().onResume(this, myCtx);
    }

    public void sdkOnRestart() {
    }

    @Override
    public void extendFunc(String metadata) {
        UniSdkUtils.i(TAG, "extendFunc: " + metadata);
        // channel is set only after the JSON parses, so malformed metadata leaves it "" and the
        // catch sends no reply.
        String channel = "";
        try {
            JSONObject data = new JSONObject(metadata);
            String methodId = data.optString("methodId");
            channel = data.optString("channel");
            // Example: channel "NGBILLING_ASSISTANT" is handled, channel "extend" is silently
            // dropped, and a request with no channel key is handled.
            if (!TextUtils.isEmpty(channel)) {
                if (getChannel().equalsIgnoreCase(channel)) {
                    ExtendFuncManager.getInstance().extendFunc(methodId, data, this, myCtx);
                }
            } else {
                ExtendFuncManager.getInstance().extendFunc(methodId, data, this, myCtx);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UniSdkUtils.d(TAG, "extendFunc JSONException:" + e.getMessage());
            if (!TextUtils.isEmpty(channel)) {
                try {
                    JSONObject result = new JSONObject(metadata);
                    // This is the ExtendCode from the ngbillingassistant package, so the code and
                    // message come from that table rather than any other.
                    result.put("respCode", com.netease.ntunisdk.ngbillingassistant.ExtendCode.UNKNOWN_ERROR.getCode());
                    result.put("respMsg",
                            com.netease.ntunisdk.ngbillingassistant.ExtendCode.UNKNOWN_ERROR.getDescribe());
                    // The reply is a copy of the request plus respCode and respMsg, so the caller
                    // can match it by methodId.
                    extendFuncCall(result.toString());
                } catch (Exception catchException) {
                    // If building or sending the reply fails, the error is only logged and the
                    // caller gets no answer.
                    UniSdkUtils.e(TAG, "extendFuncCall UNKNOWN_ERROR error: " + catchException.getMessage());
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
            if (!TextUtils.isEmpty(channel)) {
                if (getChannel().equalsIgnoreCase(channel)) {
                    // The routing matches the one-argument form, with the extra objects passed on
                    // unchanged.
                    ExtendFuncManager.getInstance().extendFunc(methodId, data, this, myCtx, extended);
                }
            } else {
                ExtendFuncManager.getInstance().extendFunc(methodId, data, this, myCtx, extended);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UniSdkUtils.d(TAG, "extendFunc JSONException:" + e.getMessage());
            if (!TextUtils.isEmpty(channel)) {
                try {
                    JSONObject result = new JSONObject(metadata);
                    result.put("respCode", com.netease.ntunisdk.ngbillingassistant.ExtendCode.UNKNOWN_ERROR.getCode());
                    result.put("respMsg",
                            com.netease.ntunisdk.ngbillingassistant.ExtendCode.UNKNOWN_ERROR.getDescribe());
                    extendFuncCall(result.toString());
                } catch (Exception catchException) {
                    UniSdkUtils.e(TAG, "extendFuncCall UNKNOWN_ERROR error: " + catchException.getMessage());
                }
            }
        }
    }

    @Override
    protected String specialShareChannel(ShareInfo shareParams) {
        // Share channel code 308 selects this channel; every other code returns "".
        if (shareParams.getShareChannel() == 308) {
            return this.getChannel();
        }
        return "";
    }

    @Override
    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
        // All activity results are forwarded, and the manager filters them by requestCode.
        ExtendFuncManager.getInstance().onActivityResult(requestCode, resultCode, data, this, myCtx);
    }
}
