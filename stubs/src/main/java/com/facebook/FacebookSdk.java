package com.facebook;

import android.util.Log;

/**
 * Stand-in for the Facebook SDK's FacebookSdk: fullyInitialize() marks the SDK as started.
 */
public final class FacebookSdk {
    private static boolean started;

    private FacebookSdk() {
    }

    public static synchronized void fullyInitialize() {
        started = true;
        Log.i("Facebook", "sdk started");
    }
}
