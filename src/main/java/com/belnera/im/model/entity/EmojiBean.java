/*
 * Mutable pair of strings with no validation; both fields stay null until their setters are
 * called.
 */
package com.belnera.im.model.entity;

/**
 * 表情：key 为表情文件名（assets/lotuses/key.gif，发送时作 eid），value 为表情文字。
 */
public class EmojiBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
