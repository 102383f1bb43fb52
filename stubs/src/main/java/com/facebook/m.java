package com.facebook;

import android.util.Log;

/**
 * Stand-in for the Facebook SDK's start (obfuscated as m): c() marks the SDK as started.
 */
public final class m {
    private static boolean started;

    private m() {
    }

    public static synchronized void c() {
        started = true;
        Log.i("Facebook", "sdk started");
    }
}
