/*
 * Callback that receives contact rows, each a String array, once permission is granted.
 */
package com.belnera.component.listener;

import java.util.List;

public interface OnQueryContactPermissionGranted {
    void onGranted(List<String[]> contacts);
}
