package com.belnera.component.network.retrofit_rx.parser;

import com.alibaba.fastjson.JSON;

/**
 * 返回结果解析
 */

public class ResultParser {
    /**
     * String转Obj
     *
     * @param result
     * @param clazz
     * @param <T>
     * @return
     */
    public final static <T> T parseStr2Obj(String result, Class<T> clazz) {
        // fastjson maps the JSON onto clazz; exceptions from malformed text reach the caller.
        return JSON.parseObject(result, clazz);
    }
}
