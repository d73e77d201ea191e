/*
 * Drives the voice-call screens under Robolectric against a BackendServer that is started and
 * stopped around every test. Each v1 test signs in a number, opens the chat with BOT and starts
 * CallingActivity from the chat's + panel. It then advances the main looper and follows the call
 * through its phases by reading the state text. The v1 tests cover the call itself, interrupting,
 * a failure ending, a silence ending and the rules for entering a call. The v2 tests build an
 * earlier call directly over HTTP with earlierCall, then open its transcript in CallUpChatActivity
 * from the chat and from a history detail.
 */
package com.tordania.android.ui.chatroom.callup;

import static com.tordania.android.TestApp.screen;
import static com.tordania.android.ui.chatroom.ChatRoomJobsTest.BOT;
import static com.tordania.android.ui.chatroom.ChatRoomJobsTest.click;
import static com.tordania.android.ui.chatroom.ChatRoomJobsTest.open;
import static com.tordania.android.ui.chatroom.ChatRoomJobsTest.tap;
import static com.tordania.android.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.aai.exception.ServerException;
import com.tordania.android.R;
import com.tordania.android.TestApp;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.chatroom.ChatRoomJobsTest;
import com.tordania.android.ui.chatroom.historydialogue.HistoryDialogueDetailActivity;
import com.tordania.android.ui.chatroom.historydialogue.HistoryJobsTest;
import com.tordania.android.util.VoiceUrlPlayUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.backend.BackendServer;

