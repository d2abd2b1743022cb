/*
 * Checks the download channel against DownFileReader's copy and show. init must report 0 and leave
 * a byte-for-byte copy of R.raw.orbit in filesDir. testOrbitV3 must open a dialog whose message
 * holds that copy's text, and any other call or unparseable input must open none. setUp builds a
 * fresh Activity and runs init before each test.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkDownloadTest {

    private final List<Integer> codes = new ArrayList<>();
    private Activity activity;
    private SdkDownload sdk;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new SdkDownload(activity);
        sdk.init(codes::add);
    }

    @Test
    public void initCopiesOrbit() throws Exception {
        assertEquals(List.of(0), codes);
        byte[] raw;
        try (InputStream in = activity.getResources().openRawResource(com.netease.ntunisdk.kas.R.raw.orbit)) {
            raw = in.readAllBytes();
        }
        // A non-empty resource keeps the byte comparison from passing on two empty arrays.
        assertTrue(raw.length > 0);
        assertArrayEquals(raw, Files.readAllBytes(new File(activity.getFilesDir(), "orbit").toPath()));
    }

    @Test
    public void testOrbitV3ShowsTheCopy() throws Exception {
        sdk.extendFunc("{\"methodId\":\"testOrbitV3\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(com.netease.ntunisdk.kas.R.string.unikas_title), shadowOf(dialog).getTitle());
        String text = new String(Files.readAllBytes(new File(activity.getFilesDir(), "orbit").toPath()),
                StandardCharsets.UTF_8);
        // The check uses contains, not equals, because unikas_message wraps the text in its own
        // format.
        assertTrue(shadowOf(dialog).getMessage().toString().contains(text));
    }

    @Test
    public void otherCallsShowNoDialog() {
        sdk.extendFunc("{\"methodId\":\"other\"}");
        sdk.extendFunc("not json");
        // Null means this test showed no dialog, since Robolectric starts each test with fresh
        // shadows.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
