/*
 * Turns request progress and failures into WeakHandler messages and user-facing toasts.
 * sendRequestStart sends a message with what 0 and sendResultError one with what 1, each carrying
 * a HashMap in obj. sendResultError also maps HttpClient's negative error codes to text and treats
 * 401 as an expired login. checkResult and isSuccess judge a parsed BaseBean by code 0, and only
 * the first toasts on failure.
 */
package com.tordania.android.net;

import android.os.Message;

import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.BaseBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.util.ToastUtil;
import com.tordania.android.util.WeakHandler;

import java.util.HashMap;

public class ResponseHandler {
    /**
     * 发送开始请求的消息到目标WeakHandler
     */
    public static void sendRequestStart(WeakHandler handler, String requestUrl, String requestBody, String logInfo) {
        if (handler == null)
            return;

        Message msg = buildRequestMessage(requestUrl, requestBody, logInfo);
        handler.sendMessage(msg);
    }

    /**
     * 发送请求结果错误的消息到目标WeakHandler
     *
     * @param code
     *            错误码
     * @param requestUrl
     *            请求URL
     * @param errorMessage
     *            错误信息
     * @param logInfo
     *            日志信息
     */
    public static void sendResultError(WeakHandler handler, int code, String requestUrl, String errorMessage, String logInfo) {
        // A null handler returns before the toast and the 401 logout below, so those side effects
        // happen only when a handler is given.
        if (handler == null)
            return;

        // The negative codes match HttpClient's: -1 network, -2 building the request, -3 reading
        // the body, and they replace the given message; any other code is appended, so code 500
        // with "busy" becomes "busy\ncode:500".
        switch (code) {
            case -1:
                errorMessage = BaseApplication.getStringById(R.string.Http_error) + "\ncode:" + code;
                break;
            case -2:
                errorMessage = "Exception error" + "\ncode:" + code;
                break;
            case -3:
                errorMessage = "DataParse error" + "\ncode:" + code;
                break;
            default:
                errorMessage += "\ncode:" + code;
                break;
        }

        // On 401 the user is logged out, an EventCenter with 20000 is posted on the default
        // EventBus and a relogin toast replaces the error toast; the error message is still sent
        // to the handler.
        if (ResponseHandler.isUnauthorized(code)) {//登录过期
            UserInfo.getInstance().logoOut();
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventCenter(20000));
            ToastUtil.showCustomToast(R.string.Logout_loginagain);
        } else {
            ToastUtil.showCustomToast(errorMessage);
        }

        Message msg = buildErrorMessage(code, requestUrl, errorMessage, logInfo);
        handler.sendMessage(msg);
    }

    /**
     * 构造开始请求消息
     */
    public static Message buildRequestMessage(String requestUrl, String requestBody, String logInfo) {
        Message msg = new Message();
        // buildErrorMessage uses 1, so receivers tell a start from an error by what.
        msg.what = 0;
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("url", requestUrl);
        param.put("body", requestBody);
        param.put("tag", logInfo);
        msg.obj = param;
        return msg;
    }

    /**
     * 构造错误消息
     */
    public static Message buildErrorMessage(int code, String requestUrl, String errorMessage, String logInfo) {
        Message msg = new Message();
        msg.what = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("code", code);
        param.put("url", requestUrl);
        param.put("errorMessage", errorMessage);
        param.put("tag", logInfo);
        msg.obj = param;
        return msg;
    }

    public static boolean checkResult(BaseBean baseBean) {
        if (baseBean == null) {
            ToastUtil.showCustomToast(R.string.Data_error);
            return false;
        }
        // Only code 0 counts as success; any other code shows a toast with the code and msg.
        if (baseBean.code == 0) {
            return true;
        } else {
            ToastUtil.showCustomToast("code: " + baseBean.code + ", " + baseBean.msg);
            return false;
        }
    }

    /**
     * Same test as checkResult, but without any toast.
     */
    public static boolean isSuccess(BaseBean baseBean) {
        if (baseBean == null) {
            return false;
        }
        if (baseBean.code == 0) {
            return true;
        } else {
            return false;
        }
    }

    /** 是否是登录超时错误 */
    public static boolean isUnauthorized(int httpCode) {
        return httpCode == 401;
    }

}
