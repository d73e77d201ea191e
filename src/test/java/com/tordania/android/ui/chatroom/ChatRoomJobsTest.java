/*
 * Drives the chat room as a user would: opening a role's chat, sending text or voice, inspiration,
 * listening, following, restarting, reporting and the header links. begin() resets the app and
 * starts a backend, and open() runs ChatRoomActivity.jump and waits until the role is loaded and
 * any service sheet is dismissed. send() types a message and waits until the streamed reply is
 * both shown and cached. Replies are read back through cached(), which reads the local chat rows
 * of the signed-in user for one role. click() re-enables ButterKnife's shared click debounce
 * before every tap, and find() and tap() locate controls by their shown text. Several helpers are
 * public static and are used by the other chat-room test classes.
 */
package com.tordania.android.ui.chatroom;

import static com.tordania.android.TestApp.screen;
import static com.tordania.android.TestApp.started;
import static com.tordania.android.TestApp.toast;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.cloud.qcloudasrsdk.onesentence.request.RequestParams;
import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.db.DBManager;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.db.util.DBChatRoomUtil;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.data.event.EventCenter;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.chatroom.historydialogue.HistoryJobsTest;
import com.tordania.android.ui.create.RoleEditActivity;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.notify.NotifyActivity;
import com.tordania.android.ui.set.FeedBackActivity;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.ForegroundState;
import com.tordania.android.util.VoiceUrlPlayUtil;
import com.tordania.android.util.PreferenceUtil;

import java.io.File;
import java.time.Duration;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.backend.BackendServer;

