/*
 * ProgressSubscriber hands one of these to its BaseApi; calling cancel() runs that subscriber's
 * cancel path.
 */
package com.belnera.component.network.retrofit_rx.subscribers;

/**
 * 请求取消接口
 */

public interface CancelRequest {
    void cancel();
}
