package com.meta.android.mpg.cm.a.b;

import java.util.Map;

/**
 * An HTTP request.
 */
public interface e {
    /** Read timeout in ms. */
    int a();

    /** URL. */
    String b();

    /** Connect timeout in ms. */
    int c();

    /** Headers. */
    Map<String, String> d();

    /** Body. */
    String e();

    /** Method. */
    String f();
}
