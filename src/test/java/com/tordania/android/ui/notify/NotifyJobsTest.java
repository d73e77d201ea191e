/*
 * These Robolectric tests drive the notification screens against a stub backend that runs in the
 * same process. Each test signs in and seeds data, either through form posts or by writing
 * straight into the backend's private store. It then opens Home, the chats tab or a notice screen,
 * clicks rows, and checks both the Intent that was started and the backend's state afterwards.
 * setUp starts a fresh backend before every test and tearDown stops it, so seeded data never
 * carries from one test to the next. List contents arrive after the first layout, which is why
 * most checks poll with idleUntil rather than asserting at once.
 */
package com.tordania.android.ui.notify;

import static com.tordania.android.TestApp.drain;
import static com.tordania.android.TestApp.field;
import static com.tordania.android.TestApp.idle;
import static com.tordania.android.TestApp.open;
import static com.tordania.android.TestApp.row;
import static com.tordania.android.TestApp.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.chatroom.RoleInfoActivity;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.home.UserNotificationActivity;
import com.tordania.android.ui.moment.MomentDetailActivity;
import com.tordania.android.util.PreferenceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NotifyJobsTest {
    /**
     * This one id serves as the targetId of a role comment, as the botId for chat messages and as
     * the key into the store's bots map, so the stub backend must already hold a bot under it.
     */
    private static final String B1 = "1682359954588135424";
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

    /**
     * Posts the form body with the given token and returns the raw response text; callers either
     * pull one value out with field or search the text with contains.
     */
    private String call(String token, String path, String form) {
        return TestApp.post(server, token, path, form);
    }

    /**
     * Puts a notice for a user into the backend's store, as the operators do for system notices (no
     * app path makes them): type, title, content, link, and the role or the first moment it names.
     */
    private void notice(String userId, int type, String title, String content, String clickUrl, String botId,
                        boolean moment) {
        // The store field is private, so it is read by reflection. The loop scans the store's
        // declared methods for one named notify, and if several share that name the last one wins.
        // notify is then invoked with the user, type, content, link, bot and moment, with the
        // other slots null, and the title is written onto the returned object afterwards.
        try {
            Field f = BackendServer.class.getDeclaredField("store");
            f.setAccessible(true);
            Object store = f.get(server);
            Method notify = null;
            for (Method m : store.getClass().getDeclaredMethods()) {
                notify = m.getName().equals("notify") ? m : notify;
            }
            notify.setAccessible(true);
            // Holds the store's monitor across the map reads, the insert and the title write, so
            // any code that also locks on the store sees the notice only once its title is set.
            synchronized (store) {
                Object bot = botId == null ? null : ((Map<?, ?>) member(store, "bots")).get(botId);
                // Takes whichever moment the map's iterator yields first; if the map is empty,
                // next() throws NoSuchElementException, which the catch below does not wrap.
                Object mo = moment ? ((Map<?, ?>) member(store, "moments")).values().iterator().next() : null;
                Object n = notify.invoke(store, userId, type, null, content, clickUrl, bot, null, mo);
                Field t = n.getClass().getDeclaredField("title");
                t.setAccessible(true);
                t.set(n, title);
            }
        } catch (ReflectiveOperationException e) {
            // Missing fields, access failures and exceptions thrown inside notify all become an
            // AssertionError, so the calling test fails without needing a throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field inherited from a
     * superclass is not found here.
     */
    private static Object member(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Each call consumes one Intent that Robolectric recorded, so calls to next must follow the
     * same order as the clicks; it returns null when nothing more was started.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts Home and opens the chats tab. */
    private static HomeActivity chatsTab() {
        // setup() runs the activity through create, start and resume so its views exist before the
        // tab click; the idle and drain calls that follow let the tab's queued work finish before
        // the test reads views.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.activity_home_dialogueRel).performClick();
        idle();
        drain(home);
        return home;
    }

    /** A second user who likes my role comment, subscribes to my role and comments on it (leaves that user signed in). */
    private void othersReactTo(String token) {
        // The first user comments on the B1 role and creates a new bot; the comment id and bot id
        // come back from the responses and are the targets of the second user's like, follow and
        // comment.
        String comment = field(call(token, "comment/save.do", "type=2&level=0&targetId=" + B1 + "&content=很治愈"), "id");
        String bot = field(call(token, "bot/save.do", "name=星河旅人&greeting=你好"), "id");
        // Signing in as a second user switches the session, which is why the callers sign the
        // first user back in once this method returns.
        String other = TestApp.signIn(server, "13800000069").data.token;
        call(other, "user/save.do", "name=小北");
        call(other, "comment/like.do", "id=" + comment + "&type=1");
        call(other, "bot/rel/follow.do", "botId=" + bot + "&type=1");
        call(other, "comment/save.do", "type=2&level=0&targetId=" + bot + "&content=想和你聊天");
    }

    /** N1: the chats tab lists my conversations, the assistant row and the header counters; rows open their screens. */
    @Test
    public void n1ConversationList() {
        String token = TestApp.signIn(server, "13800000061").data.token;
        String me = server.userIdOf(token);
        othersReactTo(token);
        TestApp.signIn(server, "13800000061");
        call(token, "chat/send.do", "botId=" + B1 + "&input=你好");
        call(token, "chat/send.do", "botId=" + field(call(token, "bot/search.do", "name=顾远"), "id") + "&input=早");
        notice(me, 16, "", "希望多些角色", "", null, false);
        HomeActivity home = chatsTab();
        RecyclerView list = home.findViewById(R.id.fragment_dialogue_recyclerView);
        // Also waits for the comment counter to have text, because the counters fill in after the
        // rows appear; reading them earlier would find them still empty.
        TestApp.idleUntil(() -> row(list, "顾远") != null && row(list, "Tordania官方") != null
                && row(list, "反馈消息通知") != null && row(list, "林小满") != null
                && !TestApp.text(row(list, "反馈消息通知").findViewById(R.id.header_dialog_commentNum)).trim().isEmpty());
        View header = row(list, "反馈消息通知");
        // Each counter reads 1 because othersReactTo produced exactly one like, one follow and one
        // comment aimed at this user.
        assertEquals("1", TestApp.text(header.findViewById(R.id.header_dialog_likeNum)).trim());
        assertEquals("1", TestApp.text(header.findViewById(R.id.header_dialog_followNum)).trim());
        assertEquals("1", TestApp.text(header.findViewById(R.id.header_dialog_commentNum)).trim());
        assertTrue(TestApp.text(row(list, "Tordania官方")).contains("悬河助理·佩亚利"));
        row(list, "Tordania官方").performClick();
        assertEquals(NotifyActivity.class.getName(), started(home));
        row(list, "顾远").performClick();
        assertEquals(ChatRoomActivity.class.getName(), started(home));
        header.findViewById(R.id.header_dialog_rootRel).performClick();
        // Uses next rather than started because the test must also read the type extra carried by
        // this Intent.
        Intent system = next(home);
        assertEquals(NotifyActivity.class.getName(), system.getComponent().getClassName());
        assertEquals(NotifyActivity.TYPE_SYSTEM, system.getIntExtra("type", -1));
    }

    /** N2: long-pressing a conversation deletes it after confirming; the assistant row cannot be deleted. */
    @Test
    public void n2DeleteConversation() {
        String token = TestApp.signIn(server, "13800000062").data.token;
        call(token, "chat/send.do", "botId=" + B1 + "&input=你好");
        HomeActivity home = chatsTab();
        RecyclerView list = home.findViewById(R.id.fragment_dialogue_recyclerView);
        TestApp.idleUntil(() -> row(list, "林小满") != null && row(list, "悬河助理·佩亚利") != null);
        // Long-pressing the assistant row must open no dialog, so nothing can be confirmed for
        // deletion.
        row(list, "悬河助理·佩亚利").performLongClick();
        assertNull(TestApp.shownDialog());
        row(list, "林小满").performLongClick();
        TestApp.shownDialog().findViewById(R.id.bottomdialog_content_sure).performClick();
        TestApp.idleUntil(() -> row(list, "林小满") == null);
        // Checks the server as well as the list, so a row that was only hidden on screen would
        // fail the test.
        assertFalse(call(token, "bot/rel/query.do", "type=0").contains("林小满"));
        assertNotNull(row(list, "悬河助理·佩亚利"));
    }

    /** N3 + N6: activity messages: reading, opening the detail or the link, and deleting. */
    @Test
    public void n3ActivityMessages() {
        String token = TestApp.signIn(server, "13800000063").data.token;
        notice(server.userIdOf(token), 1, "新角色上线", "雨夜书店开张啦，快来坐坐", "", null, false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The bell lives on the mine tab, so that tab is opened first; the Intent recorded by the
        // bell click is then used to open NotifyActivity.
        home.findViewById(R.id.activity_home_mineRel).performClick();
        idle();
        home.findViewById(R.id.fragment_mine_bellImg).performClick();
        idle();
        NotifyActivity activity = open(NotifyActivity.class, next(home));
        RecyclerView list = activity.findViewById(R.id.activity_notify_recyclerView);
        TestApp.idleUntil(() -> row(list, "新角色上线") != null && row(list, "欢迎来到Tordania") != null);
        // The red mark shows the seeded notice as unread before the test opens it.
        assertEquals(View.VISIBLE, row(list, "新角色上线").findViewById(R.id.item_notify_redImg).getVisibility());
        row(list, "新角色上线").findViewById(R.id.item_notify_rootRel).performClick();
        Intent detail = next(activity);
        assertEquals(NotifyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Opening the detail marks the notice read on the server; the summary is polled until the
        // unread activity count is 1, with the other listed message still unread.
        TestApp.idleUntil(() -> call(token, "badge/summary.do", "").contains("\"unreadActivity\":1"));
        NotifyDetailActivity shown = open(NotifyDetailActivity.class, detail);
        String text = TestApp.text(shown.getWindow().getDecorView());
        assertTrue(text.contains("新角色上线") && text.contains("雨夜书店开张啦，快来坐坐"));

        row(list, "欢迎来到Tordania").findViewById(R.id.item_notify_rootRel).performClick();
        // The welcome message's link leads back to Home, unlike the seeded notice, whose link is
        // empty and which opens the detail screen.
        assertEquals(HomeActivity.class.getName(), started(activity));
        row(list, "新角色上线").findViewById(R.id.item_notify_rootRel).performLongClick();
        TestApp.shownDialog().findViewById(R.id.bottomdialog_content_sure).performClick();
        TestApp.idleUntil(() -> row(list, "新角色上线") == null);
        assertFalse(call(token, "user/msg/query.do", "type=1").contains("新角色上线"));
        assertNotNull(row(list, "欢迎来到Tordania"));
    }

    /** N4: system notices: a plain one with a link, a role review and a removed moment open their screens; delete works. */
    @Test
    public void n4SystemNotifications() {
        String token = TestApp.signIn(server, "13800000064").data.token;
        String me = server.userIdOf(token);
        // Opening this notice's link must start NotifyActivity, as checked below.
        notice(me, 0, "社区公约更新", "请阅读新版社区公约", "link://?type=msg", null, false);
        notice(me, 10, "星河旅人", "", "", B1, false);
        notice(me, 13, "下雨天", "", "", B1, true);
        NotifyActivity activity = open(NotifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotifyActivity.class).putExtra("type", NotifyActivity.TYPE_SYSTEM));
        RecyclerView list = activity.findViewById(R.id.activity_notify_recyclerView);
        // Two rows are matched by the fixed text the screen shows for their notice types rather
        // than by their seeded titles.
        TestApp.idleUntil(() -> row(list, "社区公约更新") != null && row(list, "您的角色已通过审核") != null
                && row(list, "您发布的内容因违反社区规范已被下架") != null);
        assertTrue(TestApp.text(row(list, "社区公约更新")).contains("请阅读新版社区公约"));
        row(list, "社区公约更新").findViewById(R.id.item_system_notification_detail).performClick();
        assertEquals(NotifyActivity.class.getName(), started(activity));
        row(list, "您的角色已通过审核").findViewById(R.id.item_system_notification_detail).performClick();
        // The role notice was given B1 as its bot, so the RoleItemBean carried by the Intent must
        // have that same id.
        assertEquals(B1, ((com.tordania.android.data.pro.mine.RoleItemBean) next(activity)
                .getSerializableExtra("roleItemBean")).id);
        // Matched by a substring of the row's full text.
        row(list, "已被下架").findViewById(R.id.item_system_notification_detail).performClick();
        assertEquals(MomentDetailActivity.class.getName(), started(activity));
        row(list, "社区公约更新").performLongClick();
        TestApp.shownDialog().findViewById(R.id.bottomdialog_content_sure).performClick();
        TestApp.idleUntil(() -> row(list, "社区公约更新") == null);
        assertFalse(call(token, "user/msg/query.do", "type=0").contains("社区公约更新"));
    }

    /** N5: likes / follows / comments on my content from the header counters; items open; "清空" clears on the server. */
    @Test
    public void n5LikesFollowsComments() {
        String token = TestApp.signIn(server, "13800000065").data.token;
        othersReactTo(token);
        TestApp.signIn(server, "13800000065");
        HomeActivity home = chatsTab();
        RecyclerView chats = home.findViewById(R.id.fragment_dialogue_recyclerView);
        // With no conversations, the header row is found by its empty-state text; the wait also
        // holds until the like counter is visible, which is when the counts have loaded.
        TestApp.idleUntil(() -> row(chats, "您暂时还没有消息") != null && row(chats, "您暂时还没有消息")
                .findViewById(R.id.header_dialog_likeNum).getVisibility() == View.VISIBLE);
        View header = row(chats, "您暂时还没有消息");
        header.findViewById(R.id.header_dialog_like).performClick();
        // Consumed before the follow click so that the next call after it returns the follow
        // Intent, not this one.
        Intent likes = next(home);
        assertEquals(UserNotificationActivity.TYPE_LIKE, likes.getIntExtra("type", -1));
        header.findViewById(R.id.header_dialog_follow).performClick();
        Intent follows = next(home);
        assertEquals(UserNotificationActivity.TYPE_FOLLOW, follows.getIntExtra("type", -1));

        UserNotificationActivity activity = open(UserNotificationActivity.class, likes);
        RecyclerView list = activity.findViewById(R.id.activity_user_notification_recycler);
        TestApp.idleUntil(() -> row(list, "小北") != null);
        assertTrue(TestApp.text(row(list, "小北")).contains("赞了你的角色评论"));
        row(list, "小北").findViewById(R.id.item_user_notification_rootRel).performClick();
        Intent role = next(activity);
        assertEquals(RoleInfoActivity.class.getName(), role.getComponent().getClassName());
        assertNotNull(role.getStringExtra("commentId"));
        // The header's right button clears the whole list after the dialog is confirmed; the
        // server query then has to return an empty data array.
        activity.findViewById(R.id.header_view_rightBtn).performClick();
        TestApp.shownDialog().findViewById(R.id.bottomdialog_content_sure).performClick();
        TestApp.idleUntil(() -> activity.findViewById(R.id.activity_user_notification_emptyView).isShown());
        assertTrue(call(token, "user/msg/query.do", "type=200").contains("\"data\":[]"));

        UserNotificationActivity subscribed = open(UserNotificationActivity.class, follows);
        RecyclerView list2 = subscribed.findViewById(R.id.activity_user_notification_recycler);
        TestApp.idleUntil(() -> row(list2, "订阅了你的角色") != null);
        row(list2, "订阅了你的角色").findViewById(R.id.item_user_notification_rootRel).performClick();
        assertEquals(ChatRoomActivity.class.getName(), started(subscribed));
    }

    /** N7: with notifications off the chats tab shows the tip; "open" goes to the system settings, "close" hides it for a day. */
    @Test
    public void n7TurnOnNotificationsTip() {
        TestApp.signIn(server, "13800000066");
        // Turns off the app's notifications through the shadow NotificationManager, which is the
        // condition for the tip to show.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        HomeActivity home = chatsTab();
        View tip = home.findViewById(R.id.fragment_dialogue_newsTipView);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.findViewById(R.id.view_newstipview_openBtn).performClick();
        idle();
        Intent settings = next(home);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        tip.findViewById(R.id.view_newstipview_closeImg).performClick();
        idle();
        assertEquals(View.GONE, tip.getVisibility());
        // Closing the tip stores the time it was closed under this key; a value of 0 would mean
        // nothing was stored.
        long closed = PreferenceUtil.getInstance().getLong("key_newstip_dialoggclose1", 0);
        assertTrue(closed > 0);
        // Switching tabs away and back makes the chats tab check the tip again; within the day it
        // must stay hidden.
        home.findViewById(R.id.activity_home_homePageRel).performClick();
        idle();
        home.findViewById(R.id.activity_home_dialogueRel).performClick();
        idle();
        assertEquals(View.GONE, tip.getVisibility());
        // a day later the tip comes back
        PreferenceUtil.getInstance().putLong("key_newstip_dialoggclose1", closed - 24 * 3600 * 1000L);
        home.findViewById(R.id.activity_home_homePageRel).performClick();
        idle();
        home.findViewById(R.id.activity_home_dialogueRel).performClick();
        idle();
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    /** N7: with notifications on the tip stays hidden. */
    @Test
    public void n7TipHiddenWhenNotificationsOn() {
        TestApp.signIn(server, "13800000067");
        HomeActivity home = chatsTab();
        // No shadow change is made here, so notifications stay enabled as Robolectric's
        // NotificationManager reports by default.
        assertEquals(View.GONE, home.findViewById(R.id.fragment_dialogue_newsTipView).getVisibility());
    }
}
