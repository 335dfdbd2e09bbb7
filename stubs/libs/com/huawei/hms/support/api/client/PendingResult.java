// Stand-in for Huawei HMS's PendingResult (HMS is not on Maven Central): a result that is already
// known.
package com.huawei.hms.support.api.client;

public class PendingResult<T> {
    private final T result;

    public PendingResult(T result) {
        this.result = result;
    }

    public T await() {
        return result;
    }
}
