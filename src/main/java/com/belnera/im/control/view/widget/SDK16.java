/*
 * Posts a Runnable to run on the given View's next animation frame through the API level 16 call.
 */
package com.belnera.im.control.view.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

  public static void postOnAnimation(View v, Runnable action) {
    v.postOnAnimation(action);
  }
}
