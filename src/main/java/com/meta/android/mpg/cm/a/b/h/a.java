/*
 * Performs blocking HTTP requests off the main thread and hands the results back on the main
 * looper. The private a(e, d) builds an HttpURLConnection from the request's URL, method, timeouts
 * and headers, and writes a POST body when there is one. It then reads the reply and unwraps a
 * return_code/return_msg/data envelope into a result holding a code, a message and data. The
 * public a(f, callback) runs it without a parser and posts either a success or an error callback.
 * One shared instance is reached through the holder class c.
 */
package com.meta.android.mpg.cm.a.b.h;

import android.os.Handler;
import android.os.Looper;

import com.meta.android.mpg.cm.a.b.d;
import com.meta.android.mpg.cm.a.b.e;
import com.meta.android.mpg.cm.a.b.f;
import com.meta.android.mpg.cm.a.b.g;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class a implements com.meta.android.mpg.cm.a.b.b {

    /**
     * This handler is shared by all requests, so callbacks run on the main thread whatever worker
     * thread made the call.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The holder creates the single instance the first time a() reads c.a, relying on class
     * initialization for lazy, thread-safe setup.
     */
    private static class c {
        private static final a a = new a();
    }

    private a() {
    }

    public static com.meta.android.mpg.cm.a.b.b a() {
        return c.a;
    }

    /**
     * Turns its own failures into results instead of throwing: JSON or cast errors give code 1001,
     * and any other Throwable gives code 1000, each with null data.
     */
    private <T> g<T> a(e request, d<T> parser) {
        HttpURLConnection connection = null;
        OutputStream os = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(request.b());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(request.f());
            connection.setConnectTimeout(request.c());
            connection.setReadTimeout(request.a());
            Map<String, String> headers = request.d();
            // Header entries with a null key or a null value are skipped rather than set.
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            boolean hasParam = false;
            String params = null;
            // A body goes out only for POST with non-null params; any other method, or a POST with
            // null params, writes nothing.
            if ("POST".equals(request.f())) {
                params = request.e();
                if (params != null) {
                    connection.setDoOutput(true);
                    hasParam = true;
                }
            } else {
                connection.setDoOutput(false);
            }
            connection.setDoInput(true);
            connection.connect();
            // The body is written after connect() and encoded with the platform default charset,
            // while the reply is decoded as UTF-8.
            if (hasParam) {
                os = connection.getOutputStream();
                os.write(params.getBytes());
                os.flush();
            }
            int code = connection.getResponseCode();
            StringBuilder sb = new StringBuilder();
            String message = "";
            Object data = null;
            // Only a 200 reply is parsed; its lines are joined without line breaks before JSON
            // parsing.
            if (code == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), Charset.forName("UTF-8")));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String response = sb.toString();
                message = response;
                // An empty body keeps code 200, an empty message and null data.
                if (!response.isEmpty()) {
                    Object jsonValue = new JSONTokener(response).nextValue();
                    if (jsonValue instanceof JSONObject) {
                        JSONObject json = (JSONObject) jsonValue;
                        // An object with return_code is an envelope, and that value replaces the
                        // HTTP code. So {"return_code":200,"data":...} counts as success, while
                        // {"return_code":500} becomes an error even over HTTP 200.
                        if (json.has("return_code")) {
                            code = json.optInt("return_code");
                            if (json.has("return_msg")) {
                                message = json.optString("return_msg");
                            } else {
                                message = "";
                            }
                            if (json.has("data")) {
                                // With a parser, data is read as a string. If parser.a() is true,
                                // the string is parsed again and passed to the object or array
                                // overload; if it is neither, data stays null. Otherwise the raw
                                // string goes to the string overload.
                                if (parser != null) {
                                    // data 有两种情况：字义数据，json数据，字符串数据又可能是json串
                                    String obj = json.optString("data");
                                    if (parser.a()) {
                                        Object jData = new JSONTokener(obj).nextValue();
                                        if (jData instanceof JSONObject) {
                                            data = parser.a((JSONObject) jData);
                                        } else if (jData instanceof JSONArray) {
                                            data = parser.a((JSONArray) jData);
                                        }
                                    } else {
                                        data = parser.a(obj);
                                    }
                                } else {
                                    // Without a parser the data value is kept unconverted; the
                                    // public method always takes this path because it passes null.
                                    try {
                                        data = json.opt("data");
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // A JSON object without return_code counts as the payload itself,
                            // keeping the HTTP code and the whole body as message.
                            if (parser != null) {
                                data = parser.a(json);
                            }
                        }
                    } else if (jsonValue instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) jsonValue;
                        if (parser != null) {
                            data = parser.a(jsonArray);
                        }
                    }
                }
            } else {
                // For non-200 codes only the error body is read as the message; with no error
                // body the message is empty and the HTTP code stays.
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    reader = new BufferedReader(new InputStreamReader(errorStream, Charset.forName("UTF-8")));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                }
                message = sb.toString();
            }
            // The cast to T is unchecked because of erasure, so a type mismatch only shows up
            // where the caller uses the data.
            return new com.meta.android.mpg.cm.a.b.h.c<T>(code, message, (T) data);
        } catch (JSONException | ClassCastException e) {
            e.printStackTrace();
            return new com.meta.android.mpg.cm.a.b.h.c<T>(1001, "parse data exception", null);
        } catch (Throwable e) {
            e.printStackTrace();
            return new com.meta.android.mpg.cm.a.b.h.c<T>(1000, "network abnormal", null);
        } finally {
            // The stream, the reader and the connection are released in finally, which also covers
            // the returns from both catch blocks.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public <T> void a(f request, final com.meta.android.mpg.cm.a.b.a<g<T>> callback) {
        // Requests block on network I/O, so a call from the main thread is refused with an
        // exception.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new UnsupportedOperationException("can't request in main thread");
        }
        // Because no parser is passed, envelope data reaches the callback as the raw JSON value.
        final g<T> result = a(request.a(), null);
        if (callback != null) {
            // Success means result code 200, which is the envelope's return_code when present
            // rather than the HTTP status; codes 1000 and 1001 take the error branch.
            if (result.a() == HttpURLConnection.HTTP_OK) {
                // Both callbacks are posted to the main looper, so they run after this method has
                // returned.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(result);
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(result.a(), result.b());
                    }
                });
            }
        }
    }

}
