/*
 * Uploads local files to a file server in fixed-size chunks and downloads files by MD5 id into a
 * temp directory, with one optional progress dialog per batch. The public upLoadFile and
 * downloadFile first check the file base URL and the token, and hand the bean back to the request
 * listener when either is missing or expired. Otherwise they build one Runnable per file and
 * submit the batch to ThreadPoolUtils. Each worker retries by calling itself with a higher count
 * and posts its result to the main thread, where a per-batch completion callback drains the bean
 * and dismisses the dialog. Dismissing the dialog clears the bean's callback and cancels the
 * submitted futures.
 */
package com.belnera.component.network.filework;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belnera.component.BaseApplication;
import com.belnera.component.R;
import com.belnera.component.appmanager.AppDirManager;
import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.component.apputils.DeviceUtils;
import com.belnera.component.apputils.NetWorkUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.encryptutils.MD5Util;
import com.belnera.component.imageutils.ImageCompressUtils;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.parseutils.ParseInputStreamUtil;
import com.belnera.component.threadutils.ThreadPoolUtils;
import com.belnera.component.widget.dialog.CustomProgressDailog;
import com.belnera.component.widget.dialog.DialogUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * Every member is static except checkFileExtra, so uploadFile creates a throwaway instance just to
 * call it.
 */
public class FileUploadAndDownload {

    /**
     * Ends with "?" so uploadFile can append the first query parameter directly after it.
     */
    public final static String UPLOAD_PATH = "/dfs/blockupload?";

