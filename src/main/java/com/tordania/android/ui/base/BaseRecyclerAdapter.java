/*
 * Adapter base whose row methods are empty stubs for subclasses to replace, plus a helper that
 * posts HTTP results to the adapter's own WeakHandler. It has no attachment check, and its
 * handleMessage ignores results unless a subclass overrides it.
 */
package com.tordania.android.ui.base;

import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.net.HttpClient;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.util.WeakHandler;

import java.util.HashMap;

public class BaseRecyclerAdapter extends RecyclerView.Adapter implements WeakHandler.MessageListener {

    /**
     * Created with the adapter, so requests can run right after construction.
     */
    public WeakHandler mHandler = new WeakHandler(this);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    public void requestPostUrl(String url, HashMap<String, String> map) {
        requestUrl(1, url, map, null);
    }

    /**
     * Only HTTP 200 counts as success; any other code becomes a failure carrying the Http_error
     * string.
     */
    public void requestUrl(final int type, final String url, HashMap<String, String> map, final String tag) {
        if(mHandler == null){
            return;
        }
        HttpClient.getInstance().request(type, url, map, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(int code, String response) {
                if (code == 200) {
                    ResponseHandler.sendRequestStart(mHandler, url, response, tag);
                } else {
                    ResponseHandler.sendResultError(mHandler, code, url, getStringByResId(R.string.Http_error), tag);
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.e("HttpRequestUtil", "onFailure: response.code() ==" + code + ", " + message);
                // mHandler is public, so setting it to null stops error reports from reaching
                // ResponseHandler.
                if(mHandler == null){
                    return;
                }
                ResponseHandler.sendResultError(mHandler, code, url, message, tag);
            }
        });
    }

    public static String getStringByResId(int stringId) {
        return BaseApplication.getStringById(stringId);
    }

    public static int getColorByResId(int colorId) {
        return BaseApplication.getColorById(colorId);
    }
}
