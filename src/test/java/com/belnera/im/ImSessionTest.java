package com.belnera.im;

import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.dalbedor.gsl.login.model.LogoutModelImpl;
import com.belnera.im.model.engine.ChatEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** The chat session (connect with user id and token, token refresh on refusal, reconnect, logout). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImSessionTest extends ImTestBase {

    @Test
    public void signedInUserConnectsWithItsTokenAndLogoutDisconnects() {
        loginIm();

        new LogoutModelImpl().clearDate();
        waitUntil(() -> !mqtt.isOnline(ME), "logout closes the chat connection");
        assertNull(ChatEngine.mqttAndroidClient);
    }

    @Test
    public void refusedTokenIsRefreshedAndTheAppReconnects() {
        // This token comes from the sign-in in startStandIns. loginIm can only get ME online once
        // the app has obtained a new token, which must differ from the stale one and belong to ME.
        String stale = AppTokenManager.getInstance().getAccessToken();
        // the server has expired the token while the app still holds it as valid
        standIn.server().store.expireAccessTokens();

        loginIm();

        String fresh = AppTokenManager.getInstance().getAccessToken();
        assertNotEquals(stale, fresh);
        assertEquals(ME, standIn.server().store.userIdOrNull(fresh));
    }

    @Test
    public void lostConnectionIsReconnectedWithBackOff() throws Exception {
        loginIm();
        // The port is read after the last ':' of the broker URI, so a URI ending ":34567" gives
        // 34567; the new broker reuses it so the app's address stays valid.
        int port = Integer.parseInt(mqtt.uri().substring(mqtt.uri().lastIndexOf(':') + 1));

        mqtt.stop();
        waitUntil(() -> !ChatEngine.mqttAndroidClient.isConnected(), "the app notices the lost connection");
        // Replaces the field so stopStandIns stops the new broker.
        mqtt = standin.mqtt.MqttStandin.start(port, standIn.server().store);

        waitUntil(() -> mqtt.isOnline(ME), "the app reconnects by itself");
    }
}
