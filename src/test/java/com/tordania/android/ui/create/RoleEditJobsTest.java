/*
 * Drives the role editor through Robolectric against a backend started fresh for each test,
 * covering publishing, example dialogue, voice choice and edits of existing roles. Each test
 * builds RoleEditActivity for a new role from a RolePreviewBean or for an existing one from a
 * RoleItemBean. It then clicks views by id and checks the outcome on screen and by reading the
 * role back from the server with the shared helpers of CreateRoleJobsTest. Child screens are built
 * by hand from the intent the editor started, and their results are passed back with
 * receiveResult, so those calls follow the real screen order. setUp and tearDown reset the shared
 * state around every test, so roles and drafts from one test are not seen by the next.
 */
package com.tordania.android.ui.create;

import static com.tordania.android.TestApp.click;
import static com.tordania.android.TestApp.idle;
import static com.tordania.android.TestApp.toast;
import static com.tordania.android.ui.create.CreateRoleJobsTest.call;
import static com.tordania.android.ui.create.CreateRoleJobsTest.existingRole;
import static com.tordania.android.ui.create.CreateRoleJobsTest.next;
import static com.tordania.android.ui.create.CreateRoleJobsTest.picture;
import static com.tordania.android.ui.create.CreateRoleJobsTest.role;
import static com.tordania.android.ui.create.CreateRoleJobsTest.row;
import static com.tordania.android.ui.create.CreateRoleJobsTest.tempPicture;
import static com.tordania.android.ui.create.CreateRoleJobsTest.text;
import static com.tordania.android.ui.create.CreateRoleJobsTest.type;
import static com.tordania.android.ui.create.CreateRoleJobsTest.untilStartedForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.data.db.bean.RolePreviewBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.create.fast.FastCreateRoleActivity;
import com.tordania.android.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.backend.BackendServer;

