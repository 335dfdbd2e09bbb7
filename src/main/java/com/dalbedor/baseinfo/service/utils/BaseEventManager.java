/*
 * An event that carries either the raw recognition JSON string or a parsed OcrAddBean, depending
 * on which constructor was used. The field that was not passed stays null, so receivers should
 * branch on getType before reading.
 */
package com.dalbedor.baseinfo.service.utils;

import com.dalbedor.baseinfo.service.netservice.bean.OcrAddBean;

/**
 * 名片识别结果的EventBus事件：type 1、2 携带识别返回的json，type 3 携带解析后的名片
 */
public class BaseEventManager {

    private int type;
    private String cardInfo;
    private OcrAddBean ocrAddBean;

    public BaseEventManager(int type, String cardInfo) {
        this.type = type;
        this.cardInfo = cardInfo;
    }

    public BaseEventManager(int type, OcrAddBean ocrAddBean) {
        this.type = type;
        this.ocrAddBean = ocrAddBean;
    }

    public int getType() {
        return type;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public OcrAddBean getOcrAddBean() {
        return ocrAddBean;
    }
}
