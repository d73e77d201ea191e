/*
 * Robolectric tests that drive HomeActivity against a BackendServer, which setUp obtains through
 * PreferActivityTest.pastFirstStart and tearDown stops. Each test builds activities and waits with
 * TestApp.idleUntil until asynchronous loads reach the views. It then taps views and reads the
 * intents Home starts, or the dialogs it shows. The helpers feed, clickText and findText locate
 * Discover pages by fragment tag and category code, and rows by their visible text. serverVersion
 * edits the server's private state by reflection, so the next version check sees a chosen version.
 * Several tests treat the static RatingManager.chatCountThreshold reaching 5 as the sign that
 * Home's config load has finished.
 */
package com.tordania.android.ui.home;

import static com.tordania.android.TestApp.click;
import static com.tordania.android.ui.home.PreferActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.data.db.util.DBRoleTypeUtil;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.DataUtil;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.home.fragment.HomeItemChildFragment;
import com.tordania.android.ui.teenmode.TeenModeActivity;
import com.tordania.android.util.PreferenceUtil;
import com.tordania.android.util.RatingManager;
import com.tordania.android.util.StartupPrefs;
import com.tordania.android.util.TeenModeUtil;
import com.tordania.android.web.AdWebActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** A tall screen, so that lists lay out all their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class HomeJobsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The threshold is static and outlives a test, so it is reset to 0 here; otherwise the
        // waits on it becoming 5 in h4 and h6 could pass at once, before Home has loaded anything.
        RatingManager.chatCountThreshold = 0;
        // The server returned here already has the app past its first start, which openHome relies
        // on for a returning user's Home.
        server = PreferActivityTest.pastFirstStart();
    }

    @After
    public void tearDown() {
        TestApp.stop(server);
    }

    /** H1: Discover's tabs are the role types first launch stored; each tab shows its feed, with no topic header; a card opens the chat. */
    @Test
    public void h1CategoryFeedFromStoredTypes() {
        // Putting true under key_sirstAppStart makes PreferActivity take its first-start path
        // again; that path shows the dialog whose sure button is clicked next and then stores the
        // role types.
        PreferenceUtil.getInstance().putBoolean("key_sirstAppStart", true);
        Robolectric.buildActivity(PreferActivity.class).setup();
        TestApp.shownDialog().findViewById(R.id.bottomdialog_privacy_sure).performClick();
        // Home reads its tabs from DBRoleTypeUtil, so it must not be built until all five types
        // are stored; the six titles checked below are Recommend followed by these five.
        TestApp.idleUntil(() -> DBRoleTypeUtil.getData() != null && DBRoleTypeUtil.getData().size() == 5);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View titles = home.findViewById(R.id.fragment_homepage_titleRecycler);
        // TestApp.text ends every visible text with a newline, so the order of the titles is part
        // of the check.
        assertEquals("推荐\n治愈\n冒险\n科幻\n恋爱\n搞笑\n", TestApp.text(titles));
        // The feed loads asynchronously; waiting for a name from later in the list makes sure the
        // rows are bound before the prefix is checked.
        TestApp.idleUntil(() -> TestApp.text(feed(home, null)).contains("顾远"));
        // Only the Recommend page (code null) starts with the banner header's title and subtitle,
        // and the same name appears twice right after them.
        assertTrue(TestApp.text(feed(home, null)).startsWith("治愈时光\n累了就来这里歇一歇\n林小满\n林小满\n"));

        // Tapping a title selects that category's child page; feed then finds it by its code,
        // "adventure", rather than by its position.
        clickText(titles, "冒险", R.id.item_hometitle_rootRel);
        TestApp.idleUntil(() -> TestApp.text(feed(home, "adventure")).contains("顾远"));
        assertFalse(TestApp.text(feed(home, "adventure")).contains("林小满"));
        // Category pages carry no topic header, so the header's placeholder texts must be absent
        // as well as the Recommend-only role.
        assertFalse(TestApp.text(feed(home, "adventure")).contains("标题") || TestApp.text(feed(home, "adventure")).contains("简介"));
        clickText(feed(home, "adventure"), "顾远", R.id.item_homeitem_rootRel);
        // The chat room gets the whole role as a serializable extra, so the name is read from the
        // intent rather than from a screen.
        RoleItemBean role = (RoleItemBean) started(home, ChatRoomActivity.class).getSerializableExtra("roleItemBean");
        assertEquals("顾远", role.name);
    }

    /** H2: a tap on the banner header's title opens the topic page with the topic's roles; a role there opens its chat. */
    @Test
    public void h2TopicPageFromBanner() {
        HomeActivity home = openHome();
        // The same view is used later to reach the banner carousel, after the topic page has been
        // checked.
        View feed = feed(home, null);
        TestApp.idleUntil(() -> TestApp.text(feed(home, null)).contains("治愈时光"));
        TestApp.tap(findText(feed, "治愈时光"));
        Intent intent = started(home, ActivityThemeActivity.class);
        // The topic page is built from the intent Home started, so it receives whatever extras
        // Home put in to identify the topic.
        ActivityThemeActivity topic = Robolectric.buildActivity(ActivityThemeActivity.class, intent).setup().get();
        View list = topic.findViewById(R.id.activity_activitytheme_rolelistview);
        TestApp.idleUntil(() -> TestApp.text(list).contains("顾远"));
        assertTrue(TestApp.text(list).contains("林小满") && TestApp.text(list).contains("团子"));
        clickText(list, "团子", R.id.item_role_rootRel);
        assertEquals("团子", ((RoleItemBean) started(topic, ChatRoomActivity.class).getSerializableExtra("roleItemBean")).name);

        // The carousel lies inside the banner header of the Recommend feed, and its items use
        // their own click target, item_homeitem_banner_imgRel.
        View carousel = feed.findViewById(R.id.item_homeitem_headview_recycler);
        clickText(carousel, "林小满", R.id.item_homeitem_banner_imgRel);
        assertEquals("林小满", ((RoleItemBean) started(home, ChatRoomActivity.class).getSerializableExtra("roleItemBean")).name);
    }

    /** H3: a signed-in user sees the unread dot and switches to the Chats and Mine tabs. */
    @Test
    public void h3TabsAndUnreadBadge() {
        // Signing in before Home is built lets Home fetch the unread count; the dot becomes
        // visible only once that result arrives.
        TestApp.signIn(server, "13800000002");
        HomeActivity home = openHome();
        View badge = home.findViewById(R.id.activity_home_dialogueNumText);
        TestApp.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        click(home.findViewById(R.id.activity_home_dialogueRel));
        assertEquals(HomeActivity.DIALOGUE, home.currentPage);
        // The Chats page is created lazily under DIALOGUE_TAG on its first selection, so its
        // presence shows that the switch really happened.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(HomeActivity.DIALOGUE_TAG));
        click(home.findViewById(R.id.activity_home_mineRel));
        assertEquals(HomeActivity.MINE, home.currentPage);
        click(home.findViewById(R.id.activity_home_homePageRel));
        assertEquals(HomeActivity.HOME, home.currentPage);
    }

    /** H3: Chats and Mine need login, Plaza is closed in teen mode, and signing out sends the user back to Discover. */
    @Test
    public void h3LoginGateTeenModeAndSignOut() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // With nobody signed in, the unread dot stays hidden from the start.
        assertEquals(View.GONE, home.findViewById(R.id.activity_home_dialogueNumText).getVisibility());
        click(home.findViewById(R.id.activity_home_dialogueRel));
        started(home, LoginActivity.class);
        click(home.findViewById(R.id.activity_home_mineRel));
        started(home, LoginActivity.class);
        // A tab that needs login starts LoginActivity and leaves currentPage unchanged.
        assertEquals(HomeActivity.HOME, home.currentPage);

        TeenModeUtil.setTeenMode(true);
        // In teen mode the Plaza button starts TeenModeActivity instead of switching pages.
        click(home.findViewById(R.id.activity_home_searchRel));
        started(home, TeenModeActivity.class);
        assertEquals(HomeActivity.HOME, home.currentPage);

        TeenModeUtil.setTeenMode(false);
        TestApp.signIn(server, "13800000002");
        click(home.findViewById(R.id.activity_home_mineRel));
        assertEquals(HomeActivity.MINE, home.currentPage);
        UserInfo.getInstance().logoOut();
        // Signing out alone does not change the page; Home notices it only when it resumes, so the
        // pause/resume cycle is what sends it back to HOME.
        controller.pause().resume();
        assertEquals(HomeActivity.HOME, home.currentPage);
    }

    /** H4: a newer normal version is offered; OK opens the app's store page, "later" waits a day. */
    @Test
    public void h4UpdatePrompt() throws Exception {
        // Marking a new day makes the once-a-day update check run on this Home.
        StartupPrefs.checkNewDayStart();
        // versionCode 2 is newer than the installed one, and type 0 is the normal, optional kind,
        // so the prompt can be dismissed.
        serverVersion(2, 0);
        HomeActivity home = openHome();
        TestApp.idleUntil(() -> TestApp.shownDialog() != null);
        Dialog prompt = TestApp.shownDialog();
        click(prompt.findViewById(R.id.bottomdialog_title_sure));
        Intent market = shadowOf(home).getNextStartedActivity();
        // OK opens the store page whose id is this package name.
        assertEquals("market://details?id=" + home.getPackageName(), market.getDataString());
        click(prompt.findViewById(R.id.bottomdialog_title_cancel));
        // Cancel records the time, so DataUtil.isEnoughTime turns false and the next Home on the
        // same day stays quiet.
        assertFalse(DataUtil.isEnoughTime());

        HomeActivity again = openHome();
        // With no dialog to wait for, the threshold reaching 5 shows that Home's startup requests
        // have completed before absence of the prompt is checked.
        TestApp.idleUntil(() -> RatingManager.chatCountThreshold == 5);
        assertNull(TestApp.shownDialog());
        assertFalse(again.isFinishing());
    }

    /** H4: declining a forced update closes Home; the same version as installed asks nothing. */
    @Test
    public void h4ForcedUpdateAndCurrentVersion() throws Exception {
        StartupPrefs.checkNewDayStart();
        // Type 1 is the forced kind, where cancelling finishes Home instead of only hiding the
        // prompt.
        serverVersion(2, 1);
        HomeActivity home = openHome();
        TestApp.idleUntil(() -> TestApp.shownDialog() != null);
        click(TestApp.shownDialog().findViewById(R.id.bottomdialog_title_cancel));
        assertTrue(home.isFinishing());

        // versionCode 1 matches the installed version, so no prompt appears even though the type
        // is still forced.
        serverVersion(1, 1);
        HomeActivity current = openHome();
        TestApp.idleUntil(() -> RatingManager.chatCountThreshold == 5);
        assertNull(TestApp.shownDialog());
        assertFalse(current.isFinishing());
    }

    /** H5: the first Home of the day asks about teen mode, then shows the pop-up ad, whose image opens the ad page. */
    @Test
    public void h5TeenPromptThenPopupAd() {
        // Using up the first-open mark makes this Home a later one, which shows the teen-mode
        // prompt instead of requesting the notification permission.
        StartupPrefs.consumeFirstOpenHome();
        HomeActivity home = openHome();
        Dialog teen = TestApp.shownDialog();
        assertNotNull(teen);
        click(teen.findViewById(R.id.bottomdialog_teenmode_cancel));
        // The pop-up ad appears only after the teen prompt is closed and the ad has loaded from
        // the server.
        TestApp.idleUntil(() -> TestApp.shownDialog() != null);
        click(TestApp.shownDialog().findViewById(R.id.dialog_ad_img));
        Intent ad = started(home, AdWebActivity.class);
        // The ad page URL comes from the server, so it starts with this backend's base URL.
        assertTrue(ad.getStringExtra("url").startsWith(server.baseUrl() + "/app/topic/"));

        // A second Home on the same day shows neither the teen prompt nor the ad.
        HomeActivity later = openHome();
        assertNull(TestApp.shownDialog());
        assertFalse(later.isFinishing());
    }

    /** H5: the very first Home asks for the notification permission instead; "open" in the teen prompt needs login. */
    @Test
    public void h5FirstHomeAsksPermissionAndTeenModeNeedsLogin() {
        HomeActivity first = openHome();
        assertNull(TestApp.shownDialog());
        // On the very first Home the permission request is started as an activity, and no dialog
        // is shown.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(first).getNextStartedActivity().getAction());

        HomeActivity second = openHome();
        click(TestApp.shownDialog().findViewById(R.id.bottomdialog_teenmode_sure));
        started(second, LoginActivity.class);
        // Teen mode cannot be switched on while signed out: the prompt stays open and
        // LoginActivity is started.
        assertNotNull(TestApp.shownDialog());
    }

    /** H6: Home reads the rating-prompt threshold from the server config, unless the prompt was shown already. */
    @Test
    public void h6RatingThresholdFromConfig() {
        openHome();
        TestApp.idleUntil(() -> RatingManager.chatCountThreshold == 5);

        // The threshold is reset and the prompt marked as shown, so a value of 0 afterwards proves
        // the config was not applied.
        RatingManager.chatCountThreshold = 0;
        PreferenceUtil.getInstance().putBoolean("key_rating_popup_shown", true);
        HomeActivity again = openHome();
        // There is no event to wait for when nothing should change, so the loaded Recommend feed
        // serves as the sign that Home's startup has finished.
        TestApp.idleUntil(() -> again.findViewById(R.id.fragment_homepage_titleRecycler) != null
                && TestApp.text(feed(again, null)).contains("林小满"));
        assertEquals(0, RatingManager.chatCountThreshold);
    }

    /** A returning user's Home (privacy accepted before). */
    private static HomeActivity openHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Sets the version the backend replacement announces at app/getVersion.do. */
    @SuppressWarnings("unchecked")
    private void serverVersion(int code, int type) throws Exception {
        // The backend keeps its state in a private field store; that object holds a version map,
        // which app/getVersion.do answers from. Editing the map changes the next answer without
        // restarting the server, but the field names must stay in step with BackendServer.
        Field store = BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object state = store.get(server);
        Field version = state.getClass().getDeclaredField("version");
        version.setAccessible(true);
        Map<String, Object> map = (Map<String, Object>) version.get(state);
        map.put("versionCode", code);
        map.put("type", type);
    }

    /** The view of the Discover feed page with that category code (null: Recommend). */
    private static View feed(HomeActivity home, String code) {
        // Discover's category pages are child fragments of the page tagged HOME_TAG, and each is
        // cast to HomeItemChildFragment; a page the pager has not created yet cannot be found and
        // ends in the AssertionError below.
        Fragment page = home.getSupportFragmentManager().findFragmentByTag(HomeActivity.HOME_TAG);
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            HomeItemChildFragment child = (HomeItemChildFragment) f;
            // A null code matches only a child whose code is null, which is the Recommend page.
            if (code == null ? child.code == null : code.equals(child.code)) {
                return child.getView();
            }
        }
        throw new AssertionError("no feed " + code);
    }

    /** Clicks the view with that id in the row that shows the text. */
    static void clickText(View root, String text, int clickId) {
        // Failing here, with the text as the message, gives a clearer error than the null view
        // would in the loop below.
        View view = findText(root, text);
        assertNotNull(text, view);
        // The search climbs from the text to its nearest ancestor holding the click id, so in a
        // list it clicks the row showing that text and not the first row that has the id.
        while (view.findViewById(clickId) == null) {
            view = (View) view.getParent();
        }
        click(view.findViewById(clickId));
    }

    static View findText(View root, String text) {
        // Depth-first; the first TextView in child order whose whole text equals the given text
        // wins. isShown skips hidden views, such as copies on pages that are not displayed, and
        // contentEquals compares styled text by its characters.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
