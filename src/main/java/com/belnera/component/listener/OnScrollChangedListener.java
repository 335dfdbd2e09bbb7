/*
 * Single-method callback that receives four int values: l, t, oldl and oldt.
 */
package com.belnera.component.listener;

public interface OnScrollChangedListener {
    public void onScroll(int l, int t, int oldl, int oldt);
}
