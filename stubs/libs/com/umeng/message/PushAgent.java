// Stand-in for Umeng push's PushAgent (the real AAR needs native code and a device push service):
// registration hands the callback, on the main thread, a device token made from the device (its
// Android ID, or its build fingerprint where none is set); app-start reporting does nothing.
package com.umeng.message;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private Context context;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null) {
            device = Build.FINGERPRINT;
        }
        final String token = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
    }

    public void onAppStart() {
    }
}
