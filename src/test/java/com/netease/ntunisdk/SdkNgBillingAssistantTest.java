/*
 * Checks the ngbilling_assistant channel: init and login report 0 with fixed uid and session
 * strings, and every queryOrder it accepts comes back with UNPAID. Calls for another channel, or
 * with bad JSON, get no reply. replies keeps the listener's JSON in call order, so each reply can
 * be matched to the orderId sent.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.ngbillingassistant.ExtendCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkNgBillingAssistantTest {

    private final List<Integer> codes = new ArrayList<>();
    private final List<String> replies = new ArrayList<>();
    private SdkNgBillingAssistant sdk;

    @Before
    public void setUp() {
        sdk = new SdkNgBillingAssistant(Robolectric.buildActivity(Activity.class).setup().get());
        sdk.setLoginListener(codes::add);
        sdk.setExtendFuncListener(replies::add);
        sdk.init(codes::add);
    }

    @Test
    public void initAndLogin() {
        assertEquals(List.of(0), codes);
        assertEquals(1, sdk.getPropInt("FEATURE_HAS_SHARE", 0));
        assertEquals("", sdk.getLoginUid());
        assertEquals("not_login", sdk.getLoginSession());
        sdk.login();
        // login adds a second 0 to the same list that holds init's code.
        assertEquals(List.of(0, 0), codes);
        assertEquals("SdkNgBillingAssistantUid", sdk.getLoginUid());
        assertEquals("SdkNgBillingAssistantSession", sdk.getLoginSession());
    }

    @Test
    public void extendFuncComesBackUnpaid() throws Exception {
        sdk.extendFunc("{\"methodId\":\"queryOrder\",\"orderId\":\"o1\"}");
        // An upper-case channel plus an extra argument is still answered, so the two calls give
        // two replies.
        sdk.extendFunc("{\"methodId\":\"queryOrder\",\"channel\":\"NGBILLING_ASSISTANT\",\"orderId\":\"o2\"}", "x");
        assertEquals(2, replies.size());
        for (int i = 0; i < 2; i++) {
            JSONObject reply = new JSONObject(replies.get(i));
            // Reply i carries orderId o(i+1), which shows that replies arrive in call order with
            // the caller's fields echoed.
            assertEquals("o" + (i + 1), reply.getString("orderId"));
            assertEquals(ExtendCode.UNPAID.getCode(), reply.getInt("respCode"));
            assertEquals(ExtendCode.UNPAID.getDescribe(), reply.getString("respMsg"));
        }
    }

    @Test
    public void extendFuncIgnoresOtherChannelsAndBadInput() {
        // This call is addressed to extend, so this channel stays silent, and the bad JSON with an
        // extra argument is dropped too.
        sdk.extendFunc("{\"methodId\":\"queryOrder\",\"channel\":\"extend\"}");
        sdk.extendFunc("not json", "x");
        assertTrue(replies.isEmpty());
    }

    @Test
    public void shareChannel() {
        ShareInfo share = new ShareInfo();
        share.setShareChannel(308);
        // Here 308 maps to ngbilling_assistant, while any other number, such as 1, gives an empty
        // string.
        assertEquals("ngbilling_assistant", sdk.specialShareChannel(share));
        share.setShareChannel(1);
        assertEquals("", sdk.specialShareChannel(share));
    }
}
