package com.google.firebase.messaging.reporting;

/**
 * Stand-in for Firebase messaging's MessagingClientEvent that MessagingClientEventExtension
 * carries. No member of it is used, so it holds none and is encoded as an empty message.
 */
public final class MessagingClientEvent {
}
