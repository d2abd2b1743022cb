/*
 * Decides whether a patched APK prepared under the app's unifix directory may be used, and reports
 * its path and version. Each public getter first defers to UniFixToShellImplProxy when it reports
 * itself available. Otherwise canLoad and getApkPath run a validation chain, which reads two JSON
 * info files and checks their flags and the patched APK directory. The chain then checks that the
 * old version, package name and signing digests match the running app, and that the patch's
 * resources and a native library folder for a supported ABI exist. The first failing check returns
 * false, and identity mismatches also record application_match_failed as 1 in the unifix
 * directory.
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

public class UniFixPatchLoader {

    /**
     * Created lazily by getInstance on first call and reused afterwards.
     */
    private static UniFixPatchLoader instance;

    /**
     * These three fields are assigned as the chain passes the matching steps, so they keep values
     * from the latest run that got that far, even when a later check failed.
     */
    private String newApkPath = "";
    private String newVersionName = "";
    private long newVersionCode;

    private final UniFixToShellImplProxy mImplProxy;

    private UniFixPatchLoader() {
        mImplProxy = new UniFixToShellImplProxy();
    }

    /**
     * Returns true as soon as any target name equals the name of an entry in the directory. For
     * example, targets {"arm64-v8a", "armeabi-v7a"} and a directory holding "armeabi-v7a" give
     * true.
     */
    private static boolean containsAnyFileName(String directoryPath, String[] targetFileNames) {
        Log.i("UnifixToShell", "checkComplete");
        File directory = new File(directoryPath);
        // A missing directory gives false before any listing is attempted.
        if (!directory.exists()) return false;

        File[] fileList = directory.listFiles();

        for (String targetFileName : targetFileNames) {
            for (File file : fileList) {
                if (file.getName().equals(targetFileName)) return true;
            }
        }
        return false;
    }

    public static UniFixPatchLoader getInstance() {
        if (instance == null) {
            instance = new UniFixPatchLoader();
        }
        return instance;
    }

    /**
     * Times the full check with elapsedRealtime, a monotonic clock, so the logged milliseconds are
     * not skewed by wall-clock changes.
     */
    private boolean tryLoad(Application application) {
        Log.i("UnifixToShell", "tryLoad");
        long start = SystemClock.elapsedRealtime();
        boolean tryLoadPatchCanResult = tryLoadPatchFilesInternal(application);
        Log.i("UnifixToShell", "tryLoad: " + (SystemClock.elapsedRealtime() - start));
        Log.i("UnifixToShell", "tryLoad isCan: " + tryLoadPatchCanResult);
        return tryLoadPatchCanResult;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure. Later steps depend on
     * values read earlier, such as hashedPath and newApkName.
     */
    private boolean tryLoadPatchFilesInternal(Application application) {
        Log.i("UnifixToShell", "tryLoadPatchFilesInternal");
        String unifixDir = ShareUniFixInternals.getUniFixDir(application);
        File file = new File(unifixDir);
        if (!file.exists()) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: unifix dir is not exist");
            return false;
        }

        // Resets the failure flag to 0 on every run, so a 1 left afterwards always comes from a
        // mismatch found in this run.
        ShareUniFixInternals.writeApplicationInfo(unifixDir, "application_match_failed", 0);

        String apkPath = ShareUniFixInternals.getSourceApkPath(application);
        Log.i("UnifixToShell", "tryLoadPatchFilesInternal baseApkPath : " + apkPath);

        if(apkPath != null){
            // Base APK paths containing "app_uf" are not recorded. Any other path overwrites
            // base_apk_path.
            if(!apkPath.contains("app_uf")){
                ShareUniFixInternals.writeApplicationInfo(unifixDir, "base_apk_path", apkPath);
            }else{
                Log.i("UnifixToShell", "tryLoadPatchFilesInternal baseApkPath . do nothing");
            }
        }

        // check apk config file exist
        if (!ShareUniFixInternals.isApkConfigInfoExist(application)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: unifixApkConfig.info file is not exist");
            return false;
        }
        if (!ShareUniFixInternals.isOtherInfoExist(application)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: unifixOther.info file is not exist");
            return false;
        }

        String apkConfigContent = ShareUniFixInternals.readFileContent(unifixDir + File.separator + "unifixApkConfig.info");
        if (!ShareUniFixInternals.isJsonValid(apkConfigContent)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: config content is not json string");
            return false;
        }
        String otherInfoContent = ShareUniFixInternals.readFileContent(unifixDir + File.separator + "unifixOther.info");
        if (!ShareUniFixInternals.isJsonValid(otherInfoContent)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: other info content is not json string");
            return false;
        }

        String key;
        int   valueInt  = 0;
        String valueString    = "";

        // Missing keys read as 0, so a config without allow_unifix or online_status is rejected,
        // while a missing is_base_version_code passes.
        key = "is_base_version_code";
        valueInt = ShareUniFixInternals.getIntAttribute(key, apkConfigContent, 0);
        if (valueInt == 1) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: is base version code");
            return false;
        }

        key = "allow_unifix";
        valueInt = ShareUniFixInternals.getIntAttribute(key, apkConfigContent, 0);
        if (valueInt == 0) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: not allow unifix");
            return false;
        }

        key  = "online_status";
        valueInt = ShareUniFixInternals.getIntAttribute(key, apkConfigContent, 0);
        if (valueInt == 0) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: not online status");
            return false;
        }

        key  = "unifix_status";
        // This flag comes from the other info file, not the config, and only the exact value 1 is
        // accepted.
        valueInt = ShareUniFixInternals.getIntAttribute(key, otherInfoContent, 0);
        if (valueInt != 1) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: unifix status is not patch success");
            return false;
        }

        key = "new_apk_name";
        valueString = ShareUniFixInternals.getStringAttribute(key, apkConfigContent,"");
        if (TextUtils.isEmpty(valueString)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: newApkName is null");
            return false;
        }
        String newApkName = valueString;

        key = "new_apk_md5";
        valueString = ShareUniFixInternals.getStringAttribute(key, apkConfigContent,"");
        if (TextUtils.isEmpty(valueString)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: new apk md5 is null");
            return false;
        }

        // The new APK's MD5 picks the patch directory through getHashedPath. Without that
        // directory nothing further can be located.
        String hashedPath = ShareUniFixInternals.getHashedPath(unifixDir, valueString);
        File hashedPathFile = new File(hashedPath);
        if (!hashedPathFile.exists()) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: apk dir is not exist");
            return false;
        }

        key = "split_apk_lib_sum";
        // A missing split_apk_lib_sum becomes -1 and is passed unchanged to isApkDirValid together
        // with the count 1.
        valueInt = ShareUniFixInternals.getIntAttribute(key, otherInfoContent, -1);
        int splitApkSum = valueInt;

        boolean isExist = ShareUniFixInternals.isApkDirValid(hashedPath, newApkName, 1, splitApkSum);
        if (!isExist) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: new apk dir is not exist");
            return false;
        }
        String directoryApk = hashedPath + File.separator + newApkName;
        // Stored before the version and identity checks, so this path can survive a run that later
        // fails. getApkPath hides it then, because it returns the path only when canLoad succeeds.
        newApkPath = directoryApk;
        Log.i("UnifixToShell", "tryLoadPatchFilesInternal result: " + directoryApk);

        key = "old_apk_version_code";
        valueInt = ShareUniFixInternals.getIntAttribute(key, apkConfigContent, -1);
        // The default -1 only matches if the running app also reports -1, so a missing key
        // normally rejects the patch.
        if (valueInt != ShareUniFixInternals.getVersionCode(application)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: old version code is different");
            ShareUniFixInternals.writeApplicationInfo(unifixDir, "application_match_failed", 1);
            return false;
        }

        key = "old_apk_version_name";
        valueString = ShareUniFixInternals.getStringAttribute(key, apkConfigContent,"");
        // An empty stored name rejects the patch even if the running app's version name is also
        // empty.
        if (TextUtils.isEmpty(valueString) || !valueString.equals(ShareUniFixInternals.getVersionName(application))) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: old version name is different");
            ShareUniFixInternals.writeApplicationInfo(unifixDir, "application_match_failed", 1);
            return false;
        }

        key = "new_apk_version_code";
        valueInt = ShareUniFixInternals.getIntAttribute(key, apkConfigContent, -1);
        // Both new version values are stored before validation, so -1 or an empty name can be left
        // in the fields after this early return.
        newVersionCode = valueInt;
        key = "new_apk_version_name";
        valueString = ShareUniFixInternals.getStringAttribute(key, apkConfigContent,"");
        newVersionName = valueString;
        Log.d("UnifixToShell", "tryLoadPatchFilesInternal: newVersionCode: " + newVersionCode);
        Log.d("UnifixToShell", "tryLoadPatchFilesInternal: newVersionName: " + newVersionName);
        // Unlike the neighbouring identity checks, this failure leaves application_match_failed at
        // 0.
        if (newVersionCode == -1 || TextUtils.isEmpty(newVersionName)) {
            return false;
        }

        key = "bundle_identifier";
        valueString = ShareUniFixInternals.getStringAttribute(key, apkConfigContent,"");
        String packageName = valueString;
        // The patch must have been built for this exact package name. A missing bundle_identifier
        // counts as a mismatch.
        if (TextUtils.isEmpty(packageName) || !packageName.equals(ShareUniFixInternals.getPackageName(application))) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: package name is different");
            ShareUniFixInternals.writeApplicationInfo(unifixDir, "application_match_failed", 1);
            return false;
        }

        key = "sign_md5";
        valueString = ShareUniFixInternals.getStringAttribute(key, apkConfigContent,"");
        String signMd5 = valueString;
        if (TextUtils.isEmpty(signMd5)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: sign md5 is null");
            ShareUniFixInternals.writeApplicationInfo(unifixDir, "application_match_failed", 1);
            return false;
        }

        // Each digest is wrapped in a single-element list and checked with its own algorithm name,
        // MD5 first and then SHA1. Both must match before the patch is accepted.
        List<String> listSignMd5 = new ArrayList<>();
        listSignMd5.add(signMd5);
        boolean validMd5 = ShareUniFixInternals.checkSignatures(application, listSignMd5, "MD5");
        if (!validMd5) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: sign md5 is not match");
            ShareUniFixInternals.writeApplicationInfo(unifixDir, "application_match_failed", 1);
            return false;
        }

        key = "sign_sha1";
        valueString = ShareUniFixInternals.getStringAttribute(key, apkConfigContent,"");
        String signSha1 = valueString;
        if (TextUtils.isEmpty(signSha1)) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: sign sha1 is null");
            ShareUniFixInternals.writeApplicationInfo(unifixDir, "application_match_failed", 1);
            return false;
        }

        List<String> listSignSha1 = new ArrayList<>();
        listSignSha1.add(signSha1);
        boolean validSha1 = ShareUniFixInternals.checkSignatures(application, listSignSha1, "SHA1");
        if (!validSha1) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: sign sha1 is not match");
            ShareUniFixInternals.writeApplicationInfo(unifixDir, "application_match_failed", 1);
            return false;
        }

        // This is the same path as directoryApk. It is checked for existence again before
        // checkResourcesHook decides whether resources can be loaded from it.
        String directoryResources = hashedPath + File.separator + newApkName;
        File filePatchResources = new File(directoryResources);
        if (!filePatchResources.exists()) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: directoryResources is not exist");
            return false;
        }
        boolean canLoadResources = UniHotFixResourceLoader.checkResourcesHook(application, directoryResources);
        if (!canLoadResources) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: not can load resources");
            return false;
        }

        // Native libraries are expected in a lib folder beside the APK, with one entry named per
        // ABI.
        String directorySo = hashedPath + File.separator + "lib";
        File fileSo = new File(directorySo);
        if (!fileSo.exists()) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: directorySo is not exist");
            return false;
        }
        // SUPPORTED_ABIS lists every ABI the device can run, so a folder for any one of them is
        // enough.
        boolean canLoadSo = containsAnyFileName(directorySo, Build.SUPPORTED_ABIS);
        if (!canLoadSo) {
            Log.w("UnifixToShell", "tryLoadPatchFilesInternal: not can load native library");
            return false;
        }

        return true;
    }

    /**
     * The proxy takes precedence. Otherwise this returns 0 until some run has reached the
     * new-version step.
     */
    public long getVersionCode() {
        if (mImplProxy.isAvailable()) {
            return mImplProxy.getVersionCode();
        }
        return newVersionCode;
    }

    public String getVersionName() {
        if (mImplProxy.isAvailable()) {
            return mImplProxy.getVersionName();
        }
        return newVersionName;
    }

    /**
     * When the proxy is unavailable, every call reruns the whole validation through canLoad and
     * returns an empty string if it fails.
     */
    public String getApkPath(Application application) {
        if (mImplProxy.isAvailable()) {
            return mImplProxy.getApkPath();
        }
        return this.canLoad(application) ? newApkPath : "";
    }

    /**
     * Nothing is cached here. Each call without the proxy repeats all file reads and signature
     * checks and rewrites the recorded info flags.
     */
    public boolean canLoad(Application application) {
        if (mImplProxy.isAvailable()) {
            return mImplProxy.hasHotFix();
        }
        return tryLoad(application);
    }
}
