/*
 * Sends each BaseApi request: unless a listener takes it for a missing base URL or an expired
 * token, it builds a new OkHttp client and Retrofit instance from the request's settings, sharing
 * one static connection pool. The Rx chain fetches the raw string, applies
 * RetryWhenNetworkException, triggers GetCache on subscribe, runs on an io thread, parses through
 * the BaseApi, calls SaveCache and switches to the main thread. Errors, including those raised
 * while building the chain, become ApiException through ExceptionEngine and go to a
 * ProgressSubscriber. Listeners should be set on the singleton before requests run.
 */
package com.belnera.component.network.retrofit_rx.http;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.cache.GetCache;
import com.belnera.component.network.retrofit_rx.cache.SaveCache;
import com.belnera.component.network.retrofit_rx.exception.ApiException;
import com.belnera.component.network.retrofit_rx.exception.ExceptionEngine;
import com.belnera.component.network.retrofit_rx.exception.RetryWhenNetworkException;
import com.belnera.component.network.retrofit_rx.interceptor.ParametersInterceptor;
import com.belnera.component.network.retrofit_rx.interceptor.Response202Interceptor;
import com.belnera.component.network.retrofit_rx.interceptor.ThreadLifeInterceptor;
import com.belnera.component.network.retrofit_rx.subscribers.ProgressSubscriber;
import com.belnera.component.network.retrofit_rx.utils.HttpUtils;
import com.belnera.component.threadutils.Optional;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpManager {
    /**
     * Created lazily by getInstance and kept for the process, so listeners set on it apply to
     * every later request.
     */
    private static HttpManager mInstance;
    private OnRequestListener onRequestListener;        //请求监听
    private OnServerErrorListener onServerErrorListener;//服务器异常监听
    /**
     * Public and mutable; any value other than 0 leaves each request's base URL as configured.
     */
    public static byte appType = 2;                     //为0时使用线上地址
    /**
     * Shared by every OkHttpClient built here, so connections are reused even though each request
     * gets its own client.
     */
    private static ConnectionPool connectionPool;

    private HttpManager(){

    }

    /**
     * The lock is taken only while no instance exists yet; later calls return the stored one
     * directly.
     */
    public static HttpManager getInstance(){
        if(null == mInstance) {
            synchronized (HttpManager.class) {
                if(null == mInstance) {
                    mInstance = new HttpManager();
                }
            }
        }
        return mInstance;
    }

    public void setOnRequestListener(OnRequestListener onRequestListener) {
        this.onRequestListener = onRequestListener;
    }

    public OnRequestListener getOnRequestListener() {
        return onRequestListener;
    }

    public void setOnServerErrorListener(OnServerErrorListener onServerErrorListener) {
        this.onServerErrorListener = onServerErrorListener;
    }

    public OnServerErrorListener getOnServerErrorListener() {
        return onServerErrorListener;
    }

    /**
     * Host setting for running against the local stand-ins: when the system property dalbedor.standin
     * (scheme://host:port) is set, the scheme, host and port of every request's base URL are replaced by it,
     * whatever host the code names; the path is kept. Unset, the URL is used as it is.
     */
    public static String standInUrl(String url) {
        String standIn = System.getProperty("dalbedor.standin");
        HttpUrl target = TextUtils.isEmpty(standIn) ? null : HttpUrl.parse(standIn);
        HttpUrl parsed = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        // A property or URL that HttpUrl cannot parse is treated like an unset one, and the input
        // comes back unchanged, null included.
        if (target == null || parsed == null) {
            return url;
        }
        return parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    /**
     * getObservable().subscribeOn(Scheduler.io()) 指定发送事件执行在子线程
     */
    public  <T, E> void executNetworkRequests(final BaseApi<T, E> baseApi) {
        if(null == baseApi){
            return;
        }

        // This override runs before the empty-URL check below, so with appType 0 that check never
        // fires.
        if(HttpManager.appType == 0) {
            baseApi.setBaseUrl("https://online.example");
        }

        /*检测是否授权*/
        if(null != onRequestListener) {
            // Without a request listener neither check runs, so an empty base URL goes on to
            // Retrofit, whose baseUrl call throws and lands in the catch block below.
            if(TextUtils.isEmpty(baseApi.getBaseUrl())) {
                onRequestListener.onRequestSystemConfig(baseApi, false);
                return;
            } else if(baseApi.isPutToken() && AppTokenManager.getInstance().isTokenExpire()){
                // Only requests that carry a token are held back; the listener receives the same
                // BaseApi and nothing is sent here.
                onRequestListener.onRequestToken(baseApi);
                return;
            }
        }

        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(baseApi.getConnectionTime(), TimeUnit.SECONDS);//超时时间设置
            // The connect timeout comes from the request in seconds, while the read timeout is
            // fixed at 30 seconds.
            builder.readTimeout(30L, TimeUnit.SECONDS);//读取超时
            // Application interceptors run in the order added on the way out and in reverse on the
            // way back, so the logger added last logs the request after parameters are appended
            // and the raw response before Response202Interceptor sees it.
            builder.addInterceptor(new ThreadLifeInterceptor(baseApi));//Activity等订阅的生命周期拦截器
            builder.addInterceptor(new ParametersInterceptor(baseApi));//默认参数追加
            builder.addInterceptor(new Response202Interceptor());//对响应状态status=202的异常拦截进行统一处理
            builder.addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    LogUtils.myD("LZ_HTTP", message);
                }
            }).setLevel(HttpLoggingInterceptor.Level.BODY));

            //设计为单例对象, 方便okHttp，内部共用一个连接池
            if(null == connectionPool) {
                // Built on the first request and reused by all later ones.
                connectionPool = new ConnectionPool();
            }
            builder.connectionPool(connectionPool);

            // The https check uses the rewritten URL, so a property pointing at plain http skips
            // HttpUtils.onHttps.
            String baseUrl = standInUrl(baseApi.getBaseUrl());
            if(null != baseUrl && baseUrl.startsWith("https")){
                HttpUtils.onHttps(builder);
            }

            // The scalars converter delivers bodies as plain String, which is why getObservable
            // yields Observable<String> and the BaseApi itself serves as the mapping function that
            // parses it.
            Retrofit.Builder retrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl);

            // Retrofit implements the interface class the request names; the BaseApi then chooses
            // the call in getObservable.
            E service = retrofit.build().create(baseApi.getServiceClazz());
            final AppCompatActivity appCompatActivity = baseApi.getAppCompatActivity();
            //获得请求
            ProgressSubscriber<T> subscriber = new ProgressSubscriber<T>(baseApi, appCompatActivity);//订阅者
            Scheduler myScheduler = Schedulers.io();
            Observable<Optional<T>> myObservable;
            // A positive delay in milliseconds, for example 500, holds each parsed result for half
            // a second before SaveCache; delay uses the computation scheduler by default, so
            // SaveCache then runs there rather than on the io thread.
            if(baseApi.getDelayDoOnNext() > 0) {
                // retryWhen sits above doOnSubscribe, so a retry resubscribes only the service
                // call and GetCache runs once per execution; subscribeOn moves both the call and
                // the GetCache hook onto an io thread.
                myObservable =
                        baseApi.getObservable(service)
                                .retryWhen(new RetryWhenNetworkException())//网络异常时重试
                                .doOnSubscribe(new GetCache<>(baseApi, subscriber))//优先做缓存处理
                                .subscribeOn(myScheduler)
                                .unsubscribeOn(myScheduler)
                                .map(baseApi)//把结果解析成<T>
                                .delay(baseApi.getDelayDoOnNext(), TimeUnit.MILLISECONDS)
                                .doOnNext(new SaveCache<>(baseApi))
                                .observeOn(AndroidSchedulers.mainThread());//主线程运行结果
            } else {
                myObservable =
                        baseApi.getObservable(service)
                                .retryWhen(new RetryWhenNetworkException())
                                .doOnSubscribe(new GetCache<>(baseApi, subscriber))//优先做缓存处理
                                .subscribeOn(myScheduler)
                                .unsubscribeOn(myScheduler)
                                .map(baseApi)//把结果解析成<T>
                                .doOnNext(new SaveCache<>(baseApi))
                                .observeOn(AndroidSchedulers.mainThread());//主线程运行结果
            }

            //判断观察者的生命状态，生命周期结束后回收订阅者。
            if(null != appCompatActivity && appCompatActivity instanceof RxAppCompatActivity) {
                // On the activity's destroy event the stream completes, so no later result or
                // error reaches the subscriber.
                myObservable = myObservable.compose(((RxAppCompatActivity)appCompatActivity).bindUntilEvent(ActivityEvent.DESTROY));
            }
            // Placed after observeOn, so ExceptionEngine, its toast included, runs on the main
            // thread and every error from the chain reaches the subscriber as an ApiException;
            // safeSubscribe routes exceptions thrown from the subscriber's callbacks to onError or
            // the RxJava error handler instead of letting them escape.
            myObservable.onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Optional<T>>>() {
                        @Override
                        public ObservableSource<? extends Optional<T>> apply(Throwable throwable) throws Exception {
                            return Observable.error(ExceptionEngine.handleException(throwable,
                                    baseApi.isDoneException(), getOnServerErrorListener()));
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.myD("LZ_HTTP","出现错误，进入回调并统一处理："+throwable.getMessage());
                        }
                    })
                    .safeSubscribe(subscriber);
        } catch (Exception ex) {
            // Errors raised while building the client or chain are mapped, toasted if unhandled,
            // printed, and passed to a subscriber.
            ApiException apiException = ExceptionEngine.handleException(ex, baseApi.isDoneException(),
                    getOnServerErrorListener());
            if(null != apiException){
                apiException.printStackTrace();
            }
            // A new ProgressSubscriber is built because the one in the try block may not exist
            // yet, and the error is delivered at once on the calling thread.
            Throwable error = null != apiException ? apiException : ex;
            Observable.<Optional<T>>error(error)
                    .safeSubscribe(new ProgressSubscriber<T>(baseApi, baseApi.getAppCompatActivity()));
        }
    }

    /**
     * Called instead of sending when a request lacks a base URL or needs a token refresh; params
     * is the BaseApi itself, and this class always passes configLoaded as false.
     */
    public interface OnRequestListener {
        void onRequestSystemConfig(Object params, boolean configLoaded);
        void onRequestToken(Object params);
    }

    /**
     * Returning true marks the error as handled, which suppresses ExceptionEngine's default toast
     * for it.
     */
    public interface OnServerErrorListener {
        boolean onServerError(String code, String msg, String tag);
    }
}
