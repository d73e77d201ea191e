/*
 * Drives the launch flow through PreferActivity: the privacy dialog first, then the
 * gender-and-tags preference screen, then HomeActivity and the chat it opens. Each test gets a
 * running BackendServer from freshApp and stops it in tearDown. freshApp also empties the
 * role-type and search-history tables, because Robolectric keeps the database between tests.
 * pastFirstStart and started are public and static so that other job tests can reuse them.
 * pastFirstStart gives an app that is already past the privacy step, and started picks one started
 * activity out of Robolectric's queue.
 */
package com.tordania.android.ui.home;

import static com.tordania.android.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.db.DBManager;
import com.tordania.android.data.db.bean.RoleTypeBean;
import com.tordania.android.data.db.bean.SearchHistoryBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.util.PreferenceUtil;
import com.tordania.android.util.StartupPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PreferActivityTest {
    /**
     * Backend for the current test; setUp assigns it and tearDown stops it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = freshApp();
    }

    /** Starts the backend and empties the DB tables these tests read: Robolectric keeps them from test to test. */
    public static BackendServer freshApp() throws Exception {
        BackendServer server = TestApp.startBackend();
        // dbManager stays null until the database has been opened, so in that case there are no
        // rows to clear.
        if (DBManager.dbManager != null) {
            DBManager.dbManager.delete(RoleTypeBean.class);
            DBManager.dbManager.delete(SearchHistoryBean.class);
        }
        return server;
    }

    /** freshApp() past the first start: privacy accepted and the SDKs started. */
    public static BackendServer pastFirstStart() throws Exception {
        BackendServer server = freshApp();
        // The first-start flag is cleared before BaseApplication.init(), so init runs with the
        // consent already recorded.
        StartupPrefs.clearFirstAppStart();
        BaseApplication.init();
        return server;
    }

    @After
    public void tearDown() {
        TestApp.stop(server);
    }

    /** O1: the launcher shows the privacy dialog; accepting stores the consent and moves on. */
    @Test
    public void acceptingPrivacyStoresConsent() {
        PreferActivity activity = Robolectric.buildActivity(PreferActivity.class).setup().get();
        Dialog dialog = TestApp.shownDialog();
        assertNotNull(dialog);
        // The flag is still set while the dialog is showing, so only the tap below records the
        // consent.
        assertTrue(StartupPrefs.isFirstAppStart());
        dialog.findViewById(R.id.bottomdialog_privacy_sure).performClick();
        assertFalse(StartupPrefs.isFirstAppStart());
        assertNull(TestApp.shownDialog());
        // Accepting keeps PreferActivity open so that it can go on to the preference screen.
        assertFalse(activity.isFinishing());
    }

    /** O1: declining keeps first start marked and closes the task. */
    @Test
    public void decliningPrivacyCloses() {
        PreferActivity activity = Robolectric.buildActivity(PreferActivity.class).setup().get();
        TestApp.shownDialog().findViewById(R.id.bottomdialog_privacy_cancel).performClick();
        // Cancelling leaves the first-start flag set and finishes the activity.
        assertTrue(StartupPrefs.isFirstAppStart());
        assertTrue(activity.isFinishing());
    }

    /** O2: gender and tags give a first role of that gender; Home then opens its chat. */
    @Test
    public void o2GenderAndTagsOpenFirstChat() {
        PreferActivity activity = acceptedPrefer();
        // Choosing the male item and pressing next is what brings up the tags panel checked below.
        click(activity.findViewById(R.id.item_prefertag_maleLinear));
        click(activity.findViewById(R.id.activity_prefer_next));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_prefer_tagsRel).getVisibility());
        tag(activity, "冒险").performClick();
        tag(activity, "恋爱").performClick();
        click(activity.findViewById(R.id.activity_prefer_sure));

        // The profile is stored as JSON, with the tags joined by commas in tap order; the male
        // item gives gender 1.
        assertEquals("{\"tag\":\"冒险,恋爱\",\"gender\":1}", PreferenceUtil.getInstance().getString("key_prefer_Profile"));
        assertFalse(StartupPrefs.isFirstStartPrefer());
        assertTrue(activity.isFinishing());
        // started skips any earlier intents, such as permission requests, and returns the Home
        // intent.
        Intent home = started(activity, HomeActivity.class);
        RoleItemBean role = (RoleItemBean) home.getSerializableExtra("roleItemBean");
        assertEquals(1, role.gender);
        // The test does not fix which of the two male roles is picked, so either name passes.
        assertTrue("顾远".equals(role.name) || "苏白".equals(role.name));

        // Home is built from the same intent, so it receives the role and starts that role's chat
        // itself.
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Intent chat = started(homeActivity, ChatRoomActivity.class);
        assertEquals(role.id, ((RoleItemBean) chat.getSerializableExtra("roleItemBean")).id);
    }

    /** O2: "sure" needs gender and a tag; no bot of the gender gives plain Home; "skip" keeps the prompt. */
    @Test
    public void o2SureNeedsTagsAndFallsBackToHome() {
        PreferActivity activity = acceptedPrefer();
        View sure = activity.findViewById(R.id.activity_prefer_sure);
        click(activity.findViewById(R.id.item_prefertag_maleLinear));
        click(activity.findViewById(R.id.activity_prefer_next));
        // With only a gender chosen, "sure" stays disabled; one tag is enough to enable it.
        assertFalse(sure.isEnabled());
        tag(activity, "搞笑").performClick();
        assertTrue(sure.isEnabled());
        click(sure);
        Intent home = started(activity, HomeActivity.class);
        // This tag leads to no role of the chosen gender, so Home is started without a
        // roleItemBean extra.
        assertNull(home.getSerializableExtra("roleItemBean"));

        // Setting the prefer flag back to true makes the preference screen show again on the next
        // launch.
        PreferenceUtil.getInstance().putBoolean("key_first_start_prefer", true);
        PreferActivity again = Robolectric.buildActivity(PreferActivity.class).setup().get();
        click(again.findViewById(R.id.activity_prefer_skip));
        started(again, HomeActivity.class);
        // "skip" goes on to Home but leaves the prefer flag set.
        assertTrue(StartupPrefs.isFirstStartPrefer());
    }

    private PreferActivity acceptedPrefer() {
        PreferActivity activity = Robolectric.buildActivity(PreferActivity.class).setup().get();
        TestApp.shownDialog().findViewById(R.id.bottomdialog_privacy_sure).performClick();
        RecyclerView tags = activity.findViewById(R.id.activity_prefer_recycler);
        // The tags arrive from the backend asynchronously, so the looper is run until the adapter
        // holds all four.
        TestApp.idleUntil(() -> tags.getAdapter().getItemCount() == 4);
        return activity;
    }

    /** The next activity the given one started for that class (other starts, such as permission requests, skipped). */
    public static Intent started(Activity activity, Class<?> target) {
        // Each loop step takes an intent off the queue for good, so a later call never sees
        // intents skipped here. For example, with a permission request and then Home queued,
        // asking for Home drops the request and returns Home.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null && target.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(target.getSimpleName() + " not started");
    }

    private static View tag(PreferActivity activity, String name) {
        ViewGroup tags = activity.findViewById(R.id.activity_prefer_recycler);
        // Waits until all four tag rows are laid out as children, not only counted by the adapter.
        TestApp.idleUntil(() -> tags.getChildCount() == 4);
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView text = tags.getChildAt(i).findViewById(R.id.item_prefertag_text);
            // getText returns a CharSequence, so contentEquals compares its characters instead of
            // relying on equals.
            if (name.contentEquals(text.getText())) {
                return text;
            }
        }
        throw new AssertionError("no tag " + name);
    }
}
