/*
 * Sample call that builds the system-config request through DemoApiImpl with empty callbacks and
 * hands it to the shared HttpManager to send.
 */
package com.belnera.component.network.retrofit_rx.demo;

import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.demo.api.impl.DemoApiImpl;
import com.belnera.component.network.retrofit_rx.demo.bean.DemoBean;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

public class DemoTest {
    public void test() {
        // A null activity means HttpManager finds no RxAppCompatActivity, so the request is bound
        // to no screen lifecycle.
        DemoApiImpl demoApi = new DemoApiImpl(null);
        BaseApi baseApi = demoApi.getSystemConfig(null, new HttpOnNextListener<DemoBean>() {
            @Override
            public void onNext(DemoBean demoBean, String method) {

            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        });

        // Returns at once; the outcome arrives later, on the main thread, through the subscriber
        // chain HttpManager builds.
        HttpManager.getInstance().executNetworkRequests(baseApi);
    }
}
