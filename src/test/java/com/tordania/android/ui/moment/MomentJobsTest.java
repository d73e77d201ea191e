/*
 * Tests the plaza and the moment screens against the backend: the hot and new lists, likes, the
 * moment detail with its comments and replies, picture and chat-card comments, comment menus,
 * publishing, deleting and blocking. UI steps run through Robolectric activities. call() posts
 * forms straight to the backend, both to seed data (chat/send.do, comment/save.do,
 * chat/share/inner/save.do) and to check what the server stored. Ids are cut out of the JSON
 * replies with replaceAll; when a pattern finds no match, the whole reply comes back unchanged.
 * Each test starts a fresh backend as a logged-out user with teen mode off.
 */
package com.tordania.android.ui.moment;

import static com.tordania.android.TestApp.screen;
import static com.tordania.android.ui.chatroom.RoleInfoJobsTest.choose;
import static com.tordania.android.ui.chatroom.RoleInfoJobsTest.enableClicks;
import static com.tordania.android.ui.chatroom.RoleInfoJobsTest.find;
import static com.tordania.android.ui.chatroom.RoleInfoJobsTest.picture;
import static com.tordania.android.ui.chatroom.RoleInfoJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.google.gson.Gson;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.pro.moment.MomentGetBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.chatroom.RoleUserActivity;
import com.tordania.android.ui.chatroom.view.CommentChildView;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.moment.adapter.MomentItemAdapter;
import com.tordania.android.ui.set.FeedBackActivity;
import com.tordania.android.web.AdWebActivity;
import com.tordania.android.util.TeenModeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** Jobs M1-M9 of the plaza and moments. A tall screen lets the lists show all their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MomentJobsTest {
    /**
     * Bot id of the seed role, 林小满, used for every chat/send.do and share save call in this class.
     */
    private static final String BOT = "1682359954588135424";
    /**
     * Title of the moment the backend already holds; it shows in both plaza lists, published by
     * 旅人阿青.
     */
    private static final String SEED_TITLE = "下雨天和小满聊天，好治愈";
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.startBackend();
        // Logging out here means a test starts as a guest, and tests call TestApp.signIn where
        // they need a user.
        UserInfo.getInstance().logoOut();
        // Teen mode is switched off so that every test runs in the same mode.
        TeenModeUtil.setTeenMode(false);
    }

    @After
    public void tearDown() {
        TestApp.stop(server);
    }

    /** Asks the backend directly (form POST, optional token), to check what the server holds. */
    private String call(String path, String token, String... kv) {
        // kv holds key and value pairs in alternating order, which TestApp.form turns into the
        // form body; a null token sends the request without one.
        return TestApp.post(server, token, path, TestApp.form(kv));
    }

    /** Every RecyclerView under root with the id, in view order. */
    private static List<RecyclerView> lists(View root, int id, List<RecyclerView> into) {
        if (root.getId() == id) {
            into.add((RecyclerView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                lists(((ViewGroup) root).getChildAt(i), id, into);
            }
        }
        return into;
    }

    /** Opens the plaza tab of Home and waits until its hot list shows the moment titled title. */
    private static RecyclerView plaza(HomeActivity home, String title) {
        home.findViewById(R.id.activity_home_searchRel).performClick();
        // Both list pages must exist before index 0 can be taken as the hot list.
        TestApp.idleUntil(() -> lists(home.getWindow().getDecorView(), R.id.fragment_momentitem_recycler, new ArrayList<>()).size() == 2);
        RecyclerView hot = lists(home.getWindow().getDecorView(), R.id.fragment_momentitem_recycler, new ArrayList<>()).get(0);
        TestApp.idleUntil(() -> TestApp.text(hot).contains(title));
        return hot;
    }

    /** The moment card (item root) in list that shows the title. */
    private static View row(View list, String title) {
        View v = find(list, title);
        // find returns the view that shows the text, and the loop climbs its parents up to the
        // card root so that the card's own buttons can be found from there.
        while (v.getId() != R.id.item_momentitem_rootRel) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String text(View root, int id) {
        return TestApp.text(root.findViewById(id)).trim();
    }

    /** Opens the moment detail the way the card does, and waits for its comments. */
    private MomentDetailActivity detail(View card) {
        card.performClick();
        // The start is read from the application's shadow, not the activity's, and must be the
        // detail screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MomentDetailActivity.class.getName(), next.getComponent().getClassName());
        MomentDetailActivity detail = Robolectric.buildActivity(MomentDetailActivity.class, next).setup().get();
        // "评论(" is the start of the comment count header, and it shows once the comments have
        // loaded.
        TestApp.idleUntil(() -> screen(detail).contains("评论("));
        return detail;
    }

    /** The id of the first moment of userId in the new list. */
    private String momentId(String userId) {
        // Skips lazily to the first object with that userId and keeps its id. For example,
        // …{"id":"55","userId":"10001",… with userId 10001 gives "55". type 1 asks for the new
        // list.
        return call("chat/share/inner/query.do", null, "type", "1")
                .replaceAll("(?s).*?\\{\"id\":\"(\\d+)\",\"userId\":\"" + userId + "\".*", "$1");
    }

    /** Opens the moment detail by its id, as a notice does. */
    private MomentDetailActivity detail(String momentId) {
        return detail(momentId, null);
    }

    private MomentDetailActivity detail(String momentId, String commentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentDetailActivity.class)
                .putExtra("className", "test").putExtra("innerShareId", momentId).putExtra("commentId", commentId);
        MomentDetailActivity detail = Robolectric.buildActivity(MomentDetailActivity.class, intent).setup().get();
        // A moment with no comments never shows the count header, so the visible empty-comment
        // view also ends the wait.
        TestApp.idleUntil(() -> screen(detail).contains("评论(") || detail.findViewById(R.id.item_momentdetail_comment_empty) != null && detail.findViewById(R.id.item_momentdetail_comment_empty).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static void send(Activity activity, String text) {
        // Idling first lets the comment dialog open before it is looked up. The send is not
        // awaited, so callers idle for its result.
        TestApp.idle();
        Dialog dialog = TestApp.shownDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.bottomdialog_moment_chatedit_edit)).setText(text);
        dialog.findViewById(R.id.bottomdialog_moment_chatedit_sureImg).performClick();
    }

    private String momentComments(String momentId) {
        // The moment's commentId is the root that its level-1 comments hang on. Those are fetched
        // as page 1 of up to 50, enough for the few comments made here.
        String commentId = call("chat/share/inner/get.do", null, "id", momentId).replaceAll("(?s).*\"commentId\":\"(\\d+)\".*", "$1");
        return call("comment/query.do", null, "targetId", commentId, "level", "1", "pageNum", "1", "pageSize", "50");
    }

    /** Chats with the seed role twice (chat/send.do) and shares both messages as a moment; returns its id. */
    private String ownMoment(String token, String title) {
        // Each send returns the new message's id in the reply, and the two ids are joined with a
        // comma to form msgIds.
        String a = call("chat/send.do", token, "botId", BOT, "input", "早上好").replaceAll("(?s)^\\{\"code\":0,\"msg\":\"\",\"id\":\"(\\d+)\".*", "$1");
        String b = call("chat/send.do", token, "botId", BOT, "input", "想喝拿铁").replaceAll("(?s)^\\{\"code\":0,\"msg\":\"\",\"id\":\"(\\d+)\".*", "$1");
        return call("chat/share/inner/save.do", token, "botId", BOT, "msgIds", a + "," + b, "title", title)
                .replaceAll("(?s)^\\{\"code\":0,\"msg\":\"\",\"id\":\"(\\d+)\".*", "$1");
    }

    /** The comment row (CommentChildView) that shows the text. */
    private static View comment(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        // Climbs to the enclosing CommentChildView, which holds the like controls of that comment.
        while (!(v instanceof CommentChildView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** M1: the plaza tab shows the moments in its hot and new lists and the ad banner, whose tap opens AdWebActivity. */
    @Test
    public void m1BrowsePlaza() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.activity_home_searchRel).performClick();
        TestApp.idleUntil(() -> lists(home.getWindow().getDecorView(), R.id.fragment_momentitem_recycler, new ArrayList<>()).size() == 2
                && screen(home).contains(SEED_TITLE));
        for (RecyclerView list : lists(home.getWindow().getDecorView(), R.id.fragment_momentitem_recycler, new ArrayList<>())) {
            // The seed moment and its publisher must be in both the hot and the new list.
            TestApp.idleUntil(() -> TestApp.text(list).contains(SEED_TITLE));
            assertTrue(TestApp.text(list).contains("旅人阿青"));
        }
        TestApp.idleUntil(() -> home.findViewById(R.id.fragment_search_adsBanner).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.item_adsbanner_img) != null);
        home.findViewById(R.id.item_adsbanner_img).performClick();
        Intent ad = shadowOf(home).getNextStartedActivity();
        assertEquals(AdWebActivity.class.getName(), ad.getComponent().getClassName());
        // Both asserts print the url when they fail; it must point at the backend's /app/topic/
        // path and carry a channel parameter.
        assertTrue(ad.getStringExtra("url"), ad.getStringExtra("url").startsWith(server.baseUrl() + "/app/topic/"));
        assertTrue(ad.getStringExtra("url"), ad.getStringExtra("url").contains("channel="));
    }

    /** M2: like and unlike a moment on the plaza; logged out, liking opens the login screen. */
    @Test
    public void m2LikeMomentOnPlaza() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView hot = plaza(home, SEED_TITLE);
        row(hot, SEED_TITLE).findViewById(R.id.item_momentitem_likeStateLinear).performClick();
        // As a guest, liking opens LoginActivity instead of sending anything.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        String token = TestApp.signIn(server, "13800000101").data.token;
        // Home stays open across the sign-in, and the same card now sends a real like.
        row(hot, SEED_TITLE).findViewById(R.id.item_momentitem_likeStateLinear).performClick();
        TestApp.idleUntil(() -> text(row(hot, SEED_TITLE), R.id.item_momentitem_likeNumText).equals("1"));
        // Checked on the server with the token, since likeStatus is given per user: 1 after a
        // like, 0 after an unlike.
        TestApp.idleUntil(() -> call("chat/share/inner/query.do", token, "type", "1").contains("\"likeNum\":1,\"likeStatus\":1"));
        row(hot, SEED_TITLE).findViewById(R.id.item_momentitem_likeStateLinear).performClick();
        TestApp.idleUntil(() -> text(row(hot, SEED_TITLE), R.id.item_momentitem_likeNumText).equals("0"));
        TestApp.idleUntil(() -> call("chat/share/inner/query.do", token, "type", "1").contains("\"likeNum\":0,\"likeStatus\":0"));
    }

    /** M5: a card opens the moment detail with its title, the shared chat, the role and the comments. */
    @Test
    public void m5ReadMomentAndComments() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MomentDetailActivity detail = detail(row(plaza(home, SEED_TITLE), SEED_TITLE));
        String text = screen(detail);
        assertTrue(text, text.contains(SEED_TITLE));
        assertTrue(text, text.contains("今天下雨了，有点冷"));
        assertTrue(text, text.contains("林小满"));
        // The seed moment comes with one comment, the welcome message checked below.
        assertTrue(text, text.contains("评论(1)"));
        assertTrue(text, text.contains("欢迎来到瞬间广场！"));
    }

    /** M1/M5/M8: a moment of three messages reads in the order they were said on the plaza card, the detail and the moment room. */
    @Test
    public void m5MomentReadsInSpokenOrder() {
        String token = TestApp.signIn(server, "13800000115").data.token;
        // The three messages are sent in spoken order, and their ids are joined in that same order
        // as msgIds.
        String ids = chat(token, "第一句") + "," + chat(token, "第二句") + "," + chat(token, "第三句");
        String id = call("chat/share/inner/save.do", token, "botId", BOT, "msgIds", ids, "title", "三句话")
                .replaceAll("(?s)^\\{\"code\":0,\"msg\":\"\",\"id\":\"(\\d+)\".*", "$1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View card = row(plaza(home, "三句话"), "三句话");
        // The card shows only the first messages, which inSpokenOrder allows by accepting a
        // missing third one.
        inSpokenOrder(TestApp.text(card));
        MomentDetailActivity detail = detail(id);
        TestApp.idleUntil(() -> screen(detail).contains("第三句"));
        inSpokenOrder(screen(detail));
        // The moment room is opened with type 0 and the moment bean parsed from get.do, as the
        // detail would hand it over.
        MomentGetBean moment = new Gson().fromJson(call("chat/share/inner/get.do", token, "id", id), MomentGetBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentChatRoomActivity.class)
                .putExtra("type", 0).putExtra("momentItemBean", moment.data);
        MomentChatRoomActivity room = Robolectric.buildActivity(MomentChatRoomActivity.class, intent).setup().get();
        TestApp.idleUntil(() -> screen(room).contains("第三句"));
        inSpokenOrder(screen(room));
    }

    /** The messages shown read 第一句, 第二句, 第三句 (the card shows only the first ones). */
    public static void inSpokenOrder(String text) {
        int first = text.indexOf("第一句"), second = text.indexOf("第二句"), third = text.indexOf("第三句");
        // For example, indexes 3, 10 and -1 pass, because a missing third is allowed on a card; 10
        // and 3 fail the order check.
        assertTrue(text, first >= 0 && first < second && (third < 0 || second < third));
    }

    /** M5: opened at a comment (as from a notice), the comment is shown once; a deleted one gets a toast. */
    @Test
    public void m5OpenAtComment() {
        String token = TestApp.signIn(server, "13800000113").data.token;
        String id = momentId("10001");
        String root = call("chat/share/inner/get.do", null, "id", id).replaceAll("(?s).*\"commentId\":\"(\\d+)\".*", "$1");
        // The new comment's id comes from data.id of the reply and is passed as the comment to
        // open at.
        String mine = call("comment/save.do", token, "type", "1", "level", "1", "targetId", root, "content", "被回复的那条")
                .replaceAll("(?s)^\\{\"code\":0,\"msg\":\"\",\"data\":\\{\"id\":\"(\\d+)\".*", "$1");
        MomentDetailActivity detail = detail(id, mine);
        TestApp.idleUntil(() -> screen(detail).contains("评论(2)") && screen(detail).contains("被回复的那条"));
        // The first and last positions are equal only if the comment shows once, even though it is
        // both listed and requested.
        assertEquals(screen(detail).indexOf("被回复的那条"), screen(detail).lastIndexOf("被回复的那条"));
        // No comment has id 999, so opening at it gives the deleted-comment toast.
        detail(id, "999");
        TestApp.idleUntil(() -> toast().contains("该条评论已被删除"));
    }

    /** M6: comment on a moment with text, then reply to a comment; both are stored under the moment and shown. */
    @Test
    public void m6CommentAndReplyOnMoment() {
        TestApp.signIn(server, "13800000102");
        String id = momentId("10001");
        MomentDetailActivity detail = detail(id);
        detail.findViewById(R.id.view_momentbottomedit_editText).performClick();
        send(detail, "雨天配热可可");
        // The count goes from 1, the seed comment, to 2 once the new comment is in.
        TestApp.idleUntil(() -> screen(detail).contains("雨天配热可可") && screen(detail).contains("评论(2)"));
        assertTrue(momentComments(id).contains("雨天配热可可"));

        find(detail.getWindow().getDecorView(), "欢迎来到瞬间广场！").performClick();
        // Tapping the seed comment opens the reply dialog, with its hint naming that comment's
        // author.
        assertEquals("回复Tordania官方：", ((EditText) TestApp.shownDialog().findViewById(R.id.bottomdialog_moment_chatedit_edit)).getHint().toString());
        send(detail, "谢谢官方");
        TestApp.idleUntil(() -> screen(detail).contains("谢谢官方"));
        String comments = momentComments(id);
        // The reply must be stored with a replyId and a targetUser of id 10000, the author of the
        // replied-to comment.
        assertTrue(comments, comments.matches("(?s).*\"content\":\"谢谢官方\",\"replyId\":\"\\d+\".*\"targetUser\":\\{\"id\":\"10000\".*"));
    }

    /** M6: a picture comment on a moment is uploaded (upload/policy.do, upload store, check/image.do) and posted with its size; backing out of the picker keeps the detail open. */
    @Test
    public void m6PictureCommentOnMoment() {
        TestApp.signIn(server, "13800000103");
        String path = picture();
        String id = momentId("10001");
        MomentDetailActivity detail = detail(id);
        detail.findViewById(R.id.view_momentbottomedit_imageSelect).performClick();
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The picker is cancelled first to show that backing out leaves the detail open. The
        // dialog's own image button then opens it again.
        shadowOf(detail).receiveResult(picker, Activity.RESULT_CANCELED, null);
        TestApp.idle();
        assertFalse(detail.isFinishing());
        TestApp.shownDialog().findViewById(R.id.bottomdialog_moment_chatedit_imageSelectImg).performClick();
        picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The result hands back the file made by picture() under the picturePath extra.
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picturePath", path));
        // Empty text still sends, because a picture is attached.
        send(detail, "");
        TestApp.idleUntil(() -> momentComments(id).contains("\"imgExt\":\"64*48\""));
        // The stored name is the part of imgUrl after /oss/. server.file(key) shows that the
        // upload actually reached the backend's store.
        String key = momentComments(id).replaceAll("(?s).*\"imgUrl\":\"[^\"]*/oss/([^\"]+)\".*", "$1");
        assertNotNull(server.file(key));
        TestApp.idleUntil(() -> screen(detail).contains("评论(2)"));
    }

    /** M6: flagged text is refused (code 400 toast), empty text sends nothing, and logged out the bar opens login. */
    @Test
    public void m6CommentRules() {
        String id = momentId("10001");
        MomentDetailActivity guest = detail(id);
        guest.findViewById(R.id.view_momentbottomedit_editText).performClick();
        // As a guest, the comment bar opens LoginActivity instead of the dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        TestApp.signIn(server, "13800000104");
        MomentDetailActivity detail = detail(id);
        // enableClicks from RoleInfoJobsTest comes before every repeated tap on the same control
        // in this class.
        enableClicks();
        detail.findViewById(R.id.view_momentbottomedit_editText).performClick();
        send(detail, "");
        enableClicks();
        detail.findViewById(R.id.view_momentbottomedit_editText).performClick();
        send(detail, "违禁评论");
        TestApp.idleUntil(() -> toast().contains("违反国家相关法律规定"));
        // total 1 means only the seed comment is stored: neither the empty send nor the flagged
        // text added one.
        assertTrue(momentComments(id).contains("\"total\":1"));
    }

    /** M7: like, copy and report another user's comment on a moment; delete one's own after confirming. */
    @Test
    public void m7CommentActions() {
        String token = TestApp.signIn(server, "13800000105").data.token;
        String id = momentId("10001");
        String root = call("chat/share/inner/get.do", null, "id", id).replaceAll("(?s).*\"commentId\":\"(\\d+)\".*", "$1");
        // The user's own comment is seeded through the API so that the delete item appears on it
        // below.
        call("comment/save.do", token, "type", "1", "level", "1", "targetId", root, "content", "我说错话了");
        MomentDetailActivity detail = detail(id);
        TestApp.idleUntil(() -> screen(detail).contains("我说错话了"));

        comment(detail, "欢迎来到瞬间广场！").findViewById(R.id.view_commentchild_likeStateLinear).performClick();
        TestApp.idleUntil(() -> momentComments(id).contains("\"likeNum\":1"));
        // The server count is checked first, then the count shown on that comment's row.
        TestApp.idleUntil(() -> text(comment(detail, "欢迎来到瞬间广场！"), R.id.view_commentchild_likeNumText).equals("1"));

        find(detail.getWindow().getDecorView(), "欢迎来到瞬间广场！").performLongClick();
        // A long press opens the comment menu, and choose picks an item by its text.
        choose("复制");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("欢迎来到瞬间广场！", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        find(detail.getWindow().getDecorView(), "欢迎来到瞬间广场！").performLongClick();
        choose("举报");
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), report.getComponent().getClassName());
        // A comment report opens feedback with typePage 3; a moment report uses 2, as m3 checks.
        assertEquals(3, report.getIntExtra("typePage", 0));

        find(detail.getWindow().getDecorView(), "我说错话了").performLongClick();
        choose("删除");
        choose("确认删除");
        TestApp.idleUntil(() -> !momentComments(id).contains("我说错话了"));
        assertFalse(screen(detail).contains("我说错话了"));
    }

    /** M2/M5: like in the moment detail opened from the plaza; leaving the detail hands the new count back to the plaza card. */
    @Test
    public void m2LikeInDetail() {
        String token = TestApp.signIn(server, "13800000106").data.token;
        String id = momentId("10001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView hot = plaza(home, SEED_TITLE);
        // The detail is opened from the plaza card, not by id, so its result can flow back to that
        // card.
        MomentDetailActivity detail = detail(row(hot, SEED_TITLE));
        detail.findViewById(R.id.activity_momentdetail_likeStateLinear).performClick();
        // The count shown changes at once, before the server has confirmed the like.
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.activity_momentdetail_likeNumText));
        TestApp.idleUntil(() -> call("chat/share/inner/get.do", token, "id", id).contains("\"likeNum\":1,\"likeStatus\":1"));
        enableClicks();
        detail.findViewById(R.id.header_view_leftImg).performClick();
        assertTrue(detail.isFinishing());
        // The plaza card shows the new count after the detail finishes, without reloading the
        // plaza.
        TestApp.idleUntil(() -> text(row(hot, SEED_TITLE), R.id.item_momentitem_likeNumText).equals("1"));
    }

    /** M1/R9: blocking a publisher from their plaza card hides their moments from the next plaza list. */
    @Test
    public void m1BlockedPublisherLeavesPlaza() {
        TestApp.signIn(server, "13800000112");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        row(plaza(home, SEED_TITLE), SEED_TITLE).findViewById(R.id.item_momentitem_userLinear).performClick();
        RoleUserActivity publisher = Robolectric.buildActivity(RoleUserActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestApp.idleUntil(() -> screen(publisher).contains("旅人阿青"));
        publisher.findViewById(R.id.activity_roleuser_moreImg).performClick();
        enableClicks();
        publisher.findViewById(R.id.activity_roleuser_blockText).performClick();
        choose("确认屏蔽");
        // The label switching to 解除拉黑 shows the block went through.
        TestApp.idleUntil(() -> ((TextView) publisher.findViewById(R.id.activity_roleuser_blockText)).getText().toString().equals("解除拉黑"));
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        again.findViewById(R.id.activity_home_searchRel).performClick();
        TestApp.idleUntil(() -> {
            List<RecyclerView> all = lists(again.getWindow().getDecorView(), R.id.fragment_momentitem_recycler, new ArrayList<>());
            // Waiting for both lists to carry MomentItemAdapter keeps the absence check below from
            // running before the lists are set up.
            return all.size() == 2 && all.get(0).getAdapter() instanceof MomentItemAdapter && all.get(1).getAdapter() instanceof MomentItemAdapter;
        });
        assertFalse(screen(again).contains(SEED_TITLE));
        // The blocked user published the only seed moment, so the plaza falls back to its empty
        // text.
        assertTrue(screen(again).contains("暂时还没有瞬间哦"));
    }

    /** M3: the detail "…" menu reports another user's moment (FeedBackActivity type 2) and deletes one's own. */
    @Test
    public void m3DeleteOwnMomentFromDetail() {
        String token = TestApp.signIn(server, "13800000107").data.token;
        MomentDetailActivity other = detail(momentId("10001"));
        other.findViewById(R.id.header_view_rightImg).performClick();
        choose("举报");
        Intent report = shadowOf(other).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), report.getComponent().getClassName());
        // Another user's moment offers 举报, which opens feedback with typePage 2.
        assertEquals(2, report.getIntExtra("typePage", 0));

        String mine = ownMoment(token, "我的第一条瞬间");
        MomentDetailActivity detail = detail(mine);
        enableClicks();
        detail.findViewById(R.id.header_view_rightImg).performClick();
        choose("删除");
        choose("确认删除");
        TestApp.idleUntil(detail::isFinishing);
        // The server answers a deleted moment with code 404.
        assertTrue(call("chat/share/inner/get.do", token, "id", mine).contains("\"code\":404"));
    }

    /** M9/M3: Mine's "moments" opens My moments (type 2) with only one's own moments; deleting one removes it there and on the server. */
    @Test
    public void m9MyMomentsAndDelete() {
        String token = TestApp.signIn(server, "13800000108").data.token;
        ownMoment(token, "早安小满");
        ownMoment(token, "拿铁日记");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.activity_home_mineRel).performClick();
        TestApp.idleUntil(() -> home.findViewById(R.id.header_mine_momentRel) != null);
        home.findViewById(R.id.header_mine_momentRel).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MomentActivity.class.getName(), next.getComponent().getClassName());
        MomentActivity mine = Robolectric.buildActivity(MomentActivity.class, next).setup().get();
        TestApp.idleUntil(() -> screen(mine).contains("早安小满") && screen(mine).contains("拿铁日记"));
        // My moments lists only the user's own moments, so the seed moment is absent.
        assertFalse(screen(mine).contains(SEED_TITLE));

        row(mine.getWindow().getDecorView(), "拿铁日记").findViewById(R.id.item_momentitem_deleteRel).performClick();
        choose("确认删除");
        // type 2 asks the server for the user's own moments.
        TestApp.idleUntil(() -> !call("chat/share/inner/query.do", token, "type", "2").contains("拿铁日记"));
        TestApp.idleUntil(() -> !screen(mine).contains("拿铁日记"));
        row(mine.getWindow().getDecorView(), "早安小满").findViewById(R.id.item_momentitem_deleteRel).performClick();
        choose("确认删除");
        // After both own moments are deleted, the page shows its empty-state text.
        TestApp.idleUntil(() -> screen(mine).contains("你暂时未发布任何瞬间"));
        assertTrue(call("chat/share/inner/query.do", token, "type", "2").contains("\"total\":0"));
    }

    /** The id of a message sent to the seed role (chat/send.do), as the chat room would. */
    private String chat(String token, String input) {
        // Keeps the id only from a reply that starts with code 0 and an empty msg; any other reply
        // is returned whole.
        return call("chat/send.do", token, "botId", BOT, "input", input)
                .replaceAll("(?s)^\\{\"code\":0,\"msg\":\"\",\"id\":\"(\\d+)\".*", "$1");
    }

    /** Taps the row of a list (by a text it shows) up to its first clickable ancestor. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        // Climbs until a view with a click listener is found, since the text view itself may not
        // handle taps.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** M4: plaza "+" lists the chatted roles, the share page picks messages, a title publishes the moment; the new tab shows it. */
    @Test
    public void m4PublishMoment() {
        String token = TestApp.signIn(server, "13800000109").data.token;
        // Two messages, so the role picker counts 共2条对话 for the seed role.
        chat(token, "第一句");
        chat(token, "第二句");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        plaza(home, SEED_TITLE);
        home.findViewById(R.id.fragment_momentgroup_addImg).performClick();
        TestApp.idleUntil(() -> TestApp.shownDialog() != null && find(TestApp.shownDialog().getWindow().getDecorView(), "林小满") != null);
        assertTrue(TestApp.text(TestApp.shownDialog().getWindow().getDecorView()).contains("共2条对话"));
        tap(TestApp.shownDialog().getWindow().getDecorView(), "林小满");
        Intent next = shadowOf(home).getNextStartedActivity();
        // type 1 opens the page where messages are picked for sharing.
        assertEquals(1, next.getIntExtra("type", -1));
        MomentChatRoomActivity share = Robolectric.buildActivity(MomentChatRoomActivity.class, next).setup().get();
        TestApp.idleUntil(() -> screen(share).contains("第一句") && screen(share).contains("第二句"));
        // The forward button stays disabled until at least one message is picked.
        assertFalse(share.findViewById(R.id.fragment_momentshare_sureBtn).isEnabled());
        tap(share.getWindow().getDecorView(), "第一句");
        tap(share.getWindow().getDecorView(), "第二句");
        TestApp.idleUntil(() -> share.findViewById(R.id.fragment_momentshare_sureBtn).isEnabled());
        share.findViewById(R.id.fragment_momentshare_sureBtn).performClick();
        ((EditText) TestApp.shownDialog().findViewById(R.id.bottomdialog_moment_edit)).setText("和小满的早晨");
        TestApp.shownDialog().findViewById(R.id.bottomdialog_moment_sure).performClick();
        TestApp.idleUntil(() -> toast().contains("分享成功"));
        // A successful share finishes the share page.
        assertTrue(share.isFinishing());
        String mine = call("chat/share/inner/query.do", token, "type", "2");
        assertTrue(mine, mine.contains("\"title\":\"和小满的早晨\"") && mine.contains("第一句") && mine.contains("第二句"));
        // Index 1 is the new list, where the just-published moment appears.
        RecyclerView newest = lists(home.getWindow().getDecorView(), R.id.fragment_momentitem_recycler, new ArrayList<>()).get(1);
        TestApp.idleUntil(() -> TestApp.text(newest).contains("和小满的早晨"));
    }

    /** Taps the row at position of the share page's message list. */
    private static void select(MomentChatRoomActivity share, int position) {
        // Taps the row root at that adapter position of the message list.
        TestApp.tapAt(share.findViewById(R.id.fragment_momentshare_recyclerView), position, R.id.item_chatselect_f_rootRel);
    }

    /** M4: at most 25 messages can be picked (toast on the 26th) while picked ones can still be dropped; a flagged title is refused (code 500). */
    @Test
    public void m4ShareLimitAndFlaggedTitle() {
        String token = TestApp.signIn(server, "13800000110").data.token;
        for (int i = 1; i <= 26; i++) {
            chat(token, "句" + i);
        }
        RoleItemBean role = new RoleItemBean();
        role.id = BOT;
        role.name = "林小满";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentChatRoomActivity.class)
                .putExtra("type", 1).putExtra("roleItemBean", role).putExtra("msgCount", 26);
        MomentChatRoomActivity share = Robolectric.buildActivity(MomentChatRoomActivity.class, intent).setup().get();
        RecyclerView list = share.findViewById(R.id.fragment_momentshare_recyclerView);
        // There are 27 rows for 26 messages; the messages sit at positions 1 to 26, which is why
        // selection below starts at 1.
        TestApp.idleUntil(() -> list.getAdapter().getItemCount() == 27);
        for (int i = 1; i <= 25; i++) {
            select(share, i);
        }
        assertEquals("转发(25)", ((TextView) share.findViewById(R.id.fragment_momentshare_sureBtn)).getText().toString());
        // The 26th pick is refused with a toast, and the count stays at 25.
        select(share, 26);
        TestApp.idleUntil(() -> toast().contains("最多分享25条聊天记录"));
        assertEquals("转发(25)", ((TextView) share.findViewById(R.id.fragment_momentshare_sureBtn)).getText().toString());
        // Dropping position 25 at the cap lowers the count to 24, so removing picks still works at
        // the limit.
        select(share, 25);
        assertEquals("转发(24)", ((TextView) share.findViewById(R.id.fragment_momentshare_sureBtn)).getText().toString());

        share.findViewById(R.id.fragment_momentshare_sureBtn).performClick();
        ((EditText) TestApp.shownDialog().findViewById(R.id.bottomdialog_moment_edit)).setText("违禁标题");
        TestApp.shownDialog().findViewById(R.id.bottomdialog_moment_sure).performClick();
        TestApp.idleUntil(() -> toast().contains("违反国家相关法律规定"));
        assertFalse(share.isFinishing());
        // The flagged title is refused, so nothing is stored and total stays 0.
        assertTrue(call("chat/share/inner/query.do", token, "type", "2").contains("\"total\":0"));
    }

    /**
     * Picks the messages (by their texts) on the share page that the comment bar's chat button opened, as
     * MomentChatRoomActivity.jumpChatShare(…, -1) does; confirming hands them back to the comment dialog.
     */
    public static void pick(Activity from, String... texts) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // msgCount -1 marks the share page that was opened from the comment bar.
        assertEquals(-1, next.getIntExtra("msgCount", 0));
        MomentChatRoomActivity share = Robolectric.buildActivity(MomentChatRoomActivity.class, next).setup().get();
        // The wait ends only when the last requested text is on screen.
        TestApp.idleUntil(() -> screen(share).contains(texts[texts.length - 1]));
        for (String text : texts) {
            tap(share.getWindow().getDecorView(), text);
        }
        TestApp.click(share.findViewById(R.id.fragment_momentshare_sureBtn));
        // Confirming finishes the share page, which hands the picks back to the comment dialog.
        assertTrue(share.isFinishing());
    }

    /**
     * M6/M8: a comment on a moment with two picked messages of one's chat; it is stored and listed with the
     * chat, whose tap opens the moment room on those messages (report, chat and back work there).
     */
    @Test
    public void m8ChatCommentOpensMomentRoom() {
        String token = TestApp.signIn(server, "13800000111").data.token;
        chat(token, "第一句");
        chat(token, "第二句");
        String id = momentId("10001");
        MomentDetailActivity detail = detail(id);
        // The memory-card button opens the share page that pick works through.
        detail.findViewById(R.id.view_momentbottomedit_memoryCardSelect).performClick();
        pick(detail, "第一句", "第二句");
        send(detail, "看我们的聊天");
        // The stored chat lists 第二句 before 第一句, the reverse of spoken order, while the display
        // checked below still reads in spoken order.
        TestApp.idleUntil(() -> momentComments(id).matches("(?s).*\"content\":\"看我们的聊天\".*\"chatShareInner\".*第二句.*第一句.*"));
        TestApp.idleUntil(() -> TestApp.text(comment(detail, "看我们的聊天")).contains("第二句"));
        inSpokenOrder(TestApp.text(comment(detail, "看我们的聊天")));
        tap(comment(detail, "看我们的聊天"), "第一句");
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MomentChatRoomActivity.class.getName(), next.getComponent().getClassName());
        MomentChatRoomActivity room = Robolectric.buildActivity(MomentChatRoomActivity.class, next).setup().get();
        TestApp.idleUntil(() -> screen(room).contains("第一句") && screen(room).contains("第二句"));
        inSpokenOrder(screen(room));
        assertTrue(screen(room).contains("共2条瞬间"));
        enableClicks();
        room.findViewById(R.id.fragment_momentroom_likeLinear).performClick();
        // The like lands on the shared chat of the comment: likeNum 1 within the chatShareInner
        // object.
        TestApp.idleUntil(() -> momentComments(id).matches("(?s).*\"chatShareInner\":[{][^{]*\"likeNum\":1,.*"));
        enableClicks();
        room.findViewById(R.id.fragment_momentroom_tipImg).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        enableClicks();
        room.findViewById(R.id.fragment_momentroom_chatLinear).performClick();
        assertEquals(ChatRoomActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        enableClicks();
        room.findViewById(R.id.fragment_momentroom_returnImg).performClick();
        assertTrue(room.isFinishing());
    }
}
