/*
 * Outcome callback: error carries a code and a message, while success and cancel carry nothing.
 */
package com.belnera.component.network.retrofit_rx.listener;

/**
 * 请求结果回调（失败、成功、取消）
 */
public interface RequestCallback {
    void onError(String code,String errorMsg);
    void onSuccess();
    void onCancel();
}
