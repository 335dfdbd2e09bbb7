/*
 * Builds configured network requests for the greeting card feature but does not run them. Each
 * factory method returns an anonymous BaseApi subclass whose getObservable picks the matching
 * CardService call. Chained setters then record the result class, the caller's listener, a
 * progress flag, CardService as the service type, and the activity stored at construction. Callers
 * hand the returned object to a request runner, as CardListActivity does with
 * executNetworkRequests.
 */
package com.belnera.card.net.api;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.belnera.card.net.bean.CardModelInfoBean;
import com.belnera.card.net.bean.MyCardBean;
import com.belnera.card.net.service.CardService;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import io.reactivex.Observable;

import java.util.HashMap;

public class CardApiImp {
    /**
     * Set once in the constructor and passed to every request built here through
     * setAppCompatActivity.
     */
    private AppCompatActivity appCompatActivity;

    public CardApiImp(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * 保存贺卡
     */
    public BaseApi<String, CardService> saveCard(String orgId, String userId, String greetCardId, String imageId, String voiceId,
                                                 int modelId,int voiceLength ,String signature,
                                                 HttpOnNextListener<String> httpOnNextListener) {
        // Every field except voiceId is put even when it is null or empty. modelId and voiceLength
        // are boxed to Integer.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("userId", userId);
        map.put("greetCardId", greetCardId);
        map.put("imageId", imageId);
        map.put("modelId", modelId);
        map.put("voiceLength", voiceLength);
        map.put("signature", signature);
        // voiceId is left out of the body when it is null or empty, so a card with no recording
        // sends no voiceId key at all.
        if (!TextUtils.isEmpty(voiceId)) {
            map.put("voiceId", voiceId);
        }
        BaseApi<String, CardService> api = new BaseApi<String, CardService>() {
            @Override
            public Observable<String> getObservable(CardService cardService) {
                // The body comes from getStringRequestBody, not from map directly. The map reaches
                // the BaseApi only through setBodyParameters below.
                return cardService.saveCard(getStringRequestBody());
            }
        }.setResultClazz(String.class)
                .setOnNextListener(httpOnNextListener)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setServiceClazz(CardService.class)
                .setAppCompatActivity(appCompatActivity);
        return api;
    }

    public BaseApi<CardModelInfoBean, CardService> getCardList(int multiple, int groupId, HttpOnNextListener<CardModelInfoBean> httpOnNextListener) {
        BaseApi<CardModelInfoBean, CardService> api = new BaseApi<CardModelInfoBean, CardService>() {
            @Override
            public Observable<String> getObservable(CardService cardService) {
                // multiple and groupId go into the query string of the list endpoint. No body
                // parameters are set for this call.
                return cardService.getCardList(multiple, groupId);
            }
        }.setResultClazz(CardModelInfoBean.class)
                .setOnNextListener(httpOnNextListener)
                .setShowProgress(true)//设置加载条
                .setServiceClazz(CardService.class)
                .setAppCompatActivity(appCompatActivity);
        return api;
    }

    public BaseApi<MyCardBean, CardService> getMyCardList(String orgId, HttpOnNextListener<MyCardBean> httpOnNextListener) {
        BaseApi<MyCardBean, CardService> api = new BaseApi<MyCardBean, CardService>() {
            @Override
            public Observable<String> getObservable(CardService cardService) {
                return cardService.getMyCardList(orgId);
            }
        }.setResultClazz(MyCardBean.class)
                .setOnNextListener(httpOnNextListener)
                .setShowProgress(true)//设置加载条
                .setServiceClazz(CardService.class)
                .setAppCompatActivity(appCompatActivity);
        return api;
    }
}
