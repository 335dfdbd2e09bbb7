/*
 * Builds ready-to-run BaseApi request objects for the BaseInfoService endpoints but never sends
 * them; callers such as CardScanActivity pass the returned object to
 * BaseApplication.getHttpManager().executNetworkRequests. Each method fills a parameter map,
 * creates an anonymous BaseApi whose getObservable calls the matching service method, and sets the
 * result class, listener, service class, progress flag and the stored activity. POST bodies come
 * from getStringRequestBody(), built from the map given to setBodyParameters. getScanFreeCount
 * sends its id as a query parameter instead of a body.
 */
package com.dalbedor.baseinfo.service.netservice.api;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.dalbedor.baseinfo.service.netservice.bean.CardScanInfoBean;
import com.dalbedor.baseinfo.service.netservice.bean.ImageBean;
import com.dalbedor.baseinfo.service.netservice.bean.OcrResultBean;
import com.dalbedor.baseinfo.service.netservice.bean.ScanCountBean;
import com.dalbedor.baseinfo.service.netservice.service.BaseInfoService;
import com.belnera.component.BaseApplication;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 基本信息的api调用方法
 */
public class BaseInfoApiImp {
    /**
     * Activity attached to every request built here; CardScanActivity constructs this class with
     * null.
     */
    private AppCompatActivity appCompatActivity;

    public BaseInfoApiImp(AppCompatActivity appCompatActivity){
        this.appCompatActivity=appCompatActivity;
    }

    /**
     * 长链接转短连接
     * @param longUrl
     * @param httpOnNextListener
     */
    public BaseApi getShortWebsite(String longUrl, @NonNull HttpOnNextListener<String> httpOnNextListener){
        HashMap<String, Object> params =new HashMap<>();
        params.put("longUrl",longUrl);
        BaseApi baseApi= new BaseApi<String, BaseInfoService>() {
            @Override
            public Observable<String> getObservable(BaseInfoService baseInfoService) {

                return baseInfoService.getShortWebsite(getStringRequestBody());
            }
        };
        // Of the four builders, only this one calls setPutToken(false). It and getCardJson also
        // call setCancelDialog(false).
        baseApi.setResultClazz(String.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(BaseInfoService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(params)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return baseApi;
    }

    /**
     * 扫描名片获取相应信息
     * @param base64
     * @param httpOnNextListener
     */
    public BaseApi<OcrResultBean, BaseInfoService> getCardJson(String base64, HttpOnNextListener<OcrResultBean> httpOnNextListener){
        // With ImageBean's fields the body takes the shape
        // {"inputs":[{"image":{"dataType":50,"dataValue":base64}}]}, with one entry per call.
        HashMap<String, Object> map = new HashMap<>();
        ArrayList<ImageBean> images = new ArrayList<>();
        images.add(new ImageBean(new ImageBean.Image(base64)));
        map.put("inputs", images);

        BaseApi<OcrResultBean, BaseInfoService> stringCocServiceBaseApi= new BaseApi<OcrResultBean,BaseInfoService>() {
            @Override
            public Observable<String> getObservable(final BaseInfoService baseInfoService) {
                return baseInfoService.getCardJson(getStringRequestBody());
            }
        };
        // setBaseUrl points this request at a different host from the other three, which keep the
        // default base URL.
        stringCocServiceBaseApi.setResultClazz(OcrResultBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(BaseInfoService.class)
                .setBodyParameters(map)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setBaseUrl("https://dm-57.data.aliyun.com")
                .setAppCompatActivity(appCompatActivity);
        // The header is added through the map returned by getHeaderParameters, after the builder
        // calls. Its value is the literal "APPCODE " followed by a string resource.
        stringCocServiceBaseApi.getHeaderParameters().put("Authorization", "APPCODE " + BaseApplication.getInstance().getResources().getString(com.dalbedor.baseinfo.R.string.ALI_MING_PIAN));
        return  stringCocServiceBaseApi;
    }

    /**
     * Sends orgId plus the record list as the body. The response is read as a raw ArrayList, and
     * CardScanActivity deletes the local records it contains.
     */
    public BaseApi<ArrayList,BaseInfoService> updateScanCount(long firmId, ArrayList<CardScanInfoBean>  dataList, HttpOnNextListener<ArrayList> httpOnNextListener) {
        HashMap<String, Object> params =new HashMap<>();
        params.put("orgId",firmId);
        params.put("dataList",dataList);
        return new BaseApi<ArrayList,BaseInfoService>() {
            @Override
            public Observable<String> getObservable(BaseInfoService baseInfoService) {
                return baseInfoService.updateScanCount(getStringRequestBody());

            }
        }.setResultClazz(ArrayList.class)
                .setShowProgress(true)
                .setBodyParameters(params)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(BaseInfoService.class)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * No body is set. firmId becomes the orgId query parameter, and the reply is read into
     * ScanCountBean.
     */
    public BaseApi<ScanCountBean,BaseInfoService> getScanFreeCount(String firmId, HttpOnNextListener<ScanCountBean> httpOnNextListener) {
        return new BaseApi<ScanCountBean,BaseInfoService>() {
            @Override
            public Observable<String> getObservable(BaseInfoService baseInfoService) {
                return baseInfoService.getScanFreeCount(firmId);
            }
        }.setResultClazz(ScanCountBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(BaseInfoService.class)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true);
    }
}
