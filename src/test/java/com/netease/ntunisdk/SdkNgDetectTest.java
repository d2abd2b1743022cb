/*
 * Exercises the ngdetect channel against a local server that records uploads. setUp makes an
 * SdkExtend carrying the upload domain, game id and UIN into the current SdkMgr SDK, which the
 * detect channel reads from, and gives the detect SDK its device info. tearDown stops the server.
 * Results are judged by counting log lines through ShadowLog and by the JSON bodies the server
 * received.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.netease.ntunisdk.base.SdkMgr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SdkNgDetectTest {

    private final List<Integer> codes = new ArrayList<>();
    private StandInServer server;
    private Activity activity;
    private SdkNgDetect sdk;

    @Before
    public void setUp() throws Exception {
        // The server gets port 0 and an empty JSON body, and getAddress gives the address the
        // upload domain must point at.
        server = new StandInServer(0, "{}");
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkExtend main = new SdkExtend(activity);
        main.setPropStr("DETECT_UPLOAD_DOMAIN", server.getAddress());
        main.setPropStr("XM_GAMEID", "game1");
        main.setPropStr("UIN", "host_uid");
        SdkMgr.setInst(main);
        sdk = new SdkNgDetect(activity);
        sdk.setPropStr("DCTOOL_DEVICEINFO", "{\"device_id\":\"dev1\",\"os\":\"android\"}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * detect_model is sent as a string holding JSON, not as a nested object, and null leaves the
     * key out.
     */
    private void call(String methodId, String detectModel) throws Exception {
        JSONObject data = new JSONObject().put("methodId", methodId);
        if (detectModel != null) {
            data.put("detect_model", detectModel);
        }
        sdk.extendFunc(data.toString());
    }

    private long logged(String text) {
        // Counts matching lines across the whole test's log, so each expected message can be
        // checked for an exact count.
        return ShadowLog.getLogs().stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void initAnswersOnTheMainThread() throws Exception {
        sdk.init(codes::add);
        assertEquals(List.of(0), codes);
        List<Thread> threads = new ArrayList<>();
        // Called from a worker thread, init does not answer at once, because its code is posted to
        // the main looper.
        Thread worker = new Thread(() -> sdk.init(code -> {
            codes.add(code);
            threads.add(Thread.currentThread());
        }));
        worker.start();
        worker.join();
        // After join, only the first answer, the one from the main thread, is in.
        assertEquals(1, codes.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0, 0), codes);
        // The callback ran on the main thread, not on the worker.
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void setPropsInitsOnceAndDiagnoseUploads() throws Exception {
        sdk.init(codes::add);
        call("detectSetProps", "{\"group_id\":\"g1\",\"game_key\":\"v1\"}");
        // A second setProps does not init again, even with an upper-case methodId and another
        // group, and the single detectInit carries the first group, g1.
        call("DETECTSETPROPS", "{\"group_id\":\"g2\"}");
        assertEquals(1, logged("detectInit: product = game1, groupId = g1"));
        assertEquals(1, logged("msg = detectInit"));

        call("detectDiagnose", "{\"scene\":3,\"user_id\":\"game_uid\"}");
        assertEquals(1, server.getUploads().size());
        JSONObject report = new JSONObject(server.getUploads().get(0));
        assertEquals("game1", report.getString("product"));
        assertEquals(3, report.getInt("scene"));
        // game_key comes from the earlier setProps, device_id and os come from DCTOOL_DEVICEINFO,
        // and product comes from XM_GAMEID on the SdkMgr SDK.
        assertEquals("v1", report.getString("game_key"));
        assertEquals("dev1", report.getString("device_id"));
        assertEquals("android", report.getString("os"));
        assertEquals("extend", report.getString("channel_name"));
        // The user_id in detect_model wins over the host UIN host_uid.
        assertEquals("game_uid", report.getString("user_id"));
        assertTrue(report.getLong("push_time") > 0);
        // Exactly one successful upload is logged.
        assertEquals(1, logged("success = true, operateCode = 200"));

        sdk.exit();
        // exit logs the uninit step exactly once.
        assertEquals(1, logged("msg = detectUnInit"));
    }

    @Test
    public void diagnoseNeedsGroupSceneAndModel() throws Exception {
        sdk.init(codes::add);
        // No group has been set yet, so this call does not upload. scene 0 is refused even with a
        // group, and a missing model and scene -1 are refused too. Across the four calls only one
        // detectInit appears, and nothing reaches the server.
        call("detectDiagnose", "{\"scene\":3}");
        call("detectDiagnose", "{\"scene\":0,\"group_id\":\"g1\"}");
        call("detectDiagnose", null);
        call("detectDiagnose", "{\"scene\":-1}");
        assertEquals(1, logged("detectInit: product"));
        assertTrue(server.getUploads().isEmpty());
    }
}
