/*
 * Robolectric tests for Home's Mine tab and the screens it opens: roles, followed lists, avatar,
 * avatar frame and personal info. Each test gets a fresh BackendServer from TestApp.startBackend
 * after pending calls are cancelled. It signs in, then seeds data by posting forms straight to
 * server endpoints through call. It then opens activities and clicks through them, checking the
 * screen, the UserInfo singleton and the server's own record through user/get.do or
 * bot/rel/query.do. A screen started by another is built from the intent taken from the starter's
 * shadow, and results are handed back by hand with receiveResult, so the order of steps within a
 * test matters.
 */
package com.tordania.android.ui.home;

import static com.tordania.android.TestApp.drain;
import static com.tordania.android.TestApp.field;
import static com.tordania.android.TestApp.idle;
import static com.tordania.android.TestApp.open;
import static com.tordania.android.TestApp.row;
import static com.tordania.android.TestApp.started;
import static com.tordania.android.TestApp.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.create.PictureUtilActivity;
import com.tordania.android.ui.notify.NotifyActivity;
import com.tordania.android.ui.set.AvatarBigActivity;
import com.tordania.android.ui.set.AvatarFrameActivity;
import com.tordania.android.ui.set.ContentEditActivity;
import com.tordania.android.ui.set.FollowListActivity;
import com.tordania.android.ui.set.PersionInfoActivity;
import com.tordania.android.ui.set.SetActivity;
import com.tordania.android.ui.set.fragment.FollowItemFragment;
import com.tordania.android.util.PreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * A bot id sent to chat/send.do in p2 so that the user has a chatted role; that test then
     * expects 林小满 in the chatted list.
     */
    private static final String B1 = "1682359954588135424";
    private BackendServer server;

    @Before
    public void setUp() {
        // Pending app calls are cancelled before the new backend starts, so calls left over from
        // an earlier test do not reach this server.
        TestApp.cancelCalls();
        server = TestApp.startBackend();
    }

    @After
    public void tearDown() {
        TestApp.stop(server);
    }

    /**
     * Posts the form to the path as the user behind the token and returns the raw response text;
     * tests read it with TestApp.field or search it with contains.
     */
    private String call(String token, String path, String form) {
        return TestApp.post(server, token, path, form);
    }

    /** Starts Home and opens the Mine tab. */
    private static HomeActivity mineTab() {
        // The caller must sign in first: signed out, the Mine tab starts LoginActivity instead of
        // showing the page.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.activity_home_mineRel).performClick();
        idle();
        // Robolectric runs the pending work and Home's startup queue is drained before the test
        // continues.
        drain(home);
        return home;
    }

    /** P1: the Mine tab shows my profile header and my roles; a role opens its chat room. */
    @Test
    public void p1MinePageShowsProfileAndRoles() {
        String token = TestApp.signIn(server, "13800000051").data.token;
        String id = server.userIdOf(token);
        // Data is seeded on the server before Home is built, so the Mine page's first load already
        // contains the name and both roles.
        call(token, "user/save.do", "name=阿满");
        call(token, "bot/save.do", "name=星河旅人&greeting=你好");
        call(token, "bot/save.do", "name=雨夜书店&greeting=欢迎");
        HomeActivity home = mineTab();
        RecyclerView list = home.findViewById(R.id.fragment_mine_recyclerView);
        // The header and the last role arrive through separate loads, so the wait covers both
        // rows.
        TestApp.idleUntil(() -> row(list, "雨夜书店") != null && row(list, "阿满") != null);
        View header = row(list, "阿满");
        assertTrue(TestApp.text(header).contains("ID：" + id));
        // The count in the header shows 2 after the two roles saved above.
        assertEquals("2", TestApp.text(header.findViewById(R.id.header_mine_chatted_num)).trim());
        assertNotNull(row(list, "星河旅人"));
        assertEquals("阿满", UserInfo.getInstance().userBean.name);
        // The copy button puts the user id shown in the header onto the system clipboard.
        header.findViewById(R.id.header_mine_copyImg).performClick();
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(list, "星河旅人").findViewById(R.id.item_role_rootRel).performClick();
        // TestApp.started returns the class name of the next activity the given one started.
        assertEquals(ChatRoomActivity.class.getName(), started(home));
    }

    /** P1: the bell, the gear and the edit button open messages, settings and personal info. */
    @Test
    public void p1HeaderButtons() {
        TestApp.signIn(server, "13800000052");
        HomeActivity home = mineTab();
        home.findViewById(R.id.fragment_mine_bellImg).performClick();
        idle();
        assertEquals(NotifyActivity.class.getName(), started(home));
        home.findViewById(R.id.fragment_mine_setImg).performClick();
        idle();
        assertEquals(SetActivity.class.getName(), started(home));
        home.findViewById(R.id.fragment_mine_editImg).performClick();
        idle();
        assertEquals(PersionInfoActivity.class.getName(), started(home));
    }

    /** P1: with no roles the empty image shows the first time only; signed out, Mine needs login. */
    @Test
    public void p1EmptyImageOnceAndLoginGate() {
        // Signed out, the Mine tab must hand over to login, so this Home is separate from the
        // signed-in one below.
        HomeActivity out = Robolectric.buildActivity(HomeActivity.class).setup().get();
        drain(out);
        out.findViewById(R.id.activity_home_mineRel).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), started(out));
        TestApp.signIn(server, "13800000053");
        HomeActivity home = mineTab();
        View empty = home.findViewById(R.id.fragment_mine_emptyImg);
        // The preference key_mine_emptyimg_show is written once the empty image has been shown,
        // and the second visit below reads it to keep the image INVISIBLE.
        TestApp.idleUntil(() -> PreferenceUtil.getInstance().getString("key_mine_emptyimg_show") != null);
        assertEquals(View.VISIBLE, empty.getVisibility());
        home.findViewById(R.id.activity_home_homePageRel).performClick();
        idle();
        home.findViewById(R.id.activity_home_mineRel).performClick();
        TestApp.idleUntil(() -> empty.getVisibility() == View.INVISIBLE);
    }

    /** P2: chatted and followed lists from the header; un-following goes to the server; a row opens chat. */
    @Test
    public void p2ChattedAndFollowedRoles() {
        String token = TestApp.signIn(server, "13800000054").data.token;
        // Chatting with the bot gives the user one chatted role, and following the role found by
        // name gives one followed role.
        call(token, "chat/send.do", "botId=" + B1 + "&input=你好");
        String follow = field(call(token, "bot/search.do", "name=顾远"), "id");
        call(token, "bot/rel/follow.do", "botId=" + follow + "&type=1");
        HomeActivity home = mineTab();
        RecyclerView mine = home.findViewById(R.id.fragment_mine_recyclerView);
        TestApp.idleUntil(() -> row(mine, "ID：") != null);
        row(mine, "ID：").findViewById(R.id.header_mine_chattedRel).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The header's chatted button opens FollowListActivity on tab 0.
        assertEquals(0, intent.getIntExtra("tab", -1));
        FollowListActivity activity = open(FollowListActivity.class, intent);
        // Type 1 is the chatted list and type 2 the followed one, as the names each list is
        // expected to show confirm.
        RecyclerView chatted = list(activity, 1);
        RecyclerView followed = list(activity, 2);
        TestApp.idleUntil(() -> row(chatted, "林小满") != null && row(followed, "顾远") != null);
        assertEquals(1, followed.getAdapter().getItemCount());
        // On a followed row the button unfollows; the server's type 2 list is then empty.
        row(followed, "顾远").findViewById(R.id.item_follow_btn).performClick();
        TestApp.idleUntil(() -> call(token, "bot/rel/query.do", "type=2").contains("\"data\":[]"));
        // On a chatted row the same button follows, and the role then shows up both in the
        // followed list and on the server.
        row(chatted, "林小满").findViewById(R.id.item_follow_btn).performClick();
        TestApp.idleUntil(() -> row(followed, "林小满") != null);
        TestApp.idleUntil(() -> call(token, "bot/rel/query.do", "type=2").contains("林小满"));
        // Tapping the row itself, rather than its button, opens the chat room.
        row(chatted, "林小满").findViewById(R.id.item_follow_rootRel).performClick();
        assertEquals(ChatRoomActivity.class.getName(), started(activity));
    }

    private static RecyclerView list(FollowListActivity activity, int type) {
        // Both list fragments must have been created with views; a missing one ends in the
        // AssertionError below.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FollowItemFragment && ((FollowItemFragment) f).type == type) {
                return f.getView().findViewById(R.id.fragment_followitem_recycler);
            }
        }
        throw new AssertionError("no list of type " + type);
    }

    /** P3: header avatar → big avatar → change → gallery picture → uploaded and saved as my avatar. */
    @Test
    public void p3ChangeAvatar() throws IOException {
        String token = TestApp.signIn(server, "13800000055").data.token;
        // The storage and media permissions are granted in advance, so choosing a picture goes
        // straight to the picker instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_IMAGES);
        HomeActivity home = mineTab();
        RecyclerView mine = home.findViewById(R.id.fragment_mine_recyclerView);
        TestApp.idleUntil(() -> row(mine, "ID：") != null);
        row(mine, "ID：").findViewById(R.id.header_mine_avatar).performClick();
        AvatarBigActivity activity = open(AvatarBigActivity.class, shadowOf(home).getNextStartedActivity());
        activity.findViewById(R.id.activity_avatarbig_change).performClick();
        // The first button of the bottom dialog starts PictureUtilActivity in its select-and-crop
        // mode, checked below.
        TestApp.shownDialog().findViewById(R.id.bottomdialog_btn_btn1).performClick();
        idle();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureUtilActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(PictureUtilActivity.TYEP_SELECTIMG_CROPIMG11, pick.getIntExtra(PictureUtilActivity.KEY_TYPE, -1));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        // These bytes stand for the picked image; the server must later hold exactly the same
        // bytes.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        Files.write(picture.toPath(), bytes);
        String before = UserInfo.getInstance().userBean.avatarUrl;
        // The picker's result is delivered by hand, with the file's path under KEY_OUTPUTPATH, as
        // if the crop had succeeded.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(PictureUtilActivity.KEY_OUTPUTPATH, picture.getPath()));
        // The upload and save are asynchronous; a changed avatarUrl in UserInfo marks their end.
        TestApp.idleUntil(() -> !before.equals(UserInfo.getInstance().userBean.avatarUrl));
        String url = UserInfo.getInstance().userBean.avatarUrl;
        assertTrue(url.contains("/oss/user/avatar/"));
        assertEquals(url, field(call(token, "user/get.do", ""), "avatarUrl"));
        // The server keys stored files by the part after "/oss/": skipping its five characters
        // turns ".../oss/user/avatar/x" into "user/avatar/x".
        assertArrayEquals(bytes, server.file(url.substring(url.indexOf("/oss/") + 5)));
    }

    /** P4: big avatar → frame → pick a frame → use it, then cancel it, on the server. */
    @Test
    public void p4AvatarFrame() {
        String token = TestApp.signIn(server, "13800000056").data.token;
        // The frame flow only needs the big-avatar screen, so it is opened with an empty intent
        // instead of through Mine.
        AvatarBigActivity big = open(AvatarBigActivity.class, new Intent());
        big.findViewById(R.id.activity_avatarbig_frame).performClick();
        idle();
        AvatarFrameActivity activity = open(AvatarFrameActivity.class, shadowOf(big).getNextStartedActivity());
        RecyclerView grid = activity.findViewById(R.id.activity_avatarframe_recycler);
        TestApp.idleUntil(() -> row(grid, "星光头像框") != null);
        row(grid, "星光头像框").findViewById(R.id.item_avatarframe_root).performClick();
        // With a frame chosen, the button applies it, storing 2 as avatarBorder; pressed again, it
        // cancels the frame and stores 0.
        activity.findViewById(R.id.activity_avatarframe_button).performClick();
        TestApp.idleUntil(() -> UserInfo.getInstance().userBean.avatarBorder == 2);
        assertEquals("2", field(call(token, "user/get.do", ""), "avatarBorder"));
        assertEquals(activity.getString(R.string.Success_avatarframe), toast());
        activity.findViewById(R.id.activity_avatarframe_button).performClick();
        TestApp.idleUntil(() -> UserInfo.getInstance().userBean.avatarBorder == 0);
        assertEquals("0", field(call(token, "user/get.do", ""), "avatarBorder"));
    }

    /** P4: signed out, the frame screen opens the login screen and closes. */
    @Test
    public void p4SignedOutNeedsLogin() {
        // Nobody is signed in, so the screen starts LoginActivity and finishes during creation.
        AvatarFrameActivity activity = open(AvatarFrameActivity.class, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(activity));
    }

    /** P5: Mine edit → personal info: nickname, gender and birthday saved through user/save.do. */
    @Test
    public void p5EditPersonalInfo() {
        String token = TestApp.signIn(server, "13800000057").data.token;
        HomeActivity home = mineTab();
        home.findViewById(R.id.fragment_mine_editImg).performClick();
        idle();
        PersionInfoActivity activity = open(PersionInfoActivity.class, shadowOf(home).getNextStartedActivity());
        activity.findViewById(R.id.activity_persioninfo_nameRel).performClick();
        idle();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        ContentEditActivity editor = open(ContentEditActivity.class, edit);
        ((EditText) editor.findViewById(R.id.activity_contentedit_editText)).setText("小满");
        editor.findViewById(R.id.activity_contentedit_saveButton).performClick();
        idle();
        assertTrue(editor.isFinishing());
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        TestApp.idleUntil(() -> "小满".equals(TestApp.text(activity.findViewById(R.id.activity_persioninfo_nameText)).trim()));
        assertEquals("小满", field(call(token, "user/get.do", ""), "name"));

        activity.findViewById(R.id.activity_persioninfo_sexRel).performClick();
        RecyclerView items = TestApp.shownDialog().findViewById(R.id.bottomdialog_listitem_recycler);
        // Choosing 女 stores gender 2 in UserInfo and on the server.
        row(items, "女").findViewById(R.id.item_dialogitem_nameText).performClick();
        TestApp.idleUntil(() -> UserInfo.getInstance().userBean.gender == 2);
        assertEquals("2", field(call(token, "user/get.do", ""), "gender"));
        assertEquals("女", TestApp.text(activity.findViewById(R.id.activity_persioninfo_sexText)).trim());

        // Pending work from the gender save is run first, so the birthday dialog opens on a
        // settled screen.
        idle();
        activity.findViewById(R.id.activity_persioninfo_birthdayRel).performClick();
        android.app.Dialog picker = TestApp.shownDialog();
        ((DatePicker) picker.findViewById(R.id.bottomdialog_datepicker)).updateDate(2001, 4, 20);
        picker.findViewById(R.id.bottomdialog_datepicker_sure).performClick();
        TestApp.idleUntil(() -> UserInfo.getInstance().userBean.birthday != 0);
        // The birthday is kept as a number, and the server must hold the same value as UserInfo.
        assertEquals(String.valueOf(UserInfo.getInstance().userBean.birthday), field(call(token, "user/get.do", ""), "birthday"));
        assertEquals("2001-05-20", TestApp.text(activity.findViewById(R.id.activity_persioninfo_birthdayText)).trim());
        // Later saves must not overwrite the nickname saved first.
        assertEquals("小满", UserInfo.getInstance().userBean.name);
    }

    /** P5: the nickname stops at 8 characters; a refused one keeps the old name on the screen, in the store and on the server; empty text is refused. */
    @Test
    public void p5RefusedOrEmptyNickname() {
        String token = TestApp.signIn(server, "13800000058").data.token;
        // The old name is set both on the server and in UserInfo, so all three places can be
        // checked for it afterwards.
        call(token, "user/save.do", "name=阿青");
        UserInfo.getInstance().setSexInfo(0, "阿青", 0);
        PersionInfoActivity activity = open(PersionInfoActivity.class, new Intent());
        activity.findViewById(R.id.activity_persioninfo_nameRel).performClick();
        idle();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        ContentEditActivity editor = open(ContentEditActivity.class, edit);
        EditText text = editor.findViewById(R.id.activity_contentedit_editText);
        text.setText("一二三四五六七八九十甲乙");
        // The field keeps only the first 8 of the 12 characters typed, and the counter shows 8/8.
        assertEquals("一二三四五六七八", text.getText().toString());
        assertEquals("8/8", TestApp.text(editor.findViewById(R.id.activity_contentedit_nameNum)).trim());
        text.setText("");
        // Empty text is refused with a toast, and the editor stays open.
        editor.findViewById(R.id.activity_contentedit_saveButton).performClick();
        idle();
        assertEquals("输入内容不能为空", toast());
        assertTrue(!editor.isFinishing());
        // A result carrying a refused word is delivered directly under key_content_edit, skipping
        // the editor, so the server's refusal path runs; the toast starting with 昵称违反 signals it.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("key_content_edit", "违禁词"));
        TestApp.idleUntil(() -> ShadowToast.getLatestToast() != null && toast().startsWith("昵称违反"));
        assertEquals("阿青", UserInfo.getInstance().userBean.name);
        assertEquals("阿青", TestApp.text(activity.findViewById(R.id.activity_persioninfo_nameText)).trim());
        assertEquals("阿青", field(call(token, "user/get.do", ""), "name"));
    }
}
