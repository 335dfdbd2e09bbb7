/*
 * Starts file downloads through Android's DownloadManager or a browser VIEW intent, and polls
 * DownloadManager for a task's state. downloadByDlManage resets the static downloadId to -1,
 * builds a request with a notification, an optional title, description and MIME type, and a local
 * file destination. It then enqueues the request and stores the returned id. queryDlStateBySystem
 * takes that id, queries its row on a new scheduled pool, and posts the status to a
 * DownloadListener on the main thread. Polling stops on success, failure, a missing row or a
 * collected Context.
 */
package com.belnera.component.network.download.system;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belnera.component.apputils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DownloadBySystem {

    /**
     * @param downloadUrl 下载链接
     * @param fileDirPath 文件下载地址,如:/sdcard/lz/down
     * @param fileName    文件下载后的名称
     * @param notifyTitle 通知栏标题
     * @param notifyDesp  通知栏描述
     * @param mimeType    文件的MimeType类型
     */
    public static void downloadByDlManage(Activity context, String downloadUrl,
                                          String fileDirPath,
                                          String fileName, String notifyTitle, String
                                                  notifyDesp, String mimeType) {

        // The reset comes first, so an empty URL or any exception below leaves -1, which
        // queryDlStateBySystem treats as no task.
        downloadId = -1;
        try {
            if (TextUtils.isEmpty(downloadUrl)) {
                ToastUtils.showToast("下载地址无效");
                return;
            }

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse
                    (downloadUrl));
            // Keeps the system notification visible during the download and after it completes.
            request.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // A null or empty title, description or MIME type is left unset, so the system default
            // applies.
            if (!TextUtils.isEmpty(notifyTitle))
                request.setTitle(notifyTitle);

            if (!TextUtils.isEmpty(notifyDesp))
                request.setDescription(notifyDesp);

            if (!TextUtils.isEmpty(mimeType))
                request.setMimeType(mimeType);

            File saveFile = new File(fileDirPath, fileName);//自定义下载路径,需要SD卡读写权限
            // Missing parent directories are created before the destination is set.
            if (!saveFile.getParentFile().exists())
                saveFile.getParentFile().mkdirs();

            // Any existing file at the target path is deleted before the new download is queued.
            if (saveFile.exists()) {
                saveFile.delete();
            }

            // The destination is a file URI built from the File.
            Uri uri = Uri.fromFile(saveFile);
            request.setDestinationUri(uri);

            DownloadManager downManager = (DownloadManager)
                    context.getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue returns the id that is later passed to queryDlStateBySystem; if this call or
            // anything above throws, the catch prints the trace and downloadId stays -1.
            downloadId = downManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by all callers: each downloadByDlManage call overwrites it, so it holds only the
     * latest task's id.
     */
    public static long downloadId = -1;

    /**
     * 定时查询系统下载器的状态(下载结束、下载失败等)
     *
     * @param id 下载任务id
     * @param downloadListener 状态回调
     */
    public static void queryDlStateBySystem(Context context, final long id,
                                            final DownloadListener downloadListener) {
        // -1 marks no enqueued task, so nothing is scheduled.
        if (id == -1)
            return;

        // The weak reference keeps the poller from holding the Context; once the Context is
        // collected, the next tick shuts the executor down.
        final WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        // Each call builds its own pool of three threads, and the periodic query task is the only
        // work submitted to it.
        final ScheduledExecutorService scheduledExecutorService = Executors
                .newScheduledThreadPool(3);
        // This task runs at a fixed two-second rate with no initial delay, so the first query
        // happens at once.
        final Runnable runable = new Runnable() {
            @Override
            public void run() {
                Context context = contextWeakReference.get();
                if (context == null) {
                    scheduledExecutorService.shutdown();
                    return;
                }
                DownloadManager downloadManager = (DownloadManager) context
                        .getSystemService(Context.DOWNLOAD_SERVICE);

                DownloadManager.Query query = new DownloadManager.Query();// 根据下载任务id查询下载任务
                query.setFilterById(id);
                Cursor c = downloadManager.query(query);

                // An id with no matching row shows a toast, stops the schedule and returns.
                if (!c.moveToFirst()) {
                    c.close();
                    scheduledExecutorService.shutdown();
                    ToastUtils.showToast("没有查询到");
                    return;
                }

                //得到下载这些信息
                final long downloadId = c.getLong(c.getColumnIndex
                        (DownloadManager
                                .COLUMN_ID));
                final int status = c.getInt(c.getColumnIndex(DownloadManager
                        .COLUMN_STATUS)); //
                // 当前下载的状态
                String localUrl = null;

                // From API 23 the local URI column is parsed into a File path; a null or non-file
                // URI throws, the trace is printed, and localUrl stays null.
                if (Build.VERSION.SDK_INT >= 23) {
                    String uri = c.getString(c.getColumnIndex
                            (DownloadManager.COLUMN_LOCAL_URI));
                    try {
                        localUrl = new File(new URI(uri)).getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Below API 23 the local filename column is read directly.
                    localUrl = c.getString(c.getColumnIndex(DownloadManager
                            .COLUMN_LOCAL_FILENAME)); // 文件下载后的地址
                }

                // An effectively final copy, so the main-thread Runnable can capture the path.
                final String finalLocalUrl = localUrl;

                final long downloadedSoFar = c.getLong(c.getColumnIndex
                        (DownloadManager
                                .COLUMN_BYTES_DOWNLOADED_SO_FAR)); // 已经下载的，单位bytes

                final long totalSize = c.getLong(c.getColumnIndex
                        (DownloadManager
                                .COLUMN_TOTAL_SIZE_BYTES)); // 文件的总大小
                final int reason = c.getInt(c.getColumnIndex(DownloadManager
                        .COLUMN_REASON)); // 错误原因
                // All columns are copied into locals first, so the cursor can close before the
                // post.
                c.close();

                // 回到主线程通知下载的各种状态
                if (downloadListener == null)
                    return;

                // Callbacks run on the main looper, while the query itself runs on a pool thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only these five status values trigger a callback; any other value does
                        // nothing.
                        switch (status) {
                            case DownloadManager.STATUS_PAUSED:
                                downloadListener.onPAUSED(downloadId);
                                break;
                            case DownloadManager.STATUS_PENDING:
                                downloadListener.onPENDING(downloadId);
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                downloadListener.onRUNNING(downloadId, totalSize,
                                        downloadedSoFar);// 下载的进度
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                // Terminal states call shutdown before the callback, so no further
                                // queries follow; PAUSED, PENDING and RUNNING keep polling.
                                scheduledExecutorService.shutdown();
                                downloadListener.onSUCCESSFUL(downloadId, finalLocalUrl);
                                break;
                            case DownloadManager.STATUS_FAILED:
                                scheduledExecutorService.shutdown();
                                // The int reason is passed on as its decimal string through
                                // concatenation.
                                downloadListener.onFAILED(downloadId, "" + reason);
                                break;
                        }
                    }
                });
            }
        };
        // 每2秒查询一下系统下载任务的状态
        scheduledExecutorService.scheduleAtFixedRate(runable, 0, 2, TimeUnit.SECONDS);
    }

    /**
     * Callbacks that queryDlStateBySystem delivers on the main thread, one per polled status;
     * onRUNNING receives the total size and the bytes downloaded so far, in that order.
     */
    public interface DownloadListener {
        public void onRUNNING(long downloadId, long totalSize, long downloadedSoFar);

        public void onPENDING(long downloadId);

        public void onSUCCESSFUL(long downloadId, String localUrl);// 下载成功,文件路径

        public void onFAILED(long downloadId, String reason);// 下载错误

        public void onPAUSED(long downloadId);// 暂停下载中
    }

    /**
     * 调用系统浏览器下载文件<br/>
     *
     * @param url 下载文件链接
     */
    public static void downloadByBrowser(Context context, String url) {
        // Failures in startActivity, such as no app handling the URL, are caught and printed
        // instead of thrown.
        try {
            // 调用浏览器下载，弹出选择浏览器的界面
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // Restricts matching to activities that declare the BROWSABLE category.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