    /**
     * uploadPaths maps each local path to the value sent as the upload type. The URL and token
     * checks run only when a request listener is registered. Without one, the upload goes ahead
     * even with an empty base URL or an expired token.
     */
    public static void upLoadFile(final FileInfoBean uploadFileBean) {
        HttpManager.OnRequestListener onRequestListener = BaseApplication.getHttpManager().getOnRequestListener();
        final String baseUrl = AppUrlManager.getInstance().getFileBaseUrl();
        if (onRequestListener != null) {
            if (TextUtils.isEmpty(baseUrl)) {
                onRequestListener.onRequestSystemConfig(uploadFileBean, false);
                ToastUtils.showToast("网络异常,请检查网络设置");
                return;
            } else if (AppTokenManager.getInstance().isTokenExpire()) {
                LogUtils.myI("token过期");
                onRequestListener.onRequestToken(uploadFileBean);
                return;
            }
        }

        CustomProgressDailog proDialog = null;
        // A dialog is created only when the bean's activity reference yields a non-null Activity.
        // Its cancel flags follow isCancel, so a cancelable dialog lets the user abort the whole
        // batch.
        if (uploadFileBean.appCompatActivity != null) {
            Activity context = uploadFileBean.appCompatActivity.get();
            if (context != null) {
                proDialog = DialogUtils.createProDialog(context, "", "");
                proDialog.setCancelable(uploadFileBean.isCancel);
                proDialog.setCanceledOnTouchOutside(uploadFileBean.isCancel);
            }
        }
        ArrayList<Runnable> runnables = new ArrayList<>();
        final CustomProgressDailog finalProDialog = proDialog;
        // Invoked on the main thread once per file, whether it succeeded, failed or was already on
        // the server. Removing the path shrinks the map, and only the last removal dismisses the
        // dialog, which in turn fires the dismiss listener below.
        OnCompleteCallbcak onCompleteCallbcak = new OnCompleteCallbcak() {
            @Override
            public void onComplete(String filePath, String fileMd5) {
                uploadFileBean.uploadPaths.remove(filePath);
                if (finalProDialog != null && finalProDialog.isShowing() && uploadFileBean.uploadPaths.isEmpty()) {
                    finalProDialog.dismiss();
                }

            }
        };
        // The type is looked up from the map when the Runnable runs, not when it is built. Every
        // file starts with a retry count of 0.
        for (final String path : uploadFileBean.uploadPaths.keySet()) {
            runnables.add(new Runnable() {
                @Override
                public void run() {
                    uploadFile(path, baseUrl, uploadFileBean.uploadPaths.get(path), uploadFileBean.oid, uploadFileBean.tid, uploadFileBean.sp, uploadFileBean.st, uploadFileBean.retag, uploadFileBean.isCompress, uploadFileBean.mCallBack, onCompleteCallbcak, 0);
                }
            });
        }
        // An empty map submits nothing, so the dialog is never shown and no callback fires.
        if (!runnables.isEmpty()) {
            // 检查网络
            if (NetWorkUtils.isNetworkAvailable()) {
                if (proDialog != null) {
                    proDialog.show();
                }
                final ArrayList<Future> submit = ThreadPoolUtils.getInstance().submit(runnables);
                if (proDialog != null) {
                    // This runs after the last file completes and also when the user cancels a
                    // cancelable dialog. Runnables that start after this pass a null callback.
                    // Running ones keep the reference they already read, and cancel(true)
                    // interrupts them.
                    proDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            uploadFileBean.mCallBack = null;
                            if (submit != null) {
                                for (Future future : submit) {
                                    if (future != null) {
                                        future.cancel(true);
                                    }
                                }
                            }

                        }
                    });
                }
            } else {
                ToastUtils.showToast(R.string.error_network_tips);
            }
        }
    }

    /**
     *
     * @param filePath
     * @param baseUrl
     * @param type
     * @param oid
     * @param tid
     * @param sp
     * @param st
     * @param retag
     * @param isCompress
     * @param mCallBack
     * @param onCompleteCallbcak
     * @param times      异常重试次数
     */
    private static void uploadFile(final String filePath, final String baseUrl, final String type, final String oid, final String tid, final String sp, final String st, final String retag, final boolean isCompress, final OnUploadCallBack<String> mCallBack, final OnCompleteCallbcak onCompleteCallbcak, int times) {
        // Runs on a worker thread. It optionally compresses the image and asks checkFileExtra
        // whether the server already has this MD5. Otherwise it POSTs the file one chunk at a
        // time, in order. Any failure restarts the whole file from chunk zero through a recursive
        // call with times + 1.
        String targetPath = filePath;
        if (isCompress) {
            // The temp name hashes the source path hash joined with the file length, so the same
            // path and size always reuse, and overwrite, the same temp file.
            targetPath = AppDirManager.getInstance().getImageTempPath() + (targetPath.hashCode() + "_" + new File(targetPath).length()).hashCode();
            ImageCompressUtils imageCompressUtils = new ImageCompressUtils();
            imageCompressUtils.getimagepath(filePath, targetPath);
            LogUtils.myI("LZ_HTTP", "压缩完成----->大小：" + new File(targetPath).length() + "  原地址：" + filePath + "   地址：" + targetPath);
        }
        int start = 0;
        // 180 * 1024 + 200 = 184520 bytes per chunk. getData uses the same value, and the two must
        // stay equal or the range sent would not match the bytes sent.
        int max = 180 * 1024 + 200;
        final File file = new File(targetPath);
        // The MD5 is taken from the file actually uploaded, which is the compressed copy when
        // isCompress is set. It serves as the file id on the server and in the callbacks.
        String md5 = MD5Util.getMD5(file); //该图片文件的文件名
        // The length is narrowed to int, so sizes are represented exactly only up to
        // Integer.MAX_VALUE bytes.
        int filesize = (int) file.length();
        // end is the exclusive end of the first chunk. A file of at most 184520 bytes goes up in
        // one chunk with range 0-filesize.
        int end = (filesize <= max) ? filesize : max;
        // Number of chunks, rounded up. For 400000 bytes: 400000 / 184520 = 2 remainder 30960, so
        // 3 chunks with ranges 0-184520, 184520-369040 and 369040-400000. A zero-length file gives
        // 0 chunks, so no request is sent and onError is reported.
        int loop = (filesize % max == 0) ? (filesize / max) : (filesize / max) + 1;
        // File.length() returns 0 for a missing file as well as an empty one, so both end up here.
        if (loop == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onCompleteCallbcak.onComplete(filePath, md5);
                    if (mCallBack != null) {
                        mCallBack.onError(filePath, "文件不存在或为空");
                    }
                }
            });
            return;
        }
        // 服务器已有该文件（同一MD5）时不再上传，直接按成功回调
        if (loop > 0 && new FileUploadAndDownload().checkFileExtra(md5, type, tid, sp)) {
            // Zeroing loop skips the chunk loop, so no request is sent after the success callback
            // is posted.
            loop = 0;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onCompleteCallbcak.onComplete(filePath, md5);
                    if (mCallBack != null) {
                        mCallBack.onSuccess(md5, filePath);
                    }
                }
            });
        }
        // Each pass sends the range [start, end). start and end move forward only after a 200
        // response.
        for (int uploadtimes = 0; uploadtimes < loop; uploadtimes++) {
            StringBuffer strUrl = new StringBuffer();
            strUrl.append(baseUrl + UPLOAD_PATH);
            strUrl.append("id=" + md5);//文件id
            strUrl.append("&filesize=" + filesize);//文件大小
            strUrl.append("&type=" + type);//文件类型
            if (!TextUtils.isEmpty(oid)) {
                strUrl.append("&oid=" + oid);
            }
            if (!TextUtils.isEmpty(tid)) {
                strUrl.append("&tid=" + tid);//typeId
            }
            strUrl.append("&sp=" + sp);//服务提供方
            if (!TextUtils.isEmpty(st)) {
                strUrl.append("&st=" + st);//String/File
            }
            if (!TextUtils.isEmpty(retag)) {
                strUrl.append("&retag=" + retag);//返回信息控制0/1
            }
            // end is exclusive and equals start plus the chunk length. For a 400000-byte file the
            // second request carries range=184520-369040 with 184520 bytes in the body.
            strUrl.append("&range=" + start + "-" + end);//分块信息
            HttpURLConnection conn = null;
            InputStream is = null;
            OutputStream os = null;
            ByteArrayOutputStream baos = null;
            try {
                LogUtils.myI("LZ_HTTP", "准备上传文件--->" + strUrl + "&filePath=" + targetPath + "&srcFilePath=" + filePath);
                URL url = new URL(strUrl.toString());
                conn = (HttpURLConnection) url.openConnection();
                // setDoOutput is required before getOutputStream can be used to send the chunk as
                // the request body.
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(CONNECT_TIME_OUT);
                conn.setReadTimeout(READ_TIME_OUT);

                conn.setRequestProperty("Client-Info", DeviceUtils.getClientInfo());
                conn.setRequestProperty("Content-Type", "multipart/form-data");
                conn.setRequestProperty("Access-Token", AppTokenManager.getInstance().getAccessToken());

                os = conn.getOutputStream();
                // getData derives the chunk length from start alone. It matches end - start
                // because both use the same chunk size.
                byte[] sendData = getData(targetPath, start);
                os.write(sendData);

                // Reading the response code completes the request and blocks until the server
                // answers or READ_TIME_OUT expires.
                int resultCode = conn.getResponseCode();
                if (resultCode == 200) {
                    // end reaches filesize only after the final chunk, so success is reported once
                    // per file. For 400000 bytes that is the third pass, where uploadtimes is 2,
                    // which equals loop - 1.
                    if (end == filesize) {
                        if (uploadtimes == loop - 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onCompleteCallbcak.onComplete(filePath, md5);
                                    if (mCallBack != null) {
                                        LogUtils.myI("LZ_HTTP", "文件上传成功----->filePath=" + filePath + "&ms5=" + md5);
                                        mCallBack.onSuccess(md5, filePath);
                                    }
                                }
                            });
                        }
                    } else {
                        // Slides the window. With 400000 bytes, end 184520 becomes start and end
                        // moves to 369040. Next, 369040 + 184520 = 553560 is not below 400000, so
                        // end is clamped to 400000.
                        start = end;
                        if (end + max < filesize) {
                            end += max;
                        } else {
                            end = filesize;
                        }
                    }
                } else {
                    String str = "";
                    try {
                        // The code here is never 200, so only a 201 reads the normal stream. Every
                        // other code reads the error stream. A parse failure leaves the message
                        // empty.
                        if (conn.getResponseCode() == 200 || conn.getResponseCode() == 201) {
                            str = ParseInputStreamUtil.parse(conn.getInputStream());
                        } else {
                            str = ParseInputStreamUtil.parse(conn.getErrorStream());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final String finalStr = str;
                    final OnUploadCallBack<String> back = mCallBack;
                    final int finalResultCode = resultCode;
                    LogUtils.myI("LZ_HTTP", "文件上传出错----->重试次数：" + times + "  响应码：" + resultCode + "   错误信息:" + str);
                    // Retries restart the whole file with times + 1, giving at most 4 attempts:
                    // counts 0, 1, 2 and 3. A 427 jumps the count to 2, so the next call runs with
                    // 3 and a further failure reports the error.
                    if (times < MAX_RETRY_COUNT) {
                        if (resultCode == 427) {
                            times = 2;
                        }
                        final int finalTimes = times + 1;
                        uploadFile(filePath, baseUrl, type, oid, tid, sp, st, retag, isCompress, back, onCompleteCallbcak, finalTimes);
                    } else {
                        final String fmd5 = md5;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onCompleteCallbcak.onComplete(filePath, fmd5);
                                if (mCallBack != null) {
                                    mCallBack.onError(filePath, finalResultCode + ":" + finalStr);
                                }
                            }
                        });
                    }
                    // Returns after the nested call so this frame stops sending chunks. The nested
                    // call, or the error branch, reports completion for the file.
                    return;
                }
            } catch (final Exception e) {
                e.printStackTrace();
                final int finalTimes1 = times;
                final String fmd51 = md5;
                final OnUploadCallBack<String> back = mCallBack;
                LogUtils.myI("LZ_HTTP", "文件上传捕获异常----->重试次数：" + times + "   异常信息:" + e.getMessage());
                if (times < MAX_RETRY_COUNT) {
                    uploadFile(filePath, baseUrl, type, oid, tid, sp, st, retag, isCompress, back, onCompleteCallbcak, finalTimes1 + 1);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onCompleteCallbcak.onComplete(filePath, fmd51);
                            if (mCallBack != null) {
                                mCallBack.onError(filePath, e.getMessage());
                            }
                        }
                    });
                }
                return;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return;
    }


    /**
     * 获取需要传输的数据包, 每块：180 * 1024 + 200
     *
     * @param url
     * @param start
     * @return
     * @throws Exception
     */
    private static byte[] getData(String url, int start) throws Exception {
        // Must equal the chunk size in uploadFile. The whole file is read into memory and then
        // only the requested slice is copied out.
        int max = 180 * 1024 + 200;
        File f = new File(url);
        FileInputStream in = new FileInputStream(f);
        byte[] data1 = new byte[(int) f.length()];
        in.read(data1);
        byte[] data2;
        // The last chunk is shorter. For start 369040 in a 400000-byte file, 369040 + 184520
        // exceeds the length, so 30960 bytes are returned.
        if (start + max > f.length()) {
            int lastLength = (int) (f.length() - start);
            data2 = new byte[lastLength];
            in.close();
        } else {
            data2 = new byte[max];
            in.close();
        }
        System.arraycopy(data1, start, data2, 0, data2.length);
        return data2;
    }

    /**
     * Posts to the main looper so the completion callback, the dialog dismissal and the user
     * callbacks all run on the UI thread, in the order the posts were made.
     */
    private static void runOnUiThread(Runnable r) {
        if (r != null) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /**
     * Called once per file when its work ends, whatever the outcome. The batch uses it to track
     * how many files remain.
     */
    public interface OnCompleteCallbcak {
        void onComplete(String filePath, String fileMd5);
    }

    /**
     * Same gating as upLoadFile, except that a missing base URL shows no toast. downloadMd5s lists
     * the ids to fetch, one worker each.
     */
    public static void downloadFile(FileInfoBean uploadFileBean) {
        HttpManager.OnRequestListener onRequestListener = BaseApplication.getHttpManager().getOnRequestListener();
        final String baseUrl = AppUrlManager.getInstance().getFileBaseUrl();
        if (onRequestListener != null) {
            if (TextUtils.isEmpty(baseUrl)) {
                onRequestListener.onRequestSystemConfig(uploadFileBean, false);
                return;
            } else if (AppTokenManager.getInstance().isTokenExpire()) {
                LogUtils.myI("token过期");
                onRequestListener.onRequestToken(uploadFileBean);
                return;
            }
        }

        CustomProgressDailog proDialog = null;
        if (uploadFileBean.appCompatActivity != null) {
            Activity context = uploadFileBean.appCompatActivity.get();
            if (context != null) {
                proDialog = DialogUtils.createProDialog(context, "", "");
                proDialog.setCancelable(uploadFileBean.isCancel);
                proDialog.setCanceledOnTouchOutside(uploadFileBean.isCancel);
            }
        }
        ArrayList<Runnable> runnables = new ArrayList<>();
        final CustomProgressDailog finalProDialog = proDialog;
        // The list is emptied by MD5 rather than by path, since the download worker reports the id
        // it was given. The dialog is dismissed when the list is empty.
        OnCompleteCallbcak onCompleteCallbcak = new OnCompleteCallbcak() {
            @Override
            public void onComplete(String filePath, String fileMd5) {
                uploadFileBean.downloadMd5s.remove(fileMd5);
                if (uploadFileBean.downloadMd5s.isEmpty()) {
                    if (finalProDialog != null && finalProDialog.isShowing()) {
                        finalProDialog.dismiss();
                    }
                }

            }
        };
        for (final String fileMd5 : uploadFileBean.downloadMd5s) {
            runnables.add(new Runnable() {
                @Override
                public void run() {
                    // tempImagePath and mCallBack are read from the bean when the Runnable runs,
                    // so tasks started after a dismissal get a null callback.
                    downloadFile(fileMd5, uploadFileBean.tempImagePath, baseUrl, uploadFileBean.mCallBack, onCompleteCallbcak, 0);
                }
            });
        }
        if (!runnables.isEmpty()) {
            // 检查网络
            if (NetWorkUtils.isNetworkAvailable()) {
                if (proDialog != null) {
                    proDialog.show();
                }
                final ArrayList<Future> submit = ThreadPoolUtils.getInstance().submit(runnables);
                if (proDialog != null) {
                    // Only futures that are neither done nor already cancelled are interrupted.
                    // The callback is cleared afterwards.
                    proDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (submit != null) {
                                for (Future future : submit) {
                                    if (future != null && !future.isCancelled() && !future.isDone()) {
                                        future.cancel(true);
                                    }
                                }
                            }
                            uploadFileBean.mCallBack = null;
                        }
                    });
                }
            } else {
                ToastUtils.showToast(R.string.error_network_tips);
            }
        }
    }

    /**
     * Fetches one file by MD5 with a plain GET into tempImagePath/<md5>.png. On any exception it
     * retries with times + 1, giving at most 4 attempts.
     */
    private static void downloadFile(final String fileMd5, final String tempImagePath, final String baseUrl, final OnUploadCallBack<String> mCallBack, final OnCompleteCallbcak onCompleteCallbcak, final int times) {
        File tempDir = new File(tempImagePath);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        final File targetFile = new File(tempImagePath, fileMd5 + ".png");
        // Deleting before every attempt means a retry never appends to bytes left by a failed
        // attempt.
        if (targetFile.exists()) {
            targetFile.delete();
        }

        InputStream is = null;
        FileOutputStream os = null;
        try {
            // URLConnection defaults to GET. The id is the MD5 used as the local file name.
            URL url = new URL(baseUrl + "/dfs/blockdownload?id=" + fileMd5);
            // 打开连接
            URLConnection con = url.openConnection();
            //设置请求的超时时间
            con.setConnectTimeout(CONNECT_TIME_OUT);
            con.setReadTimeout(READ_TIME_OUT);
            con.setRequestProperty("Accept", "*/*");
            con.setRequestProperty("x-cvtt-agent", "Android");
            con.setRequestProperty("Client-Info", DeviceUtils.getClientInfo());
            con.setRequestProperty("Access-Token", AppTokenManager.getInstance().getAccessToken());
            is = con.getInputStream();

            // 1K的数据缓冲
            byte[] bs = new byte[1024];
            // 读取到的数据长度
            int len;
            // 输出的文件流
            os = new FileOutputStream(targetFile.getAbsolutePath());
            // 读取
            int max = 0;
            // Copies the body 1 KB at a time until the stream reports end of input. The file then
            // holds exactly the bytes received.
            while ((len = is.read(bs)) != -1) {
                max += len;
                os.write(bs, 0, len);
            }
            LogUtils.myI("LZ_HTTP", "文件下载完成----->" + targetFile.getAbsolutePath());
            // Posted only after the whole body has been written, so the callbacks receive a
            // complete file path.
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  onCompleteCallbcak.onComplete(targetFile.getAbsolutePath(), fileMd5);
                                  if (mCallBack != null) {
                                      mCallBack.onSuccess(fileMd5, targetFile.getAbsolutePath());
                                  }
                              }
                          }
            );

            // 完毕，关闭所有连接
            os.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Both streams are closed before the retry, so the next attempt can delete and
            // recreate the target file.
            closeQuietly(os);
            closeQuietly(is);
            final int finalTimes = times;
            final OnUploadCallBack<String> back = mCallBack;
            LogUtils.myI("LZ_HTTP", "文件下载出错----->重试次数：" + times + "   错误信息:" + e.getMessage());
            if (times < MAX_RETRY_COUNT) {
                downloadFile(fileMd5, tempImagePath, baseUrl, back, onCompleteCallbcak, finalTimes + 1);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCompleteCallbcak.onComplete(targetFile.getAbsolutePath(), fileMd5);
                        if (mCallBack != null) {
                            mCallBack.onError(targetFile.getAbsolutePath(), e.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Tolerates null and ignores IOException on close. The download error path uses it because
     * either stream may not have been opened.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * With a budget of 3 retries, each file gets at most 4 attempts. The upload path allows fewer
     * after a 427.
     */
    private final static int MAX_RETRY_COUNT = 3;
    /**
     * Both timeouts are in milliseconds, so 15 seconds each, and they apply to every connection
     * this class opens.
     */
    private final static int CONNECT_TIME_OUT = 15000;
    private final static int READ_TIME_OUT = 15000;

    /**
     * Sends a GET to /dfs/CheckFileExist with the MD5, type, optional tid and sp. It returns true
     * only for HTTP 200 with a JSON "resultcode" of "200". Any other status, a missing key or any
     * exception returns false, so the upload proceeds.
     */
    public boolean checkFileExtra(String fileMd5, String type, String tid, String sp) {
        StringBuffer urlBuilder = new StringBuffer();
        // The base URL is read again here rather than taken from the caller.
        urlBuilder.append(AppUrlManager.getInstance().getFileBaseUrl() + "/dfs/CheckFileExist?");
        urlBuilder.append("MD5=" + fileMd5);
        urlBuilder.append("&type=" + type);
        if (!TextUtils.isEmpty(tid)) {
            urlBuilder.append("&tid=" + tid);
        }
        urlBuilder.append("&sp=" + sp);
        try {
            URL url = new URL(urlBuilder.toString());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(READ_TIME_OUT);
            urlConnection.setConnectTimeout(CONNECT_TIME_OUT);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Client-Info", DeviceUtils.getClientInfo());
            urlConnection.setRequestProperty("Access-Token", AppTokenManager.getInstance().getAccessToken());// 设置请求头
            if (urlConnection.getResponseCode() == 200) {
                String res = ParseInputStreamUtil.parse(urlConnection.getInputStream());
                org.json.JSONObject root = new JSONObject(res);
                String result = root.getString("resultcode");
                if ("200".equals(result)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
