/*
 * Describes one HTTP request and turns its raw response text into a typed result, for a
 * Retrofit/RxJava setup. Callers set it up with chained setters, and a subclass supplies the
 * request through getObservable. The request body comes from getStringRequestBody or
 * getFormRequestBody. Both throw any exception stored with setCustomeException before building,
 * and both set method to this object's hash code, which apply later writes into its log. As an
 * RxJava Function, apply may first unwrap a server envelope through DataHandlerInterceptor, then
 * parses the text into resultClazz and wraps it in Optional.
 */
package com.belnera.component.network.retrofit_rx.api;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.component.base.domain.BaseBean;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.network.retrofit_rx.domain.DataInfo;
import com.belnera.component.network.retrofit_rx.exception.ClientException;
import com.belnera.component.network.retrofit_rx.exception.ServerException;
import com.belnera.component.network.retrofit_rx.exception.errorcode.ErrorCode;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.network.retrofit_rx.listener.HttpOnApiCallback;
import com.belnera.component.network.retrofit_rx.listener.HttpOnBeforeNextListener;
import com.belnera.component.network.retrofit_rx.listener.HttpOnCompletedListener;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.network.retrofit_rx.subscribers.CancelRequest;
import com.belnera.component.threadutils.Optional;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * T is the parsed result type and E is the service interface handed to getObservable; apply is
 * meant to be used as a map step on the Observable<String> that getObservable returns.
 */
public abstract class BaseApi<T, E> implements Function<String, Optional<T>> {
    private boolean cancelDialog = true;//是否显示取消按钮
    private boolean showProgress = true;//是否显示进度条
    private boolean saveCache = false;//是否保存数据缓存
    private boolean getCache = false;//是否获取数据缓存
    private boolean doneException = false;//是否已经处理了exception

    private long delayDoOnNext = 0;// 延迟调用的间隔时间
    private String baseUrl = "";//主机地址
    private String method = "";//请求方法
    private int connectionTime = 15;//连接超时时间
    private int cookieNetWorkTime = 60;//有网络的时候默认缓存器的失效时间
    /**
     * 60 * 60 * 24 * 30 = 2,592,000, thirty days counted in seconds.
     */
    private int cookieNoNetWorkTime = 60 * 60 * 24 * 30;//无网络的时候默认缓存器的失效时间30天
    private String proMsg = "正在加载...";//进度条提示信息
    private Map<String, Object> bodyParameters = new HashMap<>();//请求参数
    private Map<String, String> headerParameters = new HashMap<>();//请求头参数

    private boolean isPutToken = true;//是否附加token 默认附加

    /**
     * Picks how apply parses: String.class returns the text unchanged, any other class goes
     * through fastjson.
     */
    private Class<T> resultClazz;
    /**
     * Held weakly so this request does not keep the activity alive; read it through
     * getAppCompatActivity, which may return null.
     */
    private WeakReference<AppCompatActivity> appCompatActivity;
    private Class<E> serviceClazz;
    private String url;
    private HttpOnNextListener<T> onNextListener;
    private HttpOnCompletedListener<T> onCompletedListener;
    private HttpOnBeforeNextListener<T> onBeforeNextListener;
    private HttpOnApiCallback<T> onApiCallback;
    /**
     * Once set, every body builder throws this instead of building a body.
     */
    private ClientException customeException;
    private CancelRequest cancelRequest;


    /*=========================== 请求方法定义===================================================*/
    public abstract Observable<String> getObservable(E service);

    /*=========================== 构造函数 =======================================================*/
    public BaseApi() {
        // Takes the base URL from the app-wide URL manager at construction, so later changes to
        // the manager do not reach this object unless setBaseUrl is called.
        this.baseUrl = AppUrlManager.getInstance().getBaseUrl();
    }

