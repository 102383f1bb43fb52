package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook SDK's login result (obfuscated as login.p): a() gives the access token.
 */
public final class p {
    private final AccessToken accessToken;

    public p(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken a() {
        return accessToken;
    }
}
