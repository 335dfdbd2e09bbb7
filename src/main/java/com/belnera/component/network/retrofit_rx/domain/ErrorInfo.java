package com.belnera.component.network.retrofit_rx.domain;

/**
 * HTTP 202 响应体中的错误信息：状态码、提示、描述
 */
public class ErrorInfo {

    private int code;
    private String msg;
    private String desc;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
