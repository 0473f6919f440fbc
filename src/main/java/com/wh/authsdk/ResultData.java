package com.wh.authsdk;

import org.json.JSONObject;

/**
 * The real-name service's answer: its data's success and verified flags, and its message.
 */
public class ResultData {

    private final boolean success;
    private final boolean verified;
    private final String message;

    public ResultData(JSONObject data, String message) {
        // Null data, which VerifyRequest passes for any answer that is not a JSON object, or a
        // missing key, leaves the flag false.
        this.success = data != null && data.optBoolean("success");
        this.verified = data != null && data.optBoolean("verified");
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getMessage() {
        return message;
    }
}
