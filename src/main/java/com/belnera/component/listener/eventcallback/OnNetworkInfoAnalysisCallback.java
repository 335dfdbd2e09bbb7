/*
 * CustomEventCallback subclass whose uploadInfo hook is empty by default and receives a flag, a
 * string map and hc.
 */
package com.belnera.component.listener.eventcallback;

import com.belnera.component.base.callback.CustomEventCallback;

import java.util.Map;

public class OnNetworkInfoAnalysisCallback extends CustomEventCallback {
    public void uploadInfo(String flag, Map<String, String> map, int hc) {
    }
}
