package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging, which can't be had here: the registration token is made
 * once at random and kept for the process.
 */
public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    /** The instance. */
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** A successful task holding the registration token. */
    public Task<String> getToken() {
        return new Task<>(token, null);
    }
}
