/*
 * Base dialog fragment that mirrors the activity base: it shows a transparent, titleless dialog as
 * wide as the screen, inflates the subclass layout, binds its views and then calls
 * initContentView. HTTP requests post their results to mHandler through ResponseHandler, and
 * handleMessage sends them to requestSuccessData or requestFail, which by default hide the
 * progress view. The handler is created in onCreate and cleared in onDestroyView. EventBus
 * registration is opened in onCreate and closed in onDestroy, both depending on
 * isBindEventOnFragment.
 */
package com.tordania.android.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.net.HttpClient;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.ui.view.HeaderView;
import com.tordania.android.ui.view.UploadProgressView;
import com.tordania.android.util.KeyboardUtil;
import com.tordania.android.util.WeakHandler;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseDialogFragment extends DialogFragment implements WeakHandler.MessageListener {

    protected abstract int getLayoutResID();

    protected abstract void initContentView();


    protected HeaderView mHeadView;
    protected Unbinder unbinder;

    public WeakHandler mHandler;

    private View progressView;    //progressdialog
    private UploadProgressView uploadProgressView;    //progressdialog


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shape show through, and every key
        // event is passed to onKeyEvent.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return onKeyEvent(dialog, keyCode, event);
            }
        });
        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new WeakHandler(this);
        // Uses a no-title style with the app's TransparentTitleBar theme; DialogFragment applies
        // the style when it creates its dialog later.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentTitleBar);
        if (isBindEventOnFragment()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 是弹出的Dialog的宽高
        DisplayMetrics metrics = new DisplayMetrics();
        // The width is set to the full display width in pixels, while the height already in the
        // window attributes is kept.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getDialog().getWindow().setLayout(metrics.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //关闭键盘输入
        KeyboardUtil.hideKeyboardInActivity(getActivity());

        // 没有标题
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View convertView = null;
        final int contentViewId = getLayoutResID();
        if (contentViewId != 0) {
            // The layout is inflated with no parent, so root layout parameters from the XML are
            // not applied by a container.
            convertView = inflater.inflate(contentViewId, null);
            return convertView;
        } else {
            // Unlike the activity base, a layout id of 0 does not throw here and falls back to the
            // superclass view.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mHeadView = (HeaderView) view.findViewById(R.id.header_view);
        progressView = (View) view.findViewById(R.id.progress_view);
        uploadProgressView = (UploadProgressView) view.findViewById(R.id.uploadProgress_view);
        // initContentView runs after binding and the lookups, so subclasses can use those views;
        // views missing from the layout are left null.
        initContentView();
    }




    @Override
    public void handleMessage(Message msg) {
        // Results are dropped unless the fragment is added, not detached and its activity is not
        // finishing.
        if (!isActivity()) {
            return;
        }
        HashMap<String, Object> hmap = (HashMap<String, Object>) msg.obj;
        String url = (String) hmap.get("url");
        String tag = (String) hmap.get("tag");
        switch (msg.what) {
            // Uses the same what values as the activity base: 0 for success and 1 for failure,
            // with the same map keys.
            case 0:
                requestSuccessData(url, (String) hmap.get("body"), tag);
                break;

            case 1:
                int code = (Integer) hmap.get("code");
                String errorMessage = (String) hmap.get("errorMessage");
                requestFail(code, url, errorMessage, tag);
                break;
        }
    }


    public void requestGetUrl(String url, HashMap<String, String> params, String methodName) {
        requestUrl(0, url, params, methodName);
    }

    public void requestPostUrl(String url, HashMap<String, String> params, String methodName) {
        requestUrl(1, url, params, methodName);
    }

    public void requestGetUrl(String url, HashMap<String, String> params) {
        requestUrl(0, url, params, null);
    }

    public void requestPostUrl(String url, HashMap<String, String> params) {
        requestUrl(1, url, params, null);
    }

    public void requestPostJsonUrl(String url, HashMap<String, String> params) {
        requestUrl(2, url, params, null);
    }


    /**
     * Same flow as the activity's requestUrl; type 0 is used by the Get wrappers, 1 by Post and 2
     * by PostJson.
     */
    public void requestUrl(int type, final String url, HashMap<String, String> params, final String methodName) {
        HttpClient.getInstance().request(type, url, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(int code, String body) {
                if (!isActivity()) {
                    return;
                }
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


    protected boolean isActivity() {
        // getActivity() is checked for null first, because a fragment that is not attached has no
        // activity.
        return getActivity() != null && !getActivity().isFinishing() && isAdded() && !isDetached();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        // Pending handler work is removed together with the view, so queued results are not
        // applied to views that are gone.
        removeHandler();
    }


    public void removeHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            mHandler.removeMessages(0, null);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registration made in onCreate, so isBindEventOnFragment must return the
        // same value both times.
        if (isBindEventOnFragment()) {
            EventBus.getDefault().unregister(this);
        }
        // Hides the upload progress in case it is still running when the fragment is destroyed.
        progressUploadDismiss();
    }


    protected boolean isBindEventOnFragment() {
        return false;
    }


    @Subscribe
    public void onEventMainThread(EventCenter event) {
        if (event != null) {
            // The subclass hook; EventBus delivers events here only while the fragment is
            // registered.
            subBusComming(event);
        }
    }

    /**
     * Unlike the activity base, a success here hides only the plain progress view and leaves the
     * upload progress as it is.
     */
    protected void requestSuccessData(String url, String body, String tag) {
        if (isProgressDismiss(url, body, tag)) {
            progressDismiss();
        }
    }

    protected void requestFail(int code, String url, String errorMessage, String tag) {
        progressDismiss();
    }

    protected boolean isProgressDismiss(String url, String body, String tag) {
        // Always true here, so every success hides the progress unless a subclass overrides this.
        return true;
    }


    public void subBusComming(EventCenter event) {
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


    /**
     * Shows the dialog with no tag and reports the display to VdsAgent.
     */
    public void show(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        show(fm, null);
        VdsAgent.showDialogFragment(this, fm, null);
    }

    public void show(FragmentActivity activity, String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        show(fm, tag);
        VdsAgent.showDialogFragment(this, fm, tag);
    }

    public static String getStringByResId(int strId) {
        return BaseApplication.getInstance().getString(strId);
    }

    public static int getColorByResId(int colorId) {
        return BaseApplication.getInstance().getResources().getColor(colorId);
    }

    /**
     * Returning false lets the dialog handle the key as usual, for example Back dismissing it;
     * return true to consume the key.
     */
    public boolean onKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}
