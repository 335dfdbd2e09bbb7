package com.belnera.meet.ui.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.domain.BaseBean;
import com.belnera.component.logger.LogUtils;

/**
 * Interprets scanned QR text. JSON that parses to QrResultBean is accepted unless its type is 2,
 * in which case a toast is shown instead. Text that fails to parse, or parses to null, is opened
 * in the system browser. Every path, including empty input, returns true.
 */
public class MeetQrResultParser {
    private Context context;

    public MeetQrResultParser(Context context) {
        this.context = context;
    }

    public boolean parseData(String text) {
        LogUtils.myI("二维码识别结果:" + text);
        // Empty or null text skips parsing, the toast and the browser entirely.
        if (!TextUtils.isEmpty(text)) {
            try {
                QrResultBean qrResultBean = JSON.parseObject(text, QrResultBean.class);
                if (qrResultBean != null) {
                    if (qrResultBean.type == 2) {
                        ToastUtils.showToast("请在会议模块中扫描此二维码");
                    } else {
                        return true;
                    }
                } else {
                    IntentUtils.startSystemBrowser(context, text);
                }
            } catch (Exception e) {
                e.printStackTrace();
                IntentUtils.startSystemBrowser(context, text);
            }
        }
        return true;
    }

    public static class QrResultBean extends BaseBean {
        public int type;//2表示二维码只能在会议扫码中使用。
        public String content;
    }
}
