package com.belnera.component.network.filework;

/**
 * 文件上传/下载结果回调
 */
public interface OnUploadCallBack<T> {

    /**
     * @param result   上传得到的文件id(md5)或下载结果
     * @param filePath 本地文件路径
     */
    void onSuccess(T result, String filePath);

    void onError(String filePath, String errorMessage);

    void onCancel(String filePath);
}