/** Chat room jobs (JOBS.md §6): opening a role's chat, sending and the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomJobsTest {
    /**
     * The role id most tests chat with. The backend stub serves it as 林小满, with the greeting and
     * reply text the tests look for.
     */
    public static final String BOT = "1682359954588135424";
    private BackendServer server;
    /**
     * The Robolectric application, which receives the intents from ChatRoomActivity.jump.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = begin();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestApp.stop(server);
    }

    /** The backend started; consent given (the SDKs and the chat cache start), nobody signed in, no chat rows cached from earlier tests. */
    public static BackendServer begin() throws Exception {
        BackendServer server = TestApp.startBackend();
        // PreferenceUtil exposes no way to clear everything, so its private SharedPreferences
        // field is read by reflection. commit() writes synchronously, so the cleared state is in
        // place before init runs.
        java.lang.reflect.Field prefs = PreferenceUtil.class.getDeclaredField("preferences");
        prefs.setAccessible(true);
        ((android.content.SharedPreferences) prefs.get(PreferenceUtil.getInstance())).edit().clear().commit();
        BaseApplication.init();
        // Marks the app as in the background and signs out, so every test starts from a known
        // foreground state with nobody signed in.
        ForegroundState.markBackground();
        UserInfo.getInstance().logoOut();
        // Chat rows live in the database and outlast a single test. Deleting them keeps cached()
        // from seeing rows from an earlier test.
        DBManager.dbManager.delete(ChatRoomBean.class);
        return server;
    }

    /** Opens the chat of a role the way every caller does (ChatRoomActivity.jump) and waits for bot/get.do. */
    public static ChatRoomActivity open(String id) {
        Application app = RuntimeEnvironment.getApplication();
        ChatRoomActivity.jump("HomeActivity", app, id);
        // jump starts the activity from the application, so the intent is read from the
        // application's shadow and not from an activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ChatRoomActivity a = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        // Waits until the role parameters are loaded and the online-count line ("…人聊天中") is shown.
        // Only then is the role's data on screen.
        TestApp.idleUntil(() -> a.chatRoomBottomView.getRoleInfoParams() != null && screen(a).contains("人聊天中"));
        Dialog sheet = TestApp.shownDialog();
        // Only a dialog with the title-sure button counts as the service sheet. Other dialogs are
        // left open for the caller, and the sheet appears only on a first visit.
        if (sheet != null && sheet.findViewById(R.id.bottomdialog_title_sure) != null) {
            sheet.findViewById(R.id.bottomdialog_title_sure).performClick();
        }
        return a;
    }

    /** Types a message and taps send, then waits until the streamed reply is complete and cached. */
    public static void send(ChatRoomActivity a, String msg) {
        EditText edit = a.findViewById(R.id.view_chatroombottom_editText);
        edit.setText(msg);
        // With text in the input, this button sends. With an empty input it opens the + panel
        // instead, as c15 relies on.
        click(a.findViewById(R.id.view_chatroombottom_rightAddImg));
        // The role id is taken from the loaded role parameters, so this also works for roles
        // created during a test. The wait ends only when input is enabled again and the cache
        // holds this input with a reply.
        TestApp.idleUntil(() -> a.isEnableInpute && cached(a.chatRoomBottomView.getRoleInfoParams().getString("characterid")).stream()
                .anyMatch(b -> msg.equals(b.input) && b.reply != null));
        // A final idle flushes UI work posted after the reply was cached, so the caller sees the
        // final list.
        TestApp.idle();
    }


    /**
     * Taps a view at once after an earlier tap: ButterKnife drops a click until a main-looper task of the
     * earlier one has run (and for good when a finished test never ran it).
     */
    public static void click(View view) {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // enabled is a static field shared by every debounced listener. Setting it back to
            // true before each tap makes the tap count even if the earlier tap's re-enabling task
            // never ran.
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // A null view is skipped, so a tap on a control missing from the layout does nothing here
        // and fails at the caller's next assertion.
        if (view != null) view.performClick();
    }

    /** The shown TextView under root whose text contains the given text, or null. */
    public static TextView find(View root, String text) {
        // Subtrees that are GONE or INVISIBLE are skipped whole, so text only present in hidden
        // views is not found.
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            // A depth-first search that returns the first match in child order. When two shown
            // views contain the text, the earlier one wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row or button that shows the text: the text itself or the nearest parent that takes clicks. */
    public static void tap(View root, String text) {
        TestApp.idle();
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" shown", v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
        TestApp.idle();
    }

    static int drawableOf(View image) {
        // Reports which drawable resource the ImageView's current image was made from. Tests
        // compare it with R.drawable ids to tell, for example, follow from followed.
        return shadowOf(((android.widget.ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The page of the options pager on the last reply that shows the given option. */
    static View replyPage(ChatRoomActivity a, int position) {
        // Every visible pager in the chat list overwrites this, so the last one in child order is
        // used.
        ViewGroup pager = null;
        RecyclerView list = a.findViewById(R.id.fragment_chatlist_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View p = list.getChildAt(i).findViewById(R.id.item_chatroom_wrapViewPage);
            if (p != null && p.getVisibility() == View.VISIBLE) pager = (ViewGroup) p;
        }
        assertNotNull(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are matched by their tag as an Integer, so position 0 finds the page tagged 0
            // whatever its child index.
            if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + position);
    }

    /** The cached row of the message the user sent with this text. */
    static ChatRoomBean row(String botId, String input) {
        // Fails with an AssertionError instead of returning null when no cached row has this
        // input.
        return cached(botId).stream().filter(b -> input.equals(b.input)).findFirst().orElseThrow(AssertionError::new);
    }

    public static List<ChatRoomBean> cached(String botId) {
        List<ChatRoomBean> rows = DBChatRoomUtil.getData(UserInfo.getInstance().userBean.id, botId);
        // Turns a null result from the database into an empty list, so callers can call isEmpty
        // and size without a null check.
        return rows == null ? List.of() : rows;
    }

    /** C1: opening a role's chat loads the role, shows the service sheet once and the greeting after 2 s. */
    @Test
    public void c1OpenChatShowsRoleAndGreeting() {
        TestApp.signIn(server, "13800000001");
        // Opens the chat by hand instead of through open(), because this test must see and confirm
        // the service sheet itself.
        ChatRoomActivity.jump("HomeActivity", app, BOT);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ChatRoomActivity a = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        Dialog sheet = TestApp.shownDialog();
        assertNotNull(sheet);
        sheet.findViewById(R.id.bottomdialog_title_sure).performClick();
        // Confirming the sheet stores this flag, which is what keeps the sheet from showing on
        // later visits.
        assertEquals("FISTACTION", PreferenceUtil.getInstance().getString("key_chattip_fistaction"));
        TestApp.idleUntil(() -> screen(a).contains("130人聊天中"));
        assertTrue(screen(a).contains("林小满"));
        assertFalse(screen(a).contains("欢迎光临～今天想喝点什么？"));
        // The greeting is posted with a delay. Advancing the main looper by 2 s of its own clock
        // makes it show without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen(a).contains("欢迎光临～今天想喝点什么？"));
    }

    /** C1: the history kept on the server is shown when the chat opens again, and replaces the local cache. */
    @Test
    public void c1ReopenShowsServerHistory() {
        TestApp.signIn(server, "13800000002");
        send(open(BOT), "第一句");
        // Deleting only the local rows means the text can only reappear from the server.
        // Afterwards the cache must hold exactly that one row again.
        DBChatRoomUtil.deleteDBAllData(UserInfo.getInstance().userBean.id, BOT);
        ChatRoomActivity again = open(BOT);
        TestApp.idleUntil(() -> screen(again).contains("第一句"));
        assertEquals(1, cached(BOT).size());
        assertEquals("第一句", cached(BOT).get(0).input);
    }

    /** C1: without a role the room closes at once. */
    @Test
    public void c1WithoutRoleCloses() {
        // Only create() runs, because the activity finishes during creation when the intent names
        // no role.
        ChatRoomActivity a = Robolectric.buildActivity(ChatRoomActivity.class, new Intent(app, ChatRoomActivity.class)).create().get();
        assertTrue(a.isFinishing());
    }

    /** C1: a role the server does not know (status 2) shows the disabled bar instead of the input. */
    @Test
    public void c1UnknownRoleDisablesInput() {
        TestApp.signIn(server, "13800000003");
        ChatRoomActivity a = open("999");
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_chatroom_enableRoleRel).getVisibility());
        // INVISIBLE rather than GONE keeps the bottom bar's space while the disabled-role bar
        // shows in its place.
        assertEquals(View.INVISIBLE, a.chatRoomBottomView.getVisibility());
    }

    /** C2: sending a message adds the bubble and shows the reply streamed from chat/sendStream.do; the pair is cached. */
    @Test
    public void c2SendStreamsReply() {
        TestApp.signIn(server, "13800000004");
        ChatRoomActivity a = open(BOT);
        EditText edit = a.findViewById(R.id.view_chatroombottom_editText);
        edit.setText("你好呀");
        // A plain performClick is enough here because it is the first tap in this activity, so no
        // debounce is pending.
        a.findViewById(R.id.view_chatroombottom_rightAddImg).performClick();
        // The send button disables input and clears the field at once, before any reply has
        // arrived.
        assertFalse(a.isEnableInpute);
        assertEquals("", edit.getText().toString());
        TestApp.idleUntil(() -> screen(a).contains("你好呀"));
        TestApp.idleUntil(() -> screen(a).contains("温柔细心的咖啡店店主"));
        TestApp.idleUntil(() -> a.isEnableInpute);
        TestApp.idle();
        ChatRoomBean saved = cached(BOT).get(0);
        // The stub's reply quotes the input in “” and describes the role. Both parts are checked
        // in the cached text and on screen.
        assertTrue(saved.reply, saved.reply.contains("“你好呀”") && saved.reply.contains("温柔细心的咖啡店店主"));
        assertTrue(screen(a).contains(saved.reply));
        assertEquals("你好呀", saved.input);
        assertNotNull(saved.id);
        // A second exchange adds a second cached row, for 2 in all.
        send(a, "再聊一句");
        assertTrue(screen(a).contains("再聊一句"));
        assertEquals(2, cached(BOT).size());
    }

    /** C2: sending while logged out opens the login screen and keeps the text. */
    @Test
    public void c2SendLoggedOutOpensLogin() {
        // Opened without signing in, so sending starts LoginActivity. The typed text is left in
        // the input.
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
        // The first reply is still streaming. The second tap goes through click() so ButterKnife's
        // debounce cannot swallow it, which leaves the activity's own refusal as the only thing
        // tested.
        edit.setText("二");
        boolean before = a.isEnableInpute;
        click(a.findViewById(R.id.view_chatroombottom_rightAddImg));
        TestApp.idle();
        assertTrue("a second send went out", before == false);
        assertEquals(app.getString(R.string.Replying), toast());
        assertEquals("二", edit.getText().toString());
        // Waits for the first reply to finish, so nothing is still streaming when the test ends.
        TestApp.idleUntil(() -> a.isEnableInpute);
    }

    /** C2: a flagged input is blocked: the image dialog shows and the text comes back into the input. */
    @Test
    public void c2BlockedInputRestored() {
        TestApp.signIn(server, "13800000006");
        ChatRoomActivity a = open(BOT);
        EditText edit = a.findViewById(R.id.view_chatroombottom_editText);
        // The stub flags this word, so the send is refused and the text is put back into the
        // input.
        edit.setText("违禁词");
        click(a.findViewById(R.id.view_chatroombottom_rightAddImg));
        TestApp.idleUntil(() -> a.isEnableInpute && TestApp.shownDialog() != null);
        assertEquals("违禁词", edit.getText().toString());
        assertNotNull(TestApp.shownDialog());
        // A blocked message leaves no row in the cache.
        assertTrue(cached(BOT).isEmpty());
    }

    /** A microphone that hears a steady tone, delivered at the pace of real 16 kHz audio. */
    public static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Fills the buffer with a sine wave of amplitude 6000, stepping 0.3 radians per
                // sample, so recording hears steady sound.
                for (int i = 0; i < size; i++) data[offset + i] = (short) (Math.sin(i * 0.3) * 6000);
                try {
                    // At 16 kHz, 16 samples last 1 ms. Sleeping size/16 ms makes a read of 1600
                    // samples take 100 ms, the same pace as a real microphone.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    // An interrupted read returns 0 samples instead of throwing, so the recorder's
                    // thread can stop quietly.
                    return 0;
                }
                return size;
            }
        });
    }

    /** Holds the "hold to talk" bar for the given time in voice mode, then lets go. */
    private static void holdToTalk(ChatRoomActivity a, long millis) {
        View bar = a.chatRoomBottomView.voiceText;
        // A touch down at (10, 1000) on the hold-to-talk bar, with the event time as the only
        // thing that differs from the later up event.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        // Advances looper time by 300 ms so the delayed handling of the press runs. The recording
        // overlay is visible only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_chatroom_voice).getVisibility());
        // Waits until recognition has started before the real-time sleep, so the held time is
        // spent recording.
        TestApp.idleUntil(() -> a.qCloudOneSentenceUtil.sentenceBean != null);
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The up event's time is millis after the down event, which is how long the press looks to
        // the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, 1000, 0));
        assertEquals(View.GONE, a.findViewById(R.id.activity_chatroom_voice).getVisibility());
    }

    /** C3: holding the voice bar records, the one-sentence recognizer turns it into text, which is sent as a message. */
    @Test
    public void c3HoldToTalkSendsRecognisedText() {
        TestApp.signIn(server, "13800000011");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Points the one-sentence recognizer at the test backend, so recognition requests go to
        // the stub.
        RequestParams.endpoint = server.baseUrl();
        microphone();
        ChatRoomActivity a = open(BOT);
        a.findViewById(R.id.view_chatroombottom_voiceImg).performClick();
        assertEquals(View.VISIBLE, a.chatRoomBottomView.voiceText.getVisibility());
        holdToTalk(a, 2000);
        TestApp.idleUntil(() -> screen(a).contains("这是一段"));
        TestApp.idleUntil(() -> a.isEnableInpute && screen(a).contains("温柔细心的咖啡店店主"));
        String said = cached(BOT).get(0).input;
        // The stub turns the recording into "这是一段X.Y秒的语音". For a 2000 ms hold the regex accepts
        // lengths from 1.0 to 2.9 s, which leaves room for when recording actually started and
        // stopped.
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
        // A 300 ms hold is under the 1 s minimum, so the recording is refused and input stays
        // enabled with nothing sent.
        holdToTalk(a, 300);
        TestApp.idleUntil(() -> "录音时间过短".equals(toast()));
        assertTrue(a.isEnableInpute);
        assertFalse(screen(a).contains("这是一段"));
        View bar = a.chatRoomBottomView.voiceText;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        // A press released 100 ms later, with no looper time between them, counts as a tap and
        // only shows the hint to hold.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 1000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("请长按开始录音", toast());
        assertEquals(View.GONE, a.findViewById(R.id.activity_chatroom_voice).getVisibility());
    }

    /** C3: without the microphone permission a press shows the permission tip and asks for it; once granted, a first tap only hints to hold. */
    @Test
    public void c3NeedsPermissionAndLongPress() {
        TestApp.signIn(server, "13800000013");
        ChatRoomActivity a = open(BOT);
        a.findViewById(R.id.view_chatroombottom_voiceImg).performClick();
        View bar = a.chatRoomBottomView.voiceText;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        TestApp.idle();
        // Without the permission, the press shows the permission tip and requests RECORD_AUDIO. No
        // recording overlay appears.
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_chatroom_permissionView).getVisibility());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, a.findViewById(R.id.activity_chatroom_voice).getVisibility());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 1000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("请长按开始录音", toast());
        assertEquals(View.GONE, a.findViewById(R.id.activity_chatroom_voice).getVisibility());
    }

    /** C4: the bulb asks chat/inspire.do for suggestions; tapping one sends it as an inspired message. */
    @Test
    public void c4InspirationSuggestionIsSent() {
        TestApp.signIn(server, "13800000021");
        ChatRoomActivity a = open(BOT);
        click(a.findViewById(R.id.view_chatroombottom_inspDialogImg));
        // The suggestions come from the server and are shown inside the bottom bar, so the test
        // waits for one of them by its text.
        TestApp.idleUntil(() -> find(a.chatRoomBottomView, "林小满，今天过得怎么样？") != null);
        assertNotNull(find(a.chatRoomBottomView, "能和我聊聊关于治愈的事吗？"));
        tap(a.chatRoomBottomView, "林小满，今天过得怎么样？");
        // Tapping a suggestion sends it and closes the panel, which is panelMode 0.
        assertEquals(0, a.chatRoomBottomView.panelMode);
        TestApp.idleUntil(() -> a.isEnableInpute && screen(a).contains("温柔细心的咖啡店店主"));
        assertEquals("林小满，今天过得怎么样？", cached(BOT).get(0).input);
        click(a.findViewById(R.id.view_chatroombottom_inspDialogImg));
        // After the inspired message, the bulb offers a different suggestion, which contains
        // "是什么意思？".
        TestApp.idleUntil(() -> find(a.chatRoomBottomView, "是什么意思？") != null);
    }

    /** C4: the bulb asks a logged-out user to log in. */
    @Test
    public void c4InspirationNeedsLogin() {
        ChatRoomActivity a = open(BOT);
        click(a.findViewById(R.id.view_chatroombottom_inspDialogImg));
        assertEquals(LoginActivity.class.getName(), started(a));
    }

    /** C5: the speaker on the greeting and on a reply fetches chat/audio.do, keeps the file and plays it. */
    @Test
    public void c5ListenToGreetingAndReply() {
        TestApp.signIn(server, "13800000022");
        // Every media source is given a 60000 ms duration and no preparation delay, so the shadow
        // media player can prepare and play any downloaded file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ChatRoomActivity a = open(BOT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = a.findViewById(R.id.fragment_chatlist_recycler);
        // The second row of the list is the one tapped for the greeting, once the 2 s delay above
        // has let the greeting show.
        click(list.getChildAt(1).findViewById(R.id.item_chatroom_robotVoiceRel));
        // The greeting's audio is saved under the role-info directory, named by the role id.
        // Playback must use that file's path.
        File greeting = new File(FileUtils.getRoleInfoDirPath(), BOT);
        TestApp.idleUntil(() -> greeting.exists() && greeting.getPath().equals(VoiceUrlPlayUtil.getInstance().getUrl()));
        TestApp.idleUntil(() -> VoiceUrlPlayUtil.getInstance().isPlaying());

        send(a, "唱首歌吧");
        String msgId = row(BOT, "唱首歌吧").id;
        click(replyPage(a, 0).findViewById(R.id.item_optionreplie_robotVoiceRel));
        // A reply's audio is saved under the role's chat-room directory, named by the message id.
        // The path is also stored as the row's contentAudio.
        File reply = new File(FileUtils.getChatRoomDirPath(BOT), msgId);
        TestApp.idleUntil(() -> reply.exists() && reply.getPath().equals(row(BOT, "唱首歌吧").contentAudio));
        TestApp.idleUntil(() -> reply.getPath().equals(VoiceUrlPlayUtil.getInstance().getUrl()));
        assertTrue(reply.length() > 44);
    }

    /** C5: with autoplay switched on in the header, a finished reply is fetched and played by itself. */
    @Test
    public void c5AutoplayPlaysNewReply() {
        TestApp.signIn(server, "13800000023");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ChatRoomActivity a = open(BOT);
        View autoplay = a.findViewById(R.id.activity_chatroom_autoplay);
        assertEquals(View.VISIBLE, autoplay.getVisibility());
        click(autoplay);
        // The icon flips at once on each tap, on and then off again below.
        assertEquals(R.drawable.icon_autoplay_on, drawableOf(autoplay));
        send(a, "你在吗");
        // No speaker is tapped. With autoplay on, the finished reply's file is fetched and played
        // by itself.
        File reply = new File(FileUtils.getChatRoomDirPath(BOT), row(BOT, "你在吗").id);
        TestApp.idleUntil(() -> reply.getPath().equals(VoiceUrlPlayUtil.getInstance().getUrl()));
        click(autoplay);
        assertEquals(R.drawable.icon_autoplay_off, drawableOf(autoplay));
    }

    /** C14: the heart follows and unfollows the role on the server; the icon changes at once. */
    @Test
    public void c14FollowAndUnfollow() {
        TestApp.signIn(server, "13800000024");
        ChatRoomActivity a = open(BOT);
        View heart = a.findViewById(R.id.activity_chatroom_followImg);
        assertEquals(R.drawable.icon_role_follow, drawableOf(heart));
        click(heart);
        // The icon changes before the server answers. The success toast shows the request was then
        // accepted.
        assertEquals(R.drawable.icon_role_followed, drawableOf(heart));
        TestApp.idleUntil(() -> app.getString(R.string.Followed_success).equals(toast()));
        // Opening the chat again shows the follow state the server now holds, first followed and
        // then, after the second tap, not followed.
        ChatRoomActivity again = open(BOT);
        TestApp.idleUntil(() -> drawableOf(again.findViewById(R.id.activity_chatroom_followImg)) == R.drawable.icon_role_followed);
        click(again.findViewById(R.id.activity_chatroom_followImg));
        assertEquals(R.drawable.icon_role_follow, drawableOf(again.findViewById(R.id.activity_chatroom_followImg)));
        TestApp.idleUntil(() -> app.getString(R.string.Unfollowed_success).equals(toast()));
        ChatRoomActivity third = open(BOT);
        assertEquals(R.drawable.icon_role_follow, drawableOf(third.findViewById(R.id.activity_chatroom_followImg)));
    }

    /** C14, C17: logged out, the heart, the header and the comment bar open the login screen. */
    @Test
    public void c14c17LoggedOutOpenLogin() {
        ChatRoomActivity a = open(BOT);
        // Each of the three controls starts LoginActivity when nobody is signed in. started(a)
        // reads the class of the screen each tap started.
        click(a.findViewById(R.id.activity_chatroom_followImg));
        assertEquals(LoginActivity.class.getName(), started(a));
        click(a.findViewById(R.id.activity_chatroom_headerRel));
        assertEquals(LoginActivity.class.getName(), started(a));
        click(a.findViewById(R.id.view_chatroombottom_commentText));
        assertEquals(LoginActivity.class.getName(), started(a));
    }

    /** C15: "重启对话" in the + panel restarts on the server and empties the list and the cache. */
    @Test
    public void c15RestartConversation() {
        TestApp.signIn(server, "13800000025");
        ChatRoomActivity a = open(BOT);
        send(a, "旧的话题");
        // The input is empty after the send, so the same button now opens the + panel (panelMode
        // 1) instead of sending.
        click(a.findViewById(R.id.view_chatroombottom_rightAddImg));
        assertEquals(1, a.chatRoomBottomView.panelMode);
        tap(a.chatRoomBottomView, "重启对话");
        Dialog confirm = TestApp.shownDialog();
        assertEquals(app.getString(R.string.Chathistory_cleared_restarting), ((TextView) confirm.findViewById(R.id.bottomdialog_content_text)).getText().toString());
        // Confirming restarts on the server. Both the shown list and the cache empty, and
        // reopening later brings nothing back.
        confirm.findViewById(R.id.bottomdialog_content_sure).performClick();
        TestApp.idleUntil(() -> !screen(a).contains("旧的话题"));
        assertTrue(cached(BOT).isEmpty());
        ChatRoomActivity again = open(BOT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(screen(again).contains("旧的话题"));
    }

    /** C16: "举报" in the + panel opens the report screen for this role. */
    @Test
    public void c16ReportOpensFeedback() {
        TestApp.signIn(server, "13800000026");
        ChatRoomActivity a = open(BOT);
        click(a.findViewById(R.id.view_chatroombottom_rightAddImg));
        tap(a.chatRoomBottomView, "举报");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());
        // The report screen is told, through typePage 1, that it reports a role, and gets the role
        // id under "id".
        assertEquals(1, next.getIntExtra("typePage", 0));
        assertEquals(BOT, next.getStringExtra("id"));
    }

    /** C17: the header opens the role's info, the comment bar its comment page. */
    @Test
    public void c17HeaderAndCommentOpenRoleInfo() {
        TestApp.signIn(server, "13800000027");
        ChatRoomActivity a = open(BOT);
        click(a.findViewById(R.id.activity_chatroom_headerRel));
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(RoleInfoActivity.class.getName(), info.getComponent().getClassName());
        // pageIndex selects the role-info page: 0 for the header's info page and 1 for the comment
        // bar's comment page.
        assertEquals(0, info.getIntExtra("pageIndex", -1));
        // The comment count comes from the role data the stub serves, which has two comments.
        assertEquals("2条评论", ((TextView) a.findViewById(R.id.view_chatroombottom_commentText)).getText().toString());
        click(a.findViewById(R.id.view_chatroombottom_commentText));
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(RoleInfoActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1, comments.getIntExtra("pageIndex", -1));
    }

    /** C17: the disabled-role bar goes home; pushed events reload (10000), refetch (30005), alert (40000) and close (30001). */
    @Test
    public void c17DisabledBarAndEvents() {
        TestApp.signIn(server, "13800000028");
        ChatRoomActivity gone = open("999");
        // The disabled-role bar of an unknown role starts HomeActivity.
        click(gone.findViewById(R.id.activity_chatroom_enableRoleRel));
        assertEquals(HomeActivity.class.getName(), started(gone));

        ChatRoomActivity a = open(BOT);
        // Event 40000 carries a title and content. Its dialog's confirm button opens
        // NotifyActivity.
        EventBus.getDefault().post(new EventCenter(40000, new String[]{"系统提醒", "你有一条新消息"}));
        Dialog alert = TestApp.shownDialog();
        assertNotNull(find(alert.getWindow().getDecorView(), "你有一条新消息"));
        alert.findViewById(R.id.dialog_title_sure).performClick();
        assertEquals(NotifyActivity.class.getName(), started(a));
        // Event 30001 closes the room straight away, with no idling needed.
        EventBus.getDefault().post(new EventCenter(30001));
        assertTrue(a.isFinishing());
    }

    /** C2: a reply stream that fails shows "角色异常！" and takes the unanswered bubble back. */
    @Test
    public void c2StreamFailureRollsBack() {
        TestApp.signIn(server, "13800000014");
        ChatRoomActivity a = open(BOT);
        // With the backend stopped, the reply stream fails. The error toast is shown, input is
        // re-enabled and the sent bubble is taken back off the list.
        server.stop();
        EditText edit = a.findViewById(R.id.view_chatroombottom_editText);
        edit.setText("还在吗");
        click(a.findViewById(R.id.view_chatroombottom_rightAddImg));
        TestApp.idleUntil(() -> a.isEnableInpute && "角色异常！".equals(toast()));
        TestApp.idle();
        assertFalse(screen(a).contains("还在吗"));
        // Starts a new backend, so tearDown has a running server to stop.
        server = TestApp.startBackend();
    }

    /** C2: a role deleted while its chat is open answers bot_invalid: "Character_abnormal_chat" and no reply. */
    @Test
    public void c2DeletedRoleRefusesReply() throws Exception {
        TestApp.signIn(server, "13800000015");
        // Creates a role owned by the signed-in user. Its second argument is 0 here and 1 for the
        // private role in c1PrivateRoleOfOthersDisabled.
        String own = ChatRoomMenuJobsTest.createRole("快消失的角色", 0);
        ChatRoomActivity a = open(own);
        // Deletes the role on the server after its chat has opened, so the next send hits a role
        // that no longer exists.
        HistoryJobsTest.api("bot/delete.do", "id", own);
        EditText edit = a.findViewById(R.id.view_chatroombottom_editText);
        edit.setText("你好");
        click(a.findViewById(R.id.view_chatroombottom_rightAddImg));
        TestApp.idleUntil(() -> a.isEnableInpute && app.getString(R.string.Character_abnormal_chat).equals(toast()));
        assertTrue(cached(own).isEmpty());
    }

    /** C1: a private role of another creator shows the disabled bar; its creator can chat. */
    @Test
    public void c1PrivateRoleOfOthersDisabled() throws Exception {
        TestApp.signIn(server, "13800000016");
        String secret = ChatRoomMenuJobsTest.createRole("秘密角色", 1);
        ChatRoomActivity mine = open(secret);
        assertEquals(View.VISIBLE, mine.chatRoomBottomView.getVisibility());
        // Signing in as a second account and opening the same private role shows the disabled bar
        // instead of the input.
        TestApp.signIn(server, "13800000017");
        ChatRoomActivity other = open(secret);
        assertEquals(View.VISIBLE, other.findViewById(R.id.activity_chatroom_enableRoleRel).getVisibility());
        assertEquals(View.INVISIBLE, other.chatRoomBottomView.getVisibility());
    }

    /** C17: on the creator's own role without a background, the "customise" bubble opens the role editor. */
    @Test
    public void c17CustomiseBackgroundOpensEditor() throws Exception {
        TestApp.signIn(server, "13800000029");
        String own = ChatRoomMenuJobsTest.createRole("没有背景的角色", 0);
        ChatRoomActivity a = open(own);
        // Lets the delayed greeting show, since the customise bubble is searched for among the
        // chat rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View customise = null;
        RecyclerView list = a.findViewById(R.id.fragment_chatlist_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(R.id.item_chatroom_customizeView);
            if (v != null && v.getVisibility() == View.VISIBLE) customise = v;
        }
        assertNotNull(customise);
        click(customise);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(RoleEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is opened for this role, passed whole as the "roleItemBean" extra.
        assertEquals(own, ((RoleItemBean) edit.getSerializableExtra("roleItemBean")).id);
    }

    /** C17: signing in while the chat is open (event 10000) loads the history kept on the server. */
    @Test
    public void c17LoginEventLoadsHistory() {
        // The chat is opened logged out. The later sign-in and the server-side message give event
        // 10000 history to load.
        ChatRoomActivity a = open(BOT);
        TestApp.signIn(server, "13800000030");
        HistoryJobsTest.api("chat/send.do", "botId", BOT, "input", "上次说到哪了");
        // Posting 10000 makes the open room reload. The message sent on the server then appears on
        // screen and becomes the first cached row.
        EventBus.getDefault().post(new EventCenter(10000));
        TestApp.idleUntil(() -> screen(a).contains("上次说到哪了"));
        assertEquals("上次说到哪了", cached(BOT).get(0).input);
    }
}
