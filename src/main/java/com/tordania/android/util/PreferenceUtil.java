/*
 * Reads and writes typed values in one private SharedPreferences file through a single shared
 * instance. Each put opens an editor, sets one key and applies it. Each get returns the stored
 * value or a fallback.
 */
package com.tordania.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordania.android.app.BaseApplication;

/**
 * Singleton over one private preferences file named "tordania". It is built on first class use, so
 * BaseApplication must already exist.
 */
public class PreferenceUtil {

    /**
     * Created eagerly when the class loads. Every caller shares this object and its one
     * SharedPreferences handle.
     */
    private static final PreferenceUtil instance = new PreferenceUtil();
    private SharedPreferences preferences;

    public static PreferenceUtil getInstance() {
        return instance;
    }

    private PreferenceUtil() {
        this.preferences = BaseApplication.getInstance().getSharedPreferences("tordania", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right after sees the new value. Unlike commit, it reports no result.
        editor.apply();
    }

    public String getString(String key) {
        // A missing key gives null.
        return preferences.getString(key, null);
    }

    public String getStringOrDefault(String key, String value) {
        return preferences.getString(key, value);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Returns defautValue when the key is absent. SharedPreferences throws ClassCastException if
     * the key holds another type.
     */
    public long getLong(String key, long defautValue) {
        return preferences.getLong(key, defautValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key, int defautValue) {
        return preferences.getInt(key, defautValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false. Use getBooleanOrDefault when another fallback is needed.
        return preferences.getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean value) {
        return preferences.getBoolean(key, value);
    }

}
