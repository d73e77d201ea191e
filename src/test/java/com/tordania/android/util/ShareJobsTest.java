/*
 * Exercises the sharing flows under Robolectric against a backend stub that setUp starts before
 * each test and tearDown stops after it. Outbound tests sign in, open the role profile or chat
 * room, open the share dialog and click a channel tile by its label, then wait for a toast, a
 * clipboard entry, a started intent or a written file. Inbound WeChat traffic is simulated by
 * packing an SDK response or request into a Bundle, sending it through MMessageActV2 and building
 * the WXEntryActivity that send started. shareRoleTo and sharePictureTo sign in and open their
 * screen themselves, so each is called at most once per fresh screen, after ShadowToast.reset when
 * a test repeats a share.
 */
package com.tordania.android.util;

import static com.tordania.android.TestApp.idle;
import static com.tordania.android.TestApp.open;
import static com.tordania.android.TestApp.started;
import static com.tordania.android.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.chatroom.RoleInfoActivity;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.notify.NotifyActivity;
import com.tordania.android.wxapi.WXEntryActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
public class ShareJobsTest {
    /**
     * Role id shared by the profile and chat room tests; openRole waits until the role's name has
     * loaded from the backend for this id, and sh4WeChatMessageOpensChatRoom expects the same id
     * back on the room intent.
     */
    private static final String BOT = "1682359954588135424";
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.startBackend();
        BaseApplication.init();
    }

    @After
    public void tearDown() {
        TestApp.stop(server);
    }

    /**
     * Only the id is set on the bean and the activity fills in the rest from the backend, so the
     * wait for a non-null name is what shows that the profile load finished. It does not sign in,
     * which sh1LoggedOutShareOpensLogin relies on.
     */
    private RoleInfoActivity openRole() {
        RoleItemBean role = new RoleItemBean();
        role.id = BOT;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoleInfoActivity.class);
        intent.putExtra("roleItemBean", role);
        RoleInfoActivity activity = open(RoleInfoActivity.class, intent);
        TestApp.idleUntil(() -> activity.roleItemBean.name != null);
        return activity;
    }

    /** Signed in, taps share on the role profile and picks the named channel in the channel sheet. */
    private RoleInfoActivity shareRoleTo(String channel) {
        // Sign-in comes before opening the profile, since a logged-out share click starts
        // LoginActivity instead of showing the channel sheet.
        TestApp.signIn(server, "13800000001");
        RoleInfoActivity activity = openRole();
        activity.findViewById(R.id.activity_roleinfo_shareImg).performClick();
        // The share dialog appears after queued work runs, so wait until one is shown before
        // pickChannel looks for its grid.
        TestApp.idleUntil(() -> TestApp.shownDialog() != null);
        pickChannel(channel);
        return activity;
    }

    /**
     * Clicks the first tile in the shown dialog's channel grid whose text contains name, and fails
     * with the grid's whole text when none matches. Matching is by containment, so a name that
     * appears in several labels picks the first tile in child order.
     */
    private static void pickChannel(String name) {
        RecyclerView grid = TestApp.shownDialog().findViewById(R.id.bottomdialog_shareindex_recyclerView);
        // A RecyclerView only creates child views while it is laid out, so measure and layout are
        // forced here; without them getChildCount is 0. With 1000 by 1000 bounds only tiles that
        // fit are created, and a channel outside them would not be found.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (TestApp.text(grid.getChildAt(i)).contains(name)) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no channel " + name + " in " + TestApp.text(grid));
    }

    /**
     * Reads the whole body as UTF-8; any IOException, including the one HttpURLConnection raises
     * for an HTTP error status, becomes an AssertionError so the helper can be used inside lambdas
     * and tests without throws clauses.
     */
    private static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts WXEntryActivity with what WeChat hands over: the SDK's message intent (MMessageActV2, the
     * channel both sides use) to the app's default entry class, with WeChat's token.
     */
    private static WXEntryActivity fromWeChat(Bundle message) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = message;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The assert fails the test at once if the SDK refuses to send, rather than later on a
        // null intent.
        assertTrue(MMessageActV2.send(app, args));
        // Robolectric records the start instead of launching anything, so the intent is taken
        // back, checked to target WXEntryActivity and then used to build that activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // setup() runs create, start and resume, so by the time it returns the activity has
        // already handled the message and may have finished.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    /**
     * The error code is set before toBundle so it is written into the bundle; ERR_OK,
     * ERR_USER_CANCEL and ERR_AUTH_DENIED select the three toasts checked in
     * sh3WeChatShareAnswersToast.
     */
    private static Bundle resp(BaseResp resp, int errCode) {
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return bundle;
    }

    /** SH1: copying a role link puts the text and the share page of a new server share on the clipboard. */
    @Test
    public void sh1CopyRoleLink() {
        RoleInfoActivity activity = shareRoleTo("复制链接");
        // The test relies on this toast appearing only after the clipboard has been written.
        TestApp.idleUntil(() -> "已复制".equals(toast()));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        String prefix = "快来和林小满聊天吧！https://app.test.staging.example/app/share.html?shareId=";
        assertTrue(text, text.startsWith(prefix));
        // The share id is whatever follows the fixed prefix; fetching the share page for that id
        // from the test server proves the share was stored there, because the page must carry the
        // role's name and description.
        String page = get(server.baseUrl() + "/app/share.html?shareId=" + text.substring(prefix.length()));
        assertTrue(page, page.contains("林小满") && page.contains("街角咖啡店的店主"));
    }

    /** SH1: "more" hands the text and link to the system share sheet. */
    @Test
    public void sh1SystemShareOpensChooser() {
        RoleInfoActivity activity = shareRoleTo("更多");
        // peek leaves the intent queued, so the following getNextStartedActivity still returns it.
        TestApp.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The ACTION_SEND intent sits inside the chooser as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("快来和林小满聊天吧！https://app.test.staging.example/app/share.html?shareId="));
    }

    /** SH1: WeChat friend and Moments stop with a toast when the SDK finds no WeChat app. */
    @Test
    public void sh1WeChatShareNeedsWeChat() {
        // Precondition: the test environment has no WeChat app, so both channels must take the
        // not-installed branch.
        assertFalse(ThirdPartyShareUtil.isWeChatInstalled());
        shareRoleTo("微信好友");
        TestApp.idleUntil(() -> "未安装微信".equals(toast()));
        // Clears the first toast so the second wait cannot pass on the message already shown.
        ShadowToast.reset();
        shareRoleTo("朋友圈");
        TestApp.idleUntil(() -> "未安装微信".equals(toast()));
    }

    /** SH1/SH5: QQ and Qzone shares report the QQ SDK's answer (complete) through ShareListener. */
    @Test
    public void sh5QqShareReportsResult() {
        shareRoleTo("QQ好友");
        TestApp.idleUntil(() -> "分享成功".equals(toast()));
        // Same reset as in the WeChat test, so the Qzone wait needs a second success toast.
        ShadowToast.reset();
        shareRoleTo("QQ空间");
        TestApp.idleUntil(() -> "分享成功".equals(toast()));
    }

    /** SH1: sharing while logged out opens the login screen. */
    @Test
    public void sh1LoggedOutShareOpensLogin() {
        RoleInfoActivity activity = openRole();
        activity.findViewById(R.id.activity_roleinfo_shareImg).performClick();
        // No idling is needed: the click starts LoginActivity directly, and started reads the
        // class name of that intent.
        assertEquals(LoginActivity.class.getName(), started(activity));
    }

    /** SH3: WeChat's auth answer reaches the login screen, which signs in with the code. */
    @Test
    public void sh3WeChatAuthSignsIn() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.fragment_login_privacyPolicyLinear).performClick();
        login.findViewById(R.id.fragment_login_wxLogin).performClick();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "wx-code-1";
        auth.state = "com_xuanheai";
        WXEntryActivity entry = fromWeChat(resp(auth, BaseResp.ErrCode.ERR_OK));
        // The entry activity finishes as soon as it has passed the answer on; sign-in completes
        // afterwards, so the test waits for isLogin and then checks that the server maps the
        // stored token to a user.
        assertTrue(entry.isFinishing());
        TestApp.idleUntil(() -> UserInfo.getInstance().isLogin());
        assertNotNull(server.userIdOf(UserInfo.getInstance().userBean.token));
    }

    /** SH3: share answers from WeChat show success, cancel or failure, and the entry always closes. */
    @Test
    public void sh3WeChatShareAnswersToast() {
        // Each answer is built and sent through its own WXEntryActivity, and each must finish even
        // on cancel or denial.
        assertTrue(fromWeChat(resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK)).isFinishing());
        TestApp.idleUntil(() -> "分享成功".equals(toast()));
        assertTrue(fromWeChat(resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL)).isFinishing());
        TestApp.idleUntil(() -> "分享已取消".equals(toast()));
        assertTrue(fromWeChat(resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_AUTH_DENIED)).isFinishing());
        TestApp.idleUntil(() -> "分享失败".equals(toast()));
    }

    /** SH4: a WeChat message with {type: bot} opens Home, then the chat room of that bot. */
    @Test
    public void sh4WeChatMessageOpensChatRoom() {
        // The messageExt JSON carries the type and the bot id; the room intent must hand that id
        // back in its roleItemBean extra.
        Activity entry = fromWeChat(showMessage("{\"type\":\"bot\",\"botId\":\"" + BOT + "\"}"));
        Intent room = shadowOf(entry).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        Intent home = shadowOf(entry).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(BOT, ((RoleItemBean) room.getSerializableExtra("roleItemBean")).id);
        assertTrue(entry.isFinishing());
    }

    /** SH4: {type: msg} opens the messages screen. */
    @Test
    public void sh4WeChatMessageOpensNotices() {
        Activity entry = fromWeChat(showMessage("{\"type\":\"msg\"}"));
        assertEquals(NotifyActivity.class.getName(), started(entry));
    }

    /**
     * Packs a ShowMessageFromWX request whose messageExt holds the routing JSON that
     * WXEntryActivity reads.
     */
    private static Bundle showMessage(String ext) {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = ext;
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        return bundle;
    }

    /** Signed in, in the chat room: share, "chat", confirm the selected greeting, then pick the channel. */
    private ChatRoomActivity sharePictureTo(String channel) {
        TestApp.signIn(server, "13800000001");
        RoleItemBean role = new RoleItemBean();
        role.id = BOT;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class);
        intent.putExtra("className", "test");
        intent.putExtra("roleItemBean", role);
        ChatRoomActivity room = open(ChatRoomActivity.class, intent);
        // The room counts as ready once the role's name shows anywhere in its window.
        TestApp.idleUntil(() -> TestApp.text(room.getWindow().getDecorView()).contains("林小满"));
        room.findViewById(R.id.activity_chatroom_shareImg).performClick();
        TestApp.idleUntil(() -> TestApp.shownDialog() != null);
        // Choosing the chat share type opens the message-selection frame inside the room rather
        // than another dialog.
        TestApp.shownDialog().findViewById(R.id.bottomdialog_sharetype_shareChatLinear).performClick();
        idle();
        // One greeting is preselected, so the forward button must read a count of 1 before
        // confirming.
        assertTrue(TestApp.text(room.findViewById(R.id.activity_chatroom_chatSeleteFrame)).contains("转发(1)"));
        room.findViewById(R.id.fragment_chatselect_sureBtn).performClick();
        // Waits for the channel sheet specifically, recognised by its grid; the share-type dialog
        // may still count as shown, so shownDialog() != null alone could pass too early.
        TestApp.idleUntil(() -> TestApp.shownDialog() != null
                && TestApp.shownDialog().findViewById(R.id.bottomdialog_shareindex_recyclerView) != null);
        pickChannel(channel);
        return room;
    }

    /**
     * Where the picture share writes its image; tests read it back after the share finishes.
     */
    private static File sharedPicture() {
        return new File(FileUtils.getTempDirPath(), "longpicture.png");
    }

    /** SH2: a picture of the selected chat is written to the cache and handed to QQ, which reports back. */
    @Test
    public void sh2SharePictureToQq() {
        sharePictureTo("QQ好友");
        TestApp.idleUntil(() -> "分享成功".equals(toast()));
        // decodeFile returns null for a missing or undecodable file, so a failed write shows up as
        // a NullPointerException on the next line.
        Bitmap picture = BitmapFactory.decodeFile(sharedPicture().getPath());
        assertEquals(720, picture.getWidth());
    }

    /** SH2: the picture is written first; WeChat then stops with a toast when the SDK finds no WeChat app. */
    @Test
    public void sh2WeChatPictureNeedsWeChat() {
        sharePictureTo("微信好友");
        TestApp.idleUntil(() -> "未安装微信".equals(toast()));
        // The picture is written before the WeChat check, so the file has bytes even though the
        // share itself stops.
        assertTrue(sharedPicture().length() > 0);
    }

    /** SH2: "save" puts the picture into DCIM/Camera through MediaStore. */
    @Test
    public void sh2SavePictureToGallery() {
        // Granted up front so the save does not stop at a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ChatRoomActivity room = sharePictureTo("保存本地");
        TestApp.idleUntil(() -> "保存成功".equals(toast()));
        // The content resolver shadow records inserts instead of storing them; the first recorded
        // insert is taken as the gallery entry.
        ContentValues saved = shadowOf(room.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("DCIM/Camera", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith("_long_pic.png"));
    }
}
