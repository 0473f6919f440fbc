/*
 * Subclasses give the URL through b(), the body through e() and the result through parse; this
 * class fixes the method, the form header and both timeouts. request() starts a new thread for
 * each call, and on it asks the client returned by h.a.a() to send this object as the request. The
 * client's two callbacks forward to the listener: a success goes through parse first, and an error
 * passes its code and message straight on.
 */
package com.wh.authsdk;

import android.content.Context;

import com.meta.android.mpg.cm.a.b.a;
import com.meta.android.mpg.cm.a.b.e;
import com.meta.android.mpg.cm.a.b.f;
import com.meta.android.mpg.cm.a.b.g;

import java.util.HashMap;
import java.util.Map;

/**
 * A form POST to the SDK's service, sent through the project's HTTP client off the main thread;
 * the listener is called on the main thread.
 */
public abstract class ApiRequest implements e {

    protected final Context context;
    private ResponseCallback listener;

    public ApiRequest(Context context) {
        this.context = context;
    }

    public void setListener(ResponseCallback listener) {
        this.listener = listener;
    }

    /**
     * The subclass's result, made from the answer's data and message.
     */
    protected abstract Object parse(Object data, String message);

    /**
     * Each call starts its own thread, so calling twice sends two requests. The listener field is
     * read when the answer arrives, so a listener that is still null at that point drops the
     * result.
     */
    public void request() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The f wrapper hands the client this request itself, so the URL, body, header and
                // timeouts all come from this object's methods.
                com.meta.android.mpg.cm.a.b.h.a.a().a(new f() {
                    @Override
                    public e a() {
                        return ApiRequest.this;
                    }
                }, new a<g<Object>>() {
                    @Override
                    public void a(g<Object> result) {
                        if (listener != null) {
                            // parse receives the result's data from c() and its message from b(),
                            // and the listener gets whatever the subclass returns.
                            listener.onSuccess(parse(result.c(), result.b()));
                        }
                    }

                    @Override
                    public void a(int code, String message) {
                        if (listener != null) {
                            listener.onError(code, message);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Both timeouts are 10000 ms: a() is the read timeout and c() the connect timeout.
     */
    @Override
    public int a() {
        return 10000;
    }

    @Override
    public int c() {
        return 10000;
    }

    @Override
    public Map<String, String> d() {
        // A new map is built on each call, so changing it never affects a later request.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return headers;
    }

    @Override
    public String f() {
        return "POST";
    }

    public interface ResponseCallback {
        void onError(int code, String message);

        void onSuccess(Object result);
    }
}
