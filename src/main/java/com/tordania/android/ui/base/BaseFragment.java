/*
 * Base fragment that inflates a subclass layout, binds its views, and routes HTTP results back to
 * itself through a WeakHandler. A request method hands the call to HttpClient. If the fragment is
 * still attached, the callback packs the result into a Message on mHandler via ResponseHandler.
 * handleMessage then unpacks it into requestSuccessData or requestFail, which subclasses override.
 * The handler and view fields are set only in onViewCreated, so requests must start after that;
 * isLoaded and the user-visible hint decide when fragmentShow runs, and EventBus registration is
 * opt-in.
 */
package com.tordania.android.ui.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.net.ApiUrls;
import com.tordania.android.net.HttpClient;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.ui.view.HeaderView;
import com.tordania.android.ui.view.UploadProgressView;
import com.tordania.android.util.WeakHandler;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment implements WeakHandler.MessageListener {

    /**
     * Set in onViewCreated and nulled in onDestroyView, so handleMessage also uses it as a flag
     * that the view is alive.
     */
    protected Unbinder unbinder;
    /**
     * Created in onViewCreated; a request sent before that hands a null handler to
     * ResponseHandler.
     */
    public WeakHandler mHandler;
    protected HeaderView mHeadView;
    protected View topBarView;
    private View progressView;
    private UploadProgressView uploadProgressView;
    protected boolean isVisibleToUser = false;
    /**
     * True from the first onResume after a view is created until onDestroyView, so the onResume
     * path calls fragmentShow once per view.
     */
    private boolean isLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, longer than the view, so subscribers may
        // receive events while no view exists.
        if (isBindEventOnFragment()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A zero layout id leaves view creation to the superclass.
        if (getLayoutResID() != 0) {
            return inflater.inflate(getLayoutResID(), null);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initContentView, so ButterKnife fields are set when the subclass
        // reads them; the lookups below give null when the layout lacks those ids, and the methods
        // using them check for null.
        unbinder = ButterKnife.bind(this, view);
        mHandler = new WeakHandler(this);
        mHeadView = view.findViewById(R.id.header_view);
        progressView = view.findViewById(R.id.progress_view);
        uploadProgressView = view.findViewById(R.id.uploadProgress_view);
        topBarView = view.findViewById(R.id.topbar_view);
        initContentView();
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Results that arrive after the fragment is detached, its view is destroyed or its
        // activity is finishing are dropped.
        if (!isActivity() || unbinder == null) {
            return;
        }
        // msg.what 0 is read as success with a "body" entry and 1 as failure with "code" and
        // "errorMessage"; both carry "url" and "tag", and any other code is ignored. The "code"
        // entry is unboxed, so it must be present for what 1.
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

    /**
     * The tag comes back unchanged in requestSuccessData or requestFail, so a fragment can tell
     * apart several calls to one url; the two-argument forms pass null.
     */
    public void requestGetUrl(String url, HashMap<String, String> map, String tag) {
        requestUrl(0, url, map, tag);
    }

    public void requestPostUrl(String url, HashMap<String, String> map, String tag) {
        requestUrl(1, url, map, tag);
    }

    public void requestPostJsonUrl(String url, HashMap<String, String> map, String tag) {
        requestUrl(2, url, map, tag);
    }

    public void requestGetUrl(String url, HashMap<String, String> map) {
        requestUrl(0, url, map, null);
    }

    public void requestPostUrl(String url, HashMap<String, String> map) {
        requestUrl(1, url, map, null);
    }

    public void requestPostJsonUrl(String url, HashMap<String, String> map) {
        requestUrl(2, url, map, null);
    }

    public void requestPostJsonUrl(String url, String jsonStr) {
        requestUrl(url, jsonStr, null);
    }

    /**
     * type goes to HttpClient.request unchanged; the wrappers above use 0, 1 and 2. Only HTTP 200
     * counts as success, so a 404 in onSuccess reaches requestFail(404, url, the Http_error
     * string, tag).
     */
    public void requestUrl(int type, String url, HashMap<String, String> map, String tag) {
        HttpClient.getInstance().request(type, url, map, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(int code, String response) {
                // The callback may arrive after the fragment has left, in which case nothing is
                // posted.
                if (!isActivity()) {
                    return;
                }
                if (code == 200) {
                    ResponseHandler.sendRequestStart(mHandler, url, response, tag);
                } else {
                    ResponseHandler.sendResultError(mHandler, code, url, getStringByResId(R.string.Http_error), tag);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!isActivity()) {
                    return;
                }
                Log.e("HttpRequestUtil", "onFailure: response.code() ==" + code + ", " + message);
                ResponseHandler.sendResultError(mHandler, code, url, message, tag);
            }
        });
    }

    /**
     * url is relative: for "a/b" the request goes to ApiUrls.baseUrl + "/a/b", but the callbacks
     * report the short "a/b".
     */
    public void requestUrl(String url, String json, String tag) {
        final String jsonUrl = String.format("%s/%s", ApiUrls.baseUrl, url);
        HttpClient.getInstance().postJsonBody(jsonUrl, json, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(int code, String response) {
                if (!isActivity()) {
                    return;
                }
                if (code == 200) {
                    ResponseHandler.sendRequestStart(mHandler, url, response, tag);
                } else {
                    ResponseHandler.sendResultError(mHandler, code, url, getStringByResId(R.string.Http_error),
                            tag);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!isActivity()) {
                    return;
                }
                Log.e("HttpRequestUtil", "onFailure: response.code() ==" + code + ", " + message);
                ResponseHandler.sendResultError(mHandler, code, url, message, tag);
            }
        });
    }

    /**
     * True only while the host activity exists and is not finishing, and the fragment is added and
     * not detached.
     */
    protected boolean isActivity() {
        return getActivity() != null && !getActivity().isFinishing()
                && isAdded() && !isDetached();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // If the fragment is visible at its first resume, fragmentShow runs here; later resumes
        // skip it until onDestroyView resets isLoaded.
        if (!isLoaded) {
            isLoaded = true;

            if (getUserVisibleHint()) {
                fragmentShow();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Before the first onResume isLoaded is false, so onResume handles an early hint; after
        // that, every true hint calls fragmentShow again, even if the fragment is already visible.
        if (isLoaded && isVisibleToUser) {
            fragmentShow();
        }
    }

    /**
     * Hook for loading on first show; it may run more than once per view.
     */
    protected void fragmentShow() {

    }

    /**
     * By default success only hides both progress indicators; override isProgressDismiss to keep
     * them shown, for example across a chain of requests.
     */
    protected void requestSuccessData(String url, String response, String tag) {
        if (isProgressDismiss(url, response, tag)) {
            progressDismiss();
            progressUploadDismiss();
        }
    }

    protected abstract int getLayoutResID();

    protected abstract void initContentView();

    /**
     * 默认进度对话框关闭
     */
    protected boolean isProgressDismiss(String url, String response, String tag) {
        return true;
    }

    /**
     * Failure hides both indicators unconditionally, unlike success.
     */
    protected void requestFail(int code, String url, String errorMessage, String tag) {
        progressDismiss();
        progressUploadDismiss();
    }

    public void progressDialogShow() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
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

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so the next view created for this instance triggers fragmentShow again on resume.
        isLoaded = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (mHandler != null) {
            // Clears queued results; together with nulling unbinder, this keeps late results away
            // from unbound views.
            mHandler.removeCallbacks(null);
            mHandler.removeMessages(0, null);
            mHandler.removeCallbacksAndMessages(null);
        }
        progressUploadDismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isBindEventOnFragment()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 在需要绑定EventBus的fragment里，需要重写该方法，并返回true，子类实现onSubBusEvent就可以接收EventBus post的数据
     */
    protected boolean isBindEventOnFragment() {
        return false;
    }

    /**
     * 只作为复写作用，子类实现具体的方法
     */
    public void onSubBusEvent(EventCenter eventCenter) {

    }

    /**
     * With no threadMode set, EventBus calls this on the posting thread; null events never reach
     * onSubBusEvent.
     */
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            onSubBusEvent(eventCenter);
        }
    }

    /**
     * Uses the application context, so it works even when the fragment is not attached.
     */
    public static String getStringByResId(int stringId) {
        return BaseApplication.getInstance().getString(stringId);
    }

    public static int getColorByResId(int colorId) {
        return BaseApplication.getInstance().getResources().getColor(colorId);
    }

    /**
     * 设置顶部栏高度
     */
    public void setTopBarViewHeight() {
        // getActivity() is dereferenced here, so call this only while attached. With topbar_height
        // at 144px and rect.top at 72px the bar becomes 144 + 36 = 180px; with rect.top 0 it stays
        // 144px.
        if (topBarView != null) {
            Rect rect = new Rect();
            getActivity().getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(rect);
            int screenTopHeight = getResources().getDimensionPixelSize(R.dimen.topbar_height);
            if (rect.top > 0) {
                screenTopHeight += rect.top / 2;
            }
            ViewGroup.LayoutParams layoutParams = topBarView.getLayoutParams();
            layoutParams.height = screenTopHeight;
            topBarView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }
}
