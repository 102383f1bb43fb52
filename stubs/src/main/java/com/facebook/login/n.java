package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.e_2;
import com.facebook.g;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login manager (obfuscated as login.n). Facebook login can't be
 * had here: b(Activity, permissions) starts ACTION_LOGIN for a result under e_2.REQUEST_CODE, and
 * whatever answers it hands the result back through the activity to the callback manager.
 */
public final class n {
    public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
    public static final String EXTRA_PERMISSIONS = "com.facebook.stub.PERMISSIONS";
    private static final n INSTANCE = new n();

    private n() {
    }

    /** The one instance. */
    public static n b() {
        return INSTANCE;
    }

    /** Registers the callback with that callback manager. */
    public void a(e_2 callbackManager, g<p> callback) {
        callbackManager.setCallback(callback);
    }

    /** Unregisters the callback from that callback manager. */
    public void a(e_2 callbackManager) {
        callbackManager.setCallback(null);
    }

    /** Logs out; the stand-in keeps no session, so there is nothing to clear. */
    public void a() {
    }

    /** Starts the login screen for a result. */
    public void b(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, e_2.REQUEST_CODE);
    }
}
