/*
 * Robolectric tests that drive the role-creation screens against a local BackendServer started for
 * each test: the create menu, the sex and look steps, the AI picture screen, the picture picker
 * with its cropper, the drafts box and the role preview. Each test signs in through TestApp,
 * builds activities with Robolectric, taps views, and advances the main looper until an
 * asynchronous condition holds. Started intents are followed by hand: next() builds the activity
 * another one started, and picture() plays the picker and the cropper and hands their result back
 * to the host. State that outlives a test (sign-in, teen mode, the drafts table and FileProvider's
 * cached roots) is reset before and after every test, so the tests don't depend on their order.
 * The public static helpers are shared with the other job tests, including direct backend calls
 * that carry the sign-in token.
 */
package com.tordania.android.ui.create;

import static com.tordania.android.TestApp.click;
import static com.tordania.android.TestApp.idle;
import static com.tordania.android.TestApp.started;
import static com.tordania.android.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.db.DBManager;
import com.tordania.android.data.db.bean.RolePreviewBean;
import com.tordania.android.data.db.util.DBRolePreviewUtil;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.create.drafts.DraftsActivity;
import com.tordania.android.ui.home.CreateMenuActivity;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.teenmode.TeenModeActivity;
import com.tordania.android.util.CameraMediaUtils;
import com.tordania.android.util.FileUtils;
import com.tordania.android.util.TeenModeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import org.xutils.ex.DbException;

import stubs.backend.BackendServer;

