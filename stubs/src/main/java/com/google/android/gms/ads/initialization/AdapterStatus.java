/*
 * This stub has no getDescription or getLatency, unlike AdMob's AdapterStatus.
 */
package com.google.android.gms.ads.initialization;

/**
 * Stand-in for AdMob's adapter status.
 */
public final class AdapterStatus {
    public enum State { NOT_READY, READY }

    private final State state;

    public AdapterStatus(State state) {
        this.state = state;
    }

    public State getInitializationState() {
        return state;
    }
}
