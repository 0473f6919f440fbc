package com.meta.android.mpg.cm.a.b;

/**
 * Callback of an HTTP request: a(result) on success, a(code, message) on error.
 */
public interface a<T> {
    /**
     * ApiRequest forwards this one to onSuccess and the other to onError.
     */
    void a(T result);

    void a(int code, String message);
}
