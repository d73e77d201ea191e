/*
 * Application that stores itself as a static instance for the static helpers below. It registers a
 * foreground watcher that moves queued trace events into a file on going to the background and
 * back into the queue on return. It starts the SDKs through init() at once on any launch after the
 * first. The helpers dereference instance, so they work only after onCreate has run.
 */
package com.tordania.android.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.huawei.hms.analytics.HiAnalytics;
import com.tordania.android.data.db.DBManager;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.util.ForegroundWatcher;
import com.tordania.android.util.PushUtil;
import com.tordania.android.util.StartupPrefs;
import com.tordania.android.util.ThirdPartyShareUtil;

import org.xutils.x;

public class BaseApplication extends Application {

    /**
     * This is set in onCreate; every static helper reads it.
     */
    private static BaseApplication instance;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This flag makes init() a one-time step per process.
     */
    private boolean sdkStarted;

    /**
     * Native library of the ID SDK, loaded by DeviceIdHelper.checkArch.
     */
    public String libName = "msaoaidsec";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered here, before any activity starts, so the watcher counts every activity.
        // Events still queued when the app goes to the background are kept in the traces file and
        // taken back into the queue when it returns.
        new ForegroundWatcher().register(this, new ForegroundWatcher.ForegroundListener() {
            @Override
            public void onForeground() {
                TraceEventUtil.saveJsonList();
            }

            @Override
            public void onBackground() {
                // The queue is cleared after saving, so the same events are not held both in
                // memory and in the file.
                if (!TraceEventUtil.getData().isEmpty()) {
                    TraceEventUtil.saveTraces(new Gson().toJson(TraceEventUtil.getData()));
                    TraceEventUtil.clearData();
                }
            }
        });
        // On later starts the privacy policy was accepted before, so the SDKs start at once.
        if (!StartupPrefs.isFirstAppStart()) {
            init();
        }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Starts the SDKs; runs only after the privacy policy was accepted, and only once.
     */
    public static void init() {
        // Later calls, such as one after accepting the policy once init already ran, do nothing.
        if (instance.sdkStarted) {
            return;
        }
        instance.sdkStarted = true;
        x.Ext.init(instance);
        DBManager.initDB();
        ThirdPartyShareUtil.init(instance);
        PushUtil.initPush(instance);
        HiAnalytics.getInstance(instance);
    }

    /**
     * Registers the push channel; the callback hears whether it succeeded.
     */
    public static void registerActivityCallback(PushUtil.RegisterCallback callback) {
        PushUtil.register(instance, callback);
    }

    /**
     * Runs the task on the main thread.
     */
    public static void post(Runnable runnable) {
        // Callers on any thread can use this to reach the main thread.
        mainHandler.post(runnable);
    }

    public static String getStringById(int resId) {
        return instance.getString(resId);
    }

    /**
     * This returns the same as getStringById.
     */
    public static String getResString(int resId) {
        return instance.getString(resId);
    }

    public static int getColorById(int resId) {
        return ContextCompat.getColor(instance, resId);
    }
}
