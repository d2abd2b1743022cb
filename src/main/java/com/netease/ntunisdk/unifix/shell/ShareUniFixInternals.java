/*
 * Helpers for the hot-fix shell, built on Android package APIs, org.json and plain files. One
 * group reads app metadata: the package name, version code and name, APK paths and the hex digests
 * of signing certificates. checkSignatures compares those digests with an expected list. A second
 * group manages the private "uf" directory: it checks whether info files exist, reads file text,
 * and pulls typed values out of JSON strings. writeUnifixInfo updates one key by reading the JSON
 * file, merging the key and rewriting the whole file through createFile and writeFile. Every
 * method is static, and most failures are logged or return a default instead of throwing.
 */
package com.netease.ntunisdk.unifix.shell;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShareUniFixInternals {

    /**
     * Creates the directory and the file if they are missing, then writes the content. An
     * IOException from mkdirs or createNewFile is logged and nothing is written.
     */
    public static void createFile(String filePath, String fileName, String fileContent, boolean isAppendInfo, boolean createNew) {
        Log.i("ShareUniFixInternals", "createFile");
        try {
            File fileDir = new File(filePath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            // 是否存在config文件
            File configFile = new File(filePath, fileName);
            // The file is made ahead of time so that writeFile always opens a path that exists,
            // even when it appends.
            if (!configFile.exists()) {
                configFile.createNewFile();
            }

            // createNew is passed as writeFile's isReplaceExist. With true the file is overwritten
            // and isAppendInfo has no effect; with false isAppendInfo decides whether to append.
            writeFile(configFile, fileContent, isAppendInfo, createNew);
        } catch (IOException e) {
            Log.e("ShareUniFixInternals", "createFile IOException : " + e.getMessage());

        }
    }

    /**
     * Sets one key in unifixApplication.info and creates the file when it is absent. Other keys
     * already in the file are kept.
     */
    static void writeApplicationInfo(String filePath, String infoName, Object infoData) {
        writeUnifixInfo(filePath, "unifixApplication.info", infoName, infoData, true);
    }

    /**
     * @param filePath  文件所在的文件夹
     * @param fileName  文件名
     * @param infoName  需要更新的内容Key
     * @param infoData  更新的内容Value
     * @param createNew 文件不存在时是否新建，true：会新建文件；false：不会新建文件
     */
    private static void writeUnifixInfo(String filePath, String fileName, String infoName, Object infoData, boolean createNew) {
        // Rejects null or empty path, file name or key, and also any value whose toString() is
        // empty.
        if (ShareUniFixInternals.isAnyEmpty(filePath, fileName, infoName, infoData.toString())) {
            Log.e("ShareUniFixInternals", "writeUnifixInfo: file directory is null");
            return;
        }

        String fileData;
        try {
            File infoFile = new File(filePath, fileName);
            if (!infoFile.exists()) {
                Log.e("ShareUniFixInternals", "writeUnifixInfo: info file is not exist");
                // With createNew false, a missing file stays missing and the update is dropped.
                if (!createNew) {
                    return;
                }
                // A new file gets a JSON object that holds only this key.
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt(infoName, infoData);
                fileData = jsonObject.toString();
            } else {
                String filePathName = filePath + File.separator + fileName;
                // An existing file that is empty or not a JSON object is started afresh, so the
                // update is written and the file repaired.
                String fileContent = ShareUniFixInternals.readFileContent(filePathName);
                JSONObject jsonObject = isJsonValid(fileContent) ? new JSONObject(fileContent) : new JSONObject();
                // putOpt replaces an existing key. For example, {"a":1} updated with ("a",2)
                // becomes {"a":2}, and adding ("b",2) instead gives {"a":1,"b":2}.
                jsonObject.putOpt(infoName, infoData);
                fileData = jsonObject.toString();
            }

            // The merged object is rewritten in full (replace mode), so the file always holds a
            // single JSON object rather than appended fragments.
            createFile(filePath, fileName, fileData, true, true);
        } catch (JSONException e) {
            Log.e("ShareUniFixInternals", "writeUnifixInfo JSONException : " + e.getMessage());
        }
    }

    /***
     * 获取应用包名.
     *
     * @param context 上下文取值.
     * @return 包名.
     */
    public static String getPackageName(Context context) {
        String packageName = "";
        if (context != null) {
            packageName = context.getPackageName();
        }

        return packageName;
    }

    /***
     * 获取应用的版本码.
     *
     * @param context 上下文取值.
     * @return 版本码.
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the context is null or the package lookup fails.
        int versionCode = 0;
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // From Android P on, the long version code is cast to int, which keeps only
                    // its low 32 bits.
                    versionCode = (int) info.getLongVersionCode();
                } else {
                    versionCode = info.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return versionCode;
    }

    /***
     * 获取应用程序版本名称信息.
     *
     * @param context 上下文取值.
     * @return 当前应用的版本名称.
     */
    public static String getVersionName(Context context) {
        // Stays "" for a null context or a failed lookup.
        String versionName = "";
        if (context != null) {
            try {
                versionName = context.getPackageManager().getPackageInfo(
                        getPackageName(context), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return versionName;
    }

    /**
     * 将json字符串型的数据进行解析，并返回相应的int类型数据
     *
     * @param key          键值
     * @param configInfo   json字符串
     * @param defaultValue 若解析失败则返回默认值
     * @return data of int
     */
    public static int getIntAttribute(String key, String configInfo, int defaultValue) {
        // A value is returned only when the parsed JSON holds an Integer under the key. {"n":5}
        // gives 5, while {"n":"5"}, a missing key or invalid JSON give defaultValue.
        int result = defaultValue;
        Object object = ShareUniFixInternals.getAttribute(key, configInfo);
        if (object != null) {
            if (object instanceof Integer) {
                result = (int) object;
            } else {
                Log.w("ShareUniFixInternals", "object type fail");
            }
        }
        return result;
    }

    /**
     * 将json字符串型的数据进行解析，并返回相应的Object类型数据
     *
     * @param key        键值
     * @param configInfo json字符串
     * @return 若有key值则将其进行解析（一般对应于getIntAttribute函数），若不存在则返回null
     */
    public static Object getAttribute(String key, String configInfo) {
        Log.i("ShareUniFixInternals", "getAttributeInfo attribute = " + key + " | infoStr = " + configInfo);

        try {
            // The whole string is parsed on each call. Invalid JSON is logged and treated like a
            // missing key, so the result is null.
            JSONObject jsonObject = new JSONObject(configInfo);
            if (jsonObject.has(key)) {
                return jsonObject.get(key);
            }
        } catch (JSONException e) {
            Log.e("ShareUniFixInternals", "getAttributeInfo JSONException : " + e.getMessage());
        }
        return null;
    }

    /**
     * 将json字符串型的数据进行解析，并返回String类型数据
     *
     * @param attribute    键值
     * @param infoStr      json字符串
     * @param defineString 若解析失败则返回默认值
     * @return data of String
     */
    public static String getStringAttribute(String attribute, String infoStr, String defineString) {
        // Only a JSON string value is returned. {"k":1} gives defineString together with a
        // warning.
        String result = defineString;

        Object object = ShareUniFixInternals.getAttribute(attribute, infoStr);
        if (object != null) {
            if (object instanceof String) {
                result = (String) object;
            } else {
                Log.w("ShareUniFixInternals", "object type fail");
            }
        }
        return result;
    }

    public static final String getUniFixDir(Context context) {
        String dir = "";
        if (null != context) {
            // getDir makes the private directory when it is missing. A null context gives "".
            File file = context.getDir("uf", Context.MODE_PRIVATE);
            dir = file.getAbsolutePath();
        }
        Log.i("ShareUniFixInternals", "getDir dir = " + dir);
        return dir;
    }

    public static String readFileContent(String filePath) {
        String fileContent = "";
        Log.i("ShareUniFixInternals", "getFileInfo filePath = " + filePath);
        BufferedReader br = null;
        try {
            FileInputStream inputStream = new FileInputStream(filePath);
            InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
            br = new BufferedReader(reader);

            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined with no separator, so any line breaks in the file are lost.
                // Multi-line JSON still parses; plain text comes back as a single line.
                fileContent += line;
            }
        } catch (FileNotFoundException e) {
            Log.e("ShareUniFixInternals", "getUniHotFixConfigInfo FileNotFoundException : " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.e("ShareUniFixInternals", "getUniHotFixConfigInfo UnsupportedEncodingException : " + e.getMessage());
        } catch (IOException e) {
            Log.e("ShareUniFixInternals", "getUniHotFixConfigInfo IOException : " + e.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.i("ShareUniFixInternals", "getUniHotFixConfigInfo IOException : " + e.getMessage());
                }
            }
        }

        return fileContent;
    }

    /**
     * Returns null unless the file already exists in the "uf" directory, and the exists-checks
     * rely on this.
     */
    public static File getUniFixFile(Context context, String fileName) {
        File file = null;
        String uniFixDir = ShareUniFixInternals.getUniFixDir(context);
        File infoFile = new File(uniFixDir, fileName);

        if (infoFile.exists()) {
            file = infoFile;
        }
        return file;
    }

    /**
     * @param input 初始内容
     * @return 输出哈希后的value
     */
    public static String hashToHex(String input) {
        // Empty or null input gives the fixed "FFFFFFFF" and skips the hash.
        if (TextUtils.isEmpty(input)) {
            return "FFFFFFFF";
        }

        // String.hashCode in lowercase hex with no zero padding. "ab" hashes to 3105, which gives
        // "c21", and a negative hash gives eight digits.
        int hashValue = input.hashCode();
        return Integer.toHexString(hashValue);
    }

    public static String getHashedPath(String dir, String apkMd5) {
        if (isAnyEmpty(dir, apkMd5)) {
            return "";
        }

        // For example, dir "/d" and apkMd5 "a" give "/d/61". An empty argument gives "".
        return dir + File.separator + ShareUniFixInternals.hashToHex(apkMd5);
    }

    /**
     * @param packageManager PackageManager
     * @param packageName    包名
     * @param hashAlgorithm  哈希算法
     * @return 签名
     */
    public static List getSignatureHashes(PackageManager packageManager, String packageName, String hashAlgorithm) {
        // Returns a list of hex digest strings, or null when the package is not found or no
        // signing data is present.
        List signatures = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                if (packageInfo == null || packageInfo.signingInfo == null) {
                    return null;
                }

                Signature[] sigs;
                // With several signers the current APK signers are used. With one signer, the
                // certificate history is used, which includes any rotated past certificates.
                if (packageInfo.signingInfo.hasMultipleSigners()) {
                    sigs = packageInfo.signingInfo.getApkContentsSigners();
                } else {
                    sigs = packageInfo.signingInfo.getSigningCertificateHistory();
                }
                signatures = getSignatureDigests(sigs, hashAlgorithm);
            } else {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                // Before P, a null or empty signatures array, or one with a null first entry,
                // leaves the result null.
                if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length != 0 && packageInfo.signatures[0] != null) {
                    signatures = getSignatureDigests(packageInfo.signatures, hashAlgorithm);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return signatures;
    }

    /***
     * 获取当前应用的路径.
     * @param context 上下文.
     * @return 当前应用路径.
     */
    public static String getSourceApkPath(Context context) {
        Log.d("ShareUniFixInternals", "getSourceApkPath");
        return getApkPathOfPackage(context, null);
    }

    /**
     * @param context     上下文
     * @param packageName 包名，可以为空，如果不为空，则会返回安装该包名的apk的地址
     */
    public static String getApkPathOfPackage(Context context, String packageName) {
        Log.d("ShareUniFixInternals", "getSourceApkPath");
        String sourceApkPath;
        if (TextUtils.isEmpty(packageName)) {
            sourceApkPath = context.getPackageResourcePath();
        } else {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                sourceApkPath = info.sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                sourceApkPath = null;
            }
        }
        return sourceApkPath;
    }

    public static boolean isApkConfigInfoExist(Context context) {
        Log.i("ShareUniFixInternals", "isExistUniFixApkConfigInfo");
        return getUniFixFile(context, "unifixApkConfig.info") != null;
    }

    /**
     * True only when apkName is a file directly inside apkDir, dexNum is 1, and libNum equals the
     * number of lib*.so files in each subdirectory of apkDir/lib. For example,
     * lib/arm64-v8a/liba.so and lib/armeabi-v7a/liba.so count as 2.
     */
    public static boolean isApkDirValid(String apkDir, String apkName, int dexNum, int libNum) {
        Log.i("ShareUniFixInternals", "isExistUniFixApkDir dir | apkName | dexSum | libSum : " + apkDir + " | " + apkName + " | " + dexNum + " | " + libNum);
        boolean dexExist = false;
        int libSum = 0;

        File file = new File(apkDir);
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (File entry : listFiles) {
                if ((entry.getName().equals("lib")) && (entry.isDirectory())) {
                    File[] listLibFiles = entry.listFiles();
                    // Only one ABI level is scanned. Files placed directly in lib or nested deeper
                    // are not counted.
                    for (File abiDir : listLibFiles) {
                        if (abiDir.isDirectory()) {
                            File[] listSoFiles = abiDir.listFiles();
                            for (File soFile : listSoFiles) {
                                if (soFile.isFile() && (soFile.getName().endsWith(".so") && soFile.getName().startsWith("lib"))) {
                                    libSum++;
                                }
                            }
                        }
                    }
                }

                if ((entry.getName().equals(apkName)) && (entry.isFile())) {
                    dexExist = true;
                }
            }
        }
        Log.i("ShareUniFixInternals", "isExistUniFixApkDir lib | dex = " + libSum + " | 1");
        // A missing directory gives dexExist false, so the result is false.
        if ((dexExist) && ((1 == dexNum) && (libSum == libNum))) {
            Log.i("ShareUniFixInternals", "isExistUniFixApkDir true");
            return true;
        }
        return false;
    }

    public static boolean isOtherInfoExist(Context context) {
        Log.i("ShareUniFixInternals", "isExistUniFixOtherInfo");
        return getUniFixFile(context, "unifixOther.info") != null;
    }

    /**
     * True only when the text parses as a JSON object. A JSON array or "" counts as invalid.
     */
    public static final boolean isJsonValid(String info) {
        try {
            new JSONObject(info);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Null and "" both count as empty. Called with no arguments, it returns false.
     */
    public static boolean isAnyEmpty(String... strings) {
        boolean isEmpty = false;
        for (String str : strings) {
            if (TextUtils.isEmpty(str)) {
                isEmpty = true;
                break;
            }
        }
        return isEmpty;
    }

    /**
     * Digests the encoded certificate bytes with the named algorithm, for example "SHA-256". An
     * unknown algorithm gives the literal "error!", which will not match a real digest.
     */
    private static String getSignatureDigest(Signature sig, String algorithm) {
        byte[] signature = sig.toByteArray();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            if (messageDigest != null) {
                byte[] digest = messageDigest.digest(signature);
                StringBuilder hexString = new StringBuilder();
                for (byte aDigest : digest) {
                    // Each byte is masked to 0..255 and padded to two digits. 0x0A becomes "0a"
                    // and -1 becomes "ff".
                    String appendString = Integer.toHexString(0xFF & aDigest);
                    if (appendString.length() == 1) {
                        hexString.append("0");
                    }
                    hexString.append(appendString);
                }
                return hexString.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "error!";
    }

    /**
     * Null entries are skipped, so the list can be shorter than the array.
     */
    private static List getSignatureDigests(Signature[] signatures, String algorithm) {
        List resList = new ArrayList();
        for (Signature signature : signatures) {
            if (signature != null) {
                String digest = getSignatureDigest(signature, algorithm);
                resList.add(digest);
            }
        }
        return resList;
    }

    /**
     * True only when the app has at least one digest and every one of them is in sigList.
     * Installed [x] with sigList [x,y] gives true, installed [x,z] with sigList [x] gives false,
     * and a failed lookup gives false.
     */
    public static boolean checkSignatures(Context context, List sigList, String hashAlgorithm) {
        // Use PackageManager to get information about the installed packages.
        PackageManager pm = context.getPackageManager();

        // Get all the signatures for the package name
        List signatures = ShareUniFixInternals.getSignatureHashes(pm, context.getPackageName(), hashAlgorithm);
        boolean containsAll = true;
        if (signatures != null && signatures.size() > 0) {
            for (Object signature : signatures) {
                if (!sigList.contains(signature)) {
                    containsAll = false;
                    break;
                }
            }

            boolean containsOne = false;
            if (containsAll) {
                for (Object sig : signatures) {
                    if (sigList.contains(sig)) {
                        containsOne = true;
                        break;
                    }
                }
            }

            if (containsAll && containsOne) {
                return true;
            }
        }
        return false;
    }

    /****
     * 写入文件信息.
     *
     * @param configFile     目标文件.
     * @param fileContent    文件中的内容.
     * @param isAppendInfo   是否需要追加信息.
     * @param isReplaceExist 是否需要替换同名的文件.
     */
    public static void writeFile(File configFile, String fileContent, boolean isAppendInfo, boolean isReplaceExist) {
        FileWriter writer = null;

        Log.i("ShareUniFixInternals", "writeFile content : " + fileContent);
        try {
            // With replace off, isAppendInfo picks append or overwrite. With replace on, the file
            // is always truncated.
            if (!isReplaceExist) {
                writer = new FileWriter(configFile, isAppendInfo);
            } else {
                writer = new FileWriter(configFile);
            }

            writer.write(fileContent);
        } catch (IOException e) {
            Log.e("ShareUniFixInternals", "createApkConfigInfoFile IOException : " + e.toString());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e("ShareUniFixInternals", "createApkConfigInfoFile IOException : " + e.toString());
                }
            }
        }
    }

}
