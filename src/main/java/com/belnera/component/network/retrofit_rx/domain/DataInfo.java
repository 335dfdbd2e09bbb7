/*
 * Serializable holder for a numeric code and the strings ctn and msg, filled either by the
 * three-argument constructor or by the no-argument constructor followed by the setters.
 */
package com.belnera.component.network.retrofit_rx.domain;

import java.io.Serializable;

public class DataInfo implements Serializable {
    private int code;
    private String ctn;
    private String msg;

    /**
     * Leaves code at 0 and both strings null until the setters run.
     */
    public DataInfo() {

    }

    public DataInfo(int code, String ctn, String msg) {
        this.code = code;
        this.ctn = ctn;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCtn() {
        return ctn;
    }

    public void setCtn(String ctn) {
        this.ctn = ctn;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
