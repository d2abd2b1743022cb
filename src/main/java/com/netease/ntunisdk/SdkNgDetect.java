/*
 * Wraps an NgDetectProxy under the "ngdetect" channel, a no-pay second channel. init builds the
 * proxy, applies domain and curl options from SdkMgr props, records the product id and reports
 * success on the UI thread. Native detect setup is put off until an extendFunc request supplies a
 * group_id inside its detect_model JSON. detectSetProps and detectDiagnose both try that setup
 * under the instance lock. diagnose then pushes device, time and game props in a set order before
 * starting a scene. exit uninitialises the proxy.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.ngdetect.jni.IDetect;
import com.netease.ngdetect.jni.NgDetectProxy;
import com.netease.ngdetect.jni.listener.SetLogHookCallback;
import com.netease.ngdetect.jni.listener.UploadDataCallback;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkNgDetect extends SdkBase {

    //region Constants

    private static final String TAG = "UniSDK ngDetect";
    private static final String CHANNEL = "ngdetect";
    private static final String VER = "1.7.0";

    // 字段名
    private static final String OVERSEA = "oversea";
    private static final String SCENE = "scene";
    private static final String GROUP_ID = "group_id";
    private static final String DETECT_MODEL = "detect_model";
    private static final String PUSH_TIME = "push_time";
    private static final String DCTOOL_DEVICEINFO = "DCTOOL_DEVICEINFO";
    //endregion

    //region Members

    private String product;

    /**
     * This becomes true once tryGetInfoAndInit calls detectInit, and nothing resets it, not even
     * exit, so detectInit runs at most once per instance.
     */
    private boolean mHasInited = false;

    /**
     * 是否为 debug 模式。
     */
    private boolean mDebugMode = false;

    /**
     * Holds the group_id from the latest detect_model that carried that key. While it is empty or
     * null, detectInit cannot run.
     */
    private String groupId;
    /**
     * 是否海外
     */
    private Boolean oversea = null;

    /**
     * This stays null until init runs. Both request handlers return early while it is null, and
     * exit checks it before uninitialising.
     */
    private IDetect mDetectProxy;
    //endregion

    //region Life Cycle

    public SdkNgDetect(Context ctx) {
        super(ctx);
        setFeature("INNER_MODE_SECOND_CHANNEL", true);
        setFeature("INNER_MODE_NO_PAY", true);
    }

    public void init(final OnFinishInitListener finishInit) {
        UniSdkUtils.i(TAG, "init");

        // Any value other than 1, such as 2 or the default 0, leaves debug mode off.
        int debugMode = SdkMgr.getInst().getPropInt("DEBUG_MODE", 0);
        mDebugMode = 1 == debugMode;

        // The proxy must exist before the domain and curl props below are written to it.
        mDetectProxy = new NgDetectProxy(myCtx);

        // 配置探测域名
        configNgDetectHosts();

        String disableCurlInit = SdkMgr.getInst().getPropStr("DISABLE_CURL_INIT");
        // Only the exact string "1" disables curl init; "true" or "yes" leave it unset.
        if ("1".equals(disableCurlInit)) {
            mDetectProxy.setPropStr("disable_curl_init", "1");
        }

        // 记录 product
        product = SdkMgr.getInst().getPropStr("XM_GAMEID");
        if (TextUtils.isEmpty(product)) {
            product = SdkMgr.getInst().getPropStr("JF_GAMEID");
        }

        UniSdkUtils.d(TAG, "ngdetect.onInitFinish: OK");

        // init always reports code 0, since nothing above yields a failure code.
        onInitFinish(finishInit, 0);
    }

    private void onInitFinish(final OnFinishInitListener finishInitListener, final int code) {
        if (null == finishInitListener) {
            return;
        }
        // From a background thread the callback is posted with runOnUiThread. This requires myCtx
        // to be an Activity, or the cast throws.
        if (isMainThread()) {
            finishInitListener.finishInit(code);
        } else {
            ((Activity) myCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finishInitListener.finishInit(code);
                }
            });
        }
    }

    private boolean isMainThread() {
        // Compares the main looper thread's id with the current thread's id.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    private void configNgDetectHosts() {
        // Each domain is written to the proxy only when non-empty, so an absent prop leaves that
        // proxy setting untouched.
        String uploadDomain = SdkMgr.getInst().getPropStr("DETECT_UPLOAD_DOMAIN");
        String gameStatusDomain = SdkMgr.getInst().getPropStr("DETECT_GAME_STATUS_DOMAIN");
        String dnsUpDomain = SdkMgr.getInst().getPropStr("DETECT_DNS_UP_DOMAIN");

        UniSdkUtils.d(TAG, String.format("Enter configNgDetectHosts : %s, %s, %s",
                uploadDomain, gameStatusDomain, dnsUpDomain));

        if (!TextUtils.isEmpty(uploadDomain)) {
            mDetectProxy.setPropStr("custom_upload_domain", uploadDomain);
        }
        if (!TextUtils.isEmpty(gameStatusDomain)) {
            mDetectProxy.setPropStr("custom_game_status_domain", gameStatusDomain);
        }
        if (!TextUtils.isEmpty(dnsUpDomain)) {
            mDetectProxy.setPropStr("custom_dns_up_domain", dnsUpDomain);
        }
    }
    //endregion

    //region 提供给项目组
    private synchronized void detectSetProps(JSONObject data) {
        // synchronized with detectDiagnose, so two requests cannot both run detectInit or
        // interleave their prop writes. detect_model must be present and parse as a JSON object,
        // or the call is logged and dropped.
        UniSdkUtils.d(TAG, "detectSetProps-onStart");

        JSONObject detectModelJson;
        try {
            detectModelJson = new JSONObject(data.getString(DETECT_MODEL));
        } catch (JSONException e) {
            UniSdkUtils.d(TAG, "detectModelJson parse error: " + e.getMessage());
            return;
        }

        // The model is parsed before this check, so a bad model is reported even when init has not
        // run.
        if (null == mDetectProxy) {
            UniSdkUtils.d(TAG, "detectSetProps: detect not init");
            return;
        }

        // 尽量保证 init 完成
        tryGetInfoAndInit(detectModelJson);

        // properties
        setGameCustomProps(detectModelJson);
    }

    private synchronized void detectDiagnose(JSONObject data) {
        // Shares the lock with detectSetProps. It needs a parsable detect_model, a proxy, a
        // finished detectInit and a positive scene before it calls diagnose.
        UniSdkUtils.d(TAG, "detectDiagnose-onStart");

        JSONObject detectModelJson;
        try {
            detectModelJson = new JSONObject(data.getString(DETECT_MODEL));
        } catch (JSONException e) {
            UniSdkUtils.d(TAG, "detectModelJson parse error: " + e.getMessage());
            return;
        }

        if (null == mDetectProxy) {
            UniSdkUtils.d(TAG, "detectDiagnose: detect not init");
            return;
        }

        // 尽量保证 init 完成
        tryGetInfoAndInit(detectModelJson);

        // This stays false until some request, this one or an earlier one, has supplied a
        // non-empty group_id.
        if (!mHasInited) {
            UniSdkUtils.d(TAG, "detectDiagnose: detect not init: groupId = " + groupId
                    + ", oversea = " + oversea);
            return;
        }

        // 场景
        int scene = detectModelJson.optInt(SCENE, -1);
        if (scene <= 0) {
            UniSdkUtils.d(TAG, "detectDiagnose: scene is invalid");
            return;
        }

        // props：注意设置顺序。
        setBasicProps();

        setExtraProps();

        setGameCustomProps(detectModelJson);

        // request
        mDetectProxy.diagnose(scene, detectModelJson.toString());
    }

    private void setGameCustomProps(JSONObject detectModelJson) {
        // Every key is copied, including group_id, oversea and scene. optString turns numbers into
        // text, so scene 3 is set as "3".
        Iterator<String> propsIterator = detectModelJson.keys();//遍历detect_model字段中的keys，并逐个setPropStr
        while (propsIterator.hasNext()) {
            String key = propsIterator.next();
            String value = detectModelJson.optString(key);
            // 游戏设置的参数具有高优先级，可以覆盖基础 props 及 额外参数。
            setPropStrIfNotEmpty(key, value);
        }
    }

    private void tryGetInfoAndInit(JSONObject data) {
        // 更新参数
        if (data.has(GROUP_ID)) {
            // A present key always overwrites groupId, even with an empty value that then blocks
            // setup. An absent key keeps the earlier value.
            groupId = data.optString(GROUP_ID, null);
        }
        if (data.has(OVERSEA)) {
            // Only "1" means true. Without the key, a value set earlier stays, else EB == 1
            // decides. So oversea is never null after this and groupId is the real gate.
            oversea = "1".equals(data.optString(OVERSEA, "0"));
        } else if (null == oversea) {
            oversea = 1 == SdkMgr.getInst().getPropInt("EB", 0);
        }

        // Example: the first request with {"group_id":"g1"} and no oversea key takes oversea from
        // EB and runs detectInit. A later request with a different group_id changes the field but
        // does not init again.
        if (!mHasInited && !TextUtils.isEmpty(groupId) && null != oversea) {

            // 设置日志回调
            mDetectProxy.setLogHook(new SetLogHookCallback() {
                @Override
                public void send(String msg) {
                    UniSdkUtils.d(TAG, "msg = " + msg);
                }
            });

            mDetectProxy.setUploadCallback(new UploadDataCallback() {
                @Override
                public void upload(boolean success, String operateCode, String errMsg) {
                    UniSdkUtils.d(TAG, "success = " + success
                            + ", operateCode = " + operateCode
                            + ", errMsg = " + errMsg);
                }
            });

            mDetectProxy.detectInit(product, groupId, oversea);

            UniSdkUtils.d(TAG, String.format("detectInit: product = %s, groupId = %s, oversea = %s",
                    product, groupId, oversea));

            // The flag is set only after detectInit returns, so if it throws, the next request
            // tries again.
            mHasInited = true;
        }
    }

    private void setPropStrIfNotEmpty(String key, String value) {
        // Both key and value must be non-empty, so an empty game value cannot clear a prop set
        // earlier.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            mDetectProxy.setPropStr(key, value);
            UniSdkUtils.d(TAG, "setPropStrIfNotEmpty: key = " + key + ", value = " + value);
        }
    }

    private void setExtraProps() {
        // 事件推送时间，精度到秒
        setPropStrIfNotEmpty(PUSH_TIME, String.valueOf(System.currentTimeMillis() / 1000L));
    }

    private void setBasicProps() {
        // device_info 信息 start
        String dctoolDeviceInfoString = getPropStr(DCTOOL_DEVICEINFO, "");
        try {
            JSONObject dctoolDeviceInfo = new JSONObject(dctoolDeviceInfoString);
            setPropStrIfNotEmpty("transid", dctoolDeviceInfo.optString("transid"));
            setPropStrIfNotEmpty("device_id", dctoolDeviceInfo.optString("device_id"));
            setPropStrIfNotEmpty("os", dctoolDeviceInfo.optString("os"));
            setPropStrIfNotEmpty("os_version", dctoolDeviceInfo.optString("os_version"));
            setPropStrIfNotEmpty("network_type", dctoolDeviceInfo.optString("network_type"));
            setPropStrIfNotEmpty("mobile_type", dctoolDeviceInfo.optString("mobile_type"));
            setPropStrIfNotEmpty("mem_total", dctoolDeviceInfo.optString("mem_total"));
            setPropStrIfNotEmpty("mem_idle", dctoolDeviceInfo.optString("mem_idle"));
            setPropStrIfNotEmpty("cpu_clockspeed", dctoolDeviceInfo.optString("cpu_clockspeed"));
            setPropStrIfNotEmpty("cpu_model", dctoolDeviceInfo.optString("cpu_model"));
        } catch (JSONException e) {
            UniSdkUtils.d(TAG, "setBasicProps.dctoolDeviceInfo JSONException:" + e.getMessage());
        }

        // These three come from the global SdkMgr, so they reflect the main channel's login rather
        // than this plugin's.
        setPropStrIfNotEmpty("channel_name", SdkMgr.getInst().getChannel());
        setPropStrIfNotEmpty("user_id", SdkMgr.getInst().getPropStr("UIN"));
        setPropStrIfNotEmpty("user_name", SdkMgr.getInst().getPropStr("USERINFO_NAME"));
    }
    //endregion

    //region SdkBase

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    public String getSDKVersion() {
        return VER;
    }

    protected String getUniSDKVersion() {
        return getSDKVersion();
    }

    public void login() {
        //do nothing
    }

    @Override
    public void checkOrder(OrderInfo ext) {
        //do nothing
    }

    protected void doSepcialConfigVal(JSONObject data) {
        //do nothing
    }

    public void logout() {
        //do nothing
    }

    public void openManager() {
        //do nothing
    }

    public void upLoadUserInfo() {
        //do nothing
    }

    public String getLoginUid() {
        //do nothing
        return null;
    }

    public String getLoginSession() {
        //do nothing
        return null;
    }

    @Override
    public void extendFunc(String metadata) {
        try {
            JSONObject data = new JSONObject(metadata);
            String methodId = data.optString("methodId");

            UniSdkUtils.d(TAG, "extendFunc:" + methodId);

            // Method ids match ignoring case; any other id is silently ignored.
            if ("detectSetProps".equalsIgnoreCase(methodId)) {
                detectSetProps(data);
            } else if ("detectDiagnose".equalsIgnoreCase(methodId)) {
                detectDiagnose(data);
            }

        } catch (JSONException e) {
            // Only a failed parse of metadata lands here; the handlers above catch their own model
            // errors.
            UniSdkUtils.d(TAG, "extendFunc JSONException:" + e.getMessage());
        }
    }

    @Override
    public void exit() {
        UniSdkUtils.i(TAG, "exit");
        if (null != mDetectProxy) {
            // The proxy is shut down before the base exit. mHasInited is not cleared, so this
            // instance will not run detectInit again.
            mDetectProxy.detectUnInit();
        }
        super.exit();
    }
    //endregion
}
