package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

/**
 * Stand-in for Firebase Analytics, which can't be had here: each call writes one line to the log
 * under the tag FirebaseAnalytics with everything it got, so a run can read what was sent.
 */
public final class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs an event with its params, sorted by key. */
    public void logEvent(String event, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        Log.i(TAG, "event " + event + " " + values);
    }

    /** Sets the user id. */
    public void setUserId(String userId) {
        Log.i(TAG, "userId " + userId);
    }

    public void setCurrentScreen(Activity activity, String screenName, String classOverride) {
        Log.i(TAG, "screen " + screenName + " " + classOverride);
    }
}
