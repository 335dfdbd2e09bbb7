/*
 * Callback that hands back the chosen selection as a set of strings.
 */
package com.belnera.meet.ui.util;

import java.util.HashSet;

public interface SelectOrgCallBack {
    public void onSelectData(HashSet<String> hashSet);
}
