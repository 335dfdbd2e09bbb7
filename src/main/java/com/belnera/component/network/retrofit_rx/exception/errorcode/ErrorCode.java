package com.belnera.component.network.retrofit_rx.exception.errorcode;

/**
 * 错误状态码表
 */
public class ErrorCode {

    /**
     * 未知错误
     */
    public static final int UNKNOWN = 2000;
    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = 2001;
    /**
     * 网络错误
     */
    public static final int NETWORD_ERROR = 2002;
    /**
     * 协议出错
     */
    public static final int HTTP_ERROR = 2003;
    /**
     * 参数有误
     */
    public static final int PARAMETER_ERROR = 2004;
    /**
     * 安全性错误
     */
    public static final int SECURITY_ERROR = 2005;

    /**
     * 线程错误
     */
    public static final int THREAD_ERROR = 2006;

    /**
     * 解析没有msg，非服务器逻辑错误
     */
    public static final int PASE_ERROR_NO_MSG = 2007;

}