/** Jobs of §10 on the role editor: details and publishing, example dialogue, voice, partial edits. */
@RunWith(RobolectricTestRunner.class)
public class RoleEditJobsTest {
    /**
     * Started in setUp and stopped in tearDown; tests read saved roles and uploaded files from it.
     */
    private BackendServer server;
    /**
     * Token from signInWithPhotos, passed to role and call so server reads run as the signed-in
     * user.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startBackend();
        // State is reset before signing in, so the sign-in below is not wiped by the reset.
        CreateRoleJobsTest.resetState();
        token = CreateRoleJobsTest.signInWithPhotos(server, 0);
    }

    @After
    public void tearDown() throws Exception {
        // The same reset runs again after the test, so a failed assertion cannot leave state for
        // the next test.
        CreateRoleJobsTest.resetState();
        TestApp.stop(server);
    }

    /** The editor as the AI-picture step opens it for a new role with a cropped picture. */
    private RoleEditActivity newRoleEditor(int gender) throws Exception {
        // The sizes 90×160 and 90×90 give a 9:16 full picture and a square avatar, so the editor
        // opens with both images already on disk, as the cropping step would leave them.
        RolePreviewBean bean = new RolePreviewBean();
        bean.previewId = 11;
        bean.gender = gender;
        bean.buildType = 1;
        bean.visible = 1;
        bean.picturePath = tempPicture("picture.png", 90, 160);
        bean.outPutPath = tempPicture("avatar.png", 90, 90);
        // setup() runs the create, start and resume steps, so the editor's views exist and take
        // clicks when it returns.
        return Robolectric.buildActivity(RoleEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoleEditActivity.class).putExtra("rolePreviewBean", bean)).setup().get();
    }

    /** The editor as the role info screen opens it for an existing role. */
    private RoleEditActivity editorOf(RoleItemBean role) {
        // The role goes under "roleItemBean" instead of "rolePreviewBean"; with this extra the
        // editor hides the last button, as cr10VisibilityIsSavedAndRoleReturned checks.
        return Robolectric.buildActivity(RoleEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoleEditActivity.class).putExtra("roleItemBean", role)).setup().get();
    }

    private static RecyclerView voices(Activity edit) {
        RecyclerView list = edit.findViewById(R.id.fragment_setvoice_recyclerView);
        // The voice rows are filled after the panel opens, so this waits for at least one row
        // before row(list, position) is asked for a bound view.
        TestApp.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Opens the panel, taps a row and confirms, in that order, because the panel's complete button
     * stays off until a row is picked, as cr8ChoosesVoice checks.
     */
    private static void pickVoice(RoleEditActivity edit, int position) {
        click(edit, R.id.activity_roleedit_voiceListner);
        click(row(voices(edit), position).findViewById(R.id.item_voice_root));
        click(edit, R.id.fragment_setvoice_completeBtn);
    }

    /**
     * Fills the three text fields that "完成" needs; the greeting is fixed, so tests vary only the
     * name and the description, which is where cr6FlaggedTextIsRefused puts its flagged text.
     */
    private static void writeDetails(RoleEditActivity edit, String name, String desc) {
        type(edit, R.id.activity_roleedit_nikeEdit, name);
        type(edit, R.id.activity_roleedit_detailEdit, desc);
        type(edit, R.id.activity_roleedit_prologueEdit, "你好呀");
    }

    // ------------------------------------------------------------------ CR6

    /** CR6: written details (auto-written, name changed), tags, voice and a public intro are saved through uploads and bot/save.do; the role shows in its chat and in Mine. */
    @Test
    public void cr6PublishesRoleToChatAndMine() throws Exception {
        RoleEditActivity edit = newRoleEditor(2);
        // The right header image has the details written for the role; the three fields fill in
        // after the server answers, so the wait needs all three to be non-empty.
        click(edit, R.id.header_view_rightImg);
        TestApp.idleUntil(() -> text(edit, R.id.activity_roleedit_nikeEdit).length() > 0
                && text(edit, R.id.activity_roleedit_detailEdit).length() > 0
                && text(edit, R.id.activity_roleedit_prologueEdit).length() > 0);
        // The name is typed over the written one, so the saved name "小雨" shows that the edit is
        // kept rather than the written text.
        type(edit, R.id.activity_roleedit_nikeEdit, "小雨");

        // The first dialog takes a preset chip from row 0 and the second a typed tag; the saved
        // "冒险,雨天" shows the chip is "冒险" and that tags keep the order in which they were added.
        click(edit, R.id.activity_roleedit_tagLinear);
        TestApp.idleUntil(() -> TestApp.shownDialog() != null);
        click(row(TestApp.shownDialog().findViewById(R.id.bottomdialog_tagselect_tagrecycler), 0).findViewById(R.id.item_roletags_name));
        click(edit, R.id.activity_roleedit_tagLinear);
        Dialog tags = TestApp.shownDialog();
        ((EditText) tags.findViewById(R.id.bottomdialog_edit_edit)).setText("雨天");
        click(tags.findViewById(R.id.bottomdialog_tagselect_sure));
        // Row 0 of this sex's voice list is what the server later returns as voiceType 3.
        pickVoice(edit, 0);

        // Going public takes the visible option plus an intro, and the confirm then sets the label
        // to "公开·所有人可聊".
        click(edit, R.id.activity_roleedit_publicChatSelectListner);
        click(edit, R.id.activity_roleedit_selectVisibleLinear);
        type(edit, R.id.activity_roleedit_infoEdit, "爱听雨的女孩");
        click(edit, R.id.activity_roleedit_chatRangeConfirmBtn);
        assertEquals("公开·所有人可聊", text(edit, R.id.activity_roleedit_publicChatSelectText));

        // "完成" runs the uploads and the save in the background and finishes the editor once they
        // succeed, so the test waits on isFinishing before reading the server.
        click(edit, R.id.activity_roleedit_completeButton);
        TestApp.idleUntil(edit::isFinishing);
        // The chat screen is started with the saved role, whose id is used to read the stored copy
        // back from the server.
        Intent chat = shadowOf(edit).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        RoleItemBean saved = role(server, token, ((RoleItemBean) chat.getSerializableExtra("roleItemBean")).id);
        assertEquals("小雨", saved.name);
        assertEquals("冒险,雨天", saved.tags);
        // Going public is stored as visible 0, the same value cr10VisibilityIsSavedAndRoleReturned
        // reads.
        assertEquals(0, saved.visible);
        assertEquals(3, saved.voiceType);
        assertEquals("爱听雨的女孩", saved.intro);
        // The avatar is uploaded under "bot/avatar/", and both the avatar and background paths
        // must name files the server holds.
        assertTrue(saved.avatarPath.startsWith("bot/avatar/"));
        assertNotNull(server.file(saved.avatarPath));
        assertNotNull(server.file(saved.bgPath));

        // The chat screen is built from the very intent the editor started, and its window text
        // must come to show the role's name.
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, chat).setup().get();
        TestApp.idleUntil(() -> TestApp.text(room.getWindow().getDecorView()).contains("小雨"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.activity_home_mineRel);
        RecyclerView mine = home.findViewById(R.id.fragment_mine_recyclerView);
        // The new role's row position in Mine is not fixed, so every row is scanned; returning
        // false while the list is still loading lets idleUntil try again.
        TestApp.idleUntil(() -> {
            for (int i = 0; i < mine.getAdapter().getItemCount(); i++) {
                if (TestApp.text(row(mine, i)).contains("小雨")) {
                    return true;
                }
            }
            return false;
        });
    }

    /** CR6: "完成" needs name, description, greeting and a voice; going public needs an intro; at most four tags. */
    @Test
    public void cr6CompleteAndPublicNeedTheirFields() throws Exception {
        RoleEditActivity edit = newRoleEditor(1);
        writeDetails(edit, "阿远", "沉默的剑客");
        // All three text fields are filled but no voice is chosen yet, so "完成" must still be off;
        // picking a voice turns it on.
        assertFalse(edit.findViewById(R.id.activity_roleedit_completeButton).isEnabled());
        pickVoice(edit, 0);
        // For this sex, row 0 is "温柔男声", the same name cr8ChoosesVoice gets after switching to the
        // other sex.
        assertEquals("温柔男声", text(edit, R.id.activity_roleedit_voiceNameText));
        assertTrue(edit.findViewById(R.id.activity_roleedit_completeButton).isEnabled());

        click(edit, R.id.activity_roleedit_publicChatSelectListner);
        click(edit, R.id.activity_roleedit_selectVisibleLinear);
        // With no intro typed, the public confirm stays off; tapping the set view instead keeps
        // the role private and shows "私密·仅自己可对话".
        assertFalse(edit.findViewById(R.id.activity_roleedit_chatRangeConfirmBtn).isEnabled());
        click(edit, R.id.activity_roleedit_chatRangeSetView);
        assertEquals("私密·仅自己可对话", text(edit, R.id.activity_roleedit_publicChatSelectText));

        // Four typed tags reach the limit: each round opens the dialog, types one tag and
        // confirms, so the fifth tap opens no dialog and the arrow turns INVISIBLE.
        for (String tag : new String[]{"一", "二", "三", "四"}) {
            click(edit, R.id.activity_roleedit_tagLinear);
            TestApp.idleUntil(() -> TestApp.shownDialog() != null);
            Dialog dialog = TestApp.shownDialog();
            ((EditText) dialog.findViewById(R.id.bottomdialog_edit_edit)).setText(tag);
            click(dialog.findViewById(R.id.bottomdialog_tagselect_sure));
        }
        click(edit, R.id.activity_roleedit_tagLinear);
        assertNull(TestApp.shownDialog());
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.activity_roleedit_tagArrowImg).getVisibility());
    }

    /** CR6: text the check flags is refused with a warning and nothing is saved. */
    @Test
    public void cr6FlaggedTextIsRefused() throws Exception {
        RoleEditActivity edit = newRoleEditor(1);
        writeDetails(edit, "阿远", "一个违禁的设定");
        pickVoice(edit, 0);
        click(edit, R.id.activity_roleedit_completeButton);
        // The text check answers in the background, so the toast is waited for before its words
        // are read.
        TestApp.idleUntil(() -> toast() != null);
        assertTrue(toast().contains("违反国家相关法律规定"));
        assertFalse(edit.isFinishing());
        // bot/query.do with an empty body reports "total":0, which shows no role was saved for
        // this user.
        assertTrue(call(server, token, "bot/query.do", "{}").contains("\"total\":0"));
    }

    // ------------------------------------------------------------------ CR7

    /** CR7: a template is imported, a round is added, the checked dialogue comes back to the editor. */
    @Test
    public void cr7WritesExampleDialogue() throws Exception {
        RoleEditActivity edit = newRoleEditor(2);
        // A name is typed first because the dialogue screen won't open without one, as
        // cr7NeedsNameAndCleanRounds checks.
        type(edit, R.id.activity_roleedit_nikeEdit, "小雨");
        click(edit, R.id.activity_roleedit_conversationListner);
        // The editor, style, model list and template detail screens are each built from the intent
        // their parent started for result.
        IntentForResult open = shadowOf(edit).getNextStartedActivityForResult();
        ConversationStyleActivity style = Robolectric.buildActivity(ConversationStyleActivity.class, open.intent).setup().get();

        click(style, R.id.activity_conversationstyle_importTemplateText);
        IntentForResult toModels = shadowOf(style).getNextStartedActivityForResult();
        ConversationModelActivity models = Robolectric.buildActivity(ConversationModelActivity.class, toModels.intent).setup().get();
        RecyclerView list = models.findViewById(R.id.activity_conversationmodel_recyclerView);
        // The template list loads three entries; row 2 opens the detail named "温柔倾听".
        TestApp.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        click(row(list, 2).findViewById(R.id.item_convmodelitem_rootLinear));
        IntentForResult toDetail = shadowOf(models).getNextStartedActivityForResult();
        ConvModelDetailActivity detail = Robolectric.buildActivity(ConvModelDetailActivity.class, toDetail.intent).setup().get();
        assertEquals("温柔倾听", text(detail, R.id.item_convmodelitem_nameText));
        click(detail, R.id.item_convmodelitem_imputeBtn);
        // Results are passed innermost first, detail to model list and then model list to style,
        // because the model list's own result exists only after it has received the detail's.
        shadowOf(models).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        shadowOf(style).receiveResult(toModels.intent, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());

        // The imported template gives one round and the add button a second, so row 1 is the new,
        // empty round.
        click(style, R.id.activity_conversationstyle_addRel);
        RecyclerView rounds = style.findViewById(R.id.activity_conversationstyle_recyclerView);
        assertEquals(2, rounds.getAdapter().getItemCount());
        View round = row(rounds, 1);
        for (int id : new int[]{R.id.item_conversationstyle_myEdit, R.id.item_conversationstyle_botEdit}) {
            EditText field = round.findViewById(id);
            // Each field takes focus before its text is set, as it would when a user types into
            // it.
            field.requestFocus();
            field.setText(id == R.id.item_conversationstyle_myEdit ? "下雨了" : "我给你撑伞");
        }
        click(style, R.id.activity_conversationstyle_completeBtn);
        TestApp.idleUntil(style::isFinishing);
        String conversation = shadowOf(style).getResultIntent().getStringExtra("conversation");
        // Each round becomes a "用户：" line and a line prefixed with the role's name; the template's
        // bot line keeps its own "角色：" text after the name prefix.
        assertEquals("用户：我有点难过\n小雨：角色：我在呢，发生什么事了？\n用户：下雨了\n小雨：我给你撑伞", conversation);
        shadowOf(edit).receiveResult(open.intent, shadowOf(style).getResultCode(), shadowOf(style).getResultIntent());

        // Reopening the dialogue screen hands the stored text back in the "conversation" extra, so
        // an edit starts from what was saved.
        click(edit, R.id.activity_roleedit_conversationListner);
        assertEquals(conversation, shadowOf(edit).getNextStartedActivityForResult().intent.getStringExtra("conversation"));
    }

    /** CR7: the dialogue needs a name first; a flagged round is named and the page stays. */
    @Test
    public void cr7NeedsNameAndCleanRounds() throws Exception {
        RoleEditActivity edit = newRoleEditor(2);
        click(edit, R.id.activity_roleedit_conversationListner);
        // Without a name the editor shows this toast and starts no screen.
        assertEquals("请先填写昵称！", toast());
        assertNull(shadowOf(edit).getNextStartedActivityForResult());

        // The style screen is built straight from an intent with a name and a first round whose
        // bot line is flagged, so the warning must point to "第 1 个对话" and the page must stay open.
        ConversationStyleActivity style = Robolectric.buildActivity(ConversationStyleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationStyleActivity.class).putExtra("roleName", "小雨")
                        .putExtra("conversation", "用户：你好\n小雨：违禁的话")).setup().get();
        click(style, R.id.activity_conversationstyle_completeBtn);
        TestApp.idleUntil(() -> toast() != null && toast().contains("第 1 个对话"));
        assertFalse(style.isFinishing());
    }

    // ------------------------------------------------------------------ CR8

    /** CR8: the voice list follows the role's sex and another sex can be picked; the chosen voice is named in the editor. */
    @Test
    public void cr8ChoosesVoice() throws Exception {
        RoleEditActivity edit = newRoleEditor(2);
        click(edit, R.id.activity_roleedit_voiceListner);
        RecyclerView list = voices(edit);
        // The list opens with this role's sex: two voices under the label "女", with the complete
        // button off until one is tapped.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("女", text(edit, R.id.fragment_setvoice_sexNameText));
        assertFalse(edit.findViewById(R.id.fragment_setvoice_completeBtn).isEnabled());
        click(row(list, 1).findViewById(R.id.item_voice_root));
        click(edit, R.id.fragment_setvoice_completeBtn);
        assertEquals("知性女声", text(edit, R.id.activity_roleedit_voiceNameText));

        click(edit, R.id.activity_roleedit_voiceListner);
        // Choosing row 0 of the sex list refills the same RecyclerView, now with four voices.
        click(edit, R.id.fragment_setvoice_sexNameSelectLinear);
        click(row(edit.findViewById(R.id.fragment_setvoice_voiceSexRecycler), 0).findViewById(R.id.item_voicesex_rootView));
        assertEquals(4, list.getAdapter().getItemCount());
        click(row(list, 0).findViewById(R.id.item_voice_root));
        click(edit, R.id.fragment_setvoice_completeBtn);
        assertEquals("温柔男声", text(edit, R.id.activity_roleedit_voiceNameText));
    }

    // ------------------------------------------------------------------ CR10

    /** CR10: an existing role goes public with an intro at once; closing hands the fresh role back. */
    @Test
    public void cr10VisibilityIsSavedAndRoleReturned() throws Exception {
        // existingRole stores a role on the server; this one, unlike the one in
        // cr10AttributeTagsRedone, is edited through CreateRoleActivity in
        // cr10NewLookFromAiPictures.
        RoleItemBean role = existingRole(server, token, 1);
        RoleEditActivity edit = editorOf(role);
        assertEquals(View.GONE, edit.findViewById(R.id.activity_roleedit_lastButton).getVisibility());
        click(edit, R.id.activity_roleedit_publicChatSelectListner);
        click(edit, R.id.activity_roleedit_selectVisibleLinear);
        type(edit, R.id.activity_roleedit_infoEdit, "来自远方的朋友");
        click(edit, R.id.activity_roleedit_chatRangeConfirmBtn);
        // Confirming the public choice saves it at once, without "完成"; editRoleItemBean being set
        // marks the finished save, after which the server already reads visible 0.
        TestApp.idleUntil(() -> edit.editRoleItemBean != null);
        assertEquals(0, role(server, token, role.id).visible);

        // The back header finishes with RESULT_OK and returns the updated role under
        // "roleItemBean", so the screen that opened the editor gets the new intro and visibility.
        click(edit, R.id.header_view_leftImg);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        RoleItemBean back = (RoleItemBean) shadowOf(edit).getResultIntent().getSerializableExtra("roleItemBean");
        assertEquals(0, back.visible);
        assertEquals("来自远方的朋友", back.intro);
    }

    /** CR10: the attribute tags of a fast-made role are picked again in fast create and saved. */
    @Test
    public void cr10AttributeTagsRedone() throws Exception {
        RoleItemBean role = existingRole(server, token, 2);
        RoleEditActivity edit = editorOf(role);
        // Only this role shows the attribute row, and tapping it opens fast create at the
        // attribute step.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.activity_roleedit_natureLinear).getVisibility());
        click(edit, R.id.activity_roleedit_natureLinear);
        FastCreateRoleActivity fast = next(edit, FastCreateRoleActivity.class);
        // Positions 1, 2, 2 and 0 give "傲娇,美食,侦探,学生": one tag from each of the first two levels,
        // then two third-level tags in the order they were tapped.
        com.tordania.android.ui.create.fast.FastCreateJobsTest.pickAttributes(fast, 1, 2, 2, 0);
        assertTrue(fast.isFinishing());
        TestApp.idleUntil(() -> edit.editRoleItemBean != null);
        assertEquals("傲娇,美食,侦探,学生", role(server, token, role.id).attrTags);
    }

    /** CR10: a free-made role gets a new portrait through the AI pictures; the new images are uploaded and saved. */
    @Test
    public void cr10NewLookFromAiPictures() throws Exception {
        RoleItemBean role = existingRole(server, token, 1);
        RoleEditActivity edit = editorOf(role);
        click(edit, R.id.activity_roleedit_heardEditRel);
        CreateRoleActivity create = next(edit, CreateRoleActivity.class);
        // Create opens on the result of the current picture; the last button goes back to the
        // prompt, so a new prompt can make new AI pictures.
        assertEquals(View.VISIBLE, create.findViewById(R.id.fragment_imagesetting_imageResultRel).getVisibility());
        click(create, R.id.fragment_imagesetting_lastButton);
        type(create, R.id.fragment_imagesetting_promptEdit, "穿风衣的女子");
        click(create, R.id.fragment_imagesetting_nextButton);
        RoleAIPictureActivity ai = next(create, RoleAIPictureActivity.class);
        RecyclerView pictures = ai.findViewById(R.id.activity_roleaipicture_recyclerView);
        TestApp.idleUntil(() -> pictures.getAdapter().getItemCount() == 1);
        // The AI screen's button is clicked until it starts a request for a result, and picture
        // then completes that request, after which both the AI and create screens finish.
        untilStartedForResult(ai, () -> click(ai, R.id.activity_roleaipicture_btn));
        picture(ai, -1);
        idle();
        assertTrue(ai.isFinishing());
        assertTrue(create.isFinishing());

        TestApp.idleUntil(() -> edit.editRoleItemBean != null);
        RoleItemBean saved = role(server, token, role.id);
        // The saved avatar must differ from the old one and exist on the server, and the
        // background now lies under "bot/gen/".
        assertNotEquals(role.avatarPath, saved.avatarPath);
        assertTrue(saved.bgPath.startsWith("bot/gen/"));
        assertNotNull(server.file(saved.avatarPath));
    }
}
