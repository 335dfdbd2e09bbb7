/*
 * Declares the hooks for shared-element setup and for the enter, exit, reenter and return
 * transitions. Each method is marked for Lollipop, the level where android.transition.Transition
 * exists.
 */
package com.belnera.dalbedor.gsl.overview.ui.activity.transition;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

public interface TransitionDelegate {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void initSharedElement();

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    Transition createEnterTransition();

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    Transition createExitTransition();

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    Transition createReenterTransition();

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    Transition createReturnTransition();
    
}
