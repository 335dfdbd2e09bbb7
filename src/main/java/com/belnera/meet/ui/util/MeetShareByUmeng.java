package com.belnera.meet.ui.util;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.dalbedor.baseinfo.service.netservice.api.BaseInfoApiImp;
import com.belnera.component.BaseApplication;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.sdk.help.ShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ShareUtils subclass that swaps the share link for a server-issued short URL before sharing.
 * shareWebContent sends h5Url to BaseInfoApiImp.getShortWebsite. The reply handler replaces h5Url
 * only when the JSON reply holds a non-empty "shortUrl", then calls the superclass share. A JSON
 * parse error, a network error or an exception while building the request each fall back to the
 * superclass share with the unchanged URL.
 */
public class MeetShareByUmeng extends ShareUtils {

    public MeetShareByUmeng(AppCompatActivity context, ShareInfoBean bShareBean) {
        super(context, bShareBean);
    }

    @Override
    public void shareWebContent() {
        // 获取分享短链接
        try {
            BaseApplication.getHttpManager().executNetworkRequests(
                    new BaseInfoApiImp((AppCompatActivity) this.context.get()).getShortWebsite(shareInfoBean.h5Url, new HttpOnNextListener<String>() {
                        @Override
                        public void onNext(String shortUrlStr, String method) {
                            try {
                                JSONObject jsonObject = new JSONObject(shortUrlStr);
                                if (jsonObject.has("shortUrl")) {
                                    String shortUrl = jsonObject.getString("shortUrl");
                                    if (!TextUtils.isEmpty(shortUrl)) {
                                        shareInfoBean.h5Url = shortUrl;
                                    }
                                }
                                // Runs after the optional swap, so a reply without the key, or
                                // with an empty value, shares the original h5Url.
                                MeetShareByUmeng.super.shareWebContent();
                            } catch (JSONException e) {
                                MeetShareByUmeng.super.shareWebContent();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String code, Throwable throwable, String method) {
                            // On request failure, shares with the URL as it was.
                            MeetShareByUmeng.super.shareWebContent();
                        }
                    })
            );
        } catch (Exception e) {
            super.shareWebContent();
            e.printStackTrace();
        }
    }
}
