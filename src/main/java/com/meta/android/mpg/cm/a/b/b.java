package com.meta.android.mpg.cm.a.b;

/**
 * HTTP client: sends the request and hands its result to the callback.
 */
public interface b {
    <T> void a(f request, a<g<T>> callback);
}