/** Call-up jobs (JOBS.md §7): a voice call with a role and its transcript. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    /**
     * Started afresh for each test in setUp and given to TestApp.signIn and TestApp.stop; its
     * baseUrl is what the played greeting's URL must begin with.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ChatRoomJobsTest.begin();
        app = RuntimeEnvironment.getApplication();
        // Every spoken reply the call plays lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        TestApp.stop(server);
    }

    /**
     * Advances the main looper's clock by the given time and runs every task due by then; no real
     * time passes.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets time pass on the main looper until the condition holds: listening restarts on a new thread, so
     * the recognizer's silence time-out is only scheduled once that thread has run.
     */
    private static void passTimeUntil(java.util.function.BooleanSupplier condition) {
        // The limit is wall-clock time, not looper time. Each round sleeps 5 ms and then advances
        // the looper 250 ms, so the 20000 ms bound allows at most about 4000 rounds, or roughly
        // 1000 s of simulated time, before the helper fails.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The real sleep gives the listening thread a chance to run before the looper is
                // moved on again.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idleFor(250);
        }
    }

    /** Opens the chat with the role and starts a call from "语音通话" in the + panel. */
    private static CallingActivity call(ChatRoomActivity room) {
        click(room.findViewById(R.id.view_chatroombottom_rightAddImg));
        tap(room.chatRoomBottomView, "语音通话");
        // The chat only records the intent, so the call screen is built by hand from that same
        // intent and receives exactly the extras the chat set.
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CallingActivity.class, next).setup().get();
    }

    /**
     * Reads the call's current phase as shown on screen; the tests compare it with the
     * Call_state_* strings rather than reading fields.
     */
    private static String state(CallingActivity call) {
        return ((TextView) call.findViewById(R.id.activity_calling_stateText)).getText().toString();
    }

    /** V1: the call starts a session, plays the role's greeting, listens, and hanging up ends it; the chat shows the call and its transcript. */
    @Test
    public void v1VoiceCall() {
        TestApp.signIn(server, "13800000061");
        // Granting RECORD_AUDIO up front lets the chat go straight to the call instead of asking
        // for the microphone, which is the path v1CallRules checks.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatRoomActivity room = open(BOT);
        CallingActivity call = call(room);
        // The greeting's URL must lie under /oss/audio/<bot id>/ on the server this test started.
        TestApp.idleUntil(() -> call.isTalking && VoiceUrlPlayUtil.getInstance().isPlaying());
        assertTrue(VoiceUrlPlayUtil.getInstance().getUrl().startsWith(server.baseUrl() + "/oss/audio/" + BOT + "/"));
        // Call_state_interrupt shows while the role speaks. The idleFor(1000) that follows covers
        // the one-second length every reply gets in setUp, so playback completes and the call
        // returns to Call_state_listen.
        TestApp.idleUntil(() -> app.getString(R.string.Call_state_interrupt).equals(state(call)));
        idleFor(1000);
        TestApp.idleUntil(() -> app.getString(R.string.Call_state_listen).equals(state(call)));
        // isRestart counts how often listening restarted; reaching 1 means one silent turn timed
        // out and listening began again before the hang-up.
        passTimeUntil(() -> call.isRestart == 1);
        click(call.findViewById(R.id.activity_calling_hangupImg));
        TestApp.idleUntil(call::isFinishing);

        // The chat's call bubble is located by its duration label, which the test waits for only
        // after the call screen has finished.
        TestApp.idleUntil(() -> ChatRoomJobsTest.find(room.getWindow().getDecorView(), "通话时长：") != null);
        assertTrue(screen(room).contains("林小满:欢迎光临～今天想喝点什么？"));
        // The recognizer stand-in hears no speech, so the transcript holds the role's greeting only.
        click(callBubble(room.getWindow().getDecorView()));
        CallUpChatActivity transcript = Robolectric.buildActivity(CallUpChatActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        TestApp.idleUntil(() -> screen(transcript).contains("欢迎光临～今天想喝点什么？"));
        assertEquals(1, ((RecyclerView) transcript.findViewById(R.id.activity_callupchat_recycler)).getAdapter().getItemCount());
    }

    /** V1: tapping the state text while the role speaks interrupts it and goes back to listening. */
    @Test
    public void v1TapInterruptsPlayback() {
        TestApp.signIn(server, "13800000062");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CallingActivity call = call(open(BOT));
        TestApp.idleUntil(() -> app.getString(R.string.Call_state_interrupt).equals(state(call)));
        // The click takes effect at once: the state text is checked without idling, while the end
        // of playback is waited for afterwards.
        click(call.findViewById(R.id.activity_calling_stateText));
        assertEquals(app.getString(R.string.Call_state_listen), state(call));
        TestApp.idleUntil(() -> !VoiceUrlPlayUtil.getInstance().isPlaying());
        click(call.findViewById(R.id.activity_calling_hangupImg));
        TestApp.idleUntil(call::isFinishing);
    }

    /** V1: a recognition failure from the server side (no client exception) ends the call with "Call_error". */
    @Test
    public void v1RecognitionFailureEndsCall() {
        TestApp.signIn(server, "13800000068");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CallingActivity call = call(open(BOT));
        TestApp.idleUntil(() -> call.isTalking);
        // The failure is fed straight into the recognizer's listener with a ServerException and
        // nulls for the other arguments, so no client exception is present.
        call.audioRecognizeResultlistener.onFailure(null, null, new ServerException(), null);
        TestApp.idleUntil(call::isFinishing);
        // The reason the call ended is read back from the toast.
        assertEquals(app.getString(R.string.Call_error), toast());
    }

    /** V1: after 30 silent turns in a row the call ends with "Call_no_voice". */
    @Test
    public void v1EndsAfterThirtySilentTurns() {
        TestApp.signIn(server, "13800000063");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CallingActivity call = call(open(BOT));
        // Waits for the greeting to start, then lets its one second run out so that only silent
        // listening turns follow.
        TestApp.idleUntil(() -> app.getString(R.string.Call_state_interrupt).equals(state(call)));
        idleFor(1000);
        passTimeUntil(call::isFinishing);
        // The call must finish exactly at the thirtieth restart, neither earlier nor later.
        assertEquals(30, call.isRestart);
        assertEquals(app.getString(R.string.Call_no_voice), toast());
    }

    /** V1: logged out the call asks to log in; without the microphone it asks for it; a role without a voice can't be called. */
    @Test
    public void v1CallRules() {
        // No one is signed in yet, so this first attempt must lead to LoginActivity instead of a
        // call.
        ChatRoomActivity loggedOut = open(BOT);
        click(loggedOut.findViewById(R.id.view_chatroombottom_rightAddImg));
        tap(loggedOut.chatRoomBottomView, "语音通话");
        assertEquals(LoginActivity.class.getName(), TestApp.started(loggedOut));

        // Signed in but without RECORD_AUDIO granted, the chat requests that permission and shows
        // its permission view rather than starting the call.
        TestApp.signIn(server, "13800000064");
        ChatRoomActivity room = open(BOT);
        click(room.findViewById(R.id.view_chatroombottom_rightAddImg));
        tap(room.chatRoomBottomView, "语音通话");
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(room).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.VISIBLE, room.findViewById(R.id.activity_chatroom_permissionView).getVisibility());

        // A new role is saved with voiceType "0"; its id is taken from data.id in the save
        // response and its chat is opened.
        String saved = HistoryJobsTest.api("bot/save.do", "name", "哑巴机器人", "greeting", "……", "intro", "不会说话", "voiceType", "0");
        ChatRoomActivity mute = open(com.google.gson.JsonParser.parseString(saved).getAsJsonObject().getAsJsonObject("data").get("id").getAsString());
        click(mute.findViewById(R.id.view_chatroombottom_rightAddImg));
        tap(mute.chatRoomBottomView, "语音通话");
        TestApp.idleUntil(() -> "该角色无法通话".equals(toast()));
        // Drains every activity the mute chat started; intents without a component pass, but none
        // may target CallingActivity.
        for (Intent i = shadowOf(mute).getNextStartedActivity(); i != null; i = shadowOf(mute).getNextStartedActivity()) {
            assertFalse(i.toString(), i.getComponent() != null && i.getComponent().getClassName().equals(CallingActivity.class.getName()));
        }
    }

    /** A call the user had earlier, made through the paths the call screen uses: two spoken turns, then hang-up. */
    static void earlierCall() {
        // The id returned by sessionStart becomes the parentId of both sends and of sessionEnd,
        // which ties the two turns and the hang-up to one call.
        String start = HistoryJobsTest.api("chat/sessionStart.do", "botId", BOT, "msgType", "1");
        String parentId = com.google.gson.JsonParser.parseString(start).getAsJsonObject().get("id").getAsString();
        HistoryJobsTest.api("chat/send.do", "botId", BOT, "input", "你好，能听见吗", "parentId", parentId, "msgType", "1", "genAudio", "true");
        HistoryJobsTest.api("chat/send.do", "botId", BOT, "input", "今天有什么推荐", "parentId", parentId, "msgType", "1", "genAudio", "true");
        HistoryJobsTest.api("chat/sessionEnd.do", "botId", BOT, "parentId", parentId);
    }

    /** What the user said in the given line of a transcript. */
    private static String said(RecyclerView lines, int position) {
        return line(lines, position, R.id.item_callupchat_userText);
    }

    /** The text with the id in the given line of a transcript. */
    private static String line(RecyclerView lines, int position, int id) {
        // Rows off screen have no view, so the list is scrolled to the position and the looper
        // idled to lay it out before findViewByPosition is asked for it.
        lines.scrollToPosition(position);
        TestApp.idle();
        return ((TextView) lines.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /** The call bubble of a list: the row that shows the call's duration. */
    private static View callBubble(View root) {
        // The duration label is the anchor; the walk climbs from it to the first ancestor with a
        // click listener and relies on such an ancestor existing.
        TextView duration = ChatRoomJobsTest.find(root, "通话时长：");
        View v = duration;
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /**
     * V2: a touch on the call bubble in the chat opens the call's transcript once, from chat/query.do (parentId), which
     * is also cached: the role's greeting first, then each turn once.
     */
    @Test
    public void v2ReadCallTranscript() {
        TestApp.signIn(server, "13800000065");
        earlierCall();
        ChatRoomActivity room = open(BOT);
        TestApp.idleUntil(() -> ChatRoomJobsTest.find(room.getWindow().getDecorView(), "通话时长：") != null);
        // A finger on the bubble for a moment, past the tap time-out, then lifted: the transcript opens once.
        View bubble = callBubble(room.getWindow().getDecorView());
        int[] at = new int[2];
        bubble.getLocationInWindow(at);
        float x = at[0] + bubble.getWidth() / 2f, y = at[1] + bubble.getHeight() / 2f;
        // Down and up go to the root view at the bubble's centre in window coordinates, so the
        // touch passes through normal dispatch rather than a direct performClick.
        bubble.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        idleFor(150);
        bubble.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle();
        Intent next = shadowOf(room).getNextStartedActivity();
        // A second started activity would mean the touch opened the transcript twice.
        assertNull(shadowOf(room).getNextStartedActivity());
        // Type 0 marks a transcript opened from the chat; the history detail passes 1.
        assertEquals(0, next.getIntExtra("type", -1));
        CallUpChatActivity transcript = Robolectric.buildActivity(CallUpChatActivity.class, next).setup().get();
        RecyclerView lines = transcript.findViewById(R.id.activity_callupchat_recycler);
        // Three rows: the greeting plus the two turns from earlierCall, each shown once.
        TestApp.idleUntil(() -> lines.getAdapter().getItemCount() == 3);
        assertTrue(screen(transcript).contains("与林小满的通话记录"));
        assertEquals("欢迎光临～今天想喝点什么？", line(lines, 0, R.id.item_callupchat_robotText));
        assertEquals("你好，能听见吗", said(lines, 1));
        assertEquals("今天有什么推荐", said(lines, 2));
        // The turns fetched for the transcript must also be present in the chat cache kept for
        // BOT.
        assertTrue(ChatRoomJobsTest.cached(BOT).stream().anyMatch(b -> "今天有什么推荐".equals(b.input)));
    }

    /** V2: a call in a past session opens from the history detail (type 1) the same way. */
    @Test
    public void v2ReadCallFromHistory() {
        TestApp.signIn(server, "13800000066");
        earlierCall();
        // restart.do closes the current conversation, so the call becomes part of a past session
        // listed by chat/restart/get.do.
        HistoryJobsTest.api("chat/restart/restart.do", "botId", BOT);
        RoleItemBean role = new com.google.gson.Gson().fromJson(HistoryJobsTest.api("bot/get.do", "id", BOT), RoleItemBean.class);
        // Element 0 is the newest past session, the one holding the call, because the list comes
        // back newest first.
        ChatRoomBean session = new com.google.gson.Gson().fromJson(HistoryJobsTest.api("chat/restart/get.do", "targetId", BOT, "pageSize", "10"), ChatRoomBean[].class)[0];
        Intent intent = new Intent(app, HistoryDialogueDetailActivity.class).putExtra("roleItemBean", role).putExtra("chatRoomBean", session);
        HistoryDialogueDetailActivity detail = Robolectric.buildActivity(HistoryDialogueDetailActivity.class, intent).setup().get();
        TestApp.idleUntil(() -> ChatRoomJobsTest.find(detail.getWindow().getDecorView(), "通话时长：") != null);
        click(callBubble(detail.getWindow().getDecorView()));
        Intent next = shadowOf(detail).getNextStartedActivity();
        // Opened from the history detail, the transcript gets type 1.
        assertEquals(1, next.getIntExtra("type", -1));
        CallUpChatActivity transcript = Robolectric.buildActivity(CallUpChatActivity.class, next).setup().get();
        RecyclerView lines = transcript.findViewById(R.id.activity_callupchat_recycler);
        // The same three rows appear as when opened from the chat, and the last user line is the
        // second turn.
        TestApp.idleUntil(() -> lines.getAdapter().getItemCount() == 3);
        assertEquals("今天有什么推荐", said(lines, 2));
    }
}
