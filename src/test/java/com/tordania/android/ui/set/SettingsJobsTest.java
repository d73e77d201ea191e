/*
 * Tests the settings screens (jobs ST1 to ST8) by clicking their views in Robolectric activities
 * and checking which activity starts, which toast or dialog shows, and what the stub backend
 * recorded. Each test starts its own backend in setUp and stops it in tearDown; TestApp.signIn
 * sets the app's session, and each test uses its own phone number so accounts stay apart. Screens
 * reached from SetActivity are built from the intent SetActivity started, so they get the extras
 * the real screen would. call posts straight to the backend with a chosen token, both to set up
 * data the UI can't make (a second user, a block) and to check afterwards whether a session still
 * works.
 */
package com.tordania.android.ui.set;

import static com.tordania.android.TestApp.idle;
import static com.tordania.android.TestApp.row;
import static com.tordania.android.TestApp.started;
import static com.tordania.android.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.teenmode.TeenModeActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private BackendServer server;

    @Before
    public void setUp() {
        TestApp.cancelCalls();
        server = TestApp.startBackend();
    }

    @After
    public void tearDown() {
        TestApp.stop(server);
    }

    /** Posts a form as the holder of token; returns "HTTP-status body". */
    static String call(BackendServer server, String token, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) {
                c.setRequestProperty("app-satoken", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            // Status codes of 400 and above carry their body on the error stream; when the server
            // sent none the stream is null and the body part is empty.
            try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                return code + " " + (in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // Network failures become AssertionError, so a test fails at once instead of every
            // caller handling IOException.
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks the view with the given id, then gives the class name of the activity that click
     * started, as TestApp.started reports it.
     */
    private static String click(Activity activity, int id) {
        TestApp.click(activity, id);
        return started(activity);
    }

    /** ST1: each settings row opens its screen when signed in. */
    @Test
    public void st1RowsOpenTheirScreens() {
        TestApp.signIn(server, "13800000041");
        // setup runs the activity through create, start and resume, so the rows are bound to their
        // click handlers before clicking.
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(PersionInfoActivity.class.getName(), click(activity, R.id.activity_set_personalInfo));
        assertEquals(ShieldListActivity.class.getName(), click(activity, R.id.activity_set_shieldList));
        assertEquals(CloseAccountActivity.class.getName(), click(activity, R.id.activity_set_closeAccount));
        assertEquals(FeedBackActivity.class.getName(), click(activity, R.id.activity_set_Feedback));
        assertEquals(AboutActivity.class.getName(), click(activity, R.id.activity_set_aboutRel));
        assertEquals(TeenModeActivity.class.getName(), click(activity, R.id.activity_set_Teenmode));
        assertEquals(PushNotifySetActivity.class.getName(), click(activity, R.id.activity_set_pushnotification));
    }

    /** ST1: signed out, personal info, block list and close account open the login screen instead. */
    @Test
    public void st1SignedOutRowsNeedLogin() {
        // No signIn here, so the rows that need an account show the login screen, while About
        // opens without one.
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), click(activity, R.id.activity_set_personalInfo));
        assertEquals(LoginActivity.class.getName(), click(activity, R.id.activity_set_shieldList));
        assertEquals(LoginActivity.class.getName(), click(activity, R.id.activity_set_closeAccount));
        assertEquals(AboutActivity.class.getName(), click(activity, R.id.activity_set_aboutRel));
    }

    /** ST7: close account → confirm → user/dispose.do → signed out, Home; the old token is refused. */
    @Test
    public void st7CloseAccountEndsTheSession() {
        String token = TestApp.signIn(server, "13800000042").data.token;
        // Keeps the account's id so it can be compared with the id from a fresh sign-in after
        // disposal.
        String userId = server.userIdOf(token);
        CloseAccountActivity activity = Robolectric.buildActivity(CloseAccountActivity.class).setup().get();
        activity.findViewById(R.id.activity_closeaccount_logoutRel).performClick();
        TestApp.shownDialog().findViewById(R.id.bottomdialog_content_sure).performClick();
        // Disposal is asynchronous; the wait ends once the app has dropped the local session.
        TestApp.idleUntil(() -> !UserInfo.getInstance().isLogin());
        assertEquals(HomeActivity.class.getName(), started(activity));
        // The server must reject the old token with 401 after disposal.
        assertTrue(call(server, token, "user/get.do", "").startsWith("401"));
        String again = TestApp.signIn(server, "13800000042").data.token;
        // Signing in with the same phone gives a new user id, showing the account was removed, not
        // just signed out.
        assertNotEquals(userId, server.userIdOf(again));
    }

    /** ST7: cancelling the dialog keeps the account and the session. */
    @Test
    public void st7CancelKeepsAccount() {
        String token = TestApp.signIn(server, "13800000043").data.token;
        CloseAccountActivity activity = Robolectric.buildActivity(CloseAccountActivity.class).setup().get();
        activity.findViewById(R.id.activity_closeaccount_logoutRel).performClick();
        // The cancel button of the same bottom dialog closes it without calling the server.
        TestApp.shownDialog().findViewById(R.id.bottomdialog_content_cancel).performClick();
        idle();
        assertTrue(UserInfo.getInstance().isLogin());
        // A 200 reply to the old token shows the server session still stands.
        assertTrue(call(server, token, "user/get.do", "").startsWith("200"));
    }

    /** ST8: log out → confirm → signed out, Home, user/logout.do ends the session on the server. */
    @Test
    public void st8LogoutEndsTheSession() {
        String token = TestApp.signIn(server, "13800000044").data.token;
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        activity.findViewById(R.id.activity_set_logoutRel).performClick();
        TestApp.shownDialog().findViewById(R.id.bottomdialog_content_sure).performClick();
        // Asserted without idling: the local session ends as soon as the confirm is clicked,
        // before the server call finishes.
        assertFalse(UserInfo.getInstance().isLogin());
        assertEquals(HomeActivity.class.getName(), started(activity));
        // The server call runs in the background, so the test waits until the server no longer
        // maps the token to a user.
        TestApp.idleUntil(() -> server.userIdOf(token) == null);
        assertTrue(call(server, token, "user/get.do", "").startsWith("401"));
        // Signed out, the personal-info row now leads to login, as in st1SignedOutRowsNeedLogin.
        assertEquals(LoginActivity.class.getName(), click(activity, R.id.activity_set_personalInfo));
    }

    /** ST2: the block list shows who I blocked; unblocking empties it on the server; a row opens the user. */
    @Test
    public void st2BlockListUnblock() {
        String other = TestApp.signIn(server, "13800000045").data.token;
        String otherId = server.userIdOf(other);
        // Gives the first user a name so their row in the block list can be found by text.
        call(server, other, "user/save.do", "name=小北");
        // Signing in the second user makes them the app's session; the first user's token stays
        // valid for its own calls.
        String token = TestApp.signIn(server, "13800000046").data.token;
        // The block is made on the server directly, so the list must load it from the backend.
        call(server, token, "user/rel/blockUser.do", "id=" + otherId);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.activity_set_shieldList).performClick();
        ShieldListActivity activity = Robolectric.buildActivity(ShieldListActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.activity_shieldlist_recycler);
        // The list fills from an asynchronous request, so the test waits for the named row to
        // appear.
        TestApp.idleUntil(() -> row(list, "小北") != null);
        row(list, "小北").performClick();
        assertEquals(com.tordania.android.ui.chatroom.RoleUserActivity.class.getName(), started(activity));
        // The button inside the row unblocks that user; the wait below lasts until the row is
        // gone.
        row(list, "小北").findViewById(R.id.item_shieldlist_buttonText).performClick();
        TestApp.idleUntil(() -> row(list, "小北") == null);
        // A body ending in "[]" is the empty array the server returns once no one is blocked.
        assertTrue(call(server, token, "user/rel/queryBlockUsers.do", "").endsWith("[]"));
        assertTrue(activity.findViewById(R.id.activity_shieldlist_emptyImg).isShown());
    }

    /** ST3: app feedback: empty text is refused; text goes to user/feedback.do, then the QR dialog. */
    @Test
    public void st3AppFeedback() {
        TestApp.signIn(server, "13800000047");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.activity_set_Feedback).performClick();
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        // An empty text box must be refused with a toast and no server call.
        activity.findViewById(R.id.activity_feedback_completeBtn).performClick();
        idle();
        assertEquals("输入内容不能为空", toast());
        ((android.widget.EditText) activity.findViewById(R.id.activity_feedback_editText)).setText("希望多些角色");
        activity.findViewById(R.id.activity_feedback_completeBtn).performClick();
        // The QR dialog only shows after the server accepted the feedback, so waiting for it also
        // waits for the request.
        TestApp.idleUntil(() -> TestApp.shownDialog() != null);
        assertEquals(1, server.feedback().size());
        assertEquals("user/feedback", server.feedback().get(0).get("kind"));
        assertEquals("希望多些角色", server.feedback().get(0).get("comment"));
        TestApp.shownDialog().findViewById(R.id.dialog_kfqrcode_btn).performClick();
        // The button in the QR dialog finishes the feedback screen.
        assertTrue(activity.isFinishing());
    }

    /** ST3: a role report sends the chosen reason and the role id to bot/feedback.do, then thanks. */
    @Test
    public void st3RoleReport() {
        TestApp.signIn(server, "13800000048");
        // typePage set to the role type with an id turns the feedback screen into a role report
        // for that bot.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class)
                .putExtra("typePage", FeedBackActivity.TYPE_FEEDBACK_ROLE).putExtra("id", "1682359954588135424");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.activity_feedback_recycler);
        // Picking a reason row selects the reason whose code is sent; the server stores it as "11"
        // here.
        row(list, "事实错误").performClick();
        activity.findViewById(R.id.activity_feedback_completeBtn).performClick();
        TestApp.idleUntil(activity::isFinishing);
        assertEquals("感谢您的反馈！", toast());
        assertEquals("bot/feedback", server.feedback().get(0).get("kind"));
        assertEquals("11", server.feedback().get(0).get("reason"));
        assertEquals("1682359954588135424", server.feedback().get(0).get("botId"));
    }

    /** ST4: About shows the version and opens the agreements, the algorithm notice and the market. */
    @Test
    public void st4AboutLinks() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.activity_set_aboutRel).performClick();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        // The version label is checked only for its "Version " prefix, so it doesn't depend on the
        // build's version name.
        assertTrue(TestApp.text(activity.findViewById(R.id.activity_about_appVersionText)).startsWith("Version "));
        activity.findViewById(R.id.activity_about_User_agreement).performClick();
        idle();
        // Both agreement links start the same kind of screen and differ only by the "type" extra:
        // 1 for the user agreement, 0 for the privacy policy.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));
        activity.findViewById(R.id.activity_about_Privacy_policy).performClick();
        idle();
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));
        assertEquals(AlgorithmActivity.class.getName(), click(activity, R.id.activity_about_User_algorithm));
        activity.findViewById(R.id.activity_about_checkNewVersion).performClick();
        // The check-for-update row opens the app's market page by package name.
        assertEquals("market://details?id=com.tordania.android", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** ST5: the "red" row opens the official account page in the browser; the WeChat row shows the QR dialog. */
    @Test
    public void st5OfficialAccounts() {
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        activity.findViewById(R.id.activity_set_redRel).performClick();
        idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        // The official-account row hands its page to the browser with ACTION_VIEW rather than an
        // in-app web screen.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://social.example/user/profile/official-account", browser.getDataString());
        activity.findViewById(R.id.activity_set_wxRel).performClick();
        assertNotNull(TestApp.shownDialog().findViewById(R.id.dialog_wxgzh_closeImg));
    }

    /** ST6: push settings show whether notifications are on, and the row opens the system settings. */
    @Test
    public void st6PushNotificationSettings() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.activity_set_pushnotification).performClick();
        Intent intent = shadowOf(set).getNextStartedActivity();
        android.app.NotificationManager manager = RuntimeEnvironment.getApplication()
                .getSystemService(android.app.NotificationManager.class);
        // Notifications are turned off before the screen is built, so its first state text shows
        // the off state.
        shadowOf(manager).setNotificationsEnabled(false);
        org.robolectric.android.controller.ActivityController<PushNotifySetActivity> controller =
                Robolectric.buildActivity(PushNotifySetActivity.class, intent).setup();
        PushNotifySetActivity activity = controller.get();
        assertEquals("去开启", TestApp.text(activity.findViewById(R.id.activity_pushnotifyset_stateText)).trim());
        activity.findViewById(R.id.activity_pushnotifyset_rel).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The system settings intent names this app's package so the app's own notification page
        // opens.
        assertEquals("com.tordania.android", settings.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE));
        shadowOf(manager).setNotificationsEnabled(true);
        // Pausing and resuming makes the screen read the notification state again, which shows it
        // refreshes on resume.
        controller.pause().resume();
        assertEquals("已开启", TestApp.text(activity.findViewById(R.id.activity_pushnotifyset_stateText)).trim());
    }
}
