/*
 * Starts the app the way its launcher does and checks that App.onCreate and AppActivity.onCreate
 * left each service ready. That means the device id and network flags on App, both login ids and
 * an application on ThirdLoginManager, a connected billing client, and an initialised ad manager.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.login.ThirdLoginManager;
import org.cocos2dx.javascript.pay.Pay;
import org.cocos2dx.javascript.util.AdmobManager;
import org.cocos2dx.javascript.util.Util;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appAndLauncherSetEverythingGoing() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        AppActivity activity = TestHost.start().get();
        assertEquals(Util.getDeviceId(activity), App.androidId);
        // Both network flags are expected to be false in the Robolectric environment.
        assertFalse(App.isVpn);
        assertFalse(App.isProxy);
        ThirdLoginManager login = ThirdLoginManager.getInstance();
        assertEquals(AppActivity.FACEBOOK_ID, login.getFacebookId());
        assertEquals(AppActivity.GOOGLE_ID, login.getGoogleId());
        assertNotNull(login.getApplication());
        assertTrue(Pay.isConnect);
        assertTrue(AdmobManager.getInstance().isAdmobInitState());
    }
}
