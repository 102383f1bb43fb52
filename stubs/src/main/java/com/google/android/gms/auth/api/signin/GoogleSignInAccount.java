/*
 * Unlike Google's account class, this one has no email or display name.
 */
package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's account: getIdToken() and getServerAuthCode().
 */
public final class GoogleSignInAccount {
    private final String idToken;
    private final String serverAuthCode;

    GoogleSignInAccount(String idToken, String serverAuthCode) {
        this.idToken = idToken;
        this.serverAuthCode = serverAuthCode;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
