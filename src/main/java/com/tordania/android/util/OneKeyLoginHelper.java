/*
 * Answers every one-tap sign-in request at once, on the calling thread, with no token and login
 * type 3, so callers always go on to phone code login.
 */
package com.tordania.android.util;

import android.app.Activity;

/**
 * Stand-in for the carrier one-tap sign-in: there is no carrier service, so every request answers
 * "no token, use another method" (loginType 3, the phone code login).
 */
public class OneKeyLoginHelper {

    public void startLogin(Activity activity, Callback callback) {
        callback.onResult(null, 3);
    }

    public interface Callback {
        /**
         * accessToken is null when another login method was chosen; loginType then says which:
         * 1 WeChat, 2 QQ, 3 phone.
         */
        void onResult(String accessToken, int loginType);
    }
}
