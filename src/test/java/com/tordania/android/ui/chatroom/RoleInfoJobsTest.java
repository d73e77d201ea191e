/*
 * Robolectric tests that drive the role profile screen (RoleInfoActivity) against a stub backend,
 * which setUp starts fresh and tearDown stops for every test, so each test sees the seeded data
 * plus whatever it posts itself. Tests launch the screen through open(), which packs a role id, an
 * optional comment id and a page index into the intent, and then wait with TestApp.idleUntil for
 * network answers to reach the views. Static helpers find shown views by exact text, tap dialog
 * entries, climb to comment cards and write a picture file. Assertions check both the screen and,
 * through call(), what the backend stored. A ButterKnife-bound view clicked again within one test
 * needs enableClicks() first.
 */
package com.tordania.android.ui.chatroom;

import static com.tordania.android.TestApp.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.Toast;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.pro.moment.MomentItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.chatroom.view.CommentView;
import com.tordania.android.ui.create.RoleEditActivity;
import com.tordania.android.ui.moment.MomentChatRoomActivity;
import com.tordania.android.ui.moment.MomentJobsTest;
import com.tordania.android.ui.set.FeedBackActivity;
import com.tordania.android.ui.teenmode.TeenModeActivity;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.TeenModeUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.backend.BackendServer;

