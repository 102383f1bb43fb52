package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Adjust SDK, which can't be had here: the push token is kept in the app's
 * preferences and written to the log under the tag Adjust.
 */
public final class Adjust {
    public static final String PREFS = "adjust_preferences";
    public static final String KEY_PUSH_TOKEN = "push_token";

    private Adjust() {
    }

    public static void setPushToken(String token, Context context) {
        context.getSharedPreferences(PREFS, 0).edit().putString(KEY_PUSH_TOKEN, token).apply();
        Log.i("Adjust", "push token " + token);
    }
}
