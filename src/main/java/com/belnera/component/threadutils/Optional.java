/*
 * Holds one value that may be null; get and getIncludeNull both return it as is, and isEmpty
 * reports whether it is null.
 */
package com.belnera.component.threadutils;

/**
 * RxJava2 不允许发送null，用它包装可能为null的结果
 */
public class Optional<T> {

    private final T value;

    public Optional(T value) {
        this.value = value;
    }

    /**
     * 取出结果，可能为null
     */
    public T get() {
        return value;
    }

    /**
     * 取出结果，可能为null
     */
    public T getIncludeNull() {
        return value;
    }

    public boolean isEmpty() {
        return value == null;
    }
}
