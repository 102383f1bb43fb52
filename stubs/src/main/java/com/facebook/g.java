package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback (obfuscated as g): onSuccess, a() on cancel and
 * a(i) on error.
 */
public interface g<T> {
    void onSuccess(T result);

    void a();

    void a(i error);
}
