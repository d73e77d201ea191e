// Stand-in for the QQ open SDK (AuthActivity): QQ's sign-in page after the user has confirmed. It has
// no screen: it finishes at once with RESULT_OK and QQ's answer (ret 0, access_token, openid,
// expires_in). The token and openid are made on the device the first time and kept in its
// preferences, so one device signs in as one QQ user.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

public class AuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("tencent_qq_stand_in", MODE_PRIVATE);
        try {
            JSONObject answer = new JSONObject().put("ret", 0).put("access_token", kept(prefs, "access_token"))
                    .put("openid", kept(prefs, "openid")).put("expires_in", 7776000);
            setResult(RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE, answer.toString()));
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The value kept under key, made from a random UUID the first time. */
    private static String kept(SharedPreferences prefs, String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }
}
