/*
 * CustomEventCallback subclass with empty resume and pause hooks that take an Activity; subclasses
 * override the ones they need.
 */
package com.belnera.component.listener.eventcallback;

import android.app.Activity;

import com.belnera.component.base.callback.CustomEventCallback;

public class OnActivityEventCallback extends CustomEventCallback {
    public void onActivityResume(Activity activity) {

    }

    public void onActivityPause(Activity activity) {

    }
}
