/*
 * Single-method callback invoked through onWindCreatedFinish with a hasFocus flag.
 */
package com.belnera.component.listener;

public interface OnWindowCreatedFinishListener {

    void onWindCreatedFinish(boolean hasFocus);
}