    public BaseApi(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public AppCompatActivity getAppCompatActivity() {
        // Returns null both when no activity was ever set and when the referenced activity has
        // been collected.
        if (appCompatActivity == null)
            return null;
        else
            return appCompatActivity.get();
    }

    public BaseApi<T, E> setAppCompatActivity(AppCompatActivity appCompatActivity) {
        // A null argument is ignored and keeps any earlier activity, so this cannot be used to
        // clear it.
        if (appCompatActivity != null)
            this.appCompatActivity = new WeakReference<>(appCompatActivity);
        return this;
    }

    public BaseApi<T, E> setServiceClazz(Class<E> serviceClazz) {
        this.serviceClazz = serviceClazz;
        return this;
    }

    public Class<E> getServiceClazz() {
        return serviceClazz;
    }

    public int getCookieNoNetWorkTime() {
        return cookieNoNetWorkTime;
    }

    public BaseApi<T, E> setCookieNoNetWorkTime(int cookieNoNetWorkTime) {
        this.cookieNoNetWorkTime = cookieNoNetWorkTime;
        return this;
    }

    public int getCookieNetWorkTime() {
        return cookieNetWorkTime;
    }

    public BaseApi<T, E> setCookieNetWorkTime(int cookieNetWorkTime) {
        this.cookieNetWorkTime = cookieNetWorkTime;
        return this;
    }

    public int getConnectionTime() {
        return connectionTime;
    }

    public BaseApi<T, E> setConnectionTime(int connectionTime) {
        this.connectionTime = connectionTime;
        return this;
    }

    public BaseApi<T, E> setMethod(String method) {
        this.method = method;
        return this;
    }

    public String getMethod() {
        return method;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public BaseApi<T, E> setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public BaseApi<T, E> setUrl(String url) {
        this.url = url;
        return this;
    }

    public boolean isSaveCache() {
        return saveCache;
    }

    public BaseApi<T, E> setSaveCache(boolean saveCache) {
        this.saveCache = saveCache;
        return this;
    }

    public boolean isGetCache() {
        return getCache;
    }

    public BaseApi<T, E> setGetCache(boolean getCache) {
        this.getCache = getCache;
        return this;
    }

    /****
     * 设置弹窗显示
     ****/
    public BaseApi<T, E> setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    /****
     * 设置是否可以取消弹窗
     ****/
    public BaseApi<T, E> setCancelDialog(boolean cancelDialog) {
        this.cancelDialog = cancelDialog;
        return this;
    }

    public boolean isCancelDialog() {
        return cancelDialog;
    }

    public Class<T> getResultClazz() {
        return resultClazz;
    }

    public BaseApi<T, E> setResultClazz(Class<T> resultClazz) {
        this.resultClazz = resultClazz;
        return this;
    }

    public HttpOnNextListener<T> getOnNextListener() {
        return onNextListener;
    }

    public BaseApi<T, E> setOnNextListener(HttpOnNextListener<T> onNextListener) {
        this.onNextListener = onNextListener;
        return this;
    }

    public HttpOnCompletedListener<T> getOnCompletedListener() {
        return onCompletedListener;
    }

    /**
     * Takes a raw listener type, so a listener of another result type is accepted without a
     * compile error.
     */
    public BaseApi<T, E> setOnCompletedListener(HttpOnCompletedListener onCompletedListener) {
        this.onCompletedListener = onCompletedListener;
        return this;
    }

    public HttpOnBeforeNextListener<T> getOnBeforeNextListener() {
        return onBeforeNextListener;
    }

    public BaseApi<T, E> setOnBeforeNextListener(HttpOnBeforeNextListener<T> onBeforeNextListener) {
        this.onBeforeNextListener = onBeforeNextListener;
        return this;
    }

    public HttpOnApiCallback<T> getOnApiCallback() {
        return onApiCallback;
    }

    public BaseApi<T, E> setOnApiCallback(HttpOnApiCallback<T> onApiCallback) {
        this.onApiCallback = onApiCallback;
        return this;
    }

    public String getProMsg() {
        return proMsg;
    }

    public BaseApi<T, E> setProMsg(String proMsg) {
        this.proMsg = proMsg;
        return this;
    }

    public boolean isPutToken() {
        return isPutToken;
    }

    public BaseApi<T, E> setPutToken(boolean putToken) {
        isPutToken = putToken;
        return this;
    }

    public BaseApi<T, E> setCustomeException(ClientException customeException) {
        // Null is ignored, so a stored exception cannot be cleared through this setter.
        if (customeException != null)
            this.customeException = customeException;
        return this;
    }

    public CancelRequest getCancelRequest() {
        return cancelRequest;
    }

    public BaseApi<T, E> setCancelRequest(CancelRequest cancelRequest) {
        this.cancelRequest = cancelRequest;
        return this;
    }

    public boolean isDoneException() {
        return doneException;
    }

    public BaseApi<T, E> setDoneException(boolean doneException) {
        this.doneException = doneException;
        return this;
    }

    /**
     * Always returns null here; no cached result is produced by this class.
     */
    public T getCache() {
        return null;
    }

    /*=========================== 请求参数工具=======================================================*/
    public Map<String, Object> getBodyParameters() {
        return bodyParameters;
    }

    public RequestBody getStringRequestBody() {
        return getStringRequestBody(bodyParameters);
    }

    /**
     * Throws customeException as it is, because that check sits outside the try. Any failure
     * inside the try, including a fastjson serialization error, becomes ClientException code 2001.
     * A map such as {"id":5} is serialized to the JSON text {"id":5}, logged, and wrapped as an
     * application/json UTF-8 body.
     */
    public RequestBody getStringRequestBody(Map parametersMap) {
        if (customeException != null) {
            throw customeException;
        }
        try {
            // The method string becomes the decimal hash code, and apply logs it to link the
            // response to this object. method also feeds hashCode, so the hash read after this
            // call usually differs from the one stored.
            setMethod(String.valueOf(this.hashCode()));
            String parameterString = JSON.toJSONString(parametersMap);
            LogUtils.myI("LZ_HTTP", "发起请求的消息体为----->" + parameterString);
            return getStringRequestBody(parameterString);
        } catch (Exception e) {
            throw new ClientException("请求参数错误", 2001);
        }
    }

    @NonNull
    public RequestBody getStringRequestBody(@NonNull String parameterString) {
        // Produces the content type "application/json; charset=utf-8".
        return RequestBody.create(MediaType.parse(String.format("%s; %s", "application/json", "charset=utf-8")), parameterString);
    }

    @NonNull
    public RequestBody getByteRequestBody(@NonNull byte[] parameterByte) {
        // The charset parameter is attached to the octet-stream type as well; the bytes are sent
        // as given.
        return RequestBody.create(MediaType.parse(String.format("%s; %s", "application/octet-stream", "charset=utf-8")), parameterByte);
    }

    public RequestBody getFormRequestBody() {
        return getFormRequestBody(bodyParameters);
    }

    /**
     * Builds a form body using the platform default charset instead of a fixed UTF-8.
     */
    public RequestBody getFormRequestBody(Map parametersMap) {
        if (customeException != null) {
            throw customeException;
        }
        try {
            setMethod(String.valueOf(this.hashCode()));
            FormBody.Builder builder = new FormBody.Builder(Charset.defaultCharset());
            for (Object key : parametersMap.keySet()) {
                // Keys and values pass through string concatenation, so a null value is sent as
                // the text "null" and non-string values as their toString form.
                builder.add(key + "", parametersMap.get(key) + "");
            }
            return builder.build();
        } catch (Exception e) {
            // Any failure while adding fields or building is reported as ClientException code
            // 2001, the same code the JSON builder uses.
            throw new ClientException("请求参数错误", 2001);
        }
    }

    public BaseApi<T, E> setBodyParameters(Map<String, Object> bodyParameters) {
        this.bodyParameters = bodyParameters;
        return this;
    }

    public Map<String, String> getHeaderParameters() {
        return headerParameters;
    }

    /**
     * Takes a raw Map, so entries whose values are not strings can reach a field typed Map<String,
     * String>.
     */
    public BaseApi<T, E> setHeaderParameters(Map headerParameters) {
        this.headerParameters = headerParameters;
        return this;
    }

    public long getDelayDoOnNext() {
        return delayDoOnNext;
    }

    /***
     * 本方法是延迟调用中的延迟时间
     ***/
    public BaseApi<T, E> setDelayDoOnNext(int delayDoOnNext) {
        this.delayDoOnNext = delayDoOnNext;
        return this;
    }

    /*===========================请求结果返回后的转换===================================================*/
    @Override
    public Optional<T> apply(@NonNull String httpResult) {
        T result;
        LogUtils.myI(false, "LZ_HTTP", "获取到数据----" + ">" + "methods:" + this.getMethod() + "==内容：" + httpResult);

        // > 预处理，可以增加拦截器
        if (HttpManager.appType != 0 && !this.getBaseUrl().equals("http://apps.example:8070")) {
            httpResult = DataHandlerInterceptor(httpResult);
        }
        LogUtils.myI("数据拦截处理器，处理结果----->" + httpResult);

        // > JSON解析
        try {
            // Compares class names, so only String itself takes the unchecked cast path; every
            // other type is parsed by fastjson.
            if (resultClazz != null && resultClazz.getName().equals(String.class.getName()))
                result = (T) httpResult;
            else
                result = JSON.parseObject(httpResult, resultClazz);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure is turned into a ClientException with PARSE_ERROR and a localized
            // message, and the original cause is only printed.
            throw new ClientException(BaseApplication.getInstance().getResources().getString(com.belnera.component.R.string.error_parse_tips), ErrorCode.PARSE_ERROR);
        }
        return new Optional<>(result);
    }

    /**
     * Unwraps the server envelope into the text that apply then parses. Null input is returned as
     * null, and any text containing "error_code" is passed through untouched. Otherwise the text
     * is read as DataInfo: code 2000 means success, and any other code raises ServerException.
     */
    private String DataHandlerInterceptor(String httpResult) {
        if (httpResult == null) {
            return null;
        }
        // A plain substring test, so the marker anywhere in the body, including inside data
        // values, skips unwrapping.
        if (httpResult.contains("error_code")) {
            return httpResult;
        }

        DataInfo dataInfo = JSON.parseObject(httpResult, DataInfo.class);
        // > 数据正常情况处理
        if (dataInfo != null && dataInfo.getCode() == 2000) {
            String ctnInfo;
            ctnInfo = dataInfo.getCtn();
            // A success response with a null ctn makes this method return null, and apply then
            // parses that null.
            if (ctnInfo == null) {//成功但是返回数据是null
                return null;
            }
            boolean isArray;
            try {
                // Reads only the first JSON value of ctn to find its kind. A tokenizer error
                // becomes a ClientException with PARSE_ERROR.
                Object json = new JSONTokener(ctnInfo).nextValue();
                isArray = json instanceof JSONArray;
            } catch (JSONException e) {
                e.printStackTrace();
                throw new ClientException(BaseApplication.getInstance().getResources().getString(com.belnera.component.R.string.error_parse_tips), ErrorCode.PARSE_ERROR);
            }
            // For array content the whole envelope is returned, so resultClazz must model the
            // envelope. For {"code":2000,"ctn":"[1,2]"} the full text comes back. For ctn
            // "{\"a\":1}" only {"a":1} comes back, and resultClazz must model that object.
            if (isArray) {
                return httpResult;
            } else {
                return ctnInfo;
            }
        } else {
            int code = dataInfo == null ? 2000 : dataInfo.getCode();
            String msg = BaseApplication.getInstance().getResources().getString(com.belnera.component.R.string.error_network_tips);
            // The server message replaces the localized default whenever DataInfo was parsed, even
            // if that message is null, and it is passed as both message arguments.
            if (dataInfo != null) msg = dataInfo.getMsg();
            throw new ServerException(code, msg, msg);
        }
    }

    /*===========================对象判重===================================================*/
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseApi<?, ?> baseApi = (BaseApi<?, ?>) o;

        if (cancelDialog != baseApi.cancelDialog) return false;
        if (showProgress != baseApi.showProgress) return false;
        if (saveCache != baseApi.saveCache) return false;
        if (getCache != baseApi.getCache) return false;
        if (connectionTime != baseApi.connectionTime) return false;
        if (cookieNetWorkTime != baseApi.cookieNetWorkTime) return false;
        if (cookieNoNetWorkTime != baseApi.cookieNoNetWorkTime) return false;
        if (isPutToken != baseApi.isPutToken) return false;
        if (baseUrl != null ? !baseUrl.equals(baseApi.baseUrl) : baseApi.baseUrl != null) return false;
        if (method != null ? !method.equals(baseApi.method) : baseApi.method != null) return false;
        if (proMsg != null ? !proMsg.equals(baseApi.proMsg) : baseApi.proMsg != null) return false;
        if (serviceClazz != null ? !serviceClazz.equals(baseApi.serviceClazz) : baseApi.serviceClazz != null) return false;
        if (resultClazz != null ? !resultClazz.equals(baseApi.resultClazz) : baseApi.resultClazz != null) return false;
        if (appCompatActivity != null ? !appCompatActivity.equals(baseApi.appCompatActivity) : baseApi.appCompatActivity != null) return false;
        if (bodyParameters != null ? !bodyParameters.equals(baseApi.bodyParameters) : baseApi.bodyParameters != null) return false;
        if (url != null ? !url.equals(baseApi.url) : baseApi.url != null) return false;
        if (onApiCallback != null ? !onApiCallback.equals(baseApi.onApiCallback) : baseApi.onApiCallback != null) return false;
        if (onNextListener != null ? !onNextListener.equals(baseApi.onNextListener) : baseApi.onNextListener != null) return false;
        if (onCompletedListener != null ? !onCompletedListener.equals(baseApi.onCompletedListener) : baseApi.onCompletedListener != null) return false;
        if (customeException != null ? !customeException.equals(baseApi.customeException) : baseApi.customeException != null) return false;
        return cancelRequest != null ? cancelRequest.equals(baseApi.cancelRequest) : baseApi.cancelRequest == null;

    }

    @Override
    public int hashCode() {
        int result = (cancelDialog ? 1 : 0);
        result = 31 * result + (showProgress ? 1 : 0);
        result = 31 * result + (saveCache ? 1 : 0);
        result = 31 * result + (getCache ? 1 : 0);
        result = 31 * result + (baseUrl != null ? baseUrl.hashCode() : 0);
        result = 31 * result + (method != null ? method.hashCode() : 0);
        result = 31 * result + connectionTime;
        result = 31 * result + cookieNetWorkTime;
        result = 31 * result + cookieNoNetWorkTime;
        result = 31 * result + (proMsg != null ? proMsg.hashCode() : 0);
        result = 31 * result + (serviceClazz != null ? serviceClazz.hashCode() : 0);
        result = 31 * result + (resultClazz != null ? resultClazz.hashCode() : 0);
        result = 31 * result + (appCompatActivity != null ? appCompatActivity.hashCode() : 0);
        result = 31 * result + (bodyParameters != null ? bodyParameters.hashCode() : 0);
        result = 31 * result + (isPutToken ? 1 : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (onApiCallback != null ? onApiCallback.hashCode() : 0);
        result = 31 * result + (onNextListener != null ? onNextListener.hashCode() : 0);
        result = 31 * result + (onCompletedListener != null ? onCompletedListener.hashCode() : 0);
        result = 31 * result + (customeException != null ? customeException.hashCode() : 0);
        result = 31 * result + (cancelRequest != null ? cancelRequest.hashCode() : 0);
        return result;
    }

    /**
     * A response shape with a success flag, result text, an ac string, error detail and a
     * JSESSIONID value, parsed from JSON through its public fields.
     */
    public static class ResponseResult extends BaseBean {

        public boolean success;
        public String result;
        public String ac;
        public ErrorInfoBean errorInfo;

        public String JSESSIONID;

        /**
         * A non-static inner class, so each instance needs an enclosing ResponseResult.
         */
        public class ErrorInfoBean {
            public String errorType;
            public String errorTypeName;
            public String errorMessage;
            public String errorCode;

        }
    }
}
