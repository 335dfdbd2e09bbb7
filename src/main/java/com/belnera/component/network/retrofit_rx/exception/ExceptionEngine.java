/*
 * Turns any Throwable from a request into an ApiException: it picks a code and display text by the
 * error's type and, for HTTP errors, by status, lets the server-error listener claim some cases,
 * then toasts the text unless the error was claimed or its code is on the silent list. HttpManager
 * calls it from the Rx chain's error path and from its setup catch block.
 */
package com.belnera.component.network.retrofit_rx.exception;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.belnera.component.BaseApplication;
import com.belnera.component.R;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.network.retrofit_rx.exception.errorcode.ErrorCode;
import com.belnera.component.network.retrofit_rx.exception.errorcode.ServerErrorCode;
import com.belnera.component.network.retrofit_rx.http.HttpManager;

import java.net.ConnectException;
import java.text.ParseException;

import retrofit2.HttpException;

/**
 * 异常处理
 */
public class ExceptionEngine {
    public static final int SERVER_CUSTOM_ERROR = 202;//接口返回响应自定义异常

    private static final int UNAUTHORIZED = 401;//未授权，客户端请求未经授权。
    private static final int FORBIDDEN = 403;//禁止访问，服务器拒绝请求。
    private static final int NOT_FOUND = 404;//未找到，服务器找不到请求的网页。
    private static final int REQUEST_TIMEOUT = 408;//请求超时。
    private static final int INTERNAL_SERVER_ERROR = 500;//内部服务器错误。
    private static final int BAD_GATEWAY = 502;//错误网关，服务器作为网关或代理，从上游服务器收到无效响应。
    private static final int SERVICE_UNAVAILABLE = 503;//服务不可用，服务器目前无法使用（由于超载或停机维护）。
    private static final int GATEWAY_TIMEOUT = 504;//网关超时，服务器作为网关或代理，但是没有及时从上游服务器收到请求。

    private static final int NETWORK_THREAD_ERROR = 1000;//Calling Network api on an application's main thread

