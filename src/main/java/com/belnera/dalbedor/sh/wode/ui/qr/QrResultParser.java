/*
 * Decides what to do with a scanned QR code string. Text that parses as a JSON object is routed by
 * its type: login codes open a confirmation screen if still fresh, and meeting codes show a hint.
 * Anything that fails to parse, or parses to null, is opened in the system browser. parseData
 * returns true on every path, including empty input, which does nothing.
 */
package com.belnera.dalbedor.sh.wode.ui.qr;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.sh.wode.ui.activity.QrLoginConfimActivity;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.domain.BaseBean;
import com.belnera.component.logger.LogUtils;

public class QrResultParser {

    private Context context;

    public QrResultParser(Context context) {
        this.context = context;
    }

    public boolean parseData(String content){
        LogUtils.myI("二维码识别结果:"+content);
        if(!TextUtils.isEmpty(content)){
            try{
                QrResultBean qrResultBean=JSON.parseObject(content, QrResultBean.class);
                if(qrResultBean!=null){
                    switch(qrResultBean.type){
                    case 0:
                        //登录二维码
                        JSONObject jsonObject=JSONObject.parseObject(qrResultBean.content);
                        // A login payload with codeType 2 is refused with a toast and goes no
                        // further.
                        if(jsonObject.containsKey("codeType") && jsonObject.getIntValue("codeType")==2){
                            ToastUtils.showToast("请使用联子工商联版扫描二维码");
                            return true;
                        }
                        // The code stays valid for 10 minutes after timeStamp, in milliseconds.
                        // For example, a timeStamp of 1,000,000 expires once the current time
                        // reaches 1,600,000.
                        long timeStamp = jsonObject.getLongValue("timeStamp");
                        // 先判断二维码有效性在进入
                        if (System.currentTimeMillis() >= (timeStamp + 60 * 10 * 1000)) {
                            ToastUtils.showToast("当前验证码已失效");
                        } else {
                            QrLoginConfimActivity.activityLauncher(context, jsonObject.getString("code"));
                        }
                        return true;
                    case 2:
                        //二维码会议ID
                        ToastUtils.showToast("请在会议模块中扫描此二维码");
                        return true;
                    // Type 1 and any unknown type are accepted without any action.
                    case 1:
                    default:
                        return true;
                    }
                }
                //浏览器打开
                IntentUtils.startSystemBrowser(context,content);
                return true;
            }
            catch(Exception ex){
                // Content that is not JSON, such as a plain URL, ends up here, as does any failure
                // while handling a login payload. In both cases the raw text is opened in the
                // browser.
                ex.printStackTrace();
                //浏览器打开
                IntentUtils.startSystemBrowser(context,content);
                return true;
            }
        }
        return true;
    }

    public static class QrResultBean extends BaseBean {
        public int type;  // 0: 登录二维码    2:二维码会议ID
        public String content;// 如果是登录二维码 则是json
    }
}
