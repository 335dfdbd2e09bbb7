/*
 * Contract for building the system-config request: the caller gets a configured BaseApi back and
 * passes it to HttpManager to execute.
 */
package com.belnera.component.network.retrofit_rx.demo.api;

import android.support.annotation.NonNull;

import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.demo.bean.DemoBean;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

public interface DemoApi {
    BaseApi getSystemConfig(@NonNull String version, HttpOnNextListener<DemoBean> listener);
}
