package com.baidu.platform.base;

/**
 * Receives one parsed search answer.
 */
public interface e<T> {
    void a(T result);
}
