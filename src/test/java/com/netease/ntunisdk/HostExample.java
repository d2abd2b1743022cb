/*
 * Runs every channel in turn inside one Robolectric test, wiring each with hook and an init
 * listener so that its callbacks print as host lines. It then calls the jobs in the order a game
 * would: create, init, login, extendFunc, restart, resume, activity result, share channel and
 * exit. A local server started first answers the whitelist request and receives the detect uploads
 * through DETECT_UPLOAD_DOMAIN. The finally block stops the server even when a call throws.
 */
package com.netease.ntunisdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.netease.ntunisdk.base.OnExtendFuncListener;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OnLoginDoneListener;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.unifix.shell.UniFixPatchLoader;
import com.netease.ntunisdk.whitelist.IOI0II0OoIIO0O;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import server.StandInServer;

/**
 * The example host: it does the host framework's part, with Robolectric standing in for the device.
 * It creates each channel with the game's Activity, drives each job once and prints what it gets
 * back. Run it with: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Both listeners print with the channel name, and they must be set before login and extendFunc
     * to catch those callbacks.
     */
    private static void hook(final SdkBase sdk) {
        sdk.setLoginListener(new OnLoginDoneListener() {
            @Override
            public void loginDone(int code) {
                System.out.println("host: " + sdk.getChannel() + " loginDone " + code);
            }
        });
        sdk.setExtendFuncListener(new OnExtendFuncListener() {
            @Override
            public void extendFuncCall(String json) {
                System.out.println("host: " + sdk.getChannel() + " extendFuncCall " + json);
            }
        });
    }

    private static OnFinishInitListener initListener(final String channel) {
        return new OnFinishInitListener() {
            @Override
            public void finishInit(int code) {
                System.out.println("host: " + channel + " finishInit " + code);
            }
        };
    }

    private static ShareInfo shareInfo(int shareChannel) {
        ShareInfo info = new ShareInfo();
        info.setShareChannel(shareChannel);
        return info;
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, including the SDKs' own lines, to standard output beside
        // the host lines.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 leaves the choice of port to the server, and later steps read the real address
        // through getAddress. The body given here is what the whitelist request gets back.
        StandInServer server = new StandInServer(0, "{\"whitelist\":[\"a.example\",\"b.example\"]}");
        server.start();
        try {
            SdkExtend extend = new SdkExtend(activity);
            hook(extend);
            extend.sdkOnCreate(null);
            extend.init(initListener("extend"));
            extend.login();
            // The extend instance becomes SdkMgr's current SDK, and its DETECT_UPLOAD_DOMAIN and
            // XM_GAMEID props are what the detect channel later reads for its upload domain and
            // product.
            SdkMgr.setInst(extend);
            extend.setPropStr("DETECT_UPLOAD_DOMAIN", server.getAddress());
            extend.setPropStr("XM_GAMEID", "example_game");
            // The channel field must name this SDK, and a call addressed to another channel gets
            // no answer.
            extend.extendFunc("{\"methodId\":\"getHotspotInfo\",\"channel\":\"extend\"}");
            // The extra argument goes to the varargs overload, which answers the same as the plain
            // one.
            extend.extendFunc("{\"methodId\":\"getNetworkCardInfo\"}", "extra");
            // Restart and then resume makes the startupRecord event carry a restartCount one
            // higher.
            extend.sdkOnRestart();
            extend.sdkOnResume();
            extend.sdkOnActivityResult(1, Activity.RESULT_OK, null);
            System.out.println("host: extend share channel 308 -> \"" + extend.specialShareChannel(shareInfo(308)) + "\"");
            extend.exit();

            SdkNgBillingAssistant billing = new SdkNgBillingAssistant(activity);
            hook(billing);
            billing.init(initListener("ngbilling_assistant"));
            billing.login();
            // Each queryOrder comes back with the UNPAID code and with the caller's fields, such
            // as orderId, echoed.
            billing.extendFunc("{\"methodId\":\"queryOrder\",\"orderId\":\"o1\"}");
            billing.extendFunc("{\"methodId\":\"queryOrder\",\"channel\":\"ngbilling_assistant\"}", "extra");
            billing.sdkOnRestart();
            billing.sdkOnResume();
            billing.sdkOnActivityResult(1, Activity.RESULT_OK, null);
            System.out.println("host: ngbilling_assistant share channel 100 -> \""
                    + billing.specialShareChannel(shareInfo(100)) + "\"");
            billing.exit();

            SdkDownload download = new SdkDownload(activity);
            hook(download);
            download.init(initListener("download"));
            download.login();
            // testOrbitV3 shows the orbit copy made during init in a dialog, which is read back
            // here through Robolectric's shadow.
            download.extendFunc("{\"methodId\":\"testOrbitV3\"}");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("host: download dialog \"" + shadowOf(dialog).getTitle() + "\": "
                    + shadowOf(dialog).getMessage());
            download.exit();

            SdkNgDetect detect = new SdkNgDetect(activity);
            hook(detect);
            // The device info is set before init, and its fields end up in each diagnose report.
            detect.setPropStr("DCTOOL_DEVICEINFO", "{\"device_id\":\"example_device\",\"os\":\"android\"}");
            detect.init(initListener("ngdetect"));
            // detect_model is itself a JSON string nested in the call, hence the escaped quotes.
            // Setting group_id g1 here is what a later diagnose needs before it uploads.
            detect.extendFunc("{\"methodId\":\"detectSetProps\",\"detect_model\":\"{\\\"group_id\\\":\\\"g1\\\"}\"}");
            // scene 1, with the group from the previous call, lets this diagnose upload to the
            // server.
            detect.extendFunc("{\"methodId\":\"detectDiagnose\",\"detect_model\":\"{\\\"scene\\\":1}\"}");
            detect.exit();

            // Fetches from the local server, which answers with the whitelist JSON it was built
            // with.
            IOI0II0OoIIO0O.loadWhitelist("http://" + server.getAddress() + "/whitelist", false);

            UniFixPatchLoader patchLoader = UniFixPatchLoader.getInstance();
            System.out.println("host: unifix canLoad " + patchLoader.canLoad(activity.getApplication())
                    + ", apkPath \"" + patchLoader.getApkPath(activity.getApplication()) + "\"");
        } finally {
            server.stop();
        }
    }
}
