/*
 * Drives SdkExtend through its public calls and checks the JSON strings that reach the extend
 * listener. replies collects them in order, so lastReply reads the newest. codes gathers the init
 * and login results in one list, so its length counts callbacks. Hotspot state is set through a
 * real system broadcast. The startup counters are compared between two replies because they are
 * static and shared.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.modules.base.utils.LogModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkExtendTest {

    private final List<Integer> codes = new ArrayList<>();
    private final List<String> replies = new ArrayList<>();
    private Activity activity;
    private SdkExtend sdk;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new SdkExtend(activity);
        sdk.setLoginListener(codes::add);
        sdk.setExtendFuncListener(replies::add);
        sdk.init(codes::add);
    }

    private JSONObject lastReply() throws Exception {
        return new JSONObject(replies.get(replies.size() - 1));
    }

    /**
     * Idling the main looper delivers the broadcast to HotspotInfo's receiver before the next
     * query, and without it the stored state would still be the old one.
     */
    private void hotspot(int state) {
        activity.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initAndLogin() {
        // Before login the uid is empty and the session is not_login.
        assertEquals(List.of(0), codes);
        assertEquals(1, sdk.getPropInt("FEATURE_HAS_SHARE", 0));
        assertEquals("", sdk.getLoginUid());
        assertEquals("not_login", sdk.getLoginSession());
        sdk.login();
        assertEquals(List.of(0, 0), codes);
        assertEquals("SdkExtendUid", sdk.getLoginUid());
        assertEquals("SdkExtendSession", sdk.getLoginSession());
    }

    @Test
    public void extendFuncAnswersEachMethod() throws Exception {
        // Any state other than 13 reads as off.
        hotspot(11);
        sdk.extendFunc("{\"methodId\":\"getHotspotInfo\",\"tag\":\"t1\"}");
        assertFalse(lastReply().getBoolean("hotspotOn"));
        hotspot(13);
        // The upper-case channel EXTEND is still answered, so the channel match ignores case, and
        // the caller's tag comes back unchanged.
        sdk.extendFunc("{\"methodId\":\"getHotspotInfo\",\"channel\":\"EXTEND\",\"tag\":\"t2\"}");
        JSONObject reply = lastReply();
        assertTrue(reply.getBoolean("hotspotOn"));
        assertEquals("t2", reply.getString("tag"));
        assertEquals(ExtendCode.SUCCESS.getCode(), reply.getInt("respCode"));

        // The two extra arguments route to the varargs overload, and the reply still echoes
        // methodId because the handler writes into the caller's object.
        sdk.extendFunc("{\"methodId\":\"getNetworkCardInfo\"}", "extra", 1);
        reply = lastReply();
        assertEquals("getNetworkCardInfo", reply.getString("methodId"));
        // Needs at least one network interface on the test device.
        JSONObject card = reply.getJSONArray("networkCards").getJSONObject(0);
        assertTrue(card.has("name") && card.has("addresses"));
        // One reply per answered call: two hotspot queries and one card list.
        assertEquals(3, replies.size());
    }

    @Test
    public void extendFuncIgnoresOtherChannelsAndBadInput() {
        // Channel download is not this SDK, so neither overload answers, and malformed JSON and an
        // unknown methodId are dropped without a reply too.
        sdk.extendFunc("{\"methodId\":\"getHotspotInfo\",\"channel\":\"download\"}");
        sdk.extendFunc("{\"methodId\":\"getHotspotInfo\",\"channel\":\"download\"}", "extra");
        sdk.extendFunc("not json");
        sdk.extendFunc("{\"methodId\":\"noSuchMethod\"}");
        assertTrue(replies.isEmpty());
    }

    @Test
    public void shareChannel() {
        ShareInfo share = new ShareInfo();
        share.setShareChannel(308);
        // 308 maps to extend, and any other share channel, such as 100, maps to an empty string.
        assertEquals("extend", sdk.specialShareChannel(share));
        share.setShareChannel(100);
        assertEquals("", sdk.specialShareChannel(share));
    }

    @Test
    public void lifecycle() throws Exception {
        // The first resume only sets a baseline, because the counters are static and their
        // absolute values depend on earlier calls.
        sdk.sdkOnResume();
        JSONObject before = lastReply();
        assertEquals("startupRecord", before.getString("methodId"));
        sdk.sdkOnRestart();
        sdk.sdkOnResume();
        JSONObject after = lastReply();
        assertEquals(before.getInt("restartCount") + 1, after.getInt("restartCount"));
        // Using >= allows both replies to carry the same time.
        assertTrue(after.getLong("resumeTime") >= before.getLong("resumeTime"));

        // A null Intent is accepted, and only requestCode and resultCode are reported.
        sdk.sdkOnActivityResult(7, Activity.RESULT_OK, null);
        JSONObject result = lastReply();
        assertEquals("onActivityResult", result.getString("methodId"));
        assertEquals(7, result.getInt("requestCode"));
        assertEquals(Activity.RESULT_OK, result.getInt("resultCode"));

        // Resetting first makes the assertion prove that sdkOnCreate turns debug logging on.
        LogModule.isDebug = false;
        sdk.sdkOnCreate(null);
        assertTrue(LogModule.isDebug);
    }
}
