/*
 * Moves chat image and audio files between the device and the IM file server. Each image is
 * written by ImageCompressUtil into a timestamped .lzimg file and turned into a message bean.
 * Unless from is "2", the bean's MD5 is then checked against the server: a known file is published
 * at once, and any other file is uploaded in fixed-size ranges before ChatEngine.publishMessage
 * runs. Audio skips the check and is uploaded directly, while downloads map an MD5 and type to a
 * local path, reuse a non-empty file, or fetch it with retries. Work is queued on ThreadPoolUtil,
 * and failure paths set the message status to "3" and refresh the UI through HandlerData.
 */
package com.belnera.im.model.engine;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belnera.component.apputils.DeviceUtils;
import com.belnera.im.Isolationlayer.IMConfigUtils;
import com.belnera.im.Isolationlayer.IMUtils;
import com.belnera.im.Isolationlayer.ImageLoader;
import com.belnera.im.control.base.initmanager.InitIMManager;
import com.belnera.im.model.entity.ImageInfoBean;
import com.belnera.im.model.entity.MsgBean;
import com.belnera.im.utils.ChatUtil;
import com.belnera.im.utils.CommonUtil;
import com.belnera.im.utils.ImageCompressUtil;
import com.belnera.im.utils.MD5Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * All helpers are static and share no fields. The chunk size 184520 is written twice, in
 * upLoadFileImp and getData, and both must stay equal so that each range in the URL matches the
 * bytes sent.
 */
