/*
 * Keeps two running counters in a private SharedPreferences file, each raised by one per call
 * through one shared read-then-write step.
 */
package org.cocos2dx.javascript.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts of closed ads, kept in SharedPreferences.
 */
public class SPUtil {
    public static final String SP_NAME = "ludo_sp_ad";
    public static final String KEY_REWARD_COUNT = "reward_count";
    public static final String KEY_INTER_COUNT = "inter_count";

    // 激励视频次数 +1
    public static void addOneRewardCount(Context context) {
        addOne(context, KEY_REWARD_COUNT);
    }

    // 插屏次数 +1
    public static void addOneInterCount(Context context) {
        addOne(context, KEY_INTER_COUNT);
    }

    private static void addOne(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first call stores 1. commit writes synchronously, so a
        // read right after sees the new value.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
    }
}
