/*
 * Lazily created process-wide singleton that wraps one fixed-size thread pool which callers submit
 * runnables to; nothing here shuts the pool down.
 */
package com.belnera.component.threadutils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 公用线程池
 */
public class ThreadPoolUtils {

    private static ThreadPoolUtils mInstance;
    private final ExecutorService executorService;

    private ThreadPoolUtils() {
        // At least two threads, otherwise one per available processor: 8 cores give 8, a single
        // core gives 2.
        executorService = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized ThreadPoolUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ThreadPoolUtils();
        }
        return mInstance;
    }

    public Future<?> submit(Runnable runnable) {
        return executorService.submit(runnable);
    }

    /**
     * 提交一组任务，返回各自的Future（顺序一致）
     */
    public ArrayList<Future> submit(ArrayList<Runnable> runnables) {
        // An empty list yields an empty result; each task can start as soon as it is submitted,
        // before the loop ends.
        ArrayList<Future> futures = new ArrayList<>();
        for (Runnable runnable : runnables) {
            futures.add(executorService.submit(runnable));
        }
        return futures;
    }
}
