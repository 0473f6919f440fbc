package com.meta.android.mpg.cm.a.b;

/**
 * Hands the client the request to send.
 */
public interface f {
    /**
     * ApiRequest returns itself here, so the request and its settings are one object.
     */
    e a();
}
