/*
 * Immutable holder of an HTTP result's code, message and data: the constructor sets each once, and
 * a(), b() and c() return them unchanged.
 */
package com.meta.android.mpg.cm.a.b.h;

import com.meta.android.mpg.cm.a.b.g;

public final class c<T> implements g<T> {

    private final int a;
    private final String b;
    private final T c;

    public c(int code, String message, T data) {
        this.a = code;
        this.b = message;
        this.c = data;
    }

    @Override
    public int a() {
        return a;
    }

    @Override
    public String b() {
        return b;
    }

    @Override
    public T c() {
        return c;
    }
}
