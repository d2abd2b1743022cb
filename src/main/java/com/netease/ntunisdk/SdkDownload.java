/*
 * Registers a "download" channel that marks itself as a no-pay second channel, reports init
 * success at once and then calls DownFileReader.copy with the context. Account, order and session
 * calls do nothing, and the getters return null. extendFunc acts only on methodId "testOrbitV3",
 * which calls DownFileReader.show.
 */
package com.netease.ntunisdk;

import android.content.Context;
import android.text.TextUtils;

import com.dev.fileread.DownFileReader;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;

import org.json.JSONObject;

public class SdkDownload extends SdkBase {

    public SdkDownload(Context ctx) {
        super(ctx);
        setFeature("INNER_MODE_NO_PAY", true);
        setFeature("INNER_MODE_SECOND_CHANNEL", true);
    }

    @Override
    public String getChannel() {
        return "download";
    }

    public String getSDKVersion() {
        return "3.9.0";
    }

    protected String getUniSDKVersion() {
        return getSDKVersion();
    }

    public void init(OnFinishInitListener listener) {
        if (listener != null) {
            // The listener hears code 0 before copy runs, so init counts as finished whatever copy
            // then does.
            listener.finishInit(0);
        }
        DownFileReader.copy(myCtx);
    }

    public void login() {
        //do nothing
    }

    @Override
    public void checkOrder(OrderInfo orderInfo) {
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

    public String getLoginSession() {
        //do nothing
        return null;
    }

    public String getLoginUid() {
        //do nothing
        return null;
    }

    @Override
    public void extendFunc(String metadata) {
        try {
            JSONObject jsonObject = new JSONObject(metadata);
            String methodId = jsonObject.optString("methodId");
            // TextUtils.equals matches case-sensitively. A missing methodId gives an empty string,
            // which matches nothing and so is ignored.
            if (TextUtils.equals(methodId, "testOrbitV3")) {
                DownFileReader.show(myCtx, null);
            }
        } catch (Exception e) {
            // Malformed metadata is only printed; no result is sent back to the caller.
            e.printStackTrace();
        }
    }
}
