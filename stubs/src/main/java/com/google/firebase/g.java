package com.google.firebase;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Firebase's app start (FirebaseApp.initializeApp, obfuscated as g.b). Firebase can't
 * be had here: it keeps the application context and logs that Firebase started.
 */
public final class g {
    private static Context context;

    private g() {
    }

    public static void b(Context ctx) {
        context = ctx.getApplicationContext();
        Log.i("FirebaseApp", "started for " + context.getPackageName());
    }
}
