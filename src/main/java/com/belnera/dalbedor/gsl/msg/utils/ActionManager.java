/*
 * Handles command messages from the IM layer, passed as a JSON array string. Each entry whose
 * messageType reads as "99" and which has a contentType key is read for contentType and sendTime,
 * and its contentBuffer string is parsed into a String-to-Object map.
 */
package com.belnera.dalbedor.gsl.msg.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;

public class ActionManager {

    /**
     * 处理cmd消息， cmd消息统一处理
     *
     * @param msgs 消息
     */
    public static void handleMessageStr(String msgs) {
        // Any failure, such as text that is not a JSON array, is caught and printed, so callers
        // never see an exception.
        try {
            if (!TextUtils.isEmpty(msgs)) {
                JSONArray obj = JSON.parseArray(msgs);
                if (obj != null) {
                    Map<String, Object> params = new HashMap<>();
                    for (int i = 0; i < obj.size(); i++) {
                        JSONObject jsonObject = obj.getJSONObject(i);
                        // Entries that are null or lack either key are skipped. messageType is
                        // compared through getString, so a numeric 99 and the text "99" both
                        // match.
                        if (jsonObject != null && jsonObject.containsKey("messageType") && jsonObject.containsKey("contentType") && "99".equals(jsonObject.getString("messageType"))) {
                            int contentType = jsonObject.getIntValue("contentType");
                            long sendTime = jsonObject.getLongValue("sendTime");
                            // params is replaced for each matching entry, so after the loop it
                            // holds the map from the last match.
                            params = JSON.parseObject(jsonObject.getString("contentBuffer"), new TypeReference<Map<String, Object>>() {
                            }.getType());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
