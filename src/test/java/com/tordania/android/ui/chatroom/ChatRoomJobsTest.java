package com.tordania.android.ui.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.cloud.qcloudasrsdk.onesentence.request.RequestParams;
import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.db.DBManager;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.db.util.DBChatRoomUtil;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.util.PreferenceUtil;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** Chat room jobs (JOBS.md §6): opening a role's chat, sending and the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomJobsTest {
    static final String BOT = "1682359954588135424";
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startBackend();
        app = RuntimeEnvironment.getApplication();
        begin();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Consent given (the SDKs and the chat cache start), nobody signed in, no chat rows cached from earlier tests. */
    static void begin() throws Exception {
        java.lang.reflect.Field prefs = PreferenceUtil.class.getDeclaredField("preferences");
        prefs.setAccessible(true);
        ((android.content.SharedPreferences) prefs.get(PreferenceUtil.getInstance())).edit().clear().commit();
        click(null);
        BaseApplication.init();
        UserInfo.getInstance().logoOut();
        DBManager.dbManager.delete(ChatRoomBean.class);
    }

    /** Opens the chat of a role the way every caller does (ChatRoomActivity.jump) and waits for bot/get.do. */
    static ChatRoomActivity open(String id) {
        Application app = RuntimeEnvironment.getApplication();
        ChatRoomActivity.jump("HomeActivity", app, id);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ChatRoomActivity a = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        TestApp.idleUntil(() -> a.chatRoomBottomView.getRoleInfoParams() != null && text(a).contains("人聊天中"));
        Dialog sheet = TestApp.shownDialog();
        if (sheet != null && sheet.findViewById(R.id.bottomdialog_title_sure) != null) {
            sheet.findViewById(R.id.bottomdialog_title_sure).performClick();
        }
        return a;
    }

    static String text(ChatRoomActivity a) {
        return TestApp.text(a.getWindow().getDecorView());
    }

    /** Types a message and taps send, then waits until the streamed reply is complete. */
    static void send(ChatRoomActivity a, String msg) {
        EditText edit = a.findViewById(R.id.view_chatroombottom_editText);
        edit.setText(msg);
        a.findViewById(R.id.view_chatroombottom_rightAddImg).performClick();
        TestApp.idleUntil(() -> a.isEnableInpute);
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * Taps a view at once after an earlier tap: ButterKnife drops a click until a main-looper task of the
     * earlier one has run (and for good when a finished test never ran it).
     */
    static void click(View view) {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (view != null) view.performClick();
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) return null;
        return ((TextView) t.getView().findViewById(R.id.item_toast_toastText)).getText().toString();
    }

    static List<ChatRoomBean> cached(String botId) {
        return DBChatRoomUtil.getData(UserInfo.getInstance().userBean.id, botId);
    }

    /** C1: opening a role's chat loads the role, shows the service sheet once and the greeting after 2 s. */
    @Test
    public void c1OpenChatShowsRoleAndGreeting() {
        TestApp.signIn(server, "13800000001");
        ChatRoomActivity.jump("HomeActivity", app, BOT);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ChatRoomActivity a = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        Dialog sheet = TestApp.shownDialog();
        assertNotNull(sheet);
        sheet.findViewById(R.id.bottomdialog_title_sure).performClick();
        assertEquals("FISTACTION", PreferenceUtil.getInstance().getString("key_chattip_fistaction"));
        TestApp.idleUntil(() -> text(a).contains("130人聊天中"));
        assertTrue(text(a).contains("林小满"));
        assertFalse(text(a).contains("欢迎光临～今天想喝点什么？"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(a).contains("欢迎光临～今天想喝点什么？"));
    }

    /** C1: the history kept on the server is shown when the chat opens again, and replaces the local cache. */
    @Test
    public void c1ReopenShowsServerHistory() {
        TestApp.signIn(server, "13800000002");
        send(open(BOT), "第一句");
        DBChatRoomUtil.deleteDBAllData(UserInfo.getInstance().userBean.id, BOT);
        ChatRoomActivity again = open(BOT);
        TestApp.idleUntil(() -> text(again).contains("第一句"));
        assertEquals(1, cached(BOT).size());
        assertEquals("第一句", cached(BOT).get(0).input);
    }

    /** C1: without a role the room closes at once. */
    @Test
    public void c1WithoutRoleCloses() {
        ChatRoomActivity a = Robolectric.buildActivity(ChatRoomActivity.class, new Intent(app, ChatRoomActivity.class)).create().get();
        assertTrue(a.isFinishing());
    }

    /** C1: a role the server does not know (status 2) shows the disabled bar instead of the input. */
    @Test
    public void c1UnknownRoleDisablesInput() {
        TestApp.signIn(server, "13800000003");
        ChatRoomActivity a = open("999");
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_chatroom_enableRoleRel).getVisibility());
        assertEquals(View.INVISIBLE, a.chatRoomBottomView.getVisibility());
    }

    /** C2: sending a message adds the bubble and shows the reply streamed from chat/sendStream.do; the pair is cached. */
    @Test
    public void c2SendStreamsReply() {
        TestApp.signIn(server, "13800000004");
        ChatRoomActivity a = open(BOT);
        EditText edit = a.findViewById(R.id.view_chatroombottom_editText);
        edit.setText("你好呀");
        a.findViewById(R.id.view_chatroombottom_rightAddImg).performClick();
        assertFalse(a.isEnableInpute);
        assertEquals("", edit.getText().toString());
        TestApp.idleUntil(() -> text(a).contains("你好呀"));
        TestApp.idleUntil(() -> text(a).contains("林小满想了想"));
        TestApp.idleUntil(() -> a.isEnableInpute);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(a).contains("“你好呀”？林小满想了想，认真地对你说：温柔细心的咖啡店店主的我，会一直在这里。"));
        ChatRoomBean saved = cached(BOT).get(0);
        assertEquals("你好呀", saved.input);
        assertNotNull(saved.id);
        send(a, "再聊一句");
        assertTrue(text(a).contains("再聊一句"));
        assertEquals(2, cached(BOT).size());
    }

    /** C2: sending while logged out opens the login screen and keeps the text. */
    @Test
    public void c2SendLoggedOutOpensLogin() {
        ChatRoomActivity a = open(BOT);
        EditText edit = a.findViewById(R.id.view_chatroombottom_editText);
        edit.setText("你好");
        a.findViewById(R.id.view_chatroombottom_rightAddImg).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("你好", edit.getText().toString());
    }

    /** C2: while a reply streams, another send is refused with "Replying". */
    @Test
    public void c2SendWhileReplyingRefused() {
        TestApp.signIn(server, "13800000005");
        ChatRoomActivity a = open(BOT);
        EditText edit = a.findViewById(R.id.view_chatroombottom_editText);
        edit.setText("一");
        a.findViewById(R.id.view_chatroombottom_rightAddImg).performClick();
        edit.setText("二");
        boolean before = a.isEnableInpute;
        click(a.findViewById(R.id.view_chatroombottom_rightAddImg));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("before=" + before + " count=" + ShadowToast.shownToastCount() + " edit=" + edit.getText() + " screen=" + text(a), app.getString(R.string.Replying), toast());
        assertEquals("二", edit.getText().toString());
        TestApp.idleUntil(() -> a.isEnableInpute);
    }

    /** C2: a flagged input is blocked: the image dialog shows and the text comes back into the input. */
    @Test
    public void c2BlockedInputRestored() {
        TestApp.signIn(server, "13800000006");
        ChatRoomActivity a = open(BOT);
        send(a, "违禁词");
        EditText edit = a.findViewById(R.id.view_chatroombottom_editText);
        assertEquals("违禁词", edit.getText().toString());
        assertNotNull(TestApp.shownDialog());
        assertTrue(cached(BOT) == null || cached(BOT).isEmpty());
    }

    /** A microphone that hears a steady tone, delivered at the pace of real 16 kHz audio. */
    static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) data[offset + i] = (short) (Math.sin(i * 0.3) * 6000);
                try {
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
    }

    /** Holds the "hold to talk" bar for the given time in voice mode, then lets go. */
    private static void holdToTalk(ChatRoomActivity a, long millis) {
        View bar = a.chatRoomBottomView.voiceText;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_chatroom_voice).getVisibility());
        TestApp.idleUntil(() -> a.qCloudOneSentenceUtil.sentenceBean != null);
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, 1000, 0));
        assertEquals(View.GONE, a.findViewById(R.id.activity_chatroom_voice).getVisibility());
    }

    /** C3: holding the voice bar records, the one-sentence recognizer turns it into text, which is sent as a message. */
    @Test
    public void c3HoldToTalkSendsRecognisedText() {
        TestApp.signIn(server, "13800000011");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RequestParams.endpoint = server.baseUrl();
        microphone();
        ChatRoomActivity a = open(BOT);
        a.findViewById(R.id.view_chatroombottom_voiceImg).performClick();
        assertEquals(View.VISIBLE, a.chatRoomBottomView.voiceText.getVisibility());
        holdToTalk(a, 2000);
        TestApp.idleUntil(() -> text(a).contains("这是一段"));
        TestApp.idleUntil(() -> a.isEnableInpute && text(a).contains("林小满想了想"));
        String said = cached(BOT).get(0).input;
        assertTrue(said, said.matches("这是一段[12]\\.\\d秒的语音"));
    }

    /** C3: a recording under 1 s is refused with "录音时间过短" and nothing is sent; a tap only hints to hold. */
    @Test
    public void c3ShortRecordingRefused() {
        TestApp.signIn(server, "13800000012");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RequestParams.endpoint = server.baseUrl();
        microphone();
        ChatRoomActivity a = open(BOT);
        a.findViewById(R.id.view_chatroombottom_voiceImg).performClick();
        holdToTalk(a, 300);
        TestApp.idleUntil(() -> "录音时间过短".equals(toast()));
        assertTrue(a.isEnableInpute);
        assertFalse(text(a).contains("这是一段"));
        View bar = a.chatRoomBottomView.voiceText;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 1000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("请长按开始录音", toast());
        assertEquals(View.GONE, a.findViewById(R.id.activity_chatroom_voice).getVisibility());
    }

    /** C3: without the microphone permission a press shows the permission tip and asks for it. */
    @Test
    public void c3NeedsPermissionAndLongPress() {
        TestApp.signIn(server, "13800000013");
        ChatRoomActivity a = open(BOT);
        a.findViewById(R.id.view_chatroombottom_voiceImg).performClick();
        View bar = a.chatRoomBottomView.voiceText;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_chatroom_permissionView).getVisibility());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, a.findViewById(R.id.activity_chatroom_voice).getVisibility());
    }
}
