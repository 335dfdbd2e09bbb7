/*
 * Keeps one shared list of listeners and fans each event out to the listeners that implement the
 * matching interface. Activity resume/pause go to OnActivityEventCallback, fragment resume/pause
 * to OnFragmentEventCallback, and network statistics to OnNetworkInfoAnalysisCallback. A listener
 * registers once and receives only the events its types support; one that implements several
 * interfaces receives all of them. BaseCommonActivity calls the activity methods from its onResume
 * and onPause.
 */
package com.belnera.component.appmanager;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.belnera.component.base.callback.CustomEventCallback;
import com.belnera.component.listener.eventcallback.OnActivityEventCallback;
import com.belnera.component.listener.eventcallback.OnFragmentEventCallback;
import com.belnera.component.listener.eventcallback.OnNetworkInfoAnalysisCallback;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件回调注册与分发：Activity/Fragment 的可见性变化、网络请求统计
 */
public class AppEventCallbackManager {

    private static AppEventCallbackManager mInstance;
    /**
     * Copy-on-write: each loop reads a snapshot, so a listener may add or remove listeners during
     * dispatch without breaking the loop; the change takes effect from the next event. Listeners
     * are called in registration order.
     */
    private final CopyOnWriteArrayList<CustomEventCallback> callbacks = new CopyOnWriteArrayList<>();

    private AppEventCallbackManager() {
    }

    public static synchronized AppEventCallbackManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppEventCallbackManager();
        }
        return mInstance;
    }

    public void addEventCallback(CustomEventCallback callback) {
        // Null and already-registered listeners are ignored, so a listener never gets the same
        // event twice.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeEventCallback(CustomEventCallback callback) {
        // Removing a listener that was never added changes nothing.
        callbacks.remove(callback);
    }

    public void onActivityResume(Activity activity) {
        for (CustomEventCallback callback : callbacks) {
            if (callback instanceof OnActivityEventCallback) {
                ((OnActivityEventCallback) callback).onActivityResume(activity);
            }
        }
    }

    public void onActivityPause(Activity activity) {
        for (CustomEventCallback callback : callbacks) {
            if (callback instanceof OnActivityEventCallback) {
                ((OnActivityEventCallback) callback).onActivityPause(activity);
            }
        }
    }

    public void onFragmentResume(Fragment fragment) {
        for (CustomEventCallback callback : callbacks) {
            if (callback instanceof OnFragmentEventCallback) {
                ((OnFragmentEventCallback) callback).onFragmentResume(fragment);
            }
        }
    }

    public void onFragmentPause(Fragment fragment) {
        for (CustomEventCallback callback : callbacks) {
            if (callback instanceof OnFragmentEventCallback) {
                ((OnFragmentEventCallback) callback).onFragmentPause(fragment);
            }
        }
    }

    /**
     * flag, map and hc reach each network listener unchanged; every such listener gets the same
     * map object.
     */
    public void uploadNetInfo(String flag, Map<String, String> map, int hc) {
        for (CustomEventCallback callback : callbacks) {
            if (callback instanceof OnNetworkInfoAnalysisCallback) {
                ((OnNetworkInfoAnalysisCallback) callback).uploadInfo(flag, map, hc);
            }
        }
    }
}
