package com.belnera.component.network.retrofit_rx.exception;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

/**
 * 网络异常（连接失败、超时）时重试，其他异常直接交给下游
 */
public class RetryWhenNetworkException implements Function<Observable<? extends Throwable>, Observable<?>> {

    //重试次数
    private int count = 3;
    //重试间隔（毫秒）
    private long delay = 3000;
    //每次重试间隔增加（毫秒）
    private long increaseDelay = 3000;

    public RetryWhenNetworkException() {
    }

    public RetryWhenNetworkException(int count, long delay, long increaseDelay) {
        this.count = count;
        this.delay = delay;
        this.increaseDelay = increaseDelay;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> observable) {
        return observable
                .zipWith(Observable.range(1, count + 1), new BiFunction<Throwable, Integer, Object[]>() {
                    @Override
                    public Object[] apply(Throwable throwable, Integer index) {
                        return new Object[]{throwable, index};
                    }
                })
                .flatMap(new Function<Object[], ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Object[] pair) {
                        Throwable throwable = (Throwable) pair[0];
                        int index = (Integer) pair[1];
                        boolean isNetwork = throwable instanceof ConnectException
                                || throwable instanceof SocketTimeoutException
                                || throwable instanceof TimeoutException;
                        if (isNetwork && index <= count) {
                            return Observable.timer(delay + (index - 1) * increaseDelay, TimeUnit.MILLISECONDS);
                        }
                        return Observable.error(throwable);
                    }
                });
    }
}
