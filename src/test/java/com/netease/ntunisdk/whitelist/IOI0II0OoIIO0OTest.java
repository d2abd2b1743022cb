/*
 * Checks what IOI0II0OoIIO0O.loadWhitelist logs under the Whitelist tag when it loads from a local
 * StandInServer. One line is expected per entry, a parse error for a body without "whitelist", and
 * a request error for a bad path or an https request.
 */
package com.netease.ntunisdk.whitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IOI0II0OoIIO0OTest {

    /** Loads the whitelist from a fresh stand-in server and returns what was logged since the last load. */
    private String load(String whitelistJson, String path, boolean useHttps) throws Exception {
        // Clearing first means the joined text holds only this load's lines. Port 0 takes any free
        // port, and stop runs in finally, so a failing load still frees the port.
        ShadowLog.clear();
        StandInServer server = new StandInServer(0, whitelistJson);
        server.start();
        try {
            IOI0II0OoIIO0O.loadWhitelist("http://" + server.getAddress() + path, useHttps);
        } finally {
            server.stop();
        }
        return ShadowLog.getLogsForTag("Whitelist").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void logsEachEntry() throws Exception {
        assertEquals("get writeList :a.example\nget writeList :b.example",
                load("{\"whitelist\":[\"a.example\",\"b.example\"]}", "/whitelist", false));
    }

    @Test
    public void bodyWithoutWhitelistLogsParseError() throws Exception {
        assertEquals("parse writeList error :No value for whitelist", load("{\"list\":[]}", "/whitelist", false));
    }

    @Test
    public void requestErrorsAreLogged() throws Exception {
        // The server answers unknown paths with 404 and speaks only plain HTTP, so the https
        // request is expected to fail before any entry is logged.
        String notFound = load("{\"whitelist\":[\"a.example\"]}", "/missing", false);
        assertTrue(notFound, notFound.startsWith("Request writeList error :HTTP 404"));
        String overHttps = load("{\"whitelist\":[\"a.example\"]}", "/whitelist", true);
        assertTrue(overHttps, overHttps.startsWith("Request writeList error :"));
        assertTrue(overHttps, !overHttps.contains("get writeList"));
    }
}
