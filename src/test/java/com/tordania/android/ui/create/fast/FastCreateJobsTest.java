/*
 * Walks the fast-create flow through Robolectric against a backend started for each test: name and
 * sex, relationship, attribute tags, look tags, an AI or uploaded look, drafts, and redoing the
 * look of an existing role. Most tests skip the earlier steps by opening FastCreateRoleActivity
 * from a RolePreviewBean that atStep fills in, the way a draft reopens it, and then check the
 * ViewPager2 page with onStep. pickAttributes is public and static so RoleEditJobsTest can reuse
 * it; it needs the chip levels to appear one after another, with a pause after each of the first
 * two taps. setUp and tearDown reset the shared state around every test.
 */
package com.tordania.android.ui.create.fast;

import static com.tordania.android.TestApp.click;
import static com.tordania.android.TestApp.idle;
import static com.tordania.android.TestApp.toast;
import static com.tordania.android.ui.create.CreateRoleJobsTest.existingRole;
import static com.tordania.android.ui.create.CreateRoleJobsTest.idleFor;
import static com.tordania.android.ui.create.CreateRoleJobsTest.next;
import static com.tordania.android.ui.create.CreateRoleJobsTest.picture;
import static com.tordania.android.ui.create.CreateRoleJobsTest.role;
import static com.tordania.android.ui.create.CreateRoleJobsTest.row;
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

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.data.db.bean.RolePreviewBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.ui.create.CreateRoleJobsTest;
import com.tordania.android.ui.create.RoleAIPictureActivity;
import com.tordania.android.ui.create.RoleEditActivity;
import com.tordania.android.ui.create.drafts.DraftsActivity;
import com.tordania.android.ui.home.CreateMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/** Jobs of §11: the fast-create steps F1–F6. */
@RunWith(RobolectricTestRunner.class)
public class FastCreateJobsTest {
    private BackendServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        // A fresh backend for every test, stopped in tearDown.
        server = TestApp.startBackend();
        CreateRoleJobsTest.resetState();
        // Sign-in comes after the reset so the reset does not undo it; the token lets tests read
        // saved roles.
        token = CreateRoleJobsTest.signInWithPhotos(server, 1);
    }

    @After
    public void tearDown() throws Exception {
        // Resetting again after the test keeps drafts and roles from reaching the next test even
        // when an assertion fails.
        CreateRoleJobsTest.resetState();
        TestApp.stop(server);
    }

    /** Fast create reopened at a step with what the earlier steps chose, as a draft reopens it. */
    private static FastCreateRoleActivity atStep(int step) {
        // Builds the bean a draft would hold when it is reopened at the given step.
        RolePreviewBean bean = new RolePreviewBean();
        bean.previewId = 21;
        bean.name = "苏晚";
        bean.gender = 2;
        bean.currentTab = step;
        // Each field is set only for steps after the one that chooses it, so a screen opened at
        // step n holds just what the earlier steps stored; for example atStep(2) has relation "朋友"
        // but no attribute tags.
        if (step > 1) {
            bean.relation = "朋友";
        }
        if (step > 2) {
            bean.attrTags = "温柔,旅行,学生,骑士";
        }
        if (step > 3) {
            // The chained assignment gives imgTags and tags the same string, "古代,侠女".
            bean.imgTags = bean.tags = "古代,侠女";
        }
        FastCreateRoleActivity fast = Robolectric.buildActivity(FastCreateRoleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FastCreateRoleActivity.class).putExtra("rolePreviewBean", bean)).setup().get();
        // Idling lets the posted page change to currentTab finish before the test reads the pager.
        idle();
        return fast;
    }

    /**
     * Steps count from 0: name 0, relationship 1, attributes 2, look tags 3, look 4, as the tests
     * below move between them.
     */
    private static boolean onStep(FastCreateRoleActivity fast, int step) {
        return ((androidx.viewpager2.widget.ViewPager2) fast.findViewById(R.id.activity_fastcreaterole_viewpage2)).getCurrentItem() == step;
    }

    private static void tapChip(RecyclerView chips, int position) {
        click(row(chips, position).findViewById(R.id.item_roletags3_name));
    }

    /** Picks one first-level, one second-level and two third-level attribute tags by position. */
    public static void pickAttributes(FastCreateRoleActivity fast, int first, int second, int thirdA, int thirdB) {
        RecyclerView chips = fast.findViewById(R.id.fragment_createrole_tags_recycler);
        // Waits until the first level's chips are loaded before tapping them by position.
        TestApp.idleUntil(() -> chips.getAdapter().getItemCount() > 0);
        tapChip(chips, first);
        // After each of the first two taps the chip list is replaced by the next level; waiting
        // 1100 ms lets that level show before the next position is tapped.
        idleFor(1100);
        tapChip(chips, second);
        idleFor(1100);
        tapChip(chips, thirdA);
        // The second third-level chip must still be enabled after the first, since the two must be
        // linked for the pick to finish.
        assertTrue(row(chips, thirdB).findViewById(R.id.item_roletags3_name).isEnabled());
        tapChip(chips, thirdB);
    }

    /** F1: fast create from the menu: sex, a name from bot/genV2.do, checked, then the relationship step. */
    @Test
    public void f1NameAndGender() {
        CreateMenuActivity menu = Robolectric.buildActivity(CreateMenuActivity.class).setup().get();
        click(menu, R.id.activity_createmenu_fastcreate);
        FastCreateRoleActivity fast = next(menu, FastCreateRoleActivity.class);
        // Next stays off until both a sex and a name are set.
        assertFalse(fast.findViewById(R.id.fragment_createrole_name_next).isEnabled());
        click(fast, R.id.fragment_createrole_name_sex_f);
        // The name image fetches a name from the server, which arrives later; the test accepts any
        // of the three names it can return.
        click(fast, R.id.fragment_createrole_name_img);
        TestApp.idleUntil(() -> text(fast, R.id.fragment_createrole_name_edittext).length() > 0);
        String name = text(fast, R.id.fragment_createrole_name_edittext);
        assertTrue(java.util.List.of("白芷", "苏晚", "林念").contains(name));
        assertTrue(fast.findViewById(R.id.fragment_createrole_name_next).isEnabled());

        click(fast, R.id.fragment_createrole_name_next);
        TestApp.idleUntil(() -> onStep(fast, 1));
        // After next, the header shows the chosen name and the role row becomes visible on the
        // relationship step.
        assertEquals(name, text(fast, R.id.activity_fastcreaterole_name));
        assertEquals(View.VISIBLE, fast.findViewById(R.id.activity_fastcreaterole_roleLinear).getVisibility());
    }

    /** F1: without a sex next stays off; a flagged name is refused and the step stays. */
    @Test
    public void f1NeedsSexAndCleanName() {
        FastCreateRoleActivity fast = atStep(0);
        // atStep always sets gender 2, so it is cleared here to test the screen with no sex
        // chosen.
        fast.rolePreviewBean.gender = 0;
        type(fast, R.id.fragment_createrole_name_edittext, "违禁者");
        assertFalse(fast.findViewById(R.id.fragment_createrole_name_next).isEnabled());
        click(fast, R.id.fragment_createrole_name_sex_m);
        // With a sex picked, next is enabled, but the flagged name is refused by the server check
        // with this toast, and the pager stays on step 0.
        click(fast, R.id.fragment_createrole_name_next);
        TestApp.idleUntil(() -> toast() != null);
        assertEquals("您填写的姓名有违反国家相关法律规定的风险，请修改", toast());
        assertTrue(onStep(fast, 0));
    }

    /** F2: "不选" leaves the relation empty ("无"); the last chip takes a typed relation. */
    @Test
    public void f2RelationshipPresetOrTyped() {
        FastCreateRoleActivity fast = atStep(1);
        RecyclerView chips = fast.findViewById(R.id.fragment_createrole_relationship_recycler);
        // Row 7 holds the preset "母亲", which confirms the preset list is in place.
        assertEquals("母亲", ((android.widget.TextView) row(chips, 7).findViewById(R.id.item_roletags3_name)).getText().toString());
        // Chip 0 is "不选": it stores an empty relation, the header shows "无" and the pager moves on
        // to step 2.
        tapChip(chips, 0);
        TestApp.idleUntil(() -> onStep(fast, 2));
        assertEquals("", fast.rolePreviewBean.relation);
        assertEquals("无", text(fast, R.id.activity_fastcreaterole_relationship));

        // Going back to step 1, the last chip opens a dialog for a typed relation, which then
        // moves the pager forward the same way.
        fast.setCurrentItem(1);
        tapChip(chips, chips.getAdapter().getItemCount() - 1);
        Dialog dialog = TestApp.shownDialog();
        ((EditText) dialog.findViewById(R.id.bottomdialog_edit_editText)).setText("青梅竹马");
        click(dialog.findViewById(R.id.bottomdialog_edit_completeBtn));
        TestApp.idleUntil(() -> onStep(fast, 2));
        assertEquals("青梅竹马", text(fast, R.id.activity_fastcreaterole_relationship));
    }

    /** F3: one tag of each of the first two levels and two linked third-level tags from bot/attrTags.do. */
    @Test
    public void f3AttributeTags() {
        FastCreateRoleActivity fast = atStep(2);
        RecyclerView chips = fast.findViewById(R.id.fragment_createrole_tags_recycler);
        // The first level loads three chips; positions refer to whichever level is shown at the
        // time.
        TestApp.idleUntil(() -> chips.getAdapter().getItemCount() == 3);
        tapChip(chips, 0);
        idleFor(1100);
        assertEquals("温柔", text(fast, R.id.activity_fastcreaterole_attr1));
        tapChip(chips, 1);
        idleFor(1100);
        // The first third-level tap asks for another one and keeps the pager on step 2; only the
        // second tap moves to step 3 and completes the four tags.
        tapChip(chips, 0);
        assertEquals("继续细化第三类特质", text(fast, R.id.fragment_createrole_tags_text));
        assertTrue(onStep(fast, 2));
        tapChip(chips, 2);
        assertTrue(onStep(fast, 3));
        assertEquals("温柔,旅行,学生,侦探", fast.rolePreviewBean.attrTags);
        assertEquals("侦探", text(fast, R.id.activity_fastcreaterole_attr4));
    }

    /** F4: an era and then a job of the role's sex from bot/imgTags.do become imgTags and tags. */
    @Test
    public void f4LookTags() {
        FastCreateRoleActivity fast = atStep(3);
        TestApp.idleUntil(() -> text(fast, R.id.fragment_createrole_imgtag_text).length() > 0);
        // Each press of next adds one tag: the first press the era, the second a job for the
        // role's sex, after which tags mirrors imgTags and the pager moves to step 4.
        click(fast, R.id.fragment_createrole_imgtag_next);
        assertEquals("古代", fast.rolePreviewBean.imgTags);
        click(fast, R.id.fragment_createrole_imgtag_next);
        assertEquals("古代,侠女", fast.rolePreviewBean.imgTags);
        assertEquals("古代,侠女", fast.rolePreviewBean.tags);
        assertTrue(onStep(fast, 4));
        assertEquals("侠女", text(fast, R.id.activity_fastcreaterole_imgtag2));
    }

    /** F5: AI looks from the tags; description and greeting are written for the era and job and reach the editor. */
    @Test
    public void f5AiLookPrefillsEditor() {
        FastCreateRoleActivity fast = atStep(4);
        click(fast, R.id.fragment_createrole_imgai_gen);
        // The AI look screen is opened from the tags already chosen, and one picture must load
        // before the request is started.
        RoleAIPictureActivity ai = next(fast, RoleAIPictureActivity.class);
        RecyclerView pictures = ai.findViewById(R.id.activity_roleaipicture_recyclerView);
        TestApp.idleUntil(() -> pictures.getAdapter().getItemCount() == 1);
        untilStartedForResult(ai, () -> click(ai, R.id.activity_roleaipicture_btn));
        picture(ai, -1);
        // Choosing the picture opens the editor with the description and greeting already written
        // from the era and job "古代,侠女", and the name carried over.
        RoleEditActivity edit = next(ai, RoleEditActivity.class);
        assertTrue(text(edit, R.id.activity_roleedit_detailEdit).contains("古代的侠女"));
        assertTrue(text(edit, R.id.activity_roleedit_prologueEdit).startsWith("你好，我是"));
        assertEquals("苏晚", text(edit, R.id.activity_roleedit_nikeEdit));
    }

    /** F5: an own look is picked 9:16, uploaded to bot/bg and checked before it joins the list. */
    @Test
    public void f5UploadOwnLook() {
        FastCreateRoleActivity fast = atStep(4);
        // The upload button opens the same picture screen; once the own picture is checked, it
        // joins the list as its one entry and the screen stays open.
        click(fast, R.id.fragment_createrole_imgai_upload);
        RoleAIPictureActivity ai = next(fast, RoleAIPictureActivity.class);
        picture(ai, 0);
        RecyclerView pictures = ai.findViewById(R.id.activity_roleaipicture_recyclerView);
        TestApp.idleUntil(() -> pictures.getAdapter().getItemCount() == 1);
        assertFalse(ai.isFinishing());
    }

    /** CR9 from fast create: leaving a named role keeps a draft that reopens in fast create at its step. */
    @Test
    public void cr9FastDraftReopensAtItsStep() {
        FastCreateRoleActivity fast = atStep(2);
        // Leaving a named role asks for confirmation; confirming keeps a draft and closes fast
        // create.
        click(fast, R.id.header_view_leftImg);
        click(TestApp.shownDialog().findViewById(R.id.bottomdialog_title_sure));
        assertTrue(fast.isFinishing());

        // The draft list is read fresh; its first row holds the role just left, and tapping it
        // reopens fast create at step 2 with the stored relation.
        DraftsActivity box = Robolectric.buildActivity(DraftsActivity.class).setup().get();
        View draft = row(box.findViewById(R.id.activity_drafts_recyclerView), 0);
        assertEquals("苏晚", ((android.widget.TextView) draft.findViewById(R.id.item_drafts_nameText)).getText().toString());
        click(draft.findViewById(R.id.item_drafts_rootRel));
        FastCreateRoleActivity again = next(box, FastCreateRoleActivity.class);
        assertTrue(onStep(again, 2));
        assertEquals("朋友", text(again, R.id.activity_fastcreaterole_relationship));
    }

    /** An existing fast-made role, opened from its editor on the look result page. */
    private FastCreateRoleActivity lookOf(RoleEditActivity edit) {
        // Editing the head of a fast-made role opens fast create on the look result page instead
        // of the steps.
        click(edit, R.id.activity_roleedit_heardEditRel);
        FastCreateRoleActivity fast = next(edit, FastCreateRoleActivity.class);
        assertEquals(View.VISIBLE, fast.findViewById(R.id.activity_fastcreaterole_imgResultframe).getVisibility());
        return fast;
    }

    /** F6: an existing role's look is re-cropped; confirming saves the new avatar. */
    @Test
    public void f6RecropExistingLook() throws Exception {
        RoleItemBean role = existingRole(server, token, 2);
        RoleEditActivity edit = Robolectric.buildActivity(RoleEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoleEditActivity.class).putExtra("roleItemBean", role)).setup().get();
        FastCreateRoleActivity fast = lookOf(edit);
        // untilStartedForResult may run the lambda many times, so the one-element array, which a
        // lambda may change, makes the re-crop click happen only once.
        boolean[] tapped = {false};
        untilStartedForResult(fast, () -> {
            if (!tapped[0]) {
                tapped[0] = true;
                click(fast, R.id.include_imagesetting_recropButton);
            }
        });
        picture(fast, -1);
        // After the re-crop avatarPathKey is null, and the save that follows gives a new
        // avatarPath while bgPath stays the same, so only the avatar was replaced.
        assertNull(fast.rolePreviewBean.avatarPathKey);
        click(fast, R.id.fragment_fastimageresult_button);
        assertTrue(fast.isFinishing());

        TestApp.idleUntil(() -> edit.editRoleItemBean != null);
        RoleItemBean saved = role(server, token, role.id);
        assertNotEquals(role.avatarPath, saved.avatarPath);
        assertNotNull(server.file(saved.avatarPath));
        assertEquals(role.bgPath, saved.bgPath);
    }

    /** F6: "again" drops the look and goes back to choosing AI or upload. */
    @Test
    public void f6AgainGoesBackToLookChoice() throws Exception {
        RoleItemBean role = existingRole(server, token, 2);
        RoleEditActivity edit = Robolectric.buildActivity(RoleEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoleEditActivity.class).putExtra("roleItemBean", role)).setup().get();
        FastCreateRoleActivity fast = lookOf(edit);
        // "again" hides the result frame, clears bgPathKey and returns to step 4, where the AI
        // button works as for a new role.
        click(fast, R.id.fragment_fastimageresult_againBtn);
        assertEquals(View.GONE, fast.findViewById(R.id.activity_fastcreaterole_imgResultframe).getVisibility());
        assertNull(fast.rolePreviewBean.bgPathKey);
        assertTrue(onStep(fast, 4));
        click(fast, R.id.fragment_createrole_imgai_gen);
        assertNotNull(next(fast, RoleAIPictureActivity.class));
    }
}