public class LoadUtil {
    /**
     * @param mActivity            当前界面
     * @param recordCommonChatData 会话数据
     * @param path                 文件的绝对路径
     */
    private static HashMap<String, Object> createFile(Activity mActivity, ChatUtil.RecordCommonChatData recordCommonChatData, String path) {
        HashMap<String, Object> map = new HashMap<>();
        File file = new File(path);
        String dir = CommonUtil.getImResPath();
        // The target file is created before compression. A creation failure is only logged; the
        // length check below then rejects a missing or empty result, since File.length returns 0
        // for both.
        final File newFile = new File(dir, System.currentTimeMillis() + ".lzimg");
        try {
            newFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null result from the compressor means there is no usable image. Otherwise its width
        // and height are copied into the bean.
        ImageInfoBean imageInfoBean = new ImageCompressUtil().getimagepath(file.getAbsolutePath(),newFile.getAbsolutePath());
        if (imageInfoBean == null) {
            // The toast is posted to the main looper because this runs on a ThreadPoolUtil worker
            // started by publishImgMsg.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(InitIMManager.getInstance().getContext(), "创建文件失败!", Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }
        if (newFile != null && newFile.length() != 0) {
            // The MD5 of the compressed copy, not of the source file, identifies the image. It
            // goes into the bean and into the thumbnail download URL with thumb and sp appended,
            // and upLoadFileImp recomputes the same value from this file for the upload URL.
            String md5 = MD5Util.getMD5(newFile);
            MsgBean msgBean = HandlerData.createMsg(recordCommonChatData, "2", md5, ImageLoader.getImageDownloadUrl(md5+"&thumb=thumb-weak&sp="+recordCommonChatData.getMessage_type()), newFile.getAbsolutePath(), imageInfoBean.getWidth(), imageInfoBean.getHeight(), String.valueOf(newFile.length()));
            // Callers read the two entries back by the keys "bean" and "file"; a null return means
            // this image is skipped.
            map.put("bean", msgBean);
            map.put("file", newFile);
            return map;
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(InitIMManager.getInstance().getContext(), "创建文件失败!", Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }
    }


    /**
     * Returns at once. One pool task compresses every path in list order. Failed paths are dropped
     * from both lists together, so msgArray and fileArray stay index-aligned. An empty bigPath
     * produces empty lists, and nothing is uploaded.
     */
    public static void publishImgMsg(final Activity mActivity, final ChatUtil.RecordCommonChatData recordCommonChatData, final ArrayList<String> bigPath, final String from) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<MsgBean> msgArray = new ArrayList<MsgBean>();
                ArrayList<File> fileArray = new ArrayList<File>();
                for (int i = 0; i < bigPath.size(); i++) {
                    HashMap<String, Object> map = createFile(mActivity, recordCommonChatData, bigPath.get(i));
                    if (map != null) {
                        msgArray.add((MsgBean) map.get("bean"));
                        fileArray.add((File) map.get("file"));
                    }
                }
                excuUpFile(recordCommonChatData, msgArray, fileArray, from);
            }
        }, false);
    }

    /**
     * Queues a second task that uploads the images one after another; each uploadImg call blocks
     * on its network requests before the next index starts. The bean's content buffer is passed as
     * the MD5 for the existence check.
     */
    private static void excuUpFile(final ChatUtil.RecordCommonChatData recordCommonChatData, final ArrayList<MsgBean> msgArray, final ArrayList<File> fileArray, final String from) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < fileArray.size(); i++) {
                    final String type = "IMG";
                    uploadImg(recordCommonChatData, msgArray.get(i), msgArray.get(i).getContentbuffer(), type, fileArray.get(i).getAbsolutePath(), from);
                }
            }
        });
    }


    /**
     * 上传图片
     */
    public static void uploadImg(final ChatUtil.RecordCommonChatData recordCommonChatData, final MsgBean mMsgBean, String md5, final String fileType, final String fileurl, final String from) {
        // Without a network, no request is attempted; the bean gets status "3" and the UI is
        // refreshed.
        if (!IMUtils.netISAvailable()) {
            mMsgBean.setSendmessagestart("3");
            HandlerData.changeStatusAndRreashUI(mMsgBean, InitIMManager.getInstance().getContext());
        } else {
            // from "2" skips the MD5 existence check and always uploads. Any other value asks the
            // server first, through a blocking call on this thread.
            if (from.equals("2")) {
                upLoadFile(recordCommonChatData, mMsgBean, fileType, fileurl);
            } else {
                checkResIsExsits(recordCommonChatData, mMsgBean, fileType, md5, new CallBack<String>() {
                    @Override
                    public void processData(String paramObject) {
                        // A resultcode of "200" from the check publishes the message without
                        // uploading. Any other code leads to the full upload.
                        if (paramObject.equals("200")) {
                            ChatEngine.publishMessage(mMsgBean, InitIMManager.getInstance().getContext());
                        } else {
                            upLoadFile(recordCommonChatData, mMsgBean, fileType, fileurl);
                        }
                    }

                    @Override
                    public void processError(String paramThrowable) {
                    }
                });
            }
        }
    }


    /**
     * 上传音频
     */
    public static void upLoadAudio(final ChatUtil.RecordCommonChatData recordCommonChatData, String md5, final String fileType,
                                   final String fileurl, float second) {
        // The bean is built on the caller's thread, storing the duration and file length as
        // strings. Only the network check and the upload run on the pool.
        File audioFile = new File(fileurl);
        final MsgBean mMsgBean = HandlerData.createMsg(recordCommonChatData, "3", md5, ImageLoader.getImageDownloadUrl(md5), fileurl, "" + second, "" + audioFile.length());
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (IMUtils.netISAvailable()) {
                    upLoadFile(recordCommonChatData, mMsgBean, fileType, fileurl);
                } else {
                    mMsgBean.setSendmessagestart("3");
                    HandlerData.changeStatusAndRreashUI(mMsgBean, InitIMManager.getInstance().getContext());
                }
            }
        });
    }

    /**
     * @param fileType 图片或音频
     */
    public static void upLoadFile(final ChatUtil.RecordCommonChatData recordCommonChatData, final MsgBean mMsgBean, final String fileType, final String fileUrl) {
        // Adapts the upload callbacks: success publishes the bean, and any error marks it with
        // status "3" and refreshes the UI. The MD5 passed to processData is ignored.
        upLoadFileImp(recordCommonChatData, fileUrl, fileType, new CallBack() {
            @Override
            public void processData(Object paramObject) {
                ChatEngine.publishMessage(mMsgBean, InitIMManager.getInstance().getContext());
            }

            @Override
            public void processError(Object paramThrowable) {
                mMsgBean.setSendmessagestart("3");
                HandlerData.changeStatusAndRreashUI(mMsgBean, InitIMManager.getInstance().getContext());
            }
        });
    }

    /***
     *
     * @param path
     * @param type
     *            IMG 为图片资源，AUDIO 为语音资源。
     * @param mCallBack
     */
    public static void upLoadFileImp(final ChatUtil.RecordCommonChatData recordCommonChatData, final String path, final String type, final CallBack mCallBack) {
        // Only "IMG" uploads may restart once after a 427 on the final range; audio and any other
        // type report the error instead.
        boolean isReTry = true;   //收到 427 时是否允许重传
        if (!"IMG".equals(type))
            isReTry = false;  //不允许
        upLoadFileImp(recordCommonChatData, path, type, mCallBack, isReTry);
    }

    /***
     *
     * @param path
     * @param type
     *            IMG 为图片资源，AUDIO 为语音资源。
     * @param mCallBack
     * @param isReTry  收到 427 时是否允许重传一次
     */
    public static void upLoadFileImp(final ChatUtil.RecordCommonChatData recordCommonChatData, final String path, final String type, final CallBack mCallBack, boolean isReTry) {
        String currentPath = path;
        String uploadType = type;
        int maxLength = 184520;  // 每块上传大小
        File file = new File(currentPath);   // 待上传文件
        String md5 = MD5Util.getMD5(file);
        int filesize = (int) file.length();
        int start = 0;
        int end;
        if (filesize <= maxLength) {   // 如果上传文件大小小于默认上传块大小
            end = filesize;
        } else {
            end = maxLength;
        }
        int times;   // 当前文件应该被拆分的块数
        // Example: 400000 bytes gives 400000 / 184520 = 2 with a remainder, so times is 3 and the
        // ranges are 0-184520, 184520-369040 and 369040-400000. An empty file gives times 0, so no
        // request is sent and neither callback runs.
        if (filesize % maxLength == 0) {   // 如果当前文件大小为上传块的整数倍
            times = filesize / maxLength;
        } else {   // 如果当前文件大小不为上传块的整数倍，则被拆分块数应当+1
            times = filesize / maxLength + 1;
        }
        // The inner loop gives each range up to four attempts, and count tracks socket timeouts:
        // three timeouts are retried and the fourth reports an error. A break out of the inner
        // loop moves on to the next range.
        for (int i = 0; i < times; i++) {
            int count = 0;
            sleep:
            for (int j = 0; j < 4; j++) {
                InputStream is = null;
                OutputStream os = null;
                ByteArrayOutputStream baos = null;
                HttpURLConnection urlConnection = null;
                try {

                    StringBuffer strUrl = new StringBuffer();
                    // The whole-file MD5 and total size go with every range. sp is "1" only when
                    // the message type is "1", and "2" for every other type.
                    strUrl.append(ImageLoader.getImageUploadUrl(md5));
                    strUrl.append("&filesize=" + filesize);
                    strUrl.append("&type=" + uploadType);
                    strUrl.append("&tid=" + 1);
                    strUrl.append("&sp=" + ("1".equals(recordCommonChatData.getMessage_type()) ? "1" : "2"));
                    strUrl.append("&range=" + start + "-" + end);   // 将每一块的start和end信息添加到请求中

                    URL url = new URL(strUrl.toString());
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setDoOutput(true); //表示可以发送数据
                    urlConnection.setRequestMethod("POST");
                    // If a connect takes over 10 s or a read over 20 s, a SocketTimeoutException
                    // is raised and retried in the catch block.
                    urlConnection.setConnectTimeout(10 * 1000);
                    urlConnection.setReadTimeout(20 * 1000);
                    urlConnection.setRequestProperty("Client-Info", DeviceUtils.getClientInfo());
                    urlConnection.setRequestProperty("Content-Type", "multipart/form-data");
                    urlConnection.setRequestProperty("Access-Token", IMConfigUtils.getAccessToken());
                    os = urlConnection.getOutputStream();
                    // The body is the raw bytes of this range, read by getData. Its length equals
                    // end - start because both methods use the same chunk size.
                    byte[] sendData = getData(currentPath, start);
                    os.write(sendData);

                    // On a 427 the body is not read, so jsonObj stays null and the 427 branch
                    // below handles it. Other error statuses make getInputStream throw, which ends
                    // the upload through the catch block.
                    int responseCode = urlConnection.getResponseCode();

                    is = responseCode == 427 ? null : urlConnection.getInputStream();
                    StringBuffer out = new StringBuffer();
                    byte[] b = new byte[4096];
                    for (int n; is != null && (n = is.read(b)) != -1; ) {
                        out.append(new String(b, 0, n));
                    }
                    String strout = out.toString();
                    JSONObject jsonObj = is == null ? null : new JSONObject(strout);

                    // Only a body whose resultcode is "200" advances. On the last range,
                    // processData receives the file MD5 and the inner loop exits.
                    if (jsonObj != null && jsonObj.getString("resultcode").equals("200")) {
                        if (end == filesize) {  //已到文件末尾
                            if (i == times - 1) {   //该次为最后一块上传
                                mCallBack.processData(md5);
                                break sleep;
                            }
                            continue sleep;
                        } else {
                            // Otherwise the next range starts where this one ended, with end
                            // capped at filesize; for a 400000-byte file, end 369040 becomes
                            // 400000 rather than 553560.
                            start = end;
                            if (end + maxLength < filesize) {
                                end = end + maxLength;
                            } else {
                                end = filesize;
                            }
                            break sleep;
                        }
                    } else if (responseCode == 427) {
                        // A 427 on the final range restarts the whole upload from range 0 once,
                        // with the retry flag cleared so that a second 427 reports an error. A 427
                        // on an earlier range fails at once.
                        if (end == filesize) {  //已到文件末尾
                            if (isReTry) {
                                isReTry = false;
                                upLoadFileImp(recordCommonChatData, currentPath, uploadType, mCallBack, isReTry);
                            } else {
                                mCallBack.processError("");
                            }
                            break sleep;
                        } else {
                            mCallBack.processError("");
                            return;
                        }
                    } else {
                        // Any other response, including status 200 with a resultcode other than
                        // "200", reports an error and stops the upload.
                        mCallBack.processError("");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e instanceof SocketTimeoutException) {
                        if (count < 3) {
                            count++;
                            continue sleep;
                        } else {
                            mCallBack.processError("");
                            return;
                        }
                    } else {
                        // Failures other than timeouts, such as a missing file, an unparsable body
                        // or an HTTP error status, report an error without retrying.
                        mCallBack.processError("");
                        return;
                    }
                } finally {
                    // Streams and the connection are released after each attempt, including
                    // retries, so every attempt opens a new connection.
                    try {
                        if (is != null) is.close();
                        if (os != null) os.close();
                        if (baos != null) baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (urlConnection != null) urlConnection.disconnect();
                }
            }
        }
    }


    /**
     * Reads the entire file into memory on every call and returns the slice that begins at start.
     * It is called once per attempt, so a three-range upload reads the file at least three times.
     */
    private static byte[] getData(String url, int start) throws Exception {
        int maxLength = 184520;  // 每块上传大小
        File file = new File(url);
        // 进行文件读取
        FileInputStream inputStream = new FileInputStream(file);
        byte[] data = new byte[(int) file.length()];
        inputStream.read(data);
        inputStream.close();
        // 将每一块的信息提取出来
        byte[] lastData;
        if (start + maxLength > file.length()) {  // 如果start到文件末尾的流小于上传块大小，则分配一个值为start到文件末尾的字节数的空间
            lastData = new byte[(int) (file.length() - start)];
        } else {
            lastData = new byte[maxLength];
        }
        // For the third range of a 400000-byte file, start is 369040 and 30960 bytes are copied.
        // start must not exceed the file length, or the array size would be negative.
        System.arraycopy(data, start, lastData, 0, lastData.length);
        return lastData;
    }

    /**
     * @param type     IMG 为图片资源，AUDIO 为语音资源。
     * @param md5      文件的 MD5
     */
    public static void checkResIsExsits(final ChatUtil.RecordCommonChatData recordCommonChatData, final MsgBean msgBean, String type, String md5, CallBack mCallBack)   //type:资源类别 IMG 为图片资源，AUDIO 为语音资源。
    {
        // This runs synchronously on the calling thread, so it must not be reached from the main
        // thread. Only processData is ever called. A non-OK HTTP status or an exception marks the
        // message with status "3".
        StringBuffer url_ = new StringBuffer();
        // The base URL is joined directly to "MD5=", so getCheckResUrl has to end with a query
        // separator already.
        url_.append(IMConfigUtils.getCheckResUrl());
        url_.append("MD5=" + md5);
        url_.append("&type=" + type);
        // sp is "1" only for message type "1", and "2" for every other type, the same rule the
        // upload URL uses.
        url_.append("&sp=" + ("1".equals(recordCommonChatData.getMessage_type()) ? "1" : "2"));
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(url_.toString());
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Client-Info", DeviceUtils.getClientInfo());
            urlConnection.setRequestProperty("Access-Token", IMConfigUtils.getAccessToken());
            int code = urlConnection.getResponseCode();
            // The body is read line by line, and only its resultcode string is forwarded. A
            // missing resultcode throws JSONException, which the catch block handles like a
            // network failure.
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer strBuf = new StringBuffer();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    strBuf.append(line);
                    strBuf.append("\n");
                }
                reader.close();
                String res = strBuf.toString();
                JSONObject jsonObject = new JSONObject(res);
                String result = jsonObject.getString("resultcode");
                mCallBack.processData(result);
            } else {
                msgBean.setSendmessagestart("3");
                HandlerData.changeStatusAndRreashUI(msgBean, InitIMManager.getInstance().getContext());
            }
        } catch (Exception e) {
            msgBean.setSendmessagestart("3");
            HandlerData.changeStatusAndRreashUI(msgBean, InitIMManager.getInstance().getContext());
            e.printStackTrace();
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }

    }

    /**
     * One callback pair serves uploads, checks and downloads. Every error path in this class
     * passes an empty string to processError.
     */
    public interface CallBack<T> {
        void processData(T paramObject);

        void processError(T paramThrowable);
    }


    /**
     * @param path
     *            文件的下载地址
     */
    public static void loadFile(final boolean isSave, final String md5,final String path,final String type, final CallBack<String> mCallBack) {
        // The offline check runs on the caller's thread, so in that case processError is called
        // synchronously and no task is queued.
        if (!IMUtils.netISAvailable()) {
            mCallBack.processError("");
            return;
        }

        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                File file;
                // The local name comes from the MD5 and the type. AUDIO maps to md5.lzaudio in the
                // resource directory. Other types map to md5.lzimg there, or to md5.jpg in the
                // save directory when isSave is true.
                if (type.equals("AUDIO")) {
                    String appPicDir = CommonUtil.getImResPath();
                    file = new File(appPicDir, md5 + ".lzaudio");
                } else {
                    if (isSave == false) {
                        String appPicDir = CommonUtil.getImResPath();
                        file = new File(appPicDir, md5 + ".lzimg");
                    } else {
                        String appPicDir = CommonUtil.getImResSavePath();
                        file = new File(appPicDir, md5 + ".jpg");
                    }
                }

                // A non-empty local file is reused without downloading. Data is written to a .tmp
                // file and moved here only when complete, so after a failed download a later call
                // downloads again.
                if (file != null && file.length() != 0) {
                    mCallBack.processData(file.getAbsolutePath());
                    return;
                }
                try {
                    // createNewFile does nothing when the file already exists, for example as an
                    // empty placeholder left by an earlier failed call.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int count = 0;
                int bytesum = 0;
                URL url = null;
                try {
                    url = new URL(path);
                } catch (MalformedURLException e) {
                }
                // 失败后会继续尝试，直到成功或次数用完
                sleep:
                for (int i = 0; i < 4; i++) {
                    try {
                        URLConnection conn = url.openConnection();
                        InputStream inStream = null;
                        conn.setRequestProperty("Accept", "*/*");
                        conn.setRequestProperty("x-cvtt-agent", "Android");

                        conn.setRequestProperty("Client-Info", DeviceUtils.getClientInfo());
                        conn.setRequestProperty("Access-Token", IMConfigUtils.getAccessToken());
                        inStream = conn.getInputStream();
                        // Each attempt reopens the connection and rewrites the .tmp file from the
                        // start, because FileOutputStream truncates it, so bytes from a timed-out
                        // attempt are not kept.
                        File tmpFile = new File(file.getAbsolutePath() + ".tmp");
                        FileOutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(tmpFile.getAbsolutePath());
                            byte[] buffer = new byte[1024];
                            int byteread = 0;
                            while ((byteread = inStream.read(buffer)) != -1) {
                                bytesum += byteread;
                                outputStream.write(buffer, 0, byteread);
                            }
                        } finally {
                            if (outputStream != null) outputStream.close();
                            inStream.close();
                        }
                        if (!tmpFile.renameTo(file)) {
                            throw new IOException();
                        }
                        mCallBack.processData(file.getAbsolutePath());
                        break sleep;
                    } catch (Exception e) {
                        // Only timeouts are retried here. After three timeouts count is 3, so a
                        // fourth reports an error. Any other exception, including the failed
                        // rename above, reports an error at once.
                        if (e instanceof SocketTimeoutException) {
                            if (count < 3) {
                                count++;
                            } else {
                                mCallBack.processError("");
                                break sleep;
                            }
                        } else {
                            mCallBack.processError("");
                            break sleep;
                        }
                    }
                }

            }
        });

    }

    /**
     * Always passes type "AUDIO", so the file is md5.lzaudio in the resource directory and isSave
     * has no effect on the path.
     */
    public static void loadFile(final boolean isSave, final String md5,final String path, final CallBack<String> mCallBack) {
        loadFile(isSave,md5,path,"AUDIO",mCallBack);
    }
}
