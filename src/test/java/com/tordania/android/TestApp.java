/*
 * Shared helpers for the Robolectric tests. startBackend and stop bracket each test. The first
 * resets the app's static state and points it at a fresh backend replacement. The second runs what
 * is pending, destroys the screens recorded by open and keep in the static SCREENS list, removes
 * leftover windows and stops the server. Between them, tests sign in and post straight to the
 * backend, drive the main looper with idle and idleUntil, tap views, and read back text, toasts,
 * dialogs and started activities.
 */
package com.tordania.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tordania.android.data.pro.login.LoginBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.ApiUrls;
import com.tordania.android.net.HttpClient;
import com.tordania.android.util.PreferenceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;

import stubs.backend.BackendServer;

/** Test support: the backend replacement on loopback, waiting for the network, and reading the screen. */
public final class TestApp {
    /**
     * Screens to destroy in stop(). The list is static, so it must be cleared there, or one test's
     * screens would be destroyed again in the next.
     */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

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
            // The click guard is a static flag that closes on a click and reopens on a posted
            // task; one left closed would swallow the next test's first click.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UserInfo.getInstance().userBean = null;
        // Port 0 lets the server pick a free port; baseUrl() then carries the chosen one.
        BackendServer server = BackendServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        return server;
    }

    /** Drops the calls an earlier test left in flight: on a reused port a stale token's 401 would sign this test out. */
    public static void cancelCalls() {
        try {
            // OkHttp's dispatcher cancels queued and running calls; the client field is private,
            // hence the reflection.
            Field client = HttpClient.class.getDeclaredField("client");
            client.setAccessible(true);
            ((OkHttpClient) client.get(HttpClient.getInstance())).dispatcher().cancelAll();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Idles the main looper, destroys the screens open() started, closes every window left open and stops the
     * backend, so a reply that lands after the test lays out no window while the next test starts.
     */
    public static void stop(BackendServer server) {
        // Idling first lets work that is already posted finish while the screens still exist.
        idle();
        for (ActivityController<?> screen : SCREENS) {
            screen.destroy();
        }
        SCREENS.clear();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            // Passing true removes the view immediately instead of on a later looper pass.
            windows.removeView(windows.getRootView(name), true);
        }
        server.stop();
    }

    /**
     * Signs a user in by phone and SMS code against the backend replacement and stores the session the way
     * the login screen does (UserInfo.setUserInfo), for tests whose job starts signed in.
     */
    public static LoginBean signIn(BackendServer server, String phone) {
        post(server, null, "user/sendCode.do", "type=login&phone=" + phone);
        // The code comes from the backend replacement's lastCode, so the login uses the code it
        // just issued.
        String body = post(server, null, "user/sms/login.do", "client=android&phone=" + phone + "&code=" + server.lastCode(phone));
        // Expects the login answer to carry data; the whole bean is returned so tests can read its
        // id and token.
        LoginBean bean = new Gson().fromJson(body, LoginBean.class);
        UserInfo.getInstance().setUserInfo(bean.data);
        return bean;
    }

    /** Posts a form to the backend as the holder of token (none if null) and returns the body. */
    public static String post(BackendServer server, String token, String path, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) {
                connection.setRequestProperty("app-satoken", token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws IOException for an error status, so a 4xx or 5xx answer
            // becomes an AssertionError here, as do network failures.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A form of name/value pairs, the values URL-encoded. */
    public static String form(String... pairs) {
        StringBuilder form = new StringBuilder();
        // Takes names and values in turn and ignores a trailing name with no value; only values
        // are encoded, e.g. form("a", "1 2", "b", "x") gives a=1+2&b=x.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
        }
        return form.toString();
    }

    /** The value of a member of a JSON answer, found by name in its text. */
    public static String field(String json, String name) {
        // The value runs from after the colon (and any opening quote) up to the first quote, comma
        // or closing brace, and the first match anywhere in the text wins: in {"id":"42","n":7},
        // field n gives 7.
        Matcher m = Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        // Robolectric's paused looper runs only what is due now; delayed tasks wait until the
        // clock moves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view, then idles so ButterKnife's click guard opens again. */
    public static void click(View view) {
        view.performClick();
        // DebouncingOnClickListener reopens through a task posted to the main looper, so without
        // this idle the next click would be dropped.
        idle();
    }

    /** Taps the activity's view with the id, then idles. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps the screen at the middle of the view, as a finger does: the touch goes to whatever lies there on top. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is in window coordinates: a view at (100, 200) sized 300 by 80 is tapped at
        // (250, 240).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The events are dispatched from the root, not the view, so a view drawn on top receives
        // them, as it would receive a real touch.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Builds and starts a screen; stop() destroys it, so it leaves EventBus before the next test. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start, post-create, resume and visible.
        return keep(Robolectric.buildActivity(type, intent).setup()).get();
    }

    /** Keeps a built screen for stop() to destroy. */
    public static <C extends ActivityController<?>> C keep(C screen) {
        SCREENS.add(screen);
        return screen;
    }

    /** The class (for an implicit intent the action) of the next activity the activity started, or null. */
    public static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // one or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** Drops the activities the activity started so far (what a screen starts on its own). */
    public static void drain(Activity activity) {
        // Each call removes one recorded intent; the loop ends when none is left.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The text of the latest toast, or null if none was shown. */
    public static String toast() {
        // The text is read from the toast's view with text() and trimmed of the newline text()
        // appends.
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView()).trim();
    }

    /** Scrolls the list to position and clicks the view with the given id in that row. */
    public static void tapAt(RecyclerView list, int position, int viewId) {
        // Scrolling and then idling lets the list lay out the row, so its view holder exists
        // before the click.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        idle();
    }

    /** The row of a list whose text contains text, after laying the list out; null if none. */
    public static View row(RecyclerView list, String text) {
        // Measuring and laying out by hand makes the list create its rows; only rows laid out in
        // that area are searched.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (network answers arrive on OkHttp threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // Gives up after 30 seconds of wall time and sleeps 20 ms between tries so answers from
        // other threads can arrive.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            AssertionError notYet = new AssertionError("timed out waiting");
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (AssertionError e) {
                // The screen is between two layouts (a view the condition looks for is not there yet).
                notYet = e;
            }
            if (System.currentTimeMillis() > end) {
                // On timeout it throws the condition's last AssertionError when there was one, so
                // the failure shows what was still wrong and not only that time ran out.
                throw notYet;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of every shown TextView of the activity's window. */
    public static String screen(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The text of every shown TextView under the view, one per line. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view hides its whole subtree, so a GONE or INVISIBLE parent stops the walk; a
        // null view adds nothing.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses count too; empty ones are skipped so no blank
        // lines appear.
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
        // A dialog that was shown and then dismissed gives null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
