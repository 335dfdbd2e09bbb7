/*
 * Callback base for an HTTP download. Subclasses must handle start, progress, completion and the
 * delivered result, while pause, stop and error do nothing by default.
 */
package com.belnera.component.network.download.listener;

public abstract class HttpDownOnNextListener<T> {

    /**
     * 成功后回调方法
     */
    public abstract void onNext(T t);

    /**
     * 开始下载
     */
    public abstract void onStart();

    /**
     * 完成下载
     */
    public abstract void onComplete();

    /**
     * 下载暂停
     */
    public void onPuase() {

    }

    /**
     * 下载停止
     */
    public void onStop() {

    }

    public abstract void updateProgress(long readLength, long countLength);

    /**
     * 失败
     */
    public void onError(Throwable e) {

    }
}
