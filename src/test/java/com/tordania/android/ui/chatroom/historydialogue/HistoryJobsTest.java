/*
 * Exercises the history screens of one role under Robolectric. Past sessions are created on the
 * server with api and pastSession, then HistoryDialogueActivity is opened with the role loaded
 * from bot/get.do. The tests check its list, deleting one session, clearing all sessions and the
 * detail view. Rows are located by their text through position, row and tap, which scroll and idle
 * before looking. Because api sends the signed-in user's token, every test that uses the server
 * signs in first and checks the server's state afterwards with the same calls. CallJobsTest also
 * uses api.
 */
package com.tordania.android.ui.chatroom.historydialogue;

import static com.tordania.android.TestApp.screen;
import static com.tordania.android.ui.chatroom.ChatRoomJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.ApiUrls;
import com.tordania.android.ui.chatroom.ChatRoomJobsTest;
import com.tordania.android.ui.chatroom.callup.CallUpChatActivity;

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

/** History dialogue jobs (JOBS.md §8): past sessions of a role, kept by the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {
    /**
     * The role every test here talks to; openHistory and the detail title expect it to be shown as
     * 林小满.
     */
    static final String BOT = "1682359954588135424";
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ChatRoomJobsTest.begin();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestApp.stop(server);
    }

    /** A form POST of the signed-in user to the backend replacement (setting up earlier chats). */
    public static String api(String path, String... pairs) {
        try {
            // Posts to the app's own ApiUrls.baseUrl, so the data lands where the screens under
            // test read it.
            HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.baseUrl + "/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The token comes from the signed-in UserInfo, so api only works after TestApp.signIn
            // has run.
            c.setRequestProperty("app-satoken", UserInfo.getInstance().userBean.token);
            try (OutputStream out = c.getOutputStream()) {
                // pairs are given as name, value, name, value, for example ("botId", BOT, "input",
                // text), and sent as a UTF-8 form body.
                out.write(TestApp.form(pairs).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                // The whole response body is returned as text; callers parse it with Gson or
                // search it for strings.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // A failed request, including an HTTP error status that makes getInputStream throw,
            // fails the test instead of returning.
            throw new AssertionError(e);
        }
    }

    /** An earlier conversation with the role that the user restarted, so it is now a past session. */
    static void pastSession(String... inputs) {
        // Each input goes into the current conversation, then restart.do closes it into a past
        // session. In hd1 a session's row shows its last input, which is why "第二次的后续" is found but
        // "第二次聊天" is not.
        for (String input : inputs) api("chat/send.do", "botId", BOT, "input", input);
        api("chat/restart/restart.do", "botId", BOT);
    }

    /** The first list position whose row shows the text (scrolling to it), or -1. */
    public static int position(RecyclerView list, String text) {
        // Checks one position at a time, scrolling to it first because only rows near the visible
        // area are laid out. The first match wins, so a text shown in two rows gives the lower
        // index.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            TestApp.idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            // A position that still has no view after scrolling is skipped rather than failing.
            if (row != null && find(row, text) != null) return i;
        }
        return -1;
    }

    /** The view under root showing the text, or the nearest parent of it that takes clicks. */
    static View row(View root, String text) {
        TestApp.idle();
        // The climb below stops at the first view with a click listener or when the parent is no
        // longer a View, so for text with no clickable ancestor it returns the window's top view.
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" shown", v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    static void tap(View root, String text) {
        // The click goes straight to the found view, and idling afterwards lets the work it posted
        // finish.
        row(root, text).performClick();
        TestApp.idle();
    }

    /**
     * Opens the history list the way the history icon of the role's info page does
     * (HistoryDialogueActivity.jump with the role that page loaded from bot/get.do).
     */
    private HistoryDialogueActivity openHistory() {
        RoleItemBean role = new com.google.gson.Gson().fromJson(api("bot/get.do", "id", BOT), RoleItemBean.class);
        Intent intent = new Intent(app, HistoryDialogueActivity.class).putExtra("roleItemBean", role);
        HistoryDialogueActivity a = Robolectric.buildActivity(HistoryDialogueActivity.class, intent).setup().get();
        // Either a row with the role's name or the visible empty view ends the wait, so this works
        // for both filled and empty histories; callers then wait for the exact text they need.
        TestApp.idleUntil(() -> find(a.getWindow().getDecorView(), "林小满") != null
                || a.findViewById(R.id.activity_historydialogue_emptyView).getVisibility() == View.VISIBLE);
        return a;
    }

    /** HD1: the history list of a role shows the past sessions from chat/restart/get.do, newest first. */
    @Test
    public void hd1ListPastSessions() {
        TestApp.signIn(server, "13800000051");
        pastSession("第一次聊天");
        pastSession("第二次聊天", "第二次的后续");
        HistoryDialogueActivity a = openHistory();
        TestApp.idleUntil(() -> screen(a).contains("第二次的后续"));
        RecyclerView list = a.findViewById(R.id.activity_historydialogue_recycler);
        // Two pastSession calls give two rows, with the newer session at position 0.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(0, position(list, "第二次的后续"));
        assertEquals(1, position(list, "第一次聊天"));
        assertEquals(-1, position(list, "第二次聊天"));
        assertEquals(View.GONE, a.findViewById(R.id.activity_historydialogue_emptyView).getVisibility());
    }

    /** HD1: without past sessions the empty view shows; logged out the screen closes at once. */
    @Test
    public void hd1EmptyAndLoggedOut() {
        // A role carrying only its id is enough here, since no sessions are ever loaded into this
        // screen.
        RoleItemBean role = new RoleItemBean();
        role.id = BOT;
        Intent intent = new Intent(app, HistoryDialogueActivity.class).putExtra("roleItemBean", role);
        // Only create() runs while logged out, and the activity is already finishing after it.
        assertTrue(Robolectric.buildActivity(HistoryDialogueActivity.class, intent).create().get().isFinishing());
        TestApp.signIn(server, "13800000052");
        // The same intent used after signing in gives a screen that stays open and, with no
        // sessions, shows the empty view.
        HistoryDialogueActivity a = Robolectric.buildActivity(HistoryDialogueActivity.class, intent).setup().get();
        View empty = a.findViewById(R.id.activity_historydialogue_emptyView);
        TestApp.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(screen(a).contains("您暂时还没有历史会话记录哦！"));
    }

    /** HD2: a long press on a session deletes it after confirming, on the server too. */
    @Test
    public void hd2DeleteOneSession() {
        TestApp.signIn(server, "13800000053");
        pastSession("留着的会话");
        pastSession("删掉的会话");
        HistoryDialogueActivity a = openHistory();
        TestApp.idleUntil(() -> screen(a).contains("删掉的会话"));
        View session = row(a.getWindow().getDecorView(), "删掉的会话");
        // performLongClick returns true only if a long-click listener handled the press.
        assertTrue(session.performLongClick());
        Dialog confirm = TestApp.shownDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.bottomdialog_content_text)).getText().toString().contains("确认删除该历史会话吗"));
        confirm.findViewById(R.id.bottomdialog_content_sure).performClick();
        RecyclerView list = a.findViewById(R.id.activity_historydialogue_recycler);
        // The deletion is checked on the list right after idling and, below, in what the server
        // returns.
        TestApp.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(0, position(list, "留着的会话"));
        String left = api("chat/restart/get.do", "targetId", BOT, "pageSize", "10");
        assertTrue(left.contains("留着的会话") && !left.contains("删掉的会话"));
    }

    /** HD3: "清空" clears every past session of the role on the server and shows the empty view. */
    @Test
    public void hd3ClearAllSessions() {
        TestApp.signIn(server, "13800000054");
        pastSession("会话一");
        pastSession("会话二");
        HistoryDialogueActivity a = openHistory();
        TestApp.idleUntil(() -> screen(a).contains("会话二"));
        tap(a.getWindow().getDecorView(), "清空");
        Dialog confirm = TestApp.shownDialog();
        assertEquals("确认清空", ((TextView) confirm.findViewById(R.id.bottomdialog_content_sure)).getText().toString());
        confirm.findViewById(R.id.bottomdialog_content_sure).performClick();
        View empty = a.findViewById(R.id.activity_historydialogue_emptyView);
        TestApp.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertFalse(screen(a).contains("会话一"));
        // Once all sessions are cleared, the server answers chat/restart/get.do with an empty JSON
        // array.
        assertEquals("[]", api("chat/restart/get.do", "targetId", BOT, "pageSize", "10"));
    }

    /** HD4: tapping a session opens its messages, in order, from chat/query.do with its sessionId. */
    @Test
    public void hd4ReadPastSession() {
        TestApp.signIn(server, "13800000055");
        pastSession("过去的第一句", "过去的第二句");
        pastSession("别的会话");
        HistoryDialogueActivity a = openHistory();
        TestApp.idleUntil(() -> screen(a).contains("别的会话"));
        RecyclerView sessions = a.findViewById(R.id.activity_historydialogue_recycler);
        // The tap searches only inside the row found by position, which shows its session's last
        // input.
        tap(sessions.getLayoutManager().findViewByPosition(position(sessions, "过去的第二句")), "过去的第二句");
        Intent next = shadowOf(a).getNextStartedActivity();
        HistoryDialogueDetailActivity detail = Robolectric.buildActivity(HistoryDialogueDetailActivity.class, next).setup().get();
        RecyclerView messages = detail.findViewById(R.id.activity_historydialoguedetail_recycler);
        // Two messages: the two inputs of that session and nothing from the other one, as the -1
        // below confirms.
        TestApp.idleUntil(() -> messages.getAdapter().getItemCount() == 2);
        assertTrue(screen(detail).contains("与林小满的历史会话记录"));
        assertEquals(0, position(messages, "过去的第一句"));
        assertEquals(1, position(messages, "过去的第二句"));
        assertEquals(-1, position(messages, "别的会话"));
    }
}