/** Jobs of §10 started from the create menu, the free-create steps, the AI pictures, the picker and the drafts. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoleJobsTest {
    /**
     * One backend per test, started in setUp and stopped in tearDown; tests pass it to sign-in and
     * read uploaded files back through server.file(key).
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The backend comes up first, so every test has a server to sign in against before any
        // screen is built.
        server = TestApp.startBackend();
        resetState();
    }

    @After
    public void tearDown() throws Exception {
        // Resetting again after the test, before the server stops, means a test class that runs
        // next finds no leftover sign-in, teen mode or drafts even if it skips this reset.
        resetState();
        TestApp.stop(server);
    }

    /**
     * Preferences, the drafts DB and FileProvider's roots outlive a test here: leave them signed
     * out, out of teen mode, without drafts, and let FileProvider find this test's storage.
     */
    public static void resetState() throws ReflectiveOperationException, DbException {
        // Runs before the steps below, which go through DBManager, UserInfo and TeenModeUtil.
        BaseApplication.init();
        // Deleting every RolePreviewBean row empties the drafts box; the CR9 tests count drafts
        // exactly (1, 0 or 20) and would fail with rows left from earlier tests.
        DBManager.dbManager.delete(RolePreviewBean.class);
        // FileProvider keeps a static per-authority cache of its path roots, and each Robolectric
        // test gets fresh storage directories, so a cached root would still point at the previous
        // test's folders. The private field is read by reflection; if it is renamed,
        // getDeclaredField throws and every test fails in setUp.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Signed out by default, so cr1PlusNeedsLoginAndNoTeenMode sees the login redirect without
        // signing out itself.
        UserInfo.getInstance().logoOut();
        // cr1PlusNeedsLoginAndNoTeenMode turns teen mode on; without this reset the next test's
        // "+" would open teen mode instead of the create menu.
        TeenModeUtil.setTeenMode(false);
    }

    // ------------------------------------------------------------------ helpers shared with the other job tests

    /** Signs in and fills the device's camera folder with count photos the pickers list. */
    public static String signInWithPhotos(BackendServer server, int count) throws IOException {
        // The token is returned so callers can make direct backend calls as this user through
        // call().
        String token = TestApp.signIn(server, "13800000011").data.token;
        // A mounted external storage and a granted READ_MEDIA_IMAGES let the picker list the
        // camera folder at once, skipping the permission tip that cr5AsksStoragePermissionFirst
        // checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The result of mkdirs is ignored because the folder may already exist; an unwritable
        // folder shows up as an IOException from FileOutputStream.
        File dir = new File(CameraMediaUtils.getCameraDirectory());
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            // Every photo gets its own width and colour, so they decode as distinct files: index 0
            // is 120x200 and index 1 is 140x200.
            Bitmap photo = Bitmap.createBitmap(120 + 20 * i, 200, Bitmap.Config.ARGB_8888);
            photo.eraseColor(0xff3366aa + 0x1100 * i);
            File file = new File(dir, "photo" + i + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Modification times go back one minute per index, so photo0 is the newest and each
            // later index is older; cr5PicksPhotoAndCropsIt relies on grid position 1 being
            // photo1.jpg.
            file.setLastModified(System.currentTimeMillis() - 60000L * i);
        }
        return token;
    }

    /**
     * Moves the main looper's clock forward by the given span and runs every task that falls due,
     * including those posted with a delay inside that span.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Idles after setting the text, so work posted by text listeners (such as enabling a next
     * button) has run before the caller asserts.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /**
     * Works for any TextView, EditText included, and returns its current text as a plain String.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row at a position, laid out on a tall screen so every row exists. */
    public static View row(RecyclerView list, int position) {
        // Scrolls first, so the layout manager starts its layout near the wanted row.
        list.scrollToPosition(position);
        // An exact 1080x6000 measure is tall enough that the rows these tests use are bound;
        // findViewByPosition returns null for a row that wasn't laid out, and the caller would
        // then fail with a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Starts the activity the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so calling next() twice on one
        // activity reads its next two starts in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, postCreate and resume, so the returned activity has its
        // views ready for taps.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Repeats a tap until the activity has started another for a result, advancing the clock in
     * between (the tapped screen waits for its picture download first). Starts recorded before
     * are dropped first.
     */
    public static void untilStartedForResult(Activity host, Runnable tap) {
        // Each call removes one queued start-for-result, so this loop empties the queue; the peek
        // below then sees only a start that the taps caused.
        while (shadowOf(host).getNextStartedActivityForResult() != null) {
            // dropped
        }
        // Each round taps only while nothing has started, then moves the clock on by 400 ms, so a
        // tap ignored during the download is simply retried. Peek leaves the entry in place for
        // picture() to take.
        TestApp.idleUntil(() -> {
            if (shadowOf(host).peekNextStartedActivityForResult() == null) {
                tap.run();
                idleFor(400);
            }
            return shadowOf(host).peekNextStartedActivityForResult() != null;
        });
    }

    /**
     * Goes through the picture screen the host started: picks the photo at a position from the
     * gallery grid (or none for a given file), lets the cropper run, and hands the result back.
     */
    public static Intent picture(Activity host, int photo) {
        // Takes (and removes) the picture screen's start; its intent is reused so the picker reads
        // the same extras the host sent.
        IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PictureUtilActivity.class.getName(), pick.intent.getComponent().getClassName());
        PictureUtilActivity picker = Robolectric.buildActivity(PictureUtilActivity.class, pick.intent).setup().get();
        // A negative position skips the grid: the host has already passed a file, and the picker
        // goes straight to the cropper.
        if (photo >= 0) {
            RecyclerView grid = picker.findViewById(R.id.fragment_pictureselect_recyclerView);
            // Photos load asynchronously; for position 1 this waits until the grid holds at least
            // 2 items.
            TestApp.idleUntil(() -> grid.getAdapter().getItemCount() > photo);
            click(row(grid, photo).findViewById(R.id.item_pictureselect_image));
        }
        // Null here means the picker answered without starting the cropper, as it does in
        // reference mode.
        IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        if (crop != null) {
            Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
            // The cropper's result code and intent are passed on through the picker's
            // onActivityResult, as the framework would deliver them.
            shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        }
        // The picker must have finished itself after the crop result; otherwise the result read
        // below might not be the final one.
        assertTrue(picker.isFinishing());
        // receiveResult matches pick.intent to the request code the host used, so the host's
        // onActivityResult sees its own code.
        shadowOf(host).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // Returned so tests can check what the picker answered, such as picturePath, outPutPath
        // and type.
        return shadowOf(picker).getResultIntent();
    }

    public static int[] size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, not the pixels; for a missing or unreadable file
        // BitmapFactory leaves both sizes at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** A picture file in the app's temp folder, as the earlier steps leave them. */
    public static String tempPicture(String name, int width, int height) throws IOException {
        // The path is the app's temp directory joined to the name with "/"; an existing file of
        // that name is overwritten.
        String path = FileUtils.getTempDirPath() + "/" + name;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff884422);
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect and the file keeps exactly the
            // requested size.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    /** Calls a path of the backend as the signed-in app does and returns the body. */
    public static String call(BackendServer server, String token, String path, String json) throws IOException {
        // setDoOutput makes HttpURLConnection send a POST once the body is written.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The sign-in token goes in the app-satoken header, which is how this backend identifies
        // the user for these paths.
        connection.setRequestProperty("app-satoken", token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException for an error status, so a failing call fails the
        // test instead of returning an error body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The role as bot/get.do gives it. */
    public static RoleItemBean role(BackendServer server, String token, String id) throws IOException {
        // The whole response is parsed straight into RoleItemBean, so only fields whose names
        // match the bean are filled.
        return new Gson().fromJson(call(server, token, "bot/get.do", "{\"id\":\"" + id + "\"}"), RoleItemBean.class);
    }

    /** A role the user made earlier, with an uploaded picture as avatar and background. */
    public static RoleItemBean existingRole(BackendServer server, String token, int buildType) throws IOException {
        // The upload policy for the bot/bg folder gives the url to PUT the file to and the key
        // that names the stored file.
        JsonObject policy = new Gson().fromJson(call(server, token, "upload/policy.do", "{\"dir\":\"bot/bg\"}"), JsonObject.class);
        HttpURLConnection put = (HttpURLConnection) new URL(policy.get("url").getAsString()).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff228844);
        try (OutputStream out = put.getOutputStream()) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The role is saved only after a 200, so a failed upload stops here instead of saving a
        // role that points at no file.
        assertEquals(200, put.getResponseCode());
        String key = policy.get("key").getAsString();
        // The one uploaded key serves as both avatar and background; buildType comes from the
        // caller, and the tag lists are comma-separated.
        String body = call(server, token, "bot/save.do", "{\"name\":\"旧角色\",\"gender\":\"2\",\"voiceType\":\"3\",\"visible\":\"1\","
                + "\"buildType\":\"" + buildType + "\",\"avatarPath\":\"" + key + "\",\"bgPath\":\"" + key + "\","
                + "\"desc\":\"一个老朋友\",\"greeting\":\"好久不见\",\"attrTags\":\"温柔,旅行,学生,骑士\",\"imgTags\":\"现代,画家\"}");
        // bot/save.do answers with data.id; the role is then fetched back through bot/get.do, so
        // the caller sees it as the server stored it.
        return role(server, token, new Gson().fromJson(body, JsonObject.class).getAsJsonObject("data").get("id").getAsString());
    }

    private static void waitFor(BooleanSupplier condition) {
        // Delegates to TestApp.idleUntil, which keeps idling the looper while the condition is
        // false.
        TestApp.idleUntil(condition);
    }

    /** Free create up to the look step, with the given sex tapped. */
    private CreateRoleActivity freeCreateAtLook(int sexView) {
        // Built without extras, the screen starts on the sex step, where next stays disabled until
        // a sex is tapped (checked in cr2FreeCreatePicksGender).
        CreateRoleActivity create = Robolectric.buildActivity(CreateRoleActivity.class).setup().get();
        click(create, sexView);
        click(create, R.id.fragment_cr_sexselect_btn);
        return create;
    }

    // ------------------------------------------------------------------ CR1

    /** CR1: Home "+" opens the create menu when signed in. */
    @Test
    public void cr1PlusOpensCreateMenu() {
        // Signed in first, so "+" opens the create menu and not the login screen.
        TestApp.signIn(server, "13800000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.activity_home_create);
        CreateMenuActivity menu = next(home, CreateMenuActivity.class);
        click(menu, R.id.activity_createmenu_draft);
        assertNotNull(next(menu, DraftsActivity.class));
        // Opening the drafts box from the menu also closes the menu.
        assertTrue(menu.isFinishing());
    }

    /** CR1: signed out, "+" opens the login screen; in teen mode it opens teen mode instead of the menu. */
    @Test
    public void cr1PlusNeedsLoginAndNoTeenMode() {
        // resetState left the user signed out, so this first tap has to go to login.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.activity_home_create);
        assertEquals(LoginActivity.class.getName(), started(home));

        TestApp.signIn(server, "13800000001");
        // Teen mode is checked even for a signed-in user and takes precedence over the menu.
        TeenModeUtil.setTeenMode(true);
        click(home, R.id.activity_home_create);
        assertEquals(TeenModeActivity.class.getName(), started(home));
    }

    // ------------------------------------------------------------------ CR2, CR3

    /** CR2: free create from the menu; next works only once a sex is chosen, then the look step loads its styles. */
    @Test
    public void cr2FreeCreatePicksGender() {
        TestApp.signIn(server, "13800000001");
        CreateMenuActivity menu = Robolectric.buildActivity(CreateMenuActivity.class).setup().get();
        click(menu, R.id.activity_createmenu_freecreate);
        CreateRoleActivity create = next(menu, CreateRoleActivity.class);
        // Next starts disabled because no sex is chosen yet.
        assertFalse(create.findViewById(R.id.fragment_cr_sexselect_btn).isEnabled());

        click(create, R.id.view_sexselect_femaleView);
        assertTrue(create.findViewById(R.id.fragment_cr_sexselect_btn).isEnabled());
        click(create, R.id.fragment_cr_sexselect_btn);
        // The female view stores gender 2; cr3OneKeyPromptOpensAiPictures shows the male view
        // stores 1.
        assertEquals(2, create.rolePreviewBean.gender);
        RecyclerView styles = create.findViewById(R.id.view_imagestyle_recycler);
        // The styles load asynchronously from the backend; the check below runs only once both
        // entries are listed.
        waitFor(() -> styles.getAdapter().getItemCount() == 2);
        assertEquals("写实", create.rolePreviewBean.styleName);
        // Next on the look step stays off while the prompt is empty.
        assertFalse(create.findViewById(R.id.fragment_imagesetting_nextButton).isEnabled());
    }

    /** CR3: "一键生成" writes a prompt from bot/gen.do; next opens the AI pictures with prompt and style. */
    @Test
    public void cr3OneKeyPromptOpensAiPictures() {
        TestApp.signIn(server, "13800000001");
        CreateRoleActivity create = freeCreateAtLook(R.id.view_sexselect_maleView);
        click(create, R.id.fragment_imagesetting_onekeyText);
        // The generated prompt arrives asynchronously, so this waits until the field is no longer
        // empty.
        waitFor(() -> text(create, R.id.fragment_imagesetting_promptEdit).length() > 0);
        assertTrue(text(create, R.id.fragment_imagesetting_promptEdit).contains("温柔的少年"));

        click(create, R.id.fragment_imagesetting_nextButton);
        // The AI screen is started without a result request; the whole bean travels as the
        // serializable extra "rolePreviewBean".
        Intent intent = shadowOf(create).getNextStartedActivity();
        RolePreviewBean bean = (RolePreviewBean) intent.getSerializableExtra("rolePreviewBean");
        assertEquals(RoleAIPictureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(text(create, R.id.fragment_imagesetting_promptEdit), bean.prompt);
        assertEquals("写实", bean.styleName);
        assertEquals(1, bean.gender);
    }

    /** CR3: with a prompt written, "一键生成" asks before replacing it; next needs a prompt. */
    @Test
    public void cr3OneKeyAsksBeforeReplacingPrompt() {
        TestApp.signIn(server, "13800000001");
        CreateRoleActivity create = freeCreateAtLook(R.id.view_sexselect_maleView);
        assertFalse(create.findViewById(R.id.fragment_imagesetting_nextButton).isEnabled());
        type(create, R.id.fragment_imagesetting_promptEdit, "我自己写的样子");
        // Typing any prompt is enough to enable next.
        assertTrue(create.findViewById(R.id.fragment_imagesetting_nextButton).isEnabled());
        click(create, R.id.fragment_imagesetting_onekeyText);
        Dialog dialog = TestApp.shownDialog();
        // While the confirm dialog is open, the prompt the user wrote is still unchanged.
        assertEquals("我自己写的样子", text(create, R.id.fragment_imagesetting_promptEdit));
        click(dialog.findViewById(R.id.bottomdialog_content_sure));
        // The replacement is fetched after confirming, so this waits until the text differs from
        // the typed prompt.
        waitFor(() -> !text(create, R.id.fragment_imagesetting_promptEdit).equals("我自己写的样子"));
        assertTrue(text(create, R.id.fragment_imagesetting_promptEdit).contains("温柔的少年"));
    }

    /** CR3: an own picture is uploaded to bot/bg, checked, cropped to an avatar and taken to the editor. */
    @Test
    public void cr3CustomPictureUploadsAndOpensEditor() throws Exception {
        signInWithPhotos(server, 0);
        // A draft prepared as if saved on the look step with an own picture chosen: the currentTab
        // of 1 matches what cr9ClosingSavesDraftAndDraftsReopenIt reads back for the look step,
        // and the own picture is a 90x160 temp PNG.
        RolePreviewBean draft = new RolePreviewBean();
        draft.previewId = 1;
        draft.gender = 2;
        draft.currentTab = 1;
        draft.imgSetCurrentType = 2;
        draft.imgUploadType = 1;
        draft.originPathCustom = tempPicture("custom.png", 90, 160);
        CreateRoleActivity create = Robolectric.buildActivity(CreateRoleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateRoleActivity.class).putExtra("rolePreviewBean", draft)).setup().get();
        // Opened from this bean, the screen restores the own picture, which is enough to enable
        // next.
        assertTrue(create.findViewById(R.id.fragment_imagesetting_nextButton).isEnabled());

        click(create, R.id.fragment_imagesetting_nextButton);
        // The upload runs before the picture screen starts, so once that start appears the key
        // must already be set.
        waitFor(() -> shadowOf(create).peekNextStartedActivityForResult() != null);
        String key = create.rolePreviewBean.bgPathKey;
        assertTrue(key.startsWith("bot/bg/"));
        assertNotNull(server.file(key));
        // Passing -1 skips the grid, because the uploaded file already came with the intent and
        // only needs cropping.
        Intent result = picture(create, -1);
        assertEquals(2, result.getIntExtra("type", 0));
        RoleEditActivity edit = next(create, RoleEditActivity.class);
        assertNotNull(edit);
        int[] avatar = size(create.rolePreviewBean.outPutPath);
        // Equal width and height show the avatar was cropped 1:1.
        assertEquals(avatar[0], avatar[1]);
    }

    // ------------------------------------------------------------------ CR4

    private RoleAIPictureActivity aiPictures(String prompt) {
        // A bean as the look step would hand over, with a prompt and a style already set, so the
        // AI screen starts generating as soon as it opens.
        RolePreviewBean bean = new RolePreviewBean();
        bean.previewId = 2;
        bean.gender = 2;
        bean.buildType = 1;
        bean.prompt = prompt;
        bean.styleName = "动漫";
        return Robolectric.buildActivity(RoleAIPictureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoleAIPictureActivity.class).putExtra("rolePreviewBean", bean)).setup().get();
    }

    private static int pictures(RoleAIPictureActivity ai) {
        // The number of generated pictures shown so far.
        return ((RecyclerView) ai.findViewById(R.id.activity_roleaipicture_recyclerView)).getAdapter().getItemCount();
    }

    /** CR4: portraits come from bot/imgGenV2.do; "again" adds one; the chosen one is cropped 1:1 into the editor. */
    @Test
    public void cr4GeneratesPicturesAndCropsChosenOne() throws Exception {
        signInWithPhotos(server, 0);
        RoleAIPictureActivity ai = aiPictures("雨夜里的少女");
        // Opening the screen makes the first picture; each tap on "again" then adds exactly one.
        waitFor(() -> pictures(ai) == 1);
        click(ai, R.id.activity_roleaipicture_regenerateLinear);
        waitFor(() -> pictures(ai) == 2);

        click(row(ai.findViewById(R.id.activity_roleaipicture_recyclerView), 0).findViewById(R.id.item_roleaipicture_rootRel));
        // The confirm button waits for the chosen picture's download, so the tap is repeated until
        // the cropping picker is started.
        untilStartedForResult(ai, () -> click(ai, R.id.activity_roleaipicture_btn));
        Intent result = picture(ai, -1);
        RoleEditActivity edit = next(ai, RoleEditActivity.class);
        RolePreviewBean bean = (RolePreviewBean) edit.getIntent().getSerializableExtra("rolePreviewBean");
        // The chosen portrait was stored under bot/gen/, and the backend really holds that file.
        assertTrue(bean.bgPathKey.startsWith("bot/gen/"));
        assertNotNull(server.file(bean.bgPathKey));
        // The editor's bean takes the cropped output path that the picker answered with.
        assertEquals(result.getStringExtra("outPutPath"), bean.outPutPath);
        int[] avatar = size(bean.outPutPath);
        assertEquals(avatar[0], avatar[1]);
    }

    /** CR4: in reference mode the picked photo goes up to bot/gen and a portrait is made from it. */
    @Test
    public void cr4ReferencePhotoMakesPortrait() throws Exception {
        signInWithPhotos(server, 2);
        CreateRoleActivity create = freeCreateAtLook(R.id.view_sexselect_femaleView);
        // Switches the look step to reference mode before adding a photo.
        click(create, R.id.fragment_imagesetting_imgCreatRel);
        click(create, R.id.fragment_imagesetting_addImgLinear);
        // Picks grid position 1, the second photo, which in this mode comes back uncropped.
        Intent picked = picture(create, 1);
        // With no outPutPath, the picked photo's own path is kept as originPath.
        assertNull(picked.getStringExtra("outPutPath"));
        assertEquals(picked.getStringExtra("picturePath"), create.rolePreviewBean.originPath);
        assertEquals(View.VISIBLE, create.findViewById(R.id.fragment_imagesetting_originimage).getVisibility());
        type(create, R.id.fragment_imagesetting_promptEdit, "照片里的人");

        click(create, R.id.fragment_imagesetting_nextButton);
        RoleAIPictureActivity ai = next(create, RoleAIPictureActivity.class);
        // The portrait made from the uploaded reference shows up, and the screen stays open.
        waitFor(() -> pictures(ai) == 1);
        assertFalse(ai.isFinishing());
    }

    /** CR4: at most ten pictures a session; the eleventh "again" is refused. */
    @Test
    public void cr4StopsAtTenPictures() {
        TestApp.signIn(server, "13800000001");
        RoleAIPictureActivity ai = aiPictures("海边的少女");
        // Each round waits for the count to reach n before tapping again, and the tenth round
        // doesn't tap, so exactly ten pictures exist before the refused tap below.
        for (int n = 1; n <= 10; n++) {
            int count = n;
            waitFor(() -> pictures(ai) == count);
            if (n < 10) {
                click(ai, R.id.activity_roleaipicture_regenerateLinear);
            }
        }
        click(ai, R.id.activity_roleaipicture_regenerateLinear);
        idle();
        assertEquals("生成个数已达上限", toast());
        // The clock moves on one second so any generation the refused tap might have started would
        // have landed; the count must still be ten.
        idleFor(1000);
        assertEquals(10, pictures(ai));
    }

    /** CR4: when generation fails with nothing made, the screen warns and closes. */
    @Test
    public void cr4FailureWithNothingMadeCloses() {
        TestApp.signIn(server, "13800000001");
        // With the server down before the screen opens, the very first generation fails and
        // nothing has been made.
        server.stop();
        RoleAIPictureActivity ai = aiPictures("雪山上的旅人");
        waitFor(() -> toast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Violate_national_laws), toast());
        // The close is posted after the toast, so a short advance of the clock is needed before
        // finishing is visible.
        idleFor(200);
        assertTrue(ai.isFinishing());
    }

    // ------------------------------------------------------------------ CR5

    /** CR5: the picker lists the device's photos; the picked one is cropped 9:16 and becomes the own picture. */
    @Test
    public void cr5PicksPhotoAndCropsIt() throws Exception {
        signInWithPhotos(server, 2);
        CreateRoleActivity create = freeCreateAtLook(R.id.view_sexselect_femaleView);
        click(create, R.id.fragment_imagesetting_customCreatRel);
        // With no own picture yet, next stays disabled.
        assertFalse(create.findViewById(R.id.fragment_imagesetting_nextButton).isEnabled());
        click(create, R.id.fragment_imagesetting_addImgLinear);
        Intent picked = picture(create, 1);
        assertTrue(picked.getStringExtra("picturePath").endsWith("photo1.jpg"));
        // The picker answers type 3 for this own-picture crop, unlike the type 2 seen in
        // cr3CustomPictureUploadsAndOpensEditor.
        assertEquals(3, picked.getIntExtra("type", 0));
        String cropped = create.rolePreviewBean.originPathCustom;
        assertEquals(picked.getStringExtra("outPutPath"), cropped);
        int[] size = size(cropped);
        // A 9:16 crop means 9 x height ≈ 16 x width; the allowance of 32 covers a width that is
        // off by up to 2 px. For example, a 200-high crop 112 wide gives 1800 against 1792, a
        // difference of 8.
        assertEquals(9 * size[1], 16 * size[0], 16 * 2);
        assertTrue(create.findViewById(R.id.fragment_imagesetting_nextButton).isEnabled());
    }

    /** CR5: without storage access the picker waits for the permission, with its tip shown meanwhile. */
    @Test
    public void cr5AsksStoragePermissionFirst() {
        // Signing in without signInWithPhotos leaves READ_MEDIA_IMAGES ungranted.
        TestApp.signIn(server, "13800000001");
        CreateRoleActivity create = freeCreateAtLook(R.id.view_sexselect_femaleView);
        click(create, R.id.fragment_imagesetting_customCreatRel);
        click(create, R.id.fragment_imagesetting_addImgLinear);
        assertEquals(View.VISIBLE, create.permissionView.getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(create).getLastRequestedPermission();
        assertNotNull(request);
        // Robolectric records a permission request as a start-for-result with this action; taking
        // it from the queue leaves room to check that nothing else started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(create).getNextStartedActivityForResult().intent.getAction());
        // The picker itself is not started until the permission is answered.
        assertNull(shadowOf(create).getNextStartedActivityForResult());

        // The grant and the callback are both done by hand, because Robolectric doesn't answer the
        // request itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        create.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(View.GONE, create.permissionView.getVisibility());
        assertEquals(PictureUtilActivity.class.getName(),
                shadowOf(create).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** CR5: backing out of the cropper answers cancel=true, which closes the picture screen that asked. */
    @Test
    public void cr5CancelledCropAnswersCancel() throws Exception {
        signInWithPhotos(server, 1);
        // With buildType 2 and imgUploadType 1, the AI screen starts the picker as soon as it
        // opens, so the start is taken straight after setup.
        RolePreviewBean bean = new RolePreviewBean();
        bean.gender = 1;
        bean.buildType = 2;
        bean.imgUploadType = 1;
        bean.imgTags = "现代,医生";
        RoleAIPictureActivity ai = Robolectric.buildActivity(RoleAIPictureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoleAIPictureActivity.class).putExtra("rolePreviewBean", bean)).setup().get();
        IntentForResult pick = shadowOf(ai).getNextStartedActivityForResult();
        PictureUtilActivity picker = Robolectric.buildActivity(PictureUtilActivity.class, pick.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.fragment_pictureselect_recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        click(row(grid, 0).findViewById(R.id.item_pictureselect_image));
        IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        // A cancelled cropper is simulated with RESULT_CANCELED and no data.
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        // The picker turns the cancelled crop into a result carrying cancel=true.
        assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra("cancel", false));
        shadowOf(ai).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(ai.isFinishing());
    }

    // ------------------------------------------------------------------ CR9

    private static List<RolePreviewBean> drafts() {
        List<RolePreviewBean> all = DBRolePreviewUtil.getData();
        // DBRolePreviewUtil.getData may return null, so an empty table reads as an empty list and
        // size() checks stay simple.
        return all == null ? List.of() : all;
    }

    /** CR9: closing an unsaved role keeps it as a draft; the drafts screen reopens it on the same step. */
    @Test
    public void cr9ClosingSavesDraftAndDraftsReopenIt() {
        TestApp.signIn(server, "13800000001");
        CreateRoleActivity create = freeCreateAtLook(R.id.view_sexselect_femaleView);
        type(create, R.id.fragment_imagesetting_promptEdit, "长发的剑士");
        // Leaving an unsaved role asks first; the dialog's confirm button saves the draft and
        // closes.
        click(create, R.id.header_view_leftImg);
        click(TestApp.shownDialog().findViewById(R.id.bottomdialog_title_sure));
        assertTrue(create.isFinishing());
        assertEquals(1, drafts().size());
        // The draft remembers the step it was left on; 1 is the look step.
        assertEquals(1, drafts().get(0).currentTab);

        CreateMenuActivity menu = Robolectric.buildActivity(CreateMenuActivity.class).setup().get();
        click(menu, R.id.activity_createmenu_draft);
        DraftsActivity box = next(menu, DraftsActivity.class);
        // The title shows the draft count against the limit of 20.
        assertEquals("草稿箱 1/20", text(box, R.id.header_view_title));
        View draft = row(box.findViewById(R.id.activity_drafts_recyclerView), 0);
        // A draft with no name yet shows the placeholder name.
        assertEquals("暂未填写昵称", ((TextView) draft.findViewById(R.id.item_drafts_nameText)).getText().toString());
        click(draft.findViewById(R.id.item_drafts_rootRel));
        CreateRoleActivity again = next(box, CreateRoleActivity.class);
        // The reopened screen restores the prompt and the sex from the saved bean.
        assertEquals("长发的剑士", text(again, R.id.fragment_imagesetting_promptEdit));
        assertEquals(2, again.rolePreviewBean.gender);
    }

    /** CR9: a draft left in the role editor reopens in the editor. */
    @Test
    public void cr9EditorDraftReopensInEditor() {
        TestApp.signIn(server, "13800000001");
        RolePreviewBean bean = new RolePreviewBean();
        bean.previewId = 7;
        bean.gender = 1;
        bean.buildType = 1;
        RoleEditActivity edit = Robolectric.buildActivity(RoleEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoleEditActivity.class).putExtra("rolePreviewBean", bean)).setup().get();
        // A nickname typed in the editor must come back when the draft is reopened.
        type(edit, R.id.activity_roleedit_nikeEdit, "阿远");
        click(edit, R.id.header_view_leftImg);
        click(TestApp.shownDialog().findViewById(R.id.bottomdialog_title_sure));
        assertTrue(edit.isFinishing());
        // A draft saved in the editor records the editor's tab number.
        assertEquals(RoleEditActivity.mCurrentTab, drafts().get(0).currentTab);

        DraftsActivity box = Robolectric.buildActivity(DraftsActivity.class).setup().get();
        click(row(box.findViewById(R.id.activity_drafts_recyclerView), 0).findViewById(R.id.item_drafts_rootRel));
        // Opening an editor draft goes through CreateRoleActivity and RoleAIPictureActivity
        // without taps, each one starting the next until the editor is reached.
        CreateRoleActivity create = next(box, CreateRoleActivity.class);
        RoleAIPictureActivity ai = next(create, RoleAIPictureActivity.class);
        RoleEditActivity reopened = next(ai, RoleEditActivity.class);
        assertEquals("阿远", text(reopened, R.id.activity_roleedit_nikeEdit));
    }

    /** CR9: deleting a draft after confirming removes its row and its pictures. */
    @Test
    public void cr9DeleteDraftRemovesRowAndFiles() throws Exception {
        TestApp.signIn(server, "13800000001");
        RolePreviewBean bean = new RolePreviewBean();
        bean.previewId = 3;
        bean.buildType = 2;
        bean.name = "小满";
        bean.picturePath = tempPicture("draft.png", 90, 160);
        // Saved straight into the table, together with a real picture file, so the test can check
        // that the delete also removes the file.
        DBRolePreviewUtil.saveUpdateItem(bean);
        DraftsActivity box = Robolectric.buildActivity(DraftsActivity.class).setup().get();
        click(row(box.findViewById(R.id.activity_drafts_recyclerView), 0).findViewById(R.id.item_drafts_deleteRel));
        click(TestApp.shownDialog().findViewById(R.id.bottomdialog_content_sure));
        assertTrue(drafts().isEmpty());
        // Deleting a draft also deletes its picture from disk.
        assertFalse(new File(bean.picturePath).exists());
        assertEquals(View.VISIBLE, box.findViewById(R.id.activity_drafts_emptyView).getVisibility());
        assertEquals("草稿箱 0/20", text(box, R.id.header_view_title));
    }

    /** CR9: with 20 drafts the box is full: cleaning up opens the drafts, not saving closes without a 21st. */
    @Test
    public void cr9FullDraftBoxOffersCleanup() {
        TestApp.signIn(server, "13800000001");
        // Twenty drafts (previewId 100 to 119) fill the box up to its limit.
        for (int i = 0; i < 20; i++) {
            RolePreviewBean bean = new RolePreviewBean();
            bean.previewId = 100 + i;
            bean.buildType = 1;
            DBRolePreviewUtil.saveUpdateItem(bean);
        }
        CreateRoleActivity create = freeCreateAtLook(R.id.view_sexselect_maleView);
        click(create, R.id.header_view_leftImg);
        // With the box full, the back arrow offers a clean-up instead of saving.
        Dialog full = TestApp.shownDialog();
        assertEquals("草稿箱已满", ((TextView) full.findViewById(R.id.bottomdialog_title_title)).getText().toString());
        click(full.findViewById(R.id.bottomdialog_title_sure));
        assertNotNull(next(create, DraftsActivity.class));
        // Going to clean up keeps the create screen open underneath.
        assertFalse(create.isFinishing());

        click(create, R.id.header_view_leftImg);
        // Declining the second time closes the screen without saving, so the count stays at 20.
        click(TestApp.shownDialog().findViewById(R.id.bottomdialog_title_cancel));
        assertTrue(create.isFinishing());
        assertEquals(20, drafts().size());
    }

    // ------------------------------------------------------------------ CR11

    /** CR11: a role previewed from the create flow (page 1) enters the chat room on "确定", also after bot/get.do refreshed it. */
    @Test
    public void cr11ConfirmFromCreateOpensChatRoom() {
        TestApp.signIn(server, "13800000001");
        RoleItemBean bean = new RoleItemBean();
        // The role id must exist on the stub backend so bot/get.do can refresh it; fromPage 1
        // marks a preview opened from the create flow.
        bean.id = "1682359954588135424";
        bean.fromPage = 1;
        RolePreviewActivity preview = TestApp.open(RolePreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RolePreviewActivity.class).putExtra("roleItemBean", bean));
        // The name appears only once bot/get.do has answered, so the tap below comes after that
        // refresh.
        waitFor(() -> "林小满".equals(text(preview, R.id.activity_rolepreview_nikeNameText)));
        click(preview, R.id.activity_rolepreview_button);
        assertEquals(ChatRoomActivity.class.getName(), started(preview));
        // Confirming opens the chat room and also closes the preview.
        assertTrue(preview.isFinishing());
    }
}
