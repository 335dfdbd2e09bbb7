/*
 * CustomEventCallback subclass with empty resume and pause hooks that take a support-library
 * Fragment; subclasses override the ones they need.
 */
package com.belnera.component.listener.eventcallback;

import android.support.v4.app.Fragment;

import com.belnera.component.base.callback.CustomEventCallback;

public class OnFragmentEventCallback extends CustomEventCallback {
    public void onFragmentResume(Fragment fragment) {
    }

    public void onFragmentPause(Fragment fragment) {
    }
}
