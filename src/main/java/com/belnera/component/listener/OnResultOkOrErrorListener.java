/*
 * Concrete listener whose success and error hooks are empty, so callers override only the hooks
 * they need.
 */
package com.belnera.component.listener;

public class OnResultOkOrErrorListener {

    public void onSuccess(String result) {
    }

    public void onError(String hcErrorType, String errorMsg) {
    }
}
