package com.netease.ngdetect.jni;

import com.netease.ngdetect.jni.listener.SetLogHookCallback;
import com.netease.ngdetect.jni.listener.UploadDataCallback;

/**
 * Stand-in for the network-detect library's interface, whose native library can't be had here.
 */
public interface IDetect {

    void setPropStr(String key, String value);

    void setLogHook(SetLogHookCallback callback);

    void setUploadCallback(UploadDataCallback callback);

    void detectInit(String product, String groupId, boolean oversea);

    void diagnose(int scene, String detectModel);

    void detectUnInit();
}
