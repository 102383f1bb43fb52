package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's account: h() the id token, g() the server auth code.
 */
public final class GoogleSignInAccount {
    private final String idToken;
    private final String serverAuthCode;

    GoogleSignInAccount(String idToken, String serverAuthCode) {
        this.idToken = idToken;
        this.serverAuthCode = serverAuthCode;
    }

    public String h() {
        return idToken;
    }

    public String g() {
        return serverAuthCode;
    }
}
