/*
 * Fetches a JSON document from a server, reads its "whitelist" array as strings, passes them to
 * the native method IOI0II0OoIIO0O, then logs each entry; request and parse failures are only
 * logged, so the native method is not called when they happen.
 */
package com.netease.ntunisdk.whitelist;

import util.HttpUtil;
import util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IOI0II0OoIIO0O {

    /**
     * 将白名单列表传给本地代码
     */
    private static native void IOI0II0OoIIO0O(String[] whitelist);

    /**
     * 获取白名单列表
     */
    public static void loadWhitelist(String serverUrl, boolean useHttps) {
        String result;
        JSONArray jsonArray;
        try {
            result = HttpUtil.request(serverUrl, useHttps);
            JSONObject jsonObject = new JSONObject(result);
            // Throws JSONException when the key is missing or is not an array, which lands in the
            // second catch.
            jsonArray = jsonObject.getJSONArray("whitelist");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
            // An empty "whitelist" array still yields a length-zero array that is passed to native
            // code.
            String[] whitelist = list.toArray(new String[0]);
            IOI0II0OoIIO0O(whitelist);
            for (String s : whitelist) {
                LogUtil.debug("get writeList :%s", s);
            }
        }catch (IOException exception){
            LogUtil.error("Request writeList error :%s",exception.getMessage());
        }catch (JSONException exception){
            LogUtil.error("parse writeList error :%s",exception.getMessage());
        }
    }
}
