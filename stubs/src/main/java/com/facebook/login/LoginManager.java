package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager. Facebook login can't be had here:
 * logInWithReadPermissions starts ACTION_LOGIN for a result under CallbackManager.REQUEST_CODE, and
 * whatever answers it hands the result back through the activity to the callback manager.
 */
public final class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
    public static final String EXTRA_PERMISSIONS = "com.facebook.stub.PERMISSIONS";
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    /** The one instance. */
    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Registers the callback with that callback manager. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setCallback(callback);
    }

    /** Unregisters the callback from that callback manager. */
    public void unregisterCallback(CallbackManager callbackManager) {
        callbackManager.setCallback(null);
    }

    /** Logs out; the stand-in keeps no session, so there is nothing to clear. */
    public void logOut() {
    }

    /** Starts the login screen for a result. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManager.REQUEST_CODE);
    }
}
