/*
 * Builds an error JSON string with an integer "code" and a text "messages" field. A JSONException
 * while filling it is logged under TAG, and whatever fields were already set are still returned.
 */
package com.tencent.cloud.qcloudasrsdk.onesentence.common;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResult {

    public static final String TAG = "a";

    public static String buildErrorJson(int code, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("messages", message);
        } catch (JSONException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
        return jsonObject.toString();
    }
}
