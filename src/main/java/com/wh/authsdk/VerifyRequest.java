package com.wh.authsdk;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends a name and an ID number to the real-name service, whose URL is the manifest's
 * com.wh.authsdk.VERIFY_URL meta-data; the result is a ResultData.
 */
public class VerifyRequest extends ApiRequest {

    private final String name;
    private final String idNumber;

    public VerifyRequest(Context context, String name, String idNumber) {
        super(context);
        this.name = name;
        this.idNumber = idNumber;
    }

    /**
     * The client reports a network failure when the setting can't be read.
     */
    @Override
    public String b() {
        try {
            // This is read on every call, so the URL is looked up each time the client asks for
            // it.
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("com.wh.authsdk.VERIFY_URL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public String e() {
        try {
            // Both fields are URL-encoded as UTF-8, so spaces become + and non-ASCII characters
            // become %XX escapes.
            return "name=" + URLEncoder.encode(name, "UTF-8") + "&id_number=" + URLEncoder.encode(idNumber, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this is not expected to throw.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Object parse(Object data, String message) {
        // Data that is not a JSON object becomes null, which ResultData reads as not successful
        // and not verified.
        return new ResultData(data instanceof JSONObject ? (JSONObject) data : null, message);
    }
}
