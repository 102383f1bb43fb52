package com.google.firebase;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Firebase's app start (FirebaseApp.initializeApp). Firebase can't
 * be had here: it keeps the application context and logs that Firebase started.
 */
public final class FirebaseApp {
    private static Context context;

    private FirebaseApp() {
    }

    public static void initializeApp(Context ctx) {
        context = ctx.getApplicationContext();
        Log.i("FirebaseApp", "started for " + context.getPackageName());
    }
}
