package com.google.firebase.messaging.i1;

/**
 * Stand-in for Firebase messaging's event (obfuscated as i1.a_2) that b_2 carries. No member of
 * it is used, so it holds none and is encoded as an empty message.
 */
public final class a_2 {
}
