package com.meta.android.mpg.cm.a.b;

/**
 * Result of an HTTP request.
 */
public interface g<T> {
    /** Code. */
    int a();

    /** Message. */
    String b();

    /** Data. */
    T c();
}
