/*
 * Provides small app helpers: a logger e whose body is empty, app-name and version lookups with
 * fallbacks, a device id kept in SharedPreferences, an 800 ms fast-click guard and a recursive
 * JSON-to-map converter. parseJSONString is the converter's entry point. parseJSONObject,
 * parseJSONArray and parseJSONValue call one another to turn nested JSONObject and JSONArray
 * values into HashMap and ArrayList, leaving every other value as org.json returns it.
 */
package org.cocos2dx.javascript.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    private static final boolean show = false;
    public static final String TAG = "ludo---Util";

    // 日志输出已关闭
    public static void e(String tag, String msg) {
    }

    public static final String AD_SHOW_SUCCESS = "showSuccess"; // 展示成功
    public static final String AD_CLOSE = "close"; // 点击关闭
    public static final String AD_COMPLETE = "completed"; // 完成
    public static final String AD_ERROR = "error"; // 失败
    public static final String AD_CLICK = "click"; // 点击

    // 获取App名称
    public static String getAppName(Context context) {
        // Resolves the manifest label resource. If the lookup throws, for example because labelRes
        // is 0 when the label is a literal string, FBUtil.SHARE is returned instead.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
        }
        return FBUtil.SHARE;
    }



    public static String getDeviceId(Context context) {
        String SP_UUID = "ludo_sp_uuid";
        String KEY_UUID = "uuid";
        // The id is a random UUID created on first call and stored in private preferences, so it
        // lasts until the app's data is cleared. commit writes synchronously, so the new id is
        // stored before it is returned.
        final SharedPreferences prefs = context.getSharedPreferences(SP_UUID, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (!TextUtils.isEmpty(uuid)) {
            Util.e("ludo-util", "读取uuid：" + uuid);
        } else {
            // 生成一个新的uuid，并且写入SharedPreferences中
            SharedPreferences.Editor editor = prefs.edit();
            uuid = UUID.randomUUID().toString();
            editor.putString(KEY_UUID, uuid);
            editor.commit();
            Util.e("ludo-util", "新建uuid：" + uuid);
        }
        Util.e("ludo-util", "返回uuid：" + uuid);
        return uuid;
    }

    // 获取应用版本名
    public static String getMeVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;  // 版本名
        } catch (Exception e) {
        }
        // Fallback used when the package lookup throws.
        return "1.0";
    }

    private static final long FAST_CLICK_DELAY_TIME = 800;  // 快速点击间隔
    private static long lastClickTime;

    /**
     * 是否快速点击
     */
    public static synchronized boolean isFastClick() {
        // lastClickTime starts at 0, so the first call is accepted. Example: a call accepted at
        // 1000 ms, then a call at 1500 gives interval 500 < 800, returns true and keeps 1000; a
        // call at 1900 gives 900, returns false and records 1900. Rejected clicks do not restart
        // the window, and synchronized keeps the read and update together across threads.
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        if (interval < FAST_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }


    // Json字符串 转 HashMap
    public static HashMap<String, Object> parseJSONString(String jsonString) {
        // Malformed input, or JSON whose top level is not an object such as an array, returns an
        // empty map rather than null.
        HashMap<String, Object> resultMap = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            resultMap = parseJSONObject(jsonObject);

        } catch (JSONException e) {
            return new HashMap<String, Object>();
        }
        return resultMap;
    }

    private static HashMap<String, Object> parseJSONObject(JSONObject jsonObject) {
        // names() is null for an empty object {}, which gives an empty map.
        JSONArray keyArray = jsonObject.names();
        HashMap<String, Object> objectExt = new HashMap<String, Object>();
        if (keyArray == null) {
            return objectExt;
        }
        for (int index = 0; index < keyArray.length(); index++) {
            try {
                String key = keyArray.getString(index);
                Object value = jsonObject.get(key);
                objectExt.put(key, parseJSONValue(value));
            } catch (JSONException e) {
                // A key whose lookup throws is logged and skipped, and the remaining keys still
                // load.
                e.printStackTrace();
            }
        }
        return objectExt;
    }

    private static ArrayList<Object> parseJSONArray(JSONArray jsonArray) {
        ArrayList<Object> actionExt = new ArrayList<Object>();
        for (int index = 0, length = jsonArray.length(); index < length; index++) {
            try {
                Object value = jsonArray.get(index);
                actionExt.add(parseJSONValue(value));
            } catch (JSONException e) {
                continue;
            }
        }
        return actionExt;
    }

    private static Object parseJSONValue(Object value) {
        // Nested objects and arrays recurse, so the call depth follows the JSON's nesting depth.
        if (value instanceof JSONObject) {
            return parseJSONObject((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return parseJSONArray((JSONArray) value);
        }
        return value;
    }

}
