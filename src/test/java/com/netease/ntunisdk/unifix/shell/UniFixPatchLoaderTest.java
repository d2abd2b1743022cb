/*
 * Checks with Robolectric when UniFixPatchLoader accepts a patch laid out in the app's private
 * "uf" folder. setUp gives the installed package version 1.0 (10) and one signature, and computes
 * that signature's MD5 and SHA1. layOut then writes a config file and an other-info file that
 * match the installed app, plus one library and the new apk. completePatchLoads expects the patch
 * to load. refusals breaks one value at a time and expects a refusal, an empty apk path and a
 * given application_match_failed flag in unifixApplication.info. The loader is a shared singleton,
 * so each case rebuilds the layout first.
 */
package com.netease.ntunisdk.unifix.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UniFixPatchLoaderTest {

    private static final String CONFIG = "unifixApkConfig.info";
    private static final String OTHER = "unifixOther.info";

    private final UniFixPatchLoader loader = UniFixPatchLoader.getInstance();
    private Application app;
    private File dir;
    private File apkDir;
    private String signMd5;
    private String signSha1;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The shadow package manager returns this mutable PackageInfo, so the version and signing
        // set here are what it reports for the app.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "1.0";
        info.setLongVersionCode(10);
        Signature signature = new Signature("30820122300d06092a864886f70d0101");
        SigningInfo signingInfo = new SigningInfo();
        shadowOf(signingInfo).setSignatures(new Signature[] {signature});
        info.signingInfo = signingInfo;
        // These are the same digests over the same signature bytes, in lowercase hex, that layOut
        // writes as sign_md5 and sign_sha1, so a fresh layout matches the installed app.
        signMd5 = hex(MessageDigest.getInstance("MD5").digest(signature.toByteArray()));
        signSha1 = hex(MessageDigest.getInstance("SHA1").digest(signature.toByteArray()));
        dir = app.getDir("uf", Context.MODE_PRIVATE);
        // The test expects the patch folder to be named by the hex String.hashCode of the
        // new_apk_md5 value "5f3a9c" that layOut writes, so the two must change together.
        apkDir = new File(dir, Integer.toHexString("5f3a9c".hashCode()));
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            // %02x on a byte prints two lowercase digits and treats negatives as unsigned, so -1
            // gives "ff" and 10 gives "0a".
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    private void write(String name, String content) throws Exception {
        Files.write(new File(dir, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject read(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    /** A complete patch of version 1.1 (11) for the installed 1.0 (10), with one library. */
    private void layOut(String abi) throws Exception {
        write(CONFIG, new JSONObject()
                .put("allow_unifix", 1).put("online_status", 1)
                .put("new_apk_name", "new.apk").put("new_apk_md5", "5f3a9c")
                .put("old_apk_version_code", 10).put("old_apk_version_name", "1.0")
                .put("new_apk_version_code", 11).put("new_apk_version_name", "1.1")
                .put("bundle_identifier", app.getPackageName())
                .put("sign_md5", signMd5).put("sign_sha1", signSha1).toString());
        write(OTHER, new JSONObject().put("unifix_status", 1).put("split_apk_lib_sum", 1).toString());
        // Old ABI folders are removed first, or an armeabi-v7a library from an earlier layout
        // would still sit beside mips in the ABI case. listFiles gives null before the first
        // layout.
        File[] oldAbis = new File(apkDir, "lib").listFiles();
        for (File old : oldAbis == null ? new File[0] : oldAbis) {
            new File(old, "libgame.so").delete();
            old.delete();
        }
        // Exactly one library, to agree with split_apk_lib_sum 1.
        File lib = new File(apkDir, "lib/" + abi);
        lib.mkdirs();
        Files.write(new File(lib, "libgame.so").toPath(), new byte[] {1});
        Files.write(new File(apkDir, "new.apk").toPath(), new byte[] {2});
    }

    /**
     * Reads the flag that the loader is expected to record on each canLoad: the cases expect 1
     * when the patch does not fit this app and 0 otherwise.
     */
    private int matchFailed() throws Exception {
        return read("unifixApplication.info").getInt("application_match_failed");
    }

    @Test
    public void completePatchLoads() throws Exception {
        layOut("armeabi-v7a");
        assertTrue(loader.canLoad(app));
        // The path is new_apk_name inside the hashed folder, and the version reported is the
        // patch's new one, 11 and "1.1", not the installed 10.
        assertEquals(new File(apkDir, "new.apk").getPath(), loader.getApkPath(app));
        assertEquals(11, loader.getVersionCode());
        assertEquals("1.1", loader.getVersionName());
        assertEquals(0, matchFailed());
        // The loader is also expected to record the installed apk's path.
        assertEquals(app.getPackageResourcePath(), read("unifixApplication.info").getString("base_apk_path"));
    }

    @Test
    public void refusals() throws Exception {
        // Each row holds file, key, new value and expected match flag. The first four switch the
        // patch off or give a lib count of 2 against the one library laid out, and expect flag 0.
        // The rest make the patch not fit this app and expect flag 1.
        Object[][] cases = {
                {CONFIG, "allow_unifix", 0, 0},
                {CONFIG, "online_status", 0, 0},
                {OTHER, "unifix_status", 2, 0},
                {OTHER, "split_apk_lib_sum", 2, 0},
                {CONFIG, "old_apk_version_code", 9, 1},
                {CONFIG, "old_apk_version_name", "0.9", 1},
                {CONFIG, "bundle_identifier", "com.other.game", 1},
                {CONFIG, "sign_md5", "d41d8cd98f00b204e9800998ecf8427e", 1},
                {CONFIG, "sign_sha1", "da39a3ee5e6b4b0d3255bfef95601890afd80709", 1},
        };
        for (Object[] c : cases) {
            // Rebuilt every round, so only this row's key differs from a good layout.
            layOut("armeabi-v7a");
            write((String) c[0], read((String) c[0]).put((String) c[1], c[2]).toString());
            assertFalse(c[1].toString(), loader.canLoad(app));
            // A refused patch gives an empty path, not null.
            assertEquals(c[1].toString(), "", loader.getApkPath(app));
            assertEquals(c[1].toString(), c[3], matchFailed());
        }

        // Beyond the table, refusals are expected for no config file, an other-info file that is
        // not JSON, and a library built only for mips.
        layOut("armeabi-v7a");
        new File(dir, CONFIG).delete();
        assertFalse(loader.canLoad(app));
        layOut("armeabi-v7a");
        write(OTHER, "not json");
        assertFalse(loader.canLoad(app));
        layOut("mips");
        assertFalse(loader.canLoad(app));
        // A refusal for the ABI is expected to leave the match flag at 0.
        assertEquals(0, matchFailed());
    }
}
