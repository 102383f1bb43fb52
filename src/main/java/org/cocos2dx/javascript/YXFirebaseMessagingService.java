/*
 * Forwards each new Firebase Cloud Messaging registration token to the Adjust SDK for push
 * tracking.
 */
package org.cocos2dx.javascript;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.FirebaseMessagingService;

public class YXFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Adjust.setPushToken(token, getApplication());
    }
}
