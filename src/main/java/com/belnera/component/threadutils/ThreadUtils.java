/*
 * Helpers for running a command later or on the main thread, using either a scheduled executor or
 * Android Handlers.
 */
package com.belnera.component.threadutils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Description：线程辅助类
 */
public class ThreadUtils {

    /**
     * 线程更新回馈结果
     */
    public interface HandleCommand {
        void command();
    }

    /**
     * 延迟回调 可能先return 后执行 或先执行 后return
     *
     * @param command    回调操作
     * @param delayTime  延迟时间
     * @param timePeriod 重复时间
     */
    @Deprecated
    public static void createDelayThread(final Runnable command, final int delayTime, int timePeriod) {
        if (command == null) {
            return;
        }
        // Each call creates its own one-thread pool. The command runs after delayTime ms and then
        // every timePeriod ms, which must be positive.
        ScheduledExecutorService keepAliveTimer = Executors.newScheduledThreadPool(1);
        keepAliveTimer.scheduleAtFixedRate(command, delayTime, timePeriod, TimeUnit.MILLISECONDS);
    }

    public static void createDelayHandle(final HandleCommand handleCommand, long delayTime) {

        // Bound to the calling thread's Looper, so this method must be called on a thread that has
        // one, and the command runs on that thread.
        final Handler handler = new Handler();
        Runnable command = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (handleCommand != null) {
                            handleCommand.command();
                        }
                    }
                }, delayTime);
            }
        };
        // The delay only starts once this first post is handled, so the command runs after the
        // messages already queued, plus delayTime ms.
        handler.post(command);

    }

    /**
     * 子线程runOnUiThread
     *
     * @param command
     */
    public static void runOnUiThread(final HandleCommand command) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            command.command();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    command.command();
                }
            });
        }
    }
}
