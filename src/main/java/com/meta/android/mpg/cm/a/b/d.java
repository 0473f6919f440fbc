package com.meta.android.mpg.cm.a.b;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser of a response's data; a() tells whether the data is read as JSON.
 */
public interface d<T> {
    /**
     * The three parse overloads share the name a and are chosen by the argument's static type.
     */
    boolean a();

    T a(JSONObject json);

    T a(JSONArray json);

    T a(String data);
}
