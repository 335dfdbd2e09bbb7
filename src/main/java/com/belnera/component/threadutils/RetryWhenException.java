/*
 * Supplies the retry-when handler for an RxJava Observable: each upstream error either schedules a
 * resubscription after a fixed delay or, once the retries are used up, ends the stream with that
 * error.
 */
package com.belnera.component.threadutils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

/**
 * 出现异常时按间隔重试，超过次数后把异常交给下游
 */
public class RetryWhenException implements Function<Observable<Throwable>, ObservableSource<?>> {

    //重试次数
    private int count = 3;
    //重试间隔（毫秒）
    private long delay = 1000;

    public RetryWhenException() {
    }

    public RetryWhenException(int count, long delay) {
        this.count = count;
        this.delay = delay;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) {
        // Each error is paired with an index from 1 to count + 1; with the defaults, errors 1 to 3
        // each wait 1000 ms and resubscribe, and error 4 is emitted downstream.
        return throwableObservable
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
                        // The timer's single emission triggers the resubscription and returning an
                        // error stops it; with count 0 the first error passes straight through.
                        if (index > count) {
                            return Observable.error(throwable);
                        }
                        return Observable.timer(delay, TimeUnit.MILLISECONDS);
                    }
                });
    }
}
