/*
 * Custom FrameLayout base that inflates its layout into itself, binds its views and routes HTTP
 * results back through a WeakHandler. Construction runs initView, which builds the handler,
 * inflates, binds and then calls initContentView. A request hands off to HttpClient, and the
 * callback posts the result through ResponseHandler. handleMessage then splits the message into
 * requestSuccessData or requestFail, both empty by default.
 */
package com.tordania.android.ui.base;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.net.HttpClient;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.util.WeakHandler;

import java.util.HashMap;

public abstract class BaseView extends FrameLayout implements WeakHandler.MessageListener {

    public WeakHandler mHandler;

    public BaseView(@NonNull Context context) {
        super(context);
        initView();
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs inside the constructor, so the subclass's getLayoutResID and initContentView execute
     * before its own field initializers and must not rely on those fields.
     */
    private void initView() {
        mHandler = new WeakHandler(this);
        // Passing this as root attaches the layout's views as children of this FrameLayout, which
        // lets ButterKnife.bind(this) find them.
        LayoutInflater.from(getContext()).inflate(getLayoutResID(), this);
        ButterKnife.bind(this);
        initContentView();
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // isActivity returns true here, so results are always delivered unless a subclass
        // overrides it.
        if (!isActivity()) {
            return;
        }
        // Same message layout as the fragment base: what 0 is success with "body", and 1 is
        // failure with "code" and "errorMessage".
        HashMap map = (HashMap) msg.obj;
        String url = (String) map.get("url");
        String tag = (String) map.get("tag");
        switch (msg.what) {
            case 0:
                requestSuccessData(url, (String) map.get("body"), tag);
                break;
            case 1:
                requestFail((Integer) map.get("code"), url, (String) map.get("errorMessage"), tag);
                break;
        }
    }

    public void requestPostUrl(String url, HashMap<String, String> map) {
        requestUrl(1, url, map, null);
    }

    public void requestUrl(final int type, final String url, HashMap<String, String> map, final String tag) {
        HttpClient.getInstance().request(type, url, map, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(int code, String response) {
                if (!isActivity()) {
                    return;
                }
                // Non-200 codes are reported as failures carrying the Http_error string.
                if (code == 200) {
                    ResponseHandler.sendRequestStart(mHandler, url, response, tag);
                } else {
                    ResponseHandler.sendResultError(mHandler, code, url, getStringByResId(R.string.Http_error), tag);
                }
            }

            @Override
            public void onError(int code, String response) {
                if (!isActivity()) {
                    return;
                }
                Log.e("HttpRequestUtil", "onFailure: response.code() ==" + code + ", " + response);
                ResponseHandler.sendResultError(mHandler, code, url, response, tag);
            }
        });
    }

    public static String getStringByResId(int stringId) {
        return BaseApplication.getInstance().getString(stringId);
    }

    public static int getColorByResId(int colorId) {
        return BaseApplication.getInstance().getResources().getColor(colorId);
    }

    protected abstract int getLayoutResID();

    protected abstract void initContentView();

    protected void requestSuccessData(String url, String response, String tag) {

    }

    protected void requestFail(int code, String url, String errorMessage, String tag) {

    }

    protected boolean isActivity() {
        return true;
    }
}
