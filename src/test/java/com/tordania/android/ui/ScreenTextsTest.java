/*
 * Checks that settings, feedback, about, block-list, create-menu and chat-list screens show their
 * real wording and no placeholder word. Each test starts a backend, signs in where the screen
 * needs an account, and reaches the screen by tapping through the app. next() picks up the screen
 * each tap started, and TestApp.screen or TestApp.text flatten a screen to newline-separated text.
 * noPlaceholder then fails if any whole line is one of the placeholder words. Some tests also
 * check specific rows or dialogs, such as the WeChat and customer-service QR pictures.
 */
package com.tordania.android.ui;

import static com.tordania.android.TestApp.click;
import static com.tordania.android.TestApp.drain;
import static com.tordania.android.TestApp.open;
import static com.tordania.android.TestApp.row;
import static com.tordania.android.TestApp.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.ui.home.CreateMenuActivity;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.set.AboutActivity;
import com.tordania.android.ui.set.AlgorithmActivity;
import com.tordania.android.ui.set.FeedBackActivity;
import com.tordania.android.ui.set.SetActivity;
import com.tordania.android.ui.set.ShieldListActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/** The screens show the words that name their controls, and no placeholder words. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTextsTest {
    /**
     * Matched against whole trimmed lines only. A line that merely contains one of these words,
     * such as "按钮" inside a longer label, passes.
     */
    private static final List<String> PLACEHOLDERS = Arrays.asList("按钮", "简介", "展开", "iconBack", "标题", "名称", "文本", "Teenmode");
    private BackendServer server;

    @Before
    public void setUp() {
        // Calls from an earlier test are cancelled before the new backend starts, so their answers
        // cannot land on this test's screens.
        TestApp.cancelCalls();
        server = TestApp.startBackend();
    }

    @After
    public void tearDown() {
        TestApp.stop(server);
    }

    /** Fails if a line of the shown text is a placeholder word; returns the text. */
    private static String noPlaceholder(String text) {
        for (String line : text.split("\n")) {
            // The whole text is the failure message, so a failing run shows the full screen the
            // placeholder line sits on.
            assertFalse(text, PLACEHOLDERS.contains(line.trim()));
        }
        return text;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is taken from the activity that was tapped, and its class is checked before
        // the screen is opened from it. A tap that started a different screen fails here rather
        // than later.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static HomeActivity home() {
        HomeActivity home = open(HomeActivity.class, new Intent());
        // Drains the home screen's pending work so its tabs and lists have loaded before a test
        // taps them.
        drain(home);
        return home;
    }

    /** Settings from the Mine gear: each row names its screen; the title bar has no button; the WeChat QR dialog. */
    @Test
    public void settingsRowsAndWechatDialog() {
        TestApp.signIn(server, "13800000161");
        HomeActivity home = home();
        // The gear is on the Mine tab, so the tab is opened and drained before the gear is tapped.
        click(home, R.id.activity_home_mineRel);
        drain(home);
        click(home, R.id.fragment_mine_setImg);
        SetActivity set = next(home, SetActivity.class);
        String text = noPlaceholder(screen(set));
        // The "\n" joins require these four rows to appear next to each other and in this order.
        assertTrue(text, text.contains("个人信息\n屏蔽列表\n注销账号\n意见反馈"));
        assertTrue(text, text.contains("青少年模式"));
        assertFalse(set.findViewById(R.id.header_view_rightBtn).isShown());
        click(set, R.id.activity_set_wxRel);
        View dialog = TestApp.shownDialog().getWindow().getDecorView();
        assertTrue(noPlaceholder(TestApp.text(dialog)).contains("微信扫码关注公众号"));
        // A null drawable would mean the QR picture never loaded into the dialog.
        assertTrue(((ImageView) dialog.findViewById(R.id.dialog_wxgzh_qrImg)).getDrawable() != null);
    }

    /** Feedback sent: the customer service QR dialog shows its picture and a worded button. */
    @Test
    public void feedbackQrDialog() {
        TestApp.signIn(server, "13800000162");
        SetActivity set = open(SetActivity.class, new Intent());
        click(set, R.id.activity_set_Feedback);
        FeedBackActivity feedback = next(set, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.activity_feedback_editText)).setText("希望多些角色");
        click(feedback, R.id.activity_feedback_completeBtn);
        // The dialog opens only after the feedback request is answered, so the test waits for it
        // to exist.
        TestApp.idleUntil(() -> TestApp.shownDialog() != null);
        View dialog = TestApp.shownDialog().getWindow().getDecorView();
        assertTrue(noPlaceholder(TestApp.text(dialog)).contains("我知道了"));
        assertTrue(((ImageView) dialog.findViewById(R.id.dialog_kfqrcode_qrImg)).getDrawable() != null);
    }

    /** Settings → About → algorithm notice shows its text besides the version. */
    @Test
    public void algorithmNotice() {
        // Needs no account: the about and algorithm screens are reached without signing in.
        SetActivity set = open(SetActivity.class, new Intent());
        click(set, R.id.activity_set_aboutRel);
        AboutActivity about = next(set, AboutActivity.class);
        click(about, R.id.activity_about_User_algorithm);
        AlgorithmActivity algorithm = next(about, AlgorithmActivity.class);
        String text = noPlaceholder(screen(algorithm));
        assertTrue(text, text.contains("算法公示") && text.contains("Version ")
                && text.contains(RuntimeEnvironment.getApplication().getString(R.string.Algorithm_notice)));
    }

    /** Settings → block list: a blocked user's row has the name and an unblock button. */
    @Test
    public void blockListRow() {
        // A first account names itself 小北, and a second account blocks it by its server id. The
        // block list of the second account should then show that row.
        String other = TestApp.signIn(server, "13800000163").data.token;
        TestApp.post(server, other, "user/save.do", "name=小北");
        String token = TestApp.signIn(server, "13800000164").data.token;
        TestApp.post(server, token, "user/rel/blockUser.do", "id=" + server.userIdOf(other));
        SetActivity set = open(SetActivity.class, new Intent());
        click(set, R.id.activity_set_shieldList);
        ShieldListActivity activity = next(set, ShieldListActivity.class);
        RecyclerView list = activity.findViewById(R.id.activity_shieldlist_recycler);
        TestApp.idleUntil(() -> row(list, "小北") != null);
        // The row's flattened text must be exactly the name and the unblock button, each followed
        // by a newline, with nothing else.
        assertEquals("小北\n解除拉黑\n", TestApp.text(row(list, "小北")));
        noPlaceholder(screen(activity));
    }

    /** Home "+": the create menu tells fast create from free create. */
    @Test
    public void createMenu() {
        TestApp.signIn(server, "13800000165");
        HomeActivity home = home();
        click(home, R.id.activity_home_create);
        CreateMenuActivity menu = next(home, CreateMenuActivity.class);
        String text = noPlaceholder(screen(menu));
        assertTrue(text, text.contains("一键创建") && text.contains("自由创建"));
    }

    /** Chats tab with notifications off: the tip's button says what it opens; conversation rows show no placeholder. */
    @Test
    public void conversationRowsAndTip() {
        String token = TestApp.signIn(server, "13800000166").data.token;
        // Sends one message to the role server-side, so the chat list has a conversation row (林小满)
        // to show.
        TestApp.post(server, token, "chat/send.do", "botId=1682359954588135424&input=你好");
        // With notifications off, the chat tab shows the tip whose button text is checked below.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        HomeActivity home = home();
        click(home, R.id.activity_home_dialogueRel);
        RecyclerView list = home.findViewById(R.id.fragment_dialogue_recyclerView);
        TestApp.idleUntil(() -> row(list, "林小满") != null);
        assertEquals("开启通知\n", TestApp.text(home.findViewById(R.id.fragment_dialogue_newsTipView)));
        noPlaceholder(TestApp.text(list));
        noPlaceholder(screen(home));
    }
}
