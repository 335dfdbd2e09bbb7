/*
 * Wraps one background computation in an RxJava Observable. onPrepare runs on the main thread at
 * subscription, and onBackground runs on an io thread. Its result, wrapped in Optional even when
 * null, is emitted once and delivered to onSuccess on the main thread; exceptions go to onError.
 * Each builder method replaces the stored observable with a wrapped one, so they must be called
 * before subscribe(), in the order the operators should apply.
 */
package com.belnera.component.threadutils;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Description：简单化Rx线程操作
 */
public class RxThread<E> {

    private ThreadCallback<E> threadCallback;
    private Observable<Optional<E>> observable;
    /**
     * Holds only the observer from the latest getObserver call, which is the one disposable()
     * cancels.
     */
    private DisposableObserver<Optional<E>> disposableObserver;

    public RxThread() {
        this.createThread();
    }


    public RxThread(ThreadCallback<E> threadCallback) {
        this.threadCallback = threadCallback;
        this.createThread();
    }

    /**
     * 创建线程
     */
    private RxThread<E> createThread() {
        this.observable = Observable.create(new ObservableOnSubscribe<Optional<E>>() {

            @Override
            public void subscribe(ObservableEmitter<Optional<E>> observer) throws Exception {

                // Without a callback, the stream still emits one Optional around null.
                E result = null;
                if (threadCallback != null) {
                    // An exception thrown here reaches the observer's onError, after any retryWhen
                    // handling.
                    result = threadCallback.onBackground();
                }

                //线程开始分发
                observer.onNext(new Optional<>(result));
                observer.onComplete();

            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {

                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (threadCallback != null) {
                            threadCallback.onPrepare();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread());

        return this;
    }

    /**
     * 延迟订阅
     *
     * @param delay
     */
    public RxThread<E> delaySubscription(long delay) {
        // Postpones the subscription, and with it onPrepare and onBackground, by delay
        // milliseconds.
        observable = observable.delaySubscription(delay, TimeUnit.MILLISECONDS);

        return this;
    }

    /**
     * 延迟发布
     *
     * @param delay
     */
    public RxThread<E> delay(long delay) {
        // Delays each emitted result by delay milliseconds, while the work itself starts without
        // waiting.
        observable = observable.delay(delay, TimeUnit.MILLISECONDS);

        return this;
    }

    /**
     * 绑定生命周期
     *
     * @param activity
     */
    public RxThread<E> composeActivity(RxAppCompatActivity activity) {
        if (activity != null) {
            // The stream ends without an error when the activity is destroyed, so no callbacks
            // arrive after that; a null activity leaves it unbound.
            observable = observable.compose(activity.bindUntilEvent(ActivityEvent.DESTROY));
        }

        return this;
    }

    /**
     * 绑定生命周期
     *
     * @param fragment
     */
    public RxThread<E> composeFragment(RxFragment fragment) {
        if (fragment != null) {
            observable = observable.compose(fragment.bindUntilEvent(FragmentEvent.DESTROY));
        }

        return this;
    }

    /**
     * 异常重试
     */
    public RxThread<E> retryWhenException(RetryWhenException retryWhenException) {
        if (retryWhenException != null) {
            // Each retry resubscribes, which runs onPrepare and onBackground again.
            observable = observable.retryWhen(retryWhenException);
        }

        return this;
    }

    /**
     * 执行订阅(自动订阅)
     */
    public RxThread<E> subscribe() {
        return subscribe(observable);
    }

    /**
     * 执行订阅
     *
     * @param observable 自己订阅事件
     */
    public RxThread<E> subscribe(Observable<Optional<E>> observable) {
        // Any observable may be passed, for example one from getObservable with extra operators;
        // results are observed on the main thread.
        observable.observeOn(AndroidSchedulers.mainThread()).safeSubscribe(getObserver());
        return this;
    }


    /**
     * 获取结果回调Observer
     */
    public Observer<Optional<E>> getObserver() {
        disposableObserver = new DisposableObserver<Optional<E>>() {
            @Override
            protected void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                if (threadCallback != null) {
                    threadCallback.onError(e);
                }
            }

            @Override
            public void onNext(@NonNull Optional<E> value) {
                if (threadCallback != null) {
                    threadCallback.onSuccess(value);
                }
            }
        };

        return disposableObserver;
    }

    /**
     * 取消订阅
     */
    public void disposable() {
        if (disposableObserver != null && !disposableObserver.isDisposed()) {
            disposableObserver.dispose();
        }
    }

    public Observable<Optional<E>> getObservable() {
        return observable;
    }


    /**
     * Base class with empty defaults; override only the steps that are needed.
     */
    public static class ThreadCallback<E> {

        /**
         * Observable准备工作
         */
        public void onPrepare() {
        }


        /**
         * 后台线程操作
         */
        @NonNull
        public E onBackground() throws Exception {
            // This default null reaches onSuccess wrapped in Optional.
            return null;
        }

        /**
         * 正常结束
         */
        public void onSuccess(Optional<E> result) {
        }

        /**
         * 异常结束
         */
        public void onError(Throwable e) {
        }

    }
}
