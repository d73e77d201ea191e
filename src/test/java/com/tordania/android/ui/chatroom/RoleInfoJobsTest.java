package com.tordania.android.ui.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RoleInfoJobsTest {
    private static final String BOT = "1682359954588135424";
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.startBackend();
        UserInfo.getInstance().logoOut();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RoleInfoActivity open(String commentId, int page) {
        RoleItemBean role = new RoleItemBean();
        role.id = BOT;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoleInfoActivity.class);
        intent.putExtra("roleItemBean", role);
        intent.putExtra("commentId", commentId);
        intent.putExtra("pageIndex", page);
        return Robolectric.buildActivity(RoleInfoActivity.class, intent).setup().get();
    }

    private static String screen(RoleInfoActivity activity) {
        return TestApp.text(activity.getWindow().getDecorView());
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : TestApp.text(toast.getView());
    }

    /** Asks the backend directly (form POST, optional token), to check what the server holds. */
    private String call(String path, String token, String... kv) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) {
                c.setRequestProperty("app-satoken", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private String roleComments() {
        return call("comment/query.do", null, "targetId", BOT, "pageNum", "1", "pageSize", "50", "level", "0", "cascade", "1");
    }

    /** A picture in the app's cache dir, as the gallery picker would hand back. */
    static String picture() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        return file.getPath();
    }

    /** Opens the comment editor from the bottom bar, types the text and sends it. */
    private static void sendComment(RoleInfoActivity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.view_momentbottomedit_editText).performClick();
        Dialog dialog = TestApp.shownDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.bottomdialog_moment_chatedit_edit)).setText(text);
        dialog.findViewById(R.id.bottomdialog_moment_chatedit_sureImg).performClick();
    }

    /** R1: the profile shows the role from bot/get.do and its comments from comment/query.do. */
    @Test
    public void r1ViewProfileShowsRoleAndComments() {
        RoleInfoActivity activity = open(null, 0);
        TestApp.idleUntil(() -> screen(activity).contains("林小满") && screen(activity).contains("小满的咖啡真的好喝！"));
        String text = screen(activity);
        assertTrue(text, text.contains("街角咖啡店的店主"));
        assertTrue(text, text.contains("角色评价（1）"));
    }

    /** R7: a signed-in user comments on the role with text; it heads the list and is on the server. */
    @Test
    public void r7TextCommentIsPosted() {
        TestApp.signIn(server, "13800000001");
        RoleInfoActivity activity = open(null, 1);
        TestApp.idleUntil(() -> screen(activity).contains("小满的咖啡真的好喝！"));
        sendComment(activity, "今天的拿铁很香");
        TestApp.idleUntil(() -> screen(activity).contains("今天的拿铁很香"));
        assertTrue(screen(activity).contains("角色评价（2）"));
        assertTrue(roleComments().contains("今天的拿铁很香"));
        sendComment(activity, "下次还来");
        TestApp.idleUntil(() -> roleComments().contains("下次还来"));
    }

    /** R7: empty text in focus mode sends nothing; flagged text is refused with the illegal-content toast. */
    @Test
    public void r7EmptyOrFlaggedCommentIsNotPosted() {
        TestApp.signIn(server, "13800000002");
        RoleInfoActivity activity = open(null, 1);
        TestApp.idleUntil(() -> screen(activity).contains("小满的咖啡真的好喝！"));
        sendComment(activity, "");
        sendComment(activity, "违禁的话");
        TestApp.idleUntil(() -> toast().contains("违反国家相关法律规定"));
        String comments = roleComments();
        assertFalse(comments.contains("违禁的话"));
        assertTrue(comments.contains("\"total\":1"));
    }

    /** R7: logged out, the bottom bar opens the login screen instead of the editor. */
    @Test
    public void r7LoggedOutCommentOpensLogin() {
        RoleInfoActivity activity = open(null, 1);
        activity.findViewById(R.id.view_momentbottomedit_editText).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** R7: a picture comment goes through upload/policy.do, the upload store and check/image.do to comment/save.do. */
    @Test
    public void r7PictureCommentIsUploadedAndPosted() {
        TestApp.signIn(server, "13800000003");
        String path = picture();
        RoleInfoActivity activity = open(null, 1);
        TestApp.idleUntil(() -> screen(activity).contains("小满的咖啡真的好喝！"));
        activity.findViewById(R.id.view_momentbottomedit_imageSelect).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picturePath", path));
        Dialog dialog = TestApp.shownDialog();
        ((EditText) dialog.findViewById(R.id.bottomdialog_moment_chatedit_edit)).setText("看我拍的");
        dialog.findViewById(R.id.bottomdialog_moment_chatedit_sureImg).performClick();
        TestApp.idleUntil(() -> roleComments().contains("看我拍的"));
        String comments = roleComments();
        assertTrue(comments, comments.contains("\"imgExt\":\"64*48\""));
        String key = comments.replaceAll("(?s).*\"imgUrl\":\"[^\"]*/oss/([^\"]+)\".*", "$1");
        assertNotNull(server.file(key));
        TestApp.idleUntil(() -> screen(activity).contains("看我拍的"));
    }
}
