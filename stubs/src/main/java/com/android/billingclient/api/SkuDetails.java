package com.android.billingclient.api;

/**
 * Stand-in for Google Play billing's product details, kept as their JSON.
 */
public final class SkuDetails {
    private final String originalJson;

    public SkuDetails(String originalJson) {
        this.originalJson = originalJson;
    }
}