    /**
     * isDoneAll true means the caller handles errors itself, so the listener is not consulted and
     * nothing is toasted; the parameter is reassigned locally, so a listener returning true
     * likewise suppresses the final toast. Every branch assigns ex, so the result is never null.
     */
    public static ApiException handleException(Throwable e, boolean isDoneAll, HttpManager.OnServerErrorListener onServerErrorListener){
        ApiException ex = null;
        if (e instanceof HttpException){                    //HTTP错误
            HttpException httpException = (HttpException) e;
            // Every HTTP status error starts with code 2003; only the 401 path can replace it.
            ex = new ApiException(e, ErrorCode.HTTP_ERROR);
            switch(httpException.code()){
                case UNAUTHORIZED:                          //权限错误，需要实现
                    // The listener sees a null display text here because the 401 path sets none,
                    // and without display text the final toast is skipped whatever the listener
                    // returns.
                    if(!isDoneAll && null != onServerErrorListener) {
                        isDoneAll = onServerErrorListener.onServerError("40003", ex.getDisplayMessage(), ex.getMessage());
                        // The code becomes "40003" only when the listener was consulted; otherwise
                        // it stays "2003".
                        ex.setCode("40003");
                    }
                    break;
                case FORBIDDEN:
                    // Statuses 403, 404, 500, 502, 503 and 504 all get the generic network text;
                    // only 408 gets the time-out text.
                    ex.setDisplayMessage(BaseApplication.getInstance().getResources().getString(R.string.error_network_tips));
                    break;
                case NOT_FOUND:
                    ex.setDisplayMessage(BaseApplication.getInstance().getResources().getString(R.string.error_network_tips));
                    break;
                case REQUEST_TIMEOUT:
                    ex.setDisplayMessage(BaseApplication.getInstance().getResources().getString(R.string.error_network_time_out_tips));
                    break;
                case GATEWAY_TIMEOUT:
                    ex.setDisplayMessage(BaseApplication.getInstance().getResources().getString(R.string.error_network_tips));
                    break;
                case INTERNAL_SERVER_ERROR:
                    ex.setDisplayMessage(BaseApplication.getInstance().getResources().getString(R.string.error_network_tips));
                    break;
                case BAD_GATEWAY:
                    ex.setDisplayMessage(BaseApplication.getInstance().getResources().getString(R.string.error_network_tips));
                    break;
                case SERVICE_UNAVAILABLE:
                    ex.setDisplayMessage(BaseApplication.getInstance().getResources().getString(R.string.error_network_tips));
                    break;

                case SERVER_CUSTOM_ERROR:                   //统一异常处理
                    ToastUtils.showToast(ex.getDisplayMessage());
                    break;
                default:
                    // Any status not listed above falls back to the generic network text.
                    ex.setDisplayMessage(BaseApplication.getInstance().getResources().getString(R.string.error_network_tips));
                    break;
            }
        }else if (e instanceof ClientException){    //客户端自定义异常，需要实现
            ClientException resultException = (ClientException) e;
            // The client's own code string is kept as it is, so the final toast check needs it to
            // be numeric.
            ex = new ApiException(resultException, resultException.getCode());
            ex.setDisplayMessage(resultException.getDisplayMessage());
        } else if (e instanceof ServerException) {    //服务器自定义异常，需要实现
            ServerException resultException = (ServerException) e;
            ex = new ApiException(resultException, resultException.getCode());
            ex.setDisplayMessage(resultException.getDisplayMessage());
            // Only server errors and 401 reach the listener; its last argument is ex.getMessage(),
            // the cause's toString, that is, the ServerException class name followed by ": " and
            // its message.
            if(!isDoneAll && null != onServerErrorListener) {
                isDoneAll = onServerErrorListener.onServerError(ex.getCode(), ex.getDisplayMessage(), ex.getMessage());
            }
        }else if (e instanceof JSONException || e instanceof org.json.JSONException || e instanceof ParseException){             //解析异常
            // Parse failures from fastjson, from org.json and java.text.ParseException all map to
            // code 2001.
            ex = new ApiException(e, ErrorCode.PARSE_ERROR);
            ex.setDisplayMessage(BaseApplication.getInstance().getResources().getString(R.string.error_network_tips));
        } else if(e instanceof ConnectException) {                                      //网络连接异常
            ex = new ApiException(e, ErrorCode.NETWORD_ERROR);
            ex.setDisplayMessage(BaseApplication.getInstance().getResources().getString(R.string.error_network_tips));
        } else if (e instanceof SecurityException) {                                    //权限不足错误
            ex = new ApiException(e, ErrorCode.SECURITY_ERROR);
            ex.setDisplayMessage(BaseApplication.getInstance().getResources().getString(R.string.error_power_tips));
        }else if(e instanceof NullPointerException) {                                   //空指针错误
            // Null pointers are printed before being mapped to code 2000, unlike the catch-all
            // branch below.
            e.printStackTrace();
            ex = new ApiException(e, ErrorCode.UNKNOWN);
            ex.setDisplayMessage(BaseApplication.getInstance().getResources().getString(R.string.error_network_tips));
        } else{                                                                         //未知错误
            ex = new ApiException(e, ErrorCode.UNKNOWN);
            ex.setDisplayMessage(BaseApplication.getInstance().getResources().getString(R.string.error_network_tips));
        }

        LogUtils.myI("LZ_HTTP", "出现错误,交由ExceptionEngine处理完成:"+ex.getMessage()+"("+ex.getCode()+")");

        //错误文本提示
        if(!isDoneAll && !TextUtils.isEmpty(ex.getDisplayMessage())
                && !ServerErrorCode.VERSION_NOT_SUPPORTED.equalsValue(Integer.valueOf(ex.getCode()))
                && 53004 != Integer.valueOf(ex.getCode())
                && 53002 != Integer.valueOf(ex.getCode()))
        {//版本不兼容等状态码不提示
            // The checks short-circuit in order, so Integer.valueOf runs only when the error is
            // unclaimed and has display text, and a code that is not an integer then throws
            // NumberFormatException. Example: a ServerException with code "53002" and text "x"
            // stays silent, while code "50000" toasts "x", or "x(50000)" in a debug build.
            ToastUtils.showToast(ex.getDisplayMessage()+(BaseApplication.getInstance().isDebug()?"("+ex.getCode()+")":""));
        }

        return ex;
    }
}
