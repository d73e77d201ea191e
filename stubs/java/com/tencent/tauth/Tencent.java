// Stand-in for the QQ open SDK (Tencent): sign-in and share host; plain stand-in. Login starts the
// stand-in AuthActivity for result with request code 11101; it answers as QQ does once the user has
// confirmed, and handleResultData hands that answer to the listener. Every share reports onComplete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** Request code of the login activity result. */
    public static final int REQUEST_LOGIN = 11101;

    /** Result extra that holds QQ's login answer as JSON text. */
    public static final String KEY_RESPONSE = "key_response";

    /** Error code for an answer that is not JSON. */
    public static final int ERROR_JSON = -4;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * This does nothing here, unlike the SDK, where it records the user's consent to its privacy
     * terms.
     */
    public static void setIsPermissionGranted(boolean granted) {
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        activity.startActivityForResult(new Intent(activity, AuthActivity.class), REQUEST_LOGIN);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        complete(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        complete(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        complete(listener);
    }

    /** Hands the login answer in data to the listener; false when data holds none (no login was answered). */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (response == null || listener == null) {
            return false;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_JSON, e.getMessage(), response));
        }
        return true;
    }

    /**
     * The listener gets onComplete before the share call returns, with an empty JSON object. The
     * SDK opens QQ first and reports the outcome later.
     */
    private void complete(IUiListener listener) {
        if (listener != null) {
            listener.onComplete(new JSONObject());
        }
    }
}
