package com.tordania.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordania.android.data.pro.login.LoginBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.ApiUrls;
import com.tordania.android.util.PreferenceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import butterknife.internal.DebouncingOnClickListener;

import stubs.backend.BackendServer;

/** Test support: the backend replacement on loopback, waiting for the network, and reading the screen. */
public final class TestApp {
    private TestApp() {
    }

    /**
     * Starts the backend replacement at a free port and points the app at it. Robolectric keeps the app's
     * static state from test to test, so first the preferences singleton is pointed at this test's
     * application, the cached user is forgotten and ButterKnife's click guard is opened again.
     */
    public static BackendServer startBackend() {
        try {
            Field preferences = PreferenceUtil.class.getDeclaredField("preferences");
            preferences.setAccessible(true);
            preferences.set(PreferenceUtil.getInstance(),
                    RuntimeEnvironment.getApplication().getSharedPreferences("tordania", Context.MODE_PRIVATE));
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UserInfo.getInstance().userBean = null;
        BackendServer server = BackendServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        return server;
    }

    /**
     * Signs a user in by phone and SMS code against the backend replacement and stores the session the way
     * the login screen does (UserInfo.setUserInfo), for tests whose job starts signed in.
     */
    public static LoginBean signIn(BackendServer server, String phone) {
        post(server, "user/sendCode.do", "type=login&phone=" + phone);
        String body = post(server, "user/sms/login.do", "client=android&phone=" + phone + "&code=" + server.lastCode(phone));
        LoginBean bean = new Gson().fromJson(body, LoginBean.class);
        UserInfo.getInstance().setUserInfo(bean.data);
        return bean;
    }

    private static String post(BackendServer server, String path, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on OkHttp threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of every shown TextView under the view, one per line. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
