/*
 * Parses a JSON array string of messages and, for each object that has both `messageType` and
 * `contentType` with `messageType` equal to "99", reads its `contentType`, `sendTime` and
 * `contentBuffer` map. Empty input is skipped. Any exception is caught and printed, which also
 * stops processing of the remaining elements.
 */
package com.belnera.dalbedor.sh.msg.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;

public class ActionManager {

    public static void handleMessageStr(String msgs) {
        try {
            // `TextUtils.isEmpty` covers both null and "", so neither reaches the parser.
            if (!TextUtils.isEmpty(msgs)) {
                JSONArray jsonArray = JSON.parseArray(msgs);
                if (jsonArray != null) {
                    HashMap<String, Object> msgMap = new HashMap<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null &&
                                jsonObject.containsKey("messageType") &&
                                jsonObject.containsKey("contentType")) {
                            String messageType = jsonObject.getString("messageType");
                            // Comparing from the literal side keeps a null `messageType` from
                            // throwing.
                            if ("99".equals(messageType)) {
                                int contentType = jsonObject.getIntValue("contentType");
                                // `sendTime` is not checked by the key test above, and fastjson's
                                // `getLongValue` yields 0 when the key is absent.
                                long sendTime = jsonObject.getLongValue("sendTime");
                                // `contentBuffer` is a JSON string inside the element, parsed into
                                // a key/value map.
                                HashMap<String, Object> contentMap = JSON.parseObject(jsonObject.getString("contentBuffer"), new TypeReference<Map<String, Object>>() {
                                }.getType());

                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            // The catch encloses the whole loop, so one bad element ends processing for every
            // element after it.
            e.printStackTrace();
        }
    }
}
