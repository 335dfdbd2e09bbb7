/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.belnera.im.control.base.messagecallback;

public interface DialogBtnClickCallBack {
    void onBtnClick();
}
