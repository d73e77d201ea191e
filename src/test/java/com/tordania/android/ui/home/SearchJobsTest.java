/*
 * Robolectric tests of the search screen against a stub backend. Each test sets the query with
 * search(), waits with TestApp.idleUntil for the backend's answer, then checks the result views,
 * which activity was started, and the local search history that history() reads back from the DB.
 * The backend server is set up before each test and stopped after it; s2HotTagRoles swaps in a new
 * one partway through.
 */
package com.tordania.android.ui.home;

import static com.tordania.android.ui.home.HomeJobsTest.clickText;
import static com.tordania.android.TestApp.click;
import static com.tordania.android.ui.home.PreferActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.data.db.bean.SearchHistoryBean;
import com.tordania.android.data.db.util.DBSearchHistoryUtil;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.chatroom.ChatRoomActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** A tall screen, so that lists lay out all their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class SearchJobsTest {
    /**
     * The server in use for the current test; tearDown stops whichever instance this field holds
     * at the end.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server comes from PreferActivityTest.pastFirstStart, and tearDown hands the same
        // field to TestApp.stop.
        server = PreferActivityTest.pastFirstStart();
    }

    @After
    public void tearDown() {
        TestApp.stop(server);
    }

    /** S1: from Discover's search bar, a name finds its roles, is kept in the history, and a result opens the chat. */
    @Test
    public void s1SearchByNameKeepsHistory() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Robolectric only records the intent Home starts, so the next line builds SearchActivity
        // from that recorded intent to carry over whatever Home put in it.
        click(home.findViewById(R.id.fragment_homepage_searchLinear));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started(home, SearchActivity.class)).setup().get();
        search("林", search);
        View results = search.findViewById(R.id.activity_search_recyclerView);
        // Results come back from the backend asynchronously, so the test polls until the expected
        // name shows up.
        TestApp.idleUntil(() -> TestApp.text(results).contains("林小满"));
        assertFalse(TestApp.text(results).contains("顾远"));
        clickText(results, "林小满", R.id.item_role_rootRel);
        // The chosen role reaches ChatRoomActivity as the Serializable extra "roleItemBean".
        assertEquals("林小满", ((RoleItemBean) started(search, ChatRoomActivity.class).getSerializableExtra("roleItemBean")).name);

        search("团子", search);
        TestApp.idleUntil(() -> TestApp.text(results).contains("团子"));
        EditText input = search.findViewById(R.id.activity_search_editText);
        input.setText("林");
        // The second search for "林" uses the Enter key's ACTION_UP instead of the button, so both
        // ways of starting a search are covered.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        TestApp.idleUntil(() -> TestApp.text(results).contains("林小满"));
        // The searches went 林, 团子, 林, yet the history holds 林 only once and first, so repeating a
        // query moves it to the top instead of adding a duplicate.
        assertEquals(List.of("林", "团子"), history());

        // Clearing the input switches the page back from the results to the history panel.
        click(search.findViewById(R.id.activity_search_clearIcon));
        View historyRel = search.findViewById(R.id.activity_search_historyRel);
        assertEquals(View.VISIBLE, historyRel.getVisibility());
        // The two history rows read back as "林\n团子\n", in the same newest-first order as the DB.
        assertEquals("林\n团子\n", TestApp.text(search.findViewById(R.id.activity_search_historyRecycle)));
        assertEquals(View.GONE, search.findViewById(R.id.activity_search_smartRefresh).getVisibility());
    }

    /** S1: after a pull-up "load more", a new search starts at page 1 and shows only its own roles. */
    @Test
    public void s1NewSearchAfterLoadMore() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search("林", search);
        View results = search.findViewById(R.id.activity_search_recyclerView);
        TestApp.idleUntil(() -> TestApp.text(results).contains("林小满"));
        ViewGroup refresh = search.findViewById(R.id.activity_search_smartRefresh);
        // Dragging from y=800 up to y=400 is a pull-up on the refresh layout, which starts a
        // load-more; its footer is the layout's last child.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 800, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 400, 0));
        View footer = refresh.getChildAt(refresh.getChildCount() - 1);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // Waiting for the footer to hide makes sure the load-more has finished before the new
        // search begins.
        TestApp.idleUntil(() -> footer.getVisibility() == View.GONE);
        search("团子", search);
        TestApp.idleUntil(() -> TestApp.text(results).contains("团子"));
        // If load-more rows carried over into the next search, 林小满 would still be listed here.
        assertFalse(TestApp.text(results).contains("林小满"));
    }

    /** S1: the history can be deleted; a search with no result offers to create a role, behind the login gate. */
    @Test
    public void s1ClearHistoryAndEmptyResult() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search("没有这个角色", search);
        // An empty result shows the empty-page image and its create button instead of a list.
        TestApp.idleUntil(() -> search.findViewById(R.id.activity_search_emptyImg).getVisibility() == View.VISIBLE);
        click(search.findViewById(R.id.empty_page_1_createBtn));
        // Creating a role from the empty page starts LoginActivity, the login gate.
        started(search, LoginActivity.class);

        click(search.findViewById(R.id.activity_search_clearIcon));
        click(search.findViewById(R.id.activity_search_deletehistory));
        // Tapping delete only opens a confirm dialog, so the entry stays in the DB until the sure
        // button is clicked.
        assertEquals(List.of("没有这个角色"), history());
        click(TestApp.shownDialog().findViewById(R.id.bottomdialog_content_sure));
        assertTrue(history().isEmpty());
        assertEquals(View.GONE, search.findViewById(R.id.activity_search_historyRel).getVisibility());
    }

    /** S2: a hot tag opens the list of roles carrying it; a role there opens the chat; a failed load-more stops its footer. */
    @Test
    public void s2HotTagRoles() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View tags = search.findViewById(R.id.activity_search_hotTagsRecycle);
        TestApp.idleUntil(() -> TestApp.text(tags).contains("冒险"));
        clickText(tags, "冒险", R.id.item_hottags_name);
        // The hot-tag role list opens as a DialogFragment, taken here as the activity's first
        // fragment.
        DialogFragment dialog = (DialogFragment) search.getSupportFragmentManager().getFragments().get(0);
        View list = dialog.getView().findViewById(R.id.dialogfragment_hottag_recyclerView);
        TestApp.idleUntil(() -> TestApp.text(list).contains("顾远"));
        assertTrue(TestApp.text(list).contains("艾拉"));
        assertFalse(TestApp.text(list).contains("林小满"));
        clickText(list, "艾拉", R.id.item_role_rootRel);
        assertNotNull(started(search, ChatRoomActivity.class));

        // With the server stopped, the next load-more fails, and the footer must still hide
        // afterwards.
        server.stop();
        ViewGroup refresh = dialog.getView().findViewById(R.id.dialogfragment_hottag_smartRefresh);
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 800, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 400, 0));
        View footer = refresh.getChildAt(refresh.getChildCount() - 1);
        assertEquals(View.VISIBLE, footer.getVisibility());
        TestApp.idleUntil(() -> footer.getVisibility() == View.GONE);
        // A fresh backend goes into the field so tearDown has a running server to stop.
        server = TestApp.startBackend();
    }

    /**
     * Fills the query box and presses the search button, the same path a user takes.
     */
    private static void search(String text, SearchActivity search) {
        ((EditText) search.findViewById(R.id.activity_search_editText)).setText(text);
        click(search.findViewById(R.id.activity_search_searchBtn));
    }

    /** The search history in the local DB, newest first. */
    private static List<String> history() {
        List<String> out = new ArrayList<>();
        List<SearchHistoryBean> rows = DBSearchHistoryUtil.getData();
        // A null result from the DB is treated as an empty history.
        if (rows != null) {
            for (SearchHistoryBean row : rows) {
                out.add(row.searchInput);
            }
        }
        return out;
    }
}
