package com.tordania.android.ui.notify;

import static com.tordania.android.TestApp.idle;
import static com.tordania.android.TestApp.open;
import static com.tordania.android.TestApp.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.util.PreferenceUtil;
import com.tordania.android.util.PushUtil;
import com.tordania.android.web.AdWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private static final String BOT = "1682359954588135424";
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestApp.startBackend();
        // Only the very first Home asks for the notification permission (PU5); the other jobs come later.
        PreferenceUtil.getInstance().putBoolean("key_firstOpenHome", false);
        BaseApplication.init();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestApp.stop(server);
    }

    private HomeActivity openHome(Intent intent) {
        HomeActivity home = open(HomeActivity.class, intent);
        idle();
        return home;
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String notificationOpened(String url) {
        return "{\"url\":\"" + url + "\",\"taskId\":\"task-7\"}";
    }

    /** PU1: Home registers push and, signed in, binds the account and this device on the server. */
    @Test
    public void pu1HomeBindsDevice() {
        String userId = TestApp.signIn(server, "13800000001").data.id;
        openHome(null);
        TestApp.idleUntil(() -> server.pushDeviceOf(userId) != null);
        assertEquals(PushUtil.getDeviceId(), server.pushDeviceOf(userId));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("android").getImportance());
    }

    /** PU1: logged out Home binds nothing; the login event (10000) binds then. */
    @Test
    public void pu1LoginEventBindsDevice() {
        openHome(null);
        String userId = TestApp.signIn(server, "13800000002").data.id;
        idle();
        assertNull(server.pushDeviceOf(userId));
        EventBus.getDefault().post(new EventCenter(10000));
        TestApp.idleUntil(() -> PushUtil.getDeviceId().equals(server.pushDeviceOf(userId)));
    }

    /** PU2: an opened notification naming a bot opens its chat room and queues the deep-link trace. */
    @Test
    public void pu2NotificationOpensChatRoom() {
        TestApp.signIn(server, "13800000001");
        openHome(null);
        nextStarted();
        assertTrue(AliyunMessageIntentService.openNotification(app, "林小满", "想你了", notificationOpened("link://type=bot&botId=" + BOT)));
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(BOT, ((RoleItemBean) room.getSerializableExtra("roleItemBean")).id);
        assertEquals("deeplink_launch", TraceEventUtil.getData().get(TraceEventUtil.getData().size() - 1).eventName);
        assertTrue(TraceEventUtil.getData().get(TraceEventUtil.getData().size() - 1).data.contains("task-7"));
    }

    /** PU2: msg opens the notices, home opens Home, and a web link opens the web page, with the user's token only on the backend's own host. */
    @Test
    public void pu2NotificationLinkTypes() {
        String token = TestApp.signIn(server, "13800000001").data.token;
        openHome(null);
        nextStarted();
        AliyunMessageIntentService.openNotification(app, "t", "s", notificationOpened("link://?type=msg"));
        assertEquals(NotifyActivity.class.getName(), nextStarted());
        AliyunMessageIntentService.openNotification(app, "t", "s", notificationOpened("link://?type=home"));
        assertEquals(HomeActivity.class.getName(), nextStarted());
        AliyunMessageIntentService.openNotification(app, "活动", "s", notificationOpened(server.baseUrl() + "/app/topic.html"));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(AdWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith(server.baseUrl() + "/app/topic.html?user_token=" + token + "&channel="));
        AliyunMessageIntentService.openNotification(app, "活动", "s", notificationOpened("http://app.example/topic.html"));
        String other = shadowOf(app).getNextStartedActivity().getStringExtra("url");
        assertTrue(other, other.startsWith("http://app.example/topic.html?channel="));
    }

    /** PU2: logged out, an opened notification only opens Home. */
    @Test
    public void pu2LoggedOutNotificationOpensHome() {
        openHome(null);
        nextStarted();
        AliyunMessageIntentService.openNotification(app, "t", "s", notificationOpened("link://?type=bot&botId=" + BOT));
        assertEquals(HomeActivity.class.getName(), nextStarted());
        assertNull(nextStarted());
    }

    /** PU3: Home opened from a vendor-channel notification opens the page its extras name. */
    @Test
    public void pu3PopupNotificationOpensPage() {
        TestApp.signIn(server, "13800000001");
        Intent intent = new Intent(app, HomeActivity.class);
        intent.putExtra("title", "新消息");
        intent.putExtra("summary", "有人回复了你");
        intent.putExtra("extraMap", "{\"url\":\"link://?type=msg\",\"taskId\":\"task-8\"}");
        openHome(intent);
        assertEquals(NotifyActivity.class.getName(), nextStarted());
    }

    /** PU4: an alert message shows a dialog in the chat room; confirming opens the notices. */
    @Test
    public void pu4AlertMessageShowsDialog() {
        TestApp.signIn(server, "13800000001");
        openHome(null);
        RoleItemBean role = new RoleItemBean();
        role.id = BOT;
        Intent intent = new Intent(app, ChatRoomActivity.class);
        intent.putExtra("roleItemBean", role);
        ChatRoomActivity room = open(ChatRoomActivity.class, intent);
        assertTrue(AliyunMessageIntentService.deliverMessage(app, "系统提醒",
                "{\"url\":\"link://?type=msg&operate=alert\",\"content\":\"你的角色已通过审核\"}"));
        String text = TestApp.text(TestApp.shownDialog().getWindow().getDecorView());
        assertTrue(text, text.contains("系统提醒") && text.contains("你的角色已通过审核"));
        TestApp.shownDialog().findViewById(R.id.dialog_title_sure).performClick();
        assertEquals(NotifyActivity.class.getName(), started(room));
    }

    /** PU5: the first Home open asks for the notification permission, later opens do not. */
    @Test
    public void pu5FirstHomeAsksNotificationPermission() {
        // As on a fresh install: PreferenceUtil keeps one preferences file for the whole test run.
        PreferenceUtil.getInstance().putBoolean("key_firstOpenHome", true);
        HomeActivity first = openHome(null);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        HomeActivity second = openHome(null);
        assertNull(shadowOf(second).getLastRequestedPermission());
    }
}
