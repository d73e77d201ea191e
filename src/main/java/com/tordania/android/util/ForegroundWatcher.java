/*
 * Reports when the app as a whole moves to the foreground or background, by counting started
 * activities through the application's activity lifecycle callbacks. register stores a single
 * listener and attaches the callbacks. onForeground fires when the count goes from 0 to 1, and
 * onBackground fires when it drops back to 0.
 */
package com.tordania.android.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 用于监听app切换到前台和后台的事件
 * 调用register即可进行监听
 */
public class ForegroundWatcher {

    private ForegroundListener listener;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Counts activities between onStart and onStop. The counter lives in the callback object,
        // so it starts at zero when the watcher is created.
        private int startedActivityCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivityCount++;
            // 第一个页面启动时视为回到前台
            if (startedActivityCount == 1 && listener != null) {
                listener.onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivityCount--;
            // Fires only on the last stop; if the listener is null at that moment, the
            // notification is skipped.
            if (startedActivityCount == 0 && listener != null) {
                listener.onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public void register(Application app, ForegroundListener listener) {
        // The listener is stored before the callbacks are registered, so the first started
        // activity already sees it.
        this.listener = listener;
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }
}
