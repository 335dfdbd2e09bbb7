/*
 * Event pairing a SelectOrgCallBack with a set of strings, both handed back by getters as passed
 * in.
 */
package com.belnera.meet.ui.util;

import java.util.HashSet;

public class CheckOrgEvent {

    SelectOrgCallBack callBack;
    private HashSet<String> data;

    public CheckOrgEvent(SelectOrgCallBack callBack, HashSet<String> data) {
        this.callBack = callBack;
        this.data = data;
    }

    public SelectOrgCallBack getCallBack() {
        return callBack;
    }

    public HashSet<String> getData() {
        return data;
    }
}
