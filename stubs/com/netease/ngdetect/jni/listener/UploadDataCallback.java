package com.netease.ngdetect.jni.listener;

/**
 * Stand-in for the network-detect library's upload callback: the outcome of one report's upload.
 */
public interface UploadDataCallback {
    void upload(boolean success, String operateCode, String errMsg);
}
