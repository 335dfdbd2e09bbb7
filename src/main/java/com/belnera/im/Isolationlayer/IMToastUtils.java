/*
 * Routes IM toast text to the app-wide ToastUtils helper.
 */
package com.belnera.im.Isolationlayer;

import com.belnera.component.apputils.ToastUtils;

public class IMToastUtils {

    public static void showIMToast(String showString)
    {
        ToastUtils.showToast(showString);
    }

}
