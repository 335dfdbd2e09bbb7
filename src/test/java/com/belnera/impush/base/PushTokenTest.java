package com.belnera.impush.base;

import android.os.Bundle;

import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.im.control.activity.PushManager;
import com.belnera.im.control.base.initmanager.InitIMManager;
import com.belnera.impush.huawei.HuaweiPushRevicer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Push registration, and the token a push SDK hands over reaches the token store and the login body. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Test
    public void theTokenAPushSdkHandsOverReachesTheLogin() {
        AppTokenManager.getInstance().setUmToken("");
        BasePush.init(null, RuntimeEnvironment.getApplication(), new PushManager());
        ShadowLooper.idleMainLooper(); // the Umeng stand-in registers this device: a token
        assertNotEquals("", AppTokenManager.getInstance().getUmToken());

        new HuaweiPushRevicer().onToken(RuntimeEnvironment.getApplication(), "hw-0a1b2c", new Bundle());
        assertEquals("hw-0a1b2c", AppTokenManager.getInstance().getUmToken());
        assertEquals("hw-0a1b2c", InitIMManager.getInstance().getPushToken()); // sent as uMengDeviceToken
        assertEquals("hw-0a1b2c", PushUtil.getToken(RuntimeEnvironment.getApplication()));
    }
}
