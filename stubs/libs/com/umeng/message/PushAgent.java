// Stand-in for Umeng push's PushAgent (the real AAR needs native code and a device push service):
// there is no push channel here, so registration fails (reported to the callback on the main
// thread) and app-start reporting does nothing.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure("-1", "no push service");
                }
            }
        });
    }

    public void onAppStart() {
    }
}
