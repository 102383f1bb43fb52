package org.cocos2dx.javascript;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.FirebaseMessagingService;

public class YXFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Each refreshed token is passed to Adjust along with the application.
        Adjust.setPushToken(s, getApplication());
    }
}
