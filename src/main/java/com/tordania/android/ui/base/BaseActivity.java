/*
 * Base screen for the app's activities: on create it plays an entry animation chosen by pageType,
 * builds a WeakHandler, inflates the subclass layout and then calls initContentView. HTTP requests
 * go through HttpClient, and their callbacks pass each result to mHandler through ResponseHandler.
 * handleMessage unpacks that result and routes it to requestSuccessData or requestFail, which
 * subclasses override; by default these hide the optional progress views. Subscription to
 * EventBus, cutout padding for the top bar and the upload of collected trace events on each pause
 * are tied to the lifecycle callbacks.
 */
package com.tordania.android.ui.base;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.net.ApiUrls;
import com.tordania.android.net.HttpClient;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.ui.view.HeaderView;
import com.tordania.android.ui.view.UploadProgressView;
import com.tordania.android.util.KeyboardUtil;
import com.tordania.android.util.StatusBarUtil;
import com.tordania.android.util.WeakHandler;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends FragmentActivity implements WeakHandler.MessageListener {

    /**
     * Values of msg.what that handleMessage routes to the success path and to the failure path.
     */
    private static final int REQUEST_URL_SUCCESS = 0;
    private static final int REQUEST_URL_FAIL = 1;
    //页面类型
    // 0 从右侧滑动出 1 从底部滑动出 2 透明度
    private int pageType;

    /**
     * Created in onCreate and handed to ResponseHandler as the target for request results, so it
     * is null before onCreate runs.
     */
    public WeakHandler mHandler;
    protected View topBarView;  //顶部的标题
    protected HeaderView mHeadView;

    protected Unbinder unbinder;

    /**
     * Must return a non-zero layout id, or onCreate throws IllegalArgumentException.
     */
    protected abstract int getLayoutResID();

    /**
     * Called at the end of onCreate, after setContentView has bound the views, so views bound by
     * ButterKnife and the lookups below are ready.
     */
    protected abstract void initContentView();

    private View progressView;    //progressdialog
    private UploadProgressView uploadProgressView;    //progressdialog


    /**
     * pageType stays 0, so this constructor gives the slide-in-from-right animation.
     */
    public BaseActivity() {
    }

    public BaseActivity(int pType) {
        pageType = pType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set and before initContentView, so a subclass can restore
        // saved fields that its layout setup then reads.
        initSavedInstanceState(savedInstanceState);
        initBaseActivity();
    }

    //添加当前界面的动画效果
    private void initBaseActivity() {
        // Any pageType other than 0, 1 or 2 keeps the default window transition.
        switch (pageType) {
            case 0:
                overridePendingTransition(R.anim.view_in_from_right, R.anim.view_out_to_left);
                break;
            case 1:
                overridePendingTransition(R.anim.view_in_from_bottom, R.anim.view_out_to_top);
                break;
            case 2:
                overridePendingTransition(R.anim.view_in_alpha, R.anim.view_out_alpha);
                break;
        }

        // Registering here and unregistering in onDestroy both depend on isBindEventOnActivity, so
        // an override must return the same value every time.
        if (isBindEventOnActivity()) {
            EventBus.getDefault().register(this);
        }

        mHandler = new WeakHandler(this);

        int contentViewId = getLayoutResID();
        if (contentViewId != 0) {
            setContentView(contentViewId);
            StatusBarUtil.setStatusBarDefaultColorAndMode(this,true);
        } else {
            throw new IllegalArgumentException("You must return a right layout resource Id");
        }

        initContentView();
    }

    //留给子类重写 用于数据重载
    protected void initSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause sends any trace events collected since the last upload.
        checkTraces();
    }


    @Override
    public void handleMessage(Message msg) {
        // Results that arrive after finish() has begun are dropped.
        if (!isActivity()) {
            return;
        }
        // Expects msg.obj to be a HashMap with "url" and "tag", plus "body" on success or "code"
        // and "errorMessage" on failure; the unboxing of "code" throws if that key is missing.
        HashMap<String, Object> hmap = (HashMap<String, Object>) msg.obj;
        String url = (String) hmap.get("url");
        String tag = (String) hmap.get("tag");
        switch (msg.what) {
            case REQUEST_URL_SUCCESS:
                requestSuccessData(url, (String) hmap.get("body"), tag);
                break;

            case REQUEST_URL_FAIL:
                int code = (Integer) hmap.get("code");
                String errorMessage = (String) hmap.get("errorMessage");
                requestFail(code, url, errorMessage, tag);
                break;
        }
    }

    protected void requestSuccessData(String url, String body, String tag) {
        // On success the progress views are hidden only when isProgressDismiss agrees, but on
        // failure they are always hidden.
        if (isProgressDismiss(url, body, tag)) {
            progressDismiss();
            progressUploadDismiss();
        }
    }

    protected void requestFail(int code, String url, String errorMessage, String tag) {
        progressDismiss();
        progressUploadDismiss();
    }

    protected boolean isProgressDismiss(String url, String body, String tag) {
        boolean result = true;
        // Compares against the url exactly as the request passed it on, so a success from
        // "upload/policy.do" leaves the progress visible for the steps that follow.
        if ("upload/policy.do".equals(url)) {
            result = false;
        }
        return result;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Binding and the view lookups must run after the layout is inflated; a layout without one
        // of these ids leaves that field null, and the progress methods check for that.
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
        mHeadView = (HeaderView) findViewById(R.id.header_view);
        topBarView = (View) findViewById(R.id.topbar_view);
        progressView = (View) findViewById(R.id.progress_view);
        uploadProgressView = (UploadProgressView) findViewById(R.id.uploadProgress_view);
    }


    /**
     * The wrappers pass type 0 for the Get methods, 1 for the Post methods and 2 for the PostJson
     * methods; HttpClient reads the type.
     */
    public void requestGetUrl(String url, HashMap<String, String> params, String methodName) {
        requestUrl(0, url, params, methodName);
    }

    public void requestPostUrl(String url, HashMap<String, String> params, String methodName) {
        requestUrl(1, url, params, methodName);
    }

    public void requestPostUrl(String url, HashMap<String, String> params) {
        requestUrl(1, url, params, null);
    }

    public void requestGetUrl(String url, HashMap<String, String> params) {
        requestUrl(0, url, params, null);
    }

    public void requestPostJsonUrl(String url, HashMap<String, String> params) {
        requestUrl(2, url, params, null);
    }

    public void requestPostJsonUrl(String url, HashMap<String, String> params, String methodName) {
        requestUrl(2, url, params, methodName);
    }

    public void requestPostJsonUrl(String url, String body) {
        requestUrl(url, body, null);
    }

    public void requestUrl(int type, final String url, HashMap<String, String> params, final String methodName) {
        HttpClient.getInstance().request(type, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(int code, String body) {
                // The callback is ignored once the activity is finishing, so nothing is posted to
                // a closing screen.
                if (!isActivity()) {
                    return;
                }
                // A response other than 200 counts as a failure with the generic Http_error
                // string, whereas onError passes the response body on as the message.
                if (code == 200) {
                    ResponseHandler.sendRequestStart(mHandler, url, body, methodName);
                } else {
                    ResponseHandler.sendResultError(mHandler, code, url, getStringByResId(R.string.Http_error), methodName);
                }
            }
            @Override
            public void onError(int code, String body) {
                if (!isActivity()) {
                    return;
                }
                Log.e("HttpRequestUtil", "onFailure: response.code() ==" + code + ", " + body);
                ResponseHandler.sendResultError(mHandler, code, url, body, methodName);
            }
        });
    }



    public void requestUrl(final String httpUrl, String jsonObject, final String methodName) {
        // The relative path is appended to ApiUrls.baseUrl with a slash, e.g. "user/info" becomes
        // baseUrl + "/user/info", but results report httpUrl without the prefix.
        String url = String.format("%s/%s", ApiUrls.baseUrl, httpUrl);
        HttpClient.getInstance().postJsonBody(url, jsonObject, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(int code, String body) {
                if (!isActivity()) {
                    return;
                }
                if (code == 200) {
                    ResponseHandler.sendRequestStart(mHandler, httpUrl, body, methodName);
                } else {
                    ResponseHandler.sendResultError(mHandler, code, httpUrl, getStringByResId(R.string.Http_error), methodName);
                }
            }

            @Override
            public void onError(int code, String body) {
                if (!isActivity()) {
                    return;
                }
                Log.e("HttpRequestUtil", "onFailure: response.code() ==" + code + ", " + body);
                ResponseHandler.sendResultError(mHandler, code, httpUrl, body, methodName);
            }
        });
    }


    /**
     * Returns null for null or empty json and for any parse exception, so callers must check for
     * null; dates are read in the form "yyyy-MM-dd HH:mm:ss".
     */
    public Object getParse(String json, Class clazz) {
        try {
            Object obj = null;
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                obj = gson.fromJson(json, clazz);
            }
            return obj;
        } catch (Exception e) {
            return null;
        }
    }


    @Subscribe
    public void onEventMainThread(EventCenter event) {
        if (event != null) {
            onSubBusEvent(event);
        }
    }

    public void onSubBusEvent(EventCenter event) {
    }


    protected boolean isBindEventOnActivity() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While any view holds focus, a touch that reaches the activity hides the keyboard and
        // returns the helper's result instead of passing the touch to the superclass.
        if (getCurrentFocus() != null) {
            return KeyboardUtil.hideKeyboardOnFocus(this);
        }
        return super.onTouchEvent(event);
    }


    public void progressDialogShow() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            // Each visibility change is also reported to VdsAgent.
            VdsAgent.onSetViewVisibility(progressView, View.VISIBLE);
        }
    }

    public void progressDismiss() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(progressView, View.GONE);
        }
    }


    public void progressUploadShow() {
        if (uploadProgressView != null) {
            uploadProgressView.initView();
        }
    }

    public void progressUploadDismiss() {
        if (uploadProgressView != null) {
            uploadProgressView.hide();
        }
    }

    /**
     * Only checks isFinishing, so it still returns true during onDestroy after a configuration
     * change.
     */
    protected boolean isActivity() {
        return !isFinishing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages and callbacks on the handler are cleared so that queued request results
        // and the delayed cutout task are removed from the handler.
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            mHandler.removeMessages(0, null);
            mHandler.removeCallbacksAndMessages(null);
        }
        if (isBindEventOnActivity()) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Hides the upload progress in case it is still showing when the activity is destroyed.
        progressUploadDismiss();

    }

    /**
     * These use the application context, so they work without an activity instance.
     */
    public static int getColorByResId(int colorId) {
        return BaseApplication.getInstance().getResources().getColor(colorId);
    }

    public static String getStringByResId(int strId) {
        return BaseApplication.getInstance().getString(strId);
    }



    /**
     * 可以在这个方法中获取view的宽和高
     */
    public void getViewHeight() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHandler != null) {
            // The cutout padding and the getViewHeight hook run 50 ms after the window is
            // attached, and are skipped if the activity is finishing by then.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    //队別适配异形屏
                    adapterDisplayCutout();

                    getViewHeight();
                }
            }, 50);
        }
    }


    /**
     * 对刘海屏的适配
     */
    public void adapterDisplayCutout() {
        // The top bar height is set to topbar_height plus half of the visible frame's top inset;
        // for example a 48 px bar with rect.top of 75 becomes 48 + 37 = 85 px, because integer
        // division drops the fraction.
        if (topBarView != null) {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            //导航高度
            int progressBarHeight = getResources().getDimensionPixelSize(R.dimen.topbar_height);
            //额外高度
            int markHeight = 0;
            if (rect.top > 0) {
                markHeight = rect.top / 2;
            }
            int statusBarHeight = progressBarHeight + markHeight;
            ViewGroup.LayoutParams params = topBarView.getLayoutParams();
            params.height = statusBarHeight;
            topBarView.setLayoutParams(params);
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Only the fade type sets an exit animation; the other types keep the default transition
        // when closing.
        switch (pageType) {
            case 2:
                overridePendingTransition(R.anim.view_in_alpha, R.anim.view_out_alpha);
                break;
        }
    }

    private void checkTraces() {
        List traceList = TraceEventUtil.getData();
        if (traceList != null && traceList.size() > 0) {
            try {
                // Data is cleared only after serialising succeeds and the request has been
                // started; if toJson throws, the list is kept for the next pause.
                String jsonBody = new Gson().toJson(traceList);
                requestTraces(jsonBody);
                TraceEventUtil.clearData();
            } catch (Exception e) {

            }

        }
    }

    private void requestTraces(String jsonBody) {
        if (TextUtils.isEmpty(jsonBody)) {
            return;
        }
        // The upload's result is ignored: neither callback does anything, so failed trace uploads
        // are not retried.
        HttpClient.getInstance().postJsonBody(ApiUrls.buildTraceUrl(), jsonBody, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(int code, String body) {
            }

            @Override
            public void onError(int code, String body) {
            }
        });
    }
}
