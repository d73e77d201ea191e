/*
 * Walks the app's first-run path in one Robolectric test, touching each control the way a finger
 * would and checking it before every tap. The path goes through the tag preferences to home, then
 * into a chat room, where sending opens login. Login takes a phone number and the code that the
 * stub backend issued for it, then a nickname, sex and birthday, before control returns to the
 * chat, where the message must appear. It then steps through the home tabs and entry points.
 * Before each tap, touch requires the view to be shown, non-zero in size and inside the root, and
 * it uses hit and within to check that no other clickable view covers its centre. Shared state
 * lives in TestApp and in the backend server, which is stopped at the end.
 */
package com.tordania.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.home.PreferActivity;
import com.tordania.android.ui.home.PreferActivityTest;
import com.tordania.android.ui.set.SetActivity;
import com.tordania.android.ui.view.VerifyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.BackendServer;

/**
 * The ways in from the start on a phone of 360 by 740 dp, drawn with native graphics: each control is touched where
 * it shows, as a finger does, and must be on the screen, larger than 0 px and on top where it is touched.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartWalkTest {
    @Test
    public void walkFromTheStart() throws Exception {
        // The returned stub backend is kept for two uses: reading the code it issues to the test
        // number, and stopping it at the end.
        BackendServer server = PreferActivityTest.freshApp();
        PreferActivity prefer = TestApp.keep(Robolectric.buildActivity(PreferActivity.class)).setup().get();
        // Confirming the first-launch privacy dialog must close it, which the next line checks.
        touch(TestApp.shownDialog().findViewById(R.id.bottomdialog_privacy_sure));
        assertNull(TestApp.shownDialog());
        RecyclerView tags = prefer.findViewById(R.id.activity_prefer_recycler);
        // The adapter fills after setup, so the test waits for four items before touching a tag.
        TestApp.idleUntil(() -> tags.getAdapter().getItemCount() == 4);
        touch(prefer.findViewById(R.id.item_prefertag_maleLinear));
        touch(prefer.findViewById(R.id.activity_prefer_next));
        TestApp.idleUntil(() -> tags.getChildCount() == 4);
        touch(withText(tags, "冒险"));
        touch(prefer.findViewById(R.id.activity_prefer_sure));
        HomeActivity home = TestApp.open(HomeActivity.class, PreferActivityTest.started(prefer, HomeActivity.class));

        ChatRoomActivity chat = TestApp.open(ChatRoomActivity.class, PreferActivityTest.started(home, ChatRoomActivity.class));
        TestApp.idleUntil(() -> TestApp.screen(chat).contains("人聊天中"));
        // This dialog does not always appear, so it is dismissed only when shown.
        if (TestApp.shownDialog() != null) {
            touch(TestApp.shownDialog().findViewById(R.id.bottomdialog_title_sure));
        }
        EditText input = chat.findViewById(R.id.view_chatroombottom_editText);
        touch(input);
        input.setText("你好");
        // Sending without being logged in opens the login screen, which the next line expects.
        touch(chat.findViewById(R.id.view_chatroombottom_rightAddImg));
        LoginActivity login = TestApp.open(LoginActivity.class, PreferActivityTest.started(chat, LoginActivity.class));
        EditText phone = login.findViewById(R.id.fragment_login_telEdit);
        touch(phone);
        phone.setText("13800000009");
        touch(login.findViewById(R.id.fragment_login_selectImg));
        touch(login.findViewById(R.id.fragment_login_loginBtn));
        TestApp.idleUntil(() -> server.lastCode("13800000009") != null && login.findViewById(R.id.fragment_login_pwdRel).isShown());
        EditText code = ((VerifyEditText) login.findViewById(R.id.fragment_login_pwdEdit)).getEditText();
        touch(code);
        code.setText(server.lastCode("13800000009"));
        touch(login.findViewById(R.id.fragment_login_pwdBtn));
        TestApp.idleUntil(() -> login.findViewById(R.id.fragment_sexselect_completeBtn).isShown());
        EditText name = login.findViewById(R.id.fragment_sexselect_nikeEditText);
        touch(name);
        name.setText("小雨");
        touch(login.findViewById(R.id.fragment_sexselect_sex_female));
        touch(login.findViewById(R.id.fragment_sexselect_birthdayContentText));
        touch(TestApp.shownDialog().findViewById(R.id.bottomdialog_datepicker_sure));
        touch(login.findViewById(R.id.fragment_sexselect_completeBtn));
        // Finishing the login activity marks the end of sign-up, after which sending from the chat
        // again must go through.
        TestApp.idleUntil(login::isFinishing);
        touch(chat.findViewById(R.id.view_chatroombottom_rightAddImg));
        // Success means input is enabled and the earlier text appears on the chat screen.
        TestApp.idleUntil(() -> chat.isEnableInpute && TestApp.screen(chat).contains("你好"));

        touch(home.findViewById(R.id.activity_home_searchRel));
        assertEquals(HomeActivity.SEARCH, home.currentPage);
        touch(home.findViewById(R.id.activity_home_dialogueRel));
        assertEquals(HomeActivity.DIALOGUE, home.currentPage);
        touch(home.findViewById(R.id.activity_home_mineRel));
        assertEquals(HomeActivity.MINE, home.currentPage);
        touch(home.findViewById(R.id.fragment_mine_setImg));
        PreferActivityTest.started(home, SetActivity.class);
        touch(home.findViewById(R.id.activity_home_create));
        assertNotNull(TestApp.started(home));
        touch(home.findViewById(R.id.activity_home_homePageRel));
        RecyclerView feed = home.findViewById(R.id.fragment_homeitemchild_recyclerView);
        // Feed rows appear only after loading, so the test waits for one before touching it.
        TestApp.idleUntil(() -> feed.findViewById(R.id.item_homeitem_rootRel) != null);
        touch(feed.findViewById(R.id.item_homeitem_rootRel));
        PreferActivityTest.started(home, ChatRoomActivity.class);
        TestApp.stop(server);
    }

    /** Touches the middle of the view after checking that it is shown whole on the screen, sized, and on top there. */
    private static void touch(View view) {
        // A view with no id, such as the inner field of VerifyEditText, is labelled by its
        // parent's id, so that parent needs an id or the lookup throws; the name only labels
        // failures.
        String name = view.getResources().getResourceEntryName(view.getId() == View.NO_ID ? ((View) view.getParent()).getId() : view.getId());
        // Idling first lets pending layout finish before sizes and positions are read.
        TestApp.idle();
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        // The whole box must fit the root: a view 100 px wide at x 300 in a 360 px root fails,
        // since 400 > 360.
        assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
        // The centre uses integer halves: width 101 at x 10 gives x 60.
        View top = hit(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        // The check passes if the topmost clickable view is the view, one of its descendants or
        // one of its containers, so a clickable row counts but an overlapping sibling does not.
        assertTrue(name + " is covered", top != null && (within(top, view) || within(view, top)));
        TestApp.tap(view);
    }

    /** The topmost clickable view at the point of the window, or null. */
    private static View hit(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        Rect box = new Rect();
        // Subtrees whose visible box misses the point are pruned before their children are
        // searched.
        if (!view.getGlobalVisibleRect(box) || !box.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are scanned from last to first because later children draw on top, so the
            // first hit is the topmost.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = hit(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // A non-clickable view returns null, so its parent's own check can claim the point.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean within(View view, View ancestor) {
        // The walk stops at the first parent that is not a View, which is the window's root, and a
        // view counts as within itself.
        for (ViewParent at = view.getParent(); at instanceof View; at = at.getParent()) {
            if (at == ancestor) {
                return true;
            }
        }
        return view == ancestor;
    }

    /**
     * Returns the first child of the first row whose text contains the string, treating rows as
     * groups, and fails the test with an AssertionError if no row matches.
     */
    private static View withText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestApp.text(list.getChildAt(i)).contains(text)) {
                return ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            }
        }
        throw new AssertionError("no " + text);
    }
}
