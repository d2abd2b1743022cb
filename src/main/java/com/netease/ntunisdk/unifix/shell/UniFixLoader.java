/*
 * Decides whether a downloaded patch APK can stand in for the installed app, and reports its path
 * and new version. Each public query first asks a reflection proxy whether a hot-fix library class
 * is present. If it is, that class's static values are returned; otherwise the loader runs its own
 * check chain. The chain reads two JSON info files from the patch directory and checks config
 * flags, patch status, APK files, the installed version, the package name and the signature. It
 * then loads the patch resources and confirms a native library folder for a supported ABI. The
 * chain fills instance fields that getVersionCode and getVersionName read without rechecking, so
 * those stay 0 and empty until a check has run.
 */
package com.netease.ntunisdk.unifix.shell;

import android.app.Application;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UniFixLoader {

    /**
     * New version code read from the patch config; stays 0 until the check chain reaches that
     * step, and becomes -1 when the key is missing.
     */
    private long versionCode;
    /**
     * Assigned once the APK files pass the file check, before the host identity checks, so a later
     * failure can leave it set.
     */
    private String patchApkPath = "";
    private String versionName = "";
    private static UniFixLoader instance;
    /**
     * Resolved once per loader; when the hot-fix library class is present, its static values take
     * priority over the local check in every public method.
     */
    private final UniFixToShellImplProxy shellProxy = new UniFixToShellImplProxy();

    private UniFixLoader() {

    }

    /**
     * 获取单例对象
     */
    public static UniFixLoader getInstance() {
        if (instance == null) {
            instance = new UniFixLoader();
        }
        return instance;
    }


    /**
     * Returns true as soon as any one name in abis matches an entry directly inside directory, and
     * the outer break stops at the first match. Example: abis {arm64-v8a, armeabi-v7a} with only
     * lib/armeabi-v7a present matches on the second ABI and gives true. A missing directory or an
     * empty abis array gives false.
     */
    private static boolean checkComplete(String directory, String[] abis) {
        Log.i("UnifixToShell", "checkComplete");
        File directoryFile = new File(directory);
        if (!directoryFile.exists()) {
            return false;
        }

        boolean check = false;

        File[] abiFiles = directoryFile.listFiles();

        for (String abi : abis) {
            for (File abiFile : abiFiles) {
                if (abiFile.getName().equals(abi)) {
                    check = true;
                    break;
                }
            }
            if (check) {
                break;
            }
        }
        return check;
    }

    /**
     * Runs the patch checks only on API 21 (Lollipop) and above, where Build.SUPPORTED_ABIS used
     * later exists; older systems report no patch. The elapsed time is logged in milliseconds.
     */
    private boolean tryLoad(Application application) {
        Log.i("UnifixToShell", "tryLoad");
        long startTime = SystemClock.elapsedRealtime();
        boolean isCan;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isCan = tryLoadPatchFiles(application);
        } else {
            isCan = false;
            Log.e("UnifixToShell", "tryLoad: android version no support " + Build.VERSION.SDK_INT);
        }
        Log.i("UnifixToShell", "tryLoad: " + (SystemClock.elapsedRealtime() - startTime));
        Log.i("UnifixToShell", "tryLoad isCan: " + isCan);
        return isCan;
    }


    /**
     * Each step returns false at the first failure, so order matters: file presence and JSON
     * validity come first, then config flags, patch files and host identity, and resources are
     * loaded only after every identity check has passed. Host identity failures (version, package,
     * signature) also save application_match_failed as 1, while other failures leave the 0 written
     * at the start.
     */
    private boolean tryLoadPatchFiles(Application application) {
        Log.i("UnifixToShell", "tryLoadPatchFilesInternal");
        String unifixDirectory = UniFixUtils.getUniFixDir(application);
        if (!(new File(unifixDirectory).exists())) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: unifix dir is not exist");
            return false;
        }
        // Resets the mismatch flag on every attempt, so a 1 from an earlier run does not remain
        // when this run succeeds or fails for another reason.
        UniFixUtils.saveValue(unifixDirectory, "application_match_failed", Integer.valueOf(0));
        String baseApkPath = UniFixUtils.getBaseApkPath(application);
        Log.i("UnifixToShell", "tryLoadPatchFilesInternal baseApkPath : " + baseApkPath);
        if (baseApkPath != null) {
            // Stores the base APK path only when it does not contain app_uf, so a path containing
            // it never overwrites the stored value.
            if (!baseApkPath.contains("app_uf")) {
                UniFixUtils.saveValue(unifixDirectory, "base_apk_path", (Object) baseApkPath);
            } else {
                Log.i("UnifixToShell", "tryLoadPatchFilesInternal baseApkPath . do nothing");
            }
        }

        if (!UniFixUtils.isApkConfigExist(application)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: unifixApkConfig.info file is not exist");
            return false;
        }

        if (!UniFixUtils.isOtherInfoExist(application)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: unifixOther.info file is not exist");
            return false;
        }

        String apkConfigContent = UniFixUtils.readFile(unifixDirectory + File.separator + "unifixApkConfig.info");
        if (!UniFixUtils.isJson(apkConfigContent)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: config content is not json string");
            return false;
        }
        String otherInfoContent = UniFixUtils.readFile(unifixDirectory + File.separator + "unifixOther.info");
        if (!UniFixUtils.isJson(otherInfoContent)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: other info content is not json string");
            return false;
        }

        // Missing integer keys default to 0 here, so the config must set allow_unifix and
        // online_status to non-zero values and must not set is_base_version_code to 1.
        if (UniFixUtils.getJsonInt("is_base_version_code", apkConfigContent, 0) == 1) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: is base version code");
            return false;
        }

        if (UniFixUtils.getJsonInt("allow_unifix", apkConfigContent, 0) == 0) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: not allow unifix");
            return false;
        }

        if (UniFixUtils.getJsonInt("online_status", apkConfigContent, 0) == 0) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: not online status");
            return false;
        }

        // unifix_status in the other info file must be exactly 1; when the key is missing it
        // defaults to 0, which fails.
        if (UniFixUtils.getJsonInt("unifix_status", otherInfoContent, 0) != 1) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: unifix status is not patch success");
            return false;
        }

        String newApkName = UniFixUtils.getJsonString("new_apk_name", apkConfigContent, "");
        if (TextUtils.isEmpty(newApkName)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: newApkName is null");
            return false;
        }

        String newApkMd5 = UniFixUtils.getJsonString("new_apk_md5", apkConfigContent, "");
        if (TextUtils.isEmpty(newApkMd5)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: new apk md5 is null");
            return false;
        }

        String apkDir = UniFixUtils.getApkDir(unifixDirectory, newApkMd5);
        if (!(new File(apkDir).exists())) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: apk dir is not exist");
            return false;
        }
        // When split_apk_lib_sum is absent, -1 is passed on, and how that value is treated is left
        // to checkApkFiles.
        int splitApkLibSum = UniFixUtils.getJsonInt("split_apk_lib_sum", otherInfoContent, -1);
        if (!UniFixUtils.checkApkFiles(apkDir, newApkName, 1, splitApkLibSum)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: new apk dir is not exist");
            return false;
        }
        // Set here even though later checks may still fail; getApkPath hides it in that case
        // because it returns the path only when the whole check returns true.
        patchApkPath = apkDir + File.separator + newApkName;
        Log.i("UnifixToShell", "tryLoadPatchFilesInternal result: " + patchApkPath);
        // The patch targets one installed build: both the version code and the version name
        // recorded in the config must equal those of the running app, otherwise the mismatch flag
        // is saved.
        int oldVersionCode = UniFixUtils.getJsonInt("old_apk_version_code", apkConfigContent, -1);

        int hostVersionCode = UniFixUtils.getAppVersionCode(application);
        if (oldVersionCode != hostVersionCode) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: old version code is different");
            UniFixUtils.saveValue(unifixDirectory, "application_match_failed", Integer.valueOf(1));
            return false;
        }

        String oldVersionName = UniFixUtils.getJsonString("old_apk_version_name", apkConfigContent, "");
        if (TextUtils.isEmpty(oldVersionName)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: old version name is different");
            UniFixUtils.saveValue(unifixDirectory, "application_match_failed", Integer.valueOf(1));
            return false;
        }

        String hotFixVersionName = UniFixUtils.getAppVersionName(application);

        if (!oldVersionName.equals(hotFixVersionName)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: old version name is different");
            UniFixUtils.saveValue(unifixDirectory, "application_match_failed", Integer.valueOf(1));
            return false;
        }
        // A missing new version code yields -1 and a missing name yields an empty string; either
        // one aborts the check without setting the mismatch flag.
        versionCode = UniFixUtils.getJsonInt("new_apk_version_code", apkConfigContent, -1);
        versionName = UniFixUtils.getJsonString("new_apk_version_name", apkConfigContent, "");
        Log.d("UnifixToShell", "tryLoadPatchFilesInternal: newVersionCode: " + versionCode);
        Log.d("UnifixToShell", "tryLoadPatchFilesInternal: newVersionName: " + versionName);
        if (versionCode == -1 || TextUtils.isEmpty(versionName)) {
            return false;
        }

        String bundleIdentifier = UniFixUtils.getJsonString("bundle_identifier", apkConfigContent, "");
        if (TextUtils.isEmpty(bundleIdentifier)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: package name is different");
            UniFixUtils.saveValue(unifixDirectory, "application_match_failed", Integer.valueOf(1));
            return false;
        }
        String hotfixPkgName = UniFixUtils.getPackageName(application);
        if (!bundleIdentifier.equals(hotfixPkgName)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: package name is different");
            UniFixUtils.saveValue(unifixDirectory, "application_match_failed", Integer.valueOf(1));
            return false;
        }

        String signMd5 = UniFixUtils.getJsonString("sign_md5", apkConfigContent, "");
        if (TextUtils.isEmpty(signMd5)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: sign md5 is null");
            UniFixUtils.saveValue(unifixDirectory, "application_match_failed", Integer.valueOf(1));
            return false;
        }

        // checkSignature takes a list of accepted digests; only the single configured value is
        // offered, once for MD5 here and once for SHA1 below.
        List<String> signMd5List = new ArrayList<>();
        signMd5List.add(signMd5);

        if (!UniFixUtils.checkSignature(application, signMd5List, "MD5")) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: sign md5 is not match");
            UniFixUtils.saveValue(unifixDirectory, "application_match_failed", Integer.valueOf(1));
            return false;
        }

        String signSha1 = UniFixUtils.getJsonString("sign_sha1", apkConfigContent, "");
        if (TextUtils.isEmpty(signSha1)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: sign sha1 is null");
            UniFixUtils.saveValue(unifixDirectory, "application_match_failed", Integer.valueOf(1));
            return false;
        }

        List<String> signSha1List = new ArrayList<>();
        signSha1List.add(signSha1);
        if (!UniFixUtils.checkSignature(application, signSha1List, "SHA1")) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: sign sha1 is not match");
            UniFixUtils.saveValue(unifixDirectory, "application_match_failed", Integer.valueOf(1));
            return false;
        }

        // Same path as patchApkPath. Resources are loaded before the native-library check, so a
        // false from that later check can follow a successful resource load.
        String directoryResources = apkDir + File.separator + newApkName;
        if (!(new File(directoryResources).exists())) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: directoryResources is not exist");
            return false;
        }
        if (!UniHotFixResourceLoader.loadResources(application, directoryResources)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: not can load resources");
            return false;
        }
        String directorySo = apkDir + File.separator + "lib";
        if (!(new File(directorySo).exists())) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: directorySo is not exist");
            return false;
        }
        // Build.SUPPORTED_ABIS lists the device ABIs in preference order; one matching subfolder
        // in lib is enough to pass.
        String[] supportApis = Build.SUPPORTED_ABIS;
        if (!checkComplete(directorySo, supportApis)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: not can load native library");
            return false;
        }
        return true;
    }

    /**
     * Without the hot-fix library, every call reruns the full check chain, including resource
     * loading, instead of caching the result.
     */
    public boolean isPatchReady(Application application) {
        if (shellProxy.isAvailable()) {
            return shellProxy.hasHotFix();
        } else {
            return tryLoad(application);
        }
    }

    /**
     * In the local path this returns whatever the last check stored, without running a check of
     * its own.
     */
    public long getVersionCode() {
        if (shellProxy.isAvailable()) {
            return shellProxy.getVersionCode();
        } else {
            return versionCode;
        }
    }

    /**
     * The local path calls isPatchReady, so it repeats the whole check and returns an empty string
     * on any failure.
     */
    public String getApkPath(Application application) {
        if (shellProxy.isAvailable()) {
            return shellProxy.getApkPath();
        } else {
            return isPatchReady(application) ? patchApkPath : "";
        }
    }

    public String getVersionName() {
        if (shellProxy.isAvailable()) {
            return shellProxy.getVersionName();
        } else {
            return versionName;
        }
    }

}
