/*
 * sendNetworkCardInfo adds a networkCards array to the caller's JSON, with one object per
 * interface, and sends it through the SdkExtend given by setSdkExtend, which must be set before
 * the first call. Each call sends exactly one reply: either with the list and SUCCESS or, when
 * listing fails, without the list and with UNKNOWN_ERROR.
 */
package com.netease.ntunisdk.extend;

import com.netease.ntunisdk.ExtendCode;
import com.netease.ntunisdk.SdkExtend;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the device's network interfaces and answers the game through the extend channel.
 */
public class NetworkCardInfo {

    private static final String TAG = "NetworkCardInfo";

    private static final NetworkCardInfo INSTANCE = new NetworkCardInfo();

    private SdkExtend sdkExtend;

    public static NetworkCardInfo getInstance() {
        return INSTANCE;
    }

    public void setSdkExtend(SdkExtend sdkExtend) {
        this.sdkExtend = sdkExtend;
    }

    /**
     * Sends the caller's data with networkCards (each name and its addresses), respCode and respMsg.
     */
    public void sendNetworkCardInfo(JSONObject data) throws JSONException {
        ExtendCode code = ExtendCode.SUCCESS;
        try {
            JSONArray cards = new JSONArray();
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                JSONArray addresses = new JSONArray();
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    addresses.put(address.getHostAddress());
                }
                cards.put(new JSONObject().put("name", networkInterface.getName()).put("addresses", addresses));
            }
            // Attached only after every interface has been read, so a failure partway leaves
            // networkCards out rather than half filled.
            data.put("networkCards", cards);
        } catch (SocketException e) {
            UniSdkUtils.e(TAG, "sendNetworkCardInfo: " + e.getMessage());
            code = ExtendCode.UNKNOWN_ERROR;
        }
        // Set after the try so that both paths send a reply, while a JSONException here reaches
        // the caller and no reply goes out.
        data.put("respCode", code.getCode());
        data.put("respMsg", code.getDescribe());
        sdkExtend.extendFuncCall(data.toString());
    }
}
