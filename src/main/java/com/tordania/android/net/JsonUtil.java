/*
 * Wraps Gson parsing so callers get null instead of an exception: each method returns null for a
 * null or empty string and swallows any parse error, so null means either no input or malformed
 * JSON.
 */
package com.tordania.android.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class JsonUtil {

    public static <T> T fromJson2(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(json, clazz);
        } catch (Exception e) {
        }
        return result;
    }

    public static <T> List<T> fromJsonArray(String json, Class<T[]> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<T> result = null;
        try {
            Gson gson = new Gson();
            // Arrays.asList gives a fixed-size list backed by the parsed array, so add or remove
            // on the result throws UnsupportedOperationException.
            result = Arrays.asList(gson.fromJson(json, clazz));
        } catch (Exception e) {
        }
        return result;
    }

    public static <T> Map<String, T> fromJsonMap(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Map<String, T> result = null;
        try {
            Gson gson = new Gson();
            // TypeToken.getParameterized builds the Map<String, T> type at run time so Gson
            // creates values of clazz rather than generic maps.
            result = gson.fromJson(json, TypeToken.getParameterized(Map.class, String.class, clazz).getType());
        } catch (Exception e) {
        }
        return result;
    }
}
