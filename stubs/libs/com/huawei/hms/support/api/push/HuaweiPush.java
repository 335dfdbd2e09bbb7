// Stand-in for Huawei HMS push's HuaweiPush entry point (HMS is not on Maven Central and needs HMS
// Core on the device): without a connected client no token is issued and nothing is switched.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPush {
    public static final Object PUSH_API = new Object();

    public static class HuaweiPushApi {
        /** Any non-zero code is a failure; this one stands for "client not connected". */
        private static final int CLIENT_NOT_CONNECTED = -1;

        public static PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>(new TokenResult(CLIENT_NOT_CONNECTED));
        }

        public static void enableReceiveNotifyMsg(HuaweiApiClient client, boolean enable) {
        }
    }
}
