/*
 * Tests teen mode (jobs T1 to T4): turning it on and off with a four-digit code, the forgot-code
 * page, the night lock on Home and the daytime gates on Home's search and create. Tests either
 * walk the screens from Settings or set teen mode and its code straight through TeenModeUtil, then
 * check TeenModeUtil, toasts and started activities. localHour swaps the default TimeZone so the
 * current local hour is fixed, and tearDown puts back the zone captured when the test object was
 * built. shown reads only the steps a user can see in the stacked teen-mode frame, so assertions
 * on it ignore steps hidden underneath.
 */
package com.tordania.android.ui.teenmode;

import static com.tordania.android.TestApp.click;
import static com.tordania.android.TestApp.drain;
import static com.tordania.android.TestApp.idle;
import static com.tordania.android.TestApp.started;
import static com.tordania.android.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.set.SetActivity;
import com.tordania.android.ui.teenmode.fragment.ForgetTeenModeFragment;
import com.tordania.android.ui.view.VerifyEditText;
import com.tordania.android.util.PreferenceUtil;
import com.tordania.android.util.TeenModeUtil;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TeenModeJobsTest {
    private BackendServer server;
    /**
     * Captured when JUnit makes the test object, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        TestApp.cancelCalls();
        server = TestApp.startBackend();
    }

    @After
    public void tearDown() {
        TestApp.stop(server);
        // Restores the zone after the backend stops, so a zone set by localHour doesn't leak into
        // later tests.
        TimeZone.setDefault(zone);
    }

    /**
     * Types the code into the inner EditText of the VerifyEditText, then idles so the widget
     * handles its text change.
     */
    private static void enter(TeenModeActivity activity, int id, String code) {
        ((VerifyEditText) activity.findViewById(id)).getEditText().setText(code);
        idle();
    }

    /**
     * Turns teen mode on and stores the code directly, skipping the set-up screens.
     */
    private static void teenModeOn(int code) {
        TeenModeUtil.setTeenMode(true);
        TeenModeUtil.setTeenModePassword(code);
    }

    /** Makes the local hour of now equal to hour. */
    private static void localHour(int hour) {
        // now / 3600000 % 24 is the UTC hour. The zone offset is the hour gap, taken as -11 to 12
        // hours. Example: at UTC hour 20 asking for hour 2, floorMod(-18, 24) is 6, so the zone is
        // UTC+6 and 20 + 6 wraps to 2; at UTC hour 5, floorMod(-3, 24) is 21, above 12, so the
        // zone is UTC-3 and 5 - 3 gives 2.
        long now = System.currentTimeMillis();
        int offset = Math.floorMod(hour - (int) (now / 3600000 % 24), 24);
        TimeZone.setDefault(new SimpleTimeZone((offset > 12 ? offset - 24 : offset) * 3600000, "test"));
    }

    /** The texts of the teen-mode frame a user sees: a step whose root is opaque hides the steps under it. */
    private static String shown(TeenModeActivity activity) {
        // Walks the frame's children from the last added, which draws on top, toward the first,
        // putting each step's text before the text gathered so far, so the result reads from the
        // lowest visible step to the top one.
        ViewGroup frame = activity.findViewById(R.id.activity_teenmode_frame);
        String text = "";
        for (int i = frame.getChildCount() - 1; i >= 0; i--) {
            View step = frame.getChildAt(i);
            text = TestApp.text(step) + text;
            // The walk stops after the first shown step with an opaque background, so steps drawn
            // below it add nothing.
            if (step.isShown() && step.getBackground() != null && step.getBackground().getOpacity() == PixelFormat.OPAQUE) {
                break;
            }
        }
        return text;
    }

    /**
     * Builds the screen through setup, so it is resumed with its first step in place before any
     * click.
     */
    private static TeenModeActivity start(Intent intent) {
        return Robolectric.buildActivity(TeenModeActivity.class, intent).setup().get();
    }

    /** T1: Settings → teen mode → open → set and confirm the code → teen mode on, code stored. */
    @Test
    public void t1TurnOnFromSettings() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.activity_set_Teenmode).performClick();
        TeenModeActivity activity = start(shadowOf(set).getNextStartedActivity());
        // Straight from Settings only the opening step is visible, so shown gives just its text
        // with one trailing newline.
        assertEquals("开启青少年模式\n", shown(activity));
        click(activity, R.id.fragment_teenmode_openbtn);
        // After the open button the opening step is covered, so its text no longer appears.
        assertFalse(shown(activity).contains("开启青少年模式"));
        enter(activity, R.id.fragment_teenmode_pwd, "2468");
        // The same button confirms both entries: first the new code, then the repeated one.
        click(activity, R.id.fragment_teenmode_pwdbtn);
        enter(activity, R.id.fragment_teenmode_pwdconfirm, "2468");
        click(activity, R.id.fragment_teenmode_pwdbtn);
        assertTrue(TeenModeUtil.isTeenMode());
        // The stored code is kept as a number, so it is compared with the int 2468.
        assertEquals(2468, TeenModeUtil.getTeenModePassword());
        assertTrue(activity.isFinishing());
        assertEquals("已开启青少年模式", toast());
    }

    /** T1: a confirmation that differs keeps teen mode off and says so. */
    @Test
    public void t1MismatchedCodeKeepsItOff() {
        // An empty intent starts the screen the same way Settings does in this test, without
        // extras.
        TeenModeActivity activity = start(new Intent());
        click(activity, R.id.fragment_teenmode_openbtn);
        enter(activity, R.id.fragment_teenmode_pwd, "2468");
        click(activity, R.id.fragment_teenmode_pwdbtn);
        enter(activity, R.id.fragment_teenmode_pwdconfirm, "1357");
        click(activity, R.id.fragment_teenmode_pwdbtn);
        assertFalse(TeenModeUtil.isTeenMode());
        assertFalse(activity.isFinishing());
        assertEquals("两次输入的密码不一致", toast());
    }

    /** T2: with teen mode on, the screen asks for the code (pasted extra digits are dropped); the right code turns it off. */
    @Test
    public void t2TurnOffWithCode() {
        teenModeOn(2468);
        TeenModeActivity activity = start(new Intent());
        click(activity, R.id.fragment_teenmode_closebtn);
        // Five digits are typed; the widget keeps only four, so the last digit is dropped and the
        // confirm button becomes enabled.
        enter(activity, R.id.fragment_teenmode_pwdinput, "24681");
        assertEquals("2468", ((VerifyEditText) activity.findViewById(R.id.fragment_teenmode_pwdinput)).getEditContent());
        assertTrue(activity.findViewById(R.id.fragment_teenmode_pwdbtn).isEnabled());
        click(activity, R.id.fragment_teenmode_pwdbtn);
        assertFalse(TeenModeUtil.isTeenMode());
        assertTrue(activity.isFinishing());
        assertEquals("已关闭青少年模式", toast());
    }

    /** T2: a wrong code keeps teen mode on. */
    @Test
    public void t2WrongCodeKeepsItOn() {
        teenModeOn(2468);
        TeenModeActivity activity = start(new Intent());
        click(activity, R.id.fragment_teenmode_closebtn);
        enter(activity, R.id.fragment_teenmode_pwdinput, "1357");
        click(activity, R.id.fragment_teenmode_pwdbtn);
        assertTrue(TeenModeUtil.isTeenMode());
        assertFalse(activity.isFinishing());
        assertEquals("密码错误", toast());
    }

    /** T3: "forgot code" on the code step shows the forgot-code page, its help alone over the earlier steps. */
    @Test
    public void t3ForgotCodeShowsHelp() {
        teenModeOn(2468);
        TeenModeActivity activity = start(new Intent());
        click(activity, R.id.fragment_teenmode_closebtn);
        // Only two digits are entered, so leaving for the forgot-code page doesn't depend on a
        // full code.
        enter(activity, R.id.fragment_teenmode_pwdinput, "13");
        click(activity, R.id.fragment_teenmode_pwdforget);
        // The forgot-code page has an opaque root, so only its title and help text are visible.
        assertEquals("忘记密码\n" + activity.getString(R.string.Teenmode_forget_help) + "\n", shown(activity));
        ViewGroup frame = activity.findViewById(R.id.activity_teenmode_frame);
        // The top step is clickable, so touches land on it and not on the code step under it.
        assertTrue(frame.getChildAt(frame.getChildCount() - 1).isClickable());
        boolean shown = false;
        // Checks the fragment manager as well, so the page counts only when a
        // ForgetTeenModeFragment is really visible.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof ForgetTeenModeFragment && f.isVisible();
        }
        assertTrue(shown);
        assertTrue(TeenModeUtil.isTeenMode());
    }

    /** T4: Home started at night in teen mode locks into the teen screen; the code reopens Home. */
    @Test
    public void t4NightLockAndUnlock() {
        teenModeOn(2468);
        // Clearing the first-open flag keeps Home from asking for a permission, which would add
        // another start to the queue.
        PreferenceUtil.getInstance().putBoolean("key_firstOpenHome", false);
        // Hour 2 falls in the night lock, so Home finishes at once and starts the teen screen with
        // type 1.
        localHour(2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.isFinishing());
        Intent lock = shadowOf(home).getNextStartedActivity();
        assertEquals(TeenModeActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(1, lock.getIntExtra("type", 0));
        TeenModeActivity activity = start(lock);
        click(activity, R.id.fragment_teenmode_closebtn);
        enter(activity, R.id.fragment_teenmode_pwdinput, "2468");
        click(activity, R.id.fragment_teenmode_pwdbtn);
        assertFalse(TeenModeUtil.isTeenMode());
        // Unlocking from the night-lock screen goes back to Home rather than just closing.
        assertEquals(HomeActivity.class.getName(), started(activity));
    }

    /** T4: by day Home opens as usual in teen mode; its search tab and create button are gated. */
    @Test
    public void t4DaytimeHomeGatesSearchAndCreate() {
        teenModeOn(2468);
        PreferenceUtil.getInstance().putBoolean("key_firstOpenHome", false);
        // Hour 14 is outside the lock, so Home stays open.
        localHour(14);
        TestApp.signIn(server, "13800000031");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertFalse(home.isFinishing());
        drain(home);
        home.findViewById(R.id.activity_home_searchRel).performClick();
        idle();
        // With teen mode on, the search tab opens the teen screen instead of searching.
        assertEquals(TeenModeActivity.class.getName(), started(home));
        home.findViewById(R.id.activity_home_create).performClick();
        idle();
        assertEquals(TeenModeActivity.class.getName(), started(home));
        // The create button likewise opens the teen screen and shows no dialog.
        assertNull(TestApp.shownDialog());
    }
}
