/*
 * Runs background work on three fixed-size executors. A five-thread pool takes general Runnables
 * and FutureTasks, and two single-thread pools, one for receiving and one for sending heartbeat
 * network data, each run their tasks one at a time in submission order. The general execute path
 * first asks the HTTP layer's request listener to refresh an expired token, then submits the task
 * once that callback finishes, whatever its outcome. All pools are static and created when the
 * class loads.
 */
package com.belnera.im.model.engine;

import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.network.retrofit_rx.listener.RequestCallback;
import com.belnera.im.Isolationlayer.IMLogUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 公用的线程池。
 *
 */

public class ThreadPoolUtil {
    private static int CORE_POOL_SIZE = 5; //核心线程数，一般为当前cpu数+1
    private static int CORE_POOL_ONESIZE = 1; //单线程池的线程数
    private static int MAX_POOL_SIZE = Integer.MAX_VALUE; //线程池支持的最大线程数
    private static int KEEP_ALIVE_TIME = 10000;  //超时等待的时间
    private static BlockingQueue workQueue = new ArrayBlockingQueue(10); //任务队列，最大可缓存多少个任务
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger integer = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "myThreadPool thread:" + integer.getAndIncrement());  //自定义线程池名字
        }
    };

    /**
     * newFixedThreadPool returns a ThreadPoolExecutor with an unbounded queue. Tasks submitted
     * while all five threads are busy wait in line rather than being rejected.
     */
    private static ThreadPoolExecutor threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(CORE_POOL_SIZE);//处理一般任务，阻塞队列无上限
    /**
     * With a single thread, receive tasks never overlap, and a slow task delays every task queued
     * after it.
     */
    private static ThreadPoolExecutor singleReciveThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(CORE_POOL_ONESIZE);//处理接收心跳网络数据线程
    private static ThreadPoolExecutor singleSendThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(CORE_POOL_ONESIZE);//处理发送心跳网络数据线程

    private ThreadPoolUtil() {}

    /**
     * 没有返回值的任务执行使用这个
     */
    public static void execute(final Runnable runnable) {
        // Defaults to checking the token before running.
        execute(runnable, true);
    }

    public static void execute(final Runnable runnable, boolean isCheckToken) {
        HttpManager.OnRequestListener onRequestListener = BaseApplication.getHttpManager().getOnRequestListener();
        // A refresh is attempted only when a listener is set, checking is enabled and the token
        // has expired. Otherwise the task is submitted immediately.
        if (onRequestListener != null && isCheckToken && AppTokenManager.getInstance().isTokenExpire()){
            IMLogUtils.myI("token过期");
            // All three callbacks submit the task, so it runs even when the refresh fails or is
            // cancelled. It runs only once the listener calls one of them back.
            onRequestListener.onRequestToken(new RequestCallback() {
                @Override
                public void onSuccess() {
                    threadPool.execute(runnable);
                }

                @Override
                public void onError(String code, String message) {
                    threadPool.execute(runnable);
                }

                @Override
                public void onCancel() {
                    threadPool.execute(runnable);
                }
            });
        }else{
            threadPool.execute(runnable);
        }
    }

    /**
     * 在同一个线程中，执行多个同步任务
     */
    public static void executeReciveSingleThread(final Runnable runnable) {
        singleReciveThreadPool.execute(runnable);
    }

    /**
     * 在同一个线程中，执行多个同步任务
     */
    public static void executeSendSingleThread(final Runnable runnable) {
        singleSendThreadPool.execute(runnable);
    }


    /**
     * 用于有回调需求的处理 此方法将与主线程不是一个线程，可使用回调接口
     */
    public static void execute(FutureTask futureTask) {
        // Submitted directly with no token check. The caller reads the result or exception through
        // the FutureTask's get.
        threadPool.execute(futureTask);
    }

    /**
     * 执行处理超时进行超时removing
     */
    public static void cancel(FutureTask futureTask){
        // cancel(true) interrupts the worker if the task has started. A task not yet started will
        // never run.
        futureTask.cancel(true);
    }

    public static boolean getStatus() {
        // Reflects only the receive pool: it stays true until that pool is shut down.
        return !singleReciveThreadPool.isShutdown();
    }
}
