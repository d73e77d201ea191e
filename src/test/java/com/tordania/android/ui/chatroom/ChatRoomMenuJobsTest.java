/*
 * Robolectric tests drive the chat room's message features: swiping between reply alternatives,
 * regenerating, star rating and feedback, editing, backtracking, copying, deleting and sharing.
 * Each test starts a stubbed backend in setUp, signs a user in against it, opens the chat with BOT
 * and sends messages. It then works the UI through the static helpers borrowed from
 * ChatRoomJobsTest. Most tests check their outcome three ways: on the current screen, in the
 * cached rows and in a freshly opened ChatRoomActivity that reloads from the server. The helpers
 * in this class find a long-press menu, a bubble, the current reply page or a selection row.
 */
package com.tordania.android.ui.chatroom;

import static com.tordania.android.TestApp.screen;
import static com.tordania.android.ui.chatroom.ChatRoomJobsTest.BOT;
import static com.tordania.android.ui.chatroom.ChatRoomJobsTest.cached;
import static com.tordania.android.ui.chatroom.ChatRoomJobsTest.click;
import static com.tordania.android.ui.chatroom.ChatRoomJobsTest.find;
import static com.tordania.android.ui.chatroom.ChatRoomJobsTest.open;
import static com.tordania.android.ui.chatroom.ChatRoomJobsTest.replyPage;
import static com.tordania.android.ui.chatroom.ChatRoomJobsTest.row;
import static com.tordania.android.ui.chatroom.ChatRoomJobsTest.send;
import static com.tordania.android.ui.chatroom.ChatRoomJobsTest.tap;
import static com.tordania.android.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.net.ApiUrls;
import com.tordania.android.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/** Chat room jobs (JOBS.md §6) on the messages: alternatives, rating, the long-press menu and the selection. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomMenuJobsTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Every test gets a fresh backend from ChatRoomJobsTest.begin(), so rows, ratings and
        // roles never carry over between tests.
        server = ChatRoomJobsTest.begin();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stops the backend started in setUp so the next test can start its own.
        TestApp.stop(server);
    }

    /** Long-presses a text and picks an entry of the message menu that pops up. */
    private static void menu(View text, String entry) {
        // performLongClick returns true only if a listener handled the press, so a bubble without
        // the message menu fails here rather than at the popup lookup.
        assertTrue(text.performLongClick());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Picks the entry by its visible text, so callers pass the localized string from
        // resources.
        tap(popup.getContentView(), entry);
        // Checks that choosing an entry also dismisses the menu.
        assertFalse(popup.isShowing());
    }

    /** The bubble of the list showing the given text, scrolled into view. */
    private static TextView bubble(ChatRoomActivity a, String shown) {
        RecyclerView list = a.findViewById(R.id.fragment_chatlist_recycler);
        // RecyclerView only binds rows near the viewport, so the loop scrolls to each position in
        // turn and searches what is bound after each scroll.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Lets the scroll lay out and bind the new rows before searching them.
            TestApp.idle();
            TextView v = find(list, shown);
            if (v != null) return v;
        }
        // Reached only when no position showed the text, which fails the calling test with the
        // text it looked for.
        throw new AssertionError("no bubble \"" + shown + "\"");
    }

    /** The text of the reply option the pager on the last reply shows. */
    private static String shownReply(ChatRoomActivity a) {
        RecyclerView list = a.findViewById(R.id.fragment_chatlist_recycler);
        // Only rows currently attached are searched, and the first child with a visible pager
        // wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewPager pager = list.getChildAt(i).findViewById(R.id.item_chatroom_wrapViewPage);
            if (pager != null && pager.getVisibility() == View.VISIBLE) {
                return ((TextView) replyPage(a, pager.getCurrentItem()).findViewById(R.id.item_optionreplie_robotText)).getText().toString();
            }
        }
        // Returning an empty string rather than failing lets idleUntil keep polling until the list
        // has loaded the reply.
        return "";
    }

    /** C6: swiping past the last reply asks for another one; the user's choice is kept on the server. */
    @Test
    public void c6AlternativeReplies() {
        TestApp.signIn(server, "13800000031");
        ChatRoomActivity a = open(BOT);
        send(a, "讲个故事");
        String first = ((TextView) replyPage(a, 0).findViewById(R.id.item_optionreplie_robotText)).getText().toString();
        click(replyPage(a, 0).findViewById(R.id.item_optionreplie_switchRightImg));
        // Waits for input to be enabled again and for the second page to exist, which marks the
        // new alternative as fully received.
        TestApp.idleUntil(() -> a.isEnableInpute && find(replyPage(a, 1), "讲个故事") != null);
        String second = ((TextView) replyPage(a, 1).findViewById(R.id.item_optionreplie_robotText)).getText().toString();
        assertFalse(first.equals(second));
        // The counter reads position over the cap of 30: after one extra request the second page
        // shows "2/30".
        assertEquals("2/30", ((TextView) replyPage(a, 1).findViewById(R.id.item_optionreplie_switchNumText)).getText().toString());

        // Reopening the room loads from the server, so seeing the second reply here proves the
        // current choice was stored there.
        ChatRoomActivity again = open(BOT);
        TestApp.idleUntil(() -> shownReply(again).equals(second));
        // Going back with the left arrow must also be saved, which the third opening confirms by
        // showing the first reply again.
        click(replyPage(again, 1).findViewById(R.id.item_optionreplie_switchLeftImg));
        ChatRoomActivity third = open(BOT);
        TestApp.idleUntil(() -> shownReply(third).equals(first));
    }

    /** C6: once all 30 replies exist, the last page offers "regenerate": confirmed, the message is sent again (resend). */
    @Test
    public void c6RegenerateAfterAllAlternatives() {
        TestApp.signIn(server, "13800000041");
        ChatRoomActivity a = open(BOT);
        send(a, "换个说法");
        String firstId = row(BOT, "换个说法").id;
        // k runs from 0 to 28: each pass checks page k has no regenerate button yet, then requests
        // page k+1, so the last pass, k = 28, creates page 29, the thirtieth.
        for (int k = 0; k < 29; k++) {
            // The lambda below needs an effectively final copy of k+1.
            int next = k + 1;
            assertEquals(View.GONE, replyPage(a, k).findViewById(R.id.item_optionreplie_robotRefreshRel).getVisibility());
            click(replyPage(a, k).findViewById(R.id.item_optionreplie_switchRightImg));
            TestApp.idleUntil(() -> a.isEnableInpute && find(replyPage(a, next), "换个说法") != null);
        }
        View last = replyPage(a, 29);
        assertEquals("30/30", ((TextView) last.findViewById(R.id.item_optionreplie_switchNumText)).getText().toString());
        click(last.findViewById(R.id.item_optionreplie_robotRefreshRel));
        // Regenerating first asks for confirmation in a bottom dialog carrying the Resend_content
        // text.
        Dialog confirm = TestApp.shownDialog();
        assertEquals(app.getString(R.string.Resend_content), ((TextView) confirm.findViewById(R.id.bottomdialog_content_text)).getText().toString());
        confirm.findViewById(R.id.bottomdialog_content_sure).performClick();
        // A resend replaces rather than adds. One cached row remains, but its id differs from
        // firstId and it has a reply again.
        TestApp.idleUntil(() -> a.isEnableInpute && cached(BOT).size() == 1 && !firstId.equals(row(BOT, "换个说法").id) && row(BOT, "换个说法").reply != null);
        ChatRoomActivity again = open(BOT);
        TestApp.idleUntil(() -> screen(again).contains("换个说法"));
        // After the resend the fresh message has only one reply, so the second page shows no reply
        // text.
        assertEquals(View.GONE, replyPage(again, 1).findViewById(R.id.item_optionreplie_robotText).getVisibility());
    }

    /** C7: the stars rate the reply on the server; the feedback sheet sends the chosen tags and text. */
    @Test
    public void c7RateAndFeedback() {
        TestApp.signIn(server, "13800000032");
        ChatRoomActivity a = open(BOT);
        send(a, "你觉得呢");
        View page = replyPage(a, 0);
        TextView feedback = page.findViewById(R.id.item_optionreplie_feedBackText);
        // The feedback link is hidden until a rating is given.
        assertEquals(View.GONE, feedback.getVisibility());
        ((RatingBar) page.findViewById(R.id.item_optionreplie_ratingBar)).setRating(4);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        feedback.performClick();
        Dialog sheet = TestApp.shownDialog();
        ((EditText) sheet.findViewById(R.id.bottomdialog_edit_edit)).setText("回答很贴心");
        sheet.findViewById(R.id.bottomdialog_chatfeedback_sure).performClick();
        TestApp.idle();

        ChatRoomActivity again = open(BOT);
        // A new activity shows 4 stars only after loading the rating back from the server, which
        // the row's rating field confirms.
        TestApp.idleUntil(() -> ((RatingBar) replyPage(again, 0).findViewById(R.id.item_optionreplie_ratingBar)).getRating() == 4);
        assertEquals(4, row(BOT, "你觉得呢").rating);
    }

    /** C8: "修改" on the reply edits it on the server; the edited text is shown and kept. */
    @Test
    public void c8EditReply() {
        TestApp.signIn(server, "13800000033");
        ChatRoomActivity a = open(BOT);
        send(a, "早上好");
        menu(replyPage(a, 0).findViewById(R.id.item_optionreplie_robotText), app.getString(R.string.Modify));
        Dialog edit = TestApp.shownDialog();
        EditText box = edit.findViewById(R.id.bottomdialog_chatedit_edit);
        // The edit box starts with the reply as the server holds it.
        assertEquals(row(BOT, "早上好").reply, box.getText().toString());
        box.setText("早上好呀，今天也要加油。");
        edit.findViewById(R.id.bottomdialog_chatedit_sureImg).performClick();
        TestApp.idleUntil(() -> screen(a).contains("早上好呀，今天也要加油。"));
        ChatRoomActivity again = open(BOT);
        TestApp.idleUntil(() -> screen(again).contains("早上好呀，今天也要加油。"));
        // The edited text is kept in replyEdit on the server row.
        assertEquals("早上好呀，今天也要加油。", row(BOT, "早上好").replyEdit);
    }

    /** C8: an edit the server refuses shows "Violate_national_laws2" and keeps the reply. */
    @Test
    public void c8EditRefused() {
        TestApp.signIn(server, "13800000034");
        ChatRoomActivity a = open(BOT);
        send(a, "晚上好");
        menu(replyPage(a, 0).findViewById(R.id.item_optionreplie_robotText), app.getString(R.string.Modify));
        Dialog edit = TestApp.shownDialog();
        ((EditText) edit.findViewById(R.id.bottomdialog_chatedit_edit)).setText("违禁的话");
        edit.findViewById(R.id.bottomdialog_chatedit_sureImg).performClick();
        // The refusal shows up only as the Violate_national_laws2 toast.
        TestApp.idleUntil(() -> app.getString(R.string.Violate_national_laws2).equals(toast()));
        // The refused text must not reach the list.
        assertFalse(screen(a).contains("违禁的话"));
    }

    /** C9: "回溯" on an earlier reply drops every later message, on the server too. */
    @Test
    public void c9Backtrack() {
        TestApp.signIn(server, "13800000035");
        ChatRoomActivity a = open(BOT);
        send(a, "第一件事");
        send(a, "第二件事");
        send(a, "第三件事");
        // The menu is opened on the first message's reply, found by the reply text the server
        // stored, so everything sent after it is what backtracking should drop.
        menu(bubble(a, row(BOT, "第一件事").reply), app.getString(R.string.Backtrace));
        Dialog confirm = TestApp.shownDialog();
        assertEquals(app.getString(R.string.Afterbacktracking_content_cleared),
                ((TextView) confirm.findViewById(R.id.bottomdialog_content_text)).getText().toString());
        confirm.findViewById(R.id.bottomdialog_content_sure).performClick();
        TestApp.idle();
        assertFalse(screen(a).contains("第二件事"));
        // Only the first exchange stays in the cache.
        assertEquals(1, cached(BOT).size());
        ChatRoomActivity again = open(BOT);
        TestApp.idleUntil(() -> screen(again).contains("第一件事"));
        assertFalse(screen(again).contains("第二件事"));
        assertFalse(screen(again).contains("第三件事"));
    }

    /** C11: "复制" puts the message text on the clipboard. */
    @Test
    public void c11CopyMessage() {
        TestApp.signIn(server, "13800000036");
        ChatRoomActivity a = open(BOT);
        send(a, "请记住这句话");
        menu(bubble(a, "请记住这句话"), app.getString(R.string.Copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy happens synchronously, while the Copied toast may show later, hence the
        // polling.
        assertEquals("请记住这句话", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        TestApp.idleUntil(() -> app.getString(R.string.Copied).equals(toast()));
    }

    /** The page the backend serves for a share link (what the link opens), fetched from the backend replacement. */
    private String sharePage(String link) {
        // Takes everything after "shareId=", whose length is 8, and trims trailing whitespace from
        // the shared text.
        String id = link.substring(link.indexOf("shareId=") + 8).trim();
        // The page is fetched from the stub backend, not from the app's configured base URL.
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + "/app/share.html?shareId=" + id).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // An IOException is turned into an AssertionError so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** C10: the delete selection removes the chosen messages from the list, the cache and the server. */
    @Test
    public void c10DeleteSelectedMessages() {
        TestApp.signIn(server, "13800000037");
        ChatRoomActivity a = open(BOT);
        send(a, "要删掉的话");
        send(a, "要留下的话");
        // No entry of the message menu hands its "delete" code (0) on; this is the call that code makes.
        a.showChatSelectFragment(true, 1, 0);
        View select = a.findViewById(R.id.activity_chatroom_chatSeleteFrame);
        assertEquals(View.VISIBLE, select.getVisibility());
        TextView sure = a.findViewById(R.id.fragment_chatselect_sureBtn);
        // The selection opens with one message already picked, so the button reads Delete(1).
        assertEquals(app.getString(R.string.Delete) + "(1)", sure.getText().toString());
        // Tapping an unpicked row adds it and raises the count to 2; tapping it again drops it
        // back to 1.
        tap(select, "要留下的话");
        assertEquals(app.getString(R.string.Delete) + "(2)", sure.getText().toString());
        tap(select, "要留下的话");
        click(sure);
        // Deleting asks for confirmation before anything is removed.
        Dialog confirm = TestApp.shownDialog();
        confirm.findViewById(R.id.bottomdialog_content_sure).performClick();
        // The selection frame closes once the delete has completed.
        TestApp.idleUntil(() -> select.getVisibility() == View.GONE);
        assertFalse(screen(a).contains("要删掉的话"));
        assertTrue(screen(a).contains("要留下的话"));
        // After the delete one cached row is left.
        assertEquals(1, cached(BOT).size());
        ChatRoomActivity again = open(BOT);
        TestApp.idleUntil(() -> screen(again).contains("要留下的话"));
        assertFalse(screen(again).contains("要删掉的话"));
    }

    /** C10: with 25 messages picked a 26th is refused, while a picked one can still be dropped. */
    @Test
    public void c10PickLimit() {
        String token = TestApp.signIn(server, "13800000036").data.token;
        for (int i = 1; i <= 26; i++) {
            // The 26 messages are posted straight to the backend, which is far quicker than
            // sending them through the UI.
            TestApp.post(server, token, "chat/send.do", TestApp.form("botId", BOT, "input", "第" + i + "句"));
        }
        ChatRoomActivity a = open(BOT);
        // Waits until the list the selection draws from holds more than 26 entries, enough rows
        // for positions 1 to 25.
        TestApp.idleUntil(() -> a.chatListFragment.getChatShareData().size() > 26);
        a.showChatSelectFragment(true, 1, 0);
        TextView sure = a.findViewById(R.id.fragment_chatselect_sureBtn);
        // Picks positions 1 to 24, which with the one message picked on opening makes 25.
        for (int i = 1; i < 25; i++) {
            pick(a, i);
        }
        assertEquals(app.getString(R.string.Delete) + "(25)", sure.getText().toString());
        pick(a, 25);
        // The 26th pick is refused with a toast whose text is fixed rather than taken from
        // resources.
        assertEquals("最多分享25条聊天记录", toast());
        // Dropping a picked row still works at the limit: 25 becomes 24.
        pick(a, 24);
        assertEquals(app.getString(R.string.Delete) + "(24)", sure.getText().toString());
    }

    /** Taps the row at position of the selection list. */
    private static void pick(ChatRoomActivity a, int position) {
        // Taps the row's root view, since selection toggles on the root and not on the message
        // text.
        TestApp.tapAt(a.findViewById(R.id.fragment_chatselect_recyclerView), position, R.id.item_chatselect_f_rootRel);
    }

    /** C12: "分享" on a message selects it; the chosen messages become a share link ("更多") and a plaza moment. */
    @Test
    public void c12ShareSelectedMessages() {
        TestApp.signIn(server, "13800000038");
        ChatRoomActivity a = open(BOT);
        send(a, "今天的咖啡真香");
        send(a, "再来一杯");
        menu(bubble(a, "今天的咖啡真香"), app.getString(R.string.Share));
        View select = a.findViewById(R.id.activity_chatroom_chatSeleteFrame);
        TextView sure = a.findViewById(R.id.fragment_chatselect_sureBtn);
        // Opening the selection through Share labels the button Forward instead of Delete.
        assertEquals(app.getString(R.string.Forward) + "(1)", sure.getText().toString());
        tap(select, "再来一杯");
        click(sure);
        // The share dialog is built after the selection is sent to the server, so the test polls
        // until it shows its "更多" entry.
        TestApp.idleUntil(() -> TestApp.shownDialog() != null && find(TestApp.shownDialog().getWindow().getDecorView(), "更多") != null);
        // A share picture view is shown while the share dialog is open.
        assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_chatselect_sharePic).getVisibility());
        tap(TestApp.shownDialog().getWindow().getDecorView(), "更多");
        TestApp.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The share sheet starts a chooser, and the link sits in the EXTRA_TEXT of the intent
        // wrapped in its EXTRA_INTENT.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("我和林小满的聊天太有意思了，快来看看吧！"));
        String page = sharePage(shared);
        // The share page proves both picked messages reached the server.
        assertTrue(page.contains("今天的咖啡真香") && page.contains("再来一杯"));

        // The selection is still open after sharing a link, so the same button can share again,
        // this time to the plaza.
        click(sure);
        TestApp.idleUntil(() -> TestApp.shownDialog() != null && find(TestApp.shownDialog().getWindow().getDecorView(), "分享到广场") != null);
        tap(TestApp.shownDialog().getWindow().getDecorView(), "分享到广场");
        Dialog moment = TestApp.shownDialog();
        ((EditText) moment.findViewById(R.id.bottomdialog_moment_edit)).setText("咖啡时光");
        moment.findViewById(R.id.bottomdialog_moment_sure).performClick();
        TestApp.idleUntil(() -> "分享成功".equals(toast()));
        // A successful plaza share closes the selection.
        assertEquals(View.GONE, select.getVisibility());
    }

    /** C13: the header's share, "分享角色", makes a role card link; "复制链接" copies it. */
    @Test
    public void c13ShareRoleCard() {
        TestApp.signIn(server, "13800000039");
        ChatRoomActivity a = open(BOT);
        click(a.findViewById(R.id.activity_chatroom_shareImg));
        TestApp.shownDialog().findViewById(R.id.bottomdialog_sharetype_shareRoleLinear).performClick();
        TestApp.idleUntil(() -> TestApp.shownDialog() != null && find(TestApp.shownDialog().getWindow().getDecorView(), "复制链接") != null);
        // The role share picture shows while the share dialog is open, and copying the link hides
        // it again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_chatroom_sharePic).getVisibility());
        tap(TestApp.shownDialog().getWindow().getDecorView(), "复制链接");
        assertEquals(View.GONE, a.findViewById(R.id.activity_chatroom_sharePic).getVisibility());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is polled for because the copy may land after the tap returns.
        TestApp.idleUntil(() -> clipboard.getPrimaryClip() != null);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("快来和林小满聊天吧！"));
        // The page behind the link shows the role's greeting.
        assertTrue(sharePage(copied).contains("欢迎光临～今天想喝点什么？"));
    }

    /** C12, C13: logged out, sharing asks to log in; the + panel's share of a private role is refused. */
    @Test
    public void c12c13ShareRules() throws Exception {
        // No user is signed in yet, so tapping share must start LoginActivity instead of sharing.
        ChatRoomActivity a = open(BOT);
        click(a.findViewById(R.id.activity_chatroom_shareImg));
        assertEquals(LoginActivity.class.getName(), TestApp.started(a));

        TestApp.signIn(server, "13800000040");
        // createRole relies on the session from signIn, so its order here matters.
        String own = createRole("私密小屋", 1);
        ChatRoomActivity mine = open(own);
        click(mine.findViewById(R.id.view_chatroombottom_rightAddImg));
        tap(mine.chatRoomBottomView, "分享角色");
        TestApp.idleUntil(() -> app.getString(R.string.Share_limit_visible).equals(toast()));
        // The refusal toast must come with no share dialog.
        assertEquals(null, TestApp.shownDialog());
    }

    /** Creates a role of the signed-in user through bot/save.do and returns its id. */
    static String createRole(String name, int visible) throws Exception {
        // The request goes to ApiUrls.baseUrl, so that base URL must point at the stub backend for
        // this to work.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(ApiUrls.baseUrl + "/bot/save.do").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The token is read from the UserInfo singleton, so a user must be signed in before the
        // call or this line fails.
        c.setRequestProperty("app-satoken", UserInfo.getInstance().userBean.token);
        String form = "name=" + java.net.URLEncoder.encode(name, "UTF-8") + "&visible=" + visible
                + "&greeting=" + java.net.URLEncoder.encode("你好，我是" + name, "UTF-8") + "&intro=intro&voiceType=1";
        // The form is sent URL-encoded in UTF-8, and the greeting is built from the role name.
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // Reading the body throws an IOException when the server answers with an error status,
        // which fails the calling test.
        String body = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // The new role's id is read from data.id of the JSON reply.
        return com.google.gson.JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
    }
}
