/*
 * Props set by setPropStr are copied into the report after the fixed fields, so a prop named
 * product or scene replaces that field. Without custom_upload_domain, diagnose reports failure and
 * sends nothing. Only status 200 counts as success. detectUnInit clears the props, so the domain
 * must be set again before the next diagnose.
 */
package com.netease.ngdetect.jni;

import android.content.Context;
import android.text.TextUtils;

import com.netease.ngdetect.jni.listener.SetLogHookCallback;
import com.netease.ngdetect.jni.listener.UploadDataCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the network-detect library's proxy, whose native prober and the maker's upload
 * servers can't be had here. It keeps the props, builds one JSON report a diagnose and POSTs it to
 * http://custom_upload_domain/upload, then tells the upload callback the outcome.
 */
public class NgDetectProxy implements IDetect {

    private final Map<String, String> props = new LinkedHashMap<String, String>();

    private SetLogHookCallback logHook;

    private UploadDataCallback uploadCallback;

    private String product;

    private String groupId;

    private boolean oversea;

    public NgDetectProxy(Context context) {
    }

    @Override
    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    @Override
    public void setLogHook(SetLogHookCallback callback) {
        logHook = callback;
    }

    @Override
    public void setUploadCallback(UploadDataCallback callback) {
        uploadCallback = callback;
    }

    @Override
    public void detectInit(String product, String groupId, boolean oversea) {
        this.product = product;
        this.groupId = groupId;
        this.oversea = oversea;
        log("detectInit: " + product + ", " + groupId + ", " + oversea);
    }

    @Override
    public void diagnose(int scene, String detectModel) {
        String domain = props.get("custom_upload_domain");
        if (TextUtils.isEmpty(domain)) {
            onUpload(false, "", "custom_upload_domain is not set");
            return;
        }
        try {
            JSONObject report = new JSONObject();
            report.put("product", product);
            report.put("group_id", groupId);
            report.put("oversea", oversea);
            report.put("scene", scene);
            report.put("detect_model", detectModel);
            for (Map.Entry<String, String> prop : props.entrySet()) {
                report.put(prop.getKey(), prop.getValue());
            }
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + domain + "/upload").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(report.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            onUpload(status == 200, String.valueOf(status), status == 200 ? "" : "HTTP " + status);
        } catch (IOException | JSONException e) {
            onUpload(false, "", e.toString());
        }
    }

    @Override
    public void detectUnInit() {
        props.clear();
        product = null;
        groupId = null;
        oversea = false;
        log("detectUnInit");
    }

    private void onUpload(boolean success, String operateCode, String errMsg) {
        if (uploadCallback != null) {
            uploadCallback.upload(success, operateCode, errMsg);
        }
    }

    private void log(String msg) {
        if (logHook != null) {
            logHook.send(msg);
        }
    }
}