/** Jobs R1-R9 of the role profile. A tall screen lets the lists show all their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RoleInfoJobsTest {
    /**
     * Role id that open(commentId, page) launches by default, and the targetId of every comment
     * query or post on the role.
     */
    private static final String BOT = "1682359954588135424";
    /**
     * Stub backend for the running test; assigned in setUp and handed to TestApp.stop in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // A new backend per test means no server state leaks between tests. The UserInfo singleton
        // and the teen-mode flag are process-wide, so they are reset here: every test starts
        // logged out and outside teen mode.
        server = TestApp.startBackend();
        UserInfo.getInstance().logoOut();
        TeenModeUtil.setTeenMode(false);
    }

    /** ButterKnife drops a click while its static "enabled" flag waits for a runnable on the main looper. */
    public static void enableClicks() {
        try {
            // Sets the private static field by reflection so the next performClick passes without
            // running the looper first. If the class or field cannot be found, the test fails with
            // an AssertionError instead of silently dropping clicks.
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDown() {
        TestApp.stop(server);
    }

    /**
     * Opens the default role BOT.
     */
    private RoleInfoActivity open(String commentId, int page) {
        return open(BOT, commentId, page);
    }

    /**
     * The RoleItemBean carries only the id, so every other field shown on screen must come from
     * the activity's own requests. commentId may be null (no target comment). setup() runs create,
     * start and resume, so the returned activity is visible and its first requests are already
     * queued.
     */
    private RoleInfoActivity open(String botId, String commentId, int page) {
        RoleItemBean role = new RoleItemBean();
        role.id = botId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoleInfoActivity.class);
        intent.putExtra("roleItemBean", role);
        intent.putExtra("commentId", commentId);
        intent.putExtra("pageIndex", page);
        return Robolectric.buildActivity(RoleInfoActivity.class, intent).setup().get();
    }

    /** The text of the latest toast, "" if none (for waiting on one). */
    public static String toast() {
        // getLatestToast is null until a toast has been shown. Returning "" lets idleUntil
        // predicates call contains() without a null check.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : TestApp.text(toast.getView());
    }

    /** Asks the backend directly (form POST, optional token), to check what the server holds. */
    private String call(String path, String token, String... kv) {
        // kv holds alternating keys and values for TestApp.form. A null token posts without
        // authentication. Going straight to the backend lets assertions see the stored state
        // independently of what the UI shows.
        return TestApp.post(server, token, path, TestApp.form(kv));
    }

    private String roleComments() {
        // Up to 50 top-level (level 0) comments on BOT. Replies also show up in this JSON, as
        // r7ReplyToComment relies on. Tests match raw substrings such as "\"total\":1" against it.
        return call("comment/query.do", null, "targetId", BOT, "pageNum", "1", "pageSize", "50", "level", "0", "cascade", "1");
    }

    /** The shown TextView under root whose text equals text, or null. */
    public static TextView find(View root, String text) {
        // A view that is INVISIBLE or GONE cuts off its whole subtree, so hidden text is never
        // matched. The search is depth-first in child order and returns the first match.
        // contentEquals needs the entire text to match exactly: "同感" does not match a view showing
        // "同感！".
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the entry of the dialog shown last (list items, confirm buttons) by its text. */
    public static void choose(String text) {
        // Idling first lets the dialog opened by the previous click finish showing. Idling after
        // the click runs whatever the click posted.
        TestApp.idle();
        View item = find(TestApp.shownDialog().getWindow().getDecorView(), text);
        // The text is used as the assertion message, so a missing entry names itself in the
        // failure.
        assertNotNull(text, item);
        // Rows often carry their listener on a container rather than on the TextView, so the loop
        // climbs to the nearest ancestor that has one. It assumes such an ancestor exists.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        TestApp.idle();
    }

    /** The comment card (CommentView) that shows the text. */
    static View card(RoleInfoActivity activity, String text) {
        // Like choose(), this climbs from the matched text to the enclosing CommentView. Callers
        // then look up per-card views (like, expand, avatar) by id inside the returned card,
        // because those ids repeat on every card. The text must be visible for find() to match it.
        View v = find(activity.getWindow().getDecorView(), text);
        while (!(v instanceof CommentView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Waits until dialogue/get.do has answered (it hides the history button when nothing was archived). */
    private static void waitForDialogue(RoleInfoActivity activity) {
        // The default role's name is awaited as well, so the profile fields are filled before the
        // test clicks them.
        waitForDialogue(activity, "林小满");
    }

    private static void waitForDialogue(RoleInfoActivity activity, String name) {
        // The history button turning GONE is the only sign the test has that dialogue/get.do
        // answered. The relation, nickname and follow tests wait on it so they do not read or
        // click fields before those are loaded.
        TestApp.idleUntil(() -> activity.findViewById(R.id.activity_roleinfo_history).getVisibility() == View.GONE
                && screen(activity).contains(name));
    }

    private static String shown(RoleInfoActivity activity, int id) {
        // Assumes the view with this id is a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A picture in the app's cache dir, as the gallery picker would hand back. */
    public static String picture() {
        // Uses a fixed file name, overwritten on every call. The 64×48 size is what
        // r7PictureCommentIsUploadedAndPosted later expects as imgExt "64*48".
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect on the bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Grants the media-read permission so the app's permission check passes when it opens this
        // path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        return file.getPath();
    }

    /** Opens the comment editor from the bottom bar, types the text and sends it. */
    private static void sendComment(RoleInfoActivity activity, String text) {
        // Idling first settles the screen's pending work. When signed in, a click on the bottom
        // bar opens the editor dialog. Logged out, it starts LoginActivity instead (see
        // r7LoggedOutCommentOpensLogin), and the assertNotNull below fails.
        TestApp.idle();
        activity.findViewById(R.id.view_momentbottomedit_editText).performClick();
        Dialog dialog = TestApp.shownDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.bottomdialog_moment_chatedit_edit)).setText(text);
        // Sends without waiting; each caller idles until its own expected outcome appears.
        dialog.findViewById(R.id.bottomdialog_moment_chatedit_sureImg).performClick();
    }

    /** R1: the profile shows the role from bot/get.do, both its tags side by side, and its comments from comment/query.do. */
    @Test
    public void r1ViewProfileShowsRoleAndComments() {
        // Waits for both the role name and a seeded comment, because the role and its comments
        // arrive in separate requests.
        RoleInfoActivity activity = open(null, 0);
        TestApp.idleUntil(() -> screen(activity).contains("林小满") && screen(activity).contains("小满的咖啡真的好喝！"));
        String text = screen(activity);
        assertTrue(text, text.contains("街角咖啡店的店主"));
        // The count in the header is 1: the backend seeds exactly one comment on this role.
        assertTrue(text, text.contains("角色评价（1）"));
        View tags = activity.findViewById(R.id.fragment_roleinfo_tagsRecycle);
        // The tags list fills after the profile, so the test waits for the second tag before
        // measuring.
        TestApp.idleUntil(() -> find(tags, "日常") != null);
        Rect first = new Rect();
        Rect second = new Rect();
        // getGlobalVisibleRect is true only when part of the view is on screen, so both tags must
        // be visible.
        assertTrue(find(tags, "治愈").getGlobalVisibleRect(first) && find(tags, "日常").getGlobalVisibleRect(second));
        // A visible width equal to the full width means the second tag is not clipped.
        assertEquals(find(tags, "日常").getWidth(), second.width());
        // first.right <= second.left holds only when the tags sit left to right in one row. If
        // they were stacked, the first tag's right edge would pass the second tag's left edge.
        assertTrue(first.right <= second.left);
    }

    /** R1: opened at a comment (as from a notice), that comment leads the list once; a deleted one gets a toast. */
    @Test
    public void r1OpenAtComment() {
        // Adds a second comment through the backend, so the role has exactly two.
        String token = TestApp.signIn(server, "13800000018").data.token;
        call("comment/save.do", token, "type", "2", "level", "0", "targetId", BOT, "content", "较新的一条");
        RoleInfoActivity activity = open("100016", 1);
        // With two comments on the server, a list of exactly 2 shows that opening at a comment
        // does not list that comment twice.
        TestApp.idleUntil(() -> activity.momentDetailBean != null && activity.momentDetailBean.data.size() == 2);
        assertEquals("100015", activity.momentDetailBean.data.get(0).id);
        assertEquals("较新的一条", activity.momentDetailBean.data.get(1).content);
        // "999" matches no comment. The screen must toast that the comment was deleted and still
        // load the normal list.
        RoleInfoActivity gone = open("999", 1);
        TestApp.idleUntil(() -> toast().contains("该条评论已被删除"));
        TestApp.idleUntil(() -> screen(gone).contains("小满的咖啡真的好喝！"));
    }

    /** R7: a signed-in user comments on the role with text; it heads the list and is on the server. */
    @Test
    public void r7TextCommentIsPosted() {
        TestApp.signIn(server, "13800000001");
        RoleInfoActivity activity = open(null, 1);
        TestApp.idleUntil(() -> screen(activity).contains("小满的咖啡真的好喝！"));
        sendComment(activity, "今天的拿铁很香");
        // The header count going from 1 to 2 shows the total was refreshed along with the list.
        TestApp.idleUntil(() -> screen(activity).contains("今天的拿铁很香") && screen(activity).contains("角色评价（2）"));
        assertTrue(roleComments().contains("今天的拿铁很香"));
        // A second send from the same screen checks that the editor can be reopened and used
        // again.
        sendComment(activity, "下次还来");
        TestApp.idleUntil(() -> roleComments().contains("下次还来"));
    }

    /** R7: empty text in focus mode sends nothing; flagged text is refused with the illegal-content toast. */
    @Test
    public void r7EmptyOrFlaggedCommentIsNotPosted() {
        TestApp.signIn(server, "13800000002");
        RoleInfoActivity activity = open(null, 1);
        TestApp.idleUntil(() -> screen(activity).contains("小满的咖啡真的好喝！"));
        // The empty send must store nothing, and the flagged one must be refused with a toast.
        sendComment(activity, "");
        sendComment(activity, "违禁的话");
        TestApp.idleUntil(() -> toast().contains("违反国家相关法律规定"));
        String comments = roleComments();
        assertFalse(comments.contains("违禁的话"));
        // The total stays 1, only the seeded comment, so neither send was stored.
        assertTrue(comments.contains("\"total\":1"));
    }

    /** R7: logged out, the bottom bar opens the login screen instead of the editor. */
    @Test
    public void r7LoggedOutCommentOpensLogin() {
        RoleInfoActivity activity = open(null, 1);
        // No idling is needed: the login screen is started directly in the click.
        activity.findViewById(R.id.view_momentbottomedit_editText).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** R7/M8: a role comment with two picked messages of one's chat is stored and listed with them; their tap opens the moment room. */
    @Test
    public void r7ChatCommentIsPosted() {
        String token = TestApp.signIn(server, "13800000001").data.token;
        // Two chat messages are created through the backend so the chat-record picker has
        // something to offer.
        call("chat/send.do", token, "botId", BOT, "input", "第一句");
        call("chat/send.do", token, "botId", BOT, "input", "第二句");
        RoleInfoActivity activity = open(null, 1);
        waitForDialogue(activity);
        // The chat-record button opens the editor dialog. MomentJobsTest.pick then selects the two
        // messages in it.
        activity.findViewById(R.id.view_momentbottomedit_memoryCardSelect).performClick();
        Dialog dialog = TestApp.shownDialog();
        MomentJobsTest.pick(activity, "第一句", "第二句");
        ((EditText) dialog.findViewById(R.id.bottomdialog_moment_chatedit_edit)).setText("聊天记录分享");
        dialog.findViewById(R.id.bottomdialog_moment_chatedit_sureImg).performClick();
        // (?s) lets ".*" cross line breaks. The stored share lists the second message before the
        // first, so the newer message comes first.
        TestApp.idleUntil(() -> roleComments().matches("(?s).*\"content\":\"聊天记录分享\".*\"chatShareInner\".*第二句.*第一句.*"));
        TestApp.idleUntil(() -> TestApp.text(card(activity, "聊天记录分享")).contains("第二句"));
        // Checks the order of the messages on the card using MomentJobsTest's rule.
        MomentJobsTest.inSpokenOrder(TestApp.text(card(activity, "聊天记录分享")));
        MomentJobsTest.tap(card(activity, "聊天记录分享"), "第二句");
        // Tapping a message on the card starts MomentChatRoomActivity. Its momentItemBean keeps
        // the server's order: the newer message is at index 0.
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(MomentChatRoomActivity.class.getName(), room.getComponent().getClassName());
        MomentItemBean chat = (MomentItemBean) room.getSerializableExtra("momentItemBean");
        assertEquals("第二句", chat.msgs.get(0).input);
        assertEquals("第一句", chat.msgs.get(1).input);
    }

    /** R7: a picture comment goes through upload/policy.do, the upload store and check/image.do to comment/save.do. */
    @Test
    public void r7PictureCommentIsUploadedAndPosted() {
        TestApp.signIn(server, "13800000003");
        String path = picture();
        RoleInfoActivity activity = open(null, 1);
        TestApp.idleUntil(() -> screen(activity).contains("小满的咖啡真的好喝！"));
        activity.findViewById(R.id.view_momentbottomedit_imageSelect).performClick();
        // Robolectric does not run the picker. The test takes the started intent and feeds back a
        // result with "picturePath", as a gallery would.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picturePath", path));
        // The picked picture opens the editor dialog, where the caption is typed.
        Dialog dialog = TestApp.shownDialog();
        ((EditText) dialog.findViewById(R.id.bottomdialog_moment_chatedit_edit)).setText("看我拍的");
        dialog.findViewById(R.id.bottomdialog_moment_chatedit_sureImg).performClick();
        TestApp.idleUntil(() -> roleComments().contains("看我拍的"));
        String comments = roleComments();
        // imgExt is width*height of the 64×48 bitmap from picture().
        assertTrue(comments, comments.contains("\"imgExt\":\"64*48\""));
        // Keeps only the storage key after "/oss/" in imgUrl. If the pattern does not match,
        // replaceAll returns the whole response unchanged.
        String key = comments.replaceAll("(?s).*\"imgUrl\":\"[^\"]*/oss/([^\"]+)\".*", "$1");
        // A non-null result from server.file shows the bytes reached the stub upload store under
        // that key.
        assertNotNull(server.file(key));
        TestApp.idleUntil(() -> screen(activity).contains("看我拍的"));
    }

    /** R7: tapping a comment opens a reply to it; the reply is stored under that comment and shown below it. */
    @Test
    public void r7ReplyToComment() {
        TestApp.signIn(server, "13800000004");
        RoleInfoActivity activity = open(null, 1);
        TestApp.idleUntil(() -> screen(activity).contains("小满的咖啡真的好喝！"));
        // A plain tap on the comment text, not a long press, opens the reply editor. Its hint
        // names the comment's author.
        find(activity.getWindow().getDecorView(), "小满的咖啡真的好喝！").performClick();
        Dialog dialog = TestApp.shownDialog();
        assertEquals("回复旅人阿青：", ((EditText) dialog.findViewById(R.id.bottomdialog_moment_chatedit_edit)).getHint().toString());
        ((EditText) dialog.findViewById(R.id.bottomdialog_moment_chatedit_edit)).setText("同感");
        dialog.findViewById(R.id.bottomdialog_moment_chatedit_sureImg).performClick();
        TestApp.idleUntil(() -> screen(activity).contains("同感"));
        // The reply is stored with the seeded comment's id 100015 as targetId. The check matches
        // the exact order of keys in the server JSON.
        assertTrue(roleComments(), roleComments().contains("\"targetId\":\"100015\",\"content\":\"同感\""));
    }

    /** R8: like and unlike another user's comment, copy it, and report it (FeedBackActivity type 3). */
    @Test
    public void r8LikeCopyReportComment() {
        TestApp.signIn(server, "13800000005");
        RoleInfoActivity activity = open(null, 1);
        TestApp.idleUntil(() -> screen(activity).contains("小满的咖啡真的好喝！"));
        // The like control toggles. The first tap raises the server's likeNum to 1, and the card's
        // counter must show the same.
        card(activity, "小满的咖啡真的好喝！").findViewById(R.id.view_comment_likeStateLinear).performClick();
        TestApp.idleUntil(() -> roleComments().contains("\"likeNum\":1"));
        assertEquals("1", TestApp.text(card(activity, "小满的咖啡真的好喝！").findViewById(R.id.view_comment_likeNumText)).trim());
        card(activity, "小满的咖啡真的好喝！").findViewById(R.id.view_comment_likeStateLinear).performClick();
        // Matching the seeded comment's whole field run pins likeNum 0 to that comment rather than
        // to any other entry.
        TestApp.idleUntil(() -> roleComments().contains("\"content\":\"小满的咖啡真的好喝！\",\"imageList\":[],\"targetUserId\":\"10000\",\"targetId\":\"" + BOT + "\",\"likeNum\":0"));

        // the long press is consumed, so the click (reply box) does not follow on release
        assertTrue(find(activity.getWindow().getDecorView(), "小满的咖啡真的好喝！").performLongClick());
        choose("复制");
        // The clipboard must hold exactly the comment text, with nothing added.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("小满的咖啡真的好喝！", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The second long press reopens the same menu, this time for reporting.
        find(activity.getWindow().getDecorView(), "小满的咖啡真的好喝！").performLongClick();
        choose("举报");
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), report.getComponent().getClassName());
        // typePage 3 and the comment's id are the extras the report screen receives.
        assertEquals(3, report.getIntExtra("typePage", 0));
        assertEquals("100015", report.getStringExtra("id"));
    }

    /** R8: the long-press menu on one's own comment deletes it after confirmation, on screen and on the server. */
    @Test
    public void r8DeleteOwnComment() {
        String token = TestApp.signIn(server, "13800000006").data.token;
        // Posting with this user's token makes the comment the user's own, so the long-press menu
        // offers delete.
        call("comment/save.do", token, "type", "2", "level", "0", "targetId", BOT, "content", "写错了要删");
        RoleInfoActivity activity = open(null, 1);
        TestApp.idleUntil(() -> screen(activity).contains("写错了要删"));
        find(activity.getWindow().getDecorView(), "写错了要删").performLongClick();
        // The first choice opens a confirmation dialog; the second confirms it.
        choose("删除");
        choose("确认删除");
        TestApp.idleUntil(() -> !roleComments().contains("写错了要删"));
        assertFalse(screen(activity).contains("写错了要删"));
        // Only the user's own comment goes; the seeded one stays.
        assertTrue(screen(activity).contains("小满的咖啡真的好喝！"));
    }

    /** R8: deleting one's own reply removes it from the server and from the card, also after the card is redrawn. */
    @Test
    public void r8DeleteOwnReply() {
        String token = TestApp.signIn(server, "13800000019").data.token;
        // Level 1 with targetId 100015 makes this a reply under the seeded comment.
        call("comment/save.do", token, "type", "2", "level", "1", "targetId", "100015", "content", "这条回复要删");
        RoleInfoActivity activity = open(null, 1);
        TestApp.idleUntil(() -> screen(activity).contains("这条回复要删"));
        find(activity.getWindow().getDecorView(), "这条回复要删").performLongClick();
        choose("删除");
        choose("确认删除");
        TestApp.idleUntil(() -> !roleComments().contains("这条回复要删"));
        // Liking the parent redraws its card from fresh data. Waiting for likeNum 1 and then
        // idling makes sure the redraw has finished before checking that the deleted reply did not
        // come back.
        card(activity, "小满的咖啡真的好喝！").findViewById(R.id.view_comment_likeStateLinear).performClick();
        TestApp.idleUntil(() -> roleComments().contains("\"likeNum\":1"));
        TestApp.idle();
        assertFalse(screen(activity).contains("这条回复要删"));
    }

    /** R8: a comment with more replies than shown offers "展开"; tapping it loads the reply page (level 1). */
    @Test
    public void r8ExpandReplies() {
        String token = TestApp.signIn(server, "13800000007").data.token;
        // Three replies are posted. The card shows one inline and offers "展开 2 条回复" for the
        // remaining two, so the third is not on screen yet.
        for (String reply : new String[]{"回复一", "回复二", "回复三"}) {
            call("comment/save.do", token, "type", "2", "level", "1", "targetId", "100015", "content", reply);
        }
        RoleInfoActivity activity = open(null, 1);
        TestApp.idleUntil(() -> screen(activity).contains("展开 2 条回复"));
        assertFalse(screen(activity).contains("回复三"));
        // Expanding loads the reply page. After it, every reply is shown and no expand control is
        // left anywhere on the screen.
        card(activity, "小满的咖啡真的好喝！").findViewById(R.id.view_comment_openChildLinear).performClick();
        TestApp.idleUntil(() -> screen(activity).contains("回复三"));
        assertTrue(screen(activity).contains("回复二"));
        assertFalse(screen(activity), screen(activity).contains("展开"));
    }

    /** R8: two comments expanded before either page arrives each get their own replies. */
    @Test
    public void r8ExpandTwoCommentsAtOnce() throws JSONException {
        String token = TestApp.signIn(server, "13800000008").data.token;
        // The response JSON's data.id is the new comment's id, so replies can be posted under it.
        String other = new JSONObject(call("comment/save.do", token, "type", "2", "level", "0", "targetId", BOT, "content", "我也想喝"))
                .getJSONObject("data").getString("id");
        // Replies to the two comments are posted interleaved, each marked with its own prefix.
        for (String reply : new String[]{"一", "二", "三"}) {
            call("comment/save.do", token, "type", "2", "level", "1", "targetId", "100015", "content", "甲帖" + reply);
            call("comment/save.do", token, "type", "2", "level", "1", "targetId", other, "content", "乙帖" + reply);
        }
        RoleInfoActivity activity = open(null, 1);
        TestApp.idleUntil(() -> screen(activity).contains("我也想喝") && screen(activity).contains("小满的咖啡真的好喝！"));
        // Both expand taps happen before any idling, so both reply requests are pending at once.
        // Each answer must then land on the card that asked for it.
        card(activity, "小满的咖啡真的好喝！").findViewById(R.id.view_comment_openChildLinear).performClick();
        card(activity, "我也想喝").findViewById(R.id.view_comment_openChildLinear).performClick();
        TestApp.idleUntil(() -> !screen(activity).contains("展开"));
        String first = TestApp.text(card(activity, "小满的咖啡真的好喝！")), second = TestApp.text(card(activity, "我也想喝"));
        // Each card must hold its own last reply and nothing with the other card's prefix.
        assertTrue(first, first.contains("甲帖三") && !first.contains("乙帖"));
        assertTrue(second, second.contains("乙帖三") && !second.contains("甲帖"));
    }

    /** R3: pick a relationship, clear it with "不选", and set what the role calls me; each is checked and saved; a custom relation typed and erased keeps the old one. */
    @Test
    public void r3SetRelationAndNickname() {
        String token = TestApp.signIn(server, "13800000008").data.token;
        RoleInfoActivity activity = open(null, 0);
        waitForDialogue(activity);
        activity.findViewById(R.id.fragment_roleinfo_relationshipMeEdit).performClick();
        choose("青梅");
        // "完成" closes the picker and saves the chosen relation.
        choose("完成");
        TestApp.idleUntil(() -> shown(activity, R.id.fragment_roleinfo_relationshipMeText).equals("青梅"));
        assertTrue(call("dialogue/get.do", token, "botId", BOT).contains("\"relation\":\"青梅\""));
        // a custom relation typed and then cleared again keeps the old one
        activity.findViewById(R.id.fragment_roleinfo_relationshipMeEdit).performClick();
        ((EditText) TestApp.shownDialog().findViewById(R.id.bottomdialog_select_relation_edit)).setText("ab");
        ((EditText) TestApp.shownDialog().findViewById(R.id.bottomdialog_select_relation_edit)).setText("");
        // Typing "ab" and then erasing it leaves the custom field empty. Completing the picker
        // then must keep the preset chosen before, which the checks after the nickname step
        // confirm.
        choose("完成");

        activity.findViewById(R.id.fragment_roleinfo_callMeEdit).performClick();
        ((EditText) TestApp.shownDialog().findViewById(R.id.bottomdialog_edit_editText)).setText("小鱼");
        // Saves the nickname through the dialog's complete button.
        TestApp.shownDialog().findViewById(R.id.bottomdialog_edit_completeBtn).performClick();
        TestApp.idleUntil(() -> shown(activity, R.id.fragment_roleinfo_callMeText).equals("小鱼"));
        assertTrue(call("dialogue/get.do", token, "botId", BOT).contains("\"nickname\":\"小鱼\""));
        // The relation is still stored and shown after the erased custom entry and the nickname
        // save.
        assertTrue(call("dialogue/get.do", token, "botId", BOT).contains("\"relation\":\"青梅\""));
        assertEquals("青梅", shown(activity, R.id.fragment_roleinfo_relationshipMeText));

        activity.findViewById(R.id.fragment_roleinfo_relationshipMeEdit).performClick();
        choose("不选");
        choose("完成");
        // "不选" clears the relation: the label falls back to its placeholder text and the server
        // holds an empty relation.
        TestApp.idleUntil(() -> shown(activity, R.id.fragment_roleinfo_relationshipMeText).equals("设置关系"));
        assertTrue(call("dialogue/get.do", token, "botId", BOT).contains("\"relation\":\"\""));
    }

    /** R3: a flagged nickname fails check/text.do: toast, nothing saved, the shown value is reloaded. */
    @Test
    public void r3FlaggedNicknameIsNotSaved() {
        String token = TestApp.signIn(server, "13800000009").data.token;
        RoleInfoActivity activity = open(null, 0);
        waitForDialogue(activity);
        activity.findViewById(R.id.fragment_roleinfo_callMeEdit).performClick();
        ((EditText) TestApp.shownDialog().findViewById(R.id.bottomdialog_edit_editText)).setText("违禁称呼");
        TestApp.shownDialog().findViewById(R.id.bottomdialog_edit_completeBtn).performClick();
        TestApp.idleUntil(() -> toast().contains("违反国家相关法律规定"));
        // The shown value is reloaded from the server, which holds no nickname, so the placeholder
        // "暂无" appears.
        TestApp.idleUntil(() -> shown(activity, R.id.fragment_roleinfo_callMeText).equals("暂无"));
        assertTrue(call("dialogue/get.do", token, "botId", BOT).contains("\"nickname\":\"\""));
    }

    /** R2: the voice chip fetches the greeting audio (chat/audio.do), keeps it under roleinfo/ and plays it; a second tap stops it. */
    @Test
    public void r2PlayGreetingVoice() throws IOException {
        TestApp.signIn(server, "13800000011");
        // Deleting the cached file forces the chip to fetch the audio instead of reusing a copy
        // from an earlier run.
        File cached = new File(FileUtils.getRoleInfoDirPath(), BOT);
        cached.delete();
        // Registers the cached path with the shadow player, with a 3000 ms duration and no
        // preparation delay, so the player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        RoleInfoActivity activity = open(null, 0);
        TestApp.idleUntil(() -> activity.findViewById(R.id.activity_roleinfo_voiceRel).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.activity_roleinfo_voiceRel).performClick();
        TestApp.idleUntil(() -> activity.findViewById(R.id.activity_roleinfo_voicePlayingImg).getVisibility() == View.VISIBLE);
        // The cached file must equal, byte for byte, the server's greeting audio, so the download
        // was written unchanged.
        assertTrue(Arrays.equals(server.file("audio/" + BOT + "/greeting_v1.wav"), Files.readAllBytes(cached.toPath())));
        // The first click's debounce may still hold the flag; without this the stop tap would be
        // dropped.
        enableClicks();
        activity.findViewById(R.id.activity_roleinfo_voiceRel).performClick();
        TestApp.idleUntil(() -> activity.findViewById(R.id.activity_roleinfo_voiceStopImg).getVisibility() == View.VISIBLE);
        // While stopped, the playing icon is GONE and only the stop icon shows.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_roleinfo_voicePlayingImg).getVisibility());
    }

    /** R2/R3/R4/R9: logged out, voice, relationship, nickname, follow and creator row all open the login screen. */
    @Test
    public void loggedOutProfileActionsOpenLogin() {
        RoleInfoActivity activity = open(null, 0);
        TestApp.idleUntil(() -> screen(activity).contains("林小满"));
        // Each protected control is clicked in turn. enableClicks runs before each click, because
        // clicks in a row without idling would otherwise be debounced. getNextStartedActivity
        // consumes the intent, so each pass checks only its own click.
        for (int id : new int[]{R.id.activity_roleinfo_voiceRel, R.id.fragment_roleinfo_relationshipMeEdit, R.id.fragment_roleinfo_callMeEdit,
                R.id.fragment_roleinfo_editBtn, R.id.fragment_roleinfo_createrRel}) {
            enableClicks();
            activity.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** R4: follow and unfollow from the profile; the server and a reopened profile agree. */
    @Test
    public void r4FollowAndUnfollow() {
        String token = TestApp.signIn(server, "13800000010").data.token;
        RoleInfoActivity activity = open(null, 0);
        waitForDialogue(activity);
        assertEquals("关注", shown(activity, R.id.fragment_roleinfo_editBtn));
        // The label switches to "已关注" right away, before the server answers.
        activity.findViewById(R.id.fragment_roleinfo_editBtn).performClick();
        assertEquals("已关注", shown(activity, R.id.fragment_roleinfo_editBtn));
        // Polls the follow list that bot/rel/query.do returns until the role appears there.
        TestApp.idleUntil(() -> call("bot/rel/query.do", token, "type", "2").contains(BOT));
        // A fresh screen reads its follow state from the server, so "已关注" here shows the follow
        // was stored.
        RoleInfoActivity again = open(null, 0);
        waitForDialogue(again);
        assertEquals("已关注", shown(again, R.id.fragment_roleinfo_editBtn));
        enableClicks();
        again.findViewById(R.id.fragment_roleinfo_editBtn).performClick();
        assertEquals("关注", shown(again, R.id.fragment_roleinfo_editBtn));
        TestApp.idleUntil(() -> !call("bot/rel/query.do", token, "type", "2").contains(BOT));
    }

    /** A role the signed-in user created (bot/save.do); returns its id. */
    private String ownRole(String token) {
        // Creates a role owned by the signed-in user, so the creator-only controls appear.
        String saved = call("bot/save.do", token, "name", "阿澈", "gender", "1", "intro", "会做饭的室友", "greeting", "回来啦？",
                "tags", "日常", "visible", "0");
        // Pulls the id out of a response that begins exactly with code 0, an empty msg and
        // data.id. Any other shape leaves the response unchanged.
        return saved.replaceAll("(?s)^\\{\"code\":0,\"msg\":\"\",\"data\":\\{\"id\":\"(\\d+)\".*", "$1");
    }

    /** R5: the creator's "more" menu deletes the role after confirmation (bot/delete.do) and closes the profile. */
    @Test
    public void r5CreatorDeletesRole() {
        String token = TestApp.signIn(server, "13800000012").data.token;
        String botId = ownRole(token);
        RoleInfoActivity activity = open(botId, null, 0);
        // The "more" icon appears only once the screen knows the user created this role.
        TestApp.idleUntil(() -> activity.findViewById(R.id.activity_roleinfo_moreImg).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.activity_roleinfo_moreImg).performClick();
        choose("删除");
        choose("确定");
        // The profile finishes after the delete. bot/get.do then reports status 2 for the role.
        TestApp.idleUntil(activity::isFinishing);
        assertTrue(call("bot/get.do", token, "id", botId).contains("\"status\":2"));
    }

    /** R5/R4: the creator edits from "more" or the edit button (RoleEditActivity, request 1000); the result refreshes the profile. */
    @Test
    public void r5CreatorEditsRole() {
        String token = TestApp.signIn(server, "13800000013").data.token;
        String botId = ownRole(token);
        RoleInfoActivity activity = open(botId, null, 0);
        TestApp.idleUntil(() -> activity.findViewById(R.id.activity_roleinfo_moreImg).getVisibility() == View.VISIBLE);
        waitForDialogue(activity, "阿澈");
        // On one's own role the button reads "编辑" instead of "关注".
        assertEquals("编辑", shown(activity, R.id.fragment_roleinfo_editBtn));
        activity.findViewById(R.id.fragment_roleinfo_editBtn).performClick();
        // The edit button starts RoleEditActivity for a result.
        assertEquals(RoleEditActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        enableClicks();
        activity.findViewById(R.id.activity_roleinfo_moreImg).performClick();
        choose("编辑");
        // Both the "more" menu and the edit button use request code 1000. The role handed to the
        // editor is renamed and returned as the result.
        IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, edit.requestCode);
        RoleItemBean edited = (RoleItemBean) edit.intent.getSerializableExtra("roleItemBean");
        edited.name = "阿澈（改）";
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("roleItemBean", edited));
        // Once the result arrives, the screen must show the returned name.
        TestApp.idleUntil(() -> screen(activity).contains("阿澈（改）"));
    }

    /** R4/R5/R6: in teen mode, edit, follow and share lead to TeenModeActivity; others' roles have no "more" menu. */
    @Test
    public void teenModeBlocksEditFollowShare() {
        TestApp.signIn(server, "13800000014");
        RoleInfoActivity activity = open(null, 0);
        waitForDialogue(activity);
        // Another user's role has no "more" menu.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_roleinfo_moreImg).getVisibility());
        // Teen mode is switched on only after the profile loaded, so the block must be checked at
        // click time.
        TeenModeUtil.setTeenMode(true);
        for (int id : new int[]{R.id.fragment_roleinfo_editBtn, R.id.activity_roleinfo_shareImg}) {
            enableClicks();
            activity.findViewById(id).performClick();
            assertEquals(TeenModeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The label is still "关注", so the blocked tap followed nothing.
        assertEquals("关注", shown(activity, R.id.fragment_roleinfo_editBtn));
    }

    /** R6: the share icon builds the share card, saves a share (chat/share/save.do) and "复制链接" copies its link. */
    @Test
    public void r6ShareRoleCopiesLink() {
        TestApp.signIn(server, "13800000015");
        RoleInfoActivity activity = open(null, 0);
        waitForDialogue(activity);
        activity.findViewById(R.id.activity_roleinfo_shareImg).performClick();
        // The share dialog appears only after the share is built, so the test waits for both the
        // dialog and its copy entry.
        TestApp.idleUntil(() -> TestApp.shownDialog() != null && find(TestApp.shownDialog().getWindow().getDecorView(), "复制链接") != null);
        choose("复制链接");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is copied asynchronously, so the test waits until the clipboard holds a clip.
        TestApp.idleUntil(() -> clipboard.hasPrimaryClip());
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("林小满") && copied.contains("share.html?shareId="));
    }

    /** R9: the creator row opens the creator's page with their roles; block and unblock reach the server's block list. */
    @Test
    public void r9CreatorPageBlockAndUnblock() {
        String token = TestApp.signIn(server, "13800000016").data.token;
        RoleInfoActivity info = open(null, 0);
        waitForDialogue(info);
        // Robolectric does not launch started activities. The creator page is built from the
        // intent the row started.
        info.findViewById(R.id.fragment_roleinfo_createrRel).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        RoleUserActivity page = Robolectric.buildActivity(RoleUserActivity.class, next).setup().get();
        TestApp.idleUntil(() -> TestApp.text(page.getWindow().getDecorView()).contains("团子"));
        assertTrue(TestApp.text(page.getWindow().getDecorView()).contains("Tordania官方"));
        // The "more" menu stays hidden until its icon is tapped.
        assertEquals(View.GONE, page.findViewById(R.id.activity_roleuser_moreRootRel).getVisibility());
        page.findViewById(R.id.activity_roleuser_moreImg).performClick();
        assertEquals("拉黑", ((TextView) page.findViewById(R.id.activity_roleuser_blockText)).getText().toString());
        enableClicks();
        page.findViewById(R.id.activity_roleuser_blockText).performClick();
        // Blocking needs confirmation. The label then turns into the unblock text.
        choose("确认屏蔽");
        TestApp.idleUntil(() -> ((TextView) page.findViewById(R.id.activity_roleuser_blockText)).getText().toString().equals("解除拉黑"));
        // The server's block list must now contain the creator, and after unblocking it must not.
        assertTrue(call("user/rel/queryBlockUsers.do", token).contains("\"id\":\"10000\""));
        enableClicks();
        page.findViewById(R.id.activity_roleuser_blockText).performClick();
        choose("解除拉黑");
        TestApp.idleUntil(() -> ((TextView) page.findViewById(R.id.activity_roleuser_blockText)).getText().toString().equals("拉黑"));
        assertFalse(call("user/rel/queryBlockUsers.do", token).contains("10000"));
    }

    /** R9: blocking a commenter from their avatar hides their comments from the next comment list. */
    @Test
    public void r9BlockedCommenterDisappearsFromComments() {
        TestApp.signIn(server, "13800000017");
        RoleInfoActivity info = open(null, 1);
        TestApp.idleUntil(() -> screen(info).contains("小满的咖啡真的好喝！"));
        // The avatar on the seeded comment opens its author's page.
        card(info, "小满的咖啡真的好喝！").findViewById(R.id.view_comment_userIcon).performClick();
        RoleUserActivity page = Robolectric.buildActivity(RoleUserActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        TestApp.idleUntil(() -> TestApp.text(page.getWindow().getDecorView()).contains("旅人阿青"));
        page.findViewById(R.id.activity_roleuser_moreImg).performClick();
        enableClicks();
        page.findViewById(R.id.activity_roleuser_blockText).performClick();
        choose("确认屏蔽");
        TestApp.idleUntil(() -> ((TextView) page.findViewById(R.id.activity_roleuser_blockText)).getText().toString().equals("解除拉黑"));
        // A fresh profile asks for the list again after the block.
        RoleInfoActivity again = open(null, 1);
        TestApp.idleUntil(() -> again.momentDetailBean != null);
        assertFalse(screen(again).contains("小满的咖啡真的好喝！"));
        // A total of 0 shows the server left out the blocked author's comment, which was the
        // role's only one.
        assertEquals(0, again.momentDetailBean.total);
    }
}
